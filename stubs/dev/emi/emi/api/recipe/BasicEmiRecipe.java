// Stand-in for the host's dev.emi.emi.api.recipe.BasicEmiRecipe: a plain replacement written from the mod's calls.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** An EmiRecipe whose parts are plain fields that the subclass fills. */
public abstract class BasicEmiRecipe implements EmiRecipe {
    protected EmiRecipeCategory category;
    protected ResourceLocation id;
    /**
     * Here these start as immutable empty lists, so a subclass must assign new lists, whereas
     * EMI's class starts them as mutable lists.
     */
    protected List<EmiIngredient> inputs = List.of();
    protected List<EmiStack> outputs = List.of();
    protected int width;
    protected int height;

    public BasicEmiRecipe(EmiRecipeCategory category, ResourceLocation id, int width, int height) {
        this.category = category;
        this.id = id;
        this.width = width;
        this.height = height;
    }

    @Override
    public EmiRecipeCategory getCategory() {
        return category;
    }

    @Override
    public ResourceLocation getId() {
        return id;
    }

    @Override
    public List<EmiIngredient> getInputs() {
        return inputs;
    }

    @Override
    public List<EmiStack> getOutputs() {
        return outputs;
    }

    @Override
    public int getDisplayWidth() {
        return width;
    }

    @Override
    public int getDisplayHeight() {
        return height;
    }
}
