// Stand-in for the host's net.minecraft.core.Registry: a plain replacement written from the mod's calls.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import javax.annotation.Nullable;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

/**
 * A registry: id/key -> value, with holders and tags. MappedRegistry is the implementation.
 * Tags are bound through the stand-in hooks bindTag / resetTags (the data loader or a test fills them).
 */
public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    /** Adds an entry; answers its holder. Fails if the key is taken by another value. */
    Holder.Reference<T> register(ResourceKey<T> key, T value);

    @Nullable
    ResourceLocation getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    /** Registration index, or -1. */
    int getId(@Nullable T value);

    @Nullable
    T byId(int id);

    /** The value, or null (a registry with a default key answers the default value). */
    @Nullable
    T get(@Nullable ResourceLocation id);

    @Nullable
    T get(@Nullable ResourceKey<T> key);

    boolean containsKey(ResourceLocation id);

    boolean containsKey(ResourceKey<T> key);

    Set<ResourceLocation> keySet();

    Set<ResourceKey<T>> registryKeySet();

    Set<Map.Entry<ResourceKey<T>, T>> entrySet();

    int size();

    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    Optional<Holder.Reference<T>> getHolder(int id);

    /** The holder of a registered value (a direct holder when the value is not registered). */
    Holder<T> wrapAsHolder(T value);

    Stream<Holder.Reference<T>> holders();

    /** The named set of a tag, if the tag was bound. */
    Optional<HolderSet.Named<T>> getTag(TagKey<T> tag);

    Stream<TagKey<T>> getTagNames();

    /** Stand-in hook: sets the members of a tag (replacing what it held). */
    void bindTag(TagKey<T> tag, Collection<Holder<T>> members);

    /** Stand-in hook: removes every tag. */
    void resetTags();

    HolderLookup.RegistryLookup<T> asLookup();

    default Optional<T> getOptional(@Nullable ResourceLocation id) {
        return Optional.ofNullable(id == null || !containsKey(id) ? null : get(id));
    }

    default Optional<T> getOptional(@Nullable ResourceKey<T> key) {
        return Optional.ofNullable(key == null || !containsKey(key) ? null : get(key));
    }

    default T getOrThrow(ResourceKey<T> key) {
        return getOptional(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }

    default Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        return getHolder(ResourceKey.create(key(), id));
    }

    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }

    default Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        return getTag(tag).<Iterable<Holder<T>>>map(s -> s).orElse(java.util.List.of());
    }

    default Stream<T> stream() {
        return holders().map(Holder::value);
    }

    @Override
    default java.util.Iterator<T> iterator() {
        return stream().iterator();
    }

    /** Encodes a value as its id. */
    default Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.comapFlatMap(
                id -> containsKey(id) ? DataResult.success(get(id)) : DataResult.error(() -> "Unknown registry key in " + key() + ": " + id),
                v -> {
                    ResourceLocation id = getKey(v);
                    if (id == null) throw new IllegalStateException("Unregistered value in " + key() + ": " + v);
                    return id;
                });
    }

    /** Encodes a holder as its id. */
    default Codec<Holder<T>> holderByNameCodec() {
        return ResourceLocation.CODEC.comapFlatMap(
                id -> getHolder(id).<DataResult<Holder<T>>>map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key() + ": " + id)),
                h -> h.unwrapKey().map(ResourceKey::location)
                        .orElseThrow(() -> new IllegalStateException("Unregistered holder in " + key() + ": " + h)));
    }

    static <T> T register(Registry<? super T> registry, String id, T value) {
        return register(registry, ResourceLocation.parse(id), value);
    }

    @SuppressWarnings("unchecked")
    static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
        Registry<Object> r = (Registry<Object>) registry;
        r.register(ResourceKey.create(r.key(), id), value);
        return value;
    }

    @SuppressWarnings("unchecked")
    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.register(key, value);
        return value;
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) {
        return registry.register(key, value);
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        return registry.register(ResourceKey.create(registry.key(), id), value);
    }
}
