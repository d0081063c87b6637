/*
 * Gives the exporter the shared network block shape and leaves the transfer work to
 * ExporterBlockEntity. A side counts as a target when HandlerUtil.adjacentItemHandler returns an
 * item handler for it. On the server, the ticker runs ExporterBlockEntity.serverTick.
 */
package com.evtevan.wispwillow.blocks.terminal;

import com.mojang.serialization.MapCodec;
import com.evtevan.wispwillow.blocks.terminal.entities.ExporterBlockEntity;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;
import com.evtevan.wispwillow.util.HandlerUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Pushes filtered items from the network into the inventory it faces every 4 ticks; use opens the
 * exporter's whitelist/blacklist filter menu.
 */
public class ExporterBlock extends NetworkIoBlock {

    /**
     * simpleCodec rebuilds the block from its Properties alone, and codec() must return it for
     * BaseEntityBlock.
     */
    public static final MapCodec<ExporterBlock> CODEC = simpleCodec(ExporterBlock::new);

    public ExporterBlock(Properties props) {
        super(props);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected boolean isTarget(Level level, BlockPos pos, Direction dir) {
        // NetworkIoBlock asks this only for sides where NetUtil.connectsTo found no network node,
        // so true here lights that side's arm and its _EXT flag.
        return HandlerUtil.adjacentItemHandler(level, pos, dir) != null;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ExporterBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Transfers run on the server only.
        if (level.isClientSide) return null;
        // createTickerHelper returns the ticker only when type is the registered exporter type,
        // and null otherwise.
        return createTickerHelper(type, BlockEntityRegistry.EXPORTER_BE.get(), ExporterBlockEntity::serverTick);
    }
}
