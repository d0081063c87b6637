/*
 * Builds the EMI page for one infusion recipe. The constructor merges repeated input ingredients
 * into counted entries and uses them as inputs, with the single result as the output. It sizes the
 * panel height from the number of four-slot rows those entries need. addWidgets draws the merged
 * entries in that grid, puts the result at the right edge level with the last row, and prints the
 * fluxia cost on the bottom line. The merged list is kept as a field so layout and height use the
 * same entries.
 */
package com.evtevan.wispwillow.compat.emi;

import com.evtevan.wispwillow.infusion.InfusionRecipe;

import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** EMI display for an {@link InfusionRecipe}: consolidated ingredients -> one result. */
public class InfusionEmiRecipe extends BasicEmiRecipe {
    private static final int SLOT = 18;
    private static final int PAD = 4;
    private static final int PER_ROW = 4;

    private final InfusionRecipe recipe;
    private final List<EmiIngredient> collapsed;

    public InfusionEmiRecipe(InfusionRecipe recipe) {
        super(WispWillowEmiPlugin.INFUSION_CATEGORY, recipe.getId(), 0, 0);
        this.recipe = recipe;
        this.collapsed = collapse(recipe.inputs());
        this.inputs = new ArrayList<>(collapsed);
        this.outputs = List.of(EmiStack.of(recipe.result()));

        // Ceiling division with a floor of one row: 5 entries give (5 + 3) / 4 = 2 rows, and 0
        // entries still reserve 1 row.
        int rows = Math.max(1, (collapsed.size() + PER_ROW - 1) / PER_ROW);
        this.width = 132;
        // Two rows give 8 + 36 + 32 = 76 px, leaving room below the slots for the cost line.
        this.height = PAD * 2 + rows * SLOT + 32;
    }

    /** Collapses identical item ingredients so repeats show "xN" rather than many identical slots. */
    private static List<EmiIngredient> collapse(List<Ingredient> ingredients) {
        var counts = new LinkedHashMap<String, long[]>();
        var first = new LinkedHashMap<String, Ingredient>();
        for (Ingredient ing : ingredients) {
            ItemStack[] items = ing.getItems();
            // The grouping key is the registry id of the ingredient's first matching item, so
            // ingredients whose first items match are merged even if their other alternatives
            // differ; ingredients with no items all share the key "?".
            String key = items.length == 0 ? "?" : BuiltInRegistries.ITEM.getKey(items[0].getItem()).toString();
            // A one-element long array serves as a mutable counter; three copies of the same
            // ingredient end with count 3.
            counts.computeIfAbsent(key, k -> new long[]{0})[0]++;
            // The first ingredient seen for a key is the one displayed, and LinkedHashMap keeps
            // keys in first-seen order.
            first.putIfAbsent(key, ing);
        }
        List<EmiIngredient> out = new ArrayList<>(counts.size());
        for (var e : counts.entrySet()) {
            out.add(EmiIngredient.of(first.get(e.getKey()), e.getValue()[0]));
        }
        return out;
    }

    @Override
    public boolean supportsRecipeTree() {
        return false;
    }

    @Override
    public void addWidgets(WidgetHolder widgets) {
        widgets.addText(Component.translatable("emi.wispwillow.infusion.title").withStyle(ChatFormatting.LIGHT_PURPLE),
                PAD, 0, 0xFFFFFF, false);

        int top = 14;
        for (int i = 0; i < collapsed.size(); i++) {
            int x = PAD + (i % PER_ROW) * SLOT;
            int y = top + (i / PER_ROW) * SLOT;
            widgets.addSlot(collapsed.get(i), x, y);
        }

        int rows = Math.max(1, (collapsed.size() + PER_ROW - 1) / PER_ROW);
        // The result lines up with the last input row: with 2 rows it sits at y 14 + 18 = 32, x
        // 110.
        widgets.addSlot(outputs.get(0), width - SLOT - PAD, top + (rows - 1) * SLOT).recipeContext(this);

        // The cost uses the ritual cost translation key and sits 11 px above the bottom edge.
        widgets.addText(Component.translatable("emi.wispwillow.ritual.cost", recipe.fluxia())
                .withStyle(ChatFormatting.AQUA), PAD, height - 11, 0xFFFFFF, false);
    }
}
