/*
 * Tests how items and fluids pass in and out of a built cauldron: player use with buckets, the
 * block capabilities asked for by face, and the open menu's shift-click routing and buttons. Here
 * the side handlers accept inserts and fills but give nothing back. The bottom handlers refuse
 * inserts and fills but drain the outputs and the decant tank. Each transfer is confirmed by
 * reading the entity's own handlers and tanks.
 */
package com.evtevan.wispwillow.alchemy;

import static com.evtevan.wispwillow.alchemy.Cauldrons.CORE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.alchemy.AlchemicalCauldronBlockEntity;
import com.evtevan.wispwillow.client.menu.AlchemicalCauldronMenu;
import com.evtevan.wispwillow.registry.FluidRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

/** What goes in and out of the cauldron: buckets, neighbouring blocks through the capabilities, the menu. */
class CauldronIoTest {

    /**
     * A fluxia stack of the given size, in mB.
     */
    private static FluidStack fluxia(int mb) {
        return new FluidStack(FluidRegistry.FLUXIA_FLUID.get(), mb);
    }

    @Test
    void bucketsFillTheReagentTankAndEmptyTheDecantFirst() {
        ServerLevel level = TestHost.level();
        AlchemicalCauldronBlockEntity be = Cauldrons.build(level);
        ServerPlayer player = TestHost.player(level, new ItemStack(Items.WATER_BUCKET));
        // A water bucket empties 1000 mB into the reagent tank, and the player keeps the empty
        // bucket.
        TestHost.use(player, CORE, Direction.UP);
        assertEquals(1000, be.inputTank().getFluidAmount());
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).is(Items.BUCKET));

        be.outputTank().fill(fluxia(1000), FluidAction.EXECUTE);
        // While the decant holds fluxia, the empty bucket is filled from it first, and the water
        // in the reagent tank is left alone.
        TestHost.use(player, CORE, Direction.UP);
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).is(ItemRegistry.FLUXIA_FLUID_BUCKET.get()));
        assertEquals(0, be.outputTank().getFluidAmount());
        assertEquals(1000, be.inputTank().getFluidAmount());

        // With the decant empty, an empty bucket scoops the reagent.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BUCKET));
        // Only once the decant is empty does an empty bucket take from the reagent tank.
        TestHost.use(player, CORE, Direction.UP);
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).is(Items.WATER_BUCKET));
        assertTrue(be.inputTank().isEmpty());
    }

    @Test
    void neighboursInsertAndFillFromTheSidesAndTakeFromBelow() {
        ServerLevel level = TestHost.level();
        AlchemicalCauldronBlockEntity be = Cauldrons.build(level);
        // The side handler comes from the NORTH face and the bottom one from DOWN.
        IItemHandler side = level.getCapability(Capabilities.ItemHandler.BLOCK, CORE, Direction.NORTH);
        IItemHandler below = level.getCapability(Capabilities.ItemHandler.BLOCK, CORE, Direction.DOWN);
        // The side handler takes all four shards into input slot 0.
        assertTrue(side.insertItem(0, new ItemStack(Items.AMETHYST_SHARD, 4), false).isEmpty());
        assertEquals(4, be.inputs().getStackInSlot(0).getCount());
        // Extracting through the side returns nothing, even though four shards sit in slot 0.
        assertTrue(side.extractItem(0, 4, false).isEmpty());
        // The bottom refuses inserts and returns all three dirt.
        assertEquals(3, below.insertItem(0, new ItemStack(Items.DIRT, 3), false).getCount());

        be.outputs().insertItem(1, new ItemStack(Items.DIAMOND, 2), false);
        // Index 1 of the bottom handler reaches output slot 1; asking for 5 yields the 2 present.
        assertEquals(2, below.extractItem(1, 5, false).getCount());
        assertTrue(be.outputs().getStackInSlot(1).isEmpty());

        IFluidHandler fluidSide = level.getCapability(Capabilities.FluidHandler.BLOCK, CORE, Direction.EAST);
        IFluidHandler fluidBelow = level.getCapability(Capabilities.FluidHandler.BLOCK, CORE, Direction.DOWN);
        // The side fills the reagent tank with all 1500 mB of water.
        assertEquals(1500, fluidSide.fill(new FluidStack(Fluids.WATER, 1500), FluidAction.EXECUTE));
        assertEquals(1500, be.inputTank().getFluidAmount());
        assertTrue(fluidSide.drain(1000, FluidAction.EXECUTE).isEmpty());
        // The bottom refuses fluid in, while below it drains the decant and leaves the reagent at
        // 1500.
        assertEquals(0, fluidBelow.fill(fluxia(100), FluidAction.EXECUTE));
        be.outputTank().fill(fluxia(700), FluidAction.EXECUTE);
        // The decant held only 700, so a 1000 mB drain returns 700.
        assertEquals(700, fluidBelow.drain(1000, FluidAction.EXECUTE).getAmount());
        assertEquals(1500, be.inputTank().getFluidAmount());
    }

    @Test
    void menuRoutesShiftClicksAndItsButtonsWorkTheTanks() {
        ServerLevel level = TestHost.level();
        AlchemicalCauldronBlockEntity be = Cauldrons.lit(level);
        ServerPlayer player = TestHost.player(level, ItemStack.EMPTY);
        // An empty-handed, non-sneaking use on the lit cauldron opens its menu.
        TestHost.use(player, CORE, Direction.UP);
        AlchemicalCauldronMenu menu = assertInstanceOf(AlchemicalCauldronMenu.class, player.containerMenu);
        // The client's menu finds the cauldron from the position the block sent along.
        assertSame(be, new AlchemicalCauldronMenu(menu.containerId, player.getInventory(), player.getLastMenuData()).cauldron());

        // Menu slots: 0-3 inputs, 4-5 outputs, 6-8 upgrades, 9-35 inventory, 36-44 hotbar.
        player.getInventory().setItem(9, new ItemStack(ItemRegistry.UPGRADE_HASTE.get(), 3));
        // Inventory index 9 is menu slot 9 and inventory index 0 is menu slot 36, the two slots
        // shift-clicked next.
        player.getInventory().setItem(0, new ItemStack(Items.AMETHYST_SHARD, 10));
        menu.quickMoveStack(player, 9);
        menu.quickMoveStack(player, 36);
        // The upgrade is routed to the upgrade slots and the shards to the inputs.
        assertEquals(3, be.upgrades().getStackInSlot(0).getCount());
        assertEquals(10, be.inputs().getStackInSlot(0).getCount());
        // A capacity upgrade merged into the one already in its slot enlarges the tanks too.
        for (int i = 0; i < 2; i++) {
            player.getInventory().setItem(10, new ItemStack(ItemRegistry.UPGRADE_CAPACITY.get()));
            // The second capacity upgrade merges into the first in upgrade slot 1.
            menu.quickMoveStack(player, 10);
        }
        // A tick runs before the tank sizes are read.
        TestHost.tick(level, CORE, 1);
        assertEquals(2, be.upgrades().getStackInSlot(1).getCount());
        // Two capacity upgrades: 8000 base plus 8000 each gives 24000, on both tanks.
        assertEquals(24000, be.inputTank().getCapacity());
        assertEquals(24000, be.outputTank().getCapacity());
        be.outputs().insertItem(0, new ItemStack(Items.DIAMOND, 2), false);
        // Menu slot 4 is output slot 0; with the inventory otherwise empty, the diamonds land in
        // inventory index 8, the last hotbar slot.
        menu.quickMoveStack(player, 4);
        assertTrue(be.outputs().getStackInSlot(0).isEmpty());
        assertTrue(player.getInventory().getItem(8).is(Items.DIAMOND));

        be.outputTank().fill(fluxia(600), FluidAction.EXECUTE);
        // Recirculating moves the decant's 600 mB into the reagent tank and empties the decant.
        menu.clickMenuButton(player, AlchemicalCauldronMenu.BUTTON_RECIRCULATE);
        assertEquals(600, be.inputTank().getFluidAmount());
        assertTrue(be.outputTank().isEmpty());
        be.outputTank().fill(fluxia(300), FluidAction.EXECUTE);
        // Dumping the reagent leaves the decant's 300 mB untouched.
        menu.clickMenuButton(player, AlchemicalCauldronMenu.BUTTON_DUMP_INPUT);
        assertTrue(be.inputTank().isEmpty());
        assertEquals(300, be.outputTank().getFluidAmount());
        menu.clickMenuButton(player, AlchemicalCauldronMenu.BUTTON_DUMP_OUTPUT);
        assertTrue(be.outputTank().isEmpty());
    }
}
