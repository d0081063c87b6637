// Stand-in for the host's net.minecraft.network.protocol.Packet: a plain replacement written from the mod's calls.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/** A packet handled by a listener of type T (in this stand-in packets are handed over in process). */
public interface Packet<T extends PacketListener> {
}
