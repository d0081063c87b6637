// Stand-in for the host's net.neoforged.neoforge.registries.datamaps.DataMapType: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.registries.datamaps;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A data map: values of type T attached to entries of registry R, read from data/<ns>/data_maps/<registry>/<path>.json. */
public final class DataMapType<R, T> {
    private final ResourceKey<Registry<R>> registryKey;
    private final ResourceLocation id;
    private final Codec<T> codec;

    private DataMapType(ResourceKey<Registry<R>> registryKey, ResourceLocation id, Codec<T> codec) {
        this.registryKey = registryKey;
        this.id = id;
        this.codec = codec;
    }

    public static <T, R> Builder<T, R> builder(ResourceLocation id, ResourceKey<Registry<R>> registry, Codec<T> codec) {
        return new Builder<>(id, registry, codec);
    }

    public ResourceKey<Registry<R>> registryKey() {
        return registryKey;
    }

    public ResourceLocation id() {
        return id;
    }

    public Codec<T> codec() {
        return codec;
    }

    public static final class Builder<T, R> {
        private final ResourceLocation id;
        private final ResourceKey<Registry<R>> registry;
        private final Codec<T> codec;

        private Builder(ResourceLocation id, ResourceKey<Registry<R>> registry, Codec<T> codec) {
            this.id = id;
            this.registry = registry;
            this.codec = codec;
        }

        /**
         * The built type is never synced to clients. This stub's builder has no synced step and no
         * network codec, both of which NeoForge's builder offers.
         */
        public DataMapType<R, T> build() {
            return new DataMapType<>(registry, id, codec);
        }
    }
}
