/*
 * Gives the fluid exporter the shared network block shape and runs
 * FluidExporterBlockEntity.serverTick on the server. A side is a target when the neighbour exposes
 * a NeoForge block fluid handler, either on the face touching this block or with no side given.
 */
package com.evtevan.wispwillow.blocks.terminal;

import com.mojang.serialization.MapCodec;
import com.evtevan.wispwillow.blocks.terminal.entities.FluidExporterBlockEntity;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.jetbrains.annotations.Nullable;

/**
 * Pushes the fluids named by the filled buckets in its filter menu from the network into the tank
 * it faces every 4 ticks.
 */
public class FluidExporterBlock extends NetworkIoBlock {

    /**
     * simpleCodec builds the block from its Properties, and codec() hands it to BaseEntityBlock.
     */
    public static final MapCodec<FluidExporterBlock> CODEC = simpleCodec(FluidExporterBlock::new);

    public FluidExporterBlock(Properties props) {
        super(props);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected boolean isTarget(Level level, BlockPos pos, Direction dir) {
        BlockPos target = pos.relative(dir);
        // Example: for dir EAST, the block one step east is asked for its handler on its WEST
        // face. Only if that is null is the sideless handler tried.
        return level.getCapability(Capabilities.FluidHandler.BLOCK, target, dir.getOpposite()) != null
                || level.getCapability(Capabilities.FluidHandler.BLOCK, target, null) != null;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FluidExporterBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Transfers run on the server only.
        if (level.isClientSide) return null;
        // createTickerHelper returns the ticker only when type matches the registered fluid
        // exporter type, and null otherwise.
        return createTickerHelper(type, BlockEntityRegistry.FLUID_EXPORTER_BE.get(), FluidExporterBlockEntity::serverTick);
    }
}
