// Stand-in for the host's net.minecraft.client.particle.ParticleEngine: a plain replacement written from the mod's calls.
package net.minecraft.client.particle;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/**
 * Holds the particle providers (filled by RegisterParticleProvidersEvent) and the live particles.
 * A sprite set lists the textures of the particle type's definition file,
 * assets/NAMESPACE/particles/PATH.json, read from the classpath as the game reads it.
 */
public class ParticleEngine {
    private static final ResourceLocation MISSING = ResourceLocation.fromNamespaceAndPath("minecraft", "missingno");

    private final Minecraft minecraft;
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new LinkedHashMap<>();
    private final Map<ParticleType<?>, MutableSpriteSet> spriteSets = new LinkedHashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    public ParticleEngine(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider.Sprite<T> sprite) {
        MutableSpriteSet sprites = spriteSet(type);
        providers.put(type, (ParticleProvider<T>) (options, level, x, y, z, xs, ys, zs) -> {
            TextureSheetParticle particle = sprite.createParticle(options, level, x, y, z, xs, ys, zs);
            if (particle != null) particle.pickSprite(sprites);
            return particle;
        });
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        providers.put(type, registration.create(spriteSet(type)));
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        if (provider == null) return null;
        Particle particle = provider.createParticle(options, minecraft.level, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) add(particle);
        return particle;
    }

    public void add(Particle particle) {
        // Goes straight into the live list; the game queues new particles until its next tick.
        particles.add(particle);
    }

    public void tick() {
        for (Particle particle : new ArrayList<>(particles)) particle.tick();
        particles.removeIf(p -> !p.isAlive());
    }

    /** Stand-in accessor: every registered provider by particle type. */
    public Map<ParticleType<?>, ParticleProvider<?>> providers() {
        return Collections.unmodifiableMap(providers);
    }

    /** Stand-in accessor: the live particles. */
    public List<Particle> particles() {
        return Collections.unmodifiableList(particles);
    }

    /** Stand-in accessor: the sprite set of a particle type (loaded from its definition file). */
    public MutableSpriteSet spriteSet(ParticleType<?> type) {
        // Read from the classpath the first time a type's set is asked for, not during a resource
        // reload as in the game.
        return spriteSets.computeIfAbsent(type, t -> new MutableSpriteSet(loadTextures(BuiltInRegistries.PARTICLE_TYPE.getKey(t))));
    }

    private static List<TextureAtlasSprite> loadTextures(@Nullable ResourceLocation id) {
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        if (id == null) return sprites;
        String path = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
        try (InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return sprites;
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                if (json.has("textures")) {
                    for (JsonElement e : json.getAsJsonArray("textures")) {
                        ResourceLocation tex = ResourceLocation.tryParse(e.getAsString());
                        if (tex != null) sprites.add(new TextureAtlasSprite(TextureAtlas.LOCATION_PARTICLES, tex));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad particle definition " + path, e);
        }
        return sprites;
    }

    /** Turns a sprite set into a provider. */
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /** The sprites of one particle type; a set without sprites answers a "missing" sprite. */
    public static class MutableSpriteSet implements SpriteSet {
        private final List<TextureAtlasSprite> sprites;

        MutableSpriteSet(List<TextureAtlasSprite> sprites) {
            this.sprites = sprites;
        }

        @Override
        public TextureAtlasSprite get(int age, int lifetime) {
            if (sprites.isEmpty()) return missing();
            // Clamped, unlike the game, which throws here: with 3 sprites and lifetime 10, age 5
            // gives 5*2/10 = 1, age 20 gives 4 clamped to 2, and lifetime 0 divides by 1.
            return sprites.get(Math.min(sprites.size() - 1, Math.max(0, age * (sprites.size() - 1) / Math.max(1, lifetime))));
        }

        @Override
        public TextureAtlasSprite get(RandomSource random) {
            // An empty set answers the missing sprite here, where the game throws.
            if (sprites.isEmpty()) return missing();
            return sprites.get(random.nextInt(sprites.size()));
        }

        /** Stand-in accessor: the sprites read from the definition file. */
        public List<TextureAtlasSprite> sprites() {
            return Collections.unmodifiableList(sprites);
        }

        private static TextureAtlasSprite missing() {
            return new TextureAtlasSprite(TextureAtlas.LOCATION_PARTICLES, MISSING);
        }
    }
}
