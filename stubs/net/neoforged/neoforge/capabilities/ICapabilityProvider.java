// Stand-in for the host's net.neoforged.neoforge.capabilities.ICapabilityProvider: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.capabilities;

import javax.annotation.Nullable;

/** Answers a capability of an object (block entity, entity, stack) for a context, or null. */
@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    @Nullable
    T getCapability(O object, C context);
}
