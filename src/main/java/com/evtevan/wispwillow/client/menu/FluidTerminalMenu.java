/*
 * Runs the fluid side of a storage terminal on top of TerminalMenu. It reads usage, capacity and
 * display entries from the controller's fluid storage, and turns clicks with buckets into
 * 1000-unit fluid moves. A filled bucket pours into the network and its empty bucket is stored as
 * an item. An empty bucket, or one drawn from the network's item storage, is filled from a shown
 * fluid. Each move simulates first and then executes, and after each one the menu calls
 * refreshSnapshot and broadcastChanges so the display matches storage.
 */
package com.evtevan.wispwillow.client.menu;

import com.evtevan.wispwillow.blocks.terminal.entities.ControllerBlockEntity;
import com.evtevan.wispwillow.registry.MainRegistry;
import com.evtevan.wispwillow.util.NetworkFluidStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidUtil;

public class FluidTerminalMenu extends TerminalMenu {

    /**
     * Built from the buffer sent when the menu opens: the controller position is read from it, and
     * the trailing flag is true here but false in the position constructor below.
     */
    public FluidTerminalMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        super(MainRegistry.FLUID_TERMINAL_MENU.get(), id, inv, buf.readBlockPos(), true);
    }

    public FluidTerminalMenu(int id, Inventory inv, BlockPos ctrlPos) {
        super(MainRegistry.FLUID_TERMINAL_MENU.get(), id, inv, ctrlPos, false);
    }

    /**
     * The three backend hooks report 0 or do nothing while no controller is found, so the base
     * menu still works without one.
     */
    @Override protected long backendUsed() {
        var c = getController(); return c != null ? c.fluidUsedMb() : 0L;
    }
    @Override protected long backendCap() {
        var c = getController(); return c != null ? c.fluidCapacityMb() : 0L;
    }
    @Override protected void backendRefresh() {
        var c = getController(); if (c != null) c.fluidStorage().refresh(c.getLevel(), c.getBlockPos());
    }

    @Override
    protected List<ItemStack> fetchAll() {
        var c = getController(); if (c == null) return new ArrayList<>();
        // The range 0 to Integer.MAX_VALUE asks the fluid storage for every display entry, copied
        // into a mutable list.
        return new ArrayList<>(c.fluidStorage().snapshotDisplayItems(0, Integer.MAX_VALUE));
    }

    @Override
    protected void applyGhostCount(ItemStack ghost, long real) {
        // The shown stack is pinned to count 1 and the real amount is kept by setDisplayCount,
        // since a long amount cannot live in a stack count.
        ghost.setCount(1);
        setDisplayCount(ghost, real);
    }

    // Strips data components from a fluid stack whose component map reports empty
    private static void normalizeFluid(FluidStack fs) {
        if (fs == null) return;
        if (!fs.getComponents().isEmpty()) return;
        for (DataComponentType<?> t : java.util.List.copyOf(fs.getComponents().keySet())) {
            fs.remove(t);
        }
    }

    // Resolve a canonical source Fluid for a given Fluid, preferring source variants
    private static Fluid toSourceVariant(Fluid f) {
        // A fluid whose default state is already a source is returned as is, and so is one without
        // a usable bucket, since nothing else can be matched to it.
        if (f == null) return null; if (f.defaultFluidState().isSource()) return f;
        Item bucket = f.getBucket(); if (bucket == null || bucket == Items.AIR) return f;
        // The scan looks through the fluid registry for another fluid with the same bucket item
        // and returns the first source it finds. Failing that it returns the first fluid sharing
        // the bucket, and failing that the input. For example, a flowing variant that shares its
        // bucket with a source fluid comes back as that source.
        Fluid fallback = null; for (var cand : BuiltInRegistries.FLUID) {
            if (cand != null && cand.getBucket() == bucket) {
                if (cand.defaultFluidState().isSource()) return cand; if (fallback == null) fallback = cand;
            }
        } return fallback != null ? fallback : f;
    }

    private static Fluid fluidFromFilledBucket(ItemStack stack) {
        // Returns null for an empty stack, a non-bucket item or a plain empty bucket. Otherwise it
        // returns the source variant of the fluid FluidUtil finds inside.
        if (stack.isEmpty()) return null; if (!(stack.getItem() instanceof BucketItem)) return null;
        if (stack.is(Items.BUCKET)) return null; Optional<FluidStack> opt = FluidUtil.getFluidContained(stack);
        if (opt.isEmpty() || opt.get().isEmpty()) return null; return toSourceVariant(opt.get().getFluid());
    }

    private static boolean tryInsertBucketFluid(ControllerBlockEntity controller, ItemStack filledBucket) {
        Fluid f = fluidFromFilledBucket(filledBucket); if (f == null) return false;
        // One filled bucket counts as 1000 units. The dry run must leave no remainder, so a
        // network that can take only part of a bucket takes none of it.
        FluidStack in = new FluidStack(f, 1000); normalizeFluid(in);
        // simulate
        if (!controller.fluidStorage().insert(in.copy(), true).isEmpty()) return false;
        // execute
        FluidStack left = controller.fluidStorage().insert(in.copy(), false); normalizeFluid(left); return left.isEmpty();
    }

    @Override
    public void clicked(int slotId, int mouseButton, ClickType clickType, Player player) {
        final int dispStart = 0, dispEnd = 54;
        var controller = getController();
        // Custom handling covers only display slots 0 to 53, only on the server and only with a
        // controller present. Every other click falls through to the base menu at the end.
        if (slotId >= 0 && slotId < dispEnd && controller != null && !player.level().isClientSide) {
            ItemStack carried = getCarried();
            ItemStack shown = slots.get(slotId).getItem();
            boolean shift = clickType == ClickType.QUICK_MOVE;

            // Case 1: Click with a FILLED bucket -> empty into virtual network
            if (!carried.isEmpty() && carried.getItem() instanceof BucketItem && !carried.is(Items.BUCKET)) {
                // Fluid goes in first. If the network refuses the whole 1000, the click ends with
                // the cursor unchanged.
                if (!tryInsertBucketFluid(controller, carried)) return;
                // Store the empty bucket in the network; keep it on the cursor if it doesn't fit
                ItemStack empty = new ItemStack(Items.BUCKET);
                ItemStack leftover = controller.storage().insert(empty.copy(), false);
                // The cursor is cleared when the item storage accepted the empty bucket. Otherwise
                // the cursor holds the new empty bucket.
                setCarried(leftover.isEmpty() ? ItemStack.EMPTY : empty);
                refreshSnapshot(); broadcastChanges();
                return;
            }

            // Case 2: Click with EMPTY bucket on a FLUID -> fill one bucket
            if (!carried.isEmpty() && carried.is(Items.BUCKET)) {
                // Clicking an empty display slot with empty buckets gets the base menu behaviour.
                if (shown.isEmpty()) { super.clicked(slotId, mouseButton, clickType, player); return; }
                ResourceLocation fluidId = NetworkFluidStorage.getFluidId(shown); if (fluidId == null) return;
                // simulate extract
                FluidStack sim = controller.fluidStorage().extract(fluidId, 1000, true); normalizeFluid(sim);
                // The dry run must yield a full 1000, so a fluid with only part of a bucket stored
                // cannot be taken.
                if (sim.isEmpty() || sim.getAmount() < 1000) return;
                // execute extract
                FluidStack drained = controller.fluidStorage().extract(fluidId, 1000, false); normalizeFluid(drained);
                // The real extraction is checked again, because the dry run does not reserve the
                // fluid.
                if (drained.isEmpty() || drained.getAmount() < 1000) return;
                var fluid = BuiltInRegistries.FLUID.get(fluidId); if (fluid == null) return;
                ItemStack filled = new ItemStack(fluid.getBucket());
                // Keep the remaining empty buckets on the cursor when more than one is carried
                if (carried.getCount() > 1) { carried.shrink(1); if (!player.getInventory().add(filled)) player.drop(filled, false); }
                else { setCarried(filled); }
                refreshSnapshot(); broadcastChanges();
                return;
            }

            // Case 3: Empty hand with a FLUID shown -> shift: add filled bucket to inventory; non-shift: place filled bucket on cursor
            if (!carried.isEmpty()) { super.clicked(slotId, mouseButton, clickType, player); return; }
            if (shown.isEmpty()) return;
            ResourceLocation fluidId = NetworkFluidStorage.getFluidId(shown); if (fluidId == null) return;
            var fluid = BuiltInRegistries.FLUID.get(fluidId); if (fluid == null) return;
            // simulate bucket extraction
            ItemStack bucketSim = controller.storage().extract(s -> s.is(Items.BUCKET), 1, true); if (bucketSim.isEmpty()) return;
            // simulate fluid extraction
            FluidStack sim = controller.fluidStorage().extract(fluidId, 1000, true); normalizeFluid(sim); if (sim.isEmpty() || sim.getAmount() < 1000) return;
            // execute: take bucket + drain
            ItemStack bucket = controller.storage().extract(s -> s.is(Items.BUCKET), 1, false); if (bucket.isEmpty()) return;
            FluidStack drained = controller.fluidStorage().extract(fluidId, 1000, false); normalizeFluid(drained);
            // If the drain comes up short after the bucket was removed, the bucket is put back
            // into item storage, so no bucket is lost.
            if (drained.isEmpty() || drained.getAmount() < 1000) { controller.storage().insert(bucket, false); return; }
            ItemStack filled = new ItemStack(fluid.getBucket());
            // Shift sends the filled bucket to the inventory, dropping it when full, and only for
            // a ServerPlayer. Any other click puts it on the cursor.
            if (shift && player instanceof ServerPlayer sp) { if (!sp.getInventory().add(filled)) sp.drop(filled, false); }
            else { setCarried(filled); }
            refreshSnapshot(); broadcastChanges();
            return;
        }
        super.clicked(slotId, mouseButton, clickType, player);
    }

    @Override
    public net.minecraft.world.item.ItemStack quickMoveStack(Player player, int index) {
        // Slot layout: 0–53 display, 54–80 main inventory, 81–89 hotbar.
        final int dispEnd = 54; final int invStart = dispEnd; final int invEnd = dispEnd + 27; final int barStart = invEnd; final int barEnd = barStart + 9;
        var controller = getController(); if (controller == null) return net.minecraft.world.item.ItemStack.EMPTY;
        var slot = slots.get(index); if (slot == null || !slot.hasItem()) return net.minecraft.world.item.ItemStack.EMPTY; var stack = slot.getItem();

        // A shift-click on a shown fluid works like an empty-handed click. It takes one empty
        // bucket from item storage, drains 1000 and always delivers the filled bucket to the
        // inventory or drops it.
        if (index >= 0 && index < dispEnd) {
            ResourceLocation fluidId = NetworkFluidStorage.getFluidId(stack); if (fluidId == null) return net.minecraft.world.item.ItemStack.EMPTY;
            var fluid = BuiltInRegistries.FLUID.get(fluidId); if (fluid == null) return net.minecraft.world.item.ItemStack.EMPTY;
            // need an empty bucket
            ItemStack bucketSim = controller.storage().extract(s -> s.is(Items.BUCKET), 1, true); if (bucketSim.isEmpty()) return net.minecraft.world.item.ItemStack.EMPTY;
            // simulate fluid draw
            FluidStack sim = controller.fluidStorage().extract(fluidId, 1000, true); normalizeFluid(sim); if (sim.isEmpty() || sim.getAmount() < 1000) return net.minecraft.world.item.ItemStack.EMPTY;
            // execute: remove one bucket, drain 1000
            ItemStack bucket = controller.storage().extract(s -> s.is(Items.BUCKET), 1, false); if (bucket.isEmpty()) return net.minecraft.world.item.ItemStack.EMPTY;
            FluidStack drained = controller.fluidStorage().extract(fluidId, 1000, false); normalizeFluid(drained);
            if (drained.isEmpty() || drained.getAmount() < 1000) { controller.storage().insert(bucket, false); return net.minecraft.world.item.ItemStack.EMPTY; }
            // give filled bucket to player
            ItemStack filled = new ItemStack(fluid.getBucket());
            if (!player.getInventory().add(filled)) player.drop(filled, false);
            refreshSnapshot(); broadcastChanges();
            // Returning EMPTY reports that nothing is left to move, so one shift-click moves one
            // bucket.
            return net.minecraft.world.item.ItemStack.EMPTY;
        }

        // Shift-click a FILLED bucket from player to insert into the network tanks
        if (stack.getItem() instanceof BucketItem && !stack.is(Items.BUCKET)) {
            if (!tryInsertBucketFluid(controller, stack)) return net.minecraft.world.item.ItemStack.EMPTY;
            // remove one bucket from source slot and return an empty bucket
            stack.shrink(1); slot.setChanged();
            ItemStack empty = new ItemStack(Items.BUCKET);
            if (!moveItemStackTo(empty, dispEnd, barEnd, false)) player.getInventory().placeItemBackInInventory(empty);
            refreshSnapshot(); broadcastChanges();
            return net.minecraft.world.item.ItemStack.EMPTY;
        }

        // Items other than filled buckets use the base terminal's shift-click handling.
        return super.quickMoveStack(player, index);
    }
}
