/*
 * Wall torch that keeps vanilla's placement and swaps its flame particle for one read from a
 * supplier each time it is drawn.
 */
package com.evtevan.wispwillow.blocks;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The wall-mounted Willow Torch. It faces away from its wall (FACING) and gives off the given
 * particle at its flame.
 */
public class WillowWallTorchBlock extends WallTorchBlock {
    private final Supplier<SimpleParticleType> particle;

    public WillowWallTorchBlock(Supplier<SimpleParticleType> particle, BlockBehaviour.Properties properties) {
        // FLAME only fills the constructor; the animateTick below never uses it.
        super(ParticleTypes.FLAME, properties);
        this.particle = particle;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // The particle shifts 0.27 toward the opposite of FACING and rises 0.92. Facing east, it
        // lands at x+0.23, y+0.92, z+0.5.
        Direction away = state.getValue(FACING).getOpposite();
        level.addParticle(particle.get(), pos.getX() + 0.5 + 0.27 * away.getStepX(), pos.getY() + 0.92,
                pos.getZ() + 0.5 + 0.27 * away.getStepZ(), 0, 0, 0);
    }
}
