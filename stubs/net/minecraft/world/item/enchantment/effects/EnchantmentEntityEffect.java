// Stand-in for the host's net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect: a plain replacement written from the mod's calls.
package net.minecraft.world.item.enchantment.effects;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.BuiltInRegistries;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.phys.Vec3;

/** An enchantment effect run on an entity (e.g. when it is hit); its codec is registered by type. */
public interface EnchantmentEntityEffect {
    /** {"type": <the effect codec's registered id>, ...its fields}. */
    Codec<EnchantmentEntityEffect> CODEC = BuiltInRegistries.ENCHANTMENT_ENTITY_EFFECT_TYPE.byNameCodec()
            .dispatch(EnchantmentEntityEffect::codec, codec -> codec);

    void apply(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, Entity entity, Vec3 origin);

    MapCodec<? extends EnchantmentEntityEffect> codec();
}
