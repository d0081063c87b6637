// Stand-in for the host's net.minecraft.data.loot.LootTableSubProvider: a plain replacement written from the mod's calls.
package net.minecraft.data.loot;

import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/** Hands each loot table it makes, under its id, to the output. */
public interface LootTableSubProvider {
    void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output);
}
