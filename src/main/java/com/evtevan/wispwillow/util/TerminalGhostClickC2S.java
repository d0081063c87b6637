/*
 * Defines a client-to-server payload for a slot click in the terminal's ghost mode, carrying the
 * container id, slot index, mouse button and shift flag. CODEC links the read and write methods,
 * so the four fields travel in one fixed order. On the server, handle queues the work onto the
 * main thread, checks the click against the player's open menu, and passes it to
 * TerminalMenu.handleGhostClick.
 */
package com.evtevan.wispwillow.util;

import com.evtevan.wispwillow.client.menu.TerminalMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Notifies the server of a slot click performed in ghost mode.
 */
public record TerminalGhostClickC2S(
        int containerId,
        int slotIndex,
        int mouseButton,
        boolean shift
) implements CustomPacketPayload {

    public static final Type<TerminalGhostClickC2S> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("wispwillow", "terminal_ghost_click")
    );

    public static final StreamCodec<FriendlyByteBuf, TerminalGhostClickC2S> CODEC =
            CustomPacketPayload.codec(TerminalGhostClickC2S::write, TerminalGhostClickC2S::read);

    /**
     * The fields must be read in the same order write sends them: three VarInts, then a boolean.
     */
    public static TerminalGhostClickC2S read(FriendlyByteBuf buf) {
        return new TerminalGhostClickC2S(buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readBoolean());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(containerId);
        buf.writeVarInt(slotIndex);
        buf.writeVarInt(mouseButton);
        buf.writeBoolean(shift);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(TerminalGhostClickC2S msg, IPayloadContext ctx) {
        // enqueueWork runs the lambda on the main server thread, where menu state can be touched.
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            AbstractContainerMenu currentMenu = player.containerMenu;
            // A click meant for a menu the player has since closed or replaced carries a different
            // containerId, so it is dropped.
            if (!(currentMenu instanceof TerminalMenu menu) || menu.containerId != msg.containerId()) return;
            menu.handleGhostClick(player, msg.slotIndex(), msg.mouseButton(), msg.shift());
        });
    }
}
