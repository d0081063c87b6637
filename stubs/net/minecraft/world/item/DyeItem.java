// Stand-in for the host's net.minecraft.world.item.DyeItem: a plain replacement written from the mod's calls.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.Map;

/** One of the sixteen dyes. */
public class DyeItem extends Item {
    private static final Map<DyeColor, DyeItem> ITEM_BY_COLOR = new EnumMap<>(DyeColor.class);
    private final DyeColor dyeColor;

    public DyeItem(DyeColor dyeColor, Properties properties) {
        super(properties);
        this.dyeColor = dyeColor;
        ITEM_BY_COLOR.put(dyeColor, this);
    }

    public static DyeItem byColor(DyeColor color) {
        Items.AIR.asItem(); // makes sure the vanilla dyes exist
        return ITEM_BY_COLOR.get(color);
    }
}
