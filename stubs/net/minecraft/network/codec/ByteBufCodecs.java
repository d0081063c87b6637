// Stand-in for the host's net.minecraft.network.codec.ByteBufCodecs: a plain replacement written from the mod's calls.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

/** Stream codecs of plain values and the combinators the mod uses. */
public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Byte> BYTE = StreamCodec.of((buf, v) -> buf.writeByte(v), ByteBuf::readByte);
    StreamCodec<ByteBuf, Short> SHORT = StreamCodec.of((buf, v) -> buf.writeShort(v), ByteBuf::readShort);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    StreamCodec<ByteBuf, Long> LONG = StreamCodec.of(ByteBuf::writeLong, ByteBuf::readLong);
    StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(FriendlyByteBuf::writeVarLong, FriendlyByteBuf::readVarLong);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of(FriendlyByteBuf::writeUtf, FriendlyByteBuf::readUtf);
    StreamCodec<ByteBuf, byte[]> BYTE_ARRAY = StreamCodec.of(
            (buf, v) -> {
                FriendlyByteBuf.writeVarInt(buf, v.length);
                buf.writeBytes(v);
            },
            buf -> {
                // This stub allocates an array of whatever length the prefix gives, while the real
                // BYTE_ARRAY first rejects a length larger than the bytes left in the buffer.
                byte[] data = new byte[FriendlyByteBuf.readVarInt(buf)];
                buf.readBytes(data);
                return data;
            });

    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((buf, s) -> FriendlyByteBuf.writeUtf(buf, s, maxLength), buf -> FriendlyByteBuf.readUtf(buf, maxLength));
    }

    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
        return new StreamCodec<>() {
            @Override
            public Optional<V> decode(B buf) {
                return buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty();
            }

            @Override
            public void encode(B buf, Optional<V> value) {
                buf.writeBoolean(value.isPresent());
                value.ifPresent(v -> codec.encode(buf, v));
            }
        };
    }

    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> codec) {
        return collection(factory, codec, Integer.MAX_VALUE);
    }

    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> codec, int maxSize) {
        return new StreamCodec<>() {
            @Override
            public C decode(B buf) {
                int n = FriendlyByteBuf.readVarInt(buf);
                // Counts over the limit throw IllegalStateException here and in encode, while the
                // real codec throws Netty's DecoderException on reading and EncoderException on
                // writing.
                if (n > maxSize) throw new IllegalStateException(n + " elements exceed the maximum of " + maxSize);
                C out = factory.apply(Math.min(n, 65536));
                for (int i = 0; i < n; i++) out.add(codec.decode(buf));
                return out;
            }

            @Override
            public void encode(B buf, C value) {
                if (value.size() > maxSize) throw new IllegalStateException(value.size() + " elements exceed the maximum of " + maxSize);
                FriendlyByteBuf.writeVarInt(buf, value.size());
                for (V v : value) codec.encode(buf, v);
            }
        };
    }

    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec.CodecOperation<B, V, C> collection(IntFunction<C> factory) {
        return codec -> collection(factory, codec);
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> collection(ArrayList::new, codec);
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
        return codec -> collection(ArrayList::new, codec, maxSize);
    }

    static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory,
            StreamCodec<? super B, K> keyCodec, StreamCodec<? super B, V> valueCodec) {
        return new StreamCodec<>() {
            @Override
            public M decode(B buf) {
                int n = FriendlyByteBuf.readVarInt(buf);
                M out = factory.apply(Math.min(n, 65536));
                for (int i = 0; i < n; i++) {
                    K k = keyCodec.decode(buf);
                    out.put(k, valueCodec.decode(buf));
                }
                return out;
            }

            @Override
            public void encode(B buf, M value) {
                FriendlyByteBuf.writeVarInt(buf, value.size());
                value.forEach((k, v) -> {
                    keyCodec.encode(buf, k);
                    valueCodec.encode(buf, v);
                });
            }
        };
    }

    static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) {
        return StreamCodec.of((buf, v) -> FriendlyByteBuf.writeVarInt(buf, toId.applyAsInt(v)), buf -> byId.apply(FriendlyByteBuf.readVarInt(buf)));
    }

    /** A registry entry, written as its id (the built-in registry of that key). */
    static <T> StreamCodec<RegistryFriendlyByteBuf, T> registry(ResourceKey<? extends Registry<T>> registryKey) {
        // Entries are written as the text of their resource location in this stub, while the real
        // registry codec writes the registry's numeric id as a VarInt, so the two wire formats
        // differ.
        return StreamCodec.of(
                (buf, v) -> FriendlyByteBuf.writeUtf(buf, String.valueOf(registryOf(buf, registryKey).getKey(v))),
                buf -> {
                    ResourceLocation id = ResourceLocation.parse(FriendlyByteBuf.readUtf(buf));
                    T v = registryOf(buf, registryKey).get(id);
                    if (v == null) throw new IllegalStateException("Unknown id " + id + " in " + registryKey.location());
                    return v;
                });
    }

    /** A registry holder, written as its id. */
    static <T> StreamCodec<RegistryFriendlyByteBuf, Holder<T>> holderRegistry(ResourceKey<? extends Registry<T>> registryKey) {
        // Holders are also written as id text here, where the real codec writes a VarInt id.
        return StreamCodec.of(
                (buf, h) -> FriendlyByteBuf.writeUtf(buf, h.unwrapKey().orElseThrow(() -> new IllegalStateException("Unregistered holder " + h))
                        .location().toString()),
                buf -> {
                    ResourceLocation id = ResourceLocation.parse(FriendlyByteBuf.readUtf(buf));
                    return registryOf(buf, registryKey).getHolder(id)
                            .orElseThrow(() -> new IllegalStateException("Unknown id " + id + " in " + registryKey.location()));
                });
    }

    private static <T> Registry<T> registryOf(RegistryFriendlyByteBuf buf, ResourceKey<? extends Registry<T>> registryKey) {
        // When there is no registry access, or the access lacks this registry, the stub falls back
        // to the built-in registry of that key. The real codecs take the registry from the
        // buffer's registry access and throw if it is missing.
        Optional<Registry<T>> r = buf.registryAccess() != null ? buf.registryAccess().registry(registryKey) : Optional.empty();
        return r.orElseGet(() -> {
            Registry<T> builtIn = BuiltInRegistries.registryOrNull(registryKey);
            if (builtIn == null) throw new IllegalStateException("No registry " + registryKey.location());
            return builtIn;
        });
    }
}
