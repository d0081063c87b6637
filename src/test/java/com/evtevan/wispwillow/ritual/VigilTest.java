package com.evtevan.wispwillow.ritual;

import static com.evtevan.wispwillow.ritual.Altars.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.AltarBlockEntity;
import com.evtevan.wispwillow.blocks.RuneType;
import com.evtevan.wispwillow.fluxia.SimpleFluxiaStorage;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** A vigil rite holds its effect on the altar, paid each second, until it ends. */
class VigilTest {

    /** Draws and performs the Vigil of Clear Skies with {@code flux} in the tank. */
    static AltarBlockEntity begin(ServerLevel level, ServerPlayer player, int flux) {
        draw(level, rite(level, "vigil_clear_skies"), 0);
        rings(level, 1, RuneType.BLANK);
        AltarBlockEntity altar = altar(level);
        ((SimpleFluxiaStorage) altar.getFluxStorage()).setFlux(flux);
        drop(level, new ItemStack(Items.GLASS_BOTTLE, 2));
        drop(level, new ItemStack(Items.FEATHER, 3));
        recheck(level);
        assertEquals("ritual.wispwillow.vigil_begun", perform(player));
        return altar;
    }

    @Test
    void aVigilClearsTheSkyChargesUpkeepAndBreaksWithItsCircle() {
        ServerLevel level = withAltar();
        ServerPlayer player = TestHost.player(level, ItemStack.EMPTY);
        ServerPlayer far = TestHost.player(level, ItemStack.EMPTY);
        far.setPos(40, 64, 0);
        level.setWeatherParameters(0, 6000, true, false);
        AltarBlockEntity altar = begin(level, player, 5000);
        assertEquals(3500, altar.getFluxStorage().amount());

        TestHost.tick(level, ALTAR, 1);
        assertFalse(level.isRaining());
        assertEquals(3500 - 24, altar.getFluxStorage().amount());
        assertEquals("ritual.wispwillow.vigil_busy", perform(player));

        level.removeBlock(ALTAR.offset(0, 0, -4), false);
        TestHost.tick(level, ALTAR, 20);
        assertFalse(altar.hasVigil());
        assertEquals("ritual.wispwillow.vigil_broken", key(player));
        assertNull(far.getLastMessage(), "players beyond 32 blocks are not told");
    }

    @Test
    void aVigilStarvesIsCancelledOrIsSpent() {
        ServerLevel level = withAltar();
        ServerPlayer player = TestHost.player(level, ItemStack.EMPTY);
        AltarBlockEntity altar = begin(level, player, 1500 + 30);
        TestHost.tick(level, ALTAR, 21);
        assertEquals("ritual.wispwillow.vigil_starved", key(player));
        assertFalse(altar.hasVigil());

        begin(level, player, 5000);
        player.setShiftKeyDown(true);
        assertEquals("ritual.wispwillow.vigil_cancelled", perform(player));
        assertFalse(altar.hasVigil());

        // A saved vigil with 40 ticks left runs them out.
        CompoundTag tag = altar.saveWithoutMetadata(level.registryAccess());
        tag.put("Vigil", new Vigil(Vigil.Effect.CLEAR_SKIES, 40, 0).save());
        tag.putString("VigilRite", "wispwillow:ritual/vigil_clear_skies");
        altar.loadWithComponents(tag, level.registryAccess());
        TestHost.tick(level, ALTAR, 39);
        assertTrue(altar.hasVigil());
        TestHost.tick(level, ALTAR, 1);
        assertEquals("ritual.wispwillow.vigil_spent", key(player));
    }
}
