/*
 * Collects the positions reachable from a start block by breadth-first search. Only cables and the
 * controller spread the search. Drives and cable blockers next to them are recorded but not
 * expanded. nodes() returns a read-only view of the set from the last rebuild.
 */
package com.evtevan.wispwillow.util;

import com.evtevan.wispwillow.blocks.terminal.CableBlock;
import com.evtevan.wispwillow.blocks.terminal.CableBlockerBlock;
import com.evtevan.wispwillow.registry.BlockRegistry;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class NetworkGraph {
    private final Set<BlockPos> nodes = new HashSet<>();

    public void rebuild(Level level, BlockPos start) {
        nodes.clear();
        ArrayDeque<BlockPos> q = new ArrayDeque<>();
        q.add(start);
        while (!q.isEmpty()) {
            BlockPos cur = q.removeFirst();
            // A failed set add means the position was already handled, because the same position
            // can be queued more than once.
            if (!nodes.add(cur)) continue;
            Block b = level.getBlockState(cur).getBlock();
            // The start position is always recorded, even when it is not a pass-through block.
            boolean passThrough = b instanceof CableBlock || b == BlockRegistry.CONTROLLER.get();
            if (!passThrough) continue;
            for (Direction d : Direction.values()) {
                BlockPos np = cur.relative(d);
                Block nb = level.getBlockState(np).getBlock();
                // Only these block types are queued, so any other block next to a cable never
                // joins the set.
                if (nb instanceof CableBlock || nb instanceof com.evtevan.wispwillow.blocks.terminal.CableBlockerBlock || nb == BlockRegistry.CONTROLLER.get() || nb == BlockRegistry.DRIVE.get() || nb == BlockRegistry.CABLE_BLOCKER.get()) {
                    q.add(np);
                }
            }
        }
    }

    public Iterable<BlockPos> nodes() {
        return Collections.unmodifiableSet(nodes);
    }
}
