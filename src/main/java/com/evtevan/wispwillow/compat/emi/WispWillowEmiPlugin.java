/*
 * Registers this mod's recipe pages with EMI: three categories with block icons, their
 * workstations, and one display object for each recipe the recipe manager holds of each type. It
 * also lists the crafting terminal as a workstation for vanilla crafting. The category constants
 * are public static so each display class passes its category to the BasicEmiRecipe constructor.
 * In register, each category is added before its workstations and recipes.
 */
package com.evtevan.wispwillow.compat.emi;

import com.evtevan.wispwillow.alchemy.AlchemyRecipe;
import com.evtevan.wispwillow.infusion.InfusionRecipe;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;
import com.evtevan.wispwillow.registry.RecipeRegistry;
import com.evtevan.wispwillow.ritual.RitualRecipe;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.recipe.VanillaEmiRecipeCategories;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * EMI integration. Exposes dedicated categories for rituals, infusions and alchemy plus a
 * workstation entry for the crafting terminal.
 */
@EmiEntrypoint
public final class WispWillowEmiPlugin implements EmiPlugin {
    /**
     * Category ids live in the wispwillow namespace, and the altar block stack serves as the
     * category icon.
     */
    public static final EmiRecipeCategory RITUAL_CATEGORY = new EmiRecipeCategory(
            ResourceLocation.fromNamespaceAndPath("wispwillow", "ritual"),
            EmiStack.of(BlockRegistry.ALTAR.get()));

    public static final EmiRecipeCategory INFUSION_CATEGORY = new EmiRecipeCategory(
            ResourceLocation.fromNamespaceAndPath("wispwillow", "infusion"),
            EmiStack.of(BlockRegistry.MANA_POOL.get()));

    public static final EmiRecipeCategory ALCHEMY_CATEGORY = new EmiRecipeCategory(
            ResourceLocation.fromNamespaceAndPath("wispwillow", "alchemy"),
            EmiStack.of(BlockRegistry.ALCHEMICAL_CAULDRON.get()));

    @Override
    public void register(EmiRegistry registry) {
        // The crafting terminal acts as a workstation for vanilla crafting recipes.
        registry.addWorkstation(VanillaEmiRecipeCategories.CRAFTING,
                EmiIngredient.of(Ingredient.of(BlockRegistry.CRAFTING_TERMINAL.get())));

        // Ritual: every RitualRecipe, grouped under the Ritual Altar.
        registry.addCategory(RITUAL_CATEGORY);
        registry.addWorkstation(RITUAL_CATEGORY, EmiStack.of(BlockRegistry.ALTAR.get()));
        // All chalk variants go into one ingredient, so a single workstation entry cycles through
        // every chalk item.
        registry.addWorkstation(RITUAL_CATEGORY, EmiIngredient.of(Ingredient.of(
                ItemRegistry.CHALK.values().stream().map(h -> h.get().getDefaultInstance()).toArray(ItemStack[]::new))));
        // Ritual and infusion recipes are looked up through each class's static TYPE, while
        // alchemy uses the registry holder's get().
        for (RecipeHolder<RitualRecipe> holder : registry.getRecipeManager().getAllRecipesFor(RitualRecipe.TYPE)) {
            registry.addRecipe(new RitualEmiRecipe(holder.value()));
        }

        // Mana Infusion: every InfusionRecipe, grouped under the Mana Pool.
        registry.addCategory(INFUSION_CATEGORY);
        registry.addWorkstation(INFUSION_CATEGORY, EmiStack.of(BlockRegistry.MANA_POOL.get()));
        for (RecipeHolder<InfusionRecipe> holder : registry.getRecipeManager().getAllRecipesFor(InfusionRecipe.TYPE)) {
            registry.addRecipe(new InfusionEmiRecipe(holder.value()));
        }

        // Alchemy: every AlchemyRecipe, grouped under the Alchemical Cauldron.
        registry.addCategory(ALCHEMY_CATEGORY);
        registry.addWorkstation(ALCHEMY_CATEGORY, EmiStack.of(BlockRegistry.ALCHEMICAL_CAULDRON.get()));
        for (RecipeHolder<AlchemyRecipe> holder : registry.getRecipeManager()
                .getAllRecipesFor(RecipeRegistry.ALCHEMY_TYPE.get())) {
            // The alchemy display takes the holder's id separately, whereas the ritual and
            // infusion displays read the id from the recipe itself.
            registry.addRecipe(new AlchemyEmiRecipe(holder.id(), holder.value()));
        }
    }
}
