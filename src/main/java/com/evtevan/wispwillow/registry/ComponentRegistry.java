package com.evtevan.wispwillow.registry;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Unit;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's item data components. Each is saved with the stack and synced to clients.
 */
public class ComponentRegistry {
    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "wispwillow");

    /** The id of the entity type whose soul a soul pact holds. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ResourceLocation>> SOUL =
            COMPONENTS.register("soul", () -> DataComponentType.<ResourceLocation>builder()
                    .persistent(ResourceLocation.CODEC)
                    .networkSynchronized(ResourceLocation.STREAM_CODEC)
                    .build());

    /** Marks an item awakened by the awakening rite. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Unit>> AWAKENED =
            COMPONENTS.register("awakened", () -> DataComponentType.<Unit>builder()
                    .persistent(Unit.CODEC)
                    .networkSynchronized(StreamCodec.unit(Unit.INSTANCE))
                    .build());

    /** The rite an Omni Chalk has selected. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ResourceLocation>> RITE =
            COMPONENTS.register("rite", () -> DataComponentType.<ResourceLocation>builder()
                    .persistent(ResourceLocation.CODEC)
                    .networkSynchronized(ResourceLocation.STREAM_CODEC)
                    .build());

    public static void register(IEventBus bus) {
        COMPONENTS.register(bus);
    }
}
