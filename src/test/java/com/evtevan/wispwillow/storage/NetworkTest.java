/*
 * Builds runs of cables, importers, drives and terminals through the player's use flow. The tests
 * check connection flags in the block states and the capacity the controller reports after a tick.
 * Removing or restoring a cable or the importer in the run switches the capacity between 0 and
 * 5120, which shows that the controller rebuilds its network on tick. A cable blocker cuts the
 * run, which NetUtil.findController confirms from both ends. Further tests cover a terminal that
 * no controller reaches, the controller's goggle lines, and a simulated insert that agrees with a
 * real one.
 */
package com.evtevan.wispwillow.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.terminal.CableBlock;
import com.evtevan.wispwillow.blocks.terminal.ImporterBlock;
import com.evtevan.wispwillow.blocks.terminal.entities.ControllerBlockEntity;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;
import com.evtevan.wispwillow.util.CapacityItemHandler;
import com.evtevan.wispwillow.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** Building a network: the controller finds what is wired to it and rebuilds when that changes. */
class NetworkTest {

    @Test
    void controllerFindsWiredBlocksAndRebuildsWhenOneJoinsOrLeaves() {
        Net net = new Net();
        // Each placement goes one block further east: this cable is at x=1 and cable2 at x=2.
        BlockPos cable = net.place(BlockRegistry.CABLE.get(), Net.CTRL, Direction.EAST);
        BlockPos cable2 = net.place(BlockRegistry.CABLE.get(), cable, Direction.EAST);
        BlockState st = net.level.getBlockState(cable);
        // The first cable links west to the controller and east to cable2; it has no up link until
        // the terminal is placed.
        assertTrue(st.getValue(CableBlock.WEST) && st.getValue(CableBlock.EAST) && !st.getValue(CableBlock.UP));

        // An importer in the run carries the network on to the drive behind it.
        BlockPos importer = net.place(BlockRegistry.IMPORTER.get(), cable2, Direction.EAST);
        assertTrue(net.level.getBlockState(importer).getValue(ImporterBlock.WEST));
        // The drive is at x=4, behind the importer at x=3; its disks give 1024 + 4096 = 5120.
        net.drive(importer.east(), ItemRegistry.DISK_1K.get(), ItemRegistry.DISK_4K.get());
        BlockPos terminal = net.place(BlockRegistry.AMETHYST_TERMINAL.get(), cable, Direction.UP);
        // Placing the terminal on top of the cable sets the cable's UP flag.
        assertTrue(net.level.getBlockState(cable).getValue(CableBlock.UP));
        assertEquals(5120, net.tick().capacity());
        // Searching from the terminal, within a limit of 64, finds the controller.
        assertEquals(Net.CTRL, NetUtil.findController(net.level, terminal, 64));

        net.level.removeBlock(cable2, false);
        // Once cable2 is gone, the next tick reports 0 because the drive is no longer reached.
        assertEquals(0, net.tick().capacity());
        net.set(cable2, BlockRegistry.CABLE.get());
        assertEquals(5120, net.tick().capacity());
        net.level.removeBlock(importer, false);
        assertEquals(0, net.tick().capacity());
        // set places the importer with its default state; capacity coming back to 5120 shows that
        // it still links cable2 to the drive.
        net.set(importer, BlockRegistry.IMPORTER.get());
        assertEquals(5120, net.tick().capacity());

        // A blocker in the run splits it: the drive side no longer reaches the controller.
        net.set(cable2, BlockRegistry.CABLE_BLOCKER.get());
        assertEquals(0, net.tick().capacity());
        // From the importer's side no controller is found, while the terminal on the first cable
        // still reaches it.
        assertNull(NetUtil.findController(net.level, importer, 64));
        assertEquals(Net.CTRL, NetUtil.findController(net.level, terminal, 64));
    }

    @Test
    void terminalOutOfReachOfAControllerOpensNothing() {
        Net net = new Net();
        BlockPos terminal = net.set(new BlockPos(5, 64, 5), BlockRegistry.AMETHYST_TERMINAL.get());
        // The use returns CONSUME, yet the open menu is still the player's own inventory, so
        // nothing was opened.
        assertEquals(InteractionResult.CONSUME, TestHost.use(net.player, terminal, Direction.UP));
        assertSame(net.player.inventoryMenu, net.player.containerMenu);
    }

    @Test
    void controllerGoggleLinesShowUsedAndTotal() {
        Net net = new Net();
        net.drive(Net.CTRL.east(), ItemRegistry.DISK_1K.get());
        net.tick().storage().insert(new ItemStack(Items.DIAMOND, 40), false);
        ControllerBlockEntity ctrl = null;
        // The lines are read after ten more controller ticks; ctrl holds the controller returned
        // by the last tick.
        for (int i = 0; i < 10; i++) ctrl = net.tick();
        List<Component> lines = new ArrayList<>();
        ctrl.addGoggleLines(lines);
        // The first line shows 40 of 1,024 with a grouping comma; the last line ends with the 1024
        // − 40 = 984 items left.
        assertTrue(lines.get(0).getString().endsWith("40 / 1,024 items"), lines.get(0).getString());
        assertTrue(lines.get(lines.size() - 1).getString().endsWith("984 items"));
        // The bar is the used fraction, 40 / 1024 ≈ 0.039.
        assertEquals(40f / 1024f, ctrl.goggleBar(), 1e-6);
    }

    /** With 24 of 1,024 left, a simulated insert over several slots offers what a real one stores. */
    @Test
    void controllerInventorySimulatesTheRoomItHas() {
        Net net = new Net();
        net.drive(Net.CTRL.east(), ItemRegistry.DISK_1K.get());
        CapacityItemHandler inventory = net.tick().network();
        // Fifteen slots of 64 plus one of 40 make 960 + 40 = 1000 diamonds, which leaves 24 of the
        // 1,024.
        for (int slot = 0; slot < 16; slot++) inventory.setStackInSlot(slot, new ItemStack(Items.DIAMOND, slot < 15 ? 64 : 40));
        // Of 64 stone offered, 24 fit, so 40 come back both when simulated and when inserted for
        // real.
        assertEquals(40, inventory.insertAnywhere(new ItemStack(Items.STONE, 64), true).getCount());
        assertEquals(40, inventory.insertAnywhere(new ItemStack(Items.STONE, 64), false).getCount());
    }
}
