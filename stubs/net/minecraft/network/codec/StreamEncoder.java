// Stand-in for the host's net.minecraft.network.codec.StreamEncoder: a plain replacement written from the mod's calls.
package net.minecraft.network.codec;

/** Writes a value to a buffer. */
@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
