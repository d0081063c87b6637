// Stand-in for the host's net.minecraft.data.loot.BlockLootSubProvider: a plain replacement written from the mod's calls.
package net.minecraft.data.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.AlternativesEntry;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.ApplyBonusCount;
import net.minecraft.world.level.storage.loot.functions.ApplyExplosionDecay;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.ExplosionCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.MatchTool;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

/**
 * Block loot tables: generate() adds one table per block (a later add for the same block replaces the earlier),
 * then every known block that has a loot table must have been given one, and no table may be left over.
 */
public abstract class BlockLootSubProvider implements LootTableSubProvider {
    protected final Set<Item> explosionResistant;
    protected final FeatureFlagSet enabledFeatures;
    protected final HolderLookup.Provider registries;
    protected final Map<ResourceKey<LootTable>, LootTable.Builder> map = new HashMap<>();

    protected BlockLootSubProvider(Set<Item> explosionResistant, FeatureFlagSet enabledFeatures, HolderLookup.Provider registries) {
        this.explosionResistant = explosionResistant;
        this.enabledFeatures = enabledFeatures;
        this.registries = registries;
    }

    protected abstract void generate();

    protected abstract Iterable<Block> getKnownBlocks();

    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        map.clear();
        generate();
        for (Block block : getKnownBlocks()) {
            ResourceKey<LootTable> key = block.getLootTable();
            if (key.equals(BuiltInLootTables.EMPTY)) continue;
            LootTable.Builder table = map.remove(key);
            if (table == null) {
                throw new IllegalStateException("Missing loot table '" + key.location() + "' for '"
                        + BuiltInRegistries.BLOCK.getKey(block) + "'");
            }
            output.accept(key, table);
        }
        if (!map.isEmpty()) throw new IllegalStateException("Created block loot tables for non-blocks: " + map.keySet());
    }

    protected void add(Block block, LootTable.Builder table) {
        map.put(block.getLootTable(), table);
    }

    protected void dropSelf(Block block) {
        dropOther(block, block);
    }

    protected void dropOther(Block block, ItemLike drop) {
        add(block, createSingleItemTable(drop));
    }

    protected void dropWhenSilkTouch(Block block) {
        add(block, createSilkTouchOnlyTable(block));
    }

    /** The pot and the plant in it. */
    protected void dropPottedContents(Block potted) {
        Block plant = ((FlowerPotBlock) potted).getPotted();
        add(potted, LootTable.lootTable()
                .withPool(survivingPool(Blocks.FLOWER_POT))
                .withPool(survivingPool(plant)));
    }

    protected LootTable.Builder noDrop() {
        return LootTable.lootTable();
    }

    /** One of the item, unless the explosion destroys it. */
    public LootTable.Builder createSingleItemTable(ItemLike item) {
        return LootTable.lootTable().withPool(survivingPool(item));
    }

    /** The item only when mined with Silk Touch. */
    protected static LootTable.Builder createSilkTouchOnlyTable(ItemLike item) {
        return LootTable.lootTable().withPool(LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1.0f))
                .when(hasSilkTouch())
                .add(LootItem.lootTableItem(item)));
    }

    /** The block itself with Silk Touch, otherwise the given entry. */
    protected static LootTable.Builder createSilkTouchDispatchTable(Block block, LootPoolEntryContainer.Builder<?> otherwise) {
        return LootTable.lootTable().withPool(LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1.0f))
                .add(AlternativesEntry.alternatives(LootItem.lootTableItem(block).when(hasSilkTouch()), otherwise)));
    }

    /** The ore block with Silk Touch, otherwise the item, raised by Fortune and reduced by explosions. */
    protected LootTable.Builder createOreDrop(Block block, Item item) {
        return createSilkTouchDispatchTable(block, LootItem.lootTableItem(item)
                .apply(ApplyBonusCount.addOreBonusCount(ResourceLocation.withDefaultNamespace("fortune")))
                .apply(ApplyExplosionDecay.explosionDecay()));
    }

    /** The block itself with Silk Touch, otherwise the given item, unless the explosion destroys it. */
    protected LootTable.Builder createSingleItemTableWithSilkTouch(Block block, ItemLike drop) {
        return createSilkTouchDispatchTable(block, LootItem.lootTableItem(drop).when(ExplosionCondition.survivesExplosion()));
    }

    /** One slab, or two when the broken state is a double slab; fewer the larger the explosion. */
    protected LootTable.Builder createSlabItemTable(Block slab) {
        JsonObject properties = new JsonObject();
        properties.addProperty(SlabBlock.TYPE.getName(), SlabBlock.TYPE.getName(SlabType.DOUBLE));
        JsonObject isDouble = new JsonObject();
        isDouble.addProperty("condition", "minecraft:block_state_property");
        isDouble.addProperty("block", BuiltInRegistries.BLOCK.getKey(slab).toString());
        isDouble.add("properties", properties);
        JsonArray conditions = new JsonArray();
        conditions.add(isDouble);
        JsonObject setTwo = SetItemCountFunction.setCount(ConstantValue.exactly(2.0f)).build().toJson();
        setTwo.add("conditions", conditions);
        return LootTable.lootTable().withPool(LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1.0f))
                .add(LootItem.lootTableItem(slab)
                        .apply(() -> () -> setTwo)
                        .apply(ApplyExplosionDecay.explosionDecay())));
    }

    /** The leaves with Silk Touch, otherwise the sapling; the chances given are not used by the stand-in. */
    protected LootTable.Builder createLeavesDrops(Block leaves, Block sapling, float... chances) {
        return createSilkTouchDispatchTable(leaves, LootItem.lootTableItem(sapling).when(ExplosionCondition.survivesExplosion()));
    }

    private static LootPool.Builder survivingPool(ItemLike item) {
        return LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1.0f))
                .add(LootItem.lootTableItem(item))
                .when(ExplosionCondition.survivesExplosion());
    }

    /** The tool carries Silk Touch at level 1 or more. */
    protected static LootItemCondition.Builder hasSilkTouch() {
        JsonObject levels = new JsonObject();
        levels.addProperty("min", 1);
        JsonObject enchantment = new JsonObject();
        enchantment.addProperty("enchantments", "minecraft:silk_touch");
        enchantment.add("levels", levels);
        JsonArray enchantments = new JsonArray();
        enchantments.add(enchantment);
        JsonObject predicates = new JsonObject();
        predicates.add("minecraft:enchantments", enchantments);
        JsonObject predicate = new JsonObject();
        predicate.add("predicates", predicates);
        return MatchTool.toolMatches(predicate);
    }
}
