// Stand-in for the host's net.minecraft.data.recipes.RecipeOutput: a plain replacement written from the mod's calls.
package net.minecraft.data.recipes;

import javax.annotation.Nullable;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;

/** Receives each recipe a provider builds, with the advancement that unlocks it. */
public interface RecipeOutput {
    void accept(ResourceLocation id, Recipe<?> recipe, @Nullable AdvancementHolder advancement);

    /** A fresh unlock-advancement builder whose parent is the recipe root. */
    Advancement.Builder advancement();
}
