// Stand-in for the host's net.minecraft.data.tags.TagsProvider: a plain replacement written from the mod's calls.
package net.minecraft.data.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Writes data/<ns>/tags/<registry>/<path>.json, {"values": [...]}, for every tag that addTags touched.
 * Entries are ids, "#"-prefixed tag ids, in the order they were added.
 */
public abstract class TagsProvider<T> implements DataProvider {
    protected final PackOutput.PathProvider pathProvider;
    protected final CompletableFuture<HolderLookup.Provider> lookupProvider;
    protected final ResourceKey<? extends Registry<T>> registryKey;
    protected final String modId;
    private final Map<ResourceLocation, TagAppender<T>> builders = new LinkedHashMap<>();
    private final CompletableFuture<TagLookup<T>> contentsGetter = new CompletableFuture<>();

    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
                           CompletableFuture<HolderLookup.Provider> lookupProvider, String modId,
                           @Nullable ExistingFileHelper existingFileHelper) {
        this.pathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "tags/" + tagsDirectory(registryKey));
        this.lookupProvider = lookupProvider;
        this.registryKey = registryKey;
        // The existingFileHelper argument is ignored here, while NeoForge's provider keeps it to
        // check referenced tags and to record the tags it generates.
        this.modId = modId;
    }

    /** "block" for minecraft:block, "<ns>/<path>" for a registry of another namespace. */
    static String tagsDirectory(ResourceKey<?> registryKey) {
        ResourceLocation loc = registryKey.location();
        return ResourceLocation.DEFAULT_NAMESPACE.equals(loc.getNamespace()) ? loc.getPath() : loc.getNamespace() + "/" + loc.getPath();
    }

    protected abstract void addTags(HolderLookup.Provider provider);

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        return lookupProvider.thenCompose(provider -> {
            builders.clear();
            addTags(provider);
            List<CompletableFuture<?>> futures = new ArrayList<>();
            // Each tag is written without checking its entries, while vanilla throws
            // IllegalArgumentException when a required entry names an unregistered element or an
            // unknown tag.
            builders.forEach((id, appender) -> futures.add(DataProvider.saveStable(output, appender.toJson(), pathProvider.json(id))));
            contentsGetter.complete(tag -> Optional.ofNullable(builders.get(tag.location())).map(a -> List.copyOf(a.entries)));
            return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return "Tags for " + registryKey.location() + " mod id " + modId;
    }

    /** The same appender each time for the same tag, so entries merge. */
    protected TagAppender<T> tag(TagKey<T> tag) {
        return builders.computeIfAbsent(tag.location(), id -> createAppender());
    }

    protected TagAppender<T> createAppender() {
        return new TagAppender<>();
    }

    /** The entries of each tag this provider wrote, once it has run. */
    public CompletableFuture<TagLookup<T>> contentsGetter() {
        return contentsGetter;
    }

    public interface TagLookup<T> extends Function<TagKey<T>, Optional<List<String>>> {
    }

    public static class TagAppender<T> {
        final List<String> entries = new ArrayList<>();

        protected TagAppender() {
        }

        public TagAppender<T> add(ResourceKey<T> key) {
            entries.add(key.location().toString());
            return this;
        }

        public TagAppender<T> addTag(TagKey<T> tag) {
            entries.add("#" + tag.location());
            return this;
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            JsonArray values = new JsonArray();
            entries.forEach(values::add);
            json.add("values", values);
            return json;
        }
    }
}
