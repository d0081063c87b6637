/*
 * A storage bus placed between the controller and a chest or tank makes that neighbour part of the
 * network's item or fluid storage. The first test shows that an insert fills the chest's free slot
 * before the disk. The fluid test shows extracts and inserts passing straight through to the tank.
 * The controller's item capability shows stored items as a single slot that accepts no inserts and
 * gives no extracts.
 */
package com.evtevan.wispwillow.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.terminal.entities.ControllerBlockEntity;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;

/** Storage buses make a neighbour part of the network; the controller shows the network read-only. */
class StorageBusTest {

    @Test
    void bussedInventoryIsStorageAndFillsBeforeTheDisks() {
        Net net = new Net();
        net.drive(Net.CTRL.east(), ItemRegistry.DISK_1K.get());
        // The chest has two slots, so with sticks in slot 0 it can take exactly one more stack.
        ItemStackHandler chest = TestHost.storage(net.level, new BlockPos(0, 64, 2), new ItemStackHandler(2));
        chest.setStackInSlot(0, new ItemStack(Items.STICK, 64));
        // The bus lands at z=1, between the chest and the controller.
        net.place(BlockRegistry.STORAGE_BUS.get(), new BlockPos(0, 64, 2), Direction.NORTH);
        ControllerBlockEntity ctrl = net.tick();
        // The 64 sticks already in the chest count as used network storage.
        assertEquals(64, ctrl.storage().used());

        // The chest's free slot fills first, then the disk, though the chest holds more than the
        // disks' free space would allow.
        assertTrue(ctrl.storage().insert(new ItemStack(Items.DIAMOND, 64), false).isEmpty());
        // The 64 diamonds went into the chest's free slot 1 rather than onto the disk.
        assertEquals(64, chest.getStackInSlot(1).getCount());
        for (int i = 0; i < 16; i++) ctrl.storage().insert(new ItemStack(Items.DIAMOND, 64), false);
        // 16 × 64 = 1024 more diamonds were offered. The chest is already full at 128 and the disk
        // takes its 1024, giving 1152.
        assertEquals(128 + 1024, ctrl.storage().used());

        // Without the bus the chest is no longer part of the network.
        net.level.removeBlock(new BlockPos(0, 64, 1), false);
        // After the bus is removed, only the disk's 1024 are counted.
        assertEquals(1024, net.tick().storage().used());
    }

    @Test
    void bussedTankIsFluidStorage() {
        Net net = new Net();
        FluidTank tank = TestHost.storage(net.level, new BlockPos(0, 64, 2), new FluidTank(4000));
        tank.fill(new FluidStack(Fluids.WATER, 1500), FluidTank.FluidAction.EXECUTE);
        net.place(BlockRegistry.FLUID_STORAGE_BUS.get(), new BlockPos(0, 64, 2), Direction.NORTH);
        ControllerBlockEntity ctrl = net.tick();
        // Extracting by fluid id takes 1000 of the tank's 1500 mB, leaving 500.
        assertEquals(1000, ctrl.fluidStorage().extract(BuiltInRegistries.FLUID.getKey(Fluids.WATER), 1000, false).getAmount());
        assertEquals(500, tank.getFluidAmount());
        // The 2000 mB fits in the 4000 mB tank, so 500 + 2000 = 2500.
        assertTrue(ctrl.fluidStorage().insert(new FluidStack(Fluids.WATER, 2000), false).isEmpty());
        assertEquals(2500, tank.getFluidAmount());
    }

    @Test
    void controllerCapabilityShowsNetworkItemsReadOnly() {
        Net net = new Net();
        net.drive(Net.CTRL.east(), ItemRegistry.DISK_1K.get());
        net.tick().storage().insert(new ItemStack(Items.DIAMOND, 100), false);
        // The capability is read from the controller's UP face.
        IItemHandler view = net.level.getCapability(Capabilities.ItemHandler.BLOCK, Net.CTRL, Direction.UP);
        // The 100 diamonds show as one slot.
        assertEquals(1, view.getSlots());
        ItemStack shown = view.getStackInSlot(0);
        assertTrue(shown.is(Items.DIAMOND) && ItemStack.isSameItemSameComponents(shown, new ItemStack(Items.DIAMOND)));
        // The inserted sticks all come back, the extract returns nothing, and the network still
        // holds 100.
        assertEquals(5, view.insertItem(0, new ItemStack(Items.STICK, 5), false).getCount());
        assertTrue(view.extractItem(0, 10, false).isEmpty());
        assertEquals(100, net.controller().storage().used());
    }
}
