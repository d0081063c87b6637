// Stand-in for the host's net.minecraft.network.codec.StreamMemberEncoder: a plain replacement written from the mod's calls.
package net.minecraft.network.codec;

/** Writes a value to a buffer, value first (fits an instance method value.write(buf)). */
@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
