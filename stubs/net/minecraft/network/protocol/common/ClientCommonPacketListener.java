// Stand-in for the host's net.minecraft.network.protocol.common.ClientCommonPacketListener: a plain replacement written from the mod's calls.
package net.minecraft.network.protocol.common;

import net.minecraft.network.PacketListener;

/** Client-side receiver of common packets. */
public interface ClientCommonPacketListener extends PacketListener {
}
