package com.evtevan.wispwillow.blocks.terminal;

import com.mojang.serialization.MapCodec;
import com.evtevan.wispwillow.util.HandlerUtil;
import com.evtevan.wispwillow.util.NetUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Makes the inventory it faces (and any other non-network neighbour) part of the network's item
 * storage through a StorageBusBlockEntity. A neighbour change tells nearby controllers to rescan,
 * since the inventory behind the bus may have come or gone.
 */
public class StorageBusBlock extends NetworkIoBlock {

    public static final MapCodec<StorageBusBlock> CODEC = simpleCodec(StorageBusBlock::new);

    public StorageBusBlock(Properties props) {
        super(props);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /** The side whose inventory the bus exposes first. */
    public static Direction getFacing(BlockState state) {
        return state.getValue(FACING);
    }

    @Override
    protected boolean isTarget(Level level, BlockPos pos, Direction dir) {
        return HandlerUtil.adjacentItemHandler(level, pos, dir) != null;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new StorageBusBlockEntity(pos, state);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos,
                                   boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighborBlock, neighborPos, movedByPiston);
        NetUtil.markNearbyControllersDirty(level, pos);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof StorageBusBlockEntity bus) {
            bus.onBroken();
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
