/*
 * Checks the registry wiring of the fluxia fluid and the fluxia bar. The first test checks that
 * the source and flowing fluids point at each other and share one fluid type, that the bucket and
 * liquid block both refer to the source, and that a fluid stack takes its name from the type. The
 * second finds the bar among the GUI layers under the wispwillow namespace. Each test boots the
 * host first, so the registry entries and the client exist before they are read.
 */
package com.evtevan.wispwillow.fluxia;

import static org.junit.jupiter.api.Assertions.*;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.FluidRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

/** The fluxia fluid set is registered and ties together; the fluxia bar is a GUI layer. */
class FluidAndHudTest {

    @Test
    void theFluidItsTypeLiquidBlockAndBucketNameEachOther() {
        TestHost.boot();
        FlowingFluid source = FluidRegistry.FLUXIA_FLUID.get();
        // Source and flowing must refer to each other in both directions; assertSame checks they
        // are the very same registered objects.
        assertSame(FluidRegistry.FLOWING_FLUXIA_FLUID.get(), source.getFlowing());
        assertSame(source, FluidRegistry.FLOWING_FLUXIA_FLUID.get().getSource());
        assertSame(FluidRegistry.FLUXIA_FLUID_TYPE.get(), source.getFluidType());
        assertSame(FluidRegistry.FLUXIA_FLUID_TYPE.get(), FluidRegistry.FLOWING_FLUXIA_FLUID.get().getFluidType());

        assertSame(ItemRegistry.FLUXIA_FLUID_BUCKET.get(), source.getBucket());
        assertSame(source, ItemRegistry.FLUXIA_FLUID_BUCKET.get().getFluid());
        // The liquid block's fluid field must be the source fluid itself, not the flowing one.
        assertSame(source, BlockRegistry.FLUXIA_FLUID_BLOCK.get().fluid);
        FluidState still = source.defaultFluidState();
        // Turning the still fluid state into a block state must give back the registered liquid
        // block.
        assertSame(BlockRegistry.FLUXIA_FLUID_BLOCK.get(), source.createLegacyBlock(still).getBlock());

        FluidStack stack = new FluidStack(source, 1000);
        // The stack's hover name must be the type's description, and its description id the fluid
        // type key.
        assertEquals(FluidRegistry.FLUXIA_FLUID_TYPE.get().getDescription().getString(), stack.getHoverName().getString());
        assertEquals("fluid_type.wispwillow.fluxia_fluid", stack.getDescriptionId());
    }

    @Test
    void thePlayersFluxiaBarIsARegisteredGuiLayer() {
        TestHost.boot();
        // Layers are keyed by resource location, so the bar must be registered under
        // wispwillow:fluxia_bar exactly.
        assertTrue(Minecraft.getInstance().gui.layers()
                .containsKey(ResourceLocation.fromNamespaceAndPath("wispwillow", "fluxia_bar")));
    }
}
