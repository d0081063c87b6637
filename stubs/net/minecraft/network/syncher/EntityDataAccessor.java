// Stand-in for the host's net.minecraft.network.syncher.EntityDataAccessor: a plain replacement written from the mod's calls.
package net.minecraft.network.syncher;

/** A key into an entity's synced data: an id and the serializer of its value type. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
    public int getId() {
        return id;
    }

    public EntityDataSerializer<T> getSerializer() {
        return serializer;
    }
}
