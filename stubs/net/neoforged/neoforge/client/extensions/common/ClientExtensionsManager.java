// Stand-in for the host's net.neoforged.neoforge.client.extensions.common.ClientExtensionsManager: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.client.extensions.common;

import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.neoforge.fluids.FluidType;

/** Holds the client extensions registered through RegisterClientExtensionsEvent. */
public final class ClientExtensionsManager {
    static final Map<FluidType, IClientFluidTypeExtensions> FLUID_TYPE_EXTENSIONS = new LinkedHashMap<>();

    private ClientExtensionsManager() {
    }
}
