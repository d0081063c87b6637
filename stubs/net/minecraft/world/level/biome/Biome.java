// Stand-in for the host's net.minecraft.world.level.biome.Biome: a plain replacement written from the mod's calls.
package net.minecraft.world.level.biome;

/** A biome (declaration only: biomes come from data and world generation is not rebuilt). */
public final class Biome {
    private Biome() {
    }
}
