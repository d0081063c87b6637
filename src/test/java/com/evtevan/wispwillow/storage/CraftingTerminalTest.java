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
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.junit.jupiter.api.Test;

/** The crafting terminal: a grid filled from the network, crafted, refilled, and returned on close. */
class CraftingTerminalTest {

    /** The mod's disk_case_to_1k recipe, as the game loaded it from the data run's output. */
    private static RecipeHolder<?> recipe(Net net) {
        return net.level.getRecipeManager()
                .byKey(ResourceLocation.fromNamespaceAndPath("wispwillow", "disk_case_to_1k")).orElseThrow();
    }

    @Test
    void gridFillsFromTheNetworkCraftsRefillsAndReturnsOnClose() {
        Net net = new Net();
        RecipeHolder<?> recipe = recipe(net);
        net.drive(Net.CTRL.east(), ItemRegistry.DISK_4K.get());
        net.set(Net.CTRL.west(), BlockRegistry.CRAFTING_TERMINAL.get());
        ControllerBlockEntity ctrl = net.tick();
        ctrl.storage().insert(new ItemStack(ItemRegistry.DISK_CASE.get(), 2), false);
        ctrl.storage().insert(new ItemStack(Items.DIAMOND, 2), false);
        TestHost.use(net.player, Net.CTRL.west(), Direction.UP);
        CraftingTerminalMenu menu = assertInstanceOf(CraftingTerminalMenu.class, net.player.containerMenu);

        menu.handlePlacement(false, recipe, net.player);
        assertEquals(2, ctrl.storage().used());
        int result = menu.getResultSlotIndex();
        assertTrue(menu.getSlot(result).getItem().is(ItemRegistry.DISK_1K.get()));

        // Taking the result crafts it, and the grid refills from the network.
        menu.clicked(result, 0, ClickType.PICKUP, net.player);
        assertTrue(menu.getCarried().is(ItemRegistry.DISK_1K.get()));
        assertEquals(0, ctrl.storage().used());
        assertTrue(menu.getSlot(result).getItem().is(ItemRegistry.DISK_1K.get()));

        net.player.closeContainer();
        assertEquals(1, net.count(ItemRegistry.DISK_CASE.get()));
        assertEquals(1, net.count(Items.DIAMOND));
    }
}
