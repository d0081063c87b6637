/*
 * Sets up deferred registers for fluids and fluid types under the "wispwillow" namespace. It
 * queues a flowing Fluxia fluid, a source Fluxia fluid and one Fluxia fluid type. register
 * attaches both registers to an event bus. The holders resolve only after that bus fires its
 * registry events, so register has to run before any holder is read.
 */
package com.evtevan.wispwillow.registry;

import com.evtevan.wispwillow.fluid.FluxiaFluid;
import com.evtevan.wispwillow.fluid.fluidtypes.FluxiaFluidType;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class FluidRegistry {

    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(BuiltInRegistries.FLUID,
            "wispwillow");

    public static final DeferredRegister<FluidType> FLUID_TYPES = DeferredRegister.create(
            NeoForgeRegistries.FLUID_TYPES,
            "wispwillow");

    /**
     * Flowing and source fluids need distinct ids in the fluid registry. The fluid type can reuse
     * "fluxia_fluid" because it lives in a separate registry.
     */
    public static final DeferredHolder<Fluid, FluxiaFluid.Flowing> FLOWING_FLUXIA_FLUID = FluidRegistry.FLUIDS
            .register("fluxia_fluid_flowing",
                    FluxiaFluid.Flowing::new);
    public static final DeferredHolder<Fluid, FluxiaFluid.Source> FLUXIA_FLUID = FluidRegistry.FLUIDS
            .register("fluxia_fluid",
                    FluxiaFluid.Source::new);

    public static final DeferredHolder<FluidType, FluxiaFluidType> FLUXIA_FLUID_TYPE = FluidRegistry.FLUID_TYPES
            .register("fluxia_fluid",
                    FluxiaFluidType::new);

    /**
     * If either register is left off the bus, its entries are never created and its holders stay
     * unbound.
     */
    public static void register(IEventBus bus) {
        FluidRegistry.FLUIDS.register(bus);
        FluidRegistry.FLUID_TYPES.register(bus);
    }
}
