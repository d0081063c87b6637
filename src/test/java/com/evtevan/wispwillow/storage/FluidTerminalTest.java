/*
 * Builds a network of a 16K fluid disk drive, a 1K item disk drive and a fluid terminal around the
 * controller, then opens the terminal's menu by use. Each step sets the cursor stack directly and
 * PICKUP-clicks slot 0. The test then reads the controller's fluid total and its stored bucket
 * count. Full buckets add 1000 mB each and leave their empty bucket in item storage. An empty
 * bucket or an empty hand draws 1000 mB back out.
 */
package com.evtevan.wispwillow.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.terminal.entities.ControllerBlockEntity;
import com.evtevan.wispwillow.client.menu.FluidTerminalMenu;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The fluid terminal: filled buckets store their fluid, empty ones are filled from the network. */
class FluidTerminalTest {

    @Test
    void bucketsEmptyIntoAndFillFromTheNetwork() {
        Net net = new Net();
        net.fluidDrive(Net.CTRL.east(), ItemRegistry.FLUID_DISK_16K.get());
        // The item disk gives room for the emptied buckets, which are counted in item storage
        // below.
        net.drive(Net.CTRL.south(), ItemRegistry.DISK_1K.get());
        net.set(Net.CTRL.west(), BlockRegistry.FLUID_TERMINAL.get());
        ControllerBlockEntity ctrl = net.tick();
        TestHost.use(net.player, Net.CTRL.west(), Direction.UP);
        FluidTerminalMenu menu = assertInstanceOf(FluidTerminalMenu.class, net.player.containerMenu);

        // Two water buckets clicked onto the grid: 2000 mB stored, the empty buckets too.
        for (int i = 0; i < 2; i++) {
            // The cursor is reset each round, so every click starts from exactly one full bucket.
            menu.setCarried(new ItemStack(Items.WATER_BUCKET));
            menu.clicked(0, 0, ClickType.PICKUP, net.player);
            assertTrue(menu.getCarried().isEmpty());
        }
        // Two buckets at 1000 mB each give 2000 mB.
        assertEquals(2000, ctrl.fluidUsedMb());
        assertEquals(2L, (long) ctrl.storage().itemCounts().get(BuiltInRegistries.ITEM.getKey(Items.BUCKET)));

        // An empty bucket on the water fills it.
        menu.setCarried(new ItemStack(Items.BUCKET));
        menu.clicked(0, 0, ClickType.PICKUP, net.player);
        assertTrue(menu.getCarried().is(Items.WATER_BUCKET));
        // Filling the carried bucket takes 1000 mB, so 2000 − 1000 leaves 1000.
        assertEquals(1000, ctrl.fluidUsedMb());

        // An empty hand fills one of the network's own buckets.
        menu.setCarried(ItemStack.EMPTY);
        // With nothing carried, the network fills one of its own stored buckets and hands it over.
        menu.clicked(0, 0, ClickType.PICKUP, net.player);
        assertTrue(menu.getCarried().is(Items.WATER_BUCKET));
        assertEquals(0, ctrl.fluidUsedMb());
        // The last 1000 mB is gone and one of the two stored buckets was used, so 1 is left.
        assertEquals(1L, (long) ctrl.storage().itemCounts().get(BuiltInRegistries.ITEM.getKey(Items.BUCKET)));
    }
}
