/*
 * Gives the importer the shared network block shape and leaves the pulling to ImporterBlockEntity,
 * which is ticked through serverTick on the server. Sides count as targets when
 * HandlerUtil.adjacentItemHandler returns an item handler for them.
 */
package com.evtevan.wispwillow.blocks.terminal;

import com.mojang.serialization.MapCodec;
import com.evtevan.wispwillow.blocks.terminal.entities.ImporterBlockEntity;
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
 * Pulls items from the inventory it faces (or any adjacent one) into the network every 4 ticks,
 * through the importer's whitelist/blacklist filter menu.
 */
public class ImporterBlock extends NetworkIoBlock {

    /**
     * codec() returns this codec, which simpleCodec builds from the block's Properties alone.
     */
    public static final MapCodec<ImporterBlock> CODEC = simpleCodec(ImporterBlock::new);

    public ImporterBlock(Properties props) {
        super(props);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected boolean isTarget(Level level, BlockPos pos, Direction dir) {
        // NetworkIoBlock checks this only after NetUtil.connectsTo fails for that side, so a
        // network node never turns on the _EXT flag.
        return HandlerUtil.adjacentItemHandler(level, pos, dir) != null;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ImporterBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Transfers run on the server only.
        if (level.isClientSide) return null;
        // A type other than the registered importer type makes createTickerHelper return null, so
        // no tick runs.
        return createTickerHelper(type, BlockEntityRegistry.IMPORTER_BE.get(), ImporterBlockEntity::serverTick);
    }
}
