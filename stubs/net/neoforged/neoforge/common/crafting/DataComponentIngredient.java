// Stand-in for the host's net.neoforged.neoforge.common.crafting.DataComponentIngredient: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.common.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** An ingredient matching an item whose data components match the given stack's (all of them when strict). */
public final class DataComponentIngredient {
    private DataComponentIngredient() {
    }

    public static Ingredient of(boolean strict, ItemStack stack) {
        return Ingredient.ofComponents(strict, stack);
    }
}
