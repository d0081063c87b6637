// Stand-in for the host's net.minecraft.world.level.storage.loot.functions.ApplyBonusCount: a plain replacement written from the mod's calls.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

/** Raises the count with the tool's enchantment level, by the ore formula. */
public record ApplyBonusCount(ResourceLocation enchantment) implements LootItemFunction {
    public static LootItemFunction.Builder addOreBonusCount(ResourceLocation enchantment) {
        return () -> new ApplyBonusCount(enchantment);
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("function", "minecraft:apply_bonus");
        json.addProperty("enchantment", enchantment.toString());
        json.addProperty("formula", "minecraft:ore_drops");
        return json;
    }
}
