package com.evtevan.wispwillow.client.menu;

import com.evtevan.wispwillow.blocks.terminal.entities.FluidDriveBlockEntity;
import com.evtevan.wispwillow.registry.MainRegistry;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Fluid drive GUI: the drive's 10 disk slots (menu 0-9, two rows of five) above the player's main
 * inventory (10-36) and hotbar (37-45).
 */
public class FluidDriveMenu extends AbstractContainerMenu {
    private static final int DISK_SLOTS = 10;
    private static final int INV_START = DISK_SLOTS, INV_END = INV_START + 36;

    /** Null on a client with no drive at the position; the slots then use a detached handler. */
    public final FluidDriveBlockEntity be;

    // Client ctor from buffer
    public FluidDriveMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(id, inv, inv.player.level().getBlockEntity(buf.readBlockPos()) instanceof FluidDriveBlockEntity d
                ? d : null);
    }

    // Server ctor from BE
    public FluidDriveMenu(int id, Inventory inv, FluidDriveBlockEntity be) {
        super(MainRegistry.FLUID_DRIVE_MENU.get(), id);
        this.be = be;
        IItemHandler disks = be != null ? be.disks : new ItemStackHandler(DISK_SLOTS);
        for (int r = 0; r < 2; r++)
            for (int c = 0; c < 5; c++)
                this.addSlot(new SlotItemHandler(disks, c + r * 5, 44 + c * 18, 17 + r * 18));

        // Player slots: main inventory rows map to inventory 9 to 35, the hotbar to 0 to 8.
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                this.addSlot(new Slot(inv, c + r * 9 + 9, 8 + c * 18, 66 + r * 18));
        for (int c = 0; c < 9; c++) this.addSlot(new Slot(inv, c, 8 + c * 18, 124));
    }

    @Override
    public boolean stillValid(Player player) {
        if (be == null) return true;
        return !be.isRemoved() && stillValid(ContainerLevelAccess.create(be.getLevel(), be.getBlockPos()), player,
                be.getBlockState().getBlock());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return ItemStack.EMPTY;
        ItemStack original = slot.getItem().copy();

        if (index < DISK_SLOTS) {
            // The disk leaves through the drive's handler, which writes the bay onto it first.
            ItemStack disk = slot.remove(1);
            if (!this.moveItemStackTo(disk, INV_START, INV_END, true)) {
                slot.set(disk);
                return ItemStack.EMPTY;
            }
            return original;
        }

        // From the player: into the first free disk slot that accepts it.
        ItemStack stack = slot.getItem();
        if (!this.moveItemStackTo(stack, 0, DISK_SLOTS, false)) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return original;
    }
}
