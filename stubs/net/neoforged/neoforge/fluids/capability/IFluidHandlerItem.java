// Stand-in for the host's net.neoforged.neoforge.fluids.capability.IFluidHandlerItem: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

/** A fluid handler for an item; filling or draining may change the container (e.g. a bucket). */
public interface IFluidHandlerItem extends IFluidHandler {
    ItemStack getContainer();
}
