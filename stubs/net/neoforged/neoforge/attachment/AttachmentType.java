// Stand-in for the host's net.neoforged.neoforge.attachment.AttachmentType: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.attachment;

import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * A kind of data attached to a holder (entity, block entity, level): how to make its default
 * value, and optionally how to save it, sync it and whether it survives the holder's death.
 */
public final class AttachmentType<T> {
    private final Function<Object, T> defaultValue;
    @Nullable
    private final Codec<T> codec;
    @Nullable
    private final StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec;
    private final boolean copyOnDeath;

    private AttachmentType(Builder<T> builder) {
        this.defaultValue = builder.defaultValue;
        this.codec = builder.codec;
        this.syncCodec = builder.syncCodec;
        this.copyOnDeath = builder.copyOnDeath;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        Objects.requireNonNull(defaultValue);
        return new Builder<>(holder -> defaultValue.get());
    }

    /** A fresh default value for the holder. */
    public T createDefault(Object holder) {
        return defaultValue.apply(holder);
    }

    /** The codec the value is saved with, or null if it is not saved. */
    @Nullable
    public Codec<T> codec() {
        return codec;
    }

    /** The stream codec the value is synced with, or null if it is not synced. */
    @Nullable
    public StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec() {
        return syncCodec;
    }

    public boolean copyOnDeath() {
        return copyOnDeath;
    }

    public static final class Builder<T> {
        private final Function<Object, T> defaultValue;
        @Nullable
        private Codec<T> codec;
        @Nullable
        private StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec;
        private boolean copyOnDeath;

        private Builder(Function<Object, T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Builder<T> serialize(Codec<T> codec) {
            this.codec = Objects.requireNonNull(codec);
            return this;
        }

        public Builder<T> sync(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
            this.syncCodec = Objects.requireNonNull(streamCodec);
            return this;
        }

        /** Keeps the value when the player dies and respawns; needs serialize first. */
        public Builder<T> copyOnDeath() {
            if (codec == null) {
                throw new IllegalStateException("copyOnDeath requires a serializer");
            }
            this.copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
