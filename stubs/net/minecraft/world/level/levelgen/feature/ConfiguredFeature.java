// Stand-in for the host's net.minecraft.world.level.levelgen.feature.ConfiguredFeature: a plain replacement written from the mod's calls.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/** A world-generation feature with its configuration (declaration only: placing is not rebuilt). */
public class ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>> {
    /** {"type": <the feature's id>, "config": <its configuration>}. */
    public static final Codec<ConfiguredFeature<?, ?>> DIRECT_CODEC = BuiltInRegistries.FEATURE.byNameCodec()
            .dispatch(ConfiguredFeature::feature, Feature::configuredCodec);

    private final F feature;
    private final FC config;

    public ConfiguredFeature(F feature, FC config) {
        this.feature = feature;
        this.config = config;
    }

    public F feature() {
        return feature;
    }

    public FC config() {
        return config;
    }
}
