// Stand-in for the host's net.minecraft.world.level.storage.loot.parameters.LootContextParamSets: a plain replacement written from the mod's calls.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

public class LootContextParamSets {
    public static final LootContextParamSet CHEST = new LootContextParamSet(ResourceLocation.withDefaultNamespace("chest"));
    public static final LootContextParamSet BLOCK = new LootContextParamSet(ResourceLocation.withDefaultNamespace("block"));
}
