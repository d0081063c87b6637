// Stand-in for the host's net.minecraft.advancements.Criterion: a plain replacement written from the mod's calls.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

/** A trigger (named by its id) with the conditions it must meet. */
public record Criterion<T extends CriterionTriggerInstance>(ResourceLocation trigger, T triggerInstance) {
    public JsonObject serializeToJson() {
        JsonObject json = new JsonObject();
        json.addProperty("trigger", trigger.toString());
        JsonObject conditions = triggerInstance.serializeToJson();
        if (conditions.size() > 0) json.add("conditions", conditions);
        return json;
    }
}
