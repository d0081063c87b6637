/*
 * Tests the chalk items through TestHost's use calls. Plain chalk draws a sigil on top of a stone
 * block and then steps its type forward or, while sneaking, back, wearing the stack held at each
 * use. The Omni Chalk picks a rite either by a sneak-use in the air or by a sneak-scroll on a
 * client player linked to the server player, draws that rite's glyphs around the Altars altar,
 * erases sigils, and reports a missing rite or a partial draw through the key and arguments of the
 * last message. The scroll test sets the global client player and a packet link, and clears both
 * in a finally block.
 */
package com.evtevan.wispwillow.ritual;

import static com.evtevan.wispwillow.ritual.Altars.args;
import static com.evtevan.wispwillow.ritual.Altars.key;
import static org.junit.jupiter.api.Assertions.*;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.SigilBlock;
import com.evtevan.wispwillow.blocks.SigilType;
import com.evtevan.wispwillow.items.OmniChalkItem;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** Chalk draws and steps sigils; the Omni Chalk draws, erases and selects whole rites. */
class ChalkTest {
    /**
     * Stone goes here, so a use on its top face puts the sigil at FLOOR.above(), the same height
     * as Altars.ALTAR.
     */
    static final BlockPos FLOOR = new BlockPos(0, 63, 0);

    @Test
    void chalkDrawsStepsBackAndWears() {
        ServerLevel level = TestHost.level();
        level.setBlockAndUpdate(FLOOR, Blocks.STONE.defaultBlockState());
        ItemStack red = new ItemStack(ItemRegistry.CHALK.get(DyeColor.RED).get());
        // The red stack is kept in a variable so its wear can still be read after another chalk
        // replaces it in the hand.
        ServerPlayer player = TestHost.player(level, red);

        TestHost.use(player, FLOOR, Direction.UP);
        BlockState sigil = level.getBlockState(FLOOR.above());
        assertSame(BlockRegistry.SIGIL.get(), sigil.getBlock());
        assertEquals(DyeColor.RED, sigil.getValue(SigilBlock.COLOR));
        assertEquals(SigilType.BASE, sigil.getValue(SigilBlock.TYPE));

        // On the sigil: one step forward with a blue chalk (recoloured), then back twice sneaking.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemRegistry.CHALK.get(DyeColor.BLUE).get()));
        // Using a chalk on an existing sigil steps it forward from BASE to RUNES, and a chalk of
        // another colour also recolours it.
        TestHost.use(player, FLOOR.above(), Direction.UP);
        assertEquals(SigilType.RUNES, level.getBlockState(FLOOR.above()).getValue(SigilBlock.TYPE));
        assertEquals(DyeColor.BLUE, level.getBlockState(FLOOR.above()).getValue(SigilBlock.COLOR));
        player.setShiftKeyDown(true);
        // Two sneaking uses step back twice from RUNES, and the test expects HEX, not BASE, at the
        // end.
        TestHost.use(player, FLOOR.above(), Direction.UP);
        TestHost.use(player, FLOOR.above(), Direction.UP);
        assertEquals(SigilType.HEX, level.getBlockState(FLOOR.above()).getValue(SigilBlock.TYPE));
        // The blue chalk wore once for each of its three uses, and the red chalk wore once for its
        // single draw.
        assertEquals(3, player.getItemInHand(InteractionHand.MAIN_HAND).getDamageValue());
        assertEquals(1, red.getDamageValue());
    }

    @Test
    void omniChalkSelectsDrawsAndErasesARite() {
        ServerLevel level = Altars.withAltar();
        BlockPos altar = Altars.ALTAR;
        ItemStack omni = new ItemStack(ItemRegistry.OMNI_CHALK.get());
        ServerPlayer player = TestHost.player(level, omni);

        // Sneak-use in the air: the first rite of the first chapter, named on the action bar.
        player.setShiftKeyDown(true);
        // A sneak-use in the air, with nothing selected yet, selects the first rite.
        TestHost.useItem(player);
        ResourceLocation focus = ResourceLocation.fromNamespaceAndPath("wispwillow", "ritual/minor_focus");
        assertEquals(focus, OmniChalkItem.selected(omni).orElseThrow());
        assertEquals("item.wispwillow.omni_chalk.selected", key(player));

        // Use on the altar: the rite's four white base glyphs, one wear each.
        player.setShiftKeyDown(false);
        // A default sigil is already BASE and white, which matches the rite's northern glyph, so
        // the draw below costs 3 wear and not 4.
        level.setBlockAndUpdate(altar.north(), BlockRegistry.SIGIL.get().defaultBlockState());
        TestHost.use(player, altar, Direction.UP);
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockState s = level.getBlockState(altar.relative(d));
            assertEquals(SigilType.BASE, s.getValue(SigilBlock.TYPE));
            assertEquals(DyeColor.WHITE, s.getValue(SigilBlock.COLOR));
        }
        assertEquals(3, omni.getDamageValue(), "the glyph already there costs nothing");
        assertEquals("item.wispwillow.omni_chalk.drew", key(player));

        // Sneak-use on the altar erases every sigil in range.
        level.setBlockAndUpdate(altar.offset(4, 0, 4), BlockRegistry.SIGIL.get().defaultBlockState());
        player.setShiftKeyDown(true);
        TestHost.use(player, altar, Direction.UP);
        assertTrue(level.getBlockState(altar.north()).isAir());
        assertTrue(level.getBlockState(altar.offset(4, 0, 4)).isAir());
        // The message argument counts the erased sigils: the four rite glyphs plus the extra one
        // at (4, 0, 4).
        assertArrayEquals(new Object[] {5}, args(player));
    }

    @Test
    void sneakScrollOnTheClientCyclesTheServersChalk() {
        ServerLevel level = TestHost.level();
        ItemStack omni = new ItemStack(ItemRegistry.OMNI_CHALK.get());
        ServerPlayer player = TestHost.player(level, omni);
        // The client player holds its own Omni Chalk in the off hand, while the server player
        // holds omni in the main hand, so the asserts show that the scroll changes the server's
        // stack.
        LocalPlayer client = new LocalPlayer(new ClientLevel());
        client.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ItemRegistry.OMNI_CHALK.get()));
        client.setShiftKeyDown(true);
        Minecraft.getInstance().player = client;
        // Links the client player to the server player, so a packet sent on scrolling reaches the
        // server player.
        PacketDistributor.connect(player, client);
        try {
            // A negative delta scrolls back; cancelling the event keeps the scroll from reaching
            // anything else.
            InputEvent.MouseScrollingEvent down = NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(0, -2.5, false, false, false, 0, 0));
            assertTrue(down.isCanceled());
            // Back from "auto" wraps to the last rite, then forward returns to auto.
            var defs = RitualDefinitions.all();
            assertEquals(defs.get(defs.size() - 1).id(), OmniChalkItem.selected(omni).orElseThrow());
            assertEquals("item.wispwillow.omni_chalk.selected", key(player));
            // A positive delta moves forward from the last rite and wraps to an empty selection,
            // which stands for auto.
            NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(0, 1, false, false, false, 0, 0));
            assertTrue(OmniChalkItem.selected(omni).isEmpty());

            client.setShiftKeyDown(false);
            // Without sneaking the handler leaves the event uncancelled.
            assertFalse(NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(0, 1, false, false, false, 0, 0)).isCanceled());
        } finally {
            // Clears the static client player and the packet link, so tests that run later do not
            // see them.
            PacketDistributor.disconnectAll();
            Minecraft.getInstance().player = null;
        }
    }

    @Test
    void omniChalkSkipsCellsWithoutFloorWearsOutPartwayAndNeedsAKnownRite() {
        ServerLevel level = Altars.withAltar();
        BlockPos altar = Altars.ALTAR;
        // Removing the stone below the north cell leaves that cell with no floor, so the chalk
        // cannot draw there.
        level.removeBlock(altar.north().below(), false);
        ItemStack omni = new ItemStack(ItemRegistry.OMNI_CHALK.get());
        ServerPlayer player = TestHost.player(level, omni);

        // Auto with nothing matched, and a rite no data file defines: no rite to draw.
        TestHost.use(player, altar, Direction.UP);
        assertEquals("item.wispwillow.omni_chalk.no_rite", key(player));
        // Selecting an id that no data file defines gives the same no_rite message as auto with no
        // match.
        OmniChalkItem.select(omni, ResourceLocation.fromNamespaceAndPath("wispwillow", "ritual/unknown"));
        TestHost.use(player, altar, Direction.UP);
        assertEquals("item.wispwillow.omni_chalk.no_rite", key(player));

        // Two wear left for three drawable cells; the cell over air is left out.
        OmniChalkItem.select(omni, ResourceLocation.fromNamespaceAndPath("wispwillow", "ritual/minor_focus"));
        // Two uses left: with the damage at max minus 2, the chalk can wear twice before it
        // breaks.
        omni.setDamageValue(omni.getMaxDamage() - 2);
        TestHost.use(player, altar, Direction.UP);
        assertEquals("item.wispwillow.omni_chalk.drew_partial", key(player));
        // Two of the three drawable cells are drawn and 1 is left over; these are the first and
        // third message arguments.
        assertEquals(2, args(player)[0]);
        assertEquals(1, args(player)[2]);
        assertTrue(level.getBlockState(altar.north()).isAir());
        assertTrue(omni.isEmpty(), "the chalk breaks on its last wear");
    }
}
