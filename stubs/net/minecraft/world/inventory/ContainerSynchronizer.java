// Stand-in for the host's net.minecraft.world.inventory.ContainerSynchronizer: a plain replacement written from the mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

/** Receives what broadcastChanges finds changed (a server player forwards it to its client). */
public interface ContainerSynchronizer {
    void sendInitialData(AbstractContainerMenu menu, java.util.List<ItemStack> items, ItemStack carried, int[] data);

    void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);

    void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack);

    void sendDataChange(AbstractContainerMenu menu, int id, int value);
}
