// Stand-in for the host's net.minecraft.world.level.storage.loot.functions.LootItemFunction: a plain replacement written from the mod's calls.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonObject;

/** A change applied to a dropped stack, written as {"function": <id>, ...}. */
public interface LootItemFunction {
    JsonObject toJson();

    interface Builder {
        LootItemFunction build();
    }
}
