// Stand-in for the host's net.minecraft.world.level.ServerLevelAccessor: a plain replacement written from the mod's calls.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

/** A level accessor on the server side. */
public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
}
