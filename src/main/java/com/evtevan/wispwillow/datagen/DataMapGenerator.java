package com.evtevan.wispwillow.datagen;

import com.evtevan.wispwillow.blocks.FuelBlock;
import com.evtevan.wispwillow.registry.BlockRegistry;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.DataMapProvider;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.datamaps.builtin.FurnaceFuel;
import net.neoforged.neoforge.registries.datamaps.builtin.NeoForgeDataMaps;

/**
 * Data maps. A FuelBlock only carries its burn time; the furnace reads burn times from the
 * furnace_fuels data map of the block's item, so every FuelBlock gets an entry here.
 */
public class DataMapGenerator extends DataMapProvider {
    public DataMapGenerator(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        super(output, lookupProvider);
    }

    @Override
    protected void gather() {
        var fuels = builder(NeoForgeDataMaps.FURNACE_FUELS);
        for (DeferredHolder<Block, ? extends Block> entry : BlockRegistry.BLOCKS.getEntries()) {
            // The block item shares the block's id, so the block's id keys the item's entry.
            if (entry.get() instanceof FuelBlock fuel) {
                fuels.add(entry.getId(), new FurnaceFuel(fuel.getBurnTime()), false);
            }
        }
    }
}
