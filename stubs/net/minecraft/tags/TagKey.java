// Stand-in for the host's net.minecraft.tags.TagKey: a plain replacement written from the mod's calls.
package net.minecraft.tags;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Names a tag (location) of a registry (registry key). */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    /** Tag keys are interned, as the host does, so one name gives one key object. */
    private static final com.google.common.collect.Interner<TagKey<?>> VALUES = com.google.common.collect.Interners.newWeakInterner();

    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (TagKey<T>) VALUES.intern(new TagKey<>(registry, location));
    }

    /** Codec of the plain tag id (no leading '#'). */
    public static <T> Codec<TagKey<T>> codec(ResourceKey<? extends Registry<T>> registry) {
        return ResourceLocation.CODEC.xmap(id -> create(registry, id), TagKey::location);
    }

    /** Codec of "#ns:path". */
    public static <T> Codec<TagKey<T>> hashedCodec(ResourceKey<? extends Registry<T>> registry) {
        return Codec.STRING.xmap(s -> create(registry, ResourceLocation.parse(s.startsWith("#") ? s.substring(1) : s)),
                t -> "#" + t.location);
    }

    public boolean isFor(ResourceKey<? extends Registry<?>> registryKey) {
        return registry.equals(registryKey);
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.location() + " / " + location + "]";
    }
}
