// Stand-in for the host's net.minecraft.core.component.TypedDataComponent: a plain replacement written from the mod's calls.
package net.minecraft.core.component;

/** A component type with its value. */
public record TypedDataComponent<T>(DataComponentType<T> type, T value) {
}
