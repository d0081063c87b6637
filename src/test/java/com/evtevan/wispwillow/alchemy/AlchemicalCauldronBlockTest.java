/*
 * Tests the cauldron block in a level from TestHost, with Cauldrons.build placing the pot at CORE
 * inside its full ring. Each test acts only through ticks and player uses on the top face. It then
 * reads the FORMED property, the entity's lit flag and fluxia store, the player's last translated
 * message, and the item entities left near CORE. Order matters within a test: a fresh ring reads
 * as unformed until ticks run, and the fire must be lit before breaking the ring can show it going
 * out.
 */
package com.evtevan.wispwillow.alchemy;

import static com.evtevan.wispwillow.alchemy.Cauldrons.CORE;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.alchemy.AlchemicalCauldronBlock;
import com.evtevan.wispwillow.blocks.alchemy.AlchemicalCauldronBlockEntity;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** The cauldron block: its ring, its fire, and what its removal leaves. */
class AlchemicalCauldronBlockTest {

    /**
     * Reads FORMED from whatever state sits at CORE, so it only works while the cauldron is still
     * there; getValue throws on a state that lacks the property.
     */
    private static boolean formed(ServerLevel level) {
        return level.getBlockState(CORE).getValue(AlchemicalCauldronBlock.FORMED);
    }

    @Test
    void ringFormsOnTickAndBreakingItUnformsAndPutsOutTheFire() {
        ServerLevel level = TestHost.level();
        Cauldrons.build(level);
        // Placing the blocks alone leaves FORMED false; only a tick of the block changes it.
        assertFalse(formed(level));
        // The block's own ticker re-checks the ring every 13 ticks.
        TestHost.tick(level, CORE, 13);
        assertTrue(formed(level));

        AlchemicalCauldronBlockEntity be = (AlchemicalCauldronBlockEntity) level.getBlockEntity(CORE);
        // 5000 covers the 2000 that lighting costs, as the next test works out, so this use lights
        // the fire.
        be.fluxia().set(5000);
        TestHost.use(TestHost.player(level, ItemStack.EMPTY), CORE, Direction.UP);
        assertTrue(be.isLit());

        // CORE.offset(2, 1, -2) is the upper willow log of one corner pillar that Cauldrons.build
        // places, so clearing it breaks the ring.
        level.setBlockAndUpdate(CORE.offset(2, 1, -2), Blocks.AIR.defaultBlockState());
        TestHost.tick(level, CORE, 13);
        assertFalse(formed(level));
        // Unforming also puts the fire out, and the light emission read from the block state drops
        // to 0.
        assertFalse(be.isLit());
        assertEquals(0, AlchemicalCauldronBlock.lightEmission(level.getBlockState(CORE)));
    }

    @Test
    void lightingCostsItsFluxiaAndSneakingPutsItOut() {
        ServerLevel level = TestHost.level();
        AlchemicalCauldronBlockEntity be = Cauldrons.build(level);
        ServerPlayer player = TestHost.player(level, ItemStack.EMPTY);
        be.fluxia().set(2500);
        TestHost.use(player, CORE, Direction.UP);
        assertTrue(be.isLit());
        // 2500 held minus 500 left means lighting took 2000.
        assertEquals(500, be.fluxia().amount());
        assertTrue(AlchemicalCauldronBlock.lightEmission(level.getBlockState(CORE)) > 0);

        // A sneaking use on a lit cauldron puts it out instead of acting as a normal use.
        player.setShiftKeyDown(true);
        TestHost.use(player, CORE, Direction.UP);
        assertFalse(be.isLit());
        assertEquals("block.wispwillow.alchemical_cauldron.doused", Cauldrons.lastMessage(player).getKey());
        // Putting the fire out refunds nothing; the store stays at the 500 left after lighting.
        assertEquals(500, be.fluxia().amount());
    }

    @Test
    void lightingRefusesWithTheReason() {
        ServerLevel level = TestHost.level();
        AlchemicalCauldronBlockEntity be = Cauldrons.build(level);
        ServerPlayer player = TestHost.player(level, ItemStack.EMPTY);

        // Short of fluxia: says what it wants and what it holds, and spends nothing.
        be.fluxia().set(1999);
        // 1999 is one short of the 2000 cost, so the use is refused.
        TestHost.use(player, CORE, Direction.UP);
        assertFalse(be.isLit());
        TranslatableContents shortOf = Cauldrons.lastMessage(player);
        assertEquals("block.wispwillow.alchemical_cauldron.no_fluxia", shortOf.getKey());
        // The arguments come in a fixed order, the cost first and then the amount held.
        assertArrayEquals(new Object[]{2000, 1999}, shortOf.getArgs());
        assertEquals(1999, be.fluxia().amount());

        // Ring broken: names the first missing cell and where it is, and does not light.
        be.fluxia().set(5000);
        // CORE.offset(-1, -1, 0) lies in the fluxite diamond under the pot (|x|+|z| = 1), so stone
        // there leaves a gap in the ring.
        BlockPos hole = CORE.offset(-1, -1, 0);
        level.setBlockAndUpdate(hole, Blocks.STONE.defaultBlockState());
        TestHost.use(player, CORE, Direction.UP);
        assertFalse(be.isLit());
        TranslatableContents incomplete = Cauldrons.lastMessage(player);
        assertEquals("block.wispwillow.alchemical_cauldron.incomplete", incomplete.getKey());
        // The arguments are the missing block's display name, then its x, y and z.
        assertArrayEquals(new Object[]{"Fluxite", hole.getX(), hole.getY(), hole.getZ()}, incomplete.getArgs());
        // A refused lighting spends nothing, even when the store could pay.
        assertEquals(5000, be.fluxia().amount());

        // A solid block over the pot breaks the ring as well.
        level.setBlockAndUpdate(hole, BlockRegistry.FLUXITE.get().defaultBlockState());
        // The diamond is whole again, so the only fault left is the stone above the pot.
        level.setBlockAndUpdate(CORE.above(), Blocks.STONE.defaultBlockState());
        TestHost.use(player, CORE, Direction.UP);
        // For this fault, the first argument is a description rather than a block name.
        assertEquals("open sky above the pot", Cauldrons.lastMessage(player).getArgs()[0]);
    }

    @Test
    void removalDropsSlotsAndUpgrades() {
        ServerLevel level = TestHost.level();
        AlchemicalCauldronBlockEntity be = Cauldrons.build(level);
        // Five shards in input slot 0 and two haste upgrades in upgrade slot 0, so removal must
        // drop items from both handlers.
        be.inputs().insertItem(0, new ItemStack(Items.AMETHYST_SHARD, 5), false);
        be.upgrades().insertItem(0, new ItemStack(ItemRegistry.UPGRADE_HASTE.get(), 2), false);
        // Removing the block is what spills the handlers' contents as item entities.
        level.removeBlock(CORE, false);
        // AABB(CORE).inflate(1) covers the 3x3x3 cube centred on CORE, where the drops are
        // expected.
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(CORE).inflate(1));
        // Each drop becomes "count path", and sorting makes the check ignore spawn order; "2
        // upgrade_haste" sorts first because '2' comes before '5'.
        assertEquals(List.of("2 upgrade_haste", "5 amethyst_shard"),
                drops.stream().map(e -> e.getItem().getCount() + " " + BuiltInRegistries.ITEM.getKey(e.getItem().getItem()).getPath()).sorted().toList());
    }
}
