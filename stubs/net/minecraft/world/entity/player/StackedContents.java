// Stand-in for the host's net.minecraft.world.entity.player.StackedContents: a plain replacement written from the mod's calls.
package net.minecraft.world.entity.player;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Counts of the items available to the recipe book, by item. */
public class StackedContents {
    private final Map<Item, Integer> contents = new LinkedHashMap<>();

    public void accountStack(ItemStack stack) {
        accountStack(stack, Integer.MAX_VALUE);
    }

    public void accountStack(ItemStack stack, int maxCount) {
        if (stack.isEmpty()) return;
        int count = Math.min(maxCount, stack.getCount());
        contents.merge(stack.getItem(), count, (a, b) -> (int) Math.min(Integer.MAX_VALUE, (long) a + b));
    }

    /** Stand-in accessor: how many of an item were accounted. */
    public int getCount(Item item) {
        return contents.getOrDefault(item, 0);
    }

    public void clear() {
        contents.clear();
    }
}
