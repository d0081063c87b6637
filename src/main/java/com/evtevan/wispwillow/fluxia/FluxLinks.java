package com.evtevan.wispwillow.fluxia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Block-entity-side helpers for Fluxia linking: stale-link pruning and cleanup of
 * back-references when a node is removed.
 */
public final class FluxLinks {
    /** Maximum distance allowed when linking two Fluxia nodes. */
    public static final int MAX_LINK_DISTANCE = 16;

    private FluxLinks() {
    }

    /** True if {@code pos} currently holds a Fluxia node in this level. */
    public static boolean isNode(Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof IFluxiaNode;
    }

    /** True if {@code pos} is in a currently loaded chunk (without forcing a chunk load). */
    public static boolean isLoaded(Level level, BlockPos pos) {
        // Converts block to chunk coordinates with an arithmetic shift, which floors negatives: x
        // = -1 gives chunk -1, where dividing by 16 would give 0. A null chunk means it is not
        // loaded.
        return level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) != null;
    }

    /**
     * Drops links whose target is loaded but no longer holds a Fluxia node. Links to
     * unloaded targets are kept. Returns whether anything was removed.
     */
    public static boolean pruneStale(Level level, IFluxiaNode node) {
        List<BlockPos> dead = null;
        for (BlockPos target : node.getLinkedNodes()) {
            // Targets in unloaded chunks are kept because their state can't be checked without
            // loading them.
            if (isLoaded(level, target) && !isNode(level, target)) {
                if (dead == null) dead = new ArrayList<>();
                dead.add(target);
            }
        }
        if (dead == null) return false;
        // Removal runs after the scan so the link collection is not changed while it is being
        // iterated. The list is only allocated once a dead link is found.
        for (BlockPos target : dead) {
            node.removeLinkedNode(target);
        }
        return true;
    }

    /**
     * Called when a node block is removed: drops the back-references other nodes hold to it.
     * Scans the block entities of loaded chunks within a small chunk radius; unloaded chunks
     * are skipped via {@code getChunkNow} so this never forces a load.
     */
    public static void onNodeRemoved(Level level, BlockPos pos) {
        if (level.isClientSide) return;
        // A target within 16 blocks on each axis lies at most one chunk away, so this square
        // covers it.
        int chunkR = 2; // 5x5 chunk square around the removed node
        int cx = pos.getX() >> 4;
        int cz = pos.getZ() >> 4;
        for (int dx = -chunkR; dx <= chunkR; dx++) {
            for (int dz = -chunkR; dz <= chunkR; dz++) {
                LevelChunk chunk = level.getChunkSource().getChunkNow(cx + dx, cz + dz);
                if (chunk == null) continue;
                List<BlockEntity> sources = null;
                for (Map.Entry<BlockPos, BlockEntity> e : chunk.getBlockEntities().entrySet()) {
                    // Skips the removed node's own entry if it is still in the map.
                    if (e.getKey().equals(pos)) continue;
                    if (e.getValue() instanceof IFluxiaNode node && node.getLinkedNodes().contains(pos)) {
                        if (sources == null) sources = new ArrayList<>();
                        sources.add(e.getValue());
                    }
                }
                if (sources != null) {
                    for (BlockEntity be : sources) {
                        ((IFluxiaNode) be).removeLinkedNode(pos);
                    }
                }
            }
        }
    }
}
