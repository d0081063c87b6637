package com.evtevan.wispwillow.fluid.fluidtypes;

import net.neoforged.neoforge.fluids.FluidType;

/**
 * The fluid type of liquid fluxia. Its name key follows the registry id
 * (fluid_type.wispwillow.fluxia_fluid); its textures are tied to it on the client in
 * WispWillowClient.
 */
public class FluxiaFluidType extends FluidType {

    public FluxiaFluidType() {
        super(FluidType.Properties.create()
                // Glows faintly, as its liquid block does.
                .lightLevel(2)
                .density(1200)
                .viscosity(1500)
                .canSwim(true)
                .canDrown(true)
                .canExtinguish(true)
                .canConvertToSource(false));
    }
}
