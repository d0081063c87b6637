package com.evtevan.wispwillow.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Small geometry helpers for translucent "overlay" renderers — flat, camera-facing shapes in world
 * space.
 *
 * <p>Instead of repeating {@code cam.getLeftVector().scale(-1)} / quad-corner math in every renderer,
 * {@link #billboard} hands a {@link Frame} a camera-facing {@link Plane}: {@code at(u, v)} from the
 * centre means "u toward camera-right, v toward camera-up". Shapes are then placed in plane
 * coordinates ({@link #rect}, {@link #rectGradient}) or directly in world space ({@link #ribbon},
 * {@link #sprite}).
 */
public final class OverlayShapes {

    /** Shared effect texture. */
    public static final ResourceLocation BEAM_TEX = ResourceLocation.fromNamespaceAndPath("wispwillow",
            "textures/effect/fluxia_beam.png");
    /**
     * Packed light 0xF000F0, given to every vertex and to label text, so overlays ignore world
     * lighting.
     */
    private static final int FULL_LIGHT = 15728880;
    private static final int NO_OVERLAY = OverlayTexture.NO_OVERLAY;
    /**
     * Samples the centre of the texture, away from its edges; under WWRenderTypes.flat() every
     * texel is white, so the vertex colour alone sets the fill.
     */
    private static final float WHITE_U = 0.5F;
    private static final float WHITE_V = 0.5F;
    /**
     * Halo size is width (or radius) times 2.6; the core uses 0.9. For width 0.2 the halo is 0.52
     * wide and the core 0.18.
     */
    private static final float HALO_SPREAD = 2.6F;
    private static final float CORE_WIDTH = 0.9F;
    /**
     * Offset of 0.012 toward the camera that puts the core in front of its halo instead of
     * z-fighting it.
     */
    private static final double CORE_LIFT = 0.012;

    private OverlayShapes() {}

    /**
     * The camera's right axis — {@link Camera#getLeftVector()} negated ({@code -left == right}).
     * In-plane horizontal axis for camera-facing content.
     */
    public static Vec3 camRight(Camera cam) {
        // The vector is built from the camera's own axis and scaled into a new Vec3, so the result
        // can be changed freely.
        return new Vec3(cam.getLeftVector()).scale(-1.0);
    }

    /** The camera's up axis — {@link Camera#getUpVector()}. In-plane vertical axis for camera-facing content. */
    public static Vec3 camUp(Camera cam) {
        return new Vec3(cam.getUpVector());
    }

    /**
     * The direction from {@code centre} toward the camera — the plane's toward-camera normal for
     * a camera-facing plane. Falls back to +Z if the camera sits on the centre, so callers never
     * get {@code NaN}.
     */
    public static Vec3 towardCamera(Camera cam, Vec3 centre) {
        Vec3 d = cam.getPosition().subtract(centre);
        // Squared-length test: 1e-8 means the camera is within 1e-4 of the centre.
        return d.lengthSqr() < 1.0e-8 ? new Vec3(0.0, 0.0, 1.0) : d.normalize();
    }

    /**
     * Maps a frame-space {@code (u, v)} offset from the plane's origin into world space. {@code u}
     * runs along the plane's right axis (toward camera right), {@code v} along its up axis (toward
     * camera up). A third argument lifts along the plane normal — small values ({@code ~0.01})
     * bias geometry toward the camera so it doesn't z-fight a flat plane sitting on a surface.
     */
    @FunctionalInterface
    public interface Plane {
        Vec3 at(double u, double v, double lift);

        default Vec3 at(double u, double v) {
            return at(u, v, 0.0);
        }
    }

    /** A callback the body runs with a {@link Plane} anchored at a centre. */
    @FunctionalInterface
    public interface Frame {
        void draw(Plane plane);
    }

    /**
     * Runs {@code body} with a camera-facing {@link Plane} whose origin is {@code centre} and whose
     * +u/+v are camera right/up.
     */
    public static void billboard(Camera cam, Vec3 centre, Frame body) {
        Vec3 right = camRight(cam);
        Vec3 up = camUp(cam);
        Vec3 toward = towardCamera(cam, centre);
        // right, up and toward are computed once from the centre, so every point of the plane
        // shares one orientation even when the camera moves during the body.
        body.draw((u, v, lift) -> centre.add(right.scale(u)).add(up.scale(v)).add(toward.scale(lift)));
    }

    /**
     * A flat, untextured quad in a plane's frame: corners at {@code (u0, v0)}, {@code (u0, v1)},
     * {@code (u1, v1)}, {@code (u1, v0)} (plus {@code lift} along the plane normal), filled with one
     * colour.
     */
    public static void rect(PoseStack ps, MultiBufferSource buf, Camera cam, Plane plane,
                            float u0, float v0, float u1, float v1, float lift, int argb) {
        rectGradient(ps, buf, cam, plane, u0, v0, u1, v1, lift, argb, argb);
    }

    /**
     * A flat, untextured quad whose two {@code v} edges carry different ARGB — bottom edge
     * ({@code argbBottom}) to top edge ({@code argbTop}) — giving a vertical gradient interpolated
     * across the quad.
     */
    public static void rectGradient(PoseStack ps, MultiBufferSource buf, Camera cam, Plane plane,
                                    float u0, float v0, float u1, float v1, float lift,
                                    int argbBottom, int argbTop) {
        VertexConsumer vc = buf.getBuffer(WWRenderTypes.flat());
        Matrix4f m = ps.last().pose();
        Vec3 p00 = plane.at(u0, v0, lift);
        // One normal, taken at the first corner, is shared by all four vertices, so the quad
        // shades flat.
        Vec3 n = towardCamera(cam, p00);
        float nx = (float) n.x, ny = (float) n.y, nz = (float) n.z;
        // Corners go u0v0, u0v1, u1v1, u1v0 around the edge. argbBottom sits on the v0 edge, which
        // is only the lower edge while v0 < v1.
        put(vc, m, p00, WHITE_U, WHITE_V, argbBottom, nx, ny, nz);
        put(vc, m, plane.at(u0, v1, lift), WHITE_U, WHITE_V, argbTop, nx, ny, nz);
        put(vc, m, plane.at(u1, v1, lift), WHITE_U, WHITE_V, argbTop, nx, ny, nz);
        put(vc, m, plane.at(u1, v0, lift), WHITE_U, WHITE_V, argbBottom, nx, ny, nz);
    }

    /** Draws {@code text} centred, scaled and camera-facing at {@code centre}, fully lit. */
    public static void label(PoseStack ps, MultiBufferSource buf, Camera cam, Font font, String text,
                             Vec3 centre, float scale, int argb) {
        ps.pushPose();
        ps.translate(centre.x, centre.y, centre.z);
        ps.mulPose(cam.rotation());
        // The font lays glyphs out with y growing downward, so y is negated; x keeps its sign.
        // The scale turns font pixels into world units.
        ps.scale(scale, -scale, scale);
        // Centred horizontally only; y = 0 puts the text's top edge at the centre, and the glyphs
        // hang below it.
        float w = font.width(text) / 2f;
        font.drawInBatch(text, -w, 0, argb, false, ps.last().pose(), buf,
                Font.DisplayMode.NORMAL, 0, FULL_LIGHT);
        ps.popPose();
    }

    /**
     * Draws a textured quad from {@code from} to {@code to}, {@code width} wide, built in world space.
     * The width axis is perpendicular to both the quad's axis and the camera-to-midpoint view
     * direction, so the strip faces the camera. V runs from {@code scrollV} at {@code from} to
     * {@code scrollV + length * tile} at {@code to}; {@code argbFrom}/{@code argbTo} colour the two
     * ends. Nothing is drawn for a near-zero length or a non-positive width.
     */
    public static void ribbon(PoseStack ps, MultiBufferSource buf, Camera cam, Vec3 from, Vec3 to, float width,
                              int argbFrom, int argbTo, float scrollV, float tile, RenderType type) {
        Vec3 axis = to.subtract(from);
        double len = axis.length();
        // A length under 1e-4 is rejected before dividing by it on the next line.
        if (len < 1.0e-4 || width <= 0f) return;
        axis = axis.scale(1.0 / len);
        Vec3 mid = from.add(to).scale(0.5);
        Vec3 view = cam.getPosition().subtract(mid);
        // The cross product is perpendicular to both the band's axis and the line to the camera,
        // so the strip's flat side faces the viewer.
        Vec3 side = axis.cross(view);
        if (side.lengthSqr() < 1.0e-8) side = axis.cross(new Vec3(0, 1, 0));   // viewed end-on
        if (side.lengthSqr() < 1.0e-8) side = new Vec3(1, 0, 0);               // along world up
        // Half the width goes on each side. Width 0.4 gives ±0.2 from the axis, 0.4 across.
        side = side.normalize().scale(width * 0.5);
        Vec3 a0 = from.add(side), a1 = from.subtract(side);
        Vec3 b0 = to.add(side), b1 = to.subtract(side);
        float v0 = scrollV;
        // Example: len 3, tile 0.5, scrollV 0.25 gives v from 0.25 to 1.75. Changing scrollV
        // slides the texture along the band.
        float v1 = scrollV + (float) len * tile;
        VertexConsumer vc = buf.getBuffer(type);
        Matrix4f m = ps.last().pose();
        Vec3 n = view.lengthSqr() < 1.0e-8 ? new Vec3(0, 0, 1) : view.normalize();
        float nx = (float) n.x, ny = (float) n.y, nz = (float) n.z;
        // Vertices go around the quad's edge: u is 0 on the +side edge and 1 on the −side edge,
        // and v runs from the from end to the to end.
        put(vc, m, a0, 0f, v0, argbFrom, nx, ny, nz);
        put(vc, m, a1, 1f, v0, argbFrom, nx, ny, nz);
        put(vc, m, b1, 1f, v1, argbTo, nx, ny, nz);
        put(vc, m, b0, 0f, v1, argbTo, nx, ny, nz);
    }

    /**
     * A glowing ribbon from {@code from} to {@code to}: two {@link #ribbon}s down the same axis — a
     * wide {@code halo} under a narrower {@code core} lifted slightly toward the camera.
     */
    public static void glowRibbon(PoseStack ps, MultiBufferSource buf, Camera cam, Vec3 from, Vec3 to,
                                  float width, int halo, int core, float scrollV, float tile, RenderType type) {
        // The halo is emitted first, then the core.
        ribbon(ps, buf, cam, from, to, width * HALO_SPREAD, halo, halo, scrollV, tile, type);
        // Lift the core toward the camera as seen from the band's midpoint.
        Vec3 lift = towardCamera(cam, from.lerp(to, 0.5)).scale(CORE_LIFT);
        // Both endpoints move by the same lift, so the core keeps the halo's length and its v
        // range lines up with the halo's.
        ribbon(ps, buf, cam, from.add(lift), to.add(lift), width * CORE_WIDTH, core, core, scrollV, tile, type);
    }

    /**
     * A glowing camera-facing sprite at {@code centre}: a wide {@code halo} {@link #sprite} under a
     * smaller {@code core} one lifted slightly toward the camera.
     */
    public static void glowSprite(PoseStack ps, MultiBufferSource buf, Camera cam, Vec3 centre,
                                  float radius, int halo, int core, RenderType type) {
        sprite(ps, buf, cam, centre, radius * HALO_SPREAD, halo, type);
        Vec3 lift = towardCamera(cam, centre).scale(CORE_LIFT);
        // The core is emitted after the halo and is offset by CORE_LIFT toward the camera, as in
        // glowRibbon.
        sprite(ps, buf, cam, centre.add(lift), radius * CORE_WIDTH, core, type);
    }

    /**
     * Draws one camera-facing {@code size}×{@code size} textured quad with {@code type}, tinted
     * {@code argb} and centred at {@code centre}. {@code size <= 0} draws nothing.
     */
    public static void sprite(PoseStack ps, MultiBufferSource buf, Camera cam, Vec3 centre,
                               float size, int argb, RenderType type) {
        if (size <= 0f) return;
        // Half extents. Size 1 gives corners at ±0.5 along right and up.
        Vec3 right = camRight(cam).scale(size * 0.5);
        Vec3 up = camUp(cam).scale(size * 0.5);
        Vec3 n = towardCamera(cam, centre);
        float nx = (float) n.x, ny = (float) n.y, nz = (float) n.z;
        VertexConsumer vc = buf.getBuffer(type);
        Matrix4f m = ps.last().pose();
        // UV (0,0) is at the lower-left corner as seen from the camera, and (1,1) at the
        // upper-right.
        put(vc, m, centre.subtract(right).subtract(up), 0f, 0f, argb, nx, ny, nz);
        put(vc, m, centre.add(right).subtract(up), 1f, 0f, argb, nx, ny, nz);
        put(vc, m, centre.add(right).add(up), 1f, 1f, argb, nx, ny, nz);
        put(vc, m, centre.subtract(right).add(up), 0f, 1f, argb, nx, ny, nz);
    }

    private static void put(VertexConsumer vc, Matrix4f m, Vec3 p, float u, float v, int argb,
                            float nx, float ny, float nz) {
        // Sets position, colour, UV, overlay, light and normal, the elements of the entity vertex
        // format used by entityTranslucent.
        vc.addVertex(m, (float) p.x, (float) p.y, (float) p.z)
                .setColor(argb)
                .setUv(u, v)
                .setOverlay(NO_OVERLAY)
                .setLight(FULL_LIGHT)
                .setNormal(nx, ny, nz);
    }

    /** Multiplies the alpha byte of an ARGB colour by {@code mul} (clamped to 0..255), keeping RGB. */
    public static int withAlpha(int argb, float mul) {
        // An unsigned shift keeps the alpha byte positive. Example: 0x80FF0000 with mul 0.5 gives
        // 128 × 0.5 = 64, so 0x40FF0000. A mul of 2.5 clamps to 255, and a negative mul clamps to
        // 0.
        int a = Mth.clamp(Math.round((argb >>> 24 & 0xFF) * mul), 0, 255);
        return a << 24 | (argb & 0x00FFFFFF);
    }

    /** Linear per-channel blend of two ARGB colours, {@code t} clamped to {@code [0, 1]} (0→{@code a}). */
    public static int lerpColor(int a, int b, float t) {
        t = Mth.clamp(t, 0f, 1f);
        // The cast truncates: a = 0, b = 255, t = 0.5 gives 127.5, stored as 127. Because t is
        // clamped, every channel stays within 0..255.
        int aa = (int) Mth.lerp(t, a >>> 24 & 0xFF, b >>> 24 & 0xFF);
        int ar = (int) Mth.lerp(t, a >> 16 & 0xFF, b >> 16 & 0xFF);
        int ag = (int) Mth.lerp(t, a >> 8 & 0xFF, b >> 8 & 0xFF);
        int ab = (int) Mth.lerp(t, a & 0xFF, b & 0xFF);
        return aa << 24 | ar << 16 | ag << 8 | ab;
    }
}
