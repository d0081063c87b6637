/*
 * Registers a structure type "willow_structures" whose codec is MainLandStructures.CODEC, so
 * structure data naming this type decodes into MainLandStructures.
 */
package com.evtevan.wispwillow.registry;

import com.mojang.serialization.MapCodec;
import com.evtevan.wispwillow.worldgen.structures.MainLandStructures;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class StructureRegistry {
    public static final DeferredRegister<StructureType<?>> DEFERRED_REGISTRY_STRUCTURE =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "wispwillow");

    public static final DeferredHolder<StructureType<?>, StructureType<MainLandStructures>> SKY_STRUCTURES =
            DEFERRED_REGISTRY_STRUCTURE.register("willow_structures", () -> explicitStructureTypeTyping(MainLandStructures.CODEC));

    /**
     * StructureType has one abstract method that returns the codec, so a lambda can implement it.
     * The generic helper fixes T so that the lambda is typed StructureType<MainLandStructures>
     * rather than a wildcard.
     */
    private static <T extends Structure> StructureType<T> explicitStructureTypeTyping(MapCodec<T> structureCodec) {
        return () -> structureCodec;
    }
}
