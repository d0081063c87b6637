// Stand-in for the host's net.minecraft.data.recipes.RecipeCategory: a plain replacement written from the mod's calls.
package net.minecraft.data.recipes;

/** The recipe book tab a generated recipe belongs to; its folder groups the recipe's unlock advancement. */
public enum RecipeCategory {
    BUILDING_BLOCKS("building_blocks"),
    DECORATIONS("decorations"),
    REDSTONE("redstone"),
    TRANSPORTATION("transportation"),
    TOOLS("tools"),
    COMBAT("combat"),
    FOOD("food"),
    BREWING("brewing"),
    MISC("misc");

    private final String recipeFolderName;

    RecipeCategory(String recipeFolderName) {
        this.recipeFolderName = recipeFolderName;
    }

    public String getFolderName() {
        return recipeFolderName;
    }
}
