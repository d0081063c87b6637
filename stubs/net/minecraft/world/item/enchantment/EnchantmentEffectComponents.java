// Stand-in for the host's net.minecraft.world.item.enchantment.EnchantmentEffectComponents: a plain replacement written from the mod's calls.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;

/** The effect components an enchantment can carry, by their minecraft: ids. */
public final class EnchantmentEffectComponents {
    private static final Map<ResourceLocation, DataComponentType<?>> BY_ID = new LinkedHashMap<>();

    /** Effects run after the holder's attack hits. */
    public static final DataComponentType<List<TargetedConditionalEffect<EnchantmentEntityEffect>>> POST_ATTACK =
            register("post_attack", TargetedConditionalEffect.codec(EnchantmentEntityEffect.CODEC).listOf());

    /** A component type by its id. */
    public static final Codec<DataComponentType<?>> COMPONENT_CODEC = ResourceLocation.CODEC.comapFlatMap(
            id -> BY_ID.containsKey(id) ? DataResult.success(BY_ID.get(id)) : DataResult.error(() -> "Unknown effect component " + id),
            type -> BY_ID.entrySet().stream().filter(e -> e.getValue() == type).map(Map.Entry::getKey).findFirst()
                    .orElseThrow(() -> new IllegalStateException("Unregistered effect component " + type)));

    private EnchantmentEffectComponents() {
    }

    private static <T> DataComponentType<T> register(String name, Codec<T> codec) {
        DataComponentType<T> type = DataComponentType.<T>builder().persistent(codec).build();
        BY_ID.put(ResourceLocation.withDefaultNamespace(name), type);
        return type;
    }
}
