package com.evtevan.wispwillow.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.terminal.entities.ControllerBlockEntity;
import com.evtevan.wispwillow.blocks.terminal.entities.DiskDriveBlockEntity;
import com.evtevan.wispwillow.client.menu.DriveMenu;
import com.evtevan.wispwillow.client.menu.FluidDriveMenu;
import com.evtevan.wispwillow.items.DiskItem;
import com.evtevan.wispwillow.items.FluidDiskItem;
import com.evtevan.wispwillow.registry.ItemRegistry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

/** Item and fluid disks in drives: stored up to each disk's size and kept on the disk item. */
class DiskStorageTest {

    /** The first stack of the item in the player's inventory. */
    private static ItemStack find(Net net, Item item) {
        var inv = net.player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) if (inv.getItem(i).is(item)) return inv.getItem(i);
        return ItemStack.EMPTY;
    }

    private static String tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).toString();
    }

    @Test
    void itemDisksHoldUpToTheirOwnSizeAndKeepItemsWhenTakenOut() {
        Net net = new Net();
        BlockPos drivePos = Net.CTRL.east();
        net.drive(drivePos);
        // The disks go in by shift-click through the drive's menu, opened by using the drive.
        net.player.getInventory().add(new ItemStack(ItemRegistry.DISK_1K.get()));
        net.player.getInventory().add(new ItemStack(ItemRegistry.DISK_4K.get()));
        net.player.getInventory().add(new ItemStack(Items.DIAMOND));
        TestHost.use(net.player, drivePos, Direction.UP);
        DriveMenu menu = assertInstanceOf(DriveMenu.class, net.player.containerMenu);
        for (int slot = 10; slot < menu.slots.size(); slot++) menu.clicked(slot, 0, ClickType.QUICK_MOVE, net.player);
        ControllerBlockEntity ctrl = net.tick();
        assertEquals(5120, ctrl.capacity());
        assertEquals(1, net.count(Items.DIAMOND));

        // 6000 offered: 5120 fit, and neither disk takes more than its own size.
        for (int i = 0; i < 100; i++) ctrl.storage().insert(new ItemStack(Items.DIAMOND, 60), false);
        assertEquals(5120, ctrl.storage().used());
        assertEquals(1, ctrl.storage().insert(new ItemStack(Items.DIAMOND, 1), false).getCount());
        DiskDriveBlockEntity drive = (DiskDriveBlockEntity) net.level.getBlockEntity(drivePos);
        assertEquals(1024, drive.bayUsed(0));
        assertEquals(4096, drive.bayUsed(1));

        // The 1K disk comes out by shift-click with its items written on it, and shows them.
        menu.clicked(0, 0, ClickType.QUICK_MOVE, net.player);
        ItemStack disk = find(net, ItemRegistry.DISK_1K.get());
        assertEquals(1024, DiskItem.computeUsed(disk, net.level));
        assertTrue(tooltip(disk).contains("1024 / 1024"), tooltip(disk));
        assertEquals(4096, net.tick().storage().used());

        // Put into another drive on the network, the items are there again.
        net.drive(Net.CTRL.west()).disks.setStackInSlot(0, disk.copy());
        assertEquals(5120L, (long) net.tick().storage().itemCounts().get(BuiltInRegistries.ITEM.getKey(Items.DIAMOND)));

        // Breaking the first drive drops its remaining disk with its items.
        net.level.destroyBlock(drivePos, false, null, 512);
        List<ItemEntity> drops = net.level.getEntitiesOfClass(ItemEntity.class, new AABB(drivePos).inflate(1));
        assertEquals(1, drops.size());
        assertEquals(4096, DiskItem.computeUsed(drops.get(0).getItem(), net.level));
        assertEquals(1024, net.tick().storage().used());
    }

    @Test
    void aLegacyDiskIsRewrittenWhenLoadedAndWithdrawnItemsStayGone() {
        Net net = new Net();
        DiskDriveBlockEntity drive = net.drive(Net.CTRL.east(), ItemRegistry.DISK_1K.get());
        net.tick().storage().insert(new ItemStack(Items.STICK, 5), false);
        // A disk in the old format: its items under "Items", as the container helper writes them.
        CompoundTag diamonds = (CompoundTag) new ItemStack(Items.DIAMOND, 40).save(net.level.registryAccess());
        diamonds.putByte("Slot", (byte) 0);
        CompoundTag data = new CompoundTag();
        data.put("Items", new ListTag(List.of(diamonds)));
        CompoundTag root = new CompoundTag();
        root.put(DiskDriveBlockEntity.KEY, data);
        ItemStack legacy = new ItemStack(ItemRegistry.DISK_1K.get());
        legacy.set(DataComponents.CUSTOM_DATA, CustomData.of(root));

        // Swapped in for the disk of sticks, it is rewritten with its own items, not the sticks.
        drive.disks.setStackInSlot(0, legacy);
        assertEquals(40, DiskItem.computeUsed(drive.disks.getStackInSlot(0), net.level));

        // Every diamond withdrawn, the disk goes out and back in and holds none again.
        ControllerBlockEntity ctrl = net.tick();
        assertEquals(40, ctrl.storage().extract(s -> s.is(Items.DIAMOND), 40, false).getCount());
        drive.disks.setStackInSlot(0, drive.disks.extractItem(0, 1, false));
        assertEquals(0, net.tick().storage().used());
    }

    @Test
    void fluidDisksHoldUpToTheirSizeAndKeepFluidWhenTakenOut() {
        Net net = new Net();
        BlockPos drivePos = Net.CTRL.east();
        net.fluidDrive(drivePos, ItemRegistry.FLUID_DISK_16K.get());
        ControllerBlockEntity ctrl = net.tick();
        assertEquals(16384, ctrl.fluidCapacityMb());
        FluidStack left = ctrl.fluidStorage().insert(new FluidStack(Fluids.WATER, 20000), false);
        assertEquals(20000 - 16384, left.getAmount());
        assertEquals(16384, ctrl.fluidUsedMb());

        TestHost.use(net.player, drivePos, Direction.UP);
        FluidDriveMenu menu = assertInstanceOf(FluidDriveMenu.class, net.player.containerMenu);
        menu.clicked(0, 0, ClickType.QUICK_MOVE, net.player);
        ItemStack disk = find(net, ItemRegistry.FLUID_DISK_16K.get());
        assertEquals(16384, FluidDiskItem.computeUsedMb(disk));
        assertTrue(tooltip(disk).contains("16384 mB / 16384 mB"), tooltip(disk));
        assertEquals(0, net.tick().fluidCapacityMb());
    }
}
