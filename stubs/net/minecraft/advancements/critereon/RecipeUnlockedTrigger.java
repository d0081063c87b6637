// Stand-in for the host's net.minecraft.advancements.critereon.RecipeUnlockedTrigger: a plain replacement written from the mod's calls.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;

/** Met once the player has the named recipe. */
public class RecipeUnlockedTrigger {
    public static Criterion<TriggerInstance> unlocked(ResourceLocation recipe) {
        return new Criterion<>(ResourceLocation.withDefaultNamespace("recipe_unlocked"), new TriggerInstance(recipe));
    }

    public record TriggerInstance(ResourceLocation recipe) implements CriterionTriggerInstance {
        @Override
        public JsonObject serializeToJson() {
            JsonObject json = new JsonObject();
            json.addProperty("recipe", recipe.toString());
            return json;
        }
    }
}
