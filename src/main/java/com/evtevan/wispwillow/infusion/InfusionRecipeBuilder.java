/*
 * Gathers inputs and a fluxia cost through chained calls, then save() turns them into an
 * InfusionRecipe and hands it to the RecipeOutput together with an advancement.
 */
package com.evtevan.wispwillow.infusion;

import com.evtevan.wispwillow.datagen.util.SimpleRecipeBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.Advancement;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** Builds an {@link InfusionRecipe} and its advancement. */
public class InfusionRecipeBuilder extends SimpleRecipeBuilder {

    private final List<Ingredient> inputs = new ArrayList<>();
    private final ItemStack result;
    /**
     * Stays 0 when fluxia() is never called.
     */
    private int fluxia;

    public InfusionRecipeBuilder(ItemStack result) {
        // The parent class and this builder each get their own copy, so later changes to the
        // caller's stack reach neither.
        super(result.copy());
        this.result = result.copy();
    }

    public InfusionRecipeBuilder input(Ingredient ing) {
        inputs.add(ing);
        return this;
    }

    public InfusionRecipeBuilder fluxia(int amount) {
        this.fluxia = amount;
        return this;
    }

    @Override
    public void save(RecipeOutput out, ResourceLocation id) {
        Advancement.Builder adv = buildAdvancement(out, id);
        // List.copyOf snapshots the inputs. The advancement id gets a recipes/ prefix on its path,
        // so infusion/x becomes recipes/infusion/x.
        out.accept(id, new InfusionRecipe(id, List.copyOf(inputs), result, fluxia),
                adv.build(id.withPrefix("recipes/")));
    }
}
