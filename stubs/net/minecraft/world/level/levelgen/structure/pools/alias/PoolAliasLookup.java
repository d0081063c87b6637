// Stand-in for the host's net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup: a plain replacement written from the mod's calls.
package net.minecraft.world.level.levelgen.structure.pools.alias;

/** Swaps template pools for their aliases while a jigsaw assembles (declaration only). */
public interface PoolAliasLookup {
    PoolAliasLookup EMPTY = new PoolAliasLookup() {
    };
}
