/*
 * Collects an alchemy recipe's solid ingredients, optional input fluid, fluxia, ticks and item or
 * fluid result through chained setters, each returning this same builder so that the last call to
 * a setter wins. save then checks the collected values and hands an AlchemyRecipe to the
 * RecipeOutput together with an advancement that grants the recipe. No recipe is built until save,
 * which throws instead of emitting one that has no inputs, no outputs or no unlock criterion.
 */
package com.evtevan.wispwillow.alchemy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementRequirements;
import net.minecraft.advancements.AdvancementRewards;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.critereon.RecipeUnlockedTrigger;
import net.minecraft.data.recipes.RecipeBuilder;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

/**
 * Data-generation builder for {@link AlchemyRecipe}: solid ingredients plus an optional tank fluid.
 */
public class AlchemyRecipeBuilder implements RecipeBuilder {
    /**
     * Kept in insertion order; save copies it with List.copyOf, so adding to the builder after
     * saving cannot change a recipe that has already been emitted.
     */
    private final List<SizedIngredient> ingredients = new ArrayList<>();
    /**
     * LinkedHashMap keeps the criteria in the order they were added, and reusing a name replaces
     * the earlier criterion.
     */
    private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();

    private FluidStack fluidInput = FluidStack.EMPTY;
    private FluidStack fluidResult = FluidStack.EMPTY;
    private ItemStack result = ItemStack.EMPTY;
    private int fluxia = 0;
    /**
     * Same default as the serializer's "ticks" field, so recipes that never call ticks() read the
     * same value from JSON.
     */
    private int ticks = 100;

    // ========================= //
    // === CONSTRUCTION - IO === //
    // ========================= //

    public static AlchemyRecipeBuilder brew() {
        return new AlchemyRecipeBuilder();
    }

    public AlchemyRecipeBuilder input(ItemLike item) {
        return input(Ingredient.of(item), 1);
    }

    public AlchemyRecipeBuilder input(ItemLike item, int count) {
        return input(Ingredient.of(item), count);
    }

    public AlchemyRecipeBuilder input(Ingredient ingredient, int count) {
        // Checked before adding, so the fifth call throws while the first four succeed; count
        // itself is not range-checked here.
        if (ingredients.size() >= AlchemyRecipe.MAX_INGREDIENTS)
            throw new IllegalStateException("The cauldron only has " + AlchemyRecipe.MAX_INGREDIENTS + " solid slots");

        ingredients.add(new SizedIngredient(ingredient, count));
        return this;
    }

    public AlchemyRecipeBuilder fluid(FluidStack stack) {
        fluidInput = stack;
        return this;
    }

    public AlchemyRecipeBuilder fluxia(int amount) {
        fluxia = amount;
        return this;
    }

    public AlchemyRecipeBuilder ticks(int t) {
        ticks = t;
        return this;
    }

    public AlchemyRecipeBuilder result(ItemLike item, int count) {
        result = new ItemStack(item, count);
        return this;
    }

    public AlchemyRecipeBuilder result(ItemStack stack) {
        result = stack;
        return this;
    }

    public AlchemyRecipeBuilder fluidResult(FluidStack stack) {
        fluidResult = stack;
        return this;
    }

    // ============================= //
    // === CONSTRUCTION - LOGIC === //
    // ============================= //

    @Override
    public AlchemyRecipeBuilder unlockedBy(String name, Criterion<?> criterion) {
        criteria.put(name, criterion);
        return this;
    }

    @Override
    public AlchemyRecipeBuilder group(@Nullable String group) {
        // The group string is dropped and never reaches the recipe.
        return this; // no recipe book grouping for this
    }

    @Override
    public Item getResult() {
        // For a fluid-only recipe result is ItemStack.EMPTY, so this returns air.
        return result.getItem();
    }

    // ============================= //
    // === CONSTRUCTION - OUTPUT === //
    // ============================= //

    @Override
    public void save(RecipeOutput output, ResourceLocation id) {
        // An input may be solids only, fluid only or both; only the case with neither is rejected.
        if (this.ingredients.isEmpty() && fluidInput.isEmpty())
            throw new IllegalStateException("Alchemy recipe " + id + " has no inputs at all");
        if (this.result.isEmpty() && fluidResult.isEmpty())
            throw new IllegalStateException("Alchemy recipe " + id + " produces nothing");
        // Without a caller criterion, the advancement would have only the recipe's own unlock
        // trigger and could never grant it first.
        if (this.criteria.isEmpty())
            throw new IllegalStateException("No unlock criterion for " + id);

        // OR means any one criterion completes the advancement: either the recipe is already
        // unlocked or any caller criterion is met, and the reward grants the recipe.
        Advancement.Builder adv = output.advancement()
            .addCriterion("has_the_recipe", RecipeUnlockedTrigger.unlocked(id))
            .rewards(AdvancementRewards.Builder.recipe(id))
            .requirements(AdvancementRequirements.Strategy.OR);

        criteria.forEach(adv::addCriterion);

        // The advancement id puts "recipes/" in front of the recipe's path, so ns:foo becomes
        // ns:recipes/foo; the stacks are passed as stored, without copying.
        output.accept(id,
            new AlchemyRecipe(List.copyOf(ingredients), this.fluidInput, this.fluxia, this.ticks, this.result, this.fluidResult),
            adv.build(id.withPrefix("recipes/")));
    }
}
