// Stand-in for the host's net.minecraft.tags.BlockTags: a plain replacement written from the mod's calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** Vanilla block tag keys (contents are bound by the data loader through the registry). */
public final class BlockTags {
    /**
     * Only these vanilla block tag keys are declared in this stub; the host's BlockTags declares
     * many more.
     */
    public static final TagKey<Block> SWORD_EFFICIENT = bind("sword_efficient");
    public static final TagKey<Block> SLABS = bind("slabs");
    public static final TagKey<Block> SAND = bind("sand");
    public static final TagKey<Block> PRESSURE_PLATES = bind("pressure_plates");
    public static final TagKey<Block> PLANKS = bind("planks");
    public static final TagKey<Block> NEEDS_STONE_TOOL = bind("needs_stone_tool");
    public static final TagKey<Block> NEEDS_DIAMOND_TOOL = bind("needs_diamond_tool");
    public static final TagKey<Block> LOGS_THAT_BURN = bind("logs_that_burn");
    public static final TagKey<Block> LOGS = bind("logs");
    public static final TagKey<Block> LEAVES = bind("leaves");
    public static final TagKey<Block> INFINIBURN_OVERWORLD = bind("infiniburn_overworld");
    public static final TagKey<Block> INFINIBURN_NETHER = bind("infiniburn_nether");
    public static final TagKey<Block> INFINIBURN_END = bind("infiniburn_end");
    public static final TagKey<Block> INCORRECT_FOR_DIAMOND_TOOL = bind("incorrect_for_diamond_tool");
    public static final TagKey<Block> INCORRECT_FOR_NETHERITE_TOOL = bind("incorrect_for_netherite_tool");
    public static final TagKey<Block> FLOWER_POTS = bind("flower_pots");
    public static final TagKey<Block> FLOWERS = bind("flowers");
    public static final TagKey<Block> FENCE_GATES = bind("fence_gates");
    public static final TagKey<Block> FENCES = bind("fences");
    public static final TagKey<Block> BUTTONS = bind("buttons");
    public static final TagKey<Block> WOOL = bind("wool");
    public static final TagKey<Block> DIRT = bind("dirt");
    public static final TagKey<Block> SAPLINGS = bind("saplings");
    public static final TagKey<Block> SMALL_FLOWERS = bind("small_flowers");
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = bind("mineable/pickaxe");
    public static final TagKey<Block> MINEABLE_WITH_AXE = bind("mineable/axe");

    private BlockTags() {
    }

    private static TagKey<Block> bind(String name) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name));
    }

    /** A tag key of any namespace. */
    public static TagKey<Block> create(ResourceLocation id) {
        return TagKey.create(Registries.BLOCK, id);
    }
}
