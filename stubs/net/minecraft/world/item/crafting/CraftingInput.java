// Stand-in for the host's net.minecraft.world.item.crafting.CraftingInput: a plain replacement written from the mod's calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** A crafting grid's stacks, width x height, row-major (not trimmed to the used area). */
public final class CraftingInput implements RecipeInput {
    public static final CraftingInput EMPTY = new CraftingInput(0, 0, List.of());

    private final int width;
    private final int height;
    private final List<ItemStack> items;

    private CraftingInput(int width, int height, List<ItemStack> items) {
        this.width = width;
        this.height = height;
        this.items = items;
    }

    /**
     * Only a zero width or height gives EMPTY here, whereas vanilla trims empty rows and columns
     * first; so an all-empty 3x3 grid is EMPTY there but nine empty stacks here.
     */
    public static CraftingInput of(int width, int height, List<ItemStack> items) {
        if (width == 0 || height == 0) return EMPTY;
        return new CraftingInput(width, height, List.copyOf(items));
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public List<ItemStack> items() {
        return items;
    }

    public ItemStack getItem(int x, int y) {
        return items.get(x + y * width);
    }

    @Override
    public ItemStack getItem(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** The non-empty stacks. */
    public List<ItemStack> nonEmptyItems() {
        List<ItemStack> out = new ArrayList<>();
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) out.add(stack);
        }
        return out;
    }
}
