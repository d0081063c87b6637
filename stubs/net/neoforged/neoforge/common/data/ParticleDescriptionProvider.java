// Stand-in for the host's net.neoforged.neoforge.common.data.ParticleDescriptionProvider: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.common.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;

/**
 * Writes assets/<ns>/particles/<path>.json, {"textures": [...]}, naming the sprites of each particle type
 * described. Describing a type twice is an error.
 */
public abstract class ParticleDescriptionProvider implements DataProvider {
    private final PackOutput.PathProvider particlesPath;
    protected final ExistingFileHelper fileHelper;
    private final Map<ResourceLocation, List<String>> descriptions = new LinkedHashMap<>();

    protected ParticleDescriptionProvider(PackOutput output, ExistingFileHelper fileHelper) {
        this.particlesPath = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "particles");
        this.fileHelper = fileHelper;
    }

    protected abstract void addDescriptions();

    /** One sprite. */
    protected void sprite(ParticleType<?> type, ResourceLocation texture) {
        spriteSet(type, List.of(texture));
    }

    /** numOfTextures sprites named <baseName>_0, _1, ... (in reverse order when asked). */
    protected void spriteSet(ParticleType<?> type, ResourceLocation baseName, int numOfTextures, boolean reverse) {
        List<ResourceLocation> textures = new ArrayList<>();
        // A count of zero or less skips the loop and gives a description with no textures;
        // NeoForge rejects a count below one.
        for (int i = 0; i < numOfTextures; i++) {
            int index = reverse ? numOfTextures - 1 - i : i;
            textures.add(baseName.withSuffix("_" + index));
        }
        spriteSet(type, textures);
    }

    protected void spriteSet(ParticleType<?> type, Iterable<ResourceLocation> textures) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        if (id == null) throw new IllegalArgumentException("Particle type is not registered: " + type);
        List<String> names = new ArrayList<>();
        // Textures are only turned into strings here; NeoForge also checks each one through the
        // ExistingFileHelper as a .png under textures/particle and fails when it is missing, a
        // check this stub never makes.
        textures.forEach(t -> names.add(t.toString()));
        if (descriptions.putIfAbsent(id, names) != null) throw new IllegalArgumentException("Particle " + id + " is already described");
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        descriptions.clear();
        addDescriptions();
        List<CompletableFuture<?>> futures = new ArrayList<>();
        descriptions.forEach((id, textures) -> {
            JsonObject json = new JsonObject();
            JsonArray array = new JsonArray();
            textures.forEach(array::add);
            json.add("textures", array);
            futures.add(DataProvider.saveStable(output, json, particlesPath.json(id)));
        });
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
    }

    @Override
    public String getName() {
        return "Particle Descriptions";
    }
}
