// Stand-in for the host's net.neoforged.neoforge.common.data.SoundDefinition: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.common.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/** One sound event's entry in sounds.json: its sounds, subtitle and replace flag. */
public final class SoundDefinition {
    private final List<Sound> sounds = new ArrayList<>();
    private boolean replace;
    @Nullable
    private String subtitle;

    private SoundDefinition() {
    }

    public static SoundDefinition definition() {
        return new SoundDefinition();
    }

    public SoundDefinition with(Sound... sounds) {
        this.sounds.addAll(List.of(sounds));
        return this;
    }

    public SoundDefinition subtitle(@Nullable String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public SoundDefinition replace(boolean replace) {
        this.replace = replace;
        return this;
    }

    public JsonObject serialize() {
        JsonObject json = new JsonObject();
        if (replace) json.addProperty("replace", true);
        if (subtitle != null) json.addProperty("subtitle", subtitle);
        JsonArray list = new JsonArray();
        for (Sound s : sounds) list.add(s.serialize());
        json.add("sounds", list);
        return json;
    }

    public enum SoundType {
        SOUND("file"),
        EVENT("event");

        private final String jsonName;

        SoundType(String jsonName) {
            this.jsonName = jsonName;
        }
    }

    /** One sound file (or event) of a definition; values left unset are not written. */
    public static final class Sound {
        private final ResourceLocation name;
        private final SoundType type;
        @Nullable private Float volume;
        @Nullable private Float pitch;
        @Nullable private Integer weight;
        @Nullable private Integer attenuationDistance;
        @Nullable private Boolean stream;
        @Nullable private Boolean preload;

        private Sound(ResourceLocation name, SoundType type) {
            this.name = name;
            this.type = type;
        }

        public static Sound sound(ResourceLocation name, SoundType type) {
            return new Sound(name, type);
        }

        /**
         * No range check here; NeoForge rejects a volume that is not strictly positive and makes
         * similar checks on pitch, weight and attenuation distance.
         */
        public Sound volume(float volume) {
            this.volume = volume;
            return this;
        }

        public Sound pitch(float pitch) {
            this.pitch = pitch;
            return this;
        }

        public Sound weight(int weight) {
            this.weight = weight;
            return this;
        }

        public Sound attenuationDistance(int distance) {
            this.attenuationDistance = distance;
            return this;
        }

        public Sound stream(boolean stream) {
            this.stream = stream;
            return this;
        }

        public Sound preload(boolean preload) {
            this.preload = preload;
            return this;
        }

        JsonObject serialize() {
            // Always an object, and each set value is written even when it equals the default;
            // NeoForge writes a sound with nothing but defaults as a bare name string and leaves
            // default values out of the object.
            JsonObject json = new JsonObject();
            json.addProperty("name", name.toString());
            if (type != SoundType.SOUND) json.addProperty("type", type.jsonName);
            if (volume != null) json.addProperty("volume", volume);
            if (pitch != null) json.addProperty("pitch", pitch);
            if (weight != null) json.addProperty("weight", weight);
            if (attenuationDistance != null) json.addProperty("attenuation_distance", attenuationDistance);
            if (stream != null) json.addProperty("stream", stream);
            if (preload != null) json.addProperty("preload", preload);
            return json;
        }
    }
}
