// Stand-in for the host's net.minecraft.network.protocol.common.ServerCommonPacketListener: a plain replacement written from the mod's calls.
package net.minecraft.network.protocol.common;

import net.minecraft.network.PacketListener;

/** Server-side receiver of common packets. */
public interface ServerCommonPacketListener extends PacketListener {
}
