// Stand-in for the host's net.minecraft.network.codec.StreamDecoder: a plain replacement written from the mod's calls.
package net.minecraft.network.codec;

/** Reads a value from a buffer. */
@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
