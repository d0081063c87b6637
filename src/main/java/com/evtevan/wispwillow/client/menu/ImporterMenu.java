/*
 * Serves an importer's screen: nine filter slots that hold single-item ghost copies, plus the
 * player's 27 main and 9 hotbar slots. Clicks and shift-clicks never move real items into or out
 * of the filter. They write copies into the block entity's filter handler or clear its entries. A
 * button click with id 0 on the server flips the whitelist flag, and one data slot carries it to
 * the client as 0 or 1 into clientWhitelist.
 */
package com.evtevan.wispwillow.client.menu;

import com.evtevan.wispwillow.blocks.terminal.entities.ImporterBlockEntity;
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

/** Importer GUI with 9 ghost filter slots (synced to BlockEntity). */
public class ImporterMenu extends AbstractContainerMenu {
    public final ImporterBlockEntity be;

    // Client mirror for whitelist toggle; updated via data slot sync
    private boolean clientWhitelist = true;
    public boolean clientWhitelist() { return clientWhitelist; }

    // Client ctor from buffer
    public ImporterMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        super(MainRegistry.IMPORTER_MENU.get(), id);
        BlockPos pos = buf.readBlockPos();
        // The client resolves the block entity from the sent position. A block entity that is
        // missing or of another kind leaves be null, and the menu keeps working with placeholder
        // filter storage.
        this.be = inv.player.level().getBlockEntity(pos) instanceof ImporterBlockEntity ib ? ib : null;
        initSlots(inv);
        addSync();
    }

    // Server ctor from BE
    public ImporterMenu(int id, Inventory inv, ImporterBlockEntity be) {
        super(MainRegistry.IMPORTER_MENU.get(), id);
        this.be = be;
        initSlots(inv);
        addSync();
    }

    private void addSync() {
        // Sync be.whitelist to client via a single int data slot
        this.addDataSlot(new DataSlot() {
            @Override public int get() { return be != null && be.isWhitelist() ? 1 : 0; }
            @Override public void set(int v) { clientWhitelist = v != 0; }
        });
    }

    private void initSlots(Inventory inv) {
        int sx = 8, sy = 18;
        // 9 ghost filter slots
        for (int i = 0; i < 9; i++) {
            final int idx = i;
            // Without a block entity the filter slots use a fresh nine-slot handler that is not
            // tied to any block.
            this.addSlot(new SlotItemHandler(be != null ? be.filter : new ItemStackHandler(9), i, sx + i * 18, sy) {
                @Override public int getMaxStackSize() { return 1; }
                @Override public boolean mayPlace(net.minecraft.world.item.ItemStack stack) { return !stack.isEmpty(); }
                // Trying to pick a ghost up clears its entry in the filter and still refuses the
                // pickup, so the ghost never reaches the cursor.
                @Override public boolean mayPickup(Player playerIn) {
                    // Clear the ghost instead of letting it be picked up
                    if (be != null) be.filter.setStackInSlot(idx, net.minecraft.world.item.ItemStack.EMPTY);
                    setChanged();
                    return false;
                }
            });
        }

        // player inventory
        int y = 50;
        // Menu slots 9–35 map to inventory indices 9–35, row by row. The hotbar at y 108 maps
        // indices 0–8 to menu slots 36–44.
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++)
            this.addSlot(new Slot(inv, c + r * 9 + 9, 8 + c * 18, y + r * 18));
        for (int c = 0; c < 9; c++) this.addSlot(new Slot(inv, c, 8 + c * 18, 108));
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Handle ghost filter area
        final int FILTER_START = 0, FILTER_END = 9;
        if (slotId >= 0 && slotId < this.slots.size()) {
            if (slotId >= FILTER_START && slotId < FILTER_END) {
                // Ghost behavior: clicking with a carried stack sets a single copy as filter; empty hand clears it
                if (this.be != null) {
                    ItemStack carried = this.getCarried();
                    if (!carried.isEmpty()) {
                        // A cursor of any size becomes a one-item copy, and the cursor itself is
                        // left untouched.
                        ItemStack ghost = carried.copy();
                        ghost.setCount(1);
                        this.be.filter.setStackInSlot(slotId, ghost);
                    } else {
                        this.be.filter.setStackInSlot(slotId, ItemStack.EMPTY);
                    }
                    this.be.setChanged();
                    this.broadcastChanges();
                }
                return;
            }
            // Prevent double-click collect on inventory
            if (clickType == ClickType.PICKUP_ALL) {
                return;
            }
            super.clicked(slotId, button, clickType, player);
            return;
        }
        // clicked outside of slots
        if (clickType == ClickType.PICKUP_ALL) {
            return;
        }
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public boolean clickMenuButton(Player p, int id) {
        // Only the server toggles, and only when a block entity exists. Button ids other than 0
        // are ignored.
        if (p.level().isClientSide || be == null) return false;
        if (id == 0) { be.setWhitelist(!be.isWhitelist()); return true; }
        return false;
    }

    /**
     * A menu without a block entity is always considered still valid.
     */
    @Override public boolean stillValid(Player p) { return be == null || Container.stillValidBlockEntity(be, p); }

    @Override
    public net.minecraft.world.item.ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return net.minecraft.world.item.ItemStack.EMPTY;

        final int FILTER_START = 0, FILTER_END = 9;       // ghost area
        final int INV_START = 9, INV_END = 36;            // player main
        final int HOT_START = 36, HOT_END = 45;           // hotbar

        var stack = slot.getItem();
        // Shift-clicking a filter slot clears both the handler entry and the slot.
        if (index >= FILTER_START && index < FILTER_END) {
            // Shift-click clears ghost (do not move to inventory)
            if (be != null) be.filter.setStackInSlot(index, net.minecraft.world.item.ItemStack.EMPTY);
            slot.set(net.minecraft.world.item.ItemStack.EMPTY);
            slot.setChanged();
            return net.minecraft.world.item.ItemStack.EMPTY;
        }
        // Shift-click from player inventory sets ghost in first empty slot
        if (be != null) {
            // The item is copied into the first empty filter entry. When all nine are full nothing
            // is set, and the source stack stays in the inventory either way.
            for (int i = 0; i < be.filter.getSlots(); i++) {
                if (be.filter.getStackInSlot(i).isEmpty()) {
                    ItemStack ghost = stack.copy();
                    ghost.setCount(1);
                    be.filter.setStackInSlot(i, ghost);
                    break;
                }
            }
            be.setChanged();
            this.broadcastChanges();
        }
        return net.minecraft.world.item.ItemStack.EMPTY;
    }

}
