/*
 * Checks that the generated willow tree and willow structure data parse back through the game's
 * codecs into the mod's own types. It also checks that the vine decorator hangs vines under
 * leaves. data reads a generated JSON file from the class path by its resource key, and both
 * parsing tests boot the host before touching the registries. The vine test places leaves and
 * planks in a level and calls the decorator directly.
 */
package com.evtevan.wispwillow.datagen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evtevan.wispwillow.TestHost;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.MainRegistry;
import com.evtevan.wispwillow.registry.StructureRegistry;
import com.evtevan.wispwillow.worldgen.structures.MainLandStructures;
import com.evtevan.wispwillow.worldgen.tree.WillowTreeGrower;
import com.evtevan.wispwillow.worldgen.tree.WillowTreeVineDecorator;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.structure.Structure;
import org.junit.jupiter.api.Test;

/** The sapling's tree and the structure, as the data the build wrote names them. */
class WorldgenTest {
    private static JsonElement data(String kind, ResourceKey<?> key) throws IOException {
        // Builds data/<namespace>/<kind>/<path>.json from the key's location, so the kind passed
        // in must be the folder under the namespace, such as worldgen/structure.
        String path = "data/" + key.location().getNamespace() + "/" + kind + "/" + key.location().getPath() + ".json";
        // The class loader finds the file as a resource. assertNotNull fails with the path when it
        // is absent, and try-with-resources closes the stream.
        try (InputStream in = WorldgenTest.class.getClassLoader().getResourceAsStream(path)) {
            assertNotNull(in, path + " is not on the class path");
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    void saplingGrowsTheWillowTreeWithVines() throws IOException {
        TestHost.boot();
        // The grower's tree key names which configured feature file to read; orElseThrow fails if
        // the grower names none.
        ResourceKey<ConfiguredFeature<?, ?>> tree = WillowTreeGrower.willowTreeGrower.tree().orElseThrow();
        ConfiguredFeature<?, ?> feature = ConfiguredFeature.DIRECT_CODEC
                .parse(JsonOps.INSTANCE, data("worldgen/configured_feature", tree)).getOrThrow();
        // assertInstanceOf both checks and casts, so the decorators can be read from the result.
        TreeConfiguration config = assertInstanceOf(TreeConfiguration.class, feature.config());
        // The decorator comes back through the codec of the type registered as wispwillow:willow_vines.
        assertInstanceOf(WillowTreeVineDecorator.class, config.decorators.get(0));
    }

    @Test
    void decoratorAndStructureTypesAreRegisteredWithTheirCodecs() throws IOException {
        TestHost.boot();
        // The same id, wispwillow:willow_vines, is checked twice: the codec of its type is the
        // decorator's CODEC, and the type itself is the one that MainRegistry holds.
        assertSame(WillowTreeVineDecorator.CODEC, BuiltInRegistries.TREE_DECORATOR_TYPE
                .get(ResourceLocation.fromNamespaceAndPath("wispwillow", "willow_vines")).codec());
        assertSame(MainRegistry.WILLOW_VINES.get(), BuiltInRegistries.TREE_DECORATOR_TYPE
                .get(ResourceLocation.fromNamespaceAndPath("wispwillow", "willow_vines")));
        assertSame(MainLandStructures.CODEC, BuiltInRegistries.STRUCTURE_TYPE
                .get(ResourceLocation.fromNamespaceAndPath("wispwillow", "willow_structures")).codec());
        // The structure file is parsed with the generic codec, which picks the type from the JSON.
        // The result must be a MainLandStructures whose type is SKY_STRUCTURES. Its biomes must be
        // the has-structure biome tag, since unwrapKey only yields a key for a tag.
        Structure structure = Structure.DIRECT_CODEC.parse(JsonOps.INSTANCE, data("worldgen/structure", DatapackProvider.WILLOW_STRUCTURES)).getOrThrow();
        assertInstanceOf(MainLandStructures.class, structure);
        assertSame(StructureRegistry.SKY_STRUCTURES.get(), structure.type());
        assertEquals(BiomeTagProvider.HAS_WILLOW_STRUCTURES, structure.biomes().unwrapKey().orElseThrow());
    }

    /** Every leaf with air below gets a strand of 1 to max_length vines, ending at the first block. */
    @Test
    void vineDecoratorHangsVinesUnderLeaves() {
        ServerLevel level = TestHost.level();
        // Three leaves sit two blocks apart at y 10. open has nothing below it. shallow has planks
        // two blocks down, leaving room for one vine. covered has planks directly below, leaving
        // no room.
        BlockPos open = new BlockPos(0, 10, 0), shallow = open.east(2), covered = open.east(4);
        List<BlockPos> leaves = List.of(open, shallow, covered);
        leaves.forEach(p -> level.setBlockAndUpdate(p, BlockRegistry.WILLOW_LEAVES.get().defaultBlockState()));
        BlockState planks = BlockRegistry.WILLOW_PLANKS.get().defaultBlockState();
        level.setBlockAndUpdate(shallow.below(2), planks);
        level.setBlockAndUpdate(covered.below(), planks);
        // The seeded random makes the run repeatable, and 3 is the upper bound that the strand
        // check below expects.
        new WillowTreeVineDecorator(1.0F, 3).place(new TreeDecorator.Context(level, RandomSource.create(1), leaves));
        int length = 0;
        while (level.getBlockState(open.below(length + 1)).is(BlockRegistry.WILLOW_VINE.get())) length++;
        assertTrue(length >= 1 && length <= 3, "strand of " + length);
        // shallow gets its single vine and keeps the planks under it, and covered keeps its
        // planks, so vines stop at the first block instead of replacing it.
        assertTrue(level.getBlockState(shallow.below()).is(BlockRegistry.WILLOW_VINE.get()));
        assertSame(planks, level.getBlockState(shallow.below(2)));
        assertSame(planks, level.getBlockState(covered.below()));
    }
}
