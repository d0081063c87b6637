// Stand-in for the host's net.minecraft.world.item.crafting.RecipeType: a plain replacement written from the mod's calls.
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** A kind of recipe (crafting, smelting, ...); vanilla ones register in BuiltInRegistries.RECIPE_TYPE. */
public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> CRAFTING = register("crafting");
    RecipeType<SmeltingRecipe> SMELTING = register("smelting");
    RecipeType<BlastingRecipe> BLASTING = register("blasting");

    static <T extends Recipe<?>> RecipeType<T> register(String path) {
        return Registry.register(BuiltInRegistries.RECIPE_TYPE, ResourceLocation.withDefaultNamespace(path), simple(ResourceLocation.withDefaultNamespace(path)));
    }

    /** An unregistered type named by the id (the mod registers it itself). */
    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
        String name = id.toString();
        return new RecipeType<>() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
