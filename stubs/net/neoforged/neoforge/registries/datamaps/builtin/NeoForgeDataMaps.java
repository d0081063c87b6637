// Stand-in for the host's net.neoforged.neoforge.registries.datamaps.builtin.NeoForgeDataMaps: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.registries.datamaps.builtin;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

/** NeoForge's own data maps. */
public final class NeoForgeDataMaps {
    public static final DataMapType<Item, FurnaceFuel> FURNACE_FUELS = DataMapType
            .builder(ResourceLocation.fromNamespaceAndPath("neoforge", "furnace_fuels"), Registries.ITEM, FurnaceFuel.CODEC)
            .build();

    private NeoForgeDataMaps() {
    }
}
