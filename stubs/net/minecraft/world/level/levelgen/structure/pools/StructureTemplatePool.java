// Stand-in for the host's net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool: a plain replacement written from the mod's calls.
package net.minecraft.world.level.levelgen.structure.pools;

/** A pool of structure pieces a jigsaw draws from (declaration only: world generation is not rebuilt). */
public class StructureTemplatePool {
}
