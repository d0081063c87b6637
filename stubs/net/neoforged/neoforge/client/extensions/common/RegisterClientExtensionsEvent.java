// Stand-in for the host's net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.client.extensions.common;

import java.util.Map;

import net.minecraft.core.Holder;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.fluids.FluidType;

/** Mod-bus event: registers client extensions (read back through ClientExtensionsManager). */
public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    public RegisterClientExtensionsEvent() {
    }

    public void registerFluidType(IClientFluidTypeExtensions extensions, FluidType... fluidTypes) {
        for (FluidType type : fluidTypes) {
            ClientExtensionsManager.FLUID_TYPE_EXTENSIONS.put(type, extensions);
        }
    }

    @SafeVarargs
    public final void registerFluidType(IClientFluidTypeExtensions extensions, Holder<FluidType>... fluidTypes) {
        for (Holder<FluidType> holder : fluidTypes) {
            registerFluidType(extensions, holder.value());
        }
    }

    /** Stand-in accessor: every fluid type extension registered so far. */
    public Map<FluidType, IClientFluidTypeExtensions> getFluidTypeExtensions() {
        return ClientExtensionsManager.FLUID_TYPE_EXTENSIONS;
    }
}
