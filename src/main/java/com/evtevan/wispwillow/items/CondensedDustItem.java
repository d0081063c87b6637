/*
 * A 64-durability, always-glinting crafting ingredient that survives recipes and cannot be
 * repaired. Each craft leaves behind a single copy carrying one more point of damage.
 */
package com.evtevan.wispwillow.items;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

import org.jetbrains.annotations.NotNull;

public class CondensedDustItem extends Item {

    public CondensedDustItem(Properties props) {
        super(props.durability(64).rarity(Rarity.EPIC));
    }

    @Override
    public boolean hasCraftingRemainingItem(ItemStack stack) {
        return true;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    @Override
    public @NotNull ItemStack getCraftingRemainingItem(ItemStack stack) {
        ItemStack copy = stack.copy();
        copy.setCount(1);
        copy.setDamageValue(copy.getDamageValue() + 1);
        // With a maximum damage of 64, a copy already at 63 reaches 64 here, so the dust is used
        // up and EMPTY is returned instead of a copy.
        if (copy.getDamageValue() >= copy.getMaxDamage()) {
            return ItemStack.EMPTY;
        }
        return copy;
    }

    @Override
    public boolean isRepairable(ItemStack stack) {
        return false;
    }

}
