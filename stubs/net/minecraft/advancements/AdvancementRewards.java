// Stand-in for the host's net.minecraft.advancements.AdvancementRewards: a plain replacement written from the mod's calls.
package net.minecraft.advancements;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * Only experience and recipe rewards exist in this stub; Minecraft's rewards also carry loot
 * tables and a function.
 */
public record AdvancementRewards(int experience, List<ResourceLocation> recipes) {
    public static final AdvancementRewards EMPTY = new AdvancementRewards(0, List.of());

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        if (experience != 0) json.addProperty("experience", experience);
        if (!recipes.isEmpty()) {
            JsonArray r = new JsonArray();
            recipes.forEach(id -> r.add(id.toString()));
            json.add("recipes", r);
        }
        return json;
    }

    public static class Builder {
        private int experience;
        private final List<ResourceLocation> recipes = new ArrayList<>();

        public static Builder experience(int experience) {
            return new Builder().addExperience(experience);
        }

        public static Builder recipe(ResourceLocation id) {
            return new Builder().addRecipe(id);
        }

        public Builder addExperience(int experience) {
            this.experience += experience;
            return this;
        }

        public Builder addRecipe(ResourceLocation id) {
            recipes.add(id);
            return this;
        }

        public AdvancementRewards build() {
            return new AdvancementRewards(experience, List.copyOf(recipes));
        }
    }
}
