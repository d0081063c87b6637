/*
 * Defines a machine block with a single boolean LIT state that creates a FluxiaDynamoEntity for
 * itself and ticks it on the server only, through the shared AbstractFluxiaGenerator tick. It is
 * placed unlit. When it is replaced by a different block, its position is unlinked from FluxLinks
 * before the superclass removal runs.
 */
package com.evtevan.wispwillow.blocks.fluxia;

import com.mojang.serialization.MapCodec;
import com.evtevan.wispwillow.fluxia.FluxLinks;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jetbrains.annotations.Nullable;

/**
 * The Fluxia Dynamo block. LIT is set by {@link FluxiaDynamoEntity} while fuel burns, and drives
 * the block's light level and its lit model.
 */
public class FluxiaDynamoBlock extends BaseEntityBlock {
    /**
     * simpleCodec rebuilds the block from its Properties alone, since the constructor takes
     * nothing else.
     */
    public static final MapCodec<FluxiaDynamoBlock> CODEC = simpleCodec(FluxiaDynamoBlock::new);
    /**
     * This is the standard lit property itself rather than a new one, so blockstate files key on
     * "lit".
     */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public FluxiaDynamoBlock(BlockBehaviour.Properties props) {
        super(props);
        // Placed unlit; only burning fuel lights it.
        registerDefaultState(defaultBlockState().setValue(LIT, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // LIT has to be registered here, or the setValue call in the constructor would fail for an
        // unknown property.
        builder.add(LIT);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FluxiaDynamoEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker. On the server, createTickerHelper hands back a ticker only
        // when the requested type is the registered dynamo type, and null otherwise.
        return level.isClientSide ? null
                : createTickerHelper(type, BlockEntityRegistry.FLUXIA_DYNAMO.get(), AbstractFluxiaGenerator::tick);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Lighting up swaps the state of the same block; only a real removal unlinks the node.
        if (!state.is(newState.getBlock())) FluxLinks.onNodeRemoved(level, pos);
        // This must still run, because the superclass removes the block entity when the block
        // changes.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
