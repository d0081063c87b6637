// Stand-in for the host's net.minecraft.data.advancements.AdvancementSubProvider: a plain replacement written from the mod's calls.
package net.minecraft.data.advancements;

import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementRequirements;
import net.minecraft.advancements.AdvancementRewards;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;

public interface AdvancementSubProvider {
    void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> writer);

    /** Stands for an advancement saved elsewhere, only to name it as a parent. */
    static AdvancementHolder createPlaceholder(String id) {
        return new AdvancementHolder(ResourceLocation.parse(id), new Advancement(Optional.empty(), Optional.empty(),
                AdvancementRewards.EMPTY, Map.of(), AdvancementRequirements.EMPTY));
    }
}
