/*
 * Provides the menu for a FluidImporterBlockEntity. Nine filter slots come first, backed by the
 * entity's filter item handler, then 27 player inventory slots and 9 hotbar slots. Clicks on
 * filter slots write a one-item copy of the cursor stack or clear the entry, and shift-clicks copy
 * into the first empty filter entry. Neither path moves the player's items. The whitelist flag
 * travels to the client through a single data slot into clientWhitelist, and button 0 flips it on
 * the server.
 */
package com.evtevan.wispwillow.client.menu;

import com.evtevan.wispwillow.blocks.terminal.entities.FluidImporterBlockEntity;
import com.evtevan.wispwillow.registry.MainRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

public class FluidImporterMenu extends AbstractContainerMenu {
    public final FluidImporterBlockEntity be;
    /**
     * Set solely by the data slot's set(); before the first sync the client sees true.
     */
    private boolean clientWhitelist = true;

    public boolean clientWhitelist() { return clientWhitelist; }

    /**
     * The first buffer value must be the block position; with no FluidImporterBlockEntity there on
     * the client, be is null and the filter slots bind elsewhere.
     */
    public FluidImporterMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        super(MainRegistry.FLUID_IMPORTER_MENU.get(), id);
        BlockPos pos = buf.readBlockPos();
        this.be = inv.player.level().getBlockEntity(pos) instanceof FluidImporterBlockEntity e ? e : null;
        initSlots(inv);
        addSync();
    }

    public FluidImporterMenu(int id, Inventory inv, FluidImporterBlockEntity be) {
        super(MainRegistry.FLUID_IMPORTER_MENU.get(), id);
        this.be = be;
        initSlots(inv);
        addSync();
    }

    private void addSync() {
        this.addDataSlot(new DataSlot() {
            // Sends 1 only when be exists and is in whitelist mode, so a null entity reads as 0 on
            // the client.
            @Override public int get() { return (be != null && be.isWhitelist()) ? 1 : 0; }
            @Override public void set(int v) { clientWhitelist = (v != 0); }
        });
    }

    private void initSlots(Inventory inv) {
        final int sx = 8, sy = 18;
        for (int i = 0; i < 9; i++) {
            final int idx = i;
            // A new nine-slot handler is bound when be is null, so the layout still has 45 slots
            // and client and server slot ids agree.
            this.addSlot(new SlotItemHandler(be != null ? be.filter : new ItemStackHandler(9), i, sx + i * 18, sy) {
                @Override public int getMaxStackSize() { return 1; }
                @Override public boolean mayPlace(ItemStack stack) { return !stack.isEmpty(); }
                // Ghost slot: trying to take the item clears the filter entry instead
                @Override public boolean mayPickup(Player playerIn) {
                    if (be != null) be.filter.setStackInSlot(idx, ItemStack.EMPTY);
                    setChanged();
                    return false;
                }
            });
        }
        // Menu slots 9-35 cover inventory indices 9-35, e.g. r=0, c=8 is index 17 at x=152, y=50.
        // The hotbar, indices 0-8, fills menu slots 36-44 at y=108.
        int y = 50;
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                this.addSlot(new Slot(inv, c + r * 9 + 9, 8 + c * 18, y + r * 18));
        for (int c = 0; c < 9; c++)
            this.addSlot(new Slot(inv, c, 8 + c * 18, 108));
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // For ids 0-8 only the filter changes, and super is skipped, so the cursor keeps its full
        // count; clicking filter slot 5 with 32 items stores one copy and the player still holds
        // 32.
        final int FILTER_START = 0, FILTER_END = 9;
        if (slotId >= 0 && slotId < this.slots.size()) {
            // Filter slots store a single-item copy of the carried stack, or are cleared when nothing is carried
            if (slotId >= FILTER_START && slotId < FILTER_END) {
                if (be != null) {
                    ItemStack carried = this.getCarried();
                    if (!carried.isEmpty()) {
                        ItemStack ghost = carried.copy(); ghost.setCount(1);
                        be.filter.setStackInSlot(slotId, ghost);
                    } else be.filter.setStackInSlot(slotId, ItemStack.EMPTY);
                    be.setChanged(); this.broadcastChanges();
                }
                return;
            }
            if (clickType == ClickType.PICKUP_ALL) return;
            super.clicked(slotId, button, clickType, player);
            return;
        }
        // Out-of-range ids, including clicks outside the window, reach super unless the click is
        // PICKUP_ALL, which is dropped here as for in-range slots.
        if (clickType == ClickType.PICKUP_ALL) return;
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public boolean clickMenuButton(Player p, int id) {
        // Runs on the server only and acts only on id 0; the new value reaches the client through
        // the data slot.
        if (p.level().isClientSide || be == null) return false;
        if (id == 0) { be.setWhitelist(!be.isWhitelist()); return true; }
        return false;
    }

    /**
     * A null block entity still counts as valid; otherwise Container.stillValidBlockEntity checks
     * that the entity is present and the player is within reach.
     */
    @Override public boolean stillValid(Player p) { return be == null || Container.stillValidBlockEntity(be, p); }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // A filter-slot shift-click clears that entry. From a player slot, one item is copied into
        // the first empty filter entry, and nothing is stored when all nine are used. Returning
        // EMPTY stops the vanilla shift-click loop without moving the player's stack.
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return ItemStack.EMPTY;
        final int FILTER_START = 0, FILTER_END = 9;
        ItemStack stack = slot.getItem();
        if (index >= FILTER_START && index < FILTER_END) {
            if (be != null) be.filter.setStackInSlot(index, ItemStack.EMPTY);
            slot.set(ItemStack.EMPTY); slot.setChanged();
            return ItemStack.EMPTY;
        }
        if (be != null) {
            for (int i = 0; i < be.filter.getSlots(); i++) {
                if (be.filter.getStackInSlot(i).isEmpty()) {
                    ItemStack ghost = stack.copy(); ghost.setCount(1);
                    be.filter.setStackInSlot(i, ghost);
                    break;
                }
            }
            be.setChanged(); this.broadcastChanges();
        }
        return ItemStack.EMPTY;
    }
}
