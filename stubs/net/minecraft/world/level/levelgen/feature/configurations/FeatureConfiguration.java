// Stand-in for the host's net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration: a plain replacement written from the mod's calls.
package net.minecraft.world.level.levelgen.feature.configurations;

/** The settings a feature is configured with. */
public interface FeatureConfiguration {
}
