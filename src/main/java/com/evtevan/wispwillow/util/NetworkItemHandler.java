package com.evtevan.wispwillow.util;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.NotNull;

/**
 * Read-only IItemHandler over the network's aggregated snapshot, as other blocks see the
 * controller. One slot per distinct item (with components), showing a plain stack capped to its max
 * stack size; inserts hand everything back and extracts take nothing. The snapshot follows the
 * storage's own cache, so it changes as the network does.
 */
public class NetworkItemHandler implements IItemHandler {
    private final NetworkStorage storage;

    public NetworkItemHandler(NetworkStorage storage) {
        this.storage = storage;
    }

    private List<ItemStack> snap() {
        return storage.snapshot(0, Integer.MAX_VALUE);
    }

    @Override
    public int getSlots() {
        return snap().size();
    }

    @Override
    @NotNull
    public ItemStack getStackInSlot(int slot) {
        List<ItemStack> s = snap();
        if (slot < 0 || slot >= s.size()) return ItemStack.EMPTY;
        // A stripped copy: callers neither see the display-count hint nor change the snapshot.
        return NetworkStorage.strippedCopy(s.get(slot));
    }

    @Override
    @NotNull
    public ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
        return stack;
    }

    @Override
    @NotNull
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        return ItemStack.EMPTY;
    }

    @Override
    public int getSlotLimit(int slot) {
        return 64;
    }

    @Override
    public boolean isItemValid(int slot, @NotNull ItemStack stack) {
        return false;
    }
}
