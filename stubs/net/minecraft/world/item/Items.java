// Stand-in for the host's net.minecraft.world.item.Items: a plain replacement written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

/**
 * The vanilla items the mod names, registered under minecraft: ids in BuiltInRegistries.ITEM when
 * this class loads. Items of blocks in Blocks are BlockItems; other block items are plain items.
 */
public final class Items {
    public static final Item AIR = register("air", new BlockItem(Blocks.AIR, new Item.Properties()));
    public static final Item AMETHYST_BLOCK = register("amethyst_block", new BlockItem(Blocks.AMETHYST_BLOCK, new Item.Properties()));
    public static final Item CRYING_OBSIDIAN = register("crying_obsidian", new BlockItem(Blocks.CRYING_OBSIDIAN, new Item.Properties()));
    public static final Item DEEPSLATE = register("deepslate", new BlockItem(Blocks.DEEPSLATE, new Item.Properties()));
    public static final Item DIRT = register("dirt", new BlockItem(Blocks.DIRT, new Item.Properties()));
    public static final Item GLASS = register("glass", new BlockItem(Blocks.GLASS, new Item.Properties()));
    public static final Item IRON_BLOCK = register("iron_block", new BlockItem(Blocks.IRON_BLOCK, new Item.Properties()));
    public static final Item OAK_SAPLING = register("oak_sapling", new BlockItem(Blocks.OAK_SAPLING, new Item.Properties()));
    public static final Item FLOWER_POT = register("flower_pot", new BlockItem(Blocks.FLOWER_POT, new Item.Properties()));
    public static final Item STONE = register("stone", new BlockItem(Blocks.STONE, new Item.Properties()));
    public static final Item SUGAR_CANE = register("sugar_cane", new BlockItem(Blocks.SUGAR_CANE, new Item.Properties()));
    public static final Item WITHER_ROSE = register("wither_rose", new BlockItem(Blocks.WITHER_ROSE, new Item.Properties()));
    /**
     * Plain Items like these stand where Minecraft uses its own item classes, such as the bottle,
     * spawn egg, bone meal, ender eye, ender pearl and honeycomb items, so using them does nothing
     * item-specific here. Golden apple also lacks its food component.
     */
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item(new Item.Properties()));
    public static final Item ALLAY_SPAWN_EGG = register("allay_spawn_egg", new Item(new Item.Properties()));
    public static final Item AMETHYST_SHARD = register("amethyst_shard", new Item(new Item.Properties()));
    public static final Item BEEHIVE = register("beehive", new Item(new Item.Properties()));
    public static final Item BLAZE_POWDER = register("blaze_powder", new Item(new Item.Properties()));
    public static final Item BLAZE_ROD = register("blaze_rod", new Item(new Item.Properties()));
    public static final Item BONE_BLOCK = register("bone_block", new Item(new Item.Properties()));
    public static final Item BONE_MEAL = register("bone_meal", new Item(new Item.Properties()));
    public static final Item CHARCOAL = register("charcoal", new Item(new Item.Properties()));
    public static final Item CHEST = register("chest", new Item(new Item.Properties()));
    public static final Item COAL = register("coal", new Item(new Item.Properties()));
    public static final Item COAL_BLOCK = register("coal_block", new Item(new Item.Properties()));
    public static final Item COPPER_INGOT = register("copper_ingot", new Item(new Item.Properties()));
    public static final Item CRAFTING_TABLE = register("crafting_table", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item DIAMOND_BLOCK = register("diamond_block", new Item(new Item.Properties()));
    public static final Item DRAGON_BREATH = register("dragon_breath", new Item(new Item.Properties().craftRemainder(GLASS_BOTTLE).rarity(Rarity.UNCOMMON)));
    public static final Item DRAGON_EGG = register("dragon_egg", new Item(new Item.Properties().rarity(Rarity.EPIC)));
    public static final Item DRAGON_HEAD = register("dragon_head", new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final Item ECHO_SHARD = register("echo_shard", new Item(new Item.Properties()));
    public static final Item EMERALD = register("emerald", new Item(new Item.Properties()));
    public static final Item ENDER_EYE = register("ender_eye", new Item(new Item.Properties()));
    public static final Item ENDER_PEARL = register("ender_pearl", new Item(new Item.Properties().stacksTo(16)));
    public static final Item END_CRYSTAL = register("end_crystal", new Item(new Item.Properties().rarity(Rarity.RARE)));
    public static final Item FEATHER = register("feather", new Item(new Item.Properties()));
    public static final Item FLOWERING_AZALEA = register("flowering_azalea", new Item(new Item.Properties()));
    public static final Item FURNACE = register("furnace", new Item(new Item.Properties()));
    public static final Item GHAST_TEAR = register("ghast_tear", new Item(new Item.Properties()));
    public static final Item GLOWSTONE = register("glowstone", new Item(new Item.Properties()));
    public static final Item GLOWSTONE_DUST = register("glowstone_dust", new Item(new Item.Properties()));
    public static final Item GLOW_INK_SAC = register("glow_ink_sac", new Item(new Item.Properties()));
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item(new Item.Properties().rarity(Rarity.RARE)));
    public static final Item GOLD_BLOCK = register("gold_block", new Item(new Item.Properties()));
    public static final Item GUNPOWDER = register("gunpowder", new Item(new Item.Properties()));
    public static final Item HONEYCOMB = register("honeycomb", new Item(new Item.Properties()));
    public static final Item HOPPER = register("hopper", new Item(new Item.Properties()));
    public static final Item IRON_NUGGET = register("iron_nugget", new Item(new Item.Properties()));
    public static final Item LAPIS_LAZULI = register("lapis_lazuli", new Item(new Item.Properties()));
    public static final Item LIGHTNING_ROD = register("lightning_rod", new Item(new Item.Properties()));
    public static final Item LILY_OF_THE_VALLEY = register("lily_of_the_valley", new Item(new Item.Properties()));
    public static final Item MAGMA_CREAM = register("magma_cream", new Item(new Item.Properties()));
    public static final Item MOSS_BLOCK = register("moss_block", new Item(new Item.Properties()));
    public static final Item NETHERITE_INGOT = register("netherite_ingot", new Item(new Item.Properties().fireResistant()));
    public static final Item NETHER_STAR = register("nether_star", new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final Item OBSIDIAN = register("obsidian", new Item(new Item.Properties()));
    public static final Item PHANTOM_MEMBRANE = register("phantom_membrane", new Item(new Item.Properties()));
    public static final Item PISTON = register("piston", new Item(new Item.Properties()));
    public static final Item PRISMARINE_CRYSTALS = register("prismarine_crystals", new Item(new Item.Properties()));
    public static final Item PRISMARINE_SHARD = register("prismarine_shard", new Item(new Item.Properties()));
    public static final Item PUMPKIN = register("pumpkin", new Item(new Item.Properties()));
    public static final Item REDSTONE = register("redstone", new Item(new Item.Properties()));
    public static final Item SHULKER_SHELL = register("shulker_shell", new Item(new Item.Properties()));
    public static final Item SOUL_SAND = register("soul_sand", new Item(new Item.Properties()));
    public static final Item SOUL_SOIL = register("soul_soil", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item STICKY_PISTON = register("sticky_piston", new Item(new Item.Properties()));
    public static final Item STRING = register("string", new Item(new Item.Properties()));
    public static final Item WHITE_CONCRETE_POWDER = register("white_concrete_powder", new Item(new Item.Properties()));
    public static final Item WITHER_SKELETON_SKULL = register("wither_skeleton_skull", new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final Item BUCKET = register("bucket", new BucketItem(Fluids.EMPTY, new Item.Properties().stacksTo(16)));
    public static final Item WATER_BUCKET = register("water_bucket", new BucketItem(Fluids.WATER, new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    public static final Item LAVA_BUCKET = register("lava_bucket", new BucketItem(Fluids.LAVA, new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    /**
     * This is a plain Item here rather than Minecraft's milk bucket class, so it cannot be drunk.
     */
    public static final Item MILK_BUCKET = register("milk_bucket", new Item(new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
    /**
     * This is a plain Item here rather than Minecraft's potion class, so the stack cannot be drunk
     * and applies no effects.
     */
    public static final Item POTION = register("potion", new Item(new Item.Properties().stacksTo(1).component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY)));
    public static final Item WHITE_DYE = register("white_dye", new DyeItem(DyeColor.WHITE, new Item.Properties()));
    public static final Item ORANGE_DYE = register("orange_dye", new DyeItem(DyeColor.ORANGE, new Item.Properties()));
    public static final Item MAGENTA_DYE = register("magenta_dye", new DyeItem(DyeColor.MAGENTA, new Item.Properties()));
    public static final Item LIGHT_BLUE_DYE = register("light_blue_dye", new DyeItem(DyeColor.LIGHT_BLUE, new Item.Properties()));
    public static final Item YELLOW_DYE = register("yellow_dye", new DyeItem(DyeColor.YELLOW, new Item.Properties()));
    public static final Item LIME_DYE = register("lime_dye", new DyeItem(DyeColor.LIME, new Item.Properties()));
    public static final Item PINK_DYE = register("pink_dye", new DyeItem(DyeColor.PINK, new Item.Properties()));
    public static final Item GRAY_DYE = register("gray_dye", new DyeItem(DyeColor.GRAY, new Item.Properties()));
    public static final Item LIGHT_GRAY_DYE = register("light_gray_dye", new DyeItem(DyeColor.LIGHT_GRAY, new Item.Properties()));
    public static final Item CYAN_DYE = register("cyan_dye", new DyeItem(DyeColor.CYAN, new Item.Properties()));
    public static final Item PURPLE_DYE = register("purple_dye", new DyeItem(DyeColor.PURPLE, new Item.Properties()));
    public static final Item BLUE_DYE = register("blue_dye", new DyeItem(DyeColor.BLUE, new Item.Properties()));
    public static final Item BROWN_DYE = register("brown_dye", new DyeItem(DyeColor.BROWN, new Item.Properties()));
    public static final Item GREEN_DYE = register("green_dye", new DyeItem(DyeColor.GREEN, new Item.Properties()));
    public static final Item RED_DYE = register("red_dye", new DyeItem(DyeColor.RED, new Item.Properties()));
    public static final Item BLACK_DYE = register("black_dye", new DyeItem(DyeColor.BLACK, new Item.Properties()));

    static {
        // Only these six items get a burn time here. Crafting table and chest, which burn for 300
        // ticks in Minecraft, get no entry.
        Item.VANILLA_FUEL.put(COAL, 1600);
        Item.VANILLA_FUEL.put(CHARCOAL, 1600);
        Item.VANILLA_FUEL.put(COAL_BLOCK, 16000);
        Item.VANILLA_FUEL.put(BLAZE_ROD, 2400);
        Item.VANILLA_FUEL.put(STICK, 100);
        Item.VANILLA_FUEL.put(LAVA_BUCKET, 20000);
    }

    private Items() {
    }

    private static Item register(String path, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(path), item);
    }
}
