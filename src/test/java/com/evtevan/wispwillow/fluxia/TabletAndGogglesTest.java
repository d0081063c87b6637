/*
 * Tests the fluxia tablet's transfer out of the player's own storage, its charge bar and tooltip,
 * when arcane goggles count as active, and what a node shows through its goggle lines and bar. The
 * player's pool is the FLUXIA attachment, and tablet contents are read through FluxiaTabletItem's
 * static helpers. The goggle test drives a real dynamo so its lines move from idle to burning.
 */
package com.evtevan.wispwillow.fluxia;

import static com.evtevan.wispwillow.fluxia.Fx.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.blocks.fluxia.FluxiaDynamoEntity;
import com.evtevan.wispwillow.client.goggles.GoggleInformation;
import com.evtevan.wispwillow.items.ArcaneGogglesItem;
import com.evtevan.wispwillow.items.FluxiaTabletItem;
import com.evtevan.wispwillow.registry.AttachmentRegistry;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

/** Tablets carry the player's fluxia; goggles read out the nodes. */
class TabletAndGogglesTest {

    @Test
    void sneakUseMovesThePlayersFluxiaIntoTheTablet() {
        ServerLevel level = TestHost.level();
        ItemStack tablet = new ItemStack(ItemRegistry.FLUXIA_TABLET.get());
        ServerPlayer player = TestHost.player(level, tablet);
        // The player's own pool, set to 80 before any use.
        SimpleFluxiaStorage own = player.getData(AttachmentRegistry.FLUXIA.get());
        own.set(80);

        TestHost.useItem(player);
        // A plain use moves nothing; only a sneak use fills the tablet.
        assertEquals(0, FluxiaTabletItem.amount(tablet));

        player.setShiftKeyDown(true);
        TestHost.useItem(player);
        // The player's pool gives at its own out rate (2) per use.
        assertEquals(2, FluxiaTabletItem.amount(tablet));
        assertEquals(78, own.amount());
        assertEquals("item.wispwillow.tablet.stored", key(player.getLastMessage()));

        own.set(0);
        // With the pool empty the message is tablet.empty instead of stored.
        TestHost.useItem(player);
        assertEquals("item.wispwillow.tablet.empty", key(player.getLastMessage()));
    }

    @Test
    void chargeBarAndTooltipShowTheStoredFluxia() {
        TestHost.boot();
        ItemStack tablet = new ItemStack(ItemRegistry.GREATER_TABLET.get());
        // The storage read from the stack is changed and then written back, so the item sees the
        // new amount.
        SimpleFluxiaStorage storage = FluxiaTabletItem.readStorage(tablet);
        storage.setFlux(50_000);
        FluxiaTabletItem.writeStorage(tablet, storage);

        // 50,000 of 100,000 is half full; 7 is half of the vanilla 13-pixel bar, rounded up.
        assertEquals(7, tablet.getItem().getBarWidth(tablet));
        List<Component> tooltip = new ArrayList<>();
        tablet.getItem().appendHoverText(tablet, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
        TranslatableContents charge = (TranslatableContents) tooltip.get(0).getContents();
        // The first tooltip line carries the amount and the capacity, 100,000 for the greater
        // tablet, as its arguments.
        assertArrayEquals(new Object[] {50_000, 100_000}, charge.getArgs());
    }

    @Test
    void gogglesAreActiveWhenWornOrHeldInEitherHand() {
        ServerLevel level = TestHost.level();
        ServerPlayer player = TestHost.player(level, new ItemStack(Items.STICK));
        // A stick in hand and a null player both count as inactive.
        assertFalse(ArcaneGogglesItem.isActive(player));
        assertFalse(ArcaneGogglesItem.isActive(null));

        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ItemRegistry.ARCANE_GOGGLES.get()));
        assertTrue(ArcaneGogglesItem.isActive(player));
        // The helmet is cleared first, so the off-hand goggles alone make it active.
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ItemRegistry.ARCANE_GOGGLES.get()));
        assertTrue(ArcaneGogglesItem.isActive(player));
    }

    @Test
    void aNodesGoggleLinesAndBarShowItsState() {
        ServerLevel level = TestHost.level();
        BlockPos pos = new BlockPos(0, 64, 0);
        place(level, pos, BlockRegistry.FLUXIA_DYNAMO.get());
        GoggleInformation dynamo = (GoggleInformation) level.getBlockEntity(pos);
        // Before any fuel the dynamo reports idle.
        assertTrue(lines(dynamo).contains("idle"));

        drop(level, pos.above(), new ItemStack(Items.COAL));
        TestHost.tick(level, pos, 1);
        String burning = lines(dynamo);
        // The joined text is also the failure message, so a failing check shows every line.
        assertTrue(burning.contains(FluxiaDynamoEntity.FLUXIA_PER_SECOND + " ƒ/s"), burning);
        assertTrue(burning.contains("300 / 60,000 ƒ"), burning);
        // One second of burning puts 300 in the 60,000 tank, and the bar shows the same fraction,
        // 0.005.
        assertEquals(300f / 60_000f, dynamo.goggleBar(), 1e-6);
    }

    private static String lines(GoggleInformation node) {
        List<Component> lines = new ArrayList<>();
        node.addGoggleLines(lines);
        StringBuilder text = new StringBuilder();
        // Each line's plain string and a newline, so contains() can match any single line.
        for (Component line : lines) text.append(line.getString()).append('\n');
        return text.toString();
    }
}
