// Stand-in for the host's net.neoforged.neoforge.common.data.DataMapProvider: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.common.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

/**
 * Writes data/<map ns>/data_maps/<registry>/<map path>.json, {"values": {"<id or #tag>": <value>}}, for every data
 * map a builder was asked for; a value added with replace is written as {"replace": true, "value": ...}.
 */
public abstract class DataMapProvider implements DataProvider {
    protected final CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final PackOutput.PathProvider pathProvider;
    private final Map<DataMapType<?, ?>, Builder<?, ?>> builders = new LinkedHashMap<>();

    protected DataMapProvider(PackOutput packOutput, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        this.lookupProvider = lookupProvider;
        this.pathProvider = packOutput.createPathProvider(PackOutput.Target.DATA_PACK, "data_maps");
    }

    protected abstract void gather();

    /** The builder of that data map (the same one each time). */
    @SuppressWarnings("unchecked")
    public <T, R> Builder<T, R> builder(DataMapType<R, T> type) {
        return (Builder<T, R>) builders.computeIfAbsent(type, t -> new Builder<>(type));
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        return lookupProvider.thenCompose(provider -> {
            builders.clear();
            gather();
            RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, provider);
            List<CompletableFuture<?>> futures = new ArrayList<>();
            builders.forEach((type, builder) -> {
                ResourceLocation registry = type.registryKey().location();
                String folder = ResourceLocation.DEFAULT_NAMESPACE.equals(registry.getNamespace())
                        ? registry.getPath() : registry.getNamespace() + "/" + registry.getPath();
                ResourceLocation file = ResourceLocation.fromNamespaceAndPath(type.id().getNamespace(), folder + "/" + type.id().getPath());
                futures.add(DataProvider.saveStable(output, builder.toJson(ops), pathProvider.json(file)));
            });
            return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return "Data Maps";
    }

    /**
     * Unlike NeoForge's data map builder, this one takes no load conditions and has no removals or
     * map-wide replace flag, so each file it writes holds only the values object.
     */
    public static class Builder<T, R> {
        private final DataMapType<R, T> type;
        private final Map<String, Entry<T>> values = new LinkedHashMap<>();

        public Builder(DataMapType<R, T> type) {
            this.type = type;
        }

        public Builder<T, R> add(ResourceKey<R> key, T value, boolean replace) {
            return add(key.location(), value, replace);
        }

        public Builder<T, R> add(ResourceLocation id, T value, boolean replace) {
            values.put(id.toString(), new Entry<>(value, replace));
            return this;
        }

        public Builder<T, R> add(TagKey<R> tag, T value, boolean replace) {
            values.put("#" + tag.location(), new Entry<>(value, replace));
            return this;
        }

        JsonObject toJson(RegistryOps<JsonElement> ops) {
            JsonObject entries = new JsonObject();
            values.forEach((key, entry) -> {
                JsonElement value = type.codec().encodeStart(ops, entry.value())
                        .getOrThrow(message -> new IllegalStateException("Cannot write " + type.id() + " for " + key + ": " + message));
                if (entry.replace()) {
                    JsonObject wrapped = new JsonObject();
                    wrapped.addProperty("replace", true);
                    wrapped.add("value", value);
                    value = wrapped;
                }
                entries.add(key, value);
            });
            JsonObject json = new JsonObject();
            json.add("values", entries);
            return json;
        }

        private record Entry<T>(T value, boolean replace) {
        }
    }
}
