// Stand-in for the host's net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.client.extensions.common;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

/** Client-side looks of a fluid type: textures and tint. Registered in RegisterClientExtensionsEvent. */
public interface IClientFluidTypeExtensions {
    IClientFluidTypeExtensions DEFAULT = new IClientFluidTypeExtensions() {
    };

    static IClientFluidTypeExtensions of(FluidType type) {
        return ClientExtensionsManager.FLUID_TYPE_EXTENSIONS.getOrDefault(type, DEFAULT);
    }

    static IClientFluidTypeExtensions of(Fluid fluid) {
        return of(fluid.getFluidType());
    }

    default int getTintColor() {
        return 0xFFFFFFFF;
    }

    @Nullable
    default ResourceLocation getStillTexture() {
        return null;
    }

    @Nullable
    default ResourceLocation getFlowingTexture() {
        return null;
    }

    @Nullable
    default ResourceLocation getOverlayTexture() {
        return null;
    }

    default int getTintColor(FluidState state, BlockGetter getter, BlockPos pos) {
        return getTintColor();
    }

    default int getTintColor(FluidStack stack) {
        return getTintColor();
    }

    @Nullable
    default ResourceLocation getStillTexture(FluidState state, BlockGetter getter, BlockPos pos) {
        return getStillTexture();
    }

    @Nullable
    default ResourceLocation getStillTexture(FluidStack stack) {
        return getStillTexture();
    }

    @Nullable
    default ResourceLocation getFlowingTexture(FluidState state, BlockGetter getter, BlockPos pos) {
        return getFlowingTexture();
    }

    @Nullable
    default ResourceLocation getFlowingTexture(FluidStack stack) {
        return getFlowingTexture();
    }
}
