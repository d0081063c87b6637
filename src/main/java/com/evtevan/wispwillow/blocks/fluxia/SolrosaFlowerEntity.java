/*
 * Server-side block entity that adds fluxia to its own buffer every 20 game ticks, then has
 * FluxNetworkHelper distribute from its position and pushes a block update to clients. It also
 * keeps a set of linked node positions; any real change to that set marks the entity dirty and
 * resends its data. Buffer and links go into NBT for saving, and the same tag is the client sync
 * payload, so both sides load through loadAdditional.
 */
package com.evtevan.wispwillow.blocks.fluxia;

import com.evtevan.wispwillow.client.goggles.GoggleInformation;
import com.evtevan.wispwillow.client.goggles.GoggleText;
import com.evtevan.wispwillow.fluxia.FluxNetworkHelper;
import com.evtevan.wispwillow.fluxia.FluxiaNodeType;
import com.evtevan.wispwillow.fluxia.IFluxiaNode;
import com.evtevan.wispwillow.fluxia.IFluxiaStorage;
import com.evtevan.wispwillow.fluxia.SimpleFluxiaStorage;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;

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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.Block;

public class SolrosaFlowerEntity extends BlockEntity implements IFluxiaNode, GoggleInformation {

    private static final int FLUXIA_PER_SECOND = 4;
    private static final int MAX_FLUXIA = 2000;
    private static final int THROUGHPUT = 200;

    /**
     * The single buffer that the tick fills, distribution draws on and the goggle readout shows;
     * it reads and writes its own fields in this entity's tag.
     */
    private final SimpleFluxiaStorage fluxiaStorage =
        new SimpleFluxiaStorage(MAX_FLUXIA, THROUGHPUT, THROUGHPUT, 0);

    /**
     * Written to NBT as packed longs under LINKS_TAG; being a HashSet, a repeated link is stored
     * once.
     */
    private final Set<BlockPos> linkedNodes = new HashSet<>();
    private static final String LINKS_TAG = "FluxLinks";

    // ---- Constructor ----
    public SolrosaFlowerEntity(BlockPos pos, BlockState blockState) {
        super(BlockEntityRegistry.SOLROSA_FLOWER.get(), pos, blockState);
    }

    // ---- Tick ----
    public static void tick(Level level, BlockPos pos, BlockState state, SolrosaFlowerEntity be) {
        if (level.isClientSide) return;

        boolean changed = false;

        // Runs once per 20 game ticks, which at the standard 20 ticks per second adds up to
        // FLUXIA_PER_SECOND each second.
        if ((level.getGameTime() % 20) == 0) {
            int space = be.fluxiaStorage.capacity() - be.fluxiaStorage.amount();
            if (space > 0) {
                // Clamped to free space so the buffer cannot pass capacity, e.g. with capacity
                // 2000 and amount 1998, space is 2 and only 2 are generated.
                int toGenerate = Math.min(FLUXIA_PER_SECOND, space);
                int inserted = be.fluxiaStorage.insert(toGenerate, false);
                if (inserted > 0) {
                    changed = true;
                }
            }

            // Distribution only runs with a non-empty buffer, and it counts as a change even if
            // nothing moves, so clients are resynced each second while any fluxia is held.
            if (level instanceof ServerLevel serverLevel && be.fluxiaStorage.amount() > 0) {
                FluxNetworkHelper.distributeFromSource(serverLevel, pos, THROUGHPUT);
                changed = true;
            }
        }

        // Push NBT/state to client when anything changed
        if (changed) {
            be.setChanged();
            if (level instanceof ServerLevel serverLevel) {
                // sendBlockUpdated makes the server resend this entity's update packet to watching
                // clients, keeping the goggle readout current.
                serverLevel.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            }
        }
    }

    // ---- IFluxiaNode ----
    @Override
    public FluxiaNodeType getFluxRole() {
        return FluxiaNodeType.MACHINE;
    }

    @Override
    public IFluxiaStorage getFluxStorage() {
        return fluxiaStorage;
    }

    @Override
    public boolean canConnectFlux(Direction side) {
        return false;
    }

    /**
     * Used after link changes; it does nothing on the client or before the entity has a level.
     */
    public void pushClient() {
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    // ---- Link management ----

    @Override
    public Set<BlockPos> getLinkedNodes() {
        // Returns the live set, not a copy, so edits made through it skip setChanged and
        // pushClient.
        return linkedNodes;
    }

    @Override
    public void addLinkedNode(BlockPos other) {
        // Null and self-links are ignored; a duplicate makes add return false, so no save mark or
        // resync happens.
        if (other == null || other.equals(worldPosition)) return;
        if (linkedNodes.add(other)) {
            setChanged();
            pushClient();
        }
    }

    @Override
    public void removeLinkedNode(BlockPos other) {
        if (other == null) return;
        if (linkedNodes.remove(other)) {
            setChanged();
            pushClient();
        }
    }

    @Override
    public int getDesiredFluxPerTick() {
        return 1;
    }

    // ---- NBT: persistent save/load ----
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        fluxiaStorage.save(tag);

        ListTag links = new ListTag();
        for (BlockPos p : linkedNodes) {
            links.add(LongTag.valueOf(p.asLong()));
        }
        tag.put(LINKS_TAG, links);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        fluxiaStorage.load(tag);

        // Cleared first so a client update or reload replaces the set instead of merging; a tag
        // without LINKS_TAG leaves it empty.
        linkedNodes.clear();
        if (tag.contains(LINKS_TAG)) {
            ListTag links = tag.getList(LINKS_TAG, Tag.TAG_LONG);
            for (int i = 0; i < links.size(); i++) {
                long packed = ((LongTag) links.get(i)).getAsLong();
                linkedNodes.add(BlockPos.of(packed));
            }
        }
    }

    // ---- NBT: client sync ----
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Same structure as save()
        return this.saveWithoutMetadata(registries);
    }

    /**
     * Called on the client with the sync tag and reuses loadAdditional, so storage and links are
     * both replaced.
     */
    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        // Apply full state on client
        this.loadAdditional(tag, registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet carries getUpdateTag's data, which onDataPacket unpacks on the receiving
        // side; a packet without a tag changes nothing.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet, HolderLookup.Provider lookupProvider) {
        CompoundTag tag = packet.getTag();
        if (tag != null) {
            this.handleUpdateTag(tag, lookupProvider);
        }
    }

    // ---- Goggles ----
    @Override
    public Component goggleTitle() {
        return getBlockState().getBlock().getName();
    }

    @Override
    public void addGoggleLines(List<Component> lines) {
        lines.add(GoggleText.amount(
            "goggles.wispwillow.buffer",
            fluxiaStorage.amount(),
            fluxiaStorage.capacity(),
            "\u0192"
        ));
        lines.add(GoggleText.line(
            "goggles.wispwillow.output",
            "1 ƒ / 3s"
        ));
    }

    @Override
    public float goggleBar() {
        // Fill fraction from 0 to 1, e.g. 500 of 2000 gives 0.25.
        return (float) fluxiaStorage.amount() / (float) fluxiaStorage.capacity();
    }
}
