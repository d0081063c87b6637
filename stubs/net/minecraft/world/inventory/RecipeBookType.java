// Stand-in for the host's net.minecraft.world.inventory.RecipeBookType: a plain replacement written from the mod's calls.
package net.minecraft.world.inventory;

public enum RecipeBookType {
    CRAFTING,
    FURNACE,
    BLAST_FURNACE,
    SMOKER
}
