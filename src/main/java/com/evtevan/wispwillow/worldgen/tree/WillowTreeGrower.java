package com.evtevan.wispwillow.worldgen.tree;

import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/**
 * The tree grower of the willow sapling. It names the configured feature by key only; the feature
 * itself is data ("wispwillow:willow_tree", written by the data run), so a missing or renamed
 * feature file shows only when a sapling tries to grow.
 */
public class WillowTreeGrower {
    public static final ResourceKey<ConfiguredFeature<?, ?>> WILLOW_TREE = ResourceKey.create(Registries.CONFIGURED_FEATURE,
            ResourceLocation.fromNamespaceAndPath("wispwillow", "willow_tree"));

    /**
     * Only the normal tree is set: there is no 2x2 mega willow and no flowering variant.
     */
    public static final TreeGrower willowTreeGrower = new TreeGrower("wispwillow:willow",
            Optional.empty(), Optional.of(WILLOW_TREE), Optional.empty());
}
