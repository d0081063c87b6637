/*
 * Client-side event subscriber that adds a gold translated "awakened" line to the tooltip of any
 * stack for which Awakening.isAwakened reports the awakened component.
 */
package com.evtevan.wispwillow.items;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "wispwillow", value = Dist.CLIENT)
public final class AwakeningTooltip {

    private AwakeningTooltip() {}

    @SubscribeEvent
    static void onTooltip(final ItemTooltipEvent event) {
        // Empty stacks fail isAwakened, so they never get the line.
        if (Awakening.isAwakened(event.getItemStack())) {
            event.getToolTip().add(
                    Component.translatable("item.wispwillow.awakened")
                            .withStyle(ChatFormatting.GOLD)
            );
        }
    }
}
