// Stand-in for the host's com.mojang.serialization.Dynamic: a plain replacement written from the mod's calls.
package com.mojang.serialization;

import java.util.Objects;

/** A value together with the format it is written in. */
public class Dynamic<T> {
    private final DynamicOps<T> ops;
    private final T value;

    public Dynamic(DynamicOps<T> ops) { this(ops, ops.empty()); }

    public Dynamic(DynamicOps<T> ops, T value) {
        this.ops = ops;
        this.value = value == null ? ops.empty() : value;
    }

    public DynamicOps<T> getOps() { return ops; }

    public T getValue() { return value; }

    public <R> Dynamic<R> convert(DynamicOps<R> outOps) {
        return new Dynamic<>(outOps, convert(ops, outOps, value));
    }

    @SuppressWarnings("unchecked")
    public static <S, T> T convert(DynamicOps<S> inOps, DynamicOps<T> outOps, S input) {
        if (Objects.equals(inOps, outOps)) return (T) input;
        return inOps.convertTo(outOps, input);
    }

    public <A> DataResult<A> read(Codec<A> codec) { return codec.parse(ops, value); }

    @Override
    public boolean equals(Object o) { return o instanceof Dynamic<?> d && ops.equals(d.ops) && value.equals(d.value); }

    @Override
    public int hashCode() { return Objects.hash(ops, value); }

    /**
     * Prints the value alone, while the library's Dynamic also prints its ops.
     */
    @Override
    public String toString() { return String.valueOf(value); }
}
