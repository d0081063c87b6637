/*
 * Provides a shared base for recipe builders that holds the result stack, an insertion-ordered map
 * of unlock criteria and an optional group. Callers pass the result icon to the constructor and
 * chain unlockedBy and group. When a subclass calls buildAdvancement with the output and recipe
 * id, it turns the stored criteria into the standard recipe-unlock advancement.
 */
package com.evtevan.wispwillow.datagen.util;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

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

public abstract class SimpleRecipeBuilder implements RecipeBuilder {
    protected final ItemStack resultIcon;
    /**
     * LinkedHashMap keeps criteria in the order they were added, so the generated advancement
     * lists them predictably. Reusing a name replaces the earlier criterion.
     */
    protected final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
    @Nullable
    protected String group;

    protected SimpleRecipeBuilder(ItemStack resultIcon) {
        this.resultIcon = resultIcon;
    }

    @Override
    public SimpleRecipeBuilder unlockedBy(String name, Criterion<?> criterion) {
        criteria.put(name, criterion);
        return this;
    }

    @Override
    public SimpleRecipeBuilder group(@Nullable String group) {
        this.group = group;
        return this;
    }

    @Override
    public Item getResult() {
        return resultIcon.getItem();
    }

    /**
     * Builds the recipe-unlock advancement: rewards the recipe, requires any one
     * criterion, and includes every criterion added via {@link #unlockedBy}.
     */
    protected Advancement.Builder buildAdvancement(RecipeOutput out, ResourceLocation id) {

        Advancement.Builder adv = out.advancement()
                .addCriterion("has_the_recipe", RecipeUnlockedTrigger.unlocked(id))
                .rewards(AdvancementRewards.Builder.recipe(id))
                .requirements(AdvancementRequirements.Strategy.OR);
        // These criteria are added alongside the fixed has_the_recipe one under the OR strategy,
        // so owning the recipe or meeting any one added criterion grants it.
        this.criteria.forEach(adv::addCriterion);
        return adv;
    }
}
