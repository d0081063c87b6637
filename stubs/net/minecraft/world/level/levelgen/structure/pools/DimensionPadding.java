// Stand-in for the host's net.minecraft.world.level.levelgen.structure.pools.DimensionPadding: a plain replacement written from the mod's calls.
package net.minecraft.world.level.levelgen.structure.pools;

/** Blocks a jigsaw structure keeps clear of the world's bottom and top. */
public record DimensionPadding(int bottom, int top) {
    public static final DimensionPadding ZERO = new DimensionPadding(0, 0);
}
