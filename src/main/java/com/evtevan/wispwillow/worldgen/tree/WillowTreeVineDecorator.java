package com.evtevan.wispwillow.worldgen.tree;

import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.MainRegistry;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;

/**
 * Hangs willow vines from the leaves of a grown willow: probability is the chance per leaf block
 * with open air below, maxLength the longest vine in blocks. The fields are the decorator's data
 * file keys, so renaming one breaks existing feature files.
 */
public class WillowTreeVineDecorator extends TreeDecorator {
    public static final MapCodec<WillowTreeVineDecorator> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.floatRange(0.0F, 1.0F).fieldOf("probability").forGetter(d -> d.probability),
            Codec.intRange(1, 16).fieldOf("max_length").forGetter(d -> d.maxLength)
    ).apply(instance, WillowTreeVineDecorator::new));

    private final float probability;
    private final int maxLength;

    public WillowTreeVineDecorator(float probability, int maxLength) {
        this.probability = probability;
        this.maxLength = maxLength;
    }

    /**
     * Hangs a strand of 1 to maxLength vines under each chosen leaf, ending early at the first block
     * that is not air. Every vine carries the north face, so each one hangs from the one above it.
     */
    @Override
    public void place(Context context) {
        RandomSource random = context.random();
        BlockState vine = BlockRegistry.WILLOW_VINE.get().defaultBlockState().setValue(VineBlock.NORTH, true);
        for (BlockPos leaf : context.leaves()) {
            if (random.nextFloat() >= probability) continue;
            int length = 1 + random.nextInt(maxLength);
            for (BlockPos pos = leaf.below(); length-- > 0 && context.isAir(pos); pos = pos.below()) {
                context.setBlock(pos, vine);
            }
        }
    }

    /**
     * The registered type "wispwillow:willow_vines"; it only exists once MainRegistry's
     * TREE_DECORATIONS register has fired.
     */
    @Override
    protected TreeDecoratorType<?> type() {
        return MainRegistry.WILLOW_VINES.get();
    }
}
