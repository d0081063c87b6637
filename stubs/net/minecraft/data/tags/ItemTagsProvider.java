// Stand-in for the host's net.minecraft.data.tags.ItemTagsProvider: a plain replacement written from the mod's calls.
package net.minecraft.data.tags;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/** Item tags; the block tags' contents are kept for copying, which the mod does not do. */
public abstract class ItemTagsProvider extends IntrinsicHolderTagsProvider<Item> {
    protected final CompletableFuture<TagsProvider.TagLookup<Block>> blockTags;

    public ItemTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,
                            CompletableFuture<TagsProvider.TagLookup<Block>> blockTags, String modId,
                            @Nullable ExistingFileHelper existingFileHelper) {
        super(output, Registries.ITEM, lookupProvider,
                item -> ResourceKey.create(Registries.ITEM, BuiltInRegistries.ITEM.getKey(item)), modId, existingFileHelper);
        this.blockTags = blockTags;
    }
}
