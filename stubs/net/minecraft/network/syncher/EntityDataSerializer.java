// Stand-in for the host's net.minecraft.network.syncher.EntityDataSerializer: a plain replacement written from the mod's calls.
package net.minecraft.network.syncher;

/** The value type of a synced data entry; copy() makes the stored value safe to hand out. */
public interface EntityDataSerializer<T> {
    default T copy(T value) {
        return value;
    }

    default EntityDataAccessor<T> createAccessor(int id) {
        return new EntityDataAccessor<>(id, this);
    }
}
