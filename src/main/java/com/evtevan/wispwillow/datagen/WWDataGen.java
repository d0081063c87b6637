/*
 * Registers this mod's data providers when a data generation run fires GatherDataEvent, and hands
 * each one the shared pack output, the existing-file helper and the future registry lookup. Each
 * provider is gated by the run's flags. Models, block states, item models, particles, sounds and
 * English lang run only when client output is requested. Advancements, biome tags, data maps,
 * loot, tags, datapack entries and recipes run only when server output is requested. The block tag
 * provider is kept so the item tag provider can read its contents.
 */
package com.evtevan.wispwillow.datagen;

import com.evtevan.wispwillow.datagen.book.PatchouliBookProvider;
import com.evtevan.wispwillow.datagen.loottables.ChestSubLootProvider;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.data.BlockTagsProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

@EventBusSubscriber(modid = "wispwillow")
public class WWDataGen {
    @SubscribeEvent
    public static void gather(GatherDataEvent e) {
        DataGenerator gen = e.getGenerator();
        ExistingFileHelper efh = e.getExistingFileHelper();
        PackOutput output = gen.getPackOutput();
        CompletableFuture<HolderLookup.Provider> lookupProvider = e.getLookupProvider();

        gen.addProvider(e.includeClient(), new BlockModelGenerator(output, efh));
        gen.addProvider(e.includeClient(), new WWBlockStateProvider(output, efh));
        gen.addProvider(e.includeServer(), new AdvancementGeneration(output, lookupProvider, efh));
        gen.addProvider(e.includeClient(), new WWItemModelProvider(output, efh));
        gen.addProvider(e.includeClient(), new ParticleProvider(output, efh));
        gen.addProvider(e.includeServer(), new BiomeTagProvider(output, lookupProvider, efh));
        gen.addProvider(e.includeClient(), new WWSoundProvider(output, efh));
        gen.addProvider(e.includeServer(), new DataMapGenerator(output, lookupProvider));
        // No loot table is required by name. Chest tables use the chest parameter set, and block
        // tables from LootTableGenerator use the block set.
        gen.addProvider(e.includeServer(), new LootTableProvider(output, Collections.emptySet(),
                List.of(
                        new LootTableProvider.SubProviderEntry(ChestSubLootProvider::new, LootContextParamSets.CHEST),
                        new LootTableProvider.SubProviderEntry(LootTableGenerator::new, LootContextParamSets.BLOCK)
                ), lookupProvider));
        BlockTagsProvider blockTagsProvider = gen.addProvider(e.includeServer(), new BlockTagProvider(output, lookupProvider, efh));
        gen.addProvider(e.includeServer(), new ItemTagProvider(output, lookupProvider, blockTagsProvider.contentsGetter(), efh));
        gen.addProvider(e.includeServer(), new DatapackProvider(output, lookupProvider));
        gen.addProvider(e.includeServer(), new WWRecipeProvider(output, lookupProvider));
        //Patchouli
        gen.addProvider(e.includeServer() || e.includeClient(), new PatchouliBookProvider(output));
        //Lang
        gen.addProvider(e.includeClient(), new WWLangEnUS(output));
    }
}
