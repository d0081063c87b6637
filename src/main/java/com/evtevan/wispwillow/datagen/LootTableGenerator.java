/*
 * Builds this mod's block loot tables for data generation. generate() gives each block a table,
 * most often one that drops the block itself, and uses the base class's builders for the slab,
 * leaves, ores, farmland, vine, potted flower and no-drop cases. getKnownBlocks tells the base
 * class which blocks must be covered, so a block added to BlockRegistry needs an entry in
 * generate(). The provider set up in WWDataGen writes these tables under the block parameter set.
 */
package com.evtevan.wispwillow.datagen;

import com.evtevan.wispwillow.blocks.RuneType;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class LootTableGenerator extends BlockLootSubProvider {
    public LootTableGenerator(HolderLookup.Provider provider) {
        // The empty set marks no item as explosion-resistant. The lookup provider lets the base
        // class resolve enchantments such as Silk Touch and Fortune for the builders used below.
        super(Set.of(), FeatureFlags.DEFAULT_FLAGS, provider);
    }

    @Override
    protected Iterable<Block> getKnownBlocks() {
        // Every block in BlockRegistry.BLOCKS counts as known. When tables are emitted, the base
        // class fails on a known block with a loot table that got no table here, and on a table
        // made for a block outside this list.
        return BlockRegistry.BLOCKS.getEntries().stream().map(e -> (Block) e.value()).toList();
    }
    /**
     * Sapling chance per Fortune level for createLeavesDrops: 0.02 (one in fifty) without Fortune,
     * 0.025 at Fortune II and 0.1 at Fortune IV. Higher levels reuse the last entry.
     */
    private static final float[] NORMAL_LEAVES_CHANCES = new float[]{0.02F, 0.022222223F, 0.025F, 0.033333335F, 0.1F};

    @SuppressWarnings("unchecked")
    @Override
    protected void generate() {
        for (RuneType rune : RuneType.values()) {
            // BlockRegistry.RUNES must hold an entry for each RuneType value, because the result
            // of the lookup is dereferenced directly.
            dropSelf(BlockRegistry.RUNES.get(rune).get());
        }
        dropSelf(BlockRegistry.VERDANT_BLOOM.get());
        dropSelf(BlockRegistry.GATHERING_BLOOM.get());
        dropSelf(BlockRegistry.WARDING_BLOOM.get());
        dropSelf(BlockRegistry.WILLOW_BUTTON.get());
        dropSelf(BlockRegistry.WILLOW_SAPLING.get());
        dropSelf(BlockRegistry.WILLOW_PLANKS.get());
        dropSelf(BlockRegistry.WILLOW_DOOR.get());
        dropSelf(BlockRegistry.WILLOW_TRAPDOOR.get());
        dropSelf(BlockRegistry.WILLOW_LOG.get());
        dropSelf(BlockRegistry.WILLOW_FENCE_GATE.get());
        // A double slab drops two slabs.
        add(BlockRegistry.WILLOW_SLAB.get(), createSlabItemTable(BlockRegistry.WILLOW_SLAB.get()));
        dropSelf(BlockRegistry.WILLOW_FENCE.get());
        dropSelf(BlockRegistry.WILLOW_PRESSURE_PLATE.get());
        dropSelf(BlockRegistry.WILLOW_STAIRS.get());
        dropSelf(BlockRegistry.STRIPPED_WILLOW_LOG.get());
        dropSelf(BlockRegistry.AMETHYST_COAL_BLOCK.get());
        dropSelf(BlockRegistry.FLUXITE.get());
        dropSelf(BlockRegistry.CHUNK_LOADER.get());
        dropSelf(BlockRegistry.FLUID_TERMINAL.get());
        dropSelf(BlockRegistry.FLUID_DRIVE.get());
        dropSelf(BlockRegistry.ASTRALITE_BLOCK.get());
        dropSelf(BlockRegistry.FLUID_STORAGE_BUS.get());
        // Drops the flower pot together with the flower it holds.
        dropPottedContents(BlockRegistry.POTTED_LUXINIAS_FLOWER.get());
        // An explicit empty table still counts as covering the block, unlike leaving it out.
        add(BlockRegistry.SIGIL.get(), noDrop());
        dropSelf(BlockRegistry.FLUXIA_SPITTER.get());
        dropSelf(BlockRegistry.FLUXIA_DYNAMO.get());
        dropSelf(BlockRegistry.ASTRAL_FONT.get());
        dropSelf(BlockRegistry.GATEWAY_CORE.get());
        dropSelf(BlockRegistry.ALCHEMICAL_CAULDRON.get());
        dropSelf(BlockRegistry.EMPYRITE_BLOCK.get());
        dropSelf(BlockRegistry.SNAD.get());
        dropSelf(BlockRegistry.CABLE_BLOCKER.get());
        // Breaking the block yields vanilla dirt, not the block itself, unless mined with Silk Touch.
        add(BlockRegistry.AMETHYST_FARMLAND.get(), createSingleItemTableWithSilkTouch(BlockRegistry.AMETHYST_FARMLAND.get(), Blocks.DIRT));
        dropSelf(BlockRegistry.FLUID_EXPORTER.get());
        dropSelf(BlockRegistry.FLUID_IMPORTER.get());
        dropSelf(BlockRegistry.AMETHYST_SUGAR_CANE.get());
        dropSelf(BlockRegistry.WILLOW_TORCH.get());
        dropSelf(BlockRegistry.WILLOW_TORCH_WALL.get());
        dropSelf(BlockRegistry.WILLOW_LANTERN.get());
        dropSelf(BlockRegistry.LUXINIAS_FLOWER.get());
        dropSelf(BlockRegistry.SOLROSA_FLOWER.get());
        dropSelf(BlockRegistry.AMETHYST_TERMINAL.get());
        dropSelf(BlockRegistry.CABLE.get());
        dropSelf(BlockRegistry.DRIVE.get());
        dropSelf(BlockRegistry.EXPORTER.get());
        dropSelf(BlockRegistry.IMPORTER.get());
        dropSelf(BlockRegistry.CONTROLLER.get());
        dropSelf(BlockRegistry.STORAGE_BUS.get());
        dropSelf(BlockRegistry.CRAFTING_TERMINAL.get());
        dropSelf(BlockRegistry.ALTAR.get());
        dropSelf(BlockRegistry.FLUXIA_LAMP.get());
        dropSelf(BlockRegistry.MANA_POOL.get());
        // The leaves themselves with Silk Touch or shears, otherwise a chance of a sapling.
        add(BlockRegistry.WILLOW_LEAVES.get(), createLeavesDrops(BlockRegistry.WILLOW_LEAVES.get(), BlockRegistry.WILLOW_SAPLING.get(), NORMAL_LEAVES_CHANCES));
        add(BlockRegistry.FLOWERING_WILLOW_LEAVES.get(), createLeavesDrops(BlockRegistry.FLOWERING_WILLOW_LEAVES.get(), BlockRegistry.WILLOW_SAPLING.get(), NORMAL_LEAVES_CHANCES));
        // Without Silk Touch the vine drops nothing.
        dropWhenSilkTouch(BlockRegistry.WILLOW_VINE.get());


        // Drops raw astralite, with Fortune adding extra pieces. Silk Touch returns the ore block
        // itself.
        add(BlockRegistry.DEEPSLATE_ASTRALITE_ORE.get(), createOreDrop(BlockRegistry.DEEPSLATE_ASTRALITE_ORE.get(), ItemRegistry.RAW_ASTRALITE.get()));
        add(BlockRegistry.ASTRALITE_ORE.get(), createOreDrop(BlockRegistry.ASTRALITE_ORE.get(), ItemRegistry.RAW_ASTRALITE.get()));



    }
}
