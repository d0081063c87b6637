// Stand-in for the host's net.minecraft.world.level.storage.loot.functions.SetItemCountFunction: a plain replacement written from the mod's calls.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonObject;

import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public record SetItemCountFunction(NumberProvider count) implements LootItemFunction {
    public static LootItemFunction.Builder setCount(NumberProvider count) {
        return () -> new SetItemCountFunction(count);
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("function", "minecraft:set_count");
        json.add("count", count.toJson());
        // Fixed false here; Minecraft also offers a setCount that takes the add flag.
        json.addProperty("add", false);
        return json;
    }
}
