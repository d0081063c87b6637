// Stand-in for the host's dev.emi.emi.api.widget.SlotWidget: a plain replacement written from the mod's calls.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;

import javax.annotation.Nullable;

/** A slot showing an ingredient; an output slot names its recipe. */
public class SlotWidget extends Widget {
    private final EmiIngredient stack;
    @Nullable
    private EmiRecipe recipe;

    public SlotWidget(EmiIngredient stack, int x, int y) {
        super(x, y);
        this.stack = stack;
    }

    public SlotWidget recipeContext(EmiRecipe recipe) {
        this.recipe = recipe;
        return this;
    }
}
