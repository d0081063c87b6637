// Stand-in for the host's net.minecraft.world.level.ItemLike: a plain replacement written from the mod's calls.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Anything that stands for an item (an item, a block, a holder of one). */
public interface ItemLike {
    Item asItem();
}
