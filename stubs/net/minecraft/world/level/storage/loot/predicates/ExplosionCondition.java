// Stand-in for the host's net.minecraft.world.level.storage.loot.predicates.ExplosionCondition: a plain replacement written from the mod's calls.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonObject;

/** Met when the drop survives the explosion that caused it. */
public final class ExplosionCondition implements LootItemCondition {
    private static final ExplosionCondition INSTANCE = new ExplosionCondition();

    private ExplosionCondition() {
    }

    public static LootItemCondition.Builder survivesExplosion() {
        return () -> INSTANCE;
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("condition", "minecraft:survives_explosion");
        return json;
    }
}
