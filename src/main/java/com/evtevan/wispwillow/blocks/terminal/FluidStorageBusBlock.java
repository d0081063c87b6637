/*
 * Gives the fluid storage bus the shared network block shape and a FluidStorageBusBlockEntity, but
 * no ticker, so the block itself moves no fluid. Neighbours exposing a block fluid handler, on the
 * touching face or with no side, are side targets. Every neighbour update marks nearby controllers
 * dirty.
 */
package com.evtevan.wispwillow.blocks.terminal;

import com.mojang.serialization.MapCodec;
import com.evtevan.wispwillow.blocks.terminal.entities.FluidStorageBusBlockEntity;
import com.evtevan.wispwillow.util.NetUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.jetbrains.annotations.Nullable;

/**
 * Makes the tanks beside it part of the network's fluid storage through a
 * FluidStorageBusBlockEntity. A neighbour change tells nearby controllers to rescan, since a tank
 * may have come or gone.
 */
public class FluidStorageBusBlock extends NetworkIoBlock {

    /**
     * simpleCodec builds the block from its Properties, and codec() returns it for
     * BaseEntityBlock.
     */
    public static final MapCodec<FluidStorageBusBlock> CODEC = simpleCodec(FluidStorageBusBlock::new);

    public FluidStorageBusBlock(Properties props) {
        super(props);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected boolean isTarget(Level level, BlockPos pos, Direction dir) {
        BlockPos target = pos.relative(dir);
        // Example: for dir UP, the block above is asked on its DOWN face first and then with a
        // null side. Either handler makes the side a target.
        return level.getCapability(Capabilities.FluidHandler.BLOCK, target, dir.getOpposite()) != null
                || level.getCapability(Capabilities.FluidHandler.BLOCK, target, null) != null;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Placement and removal notices come from NetworkIoBlock, so this entity only needs
        // creating here.
        return new FluidStorageBusBlockEntity(pos, state);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos,
                                   boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighborBlock, neighborPos, movedByPiston);
        // Runs after the parent's neighbour handling and on every neighbour update, whether or not
        // a tank actually changed.
        NetUtil.markNearbyControllersDirty(level, pos);
    }
}
