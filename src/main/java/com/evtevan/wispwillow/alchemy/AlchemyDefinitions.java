/*
 * Holds the alchemical cauldron's recipes as a fixed list of Def records and turns them into saved
 * recipes during data generation. build walks the list in order and feeds each def into an
 * AlchemyRecipeBuilder: its inputs, optional input fluid, fluxia amount, duration, item or fluid
 * result and unlock criterion. It then saves the recipe under an id made from the def's path. An
 * empty ItemStack or FluidStack in a def marks that slot as absent, and build skips it rather than
 * passing an empty stack on. tiers reads the same list to produce the distinct tier names in order
 * of first appearance.
 */
package com.evtevan.wispwillow.alchemy;

import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.FluidRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.advancements.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Recipe definitions for the Alchemical Cauldron, kept in one list and
 * emitted through {@link AlchemyRecipeBuilder}.
 */
public final class AlchemyDefinitions {

    /**
     * Private, so the class is used only through its static members.
     */
    private AlchemyDefinitions() {}

    /** One cauldron recipe, described as data. */
    public record Def(
            String path,
            List<ItemStack> inputs,
            FluidStack fluidInput,
            int fluxia,
            int ticks,
            ItemStack result,
            FluidStack fluidResult,
            ItemLike unlock,
            String tier,
            String lore
    ) {}

    /**
     * Amounts are in millibuckets, so fluxiaFluid(1000) is one bucket and wisp_division's 4000 is
     * four. The stack uses the source fluid, not the flowing one. This and every get() in ALL run
     * once, when the class initializes, so the class must first be touched after the fluid, item
     * and block registries are filled.
     */
    private static FluidStack fluxiaFluid(int mb) {
        return new FluidStack(FluidRegistry.FLUXIA_FLUID.get(), mb);
    }

    /** Every recipe; tier order follows the first appearance of each tier here. */
    private static final List<Def> ALL = List.of(

            new Def("amethyst_paper",
                List.of(new ItemStack(BlockRegistry.AMETHYST_SUGAR_CANE.get(), 2)),
                    fluxiaFluid(250), 0, 80,
                new ItemStack(ItemRegistry.AMETHYST_PAPER.get(), 4), FluidStack.EMPTY,
                    BlockRegistry.AMETHYST_SUGAR_CANE.get(), "Steeping",
                "Wet-pressing beats dry-pressing. Three cane make three paper at a "
                + "bench; two make four here. That is a straight discount on the "
                + "Soul Pact chain, which is the longest grind in this book."),

            new Def("converter_dust",
                List.of(
                    new ItemStack(Items.AMETHYST_SHARD, 4),
                    new ItemStack(ItemRegistry.AMETHYST_COAL.get(), 1)),
                    FluidStack.EMPTY, 600, 120,
                new ItemStack(ItemRegistry.DUSTCONVERT.get(), 2), FluidStack.EMPTY,
                    ItemRegistry.AMETHYST_COAL.get(), "Steeping",
                "A sink for the amethyst you are drowning in by the time you "
                + "can build this. Coal to carry the heat, shards to carry the "
                + "charge."),

            new Def("astralite_leaching",
                List.of(new ItemStack(ItemRegistry.RAW_ASTRALITE.get(), 1)),
                    fluxiaFluid(500), 1200, 160,
                new ItemStack(ItemRegistry.ASTRALITE_INGOT.get(), 2), FluidStack.EMPTY,
                    ItemRegistry.RAW_ASTRALITE.get(), "Leaching",
                "Ore doubling, and the reason most people build the cauldron at "
                + "all. The lighting cost pays itself back inside a stack of raw "
                + "astralite."),

            new Def("nugget_reclaim",
                List.of(new ItemStack(ItemRegistry.ASTRALITE_NUGGET.get(), 4)),
                    fluxiaFluid(200), 400, 100,
                new ItemStack(ItemRegistry.ASTRALITE_INGOT.get(), 1), FluidStack.EMPTY,
                    ItemRegistry.ASTRALITE_NUGGET.get(), "Leaching",
                "Four nuggets back into an ingot instead of nine. Scrap you "
                + "would otherwise have thrown away is worth carrying home."),

            new Def("condensed_dust",
                List.of(new ItemStack(ItemRegistry.DUSTCONVERT.get(), 2)),
                    fluxiaFluid(1000), 3000, 240,
                new ItemStack(ItemRegistry.CONDENSED_DUST.get(), 1), FluidStack.EMPTY,
                    ItemRegistry.DUSTCONVERT.get(), "Condensing",
                "Dust packed down under liquid fluxia until it holds together. "
                + "Fill a bucket straight from a Willow Fluxia Pool and pour it "
                + "in \u2014 the cauldron no longer has to make its own reagent "
                + "before it can start."),

            new Def("dust_to_fluid",
                List.of(new ItemStack(ItemRegistry.CONDENSED_DUST.get(), 1)),
                    FluidStack.EMPTY, 2000, 200,
                    ItemStack.EMPTY, fluxiaFluid(1000),
                    ItemRegistry.CONDENSED_DUST.get(), "Condensing",
                "And back the other way: condensed dust let go until it runs. "
                + "Not the cheapest way to fill a bucket \u2014 a Willow Fluxia Pool "
                + "will do that for nothing \u2014 but it is the only one that works "
                + "with no pool in reach, and it is the reason the decanting "
                + "tank and its pour-back arrow exist."),

            new Def("astralite_transmutation",
                List.of(
                    new ItemStack(ItemRegistry.CONDENSED_DUST.get(), 1),
                new ItemStack(BlockRegistry.FLUXITE.get().asItem(), 4)),
                    fluxiaFluid(2000), 8000, 400,
                new ItemStack(BlockRegistry.ASTRALITE_BLOCK.get().asItem(), 1), FluidStack.EMPTY,
                    ItemRegistry.CONDENSED_DUST.get(), "Transmutation",
                "Fluxite pushed the rest of the way into astralite. Slower and "
                + "dearer than mining it, and it does not care whether there is "
                + "any left to mine."),

            new Def("upgrade_haste", List.of(
                    new ItemStack(ItemRegistry.ASTRALITE_INGOT.get(), 2),
                    new ItemStack(ItemRegistry.AMETHYST_COAL.get(), 1)),
                    fluxiaFluid(500), 1500, 200,
                new ItemStack(ItemRegistry.UPGRADE_HASTE.get(), 1), FluidStack.EMPTY,
                    ItemRegistry.AMETHYST_COAL.get(), "Throughput",
                "Coal to drive the fire harder. Each one cuts a fifth off every "
                + "brew, compounding, so the second is worth less than the first "
                + "and no number of them will ever make a brew instant."),

            new Def("upgrade_thrift", List.of(
                    new ItemStack(ItemRegistry.ASTRALITE_INGOT.get(), 2),
                    new ItemStack(ItemRegistry.DUSTCONVERT.get(), 2)),
                    fluxiaFluid(500), 1500, 200,
                new ItemStack(ItemRegistry.UPGRADE_THRIFT.get(), 1), FluidStack.EMPTY,
                    ItemRegistry.DUSTCONVERT.get(), "Throughput",
                "Converter dust laid into the lining, so less of the charge "
                + "escapes as light. Takes a fifth off what a brew costs, "
                + "compounding, and never quite reaches free."),

            new Def("upgrade_capacity", List.of(
                    new ItemStack(BlockRegistry.FLUXITE.get().asItem(), 4),
                    new ItemStack(ItemRegistry.CONDENSED_DUST.get(), 1)),
                    FluidStack.EMPTY, 2000, 220,
                new ItemStack(ItemRegistry.UPGRADE_CAPACITY.get(), 1), FluidStack.EMPTY,
                    ItemRegistry.CONDENSED_DUST.get(), "Throughput",
                "Eight more buckets in each tank. Worth fitting the moment you "
                + "are piping fluid in faster than a brew drinks it."),

            new Def("wisp_division",
                List.of(
                    new ItemStack(ItemRegistry.SOUL_WISP.get(), 1),
                    new ItemStack(ItemRegistry.ASTRALITE_INGOT.get(), 4)),
                    fluxiaFluid(4000), 12000, 600,
                new ItemStack(ItemRegistry.SOUL_WISP.get(), 2), FluidStack.EMPTY,
                    ItemRegistry.SOUL_WISP.get(), "Transmutation",
                "One wisp coaxed into two. Familiars are the mod's long tail, "
                + "and this is the only place the wisp supply is not strictly "
                + "gated by the gateway. Its price is fluxia and time, not "
                + "another material chain: four buckets of the liquid and "
                + "twelve thousand charge is quite enough to make you think "
                + "about it, without a dust ladder in front of it."),

        new Def("empyrite_ingot",
            List.of(
                new ItemStack(ItemRegistry.ASTRALITE_INGOT.get(), 4),
                new ItemStack(ItemRegistry.CONDENSED_DUST.get(), 1),
                new ItemStack(ItemRegistry.AMETHYST_COAL.get(), 2)),
                    fluxiaFluid(3000), 16000, 800,
                new ItemStack(ItemRegistry.EMPYRITE_INGOT.get(), 1), FluidStack.EMPTY,
                    ItemRegistry.CONDENSED_DUST.get(), "Ascension",
                "Astralite taken past what the star-metal will hold on its own. "
                + "There is no ore for this and no furnace that will make it \u2014 "
                + "only the pot. Note the amethyst coal: the rite that makes it "
                + "is the one piece of altar work the cauldron cannot do without, "
                + "so the two halves of the mod meet here."),

                    new Def("fluxite_synthesis", List.of(
                            new ItemStack(ItemRegistry.CONDENSED_DUST.get(), 1),
                            new ItemStack(Items.AMETHYST_SHARD, 4)),
                            fluxiaFluid(1000), 2400, 240,
                            new ItemStack(BlockRegistry.FLUXITE.get().asItem(), 4), FluidStack.EMPTY,
                            ItemRegistry.CONDENSED_DUST.get(), "Condensing",
                            "Fluxite grown rather than dug. Slower than a pickaxe and far dearer, "
                            + "and the only thing in the mod that makes the stone renewable \u2014 which "
                            + "matters once the circle under every cauldron wants twelve of it."));

    /** Every def. */
    public static List<Def> all() { return ALL; }

    /** The recipe id a def is saved under. */
    private static ResourceLocation id(String path) {
        // With the wispwillow namespace and the alchemy/ prefix, the path astralite_leaching
        // becomes wispwillow:alchemy/astralite_leaching. Two defs that share a path would be saved
        // under the same id.
        return ResourceLocation.fromNamespaceAndPath("wispwillow", "alchemy/" + path);
    }

    /**
     * Emits every def through {@link AlchemyRecipeBuilder}, unlocked by having
     * the def's unlock item.
     */
    public static void build(RecipeOutput out, Function<ItemLike, Criterion<?>> has) {
        // Defs are saved in list order. A new builder is made for each def, so nothing carries
        // over from one recipe to the next.
        for (Def def : ALL) {
            AlchemyRecipeBuilder b = AlchemyRecipeBuilder.brew();
            // Only the item and count of each input stack reach the builder. For example,
            // converter_dust becomes input(amethyst shard, 4) and then input(amethyst coal, 1), in
            // list order.
            for (ItemStack in : def.inputs()) b.input(in.getItem(), in.getCount());
            // FluidStack.EMPTY marks a recipe with no input fluid. converter_dust, dust_to_fluid
            // and upgrade_capacity use it, so b.fluid is skipped for those three.
            if (!def.fluidInput().isEmpty()) b.fluid(def.fluidInput());
            // Fluxia and ticks are set for every def, including a fluxia of zero such as
            // amethyst_paper's.
            b.fluxia(def.fluxia()).ticks(def.ticks());
            // dust_to_fluid is the only def with an empty item result, so it is the only one
            // skipped here. The copy gives the builder its own stack, separate from the one held
            // in ALL.
            if (!def.result().isEmpty()) b.result(def.result().copy());
            // Every def except dust_to_fluid leaves fluidResult empty, so only that def gets its
            // 1000 mB of fluxia set as the result here.
            if (!def.fluidResult().isEmpty()) b.fluidResult(def.fluidResult());
            // The criterion name is has_ followed by the unlock item's registry path. The
            // criterion object comes from the has function supplied by the caller, applied to the
            // same unlock item.
            b.unlockedBy("has_" + itemPath(def.unlock()), has.apply(def.unlock()));
            // This is the only place a def's path is used, through id().
            b.save(out, id(def.path()));
        }
    }

    /**
     * Blocks and items both go through asItem, so a block unlock such as the amethyst sugar cane
     * becomes its item form before the lookup. Only the path of the key is kept and the namespace
     * is dropped.
     */
    private static String itemPath(ItemLike item) {
        return BuiltInRegistries.ITEM
                .getKey(item.asItem()).getPath();
    }

    /** Distinct tier names in order of first appearance. */
    public static List<String> tiers() {
        // Traced through the list, this returns Steeping, Leaching, Condensing, Transmutation,
        // Throughput, Ascension. wisp_division's Transmutation and fluxite_synthesis's Condensing
        // appear late in the list, but those tiers were already added, so they change nothing.
        List<String> out = new ArrayList<>();
        // contains compares with String.equals, so tier names are case-sensitive and a name
        // spelled differently becomes a separate tier. The scan is quadratic in the number of
        // defs, which is small at thirteen.
        for (Def def : ALL)
            if (!out.contains(def.tier()))
                out.add(def.tier());
        // A new ArrayList is built on each call, so a caller can change it without affecting ALL
        // or later calls.
        return out;
    }
}
