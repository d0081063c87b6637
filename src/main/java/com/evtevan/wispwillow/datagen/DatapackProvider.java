/*
 * Builds the mod's data-pack registry entries at data-generation time. A RegistrySetBuilder pairs
 * each of three registries with a static bootstrap method, and the DatapackBuiltinEntriesProvider
 * base runs those bootstraps and writes what they register. The structure bootstrap looks up
 * BiomeTagProvider's biome tag, and the enchantment bootstrap looks up the vanilla
 * weapon-enchantable item tag. If either tag does not resolve in the lookup, getOrThrow fails the
 * run.
 */
package com.evtevan.wispwillow.datagen;

import com.evtevan.wispwillow.enchantment.VolatileExperimentEnchantmentEffect;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.worldgen.structures.MainLandStructures;
import com.evtevan.wispwillow.worldgen.tree.WillowTreeGrower;
import com.evtevan.wispwillow.worldgen.tree.WillowTreeVineDecorator;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentTarget;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.featuresize.TwoLayersFeatureSize;
import net.minecraft.world.level.levelgen.feature.foliageplacers.BlobFoliagePlacer;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.feature.trunkplacers.StraightTrunkPlacer;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider;

/**
 * The data-pack registry entries of the mod: the willow tree feature the sapling grows, the
 * willow structure, and the volatile_experiment enchantment. Only entries in the "wispwillow"
 * namespace are written.
 */
public class DatapackProvider extends DatapackBuiltinEntriesProvider {
    /**
     * The structures bootstrap registers the willow structure under this key, and its location is
     * the id the written entry carries.
     */
    public static final ResourceKey<Structure> WILLOW_STRUCTURES = ResourceKey.create(Registries.STRUCTURE,
            ResourceLocation.fromNamespaceAndPath("wispwillow", "willow_structures"));
    /**
     * The enchantment's id, and through it its lang key "enchantment.wispwillow.volatile_experiment".
     */
    public static final ResourceKey<Enchantment> VOLATILE_EXPERIMENT = ResourceKey.create(Registries.ENCHANTMENT,
            ResourceLocation.fromNamespaceAndPath("wispwillow", "volatile_experiment"));

    /**
     * Built once as a static so the constructor can hand it to the base provider; each add names a
     * registry and the bootstrap that fills it.
     */
    public static final RegistrySetBuilder BUILDER = new RegistrySetBuilder()
            .add(Registries.CONFIGURED_FEATURE, DatapackProvider::configuredFeatures)
            .add(Registries.STRUCTURE, DatapackProvider::structures)
            .add(Registries.ENCHANTMENT, DatapackProvider::enchantments);

    public DatapackProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        // The namespace set limits output to "wispwillow" ids, so vanilla entries in the same
        // lookup are not written again.
        super(output, registries, BUILDER, Set.of("wispwillow"));
    }

    /**
     * Trunk height is base plus two random parts, 5 + [0..2] + [0..1], so 5 to 8 logs. The blob
     * crown has radius 3, no offset and a height of 3. The feature size allows width 0 at the
     * bottom layer and 1 above it, split at height 1.
     */
    private static void configuredFeatures(BootstrapContext<ConfiguredFeature<?, ?>> context) {
        // A short straight trunk under a wide blob of willow leaves; the vine decorator then hangs
        // willow vines from the underside of the crown.
        TreeConfiguration willow = new TreeConfiguration.TreeConfigurationBuilder(
                BlockStateProvider.simple(BlockRegistry.WILLOW_LOG.get()),
                new StraightTrunkPlacer(5, 2, 1),
                BlockStateProvider.simple(BlockRegistry.WILLOW_LEAVES.get()),
                new BlobFoliagePlacer(ConstantInt.of(3), ConstantInt.of(0), 3),
                new TwoLayersFeatureSize(1, 0, 1))
                .decorators(List.of(new WillowTreeVineDecorator(0.5F, 4)))
                .build();
        // The key is taken from WillowTreeGrower, so the grower and this entry share one id.
        context.register(WillowTreeGrower.WILLOW_TREE, new ConfiguredFeature<>(Feature.TREE, willow));
    }

    /**
     * The biome holder set comes from the lookup, so the tag must exist before this runs.
     * BEARD_THIN fills the ground under the pieces, and SURFACE_STRUCTURES places them with the
     * other surface structures.
     */
    private static void structures(BootstrapContext<Structure> context) {
        // The start pool and its templates are data of their own ("wispwillow:willow_structures/start_pool").
        context.register(WILLOW_STRUCTURES, new MainLandStructures(
                new Structure.StructureSettings(
                        context.lookup(Registries.BIOME).getOrThrow(BiomeTagProvider.HAS_WILLOW_STRUCTURES),
                        GenerationStep.Decoration.SURFACE_STRUCTURES,
                        TerrainAdjustment.BEARD_THIN),
                ResourceLocation.fromNamespaceAndPath("wispwillow", "willow_structures/start_pool"),
                2, 0, 80));
    }

    /**
     * The definition sets weight 2 and a top level of 3. Minimum cost is 10 + 10 × (level − 1),
     * giving 10, 20 and 30. Maximum cost is 40 + 10 × (level − 1), giving 40 to 60. The anvil cost
     * is 4, and it applies to the main hand only.
     */
    private static void enchantments(BootstrapContext<Enchantment> context) {
        // Rare, melee only. The effect runs after each hit, with the attacker holding the
        // enchantment and the victim affected; levels 1 to 3 raise its trigger chance.
        context.register(VOLATILE_EXPERIMENT, Enchantment.enchantment(Enchantment.definition(
                        context.lookup(Registries.ITEM).getOrThrow(ItemTags.WEAPON_ENCHANTABLE),
                        2,
                        3,
                        Enchantment.dynamicCost(10, 10),
                        Enchantment.dynamicCost(40, 10),
                        4,
                        EquipmentSlotGroup.MAINHAND))
                .withEffect(EnchantmentEffectComponents.POST_ATTACK, EnchantmentTarget.ATTACKER, EnchantmentTarget.VICTIM,
                        new VolatileExperimentEnchantmentEffect())
                .build(VOLATILE_EXPERIMENT.location()));
    }
}
