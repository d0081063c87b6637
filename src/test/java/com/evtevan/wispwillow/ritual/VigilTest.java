/*
 * Tests vigil rites on the Altars altar. The begin helper draws the Vigil of Clear Skies, lays one
 * blank rune ring, sets the tank, drops the reagents, waits one circle recheck and performs the
 * rite. The tests then follow the vigil's cost and upkeep, its end by a broken circle, by
 * starving, by a sneak cancel or by running out after a save is loaded. They also check how Vigil
 * NBT and rite JSON load, with defaults, clamping and rejection.
 */
package com.evtevan.wispwillow.ritual;

import static com.evtevan.wispwillow.ritual.Altars.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.AltarBlockEntity;
import com.evtevan.wispwillow.blocks.RuneType;
import com.evtevan.wispwillow.fluxia.SimpleFluxiaStorage;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;

import org.junit.jupiter.api.Test;

/** A vigil rite holds its effect on the altar, paid each second, until it ends. */
class VigilTest {

    /** Draws and performs the Vigil of Clear Skies with {@code flux} in the tank. */
    static AltarBlockEntity begin(ServerLevel level, ServerPlayer player, int flux) {
        // Skip 0 draws every required cell of the rite.
        draw(level, rite(level, "vigil_clear_skies"), 0);
        rings(level, 1, RuneType.BLANK);
        AltarBlockEntity altar = altar(level);
        ((SimpleFluxiaStorage) altar.getFluxStorage()).setFlux(flux);
        drop(level, new ItemStack(Items.GLASS_BOTTLE, 2));
        drop(level, new ItemStack(Items.FEATHER, 3));
        // The altar checks its circle on a timer, so it must run one recheck before the perform
        // can see the new circle.
        recheck(level);
        assertEquals("ritual.wispwillow.vigil_begun", perform(player));
        return altar;
    }

    @Test
    void aVigilClearsTheSkyChargesUpkeepAndBreaksWithItsCircle() {
        ServerLevel level = withAltar();
        ServerPlayer player = player(level);
        ServerPlayer far = TestHost.player(level, ItemStack.EMPTY);
        far.setPos(40, 64, 0);
        level.setWeatherParameters(0, 6000, true, false);
        // Starting costs 1500: 5000 - 1500 = 3500.
        AltarBlockEntity altar = begin(level, player, 5000);
        assertEquals(3500, altar.getFluxStorage().amount());

        // One tick already clears the rain and charges the first upkeep of 24.
        TestHost.tick(level, ALTAR, 1);
        assertFalse(level.isRaining());
        assertEquals(3500 - 24, altar.getFluxStorage().amount());
        assertEquals("ritual.wispwillow.vigil_busy", perform(player));

        // Removing the block four north of the altar breaks the circle, and the next recheck,
        // within 20 ticks, ends the vigil.
        level.removeBlock(ALTAR.offset(0, 0, -4), false);
        TestHost.tick(level, ALTAR, 20);
        assertFalse(altar.hasVigil());
        assertEquals("ritual.wispwillow.vigil_broken", key(player));
        // The far player stands 40 blocks along x from the altar.
        assertNull(far.getLastMessage(), "players beyond 32 blocks are not told");
    }

    @Test
    void aVigilStarvesIsCancelledOrIsSpent() {
        ServerLevel level = withAltar();
        ServerPlayer player = player(level);
        // After the 1500 cost, 30 is left; the first upkeep of 24 leaves 6, too little for the
        // next one, so the vigil starves.
        AltarBlockEntity altar = begin(level, player, 1500 + 30);
        TestHost.tick(level, ALTAR, 21);
        assertEquals("ritual.wispwillow.vigil_starved", key(player));
        assertFalse(altar.hasVigil());

        // The circle is still drawn, and begin drops fresh reagents and fills the tank again.
        begin(level, player, 5000);
        player.setShiftKeyDown(true);
        assertEquals("ritual.wispwillow.vigil_cancelled", perform(player));
        assertFalse(altar.hasVigil());

        // A saved vigil with 40 ticks left runs them out.
        CompoundTag tag = altar.saveWithoutMetadata(level.registryAccess());
        tag.put("Vigil", new Vigil(Vigil.Effect.CLEAR_SKIES, 40, 0).save());
        tag.putString("VigilRite", "wispwillow:ritual/vigil_clear_skies");
        altar.loadWithComponents(tag, level.registryAccess());
        // After 39 ticks the vigil still holds; the 40th tick spends it.
        TestHost.tick(level, ALTAR, 39);
        assertTrue(altar.hasVigil());
        TestHost.tick(level, ALTAR, 1);
        assertEquals("ritual.wispwillow.vigil_spent", key(player));
    }

    @Test
    void savedVigilsAndRiteFilesLoadWithTheirDefaultsOrNotAtAll() {
        ServerLevel level = withAltar();
        CompoundTag tag = new Vigil(Vigil.Effect.WARDING_LIGHT, 100, -5).save();
        // A negative upkeep loads as 0.
        assertEquals(new Vigil(Vigil.Effect.WARDING_LIGHT, 100, 0), Vigil.load(tag));
        tag.remove("upkeep");
        tag.putString("effect", "Warding_Light");
        // With no upkeep key the default of 20 applies, and the effect name loads in any case.
        assertEquals(new Vigil(Vigil.Effect.WARDING_LIGHT, 100, 20), Vigil.load(tag));
        tag.putString("effect", "eternal_night");
        assertNull(Vigil.load(tag));
        // A vigil of zero duration loads as null.
        assertNull(Vigil.load(new Vigil(Vigil.Effect.CLEAR_SKIES, 0, 5).save()));

        // An altar saved with its vigil already run out loads without one.
        AltarBlockEntity altar = altar(level);
        CompoundTag saved = altar.saveWithoutMetadata(level.registryAccess());
        saved.put("Vigil", new Vigil(Vigil.Effect.CLEAR_SKIES, 40, 0).save());
        // An age of 40 equals the duration of 40, so nothing is left to run.
        saved.putInt("VigilAge", 40);
        altar.loadWithComponents(saved, level.registryAccess());
        assertFalse(altar.hasVigil());

        // A rite file: cells are required unless said otherwise, the tier is at least 1, the grid must be known.
        JsonObject json = JsonParser.parseString("""
                {"type": "wispwillow:ritual", "id": "wispwillow:ritual/test", "grid": "3x3", "min_tier": 0,
                 "pattern": [{"dx": 1, "dz": 0}], "vigil": {"effect": "verdant_tide", "duration_ticks": 200, "upkeep_per_second": 3}}
                """).getAsJsonObject();
        // The id of minor_focus is only used as the id to parse under.
        RitualRecipe rite = (RitualRecipe) RecipeManager.fromJson(rite(level, "minor_focus").getId(), json, null).value();
        assertTrue(rite.pattern().get(0).required());
        // min_tier 0 is raised to 1, the result mob count defaults to 1, and the cell with no
        // required flag counts as required.
        assertEquals(1, rite.minTier());
        assertEquals(1, rite.resultMobCount());
        assertEquals(new Vigil(Vigil.Effect.VERDANT_TIDE, 200, 3), rite.vigil().orElseThrow());
        // 4x4 is not a known grid, so parsing throws.
        json.addProperty("grid", "4x4");
        assertThrows(JsonParseException.class, () -> RecipeManager.fromJson(rite.getId(), json, null));
    }
}
