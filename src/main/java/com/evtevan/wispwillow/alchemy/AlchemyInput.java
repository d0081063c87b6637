package com.evtevan.wispwillow.alchemy;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * What an {@link AlchemyRecipe} is matched against: the cauldron's solid input slots plus the
 * fluid in its reagent tank.
 *
 * <p>The slots are the live handler, not a copy, so a match and the consumption that follows it
 * read the same stacks. The recipe-input view ({@link #getItem}, {@link #size}) covers the slots
 * only; the fluid is read through {@link #fluid()}.
 */
public record AlchemyInput(IItemHandler items, FluidStack fluid) implements RecipeInput {

    @Override
    public ItemStack getItem(int index) {
        return items.getStackInSlot(index);
    }

    @Override
    public int size() {
        return items.getSlots();
    }

    /**
     * Empty only when every slot is empty and the tank is dry. A tank holding fluid is not empty,
     * since a recipe without solids matches on its fluid alone.
     */
    @Override
    public boolean isEmpty() {
        if (!fluid.isEmpty()) return false;
        for (int i = 0; i < items.getSlots(); i++) {
            if (!items.getStackInSlot(i).isEmpty()) return false;
        }
        return true;
    }
}
