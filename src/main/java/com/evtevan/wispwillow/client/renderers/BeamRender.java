/*
 * Draws textured, full-bright translucent quads for beam effects. The shapes are flat strips
 * between two points, crossed pairs of tapered strips that form a column, and a ring of rays
 * facing the camera. Each draw method builds a perpendicular frame around a direction with
 * makeBasis and offsets the endpoints sideways by half a width. It then converts packed ARGB
 * colours to float RGBA and emits four vertices through put into the entity translucent buffer for
 * one texture. Positions are taken in the space of the PoseStack's top pose, and nothing is kept
 * between calls.
 */
package com.evtevan.wispwillow.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public final class BeamRender {
    private static final ResourceLocation TEX = ResourceLocation.fromNamespaceAndPath("wispwillow",
            "textures/effect/fluxia_beam.png");

    /**
     * Three unit vectors: z along the given direction, and x and y perpendicular to it and to each
     * other.
     */
    private record Basis(Vec3 x, Vec3 y, Vec3 z) {}

    /* ----------------------------- helpers ----------------------------- */

    private static Basis makeBasis(Vec3 dir) {
        Vec3 z = dir.normalize();
        // The helper axis avoids crossing z with a nearly parallel vector. For dir (0,1,0), a is
        // (1,0,0) and x becomes (0,0,-1).
        Vec3 a = Math.abs(z.y) > 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 x = z.cross(a).normalize();
        // Guards against a degenerate cross product so that x is never left at zero length.
        if (x.lengthSqr() < 1e-8) x = new Vec3(1, 0, 0);
        Vec3 y = z.cross(x).normalize();
        return new Basis(x, y, z);
    }

    /**
     * Unpacks the 0xAARRGGBB bytes into 0..1 floats and reorders them as r, g, b, a. For example,
     * 0x80FF0000 gives {1, 0, 0, about 0.502}.
     */
    private static float[] argbToRGBA(int argb) {
        float a = ((argb >>> 24) & 0xFF) / 255f;
        float r = ((argb >>> 16) & 0xFF) / 255f;
        float g = ((argb >>> 8) & 0xFF) / 255f;
        float b = (argb & 0xFF) / 255f;
        return new float[]{r, g, b, a};
    }

    /**
     * Emits one vertex with a fixed upward normal, so the normal does not change with the quad's
     * orientation.
     */
    private static void put(VertexConsumer vc, Matrix4f m, Vec3 p,
                            float u, float v, float[] rgba, int light, int ov) {
        vc.addVertex(m, (float) p.x, (float) p.y, (float) p.z)
                .setColor(rgba[0], rgba[1], rgba[2], rgba[3])
                .setUv(u, v)
                .setOverlay(ov)
                .setLight(light)
                .setNormal(0f, 1f, 0f);
    }

    /* ---------------------------- draw methods ---------------------------- */

    public static void drawStripLocal(PoseStack ps, MultiBufferSource buf, Camera cam,
                                      Vec3 fromLocal, Vec3 toLocal,
                                      float width, int argbNear, int argbFar,
                                      float scroll, float planePhase) {
        Vec3 A = fromLocal;
        Vec3 B = toLocal;
        Vec3 dir = B.subtract(A);
        double len = dir.length();
        // Coincident endpoints have no direction, so nothing is drawn and the division below never
        // sees zero.
        if (len < 1e-4) return;
        dir = dir.scale(1.0 / len);

        Basis basis = makeBasis(dir);
        // Turns the strip's width axis inside the x/y plane: phase 0 gives basis.x and π/2 gives
        // basis.y.
        Vec3 axis = basis.x.scale(Math.cos(planePhase)).add(basis.y.scale(Math.sin(planePhase)));

        float v0 = scroll;
        // The texture repeats once every 4 units of length, shifted by scroll. With len 8 and
        // scroll 0.5, V runs from 0.5 to 2.5.
        float v1 = scroll + (float)(len * 0.25);

        VertexConsumer vc = buf.getBuffer(RenderType.entityTranslucent(TEX));
        Matrix4f m = ps.last().pose();

        // This packed light value renders at full brightness regardless of world lighting.
        int light = 0xF000F0;
        int ov = OverlayTexture.NO_OVERLAY;

        Vec3 off = axis.scale(width * 0.5f);
        Vec3 a0 = A.add(off);
        Vec3 a1 = A.subtract(off);

        Vec3 b0 = B.add(off);
        Vec3 b1 = B.subtract(off);

        float[] cNear = argbToRGBA(argbNear);
        float[] cFar  = argbToRGBA(argbFar);

        // The order a0, a1, b1, b0 walks the quad's edge. U is 0 on the +offset side and 1 on the
        // −offset side.
        put(vc, m, a0, 0f, v0, cNear, light, ov);
        put(vc, m, a1, 1f, v0, cNear, light, ov);
        put(vc, m, b1, 1f, v1, cFar,  light, ov);
        put(vc, m, b0, 0f, v1, cFar,  light, ov);
    }

    /**
     * Draws two tapered strips at right angles (phase 0 and π/2), so the column keeps visible
     * width from any side around its axis.
     */
    public static void drawColumnLocal(PoseStack ps, MultiBufferSource buf, Camera cam,
                                       Vec3 fromLocal, Vec3 toLocal,
                                       float baseWidth, float tipWidth, int argbBase, int argbTip,
                                       float time) {
        drawGradientStripLocal(ps, buf, cam, fromLocal, toLocal, baseWidth, tipWidth,
                argbBase, argbTip, 0f);
        drawGradientStripLocal(ps, buf, cam, fromLocal, toLocal, baseWidth, tipWidth,
                argbBase, argbTip, (float)(Math.PI / 2.0));
    }

    /**
     * Works like drawStripLocal, but the width changes from widthNear to widthFar and V spans 0 to
     * 1, so the texture stretches once over any length.
     */
    private static void drawGradientStripLocal(PoseStack ps, MultiBufferSource buf, Camera cam,
                                               Vec3 fromLocal, Vec3 toLocal,
                                               float widthNear, float widthFar,
                                               int argbNear, int argbFar, float planePhase) {
        Vec3 A = fromLocal;
        Vec3 B = toLocal;
        Vec3 dir = B.subtract(A);
        double len = dir.length();
        if (len < 1e-4) return;
        dir = dir.scale(1.0 / len);

        Basis basis = makeBasis(dir);
        Vec3 axis = basis.x.scale(Math.cos(planePhase)).add(basis.y.scale(Math.sin(planePhase)));

        VertexConsumer vc = buf.getBuffer(RenderType.entityTranslucent(TEX));
        Matrix4f m = ps.last().pose();

        int light = 0xF000F0;
        int ov = OverlayTexture.NO_OVERLAY;

        Vec3 offNear = axis.scale(widthNear * 0.5f);
        Vec3 offFar  = axis.scale(widthFar  * 0.5f);

        Vec3 a0 = A.add(offNear);
        Vec3 a1 = A.subtract(offNear);

        Vec3 b0 = B.add(offFar);
        Vec3 b1 = B.subtract(offFar);

        float[] cNear = argbToRGBA(argbNear);
        float[] cFar  = argbToRGBA(argbFar);

        put(vc, m, a0, 0f, 0f, cNear, light, ov);
        put(vc, m, a1, 1f, 0f, cNear, light, ov);
        put(vc, m, b1, 1f, 1f, cFar,  light, ov);
        put(vc, m, b0, 0f, 1f, cFar,  light, ov);
    }

    public static void drawDragonBurstLocal(PoseStack ps, MultiBufferSource buf, Camera cam,
                                            Vec3 centerLocal, float innerRadius, float maxLen, float baseWidth,
                                            int argbInner, int argbTip, float time, float progress01) {
        // Negates the camera's view direction so the basis x and y lie in the screen plane, which
        // spreads the rays as a disc facing the viewer.
        Vec3 camDir = Vec3.directionFromRotation(cam.getXRot(), cam.getYRot()).scale(-1).normalize();
        Basis basis = makeBasis(camDir);

        final int rays = 18;
        final float spin = time * 0.08f;
        // progress01 is clamped to [0,1]; at 0 every ray has zero length.
        float grow = Math.max(0f, Math.min(1f, progress01));

        VertexConsumer vc = buf.getBuffer(RenderType.entityTranslucent(TEX));
        Matrix4f m = ps.last().pose();

        float[] cNear = argbToRGBA(argbInner);
        float[] cFar  = argbToRGBA(argbTip);
        int light = 0xF000F0;
        int ov = OverlayTexture.NO_OVERLAY;

        for (int i=0;i<rays;i++){
            // The rays are 2π/18 = 20° apart, and the whole ring turns by 0.08 rad per unit of
            // time.
            float ang = spin + i * (float)(Math.PI * 2.0 / rays);
            Vec3 d = basis.x.scale(Math.cos(ang)).add(basis.y.scale(Math.sin(ang)));

            float wobble = 0.5f * (1f + (float)Math.sin(time * 0.9f + i * 0.7f));
            // wobble lies in [0,1], so each ray's length ranges from 0.35 to 1.0 times
            // maxLen·grow, with each ray's phase offset by 0.7.
            float len = (0.35f + 0.65f * wobble) * maxLen * grow;

            // These values are half-widths, since each side is offset by them. The full width
            // grows from 0.6·baseWidth at the start to 2.6·baseWidth at the tip.
            float w0 = baseWidth * 0.30f;
            float w1 = baseWidth * 1.30f;

            Vec3 start = centerLocal.add(d.scale(innerRadius));
            Vec3 tip   = centerLocal.add(d.scale(innerRadius + len));

            // d lies in the disc plane and is perpendicular to camDir, so perp is a unit vector in
            // that plane and each ray's width faces the camera.
            Vec3 perp = d.cross(camDir).normalize();
            Vec3 s0 = start.add(perp.scale(w0));
            Vec3 s1 = start.subtract(perp.scale(w0));
            Vec3 t0 = tip.add(perp.scale(w1));
            Vec3 t1 = tip.subtract(perp.scale(w1));

            put(vc, m, s0, 0f, 0f, cNear, light, ov);
            put(vc, m, s1, 1f, 0f, cNear, light, ov);
            put(vc, m, t1, 1f, 1f, cFar,  light, ov);
            put(vc, m, t0, 0f, 1f, cFar,  light, ov);
        }
    }
}
