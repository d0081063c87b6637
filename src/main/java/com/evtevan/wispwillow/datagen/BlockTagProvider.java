/*
 * Generates the mod's block tag files. It places the mod's blocks into vanilla tags that decide
 * which tool mines them, what tool tier they need, how fire behaves on them and how they count as
 * logs, leaves, planks or flowers, and it fills the mod's own willow logs tag. The base provider
 * calls addTags during data generation. Each tag(...) call returns the builder for that tag, and
 * repeated calls on the same tag extend that one builder rather than replacing it. That is why the
 * pickaxe-mineable entries can be split between the rune loop and the later list.
 */
package com.evtevan.wispwillow.datagen;

import com.evtevan.wispwillow.blocks.RuneType;
import com.evtevan.wispwillow.registry.BlockRegistry;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;
import net.neoforged.neoforge.common.data.BlockTagsProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.Nullable;

public class BlockTagProvider extends BlockTagsProvider {
    public BlockTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, @Nullable ExistingFileHelper existingFileHelper) {
        // The mod id passed here sets which namespace's tag files this provider writes.
        super(output, lookupProvider, "wispwillow", existingFileHelper);
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        // Every RuneType constant gets pickaxe mining and a stone-tier requirement, so a new enum
        // value is tagged automatically as long as BlockRegistry.RUNES holds a block for it.
        for (RuneType rune : RuneType.values()) {
            tag(BlockTags.MINEABLE_WITH_PICKAXE)
                    .add(BlockRegistry.RUNES.get(rune).get());

            tag(BlockTags.NEEDS_STONE_TOOL)
                    .add(BlockRegistry.RUNES.get(rune).get());
        }

        // The Empyrite block needs a diamond or better tool to drop. Its tool type comes from the
        // pickaxe list further down.
        tag(BlockTags.NEEDS_DIAMOND_TOOL)
                .add(BlockRegistry.EMPYRITE_BLOCK.get());

        // Infiniburn tags make fire on top of the block burn forever. Listing the block in all
        // three dimension tags keeps that behaviour the same everywhere.
        tag(BlockTags.INFINIBURN_OVERWORLD)
                .add(BlockRegistry.AMETHYST_COAL_BLOCK.get());

        tag(BlockTags.INFINIBURN_NETHER)
                .add(BlockRegistry.AMETHYST_COAL_BLOCK.get());

        tag(BlockTags.INFINIBURN_END)
                .add(BlockRegistry.AMETHYST_COAL_BLOCK.get());

        tag(BlockTags.BUTTONS)
                .add(BlockRegistry.WILLOW_BUTTON.get());

        tag(BlockTags.PRESSURE_PLATES)
                .add(BlockRegistry.WILLOW_PRESSURE_PLATE.get());

        tag(BlockTags.SLABS)
                .add(BlockRegistry.WILLOW_SLAB.get());

        tag(BlockTags.FLOWER_POTS)
                .add(BlockRegistry.POTTED_LUXINIAS_FLOWER.get());

        // Swords mine blocks in this tag faster than other blocks.
        tag(BlockTags.SWORD_EFFICIENT)
                .add(BlockRegistry.AMETHYST_SUGAR_CANE.get());

        // This is the custom tag held in BlockRegistry, paired with the matching item tag in
        // ItemTagProvider, and it holds both log forms.
        tag(BlockRegistry.WILLOW_LOGS_TAG)
                .add(BlockRegistry.WILLOW_LOG.get())
                .add(BlockRegistry.STRIPPED_WILLOW_LOG.get());

        tag(BlockTags.SAND)
                .add(BlockRegistry.SNAD.get());

        tag(BlockTags.LOGS)
                .add(BlockRegistry.WILLOW_LOG.get())
                .add(BlockRegistry.STRIPPED_WILLOW_LOG.get());

        tag(BlockTags.LEAVES)
                .add(BlockRegistry.FLOWERING_WILLOW_LEAVES.get())
                .add(BlockRegistry.WILLOW_LEAVES.get());

        tag(BlockTags.LOGS_THAT_BURN)
                .add(BlockRegistry.WILLOW_LOG.get())
                .add(BlockRegistry.STRIPPED_WILLOW_LOG.get());

        tag(BlockTags.PLANKS)
                .add(BlockRegistry.WILLOW_PLANKS.get());

        tag(BlockTags.FLOWERS)
                .add(BlockRegistry.SOLROSA_FLOWER.get())
                .add(BlockRegistry.LUXINIAS_FLOWER.get());

        tag(BlockTags.FENCES)
                .add(BlockRegistry.WILLOW_FENCE.get());

        tag(BlockTags.FENCE_GATES)
                .add(BlockRegistry.WILLOW_FENCE_GATE.get());

        tag(BlockTags.MINEABLE_WITH_AXE)
                .add(BlockRegistry.WILLOW_PLANKS.get())
                .add(BlockRegistry.WILLOW_STAIRS.get())
                .add(BlockRegistry.WILLOW_FENCE.get())
                .add(BlockRegistry.WILLOW_PRESSURE_PLATE.get())
                .add(BlockRegistry.WILLOW_BUTTON.get())
                .add(BlockRegistry.WILLOW_LOG.get())
                .add(BlockRegistry.WILLOW_SLAB.get())
                .add(BlockRegistry.STRIPPED_WILLOW_LOG.get())
                .add(BlockRegistry.WILLOW_FENCE_GATE.get())
                .add(BlockRegistry.WILLOW_TRAPDOOR.get())
                .add(BlockRegistry.WILLOW_DOOR.get());

        tag(BlockTags.MINEABLE_WITH_PICKAXE)
                .add(BlockRegistry.ALCHEMICAL_CAULDRON.get())
                .add(BlockRegistry.EMPYRITE_BLOCK.get())
                .add(BlockRegistry.ASTRALITE_BLOCK.get())
                .add(BlockRegistry.MANA_POOL.get())
                .add(BlockRegistry.FLUXIA_LAMP.get())
                .add(BlockRegistry.AMETHYST_COAL_BLOCK.get())
                .add(BlockRegistry.ALTAR.get())
                .add(BlockRegistry.FLUXIA_SPITTER.get())
                .add(BlockRegistry.CONTROLLER.get())
                .add(BlockRegistry.DRIVE.get())
                .add(BlockRegistry.ASTRALITE_ORE.get())
                .add(BlockRegistry.DEEPSLATE_ASTRALITE_ORE.get())
                .add(BlockRegistry.AMETHYST_TERMINAL.get())
                .add(BlockRegistry.FLUXITE.get());

        // Blocks in this tag drop nothing when mined with a diamond tool, so the astralite ores
        // need a higher tier, such as netherite.
        tag(BlockTags.INCORRECT_FOR_DIAMOND_TOOL)
                .add(BlockRegistry.ASTRALITE_ORE.get())
                .add(BlockRegistry.DEEPSLATE_ASTRALITE_ORE.get());
    }

}
