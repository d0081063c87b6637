package com.evtevan.wispwillow.datagen;

import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import java.util.List;

import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Item models for every item that no earlier provider covered. WWBlockStateProvider writes the
 * models of many block items itself; this provider runs after it (see WWDataGen) and skips any item
 * whose model already exists.
 */
public class WWItemModelProvider extends ItemModelProvider {
    public WWItemModelProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        super(output, "wispwillow", existingFileHelper);
    }

    @Override
    protected void registerModels() {
        // Plants draw as a cross in the world; their items are the flat block sprite instead.
        List<Block> flatPlants = List.of(BlockRegistry.WILLOW_SAPLING.get(), BlockRegistry.AMETHYST_SUGAR_CANE.get(),
                BlockRegistry.LUXINIAS_FLOWER.get(), BlockRegistry.SOLROSA_FLOWER.get(), BlockRegistry.WILLOW_VINE.get());

        for (DeferredHolder<Item, ? extends Item> entry : ItemRegistry.ITEMS.getEntries()) {
            String name = entry.getId().getPath();
            if (existingFileHelper.exists(modLoc("item/" + name), PackOutput.Target.RESOURCE_PACK, ".json", "models")) {
                continue;
            }
            Item item = entry.get();
            if (item instanceof BlockItem blockItem) {
                blockItemModel(name, blockItem.getBlock(), flatPlants.contains(blockItem.getBlock()));
            } else if (item instanceof TieredItem) {
                // Tools are held like tools: item/handheld turns them in the hand.
                withExistingParent(name, mcLoc("item/handheld")).texture("layer0", modLoc("item/" + name));
            } else if (item instanceof SpawnEggItem) {
                // The vanilla template is tinted by the egg's two colours.
                withExistingParent(name, mcLoc("item/template_spawn_egg"));
            } else {
                basicItem(item);
            }
        }
    }

    private void blockItemModel(String name, Block block, boolean flatPlant) {
        ResourceLocation blockModel = modLoc("block/" + name);
        if (flatPlant) {
            withExistingParent(name, mcLoc("item/generated")).texture("layer0", blockModel);
        } else if (block instanceof FenceBlock) {
            withExistingParent(name, mcLoc("block/fence_inventory")).texture("texture", modLoc("block/willow_planks"));
        } else if (block instanceof ButtonBlock) {
            withExistingParent(name, mcLoc("block/button_inventory")).texture("texture", modLoc("block/willow_planks"));
        } else if (existingFileHelper.exists(blockModel, PackOutput.Target.RESOURCE_PACK, ".json", "models")) {
            // The block's own model, as the block shows in the world.
            withExistingParent(name, blockModel);
        } else {
            // No block model of that name (doors, blocks drawn by a renderer): a flat item sprite.
            withExistingParent(name, mcLoc("item/generated")).texture("layer0", modLoc("item/" + name));
        }
    }
}
