package com.evtevan.wispwillow.entity.familiar;

import com.evtevan.wispwillow.registry.EntityRegistry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

/**
 * The table of mobs a bottled soul may bind.
 *
 * <p>A pact is keyed by the <em>source</em> entity type and resolves to the familiar it
 * shapes on the altar. Keying on the source rather than the familiar means the two never
 * have to share a name: the wisp comes from the allay.
 */
public final class SoulPacts {

    private SoulPacts() {
    }

    /** Source entity type → the familiar its soul binds into. */
    private static final Map<ResourceLocation, Supplier<? extends EntityType<? extends FamiliarEntity>>>
        BONDS = new LinkedHashMap<>();

    static {
        // This block runs after the BONDS initializer only because the field is declared above it.
        // Moving the block up would hit a null map.
        bond(EntityType.ALLAY, EntityRegistry.WISP_FAMILIAR);
        bond(EntityType.AXOLOTL, EntityRegistry.AXOLOTL_FAMILIAR);
        bond(EntityType.FROG, EntityRegistry.FROG_FAMILIAR);
        bond(EntityType.BAT, EntityRegistry.BAT_FAMILIAR);
    }

    private static void bond(EntityType<?> source,
                             Supplier<? extends EntityType<? extends FamiliarEntity>> familiar) {
        // Keyed by registry id, and the familiar supplier is stored unresolved. Bonding the same
        // source twice replaces its familiar but keeps its original position in the order.
        BONDS.put(BuiltInRegistries.ENTITY_TYPE.getKey(source), familiar);
    }

    /** Every mob a bottled soul may bind, in registration order. */
    public static Iterable<ResourceLocation> sources() {
        // This is the map's live key view, not a copy.
        return BONDS.keySet();
    }

    /** Whether a bottled soul of this source may be bound to an altar. */
    public static boolean isEligible(EntityType<?> source) {
        return BONDS.containsKey(BuiltInRegistries.ENTITY_TYPE.getKey(source));
    }

    /** The familiar type a pact binds into, or {@code null} when this source is no pact. */
    @Nullable
    public static EntityType<? extends FamiliarEntity> familiarFor(@Nullable ResourceLocation source) {
        if (source == null) return null;
        Supplier<? extends EntityType<? extends FamiliarEntity>> supplier = BONDS.get(source);
        // The supplier is resolved only here, on each lookup, not when the table is built.
        return supplier == null ? null : supplier.get();
    }

    /** The source entity type for a soul's recorded id, or {@code null} if it is no longer known. */
    @Nullable
    public static EntityType<?> sourceType(@Nullable ResourceLocation source) {
        if (source == null) return null;
        // An id no longer in the registry gives null rather than the registry's default entry.
        return BuiltInRegistries.ENTITY_TYPE.getOptional(source).orElse(null);
    }
}
