// Stand-in for the host's net.minecraft.world.level.storage.loot.predicates.MatchTool: a plain replacement written from the mod's calls.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonObject;

/** Met when the tool used matches the item predicate (kept as its JSON). */
public record MatchTool(JsonObject predicate) implements LootItemCondition {
    public static LootItemCondition.Builder toolMatches(JsonObject predicate) {
        return () -> new MatchTool(predicate);
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("condition", "minecraft:match_tool");
        json.add("predicate", predicate);
        return json;
    }
}
