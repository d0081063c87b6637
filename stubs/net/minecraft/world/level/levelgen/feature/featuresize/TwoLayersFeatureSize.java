// Stand-in for the host's net.minecraft.world.level.levelgen.feature.featuresize.TwoLayersFeatureSize: a plain replacement written from the mod's calls.
package net.minecraft.world.level.levelgen.feature.featuresize;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

/** Free width lower_size below limit and upper_size above it. */
public class TwoLayersFeatureSize extends FeatureSize {
    static final ResourceLocation TYPE = ResourceLocation.withDefaultNamespace("two_layers_feature_size");
    /**
     * Unlike Minecraft's codec, this one has no optional min_clipped_height field, so that key is
     * neither read nor written.
     */
    public static final MapCodec<TwoLayersFeatureSize> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.intRange(0, 81).fieldOf("limit").forGetter(s -> s.limit),
            Codec.intRange(0, 16).fieldOf("lower_size").forGetter(s -> s.lowerSize),
            Codec.intRange(0, 16).fieldOf("upper_size").forGetter(s -> s.upperSize)
    ).apply(instance, TwoLayersFeatureSize::new));

    private final int limit;
    private final int lowerSize;
    private final int upperSize;

    public TwoLayersFeatureSize(int limit, int lowerSize, int upperSize) {
        this.limit = limit;
        this.lowerSize = lowerSize;
        this.upperSize = upperSize;
    }

    @Override
    protected ResourceLocation type() {
        return TYPE;
    }
}
