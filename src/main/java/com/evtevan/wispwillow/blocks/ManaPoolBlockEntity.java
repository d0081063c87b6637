/*
 * A pool block entity, ticked on the server only, holds Fluxia in one tank and does three jobs on
 * its own timers. Every 5 game ticks, while the tank is not full, it moves Fluxia between itself
 * and Fluxia tablets dropped on it. Every 20 ticks it tries one infusion recipe on the items
 * floating above it, paid from the tank. Every 20 ticks it also pushes stored Fluxia out through
 * the flux network. The tank and the set of linked node positions are its shared state: both are
 * saved to NBT, and changes mark the entity dirty and resend the full saved data to clients.
 */
package com.evtevan.wispwillow.blocks;

import com.evtevan.wispwillow.client.goggles.GoggleInformation;
import com.evtevan.wispwillow.client.goggles.GoggleText;
import com.evtevan.wispwillow.fluxia.FluxNetworkHelper;
import com.evtevan.wispwillow.fluxia.FluxiaNodeType;
import com.evtevan.wispwillow.fluxia.FluxiaTransfers;
import com.evtevan.wispwillow.fluxia.IFluxiaNode;
import com.evtevan.wispwillow.fluxia.IFluxiaStorage;
import com.evtevan.wispwillow.fluxia.SimpleFluxiaStorage;
import com.evtevan.wispwillow.infusion.InfusionRecipe;
import com.evtevan.wispwillow.items.FluxiaTabletItem;
import com.evtevan.wispwillow.registry.BlockEntityRegistry;

import java.util.ArrayList;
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
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class ManaPoolBlockEntity extends BlockEntity implements IFluxiaNode, GoggleInformation {

    private final SimpleFluxiaStorage tank = new SimpleFluxiaStorage(40000, 40000, 40000, 0);

    /**
     * Positions of other flux nodes. addLinkedNode never adds this block's own position or null,
     * and the HashSet drops duplicates. The set is saved as packed longs.
     */
    private final Set<BlockPos> linkedNodes = new HashSet<>();
    private static final String LINKS_TAG = "FluxLinks";

    /**
     * Used both as the per-tablet transfer cap on each scan and as the per-target cap passed to
     * distributeFromSource. Distribution runs every 20 ticks, so the goggles show it as a
     * per-second rate.
     */
    public static final int PER_TARGET_LIMIT = 800;

    /**
     * At 20 ticks per second this scans for tablets four times a second.
     */
    private static final int TABLET_SCAN_INTERVAL = 5;

    /**
     * One infusion attempt per second at 20 ticks per second.
     */
    private static final int INFUSION_INTERVAL = 20;

    public ManaPoolBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityRegistry.MANA_POOL.get(), pos, state);
    }

    public static void tick(Level lvl, BlockPos pos, BlockState state, ManaPoolBlockEntity be) {
        // Every job below changes world or tank state, so clients do nothing here.
        if (lvl.isClientSide) return;

        long now = lvl.getGameTime();

        // ---- Tablet charging ----
        if (now % TABLET_SCAN_INTERVAL == 0L && be.tank.amount() < be.tank.capacity()) {
            // The unit cube grown by 0.5 on each horizontal side and by 1 vertically, then raised
            // 0.5. That makes a 2×3×2 box reaching from half a block below the pool to 2.5 blocks
            // above it.
            AABB box = new AABB(pos).inflate(0.5D, 1.0D, 0.5D).move(0D, 0.5D, 0D);
            List<ItemEntity> items = lvl.getEntitiesOfClass(ItemEntity.class, box,
                    e -> e.getItem().getItem() instanceof FluxiaTabletItem);

            for (ItemEntity it : items) {
                ItemStack stack = it.getItem();
                SimpleFluxiaStorage tabStore = FluxiaTabletItem.readStorage(stack);
                int moved = FluxiaTransfers.move(tabStore, be, PER_TARGET_LIMIT, false);
                // When nothing moves, the stack write, the client sync and the name update are all
                // skipped.
                if (moved <= 0) continue;

                FluxiaTabletItem.writeStorage(stack, tabStore);
                be.setChanged();
                // Runs once per tablet that moved Fluxia, so one scan can send several block
                // updates.
                be.pushClient();

                // Show charge via item name
                it.setCustomName(net.minecraft.network.chat.Component.translatable(
                        "tooltip.wispwillow.tablet_charge",
                        tabStore.amount(), tabStore.capacity()));
                // The floating name shows the tablet's amount and capacity.
                it.setCustomNameVisible(true);

                // Scans only happen on multiples of 5, so this fires on every other scan that
                // moved Fluxia.
                if (now % 10L == 0L) {
                    lvl.levelEvent(2005, pos, 0);
                }
            }
        }

        // ---- Infusion crafting ----
        if (lvl instanceof net.minecraft.server.level.ServerLevel infusionLevel
                && now % INFUSION_INTERVAL == 0L) {
            // The ServerLevel check is needed because tryInfuse spawns particles through
            // ServerLevel.sendParticles.
            tryInfuse(infusionLevel, pos, be);
        }

        if (lvl instanceof net.minecraft.server.level.ServerLevel sl) {
            // This is the last step of tick, so returning here skips nothing else.
            if (now % 20 != 0) return;
            var pool = be.getFluxStorage();
            // Distribution is skipped when there is no storage or the tank is empty.
            if (pool == null || pool.amount() <= 0) return;
            FluxNetworkHelper.distributeFromSource(sl, pos, PER_TARGET_LIMIT);
        }
    }

    /** The altar area a dropped item must enter before an infusion can see it. */
    private static AABB infusionBox(BlockPos pos) {
        // Smaller than the tablet box: 0.35 beyond each horizontal side, reaching from 0.35 below
        // the block to 2.15 above its base.
        return new AABB(pos).inflate(0.35D, 0.75D, 0.35D).move(0D, 0.4D, 0D);
    }

    /**
     * Looks for an infusion this altar can perform with the items currently
     * floating in it, and performs the first one that matches. The recipe's
     * Fluxia cost is drawn from the pool's own tank.
     */
    private static void tryInfuse(net.minecraft.server.level.ServerLevel level, BlockPos pos, ManaPoolBlockEntity be) {
        // The order of this list fixes the index positions that the recipe's taken array refers
        // to.
        List<ItemEntity> floating = level.getEntitiesOfClass(ItemEntity.class, infusionBox(pos), Entity::isAlive);
        if (floating.isEmpty()) return;

        // stacks.get(i) comes from floating.get(i), so taken[i] indexes both lists.
        List<ItemStack> stacks = new ArrayList<>(floating.size());
        for (ItemEntity e : floating) stacks.add(e.getItem());

        // Recipes are tried in the order the manager returns them. The first match ends the call,
        // whether it crafts or smokes.
        for (var holder : level.getRecipeManager().getAllRecipesFor(InfusionRecipe.TYPE)) {
            InfusionRecipe recipe = holder.value();
            int[] taken = recipe.match(stacks);
            // A null result from match means this recipe does not fit the floating items.
            if (taken == null) continue;

            // A matching recipe the tank cannot pay for stops the search outright, so other
            // recipes are not tried on this pass.
            if (be.tank.amount() < recipe.fluxia()) {
                // Catalyst present but mana short — the altar smokes rather than failing
                // silently.
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.SMOKE,
                        pos.getX() + 0.5D, pos.getY() + 0.9D, pos.getZ() + 0.5D,
                        3, 0.2D, 0.05D, 0.2D, 0.0D);
                return;
            }

            // A copy, so adding a soul to the output cannot change the recipe's stored result.
            ItemStack output = recipe.result().copy();
            // Carry any bound soul from the inputs into the output.
            com.evtevan.wispwillow.items.SoulPactItem.carrySoul(stacks, output);

            // Consume exactly the stacks the recipe asked for, leaving the rest.
            for (int i = 0; i < floating.size(); i++) {
                // Entries with zero taken are left untouched.
                if (taken[i] <= 0) continue;
                ItemEntity e = floating.get(i);
                ItemStack stack = e.getItem();
                stack.shrink(taken[i]);
                // An empty stack removes its entity. Otherwise the shrunk stack is set back on the
                // entity.
                if (stack.isEmpty()) e.discard();
                else e.setItem(stack);
            }

            be.tank.setFlux(be.tank.amount() - recipe.fluxia());
            be.setChanged();
            be.pushClient();

            // The result appears at the block's horizontal center, one block up, with a small
            // upward push.
            ItemEntity result = new ItemEntity(level,
                    pos.getX() + 0.5D, pos.getY() + 1.0D, pos.getZ() + 0.5D, output);
            result.setDeltaMovement(0.0D, 0.15D, 0.0D);
            level.addFreshEntity(result);

            level.sendParticles(net.minecraft.core.particles.ParticleTypes.END_ROD,
                    pos.getX() + 0.5D, pos.getY() + 0.9D, pos.getZ() + 0.5D,
                    30, 0.25D, 0.2D, 0.25D, 0.05D);
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.GLOW,
                    pos.getX() + 0.5D, pos.getY() + 0.9D, pos.getZ() + 0.5D,
                    12, 0.3D, 0.2D, 0.3D, 0.02D);
            level.playSound(null, pos, net.minecraft.sounds.SoundEvents.AMETHYST_BLOCK_CHIME,
                    net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 1.2f);
            level.playSound(null, pos, net.minecraft.sounds.SoundEvents.BREWING_STAND_BREW,
                    net.minecraft.sounds.SoundSource.BLOCKS, 0.6f, 1.5f);
            // At most one infusion per call.
            return;
        }
    }

    // ---- NBT ----
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tank.save(tag);

        ListTag links = new ListTag();
        // Each position is packed with BlockPos.asLong; loadAdditional reverses this with
        // BlockPos.of.
        for (BlockPos p : linkedNodes) links.add(LongTag.valueOf(p.asLong()));
        tag.put(LINKS_TAG, links);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        tank.load(tag);

        // Cleared first so loaded data replaces the set instead of merging into it. This also
        // applies to the client update path that reuses this method.
        linkedNodes.clear();
        // When the tag is absent, the set stays empty.
        if (tag.contains(LINKS_TAG)) {
            ListTag links = tag.getList(LINKS_TAG, Tag.TAG_LONG);
            for (int i = 0; i < links.size(); i++) {
                // getList with TAG_LONG returns only a list of long tags, or an empty list if the
                // stored type differs, so the cast holds.
                long packed = ((LongTag) links.get(i)).getAsLong();
                linkedNodes.add(BlockPos.of(packed));
            }
        }
    }

    // ---- Accessors ----
    public void setFlux(int amount) {
        // Marks the entity dirty for saving. Unlike the link methods, it does not call pushClient.
        tank.setFlux(amount);
        setChanged();
    }

    // ---- Client sync ----
    public void pushClient() {
        // Does nothing before a level is attached or on the client.
        if (level != null && !level.isClientSide) {
            // Passes the same old and new state, so only the block entity data is resent, through
            // getUpdatePacket.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the full saved data (tank and links) without the id and position metadata.
        return this.saveWithoutMetadata(registries);
    }
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        // Reuses loadAdditional, so the client's tank and links are replaced as a whole.
        this.loadAdditional(tag, registries);
    }
    @Override public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // ClientboundBlockEntityDataPacket.create fills the packet from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }
    @Override public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider lookupProvider) {
        var tag = pkt.getTag();
        // A packet without a tag leaves the client state unchanged.
        if (tag != null) this.handleUpdateTag(tag, lookupProvider);
    }

    // ---- Fluxia API implementation ----
    @Override public FluxiaNodeType getFluxRole() {
        return FluxiaNodeType.POOL;
    }

    @Override public IFluxiaStorage getFluxStorage() {
        return tank;
    }

    @Override public boolean canConnectFlux(Direction side) {
        // Returns false on every side, whatever the direction.
        return false;
    }

    @Override public java.util.Set<BlockPos> getLinkedNodes() {
        // Returns the live set. Changes made through it skip setChanged and pushClient.
        return linkedNodes;
    }

    @Override public void addLinkedNode(BlockPos other) {
        if (other == null || other.equals(worldPosition)) return;
        // add returns false for a position already present, so duplicates cause no save or sync.
        if (linkedNodes.add(other)) {
            setChanged();
            pushClient();
        }
    }

    @Override
    public void removeLinkedNode(BlockPos other) {
        if (other == null) return;

        // Only an actual removal triggers a save and sync.
        if (linkedNodes.remove(other)) {
            setChanged();
            pushClient();
        }
    }

    @Override
    public net.minecraft.network.chat.Component goggleTitle() {
        // The title is the block's own display name.
        return getBlockState().getBlock().getName();
    }


    @Override
    public void addGoggleLines(java.util.List<net.minecraft.network.chat.Component> lines) {
        lines.add(GoggleText.amount("goggles.wispwillow.stored", tank.amount(), tank.capacity(), "ƒ"));
        lines.add(GoggleText.line("goggles.wispwillow.links", String.valueOf(linkedNodes.size())));
        // PER_TARGET_LIMIT is labelled per second because distribution runs once every 20 ticks.
        lines.add(GoggleText.line("goggles.wispwillow.output", GoggleText.num(PER_TARGET_LIMIT) + " ƒ/s per target"));
    }

    @Override
    public float goggleBar() {
        // A capacity of zero or less returns -1 instead of dividing. Otherwise it returns the fill
        // fraction, e.g. 10000 of 40000 gives 0.25.
        return tank.capacity() <= 0 ? -1.0F : (float) tank.amount() / (float) tank.capacity();
    }
}
