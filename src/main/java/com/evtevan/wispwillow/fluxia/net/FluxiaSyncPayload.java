/*
 * Carries a snapshot of a fluxia store's amount, capacity and regen rate to the client as three
 * var-ints.
 */
package com.evtevan.wispwillow.fluxia.net;

import com.evtevan.wispwillow.fluxia.SimpleFluxiaStorage;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record FluxiaSyncPayload(int flux, int max, int regen) implements CustomPacketPayload {

    public static final ResourceLocation ID  = ResourceLocation.fromNamespaceAndPath("wispwillow", "fluxia_sync");
    public static final Type<FluxiaSyncPayload> TYPE = new Type<>(ID);

    public static final StreamCodec<FriendlyByteBuf, FluxiaSyncPayload> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> {
                // Fields are written flux, max, regen, matching the record's constructor order
                // used by the decoder; reordering only one side would swap values on arrival.
                buf.writeVarInt(msg.flux);
                buf.writeVarInt(msg.max);
                buf.writeVarInt(msg.regen);
            },
            buf -> new FluxiaSyncPayload(buf.readVarInt(), buf.readVarInt(), buf.readVarInt())
    );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    // convenience
    public static FluxiaSyncPayload from(SimpleFluxiaStorage fx) {
        // Maps amount to flux and capacity to max, the names the client handler reads back.
        return new FluxiaSyncPayload(fx.amount(), fx.capacity(), fx.regen());
    }
}
