/*
 * Gathers a ritual's pattern cells, inputs and result settings through chained calls, then save
 * turns them into a single RitualRecipe handed to the RecipeOutput along with an advancement from
 * the base builder. Cells and inputs accumulate in call order; every other setter replaces its
 * earlier value. Item and mob results clear each other, so whichever is set last wins. The grid is
 * fixed when the builder is constructed.
 */
package com.evtevan.wispwillow.ritual;

import com.evtevan.wispwillow.blocks.SigilType;
import com.evtevan.wispwillow.datagen.util.SimpleRecipeBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Builder for rituals. Cells and inputs are added one at a time;
 * finalise with {@link #save}.
 */
public class RitualRecipeBuilder extends SimpleRecipeBuilder {

    private final RitualRecipe.Grid grid;
    private final List<RitualRecipe.Cell> pattern = new ArrayList<>();
    private final List<Ingredient> inputs = new ArrayList<>();
    private Optional<ItemStack> resultItem = Optional.empty();
    private Optional<ResourceLocation> resultMob = Optional.empty();
    /**
     * These defaults match the codec's defaults, so a recipe that never sets them saves the same
     * values the codec would read back.
     */
    private int resultMobCount = 1;
    private Optional<Integer> fluxiaRequired = Optional.empty();
    private int minTier = 1;
    private Optional<Vigil> vigil = Optional.empty();
    private Optional<TagKey<Item>> awakens = Optional.empty();

    public RitualRecipeBuilder(RitualRecipe.Grid grid, ItemStack icon) {
        super(icon);
        this.grid = grid;
    }

    /**
     * Helper for building save ids, e.g. id("foo") gives wispwillow:foo.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("wispwillow", path);
    }

    /** Any sigil of any type/colour — positional only. */
    public RitualRecipeBuilder anySigil(int dx, int dz, boolean required) {
        // Cells are not deduplicated; two cells at the same offset are both checked by matchesAt,
        // and a cell at (0, 0) makes matchesAt always return false.
        pattern.add(new RitualRecipe.Cell(dx, dz, Optional.empty(), Optional.empty(), required));
        return this;
    }

    /** Optional type and colour; null means any. */
    public RitualRecipeBuilder cell(int dx, int dz, SigilType typeOrNull, DyeColor colorOrNull, boolean required) {
        // Null becomes an empty Optional, which matchesAt treats as accepting any sigil type or
        // colour.
        pattern.add(new RitualRecipe.Cell(
                dx, dz,
                Optional.ofNullable(typeOrNull),
                Optional.ofNullable(colorOrNull),
                required));
        return this;
    }

    public RitualRecipeBuilder input(Ingredient ing) { inputs.add(ing); return this; }

    /** Override the fluxia cost. */
    public RitualRecipeBuilder fluxiaRequired(int required) {
        this.fluxiaRequired = Optional.of(required);
        return this;
    }

    public RitualRecipeBuilder minTier(int tier) {
        // Values below 1 are raised to 1, e.g. minTier(0) stores 1; the recipe constructor applies
        // the same floor.
        this.minTier = Math.max(1, tier);
        return this;
    }

    public RitualRecipeBuilder vigil(Vigil v) {
        this.vigil = Optional.of(v);
        return this;
    }

    /** Mark this recipe as an Awakening ritual for items in the given tag. */
    public RitualRecipeBuilder awakens(TagKey<Item> tag) {
        this.awakens = Optional.of(tag);
        return this;
    }

    public RitualRecipeBuilder resultItem(ItemStack stack) {
        // The stack is copied so later changes to the caller's stack do not reach the recipe; any
        // mob result is dropped.
        this.resultItem = Optional.of(stack.copy());
        this.resultMob = Optional.empty();
        return this;
    }

    public RitualRecipeBuilder resultItem(Item item, int count) {
        return resultItem(new ItemStack(item, count));
    }

    /** Result is a mob of the given entity type; clears any item result. */
    public RitualRecipeBuilder resultMob(ResourceLocation entityId, int count) {
        this.resultMob = Optional.of(entityId);
        // Counts below 1 become 1, e.g. resultMob(id, 0) keeps a count of 1.
        this.resultMobCount = Math.max(1, count);
        this.resultItem = Optional.empty();
        return this;
    }

    @Override
    public void save(RecipeOutput out, ResourceLocation id) {
        var adv = buildAdvancement(out, id);
        // List.copyOf takes unmodifiable snapshots, so adding cells or inputs after save does not
        // alter the saved recipe.
        var recipe = new RitualRecipe(id, grid, List.copyOf(pattern), List.copyOf(inputs),
                resultItem, resultMob, resultMobCount, fluxiaRequired, minTier, vigil, awakens);
        // The advancement id gets a "recipes/" path prefix, e.g. wispwillow:foo becomes
        // wispwillow:recipes/foo.
        out.accept(id, recipe, adv.build(id.withPrefix("recipes/")));
    }
}
