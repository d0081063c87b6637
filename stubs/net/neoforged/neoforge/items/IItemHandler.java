// Stand-in for the host's net.neoforged.neoforge.items.IItemHandler: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

/** Something holding items in slots that can be inserted into and extracted from. */
public interface IItemHandler {
    int getSlots();

    /** The stack in the slot; callers must not modify it. */
    ItemStack getStackInSlot(int slot);

    /** Inserts the stack; answers what remains (the same stack when nothing fits). */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    /** Extracts up to amount from the slot; answers what was (or would be) taken. */
    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
