/*
 * A single-stack fluid disk whose tooltip shows millibuckets used against its fixed capacity.
 * Usage is the sum of the long "amount_l" values in the "entries" list under a
 * "wispwillow.fluid_disk" compound in a copy of the stack's custom data. A missing list counts as
 * 0.
 */
package com.evtevan.wispwillow.items;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;

/**
 * Portable fluid storage disk. Capacity is given in millibuckets (mB).
 */
public class FluidDiskItem extends Item {
  private static final String ENTRIES_KEY = "entries";
  private static final String FLUID_KEY = "fluid"; // ResourceLocation string
  private static final String AMOUNT_L_KEY = "amount_l"; // long

  private final long capacityMb;

  public FluidDiskItem(long capacityMb, Properties props) {
    super(props.stacksTo(1));
    this.capacityMb = capacityMb;
  }

  public long capacityMb() {
    return this.capacityMb;
  }

  public static long computeUsedMb(ItemStack disk) {
    if (disk.isEmpty()) return 0L;
    CustomData cd = disk.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
    CompoundTag root = cd.copyTag();
    CompoundTag sub = root.getCompound("wispwillow.fluid_disk");
    if (!sub.contains(ENTRIES_KEY, ListTag.TAG_LIST)) return 0L;
    ListTag entries = sub.getList(ENTRIES_KEY, CompoundTag.TAG_COMPOUND);
    long sum = 0L;
    for (int i = 0; i < entries.size(); i++) {
      CompoundTag e = entries.getCompound(i);
      // Entries without a long amount_l add nothing, including entries whose amount is stored as
      // an int. For example, amounts of 1000 and 250 give 1250 mB.
      if (e.contains(AMOUNT_L_KEY, CompoundTag.TAG_LONG)) sum += e.getLong(AMOUNT_L_KEY);
    }
    // A negative total, possible only from negative stored amounts, is shown as 0.
    return Math.max(0L, sum);
  }

  @Override
  public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> lines, TooltipFlag flag) {
    long used = computeUsedMb(stack);
    lines.add(Component.literal("§7Used: §r" + used + " mB / " + this.capacityMb + " mB"));
  }
}
