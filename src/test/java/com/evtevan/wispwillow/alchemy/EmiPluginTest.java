/*
 * Checks what the EMI plugin registered at boot, as captured by the recorder that Launcher.emi()
 * returns. It compares the ordered list of three categories, the workstation count of each, and,
 * for each category, the ids of the shown recipes against the recipe manager's recipes of the
 * matching type.
 */
package com.evtevan.wispwillow.alchemy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.compat.emi.WispWillowEmiPlugin;
import com.evtevan.wispwillow.infusion.InfusionRecipe;
import com.evtevan.wispwillow.registry.RecipeRegistry;
import com.evtevan.wispwillow.ritual.RitualRecipe;

import java.util.List;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;

import org.junit.jupiter.api.Test;

import standin.EmiRecorder;
import standin.Launcher;

/** EMI finds the mod's plugin at boot, and it shows one display per recipe of the mod's three kinds. */
class EmiPluginTest {

    @Test
    void thePluginIsFoundAndShowsEveryRitualInfusionAndAlchemyRecipe() {
        RecipeManager recipes = TestHost.level().getRecipeManager();
        EmiRecorder emi = Launcher.emi();
        // List equality, so the categories must also be registered in this order.
        assertEquals(List.of(WispWillowEmiPlugin.RITUAL_CATEGORY, WispWillowEmiPlugin.INFUSION_CATEGORY,
                WispWillowEmiPlugin.ALCHEMY_CATEGORY), emi.categories());
        // Ritual has two workstations; infusion and alchemy have one each.
        assertEquals(2, emi.workstations().get(WispWillowEmiPlugin.RITUAL_CATEGORY).size());
        assertEquals(1, emi.workstations().get(WispWillowEmiPlugin.INFUSION_CATEGORY).size());
        assertEquals(1, emi.workstations().get(WispWillowEmiPlugin.ALCHEMY_CATEGORY).size());

        assertShows(emi, WispWillowEmiPlugin.RITUAL_CATEGORY, recipes, RitualRecipe.TYPE);
        assertShows(emi, WispWillowEmiPlugin.INFUSION_CATEGORY, recipes, InfusionRecipe.TYPE);
        assertShows(emi, WispWillowEmiPlugin.ALCHEMY_CATEGORY, recipes, RecipeRegistry.ALCHEMY_TYPE.get());
    }

    /**
     * Collects the manager's ids for one type, in manager order, and compares them as lists, so
     * the displays must match in order with no extras or repeats. The non-empty check keeps an
     * empty comparison from passing.
     */
    private static void assertShows(EmiRecorder emi, EmiRecipeCategory category, RecipeManager recipes, RecipeType<?> type) {
        List<ResourceLocation> ids = recipes.getRecipes().stream()
                .filter(h -> h.value().getType() == type).map(RecipeHolder::id).toList();
        assertFalse(ids.isEmpty(), "no " + type + " recipes loaded from the data files");
        assertEquals(ids, emi.recipes(category).stream().map(EmiRecipe::getId).toList());
    }
}
