package com.evtevan.wispwillow.worldgen.tree;

import com.evtevan.wispwillow.registry.MainRegistry;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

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
     * The registered type "wispwillow:willow_vines"; it only exists once MainRegistry's
     * TREE_DECORATIONS register has fired.
     */
    @Override
    protected TreeDecoratorType<?> type() {
        return MainRegistry.WILLOW_VINES.get();
    }
}
