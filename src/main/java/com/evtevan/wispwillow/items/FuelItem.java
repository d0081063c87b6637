package com.evtevan.wispwillow.items;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * An item that burns as fuel for a fixed number of ticks.
 */
public class FuelItem extends Item {
    private final int burnTicks;

    public FuelItem(Item.Properties properties, int burnTicks) {
        super(properties);
        this.burnTicks = burnTicks;
    }

    @Override
    public int getBurnTime(ItemStack stack, RecipeType<?> recipeType) {
        return burnTicks;
    }
}
