/*
 * Sends per-item totals, keyed by registry id, for one terminal container from the server to the
 * client. On arrival, handle stores them in TerminalClientCounts under that container id. On the
 * wire the order is: the container id as a VarInt, the entry count as a VarInt, then one resource
 * location and VarLong count per entry. read consumes the fields in exactly the order write
 * produces them.
 */
package com.evtevan.wispwillow.util;

import com.evtevan.wispwillow.client.TerminalClientCounts;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record TerminalCountsS2C(int containerId, Map<ResourceLocation, Long> counts) implements CustomPacketPayload {
    public static final Type<TerminalCountsS2C> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("wispwillow", "terminal_counts"));

    public static final StreamCodec<RegistryFriendlyByteBuf, TerminalCountsS2C> STREAM_CODEC =
            StreamCodec.of(TerminalCountsS2C::write, TerminalCountsS2C::read);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    private static void write(RegistryFriendlyByteBuf buf, TerminalCountsS2C msg) {
        buf.writeVarInt(msg.containerId);
        buf.writeVarInt(msg.counts.size());
        for (var e : msg.counts.entrySet()) {
            buf.writeResourceLocation(e.getKey());
            // VarLong keeps small counts short; for example, a count of 64 (below 128) takes a
            // single byte.
            buf.writeVarLong(e.getValue());
        }
    }

    private static TerminalCountsS2C read(RegistryFriendlyByteBuf buf) {
        int cid = buf.readVarInt();
        int n = buf.readVarInt();
        // Sizing at twice the entry count keeps the map under its 0.75 load factor while it is
        // filled, so it never rehashes; for example, n = 100 gives a capacity of 200. Small maps
        // still start at 16.
        Map<ResourceLocation, Long> m = new HashMap<>(Math.max(16, n * 2));
        for (int i = 0; i < n; i++) {
            var id = buf.readResourceLocation();
            long c = buf.readVarLong();
            m.put(id, c);
        }
        return new TerminalCountsS2C(cid, m);
    }

    public static void handle(TerminalCountsS2C msg, IPayloadContext ctx) {
        // Apply the counts on the main thread.
        ctx.enqueueWork(() -> TerminalClientCounts.set(msg.containerId, msg.counts));
    }
}
