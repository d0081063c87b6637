package com.evtevan.wispwillow.datagen.loottables;

import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import java.util.function.BiConsumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.loot.LootTableSubProvider;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/**
 * Chest loot tables for the mod's structures. WWDataGen validates these against the chest loot
 * context, so they may only use conditions and functions that work without a block or a killer.
 */
public class ChestSubLootProvider implements LootTableSubProvider {
    /** The chests of the willow structures ("wispwillow:willow_structures"). */
    public static final ResourceKey<LootTable> WILLOW_STRUCTURES_CHEST = ResourceKey.create(Registries.LOOT_TABLE,
            ResourceLocation.fromNamespaceAndPath("wispwillow", "chests/willow_structures"));

    /** Takes the lookup as LootTableProvider hands it; the tables name their items directly and need none. */
    public ChestSubLootProvider(HolderLookup.Provider registries) {
    }

    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        output.accept(WILLOW_STRUCTURES_CHEST, LootTable.lootTable()
                // Common pool: two to five stacks of materials, weighted towards the cheap ones.
                .withPool(LootPool.lootPool()
                        .setRolls(UniformGenerator.between(2.0F, 5.0F))
                        .add(LootItem.lootTableItem(ItemRegistry.AMETHYST_COAL.get()).setWeight(20)
                                .apply(SetItemCountFunction.setCount(UniformGenerator.between(1.0F, 4.0F))))
                        .add(LootItem.lootTableItem(ItemRegistry.ASTRALITE_NUGGET.get()).setWeight(15)
                                .apply(SetItemCountFunction.setCount(UniformGenerator.between(2.0F, 7.0F))))
                        .add(LootItem.lootTableItem(ItemRegistry.RAW_ASTRALITE.get()).setWeight(10)
                                .apply(SetItemCountFunction.setCount(UniformGenerator.between(1.0F, 3.0F))))
                        .add(LootItem.lootTableItem(ItemRegistry.AMETHYST_PAPER.get()).setWeight(10)
                                .apply(SetItemCountFunction.setCount(UniformGenerator.between(1.0F, 3.0F))))
                        .add(LootItem.lootTableItem(BlockRegistry.WILLOW_SAPLING.get()).setWeight(8)
                                .apply(SetItemCountFunction.setCount(UniformGenerator.between(1.0F, 2.0F))))
                        .add(LootItem.lootTableItem(ItemRegistry.CONDENSED_DUST.get()).setWeight(5)
                                .apply(SetItemCountFunction.setCount(UniformGenerator.between(1.0F, 2.0F)))))
                // Rare pool: one roll, which most of the time gives nothing.
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantValue.exactly(1.0F))
                        .add(LootItem.lootTableItem(ItemRegistry.EMPYRITE_NUGGET.get()).setWeight(3))
                        .add(LootItem.lootTableItem(ItemRegistry.SOUL_WISP.get()).setWeight(1))
                        .add(LootItem.lootTableItem(BlockRegistry.LUXINIAS_FLOWER.get()).setWeight(6))));
    }
}
