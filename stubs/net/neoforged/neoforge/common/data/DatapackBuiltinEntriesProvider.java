// Stand-in for the host's net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.common.data;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Runs the builder's registry bootstraps and writes every entry of the given mods' namespaces as
 * data/<ns>/<registry>/<path>.json, through the registry's entry codec (RegistryDataLoader).
 */
public class DatapackBuiltinEntriesProvider implements DataProvider {
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final RegistrySetBuilder datapackEntriesBuilder;
    private final Set<String> modIds;

    public DatapackBuiltinEntriesProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
                                          RegistrySetBuilder datapackEntriesBuilder, Set<String> modIds) {
        this.output = output;
        this.registries = registries;
        this.datapackEntriesBuilder = datapackEntriesBuilder;
        this.modIds = modIds;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return registries.thenCompose(provider -> {
            // The ops are built over the given provider alone. NeoForge first builds a lookup that
            // patches the builder's entries into these registries and serializes against that, so
            // here references between newly added entries are encoded without that merged lookup.
            RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, provider);
            List<CompletableFuture<?>> futures = new ArrayList<>();
            for (Map.Entry<ResourceKey<? extends Registry<?>>, Registry<?>> e : datapackEntriesBuilder.build(provider).entrySet()) {
                writeRegistry(cache, ops, e.getValue(), futures);
            }
            return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
        });
    }

    private <T> void writeRegistry(CachedOutput cache, RegistryOps<JsonElement> ops, Registry<T> registry, List<CompletableFuture<?>> futures) {
        RegistryDataLoader.RegistryData<T> data = RegistryDataLoader.find(registry.key())
                .orElseThrow(() -> new IllegalStateException("Not a data-pack registry: " + registry.key().location()));
        ResourceLocation loc = registry.key().location();
        String folder = ResourceLocation.DEFAULT_NAMESPACE.equals(loc.getNamespace()) ? loc.getPath() : loc.getNamespace() + "/" + loc.getPath();
        PackOutput.PathProvider paths = output.createPathProvider(PackOutput.Target.DATA_PACK, folder);
        for (Map.Entry<ResourceKey<T>, T> entry : registry.entrySet()) {
            ResourceLocation id = entry.getKey().location();
            if (!modIds.contains(id.getNamespace())) continue;
            JsonElement json = data.elementCodec().encodeStart(ops, entry.getValue())
                    .getOrThrow(message -> new IllegalStateException("Cannot write " + loc + " entry " + id + ": " + message));
            futures.add(DataProvider.saveStable(cache, json, paths.json(id)));
        }
    }

    @Override
    public String getName() {
        return "Registries";
    }
}
