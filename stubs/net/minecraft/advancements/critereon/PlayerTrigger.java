// Stand-in for the host's net.minecraft.advancements.critereon.PlayerTrigger: a plain replacement written from the mod's calls.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;

/** A trigger about the player alone, such as the per-tick one. */
public class PlayerTrigger {
    public record TriggerInstance() implements CriterionTriggerInstance {
        /** Met on the player's first tick in the world. */
        public static Criterion<TriggerInstance> tick() {
            return new Criterion<>(ResourceLocation.withDefaultNamespace("tick"), new TriggerInstance());
        }

        @Override
        public JsonObject serializeToJson() {
            return new JsonObject();
        }
    }
}
