// Stand-in for the host's net.minecraft.world.item.crafting.CraftingRecipe: a plain replacement written from the mod's calls.
package net.minecraft.world.item.crafting;

/** A crafting-grid recipe. */
public interface CraftingRecipe extends Recipe<CraftingInput> {
    @Override
    default RecipeType<?> getType() {
        return RecipeType.CRAFTING;
    }

    CraftingBookCategory category();
}
