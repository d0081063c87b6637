// Stand-in for the host's net.minecraft.world.level.storage.loot.predicates.LootItemCondition: a plain replacement written from the mod's calls.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonObject;

/** A condition on a loot pool or entry, written as {"condition": <id>, ...}. */
public interface LootItemCondition {
    JsonObject toJson();

    interface Builder {
        LootItemCondition build();
    }
}
