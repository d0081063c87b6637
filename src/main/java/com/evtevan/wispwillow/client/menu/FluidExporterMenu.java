/*
 * Gives a FluidExporterBlockEntity a 45-slot menu: nine filter slots holding item stacks from the
 * entity's filter handler, followed by the player's 27 inventory slots and 9 hotbar slots. The
 * filter slots behave as ghost slots. A click stores a 1-count copy of the carried stack or clears
 * the entry, and a shift-click from the player's side copies one item into the first free filter
 * slot. Player items are never moved into or out of the filter. A data slot mirrors the entity's
 * whitelist flag into clientWhitelist, and menu button 0 toggles it on the server.
 */
package com.evtevan.wispwillow.client.menu;

import com.evtevan.wispwillow.blocks.terminal.entities.FluidExporterBlockEntity;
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

public class FluidExporterMenu extends AbstractContainerMenu {
    public final FluidExporterBlockEntity be;
    /**
     * Only the data slot writes this; it starts true and keeps that value until the server's first
     * sync.
     */
    private boolean clientWhitelist = true;

    public boolean clientWhitelist() { return clientWhitelist; }

    /**
     * Reads the block position as the first buffer value and looks it up in the client's level; a
     * missing or different block entity leaves be null.
     */
    public FluidExporterMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        super(MainRegistry.FLUID_EXPORTER_MENU.get(), id);
        BlockPos pos = buf.readBlockPos();
        this.be = inv.player.level().getBlockEntity(pos) instanceof FluidExporterBlockEntity e ? e : null;
        initSlots(inv);
        addSync();
    }

    public FluidExporterMenu(int id, Inventory inv, FluidExporterBlockEntity be) {
        super(MainRegistry.FLUID_EXPORTER_MENU.get(), id);
        this.be = be;
        initSlots(inv);
        addSync();
    }

    private void addSync() {
        this.addDataSlot(new DataSlot() {
            // Encodes the flag as 1 or 0 for transfer; a null be always sends 0, and the client
            // treats any nonzero value as whitelist.
            @Override public int get() { return (be != null && be.isWhitelist()) ? 1 : 0; }
            @Override public void set(int v) { clientWhitelist = (v != 0); }
        });
    }

    private void initSlots(Inventory inv) {
        final int sx = 8, sy = 18;
        for (int i = 0; i < 9; i++) {
            final int idx = i;
            // A fresh nine-slot handler replaces the filter when be is null, so the slot count and
            // order still match the server's 45 slots.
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
        // Player inventory indices 9-35 become menu slots 9-35 in rows starting at y=50; e.g. r=2,
        // c=0 is index 27 at x=8, y=86. The hotbar becomes menu slots 36-44.
        int y = 50;
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                this.addSlot(new Slot(inv, c + r * 9 + 9, 8 + c * 18, y + r * 18));
        for (int c = 0; c < 9; c++)
            this.addSlot(new Slot(inv, c, 8 + c * 18, 108));
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Filter slots occupy menu ids 0-8. A click there updates only the filter and returns
        // without super, so carrying 16 items and clicking slot 0 stores one copy and leaves all
        // 16 on the cursor.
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
                    be.setChanged();
                    this.broadcastChanges();
                }
                return;
            }
            // PICKUP_ALL is ignored for every slot id, in range or not, so double-click collecting
            // never runs in this menu.
            if (clickType == ClickType.PICKUP_ALL) return;
            super.clicked(slotId, button, clickType, player);
            return;
        }
        if (clickType == ClickType.PICKUP_ALL) return;
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public boolean clickMenuButton(Player p, int id) {
        // Toggling happens only on the server and only for id 0; other ids, a client-side call or
        // a null entity return false.
        if (p.level().isClientSide || be == null) return false;
        if (id == 0) { be.setWhitelist(!be.isWhitelist()); return true; }
        return false;
    }

    /**
     * A null block entity makes this menu invalid; otherwise Container.stillValidBlockEntity
     * checks that the entity is still present and the player is within reach.
     */
    @Override public boolean stillValid(Player player) { return be != null && Container.stillValidBlockEntity(be, player); }

    @Override
    public net.minecraft.world.item.ItemStack quickMoveStack(Player player, int index) {
        // On a filter slot this clears the entry. On a player slot it copies a single item into
        // the first empty filter entry, or stores nothing when all nine are set. EMPTY is always
        // returned, so the shift-click loop ends after one pass and the player's stack stays where
        // it is.
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return net.minecraft.world.item.ItemStack.EMPTY;
        final int FILTER_START = 0, FILTER_END = 9;
        net.minecraft.world.item.ItemStack stack = slot.getItem();
        if (index >= FILTER_START && index < FILTER_END) {
            if (be != null) be.filter.setStackInSlot(index, ItemStack.EMPTY);
            slot.set(ItemStack.EMPTY); slot.setChanged();
            return net.minecraft.world.item.ItemStack.EMPTY;
        }
        if (be != null) {
            for (int i = 0; i < be.filter.getSlots(); i++) {
                if (be.filter.getStackInSlot(i).isEmpty()) {
                    net.minecraft.world.item.ItemStack ghost = stack.copy(); ghost.setCount(1);
                    be.filter.setStackInSlot(i, ghost);
                    break;
                }
            }
            be.setChanged(); this.broadcastChanges();
        }
        return net.minecraft.world.item.ItemStack.EMPTY;
    }
}
