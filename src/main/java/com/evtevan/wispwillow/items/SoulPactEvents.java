package com.evtevan.wispwillow.items;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Player interaction events that cut across item boundaries. Forwards
 * {@link PlayerInteractEvent.EntityInteract} on living targets to
 * {@link SoulPactItem#tryCapture}.
 */
public final class SoulPactEvents {
    /**
     * Holds static handlers only; never instantiated.
     */
    private SoulPactEvents() {}

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Only living targets can be captured; all others are ignored.
        if (!(event.getTarget() instanceof LivingEntity target)) return;
        InteractionResult result = SoulPactItem.tryCapture(event.getEntity(), target, event.getItemStack());
        // A null result means tryCapture declined, so other handlers and vanilla run unchanged.
        if (result == null) return; // not handled — let the event continue
        // The result is set before cancelling, so the interaction reports it while normal handling
        // stops.
        event.setCancellationResult(result);
        event.setCanceled(true);
    }
}
