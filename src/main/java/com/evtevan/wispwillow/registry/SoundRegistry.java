package com.evtevan.wispwillow.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's sound events. Their sound files are named in sounds.json (WWSoundProvider).
 */
public class SoundRegistry {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "wispwillow");

    /** Played when a dropped item is infused in the world. */
    public static final DeferredHolder<SoundEvent, SoundEvent> ITEM_INFUSION = SOUNDS.register("item_infusion",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("wispwillow", "item_infusion")));

    public static void register(IEventBus bus) {
        SOUNDS.register(bus);
    }
}
