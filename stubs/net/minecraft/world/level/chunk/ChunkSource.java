// Stand-in for the host's net.minecraft.world.level.chunk.ChunkSource: a plain replacement written from the mod's calls.
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/** The chunks of a level. In the stand-in every chunk of the level counts as loaded. */
public class ChunkSource {
    protected final Level level;

    public ChunkSource(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    public boolean hasChunk(int x, int z) {
        return level.hasChunk(x, z);
    }

    /** A view of the chunk if loaded, else null. */
    @Nullable
    public LevelChunk getChunkNow(int x, int z) {
        return hasChunk(x, z) ? new LevelChunk(level, new ChunkPos(x, z)) : null;
    }

    @Nullable
    public LevelChunk getChunk(int x, int z, boolean load) {
        return getChunkNow(x, z);
    }
}
