// Stand-in for the host's net.minecraft.world.entity.VariantHolder: a plain replacement written from the mod's calls.
package net.minecraft.world.entity;

/** An entity with a selectable variant. */
public interface VariantHolder<T> {
    void setVariant(T variant);

    T getVariant();
}
