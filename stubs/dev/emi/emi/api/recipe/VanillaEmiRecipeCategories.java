// Stand-in for the host's dev.emi.emi.api.recipe.VanillaEmiRecipeCategories: a plain replacement written from the mod's calls.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiStack;

import net.minecraft.resources.ResourceLocation;

public class VanillaEmiRecipeCategories {
    public static final EmiRecipeCategory CRAFTING = new EmiRecipeCategory(ResourceLocation.withDefaultNamespace("crafting"), EmiStack.EMPTY);
}
