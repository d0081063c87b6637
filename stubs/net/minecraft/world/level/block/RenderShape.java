// Stand-in for the host's net.minecraft.world.level.block.RenderShape: a plain replacement written from the mod's calls.
package net.minecraft.world.level.block;

/** How a block is drawn. */
public enum RenderShape {
    INVISIBLE,
    ENTITYBLOCK_ANIMATED,
    MODEL
}
