// Stand-in for the host's net.minecraft.client.multiplayer.ClientPacketListener: a plain replacement written from the mod's calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The client's connection. A custom payload packet sent goes to the server-side handler through
 * PacketDistributor.sendToServer; other packets are kept (stand-in accessor sentPackets()).
 */
public class ClientPacketListener {
    private final List<Packet<?>> sent = new ArrayList<>();

    public void send(Packet<?> packet) {
        if (packet instanceof ServerboundCustomPayloadPacket custom) {
            PacketDistributor.sendToServer(custom.payload());
        } else {
            sent.add(packet);
        }
    }

    /** Stand-in accessor: packets sent that were not custom payloads. */
    public List<Packet<?>> sentPackets() {
        return Collections.unmodifiableList(sent);
    }
}
