/*
 * Checks three blooms, each given a known charge with fill and read back with stored, to show they
 * spend charge only when their work succeeds. The verdant bloom advances exactly one sapling among
 * many for 60. The gathering bloom moves a dropped stack into the cauldron below for 10. The
 * warding bloom removes an unhurt monster for 40 but leaves a hurt one and charges nothing for it.
 * Ghoul gives the warding test a hostile mob of the MONSTER category.
 */
package com.evtevan.wispwillow.fluxia;

import static com.evtevan.wispwillow.fluxia.Fx.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.registry.BlockRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SaplingBlock;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

/** The blooms do their work and are charged for it only when it worked. */
class BloomsTest {
    private static final BlockPos BLOOM = new BlockPos(0, 64, 0);

    /** A plain hostile mob: the stand-in has no vanilla monsters. */
    static final class Ghoul extends Monster {
        /**
         * Built directly from the constructor with the MONSTER category and a 0.6 by 1.9 size;
         * Ghoul::new is its factory.
         */
        static final EntityType<Ghoul> TYPE = new EntityType<>(Ghoul::new, MobCategory.MONSTER, 0.6f, 1.9f, false);

        /**
         * The constructor takes the type and level so it matches the factory that TYPE is built
         * with.
         */
        Ghoul(EntityType<Ghoul> type, Level level) {
            super(type, level);
        }
    }

    @Test
    void verdantBonemealsOneGrowableAroundItForSixty() {
        ServerLevel level = TestHost.level();
        place(level, BLOOM, BlockRegistry.VERDANT_BLOOM.get());
        fill(level, BLOOM, 1000);
        // The box is 11 by 3 by 11 around the bloom, giving 362 saplings; betweenClosed reuses one
        // mutable position, so each is copied with immutable() before it is placed.
        for (BlockPos p : BlockPos.betweenClosed(BLOOM.offset(-5, -1, -5), BLOOM.offset(5, 1, 5)))
            if (!p.equals(BLOOM)) place(level, p.immutable(), Blocks.OAK_SAPLING);

        // Each 40-tick round rolls 8 spots; a round can miss, so run until one pays.
        for (int round = 0; round < 20 && stored(level, BLOOM) == 1000; round++)
            TestHost.tick(level, BLOOM, 40);

        // 1000 - 60 = 940: one successful round costs 60, no matter how many saplings were in
        // reach.
        assertEquals(940, stored(level, BLOOM));
        long grown = BlockPos.betweenClosedStream(BLOOM.offset(-5, -1, -5), BLOOM.offset(5, 1, 5))
                .filter(p -> level.getBlockState(p).is(Blocks.OAK_SAPLING)
                        && level.getBlockState(p).getValue(SaplingBlock.STAGE) == 1)
                .count();
        // Exactly one sapling reached stage 1, so a paying round grows a single sapling once.
        assertEquals(1, grown);
    }

    @Test
    void gatheringPullsNearbyItemsIntoTheInventoryBelow() {
        ServerLevel level = TestHost.level();
        place(level, BLOOM.below(), BlockRegistry.ALCHEMICAL_CAULDRON.get());
        place(level, BLOOM, BlockRegistry.GATHERING_BLOOM.get());
        fill(level, BLOOM, 100);
        // The coal lies 4 blocks east, within the bloom's pull.
        ItemEntity drop = drop(level, BLOOM.east(4), new ItemStack(Items.COAL, 5));

        // One tick is enough for the gathering to take place.
        TestHost.tick(level, BLOOM, 1);

        assertFalse(drop.isAlive());
        // The cauldron's item handler is taken from its upper face, where the bloom sits; coal is
        // summed across all slots because it may be split between them.
        IItemHandler below = level.getCapability(Capabilities.ItemHandler.BLOCK, BLOOM.below(), Direction.UP);
        int held = 0;
        for (int slot = 0; slot < below.getSlots(); slot++)
            if (below.getStackInSlot(slot).is(Items.COAL)) held += below.getStackInSlot(slot).getCount();
        assertEquals(5, held);
        // 100 - 90 = 10 for the single pull of this 5-coal stack.
        assertEquals(90, stored(level, BLOOM));
    }

    @Test
    void wardingRemovesOnlyUnhurtMonstersAndIsChargedOnlyWhenItDid() {
        ServerLevel level = TestHost.level();
        place(level, BLOOM, BlockRegistry.WARDING_BLOOM.get());
        fill(level, BLOOM, 100);
        Ghoul hurt = new Ghoul(Ghoul.TYPE, level);
        hurt.setPos(4, 64, 4);
        // One point below full health is enough for the warding bloom to count the mob as hurt.
        hurt.setHealth(hurt.getMaxHealth() - 1);
        level.addFreshEntity(hurt);

        TestHost.tick(level, BLOOM, 20);
        assertTrue(hurt.isAlive());
        // With only the hurt ghoul in range, nothing is removed and the charge stays at 100.
        assertEquals(100, stored(level, BLOOM));

        Ghoul fresh = new Ghoul(Ghoul.TYPE, level);
        fresh.setPos(-6, 64, 2);
        level.addFreshEntity(fresh);
        TestHost.tick(level, BLOOM, 20);
        assertFalse(fresh.isAlive());
        assertTrue(hurt.isAlive());
        // Removing the fresh ghoul costs 40, from 100 to 60, while the hurt one is still alive.
        assertEquals(60, stored(level, BLOOM));
    }
}
