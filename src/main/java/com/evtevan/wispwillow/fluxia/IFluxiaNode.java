package com.evtevan.wispwillow.fluxia;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * Block entity interface for nodes participating in a Fluxia relay network.
 * - Pools give flux.
 * - Batteries store flux.
 * - Machines consume flux based on getDesiredFluxPerTick().
 * - Relays pass flux through.
 */
public interface IFluxiaNode {
    /** The role this node plays in the network. */
    FluxiaNodeType getFluxRole();

    /** The storage this node exposes into the Fluxia network (null if none). */
    IFluxiaStorage getFluxStorage();

    /** Can this node connect to the network on the given face? */
    boolean canConnectFlux(Direction from);

    /** Nodes that this node is "linked" with, regardless of adjacency. */
    Set<BlockPos> getLinkedNodes();

    /** Add/remove a linked node. */
    void addLinkedNode(BlockPos pos);
    /**
     * gatherNetwork follows links only from the side that stores them, so a one-sided link still
     * joins both nodes when gathering starts from that side.
     */
    void removeLinkedNode(BlockPos pos);

    /**
     * For MACHINES: how many flux units per tick this node wants to consume.
     * Return 0 if it doesn't consume.
     */
    default int getDesiredFluxPerTick() { return 0; }
}
