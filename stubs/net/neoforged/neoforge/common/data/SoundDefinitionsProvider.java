// Stand-in for the host's net.neoforged.neoforge.common.data.SoundDefinitionsProvider: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.common.data;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** Writes assets/<modId>/sounds.json from the definitions registerSounds adds. */
public abstract class SoundDefinitionsProvider implements DataProvider {
    private final PackOutput output;
    private final String modId;
    private final Map<String, SoundDefinition> sounds = new LinkedHashMap<>();

    protected SoundDefinitionsProvider(PackOutput output, String modId, ExistingFileHelper helper) {
        this.output = output;
        // The ExistingFileHelper is ignored, so sound files and event references are never
        // checked; NeoForge validates them and fails the run when one is missing.
        this.modId = modId;
    }

    public abstract void registerSounds();

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        sounds.clear();
        registerSounds();
        JsonObject json = new JsonObject();
        sounds.forEach((name, def) -> json.add(name, def.serialize()));
        // Written even when registerSounds added nothing; NeoForge writes no file in that case.
        return DataProvider.saveStable(cache, json, output.getOutputFolder(PackOutput.Target.RESOURCE_PACK)
                .resolve(modId).resolve("sounds.json"));
    }

    @Override
    public String getName() {
        return "Sound Definitions";
    }

    protected static SoundDefinition.Sound sound(ResourceLocation name, SoundDefinition.SoundType type) {
        return SoundDefinition.Sound.sound(name, type);
    }

    protected void add(Supplier<SoundEvent> sound, SoundDefinition definition) {
        add(sound.get(), definition);
    }

    protected void add(SoundEvent sound, SoundDefinition definition) {
        ResourceLocation id = BuiltInRegistries.SOUND_EVENT.getKey(sound);
        if (id == null) throw new IllegalStateException("Sound event is not registered: " + sound);
        add(id, definition);
    }

    /** Sounds of this mod are keyed by path alone, sounds of another namespace by their full id. */
    protected void add(ResourceLocation sound, SoundDefinition definition) {
        String key = modId.equals(sound.getNamespace()) ? sound.getPath() : sound.toString();
        if (sounds.put(key, definition) != null) throw new IllegalStateException("Sound event " + sound + " added twice");
    }
}
