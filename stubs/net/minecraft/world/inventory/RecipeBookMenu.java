// Stand-in for the host's net.minecraft.world.inventory.RecipeBookMenu: a plain replacement written from the mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.crafting.RecipeHolder;

/** A menu with a crafting grid the recipe book can fill. */
public abstract class RecipeBookMenu extends AbstractContainerMenu {
    public RecipeBookMenu(MenuType<?> menuType, int containerId) {
        super(menuType, containerId);
    }

    /** Fills the grid for the clicked recipe; the stand-in's default places nothing. */
    public void handlePlacement(boolean placeAll, RecipeHolder<?> recipe, ServerPlayer player) {
    }

    public abstract void fillCraftSlotsStackedContents(StackedContents contents);

    public abstract void clearCraftingContent();

    public abstract boolean recipeMatches(RecipeHolder<?> recipe);

    public abstract int getResultSlotIndex();

    public abstract int getGridWidth();

    public abstract int getGridHeight();

    public abstract int getSize();

    public abstract RecipeBookType getRecipeBookType();

    public abstract boolean shouldMoveToInventory(int slot);
}
