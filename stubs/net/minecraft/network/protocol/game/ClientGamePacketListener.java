// Stand-in for the host's net.minecraft.network.protocol.game.ClientGamePacketListener: a plain replacement written from the mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.common.ClientCommonPacketListener;

/** Client-side receiver of game packets. */
public interface ClientGamePacketListener extends ClientCommonPacketListener {
}
