// Stand-in for the host's net.minecraft.advancements.AdvancementHolder: a plain replacement written from the mod's calls.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id, Advancement value) {
}
