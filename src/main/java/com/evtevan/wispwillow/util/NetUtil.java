/*
 * Decides which blocks belong to the mod's storage network and locates a controller reachable
 * through them. isNetworkNode classifies a block purely by its block class, and both connectsTo
 * and the controller search rely on it. findController runs a breadth-first search over block
 * positions packed into longs, starting at the origin or its neighbouring nodes. The search
 * refuses to pass blocker blocks and stops expanding past a Manhattan range.
 * markNearbyControllersDirty calls NetworkTopology.bump() and then flags any controller in the
 * 3x3x3 cube around a changed position.
 */
package com.evtevan.wispwillow.util;

import com.evtevan.wispwillow.blocks.terminal.CableBlock;
import com.evtevan.wispwillow.blocks.terminal.CableBlockerBlock;
import com.evtevan.wispwillow.blocks.terminal.ControllerBlock;
import com.evtevan.wispwillow.blocks.terminal.CraftingTerminalBlock;
import com.evtevan.wispwillow.blocks.terminal.DiskDriveBlock;
import com.evtevan.wispwillow.blocks.terminal.ExporterBlock;
import com.evtevan.wispwillow.blocks.terminal.FluidDriveBlock;
import com.evtevan.wispwillow.blocks.terminal.FluidExporterBlock;
import com.evtevan.wispwillow.blocks.terminal.FluidImporterBlock;
import com.evtevan.wispwillow.blocks.terminal.FluidStorageBusBlock;
import com.evtevan.wispwillow.blocks.terminal.FluidTerminalBlock;
import com.evtevan.wispwillow.blocks.terminal.ImporterBlock;
import com.evtevan.wispwillow.blocks.terminal.StorageBusBlock;
import com.evtevan.wispwillow.blocks.terminal.TerminalBlock;
import com.evtevan.wispwillow.blocks.terminal.entities.ControllerBlockEntity;

import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Helpers for network graph traversal. */
public final class NetUtil {
    private NetUtil() {}

    /* ===== Cable node classification (blockstate-only) ===== */

    public static boolean isNetworkNode(BlockState st) {
        // Air is the most common neighbour, so rejecting it skips the instanceof chain below.
        if (st.isAir()) return false; // fast reject for air
        Block b = st.getBlock();
        // CableBlockerBlock is not listed here, so findController only ever dequeues a blocker
        // that is also an instance of one of these classes.
        return b instanceof CableBlock
                || b instanceof ImporterBlock    || b instanceof ExporterBlock
                || b instanceof ControllerBlock  || b instanceof DiskDriveBlock
                || b instanceof CraftingTerminalBlock || b instanceof TerminalBlock
                || b instanceof StorageBusBlock              || b instanceof FluidDriveBlock
                || b instanceof FluidTerminalBlock           || b instanceof FluidStorageBusBlock
                || b instanceof FluidExporterBlock           || b instanceof FluidImporterBlock;
    }

    /* ===== Controller discovery (BFS that STOPS dead at CableBlockerBlock) ===== */

    private static int manhattan(Vec3i a, Vec3i b) {
        // Sums the axis distances; for example, (0,0,0) to (2,-1,3) gives 2+1+3 = 6.
        return Math.abs(a.getX() - b.getX()) + Math.abs(a.getY() - b.getY()) + Math.abs(a.getZ() - b.getZ());
    }

    /**
     * Returns the first controller dequeued, which is the one with the fewest steps from the
     * seeds, or null. A node is tested for being a controller before the range gate, so with
     * maxRange 2 a controller at distance 3 next to an in-range cable is still found, but nodes at
     * distance 3 are never expanded.
     */
    public static BlockPos findController(Level level, BlockPos origin, int maxRange) {
        if (level == null) return null;

        // Positions are packed longs so the queue and set do not allocate a BlockPos per visit.
        LongArrayFIFOQueue open = new LongArrayFIFOQueue();
        // Holds every position ever enqueued, so each position enters the queue at most once.
        LongOpenHashSet seen = new LongOpenHashSet();
        BlockPos.MutableBlockPos cur = new BlockPos.MutableBlockPos();

        // Seed: own blockstate if node, else adjacent nodes
        BlockState at = level.getBlockState(origin);
        // A non-node origin, such as a machine beside a cable, can still find a controller through
        // the nodes touching it.
        if (isNetworkNode(at)) {
            open.enqueue(origin.asLong()); seen.add(origin.asLong());
        } else {
            for (Direction d : Direction.values()) {
                cur.setWithOffset(origin, d);
                if (isNetworkNode(level.getBlockState(cur))) {
                    long ln = cur.asLong();
                    if (seen.add(ln)) open.enqueue(ln);
                }
            }
        }

        while (!open.isEmpty()) {
            long ln = open.dequeueLong();
            // cur is rewritten while scanning neighbours, so it must be reset from the dequeued
            // value before its state is read.
            cur.set(ln);
            BlockState st = level.getBlockState(cur);
            Block b = st.getBlock();

            // BLOCKER: do not traverse through or beyond this block
            if (b instanceof CableBlockerBlock) continue;

            // Controller reachable via non-blocked path
            if (b instanceof ControllerBlock) return cur.immutable();

            // range gate from origin
            if (manhattan(origin, cur) > maxRange) continue;

            // expand neighbors using pure blockstate checks
            int x = cur.getX(), y = cur.getY(), z = cur.getZ();
            for (Direction d : Direction.values()) {
                // This overwrites cur, which is why the centre coordinates were copied into x, y,
                // z first.
                cur.set(x + d.getStepX(), y + d.getStepY(), z + d.getStepZ());
                long q = cur.asLong();
                // Marking on enqueue rather than dequeue keeps a node that is reachable from
                // several sides out of the queue more than once.
                if (seen.contains(q)) continue;
                // Non-nodes are not added to seen, so they are tested again when reached from
                // another side.
                if (!isNetworkNode(level.getBlockState(cur))) continue;
                seen.add(q); open.enqueue(q);
            }
        }
        // The queue ran dry: either every path hit a blocker or no controller lies within range
        // plus one.
        return null;
    }

    public static void markNearbyControllersDirty(Level level, BlockPos origin) {
        // Only the server keeps network graphs here; client-side calls do nothing.
        if (level == null || level.isClientSide) return;

        NetworkTopology.bump();

        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        // This covers 27 positions, including the origin and its diagonals; a controller farther
        // away is not flagged by this call.
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                for (int dz = -1; dz <= 1; dz++) {
                    m.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    BlockEntity be = level.getBlockEntity(m);
                    if (be instanceof ControllerBlockEntity ctrl) ctrl.markGraphDirty();
                }
    }

    /**
     * This takes a BlockGetter rather than a Level, so it can be called with only block-state
     * access, and it uses the same classification as the search.
     */
    public static boolean connectsTo(BlockGetter level, BlockPos pos) {
        return isNetworkNode(level.getBlockState(pos));
    }
}
