// Stand-in for the host's net.minecraft.world.level.levelgen.feature.trunkplacers.TrunkPlacer: a plain replacement written from the mod's calls.
package net.minecraft.world.level.levelgen.feature.trunkplacers;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.resources.ResourceLocation;

/** How a tree's trunk is shaped: its heights (declaration only: growing trees is not rebuilt). */
public abstract class TrunkPlacer {
    /** Written with a "type" naming the kind, then the kind's own fields. */
    public static final Codec<TrunkPlacer> CODEC = ResourceLocation.CODEC.dispatch(TrunkPlacer::type, TrunkPlacer::codecOf);

    protected final int baseHeight;
    protected final int heightRandA;
    protected final int heightRandB;

    public TrunkPlacer(int baseHeight, int heightRandA, int heightRandB) {
        this.baseHeight = baseHeight;
        this.heightRandA = heightRandA;
        this.heightRandB = heightRandB;
    }

    protected abstract ResourceLocation type();

    private static MapCodec<? extends TrunkPlacer> codecOf(ResourceLocation type) {
        if (type.equals(StraightTrunkPlacer.TYPE)) return StraightTrunkPlacer.CODEC;
        throw new IllegalArgumentException("Unknown trunk placer type " + type);
    }
}
