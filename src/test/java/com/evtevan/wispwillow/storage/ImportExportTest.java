/*
 * Each test puts an importer at z=1 between a storage at z=2 and the controller at the origin. It
 * puts an exporter at z=-1 between the controller and a storage at z=-2. filter opens a block's
 * menu by use and drops a stack into filter slot 0. clickMenuButton(0) on that menu switches the
 * filter to the blacklist mode the test comments describe. The importer or exporter is then run
 * for a fixed number of its own ticks through TestHost.tick, and the test checks what moved. The
 * last test uses a cauldron and a tank that takes only water, so that some exports are refused.
 */
package com.evtevan.wispwillow.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.terminal.ExporterBlock;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;

/** Importers and exporters move items or fluid between a neighbour and the network, filtered. */
class ImportExportTest {

    /** Opens the block's filter menu by use and sets filter slot 0 to a copy of the stack. */
    private static AbstractContainerMenu filter(Net net, BlockPos pos, ItemStack stack) {
        // The menu returned is whatever the player has open after the use, so callers can keep
        // clicking its buttons.
        TestHost.use(net.player, pos, Direction.UP);
        AbstractContainerMenu menu = net.player.containerMenu;
        // A PICKUP click on slot 0 while carrying the stack sets the filter; the cursor is then
        // cleared so the following steps start empty-handed.
        menu.setCarried(stack);
        menu.clicked(0, 0, ClickType.PICKUP, net.player);
        menu.setCarried(ItemStack.EMPTY);
        return menu;
    }

    private static long stored(Net net, net.minecraft.world.item.Item item) {
        // getOrDefault returns 0 for an item the network has never held, so assertions on absent
        // items compare against 0.
        return net.controller().storage().itemCounts().getOrDefault(BuiltInRegistries.ITEM.getKey(item), 0L);
    }

    @Test
    void itemImporterAndExporterMoveFilteredItems() {
        Net net = new Net();
        net.drive(Net.CTRL.east(), ItemRegistry.DISK_4K.get());
        // The source chest is two blocks south of the controller, leaving z=1 for the importer.
        ItemStackHandler in = TestHost.storage(net.level, new BlockPos(0, 64, 2), new ItemStackHandler(9));
        in.setStackInSlot(0, new ItemStack(Items.DIAMOND, 20));
        in.setStackInSlot(1, new ItemStack(Items.STICK, 5));
        ItemStackHandler out = TestHost.storage(net.level, new BlockPos(0, 64, -2), new ItemStackHandler(9));
        // Placed against the chests, they face them and touch the controller behind.
        BlockPos importer = net.place(BlockRegistry.IMPORTER.get(), new BlockPos(0, 64, 2), Direction.NORTH);
        // Used on the south face of the storage at z=-2, the exporter lands at z=-1. It faces
        // north toward that storage, and NORTH_EXT is set on that side.
        BlockPos exporter = net.place(BlockRegistry.EXPORTER.get(), new BlockPos(0, 64, -2), Direction.SOUTH);
        assertEquals(Direction.NORTH, net.level.getBlockState(exporter).getValue(ExporterBlock.FACING));
        assertTrue(net.level.getBlockState(exporter).getValue(ExporterBlock.NORTH_EXT));
        net.tick();

        filter(net, importer, new ItemStack(Items.DIAMOND));
        // Eight importer ticks move all 20 diamonds; the 5 sticks in slot 1 do not match the
        // filter and stay.
        TestHost.tick(net.level, importer, 8);
        assertEquals(20, stored(net, Items.DIAMOND));
        assertEquals(5, in.getStackInSlot(1).getCount());
        assertEquals(0, stored(net, Items.STICK));

        // An exporter with an empty filter exports nothing; blacklisting sticks exports the rest.
        net.controller().storage().insert(new ItemStack(Items.STICK, 7), false);
        // An exporter with nothing in its filter leaves the 20 diamonds in the network.
        TestHost.tick(net.level, exporter, 8);
        assertEquals(20, stored(net, Items.DIAMOND));
        AbstractContainerMenu menu = filter(net, exporter, new ItemStack(Items.STICK));
        // With sticks blacklisted, only diamonds go out: all 20 reach the output chest and the 7
        // sticks stay stored.
        menu.clickMenuButton(net.player, 0);
        TestHost.tick(net.level, exporter, 8);
        assertEquals(20, out.getStackInSlot(0).getCount());
        assertEquals(7, stored(net, Items.STICK));
    }

    @Test
    void fluidImporterAndExporterMoveFilteredFluid() {
        Net net = new Net();
        net.fluidDrive(Net.CTRL.east(), ItemRegistry.FLUID_DISK_16K.get());
        FluidTank in = TestHost.storage(net.level, new BlockPos(0, 64, 2), new FluidTank(8000));
        in.fill(new FluidStack(Fluids.WATER, 3000), FluidTank.FluidAction.EXECUTE);
        FluidTank out = TestHost.storage(net.level, new BlockPos(0, 64, -2), new FluidTank(8000));
        BlockPos importer = net.place(BlockRegistry.FLUID_IMPORTER.get(), new BlockPos(0, 64, 2), Direction.NORTH);
        BlockPos exporter = net.place(BlockRegistry.FLUID_EXPORTER.get(), new BlockPos(0, 64, -2), Direction.SOUTH);
        net.tick();

        // Filtered to lava, the importer leaves the water; filtered to water it takes it in.
        filter(net, importer, new ItemStack(Items.LAVA_BUCKET));
        // With a lava filter, four ticks leave all 3000 mB of water in the tank.
        TestHost.tick(net.level, importer, 4);
        assertEquals(3000, in.getFluidAmount());
        filter(net, importer, new ItemStack(Items.WATER_BUCKET));
        // With a water filter, twelve ticks drain the full 3000 mB into the fluid disk.
        TestHost.tick(net.level, importer, 12);
        assertEquals(0, in.getFluidAmount());
        assertEquals(3000, net.controller().fluidUsedMb());

        filter(net, exporter, new ItemStack(Items.WATER_BUCKET));
        // Eight exporter ticks move 2000 of the 3000 mB, leaving 3000 − 2000 = 1000 in the
        // network.
        TestHost.tick(net.level, exporter, 8);
        assertEquals(2000, out.getFluidAmount());
        assertEquals(1000, net.controller().fluidUsedMb());
    }

    @Test
    void fluidExporterFillsACauldronOnlyFromABucketAndPassesOverFluidsTheTankRefuses() {
        Net net = new Net();
        net.fluidDrive(Net.CTRL.east(), ItemRegistry.FLUID_DISK_16K.get());
        // The cauldron sits at z=-2; using the exporter on its south face puts the exporter at
        // z=-1, next to the controller.
        BlockPos cauldron = net.set(new BlockPos(0, 64, -2), Blocks.CAULDRON);
        BlockPos exporter = net.place(BlockRegistry.FLUID_EXPORTER.get(), cauldron, Direction.SOUTH);
        // The exporter's tank, above it, takes water only.
        FluidTank tank = TestHost.storage(net.level, exporter.above(), new FluidTank(8000, f -> f.is(Fluids.WATER)));
        // Only 100 mB of water is stored, which is less than a bucket.
        net.tick().fluidStorage().insert(new FluidStack(Fluids.WATER, 100), false);

        // Filtered to fluxia, nothing goes to the tank, and 100 mB is too little for the cauldron.
        filter(net, exporter, new ItemStack(ItemRegistry.FLUXIA_FLUID_BUCKET.get()));
        TestHost.tick(net.level, exporter, 4);
        // The cauldron is still the empty block, since 100 mB cannot fill it.
        assertEquals(Blocks.CAULDRON, net.level.getBlockState(cauldron).getBlock());
        assertEquals(100, net.controller().fluidUsedMb());

        // Blacklisting fluxia, the lava listed first is refused by the tank and the water goes in.
        net.controller().fluidStorage().insert(new FluidStack(Fluids.LAVA, 1000), false);
        // The exporter's menu is still open from filter, so button 0 here flips that same filter
        // to a blacklist.
        net.player.containerMenu.clickMenuButton(net.player, 0);
        TestHost.tick(net.level, exporter, 4);
        // The tank takes the 100 mB of water and refuses the lava, so 1000 mB of lava stays in the
        // network.
        assertEquals(100, tank.getFluidAmount());
        assertEquals(1000, net.controller().fluidUsedMb());
    }
}
