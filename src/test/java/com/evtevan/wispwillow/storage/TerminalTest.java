/*
 * JUnit tests that drive the storage terminal through its server menu and, where needed, a client
 * screen. Each test builds the same starting network with network(), fills the controller's
 * storage, opens the terminal with open(), then checks the display slots, the carried stack, the
 * player's inventory and the storage's used count. release() runs after every test and clears the
 * static state the tests share: a held shift key, packet connections, the client player, the game
 * mode's server player and the open screen. Without it, one test's client setup would carry into
 * the next.
 */
package com.evtevan.wispwillow.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtevan.wispwillow.Config;
import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.terminal.entities.ControllerBlockEntity;
import com.evtevan.wispwillow.client.TerminalScreen;
import com.evtevan.wispwillow.client.menu.TerminalMenu;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;
import com.evtevan.wispwillow.registry.MainRegistry;
import com.evtevan.wispwillow.util.SetTerminalSearchC2S;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The storage terminal: the network's items paged, searched and sorted; items in and out by click. */
class TerminalTest {

    /** The client's terminal screen, clicking display slots as the player would. */
    static final class Screen extends TerminalScreen {
        Screen(TerminalMenu menu, LocalPlayer player) {
            super(menu, player.getInventory(), Component.empty());
        }

        /**
         * Sends a PICKUP click on a menu slot through the screen's own slotClicked, the path a
         * mouse click takes. The tests use button 0 as a left click and button 1 as a right click.
         */
        void click(int slot, int button) {
            slotClicked(menu.getSlot(slot), slot, button, ClickType.PICKUP);
        }
    }

    @AfterEach
    void release() {
        // Shift is held in a static key set and is pressed only in
        // itemsGoInByShiftClickOrCursorAndComeOutByClick. Releasing it here means a failed
        // assertion there cannot leave later clicks shift-clicked.
        InputConstants.release(InputConstants.KEY_LSHIFT);
        PacketDistributor.disconnectAll();
        Minecraft.getInstance().player = null;
        Minecraft.getInstance().gameMode.setServerPlayer(null);
        Minecraft.getInstance().setScreen(null);
    }

    /**
     * Puts a 16k disk east of the controller and a terminal west of it, then ticks once before any
     * storage is used, as the other tests also do after changing the network.
     */
    private static Net network() {
        Net net = new Net();
        net.drive(Net.CTRL.east(), ItemRegistry.DISK_16K.get());
        net.set(Net.CTRL.west(), BlockRegistry.AMETHYST_TERMINAL.get());
        net.tick();
        return net;
    }

    /**
     * Uses the terminal west of the controller from its top face as the server player. The
     * assertion fails the test at once if no TerminalMenu opened, so callers can rely on the
     * returned menu.
     */
    private static TerminalMenu open(Net net) {
        TestHost.use(net.player, Net.CTRL.west(), Direction.UP);
        return assertInstanceOf(TerminalMenu.class, net.player.containerMenu);
    }

    /** The items shown on the current page, in slot order. */
    private static List<ItemStack> page(TerminalMenu menu) {
        List<ItemStack> out = new ArrayList<>();
        // Only menu slots 0 to 53 are the display grid; slots 54 and up hold the player's
        // inventory, which the shift-click test walks. Empty slots are skipped, so the list size
        // is the number of entries on the page.
        for (int i = 0; i < 54; i++) if (!menu.getSlot(i).getItem().isEmpty()) out.add(menu.getSlot(i).getItem());
        return out;
    }

    private static long total(ItemStack shown) {
        // The real amount, which can exceed one stack (90 diamonds in the two-places test), is
        // read from the custom-data long aa_display_count. A stack with no custom data reads as
        // the empty tag, and getLong then gives 0.
        return shown.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getLong("aa_display_count");
    }

    @Test
    void showsTheNetworkPagedSearchedAndSorted() {
        Net net = network();
        ControllerBlockEntity ctrl = net.controller();
        List<Item> stored = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            // Skips air and diamond, and once 59 kinds are stored skips the rest of the registry.
            // Each kind gets its position as its amount, 1 to 59, so no amount ties with the 60
            // diamonds.
            if (item == Items.AIR || item == Items.DIAMOND || stored.size() == 59) continue;
            stored.add(item);
            ctrl.storage().insert(new ItemStack(item, stored.size()), false);
        }
        ctrl.storage().insert(new ItemStack(Items.DIAMOND, 60), false);
        TerminalMenu menu = open(net);
        assertEquals(54, page(menu).size());
        // Button 1 turns to the next page: 59 kinds plus diamond make 60 entries, and 60 minus the
        // 54 on page 0 leaves 6.
        menu.clickMenuButton(net.player, 1);
        assertEquals(6, page(menu).size());

        // Sorting by amount goes back to page 0; choosing it again turns the order round.
        menu.clickMenuButton(net.player, 2000 + TerminalMenu.SortMode.AMOUNT.ordinal());
        // Sort buttons are numbered 2000 plus the mode's ordinal. The first choice sorts
        // ascending, so the smallest amount, 1, leads; the second turns it round so the 60
        // diamonds lead.
        assertEquals(1, total(menu.getSlot(0).getItem()));
        menu.clickMenuButton(net.player, 2000 + TerminalMenu.SortMode.AMOUNT.ordinal());
        assertEquals(60, total(menu.getSlot(0).getItem()));

        // The search string reaches the menu as a client-to-server packet, so the server player is
        // connected before it is sent. No client player is given, and the result is read from the
        // server menu.
        PacketDistributor.connect(net.player, null);
        PacketDistributor.sendToServer(new SetTerminalSearchC2S(menu.containerId, "diamond"));
        List<ItemStack> found = page(menu);
        assertTrue(!found.isEmpty() && found.stream().allMatch(s -> s.getHoverName().getString().toLowerCase().contains("diamond")));
        // Fewer than 60 entries and every name containing "diamond" shows the filter dropped the
        // other kinds rather than only reordering them.
        assertTrue(found.size() < 60);
    }

    @Test
    void theScreenOpensWithTheConfiguredSort() {
        Net net = network();
        LocalPlayer client = TestHost.connect(net.player);
        try {
            // Covers every configured mode in both directions. Config.SortMode and
            // TerminalMenu.SortMode are compared by ordinal, so the two enums must keep the same
            // order.
            for (Config.SortMode mode : Config.SortMode.values())
                for (boolean asc : new boolean[] {true, false}) {
                    Config.TERMINAL_SORT_MODE.set(mode);
                    Config.TERMINAL_SORT_ASC.set(asc);
                    TerminalMenu server = open(net);
                    // The client screen is opened each round before the server menu's sort is
                    // checked, so the assertions cover the state after the screen has opened.
                    MenuScreens.open(MainRegistry.TERMINAL_MENU.get(), (TerminalMenu) client.containerMenu, Component.empty());
                    assertEquals(mode.ordinal(), server.sortMode().ordinal());
                    assertEquals(asc, server.sortAsc());
                }
        } finally {
            // The config values are shared by every test, so they go back to name, ascending, even
            // when an assertion fails.
            Config.TERMINAL_SORT_MODE.set(Config.SortMode.NAME);
            Config.TERMINAL_SORT_ASC.set(true);
        }
    }

    @Test
    void theWheelTurnsThePageTheClientMenuShows() {
        Net net = network();
        LocalPlayer client = TestHost.connect(net.player);
        int kinds = 0;
        // kinds++ < 60 holds for the first 60 non-air items, one of each. The rest of the registry
        // is walked but not inserted.
        for (Item item : BuiltInRegistries.ITEM) if (item != Items.AIR && kinds++ < 60) net.controller().storage().insert(new ItemStack(item), false);
        open(net);
        var screen = MenuScreens.open(MainRegistry.TERMINAL_MENU.get(), (TerminalMenu) client.containerMenu, Component.empty());
        // A downward scroll (vertical delta -1) at the screen's centre. The check reads the client
        // menu, so the page change must reach the client: 60 - 54 = 6 entries.
        screen.mouseScrolled(screen.width / 2, screen.height / 2, 0, -1);
        assertEquals(6, page((TerminalMenu) client.containerMenu).size());
    }

    /** Used and capacity past 32,767 reach the client whole, though a data slot syncs 16 bits. */
    @Test
    void theClientMenuShowsLargeUsedAndCapacity() {
        Net net = network();
        net.drive(Net.CTRL.above(), ItemRegistry.DISK_64K.get());
        LocalPlayer client = TestHost.connect(net.player);
        net.tick().storage().insert(new ItemStack(Items.STONE, 40000), false);
        open(net);
        TerminalMenu shown = (TerminalMenu) client.containerMenu;
        // The two disks give 16384 + 65536 = 81920, and 40000 stone are stored. Both values are
        // past 32767, so a value cut to 16 bits would fail these checks.
        assertEquals(16384 + 65536, shown.clientCap());
        assertEquals(40000, shown.clientUsed());
    }

    @Test
    void itemsGoInByShiftClickOrCursorAndComeOutByClick() {
        Net net = network();
        // Builds the client side by hand rather than through TestHost.connect. A LocalPlayer on a
        // fresh ClientLevel is linked to the server player, made the game's player and connected
        // for packets; release() clears the last two.
        LocalPlayer client = new LocalPlayer(new ClientLevel());
        net.player.setClientPlayer(client);
        Minecraft.getInstance().player = client;
        PacketDistributor.connect(net.player, client);
        net.player.getInventory().add(new ItemStack(Items.DIAMOND, 64));
        net.player.getInventory().add(new ItemStack(Items.DIAMOND, 36));
        TerminalMenu menu = open(net);
        // Clicks go through the screen on the client menu while the assertions read the server
        // menu and storage, so each click must reach the server to pass.
        Screen screen = new Screen((TerminalMenu) client.containerMenu, client);
        ControllerBlockEntity ctrl = net.controller();

        // Shift-click from the inventory puts the whole stack in.
        for (int slot = 54; slot < 90; slot++) menu.clicked(slot, 0, ClickType.QUICK_MOVE, net.player);
        assertEquals(0, net.count(Items.DIAMOND));
        assertEquals(100, ctrl.storage().used());

        // Left click takes a whole stack, right click half of one, and a click with a full cursor
        // puts it back.
        screen.click(0, 0);
        assertEquals(64, menu.getCarried().getCount());
        // Slot 7 is an empty display slot, since diamonds are the only kind stored; the full
        // cursor goes back and used returns to 100.
        screen.click(7, 0);
        assertTrue(menu.getCarried().isEmpty());
        screen.click(0, 1);
        assertEquals(32, menu.getCarried().getCount());
        // Half of a 64 stack is 32, leaving 100 - 32 = 68.
        assertEquals(68, ctrl.storage().used());
        // Emptying the cursor discards those 32 rather than returning them, so 68 is the starting
        // point for the shift step.
        menu.setCarried(ItemStack.EMPTY);

        // Shift sends the stack to the inventory.
        InputConstants.press(InputConstants.KEY_LSHIFT);
        screen.click(0, 0);
        assertEquals(64, net.count(Items.DIAMOND));
        assertTrue(menu.getCarried().isEmpty());
        // 64 go to the inventory, leaving 68 - 64 = 4.
        assertEquals(4, ctrl.storage().used());
    }

    @Test
    void oneKindHeldInTwoPlacesShowsAsOneEntry() {
        Net net = network();
        // The same diamonds, their components set in the other order: one on the disk, one in a
        // bussed chest.
        ItemStack a = new ItemStack(Items.DIAMOND, 40);
        a.set(DataComponents.REPAIR_COST, 1);
        a.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        ItemStack b = new ItemStack(Items.DIAMOND, 50);
        b.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        b.set(DataComponents.REPAIR_COST, 1);
        net.controller().storage().insert(a, false);
        // The second stack goes into a one-slot item handler registered at (0, 64, 2), a storage
        // bus is placed at that position facing north, and the network ticks before the terminal
        // opens.
        TestHost.storage(net.level, new BlockPos(0, 64, 2), new ItemStackHandler(1)).setStackInSlot(0, b);
        net.place(BlockRegistry.STORAGE_BUS.get(), new BlockPos(0, 64, 2), Direction.NORTH);
        net.tick();
        List<ItemStack> shown = page(open(net));
        assertEquals(1, shown.size());
        // 40 + 50 = 90 in a single entry shows the two stacks are counted as one kind, though
        // their components were set in different orders.
        assertEquals(90, total(shown.get(0)));
    }

    @Test
    void shiftClickOnADisplaySlotFillsTheInventoryAndTheDropKeyThrowsOne() {
        Net net = network();
        net.controller().storage().insert(new ItemStack(Items.DIAMOND, 100), false);
        TerminalMenu menu = open(net);
        // Quick-moving display slot 0 sends one full stack of 64 to the inventory, not all 100,
        // and leaves the cursor empty.
        menu.clicked(0, 0, ClickType.QUICK_MOVE, net.player);
        assertEquals(64, net.count(Items.DIAMOND));
        assertTrue(menu.getCarried().isEmpty());

        menu.clicked(0, 0, ClickType.THROW, net.player);
        // The throw removes one more item: 100 - 64 - 1 = 35 remain.
        assertEquals(35, net.controller().storage().used());
        // Looks for item entities within 4 blocks of the player's box; exactly one entity holding
        // one item shows the throw dropped a single item, not the stack.
        List<ItemEntity> thrown = net.level.getEntitiesOfClass(ItemEntity.class, net.player.getBoundingBox().inflate(4));
        assertEquals(1, thrown.size());
        assertEquals(1, thrown.get(0).getItem().getCount());
    }
}
