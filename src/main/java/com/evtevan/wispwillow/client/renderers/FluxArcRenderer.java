package com.evtevan.wispwillow.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.evtevan.wispwillow.fluxia.net.FluxArcS2C;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * CLIENT-ONLY (load only via sided event containers never {@code new} it or
 * any {@code client.*} type here from common/server code).
 *
 * <p>Visualizes a {@link com.evtevan.wispwillow.fluxia.net.FluxArcS2C} as a
 * fading beam: a faint ribbon spanning emitter to receiver, a brighter
 * streaming segment ending at the head of travel (eased fast then settling
 * at the receiver), and a glow sprite riding that head, all fading out over
 * {@link #LIFETIME}.</p>
 */
public final class FluxArcRenderer {

    /** Ticks an arc stays alive after it is received. */
    private static final int LIFETIME = 26;

    /** Ticks the mote head spends traveling emitter->receiver. */
    private static final int TRAVEL = 15;

    /** Hard cap on tracked arcs sheds oldest (front) when exceeded. */
    private static final int MAX_ARCS = 192;

    private FluxArcRenderer() {
    }

    /**
     * One arc as drawn: both endpoints sit at block centre horizontally and 0.6 up, and bornTick
     * is the clientTick value when the packet arrived.
     */
    private record Arc(double fx, double fy, double fz,
                       double tx, double ty, double tz,
                       int amount, int argb, long bornTick) {
    }

    /**
     * Every access locks on this list; render copies it under the lock and draws outside it.
     */
    private static final List<Arc> ARCS = new ArrayList<>();
    private static long clientTick;

    /**
     * Advances the arc clock and drops arcs older than LIFETIME: one born at tick 100 is removed
     * on tick 127 (127 - 100 = 27 > 26).
     */
    public static void tick() {
        clientTick++;
        synchronized (ARCS) {
            Iterator<Arc> it = ARCS.iterator();
            while (it.hasNext()) {
                if (clientTick - it.next().bornTick() > LIFETIME) {
                    it.remove();
                }
            }
        }
    }

    public static void clear() {
        synchronized (ARCS) {
            ARCS.clear();
        }
    }

    public static void accept(FluxArcS2C msg) {
        BlockPos from = msg.from();
        BlockPos to = msg.to();
        synchronized (ARCS) {
            // Arcs are appended in arrival order, so index 0 is the oldest. Removing it first
            // keeps the list at MAX_ARCS or fewer.
            if (ARCS.size() >= MAX_ARCS) {
                ARCS.remove(0);
            }
            ARCS.add(new Arc(from.getX() + 0.5, from.getY() + 0.6, from.getZ() + 0.5,
                    to.getX() + 0.5, to.getY() + 0.6, to.getZ() + 0.5,
                    msg.amount(), msg.argb(), clientTick));
        }
    }

    public static boolean isEmpty() {
        synchronized (ARCS) {
            return ARCS.isEmpty();
        }
    }

    public static void render(PoseStack ps, MultiBufferSource buf, Camera cam, float partial) {
        List<Arc> snapshot;
        synchronized (ARCS) {
            if (ARCS.isEmpty()) return;
            snapshot = new ArrayList<>(ARCS);
        }
        // Adding the partial tick makes age advance smoothly between ticks rather than in
        // whole-tick steps.
        double now = clientTick + partial;

        for (Arc arc : snapshot) {
            float age = (float) (now - arc.bornTick());
            // Skips arcs past LIFETIME that tick() has not removed yet.
            if (age < 0 || age > LIFETIME) continue;

            Vec3 from = new Vec3(arc.fx(), arc.fy(), arc.fz());
            Vec3 to = new Vec3(arc.tx(), arc.ty(), arc.tz());

            // Visible from spawn: eased fast-leave / slow-arrive travel,
            // full brightness while traveling, then fading out once the
            // head has arrived at the receiver
            float u = Mth.clamp(age / TRAVEL, 0f, 1f);
            // Quadratic ease-out: u = 0.5 gives 0.75 of the span, so the head leaves fast and
            // slows near the receiver.
            float eased = 1f - (1f - u) * (1f - u);
            // Full until TRAVEL, then linear to zero at LIFETIME: age 20 gives 1 - 5/11 ≈ 0.55.
            float arriveFade = age <= TRAVEL ? 1f : 1f - (age - TRAVEL) / (float) (LIFETIME - TRAVEL);
            float intensity = Mth.clamp(arriveFade, 0f, 1f);

            Vec3 head = from.lerp(to, eased);
            // The bright segment trails the head by 0.22 of the span, clamped at the emitter while
            // the head is still close to it.
            Vec3 tailStart = from.lerp(to, Math.max(0f, eased - 0.22f));
            float pixels = motePixels(arc.amount());
            int colorFull = withAlpha(arc.argb(), intensity);
            int colorDim = withAlpha(arc.argb(), intensity * 0.18f);
            int colorTailTip = withAlpha(arc.argb(), 0f);
            RenderType beamRt = WWRenderTypes.surface(OverlayShapes.BEAM_TEX);

            // Static faint ribbon over the full emitter->receiver span so the
            // link reads continuously, not only where the leading bolt is
            OverlayShapes.ribbon(ps, buf, cam, from, to,
                    pixels * 0.35f, colorDim, colorDim,
                    -age * 0.06f, 0.30f, beamRt);
            // ...then the bright streaming segment from the trailing edge to
            // the head of travel, fading from transparent at the trailing edge
            // to full at the bolt head
            OverlayShapes.ribbon(ps, buf, cam, tailStart, head,
                    pixels, colorTailTip, colorFull,
                    0f, 0.50f, beamRt);
            OverlayShapes.glowSprite(ps, buf, cam, head, pixels * 1.1f,
                    withAlpha(arc.argb(), intensity * 0.45f), colorFull, beamRt);
        }
    }

    /** Mote size in blocks, scaled logarithmically by fluxia amount so a
     *  big pull reads as a noticeably heavier stream. */
    private static float motePixels(int amount) {
        // Amounts of 1 or less count as 1, giving about 0.064; amount 9 gives 0.095; the 0.22 cap
        // is reached near an amount of 6000.
        float t = (float) Math.log10(Math.max(1, amount) + 1.0); // decades of scale
        return Mth.clamp(0.05f + t * 0.045f, 0.05f, 0.22f);
    }

    private static int withAlpha(int argb, float mul) {
        // Scales the colour's own alpha, so a fully transparent argb stays invisible at any mul.
        int a = (int) (((argb >>> 24) & 0xFF) * net.minecraft.util.Mth.clamp(mul, 0f, 1f));
        return (a << 24) | (argb & 0x00FFFFFF);
    }
}
