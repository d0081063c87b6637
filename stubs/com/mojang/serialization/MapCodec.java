// Stand-in for the host's com.mojang.serialization.MapCodec: a plain replacement written from the mod's calls.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Reads and writes a value as some of the keys of a map. The stand-in passes the map around as a
 * string-keyed LinkedHashMap: decode reads from it, encode adds to it.
 */
public abstract class MapCodec<A> {
    private Codec<A> codec;

    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    /** Adds this value's keys to {@code prefix} (a mutable map) and returns it. */
    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix);

    public Codec<A> codec() {
        if (codec == null) {
            MapCodec<A> self = this;
            codec = new Codec<>() {
                @Override
                public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                    // Here the remainder is ops.empty(). The library's codec from a MapCodec
                    // returns the whole input as the remainder.
                    return readMap(ops, input).flatMap(m -> self.decode(ops, m)).map(a -> Pair.of(a, ops.empty()));
                }

                @Override
                public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                    Map<String, T> m = new LinkedHashMap<>();
                    if (prefix != null && !prefix.equals(ops.empty())) {
                        DataResult<Map<String, T>> old = readMap(ops, prefix);
                        if (old.isError()) return DataResult.error(() -> old.error().get().message(), prefix);
                        m.putAll(old.getOrThrow());
                    }
                    return self.encode(input, ops, m).map(map -> writeMap(ops, map));
                }

                @Override
                public String toString() { return self.toString(); }
            };
        }
        return codec;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    public MapCodec<A> fieldOf(String name) { return codec().fieldOf(name); }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                    Function<? super S, ? extends DataResult<? extends A>> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> input) {
                return self.decode(ops, input).flatMap(a -> to.apply(a).map(s -> (S) s));
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(S input, DynamicOps<T> ops, Map<String, T> prefix) {
                return from.apply(input).map(a -> (A) a).flatMap(a -> self.encode(a, ops, prefix));
            }
        };
    }

    public MapCodec<A> validate(Function<A, DataResult<A>> checker) { return flatXmap(checker, checker); }

    /** A failed decode (missing or bad value) gives the default instead. */
    public MapCodec<A> orElse(A defaultValue) { return orElseGet(() -> defaultValue); }

    public MapCodec<A> orElseGet(Supplier<? extends A> defaultValue) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                DataResult<A> r = self.decode(ops, input);
                return r.isSuccess() ? r : DataResult.success(defaultValue.get());
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) {
                return self.encode(input, ops, prefix);
            }
        };
    }

    /**
     * Lifecycles are not tracked here, so this returns the same codec unchanged, whereas the
     * library marks it with a stable lifecycle.
     */
    public MapCodec<A> stable() { return this; }

    public static <A> MapCodec<A> unit(A value) { return unit(() -> value); }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) { return DataResult.success(value.get()); }

            @Override
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) {
                return DataResult.success(prefix);
            }
        };
    }

    /** Treats a codec whose values are maps as a MapCodec. */
    public static <A> MapCodec<A> assumeMapUnsafe(Codec<A> codec) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                return codec.parse(ops, writeMap(ops, input));
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) {
                return codec.encodeStart(ops, input).flatMap(t -> readMap(ops, t)).map(m -> {
                    prefix.putAll(m);
                    return prefix;
                });
            }
        };
    }

    // Helpers shared with Codec.

    static <T> DataResult<Map<String, T>> readMap(DynamicOps<T> ops, T input) {
        return ops.getMapValues(input).flatMap(stream -> {
            Map<String, T> m = new LinkedHashMap<>();
            StringBuilder bad = new StringBuilder();
            stream.forEach(p -> {
                DataResult<String> key = ops.getStringValue(p.getFirst());
                if (key.isSuccess()) m.put(key.getOrThrow(), p.getSecond());
                else bad.append(" ").append(p.getFirst());
            });
            return bad.length() == 0 ? DataResult.success(m) : DataResult.error(() -> "Map keys are not strings:" + bad, m);
        });
    }

    static <T> T writeMap(DynamicOps<T> ops, Map<String, T> map) {
        Map<T, T> m = new LinkedHashMap<>();
        map.forEach((k, v) -> m.put(ops.createString(k), v));
        return ops.createMap(m);
    }
}
