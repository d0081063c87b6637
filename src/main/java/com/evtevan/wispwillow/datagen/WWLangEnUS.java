/*
 * Generates the English language file for the wispwillow namespace when the data generator runs.
 * The generator builds this provider with its pack output and then calls addTranslations, which
 * hands each translation key and its text to the inherited add overloads. The registry-backed
 * overloads read the key from the block, item, entity or tag itself, while the rest spell the key
 * out as a string. Loops over enums, the dye colours and the ritual definitions make one entry per
 * constant or definition, and small private helpers build keys that share a prefix. Registry
 * suppliers are resolved with get(), so generation needs the registries filled first.
 */
package com.evtevan.wispwillow.datagen;

import com.evtevan.wispwillow.blocks.RuneType;
import com.evtevan.wispwillow.blocks.SigilType;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.EntityRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;
import com.evtevan.wispwillow.registry.MainRegistry;
import com.evtevan.wispwillow.ritual.RitualDefinitions;
import com.evtevan.wispwillow.ritual.Vigil;

import java.util.function.Supplier;

import net.minecraft.data.PackOutput;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.AbstractCauldronBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.neoforged.neoforge.common.data.LanguageProvider;

/**
 * Collects translations for one namespace and locale, which the base class writes out as one JSON
 * file. Every key must be distinct, because a repeated key makes add throw and the generation run
 * fails.
 */
public class WWLangEnUS extends LanguageProvider {

    /**
     * The namespace picks the assets folder and the locale names the output file, here en_us.json
     * in the wispwillow lang folder.
     */
    public WWLangEnUS(PackOutput output) {
        super(output, "wispwillow", "en_us");
    }

    /**
     * Builds a ritual key by joining the prefix and the name with a slash, so "foo" yields
     * wispwillow.ritual/foo. It returns the key only and adds no entry itself.
     */
    public String getRitualLoc(String name) {
        return "wispwillow.ritual/" + name;
    }

    /**
     * Runs once per generation pass. Keys must be unique across the whole method, including those
     * built by the helpers and the loops. For example, the screen and config helpers are both
     * given "whitelist" and "terminal", and only their different prefixes keep those keys apart.
     */
    @Override
    protected void addTranslations() {

        // toLanguageKey turns the tab id namespace:path into namespace.path, so the key becomes
        // itemGroup.namespace.path. The tab's title component has to use that same key for this
        // text to appear.
        add("itemGroup." + MainRegistry.EXAMPLE_TAB.getId().toLanguageKey(), "Wisp & Willow");
        // These three block keys are written as strings instead of being read from a registered
        // block. They take effect only while the blocks' description ids stay exactly
        // block.wispwillow.altar, block.wispwillow.brazier and block.wispwillow.sigil.
        add("block.wispwillow.altar", "Willow Altar");
        add("block.wispwillow.brazier", "Brazier");
        add("block.wispwillow.sigil", "Chalk Sigil");
        // The item overload reads the key from the item's description id, so the entry follows the
        // registry name without a hand-written string.
        add(ItemRegistry.FLUXIA_TABLET.get(), "Fluxia Tablet");
        add(ItemRegistry.GREATER_TABLET.get(), "Greater Fluxia Tablet");
        add(ItemRegistry.GRAND_TABLET.get(), "Grand Fluxia Tablet");
        // Placeholders are filled in the order the arguments are passed with this key. Here two
        // arguments are needed, shown on either side of the slash.
        add("item.wispwillow.tablet.charge", "Fluxia: %s / %s");
        add("item.wispwillow.tablet.stored", "Stored %s Fluxia in the tablet.");
        add("item.wispwillow.tablet.empty", "You have no Fluxia to store.");
        // The hint lines share the tablet's key prefix but are separate literal entries. The game
        // does not derive them from the item.
        add("item.wispwillow.tablet.hint_draw", "Sneak + right-click: draw from yourself");
        add("item.wispwillow.tablet.hint_pool", "Drop into a pool: fill the pool");

        // Blocks
        add(BlockRegistry.VERDANT_BLOOM.get(), "Verdant Bloom");
        add(BlockRegistry.GATHERING_BLOOM.get(), "Gathering Bloom");
        add(BlockRegistry.WARDING_BLOOM.get(), "Warding Bloom");
        add(BlockRegistry.MANA_POOL.get(), "Willow Fluxia Pool");
        add(BlockRegistry.FLUXIA_SPITTER.get(), "Fluxia Spitter");
        add(BlockRegistry.FLUXIA_LAMP.get(), "Fluxia Lamp");
        add(BlockRegistry.WILLOW_DOOR.get(), "Willow Door");
        add(BlockRegistry.WILLOW_TRAPDOOR.get(), "Willow Trapdoor");
        add(BlockRegistry.WILLOW_LOG.get(), "Willow Log");
        add(BlockRegistry.WILLOW_LEAVES.get(), "Willow Leaves");
        add(BlockRegistry.FLOWERING_WILLOW_LEAVES.get(), "Flowering Willow Leaves");
        add(BlockRegistry.STRIPPED_WILLOW_LOG.get(), "Stripped Willow Log");
        add(BlockRegistry.WILLOW_PLANKS.get(), "Willow Planks");
        add(BlockRegistry.WILLOW_SAPLING.get(), "Willow Sapling");
        add(BlockRegistry.LUXINIAS_FLOWER.get(), "Luxinia Flower");
        add(BlockRegistry.SOLROSA_FLOWER.get(), "Solrosa");
        add(BlockRegistry.WILLOW_FENCE.get(), "Willow Fence");
        add(BlockRegistry.WILLOW_FENCE_GATE.get(), "Willow Fence Gate");
        add(BlockRegistry.WILLOW_STAIRS.get(), "Willow Stairs");
        add(BlockRegistry.WILLOW_SLAB.get(), "Willow Slab");
        add(BlockRegistry.WILLOW_BUTTON.get(), "Willow Button");
        add(BlockRegistry.WILLOW_PRESSURE_PLATE.get(), "Willow Pressure Plate");
        add(BlockRegistry.WILLOW_VINE.get(), "Willow Vine");

        // The tag overload builds its key from the tag's registry and id. The item tag and the
        // block tag therefore get separate keys, one under tag.item and one under tag.block, and
        // both can be named here without a clash.
        add(ItemRegistry.WILLOW_LOGS_TAG, "Willow Logs");
        add(BlockRegistry.WILLOW_LOGS_TAG, "Willow Log");

        add(ItemRegistry.DISK_CASE.get(), "Crystalline Disk Case");

        add(ItemRegistry.DUSTCONVERT.get(), "Fluxia Conversion Dust");

        add(ItemRegistry.CONDENSED_DUST.get(), "Condensed Fluxia Conversion Dust");

        add(BlockRegistry.AMETHYST_FARMLAND.get(), "Amethyst Farmland");

        add(BlockRegistry.FLUXITE.get(), "Fluxite");

        add(BlockRegistry.WILLOW_LANTERN.get(), "Willow Lantern");

        add(ItemRegistry.WILLOW_TORCH.get(), "Willow Torch");

        add(BlockRegistry.SNAD.get(), "Snad");

        add(BlockRegistry.CHUNK_LOADER.get(), "Chunk Loader");

        add(BlockRegistry.AMETHYST_COAL_BLOCK.get(), "Amethyst Coal Block");
        add(ItemRegistry.AMETHYST_COAL.get(), "Amethyst Coal");

        add(BlockRegistry.POTTED_LUXINIAS_FLOWER.get(), "Potted Luxinia Flower");

        // Spawn eggs are named through their own item ids, separate from the entity names they
        // spawn.
        add(ItemRegistry.AXOLOTL_FAMILAR_SPAWN_EGG.get(), "Axolotl Familiar Spawn Egg");

        add(ItemRegistry.WISP_FAMILIAR_SPAWN_EGG.get(), "Wisp Familiar Spawn Egg");

        // The entity overload uses the entity type's description id, which is the name shown for
        // the mob.
        add(EntityRegistry.WISP_FAMILIAR.get(), "Wisp Familiar");

        add(ItemRegistry.SOUL_WISP.get(), "Soul Wisp");
        // The extra soul wisp lines are separate literal entries under the item's prefix. The
        // released message takes one argument, placed at the start of the sentence.
        add("item.wispwillow.soul_wisp.desc", "Releases a bound familiar.");
        add("item.wispwillow.soul_wisp.hint", "Right-click a familiar to dismiss it.");
        add("item.wispwillow.soul_wisp.released", "%s dissolves into soul-light.");

        add(ItemRegistry.AMETHYST_PAPER.get(), "Amethyst Paper");

        // The four pact stages are four distinct items, each named through its own description id.
        // The desc and hint keys below are suffixed by the stage words empty, primed, bound and
        // sealed.
        add(ItemRegistry.SOUL_PACT.get(), "Soul Pact");
        add(ItemRegistry.PRIMED_SOUL_PACT.get(), "Primed Soul Pact");
        add(ItemRegistry.BOUND_SOUL_PACT.get(), "Bound Soul Pact");
        add(ItemRegistry.SEALED_SOUL_PACT.get(), "Sealed Soul Pact");
        // The holder is named in the title.
        add("item.wispwillow.bound_soul_pact.filled", "Bound Soul Pact (%s)");
        add("item.wispwillow.sealed_soul_pact.filled", "Sealed Soul Pact (%s)");
        add("item.wispwillow.soul_pact.desc.empty", "Blank vellum. It is waiting to be asked.");
        add("item.wispwillow.soul_pact.desc.primed", "Humming with current, and listening.");
        add("item.wispwillow.soul_pact.desc.bound", "Something is in here, and it is not settled.");
        add("item.wispwillow.soul_pact.desc.sealed", "Sealed. Whatever is inside has stopped arguing.");
        add("item.wispwillow.soul_pact.hint.empty", "Drop into a charged Fluxia Pool to prime it.");
        add("item.wispwillow.soul_pact.hint.primed", "Right-click a creature to take its soul.");
        add("item.wispwillow.soul_pact.hint.bound", "Drop into a charged Fluxia Pool to seal it.");
        add("item.wispwillow.soul_pact.hint.sealed", "Cast into an open Soul Gateway.");
        add("item.wispwillow.soul_pact.holds", "Holds: %s");
        add("item.wispwillow.soul_pact.nothing", "nothing");
        // Each of these three messages takes one argument, set into the middle of the sentence.
        add("item.wispwillow.soul_pact.captured", "The pact closes around the %s.");
        add("item.wispwillow.soul_pact.no_answer", "Nothing in the %s answers.");
        add("item.wispwillow.soul_pact.already_bound", "That %s is already spoken for.");

        add(BlockRegistry.GATEWAY_CORE.get(), "Gateway Core");

        add(BlockRegistry.ALCHEMICAL_CAULDRON.get(), "Alchemical Cauldron");
        // Four placeholders are used in order: the first follows "Missing" and the next three
        // follow "at". The caller must pass exactly four arguments in that order.
        add("block.wispwillow.alchemical_cauldron.incomplete", "The circle is not closed. Missing %s at %s, %s, %s.");
        // Two arguments are needed: the amount wanted comes first, then the amount held. The pool
        // and gateway messages below use the same order.
        add("block.wispwillow.alchemical_cauldron.no_fluxia", "Not enough fluxia to light it. It wants %s ƒ, and holds %s.");
        add("gui.wispwillow.cauldron.input_tank", "Reagent Tank");
        add("gui.wispwillow.cauldron.output_tank", "Decanting Tank");
        add("gui.wispwillow.cauldron.empty", "Empty");
        // Two arguments are needed, the first before the slash and the second after it, both
        // followed by mB.
        add("gui.wispwillow.cauldron.amount", "%s / %s mB");
        add("gui.wispwillow.cauldron.fluxia", "Fluxia: %s / %s ƒ");
        add("gui.wispwillow.cauldron.dump", "Pour it out. Nothing is recovered.");
        add("gui.wispwillow.cauldron.recirculate", "Pour the decanting tank back in");
        add("gui.wispwillow.cauldron.recirculate.hint", "For brews that condense a solid into a fluid the next brew wants.");
        // One argument is needed, the amount of Fluxia that was spent lighting the cauldron.
        add("block.wispwillow.alchemical_cauldron.doused", "The fire goes out. The %s ƒ you spent lighting it does not come back.");
        add("block.wispwillow.mana_pool.too_thin", "The pool is too thin to fill a bucket. It wants %s ƒ, and holds %s.");
        add("block.wispwillow.mana_pool.full", "The pool will not take any more.");

        add(BlockRegistry.GATEWAY_PORTAL.get(), "Soul Gateway");

        add(BlockRegistry.FLUXIA_DYNAMO.get(), "Fluxia Dynamo");

        add(BlockRegistry.ASTRAL_FONT.get(), "Astral Font");
        add("block.wispwillow.gateway_core.opened", "The gateway opens.");
        add("block.wispwillow.gateway_core.closed", "The gateway closes.");
        add("block.wispwillow.gateway_core.already_open", "The gateway is already open.");
        // This message is fixed text with no arguments. The frame size it states is only words
        // here and nothing in this file checks it.
        add("block.wispwillow.gateway_core.frame_incomplete", "The willow frame is unfinished. Five by five, with a three by three opening.");
        add("block.wispwillow.gateway_core.needs_charge", "The core needs %s Fluxia to open. It holds %s.");

        // Familiar boons
        add("familiar.wispwillow.boon.frugal", "Frugal");
        add("familiar.wispwillow.boon.bountiful", "Bountiful");
        add("familiar.wispwillow.boon.capacious", "Capacious");
        add("familiar.wispwillow.boon.balanced", "Balanced");

        // Runes, one block per rune type
        for (RuneType rune : RuneType.values()) {
            add(BlockRegistry.RUNES.get(rune).get(), pretty(rune.getSerializedName()) + " Rune");
        }

        add(ItemRegistry.ASTRALITE_INGOT.get(), "Astralite Ingot");
        add(ItemRegistry.ASTRALITE_NUGGET.get(), "Astralite Nugget");
        add(ItemRegistry.RAW_ASTRALITE.get(), "Raw Astralite");
        add(BlockRegistry.ASTRALITE_BLOCK.get(), "Block of Astralite");
        add(BlockRegistry.ASTRALITE_ORE.get(), "Astralite Ore");
        add(BlockRegistry.DEEPSLATE_ASTRALITE_ORE.get(), "Deepslate Astralite Ore");

        // This enchantment is named by a literal key, so the text shows only while whatever names
        // the enchantment points at this exact key.
        add("enchantment.wispwillow.volatile_experiment", "Volatile Experiment");

        // These keys are hand-written in the same tag.item.namespace.path form that the tag
        // overload produces. Naming one of these tags again through that overload would repeat the
        // key and stop generation.
        add("tag.item.wispwillow.soil", "Soils");
        add("tag.item.wispwillow.soil.amethyst_farmland", "Amethyst Farmland");
        add("tag.item.wispwillow.soil.snad", "Snad");

        add(BlockRegistry.AMETHYST_TERMINAL.get(), "Amethyst Terminal");
        add(BlockRegistry.CABLE.get(), "Network Cable");
        add(BlockRegistry.CONTROLLER.get(), "Amethyst Controller");
        add(BlockRegistry.IMPORTER.get(), "Network Importer");
        add(BlockRegistry.EXPORTER.get(), "Network Exporter");
        add(BlockRegistry.STORAGE_BUS.get(), "Network Storage Bus");
        add(BlockRegistry.DRIVE.get(), "Amethyst Disk Drive");

        add(EntityRegistry.AXOLOTL_FAMILIAR.get(), "Axolotl Familiar");
        add(EntityRegistry.FROG_FAMILIAR.get(), "Frog Familiar");
        add(EntityRegistry.BAT_FAMILIAR.get(), "Bat Familiar");
        add(EntityRegistry.RAVEN_FAMILIAR.get(), "Raven Familiar");

        add(ItemRegistry.EMPYRITE_INGOT.get(), "Empyrite Ingot");
        add(ItemRegistry.EMPYRITE_NUGGET.get(), "Empyrite Nugget");
        add(BlockRegistry.EMPYRITE_BLOCK.get(), "Block of Empyrite");
        add(ItemRegistry.EMPYRITE_SWORD.get(), "Empyrite Sword");
        add(ItemRegistry.EMPYRITE_PICKAXE.get(), "Empyrite Pickaxe");
        add(ItemRegistry.EMPYRITE_AXE.get(), "Empyrite Axe");
        add(ItemRegistry.EMPYRITE_SHOVEL.get(), "Empyrite Shovel");
        add(ItemRegistry.EMPYRITE_HOE.get(), "Empyrite Hoe");
        // Display text is free to differ from the field name. The chestplate, for example, shows
        // as Cuirass and the boots as Sabatons.
        add(ItemRegistry.EMPYRITE_HELMET.get(), "Empyrite Helm");
        add(ItemRegistry.EMPYRITE_CHESTPLATE.get(), "Empyrite Cuirass");
        add(ItemRegistry.EMPYRITE_LEGGINGS.get(), "Empyrite Greaves");
        add(ItemRegistry.EMPYRITE_BOOTS.get(), "Empyrite Sabatons");

        // The upgrade items get display names that do not repeat the words in their field names.
        // The panel label just below is a separate literal GUI key.
        add(ItemRegistry.UPGRADE_HASTE.get(), "Ember Plate");
        add(ItemRegistry.UPGRADE_THRIFT.get(), "Miser's Lining");
        add(ItemRegistry.UPGRADE_CAPACITY.get(), "Deepening Sigil");
        add("gui.wispwillow.cauldron.upgrades", "Upgrades");

        add(ItemRegistry.BAT_FAMILIAR_SPAWN_EGG.get(), "Bat Familiar Spawn Egg");

        add(ItemRegistry.FROG_FAMILIAR_SPAWN_EGG.get(), "Frog Familiar Spawn Egg");

        // Names the fluid block, its fluid type and its bucket in one call. The final argument is
        // passed as null.
        addFluidSet("Vibrant Fluxia",
                BlockRegistry.FLUXIA_FLUID_BLOCK,
                ItemRegistry.FLUXIA_FLUID_BUCKET,
                null);

        // Rituals
        for (RitualDefinitions.Def def : RitualDefinitions.all()) {
            add(def.langKey(), def.displayName());
        }

        add("ritual.wispwillow.none", "No valid ritual found.");
        // Two arguments are needed: the ritual candidate, then the number of missing glyphs.
        add("ritual.wispwillow.missing_glyphs", "Ritual candidate: %s — missing %s glyph(s).");
        // Three arguments are needed: the candidate, then two amounts shown inside the brackets on
        // either side of the slash.
        add("ritual.wispwillow.not_enough_fluxia", "Ritual candidate: %s — not enough Fluxia. [%s / %s ƒ]");
        add("ritual.wispwillow.missing_reagents", "Ritual candidate: %s — missing reagents nearby.");
        add("ritual.wispwillow.complete", "Ritual completed: %s");
        add("ritual.wispwillow.awakened", "Ritual completed: %s — %s piece(s) of empyrite now burn from within.");
        add("ritual.wispwillow.nothing_to_awaken", "Ritual candidate: %s — no sleeping empyrite lies in the circle.");
        add("item.wispwillow.awakened", "Awakened");
        add("ritual.wispwillow.runes_misplaced", "Those %s runes sit beside the altar; a foundation must be laid one block BELOW it.");
        // Three arguments are needed in order: the candidate, the tier required, then the altar's
        // own tier.
        add("ritual.wispwillow.tier_too_low", "Ritual candidate: %s — needs a tier %s altar (yours is tier %s).");

        add(ItemRegistry.OMNI_CHALK.get(), "Omni Chalk");

        add("item.wispwillow.omni_chalk.auto", "whatever the altar has recognised");
        add("item.wispwillow.omni_chalk.set_to", "Set to: %s");
        add("item.wispwillow.omni_chalk.selected", "Omni Chalk: %s");
        add("item.wispwillow.omni_chalk.hint_draw", "Right-click an altar: draw the rite");
        add("item.wispwillow.omni_chalk.hint_erase", "Sneak + right-click an altar: rub the circle out");
        add("item.wispwillow.omni_chalk.hint_scroll", "Sneak + scroll: choose a rite");
        add("item.wispwillow.omni_chalk.hint_chapter", "Sneak + right-click the air: next chapter");
        add("item.wispwillow.omni_chalk.no_rite", "No rite selected, and this altar has not recognised one.");
        add("item.wispwillow.omni_chalk.already_drawn", "%s is already drawn.");
        // The drew messages take different argument counts. blocked_only takes two, drew takes
        // two, and drew_blocked and drew_partial take three each, with the extra one being the
        // count of obstructed squares or the shortfall.
        add("item.wispwillow.omni_chalk.blocked_only", "%s cannot be drawn: %s squares are obstructed.");
        add("item.wispwillow.omni_chalk.drew", "Drew %s glyphs — %s.");
        add("item.wispwillow.omni_chalk.drew_blocked", "Drew %s glyphs — %s. %s squares were obstructed.");
        add("item.wispwillow.omni_chalk.drew_partial", "Drew %s glyphs — %s. The chalk ran out %s short.");
        add("item.wispwillow.omni_chalk.worn_out", "The chalk is worn down to nothing.");
        add("item.wispwillow.omni_chalk.erased", "Rubbed out %s glyphs.");
        add("item.wispwillow.omni_chalk.nothing_to_erase", "There is nothing drawn around this altar.");

        // The vigil effects and their player-facing names.
        add(Vigil.Effect.CLEAR_SKIES.translationKey(), "Clear Skies");
        add(Vigil.Effect.GATHERING_STORM.translationKey(), "Gathering Storm");
        add(Vigil.Effect.VERDANT_TIDE.translationKey(), "Verdant Tide");
        add(Vigil.Effect.WARDING_LIGHT.translationKey(), "Warding Light");

        // The fallback noun for a vigil that has no authored name.
        add("ritual.wispwillow.vigil_unnamed", "a vigil");
        // The vigil messages take the vigil's name as the first argument. vigil_begun and
        // vigil_busy take a second argument, the burn time or the time left.
        add("ritual.wispwillow.vigil_begun", "Vigil struck: %s — burning for %s.");
        add("ritual.wispwillow.vigil_busy", "The altar is keeping %s (%s left). Sneak and click to end it.");
        add("ritual.wispwillow.vigil_spent", "The vigil %s has run its course.");
        add("ritual.wispwillow.vigil_broken", "The circle beneath %s is broken; the vigil gutters out.");
        add("ritual.wispwillow.vigil_starved", "%s has run dry of Fluxia and gone out.");
        add("ritual.wispwillow.vigil_cancelled", "You let %s go out.");

        // These are literal keys under the same goggles prefix that addGoggleLang uses. Unlike
        // those labels, they carry no colon.
        add("goggles.wispwillow.vigil", "Keeping");
        add("goggles.wispwillow.vigil_remaining", "Remaining");
        add("goggles.wispwillow.vigil_upkeep", "Upkeep");

        // Two arguments are needed, the first before the slash and the second after it.
        add("tooltip.wispwillow.tablet_charge", "Tablet: %s / %s ƒ");

        add(BlockRegistry.AMETHYST_SUGAR_CANE.get(), "Amethyst Sugar Cane");

        add(BlockRegistry.CRAFTING_TERMINAL.get(), "Amethyst Crafting Terminal");

        add(BlockRegistry.FLUID_TERMINAL.get(), "Amethyst Fluid Terminal");
        add(BlockRegistry.FLUID_STORAGE_BUS.get(), "Network Fluid Storage Bus");
        add(BlockRegistry.FLUID_DRIVE.get(), "Amethyst Fluid Disk Drive");

        add(ItemRegistry.FLUX_LINKING_WAND.get(), "Fluxia Linking Wand");
        // These keys are built from the wand's own description id plus a suffix, so they move with
        // the item's registry name instead of being spelled out.
        add(ItemRegistry.FLUX_LINKING_WAND.get().getDescriptionId() + ".desc", "Links Fluxia pools, batteries, and machines together.");
        // §7 is the legacy formatting code for grey, written into the text so these hint lines
        // render grey.
        add(ItemRegistry.FLUX_LINKING_WAND.get().getDescriptionId() + ".hint_first", "§7Right-click a Fluxia source (pool, battery) to set origin.");
        add(ItemRegistry.FLUX_LINKING_WAND.get().getDescriptionId() + ".hint_second", "§7Right-click a Fluxia target (machine, spitter) to link.");
        add(ItemRegistry.FLUX_LINKING_WAND.get().getDescriptionId() + ".hint_clear", "§7Sneak + right-click to clear stored origin.");
        add(ItemRegistry.FLUX_LINKING_WAND.get().getDescriptionId() + ".set_source", "Stored source at %s");
        add(ItemRegistry.FLUX_LINKING_WAND.get().getDescriptionId() + ".stored", "Stored source: %s at %s");
        add(ItemRegistry.FLUX_LINKING_WAND.get().getDescriptionId() + ".cleared", "Cleared stored source.");
        // Two arguments are needed, the source dimension first and then the target dimension.
        add(ItemRegistry.FLUX_LINKING_WAND.get().getDescriptionId() + ".dim_mismatch", "Dimension mismatch: source in %s, target in %s");
        // Two arguments are needed, source then target, set around the arrow character.
        add(ItemRegistry.FLUX_LINKING_WAND.get().getDescriptionId() + ".link_success", "Linked %s → %s");
        add(ItemRegistry.FLUX_LINKING_WAND.get().getDescriptionId() + ".link_failed", "Failed to link %s → %s");

        add(BlockRegistry.FLUID_EXPORTER.get(), "Network Fluid Exporter");
        add(BlockRegistry.FLUID_IMPORTER.get(), "Network Fluid Importer");
        add(BlockRegistry.CABLE_BLOCKER.get(), "Cable Blocker");

        // The disk capacities appear only as words in the display names here. Nothing in this file
        // ties them to real sizes.
        add(ItemRegistry.DISK_1K.get(), "Crystalline Disk (1K)");
        add(ItemRegistry.DISK_4K.get(), "Crystalline Disk (4K)");
        add(ItemRegistry.DISK_16K.get(), "Crystalline Disk (16K)");
        add(ItemRegistry.DISK_64K.get(), "Crystalline Disk (64K)");

        add(ItemRegistry.FLUID_DISK_16K.get(), "Fluid Crystalline Disk (16K)");
        add(ItemRegistry.FLUID_DISK_32K.get(), "Fluid Crystalline Disk (32K)");
        add(ItemRegistry.FLUID_DISK_64K.get(), "Fluid Crystalline Disk (64K)");
        add(ItemRegistry.FLUID_DISK_128K.get(), "Fluid Crystalline Disk (128K)");

        // Each call writes two keys, a title and a description, under advancements.wispwillow
        // followed by the given name.
        addAdvancementLang("root", "Wisp & Willow", "An enchanting book is yearning for power...");
        addAdvancementLang("first_steps", "First Steps", "Harness your inner Fluxia and gather a willow sapling.");
        addAdvancementLang("altar", "Magical Journey", "Shadow Money Wizard Gang, Legalize nuclear bombs (Wha'? Wha'?)");
        // The count is read from SigilType while generation runs. Adding or removing a sigil type
        // changes this text only after the data is generated again.
        addAdvancementLang("chalk", "Designing Sigils", "Use chalk to draw all (" + SigilType.values().length + ") sigils for magical rituals.");
        // §5 is the legacy purple formatting code, and it colours the whole title.
        addAdvancementLang("tablet", "§5Portable Fluxia", "Craft a fluxia tablet to carry around extra or portable fluxia.");
        addAdvancementLang("m_coal", "Minor Arcana", "Perform the 'Minor Arcana' ritual and obtain amethyst coal.");
        addAdvancementLang("farm", "Crystalized Farmland", "Perform the 'Crystalized Farmland' ritual and obtain amethyst farmland.");
        addAdvancementLang("cauldron", "§5The Pot Boils", "Craft an Alchemical Cauldron, then close a ring around it and light it.");

        // There is one chalk item per dye colour, and CHALK must hold every DyeColor because its
        // lookup result is dereferenced. DyeColor.getName gives names such as light_blue, which
        // become "Chalk (Light blue)".
        for (DyeColor c : DyeColor.values()) {
            add(ItemRegistry.CHALK.get(c).get(), "Chalk (" + pretty(c.getName()) + ")");
        }

        add("tooltip.wispwillow.capacity", "Capacity: %s");

        add(ItemRegistry.ARCANE_GOGGLES.get(), "Arcane Goggles");
        add("item.wispwillow.arcane_goggles.desc", "Lets you see Fluxia move.");
        add("item.wispwillow.arcane_goggles.hint", "Wear them, or just hold them.");

        // Each label is stored under goggles.wispwillow followed by the key, and ends in a colon
        // and a space. A value placed right after the label needs no separator.
        addGoggleLang("stored", "Stored: ");
        addGoggleLang("buffer", "Buffer: ");
        addGoggleLang("charge", "Charge: ");
        addGoggleLang("reserve", "Reserve: ");
        addGoggleLang("links", "Links: ");
        addGoggleLang("output", "Output: ");
        addGoggleLang("target", "Target: ");
        addGoggleLang("fuel", "Fuel: ");

        // Keys passed to addGoggleLang must not repeat each other or the literal goggles keys in
        // this method. For instance, upkeep and vigil_upkeep are separate only because their
        // suffixes differ.
        addGoggleLang("rite", "Rite: ");
        addGoggleLang("cost", "Cost: ");
        addGoggleLang("circle", "Circle: ");
        addGoggleLang("tier", "Altar tier: ");
        addGoggleLang("boons", "Boons: ");
        addGoggleLang("reagents", "Reagents: ");
        addGoggleLang("needs_tier", "Requires: ");
        addGoggleLang("foundation", "Foundation: ");
        addGoggleLang("familiars", "Familiars: ");
        // The two leading spaces indent each hint under the label line it explains.
        add("goggles.wispwillow.foundation_hint", "  Lay them one block BELOW the altar.");
        add("goggles.wispwillow.familiar_hint", "  Raise the altar's tier to keep more.");
        add("goggles.wispwillow.boons_hint", "  Cheaper in Fluxia and in reagents alike.");
        addGoggleLang("upgrades", "Fitted: ");

        addGoggleLang("cauldron_structure", "Ring: ");

        addGoggleLang("cauldron_fire", "Fire: ");

        addGoggleLang("cauldron_reagent", "Reagents: ");
        addGoggleLang("cauldron_decant", "Decanting: ");

        addGoggleLang("progress", "Progress: ");
        addGoggleLang("effect", "Effect: ");
        addGoggleLang("radius", "Radius: ");
        addGoggleLang("status", "Status: ");

        // Effect descriptions shown by the goggles
        add("goggles.wispwillow.effect.verdant", "Accelerates growth");
        add("goggles.wispwillow.effect.gathering", "Gathers dropped items");
        add("goggles.wispwillow.effect.warding", "Wards off hostiles");

        addGoggleLang("items", "Items: ");
        addGoggleLang("fluids", "Fluids: ");
        addGoggleLang("free", "Free: ");

        addGoggleLang("gateway_state", "Gateway: ");
        addGoggleLang("upkeep", "Upkeep: ");
        addGoggleLang("cast_cost", "Per pact: ");
        addGoggleLang("burns_for", "Burns for: ");
        addGoggleLang("sky", "Sky: ");

        // Each sigil type gets a key from its serialized name and display text from pretty. A name
        // like a_b becomes "A b".
        for (SigilType t : SigilType.values()) {
            add("sigil.wispwillow." + t.getSerializedName(), pretty(t.getSerializedName()));
        }

        // Label for an 'Any' glyph
        add("sigil.wispwillow.any", "Any Glyph");

        // EMI categories
        add("emi.category.wispwillow.ritual", "Ritual Circle");
        add("emi.category.wispwillow.infusion", "Fluxia Infusion");
        add("emi.wispwillow.infusion.title", "Drop into a charged pool");

        // EMI ritual recipe text
        add("emi.wispwillow.ritual.cost", "Fluxia: %s ƒ");
        // Two arguments are needed, width then height, so 5 and 5 produce "5x5".
        add("emi.wispwillow.ritual.grid", "%sx%s");
        // Two arguments are needed, a count and then a name, so 2 and a name give "Summons 2x"
        // followed by the name.
        add("emi.wispwillow.ritual.summons", "Summons %sx %s");
        add("emi.wispwillow.ritual.glyph", "%s in %s");
        add("emi.wispwillow.ritual.optional", "Optional (decorative)");

        // EMI Alchemical Cauldron recipe text
        add("emi.category.wispwillow.alchemy", "Alchemical Cauldron");
        add("emi.wispwillow.alchemy.title", "Brewed in a lit cauldron");
        add("emi.wispwillow.alchemy.cost", "Fluxia: %s ƒ");
        add("emi.wispwillow.alchemy.time", "Takes %s");
        add("emi.wispwillow.alchemy.fluid_in", "In: %s mB");
        add("emi.wispwillow.alchemy.fluid_out", "Out: %s mB");

        // Screen titles live under screen.wispwillow followed by the screen name.
        addScreenLang("importer", "Importer");
        addScreenLang("exporter", "Exporter");
        addScreenLang("fluid_importer", "Fluid Importer");
        addScreenLang("fluid_exporter", "Fluid Exporter");

        addScreenLang("whitelist", "Whitelist");
        addScreenLang("fluid_drive", "Fluid Disk Drive");
        addScreenLang("fluid_terminal", "Fluid Terminal");
        addScreenLang("blacklist", "Blacklist");
        addScreenLang("crafting_terminal", "Amethyst Crafting Terminal");
        addScreenLang("terminal", "Amethyst Terminal");
        addScreenLang("drive", "Amethyst Disk Drive");

        // Config keys follow the wispwillow.configuration.name pattern that NeoForge's
        // configuration screen uses for option and section labels.
        addConfigLang("developerUuids", "Developer UUIDs");
        addConfigLang("terminal", "Terminal Settings");
        addConfigLang("emiSync", "Terminal EMI Sync");
        addConfigLang("sortMode", "Terminal Sort Mode");
        addConfigLang("syncEmiSearch", "Terminal Sync EMI Search");

        addConfigLang("sortAsc", "Terminal Sort Ascending/Descending");

        addConfigLang("snad", "Snad Config");

        addConfigLang("speed", "Snad Tick Speed");
        addConfigLang("maxHeight", "Max Height Check Limit");
        addConfigLang("chancePermille", "Snad Tick Chance");
        addConfigLang("forceMaxAge", "Force Max Age");
        addConfigLang("whitelist", "Snad Whitelist");

        // The key becomes sound.wispwillow.infusion.
        addSoundLang("infusion", "Item Infusion");
    }

    /**
     * Adds the goggles prefix, so "stored" becomes goggles.wispwillow.stored.
     */
    private void addGoggleLang(String key, String label) {
        add("goggles.wispwillow." + key, label);
    }

    /**
     * Adds the sound prefix, so "infusion" becomes sound.wispwillow.infusion.
     */
    private void addSoundLang(String configName, String name) {
        add("sound.wispwillow." + configName, name);
    }

    /**
     * Adds the config prefix, so "speed" becomes wispwillow.configuration.speed.
     */
    private void addConfigLang(String configName, String name) {
        add("wispwillow.configuration." + configName, name);
    }

    /**
     * Adds the screen prefix, so "drive" becomes screen.wispwillow.drive.
     */
    private void addScreenLang(String screenName, String title) {
        add("screen.wispwillow." + screenName, title);
    }

    /**
     * Writes both entries from one base name. For example, "root" gives
     * advancements.wispwillow.root.title and advancements.wispwillow.root.description, so the pair
     * can never clash with each other.
     */
    private void addAdvancementLang(String advancementName, String title, String description) {
        String preName = "advancements.wispwillow." + advancementName;
        add(preName + ".title", title);
        add(preName + ".description", description);
    }

    /**
     * Names a fluid's source block, its fluid type and its bucket, deriving the bucket text from
     * the shared name.
     */
    private void addFluidSet(String name,
                             Supplier<? extends LiquidBlock> block,
                             Supplier<? extends BucketItem> bucket,
                             Supplier<? extends AbstractCauldronBlock> cauldron) {
        // A null block skips both the block name and the fluid type name, since the fluid type is
        // reached through the block's fluid.
        if (null != block) {
            addBlock(block, name);
            // The fluid type gets the same name as its block.
            add(block.get().fluid.getFluidType().getDescriptionId(), name);
        }
        // A null bucket skips only the bucket. Otherwise " Bucket" is appended, so "Vibrant
        // Fluxia" becomes "Vibrant Fluxia Bucket".
        if (null != bucket) {
            addItem(bucket, name + " Bucket");
        }
    }

    /**
     * Turns a lower_snake registry name into a label: first letter capitalised,
     * underscores replaced by spaces.
     */
    private static String pretty(String s) {
        // An empty input makes substring(0, 1) throw. Only the first character is upper-cased, so
        // light_blue gives "Light blue" rather than title case.
        return s.substring(0, 1).toUpperCase() + s.substring(1).replace('_', ' ');
    }
}
