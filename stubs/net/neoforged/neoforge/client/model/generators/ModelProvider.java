// Stand-in for the host's net.neoforged.neoforge.client.model.generators.ModelProvider: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.client.model.generators;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Writes assets/<ns>/models/<path>.json for every model built through getBuilder. A name without a folder goes
 * into this provider's folder (block or item); each built model counts as existing for later providers.
 */
public abstract class ModelProvider<T extends ModelBuilder<T>> implements DataProvider {
    public static final String BLOCK_FOLDER = "block";
    public static final String ITEM_FOLDER = "item";

    protected final PackOutput output;
    protected final String modid;
    protected final String folder;
    protected final BiFunction<ResourceLocation, ExistingFileHelper, T> factory;
    protected final Map<ResourceLocation, T> generatedModels = new LinkedHashMap<>();
    protected final ExistingFileHelper existingFileHelper;

    protected ModelProvider(PackOutput output, String modid, String folder,
                            BiFunction<ResourceLocation, ExistingFileHelper, T> factory, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
        this.folder = folder;
        this.factory = factory;
        this.existingFileHelper = existingFileHelper;
    }

    protected abstract void registerModels();

    /** The builder for that model (the same one each time); "name" means <modid>:<folder>/name. */
    public T getBuilder(String path) {
        ResourceLocation loc = extendWithFolder(path.contains(":") ? ResourceLocation.parse(path)
                : ResourceLocation.fromNamespaceAndPath(modid, path));
        existingFileHelper.trackGenerated(loc, PackOutput.Target.RESOURCE_PACK, ".json", "models");
        return generatedModels.computeIfAbsent(loc, l -> factory.apply(l, existingFileHelper));
    }

    private ResourceLocation extendWithFolder(ResourceLocation loc) {
        return loc.getPath().contains("/") ? loc : loc.withPrefix(folder + "/");
    }

    public ResourceLocation modLoc(String name) {
        return ResourceLocation.fromNamespaceAndPath(modid, name);
    }

    public ResourceLocation mcLoc(String name) {
        return ResourceLocation.withDefaultNamespace(name);
    }

    /** A model that must already exist; fails at once otherwise. */
    public ModelFile.ExistingModelFile getExistingFile(ResourceLocation path) {
        ModelFile.ExistingModelFile file = new ModelFile.ExistingModelFile(extendWithFolder(path), existingFileHelper);
        file.assertExistence();
        return file;
    }

    public T withExistingParent(String name, ResourceLocation parent) {
        return getBuilder(name).parent(getExistingFile(parent));
    }

    public T singleTexture(String name, ResourceLocation parent, String textureKey, ResourceLocation texture) {
        return withExistingParent(name, parent).texture(textureKey, texture);
    }

    public T cubeAll(String name, ResourceLocation texture) {
        return singleTexture(name, mcLoc(BLOCK_FOLDER + "/cube_all"), "all", texture);
    }

    public T cross(String name, ResourceLocation cross) {
        return singleTexture(name, mcLoc(BLOCK_FOLDER + "/cross"), "cross", cross);
    }

    public void clear() {
        generatedModels.clear();
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        clear();
        registerModels();
        return generateAll(cache);
    }

    /** Writes every model built so far. */
    public CompletableFuture<?> generateAll(CachedOutput cache) {
        List<CompletableFuture<?>> futures = new ArrayList<>();
        PackOutput.PathProvider paths = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "models");
        generatedModels.forEach((loc, model) -> futures.add(DataProvider.saveStable(cache, model.toJson(), paths.json(loc))));
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName() {
        return "Models: " + modid;
    }
}
