/*
 * Collects the mod's infusion recipes as plain Def records in a single list that is built once,
 * when the class is first initialized. build() adds each recipe through the infusion(...) helper,
 * which wraps the given ItemStacks and result into a Def, and the of(...) helpers turn any
 * ItemLike into an ItemStack. Every registry get() call in build() runs at that moment. all() then
 * hands out the same unmodifiable list on every call.
 */
package com.evtevan.wispwillow.infusion;

import com.evtevan.wispwillow.blocks.RuneType;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

/**
 * The infusion recipes in one place. Item arguments accept any
 * {@link ItemLike}.
 */
public final class InfusionDefinitions {

    private InfusionDefinitions() {}

    /** {@code path} is the recipe id under {@code infusion/}. */
    public record Def(String path, List<ItemStack> inputs, ItemStack result, int fluxia, String lore) {
        /**
         * Prefixes the path with infusion/ under the wispwillow namespace, so "blank_rune" becomes
         * wispwillow:infusion/blank_rune.
         */
        public ResourceLocation id() {
            return ResourceLocation.fromNamespaceAndPath("wispwillow", "infusion/" + path);
        }
    }

    /**
     * Built once, so all recipes share these ItemStack instances; all() never rebuilds the list.
     */
    private static final List<Def> ALL = build();

    public static List<Def> all() {
        return ALL;
    }

    // ---- combinators -------------------------------------------------------

    private static Def infusion(String path, ItemLike out, int count, int fluxia, String lore, ItemStack... inputs) {
        // List.of copies the varargs array into an immutable list, keeps the given input order and
        // rejects null stacks. The count only sizes the result stack.
        return new Def(path, List.of(inputs), new ItemStack(out, count), fluxia, lore);
    }

    private static ItemStack of(ItemLike item) {
        // The single-argument ItemStack constructor gives a count of 1.
        return new ItemStack(item);
    }

    private static ItemStack of(ItemLike item, int count) {
        // One stack that carries the count, such as four astralite ingots in greater_tablet,
        // rather than four separate entries.
        return new ItemStack(item, count);
    }

    // ---- recipes -----------------------------------------------------------

    private static List<Def> build() {
        // Insertion order here is the order all() returns.
        List<Def> out = new ArrayList<>();

        // The blank rune made here is the sole rune input of the water, earth and blood rune
        // recipes below.
        out.add(infusion("blank_rune",
                BlockRegistry.RUNES.get(RuneType.BLANK).get(), 1, 1000,
                "Fluxite is stone that remembers. Hold it under a pool's current long enough and the memory sets hard enough to build on.",
                of(BlockRegistry.FLUXITE.get()), of(ItemRegistry.ASTRALITE_NUGGET.get())));

        out.add(infusion("water_rune",
                BlockRegistry.RUNES.get(RuneType.WATER).get(), 1, 2500,
                "A rune that widens rather than deepens. Each one laid into a foundation gives the altar above it more room to hold.",
                of(BlockRegistry.RUNES.get(RuneType.BLANK).get()), of(Items.PRISMARINE_CRYSTALS)));

        out.add(infusion("earth_rune",
                BlockRegistry.RUNES.get(RuneType.EARTH).get(), 1, 2500,
                "Patient stone that takes part of a rite's burden onto itself, so the altar spends less to do the same work.",
                of(BlockRegistry.RUNES.get(RuneType.BLANK).get()), of(Items.EMERALD)));

        out.add(infusion("blood_rune",
                BlockRegistry.RUNES.get(RuneType.BLOOD).get(), 1, 4000,
                "The greediest of the four. It asks nothing of a working and occasionally takes a second one anyway.",
                of(BlockRegistry.RUNES.get(RuneType.BLANK).get()), of(Items.GHAST_TEAR)));

        // Starts a chain: the fluxia tablet becomes the greater tablet for 12000 fluxia, which
        // grand_tablet below then takes as input for 40000.
        out.add(infusion("greater_tablet",
                ItemRegistry.GREATER_TABLET.get(), 1, 12000,
                "A tablet folded through itself. Five times the reserve, and enough throughput to prime a grand circle in one trip.",
                of(ItemRegistry.FLUXIA_TABLET.get()), of(ItemRegistry.ASTRALITE_INGOT.get(), 4),
                of(Items.DIAMOND_BLOCK)));

        out.add(infusion("grand_tablet",
                ItemRegistry.GRAND_TABLET.get(), 1, 40000,
                "The largest vessel this tradition knows how to make. Beyond this you are expected to build pools.",
                of(ItemRegistry.GREATER_TABLET.get()), of(Items.NETHER_STAR),
                of(BlockRegistry.ASTRALITE_BLOCK.get())));

        out.add(infusion("verdant_bloom",
                BlockRegistry.VERDANT_BLOOM.get(), 1, 6000,
                "A willow cutting taught to be impatient on behalf of everything around it.",
                of(BlockRegistry.WILLOW_SAPLING.get()), of(Items.BONE_BLOCK), of(Items.MOSS_BLOCK)));

        out.add(infusion("gathering_bloom",
                BlockRegistry.GATHERING_BLOOM.get(), 1, 6000,
                "Petals that close around anything loose that drifts within reach.",
                of(BlockRegistry.WILLOW_SAPLING.get()), of(Items.HOPPER), of(Items.ENDER_PEARL)));

        out.add(infusion("warding_bloom",
                BlockRegistry.WARDING_BLOOM.get(), 1, 8000,
                "Its scent is not unpleasant, exactly. Things with bad intentions simply find somewhere else to be.",
                of(BlockRegistry.WILLOW_SAPLING.get()), of(Items.GOLDEN_APPLE), of(Items.WITHER_ROSE)));

        // Takes the plain soul pact. sealed_soul_pact below starts from the bound pact instead.
        out.add(infusion("primed_soul_pact",
                ItemRegistry.PRIMED_SOUL_PACT.get(), 1, 5000,
                "An empty pact is a promise with nobody to make it to. Held under the current it starts to hum, and something on the other side starts listening.",
                of(ItemRegistry.SOUL_PACT.get()), of(Items.GHAST_TEAR)));

        out.add(infusion("sealed_soul_pact",
                ItemRegistry.SEALED_SOUL_PACT.get(), 1, 25000,
                "A soul in an unsealed pact is a guest, and guests leave. Sealing costs more than the taking did, which is the correct order of things.",
                of(ItemRegistry.BOUND_SOUL_PACT.get()), of(Items.ECHO_SHARD),
                of(ItemRegistry.ASTRALITE_INGOT.get(), 2)));

        // Wrapping makes any add or remove on the returned list throw
        // UnsupportedOperationException. The list holds eleven recipes.
        return Collections.unmodifiableList(out);
    }
}
