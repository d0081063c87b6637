// Stand-in for the host's net.minecraft.world.entity.PathfinderMob: a plain replacement written from the mod's calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A mob that walks to targets. The stand-in has no pathfinding: motion is whatever code sets. */
public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
