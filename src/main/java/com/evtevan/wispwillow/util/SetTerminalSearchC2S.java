/*
 * Carries a terminal's search text from the client to the server and applies it to that player's
 * open terminal menu. The codec writes the container id as a VarInt and then the query as a UTF
 * string of at most 256 characters, and decode reads them back in the same order. handle moves its
 * work onto the main thread, then applies the query only when the player's open menu is a
 * TerminalMenu with the same container id.
 */
package com.evtevan.wispwillow.util;

import com.evtevan.wispwillow.client.menu.TerminalMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SetTerminalSearchC2S(int containerId, String query) implements CustomPacketPayload {
    public static final Type<SetTerminalSearchC2S> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("wispwillow", "set_terminal_search"));

    public static final StreamCodec<FriendlyByteBuf, SetTerminalSearchC2S> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public SetTerminalSearchC2S decode(FriendlyByteBuf buf) {
            int id = buf.readVarInt();
            // This limit matches the encoder's 256, so any query that encodes will also decode.
            String q = buf.readUtf(256);
            return new SetTerminalSearchC2S(id, q);
        }
        @Override
        public void encode(FriendlyByteBuf buf, SetTerminalSearchC2S msg) {
            buf.writeVarInt(msg.containerId());
            buf.writeUtf(msg.query(), 256);
        }
    };

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(SetTerminalSearchC2S msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            var p = ctx.player();
            if (p == null) return;
            var open = p.containerMenu;
            // The id check drops a query that arrives after the player has closed or swapped
            // menus, so it cannot filter a different screen.
            if (open instanceof TerminalMenu menu && menu.containerId == msg.containerId()) {
                menu.setFilterServer(msg.query());
            }
        });
    }
}
