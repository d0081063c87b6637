/*
 * Checks infusion in a charged mana pool and two reactions of dropped items, all inside the
 * running test level. Each test takes a level from TestHost and places the blocks it needs. It
 * spawns item entities with drop, then advances the world with TestHost.tick or fires one entity
 * tick through tickItem. Afterwards it reads the stacks near the spot with itemsAround. The pool
 * helper places the pool and sets its flux, and each pool test compares the flux left, the inputs
 * gone and the outputs made.
 */
package com.evtevan.wispwillow.alchemy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.ManaPoolBlockEntity;
import com.evtevan.wispwillow.blocks.RuneType;
import com.evtevan.wispwillow.items.SoulPactItem;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** Infusion: items thrown into a charged pool, and the two reactions of dropped items in the world. */
class InfusionTest {
    /**
     * The spot where each of the three pool tests builds its pool and drops its items.
     */
    private static final BlockPos POOL = new BlockPos(10, 64, 10);

    /**
     * Spawns the stack as an item entity at the centre of the block at pos, using the +0.5
     * offsets. It returns the entity so that a test can read that same entity's stack afterwards,
     * as the rose test does when it checks the shard count.
     */
    private static ItemEntity drop(ServerLevel level, BlockPos pos, ItemStack stack) {
        ItemEntity item = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
        level.addFreshEntity(item);
        return item;
    }

    /**
     * Gathers the stacks of live item entities in a 3 by 5 by 3 box around pos: the block grown by
     * 1 on x and z and by 2 on y. The isAlive filter leaves out entities that a reaction has
     * discarded, so consumed inputs do not show up.
     */
    private static List<ItemStack> itemsAround(ServerLevel level, BlockPos pos) {
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1, 2, 1), ItemEntity::isAlive)
                .stream().map(ItemEntity::getItem).toList();
    }

    /**
     * True when any stack in the list is of the given item, whatever its count. Tests use it both
     * for outputs that must appear and for inputs that must be gone.
     */
    private static boolean holds(List<ItemStack> items, ItemLike item) {
        return items.stream().anyMatch(s -> s.is(item.asItem()));
    }

    /**
     * Places the pool block at POOL, casts its block entity and sets the flux. The value set here
     * is what the tests later compare with getFluxStorage().amount(). The cast fails if the placed
     * block does not create a ManaPoolBlockEntity.
     */
    private static ManaPoolBlockEntity pool(ServerLevel level, int flux) {
        level.setBlockAndUpdate(POOL, BlockRegistry.MANA_POOL.get().defaultBlockState());
        ManaPoolBlockEntity be = (ManaPoolBlockEntity) level.getBlockEntity(POOL);
        be.setFlux(flux);
        return be;
    }

    /**
     * With 5000 flux, one tick turns the fluxite into a blank rune and takes one of the three
     * nuggets, which leaves 2. It also spends 1000 flux, since 5000 - 1000 = 4000.
     */
    @Test
    void aChargedPoolInfusesForItsCost() {
        ServerLevel level = TestHost.level();
        ManaPoolBlockEntity be = pool(level, 5000);
        drop(level, POOL, new ItemStack(BlockRegistry.FLUXITE.get()));
        drop(level, POOL, new ItemStack(ItemRegistry.ASTRALITE_NUGGET.get(), 3));
        TestHost.tick(level, POOL, 1);
        List<ItemStack> items = itemsAround(level, POOL);
        assertTrue(holds(items, BlockRegistry.RUNES.get(RuneType.BLANK).get()));
        assertFalse(holds(items, BlockRegistry.FLUXITE.get()));
        assertTrue(items.stream().anyMatch(s -> s.is(ItemRegistry.ASTRALITE_NUGGET.get()) && s.getCount() == 2));
        assertEquals(4000, be.getFluxStorage().amount());
    }

    @Test
    void aShortPoolOrAStrayItemInfusesNothing() {
        ServerLevel level = TestHost.level();
        // 999 is one short of the 1000 that the first test shows the fluxite infusion spending, so
        // the flux must stay untouched.
        ManaPoolBlockEntity be = pool(level, 999);
        drop(level, POOL, new ItemStack(BlockRegistry.FLUXITE.get()));
        drop(level, POOL, new ItemStack(ItemRegistry.ASTRALITE_NUGGET.get()));
        TestHost.tick(level, POOL, 1);
        assertEquals(999, be.getFluxStorage().amount());

        // After the refill, dirt is added and 20 ticks run; the pool must keep all 5000 flux and
        // no blank rune may appear near it.
        be.setFlux(5000);
        drop(level, POOL, new ItemStack(Items.DIRT));
        TestHost.tick(level, POOL, 20);
        assertEquals(5000, be.getFluxStorage().amount());
        assertFalse(holds(itemsAround(level, POOL), BlockRegistry.RUNES.get(RuneType.BLANK).get()));
    }

    /**
     * A bound pact, an echo shard and two astralite ingots go into a 30000-flux pool. The zombie
     * id stored on the bound pact with setSoul must be readable from the sealed pact with soulOf
     * after one tick.
     */
    @Test
    void sealingAPactCarriesItsBoundSoul() {
        ServerLevel level = TestHost.level();
        pool(level, 30_000);
        ResourceLocation zombie = ResourceLocation.withDefaultNamespace("zombie");
        ItemStack bound = new ItemStack(ItemRegistry.BOUND_SOUL_PACT.get());
        SoulPactItem.setSoul(bound, zombie);
        drop(level, POOL, bound);
        drop(level, POOL, new ItemStack(Items.ECHO_SHARD));
        drop(level, POOL, new ItemStack(ItemRegistry.ASTRALITE_INGOT.get(), 2));
        TestHost.tick(level, POOL, 1);
        // orElseThrow fails the test when no sealed pact appears, before the soul is compared.
        ItemStack sealed = itemsAround(level, POOL).stream()
                .filter(s -> s.is(ItemRegistry.SEALED_SOUL_PACT.get())).findFirst().orElseThrow();
        assertEquals(zombie, SoulPactItem.soulOf(sealed));
    }

    /** The host's tick of a dropped item: EntityTickEvent.Pre on the game bus, on the 10th tick. */
    private static void tickItem(ItemEntity item) {
        // The count is set before posting so that the listener sees the tick it acts on. Posting
        // the event runs the game-bus listeners for this one entity without calling the entity's
        // own tick.
        item.tickCount = 10;
        Launcher.gameBus().post(new EntityTickEvent.Pre(item));
    }

    /**
     * Two prismarine shards dropped into a wither rose turn the rose block into a solrosa. One
     * shard is used up, which leaves count 1 on the same entity.
     */
    @Test
    void aShardInAWitherRoseMakesASolrosa() {
        ServerLevel level = TestHost.level();
        BlockPos rose = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(rose, Blocks.WITHER_ROSE.defaultBlockState());
        ItemEntity shard = drop(level, rose, new ItemStack(Items.PRISMARINE_SHARD, 2));
        tickItem(shard);
        assertTrue(level.getBlockState(rose).is(BlockRegistry.SOLROSA_FLOWER.get()));
        assertEquals(1, shard.getItem().getCount());
    }

    /**
     * An oak sapling and two deepslate lie in a water block. Ticking only the sapling gives a
     * willow sapling, removes the oak sapling and leaves one deepslate.
     */
    @Test
    void aSaplingAndDeepslateInStillWaterMakeAWillowSapling() {
        ServerLevel level = TestHost.level();
        BlockPos water = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(water, Blocks.WATER.defaultBlockState());
        ItemEntity sapling = drop(level, water, new ItemStack(Items.OAK_SAPLING));
        drop(level, water, new ItemStack(Blocks.DEEPSLATE.asItem(), 2));
        // The deepslate entity is never ticked, so the sapling's reaction has to find it among the
        // items around it.
        tickItem(sapling);
        List<ItemStack> items = itemsAround(level, water);
        assertTrue(holds(items, BlockRegistry.WILLOW_SAPLING.get()));
        assertFalse(holds(items, Items.OAK_SAPLING));
        assertTrue(items.stream().anyMatch(s -> s.is(Blocks.DEEPSLATE.asItem()) && s.getCount() == 1));
    }
}
