// Stand-in for the host's dev.emi.emi.api.stack.ListEmiIngredient: a plain replacement written from the mod's calls.
package dev.emi.emi.api.stack;

import java.util.List;

/** A choice among several stacks. */
public class ListEmiIngredient implements EmiIngredient {
    private final List<EmiStack> stacks;
    private final long amount;

    public ListEmiIngredient(List<? extends EmiIngredient> ingredients, long amount) {
        this.stacks = ingredients.stream().flatMap(i -> i.getEmiStacks().stream()).toList();
        this.amount = amount;
    }

    @Override
    public List<EmiStack> getEmiStacks() {
        return stacks;
    }

    @Override
    public long getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return "ListEmiIngredient" + stacks + " x" + amount;
    }
}
