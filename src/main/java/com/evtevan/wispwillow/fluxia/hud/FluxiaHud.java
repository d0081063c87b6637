/*
 * Draws the player's fluxia meter as a client GUI layer, registered above all other layers, in the
 * bottom-right corner. Each frame it reads the player's attached storage and eases a displayed
 * ratio toward amount divided by capacity. It then stacks a background, a fill clipped to that
 * ratio and a frame, each blown up from 48x48 sprites. The eased ratio and last capacity are
 * static fields carried between frames, so the bar jumps rather than slides when capacity changes.
 */
package com.evtevan.wispwillow.fluxia.hud;

import com.evtevan.wispwillow.fluxia.SimpleFluxiaStorage;
import com.evtevan.wispwillow.registry.AttachmentRegistry;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

@EventBusSubscriber(modid = "wispwillow", value = Dist.CLIENT)
public final class FluxiaHud {

    @SubscribeEvent
    public static void registerLayers(RegisterGuiLayersEvent event) {
        event.registerAboveAll(rl("fluxia_bar"), FluxiaHud::renderFluxBar);
    }

    // ---- assets ----
    private static ResourceLocation rl(String path) { return ResourceLocation.fromNamespaceAndPath("wispwillow", path); }

    private static final ResourceLocation TEX_BG    = rl("textures/gui/fluxia_background.png");
    private static final ResourceLocation TEX_FILL  = rl("textures/gui/fluxia_fill.png");

    private static final ResourceLocation TEX_FRAME = rl("textures/gui/fluxia_border.png");

    // source size of the HUD sprites
    private static final int TEX_W = 48;
    private static final int TEX_H = 48;

    // ---- layout ----
    private static final float UI_SCALE = 2.25f; // Scale UP by 2.25x
    private static final int   MARGIN   = 8;    // screen padding from bottom-right

    // smoothing
    private static float smoothRatio = 0.0f;
    /**
     * Starts at -1, which no clamped capacity can equal, so the first drawn frame snaps to the
     * real ratio instead of sliding up from zero.
     */
    private static int   lastCap     = -1;

    private static void renderFluxBar(GuiGraphics gg, DeltaTracker dt) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn while there is no local player or the player is spectating.
        if (mc.player == null || mc.player.isSpectator()) return;

        var fx = (SimpleFluxiaStorage) mc.player.getData(AttachmentRegistry.FLUXIA.get());
        if (fx == null) return;

        // clamp & reset smoothing on capacity change
        int cap = Math.max(1, fx.capacity());
        // Capacity is floored at 1 so the division below cannot be by zero, and amount is held in
        // 0..cap; amount 150 with cap 100 gives a ratio of 1.0.
        int amt = Math.max(0, Math.min(fx.amount(), cap));
        float target = (float) amt / cap;
        if (cap != lastCap) {
            smoothRatio = target;
            lastCap = cap;
        } else {
            // Closes 15% of the remaining gap per rendered frame, so from 0 toward 1 it reads
            // 0.15, then 0.2775, and the speed follows frame rate, not the delta tracker.
            smoothRatio += (target - smoothRatio) * 0.15f;
        }

        int sw = gg.guiWidth();
        int sh = gg.guiHeight();

        // Calculate size in "virtual" coordinates so we have enough room to scale
        int drawW = Math.round(TEX_W * UI_SCALE);
        // 48 × 2.25 rounds to 108, so the bar covers 108×108 GUI units.
        int drawH = Math.round(TEX_H * UI_SCALE);

        // Position in screen space
        int x = sw - MARGIN - drawW;
        int y = sh - MARGIN - drawH;

        // Apply scaling manually
        var pose = gg.pose();
        pose.pushPose();
        pose.scale(UI_SCALE, UI_SCALE, 1.0f);
        // Adjust translation to account for scaling
        pose.translate(x / UI_SCALE, y / UI_SCALE, 0.0f);

        // background
        gg.blit(TEX_BG, 0, 0, 0, 0, TEX_W, TEX_H, TEX_W, TEX_H);

        // fill clipped to amount
        int fillW = Math.max(0, Math.min(TEX_W, Math.round(TEX_W * smoothRatio)));
        if (fillW > 0) {
            gg.blit(TEX_FILL, 0, 0, 0, 0, fillW, TEX_H, TEX_W, TEX_H);
        }

        // frame border on top
        gg.blit(TEX_FRAME, 0, 0, 0, 0, TEX_W, TEX_H, TEX_W, TEX_H);

        // Restores the pose so the scale and translate do not leak into layers drawn afterwards.
        pose.popPose();
    }
}
