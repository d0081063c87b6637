// Stand-in for the host's net.neoforged.neoforge.common.data.LanguageProvider: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.common.data;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Writes assets/<modid>/lang/<locale>.json from the entries addTranslations adds; a key added twice is an error. */
public abstract class LanguageProvider implements DataProvider {
    private final Map<String, String> data = new TreeMap<>();
    private final PackOutput output;
    private final String modid;
    private final String locale;

    public LanguageProvider(PackOutput output, String modid, String locale) {
        this.output = output;
        this.modid = modid;
        this.locale = locale;
    }

    protected abstract void addTranslations();

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        // Clearing first lets run be called again without tripping the duplicate-key check;
        // NeoForge does not clear, so a second run there throws on the first key added again.
        data.clear();
        addTranslations();
        JsonObject json = new JsonObject();
        data.forEach(json::addProperty);
        // The file is written even when addTranslations added nothing, as an empty JSON object;
        // NeoForge writes no file for an empty provider and returns a completed future instead.
        return DataProvider.saveStable(cache, json, output.getOutputFolder(PackOutput.Target.RESOURCE_PACK)
                .resolve(modid).resolve("lang").resolve(locale + ".json"));
    }

    @Override
    public String getName() {
        return "Languages: " + locale;
    }

    public void add(String key, String value) {
        if (data.put(key, value) != null) throw new IllegalStateException("Duplicate translation key " + key);
    }

    public void add(Block block, String name) {
        add(block.getDescriptionId(), name);
    }

    public void addBlock(Supplier<? extends Block> block, String name) {
        add(block.get(), name);
    }

    public void add(Item item, String name) {
        add(item.getDescriptionId(), name);
    }

    public void addItem(Supplier<? extends Item> item, String name) {
        add(item.get(), name);
    }

    public void add(EntityType<?> type, String name) {
        add(type.getDescriptionId(), name);
    }

    /** A tag's key: "tag.<registry>.<namespace>.<path>", the registry's namespace left out when it is minecraft. */
    public void add(TagKey<?> tag, String name) {
        ResourceLocation registry = tag.registry().location();
        StringBuilder key = new StringBuilder("tag.");
        if (!ResourceLocation.DEFAULT_NAMESPACE.equals(registry.getNamespace())) key.append(registry.getNamespace()).append('.');
        key.append(registry.getPath().replace('/', '.')).append('.')
                .append(tag.location().getNamespace()).append('.')
                .append(tag.location().getPath().replace('/', '.'));
        add(key.toString(), name);
    }
}
