// Stand-in for the host's dev.emi.emi.api.EmiRegistry: a plain replacement written from the mod's calls.
package dev.emi.emi.api;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;

import net.minecraft.world.item.crafting.RecipeManager;

/** What a plugin registers with EMI (the stand-in's recorder is standin.EmiRecorder). */
public interface EmiRegistry {
    RecipeManager getRecipeManager();

    void addCategory(EmiRecipeCategory category);

    void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation);

    void addRecipe(EmiRecipe recipe);
}
