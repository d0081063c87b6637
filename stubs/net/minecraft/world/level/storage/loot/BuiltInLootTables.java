// Stand-in for the host's net.minecraft.world.level.storage.loot.BuiltInLootTables: a plain replacement written from the mod's calls.
package net.minecraft.world.level.storage.loot;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class BuiltInLootTables {
    /** The id of "no loot table": a block with it drops nothing and needs no table. */
    public static final ResourceKey<LootTable> EMPTY = ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.withDefaultNamespace("empty"));
}
