/*
 * Farmland kept at full moisture: placed wet, rewetted on random ticks, and left in place when
 * something lands on it.
 */
package com.evtevan.wispwillow.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.Block;

/**
 * Crystal-threaded farmland: it never dries out, and trampling does not turn it back to dirt.
 */
public class AmethystFarmland extends FarmBlock {
    public AmethystFarmland(BlockBehaviour.Properties properties) {
        super(properties);
        // New blocks start fully moist.
        registerDefaultState(defaultBlockState().setValue(MOISTURE, MAX_MOISTURE));
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Writes only when drier than the maximum; UPDATE_CLIENTS syncs clients without neighbour
        // updates.
        if (state.getValue(MOISTURE) < MAX_MOISTURE) {
            level.setBlock(pos, state.setValue(MOISTURE, MAX_MOISTURE), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, float fallDistance) {
        // Replaces FarmBlock's trample-to-dirt check; the entity still takes plain fall damage at
        // a multiplier of 1.
        entity.causeFallDamage(fallDistance, 1.0F, entity.damageSources().fall());
    }
}
