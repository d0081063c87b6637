// Stand-in for the host's net.minecraft.world.level.storage.loot.providers.number.NumberProvider: a plain replacement written from the mod's calls.
package net.minecraft.world.level.storage.loot.providers.number;

import com.google.gson.JsonElement;

/** A number in a loot table (rolls, counts). */
public interface NumberProvider {
    JsonElement toJson();
}
