// Stand-in for the host's dev.emi.emi.api.stack.EmiIngredient: a plain replacement written from the mod's calls.
package dev.emi.emi.api.stack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** Something a recipe takes: one stack or a choice of stacks, with an amount. */
public interface EmiIngredient {
    List<EmiStack> getEmiStacks();

    long getAmount();

    default boolean isEmpty() {
        for (EmiStack s : getEmiStacks()) if (!s.isEmpty()) return false;
        return true;
    }

    static EmiIngredient of(Ingredient ingredient) {
        return of(ingredient, 1);
    }

    /** Each item the ingredient accepts, amount of it; a single item is a plain stack. */
    static EmiIngredient of(Ingredient ingredient, long amount) {
        List<EmiStack> stacks = new ArrayList<>();
        for (ItemStack stack : ingredient.getItems()) stacks.add(EmiStack.of(stack, amount));
        if (stacks.isEmpty()) return EmiStack.EMPTY;
        if (stacks.size() == 1) return stacks.get(0);
        return new ListEmiIngredient(stacks, amount);
    }
}
