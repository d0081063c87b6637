/*
 * Registers model layer definitions and attribute sets for the familiar entities, and once a
 * second tops up a server player's attached flux storage by its regen amount, syncing the new
 * value to that player only when it changed.
 */
package com.evtevan.wispwillow.fluxia;

import com.evtevan.wispwillow.fluxia.net.FluxiaSyncPayload;
import com.evtevan.wispwillow.registry.EntityRegistry;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "wispwillow")
public class FluxiaServerEvents {
    /**
     * Pairs each familiar model's layer location with its createBodyLayer factory.
     */
    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(com.evtevan.wispwillow.entity.client.AxolotlFamiliarModel.LAYER_LOCATION, com.evtevan.wispwillow.entity.client.AxolotlFamiliarModel::createBodyLayer);
        event.registerLayerDefinition(com.evtevan.wispwillow.entity.client.WispFamiliarModel.LAYER_LOCATION, com.evtevan.wispwillow.entity.client.WispFamiliarModel::createBodyLayer);
        event.registerLayerDefinition(com.evtevan.wispwillow.entity.client.FrogFamiliarModel.LAYER_LOCATION, com.evtevan.wispwillow.entity.client.FrogFamiliarModel::createBodyLayer);
        event.registerLayerDefinition(com.evtevan.wispwillow.entity.client.BatFamiliarModel.LAYER_LOCATION, com.evtevan.wispwillow.entity.client.BatFamiliarModel::createBodyLayer);
    }

    /**
     * Each familiar entity type gets the attribute set built from its own class's
     * createAttributes.
     */
    @SubscribeEvent
    public static void registerAttributes(net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent event) {
        event.put(EntityRegistry.AXOLOTL_FAMILIAR.get(), com.evtevan.wispwillow.entity.AxolotlFamiliarEntity.createAttributes().build());
        event.put(EntityRegistry.WISP_FAMILIAR.get(), com.evtevan.wispwillow.entity.WispFamiliarEntity.createAttributes().build());
        event.put(EntityRegistry.FROG_FAMILIAR.get(), com.evtevan.wispwillow.entity.FrogFamiliarEntity.createAttributes().build());
        event.put(EntityRegistry.BAT_FAMILIAR.get(), com.evtevan.wispwillow.entity.BatFamiliarEntity.createAttributes().build());
        event.put(EntityRegistry.RAVEN_FAMILIAR.get(), com.evtevan.wispwillow.entity.RavenFamiliarEntity.createAttributes().build());
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post e) {
        Player p = e.getEntity();
        // Only server players are handled, so regeneration runs on the server side and the client
        // learns the value from the payload.
        if (!(p instanceof ServerPlayer sp)) return;
        SimpleFluxiaStorage fx = sp.getData(com.evtevan.wispwillow.registry.AttachmentRegistry.FLUXIA.get());
        if (fx == null) return;
        // Every 20 ticks is one second at the normal tick rate, which makes regen a per-second
        // amount.
        if (sp.tickCount % 20 == 0) {
            // A full storage is skipped entirely, so no packet is sent for it.
            if (fx.amount() < fx.capacity()) {
                int before = fx.amount();
                // Clamped at capacity: with capacity 100, amount 95 and regen 10, the amount
                // becomes 100.
                fx.set(Math.min(fx.capacity(), fx.amount() + fx.regen()));
                // Comparing with the earlier amount avoids a packet when regen is 0.
                if (fx.amount() != before) PacketDistributor.sendToPlayer(sp, FluxiaSyncPayload.from(fx));
            }
        }
    }
}
