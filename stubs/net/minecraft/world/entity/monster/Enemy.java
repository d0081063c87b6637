// Stand-in for the host's net.minecraft.world.entity.monster.Enemy: a plain replacement written from the mod's calls.
package net.minecraft.world.entity.monster;

/** Marks hostile entities. */
public interface Enemy {
}
