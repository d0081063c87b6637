// Stand-in for the host's net.minecraft.core.component.DataComponentHolder: a plain replacement written from the mod's calls.
package net.minecraft.core.component;

import javax.annotation.Nullable;

/** Something that carries data components (stacks). */
public interface DataComponentHolder {
    DataComponentMap getComponents();

    @Nullable
    default <T> T get(DataComponentType<? extends T> type) {
        return getComponents().get(type);
    }

    default <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        return getComponents().getOrDefault(type, defaultValue);
    }

    default boolean has(DataComponentType<?> type) {
        return getComponents().has(type);
    }
}
