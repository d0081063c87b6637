package com.evtevan.wispwillow.datagen.book;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Static builders for Patchouli's JSON book structure: category/entry objects,
 * page types, text-markup helpers and the auto-sizing text pagination.
 */
public final class BookJson {
    private BookJson() {}

    // ---------------------------------------------------------------
    // Text markup.
    public static final String P = "$(br2)";    // paragraph break
    public static final String BR = "$(br)";    // single line break
    public static final String LI = "$(li)";    // bullet

    public static String bold(String s) { return "$(bold)" + s + "$()"; }
    public static String italic(String s) { return "$(italic)" + s + "$()"; }
    public static String item(String s) { return "$(item)" + s + "$()"; }
    public static String thing(String s) { return "$(thing)" + s + "$()"; }
    public static String color(int rgb, String s) {
        // The mask drops any alpha byte, and %06X zero-pads to six digits. For example, 0xFF00AA33
        // becomes $(#00AA33).
        return String.format("$(#%06X)%s$()", rgb & 0xFFFFFF, s);
    }

    /**
     * A clickable in-book cross-reference ({@code $(l:...)}...{@code $(/l)}):
     * the given text links to {@code entryPath}.
     */
    public static String link(String entryPath, String text) {
        return "$(l:" + entryPath + ")" + text + "$(/l)";
    }

    /**
     * Returns the namespaced registry id of the item, such as minecraft:stone.
     */
    public static String id(ItemLike item) {
        return BuiltInRegistries.ITEM.getKey(item.asItem()).toString();
    }

    // ---------------------------------------------------------------
    // Pages

    public static JsonObject text(String body) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "patchouli:text");
        o.addProperty("text", body);
        return o;
    }

    public static JsonObject text(String title, String body) {
        JsonObject o = text(body);
        o.addProperty("title", title);
        return o;
    }

    public static JsonObject spotlight(ItemLike item, String title, String body) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "patchouli:spotlight");
        o.addProperty("item", id(item));
        o.addProperty("title", title);
        o.addProperty("text", body);
        o.addProperty("link_recipe", false);
        return o;
    }

    public static JsonObject spotlightStack(ItemStack stack, String title, String body) {
        return spotlight(stack.getItem(), title, body);
    }

    /** Display name for a stack: items of other mods use their runtime name;
     *  this mod's items use the name table below, or a prettified path. */
    public static String displayName(ItemStack stack) {
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Items from other namespaces use their runtime name, so no lang data is needed for them
        // here.
        if (!"wispwillow".equals(key.getNamespace())) return stack.getHoverName().getString();
        // Map.of accepts at most ten pairs, and the name table already holds ten, so an eleventh
        // entry needs Map.ofEntries.
        String override = MOD_ITEM_NAMES.get(key.getPath());
        return override != null ? override : prettify(key.getPath());
    }

    /** Display names for this mod's items used in the book (keep in sync
     *  with lang). Only the items the book covers are needed. */
    private static final java.util.Map<String, String> MOD_ITEM_NAMES = java.util.Map.of(
            "mana_pool", "Willow Fluxia Pool",
            "disk_drive", "Amethyst Disk Drive",
            "fluid_disk_drive", "Amethyst Fluid Disk Drive",
            "amethyst_terminal", "Amethyst Terminal",
            "controller", "Amethyst Controller",
            "cable", "Network Cable",
            "importer", "Network Importer",
            "exporter", "Network Exporter",
            "storage_bus", "Network Storage Bus",
            "solrosa", "Solrosa");

    /** Fallback only: turns a registry path like {@code mana_pool} into
     *  {@code Mana Pool}. */
    public static String prettify(String snakeCase) {
        String[] parts = snakeCase.split("_");
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            // Repeated or leading underscores yield empty parts, which are skipped. For example,
            // fluid__drive becomes Fluid Drive, and an empty path gives an empty name.
            if (p.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1));
        }
        return sb.toString();
    }

    public static JsonObject crafting(String recipe, String title, String body) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "patchouli:crafting");
        o.addProperty("recipe", recipe);
        if (title != null) o.addProperty("title", title);
        if (body != null) o.addProperty("text", body);
        return o;
    }

    /**
     * Shows two crafting recipes on the same page.
     */
    public static JsonObject crafting2(String recipe, String recipe2, String title, String body) {
        JsonObject o = crafting(recipe, title, body);
        o.addProperty("recipe2", recipe2);
        return o;
    }

    public static JsonObject smelting(String recipe, String title, String body) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "patchouli:smelting");
        o.addProperty("recipe", recipe);
        if (title != null) o.addProperty("title", title);
        if (body != null) o.addProperty("text", body);
        return o;
    }

    /** Spinning-model entity page. {@code scale} sizes the model. */
    public static JsonObject entity(String entityId, float scale, String name, String body) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "patchouli:entity");
        o.addProperty("entity", entityId);
        o.addProperty("scale", scale);
        o.addProperty("name", name);
        o.addProperty("text", body);
        return o;
    }

    /** A multiblock drawn across several Y layers ({@code layers}[y][zRow] =
     *  x-char string); {@code mappingKeys}/{@code mappingValues} map chars to block ids. */
    public static JsonObject multiblockLayers(String name, java.util.List<java.util.List<String>> layers,
            java.util.List<String> mappingKeys, java.util.List<String> mappingValues, String body) {
        JsonObject mb = new JsonObject();
        JsonArray pattern = new JsonArray();
        for (java.util.List<String> layer : layers) {
            JsonArray rows = new JsonArray();
            for (String r : layer) rows.add(r);
            pattern.add(rows);
        }
        mb.add("pattern", pattern);
        JsonObject mapping = new JsonObject();
        // Keys and values are parallel lists: extra values are ignored, and a repeated key keeps
        // only its last value.
        for (int i = 0; i < mappingKeys.size(); i++) mapping.addProperty(mappingKeys.get(i), mappingValues.get(i));
        mb.add("mapping", mapping);
        mb.addProperty("symmetrical", true);
        JsonObject o = new JsonObject();
        o.addProperty("type", "patchouli:multiblock");
        o.addProperty("name", name);
        o.addProperty("enable_visualize", true);
        o.add("multiblock", mb);
        // A null body becomes an empty string, so fit() returns the page unsplit.
        o.addProperty("text", body == null ? "" : body);
        return o;
    }

    public static JsonObject multiblock(String name, java.util.List<String> rows,
            java.util.List<String> mappingKeys, java.util.List<String> mappingValues, String body) {
        JsonObject mb = new JsonObject();
        JsonArray layer = new JsonArray();
        for (String r : rows) layer.add(r);
        JsonArray pattern = new JsonArray();
        // Wraps the rows as the only layer, giving a single-Y pattern.
        pattern.add(layer);
        mb.add("pattern", pattern);
        JsonObject mapping = new JsonObject();
        for (int i = 0; i < mappingKeys.size(); i++) mapping.addProperty(mappingKeys.get(i), mappingValues.get(i));
        mb.add("mapping", mapping);
        mb.addProperty("symmetrical", true);
        JsonObject o = new JsonObject();
        o.addProperty("type", "patchouli:multiblock");
        o.addProperty("name", name);
        o.addProperty("enable_visualize", true);
        o.add("multiblock", mb);
        o.addProperty("text", body == null ? "" : body);
        return o;
    }

    // ---------------------------------------------------------------
    // Auto-pagination.
    //
    // Long prose is spread over several pages. Budgets are visible characters
    // per page; markup ($(...)) is not counted.
    private static final int BUDGET_TEXT_TITLED = 380;
    private static final int BUDGET_TEXT_PLAIN  = 440;
    private static final int BUDGET_ILLUSTRATED = 260;

    /**
     * Matches from $( to the first closing parenthesis. For example, $(bold)Hi$() has a visible
     * length of 2.
     */
    private static final Pattern CODE = Pattern.compile("\\$\\([^)]*\\)");

    private static int visibleLength(String s) {
        return CODE.matcher(s).replaceAll("").length();
    }

    /** Splits one text page into as many pages as the budget needs (single page if it fits). */
    public static List<JsonObject> fit(JsonObject page) {
        String body = page.has("text") ? page.get("text").getAsString() : "";
        if (body.isEmpty()) return List.of(page);

        String type = page.has("type") ? page.get("type").getAsString() : "";
        // Any page type other than plain text, such as spotlight, crafting or multiblock, shares
        // space with a picture and gets the smaller budget.
        boolean illustrated = !type.equals("patchouli:text");
        boolean titled = page.has("title");
        int firstBudget = illustrated ? BUDGET_ILLUSTRATED : (titled ? BUDGET_TEXT_TITLED : BUDGET_TEXT_PLAIN);
        // Continuation pages are plain text pages without a title.
        int restBudget = BUDGET_TEXT_PLAIN;

        // A body that fits returns the caller's own page object, not a copy.
        if (visibleLength(body) <= firstBudget) return List.of(page);

        List<String> chunks = split(body, firstBudget, restBudget);
        List<JsonObject> out = new ArrayList<>();
        // First chunk keeps the original page's type/title and other properties.
        JsonObject head = page.deepCopy();
        head.addProperty("text", chunks.get(0));
        out.add(head);
        for (int i = 1; i < chunks.size(); i++) out.add(text(chunks.get(i)));
        return out;
    }

    /**
     * Chunks a body along its structure (paragraphs, bullets, sentences). A
     * block that won't fit the page's remainder moves whole to a fresh page;
     * a block that cannot fit on any page is packed across pages by sentence.
     */
    private static List<String> split(String body, int firstBudget, int restBudget) {
        List<String> blocks = blocks(body);
        List<String> chunks = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        int used = 0;
        int budget = firstBudget;
        // Pre-splitting uses the smaller budget, so a piece that fits on the first page fits on
        // any page.
        int tightest = Math.min(firstBudget, restBudget);
        // Two passes: pre-split anything that can't fit whole on ANY page, so
        // the main loop only ever handles whole blocks.
        List<String> pieces = new ArrayList<>();
        for (String block : blocks) {
            if (visibleLength(block) > tightest) pieces.addAll(sentences(block, tightest));
            else pieces.add(block);
        }
        for (String block : pieces) {
            int len = visibleLength(block);
            // The used > 0 check never emits an empty page. A piece larger than the budget, such
            // as one long sentence, gets a page of its own and exceeds the budget.
            if (used > 0 && used + len > budget) {
                // A paragraph marker stays on the block it opens, so a new page would otherwise
                // begin with a blank paragraph break. Bullet markers are kept.
                chunks.add(trimLeadingBreak(current.toString()));
                current.setLength(0);
                used = 0;
                // Only the first page uses firstBudget; every later page uses restBudget.
                budget = restBudget;
            }
            current.append(block);
            used += len;
        }
        if (current.length() > 0) chunks.add(trimLeadingBreak(current.toString()));
        return chunks;
    }

    /** Splits an oversized block into whole sentences, packed by budget. */
    private static List<String> sentences(String block, int budget) {
        List<String> out = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        int used = 0;
        for (int from = 0; from < block.length();) {
            // Sentences end at a period followed by a space, and the space stays with the
            // sentence. Any period-space, such as the one in e.g., is a boundary. Text without one
            // stays a single piece.
            int stop = block.indexOf(". ", from);
            int to = stop < 0 ? block.length() : stop + 2;
            String sentence = block.substring(from, to);
            int len = visibleLength(sentence);
            if (used > 0 && used + len > budget) {
                out.add(current.toString());
                current.setLength(0);
                used = 0;
            }
            current.append(sentence);
            used += len;
            from = to;
        }
        if (current.length() > 0) out.add(current.toString());
        return out;
    }

    /** Splits a body at paragraph ({@code $(br2)}) and bullet ({@code $(li)})
     *  markers into contiguous blocks; markers attach to the block they open. */
    private static List<String> blocks(String body) {
        List<Integer> cuts = new ArrayList<>();
        for (int i = 0; i < body.length();) {
            int p = body.indexOf(P, i);
            int l = body.indexOf(LI, i);
            int next = p < 0 ? l : (l < 0 ? p : Math.min(p, l));
            if (next < 0) break;
            // A marker at index 0 is not a cut, so the body never starts with an empty block. For
            // example, A$(br2)B$(li)C gives A, $(br2)B and $(li)C. A single $(br) is not a cut.
            if (next > 0) cuts.add(next);
            i = next + 1;
        }
        List<String> blocks = new ArrayList<>();
        int from = 0;
        for (int cut : cuts) {
            if (cut > from) blocks.add(body.substring(from, cut));
            from = cut;
        }
        if (from < body.length()) blocks.add(body.substring(from));
        return blocks;
    }

    private static String trimLeadingBreak(String s) {
        return s.startsWith(P) ? s.substring(P.length()) : s;
    }

    // ---------------------------------------------------------------
    // Entry / category builders.

    public static final class Entry {
        private final JsonObject root = new JsonObject();
        private final JsonArray pages = new JsonArray();
        private final String category;
        private final String path;

        public Entry(String categoryId, String path, String name, String iconId) {
            this.category = categoryId;
            this.path = path;
            root.addProperty("name", name);
            root.addProperty("icon", iconId);
            // The category is stored with the wispwillow namespace, while categoryId() returns the
            // bare id.
            root.addProperty("category", "wispwillow" + ":" + categoryId);
        }

        public Entry sortnum(int n) { root.addProperty("sortnum", n); return this; }
        public Entry priority(boolean p) { root.addProperty("priority", p); return this; }
        public Entry readByDefault(boolean b) { root.addProperty("read_by_default", b); return this; }
        public Entry flag(String f) { root.addProperty("flag", f); return this; }

        /**
         * One call can add several pages when fit() splits the body.
         */
        public Entry page(JsonObject page) {
            // Auto-fit so prose is spread over as many pages as it needs.
            for (JsonObject part : BookJson.fit(page)) pages.add(part);
            return this;
        }

        /** Pre-authored pages (e.g. {@link #bulletPages}) — fit like any other page. */
        public Entry pages(List<JsonObject> more) {
            // Pre-authored pages still pass through fit(), so an overlong bullet page is split
            // again.
            for (JsonObject p : more) page(p);
            return this;
        }

        public String categoryId() { return category; }
        public String path() { return path; }

        public JsonObject build() { root.add("pages", pages); return root; }
    }

    public static final class Category {
        private final JsonObject root = new JsonObject();
        private final String path;

        public Category(String path, String name, String description, String iconId, int sortnum) {
            this.path = path;
            root.addProperty("name", name);
            root.addProperty("description", description);
            root.addProperty("icon", iconId);
            root.addProperty("sortnum", sortnum);
        }

        public String path() { return path; }
        public JsonObject build() { return root; }
    }

    /**
     * Packs a bullet list across several titled text pages, {@code perPage}
     * lines each; the intro goes before the first line.
     */
    public static java.util.List<JsonObject> bulletPages(String title, String intro,
            java.util.List<String> lines, int perPage) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        // perPage must be positive, or the loop never ends. For example, seven lines at three per
        // page give pages of 3, 3 and 1 lines, and an empty list gives no pages and drops the
        // intro.
        for (int i = 0; i < lines.size(); i += perPage) {
            StringBuilder sb = new StringBuilder();
            // The paragraph break after the intro puts the first bullet in a new block, so
            // pagination can move the bullets away from the intro.
            if (i == 0 && intro != null && !intro.isEmpty()) sb.append(intro).append(P);
            for (int j = i; j < Math.min(i + perPage, lines.size()); j++) {
                sb.append(LI).append(lines.get(j));
            }
            out.add(text(i == 0 ? title : title + " (cont.)", sb.toString()));
        }
        return out;
    }

}
