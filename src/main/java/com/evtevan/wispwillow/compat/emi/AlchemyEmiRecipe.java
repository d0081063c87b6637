/*
 * Builds the EMI viewer page for one alchemy recipe. The constructor turns the recipe's sized
 * ingredients and optional input fluid into EMI inputs, turns its item and fluid results into
 * outputs, and fixes a 132 by 78 panel. addWidgets places inputs in a four-column grid from y 14,
 * stacks outputs down the right edge, and writes cost and time lines near the bottom. addFluidNote
 * puts right-aligned fluid amounts on those same two text rows. addWidgets reads the lists built
 * in the constructor, so their order sets the slot order.
 */
package com.evtevan.wispwillow.compat.emi;

import com.evtevan.wispwillow.alchemy.AlchemyRecipe;
import com.evtevan.wispwillow.client.goggles.GoggleText;

import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.TextWidget;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.fluids.FluidStack;

/** EMI display for a {@link AlchemyRecipe}: ingredients/fluid in, outputs out, fluxia + timing. */
public class AlchemyEmiRecipe extends BasicEmiRecipe {
    private static final int SLOT = 18;
    private static final int PAD = 4;

    private final AlchemyRecipe recipe;

    public AlchemyEmiRecipe(ResourceLocation id, AlchemyRecipe recipe) {
        super(WispWillowEmiPlugin.ALCHEMY_CATEGORY, id, 0, 0);
        this.recipe = recipe;

        this.inputs = new ArrayList<>();
        for (SizedIngredient ing : recipe.ingredients()) {
            // Each sized ingredient keeps its count, so EMI shows the required stack size on the
            // slot.
            inputs.add(EmiIngredient.of(ing.ingredient(), ing.count()));
        }
        if (!recipe.fluidInput().isEmpty()) {
            // Only the fluid type goes into the slot, so the slot carries no amount; the amount is
            // shown as text by addFluidNote.
            inputs.add(EmiStack.of(recipe.fluidInput().getFluid()));
        }

        List<EmiStack> results = new ArrayList<>();
        // Empty results are skipped, so outputs holds zero, one or two stacks, with the item
        // before the fluid.
        if (!recipe.result().isEmpty()) results.add(EmiStack.of(recipe.result()));
        if (!recipe.fluidResult().isEmpty()) results.add(EmiStack.of(recipe.fluidResult().getFluid()));
        this.outputs = results;

        this.width = 132;
        this.height = 78;
    }

    @Override
    public boolean supportsRecipeTree() {
        return false;
    }

    @Override
    public void addWidgets(WidgetHolder widgets) {
        widgets.addText(Component.translatable("emi.wispwillow.alchemy.title").withStyle(ChatFormatting.LIGHT_PURPLE),
                PAD, 0, 0xFFFFFF, false);

        int top = 14;
        for (int i = 0; i < inputs.size(); i++) {
            // Four slots per row: the fifth input (i = 4) lands at x 4, y 14 + 18 = 32.
            widgets.addSlot(inputs.get(i), PAD + (i % 4) * SLOT, top + (i / 4) * SLOT);
        }
        for (int i = 0; i < outputs.size(); i++) {
            // Outputs sit at x 132 - 18 - 4 = 110, one per row from y 14; recipeContext links each
            // slot back to this recipe.
            widgets.addSlot(outputs.get(i), width - SLOT - PAD, top + i * SLOT).recipeContext(this);
        }

        // With height 78, textY is 56, so the cost line sits at 56 and the time line at 66, both
        // inside the panel.
        int textY = height - 22;
        widgets.addText(Component.translatable("emi.wispwillow.alchemy.cost", GoggleText.num(recipe.fluxia()))
                .withStyle(ChatFormatting.AQUA), PAD, textY, 0xFFFFFF, false);
        widgets.addText(Component.translatable("emi.wispwillow.alchemy.time", GoggleText.seconds(recipe.ticks()))
                .withStyle(ChatFormatting.GRAY), PAD, textY + 10, 0xFFFFFF, false);

        // Optional fluid notes, right-aligned so they never collide with the cost lines.
        addFluidNote(widgets, recipe.fluidInput(), "emi.wispwillow.alchemy.fluid_in", textY);
        addFluidNote(widgets, recipe.fluidResult(), "emi.wispwillow.alchemy.fluid_out", textY + 10);
    }

    private void addFluidNote(WidgetHolder widgets, FluidStack fluid, String key, int y) {
        if (fluid.isEmpty()) return;
        // END alignment anchors the text's right edge at width - PAD = 128, so longer notes grow
        // leftward.
        widgets.addText(Component.translatable(key, GoggleText.num(fluid.getAmount()))
                        .withStyle(ChatFormatting.DARK_AQUA), width - PAD, y, 0xFFFFFF, false)
                .horizontalAlign(TextWidget.Alignment.END);
    }
}
