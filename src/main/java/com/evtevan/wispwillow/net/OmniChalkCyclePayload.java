package com.evtevan.wispwillow.net;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client → server: cycle the Omnichalk held in the sender's hand by
 * {@code delta}, through chapters when {@code chapter} is set. The server
 * re-finds the Omnichalk itself; the payload carries no item identity.
 */
public record OmniChalkCyclePayload(int delta, boolean chapter) implements CustomPacketPayload {

	/**
	 * The namespace matches the "wispwillow" registrar the payload is registered under.
	 */
	public static final ResourceLocation ID =
		ResourceLocation.fromNamespaceAndPath("wispwillow", "omni_chalk_cycle");
	public static final Type<OmniChalkCyclePayload> TYPE = new Type<>(ID);

	/**
	 * The encoder and decoder must keep the same field order: delta as a VarInt, then the boolean.
	 * A negative delta takes five bytes as a VarInt.
	 */
	public static final StreamCodec<FriendlyByteBuf, OmniChalkCyclePayload> STREAM_CODEC = StreamCodec.of(
		(buf, msg) -> {
			buf.writeVarInt(msg.delta);
			buf.writeBoolean(msg.chapter);
		},
		buf -> new OmniChalkCyclePayload(buf.readVarInt(), buf.readBoolean()));

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
