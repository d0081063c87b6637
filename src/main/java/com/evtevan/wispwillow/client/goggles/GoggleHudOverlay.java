/*
 * Registers a GUI layer above the crosshair that describes the looked-at block when the goggles
 * are active and its block entity implements GoggleInformation. Fade state lives in static fields
 * shared across frames. Alpha rises or falls by 0.25 per game tick, lastTarget detects a change of
 * looked-at block, and lastInfo keeps the last description so the panel can keep drawing while it
 * fades out. Each frame the panel is sized from the title, optional bar and lines, then drawn at
 * the current alpha.
 */
package com.evtevan.wispwillow.client.goggles;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * Arcane Goggles HUD. Draws the {@link GoggleInformation} of the block in the
 * crosshair as a framed panel that fades in and out; text is drawn without
 * shadow.
 */
@EventBusSubscriber(modid = "wispwillow", value = Dist.CLIENT)
public final class GoggleHudOverlay implements LayeredDraw.Layer {

    /**
     * Layout in GUI pixels; the bar takes twice BAR_H of height, leaving a gap below it.
     */
    private static final int PAD = 5;
    private static final int LINE_H = 10;
    private static final int BAR_H = 3;

    // argb panel palette
    private static final int BG = 0xD00E0A18;
    private static final int BORDER = 0x80B28BFF;
    private static final int TITLE = 0xFFD69BFF;
    private static final int BAR_BG = 0xFF241A33;

    /**
     * Panel opacity from 0 to 1, persisted between frames.
     */
    private static float alpha;
    private static BlockPos lastTarget;
    // information last shown, kept so the panel can still be drawn while it fades out
    private static GoggleInformation lastInfo;

    private GoggleHudOverlay() {
    }

    @SubscribeEvent
    public static void register(RegisterGuiLayersEvent event) {
        event.registerAbove(VanillaGuiLayers.CROSSHAIR,
                ResourceLocation.fromNamespaceAndPath("wispwillow", "arcane_goggles"),
                new GoggleHudOverlay());
    }

    @Override
    public void render(GuiGraphics gg, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        // With the GUI hidden, nothing is drawn and the fade state is left untouched.
        if (mc.player == null || mc.level == null || mc.options.hideGui) return;

        GoggleInformation info = null;
        BlockPos target = null;
        if (ArcaneVision.active()) {
            target = ArcaneVision.lookedAtBlock();
            if (target != null) {
                BlockEntity be = mc.level.getBlockEntity(target);
                if (be instanceof GoggleInformation gi) info = gi;
            }
        }

        // a new target with information restarts the fade-in from nothing
        if ((target == null || !target.equals(lastTarget))) {
            // Only a target with information resets alpha. Moving to empty space or to a block
            // without information keeps the current alpha, so the old panel fades out from where
            // it was.
            if (info != null) alpha = 0F;
            lastTarget = target;
        }

        // Fade speed scales with elapsed game ticks: 0.25 per tick, so a full fade in or out takes
        // four ticks.
        float step = delta.getGameTimeDeltaTicks() * 0.25F;
        if (info != null) lastInfo = info;
        alpha = Mth.clamp(info != null ? alpha + step : alpha - step, 0F, 1F);
        // Once faded to 0.01 or below, the stored info is dropped, which ends the fade-out.
        if (alpha <= 0.01F || lastInfo == null) {
            lastInfo = null;
            return;
        }

        drawPanel(gg, mc.font, lastInfo, alpha);
    }

    /** Draw a panel's title, optional progress bar, and body lines at alpha. */
    private static void drawPanel(GuiGraphics gg, Font font, GoggleInformation info, float a) {
        Component title = info.goggleTitle();
        List<Component> lines = new ArrayList<>();
        info.addGoggleLines(lines);
        float bar = info.goggleBar();
        boolean hasBar = bar >= 0F;

        // Width is the widest of the title and lines plus padding on both sides; a 60 px title
        // with one 80 px line gives 90 px.
        int width = font.width(title);
        for (Component line : lines) width = Math.max(width, font.width(line));
        width += PAD * 2;
        // Example: two lines plus a bar give 10 + 10 + 20 + 6 = 46 px.
        int height = PAD * 2 + LINE_H + lines.size() * LINE_H + (hasBar ? BAR_H * 2 : 0);

        // anchored right-of-centre, vertically centred - out of the crosshair's way
        int x = gg.guiWidth() / 2 + 14;
        int y = gg.guiHeight() / 2 - height / 2;

        int bg = withAlpha(BG, a);
        gg.fill(x, y, x + width, y + height, bg);
        int border = withAlpha(BORDER, a);
        // Four 1-pixel fills draw the border over the background's edges.
        gg.fill(x, y, x + width, y + 1, border);
        gg.fill(x, y + height - 1, x + width, y + height, border);
        gg.fill(x, y, x + 1, y + height, border);
        gg.fill(x + width - 1, y, x + width, y + height, border);

        int ty = y + PAD;
        gg.drawString(font, title, x + PAD, ty, withAlpha(TITLE, a), false);
        ty += LINE_H;

        if (hasBar) {
            int bx0 = x + PAD;
            int bx1 = x + width - PAD;
            int by = ty;
            gg.fill(bx0, by, bx1, by + BAR_H, withAlpha(BAR_BG, a));
            // The filled length is floored: on an 80 px track, a bar value of 0.5 fills 40 px, and
            // a value of 0.004 fills none.
            int filled = Mth.floor((bx1 - bx0) * Mth.clamp(bar, 0F, 1F));
            if (filled > 0) {
                gg.fill(bx0, by, bx0 + filled, by + BAR_H, withAlpha(info.goggleBarColor(), a));
            }
            ty += BAR_H * 2;
        }

        for (Component line : lines) {
            gg.drawString(font, line, x + PAD, ty, withAlpha(0xFFFFFFFF, a), false);
            ty += LINE_H;
        }
    }

    /** Multiply an argb colour's alpha by a 0..1 factor; a zero alpha counts as opaque. */
    private static int withAlpha(int argb, float mul) {
        // A zero alpha byte is treated as 0xFF, so plain RGB colours still render. Example:
        // BORDER's alpha 0x80 at mul 0.5 gives 0x40.
        int base = argb >>> 24 & 0xFF;
        if (base == 0) base = 0xFF;
        int a = Mth.clamp(Math.round(base * mul), 0, 255);
        return (a << 24) | (argb & 0xFFFFFF);
    }
}
