// Stand-in for the host's net.minecraft.network.PacketListener: a plain replacement written from the mod's calls.
package net.minecraft.network;

/** Receives packets on one side. */
public interface PacketListener {
}
