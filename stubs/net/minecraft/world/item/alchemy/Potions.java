// Stand-in for the host's net.minecraft.world.item.alchemy.Potions: a plain replacement written from the mod's calls.
package net.minecraft.world.item.alchemy;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/** The vanilla potions the mod names (stand-in: kept here by id rather than in a registry). */
public final class Potions {
    private static final Map<ResourceLocation, Holder<Potion>> BY_ID = new LinkedHashMap<>();
    public static final Holder<Potion> WATER = register("water");

    /** A potion as its id. */
    static final Codec<Holder<Potion>> HOLDER_CODEC = ResourceLocation.CODEC.comapFlatMap(
            id -> BY_ID.containsKey(id) ? DataResult.success(BY_ID.get(id)) : DataResult.error(() -> "Unknown potion " + id),
            holder -> BY_ID.entrySet().stream().filter(e -> e.getValue().value() == holder.value())
                    .map(Map.Entry::getKey).findFirst().orElseThrow());

    private Potions() {
    }

    private static Holder<Potion> register(String name) {
        Holder<Potion> holder = Holder.direct(new Potion(name));
        BY_ID.put(ResourceLocation.withDefaultNamespace(name), holder);
        return holder;
    }
}
