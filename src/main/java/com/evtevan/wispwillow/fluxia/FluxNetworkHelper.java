/*
 * Builds a snapshot of a connected flux network by breadth-first search from a starting node, and
 * pushes stored flux from a source node out to the other members. gatherNetwork follows both face
 * adjacency and each node's stored links, recording the parent of every newly reached position so
 * pathTo can rebuild a route later. distributeFromSource takes one snapshot, orders the targets by
 * role, inserts into each until the source's budget is spent, and reuses that snapshot's paths to
 * send one beam packet per hop. Gathering also prunes stale links on every node it visits, so it
 * changes node state as a side effect.
 */
package com.evtevan.wispwillow.fluxia;

import com.evtevan.wispwillow.fluxia.net.FluxArcS2C;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.Block;

/** Gathers connected Fluxia networks and distributes flux from a source to batteries/pools/machines. */
public class FluxNetworkHelper {
    /**
     * Limits how many positions the search visits; the check runs before each dequeue, so the last
     * processed node's neighbours and links can still push the count a little past this value.
     */
    private static final int MAX_NODES = 512; // hard cap to avoid runaway search

    /**
     * The three role lists are subsets of nodes; cameFrom maps each reached position to the
     * position it was discovered from, and the start position has no entry.
     */
    public record FluxNetworkSnapshot(List<IFluxiaNode> nodes,
                                      List<IFluxiaNode> pools,
                                      List<IFluxiaNode> batteries,
                                      List<IFluxiaNode> machines,
                                      Map<BlockPos, BlockPos> cameFrom) {
        /** Reconstructs the BFS path from {@code origin} to {@code target}, or a 2-point fallback. */
        public List<BlockPos> pathTo(BlockPos origin, BlockPos target) {
            // Walks parent links backwards from target until it reaches origin, then reverses;
            // e.g. with B reached from A and C from B, pathTo(A, C) collects C, B, A and returns
            // A, B, C.
            List<BlockPos> reversed = new ArrayList<>();
            BlockPos at = target;
            // The guard bounds the walk to MAX_NODES + 1 steps, so a parent map that never reaches
            // origin cannot loop forever.
            for (int guard = 0; guard <= MAX_NODES; guard++) {
                reversed.add(at);
                if (at.equals(origin)) {
                    Collections.reverse(reversed);
                    return reversed;
                }
                BlockPos parent = cameFrom.get(at);
                // A position with no parent that is not origin ends the walk and drops to the
                // two-point fallback.
                if (parent == null) break;
                at = parent;
            }
            // Unreachable given BFS, but keep a sane fallback.
            return List.of(origin, target);
        }
    }

    public static FluxNetworkSnapshot gatherNetwork(ServerLevel level, BlockPos startPos) {
        Map<BlockPos, IFluxiaNode> visited = new HashMap<>();
        Queue<BlockPos> queue = new ArrayDeque<>();
        Map<BlockPos, BlockPos> cameFrom = new HashMap<>();

        // start: accept seed if it implements IFluxiaNode
        BlockEntity startBe = level.getBlockEntity(startPos);
        if (startBe instanceof IFluxiaNode startNode) {
            visited.put(startPos, startNode);
            queue.add(startPos);
        } else {
            // A start position without a node yields an empty snapshot, which distributeFromSource
            // treats as nothing to do.
            return new FluxNetworkSnapshot(List.of(), List.of(), List.of(), List.of(), Map.of());
        }

        // FIFO order means each position is first reached by the fewest hops, with a link counting
        // as one hop, so cameFrom forms a shortest-hop tree.
        while (!queue.isEmpty() && visited.size() < MAX_NODES) {
            BlockPos pos = queue.remove();
            IFluxiaNode node = visited.get(pos);
            for (Direction dir : Direction.values()) {
                // A face connection needs both sides to agree: this node on dir and the neighbour
                // on the opposite face.
                if (!node.canConnectFlux(dir)) continue;
                BlockPos neighborPos = pos.relative(dir);
                // Skipping visited positions keeps the first, shortest parent in cameFrom.
                if (visited.containsKey(neighborPos)) continue;
                BlockEntity be = level.getBlockEntity(neighborPos);
                if (be instanceof IFluxiaNode neighbor && neighbor.canConnectFlux(dir.getOpposite())) {
                    visited.put(neighborPos, neighbor);
                    cameFrom.put(neighborPos, pos);
                    queue.add(neighborPos);
                }
            }

            // Logical links — drop dead links first.
            FluxLinks.pruneStale(level, node);
            // Links are pruned just before this loop, so removals never happen while iterating; a
            // link is followed one-way from this node, with no face check on either end.
            for (BlockPos linkedPos : node.getLinkedNodes()) {
                if (visited.containsKey(linkedPos)) continue;
                BlockEntity be = level.getBlockEntity(linkedPos);
                if (be instanceof IFluxiaNode linkedNode) {
                    visited.put(linkedPos, linkedNode);
                    cameFrom.put(linkedPos, pos);
                    queue.add(linkedPos);
                }
            }
        }

        // Build category lists
        List<IFluxiaNode> all = new ArrayList<>(visited.values());
        List<IFluxiaNode> pools = new ArrayList<>();
        List<IFluxiaNode> batteries = new ArrayList<>();
        List<IFluxiaNode> machines = new ArrayList<>();
        for (IFluxiaNode n : all) {
            // Nodes whose role is none of these three stay only in the full list, and are still
            // tried as last-priority targets.
            switch (n.getFluxRole()) {
                case POOL -> pools.add(n);
                case BATTERY -> batteries.add(n);
                case MACHINE -> machines.add(n);
                default -> { }
            }
        }

        return new FluxNetworkSnapshot(all, pools, batteries, machines, cameFrom);
    }

    /**
     * Sends up to {@code perTargetLimit} flux to each target in turn — machines first, then
     * batteries, pools and any other nodes — until the source runs dry. Also spawns visual
     * beams for each transfer.
     */
    public static void distributeFromSource(ServerLevel level, BlockPos sourcePos, int perTargetLimit) {
        BlockEntity be = level.getBlockEntity(sourcePos);
        if (!(be instanceof IFluxiaNode sourceNode)) return;
        IFluxiaStorage srcStorage = sourceNode.getFluxStorage();
        if (srcStorage == null) return;

        // A local budget decremented by what each target accepts, not re-read from the storage
        // between transfers.
        int available = srcStorage.amount();
        if (available <= 0) return;

        FluxNetworkSnapshot snapshot = gatherNetwork(level, sourcePos);
        if (snapshot.nodes().isEmpty()) return;

        // The LinkedHashSet keeps insertion order and drops repeats, so each node is tried once in
        // the order machines, batteries, pools, then the rest; the source is left out every time.
        Set<IFluxiaNode> targets = new LinkedHashSet<>();
        for (IFluxiaNode n : snapshot.machines()) {
            if (n != sourceNode) targets.add(n);
        }
        for (IFluxiaNode n : snapshot.batteries()) {
            if (n != sourceNode) targets.add(n);
        }
        for (IFluxiaNode n : snapshot.pools()) {
            if (n != sourceNode) targets.add(n);
        }
        for (IFluxiaNode n : snapshot.nodes()) {
            if (n != sourceNode) targets.add(n);
        }

        boolean movedAny = false;
        for (IFluxiaNode targetNode : targets) {
            if (available <= 0) break;
            IFluxiaStorage targetStorage = targetNode.getFluxStorage();
            if (targetStorage == null) continue;
            // Full targets are skipped without spending any of the budget.
            if (targetStorage.amount() >= targetStorage.capacity()) continue;

            int toSend = Math.min(perTargetLimit, available);
            if (toSend <= 0) break;

            // insert caps the amount at the target's own per-call rate and free space; e.g. limit
            // 100, budget 250, target inRate 40 with room gives 40 accepted and a budget of 210
            // for the next target.
            int accepted = targetStorage.insert(toSend, false);
            if (accepted <= 0) continue;

            srcStorage.extract(accepted, false);
            available -= accepted;
            movedAny = true;

            // Only block-entity targets are marked dirty, synced to clients and shown with beams.
            if (targetNode instanceof BlockEntity tBe) {
                tBe.setChanged();
                level.sendBlockUpdated(tBe.getBlockPos(), tBe.getBlockState(), tBe.getBlockState(), Block.UPDATE_ALL);
                drawTransfer(level, snapshot, sourcePos, tBe.getBlockPos(), accepted);
            }
            if (available <= 0) break;
        }

        // The source is marked dirty and synced once after the loop, and only if something moved.
        if (movedAny) {
            be.setChanged();
            level.sendBlockUpdated(be.getBlockPos(), be.getBlockState(), be.getBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * Spawns one Fluxia-arc beam visual per graph hop along the BFS path from source to
     * target, passing the raw transfer size for each hop.
     */
    private static void drawTransfer(ServerLevel level, FluxNetworkSnapshot snapshot, BlockPos sourcePos, BlockPos targetPos, int amount) {
        List<BlockPos> path = snapshot.pathTo(sourcePos, targetPos);
        // A one-point path, where target equals source, has no hop to draw.
        if (path.size() < 2) return;
        for (int i = 0; i + 1 < path.size(); i++) {
            // Every hop carries the full transfer amount, not a share of it.
            FluxArcS2C.send(level, path.get(i), path.get(i + 1), amount);
        }
    }
}
