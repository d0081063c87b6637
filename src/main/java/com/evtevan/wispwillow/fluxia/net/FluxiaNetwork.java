/*
 * Registers the server-to-client fluxia sync packet and copies each one into the local player's
 * attached storage. The handler runs its work through enqueueWork so the storage is only touched
 * on the client thread, then applies max, regen and flux in that order.
 */
package com.evtevan.wispwillow.fluxia.net;

import com.evtevan.wispwillow.fluxia.SimpleFluxiaStorage;
import com.evtevan.wispwillow.registry.AttachmentRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

@EventBusSubscriber(modid = "wispwillow")
public final class FluxiaNetwork {
    private FluxiaNetwork() {}

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent e) {
        var reg = e.registrar("wispwillow");

        reg.playToClient(
                FluxiaSyncPayload.TYPE,
                FluxiaSyncPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> {
                    // client thread
                    LocalPlayer p = Minecraft.getInstance().player;
                    // A packet that arrives before the local player exists is dropped rather than
                    // kept for later.
                    if (p == null) return;
                    var fx = (SimpleFluxiaStorage) p.getData(AttachmentRegistry.FLUXIA.get());
                    fx.setMax(payload.max());
                    fx.setRegen(payload.regen());
                    fx.setFlux(payload.flux());
                })
        );
    }
}
