// Stand-in for the host's net.minecraft.network.Connection: a plain replacement written from the mod's calls.
package net.minecraft.network;

import net.minecraft.network.protocol.Packet;

/** A network connection; in this stand-in nothing travels over it (packets are handed over in process). */
public class Connection {
    public Connection() {
    }

    public void send(Packet<?> packet) {
    }
}
