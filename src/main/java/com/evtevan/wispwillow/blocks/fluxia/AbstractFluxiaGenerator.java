/*
 * Gives each generator block entity a fluxia tank, a set of linked node positions and a server
 * routine that runs once per second. The static tick runs the subclass's per-tick hook on every
 * tick. Every 20th game tick it asks generatePerSecond for output, inserts it, and calls the
 * network helper whenever the tank holds fluxia. Tank contents and links are written to NBT, and
 * the same NBT goes to clients as the update tag and packet, which load it back through
 * loadAdditional. The goggle overlay reads the tank, the running state, the rate and the link
 * count.
 */
package com.evtevan.wispwillow.blocks.fluxia;

import com.evtevan.wispwillow.client.goggles.GoggleInformation;
import com.evtevan.wispwillow.client.goggles.GoggleText;
import com.evtevan.wispwillow.fluxia.FluxNetworkHelper;
import com.evtevan.wispwillow.fluxia.FluxiaNodeType;
import com.evtevan.wispwillow.fluxia.IFluxiaNode;
import com.evtevan.wispwillow.fluxia.IFluxiaStorage;
import com.evtevan.wispwillow.fluxia.SimpleFluxiaStorage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.Block;

/**
 * Base for every machine that feeds the Fluxia network: once per second it
 * produces fluxia into its tank and hands stored fluxia to the grid via
 * {@link FluxNetworkHelper}.
 */
public abstract class AbstractFluxiaGenerator extends BlockEntity implements IFluxiaNode, GoggleInformation {

    /** NBT key for the linked node positions. */
    private static final String LINKS_TAG = "FluxLinks";

    protected final SimpleFluxiaStorage tank;
    /**
     * Passed unchanged to the network helper each second as the per-target amount; the tank itself
     * is built from capacity and throughput.
     */
    private final int pushPerTarget;
    /**
     * Linked node positions in world coordinates; every load replaces the whole set, client syncs
     * included.
     */
    private final Set<BlockPos> linkedNodes = new HashSet<>();

    protected AbstractFluxiaGenerator(BlockEntityType<?> type, BlockPos pos, BlockState state,
                                      int capacity, int throughput, int pushPerTarget) {
        super(type, pos, state);
        this.tank = new SimpleFluxiaStorage(capacity, throughput, throughput, 0);
        this.pushPerTarget = pushPerTarget;
    }

    /** Server-side: how much fluxia this block produces right now, per second. */
    protected abstract int generatePerSecond(ServerLevel level, BlockPos pos, BlockState state);

    /** Per-tick hook before the 1 Hz scheduling (e.g. per-tick fuel burning). */
    protected void serverTick(ServerLevel level, BlockPos pos, BlockState state) {
    }

    /** Whether the block is currently producing - drives the goggle overlay line. */
    public abstract boolean isRunning();

    public static void tick(Level level, BlockPos pos, BlockState state, AbstractFluxiaGenerator gen) {
        // Clients return at once, so production, the per-tick hook and syncing run only on the
        // server.
        if (!(level instanceof ServerLevel sl)) return;
        gen.serverTick(sl, pos, state);
        // The rest runs once per 20 game ticks: at game time 40 it goes on, from 41 to 59 it
        // returns, so at the usual 20 ticks per second generatePerSecond is asked once a second.
        if (level.getGameTime() % 20 != 0) return;

        boolean dirty = false;
        int made = gen.generatePerSecond(sl, pos, state);
        // A zero or negative rate skips insertion; a positive result from insert counts as a
        // change.
        if (made > 0 && gen.tank.insert(made, false) > 0) dirty = true;

        // Hand stored fluxia to the network.
        if (gen.tank.amount() > 0) {
            // The helper's result isn't checked, so any non-empty tank marks the entity dirty and
            // resyncs it each second.
            FluxNetworkHelper.distributeFromSource(sl, pos, gen.pushPerTarget);
            dirty = true;
        }
        // Saving and client sync happen here at most once per second, not on every tick.
        if (dirty) {
            gen.setChanged();
            gen.pushClient();
        }
    }

    // ── persistence ─────────────────────────────────────────────────────────

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tank.save(tag);
        ListTag links = new ListTag();
        // Each link is packed into one long with BlockPos.asLong, and BlockPos.of in
        // loadAdditional unpacks it.
        for (BlockPos other : linkedNodes) links.add(LongTag.valueOf(other.asLong()));
        tag.put(LINKS_TAG, links);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        tank.load(tag);
        // Clearing first makes a load replace the set rather than merge into it, so links removed
        // on the server also vanish on the client; with no FluxLinks tag the set stays empty.
        linkedNodes.clear();
        if (tag.contains(LINKS_TAG)) {
            // Asking for TAG_LONG makes the list come back empty if the stored list holds another
            // tag type, so the cast below only ever meets LongTag entries.
            ListTag links = tag.getList(LINKS_TAG, Tag.TAG_LONG);
            for (int i = 0; i < links.size(); i++)
                linkedNodes.add(BlockPos.of(((LongTag) links.get(i)).getAsLong()));
        }
    }

    /** Sync stored fluxia and links to clients. */
    public void pushClient() {
        // Skipped before a level is attached and on clients; passing the current state as both old
        // and new sends the update to clients without changing the block.
        if (level != null && !level.isClientSide)
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Reuses saveAdditional's output, so clients get the tank contents and links in the same
        // layout as the saved data.
        return saveWithoutMetadata(registries);
    }

    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        // Client data goes through the same path as a disk load, including the clearing of the
        // link set.
        loadAdditional(tag, registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // create(this) fills the packet from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt,
                             HolderLookup.Provider lookupProvider) {
        CompoundTag tag = pkt.getTag();
        // A packet without a tag is ignored, and the client keeps its previous values.
        if (tag != null) handleUpdateTag(tag, lookupProvider);
    }

    // ── IFluxiaNode ──────────────────────────────────────────────────────────

    @Override
    public FluxiaNodeType getFluxRole() {
        return FluxiaNodeType.MACHINE;
    }

    @Override
    public IFluxiaStorage getFluxStorage() {
        return tank;
    }

    /** Generators connect through links, not by faces. */
    @Override
    public boolean canConnectFlux(Direction side) {
        return false;
    }

    @Override
    public Set<BlockPos> getLinkedNodes() {
        // Returns the live set, not a copy; changes made through it skip the setChanged and
        // pushClient calls that addLinkedNode and removeLinkedNode make.
        return linkedNodes;
    }

    @Override
    public void addLinkedNode(BlockPos other) {
        // Null and this block's own position are ignored, so a generator never links to itself.
        if (other == null || other.equals(worldPosition)) return;
        // A duplicate leaves the set unchanged and triggers no save or sync.
        if (linkedNodes.add(other)) {
            setChanged();
            pushClient();
        }
    }

    @Override
    public void removeLinkedNode(BlockPos other) {
        if (other == null) return;
        // Removing a position that isn't linked does nothing.
        if (linkedNodes.remove(other)) {
            setChanged();
            pushClient();
        }
    }

    // ── goggle overlay ─────────────────────────────────────────────────────

    @Override
    public Component goggleTitle() {
        return getBlockState().getBlock().getName();
    }

    @Override
    public void addGoggleLines(List<Component> lines) {
        lines.add(GoggleText.amount("goggles.wispwillow.stored",
                tank.amount(), tank.capacity(), "ƒ"));
        // The line shows currentRate while isRunning is true and idle otherwise; these are two
        // separate subclass methods.
        lines.add(GoggleText.line("goggles.wispwillow.output",
                isRunning() ? GoggleText.good(GoggleText.num(currentRate()) + " ƒ/s")
                        : GoggleText.warn("idle")));
        addExtraGoggleLines(lines);
        // The link count comes last, after any subclass lines.
        lines.add(GoggleText.line("goggles.wispwillow.links", String.valueOf(linkedNodes.size())));
    }

    /** Current output rate shown in the goggle overlay. */
    protected abstract int currentRate();

    /** Subclass-specific goggle lines (fuel, conditions, …). */
    protected void addExtraGoggleLines(List<Component> lines) {
    }

    @Override
    public float goggleBar() {
        // A non-positive capacity returns -1 instead of dividing; otherwise it gives the fill
        // fraction, e.g. 15,000 of 30,000 gives 0.5.
        return tank.capacity() <= 0 ? -1f : (float) tank.amount() / tank.capacity();
    }
}
