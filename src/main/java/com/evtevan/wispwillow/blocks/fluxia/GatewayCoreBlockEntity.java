/*
 * Runs a summoning gateway. The core stores fluxia and opens a portal field across a willow-log
 * frame for a one-time charge. While the field is open it pays upkeep, and it turns sealed soul
 * pacts dropped into the opening into spawned familiars. tryOpen and close both go through
 * setOpen, which fills or clears the frame interior via GatewayFrame, flips the block's OPEN
 * property and syncs clients. The static tick runs on a server level only while open: it rechecks
 * the frame, charges upkeep, catches offerings every few ticks and resyncs. The tank, open flag
 * and flux links are saved to NBT and mirrored to clients through the same tag.
 */
package com.evtevan.wispwillow.blocks.fluxia;

import com.evtevan.wispwillow.client.goggles.GoggleInformation;
import com.evtevan.wispwillow.client.goggles.GoggleText;
import com.evtevan.wispwillow.entity.familiar.FamiliarEntity;
import com.evtevan.wispwillow.entity.familiar.SoulPacts;
import com.evtevan.wispwillow.fluxia.FluxiaNodeType;
import com.evtevan.wispwillow.fluxia.IFluxiaNode;
import com.evtevan.wispwillow.fluxia.IFluxiaStorage;
import com.evtevan.wispwillow.fluxia.SimpleFluxiaStorage;
import com.evtevan.wispwillow.items.SoulPactItem;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class GatewayCoreBlockEntity extends BlockEntity implements IFluxiaNode, GoggleInformation {

    /**
     * A full tank covers one opening plus three casts: 10,000 + 3 × 25,000 = 85,000, leaving
     * 15,000, which is 1,500 ticks of upkeep.
     */
    public static final int CAPACITY = 100_000;
    private static final int IN_RATE = 2_000;
    private static final int OUT_RATE = 2_000;

    /**
     * Deducted once in tryOpen. With exactly 10,000 stored the field opens at zero, and the next
     * server tick fails the upkeep check and closes it again.
     */
    public static final int OPEN_COST = 10_000;
    /** Upkeep drawn every tick while the field is open. */
    public static final int UPKEEP_PER_TICK = 10;
    /**
     * Charged per familiar in catchOfferings, and only after the spawn has succeeded.
     */
    public static final int CAST_COST = 25_000;

    /**
     * Ticks between frame rechecks and periodic client syncs. Both key off game time modulo 20, so
     * they fire on the same ticks.
     */
    private static final int FRAME_CHECK_INTERVAL = 20;
    /**
     * With one cast per scan and a scan every 5 ticks, at most four familiars come through per
     * second, tank permitting.
     */
    private static final int CATCH_INTERVAL = 5;

    private static final String LINKS_TAG = "FluxLinks";
    private static final String OPEN_TAG = "Open";

    /**
     * The single flux buffer. Opening, upkeep and casts all pay from it, and it is exposed to the
     * flux network through getFluxStorage and shown on the goggles.
     */
    private final SimpleFluxiaStorage tank = new SimpleFluxiaStorage(CAPACITY, IN_RATE, OUT_RATE, 0);
    /**
     * Positions of linked flux nodes. Because this is a set, linking the same position twice
     * changes nothing. Saved as packed longs.
     */
    private final Set<BlockPos> linkedNodes = new HashSet<>();
    /**
     * Only setOpen keeps this flag in step with the portal blocks and the block's OPEN property;
     * loadAdditional assigns it directly.
     */
    private boolean open;

    public GatewayCoreBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityRegistry.GATEWAY_CORE.get(), pos, state);
    }

    public boolean isOpen() {
        return open;
    }

    private Direction facing() {
        return getBlockState().getValue(GatewayCoreBlock.FACING);
    }

    /**
     * Opens the field if the frame is complete and the tank holds the open cost.
     * Returns a status line for the caller to show — not a boolean, because the
     * player needs to know *why*.
     */
    public Component tryOpen() {
        // Checks run in the order already open, frame, charge, so the first failing condition
        // picks the message and nothing is spent on any failure.
        if (open)
            return Component.translatable("block.wispwillow.gateway_core.already_open");
        if (!GatewayFrame.isComplete(level, worldPosition, facing()))
            return Component.translatable("block.wispwillow.gateway_core.frame_incomplete");
        if (tank.amount() < OPEN_COST)
            return Component.translatable("block.wispwillow.gateway_core.needs_charge",
                    GoggleText.num(OPEN_COST), GoggleText.num(tank.amount()));

        // The charge is paid before setOpen, so the dirty mark and client sync that setOpen
        // performs already carry the reduced tank.
        tank.setFlux(tank.amount() - OPEN_COST);
        setOpen(true);

        // Sound and particles go out only from a server level.
        if (level instanceof ServerLevel sl) {
            sl.playSound(null, worldPosition, SoundEvents.PORTAL_TRIGGER, SoundSource.BLOCKS, 0.7F, 1.4F);
            sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                    worldPosition.getX() + 0.5, worldPosition.getY() + 1.5, worldPosition.getZ() + 0.5,
                    40, 0.8, 1.0, 0.8, 0.05);
        }
        return Component.translatable("block.wispwillow.gateway_core.opened");
    }

    /**
     * Returns early when already closed, so the tick's failure paths can call it without replaying
     * the deactivate sound.
     */
    public void close() {
        if (!open)
            return;
        setOpen(false);

        if (level instanceof ServerLevel sl)
            sl.playSound(null, worldPosition, SoundEvents.BEACON_DEACTIVATE, SoundSource.BLOCKS, 0.6F, 1.2F);
    }

    /**
     * The flag is assigned first; with no level, that is the only change made.
     */
    private void setOpen(boolean value) {
        open = value;
        if (level == null)
            return;

        if (value)
            GatewayFrame.openPortal(level, worldPosition, facing());
        else
            GatewayFrame.closePortal(level, worldPosition, facing());

        // Rewrites the block state with the new OPEN value; setChanged and pushClient then mark
        // the data dirty and send it to clients.
        level.setBlock(worldPosition, getBlockState().setValue(GatewayCoreBlock.OPEN, value), Block.UPDATE_ALL);
        setChanged();
        pushClient();
    }

    /** Removes any portal blocks left in the frame's interior. */
    public void tearDown() {
        // Clears portal blocks without touching the open flag or the block state.
        if (level != null)
            GatewayFrame.closePortal(level, worldPosition, facing());
    }

    /**
     * Does nothing on a client or while closed, so a closed core never pays upkeep or catches
     * pacts.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, GatewayCoreBlockEntity core) {
        if (!(level instanceof ServerLevel sl) || !core.open)
            return;

        // The frame check runs on a cooldown rather than every tick.
        if (level.getGameTime() % FRAME_CHECK_INTERVAL == 0 && !GatewayFrame.isComplete(level, pos, core.facing())) {
            // A broken frame closes the field before upkeep is taken, so that tick costs nothing.
            core.close();
            return;
        }

        // Pay the upkeep; close when the tank can't cover it.
        if (core.tank.extract(UPKEEP_PER_TICK, false) < UPKEEP_PER_TICK) {
            core.close();
            sl.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.6F, 0.8F);
            return;
        }
        // Marks the tank change dirty on every tick that pays upkeep.
        core.setChanged();

        // Casting runs after upkeep, so the cast check sees the tank minus this tick's payment.
        if (level.getGameTime() % CATCH_INTERVAL == 0)
            core.catchOfferings(sl);

        // The periodic resync lets clients follow the tank as upkeep drains it between other
        // updates.
        if (level.getGameTime() % FRAME_CHECK_INTERVAL == 0)
            core.pushClient();
    }

    /**
     * Scans the opening for sealed pacts, one cast per scan.
     */
    private void catchOfferings(ServerLevel level) {
        // The box is the 3×3 opening grown by 0.15 on every side.
        AABB box = GatewayFrame.catchBox(worldPosition, facing());
        List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, box,
                e -> e.isAlive() && e.getItem().is(ItemRegistry.SEALED_SOUL_PACT.get()));

        // Items are tried in the order the query returns them; the first success ends the scan.
        for (ItemEntity entity : items) {
            // A short tank stops the whole scan at the first pact reached, and later pacts are not
            // tried.
            if (tank.amount() < CAST_COST) {
                // Not enough to cast — leave the pact intact rather than half-spend.
                level.sendParticles(ParticleTypes.SMOKE, entity.getX(), entity.getY() + 0.3, entity.getZ(),
                        3, 0.15, 0.15, 0.15, 0.0);
                return;
            }

            ItemStack stack = entity.getItem();
            ResourceLocation soul = SoulPactItem.soulOf(stack);
            EntityType<? extends FamiliarEntity> familiarType = SoulPacts.familiarFor(soul);
            if (familiarType == null)
                continue; // a soul the core has no recipe for — leave it lying there

            // A failed spawn costs nothing and keeps the pact; the next item is tried.
            if (!summon(level, familiarType))
                continue;

            // Flux is charged and the pact consumed only once the familiar exists.
            tank.setFlux(tank.amount() - CAST_COST);
            stack.shrink(1);
            // A single-item stack is removed; a larger one is set back on the entity one smaller.
            if (stack.isEmpty())
                entity.discard();
            else
                entity.setItem(stack);

            setChanged();
            pushClient();
            return;
        }
    }

    /**
     * Spawns at GatewayFrame.exit, one block up and one block out along the facing. It reports
     * whether the entity was created so that the caller charges only on success.
     */
    private boolean summon(ServerLevel level, EntityType<? extends FamiliarEntity> type) {
        BlockPos exit = GatewayFrame.exit(worldPosition, facing());

        FamiliarEntity familiar = type.spawn(level, exit, MobSpawnType.MOB_SUMMONED);
        if (familiar == null)
            return false;

        level.playSound(null, exit, SoundEvents.EVOKER_CAST_SPELL, SoundSource.BLOCKS, 0.9F, 1.3F);
        level.sendParticles(ParticleTypes.SOUL,
                exit.getX() + 0.5, exit.getY() + 0.5, exit.getZ() + 0.5,
                40, 0.4, 0.5, 0.4, 0.06);
        level.sendParticles(ParticleTypes.FLASH,
                exit.getX() + 0.5, exit.getY() + 0.6, exit.getZ() + 0.5, 1, 0.0, 0.0, 0.0, 0.0);
        return true;
    }

    // ── NBT ──────────────────────────────────────────────────────────────────

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tank.save(tag);
        tag.putBoolean(OPEN_TAG, open);

        // Each link is stored as BlockPos.asLong, and loadAdditional unpacks it with BlockPos.of.
        ListTag links = new ListTag();
        for (BlockPos other : linkedNodes)
            links.add(LongTag.valueOf(other.asLong()));
        tag.put(LINKS_TAG, links);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        tank.load(tag);
        // Assigned without calling setOpen, so loading neither places nor removes portal blocks
        // and does not rewrite the block state.
        open = tag.getBoolean(OPEN_TAG);

        // Cleared first so a client update replaces the set rather than merging into it; a missing
        // list leaves the set empty.
        linkedNodes.clear();
        if (tag.contains(LINKS_TAG)) {
            ListTag links = tag.getList(LINKS_TAG, Tag.TAG_LONG);
            for (int i = 0; i < links.size(); i++)
                linkedNodes.add(BlockPos.of(((LongTag) links.get(i)).getAsLong()));
        }
    }

    // ── Network / packets ────────────────────────────────────────────────────

    public void pushClient() {
        // On the server, sendBlockUpdated leads clients to receive getUpdatePacket, whose tag is
        // the full saved data.
        if (level != null && !level.isClientSide)
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Returns the full saveAdditional data, so clients get the tank, the open flag and the links.
     */
    @Override public CompoundTag getUpdateTag(HolderLookup.Provider r) { return saveWithoutMetadata(r); }

    /**
     * Clients apply updates through loadAdditional, the same path used when loading from disk.
     */
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider r) { loadAdditional(tag, r); }

    @Override public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }

    @Override public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider r) {
        CompoundTag tag = pkt.getTag();
        if (tag != null) handleUpdateTag(tag, r);
    }

    // ── IFluxiaNode ──────────────────────────────────────────────────────────

    @Override public FluxiaNodeType getFluxRole() { return FluxiaNodeType.MACHINE; }
    @Override public IFluxiaStorage getFluxStorage() { return tank; }
    /**
     * Reports no connectable side; links are kept in linkedNodes instead.
     */
    @Override public boolean canConnectFlux(Direction side) { return false; }
    /**
     * Returns the live set itself, not a copy.
     */
    @Override public Set<BlockPos> getLinkedNodes() { return linkedNodes; }

    /** Only an open field draws upkeep. */
    @Override public int getDesiredFluxPerTick() { return open ? UPKEEP_PER_TICK : 0; }

    @Override
    public void addLinkedNode(BlockPos other) {
        // Null and self-links are ignored, and only a newly added position marks dirty and syncs.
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
        // Only a removal that actually changed the set marks dirty and syncs.
        if (linkedNodes.remove(other)) {
            setChanged();
            pushClient();
        }
    }

    // ── Goggles ──────────────────────────────────────────────────────────────

    @Override
    public Component goggleTitle() {
        return getBlockState().getBlock().getName();
    }

    @Override
    public void addGoggleLines(List<Component> lines) {
        lines.add(GoggleText.amount("goggles.wispwillow.stored", tank.amount(), tank.capacity(), "ƒ"));
        lines.add(GoggleText.line("goggles.wispwillow.gateway_state",
                open ? GoggleText.good("open") : GoggleText.warn("closed")));
        // Upkeep per second is 10 × 20 ticks = 200 ƒ/s.
        lines.add(GoggleText.line("goggles.wispwillow.upkeep", GoggleText.num(UPKEEP_PER_TICK * 20L) + " ƒ/s"));
        lines.add(GoggleText.line("goggles.wispwillow.cast_cost", GoggleText.num(CAST_COST) + " ƒ"));
        // Counts whole seconds of upkeep alone, ignoring casts: 50,000 / 200 = 250 s.
        if (open)
            lines.add(GoggleText.line("goggles.wispwillow.burns_for",
                    tank.amount() / (UPKEEP_PER_TICK * 20) + "s"));
    }

    @Override
    public float goggleBar() {
        // Fraction full, e.g. 25,000 / 100,000 = 0.25; returns -1 when there is no capacity.
        return tank.capacity() <= 0 ? -1F : (float) tank.amount() / tank.capacity();
    }
}
