// Stand-in for the host's net.neoforged.neoforge.common.world.chunk.TicketController: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.common.world.chunk;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

/**
 * Forces chunks on behalf of owners. The stand-in loads nothing: it records each forced chunk
 * (level, owner, chunk, ticking) so a test can read what is held.
 */
public class TicketController {
    /** One forced chunk: in which level, for which owner block, whether it ticks. */
    public record ForcedChunk(ServerLevel level, BlockPos owner, int chunkX, int chunkZ, boolean ticking) {
    }

    private final ResourceLocation id;
    private final Set<ForcedChunk> forced = new LinkedHashSet<>();

    public TicketController(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation id() {
        return id;
    }

    /** Adds or removes a forced chunk; answers whether the set changed. */
    public boolean forceChunk(ServerLevel level, BlockPos owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
        ForcedChunk chunk = new ForcedChunk(level, owner.immutable(), chunkX, chunkZ, ticking);
        return add ? forced.add(chunk) : forced.remove(chunk);
    }

    /** Stand-in accessor: every chunk currently forced through this controller. */
    public Set<ForcedChunk> getForcedChunks() {
        return Collections.unmodifiableSet(forced);
    }

    /** Stand-in accessor: whether the chunk is forced in that level by any owner. */
    public boolean isForced(ServerLevel level, int chunkX, int chunkZ) {
        for (ForcedChunk c : forced) {
            if (c.level() == level && c.chunkX() == chunkX && c.chunkZ() == chunkZ) {
                return true;
            }
        }
        return false;
    }
}
