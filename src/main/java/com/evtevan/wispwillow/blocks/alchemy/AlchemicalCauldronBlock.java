package com.evtevan.wispwillow.blocks.alchemy;

import com.evtevan.wispwillow.items.FluxLinkingWandItem;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.fluids.FluidUtil;

import org.jetbrains.annotations.Nullable;

/**
 * The Alchemical Cauldron. FORMED tracks whether its ring ({@link CauldronPattern}) stands and LIT
 * whether its fire burns; the brewing itself lives in {@link AlchemicalCauldronBlockEntity}.
 *
 * <p>Using it walks the steps a player meets in order: a fluid container pours in or scoops out,
 * an unclosed ring names its first missing cell, a cold pot is lit for its Fluxia, a sneaking
 * player puts a lit pot out, and otherwise the menu opens.
 */
public class AlchemicalCauldronBlock extends BaseEntityBlock {
    public static final MapCodec<AlchemicalCauldronBlock> CODEC = simpleCodec(AlchemicalCauldronBlock::new);

    public static final BooleanProperty FORMED = BooleanProperty.create("formed");
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    /** Lump Fluxia the block entity's tryIgnite spends to light the fire; named in the messages. */
    private static final int IGNITION_COST = 2000;

    public AlchemicalCauldronBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FORMED, false).setValue(LIT, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FORMED, LIT);
    }

    /** Light level of a state: the fire glows only while lit. */
    public static int lightEmission(BlockState state) {
        return state.getValue(LIT) ? 13 : 0;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AlchemicalCauldronBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The brew runs on the server only; the client follows through the block-entity syncs.
        return level.isClientSide ? null
                : createTickerHelper(type, BlockEntityRegistry.ALCHEMICAL_CAULDRON.get(), AlchemicalCauldronBlockEntity::serverTick);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // The linking wand keeps its own use on the cauldron (it links Fluxia nodes to it).
        if (stack.getItem() instanceof FluxLinkingWandItem) {
            return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        }
        // Anything that holds fluid pours into or scoops out of the tanks. A container that
        // moves nothing falls through to the plain use below.
        if (FluidUtil.getFluidHandler(stack).isPresent()
                && level.getBlockEntity(pos) instanceof AlchemicalCauldronBlockEntity be
                && be.tryFluidInteraction(player, hand)) {
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (!(level.getBlockEntity(pos) instanceof AlchemicalCauldronBlockEntity be)) return InteractionResult.PASS;

        // Check the ring now rather than waiting for the next staggered tick, so the answer
        // matches what stands around the pot at this moment.
        CauldronPattern.revalidate(level, pos, state);
        state = level.getBlockState(pos);

        if (!state.getValue(FORMED)) {
            CauldronPattern.Slot missing = CauldronPattern.firstFailure(level, pos);
            if (missing != null) {
                BlockPos at = pos.offset(missing.offset());
                player.displayClientMessage(Component.translatable("block.wispwillow.alchemical_cauldron.incomplete",
                        missing.describe(), at.getX(), at.getY(), at.getZ()), true);
            }
            return InteractionResult.CONSUME;
        }

        if (!state.getValue(LIT)) {
            if (be.tryIgnite()) {
                level.setBlock(pos, state.setValue(LIT, true), Block.UPDATE_ALL);
            } else {
                player.displayClientMessage(Component.translatable("block.wispwillow.alchemical_cauldron.no_fluxia",
                        IGNITION_COST, be.fluxia().amount()), true);
            }
            return InteractionResult.CONSUME;
        }

        if (player.isShiftKeyDown()) {
            level.setBlock(pos, state.setValue(LIT, false), Block.UPDATE_ALL);
            player.displayClientMessage(Component.translatable("block.wispwillow.alchemical_cauldron.doused",
                    IGNITION_COST), true);
            return InteractionResult.CONSUME;
        }

        if (player instanceof ServerPlayer sp) {
            // The client's menu constructor reads the cauldron's position from this buffer.
            sp.openMenu(be, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.CONSUME;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only a real removal spills the slots; FORMED/LIT changes keep the same block.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof AlchemicalCauldronBlockEntity be) {
            be.dropContents(level, pos);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
