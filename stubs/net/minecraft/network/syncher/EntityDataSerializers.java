// Stand-in for the host's net.minecraft.network.syncher.EntityDataSerializers: a plain replacement written from the mod's calls.
package net.minecraft.network.syncher;

/** The serializers of the value types the mod syncs. */
public final class EntityDataSerializers {
    public static final EntityDataSerializer<Byte> BYTE = new EntityDataSerializer<>() { };
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() { };
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>() { };
    public static final EntityDataSerializer<String> STRING = new EntityDataSerializer<>() { };
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() { };

    private EntityDataSerializers() {
    }
}
