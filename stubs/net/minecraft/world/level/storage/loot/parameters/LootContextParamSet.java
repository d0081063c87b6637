// Stand-in for the host's net.minecraft.world.level.storage.loot.parameters.LootContextParamSet: a plain replacement written from the mod's calls.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

/** The kind of loot context a table is made for; its name is the table's "type". */
public record LootContextParamSet(ResourceLocation name) {
}
