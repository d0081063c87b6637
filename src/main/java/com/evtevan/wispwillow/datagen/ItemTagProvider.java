/*
 * Generates the mod's item tag files, adding its block items and Empyrite gear to vanilla item
 * tags and to the mod's own tags. Block-based entries are converted with asItem(), which returns
 * air for a block that has no item form.
 */
package com.evtevan.wispwillow.datagen;

import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;
import com.evtevan.wispwillow.registry.TagRegistry;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.ItemTagsProvider;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.Nullable;

public class ItemTagProvider extends ItemTagsProvider {
    public ItemTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, CompletableFuture<TagsProvider.TagLookup<Block>> blockTags, @Nullable ExistingFileHelper existingFileHelper) {
        // The block tag lookup is required by the base class for copying block tags into item
        // tags. The entries below are added directly instead.
        super(output, lookupProvider, blockTags, "wispwillow", existingFileHelper);
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        tag(ItemTags.FLOWERS)
                .add(BlockRegistry.SOLROSA_FLOWER.get().asItem())
                .add(BlockRegistry.LUXINIAS_FLOWER.get().asItem());

        tag(ItemTags.PLANKS)
                .add(BlockRegistry.WILLOW_PLANKS.get().asItem());

        // This is the item counterpart of the willow logs block tag and holds both log forms.
        tag(ItemRegistry.WILLOW_LOGS_TAG)
                .add(BlockRegistry.STRIPPED_WILLOW_LOG.get().asItem())
                .add(BlockRegistry.WILLOW_LOG.get().asItem());

        // Snad and amethyst farmland go into this tag, which is defined in TagRegistry.
        tag(TagRegistry.Items.BOTANY_POT_SOIL)
                .add(BlockRegistry.SNAD.get().asItem())
                .add(BlockRegistry.AMETHYST_FARMLAND.get().asItem());

        // The game checks these vanilla tool and armour tags to treat an item as a sword, pickaxe,
        // helmet and so on. Each Empyrite piece goes into exactly one of them.
        tag(ItemTags.SWORDS)
                .add(ItemRegistry.EMPYRITE_SWORD.get());

        tag(ItemTags.PICKAXES)
                .add(ItemRegistry.EMPYRITE_PICKAXE.get());

        tag(ItemTags.AXES)
                .add(ItemRegistry.EMPYRITE_AXE.get());

        tag(ItemTags.SHOVELS)
                .add(ItemRegistry.EMPYRITE_SHOVEL.get());

        tag(ItemTags.HOES)
                .add(ItemRegistry.EMPYRITE_HOE.get());

        tag(ItemTags.HEAD_ARMOR)
                .add(ItemRegistry.EMPYRITE_HELMET.get());

        tag(ItemTags.CHEST_ARMOR)
                .add(ItemRegistry.EMPYRITE_CHESTPLATE.get());

        tag(ItemTags.LEG_ARMOR)
                .add(ItemRegistry.EMPYRITE_LEGGINGS.get());

        tag(ItemTags.FOOT_ARMOR)
                .add(ItemRegistry.EMPYRITE_BOOTS.get());

        // This mod tag groups every Empyrite material, tool and armour piece along with the block
        // item, so a single tag matches any of them.
        tag(TagRegistry.Items.EMPYRITE)
                .add(ItemRegistry.EMPYRITE_INGOT.get())
                .add(ItemRegistry.EMPYRITE_NUGGET.get())

                .add(ItemRegistry.EMPYRITE_SWORD.get())
                .add(ItemRegistry.EMPYRITE_PICKAXE.get())
                .add(ItemRegistry.EMPYRITE_AXE.get())
                .add(ItemRegistry.EMPYRITE_SHOVEL.get())
                .add(ItemRegistry.EMPYRITE_HOE.get())

                .add(ItemRegistry.EMPYRITE_HELMET.get())
                .add(ItemRegistry.EMPYRITE_CHESTPLATE.get())
                .add(ItemRegistry.EMPYRITE_LEGGINGS.get())
                .add(ItemRegistry.EMPYRITE_BOOTS.get())

                .add(BlockRegistry.EMPYRITE_BLOCK.get().asItem());
    }
}
