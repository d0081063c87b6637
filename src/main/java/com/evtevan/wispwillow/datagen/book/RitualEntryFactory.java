/*
 * Turns one ritual definition into a finished guide-book entry, appending pages in a fixed order:
 * overview, offerings, layout diagram, glyph legend and result, plus a marginalia page when the
 * definition has notes. The layout and legend pages both walk the required cells through
 * sortedRequired, so the letters on the diagram and the lines of the legend come out in the same
 * order. Cells are grouped by GlyphKey (type and colour only), so identical glyphs at different
 * offsets share one diagram letter and one legend line. Everything is static and stateless; each
 * call reads only the definition it is given.
 */
package com.evtevan.wispwillow.datagen.book;

import com.google.gson.JsonObject;
import com.evtevan.wispwillow.blocks.SigilType;
import com.evtevan.wispwillow.datagen.book.BookJson.Entry;
import com.evtevan.wispwillow.ritual.RitualDefinitions.Def;
import com.evtevan.wispwillow.ritual.RitualDefinitions.Reagent;
import com.evtevan.wispwillow.ritual.RitualRecipe.Cell;
import com.evtevan.wispwillow.ritual.Vigil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;

/**
 * Turns one {@link Def} into one finished book entry.
 *
 * <h2>The diagram is generated, not written by hand</h2>
 *
 * The grid on the layout page is built from the same pattern cells the altar
 * inscribes:
 *
 * <ul>
 *   <li>{@code 0} is the altar, at the centre of the grid.</li>
 *   <li>Every required glyph is plotted at its exact {@code (dx,dz)}.</li>
 *   <li>A glyph that repeats gets one letter; the legend pages give its count.</li>
 * </ul>
 *
 * Cells with {@code required=false} are left out of the grid and only counted
 * in the legend, because the altar ignores them.
 */
public final class RitualEntryFactory {

    // Letters handed out to glyph keys; '0' stays reserved for the altar.
    private static final String KEY_POOL = "ABCDEFGHIJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";

    /**
     * Only static methods are used, so no instance is ever made.
     */
    private RitualEntryFactory() {
    }

    /**
     * The entry's icon is written as the item's registry id string, and sortnum sets its place
     * among the chapter's entries. Pages are added in exactly the order of the calls below, which
     * is the order a reader sees them.
     */
    public static Entry create(Def def, int sortnum) {
        Entry e = new Entry(def.chapter().categoryId, def.path(),
                def.displayName(),
                BuiltInRegistries.ITEM.getKey(def.icon().getItem()).toString())
                .sortnum(sortnum);

        e.page(overviewPage(def));
        e.pages(reagentPages(def));
        e.page(layoutPage(def));
        e.pages(legendPages(def));
        e.page(resultPage(def));

        // The definition's own notes, when it has any, get a page of their own.
        if (!def.notes().isEmpty()) {
            e.page(BookJson.text("Marginalia", BookJson.italic(def.notes())));
        }
        return e;
    }

    // ── Pages ───────────────────────────────────────────────────────────────

    private static JsonObject overviewPage(Def def) {
        int r = def.radius();
        // Full width of the circle: radius 2 gives a 5x5 circle, radius 4 a 9x9.
        int span = r * 2 + 1;

        StringBuilder sb = new StringBuilder();
        sb.append(def.lore()).append("$(br2)");

        sb.append("$(li)").append(BookJson.bold("Circle: ")).append(span).append("x").append(span)
                .append(" (radius ").append(r).append(")");

        sb.append("$(li)").append(BookJson.bold("Glyphs: ")).append(requiredCount(def)).append(" required");
        // Counts the pattern cells marked not required, e.g. 10 cells with 8 required prints "8
        // required, 2 optional"; with none optional, the suffix is dropped.
        int optional = def.pattern().size() - requiredCount(def);
        if (optional > 0) {
            sb.append(", ").append(optional).append(" optional");
        }

        sb.append("$(li)").append(BookJson.bold("Fluxia: "))
                .append(BookJson.thing(def.fluxia() + " ƒ"));

        if (def.isVigil()) {
            // Reached only when isVigil() is true; orElseThrow fails if vigil() is empty despite
            // that.
            Vigil v = def.vigil().orElseThrow();
            sb.append("$(li)").append(BookJson.bold("Burns for: "))
                    .append(BookJson.thing(Vigil.formatTicks(v.durationTicks())));
            sb.append("$(li)").append(BookJson.bold("Upkeep: "))
                    .append(BookJson.thing(v.upkeepPerSecond() + " ƒ/s"));
        } else {
            // Non-vigil rites state their product; resultName falls back to "nothing" when there
            // is neither a mob nor an item.
            sb.append("$(li)").append(BookJson.bold("Yields: ")).append(BookJson.item(resultName(def)));
        }

        return BookJson.text(def.displayName(), sb.toString());
    }

    private static List<JsonObject> reagentPages(Def def) {
        // With no reagents, the offerings section collapses to a single fixed page that still
        // quotes the Fluxia cost.
        if (def.reagents().isEmpty()) {
            return List.of(BookJson.text("Offerings",
                    "This rite asks for no matter at all — only chalk, patience, and "
                            + BookJson.thing(def.fluxia() + " ƒ")
                            + " drawn from the altar's own reserve."));
        }

        List<String> lines = new ArrayList<>();
        for (Reagent reagent : def.reagents()) {
            ItemStack stack = reagent.stack();
            lines.add(BookJson.bold(stack.getCount() + "x ")
                    + BookJson.item(BookJson.displayName(stack)));
        }
        String intro = "Drop these on the ground inside the circle before you touch the altar. "
                + "Loose items anywhere within " + Math.max(3, def.radius())
                + " blocks will be drawn in.";
        return BookJson.bulletPages("Offerings", intro, lines, 8);
    }

    private static JsonObject layoutPage(Def def) {
        int r = def.radius();
        int size = r * 2 + 1;

        // Assign a letter to each distinct required glyph, in the order of
        // sortedRequired, so the outermost glyphs get the first letters.
        LinkedHashMap<GlyphKey, Character> keys = new LinkedHashMap<>();
        int next = 0;
        for (Cell c : sortedRequired(def)) {
            GlyphKey g = GlyphKey.of(c);
            if (!keys.containsKey(g)) {
                // The pool holds 50 letters, so the 51st distinct glyph wraps back to 'A' through
                // the modulo.
                keys.put(g, KEY_POOL.charAt(next++ % KEY_POOL.length()));
            }
        }

        // Rows are indexed by dz + r and columns by dx + r, so north (negative dz) is the top row;
        // every cell starts blank.
        char[][] grid = new char[size][size];
        for (char[] row : grid) {
            java.util.Arrays.fill(row, ' ');
        }
        // The centre index r is the altar's own position.
        grid[r][r] = '0';

        for (Cell c : def.pattern()) {
            // Optional cells and the centre are skipped, so '0' is never overwritten, and every
            // remaining cell has a letter because sortedRequired fed the same set into keys.
            // Offsets must lie within the radius: with radius 3, cell (2,-3) lands at grid[0][5],
            // while an offset of 4 would index past the array.
            if (!c.required() || (c.dx() == 0 && c.dz() == 0)) {
                continue;
            }
            grid[c.dz() + r][c.dx() + r] = keys.get(GlyphKey.of(c));
        }

        List<String> rows = new ArrayList<>(size);
        for (char[] row : grid) {
            rows.add(new String(row));
        }

        List<String> mapKeys = new ArrayList<>();
        List<String> mapValues = new ArrayList<>();
        // The altar's entry comes first, then one pair per letter in the order the letters were
        // handed out, keeping mapKeys and mapValues aligned index for index.
        mapKeys.add("0");
        mapValues.add("wispwillow:altar");
        for (Map.Entry<GlyphKey, Character> en : keys.entrySet()) {
            mapKeys.add(String.valueOf(en.getValue()));
            mapValues.add(en.getKey().blockState());
        }

        String body = "Rows run north to south, columns west to east. The altar sits at the centre; "
                + "every glyph is drawn on the ground at the altar's own height.";

        return BookJson.multiblock(def.displayName() + " Circle", rows, mapKeys, mapValues, body);
    }

    private static List<JsonObject> legendPages(Def def) {
        // Lists each distinct required glyph once, with its count and where it goes.
        Map<GlyphKey, List<Cell>> grouped = new LinkedHashMap<>();
        for (Cell c : sortedRequired(def)) {
            // Grouping in sortedRequired order keeps the legend in the same order as the diagram
            // letters.
            grouped.computeIfAbsent(GlyphKey.of(c), k -> new ArrayList<>()).add(c);
        }

        List<String> lines = new ArrayList<>();
        for (Map.Entry<GlyphKey, List<Cell>> en : grouped.entrySet()) {
            GlyphKey g = en.getKey();
            List<Cell> cells = en.getValue();
            lines.add(BookJson.bold(cells.size() + "x ") + g.describe()
                    + " — " + describePlacement(cells));
        }

        // This count matches the one on the overview page, since both count the cells whose
        // required flag is false.
        long optional = def.pattern().stream().filter(c -> !c.required()).count();
        String intro = "Read a placement as (east, south) from the altar, so (0,-3) is three blocks north.";
        if (optional > 0) {
            intro += " " + optional + " further marks are purely decorative; the altar ignores them.";
        }
        return BookJson.bulletPages("The Glyphs", intro, lines, 6);
    }

    private static JsonObject resultPage(Def def) {
        // The result page is chosen by precedence: vigil first, then awakening, then a summoned
        // mob, then an item, and finally a plain "nothing" page.
        if (def.isVigil()) {
            Vigil v = def.vigil().orElseThrow();
            return BookJson.text("While It Burns",
                    "The altar keeps this rite rather than finishing it, and will perform no other "
                            + "while it does. It holds for " + BookJson.thing(Vigil.formatTicks(v.durationTicks()))
                            + ", drawing " + BookJson.thing(v.upkeepPerSecond() + " ƒ") + " a second out of "
                            + "its reserve — " + BookJson.thing(v.totalCost() + " ƒ") + " over a full burn, "
                            + "on top of the " + BookJson.thing(def.fluxia() + " ƒ") + " it costs to strike."
                            + "$(br2)Three things end one: it runs its course, the circle beneath it is "
                            + "broken, or the Fluxia runs out. Sneak and click the altar to end it yourself.");
        }

        if (def.isAwakening()) {
            return BookJson.spotlightStack(def.icon(), "The Waking",
                    "This rite makes nothing. It changes what is already lying in the circle: every "
                            + "piece of empyrite on the ground within it wakes at once, and none of it is "
                            + "consumed.$(br2)What comes back is the same piece it was — every "
                            + "enchantment, every notch of wear, its name and its trim — carrying one "
                            + "thing more. An awakened piece is lit from inside with a gold light where "
                            + "other work shows violet, and shows it whether or not you ever enchant it. "
                            + "The waking is in the metal, not in the spell: no grindstone takes it back "
                            + "out, and no enchantment laid on afterwards covers it over.");
        }

        if (def.resultMob().isPresent()) {
            // The count suffix appears only above one: a count of 3 gives " x3", and a count of 1
            // gives no suffix.
            String plural = def.resultMobCount() > 1 ? " x" + def.resultMobCount() : "";
            return BookJson.entity(def.resultMob().get().toString(), 1.2F,
                    resultName(def) + plural,
                    "The rite calls it into being directly above the altar. Make sure there is room, "
                            + "and that you are happy to share it.");
        }

        // An absent result item is treated as an empty stack, so both cases reach the "nothing
        // tangible" page.
        ItemStack stack = def.resultItem().orElse(ItemStack.EMPTY);
        if (stack.isEmpty()) {
            return BookJson.text("Result", "This rite produces nothing tangible.");
        }

        return BookJson.spotlightStack(stack, resultName(def),
                "Drops onto the altar when the circle closes. If your inventory is full it will "
                        + "simply lie there — the altar never eats its own work.");
    }

    // ── Helpers ─────────────────────────────────────────────────────────────

    private static int requiredCount(Def def) {
        // Unlike sortedRequired, this also counts a required cell at the centre.
        return (int) def.pattern().stream().filter(Cell::required).count();
    }

    /** Required cells other than the centre, outermost ring first, then by dz, then by dx. */
    private static List<Cell> sortedRequired(Def def) {
        List<Cell> cells = new ArrayList<>();
        for (Cell c : def.pattern()) {
            if (c.required() && (c.dx() != 0 || c.dz() != 0)) {
                cells.add(c);
            }
        }
        // Negating the Chebyshev radius puts the largest ring first, so (3,0) sorts before (1,1).
        // Ties go to the smaller dz (further north), then to the smaller dx (further west).
        cells.sort(Comparator.<Cell>comparingInt(c -> -Math.max(Math.abs(c.dx()), Math.abs(c.dz())))
                .thenComparingInt(Cell::dz)
                .thenComparingInt(Cell::dx));
        return cells;
    }

    private static String describePlacement(List<Cell> cells) {
        // Cells that share a Chebyshev radius form a ring, and saying so is more
        // useful than listing every offset.
        Set<Integer> radii = new java.util.HashSet<>();
        // A cell is cardinal when one offset is zero, and diagonal when both absolute offsets
        // equal its ring radius.
        boolean allCardinal = true;
        boolean allDiagonal = true;
        for (Cell c : cells) {
            int r = Math.max(Math.abs(c.dx()), Math.abs(c.dz()));
            radii.add(r);
            if (!(c.dx() == 0 || c.dz() == 0)) allCardinal = false;
            if (!(Math.abs(c.dx()) == r && Math.abs(c.dz()) == r)) allDiagonal = false;
        }

        // The shorthand applies only when every cell shares one radius. Four cells at (0,-2),
        // (2,0), (0,2) and (-2,0) read "the four cardinal points at radius 2". Eight or more on
        // one ring read as "the ring" even if the ring is not full.
        if (radii.size() == 1) {
            int r = radii.iterator().next();
            if (cells.size() == 4 && allCardinal) return "the four cardinal points at radius " + r;
            if (cells.size() == 4 && allDiagonal) return "the four corners at radius " + r;
            if (cells.size() >= 8) return "the ring at radius " + r;
        }

        // Otherwise at most six offsets are listed. With seven or more cells, the seventh turn
        // appends ", …" and stops; exactly six cells print all six with no ellipsis.
        StringBuilder sb = new StringBuilder();
        int shown = 0;
        for (Cell c : cells) {
            if (shown > 0) sb.append(", ");
            if (shown == 6) {
                sb.append("…");
                break;
            }
            sb.append('(').append(c.dx()).append(',').append(c.dz()).append(')');
            shown++;
        }
        return sb.toString();
    }

    /**
     * A mob's name comes from its registry path, prettified; an item's name gets a count prefix
     * only above one, e.g. "4x " followed by its display name.
     */
    private static String resultName(Def def) {
        if (def.resultMob().isPresent()) {
            String path = def.resultMob().get().getPath();
            return prettify(path);
        }
        return def.resultItem()
                .map(s -> (s.getCount() > 1 ? s.getCount() + "x " : "") + BookJson.displayName(s))
                .orElse("nothing");
    }

    /**
     * Package-visible wrapper around BookJson.prettify, also used by GlyphKey.
     */
    static String prettify(String snakeCase) {
        return BookJson.prettify(snakeCase);
    }

    /**
     * One glyph as it appears in the world. Offset is not part of identity here —
     * two identical glyphs at different places are the same thing to a reader.
     */
    private record GlyphKey(Optional<SigilType> type, Optional<DyeColor> color) {
        static GlyphKey of(Cell c) {
            return new GlyphKey(c.type(), c.color());
        }

        /**
         * Colour is listed before type, and the bracketed property list is left off entirely when
         * neither is set.
         */
        String blockState() {
            StringBuilder sb = new StringBuilder("wispwillow:sigil");
            List<String> props = new ArrayList<>(2);
            color.ifPresent(c -> props.add("color=" + c.getName()));
            type.ifPresent(t -> props.add("type=" + t.getSerializedName()));
            if (!props.isEmpty()) {
                sb.append('[').append(String.join(",", props)).append(']');
            }
            return sb.toString();
        }

        String describe() {
            // A cell with no type reads "any glyph". With a colour set, the whole phrase is tinted
            // with that dye's diffuse colour and ends with "in" and the prettified colour name.
            String typeName = type.map(t -> prettify(t.getSerializedName())).orElse("any glyph");
            if (color.isEmpty()) {
                return typeName;
            }
            DyeColor c = color.get();
            return BookJson.color(c.getTextureDiffuseColor(),
                    typeName + " in " + prettify(c.getName()));
        }
    }
}
