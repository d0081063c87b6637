// Stand-in for the host's net.minecraft.world.level.levelgen.Heightmap: a plain replacement written from the mod's calls.
package net.minecraft.world.level.levelgen;

/** The surface heights of a chunk (declaration only: world generation is not rebuilt). */
public class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG
    }
}
