package com.evtevan.wispwillow.fluid;

import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.FluidRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import net.neoforged.neoforge.fluids.BaseFlowingFluid;

/**
 * Liquid fluxia. The still and flowing forms share one set of properties, which ties them to the
 * fluid type, the liquid block and the bucket, all through registry holders so nothing is
 * resolved before registration.
 */
public final class FluxiaFluid {

    private FluxiaFluid() {
    }

    private static BaseFlowingFluid.Properties properties() {
        return new BaseFlowingFluid.Properties(
                FluidRegistry.FLUXIA_FLUID_TYPE, FluidRegistry.FLUXIA_FLUID, FluidRegistry.FLOWING_FLUXIA_FLUID)
                .bucket(ItemRegistry.FLUXIA_FLUID_BUCKET)
                .block(BlockRegistry.FLUXIA_FLUID_BLOCK);
    }

    /** The still fluxia fluid: the source block's fluid and the bucket's content. */
    public static class Source extends BaseFlowingFluid.Source {
        public Source() {
            super(properties());
        }
    }

    /** The flowing fluxia fluid spreading from a source. */
    public static class Flowing extends BaseFlowingFluid.Flowing {
        public Flowing() {
            super(properties());
        }
    }
}
