// Stand-in for the host's net.minecraft.client.color.item.ItemColors: a plain replacement written from the mod's calls.
package net.minecraft.client.color.item;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** The colour handler of each item; -1 (white) for items without one. */
public class ItemColors {
    private final Map<Item, ItemColor> colors = new LinkedHashMap<>();

    public void register(ItemColor color, ItemLike... items) {
        for (ItemLike item : items) colors.put(item.asItem(), color);
    }

    public int getColor(ItemStack stack, int tintIndex) {
        ItemColor color = colors.get(stack.getItem());
        return color == null ? -1 : color.getColor(stack, tintIndex);
    }

    /** Stand-in accessor: every registered handler by item. */
    public Map<Item, ItemColor> handlers() {
        return Collections.unmodifiableMap(colors);
    }
}
