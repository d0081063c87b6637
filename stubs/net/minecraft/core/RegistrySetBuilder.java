// Stand-in for the host's net.minecraft.core.RegistrySetBuilder: a plain replacement written from the mod's calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/**
 * Collects registry bootstraps (data-pack registries built in code, e.g. for a data run). build runs each
 * bootstrap into a fresh registry; its lookups answer a tag that nothing bound with an empty set, as the tag's
 * contents only come with the data that is loaded later.
 */
public class RegistrySetBuilder {
    private final List<RegistryStub<?>> entries = new ArrayList<>();

    public <T> RegistrySetBuilder add(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
        entries.add(new RegistryStub<>(key, bootstrap));
        return this;
    }

    /**
     * Stand-in: runs every bootstrap; answers the registries built, by key. Lookups of other registries go to
     * the given provider.
     */
    public Map<ResourceKey<? extends Registry<?>>, Registry<?>> build(HolderLookup.Provider lookups) {
        Map<ResourceKey<? extends Registry<?>>, Registry<?>> built = new LinkedHashMap<>();
        for (RegistryStub<?> stub : entries) built.put(stub.key(), new MappedRegistry<>(stub.key()));
        for (RegistryStub<?> stub : entries) run(stub, built, lookups);
        return built;
    }

    @SuppressWarnings("unchecked")
    private static <T> void run(RegistryStub<T> stub, Map<ResourceKey<? extends Registry<?>>, Registry<?>> built, HolderLookup.Provider lookups) {
        Registry<T> registry = (Registry<T>) built.get(stub.key());
        stub.bootstrap().run(new BootstrapContext<>() {
            @Override
            public Holder.Reference<T> register(ResourceKey<T> key, T value) {
                return registry.register(key, value);
            }

            @Override
            public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registryKey) {
                Registry<S> own = (Registry<S>) built.get(registryKey);
                Optional<? extends HolderGetter<S>> getter = own != null ? Optional.of(own.asLookup()) : lookups.<S>lookup(registryKey);
                return openTags(getter.orElse(null));
            }
        });
    }

    private static <S> HolderGetter<S> openTags(HolderGetter<S> getter) {
        return new HolderGetter<>() {
            @Override
            public Optional<Holder.Reference<S>> get(ResourceKey<S> key) {
                return getter == null ? Optional.empty() : getter.get(key);
            }

            @Override
            public Optional<HolderSet.Named<S>> get(TagKey<S> tag) {
                Optional<HolderSet.Named<S>> bound = getter == null ? Optional.empty() : getter.get(tag);
                return Optional.of(bound.orElseGet(() -> new HolderSet.Named<>(tag, List.of())));
            }
        };
    }

    @FunctionalInterface
    public interface RegistryBootstrap<T> {
        void run(BootstrapContext<T> context);
    }

    public record RegistryStub<T>(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
    }
}
