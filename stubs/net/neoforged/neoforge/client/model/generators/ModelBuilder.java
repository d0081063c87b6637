// Stand-in for the host's net.neoforged.neoforge.client.model.generators.ModelBuilder: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/** A model being generated: parent, textures, render type, ambient occlusion and elements, written as JSON. */
@SuppressWarnings("unchecked")
public class ModelBuilder<T extends ModelBuilder<T>> extends ModelFile {
    @Nullable
    protected ModelFile parent;
    protected final Map<String, String> textures = new LinkedHashMap<>();
    @Nullable
    protected ResourceLocation renderType;
    @Nullable
    protected Boolean ambientOcclusion;
    protected final List<ElementBuilder> elements = new ArrayList<>();
    protected final ExistingFileHelper existingFileHelper;

    protected ModelBuilder(ResourceLocation outputLocation, ExistingFileHelper existingFileHelper) {
        super(outputLocation);
        this.existingFileHelper = existingFileHelper;
    }

    private T self() {
        return (T) this;
    }

    @Override
    protected boolean exists() {
        return true;
    }

    public T parent(ModelFile parent) {
        parent.assertExistence();
        this.parent = parent;
        return self();
    }

    /** A texture location, or "#key" to refer to another texture of the model. */
    public T texture(String key, String texture) {
        // A texture without a namespace is parsed as minecraft: in this stub, while NeoForge puts
        // it in the model's own namespace; so "block/cable" in a wispwillow model becomes
        // minecraft:block/cable here instead of wispwillow:block/cable.
        if (texture.charAt(0) == '#') textures.put(key, texture);
        else textures.put(key, ResourceLocation.parse(texture).toString());
        return self();
    }

    /**
     * The texture is stored without asking the existing-file helper whether it exists, unlike
     * NeoForge, which fails for a texture not found in any known resource pack.
     */
    public T texture(String key, ResourceLocation texture) {
        textures.put(key, texture.toString());
        return self();
    }

    /** "cutout" means minecraft:cutout. */
    public T renderType(String renderType) {
        return renderType(ResourceLocation.parse(renderType));
    }

    public T renderType(ResourceLocation renderType) {
        this.renderType = renderType;
        return self();
    }

    public T ao(boolean ao) {
        this.ambientOcclusion = ao;
        return self();
    }

    public ElementBuilder element() {
        ElementBuilder element = new ElementBuilder();
        elements.add(element);
        return element;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        if (parent != null) json.addProperty("parent", parent.getUncheckedLocation().toString());
        if (ambientOcclusion != null) json.addProperty("ambientocclusion", ambientOcclusion);
        if (renderType != null) json.addProperty("render_type", renderType.toString());
        if (!textures.isEmpty()) {
            JsonObject t = new JsonObject();
            textures.forEach(t::addProperty);
            json.add("textures", t);
        }
        if (!elements.isEmpty()) {
            JsonArray e = new JsonArray();
            elements.forEach(el -> e.add(el.toJson()));
            json.add("elements", e);
        }
        return json;
    }

    private static String faceName(Direction dir) {
        return dir.name().toLowerCase(Locale.ROOT);
    }

    /** One cuboid of the model, from and to in pixels (0..16), with its faces. */
    public class ElementBuilder {
        private float[] from = {0, 0, 0};
        private float[] to = {16, 16, 16};
        private boolean shade = true;
        private final Map<Direction, FaceBuilder> faces = new EnumMap<>(Direction.class);

        /**
         * Coordinates are taken as given here; NeoForge rejects a from or to coordinate outside
         * -16 to 32.
         */
        public ElementBuilder from(float x, float y, float z) {
            this.from = new float[]{x, y, z};
            return this;
        }

        public ElementBuilder to(float x, float y, float z) {
            this.to = new float[]{x, y, z};
            return this;
        }

        public ElementBuilder shade(boolean shade) {
            this.shade = shade;
            return this;
        }

        /** The face on that side (made on first use). */
        public FaceBuilder face(Direction dir) {
            return faces.computeIfAbsent(dir, d -> new FaceBuilder());
        }

        public ElementBuilder allFaces(BiConsumer<Direction, FaceBuilder> action) {
            for (Direction dir : Direction.values()) action.accept(dir, face(dir));
            return this;
        }

        public T end() {
            return self();
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.add("from", array(from));
            json.add("to", array(to));
            if (!shade) json.addProperty("shade", false);
            JsonObject f = new JsonObject();
            faces.forEach((dir, face) -> f.add(faceName(dir), face.toJson()));
            json.add("faces", f);
            return json;
        }

        public class FaceBuilder {
            @Nullable
            private float[] uvs;
            private String texture = "#missing";
            private int tintIndex = -1;
            @Nullable
            private Boolean ao;

            public FaceBuilder uvs(float u1, float v1, float u2, float v2) {
                this.uvs = new float[]{u1, v1, u2, v2};
                return this;
            }

            public FaceBuilder texture(String texture) {
                this.texture = texture;
                return this;
            }

            public FaceBuilder tintindex(int index) {
                this.tintIndex = index;
                return this;
            }

            public FaceBuilder ao(boolean ao) {
                this.ao = ao;
                return this;
            }

            public ElementBuilder end() {
                return ElementBuilder.this;
            }

            JsonObject toJson() {
                JsonObject json = new JsonObject();
                json.addProperty("texture", texture);
                if (uvs != null) json.add("uv", array(uvs));
                if (tintIndex != -1) json.addProperty("tintindex", tintIndex);
                if (ao != null) {
                    JsonObject data = new JsonObject();
                    data.addProperty("ambient_occlusion", ao);
                    json.add("neoforge_data", data);
                }
                return json;
            }
        }
    }

    private static JsonArray array(float[] values) {
        JsonArray a = new JsonArray();
        for (float v : values) a.add(v);
        return a;
    }
}
