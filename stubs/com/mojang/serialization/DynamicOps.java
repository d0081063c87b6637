// Stand-in for the host's com.mojang.serialization.DynamicOps: a plain replacement written from the mod's calls.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * A tree format (JSON, NBT) that codecs read and write. Implementations provide the abstract methods;
 * wrappers (RegistryOps) should delegate every method, including createBoolean/getBooleanValue.
 */
public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number i);

    T createString(String value);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    T createList(Stream<T> input);

    DataResult<Stream<T>> getStream(T input);

    /** Keys are values made by createString. */
    T createMap(Map<T, T> map);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    default T createBoolean(boolean value) { return createByte((byte) (value ? 1 : 0)); }

    default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }

    default T createByte(byte value) { return createNumeric(value); }

    default T createShort(short value) { return createNumeric(value); }

    default T createInt(int value) { return createNumeric(value); }

    default T createLong(long value) { return createNumeric(value); }

    default T createFloat(float value) { return createNumeric(value); }

    default T createDouble(double value) { return createNumeric(value); }

    default Number getNumberValue(T input, Number defaultValue) { return getNumberValue(input).result().orElse(defaultValue); }

    default T emptyMap() { return createMap(Map.of()); }

    default T emptyList() { return createList(Stream.empty()); }

    default T createMap(Stream<Pair<T, T>> map) {
        Map<T, T> m = new LinkedHashMap<>();
        map.forEach(p -> m.put(p.getFirst(), p.getSecond()));
        return createMap(m);
    }

    /**
     * Here this returns a list inside a DataResult. The library's getList instead gives a
     * DataResult of a consumer that feeds each element to a callback.
     */
    default DataResult<List<T>> getList(T input) { return getStream(input).map(Stream::toList); }

    /**
     * Here this gives an Optional, while the library's get returns a DataResult.
     */
    default Optional<T> get(T input, String key) {
        return getMapValues(input).result().flatMap(s -> s
                .filter(p -> getStringValue(p.getFirst()).result().map(key::equals).orElse(false))
                .map(Pair::getSecond).findFirst());
    }

    /** Copies a value of this format into another format. */
    default <U> U convertTo(DynamicOps<U> outOps, T input) {
        // Here this is a shared default that tries map, list, string, number and then boolean in
        // that order. In the library, convertTo is abstract and each format supplies its own.
        if (input == null || input.equals(empty())) return outOps.empty();
        Optional<Stream<Pair<T, T>>> map = getMapValues(input).result();
        if (map.isPresent()) {
            Map<U, U> out = new LinkedHashMap<>();
            map.get().forEach(p -> out.put(convertTo(outOps, p.getFirst()), convertTo(outOps, p.getSecond())));
            return outOps.createMap(out);
        }
        Optional<Stream<T>> list = getStream(input).result();
        if (list.isPresent()) return outOps.createList(list.get().map(e -> convertTo(outOps, e)));
        Optional<String> s = getStringValue(input).result();
        if (s.isPresent()) return outOps.createString(s.get());
        Optional<Number> n = getNumberValue(input).result();
        if (n.isPresent()) return outOps.createNumeric(n.get());
        Optional<Boolean> b = getBooleanValue(input).result();
        if (b.isPresent()) return outOps.createBoolean(b.get());
        return outOps.empty();
    }
}
