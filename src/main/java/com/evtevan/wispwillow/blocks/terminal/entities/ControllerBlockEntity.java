/*
 * Drives one storage network from a single block. Each server tick it rebuilds the network graph
 * and the item and fluid storage when its dirty flag is set or the shared NetworkTopology version
 * has moved, and otherwise only invalidates the item snapshot and periodically rescans fluids.
 * Disk drives found in the graph supply the capacity of the 27-slot network handler through a
 * lazily cached sum. Clients never receive contents: every 10 ticks the server compares four
 * totals with the last values sent and pushes only those totals, which the goggle overlay
 * displays.
 */
package com.evtevan.wispwillow.blocks.terminal.entities;

import com.evtevan.wispwillow.client.goggles.GoggleInformation;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;
import com.evtevan.wispwillow.util.CapacityItemHandler;
import com.evtevan.wispwillow.util.NetworkFluidStorage;
import com.evtevan.wispwillow.util.NetworkGraph;
import com.evtevan.wispwillow.util.NetworkItemHandler;
import com.evtevan.wispwillow.util.NetworkStorage;
import com.evtevan.wispwillow.util.NetworkTopology;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

public class ControllerBlockEntity extends BlockEntity implements GoggleInformation {
    private final NetworkGraph graph = new NetworkGraph();
    private final NetworkStorage storage = new NetworkStorage();
    private final NetworkFluidStorage fluidStorage = new NetworkFluidStorage();

    /**
     * Read-only item view of the network storage.
     */
    private final IItemHandler readOnly = new NetworkItemHandler(storage());

    public IItemHandler getReadOnlyNetworkView() {
        return readOnly;
    }

    /**
     * True forces a full rebuild on the next serverTick; markGraphDirty and onLoad set it, and
     * only the rebuild branch clears it.
     */
    private boolean dirtyGraph = true;   // build on first tick
    private int ticks = 0;
    /**
     * Last topology version that triggered a rebuild; comparing it with NetworkTopology.version()
     * each tick detects changes made elsewhere.
     */
    private int seenTopologyVersion = Integer.MIN_VALUE;
    private long cachedCapacity = -1L; // -1 = unknown

    private static final int FLUID_RESCAN_TICKS = 40;

    /**
     * Totals last sent to clients: on the server what syncTotalsIfChanged pushed, on the client
     * what handleUpdateTag received; the goggle methods read only these.
     */
    private long syncedUsed;
    private long syncedCapacity;
    private long syncedFluidUsed;
    private long syncedFluidCapacity;

    /**
     * The limit is read through currentCapacity on demand, so resetting cachedCapacity is enough
     * for the handler to see a new capacity.
     */
    private final CapacityItemHandler network = new CapacityItemHandler(
            27,
            this::currentCapacity
    ) {
        @Override
        protected void onContentsChanged(int slot) {
            ControllerBlockEntity.this.setChanged();
        }
    };

    /**
     * The snapshot supplier covers the whole storage, from index 0 up to Integer.MAX_VALUE;
     * serverTick registers the same supplier again after each rebuild.
     */
    private final NetworkStorage.NetworkItemHandlerView networkView =
            new NetworkStorage.NetworkItemHandlerView(
                    storage,
                    () -> storage.snapshot(0, Integer.MAX_VALUE)
            );

    public NetworkStorage.NetworkItemHandlerView getNetworkView() {
        return networkView;
    }

    public NetworkFluidStorage fluidStorage() {
        return fluidStorage;
    }

    public long fluidUsedMb() {
        return fluidStorage.usedMb();
    }

    public long fluidCapacityMb() {
        return fluidStorage.capacityMb();
    }

    public ControllerBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityRegistry.CONTROLLER_BE.get(), pos, state);
        this.dirtyGraph = true; // ensure first build on first tick
    }

    public static void serverTick(net.minecraft.world.level.Level level, BlockPos pos, BlockState st, ControllerBlockEntity be) {
        // The modulo checks below depend on this counter, e.g. tick 40 both invalidates the
        // snapshot and rescans fluids, while tick 50 only invalidates.
        be.ticks++;

        int topo = NetworkTopology.version();

        // If topology hasn't changed and we aren't forced dirty, just do light maintenance.
        if (!be.dirtyGraph && topo == be.seenTopologyVersion) {
            // Light maintenance only; do NOT clear dirtyGraph here.
            if (be.ticks % 10 == 0) {
                // Forces the next snapshot read to rebuild, so item changes without a topology
                // change still appear within 10 ticks.
                be.storage.invalidateSnapshot();
                // Nested inside the 10-tick check, so fluids are rescanned every 40 ticks: 40, 80,
                // 120.
                if (be.ticks % FLUID_RESCAN_TICKS == 0) {
                    be.fluidStorage.refresh(level, pos);
                }
            }
        } else {
            // Topology changed or forced dirty -> rebuild and clear the dirty flag
            be.dirtyGraph = false;
            // Recording the version here makes the rebuild run once per topology change instead of
            // every tick.
            be.seenTopologyVersion = topo;

            // The graph is rebuilt first; currentCapacity later reads graph.nodes() for its sum.
            be.graph.rebuild(level, pos);
            be.storage.refresh(level, pos);
            be.fluidStorage.refresh(level, pos);

            be.networkView.update(be.storage, () -> be.storage.snapshot(0, Integer.MAX_VALUE));
            be.cachedCapacity = -1L; // invalidate, we'll recompute lazily if needed
        }

        // Every 10 ticks also make sure UI totals are in sync.
        if (be.ticks % 10 == 0) {
            // Runs after either branch, so totals reach clients on quiet ticks too; nothing is
            // sent when they are unchanged.
            be.syncTotalsIfChanged(level, pos);
        }
    }

    private long currentCapacity() {
        // Any value of 0 or more is a cached sum; the -1 set after a rebuild or by markGraphDirty
        // forces a recount.
        if (cachedCapacity >= 0) return cachedCapacity;

        long cap = 0L;
        if (level != null) {
            // Adds driveCapacity of each disk drive among the graph nodes, e.g. drives of 1000 and
            // 4000 give 5000; with no level the sum stays 0 and is cached.
            for (BlockPos p : graph.nodes()) {
                BlockEntity be = level.getBlockEntity(p);
                if (be instanceof DiskDriveBlockEntity drive) {
                    cap += drive.driveCapacity();
                }
            }
        }
        cachedCapacity = cap;
        return cap;
    }

    public CapacityItemHandler network() {
        return network;
    }

    public NetworkStorage storage() {
        return storage;
    }

    public long used() {
        return storage.used();
    }

    public long capacity() {
        return storage.capacity();
    }

    public void markGraphDirty() {
        // The rebuild waits for the next serverTick, but the capacity cache and snapshot are
        // cleared now so reads in between do not use old values.
        dirtyGraph = true;
        cachedCapacity = -1L;   // capacity probably changed too
        storage.invalidateSnapshot();
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider regs) {
        super.saveAdditional(tag, regs);
        tag.put("net", network.serializeNBT(regs));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider regs) {
        super.loadAdditional(tag, regs);
        network.deserializeNBT(regs, (CompoundTag) tag.get("net"));
    }

    @Override
    public net.minecraft.world.level.Level getLevel() {
        return this.level;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Ensure graph/storage are (re)built on first server tick
        this.dirtyGraph = true;
    }

    private void syncTotalsIfChanged(net.minecraft.world.level.Level level, BlockPos pos) {
        long u = storage.used();
        long c = storage.capacity();
        long fu = fluidStorage.usedMb();
        long fc = fluidStorage.capacityMb();
        // All four totals match what was last sent, so an idle network sends no packets.
        if (u == syncedUsed && c == syncedCapacity && fu == syncedFluidUsed && fc == syncedFluidCapacity) return;
        syncedUsed = u;
        syncedCapacity = c;
        syncedFluidUsed = fu;
        syncedFluidCapacity = fc;
        setChanged();
        // Same state twice: the block is unchanged, and this only makes the server resend this
        // entity's update tag to watching clients.
        level.sendBlockUpdated(pos, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    public net.minecraft.nbt.CompoundTag getUpdateTag(net.minecraft.core.HolderLookup.Provider regs) {
        // Only the four synced totals go to clients, never the network slots or stored items;
        // getUpdatePacket carries this same tag.
        net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
        tag.putLong("u", syncedUsed);
        tag.putLong("c", syncedCapacity);
        tag.putLong("fu", syncedFluidUsed);
        tag.putLong("fc", syncedFluidCapacity);
        return tag;
    }

    @Override
    public void handleUpdateTag(net.minecraft.nbt.CompoundTag tag, net.minecraft.core.HolderLookup.Provider regs) {
        syncedUsed = tag.getLong("u");
        syncedCapacity = tag.getLong("c");
        syncedFluidUsed = tag.getLong("fu");
        syncedFluidCapacity = tag.getLong("fc");
    }

    @Override
    public net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket getUpdatePacket() {
        return net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(net.minecraft.network.Connection net,
                             net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket pkt,
                             net.minecraft.core.HolderLookup.Provider lookupProvider) {
        net.minecraft.nbt.CompoundTag tag = pkt.getTag();
        // Skips the base handling, so the packet only updates the totals and never runs
        // loadAdditional on the client.
        if (tag != null) handleUpdateTag(tag, lookupProvider);
    }

    @Override
    public net.minecraft.network.chat.Component goggleTitle() {
        return this.getBlockState().getBlock().getName();
    }

    @Override
    public void addGoggleLines(java.util.List<net.minecraft.network.chat.Component> lines) {
        lines.add(com.evtevan.wispwillow.client.goggles.GoggleText.amount("goggles.wispwillow.items", syncedUsed, syncedCapacity, "items"));
        if (syncedFluidCapacity > 0) {
            lines.add(com.evtevan.wispwillow.client.goggles.GoggleText.amount("goggles.wispwillow.fluids", syncedFluidUsed, syncedFluidCapacity, "mB"));
        }
        // Clamped so usage above capacity shows 0 free rather than a negative count, e.g. 1200
        // used of 1000.
        long free = Math.max(0, syncedCapacity - syncedUsed);
        lines.add(com.evtevan.wispwillow.client.goggles.GoggleText.line("goggles.wispwillow.free", com.evtevan.wispwillow.client.goggles.GoggleText.num(free) + " items"));
    }

    @Override
    public float goggleBar() {
        // -1 means no bar when capacity is 0 or less; otherwise the used fraction, e.g. 250 of
        // 1000 gives 0.25.
        return syncedCapacity <= 0 ? -1f : (float) syncedUsed / (float) syncedCapacity;
    }

    @Override
    public int goggleBarColor() {
        return 0xFFB28BFF;
    }
}
