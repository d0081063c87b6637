/*
 * Renders the in-world arcane overlay once per frame, after translucent blocks. Flux arcs are
 * ticked on each client tick, cleared on logout and drawn whenever any exist. While the goggles
 * are active, node block entities within the overlay range are also gathered chunk by chunk, and
 * each one gets glowing ribbons to its linked nodes plus a fill gauge above it. All geometry uses
 * world coordinates under a pose stack shifted by the negated camera position. The custom batches
 * are flushed before that pose is popped. Node opacity fades with camera distance, so far nodes
 * blend out.
 */
package com.evtevan.wispwillow.client.goggles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.evtevan.wispwillow.client.renderers.FluxArcRenderer;
import com.evtevan.wispwillow.client.renderers.OverlayShapes;
import com.evtevan.wispwillow.client.renderers.WWRenderTypes;
import com.evtevan.wispwillow.fluxia.FluxLinks;
import com.evtevan.wispwillow.fluxia.IFluxiaNode;
import com.evtevan.wispwillow.fluxia.IFluxiaStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * World overlay: draws the flux arcs, and while the goggles are active also the
 * links between nearby nodes and a fill gauge above each node.
 */
@EventBusSubscriber(modid = "wispwillow", value = Dist.CLIENT)
public final class ArcaneOverlayRenderer {

    /** Beyond this length a link is not drawn at all. */
    private static final double MAX_LINK_DRAW = 64;
    /**
     * Nodes up to this distance draw at full opacity; beyond it, alpha falls linearly to zero at
     * ArcaneVision.OVERLAY_RANGE (24).
     */
    private static final double FADE_START = 16;
    /**
     * ARGB link colours: the outer ribbon body, the inner core, and the bright travelling pulse.
     */
    private static final int LINK_BODY = 0xFFB98BFF;
    private static final int LINK_CORE = 0xFFEBDCFF;
    private static final int LINK_PULSE = 0xFFFFFAFF;

    private ArcaneOverlayRenderer() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        FluxArcRenderer.tick();
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        FluxArcRenderer.clear();
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Drawing only at this stage renders the overlay once per frame after translucent blocks,
        // instead of at every stage the event fires for.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;

        boolean goggles = ArcaneVision.active();
        // arcs draw regardless of goggles; goggles add the node overlay
        if (!goggles && FluxArcRenderer.isEmpty()) return;

        Camera cam = event.getCamera();
        Vec3 camPos = cam.getPosition();
        PoseStack ps = event.getPoseStack();
        ps.pushPose();
        // Positions below are absolute world coordinates; this translation makes them
        // camera-relative, and the popPose at the end undoes it.
        ps.translate(-camPos.x, -camPos.y, -camPos.z);
        MultiBufferSource.BufferSource buf = mc.renderBuffers().bufferSource();
        float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        // Game time plus the partial tick gives a smooth animation clock, from which the pulse,
        // scroll and shimmer phases are derived.
        float time = mc.level.getGameTime() + partial;

        FluxArcRenderer.render(ps, buf, cam, partial);

        if (goggles) renderNodeOverlay(mc, ps, buf, cam, camPos, time);

        // one flush per batch type
        buf.endBatch(WWRenderTypes.surface(OverlayShapes.BEAM_TEX));
        buf.endBatch(WWRenderTypes.flat());
        // The last endBatch flushes any remaining buffered render types; popPose must follow so
        // later rendering does not inherit the camera translation.
        buf.endBatch();
        ps.popPose();
    }

    private static void renderNodeOverlay(Minecraft mc, PoseStack ps, MultiBufferSource buf,
                                          Camera cam, Vec3 camPos, float time) {
        List<BlockPos> nodes = nearbyNodes(mc, camPos);
        if (nodes.isEmpty()) return;

        for (BlockPos pos : nodes) {
                BlockEntity be = mc.level.getBlockEntity(pos);
                if (!(be instanceof IFluxiaNode node)) continue;

                double dist = Math.sqrt(camPos.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5));
                float alpha = distanceFade(dist);
                // Nodes faded to 0.02 or below are skipped entirely, links and gauge included.
                if (alpha <= 0.02F) continue;

                // Links and gauge hang from a point 0.6 above the block's base, slightly above its
                // centre.
                Vec3 origin = new Vec3(pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5);
                for (BlockPos target : node.getLinkedNodes()) {
                    // skip targets that are loaded but no longer a node; unloaded ends still draw
                    if (FluxLinks.isLoaded(mc.level, target) && !FluxLinks.isNode(mc.level, target)) continue;
                    Vec3 to = new Vec3(target.getX() + 0.5, target.getY() + 0.6, target.getZ() + 0.5);
                    // A link longer than 64 blocks is skipped even when its origin node is close
                    // to the camera.
                    if (origin.distanceTo(to) > MAX_LINK_DRAW) continue;
                    drawLink(ps, buf, cam, origin, to, time, alpha);
                }

                IFluxiaStorage storage = node.getFluxStorage();
                // A null storage or zero capacity draws no gauge, which also keeps the fill
                // division below from dividing by zero.
                boolean gaugeHead = storage != null && storage.capacity() > 0;
                if (gaugeHead) {
                    float fill = Mth.clamp((float) storage.amount() / storage.capacity(), 0F, 1F);
                    drawGauge(ps, buf, cam, origin.add(0, 0.55, 0), fill, alpha, time,
                            storage.amount(), storage.capacity(), mc);
                }
        }
    }

    private static float distanceFade(double dist) {
        if (dist <= FADE_START) return 1F;
        // Example: with FADE_START 16 and OVERLAY_RANGE 24, a node 20 blocks away gives t = 0.5
        // and alpha 0.5; at 24 blocks or farther the clamp yields 0.
        double t = (dist - FADE_START) / (ArcaneVision.OVERLAY_RANGE - FADE_START);
        return (float) Mth.clamp(1.0 - t, 0.0, 1.0);
    }

    /**
     * One link: a glowing ribbon from node to target, with bright pulses
     * travelling from->to along it.
     */
    private static void drawLink(PoseStack ps, MultiBufferSource buf, Camera cam,
                                 Vec3 from, Vec3 to, float time, float alpha) {
        RenderType beam = WWRenderTypes.surface(OverlayShapes.BEAM_TEX);
        // A negative, steadily growing offset makes the beam texture slide along the ribbon over
        // time.
        float scroll = -time * 0.05F;
        OverlayShapes.glowRibbon(ps, buf, cam, from, to, 0.09F,
                OverlayShapes.withAlpha(LINK_BODY, alpha * 0.30F),
                OverlayShapes.withAlpha(LINK_CORE, alpha * 0.85F),
                scroll, 0.35F, beam);

        double len = from.distanceTo(to);
        // One pulse per 3 blocks of length, clamped to 1..4: a 7-block link gets 2 pulses and a
        // 20-block link gets 4.
        int pulses = Mth.clamp((int) (len / 3.0), 1, 4);
        for (int i = 0; i < pulses; i++) {
            // Pulses are spaced evenly by i / pulses, advance 0.018 of the link per tick and wrap
            // at 1; with 2 pulses they stay half a link apart.
            float phase = (time * 0.018F + (float) i / pulses) % 1.0F;
            Vec3 head = from.lerp(to, phase);
            // The tail trails the head by 12% of the link and is clamped at 0, so it never extends
            // behind the origin.
            Vec3 tail = from.lerp(to, Math.max(0F, phase - 0.12F));
            // brightest mid-way, fading out at both ends
            float bright = Mth.sin(phase * (float) Math.PI);
            int hot = OverlayShapes.withAlpha(LINK_PULSE, alpha * bright * 0.95F);
            int warm = OverlayShapes.withAlpha(LINK_BODY, alpha * bright * 0.35F);
            // The streak runs from fully transparent at the tail to the warm colour at the head,
            // giving a comet shape.
            int cold = OverlayShapes.withAlpha(LINK_BODY, 0F);
            OverlayShapes.ribbon(ps, buf, cam, tail, head, 0.13F, cold, warm, 0F, 0.5F, beam);
            OverlayShapes.glowSprite(ps, buf, cam, head, 0.16F * bright, warm, hot, beam);
        }
    }

    /** Fill gauge billboarded above a node; the amount label shows only while barely faded. */
    private static void drawGauge(PoseStack ps, MultiBufferSource buf, Camera cam, Vec3 centre,
                                  float fill, float alpha, float time, int amount, int capacity, Minecraft mc) {
        float w = 0.62F;
        float h = 0.13F;
        // Inside the billboard callback, coordinates lie in a camera-facing plane centred on the
        // gauge. The small offset argument before each colour rises from 0 to 0.008 to layer
        // frame, track, fill, flare and shimmer front to back.
        OverlayShapes.billboard(cam, centre, plane -> {
            // frame, then the dark track just in front of it
            int frame = OverlayShapes.withAlpha(0xFF2A1B3D, alpha * 0.95F);
            // Two overlapping rects, one widened and one heightened by 0.012, form the frame
            // border around the track.
            OverlayShapes.rect(ps, buf, cam, plane, -w / 2 - 0.012F, -h / 2, w / 2 + 0.012F, h / 2, 0F, frame);
            OverlayShapes.rect(ps, buf, cam, plane, -w / 2, -h / 2 - 0.012F, w / 2, h / 2 + 0.012F, 0.0F, frame);
            OverlayShapes.rect(ps, buf, cam, plane, -w / 2, -h / 2, w / 2, h / 2, 0.002F,
                    OverlayShapes.withAlpha(0xFF0B0713, alpha * 0.95F));
            if (fill > 0.001F) {
                // The fill starts at the left edge -w/2; with w 0.62 and fill 0.5, right is 0.0,
                // the gauge centre.
                float right = -w / 2 + w * fill;
                int top = gaugeColour(fill);
                int bottom = OverlayShapes.lerpColor(top, 0xFF000000, 0.45F);
                OverlayShapes.rectGradient(ps, buf, cam, plane, -w / 2, -h / 2, right, h / 2, 0.004F,
                        OverlayShapes.withAlpha(bottom, alpha), OverlayShapes.withAlpha(top, alpha));
                // leading-edge flare so the level tip reads at any zoom
                if (fill < 0.999F) {
                    // The flare width is min(0.02, w * fill), so on a nearly empty gauge it never
                    // reaches left of the track start.
                    OverlayShapes.rect(ps, buf, cam, plane, right - Math.min(0.02F, w * fill), -h / 2,
                            right, h / 2, 0.006F, OverlayShapes.withAlpha(0xFFFFFFFF, alpha * 0.65F));
                }
            }
            // A near-full gauge gets a top strip whose opacity oscillates between 0 and 0.6 of the
            // node's alpha.
            if (fill > 0.995F) {
                float shimmer = 0.3F + 0.3F * Mth.sin(time * 0.15F);
                OverlayShapes.rect(ps, buf, cam, plane, -w / 2, h / 2 - 0.015F, w / 2, h / 2,
                        0.008F, OverlayShapes.withAlpha(0xFFFFFFFF, alpha * shimmer));
            }
        });

        // Alpha above 0.75 means closer than 18 blocks: 1 - (18 - 16) / 8 is exactly 0.75.
        if (alpha > 0.75F) {
            // The label is nudged up along the camera's up vector and slightly toward the camera,
            // so it sits above the bar and in front of it.
            OverlayShapes.label(ps, buf, cam, mc.font, compact(amount) + " / " + compact(capacity),
                    centre.add(OverlayShapes.camUp(cam).scale(0.12)).add(OverlayShapes.towardCamera(cam, centre).scale(0.02)),
                    0.006F, OverlayShapes.withAlpha(0xFFDCCBFF, alpha));
        }
    }

    /** Readable stored-supply amount - full digits below 1000, then k/M. */
    private static String compact(int value) {
        // Examples: 999 gives "999", 12345 gives "12.3k", 250000 gives "250k" (integer division,
        // so 999999 gives "999k"), and 2500000 gives "2.5M".
        if (value < 1000) return Integer.toString(value);
        if (value < 100_000) return String.format(Locale.ROOT, "%.1fk", value / 1000F);
        if (value < 1_000_000) return (value / 1000) + "k";
        return String.format(Locale.ROOT, "%.1fM", value / 1_000_000F);
    }

    /** Red when low, violet at half, ice-blue when full. */
    private static int gaugeColour(float fill) {
        // Two linear segments: fill 0.25 is halfway from red to violet, and 0.75 is halfway from
        // violet to ice blue.
        if (fill < 0.5F) return OverlayShapes.lerpColor(0xFFE04050, 0xFFB28BFF, fill / 0.5F);
        return OverlayShapes.lerpColor(0xFFB28BFF, 0xFF7FE8FF, (fill - 0.5F) / 0.5F);
    }

    private static List<BlockPos> nearbyNodes(Minecraft mc, Vec3 camPos) {
        List<BlockPos> out = new ArrayList<>();
        int r = ArcaneVision.OVERLAY_RANGE;
        // Flooring before the shift by 4 converts block coordinates to chunk coordinates (16
        // blocks per chunk), and keeps negative coordinates in the right chunk.
        int cx = Mth.floor(camPos.x) >> 4;
        int cz = Mth.floor(camPos.z) >> 4;
        // With range 24, chunkR is 2, so a 5x5 square of chunks is scanned. That covers 24 blocks
        // from any camera point inside the centre chunk.
        int chunkR = (r >> 4) + 1;
        double maxSqr = (double) r * r;
        for (int dx = -chunkR; dx <= chunkR; dx++) {
            for (int dz = -chunkR; dz <= chunkR; dz++) {
                // Chunks not loaded on the client come back null and are skipped rather than
                // loaded.
                LevelChunk chunk = mc.level.getChunkSource().getChunkNow(cx + dx, cz + dz);
                if (chunk == null) continue;
                for (BlockPos pos : chunk.getBlockEntitiesPos()) {
                    // The distance check runs before the type check; positions outside the sphere
                    // of radius r are dropped.
                    if (camPos.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) > maxSqr) continue;
                    if (!(chunk.getBlockEntity(pos) instanceof IFluxiaNode)) continue;
                    out.add(pos);
                }
            }
        }
        return out;
    }
}
