// Stand-in for the host's net.minecraft.world.level.storage.loot.functions.ApplyExplosionDecay: a plain replacement written from the mod's calls.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonObject;

/** Drops fewer items the larger the explosion. */
public final class ApplyExplosionDecay implements LootItemFunction {
    private static final ApplyExplosionDecay INSTANCE = new ApplyExplosionDecay();

    private ApplyExplosionDecay() {
    }

    public static LootItemFunction.Builder explosionDecay() {
        return () -> INSTANCE;
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("function", "minecraft:explosion_decay");
        return json;
    }
}
