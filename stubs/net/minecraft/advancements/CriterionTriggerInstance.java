// Stand-in for the host's net.minecraft.advancements.CriterionTriggerInstance: a plain replacement written from the mod's calls.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

/** The conditions of one criterion; the stand-in writes them as the "conditions" object. */
public interface CriterionTriggerInstance {
    JsonObject serializeToJson();
}
