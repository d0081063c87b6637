/*
 * Builds item and block tag keys in the "wispwillow" namespace through small create helpers. Only
 * item tags are defined; the Blocks helper has no callers shown.
 */
package com.evtevan.wispwillow.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class TagRegistry {
    public static class Blocks {
        private static TagKey<Block> createTag (String name) {
            return BlockTags.create(ResourceLocation.fromNamespaceAndPath("wispwillow", name));
        }
    }

    public static class Items {
        /**
         * The tag's id is wispwillow:soil, which the field name does not repeat.
         */
        public static final TagKey<Item> BOTANY_POT_SOIL = createTag("soil");
        public static final TagKey<Item> EMPYRITE = createTag("empyrite");

        private static TagKey<Item> createTag (String name) {
            return ItemTags.create(ResourceLocation.fromNamespaceAndPath("wispwillow", name));
        }

    }
}
