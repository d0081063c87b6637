package com.evtevan.wispwillow.fluxia.net;

import com.evtevan.wispwillow.client.renderers.FluxArcRenderer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Tells nearby clients that a fluxia transfer of {@code amount} went from
 * {@code from} to {@code to}, so the renderer can draw an arc between the two
 * positions. Purely visual; the client only draws what the server sends.
 *
 * <p>{@code argb} is the colour the arc is drawn in.</p>
 */
public record FluxArcS2C(BlockPos from, BlockPos to, int amount, int argb) implements CustomPacketPayload {

    public static final Type<FluxArcS2C> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("wispwillow", "flux_arc"));

    public static final int FLUXIA_ARGB = 0xFF7FE8FF;

    /**
     * Encode and decode must keep the same field order. The colour goes as a fixed 4-byte int
     * because opaque colours set the top byte, which makes the int negative, and a varint of that
     * would take five bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FluxArcS2C> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> {
                buf.writeBlockPos(msg.from);
                buf.writeBlockPos(msg.to);
                buf.writeVarInt(msg.amount);
                buf.writeInt(msg.argb);
            },
            buf -> new FluxArcS2C(buf.readBlockPos(), buf.readBlockPos(), buf.readVarInt(), buf.readInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Broadcast to players near the transfer so they see it happen. */
    public static void send(ServerLevel level, BlockPos from, BlockPos to, int amount, int argb) {
        // A non-positive amount or a transfer from a block to itself draws nothing, so no packet
        // is sent.
        if (amount <= 0 || from.equals(to)) return;

        FluxArcS2C msg = new FluxArcS2C(from, to, amount, argb);
        // Reach covers half the arc's length plus 64 blocks around its midpoint.
        double cx = (from.getX() + to.getX()) * 0.5;
        double cy = (from.getY() + to.getY()) * 0.5;
        double cz = (from.getZ() + to.getZ()) * 0.5;
        // Players anywhere along the arc should see it. For ends 20 blocks apart the radius is 10
        // + 64 = 74, measured from the midpoint.
        double radius = Math.sqrt(from.distSqr(to)) * 0.5 + 64.0;
        // The null excludes no player.
        PacketDistributor.sendToPlayersNear(level, null, cx, cy, cz, radius, msg);
    }

    /** Sends with the default fluxia colour. */
    public static void send(ServerLevel level, BlockPos from, BlockPos to, int amount) {
        send(level, from, to, amount, FLUXIA_ARGB);
    }

    public static void handle(FluxArcS2C msg, IPayloadContext ctx) {
        // Deferred to the client's main thread rather than run on the network thread.
        ctx.enqueueWork(() -> FluxArcRenderer.accept(msg));
    }
}
