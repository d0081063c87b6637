/*
 * Registers one enchantment entity-effect type, "volatile_experiment", in the wispwillow
 * namespace, and register(IEventBus) attaches it to the mod bus. Enchantment data then decodes
 * effects of this type through the registered codec.
 */
package com.evtevan.wispwillow.registry;

import com.mojang.serialization.MapCodec;
import com.evtevan.wispwillow.enchantment.VolatileExperimentEnchantmentEffect;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class EnchantmentRegistry {
    public static final DeferredRegister<MapCodec<? extends EnchantmentEntityEffect>> ENTITY_ENCHANTMENT_EFFECTS =
            DeferredRegister.create(Registries.ENCHANTMENT_ENTITY_EFFECT_TYPE, "wispwillow");

    /**
     * The registered value is the effect's existing CODEC, so the supplier creates nothing new.
     */
    public static final Supplier<MapCodec<? extends EnchantmentEntityEffect>> VOLATILE_EXPERIMENT = ENTITY_ENCHANTMENT_EFFECTS.register(
            "volatile_experiment", () -> VolatileExperimentEnchantmentEffect.CODEC
    );

    public static void register(IEventBus eventBus) {
        ENTITY_ENCHANTMENT_EFFECTS.register(eventBus);
    }
}
