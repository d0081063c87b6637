/*
 * Builds an altar with the Altars helpers, draws a rite's glyph circle, lays rune rings and drops
 * reagents, then calls recheck so the altar recomputes its cached match before perform runs. Tests
 * read the match, its missing and wrong cells, the foundation tier and the fluxia capacity and
 * amount; perform gives the translation key of the message sent, and args that message's
 * arguments. The refusal test fixes the order of checks: no rite, glyphs, misplaced runes, tier,
 * fluxia, reagents. Rites with a mob or awakening result are judged by what appears near the
 * altar.
 */
package com.evtevan.wispwillow.ritual;

import static com.evtevan.wispwillow.ritual.Altars.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.altar.AltarTier;
import com.evtevan.wispwillow.blocks.AltarBlockEntity;
import com.evtevan.wispwillow.blocks.ManaPoolBlockEntity;
import com.evtevan.wispwillow.blocks.RuneType;
import com.evtevan.wispwillow.blocks.SigilBlock;
import com.evtevan.wispwillow.blocks.SigilType;
import com.evtevan.wispwillow.fluxia.SimpleFluxiaStorage;
import com.evtevan.wispwillow.items.Awakening;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** The altar finds its rite from the circle and the ground, and performs it. */
class AltarTest {

    @Test
    void theAltarKeepsTheBestMatchWithItsMissingAndWrongCellsAndItsTier() {
        ServerLevel level = withAltar();
        AltarBlockEntity altar = altar(level);
        TestHost.tick(level, ALTAR, 1);
        // One tick with nothing drawn or dropped leaves no match.
        assertNull(altar.getCachedMatch(), "an empty floor matches nothing");

        // Dropped reagents alone pick the rite they cover.
        ItemEntity pearl = drop(level, new ItemStack(Items.ENDER_PEARL));
        drop(level, new ItemStack(Items.AMETHYST_SHARD));
        recheck(level);
        // A pearl and a shard alone select lunar_gate, with all 8 of its glyph cells missing; the
        // pearl is then discarded so it does not steer the next match.
        assertEquals(rite(level, "lunar_gate").getId(), altar.getCachedMatch().getId());
        assertEquals(8, altar.getMissing().size());
        pearl.discard();

        // Three light grey base glyphs on the corners, and a star where the fourth belongs.
        RitualRecipe binding = rite(level, "minor_binding");
        draw(level, binding, 0);
        BlockPos corner = ALTAR.offset(1, 0, -1);
        // The rite's circle is drawn, then one corner is turned from base to star.
        level.setBlockAndUpdate(corner, level.getBlockState(corner).setValue(SigilBlock.TYPE, SigilType.STAR));
        // One ring of water runes gives tier 2.
        rings(level, 1, RuneType.WATER);
        recheck(level);
        assertEquals(binding.getId(), altar.getCachedMatch().getId());
        // The expected cell at that corner, a light grey base glyph, is listed as missing, and the
        // same position as wrong type.
        assertEquals(List.of(new AltarBlockEntity.MissingCell(1, 64, -1, Optional.of(SigilType.BASE),
                Optional.of(DyeColor.LIGHT_GRAY))), altar.getMissing());
        assertEquals(List.of(corner), altar.getWrongTypeSpots());
        assertEquals(2, altar.getFoundation().tier());
        // The 20,000 base plus 2,000 for each of the first ring's eight runes: 36,000.
        assertEquals(20_000 + 8 * 2000, altar.getFluxStorage().capacity());
    }

    @Test
    void aRiteRefusesInOrderThenPaysFromALinkedPoolTakesItsReagentsAndDropsItsResult() throws Exception {
        ServerLevel level = withAltar();
        AltarBlockEntity altar = altar(level);
        ServerPlayer player = player(level);
        recheck(level);
        // Nothing drawn: ritual.wispwillow.none.
        assertEquals("ritual.wispwillow.none", perform(player));

        RitualRecipe arcana = rite(level, "minor_arcana");
        // Drawn with 1 the rite refuses with missing_glyphs; redrawn with 0 it gets past that
        // check.
        draw(level, arcana, 1);
        recheck(level);
        assertEquals("ritual.wispwillow.missing_glyphs", perform(player));
        draw(level, arcana, 0);
        // A blank rune on the altar's own layer inside the circle gives runes_misplaced; once
        // removed, the next refusal is tier_too_low.
        level.setBlockAndUpdate(ALTAR.offset(2, 0, 2), BlockRegistry.RUNES.get(RuneType.BLANK).get().defaultBlockState());
        recheck(level);
        assertEquals("ritual.wispwillow.runes_misplaced", perform(player));
        level.removeBlock(ALTAR.offset(2, 0, 2), false);
        recheck(level);
        assertEquals("ritual.wispwillow.tier_too_low", perform(player));
        // One blank ring lifts the tier enough, and the empty tank gives not_enough_fluxia.
        rings(level, 1, RuneType.BLANK);
        recheck(level);
        assertEquals("ritual.wispwillow.not_enough_fluxia", perform(player));

        // A pool linked to the altar with the wand (which the altar lets through) pushes fluxia into it.
        BlockPos poolPos = ALTAR.offset(6, 0, 6);
        level.setBlockAndUpdate(poolPos, BlockRegistry.MANA_POOL.get().defaultBlockState());
        ManaPoolBlockEntity pool = (ManaPoolBlockEntity) level.getBlockEntity(poolPos);
        ServerPlayer linker = TestHost.player(level, new ItemStack(ItemRegistry.FLUX_LINKING_WAND.get()));
        // The wand on the pool, then on the altar, links the pool to the altar.
        TestHost.use(linker, poolPos, Direction.UP);
        TestHost.use(linker, ALTAR, Direction.UP);
        pool.setFlux(1000);
        TestHost.tick(level, poolPos, 20);
        // After 20 ticks the pool has pushed 800 of its 1,000.
        assertEquals(800, altar.getFluxStorage().amount(), "one push of up to 800");
        recheck(level);
        assertEquals("ritual.wispwillow.missing_reagents", perform(player));

        // Three shards and a coal block; the rite takes two shards and the whole coal block.
        ItemEntity shards = drop(level, new ItemStack(Items.AMETHYST_SHARD, 3));
        ItemEntity coal = drop(level, new ItemStack(Items.COAL_BLOCK));
        assertEquals("ritual.wispwillow.complete", perform(player));
        // The rite is named by its key in the language file the data run writes.
        String name = ((TranslatableContents) ((Component) args(player)[0]).getContents()).getKey();
        assertEquals("wispwillow.ritual/minor_arcana", name);
        try (var lang = getClass().getResourceAsStream("/assets/wispwillow/lang/en_us.json")) {
            assertTrue(JsonParser.parseString(new String(lang.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().has(name));
        }
        // The rite costs 300: 800 becomes 500.
        assertEquals(800 - 300, altar.getFluxStorage().amount());
        assertEquals(1, shards.getItem().getCount());
        assertTrue(coal.isRemoved());
        List<ItemEntity> made = level.getEntitiesOfClass(ItemEntity.class, new AABB(ALTAR).inflate(2),
                e -> e.getItem().is(ItemRegistry.AMETHYST_COAL.get()));
        // Results may be split over several item entities, so their counts are summed to 18
        // amethyst coal.
        assertEquals(18, made.stream().mapToInt(e -> e.getItem().getCount()).sum());
    }

    @Test
    void reagentsAtTheNegativeEdgesOfTheCircleAreTaken() {
        ServerLevel level = withAltar();
        RitualRecipe arcana = rite(level, "minor_arcana");
        draw(level, arcana, 0);
        rings(level, 1, RuneType.BLANK);
        ((SimpleFluxiaStorage) altar(level).getFluxStorage()).setFlux(1000);
        // Just inside the reagent radius, on the west and on the north side.
        double edge = 0.2 - Math.max(3, arcana.maxRadius());
        ItemEntity shards = new ItemEntity(level, ALTAR.getX() + edge, ALTAR.getY() + 0.2, ALTAR.getZ() + 0.5, new ItemStack(Items.AMETHYST_SHARD, 2));
        ItemEntity coal = new ItemEntity(level, ALTAR.getX() + 0.5, ALTAR.getY() + 0.2, ALTAR.getZ() + edge, new ItemStack(Items.COAL_BLOCK));
        level.addFreshEntity(shards);
        level.addFreshEntity(coal);
        recheck(level);

        assertEquals("ritual.wispwillow.complete", perform(player(level)));
        // Both stacks were taken, so the negative bound reaches them.
        assertTrue(shards.isRemoved() && coal.isRemoved());
    }

    @Test
    void runesAndAFamiliarLowerTheCostAndAMobRiteSpawnsItsMob() {
        ServerLevel level = withAltar();
        AltarBlockEntity altar = altar(level);
        ServerPlayer player = player(level);
        draw(level, rite(level, "starlight_cross"), 0);
        rings(level, 2, RuneType.EARTH);
        frugalFamiliar(level);
        ((SimpleFluxiaStorage) altar.getFluxStorage()).setFlux(5000);
        drop(level, new ItemStack(Items.GLOW_INK_SAC));
        drop(level, new ItemStack(Items.PHANTOM_MEMBRANE));
        recheck(level);

        assertEquals("ritual.wispwillow.complete", perform(player));
        // 24 earth runes (0.12) and a frugal familiar (0.5): 1500 at 0.62 off.
        assertEquals(5000 - 570, altar.getFluxStorage().amount());
        // The rite's result is one allay near the altar.
        assertEquals(1, level.getEntitiesOfClass(Allay.class, new AABB(ALTAR).inflate(3), e -> true).size());
    }

    @Test
    void theBeeGolemAndWitherRitesSpawnTheirMobs() {
        // Each rite runs in its own fresh level, and the path is the assertion message, so a
        // failure names the rite.
        Map.of("verdant_wilds", EntityType.BEE, "grand_convergence", EntityType.IRON_GOLEM, "shrouded_conclave", EntityType.WITHER).forEach((path, mob) -> {
            ServerLevel level = withAltar();
            RitualRecipe rite = rite(level, path);
            draw(level, rite, 0);
            // One ring fewer than the rite's minimum tier, since one ring gives tier 2 and none
            // tier 1.
            rings(level, rite.minTier() - 1, RuneType.BLANK);
            ((SimpleFluxiaStorage) altar(level).getFluxStorage()).setFlux(5000);
            // The first listed stack of each input is dropped as a copy, so the ingredient's own
            // stack is left unchanged.
            rite.inputs().forEach(i -> drop(level, i.getItems()[0].copy()));
            recheck(level);
            assertEquals("ritual.wispwillow.complete", perform(player(level)), path);
            // The mobs of the rite's type within three blocks must number resultMobCount.
            assertEquals(rite.resultMobCount(), level.getEntities(null, new AABB(ALTAR).inflate(3), e -> e.getType() == mob).size(), path);
        });
    }

    @Test
    void anAwakeningRiteAwakensTheEmpyriteInItsCircle() {
        ServerLevel level = withAltar();
        AltarBlockEntity altar = altar(level);
        ServerPlayer player = player(level);
        draw(level, rite(level, "awakening_empyrite"), 0);
        rings(level, 3, RuneType.BLANK);
        ((SimpleFluxiaStorage) altar.getFluxStorage()).setFlux(5000);
        drop(level, new ItemStack(Items.GOLD_BLOCK));
        drop(level, new ItemStack(Items.GLOWSTONE, 2));
        drop(level, new ItemStack(Items.BLAZE_POWDER, 4));
        recheck(level);
        // Reagents and charge are there, but no empyrite lies in the circle: nothing_to_awaken.
        assertEquals("ritual.wispwillow.nothing_to_awaken", perform(player));

        ItemEntity ingot = drop(level, new ItemStack(ItemRegistry.EMPYRITE_INGOT.get()));
        ItemStack old = new ItemStack(ItemRegistry.EMPYRITE_INGOT.get());
        // This ingot is already awakened; the second argument, 1, counts only the fresh one.
        Awakening.awaken(old);
        drop(level, old);
        assertEquals("ritual.wispwillow.awakened", perform(player));
        assertEquals(1, args(player)[1]);
        assertTrue(Awakening.isAwakened(ingot.getItem()));
        // The rite costs 2,500 of the 5,000.
        assertEquals(2500, altar.getFluxStorage().amount());
    }

    @Test
    void aShortGroundTakesNothingAndAFilledBucketComesBackEmpty() {
        ServerLevel level = withAltar();
        AltarBlockEntity altar = altar(level);
        ServerPlayer player = player(level);
        draw(level, rite(level, "crystallized_fertilization"), 0);
        rings(level, 1, RuneType.BLANK);
        ((SimpleFluxiaStorage) altar.getFluxStorage()).setFlux(1000);
        // A frugal familiar halves the reagents too: one shard, one bucket and two dirt of 2, 1 and 4.
        frugalFamiliar(level);
        ItemEntity shards = drop(level, new ItemStack(Items.AMETHYST_SHARD, 3));
        ItemEntity bucket = drop(level, new ItemStack(Items.WATER_BUCKET));
        ItemEntity dirt = drop(level, new ItemStack(Items.DIRT));
        recheck(level);

        // Only one dirt of the two needed: the rite refuses and takes nothing, leaving counts 3,
        // 1, 1 and the tank at 1,000.
        assertEquals("ritual.wispwillow.missing_reagents", perform(player));
        assertEquals(List.of(3, 1, 1), List.of(shards.getItem().getCount(), bucket.getItem().getCount(), dirt.getItem().getCount()));
        assertEquals(1000, altar.getFluxStorage().amount());

        // The dropped stack is grown in place to two dirt, meeting the halved need.
        dirt.getItem().grow(1);
        assertEquals("ritual.wispwillow.complete", perform(player));
        // One shard of three taken, the bucket and both dirt used, 150 paid, and an empty bucket
        // dropped back.
        assertEquals(2, shards.getItem().getCount());
        assertTrue(bucket.isRemoved() && dirt.isRemoved());
        assertEquals(1000 - 150, altar.getFluxStorage().amount());
        assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, new AABB(ALTAR).inflate(2),
                e -> e.getItem().is(Items.BUCKET)).size());
    }

    @Test
    void aGapInAnInnerRingStopsTheTierWhateverLiesOutside() {
        ServerLevel level = withAltar();
        AltarBlockEntity altar = altar(level);
        // Two water rings, then a stone replaces one rune of the inner ring and a blood rune lies
        // further out.
        rings(level, 2, RuneType.WATER);
        level.setBlockAndUpdate(ALTAR.offset(1, -1, 0), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(ALTAR.offset(3, 0, 3), BlockRegistry.RUNES.get(RuneType.BLOOD).get().defaultBlockState());
        recheck(level);
        // The result is the plain tier-1 foundation with zero counts and an empty map, and
        // capacity stays at the 20,000 base, so nothing beyond the gap counts.
        assertEquals(new AltarTier.Foundation(1, 0, 0, 0f, 0f, Map.of(), 1), altar.getFoundation());
        assertEquals(20_000, altar.getFluxStorage().capacity());
    }
}
