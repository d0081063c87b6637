/*
 * Drives the cauldron's per-tick brewing against the recipes loaded from data, plus one direct
 * check of AlchemyRecipe's matching and consuming. Most tests start from Cauldrons.lit, load it
 * with give and pour, advance it with TestHost.tick, and read progress and duration from the
 * entity's dataAccess slots. The asserted items, tank levels and fluxia balances are worked out
 * from each recipe's duration and cost, including how upgrades scale them.
 */
package com.evtevan.wispwillow.alchemy;

import static com.evtevan.wispwillow.alchemy.Cauldrons.CORE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.alchemy.AlchemicalCauldronBlockEntity;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.FluidRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;

/** The cauldron's brewing loop (serverTick) over the recipes the data carries. */
class CauldronBrewingTest {

    /**
     * Inserts a new stack into the first empty input slot and stops there. The insert's remainder
     * is ignored, and with every slot occupied the call does nothing.
     */
    private static void give(AlchemicalCauldronBlockEntity be, ItemLike item, int count) {
        for (int i = 0; i < be.inputs().getSlots(); i++) {
            if (be.inputs().getStackInSlot(i).isEmpty()) {
                be.inputs().insertItem(i, new ItemStack(item, count), false);
                return;
            }
        }
    }

    /**
     * Fills the reagent tank with fluxia; the amount actually accepted is not checked.
     */
    private static void pour(AlchemicalCauldronBlockEntity be, int mb) {
        be.inputTank().fill(new FluidStack(FluidRegistry.FLUXIA_FLUID.get(), mb), IFluidHandler.FluidAction.EXECUTE);
    }

    /**
     * Reads one synced value by index, such as DATA_PROGRESS or DATA_DURATION.
     */
    private static int data(AlchemicalCauldronBlockEntity be, int index) {
        return be.dataAccess.get(index);
    }

    /** Raw astralite in 500 mB of fluxia: astralite leaching, 160 ticks, 1200 fluxia, two ingots. */
    private static AlchemicalCauldronBlockEntity leaching(ServerLevel level) {
        AlchemicalCauldronBlockEntity be = Cauldrons.lit(level);
        give(be, ItemRegistry.RAW_ASTRALITE.get(), 1);
        pour(be, 500);
        return be;
    }

    @Test
    void brewsOverItsTicksPayingPerTickThenConsumesAndGivesTheResult() {
        ServerLevel level = TestHost.level();
        AlchemicalCauldronBlockEntity be = leaching(level);
        // Taken after lit() has refilled the store to capacity, so the drop measured below is only
        // what the brew paid.
        int before = be.fluxia().amount();
        // At 159 of 160 ticks the brew is still running, progress equals the ticks run, and
        // nothing has been output yet.
        TestHost.tick(level, CORE, 159);
        assertTrue(be.isCrafting());
        assertEquals(159, data(be, AlchemicalCauldronBlockEntity.DATA_PROGRESS));
        assertTrue(be.outputs().getStackInSlot(0).isEmpty());

        // The 160th tick finishes the brew: two ingots out, the raw item used up, and all 500 mB
        // of reagent drained.
        TestHost.tick(level, CORE, 1);
        assertEquals(2, be.outputs().getStackInSlot(0).getCount());
        assertTrue(be.outputs().getStackInSlot(0).is(ItemRegistry.ASTRALITE_INGOT.get()));
        assertTrue(be.inputs().getStackInSlot(0).isEmpty());
        assertEquals(0, be.inputTank().getFluidAmount());
        // 1200 over 160 ticks is 7 a tick, 1120 in all.
        assertEquals(before - 1120, be.fluxia().amount());
        assertFalse(be.isCrafting());
    }

    @Test
    void theMostSpecificMatchingRecipeWins() {
        ServerLevel level = TestHost.level();
        AlchemicalCauldronBlockEntity be = Cauldrons.lit(level);
        // Condensed dust and four fluxite in 2000 mB of fluxia match the astralite transmutation
        // (400 ticks) and, less specifically, the capacity upgrade (220 ticks) and dust_to_fluid.
        give(be, ItemRegistry.CONDENSED_DUST.get(), 1);
        give(be, BlockRegistry.FLUXITE.get(), 4);
        pour(be, 2000);
        // One tick is enough for the cauldron to pick a recipe and publish its 400-tick duration.
        TestHost.tick(level, CORE, 1);
        assertEquals(400, data(be, AlchemicalCauldronBlockEntity.DATA_DURATION));

        // Pouring the reagent out loses that brew; the next cycle picks the capacity upgrade.
        be.dumpTank(false);
        TestHost.tick(level, CORE, 1);
        // Progress reads 0 after the dump, so the brew already under way is dropped, not carried
        // over to the new recipe.
        assertEquals(0, data(be, AlchemicalCauldronBlockEntity.DATA_PROGRESS));
        // 220 further ticks is the capacity upgrade's duration, so its result is in output slot 0
        // when they end.
        TestHost.tick(level, CORE, 220);
        assertTrue(be.outputs().getStackInSlot(0).is(ItemRegistry.UPGRADE_CAPACITY.get()));
    }

    @Test
    void pausesWithoutFluxiaOrOutputRoomAndKeepsItsProgress() {
        ServerLevel level = TestHost.level();
        AlchemicalCauldronBlockEntity be = leaching(level);
        // Ten ticks at 7 fluxia each puts progress at 10.
        TestHost.tick(level, CORE, 10);
        // 3 is below the 7 a tick costs, so the brew halts without paying and keeps its progress
        // of 10.
        be.fluxia().set(3);
        TestHost.tick(level, CORE, 5);
        assertFalse(be.isCrafting());
        assertEquals(10, data(be, AlchemicalCauldronBlockEntity.DATA_PROGRESS));
        assertEquals(3, be.fluxia().amount());

        be.fluxia().set(10_000);
        // With both output slots full of dirt the two ingots have nowhere to go, so the brew holds
        // even though the store is full.
        be.outputs().insertItem(0, new ItemStack(Items.DIRT, 64), false);
        be.outputs().insertItem(1, new ItemStack(Items.DIRT, 64), false);
        TestHost.tick(level, CORE, 5);
        assertFalse(be.isCrafting());
        assertEquals(10, data(be, AlchemicalCauldronBlockEntity.DATA_PROGRESS));
        assertEquals(10_000, be.fluxia().amount());

        // Freeing slot 1 lets it resume: 10 + 150 reaches the 160 needed, and the ingots land in
        // slot 1 because dirt still fills slot 0.
        be.outputs().extractItem(1, 64, false);
        TestHost.tick(level, CORE, 150);
        assertEquals(2, be.outputs().getStackInSlot(1).getCount());
    }

    @Test
    void upgradesChangeTimeCostAndTankSize() {
        ServerLevel level = TestHost.level();
        AlchemicalCauldronBlockEntity be = leaching(level);
        // Two haste and two thrift upgrades shorten the brew and cheapen it, and one capacity
        // upgrade enlarges both tanks.
        be.upgrades().insertItem(0, new ItemStack(ItemRegistry.UPGRADE_HASTE.get(), 2), false);
        be.upgrades().insertItem(1, new ItemStack(ItemRegistry.UPGRADE_THRIFT.get(), 2), false);
        be.upgrades().insertItem(2, new ItemStack(ItemRegistry.UPGRADE_CAPACITY.get(), 1), false);
        int before = be.fluxia().amount();
        TestHost.tick(level, CORE, 10);
        // Haste: 160 * 0.78^2 rounds to 97 ticks. Thrift: 1200 * 0.8^2 = 768, so 768 / 97 = 7 a tick.
        assertEquals(97, data(be, AlchemicalCauldronBlockEntity.DATA_DURATION));
        // Ten ticks at the scaled 7 a tick cost 70.
        assertEquals(before - 70, be.fluxia().amount());
        // One capacity upgrade doubles the 8000 base; the menu test reads 24000 with two, so each
        // upgrade adds 8000.
        assertEquals(16_000, be.inputTank().getCapacity());
        assertEquals(16_000, be.outputTank().getCapacity());

        // Taking the capacity upgrade out spills what no longer fits.
        pour(be, 12_000);
        // The tank holds 500 + 12,000 = 12,500; once it shrinks back to 8000, the other 4500 is
        // spilled.
        be.upgrades().extractItem(2, 1, false);
        assertEquals(8000, be.inputTank().getFluidAmount());
    }

    @Test
    void aSharedItemInAnEarlierSlotIsLeftToTheClaimThatCanOnlyTakeIt() {
        // Both claims take a shard; only the first (claimed first, declared first) also takes coal.
        AlchemyRecipe recipe = new AlchemyRecipe(List.of(
                new SizedIngredient(Ingredient.of(Items.AMETHYST_SHARD, Items.COAL), 1),
                new SizedIngredient(Ingredient.of(Items.AMETHYST_SHARD, Items.DIRT), 1)),
                FluidStack.EMPTY, 0, 20, new ItemStack(Items.DIAMOND), FluidStack.EMPTY);
        // A four-slot handler with the shard in slot 0 and coal in slot 1.
        ItemStackHandler items = new ItemStackHandler(4);
        items.setStackInSlot(0, new ItemStack(Items.AMETHYST_SHARD));
        items.setStackInSlot(1, new ItemStack(Items.COAL));

        // If the first claim took the shard in slot 0, the second claim would have nothing it
        // accepts; the match only succeeds when the first claim takes the coal and the second the
        // shard.
        assertTrue(recipe.matches(new AlchemyInput(items, FluidStack.EMPTY), TestHost.level()), "shard and coal match");
        // The recipe names no fluid, so an empty 1000 mB tank is enough for consume.
        recipe.consume(items, new FluidTank(1000));
        assertTrue(items.getStackInSlot(0).isEmpty() && items.getStackInSlot(1).isEmpty(), "both consumed");
    }
}
