// Stand-in for the host's net.minecraft.world.flag.FeatureFlagSet: a plain replacement written from the mod's calls.
package net.minecraft.world.flag;

import java.util.Set;

/** A set of enabled feature flags, by name. */
public final class FeatureFlagSet {
    private static final FeatureFlagSet EMPTY = new FeatureFlagSet(Set.of());
    private final Set<String> flags;

    private FeatureFlagSet(Set<String> flags) {
        this.flags = flags;
    }

    public static FeatureFlagSet of() {
        return EMPTY;
    }

    public static FeatureFlagSet of(String... flags) {
        return new FeatureFlagSet(Set.of(flags));
    }

    public boolean contains(String flag) {
        return flags.contains(flag);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FeatureFlagSet other && other.flags.equals(flags);
    }

    @Override
    public int hashCode() {
        return flags.hashCode();
    }

    @Override
    public String toString() {
        return "FeatureFlagSet" + flags;
    }
}
