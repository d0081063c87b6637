/*
 * Generates the mod's advancement tree as data files during data generation. The outer provider
 * hands one inner generator to the NeoForge base provider, which calls its generate method with a
 * consumer that collects each saved advancement. That method builds eight advancements one after
 * another, each with an icon, a translatable title and description, and a single criterion. Every
 * one except the root also has a parent and a 100 experience reward. The tree runs root, then
 * first_steps, then altar; altar branches to chalk (which leads to m_coal and farm) and to tablet
 * (which leads to cauldron).
 */
package com.evtevan.wispwillow.datagen;

import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementRequirements;
import net.minecraft.advancements.AdvancementRewards;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.advancements.critereon.PlayerTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.data.AdvancementProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import vazkii.patchouli.api.PatchouliAPI;

public class AdvancementGeneration extends AdvancementProvider {
    public AdvancementGeneration(PackOutput output, CompletableFuture<HolderLookup.Provider> registries, ExistingFileHelper existingFileHelper) {
        // The list holds the sub-generators the base class runs, so another generator added here
        // would emit a further group of advancements into the same output.
        super(output, registries, existingFileHelper, List.of(new MyAdvancementGenerator()));
    }

    private static final class MyAdvancementGenerator implements AdvancementGenerator {
        /**
         * Each builder is configured and then saved through the consumer under the wispwillow
         * namespace. Parents are linked by id only, so a child's placeholder string must match the
         * id its parent is saved under: for example, "wispwillow:altar" matches the id built from
         * ("wispwillow", "altar").
         */
        public void generate(HolderLookup.Provider provider, Consumer<AdvancementHolder> consumer, ExistingFileHelper existingFileHelper) {
            Advancement.Builder rootBuilder = Advancement.Builder.advancement();

            // The Patchouli book item for the mod's grimoire serves as the root icon, so the tab
            // shows that book.
            ItemStack patchouli_book = PatchouliAPI.get().getBookStack(
                ResourceLocation.fromNamespaceAndPath("wispwillow", "wispwillow_grimoire")
            );

            // After the description come the tab background texture, the frame type, then the
            // show-toast, announce-to-chat and hidden flags. Only the root sets a background,
            // because the game draws a tab's backdrop from its root advancement.
            rootBuilder.display(
                patchouli_book,
                Component.translatable("advancements.wispwillow.root.title"),
                Component.translatable("advancements.wispwillow.root.description"),
                ResourceLocation.fromNamespaceAndPath("wispwillow", "textures/gui/advancements/backgrounds/magical_stone.png"),
                AdvancementType.TASK,
                true, true, false
            );

            // The player tick trigger fires on every tick for each player, so the root is granted
            // almost as soon as a player is in the world, which makes the tab appear.
            rootBuilder.addCriterion("spawn_in", PlayerTrigger.TriggerInstance.tick());
            // With a single criterion, allOf and anyOf give the same result. The list must name
            // the criterion key exactly as it was added above.
            rootBuilder.requirements(AdvancementRequirements.allOf(List.of("spawn_in")));
            rootBuilder.save(consumer, ResourceLocation.fromNamespaceAndPath("wispwillow", "root"), existingFileHelper);


            // first_steps sits under the root and completes once a willow sapling is in the
            // inventory.
            Advancement.Builder firstStepsBuilder = Advancement.Builder.advancement();
            // createPlaceholder builds a holder that carries only the id, which is enough for the
            // saved file to reference the parent without that parent's builder.
            firstStepsBuilder.parent(AdvancementSubProvider.createPlaceholder("wispwillow:root"));

            // Child advancements pass null as the background, since the game uses only the root's
            // texture.
            firstStepsBuilder.display(
                new ItemStack(BlockRegistry.WILLOW_SAPLING.asItem()),
                Component.translatable("advancements.wispwillow.first_steps.title"),
                Component.translatable("advancements.wispwillow.first_steps.description"),
                null,
                AdvancementType.GOAL,
                true, true, false
            );

            // Each non-root advancement grants 100 experience points on completion; the root
            // grants none.
            firstStepsBuilder.rewards(AdvancementRewards.Builder.experience(100));

            // InventoryChangeTrigger checks the inventory whenever it changes, so this criterion
            // is met however the item arrives: picked up, crafted or moved in from a container.
            firstStepsBuilder.addCriterion("pickup_sapling", InventoryChangeTrigger.TriggerInstance.hasItems(BlockRegistry.WILLOW_SAPLING.get()));
            firstStepsBuilder.requirements(AdvancementRequirements.allOf(List.of("pickup_sapling")));

            firstStepsBuilder.save(consumer, ResourceLocation.fromNamespaceAndPath("wispwillow", "first_steps"), existingFileHelper);


            Advancement.Builder altarBuilder = Advancement.Builder.advancement();
            altarBuilder.parent(AdvancementSubProvider.createPlaceholder("wispwillow:first_steps"));

            altarBuilder.display(
                new ItemStack(BlockRegistry.ALTAR.get()),
                Component.translatable("advancements.wispwillow.altar.title"),
                Component.translatable("advancements.wispwillow.altar.description"),
                null,
                AdvancementType.GOAL,
                true, true, false
            );

            altarBuilder.rewards(AdvancementRewards.Builder.experience(100));

            // The key is only a label. The condition is holding the altar item, obtained in any
            // way, and the same holds for the chalk, tablet, coal, farmland and cauldron criteria
            // below.
            altarBuilder.addCriterion("craft_altar", InventoryChangeTrigger.TriggerInstance.hasItems(BlockRegistry.ALTAR.get()));
            altarBuilder.requirements(AdvancementRequirements.allOf(List.of("craft_altar")));

            altarBuilder.save(consumer, ResourceLocation.fromNamespaceAndPath("wispwillow", "altar"), existingFileHelper);


            Advancement.Builder chalkBuilder = Advancement.Builder.advancement();
            // chalk and tablet are siblings, both placed under altar.
            chalkBuilder.parent(AdvancementSubProvider.createPlaceholder("wispwillow:altar"));

            // Only the white chalk variant is used, both as the icon and as the criterion item, so
            // holding chalk of another colour does not complete this advancement.
            chalkBuilder.display(
                new ItemStack(ItemRegistry.CHALK.get(DyeColor.WHITE).get()),
                Component.translatable("advancements.wispwillow.chalk.title"),
                Component.translatable("advancements.wispwillow.chalk.description"),
                null,
                AdvancementType.GOAL,
                true, true, false
            );
            chalkBuilder.rewards(AdvancementRewards.Builder.experience(100));
            chalkBuilder.addCriterion("craft_chalk", InventoryChangeTrigger.TriggerInstance.hasItems(ItemRegistry.CHALK.get(DyeColor.WHITE).get()));
            chalkBuilder.requirements(AdvancementRequirements.allOf(List.of("craft_chalk")));
            chalkBuilder.save(consumer, ResourceLocation.fromNamespaceAndPath("wispwillow", "chalk"), existingFileHelper);

            Advancement.Builder tabletBuilder = Advancement.Builder.advancement();
            tabletBuilder.parent(AdvancementSubProvider.createPlaceholder("wispwillow:altar"));
            tabletBuilder.display(
                new ItemStack(ItemRegistry.FLUXIA_TABLET.get()),
                Component.translatable("advancements.wispwillow.tablet.title"),
                Component.translatable("advancements.wispwillow.tablet.description"),
                null,
                AdvancementType.GOAL,
                true, true, false
            );
            tabletBuilder.rewards(AdvancementRewards.Builder.experience(100));
            tabletBuilder.addCriterion("craft_tablet", InventoryChangeTrigger.TriggerInstance.hasItems(ItemRegistry.FLUXIA_TABLET.get()));
            tabletBuilder.requirements(AdvancementRequirements.allOf(List.of("craft_tablet")));
            tabletBuilder.save(consumer, ResourceLocation.fromNamespaceAndPath("wispwillow", "tablet"), existingFileHelper);


            Advancement.Builder mCoalBuilder = Advancement.Builder.advancement();
            // m_coal and farm both branch from chalk.
            mCoalBuilder.parent(AdvancementSubProvider.createPlaceholder("wispwillow:chalk"));
            mCoalBuilder.display(
                new ItemStack(ItemRegistry.AMETHYST_COAL.get()),
                Component.translatable("advancements.wispwillow.m_coal.title"),
                Component.translatable("advancements.wispwillow.m_coal.description"),
                null,
                AdvancementType.GOAL,
                true, true, false
            );
            mCoalBuilder.rewards(AdvancementRewards.Builder.experience(100));
            mCoalBuilder.addCriterion("ritual_coal", InventoryChangeTrigger.TriggerInstance.hasItems(ItemRegistry.AMETHYST_COAL.get()));
            mCoalBuilder.requirements(AdvancementRequirements.allOf(List.of("ritual_coal")));
            mCoalBuilder.save(consumer, ResourceLocation.fromNamespaceAndPath("wispwillow", "m_coal"), existingFileHelper);


            Advancement.Builder farmBuilder = Advancement.Builder.advancement();
            farmBuilder.parent(AdvancementSubProvider.createPlaceholder("wispwillow:chalk"));
            farmBuilder.display(
                new ItemStack(BlockRegistry.AMETHYST_FARMLAND.get()),
                Component.translatable("advancements.wispwillow.farm.title"),
                Component.translatable("advancements.wispwillow.farm.description"),
                null,
                AdvancementType.GOAL,
                true, true, false
            );
            farmBuilder.rewards(AdvancementRewards.Builder.experience(100));
            farmBuilder.addCriterion("ritual_farm",InventoryChangeTrigger.TriggerInstance.hasItems(BlockRegistry.AMETHYST_FARMLAND.get()));
            farmBuilder.requirements(AdvancementRequirements.allOf(List.of("ritual_farm")));
            farmBuilder.save(consumer, ResourceLocation.fromNamespaceAndPath("wispwillow", "farm"), existingFileHelper);


            Advancement.Builder cauldronBuilder = Advancement.Builder.advancement();
            // cauldron sits under tablet and ends that branch.
            cauldronBuilder.parent(AdvancementSubProvider.createPlaceholder("wispwillow:tablet"));
            cauldronBuilder.display(
                new ItemStack(BlockRegistry.ALCHEMICAL_CAULDRON.get()),
                Component.translatable("advancements.wispwillow.cauldron.title"),
                Component.translatable("advancements.wispwillow.cauldron.description"),
                null,
                AdvancementType.GOAL,
                true, true, false
            );
            cauldronBuilder.rewards(AdvancementRewards.Builder.experience(100));
            cauldronBuilder.addCriterion("has_cauldron", InventoryChangeTrigger.TriggerInstance.hasItems(BlockRegistry.ALCHEMICAL_CAULDRON.get()));
            cauldronBuilder.requirements(AdvancementRequirements.allOf(List.of("has_cauldron")));
            cauldronBuilder.save(consumer, ResourceLocation.fromNamespaceAndPath("wispwillow", "cauldron"), existingFileHelper);
        }
    }
}
