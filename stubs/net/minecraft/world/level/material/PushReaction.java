// Stand-in for the host's net.minecraft.world.level.material.PushReaction: a plain replacement written from the mod's calls.
package net.minecraft.world.level.material;

/** What a piston does to a block. */
public enum PushReaction {
    NORMAL,
    DESTROY,
    BLOCK,
    IGNORE,
    PUSH_ONLY
}
