/*
 * A single-stack storage disk whose tooltip shows used units against the fixed capacity given at
 * construction. Used units come from a "wispwillow.disk" compound in a copy of the stack's custom
 * data. When that compound holds an "entries" list, the per-entry counts are summed. Otherwise an
 * "Items" slot list is read, either straight from its tags when no level is available, or loaded
 * through ContainerHelper using the level's registry access.
 */
package com.evtevan.wispwillow.items;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A portable storage disk with a fixed capacity given at construction.
 */
public class DiskItem extends Item {
    private static final String ENTRIES_KEY = "entries";
    private static final String COUNT_L_KEY = "count_l";
    private static final String ITEMS_KEY = "Items";

    /**
     * Used only as the denominator of the tooltip in this class.
     */
    private final long capacity; // number of "units" this disk can store

    public DiskItem(long capacity, Properties props) {
        super(props.stacksTo(1));
        this.capacity = capacity;
    }

    public long capacity() {
        return this.capacity;
    }

    /**
     * Compute used units by reading the contents saved in the item's custom data.
     */
    public static long computeUsed(ItemStack disk, @Nullable Level level) {
        if (disk.isEmpty()) return 0L;
        CustomData cd = disk.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag root = cd.copyTag();
        String dataRoot = "wispwillow.disk";
        CompoundTag sub = root.getCompound(dataRoot);
        // prefer new entries format
        if (sub.contains(ENTRIES_KEY, ListTag.TAG_LIST)) {
            ListTag entries = sub.getList(ENTRIES_KEY, CompoundTag.TAG_COMPOUND);
            long sum = 0L;
            for (int i = 0; i < entries.size(); i++) {
                CompoundTag e = entries.getCompound(i);
                // Each entry adds its long count_l if present, otherwise a long or int "count"; an
                // entry with none of these adds zero. For example, {count_l:5}, {count:3 as int}
                // and {} give 8.
                if (e.contains(COUNT_L_KEY, CompoundTag.TAG_LONG)) {
                    sum += e.getLong(COUNT_L_KEY);
                } else if (e.contains("count", CompoundTag.TAG_LONG)) {
                    sum += e.getLong("count");
                } else if (e.contains("count", CompoundTag.TAG_INT)) {
                    sum += e.getInt("count");
                }
            }
            // A negative total, possible only from negative stored counts, is shown as 0.
            return Math.max(0L, sum);
        }
        // fall back to the legacy inventory format (sum of stack counts)
        ListTag items = sub.getList(ITEMS_KEY, CompoundTag.TAG_COMPOUND);
        // The temporary list is sized to the highest slot index plus one, starting from 1. The
        // slot byte is masked with 255 so it reads as 0 to 255. For example, slots 0 and 4 give a
        // size of 5.
        int n = 1;
        for (int i = 0; i < items.size(); i++) n = Math.max(n, (items.getCompound(i).getByte("Slot") & 255) + 1);
        NonNullList<ItemStack> tmp = NonNullList.withSize(n, ItemStack.EMPTY);
        // The level may be null, and then stack counts are read straight from the saved tags.
        if (level == null) {
            long raw = 0L;
            for (int i = 0; i < items.size(); i++) {
                CompoundTag e = items.getCompound(i);
                // Each saved item adds its int "count", or 1 when no int count is stored.
                raw += e.contains("count", CompoundTag.TAG_INT) ? e.getInt("count") : 1;
            }
            return raw;
        }
        ContainerHelper.loadAllItems(sub, tmp, level.registryAccess());
        long used = 0L;
        for (ItemStack s : tmp) used += s.getCount();
        return used;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> lines, TooltipFlag flag) {
        long used = computeUsed(stack, ctx.level());
        lines.add(Component.literal("§7Used: §r" + used + " / " + this.capacity));
    }
}
