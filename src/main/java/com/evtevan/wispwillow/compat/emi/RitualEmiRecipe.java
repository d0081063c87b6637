/*
 * Builds the EMI page for a ritual recipe. The page shows a scaled top-down grid of sigil cells
 * around the altar on the left, collapsed reagent slots to its right, the result item or summoned
 * mob below the reagents, and a footer with cost and grid size. The constructor derives radius,
 * cell size and grid size from the recipe's maximum radius, then sizes the panel to fit the taller
 * of the grid and the reagent column. addWidgets and drawCircle reuse those fields, so the drawn
 * cells and their tooltip regions line up. drawCircle registers one drawable for every cell plus a
 * tooltip region for each cell that is not the centre.
 */
package com.evtevan.wispwillow.compat.emi;

import com.evtevan.wispwillow.blocks.SigilType;
import com.evtevan.wispwillow.ritual.RitualRecipe;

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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** EMI display for a {@link RitualRecipe}: a drawn top-down sigil circle + reagent slots -> result. */
public class RitualEmiRecipe extends BasicEmiRecipe {
    /** Max on-screen side for the drawn grid, in px (auto-shrinks for large radii). */
    private static final int MAX_PREVIEW_PX = 108;
    private static final int PAD = 4;
    private static final int SLOT = 18;
    private static final int REAGENTS_PER_ROW = 4;

    private final RitualRecipe recipe;
    private final int radius;
    private final int cellPx;
    private final int gridPx;
    private final List<EmiIngredient> reagents;

    public RitualEmiRecipe(RitualRecipe recipe) {
        super(WispWillowEmiPlugin.RITUAL_CATEGORY, recipe.getId(), 0, 0);
        this.recipe = recipe;
        // The radius is at least 1, so a recipe reporting 0 still gets a 3 by 3 grid.
        this.radius = Math.max(1, recipe.maxRadius());
        int span = radius * 2 + 1;
        // Cell size is 108 / span, clamped to 3..9. Radius 4 gives span 9, and 108 / 9 = 12 clamps
        // to 9, so the grid is 81 px. Radius 20 gives span 41, and 2 clamps to 3, so the grid is
        // 123 px, wider than 108.
        this.cellPx = Math.max(3, Math.min(9, MAX_PREVIEW_PX / span));
        this.gridPx = span * cellPx;
        this.reagents = collapseInputs(recipe.inputs());
        this.inputs = new ArrayList<>(reagents);
        this.outputs = new ArrayList<>();
        // outputs stays empty when the recipe has no result item; addWidgets then shows
        // summoned-mob text instead of a slot.
        recipe.resultItem().ifPresent(s -> outputs.add(EmiStack.of(s)));

        int reagentRows = Math.max(1, (reagents.size() + REAGENTS_PER_ROW - 1) / REAGENTS_PER_ROW);
        // Width is at least 150. For example, gridPx 81 with one reagent gives 4+81+8+18+4=115, so
        // 150 is used.
        this.width = Math.max(150, PAD + gridPx + 8 + Math.min(REAGENTS_PER_ROW, Math.max(1, reagents.size())) * SLOT + PAD);
        // For example, gridPx 81 with one reagent row gives max(8 + 81, 8 + 18 + 26) + 14 = 103.
        this.height = Math.max(PAD * 2 + gridPx, PAD * 2 + reagentRows * SLOT + 26) + 14;
    }

    /** Collapses identical item ingredients so repeats show "xN" rather than many identical slots. */
    private static List<EmiIngredient> collapseInputs(List<Ingredient> ingredients) {
        var counts = new LinkedHashMap<String, long[]>();
        var first = new LinkedHashMap<String, Ingredient>();
        for (Ingredient ing : ingredients) {
            ItemStack[] items = ing.getItems();
            // Grouped by the first matching item's registry id, as in collapse above; ingredients
            // with no items share the key "?".
            String key = items.length == 0 ? "?" : BuiltInRegistries.ITEM.getKey(items[0].getItem()).toString();
            counts.computeIfAbsent(key, k -> new long[]{0})[0]++;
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
        int gridX = PAD;
        int gridY = 14;

        widgets.addText(Component.translatable(recipe.getId().toLanguageKey()).withStyle(ChatFormatting.LIGHT_PURPLE),
                PAD, 0, 0xFFFFFF, false);

        // Sigil grid on the left, reagents to its right, top-aligned with the grid.
        drawCircle(widgets, gridX, gridY);

        // The reagent column starts 8 px right of the grid: with gridPx 81 it begins at x 93,
        // matching the width formula.
        int col = gridX + gridPx + 8;
        int row = gridY;
        for (int i = 0; i < reagents.size(); i++) {
            int x = col + (i % REAGENTS_PER_ROW) * SLOT;
            int y = row + (i / REAGENTS_PER_ROW) * SLOT;
            widgets.addSlot(reagents.get(i), x, y);
        }

        // Result below the reagents, left-aligned with the reagent column.
        int belowSlots = row + Math.max(1, (reagents.size() + REAGENTS_PER_ROW - 1) / REAGENTS_PER_ROW) * SLOT + 2;
        // belowSlots puts the result 2 px under the last reagent row, so one row gives y 14 + 18 +
        // 2 = 34.
        if (!outputs.isEmpty()) {
            widgets.addSlot(outputs.get(0), col, belowSlots).recipeContext(this);
        } else {
            recipe.resultMobId().ifPresent(id -> {
                // An unknown entity id falls back to showing the raw id as literal text.
                EntityType<?> type = EntityType.byString(id.toString()).orElse(null);
                Component name = type != null ? type.getDescription() : Component.literal(id.toString());
                widgets.addText(Component.translatable("emi.wispwillow.ritual.summons",
                                recipe.resultMobCount(), name),
                        col, belowSlots + 4, 0xA0A0A0, false);
            });
        }

        // Footer: cost + grid size.
        int costY = height - 11;
        // A recipe with no fluxia requirement shows a cost of 0.
        widgets.addText(Component.translatable("emi.wispwillow.ritual.cost",
                        recipe.fluxiaRequired().orElse(0)).withStyle(ChatFormatting.AQUA),
                PAD, costY, 0xFFFFFF, false);
        int span = radius * 2 + 1;
        // The grid label sits a fixed 54 px from the right edge, on the same line as the cost.
        widgets.addText(Component.translatable("emi.wispwillow.ritual.grid", span, span)
                        .withStyle(ChatFormatting.DARK_GRAY),
                width - 54, costY, 0xFFFFFF, false);
    }

    private void drawCircle(WidgetHolder widgets, int originX, int originY) {
        List<RitualRecipe.Cell> cells = recipe.pattern();
        final int r = radius;
        final int cp = cellPx;
        final int gp = gridPx;

        // Faint backdrop + each non-centre cell, drawn into one drawable region.
        widgets.addDrawable(originX, originY, gp, gp, (g, mx, my, delta) -> {
            g.fill(0, 0, gp, gp, 0x30000000);
            for (RitualRecipe.Cell c : cells) {
                // The centre cell is skipped here because the altar square is drawn over that spot
                // afterwards.
                if (c.dx() == 0 && c.dz() == 0) continue;
                // Offsets run from -r to r, so adding r gives a grid index: with r 4 and cp 9, dx
                // -4 maps to x 0 and dx 4 to x 72.
                int px = (c.dx() + r) * cp;
                int pz = (c.dz() + r) * cp;
                // The dye's diffuse colour tints the sigil, and a cell without a colour is drawn
                // untinted in white; optional cells use 40% alpha.
                int tint = c.color().map(DyeColor::getTextureDiffuseColor).orElse(0xFFFFFF);
                float alpha = c.required() ? 1.0f : 0.4f;
                // Splits the packed RGB tint into 0..1 float channels for setColor.
                g.setColor(((tint >> 16) & 0xFF) / 255f, ((tint >> 8) & 0xFF) / 255f, (tint & 0xFF) / 255f, alpha);
                // Blits the whole 16 by 16 texture scaled down to one cell; a cell without a type
                // uses the BASE sigil texture.
                g.blit(sigilTexture(c.type().orElse(SigilType.BASE)),
                        px, pz, 0, 0, cp, cp, 16, 16);
                // Resets the shader colour so the next cell and the altar fill are not tinted.
                g.setColor(1f, 1f, 1f, 1f);
            }
            // Altar shown in the centre.
            int c0 = r * cp;
            // c0 = r * cp is the centre cell's corner: with r 4 and cp 9 that is 36.
            g.fill(c0, c0, c0 + cp, c0 + cp, 0xFFB46AFF);
            g.renderOutline(c0, c0, cp, cp, 0xFFFFFFFF);
        });

        // Hover tooltips per cell.
        for (RitualRecipe.Cell c : cells) {
            if (c.dx() == 0 && c.dz() == 0) continue;
            // Same cell maths as the drawable, plus the origin, because the drawable uses local
            // coordinates while tooltips use panel coordinates.
            int px = originX + (c.dx() + r) * cp;
            int pz = originY + (c.dz() + r) * cp;
            List<Component> tip = new ArrayList<>(3);
            // The tooltip names the sigil type and dye, showing "any" and "white" when the cell
            // leaves them open.
            tip.add(Component.translatable("emi.wispwillow.ritual.glyph",
                    Component.translatable("sigil.wispwillow." + c.type().map(SigilType::getSerializedName).orElse("any")),
                    Component.translatable("color.minecraft." + c.color().map(DyeColor::getName).orElse("white"))));
            tip.add(Component.literal("(" + c.dx() + ", " + c.dz() + ")").withStyle(ChatFormatting.DARK_GRAY));
            if (!c.required()) tip.add(Component.translatable("emi.wispwillow.ritual.optional").withStyle(ChatFormatting.GRAY));
            widgets.addTooltipText(tip, px, pz, cp, cp);
        }
    }

    private static ResourceLocation sigilTexture(SigilType type) {
        // The texture path is built from the sigil's serialized name, so each SigilType needs a
        // matching PNG under this folder.
        return ResourceLocation.fromNamespaceAndPath("wispwillow",
                "textures/block/sigil/" + type.getSerializedName() + ".png");
    }
}
