/*
 * Creates three deferred registers in the "wispwillow" namespace (creative tabs, tree decorator
 * types and menu types) and fills them with static holders. register(IEventBus) attaches all three
 * to the bus, so their entries are created when registration runs. The tree decorator entry wraps
 * the vine decorator's codec in a TreeDecoratorType. Each menu type is built through NeoForge's
 * IMenuTypeExtension.create, whose factory also receives the buffer of extra data sent when a menu
 * opens. The tab's contents are collected from the ItemRegistry and BlockRegistry entries each
 * time the tab is filled.
 */
package com.evtevan.wispwillow.registry;

import com.mojang.serialization.MapCodec;
import com.evtevan.wispwillow.worldgen.tree.WillowTreeVineDecorator;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class MainRegistry {
    /**
     * Static fields initialise top to bottom, so every register must be declared above the holders
     * that call it; moving a holder above its register would hit a null register during class
     * loading.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "wispwillow");
    public static final DeferredRegister<TreeDecoratorType<?>> TREE_DECORATIONS = DeferredRegister.create(Registries.TREE_DECORATOR_TYPE, "wispwillow");

    /**
     * The holder's name "willow_vines" becomes the id wispwillow:willow_vines; the decorator type
     * itself is only built when the register fires.
     */
    public static final DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<WillowTreeVineDecorator>> WILLOW_VINES = register("willow_vines", WillowTreeVineDecorator.CODEC);

    /**
     * The type parameter ties the returned holder to the codec's decorator class, so WILLOW_VINES
     * is typed for WillowTreeVineDecorator without a cast; the supplier defers creating the
     * TreeDecoratorType until registration.
     */
    private static <P extends TreeDecorator> DeferredHolder<TreeDecoratorType<?>, TreeDecoratorType<P>> register(String name, MapCodec<P> codec) {
        return TREE_DECORATIONS.register(name, () -> new TreeDecoratorType<>(codec));
    }

    // ====================================================================
    // Menus
    // ====================================================================

    public static final DeferredRegister<net.minecraft.world.inventory.MenuType<?>> MENUS =
            DeferredRegister.create(net.minecraft.core.registries.Registries.MENU, "wispwillow");

    /**
     * Each menu holder follows the same shape: a name that becomes wispwillow:<name>, and a
     * factory taking the menu class's three-argument constructor, which the client calls with the
     * window id, the player inventory and the extra data buffer.
     */
    public static final net.neoforged.neoforge.registries.DeferredHolder<net.minecraft.world.inventory.MenuType<?>, net.minecraft.world.inventory.MenuType<com.evtevan.wispwillow.client.menu.TerminalMenu>>
            TERMINAL_MENU = MENUS.register("terminal",
            () -> net.neoforged.neoforge.common.extensions.IMenuTypeExtension.create(com.evtevan.wispwillow.client.menu.TerminalMenu::new));

    public static final net.neoforged.neoforge.registries.DeferredHolder<net.minecraft.world.inventory.MenuType<?>, net.minecraft.world.inventory.MenuType<com.evtevan.wispwillow.client.menu.DriveMenu>>
            DRIVE_MENU = MENUS.register("drive",
            () -> net.neoforged.neoforge.common.extensions.IMenuTypeExtension.create(com.evtevan.wispwillow.client.menu.DriveMenu::new));

    public static final net.neoforged.neoforge.registries.DeferredHolder<net.minecraft.world.inventory.MenuType<?>, net.minecraft.world.inventory.MenuType<com.evtevan.wispwillow.client.menu.FluidDriveMenu>>
            FLUID_DRIVE_MENU = MENUS.register("fluid_drive",
            () -> net.neoforged.neoforge.common.extensions.IMenuTypeExtension.create(com.evtevan.wispwillow.client.menu.FluidDriveMenu::new));

    public static final net.neoforged.neoforge.registries.DeferredHolder<net.minecraft.world.inventory.MenuType<?>, net.minecraft.world.inventory.MenuType<com.evtevan.wispwillow.client.menu.ImporterMenu>>
            IMPORTER_MENU = MENUS.register("importer",
            () -> net.neoforged.neoforge.common.extensions.IMenuTypeExtension.create(com.evtevan.wispwillow.client.menu.ImporterMenu::new));

    public static final net.neoforged.neoforge.registries.DeferredHolder<net.minecraft.world.inventory.MenuType<?>, net.minecraft.world.inventory.MenuType<com.evtevan.wispwillow.client.menu.ExporterMenu>>
            EXPORTER_MENU = MENUS.register("exporter",
            () -> net.neoforged.neoforge.common.extensions.IMenuTypeExtension.create(com.evtevan.wispwillow.client.menu.ExporterMenu::new));

    public static final net.neoforged.neoforge.registries.DeferredHolder<net.minecraft.world.inventory.MenuType<?>, net.minecraft.world.inventory.MenuType<com.evtevan.wispwillow.client.menu.FluidImporterMenu>>
            FLUID_IMPORTER_MENU = MENUS.register("fluid_importer",
            () -> net.neoforged.neoforge.common.extensions.IMenuTypeExtension.create(com.evtevan.wispwillow.client.menu.FluidImporterMenu::new));

    public static final net.neoforged.neoforge.registries.DeferredHolder<net.minecraft.world.inventory.MenuType<?>, net.minecraft.world.inventory.MenuType<com.evtevan.wispwillow.client.menu.FluidExporterMenu>>
            FLUID_EXPORTER_MENU = MENUS.register("fluid_exporter",
            () -> net.neoforged.neoforge.common.extensions.IMenuTypeExtension.create(com.evtevan.wispwillow.client.menu.FluidExporterMenu::new));

    public static final net.neoforged.neoforge.registries.DeferredHolder<net.minecraft.world.inventory.MenuType<?>, net.minecraft.world.inventory.MenuType<com.evtevan.wispwillow.client.menu.CraftingTerminalMenu>>
            CRAFTING_TERMINAL_MENU = MENUS.register("crafting_terminal",
            () -> net.neoforged.neoforge.common.extensions.IMenuTypeExtension.create(
                    com.evtevan.wispwillow.client.menu.CraftingTerminalMenu::new));

    public static final net.neoforged.neoforge.registries.DeferredHolder<net.minecraft.world.inventory.MenuType<?>, net.minecraft.world.inventory.MenuType<com.evtevan.wispwillow.client.menu.FluidTerminalMenu>>
            FLUID_TERMINAL_MENU = MENUS.register("fluid_terminal",
            () -> net.neoforged.neoforge.common.extensions.IMenuTypeExtension.create(
                    com.evtevan.wispwillow.client.menu.FluidTerminalMenu::new));

    public static final net.neoforged.neoforge.registries.DeferredHolder<net.minecraft.world.inventory.MenuType<?>, net.minecraft.world.inventory.MenuType<com.evtevan.wispwillow.client.menu.AlchemicalCauldronMenu>>
            ALCHEMICAL_CAULDRON_MENU = MENUS.register("alchemical_cauldron",
            () -> net.neoforged.neoforge.common.extensions.IMenuTypeExtension.create(
                    com.evtevan.wispwillow.client.menu.AlchemicalCauldronMenu::new));

    /**
     * The tab id is wispwillow:example_tab and its title comes from the translation key above. The
     * icon's method reference evaluates AMETHYST_COAL.get() when this supplier runs, not when the
     * icon is drawn, so that item must already be registered by the time the creative tab register
     * fires.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> EXAMPLE_TAB = CREATIVE_MODE_TABS.register(
            "example_tab",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.wispwillow.example_tab"))
                    // place this tab after the vanilla Combat tab
                    .withTabsBefore(CreativeModeTabs.COMBAT)
                    .icon(ItemRegistry.AMETHYST_COAL.get()::getDefaultInstance)
                    .displayItems((params, output) -> {
                        // Fluxia tablets: each one empty and fully charged.
                        for (net.minecraft.world.item.Item tablet : java.util.List.of(
                                ItemRegistry.FLUXIA_TABLET.get(),
                                ItemRegistry.GRAND_TABLET.get(),
                                ItemRegistry.GREATER_TABLET.get())) {
                            // Each tablet is listed twice: the plain item first, then this
                            // separately built stack whose storage is filled, so the two sit side
                            // by side in the tab.
                            net.minecraft.world.item.ItemStack full = new net.minecraft.world.item.ItemStack(tablet);
                            var storage = com.evtevan.wispwillow.items.FluxiaTabletItem.readStorage(full);
                            // Fills the storage to its capacity; writeStorage then puts the filled
                            // storage onto the full stack so the charge shows on the listed item.
                            storage.set(storage.capacity());
                            com.evtevan.wispwillow.items.FluxiaTabletItem.writeStorage(full, storage);
                            // The tablets are listed here, so the item loop below skips them to
                            // avoid a second entry.
                            output.accept(tablet);    // empty version
                            output.accept(full);      // full version
                        }

                        // The block-id check compares registry ids only, so a block item is
                        // skipped here only when its id equals its block's id. For each item the
                        // whole block list is scanned, so the cost grows with items times blocks.
                        for (DeferredHolder<Item, ? extends Item> entry : ItemRegistry.ITEMS.getEntries()) {
                            // Chalk is held back here and emitted as one group below, so all the
                            // colours sit together in the tab; block items come with the blocks, but
                            // the willow torch, whose block the block loop keeps out, comes here.
                            if (!ItemRegistry.CHALK.containsValue(entry) && !entry.is(ItemRegistry.FLUXIA_TABLET)
                                    && !entry.is(ItemRegistry.GRAND_TABLET) && !entry.is(ItemRegistry.GREATER_TABLET)
                                    && BlockRegistry.BLOCKS.getEntries().stream().noneMatch(block -> block != BlockRegistry.WILLOW_TORCH
                                            && block.getId().equals(entry.getId()))) {
                                output.accept(entry.get());
                            }
                        }

                        // Chalk items go out in the iteration order of the CHALK map, after all
                        // other plain items and before any block.
                        ItemRegistry.CHALK.forEach((dyeColor, deferredBlockItem) -> {
                            output.accept(deferredBlockItem.get());
                        });

                        for (DeferredHolder<Block, ? extends Block> entry : BlockRegistry.BLOCKS.getEntries()) {
                            // The standing willow torch is left out because its item was already
                            // added by the item loop; the wall torch, the fluid block and the
                            // portal are never listed.
                            if (entry != BlockRegistry.WILLOW_TORCH_WALL &&
                                    entry != BlockRegistry.WILLOW_TORCH &&
                                    entry != BlockRegistry.FLUXIA_FLUID_BLOCK &&
                                    entry != BlockRegistry.GATEWAY_PORTAL) {
                                output.accept(entry.get());
                            }
                        }
                    })
                    .build()
    );


    /**
     * Must be called once with the mod event bus before registration runs; a register that is not
     * attached here never creates its entries, and any get() on its holders then fails.
     */
    public static void register(IEventBus event) {
        CREATIVE_MODE_TABS.register(event);
        TREE_DECORATIONS.register(event);
        MENUS.register(event);
    }
}
