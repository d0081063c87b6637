/*
 * Checks in a booted level that the generated data on the class path is what the game loads. The
 * first test covers recipe counts per mod recipe type, a crafting match that depends on an item
 * tag, an item tag, two loot tables and the list of load problems. The second test places block
 * states at one spot and breaks each with drops, listing what fell through breakAndCollect.
 */
package com.evtevan.wispwillow.datagen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.datagen.loottables.ChestSubLootProvider;
import com.evtevan.wispwillow.infusion.InfusionRecipe;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;
import com.evtevan.wispwillow.registry.RecipeRegistry;
import com.evtevan.wispwillow.registry.TagRegistry;
import com.evtevan.wispwillow.ritual.RitualRecipe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

import standin.DataPacks;

/** The data the build's data run wrote, as the booted game reads it from the class path. */
class DataAtRunTimeTest {
    @Test
    void recipesTagsAndLootTablesAreLoaded() {
        ServerLevel level = TestHost.level();
        RecipeManager recipes = level.getRecipeManager();
        // What the altar, the pool and the cauldron list.
        assertEquals(19, recipes.getAllRecipesFor(RitualRecipe.TYPE).size());
        assertEquals(11, recipes.getAllRecipesFor(InfusionRecipe.TYPE).size());
        assertEquals(13, recipes.getAllRecipesFor(RecipeRegistry.ALCHEMY_TYPE.get()).size());

        // The crafting terminal's lookup: one willow log in the grid matches the planks recipe only
        // through the item tag wispwillow:willow_logs_item, which the loaded tags bind.
        List<ItemStack> items = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        // Slot 4 is the centre of the 3 by 3 grid; the other eight slots stay empty.
        items.set(4, new ItemStack(BlockRegistry.WILLOW_LOG.get()));
        CraftingInput grid = CraftingInput.of(3, 3, items);
        // orElseThrow fails the test if no crafting recipe matches. assemble builds the output
        // stack, which must be four willow planks.
        ItemStack planks = recipes.getRecipeFor(RecipeType.CRAFTING, grid, level).orElseThrow()
                .value().assemble(grid, level.registryAccess());
        assertTrue(planks.is(BlockRegistry.WILLOW_PLANKS.get().asItem()));
        assertEquals(4, planks.getCount());

        assertTrue(new ItemStack(ItemRegistry.EMPYRITE_SWORD.get()).is(TagRegistry.Items.EMPYRITE));
        assertTrue(DataPacks.lootTable(BlockRegistry.ALTAR.get().getLootTable()).isPresent());
        assertTrue(DataPacks.lootTable(ChestSubLootProvider.WILLOW_STRUCTURES_CHEST).isPresent());
        // It is compared with an empty list so that a failure prints whatever problems were
        // recorded.
        assertEquals(List.of(), DataPacks.problems());
    }

    /** A block broken by hand drops what its loot table says (the ore and the pot differ from "drop itself"). */
    @Test
    void brokenBlocksDropByTheirLootTables() {
        ServerLevel level = TestHost.level();
        assertEquals(List.of("wispwillow:raw_astralite"), breakAndCollect(level, BlockRegistry.ASTRALITE_ORE.get()));
        assertEquals(List.of("minecraft:flower_pot", "wispwillow:luxinias_flower"), breakAndCollect(level, BlockRegistry.POTTED_LUXINIAS_FLOWER.get()));
        // The sigil must drop nothing at all.
        assertEquals(List.of(), breakAndCollect(level, BlockRegistry.SIGIL.get()));
        // Farmland gives dirt, leaves their sapling, and a double slab both its slabs.
        assertEquals(List.of("minecraft:dirt"), breakAndCollect(level, BlockRegistry.AMETHYST_FARMLAND.get()));
        assertEquals(List.of("wispwillow:willow_sapling"), breakAndCollect(level, BlockRegistry.WILLOW_LEAVES.get()));
        // A double slab is one state of the slab block. Its drop is a single stack of two, which
        // shows up as the " x2" suffix.
        assertEquals(List.of("wispwillow:willow_slab x2"),
                breakAndCollect(level, BlockRegistry.WILLOW_SLAB.get().defaultBlockState().setValue(SlabBlock.TYPE, SlabType.DOUBLE)));
    }

    private static List<String> breakAndCollect(ServerLevel level, Block block) {
        // Breaks the block's default state.
        return breakAndCollect(level, block.defaultBlockState());
    }

    /**
     * Places the state at (0, 64, 0) and destroys it with drops and no breaking entity. It then
     * collects the item entities within two blocks. Each drop is named by its registry id, with "
     * xN" added when the count is above 1. The names are sorted so that several drops compare in a
     * fixed order, for example "minecraft:flower_pot" before "wispwillow:luxinias_flower".
     */
    private static List<String> breakAndCollect(ServerLevel level, BlockState state) {
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(pos, state);
        level.destroyBlock(pos, true, null, 512);
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2));
        // Every call breaks at the same position, so discarding the drops here keeps the next call
        // in the same test from counting them again.
        drops.forEach(e -> e.discard());
        return drops.stream().map(e -> BuiltInRegistries.ITEM.getKey(e.getItem().getItem())
                + (e.getItem().getCount() > 1 ? " x" + e.getItem().getCount() : "")).sorted().toList();
    }
}
