package com.evtevan.wispwillow.datagen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.evtevan.wispwillow.TestHost;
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

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.structure.Structure;
import org.junit.jupiter.api.Test;

/** The sapling's tree and the structure, as the data the build wrote names them. */
class WorldgenTest {
    private static JsonElement data(String kind, ResourceKey<?> key) throws IOException {
        String path = "data/" + key.location().getNamespace() + "/" + kind + "/" + key.location().getPath() + ".json";
        try (InputStream in = WorldgenTest.class.getClassLoader().getResourceAsStream(path)) {
            assertNotNull(in, path + " is not on the class path");
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    void saplingGrowsTheWillowTreeWithVines() throws IOException {
        TestHost.boot();
        ResourceKey<ConfiguredFeature<?, ?>> tree = WillowTreeGrower.willowTreeGrower.tree().orElseThrow();
        ConfiguredFeature<?, ?> feature = ConfiguredFeature.DIRECT_CODEC
                .parse(JsonOps.INSTANCE, data("worldgen/configured_feature", tree)).getOrThrow();
        TreeConfiguration config = assertInstanceOf(TreeConfiguration.class, feature.config());
        // The decorator comes back through the codec of the type registered as wispwillow:willow_vines.
        assertInstanceOf(WillowTreeVineDecorator.class, config.decorators.get(0));
    }

    @Test
    void decoratorAndStructureTypesAreRegisteredWithTheirCodecs() throws IOException {
        TestHost.boot();
        assertSame(WillowTreeVineDecorator.CODEC, BuiltInRegistries.TREE_DECORATOR_TYPE
                .get(ResourceLocation.fromNamespaceAndPath("wispwillow", "willow_vines")).codec());
        assertSame(MainRegistry.WILLOW_VINES.get(), BuiltInRegistries.TREE_DECORATOR_TYPE
                .get(ResourceLocation.fromNamespaceAndPath("wispwillow", "willow_vines")));
        assertSame(MainLandStructures.CODEC, BuiltInRegistries.STRUCTURE_TYPE
                .get(ResourceLocation.fromNamespaceAndPath("wispwillow", "willow_structures")).codec());
        Structure structure = Structure.DIRECT_CODEC.parse(JsonOps.INSTANCE, data("worldgen/structure", DatapackProvider.WILLOW_STRUCTURES)).getOrThrow();
        assertInstanceOf(MainLandStructures.class, structure);
        assertSame(StructureRegistry.SKY_STRUCTURES.get(), structure.type());
        assertEquals(BiomeTagProvider.HAS_WILLOW_STRUCTURES, structure.biomes().unwrapKey().orElseThrow());
    }
}
