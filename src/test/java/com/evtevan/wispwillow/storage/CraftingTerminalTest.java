/*
 * Tests the crafting terminal on a Net network, with the controller at CTRL, a 4k drive to the
 * east and the terminal to the west, opened by a use on the terminal. Placing a recipe moves its
 * ingredients from network storage into the grid. Taking the result crafts it and refills the grid
 * from storage, and closing the terminal sends the grid back to the network. A shift-click on the
 * result, with room for only part of the output, uses up the grid and drops the rest near the
 * player.
 */
package com.evtevan.wispwillow.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.terminal.entities.ControllerBlockEntity;
import com.evtevan.wispwillow.client.menu.CraftingTerminalMenu;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.junit.jupiter.api.Test;

/** The crafting terminal: a grid filled from the network, crafted, refilled, and returned on close. */
class CraftingTerminalTest {

    /** The mod's recipe by name, as the game loaded it from the data run's output. */
    private static RecipeHolder<?> recipe(Net net, String name) {
        // Throws if the recipe is not loaded, so a missing data file fails the test here.
        return net.level.getRecipeManager()
                .byKey(ResourceLocation.fromNamespaceAndPath("wispwillow", name)).orElseThrow();
    }

    @Test
    void gridFillsFromTheNetworkCraftsRefillsAndReturnsOnClose() {
        Net net = new Net();
        RecipeHolder<?> recipe = recipe(net, "disk_case_to_1k");
        net.drive(Net.CTRL.east(), ItemRegistry.DISK_4K.get());
        net.set(Net.CTRL.west(), BlockRegistry.CRAFTING_TERMINAL.get());
        // Ticking forms the network and returns its controller, whose storage is filled below.
        ControllerBlockEntity ctrl = net.tick();
        ctrl.storage().insert(new ItemStack(ItemRegistry.DISK_CASE.get(), 2), false);
        ctrl.storage().insert(new ItemStack(Items.DIAMOND, 2), false);
        TestHost.use(net.player, Net.CTRL.west(), Direction.UP);
        CraftingTerminalMenu menu = assertInstanceOf(CraftingTerminalMenu.class, net.player.containerMenu);

        menu.handlePlacement(false, recipe, net.player);
        // Placement moves one case and one diamond into the grid, so 2 are left in storage.
        assertEquals(2, ctrl.storage().used());
        int result = menu.getResultSlotIndex();
        assertTrue(menu.getSlot(result).getItem().is(ItemRegistry.DISK_1K.get()));

        // Taking the result crafts it, and the grid refills from the network.
        menu.clicked(result, 0, ClickType.PICKUP, net.player);
        assertTrue(menu.getCarried().is(ItemRegistry.DISK_1K.get()));
        // The refill takes the last case and diamond from storage.
        assertEquals(0, ctrl.storage().used());
        assertTrue(menu.getSlot(result).getItem().is(ItemRegistry.DISK_1K.get()));

        net.player.closeContainer();
        // Closing sends the refilled grid back, so one of each is in the network again.
        assertEquals(1, net.count(ItemRegistry.DISK_CASE.get()));
        assertEquals(1, net.count(Items.DIAMOND));
    }

    @Test
    void shiftClickingTheResultWithRoomForPartOfACraftUsesTheGridAndDropsTheRest() {
        Net net = new Net();
        net.drive(Net.CTRL.east(), ItemRegistry.DISK_4K.get());
        net.set(Net.CTRL.west(), BlockRegistry.CRAFTING_TERMINAL.get());
        net.tick().storage().insert(new ItemStack(BlockRegistry.EMPYRITE_BLOCK.get()), false);
        // A full inventory with room for 4 of the 9 ingots one block makes.
        Item ingot = ItemRegistry.EMPYRITE_INGOT.get();
        var items = net.player.getInventory().items;
        // Every slot is full of stone except slot 0, which holds 60 ingots: 64 - 60 = 4 fit there.
        for (int i = 0; i < items.size(); i++) items.set(i, new ItemStack(Items.STONE, 64));
        items.set(0, new ItemStack(ingot, 60));
        TestHost.use(net.player, Net.CTRL.west(), Direction.UP);
        CraftingTerminalMenu menu = assertInstanceOf(CraftingTerminalMenu.class, net.player.containerMenu);
        menu.handlePlacement(false, recipe(net, "empyrite_block_to_ingot"), net.player);
        int result = menu.getResultSlotIndex();

        menu.clicked(result, 0, ClickType.QUICK_MOVE, net.player);
        // All nine grid slots after the result are empty, so the block was used even though the
        // ingots could not all fit.
        for (int i = 1; i <= 9; i++) assertTrue(menu.getSlot(result + i).getItem().isEmpty());
        int dropped = 0;
        // Sums the ingots lying within 4 blocks of the player.
        for (ItemEntity e : net.level.getEntitiesOfClass(ItemEntity.class, net.player.getBoundingBox().inflate(4)))
            if (e.getItem().is(ingot)) dropped += e.getItem().getCount();
        // All 9 ingots of the one craft are accounted for: those counted beyond the 60 held at the
        // start, plus those dropped.
        assertEquals(9, net.count(ingot) - 60 + dropped);
    }
}
