// Stand-in for the host's net.minecraft.world.level.levelgen.feature.foliageplacers.FoliagePlacer: a plain replacement written from the mod's calls.
package net.minecraft.world.level.levelgen.feature.foliageplacers;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.valueproviders.IntProvider;

/** How a tree's leaves are shaped: radius and offset (declaration only: growing trees is not rebuilt). */
public abstract class FoliagePlacer {
    /** Written with a "type" naming the kind, then the kind's own fields. */
    public static final Codec<FoliagePlacer> CODEC = ResourceLocation.CODEC.dispatch(FoliagePlacer::type, FoliagePlacer::codecOf);

    protected final IntProvider radius;
    protected final IntProvider offset;

    public FoliagePlacer(IntProvider radius, IntProvider offset) {
        this.radius = radius;
        this.offset = offset;
    }

    protected abstract ResourceLocation type();

    private static MapCodec<? extends FoliagePlacer> codecOf(ResourceLocation type) {
        if (type.equals(BlobFoliagePlacer.TYPE)) return BlobFoliagePlacer.CODEC;
        throw new IllegalArgumentException("Unknown foliage placer type " + type);
    }
}
