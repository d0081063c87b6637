// Stand-in for the host's dev.emi.emi.api.recipe.EmiRecipeCategory: a plain replacement written from the mod's calls.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiStack;

import net.minecraft.resources.ResourceLocation;

/** A tab of recipes in EMI: its id and icon. */
public class EmiRecipeCategory {
    private final ResourceLocation id;
    private final EmiStack icon;

    public EmiRecipeCategory(ResourceLocation id, EmiStack icon) {
        this.id = id;
        this.icon = icon;
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public String toString() {
        return "EmiRecipeCategory{" + id + "}";
    }
}
