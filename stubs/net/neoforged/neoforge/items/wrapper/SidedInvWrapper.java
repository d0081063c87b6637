// Stand-in for the host's net.neoforged.neoforge.items.wrapper.SidedInvWrapper: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.items.wrapper;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

/** An item handler view of the slots a WorldlyContainer exposes on one side. */
public class SidedInvWrapper implements IItemHandlerModifiable {
    protected final WorldlyContainer inv;
    @Nullable
    protected final Direction side;

    public SidedInvWrapper(WorldlyContainer inv, @Nullable Direction side) {
        this.inv = inv;
        this.side = side;
    }

    private int[] slots() {
        if (side == null) {
            int[] all = new int[inv.getContainerSize()];
            for (int i = 0; i < all.length; i++) {
                all[i] = i;
            }
            return all;
        }
        return inv.getSlotsForFace(side);
    }

    /** The container slot behind a handler slot, or -1. */
    protected int getSlot(int slot) {
        int[] s = slots();
        return slot >= 0 && slot < s.length ? s[slot] : -1;
    }

    @Override
    public int getSlots() {
        return slots().length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        int i = getSlot(slot);
        return i == -1 ? ItemStack.EMPTY : inv.getItem(i);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        int i = getSlot(slot);
        if (i == -1 || !inv.canPlaceItem(i, stack) || !inv.canPlaceItemThroughFace(i, stack, side)) {
            return stack;
        }
        ItemStack inSlot = inv.getItem(i);
        int limit = Math.min(stack.getMaxStackSize(), getSlotLimit(slot));
        if (!inSlot.isEmpty()) {
            if (!ItemStack.isSameItemSameComponents(stack, inSlot)) {
                return stack;
            }
            limit -= inSlot.getCount();
        }
        if (limit <= 0) {
            return stack;
        }
        int moved = Math.min(limit, stack.getCount());
        if (!simulate) {
            inv.setItem(i, stack.copyWithCount(inSlot.getCount() + moved));
            inv.setChanged();
        }
        return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount == 0) {
            return ItemStack.EMPTY;
        }
        int i = getSlot(slot);
        if (i == -1) {
            return ItemStack.EMPTY;
        }
        ItemStack inSlot = inv.getItem(i);
        if (inSlot.isEmpty() || (side != null && !inv.canTakeItemThroughFace(i, inSlot, side))) {
            return ItemStack.EMPTY;
        }
        int m = Math.min(inSlot.getCount(), amount);
        if (simulate) {
            return inSlot.copyWithCount(m);
        }
        ItemStack taken = inv.removeItem(i, m);
        inv.setChanged();
        return taken;
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        int i = getSlot(slot);
        if (i != -1) {
            // This stub only sets the item here, while NeoForge also marks the container changed
            // when a slot is set this way.
            inv.setItem(i, stack);
        }
    }

    @Override
    public int getSlotLimit(int slot) {
        return inv.getMaxStackSize();
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        int i = getSlot(slot);
        return i != -1 && inv.canPlaceItem(i, stack);
    }
}
