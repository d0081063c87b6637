/*
 * Runs the data generation once into a new temporary folder and checks the files it writes. run
 * boots the host, creates the folder and fills it. The shared out is then read through json, which
 * fails when a file is missing, and through files, which lists one folder. One test samples each
 * kind of output. One test checks that every model named in the mod's namespace was written. One
 * test decodes each mod recipe through its serializer and encodes it again to compare with the
 * file.
 */
package com.evtevan.wispwillow.datagen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.alchemy.AlchemyRecipeSerializer;
import com.evtevan.wispwillow.infusion.InfusionRecipeSerializer;
import com.evtevan.wispwillow.ritual.RitualRecipeSerializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.DataRun;

/** The data run (WWDataGen.gather and its providers) into a fresh folder. */
class DataRunTest {
    /**
     * Root of the written data, set once by run; json, files and the model walk all resolve
     * against it.
     */
    private static Path out;

    /**
     * Runs once before any test in the class, so every test reads the same output folder.
     */
    @BeforeAll
    static void run() throws IOException {
        TestHost.boot();
        out = Files.createTempDirectory("wispwillow-data");
        DataRun.run(out);
    }

    /**
     * Resolves path under out and asserts that it is a regular file, with a message naming the
     * path. It then parses the file as a JSON object; content that is an array or a primitive
     * throws from getAsJsonObject.
     */
    private static JsonObject json(String path) throws IOException {
        Path file = out.resolve(path);
        assertTrue(Files.isRegularFile(file), "data run did not write " + path);
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    /**
     * Lists only the regular files directly in dir, not those in subfolders, sorted by path.
     * try-with-resources closes the directory stream. A folder that does not exist makes
     * Files.list throw.
     */
    private static List<Path> files(String dir) throws IOException {
        try (Stream<Path> s = Files.list(out.resolve(dir))) {
            return s.filter(Files::isRegularFile).sorted().toList();
        }
    }

    @Test
    void writesEveryKindOfData() throws IOException {
        // The 19, 11 and 13 files match the recipe counts that DataAtRunTimeTest expects loaded
        // for ritual, infusion and alchemy.
        assertEquals(19, files("data/wispwillow/recipe/ritual").size());
        assertEquals(11, files("data/wispwillow/recipe/infusion").size());
        assertEquals(13, files("data/wispwillow/recipe/alchemy").size());
        assertEquals("minecraft:crafting_shapeless", json("data/wispwillow/recipe/willow_planks.json").get("type").getAsString());
        assertEquals("minecraft:smelting", json("data/wispwillow/recipe/smelt_raw_astralite_to_astralite_ingot.json").get("type").getAsString());
        // Calls whose result is unused only assert that the file exists and holds a JSON object.
        json("data/wispwillow/tags/item/empyrite.json");
        json("data/minecraft/tags/block/mineable/pickaxe.json");
        json("data/wispwillow/loot_table/blocks/altar.json");
        json("data/wispwillow/loot_table/chests/willow_structures.json");
        assertTrue(files("data/wispwillow/advancement/recipes/ritual").size() > 0);
        JsonObject lang = json("assets/wispwillow/lang/en_us.json");
        for (String key : List.of("item.wispwillow.flux_linking_wand.stored", "screen.wispwillow.fluid_exporter",
                "screen.wispwillow.fluid_importer", "wispwillow.configuration.developerUuids")) {
            assertTrue(lang.has(key), "no name for " + key);
        }
        json("assets/wispwillow/blockstates/sigil.json");
        json("assets/wispwillow/sounds.json");
        json("data/wispwillow/patchouli_books/wispwillow_grimoire/book.json");
        assertTrue(files("assets/wispwillow/patchouli_books/wispwillow_grimoire/en_us/entries/altar").size() > 0);
        // The particle's texture list must hold exactly this one entry.
        assertEquals(List.of("wispwillow:flux_spark"),
                json("assets/wispwillow/particles/flux_spark.json").getAsJsonArray("textures").asList().stream().map(JsonElement::getAsString).toList());
        // The burn time comes from the FuelBlock itself.
        assertEquals(32000, json("data/neoforge/data_maps/item/furnace_fuels.json").getAsJsonObject("values")
                .getAsJsonObject("wispwillow:amethyst_coal_block").get("burn_time").getAsInt());
        assertEquals("wispwillow:volatile_experiment", json("data/wispwillow/enchantment/volatile_experiment.json")
                .getAsJsonObject("effects").getAsJsonArray("minecraft:post_attack").get(0).getAsJsonObject()
                .getAsJsonObject("effect").get("type").getAsString());
        assertEquals("minecraft:tree", json("data/wispwillow/worldgen/configured_feature/willow_tree.json").get("type").getAsString());
        assertEquals("#wispwillow:has_structure/willow_structures",
                json("data/wispwillow/worldgen/structure/willow_structures.json").get("biomes").getAsString());
        assertTrue(json("data/wispwillow/tags/worldgen/biome/has_structure/willow_structures.json").getAsJsonArray("values").size() > 0);
        // Every block of the mod has a block state (its models are checked below).
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) {
            // The block id's path names its blockstate file; json is called only for its
            // assertion.
            if (id.getNamespace().equals("wispwillow")) json("assets/wispwillow/blockstates/" + id.getPath() + ".json");
        }
        // Every item of the mod has a model, from WWBlockStateProvider or WWItemModelProvider.
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            if (id.getNamespace().equals("wispwillow")) json("assets/wispwillow/models/item/" + id.getPath() + ".json");
        }
    }

    /** Every wispwillow model a block state or a model names exists, so BlockModelGenerator covered the hand-made ones. */
    @Test
    void everyModelNamedIsWritten() throws IOException {
        // Gathers every "model" value from the blockstate files and every "parent" value from the
        // model files. It keeps the distinct values in the wispwillow namespace and maps each to a
        // file. substring(11) drops the 11-character "wispwillow:" prefix, so
        // "wispwillow:block/cable_core" becomes models/block/cable_core.json.
        List<String> named = new ArrayList<>();
        for (Path p : files("assets/wispwillow/blockstates")) collect(JsonParser.parseString(Files.readString(p)), "model", named);
        // Files.walk descends into subfolders, unlike files, so models in nested folders such as
        // block and item are read too.
        try (Stream<Path> s = Files.walk(out.resolve("assets/wispwillow/models"))) {
            for (Path p : s.filter(Files::isRegularFile).toList()) collect(JsonParser.parseString(Files.readString(p)), "parent", named);
        }
        List<String> missing = named.stream().filter(m -> m.startsWith("wispwillow:")).distinct()
                .filter(m -> !Files.isRegularFile(out.resolve("assets/wispwillow/models/" + m.substring(11) + ".json"))).toList();
        assertEquals(List.of(), missing);
        // Shows that the walk did find two known references, so an empty missing list cannot come
        // from collecting nothing.
        assertTrue(named.contains("wispwillow:block/cable_core") && named.contains("wispwillow:block/io_arm_valid_fbus"));
    }

    /**
     * Depth-first walk over objects and arrays that adds every primitive value stored under key,
     * at any depth. A value under key that is an object or an array is walked instead of added.
     * Primitives under other keys are ignored.
     */
    private static void collect(JsonElement json, String key, List<String> into) {
        if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                if (e.getKey().equals(key) && e.getValue().isJsonPrimitive()) into.add(e.getValue().getAsString());
                else collect(e.getValue(), key, into);
            }
        } else if (json.isJsonArray()) {
            json.getAsJsonArray().forEach(e -> collect(e, key, into));
        }
    }

    /** Each recipe written is read back through its serializer's codec, and that recipe writes the same file again. */
    @Test
    void recipesRoundTripThroughTheirSerializers() throws IOException {
        // Ties each recipe folder to the serializer that its recipes must report.
        Map<String, RecipeSerializer<?>> kinds = Map.of("ritual", RitualRecipeSerializer.INSTANCE,
                "infusion", InfusionRecipeSerializer.INSTANCE, "alchemy", AlchemyRecipeSerializer.INSTANCE);
        for (Map.Entry<String, RecipeSerializer<?>> kind : kinds.entrySet()) {
            for (Path file : files("data/wispwillow/recipe/" + kind.getKey())) {
                JsonObject written = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                // The id keeps the file's .json ending. It is passed to fromJson and also labels
                // any failure.
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath("wispwillow", kind.getKey() + "/" + file.getFileName());
                Recipe<?> recipe = RecipeManager.fromJson(id, written, null).value();
                // The decoded recipe must report this exact serializer instance, not merely an
                // equal one.
                assertSame(kind.getValue(), recipe.getSerializer(), id.toString());
                JsonObject again = encode(kind.getValue(), recipe).getAsJsonObject();
                // The serializer's own codec leaves out "type", which the file carries. It is
                // copied from the file so that the two whole objects can be compared.
                again.addProperty("type", written.get("type").getAsString());
                assertEquals(written, again, id.toString());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <R extends Recipe<?>> JsonElement encode(RecipeSerializer<R> serializer, Recipe<?> recipe) {
        // The unchecked cast lets the wildcard recipe go to a codec typed for R. codec() is a
        // MapCodec, and .codec() turns it into a Codec, so encodeStart yields a JSON object.
        // getOrThrow makes an encoding error fail the test.
        return serializer.codec().codec().encodeStart(JsonOps.INSTANCE, (R) recipe).getOrThrow();
    }
}
