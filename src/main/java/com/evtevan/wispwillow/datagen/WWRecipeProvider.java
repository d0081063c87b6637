/*
 * Generates the mod's recipe data when data generation runs: buildRecipes runs once per provider
 * run and pushes each recipe it builds through the RecipeOutput it is handed. Crafting, smelting
 * and blasting recipes are written inline or through small helpers that return unsaved builders.
 * Ritual and infusion recipes come from walking the catalogues in RitualDefinitions and
 * InfusionDefinitions, and alchemy recipes are handed off to AlchemyDefinitions. Recipes built in
 * this class carry an unlock criterion made with the inherited has helper. Ids are either the
 * result item's default id or explicit ids made by ww under the wispwillow namespace, and no two
 * recipes in one run may share an id.
 */
package com.evtevan.wispwillow.datagen;

import com.evtevan.wispwillow.alchemy.AlchemyDefinitions;
import com.evtevan.wispwillow.blocks.RuneType;
import com.evtevan.wispwillow.infusion.InfusionDefinitions;
import com.evtevan.wispwillow.infusion.InfusionRecipeBuilder;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;
import com.evtevan.wispwillow.ritual.RitualDefinitions;
import com.evtevan.wispwillow.ritual.RitualRecipe;
import com.evtevan.wispwillow.ritual.RitualRecipeBuilder;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.data.recipes.SimpleCookingRecipeBuilder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.crafting.DataComponentIngredient;

/**
 * Holds no state of its own beyond what RecipeProvider keeps, so every helper below works only
 * from the RecipeOutput passed down from buildRecipes and from the static registries.
 */
public class WWRecipeProvider extends RecipeProvider {
    public WWRecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup) {
        // The registry lookup future goes to RecipeProvider, which waits for it to resolve before
        // buildRecipes is called.
        super(output, lookup);
    }

    /** Registry path of an item. */
    private static String pathOf(ItemLike item) {
        // Keeps only the path part of the registry key, dropping the namespace. An item registered
        // as wispwillow:foo gives foo. The result feeds both criterion names and explicit recipe
        // ids.
        return BuiltInRegistries.ITEM.getKey(item.asItem()).getPath();
    }

    /** Resource id under the mod's namespace. */
    private static ResourceLocation ww(String path) {
        // Every explicit id made here shares the wispwillow namespace. The path must follow
        // resource-location rules (lowercase letters, digits and _ - . /), or construction throws.
        return ResourceLocation.fromNamespaceAndPath("wispwillow", path);
    }

    /** Nine small items into one large item, without the save() call. */
    private ShapedRecipeBuilder x9material(ItemLike small, ItemLike large) {
        // Fills all nine grid slots with the small item, so one craft turns exactly 9 small items
        // into 1 large item. The criterion name is has_ plus the small item's path. The category
        // is BUILDING_BLOCKS for every caller, nugget-to-ingot included. Callers must call save
        // themselves, either with an explicit id or with the result's default id.
        return ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, large)
                .pattern("nnn").pattern("nnn").pattern("nnn")
                .define('n', small)
                .unlockedBy("has_" + pathOf(small), has(small));
    }

    /**
     * Reverse of x9material: one large item placed in any slot yields a stack of 9 small items,
     * unlocked by owning the large item. Like x9material, it returns the builder unsaved.
     */
    private ShapelessRecipeBuilder unpack9(ItemLike large, ItemLike small) {
        // The count of 9 sits on the result ItemStack, so a single craft gives the whole stack.
        return ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, new ItemStack(small.asItem(), 9))
                .requires(large)
                .unlockedBy("has_" + pathOf(large), has(large));
    }

    /**
     * Smelt + blast pair (200 and 100 ticks).
     */
    private void raw_to_ingot(RecipeOutput out, ItemLike raw, ItemLike ingot, float experience) {
        // Paths are read directly here, the same way pathOf does, to name both criteria and both
        // ids. An input with path raw_x and a result with path ingot_y give
        // wispwillow:smelt_raw_x_to_ingot_y and wispwillow:blast_raw_x_to_ingot_y.
        String rawName = BuiltInRegistries.ITEM.getKey(raw.asItem()).getPath();
        String ingotName = BuiltInRegistries.ITEM.getKey(ingot.asItem()).getPath();
        // The furnace version takes 200 ticks per item. Both recipes award the same experience, so
        // only the speed differs.
        SimpleCookingRecipeBuilder.smelting(Ingredient.of(raw), RecipeCategory.MISC, ingot, experience, 200)
                .unlockedBy("has_" + rawName, has(raw))
                .save(out, ww("smelt_" + rawName + "_to_" + ingotName));
        // The blast furnace version runs twice as fast, at 100 ticks. The smelt_ and blast_
        // prefixes keep its id apart from the furnace recipe, which has the same input and output.
        SimpleCookingRecipeBuilder.blasting(Ingredient.of(raw), RecipeCategory.MISC, ingot, experience, 100)
                .unlockedBy("has_" + rawName, has(raw))
                .save(out, ww("blast_" + rawName + "_to_" + ingotName));
    }

    /**
     * Vanilla RecipeProvider calls this once per run with an output that records each saved recipe
     * and throws on a second recipe under an id already used. Any new recipe for an item that
     * already has a default-id recipe therefore needs an explicit ww id.
     */
    @Override
    protected void buildRecipes(RecipeOutput out) {
        // Reference water bottle: a plain potion item whose POTION_CONTENTS component is set to
        // water.
        ItemStack waterPotion = new ItemStack(Items.POTION);
        waterPotion.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.WATER));
        // The bottle ingredient is built with strict set to true, so a bottle matches only when
        // its components equal the reference stack's; other potions of the same item do not fit.
        // Three bottles fill the bottom row under one white concrete powder. Vanilla pattern
        // shrinking trims the blank top row, so the recipe can sit in either pair of rows.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ItemRegistry.CHALK.get(DyeColor.WHITE))
                .pattern("   ")
                .pattern(" x ")
                .pattern("ooo")
                .define('x', Items.WHITE_CONCRETE_POWDER)
                .define('o', DataComponentIngredient.of(true, waterPotion))
                .unlockedBy("chalk_powder", has(Items.WHITE_CONCRETE_POWDER))
                .save(out);

        // CHALK maps each dye colour to its chalk item. Every colour but white gets a shapeless
        // recipe of one white chalk plus the matching vanilla dye, saved under that chalk item's
        // default id.
        ItemRegistry.CHALK.forEach((dye, item) -> {
            // White is skipped. Otherwise the loop would emit white chalk plus white dye giving
            // white chalk, under the same default id as the potion recipe above.
            if (dye == DyeColor.WHITE) return;
            // The two unlockedBy calls add separate criteria. Vanilla recipe advancements combine
            // criteria with OR, so owning either the white chalk or the dye unlocks the recipe.
            ShapelessRecipeBuilder.shapeless(RecipeCategory.TOOLS, item)
                    .requires(DyeItem.byColor(dye).asItem(), 1)
                    .requires(ItemRegistry.CHALK.get(DyeColor.WHITE), 1)
                    .unlockedBy("chalk", has(ItemRegistry.CHALK.get(DyeColor.WHITE)))
                    .unlockedBy("chalk_dye_" + dye.getName(), has(DyeItem.byColor(dye).asItem()))
                    .save(out);
        });

        // -- Astralite material set ----------------------------------------
        // 9 nuggets <-> 1 ingot, 9 ingots <-> 1 block.
        x9material(ItemRegistry.ASTRALITE_INGOT, BlockRegistry.ASTRALITE_BLOCK)
                .save(out, ww("astralite_ingot_to_block"));
        // Nugget-to-ingot and block unpacking both produce the ingot, so this recipe takes an
        // explicit id.
        x9material(ItemRegistry.ASTRALITE_NUGGET, ItemRegistry.ASTRALITE_INGOT)
                .save(out, ww("astralite_nugget_to_ingot"));
        // One ingot back into 9 nuggets, also under an explicit id.
        unpack9(ItemRegistry.ASTRALITE_INGOT, ItemRegistry.ASTRALITE_NUGGET)
                .save(out, ww("astralite_ingot_to_nugget"));
        // Raw astralite and both ores smelt + blast to ingots.
        raw_to_ingot(out, ItemRegistry.RAW_ASTRALITE.get(), ItemRegistry.ASTRALITE_INGOT.get(), 0.4f);
        // Ore blocks pass through the ItemLike parameter, so the ingredient is the ore's block
        // item. Each ore smelts straight to one ingot without going through the raw item.
        raw_to_ingot(out, BlockRegistry.DEEPSLATE_ASTRALITE_ORE.get(), ItemRegistry.ASTRALITE_INGOT.get(), 0.4f);
        // Both ore variants give the same 0.4 experience as raw astralite. Their distinct paths
        // keep all six generated smelt and blast ids apart.
        raw_to_ingot(out, BlockRegistry.ASTRALITE_ORE.get(), ItemRegistry.ASTRALITE_INGOT.get(), 0.4f);
        // Saved under the ingot's default id. That id is free because every other recipe here that
        // produces the ingot uses an explicit id.
        unpack9(BlockRegistry.ASTRALITE_BLOCK, ItemRegistry.ASTRALITE_INGOT)
                .save(out);

        // -- Amethyst coal material set ------------------------------------
        // 9 amethyst coal <-> 1 amethyst coal block.
        x9material(ItemRegistry.AMETHYST_COAL, BlockRegistry.AMETHYST_COAL_BLOCK).save(out);
        // Both amethyst coal recipes use default ids. They differ because one yields the block and
        // the other the coal item.
        unpack9(BlockRegistry.AMETHYST_COAL_BLOCK, ItemRegistry.AMETHYST_COAL).save(out);

        // -- Condensed Dust of Convert -------------------------------------
        // 5 emeralds + 4 dust of convert = 1 condensed dust.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ItemRegistry.CONDENSED_DUST)
                .pattern("xox")
                .pattern("oxo")
                .pattern("xox")
                .define('o', ItemRegistry.DUSTCONVERT)
                .define('x', Items.EMERALD)
                .unlockedBy("has_dust_of_convert", has(ItemRegistry.DUSTCONVERT))
                .save(out);

        // The Dust of Convert itself: a diamond + lapis + 2 redstone -> 8 dust.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, new ItemStack(ItemRegistry.DUSTCONVERT.get(), 8))
                .requires(Items.DIAMOND)
                .requires(Items.LAPIS_LAZULI)
                .requires(Items.REDSTONE)
                .requires(Items.REDSTONE)
                .unlockedBy("has_diamond", has(Items.DIAMOND))
                .save(out);

        // -- Willow torch ---------------------------------------------------
        // Amethyst coal over a stick -> 4 torches.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, new ItemStack(BlockRegistry.WILLOW_TORCH, 4))
                .pattern("   ")
                .pattern(" x ")
                .pattern(" i ")
                .define('i', Items.STICK)
                .define('x', ItemRegistry.AMETHYST_COAL)
                .unlockedBy("has_amethyst_coal", has(ItemRegistry.AMETHYST_COAL))
                .save(out);

        // -- Sacrificial altar --------------------------------------------
        // 3 amethyst shards over a base of 4 willow planks.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, BlockRegistry.ALTAR)
                .pattern(" o ")
                .pattern("oxo")
                .pattern("xxx")
                .define('x', BlockRegistry.WILLOW_PLANKS)
                .define('o', Items.AMETHYST_SHARD)
                .unlockedBy("has_willow_planks", has(BlockRegistry.WILLOW_PLANKS))
                .save(out);

        // -- ME-style network parts ---------------------------------------
        // Cable: 6 cables from 1 redstone + 2 amethyst shards.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, new ItemStack(BlockRegistry.CABLE.get(), 6))
                .pattern("   ")
                .pattern("oxo")
                .pattern("   ")
                .define('x', Items.REDSTONE)
                .define('o', Items.AMETHYST_SHARD)
                .unlockedBy("has_shard", has(Items.AMETHYST_SHARD))
                .save(out);

        // Exporter: cable + sticky piston + hopper. 2x.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, new ItemStack(BlockRegistry.EXPORTER, 2))
                .pattern(" s ")
                .pattern(" x ")
                .pattern(" v ")
                .define('x', BlockRegistry.CABLE)
                .define('s', Items.STICKY_PISTON)
                .define('v', Items.HOPPER)
                .unlockedBy("has_cable", has(BlockRegistry.CABLE))
                .save(out);

        // Fluid Exporter: two exporters around a bucket. 2x.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, new ItemStack(BlockRegistry.FLUID_EXPORTER, 2))
                .pattern("   ")
                .pattern("sxs")
                .pattern("   ")
                .define('s', BlockRegistry.EXPORTER)
                .define('x', Items.BUCKET)
                .unlockedBy("has_exporter", has(BlockRegistry.EXPORTER))
                .save(out);

        // Importer: like the exporter, with a regular piston instead of sticky.

        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, new ItemStack(BlockRegistry.IMPORTER, 2))
                .pattern(" s ")
                .pattern(" x ")
                .pattern(" v ")
                .define('x', BlockRegistry.CABLE)
                .define('s', Items.PISTON)
                .define('v', Items.HOPPER)
                .unlockedBy("has_cable", has(BlockRegistry.CABLE))
                .save(out);

        // Fluid Importer: bucket version.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, new ItemStack(BlockRegistry.FLUID_IMPORTER, 2))
                .pattern("   ")
                .pattern("sxs")
                .pattern("   ")
                .define('s', BlockRegistry.IMPORTER)
                .define('x', Items.BUCKET)
                .unlockedBy("has_importer", has(BlockRegistry.IMPORTER))
                .save(out);

        // Storage Bus (Item): chest + hopper + cable.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, new ItemStack(BlockRegistry.STORAGE_BUS, 2))
                .pattern(" s ")
                .pattern(" x ")
                .pattern(" v ")
                .define('x', BlockRegistry.CABLE)
                .define('s', Items.CHEST)
                .define('v', Items.HOPPER)
                .unlockedBy("has_cable", has(BlockRegistry.CABLE))
                .save(out);
        // Storage Bus (Fluid): two storage buses around a bucket. 2x.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, new ItemStack(BlockRegistry.FLUID_STORAGE_BUS, 2))
                .pattern("   ")
                .pattern("sxs")
                .pattern("   ")
                .define('s', BlockRegistry.STORAGE_BUS)
                .define('x', Items.BUCKET)
                .unlockedBy("has_bus", has(BlockRegistry.STORAGE_BUS))
                .save(out);
        // Controller: cable + amethyst coal block + astralite ingot in a fluxite frame.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, BlockRegistry.CONTROLLER)
                .pattern("asa")
                .pattern("ana")
                .pattern("ava")
                .define('s', BlockRegistry.CABLE)
                .define('n', BlockRegistry.AMETHYST_COAL_BLOCK)
                .define('v', ItemRegistry.ASTRALITE_INGOT)
                .define('a', BlockRegistry.FLUXITE)
                .unlockedBy("has_amethyst_block", has(Blocks.AMETHYST_BLOCK))
                .save(out);

        // Amethyst Terminal: importer + chest + exporter in a fluxite frame.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, BlockRegistry.AMETHYST_TERMINAL)
                .pattern("asa")
                .pattern("ana")
                .pattern("ava")
                .define('s', BlockRegistry.IMPORTER)
                .define('n', Items.CHEST)
                .define('v', BlockRegistry.EXPORTER)
                .define('a', BlockRegistry.FLUXITE)
                .unlockedBy("has_amethyst_block", has(Blocks.AMETHYST_BLOCK))
                .save(out);

        // Crafting Terminal: amethyst terminal + crafting table.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, BlockRegistry.CRAFTING_TERMINAL)
                .requires(BlockRegistry.AMETHYST_TERMINAL)
                .requires(Items.CRAFTING_TABLE)
                .unlockedBy("has_terminal", has(BlockRegistry.AMETHYST_TERMINAL))
                .save(out);

        // Fluid Terminal: amethyst terminal + bucket.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, BlockRegistry.FLUID_TERMINAL)
                .requires(BlockRegistry.AMETHYST_TERMINAL)
                .requires(Items.BUCKET)
                .unlockedBy("has_terminal", has(BlockRegistry.AMETHYST_TERMINAL))
                .save(out);

        // Drive: 6 amethyst blocks + 2 chests + a diamond.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, BlockRegistry.DRIVE)
                .pattern("ana")
                .pattern("asa")
                .pattern("ana")
                .define('s', Items.DIAMOND)
                .define('n', Items.CHEST)
                .define('a', Items.AMETHYST_BLOCK)
                .unlockedBy("has_amethyst_block", has(Blocks.AMETHYST_BLOCK))
                .save(out);

        // Chunk Loader: nether star + diamond + crying obsidian among 6 amethyst blocks.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, BlockRegistry.CHUNK_LOADER)
                .pattern("ada")
                .pattern("asa")
                .pattern("aoa")
                .define('s', Items.DIAMOND)
                .define('d', Items.NETHER_STAR)
                .define('o', Blocks.CRYING_OBSIDIAN)
                .define('a', Items.AMETHYST_BLOCK)
                .unlockedBy("has_amethyst_block", has(Blocks.AMETHYST_BLOCK))
                .save(out);

        // Disk case: glass over deepslate. Each disk adds a core item, either shaped or onto a case.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ItemRegistry.DISK_CASE)
                .pattern(" g ")
                .pattern("g g")
                .pattern("xxx")
                .define('x', Blocks.DEEPSLATE)
                .define('g', Items.GLASS)
                .unlockedBy("has_glass", has(Blocks.GLASS))
                .save(out);
        // Shaped disk: the disk-case layout with a core item, here a diamond, filling the centre
        // gap. It keeps the DISK_1K default id.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ItemRegistry.DISK_1K)
                .pattern(" g ")
                .pattern("gig")
                .pattern("xxx")
                .define('x', Blocks.DEEPSLATE)
                .define('i', Items.DIAMOND)
                .define('g', Items.GLASS)
                .unlockedBy("has_glass", has(Blocks.GLASS))
                .save(out);
        // Shapeless route that adds the same core item to an existing case. It needs its own id
        // because the shaped recipe above already holds the disk's default id.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ItemRegistry.DISK_1K)
                .requires(ItemRegistry.DISK_CASE)
                .requires(Items.DIAMOND)
                .unlockedBy("has_disk_case", has(ItemRegistry.DISK_CASE))
                .save(out, ww("disk_case_to_1k"));

        // The 4K tier swaps the core for a netherite ingot. 16K uses a nether star and 64K a
        // dragon egg, each with a matching shaped and case-based pair.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ItemRegistry.DISK_4K)
                .pattern(" g ")
                .pattern("gig")
                .pattern("xxx")
                .define('x', Blocks.DEEPSLATE)
                .define('i', Items.NETHERITE_INGOT)
                .define('g', Items.GLASS)
                .unlockedBy("has_glass", has(Blocks.GLASS))
                .save(out);
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ItemRegistry.DISK_4K)
                .requires(ItemRegistry.DISK_CASE)
                .requires(Items.NETHERITE_INGOT)
                .unlockedBy("has_disk_case", has(ItemRegistry.DISK_CASE))
                .save(out, ww("disk_case_to_4k"));
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ItemRegistry.DISK_16K)
                .pattern(" g ")
                .pattern("gig")
                .pattern("xxx")
                .define('x', Blocks.DEEPSLATE)
                .define('i', Items.NETHER_STAR)
                .define('g', Items.GLASS)
                .unlockedBy("has_glass", has(Blocks.GLASS))
                .save(out);
        // Each case-based id spells out its tier, for example wispwillow:disk_case_to_16k.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ItemRegistry.DISK_16K)
                .requires(ItemRegistry.DISK_CASE)
                .requires(Items.NETHER_STAR)
                .unlockedBy("has_disk_case", has(ItemRegistry.DISK_CASE))
                .save(out, ww("disk_case_to_16k"));
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, ItemRegistry.DISK_64K)
                .pattern(" g ")
                .pattern("gig")
                .pattern("xxx")
                .define('x', Blocks.DEEPSLATE)
                .define('i', Items.DRAGON_EGG)
                .define('g', Items.GLASS)
                .unlockedBy("has_glass", has(Blocks.GLASS))
                .save(out);
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ItemRegistry.DISK_64K)
                .requires(ItemRegistry.DISK_CASE)
                .requires(Items.DRAGON_EGG)
                .unlockedBy("has_disk_case", has(ItemRegistry.DISK_CASE))
                .save(out, ww("disk_case_to_64k"));
        // Fluid disks come from an item disk plus a bucket. The 64K item disk gives the 128K fluid
        // disk, 16K gives 64K, 4K gives 32K and 1K gives 16K.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ItemRegistry.FLUID_DISK_128K)
                .requires(ItemRegistry.DISK_64K)
                .requires(Items.BUCKET)
                .unlockedBy("has_disk", has(ItemRegistry.DISK_64K))
                .save(out, ww("64k_to_fluid_disk"));
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ItemRegistry.FLUID_DISK_64K)
                .requires(ItemRegistry.DISK_16K)
                .requires(Items.BUCKET)
                .unlockedBy("has_disk", has(ItemRegistry.DISK_16K))
                .save(out, ww("16k_to_fluid_disk"));
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ItemRegistry.FLUID_DISK_32K)
                .requires(ItemRegistry.DISK_4K)
                .requires(Items.BUCKET)
                .unlockedBy("has_disk", has(ItemRegistry.DISK_4K))
                .save(out, ww("4k_to_fluid_disk"));
        ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, ItemRegistry.FLUID_DISK_16K)
                .requires(ItemRegistry.DISK_1K)
                .requires(Items.BUCKET)
                .unlockedBy("has_disk", has(ItemRegistry.DISK_1K))
                .save(out, ww("1k_to_fluid_disk"));

        // -- Dust of Convert #2: item recipe  -------------------------
        // Dust (or condensed dust) + input item -> output item.

        // The conversion map: (input -> output).
        Map<ItemLike, ItemLike> itemConvert = Map.ofEntries(
                Map.entry(Items.CHARCOAL,             Items.COAL),
                Map.entry(Items.COAL,                 Items.CHARCOAL)
        );
        // Each entry yields two recipes turning the key into the value, one with plain dust and
        // one with condensed dust, so charcoal and coal in both directions make four recipes.
        // Map.ofEntries rejects duplicate keys and iterates in no fixed order, but the ids depend
        // only on the entry and not on that order.
        itemConvert.forEach((item1, item2) -> {
            // Id example: key charcoal with value coal gives
            // wispwillow:dust_convert_charcoal_to_coal. The reverse entry gets its own id because
            // the two paths swap places.
            ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, item2)
                    .requires(ItemRegistry.DUSTCONVERT)
                    .requires(item1)
                    .unlockedBy("has_dust_of_convert", has(ItemRegistry.DUSTCONVERT))
                    .save(out, ww(String.format("dust_convert_%s_to_%s",
                            pathOf(item1), pathOf(item2))));
            // Condensed variant. The condensed_ prefix keeps its id apart from the plain-dust
            // recipe, while both are unlocked by owning plain dust.
            ShapelessRecipeBuilder.shapeless(RecipeCategory.MISC, item2)
                    .requires(ItemRegistry.CONDENSED_DUST)
                    .requires(item1)
                    .unlockedBy("has_dust_of_convert", has(ItemRegistry.DUSTCONVERT))
                    .save(out, ww(String.format("condensed_dust_convert_%s_to_%s",
                            pathOf(item1), pathOf(item2))));
        });

        // -- Willow planks from any willow logs  ----------------------
        planksFromLog(out, BlockRegistry.WILLOW_PLANKS, ItemRegistry.WILLOW_LOGS_TAG, 4);
        // planksFromLog saves itself; no follow-up required.

        // -- Willow wood-set  -----------------------------------------
        // RecipeProvider's helpers handle the family shapes; we just supply the planks.
        fenceBuilder(BlockRegistry.WILLOW_FENCE, Ingredient.of(BlockRegistry.WILLOW_PLANKS))
                .unlockedBy("has_willow_planks", has(BlockRegistry.WILLOW_PLANKS))
                .save(out);
        // The vanilla helpers return unsaved builders in the standard wood-family shapes, with the
        // gate and fence adding sticks around the planks ingredient. Each recipe here keeps its
        // block's default id.
        fenceGateBuilder(BlockRegistry.WILLOW_FENCE_GATE, Ingredient.of(BlockRegistry.WILLOW_PLANKS))
                .unlockedBy("has_willow_planks", has(BlockRegistry.WILLOW_PLANKS))
                .save(out);
        doorBuilder(BlockRegistry.WILLOW_DOOR, Ingredient.of(BlockRegistry.WILLOW_PLANKS))
                .unlockedBy("has_willow_planks", has(BlockRegistry.WILLOW_PLANKS))
                .save(out);
        trapdoorBuilder(BlockRegistry.WILLOW_TRAPDOOR, Ingredient.of(BlockRegistry.WILLOW_PLANKS))
                .unlockedBy("has_willow_planks", has(BlockRegistry.WILLOW_PLANKS))
                .save(out);
        buttonBuilder(BlockRegistry.WILLOW_BUTTON, Ingredient.of(BlockRegistry.WILLOW_PLANKS))
                .unlockedBy("has_willow_planks", has(BlockRegistry.WILLOW_PLANKS))
                .save(out);
        // Vanilla slab shape: three planks in a row give six slabs.
        slabBuilder(RecipeCategory.BUILDING_BLOCKS, BlockRegistry.WILLOW_SLAB, Ingredient.of(BlockRegistry.WILLOW_PLANKS))
                .unlockedBy("has_willow_planks", has(BlockRegistry.WILLOW_PLANKS))
                .save(out);
        // Vanilla stair shape: six planks give four stairs.
        stairBuilder(BlockRegistry.WILLOW_STAIRS, Ingredient.of(BlockRegistry.WILLOW_PLANKS))
                .unlockedBy("has_willow_planks", has(BlockRegistry.WILLOW_PLANKS))
                .save(out);
        // Vanilla pressure plate shape: two planks side by side give one plate.
        pressurePlateBuilder(RecipeCategory.BUILDING_BLOCKS, BlockRegistry.WILLOW_PRESSURE_PLATE, Ingredient.of(BlockRegistry.WILLOW_PLANKS))
                .unlockedBy("has_willow_planks", has(BlockRegistry.WILLOW_PLANKS))
                .save(out);

        // -- Willow utility  ----------------------------------------
        // 4 sand + bone meal + amethyst shard = 8 snad.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.BUILDING_BLOCKS, new ItemStack(BlockRegistry.SNAD, 8))
                .requires(Ingredient.of(ItemTags.SAND), 4)
                .requires(Items.BONE_MEAL)
                .requires(Items.AMETHYST_SHARD)
                .unlockedBy("has_shard", has(Items.AMETHYST_SHARD))
                .save(out);

        // Amethyst sugar cane: 3 sugar cane + 2 amethyst shards -> 3 amethyst sugar cane.
        ShapelessRecipeBuilder.shapeless(RecipeCategory.BUILDING_BLOCKS, new ItemStack(BlockRegistry.AMETHYST_SUGAR_CANE, 3))
                .requires(Items.SUGAR_CANE, 3)
                .requires(Items.AMETHYST_SHARD, 2)
                .unlockedBy("has_shard", has(Items.AMETHYST_SHARD))
                .save(out);

        // -- Willow-themed cosmetics -----------------------------------------
        // Lantern: 8 iron nuggets around a willow torch.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, BlockRegistry.WILLOW_LANTERN)
                .pattern("nnn")
                .pattern("non")
                .pattern("nnn")
                .define('n', Items.IRON_NUGGET)
                .define('o', ItemRegistry.WILLOW_TORCH)
                .unlockedBy("has_willow_torch", has(ItemRegistry.WILLOW_TORCH))
                .save(out);
        // Six sticks in a hook shape wrap around a single amethyst shard.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ItemRegistry.FLUX_LINKING_WAND)
                .pattern("nnn")
                .pattern("nxn")
                .pattern("  n")
                .define('n', Items.STICK)
                .define('x', Items.AMETHYST_SHARD)
                .unlockedBy("has_shard", has(Items.AMETHYST_SHARD))
                .save(out);
        // Five fluxite form a U around one shard. The blank top row is trimmed, making this a 3x2
        // recipe.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, BlockRegistry.MANA_POOL.get())
                .pattern("   ")
                .pattern("xox")
                .pattern("xxx")
                .define('x', BlockRegistry.FLUXITE)
                .define('o', Items.AMETHYST_SHARD)
                .unlockedBy("has_shard", has(Items.AMETHYST_SHARD))
                .save(out);

        // -- Fluxia family --------------------------
        // Spitter: fluxite shell around an amethyst shard and a fluxia tablet.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, BlockRegistry.FLUXIA_SPITTER.get())
                .pattern("xxx")
                .pattern("xot")
                .pattern("xxx")
                .define('x', BlockRegistry.FLUXITE)
                .define('o', Items.AMETHYST_SHARD)
                .define('t', ItemRegistry.FLUXIA_TABLET)
                .unlockedBy("has_shard", has(Items.AMETHYST_SHARD))
                .save(out);

        // Tablet: fluxite around an astralite nugget, with a netherite ingot at the bottom.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, ItemRegistry.FLUXIA_TABLET.get())
                .pattern("xxx")
                .pattern("xox")
                .pattern("xnx")
                .define('x', BlockRegistry.FLUXITE)
                .define('o', ItemRegistry.ASTRALITE_NUGGET)
                .define('n', Items.NETHERITE_INGOT)
                .unlockedBy("has_shard", has(Items.AMETHYST_SHARD))
                .save(out);

        // -- Fluxia lamp ----------------------------------
        // Willow plank frame around glass, glowstone dust and an amethyst shard.
        ShapedRecipeBuilder.shaped(RecipeCategory.BUILDING_BLOCKS, BlockRegistry.FLUXIA_LAMP.get())
                .pattern("xax")
                .pattern("glg")
                .pattern("xxx")
                .define('x', BlockRegistry.WILLOW_PLANKS)
                .define('a', Items.AMETHYST_SHARD)
                .define('g', Items.GLASS)
                .define('l', Items.GLOWSTONE_DUST)
                .unlockedBy("has_willow_planks", has(BlockRegistry.WILLOW_PLANKS))
                .save(out);

        // -- Arcane Goggles --------------------------------------------
        // 2 astralite nuggets and 1 ingot on top, glass lenses around an amethyst shard.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, ItemRegistry.ARCANE_GOGGLES.get())
                .pattern("nan")
                .pattern("gog")
                .pattern("   ")
                .define('n', ItemRegistry.ASTRALITE_NUGGET)
                .define('a', ItemRegistry.ASTRALITE_INGOT)
                .define('g', Items.GLASS)
                .define('o', Items.AMETHYST_SHARD)
                .unlockedBy("has_astralite", has(ItemRegistry.ASTRALITE_INGOT))
                .save(out);


        // -- Soul Wisp -----------------------------------------------------
        // Amethyst shards around a phantom membrane and an ender pearl. 2 per craft.
        ShapedRecipeBuilder.shaped(
                        RecipeCategory.MISC,
                        ItemRegistry.SOUL_WISP.get(),
                        2)
                .pattern(" a ")
                .pattern("ape")
                .pattern(" a ")
                .define('a', Items.AMETHYST_SHARD)
                .define('p', Items.PHANTOM_MEMBRANE)
                .define('e', Items.ENDER_PEARL)
                .unlockedBy("has_membrane", has(Items.PHANTOM_MEMBRANE))
                .save(out);

        // -- Amethyst paper -------------------------------------------------
        ShapedRecipeBuilder.shaped(
                        RecipeCategory.MISC,
                        ItemRegistry.AMETHYST_PAPER.get(),
                        3)
                .pattern("   ")
                .pattern("ccc")
                .pattern("   ")
                .define('c', BlockRegistry.AMETHYST_SUGAR_CANE)
                .unlockedBy("has_amethyst_sugar_cane", has(BlockRegistry.AMETHYST_SUGAR_CANE))
                .save(out);

        // -- Fluxia Dynamo ----------------------------
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, BlockRegistry.FLUXIA_DYNAMO.get())
                .pattern("fff")
                .pattern("cnc")
                .pattern("faf")
                .define('f', BlockRegistry.FLUXITE)
                .define('c', ItemRegistry.AMETHYST_COAL)
                .define('n', Items.FURNACE)
                .define('a', ItemRegistry.ASTRALITE_INGOT)
                .unlockedBy("has_amethyst_coal", has(ItemRegistry.AMETHYST_COAL))
                .save(out);

        // -- Astral Font --------------------------
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, BlockRegistry.ASTRAL_FONT.get())
                .pattern("a a")
                .pattern("aga")
                .pattern("fff")
                .define('a', ItemRegistry.ASTRALITE_INGOT)
                .define('g', Items.GLASS)
                .define('f', BlockRegistry.FLUXITE)
                .unlockedBy("has_astralite", has(ItemRegistry.ASTRALITE_INGOT))
                .save(out);

        // -- Gateway Core -----------------------
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, BlockRegistry.GATEWAY_CORE.get())
                .pattern("awa")
                .pattern("wsw")
                .pattern("ara")
                .define('a', ItemRegistry.ASTRALITE_INGOT)
                .define('w', BlockRegistry.WILLOW_LOG)
                .define('s', Items.NETHER_STAR)
                .define('r', BlockRegistry.RUNES.get(RuneType.BLOOD))
                .unlockedBy("has_nether_star", has(Items.NETHER_STAR))
                .save(out);

        // Three astralite ingots and four fluxite in a basin shape, with the centre slots of the
        // top two rows left empty.
        ShapedRecipeBuilder.shaped(RecipeCategory.MISC, BlockRegistry.ALCHEMICAL_CAULDRON.get())
                .pattern("a a").pattern("f f").pattern("faf")
                .define('a', ItemRegistry.ASTRALITE_INGOT)
                .define('f', BlockRegistry.FLUXITE)
                .unlockedBy("has_astralite_ingot", has(ItemRegistry.ASTRALITE_INGOT))
                .save(out);

        // -- Empyrite material set (9 nuggets <-> 1 ingot, 9 ingots <-> 1 block) ----
        x9material(ItemRegistry.EMPYRITE_INGOT, BlockRegistry.EMPYRITE_BLOCK).save(out, ww("empyrite_ingot_to_block"));
        // Explicit ids matter for all four empyrite conversions: block-to-ingot and
        // nugget-to-ingot share a result, so they could not both use the default id.
        unpack9(BlockRegistry.EMPYRITE_BLOCK, ItemRegistry.EMPYRITE_INGOT).save(out, ww("empyrite_block_to_ingot"));
        x9material(ItemRegistry.EMPYRITE_NUGGET, ItemRegistry.EMPYRITE_INGOT).save(out, ww("empyrite_nugget_to_ingot"));
        unpack9(ItemRegistry.EMPYRITE_INGOT, ItemRegistry.EMPYRITE_NUGGET).save(out, ww("empyrite_ingot_to_nugget"));

        // -- Empyrite tools & armour -------------------
        empyriteTool(out, ItemRegistry.EMPYRITE_SWORD, " e "," e "," i ",2);
        // In these layouts e is an empyrite ingot and i an astralite ingot. The pickaxe, for
        // example, takes three empyrite over a two-ingot astralite handle.
        empyriteTool(out, ItemRegistry.EMPYRITE_PICKAXE, "eee"," i "," i ",3);
        // The axe and hoe layouts are written facing one way only. Vanilla shaped matching also
        // accepts the horizontal mirror, so the flipped arrangement crafts too.
        empyriteTool(out, ItemRegistry.EMPYRITE_AXE, "ee ","ei "," i ",3);
        empyriteTool(out, ItemRegistry.EMPYRITE_SHOVEL, " e "," i "," i ",1);
        empyriteTool(out, ItemRegistry.EMPYRITE_HOE, "ee "," i "," i ",2);
        // Armour uses only empyrite: the helmet takes five ingots, the chestplate eight, the
        // leggings seven and the boots four.
        empyriteArmour(out, ItemRegistry.EMPYRITE_HELMET,     "eee","e e","   ");
        empyriteArmour(out, ItemRegistry.EMPYRITE_CHESTPLATE, "e e","eee","eee");
        empyriteArmour(out, ItemRegistry.EMPYRITE_LEGGINGS,   "eee","e e","e e");
        empyriteArmour(out, ItemRegistry.EMPYRITE_BOOTS,      "   ","e e","e e");
        // -- Rituals ---------------------------------------------------------
        // Recipes generated from the central catalogue in RitualDefinitions.
        buildRituals(out);

        // -- Infusions and alchemy -----------------------------------
        buildInfusions(out);
        // The lambda hands the inherited has helper to the alchemy catalogue, so it can attach
        // unlock criteria while building against the same output.
        AlchemyDefinitions.build(out, item -> has(item));
    }

    /** Shaped empyrite tool with an astralite handle; the id is the item's path. */
    private void empyriteTool(RecipeOutput out, ItemLike result, String top, String middle, String bottom, int plate) {
        // The id is the result's path in the mod namespace, so a result with path foo gets
        // wispwillow:foo. Vanilla rejects a defined key that the pattern never uses, so every tool
        // layout must contain both e and i.
        ShapedRecipeBuilder.shaped(RecipeCategory.TOOLS, result)
                .pattern(top).pattern(middle).pattern(bottom)
                .define('e', ItemRegistry.EMPYRITE_INGOT).define('i', ItemRegistry.ASTRALITE_INGOT)
                .unlockedBy("has_empyrite", has(ItemRegistry.EMPYRITE_INGOT))
                .save(out, ww(pathOf(result)));
    }

    private void empyriteArmour(RecipeOutput out, ItemLike result, String top, String middle, String bottom) {
        // COMBAT category. Only e is defined, so armour layouts may contain only e and spaces.
        ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, result)
                .pattern(top).pattern(middle).pattern(bottom)
                .define('e', ItemRegistry.EMPYRITE_INGOT)
                .unlockedBy("has_empyrite", has(ItemRegistry.EMPYRITE_INGOT))
                .save(out, ww(pathOf(result)));
    }

    /** Infusion recipes from InfusionDefinitions, unlocked by the first input (or an amethyst shard). */
    private void buildInfusions(net.minecraft.data.recipes.RecipeOutput out) {
        // Each catalogue entry gets a fresh infusion builder. The builder is filled with the
        // entry's inputs, fluxia amount and unlock criterion, then saved under the entry's own id.
        for (InfusionDefinitions.Def def : InfusionDefinitions.all()) {
            InfusionRecipeBuilder b = new InfusionRecipeBuilder(def.result());
            // Stays null until the first input is seen.
            ItemLike unlock = null;
            // Input stacks are expanded by count: a stack of 3 adds the same ingredient three
            // times, one slot each.
            for (net.minecraft.world.item.ItemStack in : def.inputs()) {
                // Built from the item alone, so components on the catalogue stack play no part in
                // matching.
                var ing = net.minecraft.world.item.crafting.Ingredient.of(in.getItem());
                for (int i = 0; i < in.getCount(); i++) b.input(ing);
                // Only the first input's item becomes the unlock item; later inputs leave it
                // unchanged.
                if (unlock == null) unlock = in.getItem();
            }
            // Set after all inputs have been added, taken straight from the definition.
            b.fluxia(def.fluxia());
            // With no inputs, the recipe is unlocked by an amethyst shard instead, so the
            // criterion is never built from null.
            net.minecraft.world.level.ItemLike finalUnlock = unlock == null ? net.minecraft.world.item.Items.AMETHYST_SHARD : unlock;
            // The criterion name follows the unlock item, for example has_amethyst_shard for the
            // fallback.
            b.unlockedBy("has_" + pathOf(finalUnlock), has(finalUnlock))
                    .save(out, def.id());
        }
    }

    /**
     * Iterate the central ritual catalogue and emit one builder per def, each
     * unlocked by the def's unlock item.
     */
    private void buildRituals(RecipeOutput out) {
        // The same catalogue walk for rituals: grid and icon first, then pattern cells, reagents,
        // results, costs and optional stages, then the unlock criterion and save.
        for (RitualDefinitions.Def def : RitualDefinitions.all()) {
            // The icon is copied, so the builder holds its own stack rather than the catalogue's.
            RitualRecipeBuilder rb = new RitualRecipeBuilder(def.grid(), def.icon().copy());
            for (RitualRecipe.Cell c : def.pattern()) {
                // Each cell passes its dx and dz offsets. An empty type or colour Optional reaches
                // the builder as null, and the required flag passes through unchanged.
                rb.cell(c.dx(), c.dz(),
                        c.type().orElse(null),
                        c.color().orElse(null),
                        c.required());
            }
            for (RitualDefinitions.Reagent r : def.reagents()) {
                Ingredient in = Ingredient.of(r.stack().getItem());
                // Reagents repeat like infusion inputs: a count of 4 adds four copies of an
                // item-only ingredient.
                for (int i = 0; i < r.count(); i++) rb.input(in);
            }
            // The result item is copied as well. A definition may set a result item, a result mob,
            // both or neither, and each is applied only when present.
            def.resultItem().ifPresent(item -> rb.resultItem(item.copy()));
            // The mob id is passed together with resultMobCount in a single call.
            def.resultMob().ifPresent(id -> rb.resultMob(id, def.resultMobCount()));
            // fluxiaRequired is called only for a positive amount; zero or less makes no call at
            // all.
            if (def.fluxia() > 0) rb.fluxiaRequired(def.fluxia());
            // minTier is always set, unlike the optional fields around it.
            rb.minTier(def.minTier());
            // vigil and awakens are applied only when their Optional holds a value.
            def.vigil().ifPresent(rb::vigil);
            def.awakens().ifPresent(rb::awakens);

            // The criterion name uses the same logic as pathOf, so an unlock item with path x
            // gives has_x.
            rb.unlockedBy("has_" + BuiltInRegistries.ITEM.getKey(def.unlockItem().asItem()).getPath(),
                    has(def.unlockItem()));

            // Saved under the catalogue id, which must not repeat any other recipe id in this run.
            rb.save(out, def.id());
        }
    }
}
