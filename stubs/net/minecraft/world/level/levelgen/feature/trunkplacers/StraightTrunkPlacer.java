// Stand-in for the host's net.minecraft.world.level.levelgen.feature.trunkplacers.StraightTrunkPlacer: a plain replacement written from the mod's calls.
package net.minecraft.world.level.levelgen.feature.trunkplacers;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

/** A straight trunk of base_height plus up to height_rand_a + height_rand_b blocks. */
public class StraightTrunkPlacer extends TrunkPlacer {
    static final ResourceLocation TYPE = ResourceLocation.withDefaultNamespace("straight_trunk_placer");
    public static final MapCodec<StraightTrunkPlacer> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.intRange(0, 32).fieldOf("base_height").forGetter(p -> p.baseHeight),
            Codec.intRange(0, 24).fieldOf("height_rand_a").forGetter(p -> p.heightRandA),
            Codec.intRange(0, 24).fieldOf("height_rand_b").forGetter(p -> p.heightRandB)
    ).apply(instance, StraightTrunkPlacer::new));

    public StraightTrunkPlacer(int baseHeight, int heightRandA, int heightRandB) {
        super(baseHeight, heightRandA, heightRandB);
    }

    @Override
    protected ResourceLocation type() {
        return TYPE;
    }
}
