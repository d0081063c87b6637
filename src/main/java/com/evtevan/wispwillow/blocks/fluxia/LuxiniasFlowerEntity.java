/*
 * Turns Amethyst Coal dropped on the flower into fluxia. On the server, tick burns down fuel each
 * tick. Once a second it adds up to 40 fluxia to a 4,000 buffer and asks FluxNetworkHelper to push
 * stored fluxia out. When idle and not full, it consumes one coal from the items resting on top.
 * Buffer, burn time and links are saved to NBT, mirrored to clients through update packets, and
 * read out by the goggles.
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
import com.evtevan.wispwillow.registry.ItemRegistry;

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
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class LuxiniasFlowerEntity extends BlockEntity implements IFluxiaNode, GoggleInformation {

    /** Ticks of fuel left to burn. Zero means the flower is idle. */
    private int burnTime;

    /** Fluxia produced per second while burning. */
    private static final int FLUXIA_PER_SECOND = 40;
    /**
     * Buffer size: 100 seconds of full output at 40 per second.
     */
    private static final int MAX_FLUXIA = 4000;

    /** Insert/extract limit of the buffer, also the amount offered to the network per distribution. */
    private static final int THROUGHPUT = FLUXIA_PER_SECOND * 10;
    /** Fallback burn time when the fuel declares none: 30 seconds. */
    private static final int FUEL_BURN_TICKS = 600;

    /**
     * The buffer that generation fills and the network draws from; the goggles show its level.
     */
    private final SimpleFluxiaStorage fluxiaStorage = new SimpleFluxiaStorage(
            MAX_FLUXIA, THROUGHPUT, THROUGHPUT, FLUXIA_PER_SECOND);

    /** Flux nodes linked to this flower. */
    private final Set<BlockPos> linkedNodes = new HashSet<>();
    /**
     * The same key the gateway core uses for its links.
     */
    private static final String LINKS_TAG = "FluxLinks";

    public LuxiniasFlowerEntity(BlockPos pos, BlockState blockState) {
        super(BlockEntityRegistry.LUXINIAS_FLOWER.get(), pos, blockState);
    }

    /**
     * Each tick runs in this order: burn down fuel, then on each 20-tick boundary generate and
     * distribute, then try to pick up coal.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, LuxiniasFlowerEntity flower) {
        // Returns at once on a client, so everything below runs server-side.
        if (level.isClientSide)
            return;

        // Tracks whether anything changed, so the closing save and sync happen once for these
        // steps.
        boolean dirty = false;

        // Burning down fuel and generating fluxia happen on the server only. On the client we
        // only mirror whatever the server sends back.
        if (flower.burnTime > 0) {
            // The decrement comes before generation, so a boundary tick that brings burnTime to 0
            // produces nothing. A 600-tick fuel therefore yields 29 or 30 generation steps, 1,160
            // to 1,200 fluxia when space allows, depending on where the boundaries fall.
            flower.burnTime--;
        }

        // Fluxia generation + distribution, paced to 1x per second.
        if (level.getGameTime() % 20L == 0L) {
            if (flower.burnTime > 0) {
                // Generation is capped by free space: with 3,980 stored, space is 20 and only 20
                // is inserted.
                int space = flower.fluxiaStorage.capacity() - flower.fluxiaStorage.amount();
                if (space > 0) {
                    int toGenerate = Math.min(FLUXIA_PER_SECOND, space);
                    int inserted = flower.fluxiaStorage.insert(toGenerate, false);
                    if (inserted > 0)
                        dirty = true;
                }
            }

            // Push stored fluxia out to the network.
            if (level instanceof ServerLevel sl && flower.fluxiaStorage.amount() > 0) {
                // Offers up to 400 a second to the network. The flower is marked dirty whenever it
                // holds any fluxia, so it resyncs every second in that case.
                FluxNetworkHelper.distributeFromSource(sl, pos, THROUGHPUT);
                dirty = true;
            }
        }

        // When not burning and not full, consume one Amethyst Coal lying on the flower.
        if (flower.burnTime <= 0 && flower.fluxiaStorage.amount() < flower.fluxiaStorage.capacity()
                && level instanceof ServerLevel sl) {
            // The box reaches half a block past each side horizontally and spans from 0.25 below
            // the block's bottom to 2.25 above it, catching items lying on or just above the
            // flower.
            AABB box = new AABB(pos).inflate(0.5, 0.75, 0.5).move(0, 0.5, 0);
            // Only non-empty stacks are returned; the loop still checks the item type.
            List<ItemEntity> items = sl.getEntitiesOfClass(ItemEntity.class, box,
                    e -> !e.getItem().isEmpty());
            for (ItemEntity itemEntity : items) {
                ItemStack stack = itemEntity.getItem();
                // Only the first coal found is used, and one item is taken from its stack.
                if (stack.is(ItemRegistry.AMETHYST_COAL.get())) {
                    // Read the burn time before shrinking; an emptied stack reports none.
                    int declared = stack.getBurnTime(null);
                    stack.shrink(1);
                    if (stack.isEmpty())
                        itemEntity.discard();
                    else
                        itemEntity.setItem(stack);

                    // A fuel declaring, say, 1,600 ticks burns that long; one declaring zero or
                    // less falls back to 600 ticks (30 s).
                    flower.burnTime = declared > 0 ? declared : FUEL_BURN_TICKS;
                    dirty = true;
                    // Sync the new burn state and play level event 2005.
                    sl.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
                    sl.levelEvent(2005, pos, 0);
                    // Coal is picked up only while burnTime is 0, so fuel never stacks up beyond
                    // one item.
                    break;
                }
            }
        }

        // Sync state (burn time, fluxia) to clients
        if (dirty) {
            // Persists and syncs the burn time and buffer to clients.
            flower.setChanged();
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            }
        }
    }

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
        // No side connects directly; linkage goes through linkedNodes.
        return false;
    }

    /** Sends this block entity's data to clients. */
    public void pushClient() {
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public Set<BlockPos> getLinkedNodes() {
        // Returns the live set itself, not a copy.
        return linkedNodes;
    }

    @Override
    public void addLinkedNode(BlockPos other) {
        // Ignores null and its own position, and only a new entry saves and syncs.
        if (other == null || other.equals(worldPosition))
            return;
        if (linkedNodes.add(other)) {
            setChanged();
            pushClient();
        }
    }

    @Override
    public void removeLinkedNode(BlockPos other) {
        if (other == null)
            return;
        // Only a removal that actually changed the set saves and syncs.
        if (linkedNodes.remove(other)) {
            setChanged();
            pushClient();
        }
    }

    @Override
    public int getDesiredFluxPerTick() {
        // A fixed 10, independent of fuel or buffer state.
        return 10;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        fluxiaStorage.save(tag);
        // Burn time is saved so fuel keeps burning across reloads and reaches clients in update
        // tags.
        tag.putInt("burnTime", burnTime);
        ListTag links = new ListTag();
        for (BlockPos other : linkedNodes)
            links.add(LongTag.valueOf(other.asLong()));
        tag.put(LINKS_TAG, links);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        fluxiaStorage.load(tag);
        // A missing key reads as 0, which is an idle flower.
        burnTime = tag.getInt("burnTime");
        // Cleared before reading so each client update replaces the set.
        linkedNodes.clear();
        if (tag.contains(LINKS_TAG)) {
            ListTag links = tag.getList(LINKS_TAG, Tag.TAG_LONG);
            for (int i = 0; i < links.size(); i++) {
                long packed = ((LongTag) links.get(i)).getAsLong();
                linkedNodes.add(BlockPos.of(packed));
            }
        }
    }

    // ── Network / packets ────────────────────────────────────────────────────
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Full saved data: buffer, burn time and links.
        return saveWithoutMetadata(registries);
    }

    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        // Clients load updates the same way as disk reads; the goggles and isBurning then read the
        // result.
        loadAdditional(tag, registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt,
            HolderLookup.Provider lookupProvider) {
        CompoundTag tag = pkt.getTag();
        if (tag != null) {
            handleUpdateTag(tag, lookupProvider);
        }
    }

    // ── Goggles: a quick readout of the flower's buffer, fuel and current output ──
    @Override
    public Component goggleTitle() {
        return getBlockState().getBlock().getName();
    }

    @Override
    public void addGoggleLines(List<Component> lines) {
        lines.add(GoggleText.amount("goggles.wispwillow.buffer",
                fluxiaStorage.amount(), fluxiaStorage.capacity(), "\u0192"));
        // Remaining fuel is formatted from the tick count by GoggleText.seconds.
        lines.add(GoggleText.line("goggles.wispwillow.fuel", burnTime > 0
                ? GoggleText.good(GoggleText.seconds(burnTime) + " left")
                : GoggleText.warn("idle")));
        lines.add(GoggleText.line("goggles.wispwillow.output",
                burnTime > 0 ? FLUXIA_PER_SECOND + " \u0192/s" : "0 \u0192/s"));
    }

    @Override
    public float goggleBar() {
        // Fraction full, e.g. 1,000 / 4,000 = 0.25.
        return (float) fluxiaStorage.amount() / fluxiaStorage.capacity();
    }

    public boolean isBurning() {
        // On a client this reflects the last synced burnTime.
        return burnTime > 0;
    }
}
