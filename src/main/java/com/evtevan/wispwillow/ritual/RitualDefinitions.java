/*
 * Builds a fixed, read-only catalogue of ritual definitions once, when the class is initialised,
 * and serves it through lookup methods. Each entry is assembled by a chained Builder that collects
 * pattern cells, reagents and one kind of outcome, then freezes them into an immutable Def record.
 * The private build() method creates every ritual in order. Two ring helpers generate square rings
 * of cells for the largest circle. The registry lookups inside the definitions run at that
 * class-initialisation moment.
 */
package com.evtevan.wispwillow.ritual;

import com.evtevan.wispwillow.blocks.SigilType;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;
import com.evtevan.wispwillow.registry.TagRegistry;
import com.evtevan.wispwillow.ritual.RitualRecipe.Cell;
import com.evtevan.wispwillow.ritual.RitualRecipe.Grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

public final class RitualDefinitions {

    /**
     * No instances: everything here is reached through the static methods and the nested types.
     */
    private RitualDefinitions() {}

    /**
     * Groups rituals into three tiers. Each constant carries a fixed category string alongside its
     * name.
     */
    public enum Chapter {
        MINOR("rituals_minor"),
        MAJOR("rituals_major"),
        GRAND("rituals_grand");

        public final String categoryId;
        Chapter(String categoryId) { this.categoryId = categoryId; }
    }

    /**
     * Wraps an ItemStack so a reagent's required amount travels as the stack's own count.
     */
    public record Reagent(ItemStack stack) {
        public int count() { return stack.getCount(); }
    }

    /**
     * Immutable result of Builder.build(). The two lists are unmodifiable copies. resultItem,
     * resultMob, vigil and awakens are independent Optionals, and nothing here forces exactly one
     * of them to be present. resultMobCount is at least 1 when built through the Builder, even for
     * rituals that summon nothing.
     */
    public record Def(
            String path,
            String displayName,
            Chapter chapter,
            Grid grid,
            List<Cell> pattern,
            List<Reagent> reagents,
            Optional<ItemStack> resultItem,
            Optional<ResourceLocation> resultMob,
            int resultMobCount,
            int fluxia,
            int minTier,
            ItemStack icon,
            ItemLike unlockItem,
            String lore,
            String notes,
            Optional<Vigil> vigil,
            Optional<TagKey<Item>> awakens
    ) {
        public boolean isVigil() { return vigil.isPresent(); }
        public boolean isAwakening() { return awakens.isPresent(); }
        /**
         * The identifier is always in the wispwillow namespace under "ritual/". For example, path
         * "minor_focus" gives wispwillow:ritual/minor_focus.
         */
        public ResourceLocation id() {
            return ResourceLocation.fromNamespaceAndPath("wispwillow", "ritual/" + path);
        }
        /**
         * Uses the same path as id() but joins with a dot, so "minor_focus" becomes
         * "wispwillow.ritual/minor_focus".
         */
        public String langKey() {
            return "wispwillow.ritual/" + path;
        }
        /**
         * Returns the larger of the grid's own radius and the furthest cell's Chebyshev distance,
         * which is the bigger of |dx| and |dz|. Guide cells count too. A cell at (3, -4) forces at
         * least 4 even if the grid radius is smaller.
         */
        public int radius() {
            int r = grid.radius;
            for (Cell c : pattern) r = Math.max(r, Math.max(Math.abs(c.dx()), Math.abs(c.dz())));
            return r;
        }
    }

    /**
     * Mutable accumulator used only inside this class. The scalar setters overwrite, so the last
     * call wins. cell, guide and reagent append, and duplicates are neither merged nor rejected.
     * The defaults apply to anything left unset: tier 1, no Fluxia, one mob, an amethyst shard as
     * unlock item, and empty lore and notes.
     */
    public static final class Builder {
        private final String path;
        private final String displayName;
        private final Chapter chapter;
        private final Grid grid;
        private final List<Cell> pattern = new ArrayList<>();
        private final List<Reagent> reagents = new ArrayList<>();
        private Optional<ItemStack> resultItem = Optional.empty();
        private Optional<ResourceLocation> resultMob = Optional.empty();
        private int resultMobCount = 1;
        private int fluxia = 0;
        private int minTier = 1;
        private ItemStack icon = ItemStack.EMPTY;
        private ItemLike unlockItem = Items.AMETHYST_SHARD;
        private String lore = "";
        private String notes = "";
        private Optional<Vigil> vigil = Optional.empty();
        private Optional<TagKey<Item>> awakens = Optional.empty();

        /**
         * The four constructor values are the only ones every ritual must supply. Everything else
         * has a default in the fields above.
         */
        private Builder(String path, String displayName, Chapter chapter, Grid grid) {
            this.path = path;
            this.displayName = displayName;
            this.chapter = chapter;
            this.grid = grid;
        }

        /**
         * Adds a drawn sigil cell. A null type or colour is stored as an empty Optional rather
         * than rejected. The final flag is true here and false for guide cells, which is the only
         * difference between the two kinds.
         */
        public Builder cell(int dx, int dz, SigilType type, DyeColor color) {
            pattern.add(new Cell(dx, dz, Optional.ofNullable(type), Optional.ofNullable(color), true));
            return this;
        }

        /**
         * Adds four cells in the order north (0,-r), east (r,0), south (0,r), west (-r,0), since
         * negative z is north and positive x is east in Minecraft. With r = 0 all four land on the
         * origin as duplicates.
         */
        public Builder cardinals(int r, SigilType type, DyeColor color) {
            return cell(0, -r, type, color)
                    .cell(r, 0, type, color)
                    .cell(0, r, type, color)
                    .cell(-r, 0, type, color);
        }

        /**
         * Adds the four corners of the ring at distance r. For r = 2 the cells are (2,-2), (2,2),
         * (-2,2) and (-2,-2).
         */
        public Builder diagonals(int r, SigilType type, DyeColor color) {
            return cell(r, -r, type, color)
                    .cell(r, r, type, color)
                    .cell(-r, r, type, color)
                    .cell(-r, -r, type, color);
        }

        /**
         * A guide cell has no sigil type and no colour, and its flag is false. It still counts
         * toward radius().
         */
        public Builder guide(int dx, int dz) {
            pattern.add(new Cell(dx, dz, Optional.empty(), Optional.empty(), false));
            return this;
        }

        /**
         * Places guides on the same four cardinal points, in the same order, that cardinals uses.
         */
        public Builder guideCardinals(int r) {
            return guide(0, -r).guide(r, 0).guide(0, r).guide(-r, 0);
        }

        /**
         * Places guides on the same four corner points, in the same order, that diagonals uses.
         */
        public Builder guideDiagonals(int r) {
            return guide(r, -r).guide(r, r).guide(-r, r).guide(-r, -r);
        }

        /**
         * Each call adds its own entry. Naming the same item twice gives two separate Reagents
         * instead of one combined count.
         */
        public Builder reagent(ItemLike item, int count) {
            reagents.add(new Reagent(new ItemStack(item, count)));
            return this;
        }

        /**
         * Shorthand for a single-item reagent with a count of 1.
         */
        public Builder reagent(ItemLike item) { return reagent(item, 1); }

        public Builder fluxia(int f) { fluxia = f; return this; }
        /**
         * Stored as minTier, so a later call replaces the default of 1.
         */
        public Builder tier(int t) { minTier = t; return this; }
        /**
         * Replaces any earlier result item. It does not clear a summon, vigil or awakening set on
         * the same builder.
         */
        public Builder result(ItemLike item, int count) {
            resultItem = Optional.of(new ItemStack(item, count));
            return this;
        }

        /**
         * The entity id is parsed into a ResourceLocation right away, so a malformed string fails
         * during class initialisation. A count of zero or below is raised to 1.
         */
        public Builder summon(String entityId, int count) {
            resultMob = Optional.of(ResourceLocation.parse(entityId));
            resultMobCount = Math.max(1, count);
            return this;
        }

        /**
         * Converts minutes to game ticks at 20 per second before building the Vigil. For example,
         * 20 minutes becomes 20 × 60 × 20 = 24000 ticks. The third argument is taken from the
         * effect's own defaultUpkeep().
         */
        public Builder vigil(Vigil.Effect effect, int minutes) {
            vigil = Optional.of(new Vigil(effect, minutes * 60 * 20, effect.defaultUpkeep()));
            return this;
        }

        public Builder awakens(TagKey<Item> tag) {
            awakens = Optional.of(tag);
            return this;
        }

        /**
         * Always stores a stack of one item, whatever stack later serves as the result.
         */
        public Builder icon(ItemLike item) { icon = new ItemStack(item); return this; }
        public Builder unlockedBy(ItemLike item) { unlockItem = item; return this; }
        public Builder lore(String text) { lore = text; return this; }
        public Builder notes(String text) { notes = text; return this; }

        /**
         * Chooses the icon and snapshots the lists. If no icon was set, it uses a copy of the
         * result stack with its count forced to 1, or an amethyst shard if there is no result
         * item. Copying first matters, because setCount on the original would shrink the result
         * stored in the Def. For example, result(AMETHYST_SHARD, 4) with no icon gives an icon of
         * 1 shard and keeps a result of 4. List.copyOf detaches the Def from later builder
         * changes.
         */
        private Def build() {
            ItemStack finalIcon = icon;
            if (finalIcon.isEmpty()) {
                finalIcon = resultItem.map(ItemStack::copy).orElse(new ItemStack(Items.AMETHYST_SHARD));
                finalIcon.setCount(1);
            }
            return new Def(path, displayName, chapter, grid, List.copyOf(pattern), List.copyOf(reagents),
                    resultItem, resultMob, resultMobCount, fluxia, minTier, finalIcon, unlockItem, lore, notes, vigil, awakens);
        }
    }

    /**
     * Starts a Builder. Every entry in build() passes through here.
     */
    private static Builder ritual(String path, String name, Chapter chapter, Grid grid) {
        return new Builder(path, name, chapter, grid);
    }

    /**
     * Filled exactly once, during class initialisation, in the order the private build() adds
     * entries. That order is what all() and inChapter() return.
     */
    private static final List<Def> ALL = build();

    /**
     * Returns the shared unmodifiable list itself, so callers cannot add or remove rituals.
     */
    public static List<Def> all() { return ALL; }

    /**
     * Returns a fresh mutable list each call and keeps catalogue order. For a chapter with no
     * rituals it returns an empty list.
     */
    public static List<Def> inChapter(Chapter chapter) {
        List<Def> out = new ArrayList<>();
        for (Def d : ALL) if (d.chapter() == chapter) out.add(d);
        return out;
    }

    @Nullable
    public static Def byPath(String path) {
        for (Def d : ALL) if (d.path().equals(path)) return d;
        return null;
    }

    /**
     * Adds each ritual by finishing a Builder chain with build(). Most chains run straight
     * through. Two rituals keep their builder in a variable because loops or helper calls have to
     * add cells or reagents part-way.
     */
    private static List<Def> build() {
        List<Def> out = new ArrayList<>();

        // Four white base sigils at distance 1 on the cardinals. Its result stack and icon are
        // both an amethyst shard.
        out.add(ritual("minor_focus", "Minor Focus", Chapter.MINOR, Grid.G3)
                .cardinals(1, SigilType.BASE, DyeColor.WHITE)
                .reagent(Items.AMETHYST_SHARD)
                .reagent(Items.BONE_MEAL)
                .fluxia(20).tier(1)
                .result(Items.AMETHYST_SHARD, 4)
                .icon(Items.AMETHYST_SHARD)
                .unlockedBy(Items.AMETHYST_SHARD)
                .lore("The first circle every apprentice draws. Four plain marks in white chalk, one shard, "
                        + "and a pinch of bone meal — and the shard comes back fourfold.")
                .notes("Cheap enough to run in a loop while you learn the rhythm of an altar. "
                        + "It pays back its own chalk within two castings.")
                .build());

        // Uses only the four corners at distance 1. A pattern drawn on the cardinals instead
        // contains none of these cells.
        out.add(ritual("minor_binding", "Minor Binding", Chapter.MINOR, Grid.G3)
                .diagonals(1, SigilType.BASE, DyeColor.LIGHT_GRAY)
                .reagent(Items.STRING)
                .reagent(Items.COPPER_INGOT)
                .fluxia(120).tier(1)
                .result(Items.GLOWSTONE_DUST, 12)
                .icon(Items.GLOWSTONE_DUST)
                .unlockedBy(Items.STRING)
                .lore("A lattice woven on the diagonals, holding a thread of copper still long enough for "
                        + "loose light to settle onto it.")
                .notes("Note the corners: this is the first circle that does not use the cardinal points "
                        + "at all, and drawing it on the cardinals instead will match nothing.")
                .build());

        // Cardinals and diagonals at the same radius together fill all eight tiles around the
        // centre of a 3×3 area.
        out.add(ritual("flame_bloom", "Flame Bloom", Chapter.MINOR, Grid.G3)
                .cardinals(1, SigilType.BASE, DyeColor.RED)
                .diagonals(1, SigilType.STAR, DyeColor.RED)
                .reagent(Items.BLAZE_ROD)
                .reagent(Items.MAGMA_CREAM, 2)
                .fluxia(250).tier(2)
                .result(Items.BLAZE_ROD, 3)
                .icon(Items.BLAZE_ROD)
                .unlockedBy(Items.BLAZE_ROD)
                .lore("Fire wrapped in petals of chalk. Every tile of the ring is filled — plain marks on "
                        + "the cross, stars at the corners — and all of it in red.")
                .notes("The first full ring in the book: eight glyphs, no gaps. It gives back three rods "
                        + "for the one you feed it, which is the point — a fortress trip should not be a "
                        + "prerequisite for every brewing stand you own.")
                .build());

        // Written as single cells because the two axes differ: ECLIPSE sits at dx ±1 (east and
        // west) and BASE at dz ±1 (north and south). A cardinals call would give all four the same
        // type.
        out.add(ritual("minor_arcana", "Minor Arcana", Chapter.MINOR, Grid.G3)
                .cell(-1, 0, SigilType.ECLIPSE, DyeColor.BLACK)
                .cell(1, 0, SigilType.ECLIPSE, DyeColor.BLACK)
                .cell(0, -1, SigilType.BASE, DyeColor.BLACK)
                .cell(0, 1, SigilType.BASE, DyeColor.BLACK)
                .reagent(Items.AMETHYST_SHARD, 2)
                .reagent(Items.COAL_BLOCK)
                .fluxia(300).tier(2)
                .result(ItemRegistry.AMETHYST_COAL.get(), 18)
                .icon(ItemRegistry.AMETHYST_COAL.get())
                .unlockedBy(Items.AMETHYST_SHARD)
                .lore("Shadow braided into crystal. A block of coal goes in whole and comes out as eighteen "
                        + "violet embers that burn far longer than they have any right to.")
                .notes("Mind the axes — Eclipse glyphs sit east and west, plain glyphs north and south. "
                        + "Swapping them is the single most common mistake in this chapter.")
                .build());

        // Two different sigil types on the same radius: serpents on the cardinals and triads on
        // the corners, in different colours.
        out.add(ritual("magicka_solidificus", "Magicka Solidificus", Chapter.MINOR, Grid.G3)
                .cardinals(1, SigilType.SERPENT, DyeColor.YELLOW)
                .diagonals(1, SigilType.TRIAD, DyeColor.BLUE)
                .reagent(Items.STONE, 6)
                .reagent(Items.DIAMOND)
                .reagent(Items.LILY_OF_THE_VALLEY)
                .fluxia(150).tier(2)
                .result(BlockRegistry.FLUXITE.get(), 24)
                .icon(BlockRegistry.FLUXITE.get())
                .unlockedBy(Items.DIAMOND)
                .lore("Stone taught to remember. Serpents carry the current around the ring while the "
                        + "triads hold it in place long enough for the rock to take the impression.")
                .notes("Fluxite is the backbone of every Fluxia device you will build, so this circle "
                        + "tends to stay chalked for a very long time.")
                .build());

        // Summons a mob and has no result item. The icon is set explicitly, since build() would
        // otherwise fall back to an amethyst shard.
        out.add(ritual("starlight_cross", "Starlight Cross", Chapter.MAJOR, Grid.G6)
                .cardinals(3, SigilType.STAR, DyeColor.LIGHT_BLUE)
                .reagent(Items.GLOW_INK_SAC)
                .reagent(Items.PHANTOM_MEMBRANE)
                .fluxia(1500).tier(3)
                .summon("minecraft:allay", 1)
                .icon(Items.ALLAY_SPAWN_EGG)
                .unlockedBy(Items.GLOW_INK_SAC)
                .lore("Only four glyphs, but set three blocks out — a wide, quiet cross that a wanderer "
                        + "can see from a long way off.")
                .notes("Four marks and fifteen hundred Fluxia. This is the circle that teaches you "
                        + "that a rite's price lives in its power, not its chalk.")
                .build());

        // Only one diagonal pair, (-1,-1) and (1,1), is used. The pattern is not symmetric under
        // rotation, unlike the cardinals and diagonals helpers.
        out.add(ritual("crystallized_fertilization", "Crystallized Fertilization", Chapter.MAJOR, Grid.G6)
                .cell(0, -3, SigilType.STAR, DyeColor.LIGHT_BLUE)
                .cell(0, 3, SigilType.STAR, DyeColor.LIGHT_BLUE)
                .cell(-1, -1, SigilType.STAR, DyeColor.LIGHT_BLUE)
                .cell(1, 1, SigilType.STAR, DyeColor.LIGHT_BLUE)
                .cell(3, 0, SigilType.HEX, DyeColor.MAGENTA)
                .cell(-3, 0, SigilType.HEX, DyeColor.MAGENTA)
                .reagent(Items.AMETHYST_SHARD, 2)
                .reagent(Items.WATER_BUCKET)
                .reagent(Items.DIRT, 4)
                .fluxia(300).tier(2)
                .result(BlockRegistry.AMETHYST_FARMLAND.get(), 4)
                .icon(BlockRegistry.AMETHYST_FARMLAND.get())
                .unlockedBy(Items.AMETHYST_SHARD)
                .lore("Sharp crystal threaded through soft soil. Deliberately lopsided: two stars on the "
                        + "north-south line, two more tucked in on one diagonal pair, and hexes east and west.")
                .notes("The bucket is a container, not a reagent — the altar returns it empty once the "
                        + "rite completes.")
                .build());

        // The cardinals sit at distance 3 and the diagonals at distance 2. radius() is therefore 3
        // unless Grid.G6 reports more.
        out.add(ritual("lunar_gate", "Lunar Gate", Chapter.MAJOR, Grid.G6)
                .cardinals(3, SigilType.BASE, DyeColor.MAGENTA)
                .diagonals(2, SigilType.ECLIPSE, DyeColor.PURPLE)
                .reagent(Items.ENDER_PEARL)
                .reagent(Items.AMETHYST_SHARD)
                .fluxia(350).tier(3)
                .result(Items.ENDER_EYE, 3)
                .icon(Items.ENDER_EYE)
                .unlockedBy(Items.ENDER_PEARL)
                .lore("Two rings that do not share a radius: plain magenta marks at three paces, purple "
                        + "eclipses at two, sitting on the diagonals inside them.")
                .notes("Turning one pearl into two eyes makes stronghold hunting considerably less arithmetic.")
                .build());

        // Three layers of cells: runes at cardinal distance 3, eclipses at diagonal distance 2,
        // and white base marks at cardinal distance 1, twelve cells in all.
        out.add(ritual("soul_pact", "The Written Pact", Chapter.MAJOR, Grid.G6)
                .cardinals(3, SigilType.RUNES, DyeColor.PURPLE)
                .diagonals(2, SigilType.ECLIPSE, DyeColor.BLACK)
                .cardinals(1, SigilType.BASE, DyeColor.WHITE)
                .reagent(ItemRegistry.AMETHYST_PAPER.get(), 4)
                .reagent(Items.SOUL_SAND)
                .reagent(Items.AMETHYST_SHARD, 2)
                .fluxia(500).tier(2)
                .result(ItemRegistry.SOUL_PACT.get(), 4)
                .icon(ItemRegistry.SOUL_PACT.get())
                .unlockedBy(ItemRegistry.AMETHYST_PAPER.get())
                .lore("Amethyst paper laid on soul sand, inside runes that spell out an offer. Nothing "
                        + "signs it here — the pact is only the paper and the wording. What answers, "
                        + "answers later.")
                .notes("Four pacts a casting, and every one of them still blank. This is the first step "
                        + "of the familiar chain, not the last: see the Soul Gateway.")
                .build());

        // The first four cells are exactly what cardinals(4, BASE, LIME) would add, written out
        // one by one. The guide cells at distance 2 carry no type or colour.
        out.add(ritual("verdant_wilds", "Verdant Wilds", Chapter.GRAND, Grid.G9)
                .cell(0, -4, SigilType.BASE, DyeColor.LIME)
                .cell(4, 0, SigilType.BASE, DyeColor.LIME)
                .cell(0, 4, SigilType.BASE, DyeColor.LIME)
                .cell(-4, 0, SigilType.BASE, DyeColor.LIME)
                .diagonals(4, SigilType.BASE, DyeColor.GREEN)
                .guideCardinals(2)
                .reagent(Items.HONEYCOMB, 4)
                .reagent(Items.FLOWERING_AZALEA)
                .fluxia(600).tier(3)
                .summon("minecraft:bee", 3)
                .icon(Items.BEEHIVE)
                .unlockedBy(Items.HONEYCOMB)
                .lore("A wide ring for bees and blossoms, alternating lime on the cross and deep green at "
                        + "the corners — the colours of new growth and old moss.")
                .notes("Have a hive ready before you cast. Three bees arrive irritated and immediately "
                        + "start looking for somewhere to live.")
                .build());

        // A vigil instead of a result item, lasting 20 minutes, which is 24000 ticks through the
        // Builder's conversion. The feather icon is set explicitly, because there is no result
        // stack to fall back on.
        out.add(ritual("vigil_clear_skies", "Vigil of Clear Skies", Chapter.MAJOR, Grid.G9)
                .cell(0, -4, SigilType.BASE, DyeColor.LIGHT_BLUE)
                .cell(4, 0, SigilType.BASE, DyeColor.LIGHT_BLUE)
                .cell(0, 4, SigilType.BASE, DyeColor.LIGHT_BLUE)
                .cell(-4, 0, SigilType.BASE, DyeColor.LIGHT_BLUE)
                .diagonals(3, SigilType.BASE, DyeColor.WHITE)
                .guideCardinals(2)
                .reagent(Items.GLASS_BOTTLE, 2)
                .reagent(Items.FEATHER, 3)
                .fluxia(1500).tier(2)
                .vigil(Vigil.Effect.CLEAR_SKIES, 20)
                .icon(Items.FEATHER)
                .unlockedBy(Items.FEATHER)
                .lore("Pale blue on the cross, white at the corners. The altar holds the sky open and "
                        + "will not do anything else while it does.")
                .notes("Twenty minutes. It re-asserts itself every second, so a storm rolling in mid-vigil "
                        + "loses the argument rather than the altar.")
                .build());

        // The same cell layout as the other vigils, in different colours. Its 15 minutes become
        // 18000 ticks.
        out.add(ritual("vigil_gathering_storm", "Vigil of the Gathering Storm", Chapter.MAJOR, Grid.G9)
                .cell(0, -4, SigilType.BASE, DyeColor.PURPLE)
                .cell(4, 0, SigilType.BASE, DyeColor.PURPLE)
                .cell(0, 4, SigilType.BASE, DyeColor.PURPLE)
                .cell(-4, 0, SigilType.BASE, DyeColor.PURPLE)
                .diagonals(3, SigilType.BASE, DyeColor.GRAY)
                .guideCardinals(2)
                .reagent(Items.COPPER_INGOT, 4)
                .reagent(Items.GUNPOWDER, 2)
                .fluxia(1800).tier(3)
                .vigil(Vigil.Effect.GATHERING_STORM, 15)
                .icon(Items.LIGHTNING_ROD)
                .unlockedBy(Items.COPPER_INGOT)
                .lore("The same ring in purple and grey. Copper to call it down and powder to make it "
                        + "mean it.")
                .notes("Fifteen minutes of thunder. Worth pairing with lightning rods and a very clear "
                        + "idea of where your roof is.")
                .build());

        // 25 minutes, which becomes 30000 ticks. It is the longest vigil defined here.
        out.add(ritual("vigil_verdant_tide", "Vigil of the Verdant Tide", Chapter.MAJOR, Grid.G9)
                .cell(0, -4, SigilType.BASE, DyeColor.LIME)
                .cell(4, 0, SigilType.BASE, DyeColor.LIME)
                .cell(0, 4, SigilType.BASE, DyeColor.LIME)
                .cell(-4, 0, SigilType.BASE, DyeColor.LIME)
                .diagonals(3, SigilType.BASE, DyeColor.BROWN)
                .guideCardinals(2)
                .reagent(Items.BONE_MEAL, 8)
                .reagent(Items.MOSS_BLOCK)
                .fluxia(1200).tier(2)
                .vigil(Vigil.Effect.VERDANT_TIDE, 25)
                .icon(Items.BONE_MEAL)
                .unlockedBy(Items.BONE_MEAL)
                .lore("Green on the cross, brown at the corners — growth over soil. Everything inside the "
                        + "ring that can grow, does, over and over.")
                .notes("It calls each block's own growth rather than forcing a crop age, so it hurries "
                        + "saplings, cane and anything another mod has planted just the same as wheat.")
                .build());

        // 20 minutes, or 24000 ticks, at the highest Fluxia cost of the four vigils.
        out.add(ritual("vigil_warding_light", "Vigil of the Warding Light", Chapter.MAJOR, Grid.G9)
                .cell(0, -4, SigilType.BASE, DyeColor.YELLOW)
                .cell(4, 0, SigilType.BASE, DyeColor.YELLOW)
                .cell(0, 4, SigilType.BASE, DyeColor.YELLOW)
                .cell(-4, 0, SigilType.BASE, DyeColor.YELLOW)
                .diagonals(3, SigilType.BASE, DyeColor.ORANGE)
                .guideCardinals(2)
                .reagent(Items.GLOWSTONE_DUST, 4)
                .reagent(Items.GOLDEN_APPLE)
                .fluxia(2000).tier(3)
                .vigil(Vigil.Effect.WARDING_LIGHT, 20)
                .icon(Items.GLOWSTONE_DUST)
                .unlockedBy(Items.GLOWSTONE_DUST)
                .lore("Yellow and orange, the colours of a held lamp. Nothing hostile keeps its footing "
                        + "inside the ring.")
                .notes("It shoves rather than forbids. Things still wander in; they simply do not stay, "
                        + "and you can watch them fail to.")
                .build());

        // Held in a variable so that the reagent loop can run between the cell calls and the final
        // setters. The sixteen cells form two rings: eclipses on the cardinals and stars on the
        // corners at distance 4, then hexes on the cardinals and triads on the corners at distance
        // 3. Each cell has its own dye colour.
        Builder omni = ritual("omni_chalk", "The Whole Spectrum", Chapter.MAJOR, Grid.G9)
                .cell(0, -4, SigilType.ECLIPSE, DyeColor.RED)
                .cell(4, 0, SigilType.ECLIPSE, DyeColor.YELLOW)
                .cell(0, 4, SigilType.ECLIPSE, DyeColor.GREEN)
                .cell(-4, 0, SigilType.ECLIPSE, DyeColor.BLUE)
                .cell(4, -4, SigilType.STAR, DyeColor.ORANGE)
                .cell(4, 4, SigilType.STAR, DyeColor.LIME)
                .cell(-4, 4, SigilType.STAR, DyeColor.CYAN)
                .cell(-4, -4, SigilType.STAR, DyeColor.MAGENTA)
                .cell(0, -3, SigilType.HEX, DyeColor.PINK)
                .cell(3, 0, SigilType.HEX, DyeColor.LIGHT_BLUE)
                .cell(0, 3, SigilType.HEX, DyeColor.LIGHT_GRAY)
                .cell(-3, 0, SigilType.HEX, DyeColor.PURPLE)
                .cell(3, -3, SigilType.TRIAD, DyeColor.WHITE)
                .cell(3, 3, SigilType.TRIAD, DyeColor.BROWN)
                .cell(-3, 3, SigilType.TRIAD, DyeColor.GRAY)
                .cell(-3, -3, SigilType.TRIAD, DyeColor.BLACK);
        // one chalk stick of every dye colour as reagents
        for (DyeColor dye : DyeColor.values()) {
            // Adds one reagent per DyeColor constant, in DyeColor.values() order. The reagent list
            // grows with the number of dye colours.
            omni.reagent(ItemRegistry.CHALK.get(dye).get());
        }
        out.add(omni
                .fluxia(5000).tier(3)
                .result(ItemRegistry.OMNI_CHALK.get(), 1)
                .icon(ItemRegistry.OMNI_CHALK.get())
                .unlockedBy(ItemRegistry.CHALK.get(DyeColor.WHITE).get())
                .lore("Sixteen marks, no two alike, and sixteen sticks laid down inside them. What gets "
                        + "up off the stone is all of them at once.")
                .notes("Every stick is consumed. Draw the circle before you decide you can spare them "
                        + "— this is the last time you will need to draw one by hand.")
                .build());

        // Two concentric rings of eight, at distances 4 and 2, giving sixteen sigil cells with no
        // guides.
        out.add(ritual("grand_convergence", "Grand Convergence", Chapter.GRAND, Grid.G9)
                .cardinals(4, SigilType.STAR, DyeColor.CYAN)
                .diagonals(4, SigilType.ECLIPSE, DyeColor.PURPLE)
                .cardinals(2, SigilType.BASE, DyeColor.LIGHT_GRAY)
                .diagonals(2, SigilType.RUNES, DyeColor.WHITE)
                .reagent(Items.IRON_BLOCK)
                .reagent(Items.PUMPKIN)
                .reagent(Items.AMETHYST_BLOCK)
                .fluxia(1250).tier(4)
                .summon("minecraft:iron_golem", 1)
                .icon(Items.IRON_BLOCK)
                .unlockedBy(Items.IRON_BLOCK)
                .lore("Two concentric rings that between them convince metal to walk: cyan stars and "
                        + "purple eclipses on the outside, grey marks and white runes within.")
                .notes("The same ingredients as a hand-built golem, but the circle does the shaping "
                        + "— you never have to get the pumpkin on last.")
                .build());

        // Sets an item tag to awaken in place of a result. The icon and unlock item come from the
        // registry, and the icon is set explicitly because there is no result stack to fall back
        // on. The guide cells at distance 1 lie inside both rings of sigils.
        out.add(ritual("awakening_empyrite", "Awakening Empyrite", Chapter.GRAND, Grid.G9)
                .cardinals(4, SigilType.STAR, DyeColor.YELLOW)
                .diagonals(4, SigilType.SERPENT, DyeColor.ORANGE)
                .cardinals(2, SigilType.RUNES, DyeColor.YELLOW)
                .diagonals(2, SigilType.BASE, DyeColor.ORANGE)
                .guideCardinals(1)
                .reagent(Items.GOLD_BLOCK)
                .reagent(Items.GLOWSTONE, 2)
                .reagent(Items.BLAZE_POWDER, 4)
                .fluxia(2500).tier(4)
                .awakens(TagRegistry.Items.EMPYRITE)
                .icon(ItemRegistry.EMPYRITE_INGOT.get())
                .unlockedBy(ItemRegistry.EMPYRITE_INGOT.get())
                .lore("Empyrite comes out of the crucible asleep — sound metal, dark as a shaded pine, "
                        + "and entirely inert. This circle wakes it. Gold and glowstone on a ring of "
                        + "yellow stars, serpents of orange carrying the heat inward, and every piece "
                        + "of empyrite you have laid on the ground comes up lit from within.")
                .notes("The empyrite is not a reagent. Drop it inside the circle and it stays yours: "
                        + "the rite embues every piece at once and hands them all back exactly as they "
                        + "were — enchantments, wear, names and trim untouched. Awakening is not an "
                        + "enchantment and cannot be ground off, and an awakened piece carries a gold "
                        + "glint ever after, in place of the usual violet, whatever you go on to "
                        + "enchant it with.")
                .build());

        // Sigil rings at distances 5, 3 and 1. Guides sit on the diagonals at 4 and on the
        // cardinals at 2. That makes 24 sigil cells and 8 guides in a G12 grid.
        out.add(ritual("draconic_ascension", "Draconic Ascension", Chapter.GRAND, Grid.G12)
                .cardinals(5, SigilType.STAR, DyeColor.PURPLE)
                .diagonals(5, SigilType.ECLIPSE, DyeColor.BLACK)
                .guideDiagonals(4)
                .cardinals(3, SigilType.BASE, DyeColor.LIGHT_GRAY)
                .diagonals(3, SigilType.RUNES, DyeColor.MAGENTA)
                .guideCardinals(2)
                .cardinals(1, SigilType.BASE, DyeColor.PURPLE)
                .diagonals(1, SigilType.STAR, DyeColor.PINK)
                .reagent(Items.NETHER_STAR)
                .reagent(Items.DRAGON_HEAD)
                .reagent(Items.DRAGON_BREATH, 4)
                .reagent(Items.END_CRYSTAL, 4)
                .reagent(Items.ECHO_SHARD, 4)
                .reagent(Items.NETHERITE_INGOT, 4)
                .reagent(Items.SHULKER_SHELL, 4)
                .reagent(Items.AMETHYST_BLOCK, 4)
                .reagent(Items.OBSIDIAN, 8)
                .fluxia(2000).tier(5)
                .result(Items.DRAGON_EGG, 1)
                .icon(Items.DRAGON_EGG)
                .unlockedBy(Items.DRAGON_BREATH)
                .lore("Three rings and thirty-three trophies, arranged into a single impossible question. "
                        + "The world, having no better answer, lays an egg.")
                .notes("The Fluxia cost is almost modest. The price of this rite is measured in matter "
                        + "— and in how far you had to travel for it.")
                .build());

        // Reagents, the outcome and the text are set first, and the helper calls below then append
        // all the cells. Because the pattern is only appended to, this order does not change the
        // result.
        Builder conclave = ritual("shrouded_conclave", "Shrouded Conclave", Chapter.GRAND, Grid.G18)
                .reagent(Items.BONE_BLOCK, 4)
                .reagent(Items.SOUL_SOIL, 4)
                .reagent(Items.OBSIDIAN, 4)
                .reagent(Items.AMETHYST_BLOCK, 4)
                .reagent(Items.WITHER_SKELETON_SKULL, 3)
                .fluxia(3000).tier(5)
                .summon("minecraft:wither", 3)
                .icon(Items.WITHER_SKELETON_SKULL)
                .unlockedBy(Items.WITHER_SKELETON_SKULL)
                .lore("The largest circle in this book, and the only one that should never be drawn near "
                        + "anything you would miss. A solid bone-white frame, then ring upon ring inward, "
                        + "all of it converging on the altar you are standing at.")
                .notes("Three Withers. Three. Build the containment first, chalk the circle second, and "
                        + "bring the skulls last.");
        // A complete square ring at distance 8, with every perimeter tile drawn: 8 × 8 = 64 cells.
        // That is 4 corners, 4 cardinals and 56 edge cells.
        addFullRing(conclave, 8, SigilType.ECLIPSE, DyeColor.BLACK, SigilType.STAR, DyeColor.PURPLE, SigilType.BASE, DyeColor.LIGHT_GRAY);
        // A ring at distance 6 with a step of 2. x and z each take 7 values, giving 4 × 7 − 4 = 24
        // perimeter cells: 4 corners, 4 cardinals and 16 edge cells.
        addSparseRing(conclave, 6, SigilType.RUNES, DyeColor.MAGENTA, SigilType.BASE, DyeColor.LIGHT_GRAY, SigilType.ECLIPSE, DyeColor.PURPLE);
        // A sparse ring at distance 4 gives 5 values per axis and 16 cells. Here the edge cells
        // use the same BASE light-grey style as the cardinals.
        addSparseRing(conclave, 4, SigilType.RUNES, DyeColor.MAGENTA, SigilType.BASE, DyeColor.LIGHT_GRAY, SigilType.BASE, DyeColor.LIGHT_GRAY);
        // The innermost rings, eight cells each at distances 2 and 1. The conclave ends with 120
        // cells in total.
        conclave.diagonals(2, SigilType.RUNES, DyeColor.MAGENTA)
                .cardinals(2, SigilType.STAR, DyeColor.PURPLE)
                .diagonals(1, SigilType.RUNES, DyeColor.MAGENTA)
                .cardinals(1, SigilType.BASE, DyeColor.LIGHT_GRAY);
        out.add(conclave.build());

        // Wrapped as unmodifiable, so all() callers can only read the list. The local list is not
        // kept anywhere else.
        return Collections.unmodifiableList(out);
    }

    /**
     * Walks every tile of the (2r+1)-square and keeps only the perimeter. Corners are tested
     * before the axis check, so at r = 0 the single origin cell counts as a corner. Cells are
     * added with x rising, then z rising.
     */
    private static void addFullRing(Builder b, int r,
                                    SigilType cornerType, DyeColor cornerColor,
                                    SigilType cardinalType, DyeColor cardinalColor,
                                    SigilType edgeType, DyeColor edgeColor) {
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                // Chebyshev distance below r means an interior tile, which this ring skips.
                if (Math.max(Math.abs(x), Math.abs(z)) != r) continue;
                if (Math.abs(x) == r && Math.abs(z) == r) {
                    b.cell(x, z, cornerType, cornerColor);
                } else if (x == 0 || z == 0) {
                    b.cell(x, z, cardinalType, cardinalColor);
                } else {
                    b.cell(x, z, edgeType, edgeColor);
                }
            }
        }
    }

    /**
     * Same classification as addFullRing, but stepping by 2 from -r. Only tiles whose coordinates
     * share r's parity are visited. For odd r the loops never reach 0, so no cardinal cells are
     * made.
     */
    private static void addSparseRing(Builder b, int r,
                                      SigilType cornerType, DyeColor cornerColor,
                                      SigilType cardinalType, DyeColor cardinalColor,
                                      SigilType edgeType, DyeColor edgeColor) {
        // Starting at -r and stepping by 2 always lands on +r, so both edges of the square are
        // reached for any non-negative r.
        for (int x = -r; x <= r; x += 2) {
            for (int z = -r; z <= r; z += 2) {
                if (Math.max(Math.abs(x), Math.abs(z)) != r) continue;
                if (Math.abs(x) == r && Math.abs(z) == r) {
                    b.cell(x, z, cornerType, cornerColor);
                } else if (x == 0 || z == 0) {
                    b.cell(x, z, cardinalType, cardinalColor);
                } else {
                    b.cell(x, z, edgeType, edgeColor);
                }
            }
        }
    }
}
