// Stand-in for the host's net.minecraft.world.flag.FeatureFlags: a plain replacement written from the mod's calls.
package net.minecraft.world.flag;

/** The feature flags the game starts with. */
public final class FeatureFlags {
    public static final FeatureFlagSet VANILLA_SET = FeatureFlagSet.of("minecraft:vanilla");
    public static final FeatureFlagSet DEFAULT_FLAGS = VANILLA_SET;

    private FeatureFlags() {
    }
}
