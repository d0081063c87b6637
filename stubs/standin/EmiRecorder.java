// Stand-in for EMI's own registry (EMI itself is not part of the stand-in): records what a plugin registers.
package standin;

import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.crafting.RecipeManager;

/** An EmiRegistry that keeps the categories, workstations and recipes a plugin registers, in order. */
public class EmiRecorder implements EmiRegistry {
    private final RecipeManager recipeManager;
    private final List<EmiRecipeCategory> categories = new ArrayList<>();
    private final Map<EmiRecipeCategory, List<EmiIngredient>> workstations = new LinkedHashMap<>();
    private final List<EmiRecipe> recipes = new ArrayList<>();

    public EmiRecorder(RecipeManager recipeManager) {
        this.recipeManager = recipeManager;
    }

    @Override
    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    @Override
    public void addCategory(EmiRecipeCategory category) {
        categories.add(category);
    }

    @Override
    public void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation) {
        workstations.computeIfAbsent(category, c -> new ArrayList<>()).add(workstation);
    }

    @Override
    public void addRecipe(EmiRecipe recipe) {
        recipes.add(recipe);
    }

    public List<EmiRecipeCategory> categories() {
        return Collections.unmodifiableList(categories);
    }

    public Map<EmiRecipeCategory, List<EmiIngredient>> workstations() {
        return Collections.unmodifiableMap(workstations);
    }

    /** The recorded recipes of one category. */
    public List<EmiRecipe> recipes(EmiRecipeCategory category) {
        return recipes.stream().filter(r -> r.getCategory() == category).toList();
    }
}
