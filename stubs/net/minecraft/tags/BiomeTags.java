// Stand-in for the host's net.minecraft.tags.BiomeTags: a plain replacement written from the mod's calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

/** Vanilla biome tag keys. */
public final class BiomeTags {
    public static final TagKey<Biome> IS_FOREST = bind("is_forest");

    private BiomeTags() {
    }

    private static TagKey<Biome> bind(String name) {
        return TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name));
    }
}
