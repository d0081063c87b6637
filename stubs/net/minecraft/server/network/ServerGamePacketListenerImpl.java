// Stand-in for the host's net.minecraft.server.network.ServerGamePacketListenerImpl: a plain replacement written from the mod's calls.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * A server player's connection. No network: a custom payload packet goes to the client handler
 * through PacketDistributor; a set-slot packet is applied to the client player's open menu (see
 * ServerPlayer.setClientPlayer); every packet sent is also recorded.
 */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet<?> packet) {
        sent.add(packet);
        if (packet instanceof ClientboundCustomPayloadPacket custom) {
            PacketDistributor.sendToPlayer(player, custom.payload());
        } else if (packet instanceof ClientboundContainerSetSlotPacket slot) {
            Player client = player.getClientPlayer();
            if (client != null && client.containerMenu.containerId == slot.getContainerId()) {
                client.containerMenu.setItem(slot.getSlot(), slot.getStateId(), slot.getItem());
            }
        }
    }
}
