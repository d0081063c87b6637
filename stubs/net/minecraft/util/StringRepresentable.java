// Stand-in for the host's net.minecraft.util.StringRepresentable: a plain replacement written from the mod's calls.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Keyable;

import java.util.Arrays;
import java.util.function.Supplier;

/** A value with a serialized name (enums saved by name). */
public interface StringRepresentable {
    String getSerializedName();

    /** A codec of the enum's constants by serialized name. */
    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        return Codec.STRING.comapFlatMap(name -> {
            for (E e : values.get()) if (e.getSerializedName().equals(name)) return DataResult.success(e);
            return DataResult.error(() -> "Unknown element name: " + name);
        }, StringRepresentable::getSerializedName);
    }

    static Keyable keys(StringRepresentable[] values) {
        return new Keyable() {
            @Override
            public <T> java.util.stream.Stream<T> keys(com.mojang.serialization.DynamicOps<T> ops) {
                return Arrays.stream(values).map(v -> ops.createString(v.getSerializedName()));
            }
        };
    }
}
