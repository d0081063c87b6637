// Stand-in for the host's net.minecraft.world.level.levelgen.feature.foliageplacers.BlobFoliagePlacer: a plain replacement written from the mod's calls.
package net.minecraft.world.level.levelgen.feature.foliageplacers;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.valueproviders.IntProvider;

/** A round blob of leaves, height layers tall. */
public class BlobFoliagePlacer extends FoliagePlacer {
    static final ResourceLocation TYPE = ResourceLocation.withDefaultNamespace("blob_foliage_placer");
    /**
     * Radius and offset accept any IntProvider here, while Minecraft's codec limits both to 0
     * through 16.
     */
    public static final MapCodec<BlobFoliagePlacer> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            IntProvider.CODEC.fieldOf("radius").forGetter(p -> p.radius),
            IntProvider.CODEC.fieldOf("offset").forGetter(p -> p.offset),
            Codec.intRange(0, 16).fieldOf("height").forGetter(p -> p.height)
    ).apply(instance, BlobFoliagePlacer::new));

    protected final int height;

    public BlobFoliagePlacer(IntProvider radius, IntProvider offset, int height) {
        super(radius, offset);
        this.height = height;
    }

    @Override
    protected ResourceLocation type() {
        return TYPE;
    }
}
