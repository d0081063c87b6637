/*
 * Registers the Omnichalk cycle payload. On receipt, the handler queues work that finds an
 * Omnichalk in the sender's hands, cycles its selection by the packet's delta and chapter flag,
 * and shows the new selection in the action bar.
 */
package com.evtevan.wispwillow.net;

import com.evtevan.wispwillow.items.OmniChalkItem;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Registers Wisp Willow's network payloads (server-bound only). */
@EventBusSubscriber(modid = "wispwillow")
public final class WWNetwork {

	private WWNetwork() {}

	@SubscribeEvent
	public static void register(RegisterPayloadHandlersEvent e) {
		PayloadRegistrar reg = e.registrar("wispwillow");

		reg.playToServer(OmniChalkCyclePayload.TYPE, OmniChalkCyclePayload.STREAM_CODEC, (payload, ctx) -> {
			ctx.enqueueWork(() -> {
				Player player = ctx.player();
				ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
				// The main hand takes priority: the off hand is checked only when the main-hand
				// item is not an Omnichalk, so with two chalks only the main-hand one cycles.
				if (!(stack.getItem() instanceof OmniChalkItem)) {
					stack = player.getItemInHand(InteractionHand.OFF_HAND);
				}
				// If neither hand holds an Omnichalk, the packet is ignored and no message is
				// shown.
				if (!(stack.getItem() instanceof OmniChalkItem)) return;
				OmniChalkItem.cycle(stack, payload.delta(), payload.chapter());
				player.displayClientMessage(Component.translatable(
					"item.wispwillow.omni_chalk.selected", OmniChalkItem.selectionName(stack)), true);
			});
		});
	}
}
