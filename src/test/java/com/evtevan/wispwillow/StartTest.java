/*
 * Checks what the mod's start leaves in place: registries, mod instances and subscribers, the
 * printed start report, the creative tab's order, config values acting on snad and developer
 * checks, and player fluxia syncing to a client. Every test boots through TestHost first, directly
 * or via TestHost.level. Tests that change a config value or connect players undo it in a finally
 * block, so later tests see the defaults and start with no connection.
 */
package com.evtevan.wispwillow;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.evtevan.wispwillow.blocks.AmethystSugarCaneBlock;
import com.evtevan.wispwillow.entity.familiar.Developers;
import com.evtevan.wispwillow.fluxia.SimpleFluxiaStorage;
import com.evtevan.wispwillow.registry.AttachmentRegistry;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;
import com.evtevan.wispwillow.registry.MainRegistry;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.flag.FeatureFlagSet;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import standin.Launcher;

/** The mod's start and what it sets up: registries, subscribers, the creative tab, the config. */
class StartTest {

    @Test
    void bootFillsRegistriesAndAttachesHandlers() {
        TestHost.boot();
        assertTrue(BuiltInRegistries.BLOCK.containsKey(ResourceLocation.fromNamespaceAndPath("wispwillow", "altar")));
        // The item registered under the same id must be the very item the block reports, not
        // merely one with that name.
        assertSame(BlockRegistry.ALTAR.get().asItem(), BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("wispwillow", "altar")));
        assertTrue(Launcher.modInstances().stream().anyMatch(m -> m instanceof WispWillow));
        assertTrue(Launcher.modInstances().stream().anyMatch(m -> m instanceof WispWillowClient));
        assertNotNull(Launcher.postedEvent(RegisterCapabilitiesEvent.class));
        assertTrue(Launcher.subscriberClasses().contains(com.evtevan.wispwillow.fluxia.FluxiaServerEvents.class));

        // The start's report lists what got registered on each side.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // System.out is swapped so the report printed by Launcher.main can be captured; the
        // finally block restores it even if main throws.
        java.io.PrintStream console = System.out;
        System.setOut(new java.io.PrintStream(out, true));
        try {
            Launcher.main(new String[0]);
        } finally {
            System.setOut(console);
        }
        String report = out.toString();
        // These are plain substring checks, so any change to the report's wording, or to a number
        // shown in it, fails the test.
        for (String line : List.of("wispwillow:terminal_ghost_click (to server", "wispwillow:fluxia_sync (to client",
                "BlockCapability[neoforge:item_handler] for wispwillow:controller", "wispwillow:raven_familiar#main",
                "getScreens (10)", "getBlockEntityRenderers (5)", "wispwillow:fluxia_bar")) {
            assertTrue(report.contains(line), "report lacks " + line);
        }
    }

    @Test
    void creativeTabListsEachItemOnceInOrder() {
        TestHost.boot();
        CreativeModeTab tab = MainRegistry.EXAMPLE_TAB.get();
        // Builds the tab contents with an empty feature flag set and no operator permissions
        // before reading them.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlagSet.of(), false, null));
        List<ItemStack> shown = new ArrayList<>(tab.getDisplayItems());
        List<String> ids = shown.stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList();
        // Each tablet empty then full, first.
        assertEquals(List.of("fluxia_tablet", "fluxia_tablet", "grand_fluxia_tablet", "grand_fluxia_tablet",
                "greater_fluxia_tablet", "greater_fluxia_tablet"), ids.subList(0, 6));
        // No item appears twice beyond the tablets' two copies.
        List<String> rest = ids.subList(6, ids.size());
        // The remaining entries are distinct only if their count equals the count of distinct ids.
        assertEquals(rest.size(), rest.stream().distinct().count(), "duplicates: " + rest);
        // Chalk comes as one run, and every block item after it.
        int firstChalk = rest.indexOf("chalk_white");
        int firstBlock = rest.indexOf("altar");
        // If "altar" is missing, firstBlock is -1 and this check fails.
        assertTrue(firstChalk >= 0 && firstChalk < firstBlock);
        // The 16 entries starting at the first chalk must all be chalks, so the chalks form one
        // unbroken run.
        assertTrue(rest.subList(firstChalk, firstChalk + 16).stream().allMatch(id -> id.startsWith("chalk_")));
        assertTrue(rest.subList(firstBlock, rest.size()).stream()
                .allMatch(id -> BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("wispwillow", id)) instanceof BlockItem));
        assertFalse(rest.contains("willow_torch_wall"));
        int torch = rest.indexOf("willow_torch");
        // The torch must appear, and before the chalk run.
        assertTrue(torch >= 0 && torch < firstChalk, "torch at " + torch);
    }

    @Test
    void configDefaultsAndSetValuesReachSnad() {
        TestHost.boot();
        assertEquals(Config.SortMode.NAME, Config.TERMINAL_SORT_MODE.get());
        assertEquals(16, Config.SNAD_SPEED.get());
        assertTrue(Config.SNAD_WHITELIST.get().contains("wispwillow:amethyst_sugar_cane"));

        ServerLevel level = TestHost.level();
        BlockPos snad = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(snad, BlockRegistry.SNAD.get().defaultBlockState());
        level.setBlockAndUpdate(snad.above(), BlockRegistry.AMETHYST_SUGAR_CANE.get().defaultBlockState());
        // One random tick on the snad at speed 3 must leave the cane at age 3; the fixed seed
        // makes the tick repeatable.
        Config.SNAD_SPEED.set(3);
        try {
            level.getBlockState(snad).randomTick(level, snad, RandomSource.create(1));
            assertEquals(3, level.getBlockState(snad.above()).getValue(AmethystSugarCaneBlock.AGE));
        } finally {
            // Restores the default checked above, so other tests do not inherit speed 3.
            Config.SNAD_SPEED.set(16);
        }
    }

    @Test
    void developersByAuthorAndConfig() {
        TestHost.boot();
        UUID author = UUID.fromString("00000000-0000-4000-8000-000000000001");
        UUID other = UUID.fromString("12345678-1234-1234-1234-123456789abc");
        assertTrue(Developers.is(author));
        assertFalse(Developers.is(other));
        // The list holds an empty entry, a malformed one and other's digits without hyphens; the
        // test passes only if the bad entries are passed over without throwing and the hyphen-less
        // form still matches other.
        Config.DEVELOPER_UUIDS.set(List.of("", "not-a-uuid", "12345678123412341234123456789abc"));
        try {
            assertTrue(Developers.is(other));
        } finally {
            Config.DEVELOPER_UUIDS.set(List.of());
        }
    }

    @Test
    void playerFluxiaRegeneratesAndReachesTheClient() {
        ServerLevel level = TestHost.level();
        ServerPlayer player = new ServerPlayer(level);
        level.addNewPlayer(player);
        LocalPlayer client = new LocalPlayer(new ClientLevel());
        Minecraft.getInstance().player = client;
        PacketDistributor.connect(player, client);
        try {
            SimpleFluxiaStorage fx = (SimpleFluxiaStorage) player.getData(AttachmentRegistry.FLUXIA.get());
            // Sets the amount one short of a single regeneration below capacity. With capacity 100
            // and regen 5, the amount is 94; one regeneration gives 99, and only a second one,
            // clamped, reaches 100.
            fx.set(fx.capacity() - fx.regen() - 1);
            int start = fx.amount();
            for (int i = 0; i < 40; i++) player.tick();
            assertEquals(fx.capacity(), fx.amount(), "two regenerations, clamped to capacity");
            assertTrue(fx.amount() > start);
            // The client's copy can only match if the server's value was sent over the connection
            // made above.
            SimpleFluxiaStorage seen = (SimpleFluxiaStorage) client.getData(AttachmentRegistry.FLUXIA.get());
            assertEquals(fx.amount(), seen.amount());
        } finally {
            // Cleared in finally, so a failed assertion does not leave the players connected or
            // Minecraft's player set.
            PacketDistributor.disconnectAll();
            Minecraft.getInstance().player = null;
        }
    }
}
