/*
 * Builds a 45-slot menu over an ExporterBlockEntity: nine filter slots bound to the entity's
 * filter handler, then the player's inventory and hotbar. The filter slots act as ghost slots.
 * Clicks and shift-clicks write or clear one-item copies in the filter and never move the player's
 * own items. One data slot carries the entity's whitelist flag from server to client, where it
 * lands in clientWhitelist. Menu button 0 flips that flag on the server. Both constructors build
 * the slots first and then register the data slot, so client and server end up with the same
 * layout.
 */
package com.evtevan.wispwillow.client.menu;

import com.evtevan.wispwillow.blocks.terminal.entities.ExporterBlockEntity;
import com.evtevan.wispwillow.registry.MainRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

public class ExporterMenu extends AbstractContainerMenu {
    public final ExporterBlockEntity be;
    /**
     * Client-side copy of the whitelist flag, written only by the data slot's set(); it reads true
     * until the first sync arrives.
     */
    private boolean clientWhitelist = true;

    public boolean clientWhitelist() { return clientWhitelist; }

    /**
     * The block position must be the first value in the buffer; if no ExporterBlockEntity is
     * loaded there, be stays null and the menu is still built.
     */
    public ExporterMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        super(MainRegistry.EXPORTER_MENU.get(), id);
        BlockPos pos = buf.readBlockPos();
        this.be = inv.player.level().getBlockEntity(pos) instanceof ExporterBlockEntity e ? e : null;
        initSlots(inv);
        addSync();
    }

    public ExporterMenu(int id, Inventory inv, ExporterBlockEntity be) {
        super(MainRegistry.EXPORTER_MENU.get(), id);
        this.be = be;
        initSlots(inv);
        addSync();
    }

    private void addSync() {
        this.addDataSlot(new DataSlot() {
            // On the server this reports 1 for whitelist and 0 otherwise, including when be is
            // null; set() turns any nonzero value back into true.
            @Override public int get() { return (be != null && be.isWhitelist()) ? 1 : 0; }
            @Override public void set(int v) { clientWhitelist = (v != 0); }
        });
    }

    private void initSlots(Inventory inv) {
        final int sx = 8, sy = 18;
        for (int i = 0; i < 9; i++) {
            final int idx = i;
            // With no block entity the slots bind to a fresh nine-slot handler, so the menu still
            // has 45 slots in the same order and slot ids match on both sides.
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
        // Menu slots 9-35 map to inventory indices 9-35; for example r=1, c=2 gives index 20 at
        // x=44, y=68. The hotbar, inventory 0-8, follows as menu slots 36-44 at y=108.
        int y = 50;
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                this.addSlot(new Slot(inv, c + r * 9 + 9, 8 + c * 18, y + r * 18));
        for (int c = 0; c < 9; c++)
            this.addSlot(new Slot(inv, c, 8 + c * 18, 108));
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Filter clicks never call super, so the carried stack is left untouched: carrying 64 of
        // an item and clicking filter slot 3 stores a 1-count copy there while the cursor keeps
        // all 64.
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
            // Double-click collect (PICKUP_ALL) is dropped on every slot and never reaches super.
            if (clickType == ClickType.PICKUP_ALL) return;
            super.clicked(slotId, button, clickType, player);
            return;
        }
        // Ids outside the slot list, such as clicks outside the window, also go to super, again
        // without PICKUP_ALL.
        if (clickType == ClickType.PICKUP_ALL) return;
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public boolean clickMenuButton(Player p, int id) {
        // Only the server acts, and only on id 0; the flipped flag reaches the client through the
        // data slot on a later sync.
        if (p.level().isClientSide || be == null) return false;
        if (id == 0) { be.setWhitelist(!be.isWhitelist()); return true; }
        return false;
    }

    @Override public boolean stillValid(Player p) {
        // A null block entity counts as valid; otherwise the entity must not be removed and the
        // player must still be within reach of its block.
        return be == null || (!be.isRemoved()
                && stillValid(ContainerLevelAccess.create(be.getLevel(), be.getBlockPos()), p, be.getBlockState().getBlock()));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-click on a filter slot clears that entry. On a player slot it copies one item into
        // the first empty filter slot, and if all nine are filled nothing is stored. It always
        // returns EMPTY, which stops the vanilla shift-click loop, and the player's stack never
        // moves.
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
