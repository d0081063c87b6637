/*
 * A low pool block whose block entity holds a Fluxia store, and whose right-click shows that
 * store's fill on the player's screen. The block creates a ManaPoolBlockEntity for its position
 * and hands ticking to that entity's static tick method. An empty-hand click reports amount and
 * capacity on the server. It stops early if the player's Fluxia attachment is missing or the main
 * hand holds the flux linking wand.
 */
package com.evtevan.wispwillow.blocks;

import com.mojang.serialization.MapCodec;
import com.evtevan.wispwillow.fluxia.IFluxiaStorage;
import com.evtevan.wispwillow.fluxia.SimpleFluxiaStorage;
import com.evtevan.wispwillow.registry.AttachmentRegistry;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class ManaPoolBlock extends BaseEntityBlock  {
    public ManaPoolBlock(BlockBehaviour.Properties props) { 
        super(props); 
    }
    /**
     * simpleCodec rebuilds the block from its properties alone, which matches the single-argument
     * constructor.
     */
    public static final MapCodec<ManaPoolBlock> CODEC = simpleCodec(ManaPoolBlock::new);

    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /**
     * Coordinates are in sixteenths of a block: full width and depth but only 9 of 16 high, so the
     * pool is just over half a block tall.
     */
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Block.box(0.0D, 0.0D, 0.0D, 16.0D, 9.0D, 16.0D);
    }

    /**
     * Overrides the base entity block's default so the block's baked model is drawn.
     */
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) { 
        return new ManaPoolBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // A ticker is returned only for the mana pool entity type, so the cast matches what
        // newBlockEntity creates; any other type gets null and does not tick.
        return type == BlockEntityRegistry.MANA_POOL.get()
        ? (lvl, pos, st, be) -> ManaPoolBlockEntity.tick(lvl, pos, st, (ManaPoolBlockEntity) be)
        : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
      BlockHitResult hit) {
        // Without a pool entity at this position the click is passed on to other handlers.
        if (!(level.getBlockEntity(pos) instanceof ManaPoolBlockEntity enty)) return InteractionResult.PASS;
        
        // The store is read and the message sent only on the server; the client goes straight to
        // the success result.
        if (!level.isClientSide) {
            IFluxiaStorage be = enty.getFluxStorage();
            player.isShiftKeyDown();
            
            int delta = 50;
            SimpleFluxiaStorage data = player.getData(AttachmentRegistry.FLUXIA.get());
            // With no attachment the click is still consumed, but no message is shown.
            if(data == null) return InteractionResult.CONSUME;
            // Passing here leaves a click made while holding the wand to the wand's own handling.
            if (player.getItemInHand(InteractionHand.MAIN_HAND).is(ItemRegistry.FLUX_LINKING_WAND)) return InteractionResult.PASS;
            
            int cur = be.amount(), cap = be.capacity();
            // The true flag sends the text to the action bar, e.g. "Fluxia Pool: 120 / 1000 ƒ" for
            // a store holding 120 of 1000.
            player.displayClientMessage(Component.literal("Fluxia Pool: " + cur + " / " + cap + " ƒ"), true);
        }

        // Gives SUCCESS on the client, so the hand swings, and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
