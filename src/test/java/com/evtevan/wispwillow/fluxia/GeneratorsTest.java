/*
 * Places each generator alone at POS in a fresh level, ticks it through TestHost and reads its
 * tank with stored() or its saved tag. Fuel burners are fed by dropping item entities on or above
 * them, and the tests check which items are eaten, what the tank or a linked node holds, and the
 * dynamo's LIT state and light. The astral font runs through fontMakes, which sets time, weather
 * and an optional roof before a single tick.
 */
package com.evtevan.wispwillow.fluxia;

import static com.evtevan.wispwillow.fluxia.Fx.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.fluxia.FluxiaDynamoBlock;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** The generators make fluxia once a second into their buffer and push it to linked nodes. */
class GeneratorsTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    @Test
    void luxiniasBurnsAmethystCoalLyingOnItAndPushesToItsLinkedNode() {
        ServerLevel level = TestHost.level();
        BlockPos bloom = POS.east(3);
        place(level, POS, BlockRegistry.LUXINIAS_FLOWER.get());
        place(level, bloom, BlockRegistry.VERDANT_BLOOM.get());
        node(level, POS).addLinkedNode(bloom);
        // A stick lies beside the coal, so the test shows that only amethyst coal is taken.
        ItemEntity stick = drop(level, POS, new ItemStack(Items.STICK));
        ItemEntity coal = drop(level, POS, new ItemStack(ItemRegistry.AMETHYST_COAL.get()));

        TestHost.tick(level, POS, 21);

        // After 21 ticks the coal is eaten and the stick is still there.
        assertFalse(coal.isAlive());
        assertTrue(stick.isAlive());
        // One second of burning (40) went straight on to the bloom.
        assertEquals(40, stored(level, bloom));
        assertEquals(0, stored(level, POS));
    }

    @Test
    void solrosaMakesFluxiaWithNothingToBurn() {
        ServerLevel level = TestHost.level();
        place(level, POS, BlockRegistry.SOLROSA_FLOWER.get());

        // With no fuel and no link, 41 ticks leave 12 in the solrosa.
        TestHost.tick(level, POS, 41);

        assertEquals(12, stored(level, POS));
    }

    @Test
    void dynamoBurnsAnyFuelAndIsLitOnlyWhileBurning() {
        ServerLevel level = TestHost.level();
        place(level, POS, BlockRegistry.FLUXIA_DYNAMO.get());
        // Dropped one block above; a single tick is enough for the dynamo to take it.
        ItemEntity coal = drop(level, POS.above(), new ItemStack(Items.COAL));

        TestHost.tick(level, POS, 1);
        BlockState burning = level.getBlockState(POS);
        // Burning switches LIT on and gives light level 13.
        assertTrue(burning.getValue(FluxiaDynamoBlock.LIT));
        assertEquals(13, burning.getLightEmission());
        assertFalse(coal.isAlive());

        // Coal burns 1600 ticks: 80 one-second lumps of 300.
        TestHost.tick(level, POS, 1600);
        // When the burn runs out LIT is off and the light is back to 0.
        assertFalse(level.getBlockState(POS).getValue(FluxiaDynamoBlock.LIT));
        assertEquals(0, level.getBlockState(POS).getLightEmission());
        assertEquals(24_000, stored(level, POS));
    }

    @Test
    void dynamoBurnsAnAmethystCoalBlockForItsDataMapTime() {
        ServerLevel level = TestHost.level();
        place(level, POS, BlockRegistry.FLUXIA_DYNAMO.get());
        drop(level, POS.above(), new ItemStack(BlockRegistry.AMETHYST_COAL_BLOCK.get()));

        TestHost.tick(level, POS, 1);

        // BurnTime is read from the block entity's saved tag; 32,000 is the time the fuel data map
        // gives the amethyst coal block.
        assertEquals(32_000, level.getBlockEntity(POS).saveWithoutMetadata(level.registryAccess()).getInt("BurnTime"));
    }

    @Test
    void dynamoBurnsALavaBucketAndGivesTheEmptyBucketBack() {
        ServerLevel level = TestHost.level();
        place(level, POS, BlockRegistry.FLUXIA_DYNAMO.get());
        ItemEntity lava = drop(level, POS.above(), new ItemStack(Items.LAVA_BUCKET));

        TestHost.tick(level, POS, 1);

        assertFalse(lava.isAlive());
        // The lava bucket is taken, and an empty bucket comes back as an item entity within two
        // blocks.
        assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, new AABB(POS).inflate(2),
                e -> e.getItem().is(Items.BUCKET)).size(), "empty buckets given back");
    }

    @Test
    void astralFontRunsUnderOpenSkyMoreByNightLessInRainAndThunder() {
        // Clear day gives 75, night doubles it to 150, rain cuts a day to 37, a stormy night also
        // gives 37, and a roof stops it even at night.
        assertEquals(75, fontMakes(false, false, false, false));
        assertEquals(150, fontMakes(true, false, false, false));
        assertEquals(37, fontMakes(false, true, false, false));
        assertEquals(37, fontMakes(true, true, true, false));
        assertEquals(0, fontMakes(true, false, false, true));
    }

    private static int fontMakes(boolean night, boolean rain, boolean thunder, boolean roofed) {
        ServerLevel level = TestHost.level();
        // 18,000 is midnight and 6,000 noon in the day cycle.
        level.setDayTime(night ? 18_000 : 6_000);
        // Time and weather are set before the font is placed and ticked once, so that one tick
        // sees them.
        level.setWeather(rain, thunder);
        place(level, POS, BlockRegistry.ASTRAL_FONT.get());
        // Stone three blocks up is enough to count as roofed.
        if (roofed) place(level, POS.above(3), Blocks.STONE);
        TestHost.tick(level, POS, 1);
        return stored(level, POS);
    }
}
