package com.evtevan.wispwillow.util;

import java.util.function.LongSupplier;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Item handler that caps the total count across all slots at a shared, changeable capacity, on top
 * of the per-slot limits.
 */
public class CapacityItemHandler extends ItemStackHandler {
    private final LongSupplier capacitySupplier;

    public CapacityItemHandler(int slots, LongSupplier capacitySupplier) {
        super(slots);
        this.capacitySupplier = capacitySupplier;
    }

    /** Total items currently stored across all slots. */
    public long used() {
        long u = 0;
        // Summed as a long so many full slots cannot overflow int.
        for (int i = 0; i < getSlots(); i++) u += getStackInSlot(i).getCount();
        return u;
    }

    /** Current capacity (re-evaluated every call). */
    public long capacity() {
        long c = capacitySupplier.getAsLong();
        // A negative capacity is treated as zero, so nothing fits.
        return Math.max(0, c);
    }

    @Override
    protected void onContentsChanged(int slot) {
        super.onContentsChanged(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) return ItemStack.EMPTY;

        // Can be negative when capacity drops below what is already stored; inserts are then
        // refused and existing items stay.
        long free = capacity() - used();
        if (free <= 0) return stack; // nothing fits

        // Never offer more than remaining free capacity to the base insert.
        int allowed = (int) Math.min(stack.getCount(), Math.min(free, Integer.MAX_VALUE));
        if (allowed <= 0) return stack;

        // A copy, so the caller's stack is never changed, in simulate mode or otherwise.
        ItemStack toInsert = stack.copy();
        toInsert.setCount(allowed);

        ItemStack leftover = super.insertItem(slot, toInsert, simulate);

        // The inserted amount is allowed - leftover.getCount()
        int inserted = allowed - leftover.getCount();
        // Returns the caller's own instance, not a copy, when nothing went in.
        if (inserted <= 0) return stack; // couldn't insert anything; return original stack

        // Remaining = original.count - inserted
        ItemStack remain = stack.copy();
        // Example: capacity 100, used 90, 64 offered, so allowed is 10; if the slot takes all 10,
        // the stack returned holds 54.
        remain.shrink(inserted);
        return remain;
    }

    /** Auto-place items anywhere we have room (prefer occupied slots). */
    public ItemStack insertAnywhere(ItemStack stack, boolean simulate) {
        // Fills occupied slots first so items merge into existing stacks before new slots are
        // opened.
        ItemStack cur = stack;
        // occupied first
        for (int i = 0; i < getSlots() && !cur.isEmpty(); i++) {
            if (!getStackInSlot(i).isEmpty()) {
                cur = insertItem(i, cur, simulate);
            }
        }
        // then empty slots
        for (int i = 0; i < getSlots() && !cur.isEmpty(); i++) {
            if (getStackInSlot(i).isEmpty()) {
                cur = insertItem(i, cur, simulate);
            }
        }
        // A simulated insert leaves used() unchanged, so each slot saw the whole free room: hold
        // the total accepted to that room, as a real insert would.
        long free = Math.max(0, capacity() - used());
        if (simulate && stack.getCount() - cur.getCount() > free) cur = stack.copyWithCount(stack.getCount() - (int) free);
        return cur;
    }
}
