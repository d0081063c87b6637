// Stand-in for the host's net.minecraft.server.ReloadableServerResources: a plain replacement written from the mod's calls.
package net.minecraft.server;

import net.minecraft.world.item.crafting.RecipeManager;

/** The data-driven server resources the mod reads (recipes). */
public class ReloadableServerResources {
    private final RecipeManager recipeManager;

    public ReloadableServerResources(RecipeManager recipeManager) {
        this.recipeManager = recipeManager;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }
}
