// Stand-in for the host's net.minecraft.world.level.levelgen.feature.featuresize.FeatureSize: a plain replacement written from the mod's calls.
package net.minecraft.world.level.levelgen.feature.featuresize;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.resources.ResourceLocation;

/** The room a tree needs to grow (declaration only: growing trees is not rebuilt). */
public abstract class FeatureSize {
    /** Written with a "type" naming the kind, then the kind's own fields. */
    public static final Codec<FeatureSize> CODEC = ResourceLocation.CODEC.dispatch(FeatureSize::type, FeatureSize::codecOf);

    protected abstract ResourceLocation type();

    private static MapCodec<? extends FeatureSize> codecOf(ResourceLocation type) {
        if (type.equals(TwoLayersFeatureSize.TYPE)) return TwoLayersFeatureSize.CODEC;
        throw new IllegalArgumentException("Unknown feature size type " + type);
    }
}
