// Stand-in for the host's net.minecraft.client.color.item.ItemColor: a plain replacement written from the mod's calls.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

/** Tints an item's layers: ARGB colour per tint index. */
@FunctionalInterface
public interface ItemColor {
    int getColor(ItemStack stack, int tintIndex);
}
