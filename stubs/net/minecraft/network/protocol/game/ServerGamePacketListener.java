// Stand-in for the host's net.minecraft.network.protocol.game.ServerGamePacketListener: a plain replacement written from the mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.common.ServerCommonPacketListener;

/** Server-side receiver of game packets. */
public interface ServerGamePacketListener extends ServerCommonPacketListener {
}
