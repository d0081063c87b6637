// Stand-in for the host's dev.emi.emi.api.recipe.EmiRecipe: a plain replacement written from the mod's calls.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/** One recipe as EMI shows it. */
public interface EmiRecipe {
    EmiRecipeCategory getCategory();

    @Nullable
    ResourceLocation getId();

    List<EmiIngredient> getInputs();

    List<EmiStack> getOutputs();

    int getDisplayWidth();

    int getDisplayHeight();

    void addWidgets(WidgetHolder widgets);

    default boolean supportsRecipeTree() {
        return true;
    }
}
