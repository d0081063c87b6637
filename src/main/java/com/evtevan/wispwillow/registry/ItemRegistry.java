/*
 * Declares the mod's items on one deferred item register under "wispwillow": per-color chalk,
 * tablet and disk tiers, Empyrite tools and armor, soul pacts and familiar spawn eggs. Each lambda
 * runs only when the item registration event fires. Calls inside them such as
 * FluidRegistry.FLUXIA_FLUID.get() or BlockRegistry.WILLOW_TORCH.get() therefore resolve objects
 * from other registers at that point, not when this class loads. register must be called with the
 * mod event bus. It first adds a plain block item for most blocks in BlockRegistry, then attaches
 * the register to the bus.
 */
package com.evtevan.wispwillow.registry;

import com.evtevan.wispwillow.items.ArcaneGogglesItem;
import com.evtevan.wispwillow.items.ChalkItem;
import com.evtevan.wispwillow.items.CondensedDustItem;
import com.evtevan.wispwillow.items.DiskItem;
import com.evtevan.wispwillow.items.FluidDiskItem;
import com.evtevan.wispwillow.items.FluxLinkingWandItem;
import com.evtevan.wispwillow.items.FluxiaTabletItem;
import com.evtevan.wispwillow.items.FuelItem;
import com.evtevan.wispwillow.items.OmniChalkItem;
import com.evtevan.wispwillow.items.SoulPactItem;
import com.evtevan.wispwillow.items.SoulWispItem;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static fields. Other code reads the items through the DeferredItem holders, which are
 * bound once registration has run.
 */
public class ItemRegistry {

    /**
     * DeferredRegister.Items is the item-specific register that provides registerSimpleBlockItem,
     * used in register below. Every ITEMS.register call in this class adds one pending entry whose
     * id is the given path in this namespace.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("wispwillow");

    // =========================================================================
    // Chalk
    // =========================================================================

    public static final Map<DyeColor, DeferredItem<Item>> CHALK = new EnumMap<>(DyeColor.class);

    static {
        // This static block runs after the CHALK field initializer above, because static
        // initializers execute in source order. Moving it above the map declaration would leave
        // CHALK null here.
        for (DyeColor color : DyeColor.values()) {
            // The loop variable is a fresh effectively-final value on each pass, so each supplier
            // captures its own color. One item is made per dye color, for example LIGHT_BLUE gives
            // the id "chalk_light_blue".
            CHALK.put(color, ITEMS.register("chalk_" + color.getName(),
                    () -> new ChalkItem(new Item.Properties(), color)));
        }
    }

    /**
     * OMNI_CHALK is a separate item outside the CHALK map, so lookups by color never return it.
     */
    public static final DeferredItem<Item> OMNI_CHALK =
            ITEMS.register("omni_chalk", () ->
                    new OmniChalkItem(new Item.Properties().rarity(Rarity.EPIC)));

    // Fluxia Tablet tiers

    public static final DeferredItem<Item> FLUXIA_TABLET = ITEMS.register("fluxia_tablet",
            () -> new FluxiaTabletItem(new Item.Properties().stacksTo(1)));

    /**
     * The base tablet above uses the constructor without numbers. The higher tiers pass two values
     * whose meaning is set by FluxiaTabletItem, and each tier stays single-stack.
     */
    public static final DeferredItem<Item> GREATER_TABLET = ITEMS.register("greater_fluxia_tablet",
            () -> new FluxiaTabletItem(100_000, 8_000, new Item.Properties().stacksTo(1).rarity(Rarity.RARE)));

    /**
     * The grand tier passes 500_000 and 32_000, five and four times the greater tier's values.
     */
    public static final DeferredItem<Item> GRAND_TABLET = ITEMS.register("grand_fluxia_tablet",
            () -> new FluxiaTabletItem(500_000, 32_000, new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)));

    // ── Fluxia fluid bucket ──────────────────────────────────────────────────
    public static final DeferredHolder<Item, BucketItem> FLUXIA_FLUID_BUCKET =
            ITEMS.register("fluxia_fluid_bucket", () ->
                    new BucketItem(FluidRegistry.FLUXIA_FLUID.get(),
                            new Item.Properties().stacksTo(1)));

    // ── Fluxia converter dust ────────────────────────────────────────────────
    /**
     * Fluxia Converter Dust — a plain crafting item.
     */
    public static final DeferredItem<Item> DUSTCONVERT = ITEMS.register("fluxia_converter_dust", () ->
            new Item(new Item.Properties()));

    // ── Fluxia condensed dust ────────────────────────────────────────────────
    /**
     * Fluxia Condensed Dust.
     */
    public static final DeferredItem<Item> CONDENSED_DUST = ITEMS.register("fluxia_condensed_dust", () ->
            new CondensedDustItem(new Item.Properties()));

    // ── Disk items ───────────────────────────────────────────────────────────
    
    /**
     * Disk case - a plain crafting item
     */
    public static final DeferredItem<Item> DISK_CASE = ITEMS.register("disk_case", () ->
            new Item(new Item.Properties()));

    /**
     * 1K Magical Disk - capacity of 1024
     */
    public static final DeferredItem<Item> DISK_1K = ITEMS.register("disk_1k", () ->
            new DiskItem(1024L, new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));

    /**
     * 4K Magical Disk - capacity of 4096
     */
    public static final DeferredItem<Item> DISK_4K = ITEMS.register("disk_4k", () ->
            new DiskItem(4096L, new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));

    /**
     * 16K Magical Disk - capacity of 16384
     */
    public static final DeferredItem<Item> DISK_16K = ITEMS.register("disk_16k", () ->
            new DiskItem(16384L, new Item.Properties().stacksTo(1).rarity(Rarity.RARE)));

    /**
     * 64K Magical Disk - capacity of 65536
     */
    public static final DeferredItem<Item> DISK_64K = ITEMS.register("disk_64k", () ->
            new DiskItem(65536L, new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)));

    // ── Fluid Disk Tiers ─────────────────────────────────────────────────────

    /**
     * 16K Fluid Disk — capacity of 16384.
     */
    public static final DeferredItem<Item> FLUID_DISK_16K =
            ITEMS.register("fluid_disk_16k", () ->
                    new FluidDiskItem(16384L, new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));

    /**
     * 32K Fluid Disk — capacity of 32768.
     */
    public static final DeferredItem<Item> FLUID_DISK_32K =
            ITEMS.register("fluid_disk_32k", () ->
                    new FluidDiskItem(32768L, new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));

    /**
     * 64K Fluid Disk — capacity of 65536.
     */
    public static final DeferredItem<Item> FLUID_DISK_64K =
            ITEMS.register("fluid_disk_64k", () ->
                    new FluidDiskItem(65536L, new Item.Properties().stacksTo(1).rarity(Rarity.RARE)));

    /**
     * 128K Fluid Disk — capacity of 131072.
     */
    public static final DeferredItem<Item> FLUID_DISK_128K =
            ITEMS.register("fluid_disk_128k", () ->
                    new FluidDiskItem(131072L, new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)));

    // ── Astralite ─────────────────────────────────────────────────────────────

    /** Raw Astralite. */
    public static final DeferredItem<Item> RAW_ASTRALITE =
            ITEMS.register("raw_astralite", () -> new Item(new Item.Properties()));

    /** Astralite Ingot. */
    public static final DeferredItem<Item> ASTRALITE_INGOT =
            ITEMS.register("astralite_ingot", () -> new Item(new Item.Properties()));

    /** Astralite Nugget. */
    public static final DeferredItem<Item> ASTRALITE_NUGGET =
            ITEMS.register("astralite_nugget", () -> new Item(new Item.Properties()));

    // ── Empyrite ──────────────────────────────────────────────────────────────
    public static final DeferredItem<Item> EMPYRITE_INGOT =
            ITEMS.register("empyrite_ingot", () -> new Item(new Item.Properties().fireResistant()));
    /**
     * fireResistant makes the item entity survive fire and lava when dropped, as with every
     * Empyrite item here.
     */
    public static final DeferredItem<Item> EMPYRITE_NUGGET =
            ITEMS.register("empyrite_nugget", () -> new Item(new Item.Properties().fireResistant()));

    /**
     * createAttributes takes the tier, an attack damage bonus added to the tier's own bonus, and
     * an attack speed modifier. The speed modifier is applied to the player's base speed of 4.0,
     * so -2.4 gives 1.6 swings per second.
     */
    public static final DeferredItem<Item> EMPYRITE_SWORD = ITEMS.register("empyrite_sword",
            () -> new SwordItem(ToolTiers.EMPYRITE,
                    new Item.Properties().fireResistant()
                            .attributes(SwordItem.createAttributes(ToolTiers.EMPYRITE, 3, -2.4f))));
    /**
     * -2.8 on the 4.0 base leaves 1.2 swings per second, slower than the sword.
     */
    public static final DeferredItem<Item> EMPYRITE_PICKAXE = ITEMS.register("empyrite_pickaxe",
            () -> new PickaxeItem(ToolTiers.EMPYRITE,
                    new Item.Properties().fireResistant()
                            .attributes(PickaxeItem.createAttributes(ToolTiers.EMPYRITE, 1.0f, -2.8f))));
    /**
     * The axe trades speed for damage: a bonus of 5.0 and -3.0 speed, which gives 1.0 swing per
     * second.
     */
    public static final DeferredItem<Item> EMPYRITE_AXE = ITEMS.register("empyrite_axe",
            () -> new AxeItem(ToolTiers.EMPYRITE,
                    new Item.Properties().fireResistant()
                            .attributes(AxeItem.createAttributes(ToolTiers.EMPYRITE, 5.0f, -3.0f))));
    /**
     * The shovel uses the same -3.0 speed modifier as the axe with a smaller damage bonus of 1.5.
     */
    public static final DeferredItem<Item> EMPYRITE_SHOVEL = ITEMS.register("empyrite_shovel",
            () -> new ShovelItem(ToolTiers.EMPYRITE,
                    new Item.Properties().fireResistant()
                            .attributes(ShovelItem.createAttributes(ToolTiers.EMPYRITE, 1.5f, -3.0f))));
    /**
     * The hoe's negative damage bonus of -3.0 offsets the tier's bonus, and a speed modifier of
     * 0.0 keeps the full base attack speed of 4.0.
     */
    public static final DeferredItem<Item> EMPYRITE_HOE = ITEMS.register("empyrite_hoe",
            () -> new HoeItem(ToolTiers.EMPYRITE,
                    new Item.Properties().fireResistant()
                            .attributes(HoeItem.createAttributes(ToolTiers.EMPYRITE, -3.0f, 0.0f))));

    // ── Empyrite armor (fire-resistant) ── //
    public static final DeferredItem<Item> EMPYRITE_HELMET = ITEMS.register("empyrite_helmet",
            () -> new ArmorItem(ArmorMaterialRegistry.EMPYRITE, ArmorItem.Type.HELMET,
                    new Item.Properties().fireResistant().durability(ArmorItem.Type.HELMET.getDurability(45))));
    /**
     * getDurability multiplies the slot's base value by 45, so the chestplate gets 16 × 45 = 720.
     * The helmet above gets 11 × 45 = 495.
     */
    public static final DeferredItem<Item> EMPYRITE_CHESTPLATE = ITEMS.register("empyrite_chestplate",
            () -> new ArmorItem(ArmorMaterialRegistry.EMPYRITE, ArmorItem.Type.CHESTPLATE,
                    new Item.Properties().fireResistant().durability(ArmorItem.Type.CHESTPLATE.getDurability(45))));
    /**
     * The same factor of 45 gives the leggings 15 × 45 = 675.
     */
    public static final DeferredItem<Item> EMPYRITE_LEGGINGS = ITEMS.register("empyrite_leggings",
            () -> new ArmorItem(ArmorMaterialRegistry.EMPYRITE, ArmorItem.Type.LEGGINGS,
                    new Item.Properties().fireResistant().durability(ArmorItem.Type.LEGGINGS.getDurability(45))));
    /**
     * The boots get 13 × 45 = 585. The defense values come from ArmorMaterialRegistry.EMPYRITE,
     * not from these properties.
     */
    public static final DeferredItem<Item> EMPYRITE_BOOTS = ITEMS.register("empyrite_boots",
            () -> new ArmorItem(ArmorMaterialRegistry.EMPYRITE, ArmorItem.Type.BOOTS,
                    new Item.Properties().fireResistant().durability(ArmorItem.Type.BOOTS.getDurability(45))));

    // ── Upgrade items ─────────────────────────────────────────────────────────

    /**
     * Haste Upgrade — stacks up to 16.
     */
    public static final DeferredItem<Item> UPGRADE_HASTE =
            ITEMS.register("upgrade_haste", () -> new Item(new Item.Properties().stacksTo(16)));

    /**
     * Thrift Upgrade — stacks up to 16.
     */
    public static final DeferredItem<Item> UPGRADE_THRIFT =
            ITEMS.register("upgrade_thrift", () -> new Item(new Item.Properties().stacksTo(16)));

    /**
     * Capacity Upgrade — stacks up to 16.
     */
    public static final DeferredItem<Item> UPGRADE_CAPACITY =
            ITEMS.register("upgrade_capacity", () -> new Item(new Item.Properties().stacksTo(16)));

    // One item placing either the standing or the wall Willow Torch
    public static final DeferredItem<Item> WILLOW_TORCH = ITEMS.register("willow_torch",
            () -> new StandingAndWallBlockItem(
                    BlockRegistry.WILLOW_TORCH.get(), BlockRegistry.WILLOW_TORCH_WALL.get(),
                    new Item.Properties(), Direction.DOWN));

    /**
     * Amethyst Coal — fuel item, 3200 ticks.
     */
    public static final DeferredItem<Item> AMETHYST_COAL = ITEMS.register("amethyst_coal",
            () -> new FuelItem(new Item.Properties(), 3200));

    // ── Items ─────────────────────────────────────────────────────────────────
    /** Item tag for willow logs. */
    public static final TagKey<Item> WILLOW_LOGS_TAG = TagKey.create(
            Registries.ITEM, ResourceLocation.fromNamespaceAndPath("wispwillow", "willow_logs_item"));

    // ── Armor ─────────────────────────────────────────────────────────────────
    /**
     * Arcane Goggles — single-stack, 220 durability.
     */
    public static final DeferredItem<Item> ARCANE_GOGGLES = ITEMS.register("arcane_goggles",
            () -> new ArcaneGogglesItem(ArmorMaterialRegistry.ARCANE,
                    new Item.Properties().stacksTo(1).durability(220)));

    /**
     * Flux Linking Wand.
     */
    public static final DeferredItem<Item> FLUX_LINKING_WAND = ITEMS.register("flux_linking_wand",
            () -> new FluxLinkingWandItem(new Item.Properties().stacksTo(1)));

    // ── Soul Wisp ────────────────────────────────────────────────────────────── //
    /** Soul Wisp orb. */
    public static final DeferredItem<Item> SOUL_WISP =
            ITEMS.register("soul_wisp", () -> new SoulWispItem(new Item.Properties().rarity(Rarity.RARE)));

    /**
     * Amethyst Paper.
     */
    public static final DeferredItem<Item> AMETHYST_PAPER =
            ITEMS.register("amethyst_paper", () -> new Item(new Item.Properties()));

    // ── Soul Pact stage 1 ────────────────────────────────────────────────────
    /**
     * Soul Pact — the empty stage.
     */
    public static final DeferredItem<Item> SOUL_PACT =
            ITEMS.register("soul_pact", () -> new SoulPactItem(SoulPactItem.Stage.EMPTY,
                    new Item.Properties()));

    /** Primed Soul Pact. */
    public static final DeferredItem<Item> PRIMED_SOUL_PACT =
            ITEMS.register("primed_soul_pact", () -> new SoulPactItem(SoulPactItem.Stage.PRIMED,
                    new Item.Properties().stacksTo(16).rarity(Rarity.UNCOMMON)));

    /** Bound Soul Pact. */
    public static final DeferredItem<Item> BOUND_SOUL_PACT =
            ITEMS.register("bound_soul_pact", () -> new SoulPactItem(SoulPactItem.Stage.BOUND,
                    new Item.Properties().stacksTo(1).rarity(Rarity.RARE)));

    /**
     * SEALED_SOUL_PACT — the sealed stage; enchantment glint is always on.
     */
    public static final DeferredItem<Item> SEALED_SOUL_PACT =
            ITEMS.register("sealed_soul_pact", () -> new SoulPactItem(SoulPactItem.Stage.SEALED,
                    new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)
                            .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)));

    // ── Spawn Eggs ──────────────────────────────────────────────────────────── //
    public static final DeferredItem<Item> WISP_FAMILIAR_SPAWN_EGG =
            ITEMS.register("wisp_familiar_spawn_egg", () ->
                    new DeferredSpawnEggItem(EntityRegistry.WISP_FAMILIAR,
                            0xBFF3FF, 0x7FE8FF,
                            new Item.Properties()));

    /**
     * DeferredSpawnEggItem receives the entity Supplier itself rather than its value, so the
     * entity type only has to exist when the egg is used. The two hex values are the egg's base
     * and spot colors.
     */
    public static final DeferredItem<Item> BAT_FAMILIAR_SPAWN_EGG =
            ITEMS.register("bat_familiar_spawn_egg", () ->
                    new DeferredSpawnEggItem(EntityRegistry.BAT_FAMILIAR,
                            0x4C3A2E, 0x0F0F0F,
                            new Item.Properties()));

    /**
     * The frog egg follows the same pattern, linked to the FROG_FAMILIAR entry of EntityRegistry.
     */
    public static final DeferredItem<Item> FROG_FAMILIAR_SPAWN_EGG =
            ITEMS.register("frog_familiar_spawn_egg", () ->
                    new DeferredSpawnEggItem(EntityRegistry.FROG_FAMILIAR,
                            0x6C9A3F, 0xD3C08A,
                            new Item.Properties()));

    /**
     * The string here is the item's registry id, so models, recipes, language entries and saved
     * items have to use exactly this spelling. Changing it makes existing stacks of the old id
     * unresolvable.
     */
    public static final DeferredItem<Item> AXOLOTL_FAMILAR_SPAWN_EGG =
            ITEMS.register("axolotl_familar_spawn_egg", () ->
                    new DeferredSpawnEggItem(EntityRegistry.AXOLOTL_FAMILIAR,
                            0xAA80D0, 0xFF00FF,
                            new Item.Properties()));


    /**
     * Call this once from the mod constructor with the mod event bus. The block items are added
     * before ITEMS is attached, so they join the same batch as the fields above.
     */
    public static void register(IEventBus eventBus) {
        // Auto-register a BlockItem for every block in BlockRegistry, except the two torch blocks
        // (covered by WILLOW_TORCH), the fluid block and the gateway portal, which get no item.
        for (DeferredHolder<Block, ? extends Block> blockEntry
                : BlockRegistry.BLOCKS.getEntries()) {
            // The check compares references, which works because each BlockRegistry field is the
            // one holder that BLOCKS created for that block. Any new block that should have no
            // item needs its own clause here.
            if (blockEntry != BlockRegistry.WILLOW_TORCH_WALL
                    && blockEntry != BlockRegistry.WILLOW_TORCH
                    && blockEntry != BlockRegistry.FLUXIA_FLUID_BLOCK
                    && blockEntry != BlockRegistry.GATEWAY_PORTAL) {
                // The block item gets the same id as its block, and default item properties.
                ITEMS.registerSimpleBlockItem(blockEntry);
            }
        }
        // From here on, the event bus drives creation of every queued item, including the block
        // items added by the loop.
        ITEMS.register(eventBus);
    }
}
