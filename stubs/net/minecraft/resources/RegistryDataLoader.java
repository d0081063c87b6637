// Stand-in for the host's net.minecraft.resources.RegistryDataLoader: a plain replacement written from the mod's calls.
package net.minecraft.resources;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.structure.Structure;

/** The data-pack registries and the codec of their entries (the ones the mod writes). */
public final class RegistryDataLoader {
    public static final List<RegistryData<?>> WORLDGEN_REGISTRIES = List.of(
            new RegistryData<>(Registries.CONFIGURED_FEATURE, ConfiguredFeature.DIRECT_CODEC),
            new RegistryData<>(Registries.STRUCTURE, Structure.DIRECT_CODEC),
            new RegistryData<>(Registries.ENCHANTMENT, Enchantment.DIRECT_CODEC));

    private RegistryDataLoader() {
    }

    /** Stand-in: the entry of a registry, if it is a data-pack registry. */
    @SuppressWarnings("unchecked")
    public static <T> Optional<RegistryData<T>> find(ResourceKey<? extends Registry<T>> key) {
        return WORLDGEN_REGISTRIES.stream().filter(d -> d.key().equals(key)).map(d -> (RegistryData<T>) d).findFirst();
    }

    public record RegistryData<T>(ResourceKey<? extends Registry<T>> key, Codec<T> elementCodec) {
    }
}
