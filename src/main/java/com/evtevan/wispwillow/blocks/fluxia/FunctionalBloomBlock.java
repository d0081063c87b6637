package com.evtevan.wispwillow.blocks.fluxia;

import com.mojang.serialization.MapCodec;
import com.evtevan.wispwillow.fluxia.FluxLinks;

import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;
import org.jetbrains.annotations.Nullable;

/**
 * One block class for the three functional blooms in {@link BloomEntities}: a flower-shaped block
 * whose entity (built by the given factory, of the given type) does the bloom's work. The colour
 * tints the motes it gives off while working.
 *
 * <p>It is not a bush, so it can stand on any block, which the Gathering Bloom needs to sit on the
 * inventory it fills.
 */
public class FunctionalBloomBlock extends BaseEntityBlock {
    private static final VoxelShape SHAPE = Block.box(4.0D, 0.0D, 4.0D, 12.0D, 12.0D, 12.0D);

    private final BiFunction<BlockPos, BlockState, ? extends FunctionalBloomEntity> factory;
    private final Supplier<BlockEntityType<FunctionalBloomEntity>> type;
    private final int colour;
    private final MapCodec<FunctionalBloomBlock> codec;

    public FunctionalBloomBlock(BlockBehaviour.Properties props,
                                BiFunction<BlockPos, BlockState, ? extends FunctionalBloomEntity> factory,
                                Supplier<BlockEntityType<FunctionalBloomEntity>> type,
                                int colour) {
        super(props);
        this.factory = factory;
        this.type = type;
        this.colour = colour;
        this.codec = simpleCodec(p -> new FunctionalBloomBlock(p, factory, type, colour));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return codec;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return factory.apply(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The bloom's work is server-side only; the client learns of it through the synced tag.
        return level.isClientSide ? null
                : createTickerHelper(type, this.type.get(), FunctionalBloomEntity::tick);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // A mote in the bloom's colour now and then, only while it is working.
        if (!(level.getBlockEntity(pos) instanceof FunctionalBloomEntity bloom) || !bloom.isWorking()) return;
        if (random.nextInt(3) != 0) return;
        Vector3f rgb = new Vector3f(((colour >> 16) & 0xFF) / 255f, ((colour >> 8) & 0xFF) / 255f, (colour & 0xFF) / 255f);
        level.addParticle(new DustParticleOptions(rgb, 0.8f),
                pos.getX() + 0.3 + random.nextDouble() * 0.4, pos.getY() + 0.6, pos.getZ() + 0.3 + random.nextDouble() * 0.4,
                0.0, 0.03, 0.0);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.is(newState.getBlock())) FluxLinks.onNodeRemoved(level, pos);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
