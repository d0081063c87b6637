package com.evtevan.wispwillow.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.BiomeTagsProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Biome tags of the mod's world generation. The willow structures may only start in biomes of
 * HAS_WILLOW_STRUCTURES, which the structure entry in DatapackProvider names.
 */
public class BiomeTagProvider extends BiomeTagsProvider {
    public static final TagKey<Biome> HAS_WILLOW_STRUCTURES = TagKey.create(Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("wispwillow", "has_structure/willow_structures"));

    public BiomeTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, ExistingFileHelper existingFileHelper) {
        super(output, lookupProvider, "wispwillow", existingFileHelper);
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        // Willows grow by water: every forest, plus the swamps, rivers and meadows.
        tag(HAS_WILLOW_STRUCTURES)
                .addTag(BiomeTags.IS_FOREST)
                .add(Biomes.SWAMP)
                .add(Biomes.MANGROVE_SWAMP)
                .add(Biomes.RIVER)
                .add(Biomes.MEADOW);
    }
}
