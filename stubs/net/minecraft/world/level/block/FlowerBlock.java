// Stand-in for the host's net.minecraft.world.level.block.FlowerBlock: a plain replacement written from the mod's calls.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A flower: a bush with a small centred shape and the effect a suspicious stew made from it gives. */
public class FlowerBlock extends BushBlock {
    public static final MapCodec<FlowerBlock> CODEC = simpleCodec(p -> new FlowerBlock(net.minecraft.world.effect.MobEffects.NIGHT_VISION, 5.0F, p));
    protected static final VoxelShape SHAPE = Block.box(5.0, 0.0, 5.0, 11.0, 10.0, 11.0);

    private final Holder<MobEffect> suspiciousStewEffect;
    private final float effectSeconds;

    public FlowerBlock(Holder<MobEffect> effect, float seconds, Properties properties) {
        super(properties);
        this.suspiciousStewEffect = effect;
        this.effectSeconds = seconds;
    }

    @Override
    protected MapCodec<? extends FlowerBlock> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
