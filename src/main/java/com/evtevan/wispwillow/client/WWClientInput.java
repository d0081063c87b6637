/*
 * Turns shift-scroll into an omni-chalk cycle request. When the local player is in the world with
 * no screen open, sneaking, and holding an omni-chalk in either hand, a vertical scroll is
 * cancelled and a payload with a step of +1 or -1 is sent to the server.
 */
package com.evtevan.wispwillow.client;

import com.evtevan.wispwillow.items.OmniChalkItem;
import com.evtevan.wispwillow.net.OmniChalkCyclePayload;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side input interception.
 *
 * <p>Shift-scrolling while holding an omni-chalk in either hand cancels the
 * scroll event and asks the server to cycle the chalk instead.
 */
@EventBusSubscriber(modid = "wispwillow", value = Dist.CLIENT)
public final class WWClientInput {

    private WWClientInput() {
    }

    @SubscribeEvent
    public static void onScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.screen != null || !mc.player.isShiftKeyDown()) return;

        boolean holding = mc.player.getItemInHand(InteractionHand.MAIN_HAND).getItem() instanceof OmniChalkItem
                || mc.player.getItemInHand(InteractionHand.OFF_HAND).getItem() instanceof OmniChalkItem;
        if (!holding) return;

        double dy = event.getScrollDeltaY();
        // A zero vertical delta, such as a purely horizontal scroll, leaves the event alone, so
        // nothing is cancelled or sent.
        if (dy == 0) return;

        event.setCanceled(true);
        // Only the sign of the delta is sent: scrolls of 3.0 and 0.5 both become +1.
        PacketDistributor.sendToServer(new OmniChalkCyclePayload(dy > 0 ? 1 : -1, false));
    }
}
