/*
 * Generates the wispwillow Patchouli guide book as JSON during data generation. run is the only
 * entry point: it writes one book definition into the data pack, then one file per category and
 * per entry into the en_us resource-pack tree, and returns a future that completes once every
 * write has. Categories and entries come from static builder methods that share no state. Most
 * pages are hand-written text; others are filled from AlchemyDefinitions, InfusionDefinitions,
 * AltarTier, SoulPacts and RitualDefinitions. Cross-links are plain "category/path" strings, so
 * they stay valid only while the named category id and entry path are kept.
 */
package com.evtevan.wispwillow.datagen.book;

import com.google.gson.JsonObject;
import com.evtevan.wispwillow.alchemy.AlchemyDefinitions;
import com.evtevan.wispwillow.altar.AltarTier;
import com.evtevan.wispwillow.blocks.RuneType;
import com.evtevan.wispwillow.blocks.SigilType;
import com.evtevan.wispwillow.entity.familiar.FamiliarBoon;
import com.evtevan.wispwillow.entity.familiar.SoulPacts;
import com.evtevan.wispwillow.infusion.InfusionDefinitions;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;
import com.evtevan.wispwillow.ritual.RitualDefinitions;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Generates the Wisp &amp; Willow Grimoire as Patchouli book data: the book definition, its
 * categories and its entries. Ritual entries are emitted by {@link RitualEntryFactory} from
 * {@link RitualDefinitions}.
 */
public class PatchouliBookProvider implements DataProvider {

    /**
     * Public constant naming the book. run uses it as the folder under patchouli_books in both the
     * data output and the resource output, so changing it moves every generated file and gives the
     * book a different id.
     */
    public static final String BOOK_ID = "wispwillow_grimoire";
    /**
     * Only this one language folder is generated. Every title and page string below is an English
     * literal, and bookJson turns i18n off, so none of the text is a translation key.
     */
    private static final String LANG = "en_us";

    /**
     * Set once by the constructor and read only in run, to find the data-pack and resource-pack
     * output folders.
     */
    private final PackOutput output;

    /**
     * Only stores the output handle. Nothing is built or written until the data generator calls
     * run.
     */
    public PatchouliBookProvider(PackOutput output) {
        this.output = output;
    }

    @Override
    public String getName() {
        // Label under which the data generator reports this provider.
        return "Wisp & Willow Patchouli Book";
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        // Each saveStable call returns its own future. They are gathered here so that run can hand
        // back one future covering every write.
        List<CompletableFuture<?>> futures = new ArrayList<>();
        // Data-pack side, for example data/wispwillow/patchouli_books/wispwillow_grimoire. Only
        // book.json goes here.
        Path dataRoot = output.getOutputFolder(PackOutput.Target.DATA_PACK)
                .resolve("wispwillow").resolve("patchouli_books").resolve(BOOK_ID);
        // Resource-pack side with the language folder appended, for example
        // assets/wispwillow/patchouli_books/wispwillow_grimoire/en_us. Categories and entries go
        // here because bookJson sets use_resource_pack, which tells Patchouli to read the book's
        // content from resource packs instead of the data folder.
        Path assetRoot = output.getOutputFolder(PackOutput.Target.RESOURCE_PACK)
                .resolve("wispwillow").resolve("patchouli_books").resolve(BOOK_ID).resolve(LANG);

        // saveStable serialises the JsonObject and writes it through the shared cache. The cache
        // compares content hashes with the previous run, so output that has not changed does not
        // rewrite its file.
        futures.add(DataProvider.saveStable(cache, bookJson(), dataRoot.resolve("book.json")));

        // One file per category, named categories/<path>.json. Two categories with the same path
        // would write to the same file, so each category path has to be unique.
        for (BookJson.Category c : categories()) {
            futures.add(DataProvider.saveStable(cache, c.build(),
                    assetRoot.resolve("categories").resolve(c.path() + ".json")));
        }
        // Entries are filed under entries/<categoryId>/<path>.json. This nesting is what the
        // "category/path" strings passed to BookJson.link point at, so the pair of category and
        // path has to be unique and has to match every link that names the entry. For example, the
        // entry built with "intro" and "getting_started" is the target of the link
        // "intro/getting_started".
        for (BookJson.Entry e : entries()) {
            futures.add(DataProvider.saveStable(cache, e.build(),
                    assetRoot.resolve("entries").resolve(e.categoryId()).resolve(e.path() + ".json")));
        }

        // allOf completes only when every write has finished. If any write fails, the returned
        // future completes exceptionally and the data generator sees that failure.
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
    }

    /**
     * Fixed book definition. It makes no registry lookups and reads no definitions, so it yields
     * the same JSON on every run.
     */
    private static JsonObject bookJson() {
        JsonObject o = new JsonObject();
        o.addProperty("name", "Wisp & Willow Grimoire");
        // Patchouli reads $(br2) in text as a paragraph break. The same macros, with $(li) for
        // list lines, run through every page string in this class.
        o.addProperty("landing_text",
                "A willow's whisper, a wisp's lantern, and the quiet pull of Fluxia.$(br2)" +
                        "This grimoire records the rites, tools and sigils of the Wisp & Willow tradition — " +
                        "what each thing costs, what it gives back, and how to draw the circle so the altar " +
                        "will actually answer.");
        o.addProperty("subtitle", "Rites, Sigils & Currents");
        o.addProperty("version", 2);
        // The item model and the GUI texture both use Patchouli's built-in purple book, so the mod
        // ships no book art of its own.
        o.addProperty("model", "patchouli:book_purple");
        o.addProperty("book_texture", "patchouli:textures/gui/book_purple.png");
        // These colours are six-digit hex strings without a leading hash. Page text, by contrast,
        // passes colours to BookJson.color as int literals such as 0xA28BFF.
        o.addProperty("text_color", "B28BFF");
        o.addProperty("header_color", "D69BFF");
        o.addProperty("nameplate_color", "B46AFF");
        o.addProperty("link_color", "7FE8FF");
        o.addProperty("link_hover_color", "BFF3FF");
        o.addProperty("text_shadow", true);
        o.addProperty("progress_bar_color", "7FE8FF");
        o.addProperty("progress_bar_background", "2A1B3D");
        // show_progress displays the reader's progress through the book, drawn with the two
        // progress_bar colours set just above.
        o.addProperty("show_progress", true);
        // With i18n off, Patchouli shows name, subtitle and landing_text exactly as written rather
        // than looking them up as translation keys.
        o.addProperty("i18n", false);
        o.addProperty("use_resource_pack", true);
        // Left false so that Patchouli creates the book item itself. creative_tab then decides
        // which vanilla tab lists that item.
        o.addProperty("dont_generate_book", false);
        o.addProperty("pause_game", false);
        o.addProperty("creative_tab", "minecraft:tools_and_utilities");
        return o;
    }

    /**
     * Ten categories. Each first argument is the category path. run writes it as
     * categories/<path>.json, and entries reuse the same string as their category id and as the
     * first half of their link targets. Icons come either from a registered item or block through
     * BookJson.id, or from a vanilla id string.
     */
    private static List<BookJson.Category> categories() {
        // The final number of each Category is passed exactly as written, and list position does
        // not change it: foundations carries 4 and willow_wilds carries 5, although willow_wilds
        // is listed first. No hand-written entry in this class uses the three rituals_*
        // categories, but links such as rituals_minor/minor_focus point into them.
        return List.of(
                new BookJson.Category("intro", "Whispers of Fluxia",
                        "What Fluxia is, where to start, and how to read this book.",
                        BookJson.id(ItemRegistry.FLUXIA_TABLET.get()), 0),

                new BookJson.Category("chalk_and_sigils", "Chalk & Sigilcraft",
                        "Sixteen chalks, seven glyphs, and the geometry that binds them.",
                        BookJson.id(ItemRegistry.CHALK.get(DyeColor.MAGENTA).get()), 1),

                new BookJson.Category("altar", "The Altar & the Rite",
                        "The stone that reads your circle, and how to make it speak.",
                        BookJson.id(BlockRegistry.ALTAR.get()), 2),

                new BookJson.Category("fluxia_network", "Fluxia Networks",
                        "Flowers, pools, spitters and wands: making current and moving it.",
                        BookJson.id(BlockRegistry.MANA_POOL.get()), 3),

                new BookJson.Category("willow_wilds", "Willow & Wilds",
                        "The tree, the ores, the soils, and the small magics of the world.",
                        BookJson.id(BlockRegistry.WILLOW_SAPLING.get()), 5),

                new BookJson.Category("foundations", "Foundations & Infusion",
                        "Runes beneath the altar, and the pool that makes them.",
                        BookJson.id(BlockRegistry.RUNES.get(RuneType.BLANK).get()), 4),

                new BookJson.Category("crystalline_network", "The Crystalline Network",
                        "Cables, drives, terminals and buses — storage on an industrial scale.",
                        BookJson.id(BlockRegistry.AMETHYST_TERMINAL.get()), 6),

                new BookJson.Category("rituals_minor", "Minor Works",
                        "Small circles and everyday workings: cheap, quick, forgiving.",
                        BookJson.id(ItemRegistry.AMETHYST_COAL.get()), 7),

                new BookJson.Category("rituals_major", "Greater Works",
                        "Wider circles, living summons, and work that bends the ground.",
                        "minecraft:ender_eye", 8),

                new BookJson.Category("rituals_grand", "Grand Convergences",
                        "Rites that dare the world to answer. Bring offerings.",
                        "minecraft:dragon_egg", 9)
        );
    }

    // ------------------------------------------------------------------ entries

    private static List<BookJson.Entry> entries() {
        // Concatenates the entries of every chapter. This order only decides the order in which
        // run writes files. Each entry carries its own category id and sort number.
        List<BookJson.Entry> all = new ArrayList<>();
        all.addAll(introEntries());
        all.addAll(chalkEntries());
        all.addAll(altarEntries());
        all.addAll(fluxiaEntries());
        all.addAll(wildsEntries());
        all.addAll(foundationEntries());
        all.addAll(networkEntries());
        // Ritual entries come last. They are the only whole entries generated from a definitions
        // table; every other entry is written out by hand in this class.
        all.addAll(ritualEntries());
        return all;
    }

    // --- intro -------------------------------------------------------------

    private static List<BookJson.Entry> introEntries() {
        // The two intro entries. Each constructor takes category id, entry path, title and icon
        // id, and the chained calls then add flags and pages. Figures such as 40,000 ƒ for the
        // pool and 20 ƒ to 3,000 ƒ for rites are typed into the strings and are not read from the
        // blocks or rites they describe, so a balance change elsewhere needs a matching edit here.
        BookJson.Entry what = new BookJson.Entry("intro", "what_is_fluxia", "What is Fluxia?",
                        BookJson.id(ItemRegistry.FLUXIA_TABLET.get()))
                .sortnum(0).priority(true).readByDefault(true)
                .page(BookJson.text(
                        BookJson.color(0xA28BFF, "Fluxia") + " is the subtle current that slips between " +
                                "mana, light and memory. It gathers in crystal, clings to roots and hums along " +
                                "chalk, but it is never quite any of those things.$(br2)" +
                                "The Wisp & Willow style does not force Fluxia. It coaxes it — with circles of " +
                                "chalk, carved fluxite, and tools that prefer guidance to command."))
                .page(BookJson.text("Reading the Numbers",
                        "Fluxia is counted in " + BookJson.thing("ƒ") + ".$(br2)" +
                                "$(li)A " + BookJson.item("Solrosa") + " makes 1 ƒ every three seconds." +
                                "$(li)A " + BookJson.item("Luxinia's Flower") + " makes 10 ƒ a second while it burns." +
                                "$(li)A " + BookJson.item("Willow Fluxia Pool") + " holds 40,000 ƒ." +
                                "$(li)The cheapest rite in this book costs 20 ƒ; the most expensive, 3,000 ƒ.$(br2)" +
                                "Every device in the book lists its capacity and its rate. Where a number " +
                                "appears here, it is the number the code actually uses."))
                .page(BookJson.text("How to Read This Book",
                        "$(li)Blue text is a " + BookJson.link("intro/getting_started", "link") + " to another entry." +
                                "$(li)Crafting pages show the real recipe — hover a slot to see alternatives." +
                                "$(li)Ritual pages have a " + BookJson.bold("multiblock preview") + ". Press the eye " +
                                "icon to project the circle into the world and walk the layout.$(br2)" +
                                "Every ritual entry in this grimoire is generated from the same table the altar " +
                                "checks against, so a circle drawn here is the circle that works."));

        // The links to rituals_minor/minor_focus and rituals_minor/magicka_solidificus name no
        // hand-written entry in this class; they rely on the paths that ritualEntries produces for
        // those rites. The other links point at entries defined further down, such as
        // fluxia_network/mana_pool and willow_wilds/willow_infusion.
        BookJson.Entry start = new BookJson.Entry("intro", "getting_started", "Getting Started",
                        BookJson.id(ItemRegistry.CHALK.get(DyeColor.WHITE).get()))
                .sortnum(1).priority(true)
                .page(BookJson.text("First Steps",
                        "You need four things before any of the rest of this book is useful.$(br2)" +
                                "$(li)" + BookJson.bold("1.") + " A " + BookJson.item("Willow Sapling") + ", coaxed " +
                                "out of " + BookJson.link("willow_wilds/willow_infusion", "still water") + "." +
                                "$(li)" + BookJson.bold("2.") + " " + BookJson.item("White Chalk") + ", and a dye for " +
                                "every colour a circle asks for." +
                                "$(li)" + BookJson.bold("3.") + " A " + BookJson.item("Willow Altar") + ", built from " +
                                "willow planks and amethyst." +
                                "$(li)" + BookJson.bold("4.") + " Something making " + BookJson.thing("Fluxia") +
                                " and a way to get it into the altar."))
                .page(BookJson.text("A Working First Hour", "" +
                        "$(li)Drop an " + BookJson.item("Oak Sapling") + " and a " + BookJson.item("Deepslate") +
                        " block into a water source. Plant the willow that floats up." +
                        "$(li)Craft " + BookJson.item("White Chalk") + " from white concrete powder and water bottles." +
                        "$(li)Craft the " + BookJson.item("Willow Altar") + "." +
                        "$(li)Chalk the " + BookJson.link("rituals_minor/minor_focus", "Minor Focus") + " circle " +
                        "— four white marks, 20 ƒ." +
                        "$(li)Run " + BookJson.link("rituals_minor/magicka_solidificus", "Magicka Solidificus") + " " +
                        "for fluxite, then build a " + BookJson.link("fluxia_network/mana_pool", "pool") + "."))
                .page(BookJson.text("Where the Power Comes From",
                        "An altar has its own reservoir of " + BookJson.bold("20,000 ƒ") +
                                ", but nothing fills it on its own.$(br2)" +
                                "Craft a " + BookJson.link("fluxia_network/flux_linking_wand", "Flux Linking Wand") +
                                ", tap a generator, then tap the altar. That link is the whole of Fluxia logistics: " +
                                "source first, destination second.$(br2)" +
                                "Until an altar is linked to something, every rite in this book will tell you it " +
                                "does not have enough Fluxia — and it will be right."));

        // Two entries; their order in the book comes from sortnum 0 and 1, not from this list.
        return List.of(what, start);
    }

    // --- chalk & sigils ----------------------------------------------------

    private static List<BookJson.Entry> chalkEntries() {
        // BookJson.crafting takes a recipe id string first. Nothing here checks that id against
        // the recipes, so renaming a recipe such as wispwillow:chalk_white needs the same change
        // in this string.
        BookJson.Entry basics = new BookJson.Entry("chalk_and_sigils", "chalk_basics", "Chalk Foundations",
                        BookJson.id(ItemRegistry.CHALK.get(DyeColor.WHITE).get()))
                .sortnum(0).priority(true)
                .page(BookJson.crafting("wispwillow:chalk_white", "White Chalk",
                        "White concrete powder over three water bottles. Everything else in this chapter " +
                                "starts here."))
                .page(BookJson.text("Colouring Chalk",
                        "Every other chalk is one white stick plus one vanilla dye, shapeless.$(br2)" +
                                "There are sixteen colours because rituals distinguish all sixteen. A circle that " +
                                "wants " + BookJson.color(0xC0C0C0, "light grey") + " will not accept " +
                                BookJson.color(0x808080, "grey") + ", and the altar will mark the offending " +
                                "glyph."))
                .page(BookJson.crafting("wispwillow:chalk_magenta", "Any Colour",
                        "Shown with magenta; the same shape works for all fifteen coloured chalks."))
                .page(BookJson.text("Drawing",
                        "Right-click the ground with chalk to lay a " + BookJson.item("Chalk Sigil") +
                                ". Sigils are flat, walk-through and break instantly, so a mistake costs " +
                                "nothing.$(br2)" +
                                "Sigils must all sit at the altar's own height. A circle drawn on a slope will " +
                                "not match, however good it looks."));

        // Apart from its header, this entry has only the pages from chalkColourPages, one page for
        // each colour group.
        BookJson.Entry colours = new BookJson.Entry("chalk_and_sigils", "chalk_colors", "The Sixteen Chalks",
                        BookJson.id(ItemRegistry.CHALK.get(DyeColor.MAGENTA).get()))
                .sortnum(1)
                .pages(chalkColourPages());

        // One hand-written page introduces the glyphs, then sigilTypePages appends one page for
        // each SigilType listed there.
        BookJson.Entry glyphs = new BookJson.Entry("chalk_and_sigils", "sigil_types", "The Seven Glyphs",
                        BookJson.id(ItemRegistry.CHALK.get(DyeColor.PURPLE).get()))
                .sortnum(2)
                .page(BookJson.text("Seven Shapes",
                        "Colour says " + BookJson.italic("which") + " current a mark carries. Shape says " +
                                BookJson.italic("what it does with it") + ".$(br2)" +
                                "There are seven glyph shapes. Any chalk can draw any of them; the shape is " +
                                "chosen by the sigil itself as you place it, and shown in the block's name."))
                .pages(sigilTypePages());

        // Text only. Its radius examples follow one rule: radius r gives a square of side 2r + 1,
        // so 1 gives 3x3, 3 gives 7x7 and 8 gives 17x17. The link to
        // rituals_major/crystallized_fertilization again relies on a path produced by
        // ritualEntries.
        BookJson.Entry geometry = new BookJson.Entry("chalk_and_sigils", "reading_a_circle", "Reading a Circle",
                        BookJson.id(BlockRegistry.SIGIL.get()))
                .sortnum(3)
                .page(BookJson.text("Coordinates",
                        "Every placement in this book is written " + BookJson.bold("(east, south)") +
                                " relative to the altar.$(br2)" +
                                "$(li)(0,-3) is three blocks " + BookJson.bold("north") + "." +
                                "$(li)(3,0) is three blocks " + BookJson.bold("east") + "." +
                                "$(li)(-1,-1) is one block north-west.$(br2)" +
                                "The altar itself is (0,0) and never carries a glyph."))
                .page(BookJson.text("Radius",
                        "A circle's " + BookJson.bold("radius") + " is the distance from the altar to its " +
                                "outermost mark, measured as the larger of the two axes.$(br2)" +
                                "$(li)Radius 1 — a 3x3 circle." +
                                "$(li)Radius 3 — a 7x7 circle." +
                                "$(li)Radius 8 — a 17x17 circle, the largest in this book.$(br2)" +
                                "The altar scans out to the largest radius any known rite uses, so a stray " +
                                "sigil far from the centre can change which rite it thinks you meant."))
                .page(BookJson.text("Orientation",
                        "Circles do " + BookJson.bold("not") + " rotate.$(br2)" +
                                "A rite drawn ninety degrees around will not match, even though it looks " +
                                "identical. If an asymmetric circle refuses to complete, check the compass " +
                                "before you check the chalk.$(br2)" +
                                "Most circles in this book are symmetric and so the question never comes up — " +
                                "but " + BookJson.link("rituals_major/crystallized_fertilization", "Crystallized Fertilization") +
                                " is deliberately lopsided."));
        // Four entries. Their order in the chapter comes from sortnum 0 to 3.
        return List.of(basics, colours, glyphs, geometry);
    }

    /**
     * Builds the four colour-group pages. The groups hold 4, 5, 2 and 5 dyes, sixteen in all, and
     * each DyeColor value appears exactly once; the "Sixteen Chalks" title and the chalk_basics
     * text both rely on that count. Moving a dye from one group to another only moves its line to
     * a different page.
     */
    private static List<JsonObject> chalkColourPages() {
        // Local record, visible only inside this method: a page title, its opening paragraph and
        // the dyes listed on that page.
        record Group(String title, String blurb, DyeColor[] colors) {}
        // Array order is page order. Within a group, the dye order is the order of the list lines.
        Group[] groups = {
                new Group("Light & Shadow", "Structure, absence and sharp contrast. The workhorses of large circles.",
                        new DyeColor[]{DyeColor.WHITE, DyeColor.LIGHT_GRAY, DyeColor.GRAY, DyeColor.BLACK}),
                new Group("Flame & Bloom", "Fire, urgency and living heat.",
                        new DyeColor[]{DyeColor.RED, DyeColor.ORANGE, DyeColor.YELLOW, DyeColor.PINK, DyeColor.BROWN}),
                new Group("Leaf & Moss", "Growth and rooted magic. Most crop and fertility work prefers these.",
                        new DyeColor[]{DyeColor.LIME, DyeColor.GREEN}),
                new Group("Sky & Song", "Air, water, distance and echo.",
                        new DyeColor[]{DyeColor.LIGHT_BLUE, DyeColor.CYAN, DyeColor.BLUE, DyeColor.PURPLE, DyeColor.MAGENTA})
        };
        // Filled with one text page per group, so it ends with four pages.
        List<JsonObject> pages = new ArrayList<>();
        for (Group g : groups) {
            // Each page opens with the group's blurb and a paragraph break, ahead of the list.
            StringBuilder sb = new StringBuilder(g.blurb()).append("$(br2)");
            for (DyeColor c : g.colors) {
                // Each line is coloured with the dye's texture diffuse colour and labelled from
                // DyeColor.getName. For example, light_gray is passed to prettify and then
                // followed by " Chalk".
                sb.append("$(li)").append(BookJson.color(c.getTextureDiffuseColor(),
                        RitualEntryFactory.prettify(c.getName()) + " Chalk"));
            }
            // Each group becomes one text page titled with the group's title.
            pages.add(BookJson.text(g.title, sb.toString()));
        }
        return pages;
    }

    /**
     * One page per glyph, taken from a hand-kept array rather than from SigilType.values(). A
     * SigilType constant that is not added here gets no page.
     */
    private static List<JsonObject> sigilTypePages() {
        // Local record that pairs a SigilType with the paragraph shown for it.
        record Glyph(SigilType type, String blurb) {}
        // Seven entries, in page order. The introductory page in chalkEntries speaks of seven
        // shapes, so the count in that text and the length of this array move together.
        Glyph[] glyphs = {
                new Glyph(SigilType.BASE,
                        "A plain mark. It anchors and it holds; it does nothing clever. Most circles are mostly " +
                                "Base glyphs, and every large rite uses them as filler along its rings."),
                new Glyph(SigilType.RUNES,
                        "Dense script. Runes carry instruction rather than power, and they appear wherever a rite " +
                                "has to be told something specific about its outcome."),
                new Glyph(SigilType.STAR,
                        "A radiant point. Stars pull from far away, which is why the widest circles put them at " +
                                "the cardinal points where their reach is longest."),
                new Glyph(SigilType.TRIAD,
                        "Three bound together. Triads stabilise — they appear where a working would otherwise " +
                                "come apart under its own weight."),
                new Glyph(SigilType.SERPENT,
                        "A coiled line. Serpents move current around a ring rather than holding it in place, and " +
                                "pair naturally with Triads at the corners."),
                new Glyph(SigilType.ECLIPSE,
                        "A covered disc. Eclipses subtract: they take something out of the world rather than " +
                                "adding to it, and they dominate the darker circles."),
                new Glyph(SigilType.HEX,
                        "Six-fold interference. The rarest shape in this book, used where a rite has to act on " +
                                "matter that is already enchanted or already alive.")
        };
        // Gets one page per array element.
        List<JsonObject> pages = new ArrayList<>();
        for (Glyph g : glyphs) {
            // The page title is the type's serialized name passed through prettify, so changing
            // the serialized form renames the page. The blurb becomes the body.
            pages.add(BookJson.text(RitualEntryFactory.prettify(g.type.getSerializedName()), g.blurb));
        }
        return pages;
    }

    // --- altar --------------------------------------------------------------

    private static List<BookJson.Entry> altarEntries() {
        // The altar entry. Its crafting page names the recipe wispwillow:altar, and its four text
        // pages describe reserve, cost and reagent rules in prose. The 20,000 ƒ reserve figure is
        // typed in here, just as it is in getting_started.
        BookJson.Entry altar = new BookJson.Entry("altar", "willow_altar", "The Willow Altar",
                        BookJson.id(BlockRegistry.ALTAR.get()))
                .sortnum(0).priority(true)
                .page(BookJson.crafting("wispwillow:altar", "Willow Altar",
                        "Willow planks and amethyst. The whole of ritual magic runs through this block."))
                .page(BookJson.text("What It Does",
                        "Once a second the altar reads the ground around it, compares what it finds against " +
                                "every known rite, and settles on the closest match.$(br2)" +
                                "It then shows you that guess: ghost glyphs where marks are missing, " +
                                BookJson.color(0xFF4444, "red sparks") + " where a mark is the wrong shape, the " +
                                "reagents orbiting above it, and the result turning slowly at the top.$(br2)" +
                                "Right-click to attempt the rite."))
                .page(BookJson.text("Reading the Altar",
                        "$(li)" + BookJson.bold("Translucent glyphs") + " — a required mark is missing. Draw it." +
                                "$(li)" + BookJson.color(0xFF4444, BookJson.bold("Red sparks")) + " — there is a " +
                                "sigil there, but it is the wrong shape." +
                                "$(li)" + BookJson.bold("Orbiting items") + " — reagents the rite still wants on " +
                                "the ground." +
                                "$(li)" + BookJson.bold("Spinning result") + " — what you will get.$(br2)" +
                                "If nothing appears at all, the altar has not recognised a rite. Draw one more " +
                                "glyph from whichever circle you intended and it will lock on."))
                .page(BookJson.text("Reserve & Cost",
                        "$(li)" + BookJson.bold("Reserve: ") + BookJson.thing("20,000 ƒ") + " held inside the altar." +
                                "$(li)" + BookJson.bold("Spent: ") + "the rite's full cost, taken the moment it " +
                                "completes." +
                                "$(li)" + BookJson.bold("Refused: ") + "if the reserve is short, the altar tells " +
                                "you exactly how much it has and how much it needs.$(br2)" +
                                "Fluxia is only spent on success. A rite that fails for a missing glyph or a " +
                                "missing reagent costs you nothing."))
                .page(BookJson.text("Reagents",
                        "Reagents are " + BookJson.bold("dropped on the ground") + ", not placed in a slot. " +
                                "Anything lying within the circle counts.$(br2)" +
                                "Buckets are containers, not offerings: the altar takes the liquid and hands the " +
                                "empty bucket back.$(br2)" +
                                "Items are only consumed when every other condition is already satisfied, so an " +
                                "incomplete circle will never eat your nether star."));

        // The arithmetic on these pages follows from the typed figures. A 20,000 ƒ altar filled at
        // 800 ƒ a second from one pool takes 25 seconds, hence "under half a minute". One flower
        // at 10 ƒ a second for thirty seconds gives 300 ƒ per coal, exactly one Minor Arcana. And
        // 20 ƒ is two seconds of flower output.
        BookJson.Entry powering = new BookJson.Entry("altar", "powering_the_altar", "Powering a Rite",
                        BookJson.id(BlockRegistry.MANA_POOL.get()))
                .sortnum(1)
                .page(BookJson.text("Feeding the Stone",
                        "An altar generates nothing. It has to be given Fluxia.$(br2)" +
                                "The usual arrangement is a " + BookJson.link("fluxia_network/luxinias_flower", "Luxinia's Flower") +
                                " into a " + BookJson.link("fluxia_network/mana_pool", "pool") + ", and the pool " +
                                "linked to the altar.$(br2)" +
                                "A pool pushes up to " + BookJson.thing("800 ƒ") + " per target per second, so a " +
                                "full pool can top an empty altar off in under half a minute."))
                .page(BookJson.text("Sizing a Supply",
                        "$(li)" + BookJson.link("rituals_minor/minor_focus", "Minor Focus") + " — 20 ƒ. Two " +
                                "seconds of one flower." +
                                "$(li)" + BookJson.link("rituals_minor/minor_arcana", "Minor Arcana") + " — 300 ƒ. " +
                                "One Amethyst Coal exactly." +
                                "$(li)" + BookJson.link("rituals_major/starlight_cross", "Starlight Cross") + " — 1,500 ƒ." +
                                "$(li)" + BookJson.link("rituals_grand/shrouded_conclave", "Shrouded Conclave") + " — 3,000 ƒ.$(br2)" +
                                "One Amethyst Coal burns for thirty seconds at 10 ƒ a second, so a flower converts " +
                                "each coal into " + BookJson.thing("300 ƒ") + "."))
                .page(BookJson.text("Why Isn't It Working?",
                        "$(li)" + BookJson.bold("\"No valid ritual found\"") + " — no sigil near enough for the " +
                                "altar to guess at. Draw one." +
                                "$(li)" + BookJson.bold("\"missing N glyph(s)\"") + " — look for the ghosts." +
                                "$(li)" + BookJson.bold("\"not enough fluxia\"") + " — the message shows held vs. needed." +
                                "$(li)" + BookJson.bold("\"missing reagents nearby\"") + " — drop them inside the circle.$(br2)" +
                                "If the altar names a rite you did not intend, you have accidentally drawn a better " +
                                "match for something else. Check for leftover chalk from a previous circle before " +
                                "you re-draw."));

        // Two entries, ordered in the chapter by sortnum 0 and 1.
        return List.of(altar, powering);
    }

    // --- fluxia network -----------------------------------------------------

    private static List<BookJson.Entry> fluxiaEntries() {
        // The opening entry of the Fluxia chapter. The 0x7FE8FF used for Pools is the same value
        // as the book's link_color in bookJson. The priority order and the rule that links are
        // followed transitively are stated in prose here.
        BookJson.Entry basics = new BookJson.Entry("fluxia_network", "network_basics", "Network Basics",
                        BookJson.id(BlockRegistry.MANA_POOL.get()))
                .sortnum(0).priority(true)
                .page(BookJson.text("Three Kinds of Node",
                        "$(li)" + BookJson.color(0x7FE8FF, "Pools") + " store Fluxia and share it out across " +
                                "everything they are linked to.$(li)" + BookJson.color(0xFFAA55, "Spitters") + " " +
                                "hold a charge and fire it at exactly one target.$(li)" +
                                BookJson.color(0xA28BFF, "Machines") + " — flowers, altars — either make Fluxia or " +
                                "spend it.$(br2)" +
                                "Nodes do not connect by touching. They connect because you told them to, with " +
                                "the " + BookJson.link("fluxia_network/flux_linking_wand", "linking wand") + "."))
                .page(BookJson.text("Priority",
                        "When a pool distributes, it fills in a fixed order:$(br2)" +
                                "$(li)" + BookJson.bold("1.") + " Machines that want power." +
                                "$(li)" + BookJson.bold("2.") + " Batteries." +
                                "$(li)" + BookJson.bold("3.") + " Other pools." +
                                "$(li)" + BookJson.bold("4.") + " Anything else on the graph.$(br2)" +
                                "Machines first means an altar mid-rite always wins over topping up a second " +
                                "pool. Links are followed transitively, so A→B→C forms one network."))
                .page(BookJson.text("A Starter Layout",
                        BookJson.item("Luxinia's Flower") + " → " + BookJson.item("Willow Fluxia Pool") +
                                " → " + BookJson.item("Willow Altar") + ".$(br2)" +
                                "That is enough for every rite in " +
                                BookJson.link("rituals_minor/minor_focus", "Minor Works") + " and most of the " +
                                "Greater ones.$(br2)" +
                                "For the grand rites, add pools. Linking one pool into another lets them " +
                                "equalise, so a bank of pools behaves as one large reservoir that a single flower " +
                                "can fill overnight."));

        // The pool entry. The 1000 ƒ per bucket rate stated here is repeated on the cauldron's
        // Feeding It page, and the 40,000 ƒ capacity is also quoted in the intro, so those strings
        // move together.
        BookJson.Entry pool = new BookJson.Entry("fluxia_network", "mana_pool", "Willow Fluxia Pool",
                        BookJson.id(BlockRegistry.MANA_POOL.get()))
                .sortnum(1)
                .page(BookJson.crafting("wispwillow:mana_pool", "Willow Fluxia Pool",
                        "A shallow fluxite basin. The backbone of any serious setup."))
                .page(BookJson.text("Fluxia by the Bucket",
                        "Right-click the pool with an " + BookJson.bold("empty bucket") + " and you get a " +
                                BookJson.item("Bucket of Fluxia") + ", drawn straight out of the reserve. " +
                                "Right-click with a full one and it goes back in.$(br2)" +
                                "$(li)" + BookJson.bold("Rate: ") + BookJson.thing("1000 ƒ") + " per bucket, both " +
                                "directions$(li)" + BookJson.bold("Loss: ") + "none$(br2)" +
                                "This is where liquid Fluxia comes from. The " +
                                BookJson.link("fluxia_network/alchemical_cauldron", "Alchemical Cauldron") +
                                " wants it by the tank for half its brews, and a pool with a generator behind it " +
                                "will fill buckets all day."))
                .page(BookJson.text("Numbers",
                        "$(li)" + BookJson.bold("Capacity: ") + BookJson.thing("40,000 ƒ") +
                                "$(li)" + BookJson.bold("Output: ") + BookJson.thing("800 ƒ") + " per linked " +
                                "target, once a second" +
                                "$(li)" + BookJson.bold("Tablet drain: ") + BookJson.thing("800 ƒ") + " per pull$(br2)" +
                                "A pool that is linked to nothing simply fills up and waits."))
                .page(BookJson.text("Drinking Tablets",
                        "Throw a charged " + BookJson.link("fluxia_network/fluxia_tablet", "Fluxia Tablet") +
                                " into a pool and the pool empties it, renaming the floating item as it goes " +
                                "so you can watch the level fall.$(br2)" +
                                "This is the practical way to move Fluxia between bases: fill a tablet at one " +
                                "pool, walk, throw it into another."));

        // Flower figures: 10 ƒ a second for 30 seconds gives the 300 ƒ per coal listed as yield,
        // and the 800 ƒ buffer holds a little under three coals' worth. The Feeding It page links
        // to crystalline_network/exporter, which networkEntries defines.
        BookJson.Entry luxinia = new BookJson.Entry("fluxia_network", "luxinias_flower", "Luxinia's Flower",
                        BookJson.id(BlockRegistry.LUXINIAS_FLOWER.get()))
                .sortnum(2)
                .page(BookJson.spotlight(BlockRegistry.LUXINIAS_FLOWER.get(),
                        "The Patient Generator",
                        "Drop " + BookJson.item("Amethyst Coal") + " onto the flower and it eats one piece at " +
                                "a time, glowing and trailing sparks while it burns."))
                .page(BookJson.text("Numbers",
                        "$(li)" + BookJson.bold("Output: ") + BookJson.thing("10 ƒ") + " a second while burning" +
                                "$(li)" + BookJson.bold("Burn time: ") + "30 seconds per Amethyst Coal" +
                                "$(li)" + BookJson.bold("Yield: ") + BookJson.thing("300 ƒ") + " per coal" +
                                "$(li)" + BookJson.bold("Buffer: ") + BookJson.thing("800 ƒ") +
                                "$(li)" + BookJson.bold("Push rate: ") + BookJson.thing("40 ƒ") + " per target " +
                                "per second$(br2)" +
                                "The flower will not eat fuel while its buffer is full, so a hopper feeding one " +
                                "coal at a time wastes nothing."))
                .page(BookJson.text("Feeding It",
                        "Items dropped just above the flower are picked up automatically, which makes the " +
                                "obvious build a hopper or " +
                                BookJson.link("crystalline_network/exporter", "Network Exporter") +
                                " pointed down into it.$(br2)" +
                                "Amethyst Coal comes from " +
                                BookJson.link("rituals_minor/minor_arcana", "Minor Arcana") +
                                ": one coal block becomes eighteen. That single rite is why the flower is worth " +
                                "building at all."));

        // Solrosa: 1 ƒ every three seconds is 20 ƒ a minute, which pays for exactly one 20 ƒ Minor
        // Focus each minute, as the text says.
        BookJson.Entry solrosa = new BookJson.Entry("fluxia_network", "solrosa", "Solrosa",
                        BookJson.id(BlockRegistry.SOLROSA_FLOWER.get()))
                .sortnum(3)
                .page(BookJson.spotlight(BlockRegistry.SOLROSA_FLOWER.get(), "The Free Trickle",
                        "Solrosa needs no fuel at all. It simply produces, slowly, forever."))
                .page(BookJson.text("Numbers",
                        "$(li)" + BookJson.bold("Output: ") + BookJson.thing("1 ƒ") + " every three seconds" +
                                "$(li)" + BookJson.bold("Buffer: ") + BookJson.thing("200 ƒ") +
                                "$(li)" + BookJson.bold("Push rate: ") + BookJson.thing("40 ƒ") + " per target " +
                                "per second$(br2)" +
                                "That is 20 ƒ a minute — a " +
                                BookJson.link("rituals_minor/minor_focus", "Minor Focus") +
                                " every sixty seconds from a flower that costs nothing to run.$(br2)" +
                                "Solrosa scales by planting more of them, and a field of them will keep a pool " +
                                "topped up while you are away."))
                .page(BookJson.text("Blooming One",
                        "Place or find a " + BookJson.item("Wither Rose") + ", then drop a " +
                                BookJson.item("Prismarine Shard") + " onto it.$(br2)" +
                                "After a moment the rose reacts and a " + BookJson.item("Solrosa") + " grows in " +
                                "its place. See " +
                                BookJson.link("willow_wilds/world_rites", "World Rites") +
                                " for the other transformations of this kind."));

        // Spitter figures: a 5,000 ƒ buffer drained at 40 ƒ a second lasts 125 seconds with
        // nothing refilling it.
        BookJson.Entry spitter = new BookJson.Entry("fluxia_network", "fluxia_spitter", "Fluxia Spitter",
                        BookJson.id(BlockRegistry.FLUXIA_SPITTER.get()))
                .sortnum(4)
                .page(BookJson.crafting("wispwillow:fluxia_spitter", "Fluxia Spitter",
                        "A fluxite housing wrapped around a tablet. Fires a visible beam of Fluxia at " +
                                "whatever it is aimed at."))
                .page(BookJson.text("Numbers",
                        "$(li)" + BookJson.bold("Buffer: ") + BookJson.thing("5,000 ƒ") +
                                "$(li)" + BookJson.bold("Output: ") + BookJson.thing("40 ƒ") + " a second" +
                                "$(li)" + BookJson.bold("Targets: ") + "exactly one$(br2)" +
                                "Linking a spitter to a new target " + BookJson.bold("replaces") + " the old " +
                                "link. This is deliberate: a spitter is a directed hose, not a manifold."))
                .page(BookJson.text("When to Use One",
                        "Pools already distribute to everything they are linked to, so a spitter is not a way " +
                                "to move more power — it is a way to move " + BookJson.italic("less") + ".$(br2)" +
                                "Put one between a large pool and a hungry machine when you want that machine " +
                                "limited to a steady 40 ƒ a second, or when you want the beam itself as a " +
                                "visible sign that a line is live."));

        // Tablet figures: 20,000 ƒ of capacity at 2,000 ƒ per transfer is ten operations from
        // empty to full. Greater Vessels in the foundations chapter quotes the same 20,000 base.
        BookJson.Entry tablet = new BookJson.Entry("fluxia_network", "fluxia_tablet", "Fluxia Tablet",
                        BookJson.id(ItemRegistry.FLUXIA_TABLET.get()))
                .sortnum(5)
                .page(BookJson.crafting("wispwillow:fluxia_tablet", "Fluxia Tablet",
                        "Fluxite around an astralite nugget and a netherite core."))
                .page(BookJson.text("Numbers",
                        "$(li)" + BookJson.bold("Capacity: ") + BookJson.thing("20000 ƒ") +
                                "$(li)" + BookJson.bold("Transfer: ") + BookJson.thing("2000 ƒ") + " per operation$(br2)" +
                                "Hover the tablet to read its charge. A tablet holds exactly as much as an " +
                                "altar's whole reserve, which makes it the simplest way to prime a remote " +
                                "circle: fill it at home, carry it out, throw it in the pool."))
                .page(BookJson.text("As a Battery",
                        "Tablets are also the mod's portable battery. A " +
                                BookJson.link("fluxia_network/mana_pool", "pool") + " will drain one thrown into " +
                                "it, and flowers will sip from one when their own reserves run low.$(br2)" +
                                "The creative tab contains both an empty and a full tablet."));

        // The wand entry, marked priority like the other starting entries. Many pages in other
        // chapters link to fluxia_network/flux_linking_wand, so its path cannot change without
        // them.
        BookJson.Entry wand = new BookJson.Entry("fluxia_network", "flux_linking_wand", "Flux Linking Wand",
                        BookJson.id(ItemRegistry.FLUX_LINKING_WAND.get()))
                .sortnum(6).priority(true)
                .page(BookJson.crafting("wispwillow:flux_linking_wand", "Flux Linking Wand",
                        "Sticks for the shaft, an amethyst shard for the heart."))
                .page(BookJson.text("Linking",
                        "$(li)" + BookJson.bold("Right-click") + " a node to store it as the " +
                                BookJson.italic("source") + ".$(li)" + BookJson.bold("Right-click") + " a second " +
                                "node to make it the " + BookJson.italic("target") + ".$(li)" +
                                BookJson.bold("Sneak + right-click") + " to forget the stored source.$(br2)" +
                                "Links are one-way: Fluxia prefers to move from the first node into the second. " +
                                "Source first, destination second — the wand will tell you which it just " +
                                "recorded."))
                .page(BookJson.text("Rules",
                        "$(li)Pools and machines may link to many targets." +
                                "$(li)Spitters keep exactly one outgoing link." +
                                "$(li)Both ends must be in the same dimension; the wand refuses otherwise.$(br2)" +
                                "Links survive breaking and replacing nothing — if you break a node, re-link it. " +
                                "There is no penalty for re-linking something that is already linked."));

        // Radius r covers a (2r + 1) by (2r + 1) square of chunks: 0 gives 1 chunk, 1 gives 9, and
        // 4 gives 81.
        BookJson.Entry loader = new BookJson.Entry("fluxia_network", "chunk_loader", "Chunk Loader",
                        BookJson.id(BlockRegistry.CHUNK_LOADER.get()))
                .sortnum(7)
                .page(BookJson.crafting("wispwillow:chunk_loader", "Chunk Loader",
                        "Amethyst, a diamond, crying obsidian and a nether star. It is meant to be a late " +
                                "purchase."))
                .page(BookJson.text("Radius",
                        "Right-click to cycle the radius from 0 to 4, in chunks:$(br2)" +
                                "$(li)" + BookJson.bold("0") + " — 1x1 chunk (just this one)" +
                                "$(li)" + BookJson.bold("1") + " — 3x3 chunks" +
                                "$(li)" + BookJson.bold("2") + " — 5x5 chunks" +
                                "$(li)" + BookJson.bold("3") + " — 7x7 chunks" +
                                "$(li)" + BookJson.bold("4") + " — 9x9 chunks$(br2)" +
                                "The current setting is shown above your hotbar as you cycle it. Breaking the " +
                                "block releases every chunk it was holding."))
                .page(BookJson.text("What It's For",
                        "Fluxia generation, ritual altars and the " +
                                BookJson.link("crystalline_network/overview", "Crystalline Network") +
                                " all stop dead in unloaded chunks.$(br2)" +
                                "One loader at radius 1 is usually enough to keep a whole base alive. Prefer " +
                                "the smallest radius that covers what you need — loaded chunks are the most " +
                                "expensive thing a server does."));

        // The vision range comes from ArcaneVisionRange, so the block count lives in that one
        // helper. The three gauge colours are int literals passed to BookJson.color.
        BookJson.Entry goggles = new BookJson.Entry("fluxia_network", "arcane_goggles", "Arcane Goggles",
                        BookJson.id(ItemRegistry.ARCANE_GOGGLES.get()))
                .sortnum(8).priority(true)
                .page(BookJson.crafting("wispwillow:arcane_goggles", "Arcane Goggles",
                        "An astralite frame, amethyst for the lenses, glass to see through. One point of " +
                                "armour and nothing else — you wear these to look, not to fight."))
                .page(BookJson.text("Seeing Fluxia",
                        "Wear them on your head, or simply hold them in either hand.$(br2)" +
                                "While they are active, every Fluxia node within " +
                                BookJson.bold(ArcaneVisionRange()) + " blocks shows a floating gauge, and the " +
                                BookJson.link("fluxia_network/flux_linking_wand", "links") +
                                " between nodes are drawn as faint violet threads.$(br2)" +
                                "The gauge runs " + BookJson.color(0xE04050, "red") + " when empty, through " +
                                BookJson.color(0xB28BFF, "violet") + ", to " +
                                BookJson.color(0x7FE8FF, "cyan") + " when full."))
                .page(BookJson.text("The Readout",
                        "Look directly at a device and a panel opens beside your crosshair with its exact " +
                                "numbers.$(br2)" +
                                "$(li)" + BookJson.bold("Pools, spitters, flowers") + " — stored Fluxia, rate, " +
                                "links." +
                                "$(li)" + BookJson.bold("The altar") + " — reserve, the rite it has recognised, " +
                                "its cost, and whether the circle is complete." +
                                "$(li)" + BookJson.bold("The controller") + " — items and fluids stored against " +
                                "capacity.$(br2)" +
                                "The altar readout is the fastest way to find out why a rite will not fire."))
                .page(BookJson.text("Arcs",
                        "Transfers are drawn as a mote of light travelling from source to destination, and " +
                                BookJson.bold("those are visible to everyone") + " — goggles or not.$(br2)" +
                                "A fatter, brighter arc means a larger transfer. If a network looks dark, " +
                                "nothing is moving: check the generator before you check the wiring."));

        // Besides the local entries above, four entries come from helpers: generators,
        // alchemicalCauldron, cauldronUpgrades and empyrite. In the source, generators sits among
        // the foundation helpers, but it files itself under fluxia_network through its own
        // category argument.
        return List.of(basics, pool, luxinia, solrosa, generators(), spitter, tablet, wand, loader, goggles,
                alchemicalCauldron(), cauldronUpgrades(), empyrite());
    }

    /**
     * The cauldron entry, sortnum 9. It has six hand-written pages, covering text, recipe and
     * layout, and then one page per brew appended by alchemyPages; the closing "Every brew
     * follows." line introduces those brew pages.
     */
    private static BookJson.Entry alchemicalCauldron() {
        // multiblockLayers pairs its key list with its id list by position: A is astralite_block,
        // W is willow_log, F is fluxite and 0 is the cauldron, laid out by cauldronLayers. The
        // lighting cost is formatted by GoggleNumber, so 2000 appears as "2,000 ƒ". The tier count
        // is read from AlchemyDefinitions.tiers().size() rather than typed.
        return new BookJson.Entry("fluxia_network", "alchemical_cauldron", "The Alchemical Cauldron",
                        BookJson.id(BlockRegistry.ALCHEMICAL_CAULDRON.get()))
                .sortnum(9)
                .page(BookJson.text("A Pot That Listens",
                        "Every other Fluxia machine does one thing to one stack. The cauldron holds four reagents " +
                                "and a body of liquid at once, and does not care what order you put them in.$(br2)" +
                                "It is a pot. Pots do not have input faces.$(br2)" +
                                "It is also the only thing in this book you " + BookJson.bold("build") +
                                " rather than place: a circle, four pillars, and room to stand between them."))
                .page(BookJson.crafting("wispwillow:alchemical_cauldron", "Alchemical Cauldron",
                        "Astralite for the rim, " + BookJson.item("Fluxite") + " for the body.$(br2)" +
                                "Expensive, but the leaching brew pays it back inside a stack of raw astralite."))
                .page(BookJson.multiblockLayers("The Ring", cauldronLayers(), List.of("A","W","F","0"), List.of(
                                        "wispwillow:astralite_block", "wispwillow:willow_log",
                                        "wispwillow:fluxite", "wispwillow:alchemical_cauldron"),
                                "A circle of " + BookJson.item("Fluxite") + " cut into the floor, four " +
                                        BookJson.item("Willow Log") + " pillars two blocks tall standing at the " +
                                        "corners of a five by five, and an " + BookJson.item("Astralite Block") +
                                        " capping each. 24 blocks and the pot.$(br2)" +
                                        "Leave the column above the mouth open. Note the gap at the centre of the " +
                                        "circle, directly under the pot: that one is yours. Fluxite makes the " +
                                        "floor look whole; a hopper drains it.$(br2)" +
                                        "Nothing at the pot's own level is asked for, so pipes, chests and importers " +
                                        "may stand against its sides without breaking the ring."))
                .page(BookJson.text("Lighting It",
                        "Right-click the pot once the ring is closed. Until then it will tell you which block is " +
                                "missing, and where.$(br2)" +
                                "$(li)" + BookJson.bold("To light: ") + BookJson.thing(GoggleNumber(2000)) +
                                "$(li)" + BookJson.bold("To brew: ") + "whatever the recipe asks, spread across " +
                                "its run$(br2)" +
                                "Like the " + BookJson.link("foundations/soul_gateway", "gateway") +
                                ", it will not draw power by touch — point a " +
                                BookJson.link("fluxia_network/flux_linking_wand", "linking wand") +
                                " at a charged pool, then at the cauldron.$(br2)" +
                                "It draws per tick rather than up front, so a pot on a thin supply slows down " +
                                "instead of refusing to start.$(br2)" +
                                BookJson.bold("Sneak and right-click") + " a lit pot to put it out. Breaking a " +
                                "block out of the ring does the same thing, less politely. Either way the " +
                                "lighting cost is spent — relighting is another " + BookJson.thing(GoggleNumber(2000)) + "."))
                .page(BookJson.text("Feeding It",
                        "By hand, by bucket, or by pipe.$(br2)" +
                                "$(li)Any side but the bottom takes reagents and liquid." +
                                "$(li)The bottom gives up finished goods — which is what the gap in the plinth is for." +
                                "$(li)A held bucket works at any stage, even before the ring is built — it is still a cauldron.$(br2)" +
                                "The two chevrons under the tanks pour them out. There is no undo on that; it is " +
                                "there for when you have filled the reagent tank with the wrong thing, which you will.$(br2)" +
                                "The arrow between them pours the decanting tank back into the reagent tank, for the " +
                                "brews that make a liquid the next brew wants.$(br2)" +
                                BookJson.bold("Where the liquid comes from: ") + "dip an empty bucket in a " +
                                BookJson.link("fluxia_network/mana_pool", "Willow Fluxia Pool") +
                                ". A bucket is " + BookJson.bold("1000 ƒ") + " either way, so a pool doubles as " +
                                "the tap."))
                .page(BookJson.text("What It Brews",
                        AlchemyDefinitions.tiers().size() + " tiers, and none of them unlock an item you could " +
                                "not already get. The cauldron makes routes cheaper; it is not a gate.$(br2)" +
                                "$(li)" + BookJson.bold("Steeping: ") + "cheap, immediate, no charge to speak of." +
                                "$(li)" + BookJson.bold("Leaching: ") + "ore doubling. This is the one that pays." +
                                "$(li)" + BookJson.bold("Condensing: ") + "solids into fluid and back, which is " +
                                "what makes the tanks worth plumbing." +
                                "$(li)" + BookJson.bold("Transmutation: ") + "a project, not a habit.$(br2)" +
                                "Every brew follows."))
                .pages(alchemyPages());
    }

    /** One page per brew, with its inputs, cost and time; brews that yield only fluid get a text page. */
    private static List<JsonObject> alchemyPages() {
        // Pages are built in the order in which AlchemyDefinitions.all() returns the brews.
        List<JsonObject> pages = new ArrayList<>();
        for (AlchemyDefinitions.Def def : AlchemyDefinitions.all()) {
            // Every page body starts with the brew's lore and a paragraph break, followed by one
            // list line per requirement.
            StringBuilder sb = new StringBuilder(def.lore()).append("$(br2)");
            // Each input stack becomes one line: its count in bold with an "x", then its display
            // name, in the form "2x <name>".
            for (ItemStack in : def.inputs()) {
                sb.append("$(li)").append(BookJson.bold(in.getCount() + "x "))
                        .append(BookJson.item(BookJson.displayName(in)));
            }
            // A fluid input is listed only when it is present. Its amount is in millibuckets, for
            // example "1000 mB " followed by the name from fluidName.
            if (!def.fluidInput().isEmpty()) {
                sb.append("$(li)").append(BookJson.bold(def.fluidInput().getAmount() + " mB "))
                        .append(BookJson.item(fluidName(def.fluidInput())));
            }
            // The cost goes through GoggleNumber, so a brew costing 12500 shows "12,500 ƒ".
            sb.append("$(li)").append(BookJson.bold("Cost: "))
                    .append(BookJson.thing(GoggleNumber(def.fluxia())));
            // The duration comes from seconds: 200 ticks shows as "10 seconds".
            sb.append("$(li)").append(BookJson.bold("Takes: ")).append(seconds(def.ticks()));
            // An empty result stack marks a brew whose output is fluid only. Such a brew gets a
            // plain text page instead of a spotlight, since there is no item stack to show.
            if (def.result().isEmpty()) {
                sb.append("$(li)").append(BookJson.bold("Yields: ")).append(def.fluidResult().getAmount())
                        .append(" mB ").append(BookJson.item(fluidName(def.fluidResult())))
                        .append("$(br2)").append("Collected in the decanting tank, not a slot.");
                // The title is the tier followed by the fluid's name. continue skips the spotlight
                // below, so each brew adds exactly one page.
                pages.add(BookJson.text(def.tier() + ": " + fluidName(def.fluidResult()), sb.toString()));
                continue;
            }
            // Item brews get a spotlight on the result stack, titled with its count in the form
            // "2x <name>".
            pages.add(BookJson.spotlightStack(def.result(),
                    def.result().getCount() + "x " + BookJson.displayName(def.result()), sb.toString()));
        }
        return pages;
    }

    /** Display name of a fluid, from its registry path with any {@code _fluid} suffix dropped. */
    private static String fluidName(FluidStack stack) {
        // Looks up the fluid's registry key and keeps only the path, dropping the namespace.
        // replace removes every occurrence of _fluid, not only a trailing one, so a path such as
        // some_fluid becomes some before it reaches prettify.
        String path = BuiltInRegistries.FLUID.getKey(stack.getFluid()).getPath();
        return RitualEntryFactory.prettify(path.replace("_fluid", ""));
    }

    private static String seconds(int ticks) {
        // Divides ticks by 20, the game's ticks per second, and prints the result with no decimals
        // under Locale.ROOT. Formatter rounds half up, so 30 ticks (1.5) shows as "2 seconds" and
        // 10 ticks as "1 seconds"; the word is always plural.
        return String.format(Locale.ROOT, "%.0f seconds", ticks / 20.0f);
    }

    /** The cauldron's multiblock, top layer first: caps, pillars, the pot's level, the fluxite floor. */
    private static List<List<String>> cauldronLayers() {
        // Four layers of five rows, each row five characters wide. Counting keys gives 4 A caps, 8
        // W pillar blocks across two layers and 12 F floor blocks: the 24 blocks the Ring page
        // states, and the twelve fluxite the Empyrite page mentions. The floor row "FF FF" leaves
        // the space under the pot empty, and the '0' in the third layer is the cauldron itself,
        // which Patchouli multiblocks treat as the centre.
        return List.of(
                List.of("A   A", "     ", "     ", "     ", "A   A"),
                List.of("W   W", "     ", "     ", "     ", "W   W"),
                List.of("W   W", "     ", "  0  ", "     ", "W   W"),
                List.of("  F  ", " FFF ", "FF FF", " FFF ", "  F  "));
    }

    /**
     * The upgrade entry, sortnum 10, with the haste upgrade as its icon. Its three spotlights show
     * UPGRADE_HASTE, UPGRADE_THRIFT and UPGRADE_CAPACITY in that order. The "about a fifth"
     * figures and the fraction-of-what-is-left rule are prose and are not read from the upgrades.
     */
    private static BookJson.Entry cauldronUpgrades() {
        return new BookJson.Entry("fluxia_network", "cauldron_upgrades", "Tuning the Cauldron",
                        BookJson.id(ItemRegistry.UPGRADE_HASTE.get()))
                .sortnum(10)
                .page(BookJson.text("The Tray",
                        "Three gold-framed slots on the right of the cauldron's interface. Drop upgrades in " +
                                "and they take effect immediately; take them out and it goes back to what it was." +
                                "$(br2)" +
                                "They are not reagents. Nothing pipes into the tray and nothing pipes out of it " +
                                "— a hopper that helpfully filled this with whatever it was carrying would be " +
                                "an expensive accident."))
                .page(BookJson.spotlight(ItemRegistry.UPGRADE_HASTE.get(), "Ember Plate",
                        "Drives the fire harder. Each one takes about a fifth off the time every brew needs." +
                                "$(br2)It does not make anything cheaper. Time and charge are separate problems " +
                                "and they have separate answers."))
                .page(BookJson.spotlight(ItemRegistry.UPGRADE_THRIFT.get(), "Miser's Lining",
                        "Converter dust worked into the lining so less of the charge escapes as light. About " +
                                "a fifth off what a brew costs."))
                .page(BookJson.spotlight(ItemRegistry.UPGRADE_CAPACITY.get(), "Deepening Sigil",
                        "Eight more buckets in each tank, both sides. Worth fitting the moment you are piping " +
                                "fluid in faster than a brew can drink it."))
                .page(BookJson.text("Diminishing Returns",
                        "Every upgrade takes a fixed " + BookJson.bold("fraction") + " of what is left, not a " +
                                "fixed amount. So the second Ember Plate is worth less than the first, and the " +
                                "tenth would be worth almost nothing.$(br2)" +
                                "That is deliberate. On a straight subtraction, five of them would have made " +
                                "brewing instant and free, and a machine with no running cost is not a machine, " +
                                "it is a button.$(br2)" +
                                "Wear the goggles and the cauldron will tell you exactly what the tray is " +
                                "currently buying you."));
    }

    /**
     * The Empyrite entry, sortnum 11, the highest in its category. Its second page links to
     * rituals_minor/minor_arcana, which ties the cauldron pages to a ritual entry path produced by
     * ritualEntries.
     */
    private static BookJson.Entry empyrite() {
        return new BookJson.Entry("fluxia_network", "empyrite", "Empyrite",
                        BookJson.id(ItemRegistry.EMPYRITE_INGOT.get()))
                .sortnum(11)
                .page(BookJson.spotlight(ItemRegistry.EMPYRITE_INGOT.get(), "Empyrite",
                        "Astralite taken past what the star-metal will hold on its own." +
                                "$(br2)There is no ore for it. No furnace will make it, no villager trades it, " +
                                "and it does not occur anywhere in the world. The cauldron is the only source " +
                                "there is."))
                .page(BookJson.text("Where the Two Halves Meet",
                        "The brew wants " + BookJson.item("Amethyst Coal") + ", and the only way to get that " +
                                "is the " + BookJson.link("rituals_minor/minor_arcana", "Minor Arcana") +
                                " rite at an altar.$(br2)" +
                                "That is on purpose. Everything else in this book lets you pick a lane — " +
                                "rituals or machines — and stay in it. This one thing does not: to reach the " +
                                "top tier you have to have done both."))
                .page(BookJson.text("What It Makes",
                        "A full set of tools and armour, a shade better than netherite in every number and " +
                                "a great deal better to enchant.$(br2)" +
                                "$(li)" + BookJson.bold("Enchantability: ") + "22, against netherite's 15" +
                                "$(li)" + BookJson.bold("Durability: ") + "2,800 on tools" +
                                "$(li)" + BookJson.bold("Armour: ") + "one point over netherite, and it keeps the " +
                                "knockback resistance$(br2)" +
                                "The tools are hafted with " + BookJson.item("Astralite Ingot") + " rather than " +
                                "sticks. A tier this expensive held together with a twig would look silly in the " +
                                "hand, which is the one place you always see it."))
                .page(BookJson.text("Renewable Stone",
                        "One more brew comes with the tier: " + BookJson.item("Fluxite") + " grown out of " +
                                BookJson.item("Fluxia Condensed Dust") + " and amethyst.$(br2)" +
                                "Slower than a pickaxe and far dearer, and the only thing in the mod that makes " +
                                "the stone renewable at all — which starts to matter once the circle under " +
                                "every cauldron wants twelve of it."));
    }

    /** How far the goggles show Fluxia nodes, in blocks. */
    private static String ArcaneVisionRange() {
        // Returned as a String because its only caller in this class joins it into page text
        // through BookJson.bold.
        return String.valueOf(24);
    }

    // --- willow & wilds -----------------------------------------------------

    private static List<BookJson.Entry> wildsEntries() {
        // These pages describe the same oak sapling plus deepslate in water that World Rites
        // summarises and that getting_started lists, so edits need to keep the three in step.
        BookJson.Entry infusion = new BookJson.Entry("willow_wilds", "willow_infusion", "Willow Infusion",
                        BookJson.id(BlockRegistry.WILLOW_SAPLING.get()))
                .sortnum(0).priority(true)
                .page(BookJson.spotlight(BlockRegistry.WILLOW_SAPLING.get(), "The First Sapling",
                        "There is no recipe for a willow. There is a small world rite instead.$(br2)" +
                                "Find or place a " + BookJson.bold("water source block") + ", then drop an " +
                                BookJson.item("Oak Sapling") + " and a " + BookJson.item("Deepslate") +
                                " block into it."))
                .page(BookJson.text("The Rite",
                        "After a moment the water reacts — a chime, a scatter of sparks — and a single " +
                                BookJson.item("Willow Sapling") + " floats up.$(br2)" +
                                "One is enough. Willow saplings grow into willow trees, and willow trees drop " +
                                "more saplings, so the rite is only ever performed once."))
                .page(BookJson.text("The Tree",
                        "A grown willow gives " + BookJson.item("Willow Log") + ", " +
                                BookJson.item("Willow Leaves") + ", and occasional " +
                                BookJson.item("Flowering Willow Leaves") + " and " +
                                BookJson.item("Willow Vine") + ".$(br2)" +
                                "Willow planks make the full vanilla wood set — stairs, slabs, fences, gates, " +
                                "doors, trapdoors, buttons, pressure plates — and they are what the " +
                                BookJson.link("altar/willow_altar", "altar") + " is built from."));

        // Summarises two world rites. Each page links to its full entry,
        // willow_wilds/willow_infusion and fluxia_network/solrosa.
        BookJson.Entry rites = new BookJson.Entry("willow_wilds", "world_rites", "World Rites",
                        BookJson.id(BlockRegistry.SOLROSA_FLOWER.get()))
                .sortnum(1)
                .page(BookJson.text("Magic Without an Altar",
                        "Two transformations in this mod need no circle, no chalk and no Fluxia. You simply " +
                                "put the right things in the right place and wait a moment.$(br2)" +
                                "They are the mod's on-ramp: both are performable the first night, with " +
                                "materials you already have."))
                .page(BookJson.text("Willow Infusion",
                        "$(li)" + BookJson.bold("Where: ") + "a water source block" +
                                "$(li)" + BookJson.bold("Drop in: ") + BookJson.item("Oak Sapling") + " + " +
                                BookJson.item("Deepslate") +
                                "$(li)" + BookJson.bold("Get: ") + BookJson.item("Willow Sapling") + "$(br2)" +
                                "Covered in full under " +
                                BookJson.link("willow_wilds/willow_infusion", "Willow Infusion") + "."))
                .page(BookJson.text("Solrosa Bloom",
                        "$(li)" + BookJson.bold("Where: ") + "on a " + BookJson.item("Wither Rose") +
                                "$(li)" + BookJson.bold("Drop in: ") + BookJson.item("Prismarine Shard") +
                                "$(li)" + BookJson.bold("Get: ") + BookJson.item("Solrosa") + ", growing in " +
                                "the rose's place$(br2)" +
                                "A Solrosa is a free, permanent trickle of Fluxia. See " +
                                BookJson.link("fluxia_network/solrosa", "Solrosa") + "."));

        // smelting and crafting2 take recipe ids as their first arguments. crafting2 shows two
        // recipes, ingot to block and nugget to ingot, on a single page.
        BookJson.Entry astralite = new BookJson.Entry("willow_wilds", "astralite", "Astralite",
                        BookJson.id(ItemRegistry.ASTRALITE_INGOT.get()))
                .sortnum(2)
                .page(BookJson.spotlight(BlockRegistry.ASTRALITE_ORE.get(), "Astralite Ore",
                        "Found underground in both stone and deepslate forms. It behaves like diamond ore " +
                                "does: mine it, then cook what you get."))
                .page(BookJson.smelting("wispwillow:smelt_raw_astralite_to_astralite_ingot", "Smelting",
                        "Raw astralite becomes an ingot in a furnace, or twice as fast in a blast furnace. " +
                                "The ore blocks themselves can also be smelted directly."))
                .page(BookJson.crafting2("wispwillow:astralite_ingot_to_block",
                        "wispwillow:astralite_nugget_to_ingot", "Packing",
                        "Nine nuggets to an ingot, nine ingots to a block, both reversible."))
                .page(BookJson.text("What It's For",
                        "Astralite is a structural metal rather than a magical one. It appears in the " +
                                BookJson.link("fluxia_network/fluxia_tablet", "Fluxia Tablet") + " and in the " +
                                BookJson.link("crystalline_network/controller", "Amethyst Controller") +
                                " — the two devices that have to hold a great deal of something without " +
                                "leaking."));

        // Only spotlight and text pages, since the text states that fluxite has no crafting
        // recipe. The source it names is the magicka_solidificus rite path.
        BookJson.Entry fluxite = new BookJson.Entry("willow_wilds", "fluxite", "Fluxite",
                        BookJson.id(BlockRegistry.FLUXITE.get()))
                .sortnum(3)
                .page(BookJson.spotlight(BlockRegistry.FLUXITE.get(), "Stone That Remembers",
                        "Fluxite is ordinary stone that has been taught to hold a charge. It is the base " +
                                "material of every Fluxia device in the mod."))
                .page(BookJson.text("Getting It",
                        "Fluxite has no crafting recipe. It comes from " +
                                BookJson.link("rituals_minor/magicka_solidificus", "Magicka Solidificus") +
                                ": six stone, a diamond and a lily of the valley become eight fluxite for " +
                                "100 ƒ.$(br2)" +
                                "That is the first rite most players set up permanently, because pools, " +
                                "spitters and tablets all want it by the stack."));

        // Burn figures: vanilla coal burns 1,600 ticks, so 3,200 is twice that. Nine loose
        // Amethyst Coal burn 28,800 ticks, and the block is stated at 32,000, against 16,000 for a
        // vanilla coal block.
        BookJson.Entry coal = new BookJson.Entry("willow_wilds", "amethyst_coal", "Amethyst Coal",
                        BookJson.id(ItemRegistry.AMETHYST_COAL.get()))
                .sortnum(4)
                .page(BookJson.spotlight(ItemRegistry.AMETHYST_COAL.get(), "Violet Fire",
                        "Amethyst Coal burns for " + BookJson.bold("3,200 ticks") + " — twice as long as " +
                                "ordinary coal — and it is the only fuel a " +
                                BookJson.link("fluxia_network/luxinias_flower", "Luxinia's Flower") +
                                " will eat."))
                .page(BookJson.text("Making It",
                        "From " + BookJson.link("rituals_minor/minor_arcana", "Minor Arcana") +
                                ": two amethyst shards and one coal block become " + BookJson.bold("eighteen") +
                                " Amethyst Coal for 300 ƒ.$(br2)" +
                                "Nine of them pack into an " + BookJson.item("Amethyst Coal Block") + ", worth " +
                                BookJson.bold("32,000 ticks") + " of furnace time — comfortably better than a " +
                                "coal block."))
                .page(BookJson.crafting("wispwillow:willow_torch", "Willow Torch",
                        "Amethyst Coal on a stick gives four torches that burn violet. They are easier on " +
                                "the eyes over a chalk circle than orange ones."))
                .page(BookJson.crafting("wispwillow:willow_lantern", "Willow Lantern",
                        "Iron nuggets around a willow torch, as usual. Also see the " +
                                BookJson.item("Fluxia Lamp") + " for a full-block light."));

        // Snad's speed and height figures are quoted as defaults. The text sends readers to the
        // snad section of the server config for the values actually in use.
        BookJson.Entry soils = new BookJson.Entry("willow_wilds", "soils", "Strange Soils",
                        BookJson.id(BlockRegistry.SNAD.get()))
                .sortnum(5)
                .page(BookJson.crafting("wispwillow:snad", "Snad",
                        "Four sand, bone meal and an amethyst shard make eight."))
                .page(BookJson.text("What Snad Does",
                        "Snad accelerates whatever grows directly on top of it, and then keeps walking up " +
                                "the column doing the same to every block of the same kind above.$(br2)" +
                                "$(li)" + BookJson.bold("Speed: ") + "16 extra random ticks per tick, by default" +
                                "$(li)" + BookJson.bold("Height: ") + "up to 16 blocks of column" +
                                "$(li)" + BookJson.bold("Applies to: ") + "sugar cane, cactus, bamboo, amethyst " +
                                "sugar cane$(br2)" +
                                "All four numbers, and the list itself, are configurable in the server config " +
                                "under " + BookJson.thing("snad") + "."))
                .page(BookJson.spotlight(BlockRegistry.AMETHYST_FARMLAND.get(), "Amethyst Farmland",
                        "Crystal-threaded soil from " +
                                BookJson.link("rituals_major/crystallized_fertilization", "Crystallized Fertilization") +
                                ". It never dries out and it never reverts to dirt when trampled."))
                .page(BookJson.crafting("wispwillow:amethyst_sugar_cane", "Amethyst Sugar Cane",
                        "Three sugar cane and two shards. It grows taller than ordinary cane and is the " +
                                "intended partner for a Snad column."));

        // Two crafting pages around one text page. The recipe ids fluxia_converter_dust and
        // fluxia_condensed_dust are written as-is.
        BookJson.Entry dust = new BookJson.Entry("willow_wilds", "conversion_dust", "Conversion Dust",
                        BookJson.id(ItemRegistry.DUSTCONVERT.get()))
                .sortnum(6)
                .page(BookJson.crafting("wispwillow:fluxia_converter_dust", "Fluxia Conversion Dust",
                        "A diamond, lapis and two redstone make eight doses of dust."))
                .page(BookJson.text("Transmutation",
                        "Combine a dose of dust with an item in a crafting grid to turn it into its " +
                                "counterpart. Coal becomes charcoal; charcoal becomes coal.$(br2)" +
                                "The dust is consumed by the conversion, which is what keeps it honest."))
                .page(BookJson.crafting("wispwillow:fluxia_condensed_dust", "Condensed Dust",
                        "Four doses bound with emerald. Condensed dust performs the same conversions and " +
                                "is the compact way to carry a stack of them."));

        // Uses a literal vanilla id as its icon rather than BookJson.id. The willow hut page sits
        // in this entry rather than in an entry of its own.
        BookJson.Entry ench = new BookJson.Entry("willow_wilds", "volatile_experiment", "Volatile Experiment",
                "minecraft:enchanted_book").sortnum(7)
                .page(BookJson.text("An Unwise Enchantment",
                        BookJson.color(0xD69BFF, "Volatile Experiment") + " is a weapon enchantment up to " +
                                BookJson.bold("level III") + ", found on the enchanting table like any other." +
                                "$(br2)" +
                                "On hit, it sometimes does " + BookJson.italic("something") + ". Which something " +
                                "is not up to you."))
                .page(BookJson.text("What Can Happen",
                        "$(li)You are blinded for five seconds." +
                                "$(li)The victim receives " + BookJson.bold("every") + " status effect in the game " +
                                "at once." +
                                "$(li)Five to fifteen lightning bolts strike where the victim stands." +
                                "$(li)The victim is flung a very long way — or, rarely, simply dies.$(br2)" +
                                "Higher levels trigger it more often. It is exclusive with the other damage " +
                                "enchantments, and it is not recommended for indoor use."))
                .page(BookJson.text("Willow Hut",
                        "Small willow-built structures generate rarely in the overworld, stocked with a " +
                                "little of what a beginning practitioner needs.$(br2)" +
                                "Finding one early saves a fair amount of time; not finding one costs you " +
                                "nothing you could not make yourself."));

        // Eight entries, ordered in the chapter by sortnum 0 to 7.
        return List.of(infusion, rites, astralite, fluxite, coal, soils, dust, ench);
    }

    // --- foundations & infusion --------------------------------------------

    private static List<BookJson.Entry> foundationEntries() {
        // Ring sizes and the tier V total are read from AltarTier.runesForRing and runesForTier
        // when the book is generated, so those numbers follow AltarTier; rune colours come from
        // RuneType.color(). The boon percentages and caps are typed. tierPreviews inserts four
        // layout pages between Which Rune to Lay and Reading Your Altar.
        BookJson.Entry tiers = new BookJson.Entry("foundations", "altar_tiers", "Raising the Altar",
                        BookJson.id(BlockRegistry.RUNES.get(RuneType.BLANK).get()))
                .sortnum(0).priority(true).readByDefault(true)
                .page(BookJson.text("Depth, Not Width",
                        "A bare altar is " + BookJson.bold("tier I") + ". It will perform the small rites " +
                                "and nothing else.$(br2)To go further you build a " + BookJson.thing("foundation") +
                                ": complete rings of runes laid one block " + BookJson.bold("below") +
                                " the altar, in the floor you are already standing on.$(br2)The chalk " +
                                "circle sits above; the runes sit beneath. They never collide."))
                .page(BookJson.text("The Rings",
                        "Each " + BookJson.bold("complete") + " ring raises the altar one tier. A ring " +
                                "with a single gap in it counts for nothing.$(br2)" +
                                "$(li)" + BookJson.bold("Tier II") + " - ring at 1 block out (" + AltarTier.runesForRing(1) + " runes)" +
                                "$(li)" + BookJson.bold("Tier III") + " - ring at 2 (" + AltarTier.runesForRing(2) + " more)" +
                                "$(li)" + BookJson.bold("Tier IV") + " - ring at 3 (" + AltarTier.runesForRing(3) + " more)" +
                                "$(li)" + BookJson.bold("Tier V") + " - ring at 4 (" + AltarTier.runesForRing(4) + " more)$(br2)" +
                                "A full tier V foundation is " + BookJson.bold(String.valueOf(AltarTier.runesForTier(5))) +
                                " runes. It is meant to be the work of a while."))
                .page(BookJson.text("Which Rune to Lay",
                        "Every rune counts toward the tier. Three of them also do something.$(br2)" +
                                "$(li)" + BookJson.color(RuneType.BLANK.color(), "Blank") + " - " +
                                "structure only, and cheap." +
                                "$(li)" + BookJson.color(RuneType.WATER.color(), "Water") + " - +2,000 to the reserve, each." +
                                "$(li)" + BookJson.color(RuneType.EARTH.color(), "Earth") + " - every rite costs 0.5% less, each." +
                                "$(li)" + BookJson.color(RuneType.BLOOD.color(), "Blood") + " - 0.4% chance per " +
                                "rune of a doubled result.$(br2)" +
                                "Efficiency and yield each cap at 50%, so there is a point past which more of " +
                                "the same rune stops paying."))
                .pages(tierPreviews())
                .page(BookJson.text("Reading Your Altar",
                        "Put on the " + BookJson.link("fluxia_network/arcane_goggles", "Arcane Goggles") +
                                " and look at the altar. It reports its tier, its rune count, the boons the " +
                                "foundation grants, and - if the staged rite is out of reach - exactly which " +
                                "tier you still need.$(br2)" +
                                "A rite you cannot yet perform says so plainly rather than failing silently."));

        // One introductory page, then one spotlight per infusion from infusionPages. Its link to
        // the pool entry uses the same fluxia_network/mana_pool path as other chapters.
        BookJson.Entry infusion = new BookJson.Entry("foundations", "fluxia_infusion", "Fluxia Infusion",
                        BookJson.id(BlockRegistry.MANA_POOL.get()))
                .sortnum(1).priority(true)
                .page(BookJson.text("Crafting in a Pool",
                        "Throw items into a charged " +
                                BookJson.link("fluxia_network/mana_pool", "Willow Fluxia Pool") +
                                ". If they match an infusion and the pool holds enough charge, they " +
                                "transmute.$(br2)" +
                                "The pool wants the exact ingredients and " + BookJson.bold("nothing else") +
                                " - stray items floating in it stop anything from happening rather than " +
                                "being eaten.$(br2)" +
                                "Short of charge, the pool puffs smoke and waits."))
                .pages(infusionPages());

        // The costs 60, 10 and 40 are int literals concatenated into the text, not values read
        // from the bloom blocks. These pages write the unit as "f" through BookJson.thing.
        BookJson.Entry flora = new BookJson.Entry("foundations", "functional_flora", "Functional Flora",
                        BookJson.id(BlockRegistry.VERDANT_BLOOM.get()))
                .sortnum(2)
                .page(BookJson.text("Flowers That Spend",
                        "Luxinia and Solrosa " + BookJson.italic("make") + " Fluxia. These three " +
                                BookJson.italic("spend") + " it.$(br2)" +
                                "Link a bloom to a pool with the " +
                                BookJson.link("fluxia_network/flux_linking_wand", "wand") +
                                " like any other machine. A bloom only draws charge on a tick where it " +
                                "actually did something, so one sitting over barren ground costs nothing."))
                .page(BookJson.spotlight(BlockRegistry.VERDANT_BLOOM.get(), "Verdant Bloom",
                        "Bonemeals one growable within 5 blocks every 2 seconds, for " + 60 + " " +
                                BookJson.thing("f") + " a time.$(br2)" +
                                "Pairs obviously with " +
                                BookJson.link("willow_wilds/soils", "Snad") + " and amethyst farmland."))
                .page(BookJson.spotlight(BlockRegistry.GATHERING_BLOOM.get(), "Gathering Bloom",
                        "Sweeps loose items within 6 blocks into the inventory " +
                                BookJson.bold("directly below it") + ", twice a second, for " + 10 + " " +
                                BookJson.thing("f") + " a sweep.$(br2)" +
                                "With no inventory beneath, it pulls the drops to itself instead - still " +
                                "useful under a mob farm."))
                .page(BookJson.spotlight(BlockRegistry.WARDING_BLOOM.get(), "Warding Bloom",
                        "Banishes freshly-spawned hostiles within 12 blocks, once a second, for " + 40 + " " +
                                BookJson.thing("f") + ".$(br2)" +
                                "It only takes monsters at full health that spawned naturally, so nothing " +
                                "you led home and nothing mid-fight is ever deleted out from under you."));

        // The tablet capacities 100,000 and 500,000 are typed, and so is the 20,000 base, which
        // matches the Fluxia Tablet entry.
        BookJson.Entry tablets = new BookJson.Entry("foundations", "tablet_tiers", "Greater Vessels",
                        BookJson.id(ItemRegistry.GREATER_TABLET.get()))
                .sortnum(3)
                .page(BookJson.text("Bigger Tablets",
                        "The base " +
                                BookJson.link("fluxia_network/fluxia_tablet", "Fluxia Tablet") +
                                " holds 20,000 " + BookJson.thing("f") + ". Infusion folds it into something " +
                                "larger.$(br2)" +
                                "$(li)" + BookJson.item("Greater Fluxia Tablet") + " - 100,000" +
                                "$(li)" + BookJson.item("Grand Fluxia Tablet") + " - 500,000$(br2)" +
                                "Throughput scales with them, so a Grand tablet can prime an entire bank of " +
                                "pools in one trip."))
                .page(BookJson.text("Carrying Charge",
                        "An upgraded tablet keeps whatever it already held. Beyond the Grand tablet you " +
                                "are expected to stop carrying Fluxia around and start building pools."));

        // familiars and soulGateway are built by helpers further down and close the foundations
        // chapter.
        return List.of(tiers, infusion, flora, tablets, familiars(), soulGateway());
    }

    /**
     * One multiblock preview per foundation tier, II to V: the altar on top, and beneath it every
     * rune ring out to that tier, with rune counts taken from {@link AltarTier}.
     */
    private static List<JsonObject> tierPreviews() {
        // Collects the pages. Each tier's two layers are rebuilt from scratch inside the loop.
        List<JsonObject> pages = new ArrayList<>();
        // Tiers II to V, one preview page each, so four pages in all.
        for (int tier = 2; tier <= 5; tier++) {
            // Tier II needs one ring and tier V needs four.
            int rings = tier - 1;
            // Rings start one block out and skip none, so the distance of the outermost ring
            // equals the ring count.
            int radius = rings;
            // Grid width: tier II gives 3 and tier V gives 9.
            int size = radius * 2 + 1;

            List<String> runeLayer = new ArrayList<>(size);
            // The outer loop walks rows and the inner loop walks columns, both from -radius to
            // radius, centred on the altar.
            for (int z = -radius; z <= radius; z++) {
                StringBuilder row = new StringBuilder(size);
                for (int x = -radius; x <= radius; x++) {
                    // Chebyshev distance picks the ring a cell belongs to: every cell whose larger
                    // offset equals k lies on ring k.
                    int ring = Math.max(Math.abs(x), Math.abs(z));
                    // The centre, ring 0, stays blank and every other cell is a rune. Tier II
                    // draws "RRR", "R R", "RRR" with 8 runes, and tier V fills 80 of its 81 cells.
                    // The upper bound never excludes a cell here, because ring never exceeds
                    // radius.
                    row.append(ring >= 1 && ring <= rings ? 'R' : ' ');
                }
                runeLayer.add(row.toString());
            }
            // The altar alone at the centre, one layer above the runes.
            List<String> altarLayer = new ArrayList<>(size);
            for (int z = -radius; z <= radius; z++) {
                StringBuilder row = new StringBuilder(size);
                for (int x = -radius; x <= radius; x++) {
                    // Only the centre cell is set. Patchouli uses '0' to mark a multiblock's
                    // centre, which places the altar over the blank middle of the rune layer.
                    row.append(x == 0 && z == 0 ? '0' : ' ');
                }
                altarLayer.add(row.toString());
            }

            // The rune count in the text comes from AltarTier.runesForTier. "ring" is singular
            // only for tier II, where rings is 1.
            String body = "Tier " + roman(tier) + ": " + AltarTier.runesForTier(tier) + " runes in " +
                    rings + (rings == 1 ? " ring" : " rings") +
                    ", laid one block below the altar. Any rune works; the mix decides the boons.";

            // Layers go top first, altar then runes, the same order as cauldronLayers. R maps to
            // the blank rune and 0 to the altar by position, so every preview draws blank runes
            // even though the text says any rune works.
            pages.add(BookJson.multiblockLayers("Tier " + roman(tier) + " Foundation",
                    List.of(altarLayer, runeLayer), List.of("R", "0"),
                    List.of("wispwillow:blank_rune", "wispwillow:altar"), body));
        }
        return pages;
    }

    /** The familiars entry: what they are, what it takes to get one, their boons and how many an altar keeps. */
    private static BookJson.Entry familiars() {
        // The icon is a literal id string. Pages run in this order: two text pages, the species
        // pages from pactSpeciesPages, three more text pages, then the Soul Wisp spotlight. The
        // boon lines read each FamiliarBoon summary through Component.getString, so they follow
        // that text rather than being typed here.
        return new BookJson.Entry("foundations", "familiars", "Familiars",
                        "wispwillow:axolotl_familar_spawn_egg")
                .sortnum(4)
                .page(BookJson.text("Bound Company",
                        "A familiar is a small, deathless thing that attaches itself to an altar and " +
                                "drifts in a slow orbit around it.$(br2)" +
                                "It cannot be hurt, drowned, burned or despawned. Break its altar and it " +
                                "looks for another within 24 blocks; finding none, it settles where it " +
                                "stands and waits to be found."))
                .page(BookJson.text("What You Need",
                        "Five things, in this order. None of them are optional.$(br2)" +
                                "$(li)" + BookJson.item("Amethyst Paper") + " - pressed from Amethyst Sugar Cane." +
                                "$(li)" + BookJson.link("rituals_major/soul_pact", "The Written Pact") +
                                " at an altar, which turns that paper into blank " + BookJson.item("Soul Pacts") + "." +
                                "$(li)A charged " + BookJson.link("fluxia_network/mana_pool", "Fluxia Pool") + " - twice." +
                                "$(li)A creature that answers. See the next page." +
                                "$(li)A built and lit " + BookJson.link("foundations/soul_gateway", "Soul Gateway") + ".$(br2)" +
                                "The full sequence, with costs, is in " +
                                BookJson.link("foundations/soul_gateway", "The Soul Gateway") + ".")
                )
                .pages(pactSpeciesPages())
                .page(BookJson.text("What They Give",
                        "A familiar in service grants its boon to the altar, stacking with the rune " +
                                "foundation beneath it.$(br2)" +
                                "$(li)" + BookJson.item("Axolotl Familiar") + " - " + FamiliarBoon.FRUGAL.summary().getString() +
                                "$(li)" + BookJson.item("Wisp Familiar") + " - " + FamiliarBoon.CAPACIOUS.summary().getString() +
                                "$(li)" + BookJson.item("Frog Familiar") + " - " + FamiliarBoon.BOUNTIFUL.summary().getString() +
                                "$(li)" + BookJson.item("Bat Familiar") + " - " + FamiliarBoon.BALANCED.summary().getString() + "$(br2)" +
                                "Combined efficiency and bonus chance are each capped at 75%, however many " +
                                "runes and familiars you gather."))
                .page(BookJson.text("What Cheaper Means",
                        "Efficiency comes off " + BookJson.bold("both") + " halves of a rite's price: the " +
                                BookJson.item("Fluxia") + " drawn from the altar's reserve, and the " +
                                "reagents laid on the ground for it.$(br2)" +
                                "A rite wanting four ingots wants two at half efficiency. The altar shows " +
                                "you the reduced number in the orbit above it, with the old one beside it, " +
                                "so you always lay down what it will actually take.$(br2)" +
                                BookJson.bold("Never below one.") + " A reagent a rite asks for is a reagent " +
                                "it goes on asking for, whatever is orbiting your altar - the discount makes " +
                                "a rite cheaper, never free."))
                .page(BookJson.text("How Many An Altar Keeps",
                        BookJson.bold("One familiar per altar tier.") + " A bare altar attends to one; a " +
                                "fully founded one attends to 5.$(br2)" +
                                "Bring more than that and the extras still orbit, still belong to the " +
                                "altar, and still cannot be killed - they simply contribute nothing until " +
                                "you lay another ring of " +
                                BookJson.link("foundations/altar_tiers", "runes") +
                                " beneath them. When an altar is over its limit the closest familiars are " +
                                "the ones kept.$(br2)" +
                                "The " + BookJson.link("fluxia_network/arcane_goggles", "goggles") +
                                " show this as " + BookJson.thing("2 / 3") + " - in service over capacity - " +
                                "and say so in red when an altar is ignoring one."))
                .page(BookJson.spotlight(ItemRegistry.SOUL_WISP.get(), "Soul Wisp",
                        "The only thing that will send a familiar away.$(br2)" +
                                "Touch a familiar with one and it rises, spins, and dissolves into " +
                                "soul-light over about two seconds. The wisp is consumed with it.$(br2)" +
                                "There is no other way to remove one, which is deliberate - a familiar you " +
                                "can lose to a stray arrow is not much of a companion."));
    }

    /** What a primed pact will answer, listed from {@link SoulPacts}: each source creature and the familiar it becomes. */
    private static List<JsonObject> pactSpeciesPages() {
        List<String> lines = new ArrayList<>();
        // Lines follow the order of SoulPacts.sources().
        for (ResourceLocation source : SoulPacts.sources()) {
            EntityType<?> familiar = SoulPacts.familiarFor(source);
            // A source with no familiar mapped to it gets no line at all.
            if (familiar == null) {
                continue;
            }
            // The familiar's name comes from its entity type's registry path passed through
            // BookJson.prettify. The source side uses the path of its ResourceLocation in the same
            // way.
            String becomes = BookJson.prettify(
                    BuiltInRegistries.ENTITY_TYPE.getKey(familiar).getPath());
            lines.add(BookJson.item(BookJson.prettify(source.getPath())) + " becomes a "
                    + BookJson.item(becomes));
        }
        // The intro sentence restates the refusal rule also written on the Soul Pact spotlight in
        // soulGateway, so edits need to keep the two alike.
        return BookJson.bulletPages("Who Answers",
                "A primed pact only takes a creature this tradition knows how to keep. Press one against "
                        + "anything else and nothing answers - the creature is unharmed and the pact is unspent.",
                lines, 6);
    }

    /** The dynamo and the astral font, the two generators sized against a gateway's upkeep. */
    private static BookJson.Entry generators() {
        // The generator entry, filed under fluxia_network with sortnum 3. The rates passed to
        // GoggleNumber here, 300 for the dynamo and 150 at night for the font, are the same
        // constants that dynamosPerGateway and fontsPerGateway divide by, so they change together.
        // The computed counts print as "One of these" and "Two of them".
        return new BookJson.Entry("fluxia_network", "generators", "Dynamo & Font",
                        BookJson.id(BlockRegistry.FLUXIA_DYNAMO.get()))
                .sortnum(3)
                .page(BookJson.text("Beyond Flowers",
                        "A Luxinias is a candle. It will fill a pool overnight, and that is enough for " +
                                "runes and tablets.$(br2)" +
                                "It is nowhere near enough for anything that " + BookJson.bold("stays") +
                                " on. A " + BookJson.link("foundations/soul_gateway", "Soul Gateway") +
                                " burns " + BookJson.thing(GoggleNumber(200)) +
                                " every second it is lit. These two blocks exist for that kind of load."))
                .page(BookJson.crafting("wispwillow:fluxia_dynamo", "Fluxia Dynamo",
                        "Drop fuel on top of it - anything a furnace would burn, including " +
                                BookJson.item("Amethyst Coal") + " - and it turns the burn into current at " +
                                BookJson.thing(GoggleNumber(300)) + " a second.$(br2)" +
                                BookJson.bold(count(dynamosPerGateway()) + " of these") +
                                " will hold a gateway open indefinitely, at the cost of having to keep it fed."))
                .page(BookJson.crafting("wispwillow:astral_font", "Astral Font",
                        "Asks for no fuel at all, only an unobstructed view of the sky.$(br2)" +
                                "$(li)" + BookJson.bold("By day: ") + BookJson.thing(GoggleNumber(75)) + "/s" +
                                "$(li)" + BookJson.bold("By night: ") + BookJson.thing(GoggleNumber(150)) + "/s" +
                                "$(li)" + BookJson.bold("Rain: ") + "halved. " +
                                BookJson.bold("Thunder: ") + "halved again.$(br2)" +
                                "Put anything solid above one and it stops entirely.$(br2)" +
                                BookJson.bold(count(fontsPerGateway()) + " of them") +
                                " under a clear night sky will hold a gateway open. Expect to want twice " +
                                "that, for the afternoons."))
                .page(BookJson.text("Which To Build",
                        "Neither, alone, is the answer.$(br2)" +
                                "Fonts cost nothing to run but halve in bad weather and stop under a roof. " +
                                "Dynamos do not care about the sky, and eat everything you feed them.$(br2)" +
                                "The usual arrangement is a bank of fonts as a floor, a " +
                                BookJson.link("fluxia_network/mana_pool", "pool") +
                                " to buffer them, and a dynamo or two wired in for when the sky lets you " +
                                "down."));
    }

    private static BookJson.Entry soulGateway() {
        return new BookJson.Entry("foundations", "soul_gateway", "The Soul Gateway",
                        BookJson.id(BlockRegistry.GATEWAY_CORE.get()))
                .sortnum(5)
                .page(BookJson.text("Taking a Soul",
                        "Familiars are not crafted. They are negotiated for, in four steps, and the " +
                                "negotiation is expensive at every one.$(br2)" +
                                "$(li)Craft a " + BookJson.item("Soul Pact") + " - blank vellum." +
                                "$(li)Drop it in a charged " + BookJson.link("fluxia_network/mana_pool", "pool") +
                                " to prime it." +
                                "$(li)Right-click a creature. The pact closes around it." +
                                "$(li)Drop the bound pact in a pool again to seal it."))
                .page(BookJson.spotlight(ItemRegistry.SOUL_PACT.get(), "Soul Pact",
                        "Not crafted. Written, at an altar, by " +
                                BookJson.link("rituals_major/soul_pact", "The Written Pact") +
                                " \u2014 four at a time, on " + BookJson.item("Amethyst Paper") +
                                " pressed from " +
                                BookJson.link("willow_wilds/soils", "Amethyst Sugar Cane") + ".$(br2)" +
                                "Worthless until a pool has had it. A primed pact will only take a creature " +
                                "the tradition knows how to keep: press one against a cow and nothing answers, " +
                                "and the cow is unharmed and the pact unspent."))
                .page(BookJson.text("Building the Gateway",
                        "A wall of " + BookJson.item("Willow Logs") + ", five by five, with a three by " +
                                "three hole in the middle. The " + BookJson.item("Gateway Core") +
                                " replaces the middle block of the bottom row.$(br2)" +
                                "The wall stands across the way the core faces, so place the core first, " +
                                "facing the direction you want to walk in from, then build around it.$(br2)" +
                                "Fifteen logs and the core. Knock a single log out while it is lit and the " +
                                "gateway collapses."))
                .page(BookJson.crafting("wispwillow:gateway_core", "Gateway Core",
                        "The most expensive thing in this book, and deliberately so - everything it " +
                                "produces is permanent.$(br2)" +
                                "It is a Fluxia machine like any other, which means it will not draw power " +
                                "by touch. Point a " + BookJson.link("fluxia_network/flux_linking_wand", "linking wand") +
                                " at a charged pool, then at the core, and the pool will feed it."))
                .page(BookJson.text("Lighting It",
                        "Right-click the core to open the gateway, and again to shut it.$(br2)" +
                                "$(li)" + BookJson.bold("To open: ") + BookJson.thing(GoggleNumber(10000)) +
                                "$(li)" + BookJson.bold("To stay open: ") + BookJson.thing(GoggleNumber(200)) + " per second" +
                                "$(li)" + BookJson.bold("Per pact cast: ") + BookJson.thing(GoggleNumber(25000)) + "$(br2)" +
                                "Run the core dry and it shuts itself, loudly. Wear the " +
                                "Arcane Goggles and it will tell you how many seconds it has left."))
                .page(BookJson.text("Casting a Pact",
                        "Throw the " + BookJson.item("Sealed Soul Pact") +
                                " into the lit opening.$(br2)" +
                                "It falls through the light, the gateway takes its price, and the familiar " +
                                "steps out in front of the core. It will bind itself to the nearest " +
                                BookJson.link("altar/willow_altar", "altar") + " within 24 blocks on its own." +
                                "$(br2)If the core cannot afford the crossing the pact simply lies in the " +
                                "light, smoking gently, until you feed it."));
    }

    /** Spells out counts from one to four as words; anything else stays a number. */
    private static String count(int n) {
        // Only 1 to 4 become words. 0, negative numbers and anything from 5 up print as digits, so
        // 5 gives "5". The words are capitalised because callers put them at the start of a bold
        // phrase.
        return switch (n) {
            case 1 -> "One";
            case 2 -> "Two";
            case 3 -> "Three";
            case 4 -> "Four";
            default -> Integer.toString(n);
        };
    }

    // Gateway upkeep of 200 per second divided by the dynamo's 300, rounded up.
    private static int dynamosPerGateway() {
        // Same upkeep as the GoggleNumber(200) figure quoted in generators and soulGateway; all
        // three have to change together.
        int upkeep = 200;
        // Ceiling division: (200 + 299) / 300 = 499 / 300 = 1 dynamo. Math.max keeps the answer at
        // 1 or more, so an upkeep of 0, giving 299 / 300 = 0, would still print One.
        return Math.max(1, (upkeep + 300 - 1) / 300);
    }

    // Gateway upkeep of 200 per second divided by the font's night rate of 150, rounded up.
    private static int fontsPerGateway() {
        // Same upkeep figure as in dynamosPerGateway.
        int upkeep = 200;
        // (200 + 149) / 150 = 349 / 150 = 2 fonts, which count prints as "Two". 150 is the night
        // rate, so daytime needs more, as the Astral Font page says.
        return Math.max(1, (upkeep + 150 - 1) / 150);
    }

    private static String roman(int n) {
        // Only 1 to 4 are spelled out. The default returns V for 5 and for any other value, 0 and
        // 6 included. tierPreviews only passes 2 to 5.
        return switch (n) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            default -> "V";
        };
    }

    /** One spotlight page per infusion in {@link InfusionDefinitions}, with its inputs and cost. */
    private static List<JsonObject> infusionPages() {
        // One page per infusion, in the order of InfusionDefinitions.all().
        List<JsonObject> pages = new ArrayList<>();
        for (InfusionDefinitions.Def def : InfusionDefinitions.all()) {
            // The body has the same shape as in alchemyPages, but with no fluid lines and no
            // duration.
            StringBuilder sb = new StringBuilder(def.lore()).append("$(br2)");
            for (ItemStack in : def.inputs()) {
                sb.append("$(li)").append(BookJson.bold(in.getCount() + "x ")).append(BookJson.item(BookJson.displayName(in)));
            }
            // The cost is formatted by GoggleNumber, so 5000 becomes "5,000 ƒ".
            sb.append("$(li)").append(BookJson.bold("Cost: ")).append(BookJson.thing(GoggleNumber(def.fluxia())));
            // Unlike the brew pages, the title is the result's display name without its count.
            pages.add(BookJson.spotlightStack(def.result(), BookJson.displayName(def.result()), sb.toString()));
        }
        return pages;
    }

    private static String GoggleNumber(int v) {
        // Formats with grouping separators under Locale.ROOT, so 40000 becomes "40,000 ƒ" on any
        // machine. Separators that depend on the locale would change the generated text, and with
        // it the files saveStable writes, depending on where data generation runs.
        return String.format(Locale.ROOT, "%,d", v) + " ƒ";
    }

    // --- crystalline network ------------------------------------------------

    private static List<BookJson.Entry> networkEntries() {
        // The network overview entry, readByDefault like the other chapter openers. Its numbered
        // list links to the controller, cable, disk_drive and terminal entries below by path.
        BookJson.Entry overview = new BookJson.Entry("crystalline_network", "overview", "The Crystalline Network",
                        BookJson.id(BlockRegistry.AMETHYST_TERMINAL.get()))
                .sortnum(0).priority(true).readByDefault(true)
                .page(BookJson.text("Storage, Reimagined",
                        "The Crystalline Network stores items and fluids on " + BookJson.bold("disks") +
                                " rather than in chests, and gives you one searchable window onto all of it." +
                                "$(br2)" +
                                "It is entirely separate from Fluxia. It needs no power at all — only " +
                                BookJson.bold("loaded chunks") + " and a working cable run."))
                .page(BookJson.text("The Minimum Build",
                        "$(li)" + BookJson.bold("1.") + " One " +
                                BookJson.link("crystalline_network/controller", "Controller") + "." +
                                "$(li)" + BookJson.bold("2.") + " " +
                                BookJson.link("crystalline_network/cable", "Cable") + " from it to everything else." +
                                "$(li)" + BookJson.bold("3.") + " A " +
                                BookJson.link("crystalline_network/disk_drive", "Disk Drive") + " with at least one disk in it." +
                                "$(li)" + BookJson.bold("4.") + " An " +
                                BookJson.link("crystalline_network/terminal", "Amethyst Terminal") + " to look through." +
                                "$(br2)That is a complete network. Everything else in this chapter is automation " +
                                "bolted onto those four blocks."))
                .page(BookJson.text("Rules & Limits",
                        "$(li)" + BookJson.bold("One controller per network.") + " Devices attach to the first " +
                                "one they can reach." +
                                "$(li)" + BookJson.bold("Range: ") + "64 blocks of cable path from a device to " +
                                "its controller." +
                                "$(li)" + BookJson.bold("Cables carry everything") + " — items, fluids and the " +
                                "terminal view." +
                                "$(li)" + BookJson.bold("Cable Blockers") + " stop a run dead, which is how you " +
                                "keep two networks apart in the same wall.$(br2)" +
                                "Devices remember which controller they found and only re-search when you " +
                                "actually change the wiring."));

        // The controller entry: one recipe page, then two text pages of prose.
        BookJson.Entry controller = new BookJson.Entry("crystalline_network", "controller", "Amethyst Controller",
                        BookJson.id(BlockRegistry.CONTROLLER.get()))
                .sortnum(1)
                .page(BookJson.crafting("wispwillow:controller", "Amethyst Controller",
                        "Fluxite, cable, an amethyst coal block and astralite. The single most expensive " +
                                "block in the chapter, and you only need one."))
                .page(BookJson.text("What It Does",
                        "The controller owns the network. It walks the cable graph, finds every drive and " +
                                "bus attached to it, and keeps the aggregate inventory that terminals read." +
                                "$(br2)" +
                                "It also exposes the whole network as an inventory to the outside world, so " +
                                "hoppers and pipes from other mods can insert into it directly by pointing " +
                                "at the controller."))
                .page(BookJson.text("One Per Network",
                        "Two controllers on the same cable run is not an error, but it is not useful either: " +
                                "each device attaches to whichever it reaches first, and you end up with two " +
                                "overlapping views of the same disks.$(br2)" +
                                "Use " + BookJson.link("crystalline_network/cable", "Cable Blockers") + " if you " +
                                "genuinely want two separate networks in one building."));

        // The blocker page lives in this entry, which is why the controller entry links Cable
        // Blockers to crystalline_network/cable.
        BookJson.Entry cable = new BookJson.Entry("crystalline_network", "cable", "Cable & Blockers",
                        BookJson.id(BlockRegistry.CABLE.get()))
                .sortnum(2)
                .page(BookJson.crafting("wispwillow:cable", "Network Cable",
                        "Amethyst around redstone; six at a time. Cables connect automatically to any " +
                                "network block they touch."))
                .page(BookJson.text("Facades",
                        "Cables can be given a facade so they take on the appearance of an ordinary block, " +
                                "which is how you run a network through a finished wall without it looking " +
                                "like a network."))
                .page(BookJson.text("Cable Blockers",
                        "A blocker is a network block that " + BookJson.bold("does not pass anything through") +
                                ".$(br2)" +
                                "Cables will still connect to it visually, so a run looks continuous, but the " +
                                "graph stops there. Put one between two controllers to split a single physical " +
                                "cable run into two independent networks."));

        // The config menu path is typed text with arrow characters, and the option names are
        // written out rather than read from the config.
        BookJson.Entry terminal = new BookJson.Entry("crystalline_network", "terminal", "Amethyst Terminal",
                        BookJson.id(BlockRegistry.AMETHYST_TERMINAL.get()))
                .sortnum(3)
                .page(BookJson.crafting("wispwillow:amethyst_terminal", "Amethyst Terminal",
                        "Fluxite around an importer, a chest and an exporter."))
                .page(BookJson.text("Using It",
                        "$(li)" + BookJson.bold("Type") + " to search. Sorting and direction are remembered." +
                                "$(li)" + BookJson.bold("Click") + " to take a stack, " +
                                BookJson.bold("right-click") + " for half." +
                                "$(li)" + BookJson.bold("Shift-click") + " to move straight to your inventory." +
                                "$(br2)Counts above a stack are shown in full — a terminal showing 4,096 cobble " +
                                "means 4,096, not sixty-four stacks of sixty-four."))
                .page(BookJson.text("Client Options",
                        "Under " + BookJson.thing("Mods → Wisp & Willow → Config") + ":$(br2)" +
                                "$(li)" + BookJson.bold("Sort mode") + " — by name, type, amount or tag." +
                                "$(li)" + BookJson.bold("Sort ascending") + " — direction." +
                                "$(li)" + BookJson.bold("EMI sync") + " — keep the EMI button on by default." +
                                "$(li)" + BookJson.bold("Sync EMI search") + " — typing in the terminal also " +
                                "filters EMI."));

        // The EMI station behaviour is described in prose only.
        BookJson.Entry craftingTerm = new BookJson.Entry("crystalline_network", "crafting_terminal", "Crafting Terminal",
                        BookJson.id(BlockRegistry.CRAFTING_TERMINAL.get()))
                .sortnum(4)
                .page(BookJson.crafting("wispwillow:crafting_terminal", "Crafting Terminal",
                        "A terminal and a crafting table, shapeless."))
                .page(BookJson.text("Crafting From Storage",
                        "The crafting terminal adds a 3x3 grid that pulls directly from the network, so you " +
                                "never have to withdraw ingredients first.$(br2)" +
                                "It is registered with EMI as a crafting station, which means EMI's \"show " +
                                "recipe\" and recipe-transfer buttons work on it exactly as they do on a vanilla " +
                                "table."));

        // Disk sizes are powers of two: 1K is 1,024 items, 4K is 4,096, 16K is 16,384 and 64K is
        // 65,536. Ten 64K disks in one drive give 655,360, the total the page states.
        BookJson.Entry drive = new BookJson.Entry("crystalline_network", "disk_drive", "Disk Drives & Disks",
                        BookJson.id(BlockRegistry.DRIVE.get()))
                .sortnum(5)
                .page(BookJson.crafting("wispwillow:disk_drive", "Amethyst Disk Drive",
                        "Amethyst blocks around a chest and a diamond. Holds " + BookJson.bold("ten") +
                                " disks."))
                .page(BookJson.text("Disk Capacities",
                        "Capacity is counted in " + BookJson.bold("items") + ", not stacks or types:$(br2)" +
                                "$(li)" + BookJson.item("Disk (1K)") + " — 1,024 items — diamond" +
                                "$(li)" + BookJson.item("Disk (4K)") + " — 4,096 items — netherite ingot" +
                                "$(li)" + BookJson.item("Disk (16K)") + " — 16,384 items — nether star" +
                                "$(li)" + BookJson.item("Disk (64K)") + " — 65,536 items — dragon egg$(br2)" +
                                "A full drive of 64K disks holds 655,360 items."))
                .page(BookJson.crafting("wispwillow:disk_case", "Crystalline Disk Case",
                        "The empty shell. Every disk is a case plus one valuable core, so upgrading is a " +
                                "matter of finding better cores rather than a whole new recipe."))
                .page(BookJson.crafting2("wispwillow:disk_case_to_1k", "wispwillow:disk_case_to_4k",
                        "Assembling Disks",
                        "Case + diamond gives 1K; case + netherite gives 4K. Nether star and dragon egg " +
                                "give 16K and 64K the same way."))
                .page(BookJson.text("Data Lives on the Disk",
                        "A disk's contents travel with the item. Pull a full disk out of a drive, carry it " +
                                "across the world, drop it into another drive, and everything is still there." +
                                "$(br2)This is the intended way to move a base. It is also the intended way to " +
                                "lose one, so label your chests."));

        // Fluid sizes double from 16,384 to 131,072 mB, one step per item disk tier: 1K to 16K, 4K
        // to 32K, 16K to 64K and 64K to 128K. crafting2 shows the first and last conversion
        // recipes.
        BookJson.Entry fluidDrive = new BookJson.Entry("crystalline_network", "fluid_drive", "Fluids",
                        BookJson.id(BlockRegistry.FLUID_DRIVE.get()))
                .sortnum(6)
                .page(BookJson.crafting("wispwillow:fluid_terminal", "Amethyst Fluid Terminal",
                        "A terminal and a bucket. Fluids get their own drive, disks and terminal, mirroring " +
                                "the item side exactly."))
                .page(BookJson.text("Fluid Disk Capacities",
                        "Counted in " + BookJson.bold("mB") + ", where one bucket is 1,000 mB:$(br2)" +
                                "$(li)" + BookJson.item("Fluid Disk (16K)") + " — 16,384 mB — from a 1K disk" +
                                "$(li)" + BookJson.item("Fluid Disk (32K)") + " — 32,768 mB — from a 4K disk" +
                                "$(li)" + BookJson.item("Fluid Disk (64K)") + " — 65,536 mB — from a 16K disk" +
                                "$(li)" + BookJson.item("Fluid Disk (128K)") + " — 131,072 mB — from a 64K disk" +
                                "$(br2)Each is an item disk plus a bucket."))
                .page(BookJson.crafting2("wispwillow:1k_to_fluid_disk", "wispwillow:64k_to_fluid_disk",
                        "Converting Disks",
                        "An item disk and a bucket become the matching fluid disk. The conversion is " +
                                "one-way, so convert spares rather than working disks."));

        // 16 items every 4 ticks is 4 items per tick, and at 20 ticks a second that is the 80
        // items a second stated.
        BookJson.Entry importer = new BookJson.Entry("crystalline_network", "importer", "Importer",
                        BookJson.id(BlockRegistry.IMPORTER.get()))
                .sortnum(7)
                .page(BookJson.crafting("wispwillow:importer", "Network Importer",
                        "A piston, cable and hopper. Pulls " + BookJson.italic("into") + " the network."))
                .page(BookJson.text("Behaviour",
                        "$(li)" + BookJson.bold("Rate: ") + "16 items every 4 ticks — 80 items a second." +
                                "$(li)" + BookJson.bold("Direction: ") + "reads the inventory it faces; falls " +
                                "back to any adjacent inventory if that face is empty." +
                                "$(li)" + BookJson.bold("Filter: ") + "nine slots, whitelist by default.$(br2)" +
                                "An " + BookJson.bold("empty filter means everything") + ". Put an item in a " +
                                "filter slot to restrict it, or flip the button to blacklist to exclude instead."))
                .page(BookJson.crafting("wispwillow:fluid_importer", "Fluid Importer",
                        "Two importers around a bucket.$(br2)" +
                                "Same idea for fluids: 1,000 mB every 4 ticks, filtered by putting " +
                                BookJson.bold("filled buckets") + " in the filter slots."));

        // The flower entry's link to crystalline_network/exporter points here, so this path has to
        // stay as it is.
        BookJson.Entry exporter = new BookJson.Entry("crystalline_network", "exporter", "Exporter",
                        BookJson.id(BlockRegistry.EXPORTER.get()))
                .sortnum(8)
                .page(BookJson.crafting("wispwillow:exporter", "Network Exporter",
                        "A sticky piston, cable and hopper. Pushes " + BookJson.italic("out of") + " the network."))
                .page(BookJson.text("Behaviour",
                        "$(li)" + BookJson.bold("Rate: ") + "16 items every 4 ticks." +
                                "$(li)" + BookJson.bold("Filter required.") + " An exporter with an empty " +
                                "filter does nothing at all — otherwise it would try to empty your entire " +
                                "network into a chest." +
                                "$(li)" + BookJson.bold("Whitelist") + " exports the listed items; " +
                                BookJson.bold("blacklist") + " exports everything except them.$(br2)" +
                                "The classic use is an exporter aimed into a " +
                                BookJson.link("fluxia_network/luxinias_flower", "Luxinia's Flower") +
                                ", filtered to Amethyst Coal, keeping Fluxia generation fed from storage."))
                .page(BookJson.crafting("wispwillow:fluid_exporter", "Fluid Exporter",
                        "Two exporters around a bucket. 1,000 mB every 4 ticks, filtered by filled buckets, " +
                                "and it will fill an adjacent cauldron with water directly."));

        // The storage bus entry. Its fill-before-disks rule is stated in prose.
        BookJson.Entry bus = new BookJson.Entry("crystalline_network", "storage_bus", "Storage Bus",
                        BookJson.id(BlockRegistry.STORAGE_BUS.get()))
                .sortnum(9)
                .page(BookJson.crafting("wispwillow:storage_bus", "Network Storage Bus",
                        "A chest, cable and hopper."))
                .page(BookJson.text("Chests as Storage",
                        "A storage bus makes the inventory it faces part of the network — its contents appear " +
                                "in the terminal and can be extracted from there.$(br2)" +
                                "Unlike a drive, a bus adds no capacity of its own; it exposes capacity that " +
                                "already exists. The network fills bussed inventories " + BookJson.bold("before") +
                                " it spills onto disks, so a bus is the cheap way to absorb bulk before you " +
                                "can afford more disks."))
                .page(BookJson.crafting("wispwillow:fluid_storage_bus", "Fluid Storage Bus",
                        "Two storage buses around a bucket. Exposes an adjacent tank to the fluid side of " +
                                "the network in exactly the same way."));

        // Ten entries, ordered in the chapter by sortnum 0 to 9.
        return List.of(overview, controller, cable, terminal, craftingTerm,
                drive, fluidDrive, importer, exporter, bus);
    }

    // --- ritual chapters ----------------------------------------------------

    private static List<BookJson.Entry> ritualEntries() {
        // Collects every chapter's ritual entries into one list.
        List<BookJson.Entry> out = new ArrayList<>();
        // Chapters are visited in enum declaration order, so every entry of one chapter is added
        // before any entry of the next.
        for (RitualDefinitions.Chapter chapter : RitualDefinitions.Chapter.values()) {
            // Within each chapter, cheapest Fluxia cost first.
            List<RitualDefinitions.Def> defs = new ArrayList<>(RitualDefinitions.inChapter(chapter));
            // Sorts a copy and leaves the list returned by inChapter untouched. Integer.compare
            // avoids the overflow that subtracting two costs could hit, and List.sort is stable,
            // so rites of equal cost keep their order from inChapter.
            defs.sort((a, b) -> Integer.compare(a.fluxia(), b.fluxia()));
            // The index restarts at 0 for every chapter. Costs of 300, 20 and 100 become 20 at 0,
            // 100 at 1 and 300 at 2.
            int sort = 0;
            for (RitualDefinitions.Def def : defs) {
                // The factory receives each definition with its position, so cheaper rites get
                // lower indexes within their chapter.
                out.add(RitualEntryFactory.create(def, sort++));
            }
        }
        return out;
    }
}
