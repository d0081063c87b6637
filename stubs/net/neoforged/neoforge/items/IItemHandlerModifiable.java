// Stand-in for the host's net.neoforged.neoforge.items.IItemHandlerModifiable: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

/** An item handler whose slots can be set directly. */
public interface IItemHandlerModifiable extends IItemHandler {
    void setStackInSlot(int slot, ItemStack stack);
}
