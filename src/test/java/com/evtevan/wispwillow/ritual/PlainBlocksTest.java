/*
 * Tests blocks and items outside the ritual flow, each through TestHost. A mana pool pulls fluxia
 * from a dropped, charged tablet and passes it on to an altar linked to it. Snad's random tick
 * grows the cane above it, as governed by static Config values. An axe strips a willow log.
 * Condensed dust is given back with more wear after each craft. A data reload with a private debug
 * flag set prints each rite as a grid. Tests that change Config, the flag or System.err set them
 * back in finally blocks, because that state outlives the test.
 */
package com.evtevan.wispwillow.ritual;

import static org.junit.jupiter.api.Assertions.*;

import com.evtevan.wispwillow.Config;
import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.AmethystSugarCaneBlock;
import com.evtevan.wispwillow.blocks.ManaPoolBlockEntity;
import com.evtevan.wispwillow.fluxia.IFluxiaNode;
import com.evtevan.wispwillow.fluxia.SimpleFluxiaStorage;
import com.evtevan.wispwillow.items.FluxiaTabletItem;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import standin.DataPacks;

/** The mana pool, snad, willow logs, condensed dust and the ritual dump. */
class PlainBlocksTest {
    static final BlockPos POS = new BlockPos(0, 64, 0);

    @Test
    void thePoolShowsItsFluxiaDrainsDroppedTabletsAndFeedsItsLinks() {
        ServerLevel level = TestHost.level();
        level.setBlockAndUpdate(POS, BlockRegistry.MANA_POOL.get().defaultBlockState());
        BlockPos altarPos = POS.east(4);
        level.setBlockAndUpdate(altarPos, BlockRegistry.ALTAR.get().defaultBlockState());
        ManaPoolBlockEntity pool = (ManaPoolBlockEntity) level.getBlockEntity(POS);
        // Linking the altar makes it a node that the pool feeds.
        pool.addLinkedNode(altarPos);

        ItemStack tablet = new ItemStack(ItemRegistry.FLUXIA_TABLET.get());
        // The tablet's storage is read from the stack and changed, then written back, because the
        // stack itself holds the charge.
        SimpleFluxiaStorage charge = FluxiaTabletItem.readStorage(tablet);
        charge.setFlux(1000);
        FluxiaTabletItem.writeStorage(tablet, charge);
        // The tablet is dropped inside the pool block, at the pool's position.
        ItemEntity dropped = new ItemEntity(level, 0.5, 64.5, 0.5, tablet);
        level.addFreshEntity(dropped);

        TestHost.tick(level, POS, 20);
        // Four scans of up to 800 empty the tablet; the pool then gives up to 800 to the altar.
        assertEquals(0, FluxiaTabletItem.amount(dropped.getItem()));
        // The 1000 flux taken from the tablet is split: 800 goes on to the altar and 1000 - 800 =
        // 200 stays in the pool.
        assertEquals(200, pool.getFluxStorage().amount());
        assertEquals(800, ((IFluxiaNode) level.getBlockEntity(altarPos)).getFluxStorage().amount());

        ServerPlayer player = TestHost.player(level, ItemStack.EMPTY);
        TestHost.use(player, POS, Direction.UP);
        // Using the pool with an empty hand reports the amount it holds against its capacity of
        // 40000.
        assertEquals("Fluxia Pool: 200 / 40000 ƒ", player.getLastMessage().getString());
    }

    @Test
    void snadSpeedsOnlyWhitelistedCaneWithinItsHeightAndChance() {
        ServerLevel level = TestHost.level();
        level.setBlockAndUpdate(POS, BlockRegistry.SNAD.get().defaultBlockState());
        BlockState cane = BlockRegistry.AMETHYST_SUGAR_CANE.get().defaultBlockState();
        level.setBlockAndUpdate(POS.above(), cane);
        level.setBlockAndUpdate(POS.above(2), cane);
        List<? extends String> whitelist = Config.SNAD_WHITELIST.get();
        // A speed of 2 adds 2 to the top cane's age for each snad tick, as the ages 0, 2, 4 below
        // show.
        Config.SNAD_SPEED.set(2);
        try {
            // Only the top of a cane grows: a height of one reaches just the block below it.
            Config.SNAD_MAX_HEIGHT.set(1);
            snad(level);
            assertEquals(List.of(0, 0), ages(level));
            // A height of 2 reaches the top cane, so its age goes from 0 to 2.
            Config.SNAD_MAX_HEIGHT.set(2);
            snad(level);
            assertEquals(List.of(0, 2), ages(level));

            // A chance of 0 per mille never grows the cane; 1000 makes every tick grow it again.
            Config.SNAD_CHANCE_PERMILLE.set(0);
            snad(level);
            assertEquals(List.of(0, 2), ages(level));
            Config.SNAD_CHANCE_PERMILLE.set(1000);

            // Neither the cactus id nor the tag matches the cane, so it does not grow.
            Config.SNAD_WHITELIST.set(List.of("minecraft:cactus", "#wispwillow:none"));
            snad(level);
            assertEquals(List.of(0, 2), ages(level));
            // The entry that cannot be read as an id does not keep the cane id from matching, so
            // the age goes from 2 to 4.
            Config.SNAD_WHITELIST.set(List.of("not a block id!", "wispwillow:amethyst_sugar_cane"));
            snad(level);
            assertEquals(List.of(0, 4), ages(level));
        } finally {
            // Config values are static, so they are set back here for other tests.
            Config.SNAD_SPEED.set(16);
            Config.SNAD_MAX_HEIGHT.set(16);
            Config.SNAD_CHANCE_PERMILLE.set(1000);
            Config.SNAD_WHITELIST.set(whitelist);
        }
    }

    static void snad(ServerLevel level) {
        // Random ticks the snad with a fixed seed, so any random draw repeats from run to run.
        level.getBlockState(POS).randomTick(level, POS, RandomSource.create(7));
    }

    /**
     * Ages of the lower and upper cane blocks, in that order.
     */
    static List<Integer> ages(ServerLevel level) {
        return List.of(level.getBlockState(POS.above()).getValue(AmethystSugarCaneBlock.AGE),
                level.getBlockState(POS.above(2)).getValue(AmethystSugarCaneBlock.AGE));
    }

    @Test
    void anAxeStripsAnUprightWillowLog() {
        ServerLevel level = TestHost.level();
        level.setBlockAndUpdate(POS, BlockRegistry.WILLOW_LOG.get().defaultBlockState());
        ItemStack axe = new ItemStack(ItemRegistry.EMPYRITE_AXE.get());
        ServerPlayer player = TestHost.player(level, axe);
        TestHost.use(player, POS, Direction.NORTH);
        assertSame(BlockRegistry.STRIPPED_WILLOW_LOG.get(), level.getBlockState(POS).getBlock());
        // The axe loses one durability for the strip.
        assertEquals(1, axe.getDamageValue());

        level.setBlockAndUpdate(POS, BlockRegistry.WILLOW_LOG.get().defaultBlockState());
        // A stick is not an axe, so the log stays unstripped.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK));
        TestHost.use(player, POS, Direction.NORTH);
        assertSame(BlockRegistry.WILLOW_LOG.get(), level.getBlockState(POS).getBlock());
    }

    @Test
    void condensedDustComesBackMoreWornFromCraftingUntilSpent() {
        ServerLevel level = TestHost.level();
        ServerPlayer player = TestHost.player(level, ItemStack.EMPTY);
        InventoryMenu menu = player.inventoryMenu;
        ItemStack dust = new ItemStack(ItemRegistry.CONDENSED_DUST.get());
        // The dust sits in the crafting grid with coal, and slot 0 is the result, charcoal.
        dust.setDamageValue(62);
        menu.getSlot(1).set(dust);
        menu.getSlot(2).set(new ItemStack(Items.COAL, 2));

        // Taking the result once uses one coal and gives the dust back with 62 + 1 = 63 damage.
        menu.getSlot(0).onTake(player, new ItemStack(Items.CHARCOAL));
        assertEquals(63, menu.getSlot(1).getItem().getDamageValue());
        assertEquals(1, menu.getSlot(2).getItem().getCount());
        // The next craft, from 63, leaves no dust in the slot.
        menu.getSlot(0).onTake(player, new ItemStack(Items.CHARCOAL));
        assertTrue(menu.getSlot(1).getItem().isEmpty());
    }

    @Test
    void aReloadWithTheDebugFlagOnDumpsEachRitualAsAGrid() throws Exception {
        TestHost.boot();
        // Reflection sets the private static debug field, which is then turned off in the finally
        // block.
        var flag = com.evtevan.wispwillow.debug.RitualAscii.class.getDeclaredField("debug");
        flag.setAccessible(true);
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.err is redirected into a buffer, so the dump printed during the reload can be
        // searched.
        System.setErr(new PrintStream(out, true, "UTF-8"));
        try {
            flag.set(null, true);
            DataPacks.load();
        } finally {
            flag.set(null, false);
            System.setErr(err);
        }
        String log = out.toString("UTF-8");
        assertTrue(log.contains("Found " + RitualDefinitions.all().size() + " ritual recipes."), log);
        // The minor_focus grid puts the altar A at the centre with a base glyph B on each side,
        // matching the four glyphs the chalk test draws.
        assertTrue(log.contains("=== wispwillow:ritual/minor_focus | grid=G3 radius=1 ==="), log);
        assertTrue(log.contains("-1 | .  B  .  "), log);
        assertTrue(log.contains("+0 | B  A  B  "), log);
    }
}
