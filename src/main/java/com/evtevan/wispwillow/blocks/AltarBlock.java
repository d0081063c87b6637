/*
 * Turns a use of the altar block into a call to its AltarBlockEntity's tryPerformRitual and shows
 * the returned message on the player's action bar. The held-item and empty-hand paths both meet in
 * performRitual, which does nothing on the client, so the rite runs once, on the server. Omni
 * Chalk and the linking wand are passed by so that their own use works instead. The entity is
 * ticked on both sides through the registered ALTAR type.
 */
package com.evtevan.wispwillow.blocks;

import com.evtevan.wispwillow.items.FluxLinkingWandItem;
import com.evtevan.wispwillow.items.OmniChalkItem;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The ritual altar. Using it performs the matched rite (or, sneaking, cancels a vigil) and shows
 * the altar's answer; the Omni Chalk and the linking wand keep their own use on it.
 */
public class AltarBlock extends BaseEntityBlock {
    /**
     * simpleCodec rebuilds the block from its properties alone, so the block holds no other state.
     */
    public static final MapCodec<AltarBlock> CODEC = simpleCodec(AltarBlock::new);

    public AltarBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AltarBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Unlike the cauldron and the font, the ticker is given on both sides; createTickerHelper
        // yields null when type is not ALTAR.
        return createTickerHelper(type, BlockEntityRegistry.ALTAR.get(), AltarBlockEntity::tick);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        if (stack.getItem() instanceof OmniChalkItem || stack.getItem() instanceof FluxLinkingWandItem) {
            // Skips useWithoutItem so the item's own useOn handles the click.
            return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        }
        performRitual(level, pos, player);
        // sidedSuccess swings the arm on the client and consumes the use on the server.
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        performRitual(level, pos, player);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    private static void performRitual(Level level, BlockPos pos, Player player) {
        // The client returns here, so the rite and its message run once, on the server.
        if (level.isClientSide || !(level.getBlockEntity(pos) instanceof AltarBlockEntity altar)) return;
        Component message = altar.tryPerformRitual(player);
        player.displayClientMessage(message, true);
    }
}
