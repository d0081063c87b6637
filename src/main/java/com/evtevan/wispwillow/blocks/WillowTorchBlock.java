package com.evtevan.wispwillow.blocks;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A standing torch giving off the given particle. The particle is read when it is drawn, since
 * the particle types register after the blocks.
 */
public class WillowTorchBlock extends TorchBlock {
    private final Supplier<SimpleParticleType> particle;

    public WillowTorchBlock(Supplier<SimpleParticleType> particle, BlockBehaviour.Properties properties) {
        super(ParticleTypes.FLAME, properties);
        this.particle = particle;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        level.addParticle(particle.get(), pos.getX() + 0.5, pos.getY() + 0.7, pos.getZ() + 0.5, 0, 0, 0);
    }
}
