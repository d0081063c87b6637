package com.evtevan.wispwillow.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.evtevan.wispwillow.blocks.fluxia.GatewayPortalBlock;
import com.evtevan.wispwillow.blocks.fluxia.GatewayPortalBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * CLIENT-ONLY. Renders the Soul Gateway portal as several {@code soul_gateway}
 * texture layers, each at a different depth offset from the portal plane,
 * scrolling downward at different speeds. The layers also shift with the
 * camera by different amounts, so nearer-looking tiles drift more than
 * farther ones and the portal reads as a deep cloud rather than a flat
 * barrier. Texture-only visual, rendered fullbright.
 */
public class GatewayPortalRenderer implements BlockEntityRenderer<GatewayPortalBlockEntity> {

    public static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "wispwillow", "textures/block/soul_gateway.png");

    // per-layer: tile repeats across the portal, horizontal view parallax,
    // and downward fall speed (the vertical scroll)
    private static final float[] TILE = {1.0f, 1.7f, 2.6f};
    /**
     * PARALLAX, FALL and LAYER_ARGB are indexed alongside TILE, so all four need the same length.
     */
    private static final float[] PARALLAX = {0.05f, 0.17f, 0.32f};
    private static final float[] FALL = {0.010f, 0.021f, 0.036f};
    // 0xAARRGGBB per-layer tint: white, deeper layers fainter
    private static final int[] LAYER_ARGB = {0xFFFFFFFF, 0x99FFFFFF, 0x5EFFFFFF};

    // how far each layer is offset to either flank of the portal plane along the
    // axis across the portal (Z for an X-axis portal, X for a Z-axis one)
    private static final float LAYER_STEP = 0.014f;

    /**
     * Nothing from the context is kept.
     */
    public GatewayPortalRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    @Override
    public void render(GatewayPortalBlockEntity be, float partialTick, PoseStack ps,
                       MultiBufferSource buf, int packedLight, int packedOverlay) {
        BlockState state = be.getBlockState();
        // Without AXIS there is no plane to draw in, so the entity draws nothing.
        if (!state.hasProperty(GatewayPortalBlock.AXIS)) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        BlockPos bp = be.getBlockPos();

        Direction.Axis axis = state.getValue(GatewayPortalBlock.AXIS);
        boolean axisX = axis == Direction.Axis.X;

        Matrix4f mat = ps.last().pose();
        float gameTime = mc.level.getGameTime() + partialTick;

        // view-direction parallax: how this portal shears relative to the camera
        Vec3 camRel = mc.gameRenderer.getMainCamera().getPosition().subtract(Vec3.atCenterOf(bp));
        // Distance from the camera to the portal plane, floored at 0.5 so vx and vy do not blow up
        // when the eye is close to the plane.
        double depth = Math.max(0.5, Math.abs(axisX ? camRel.z : camRel.x));
        // vx and vy are the view slope across and up the plane. A larger PARALLAX multiplies them
        // into more UV shift.
        float vx = (float) ((axisX ? camRel.x : camRel.z) / depth);
        float vy = (float) (camRel.y / depth);

        VertexConsumer vc = buf.getBuffer(WWRenderTypes.surface(TEXTURE));

        for (int i = 0; i < TILE.length; i++) {
            float tile = TILE[i];
            // UV = world position * tile (continuous across blocks) + eye
            // shear (larger PARALLAX swings more) - downward fall over time;
            // V is negated because vertical faces map world +Y to -V, which
            // otherwise falls upward
            float u0 = (axisX ? bp.getX() : bp.getZ()) * tile + vx * PARALLAX[i];
            // Y and time are subtracted so the texture falls downward on screen; at FALL 0.036 the
            // front layer scrolls 0.72 tiles per 20 game ticks.
            float v0 = -bp.getY() * tile - vy * PARALLAX[i] - gameTime * FALL[i];

            // each layer gets its own offset: one front-facing plane (faces -x/-z)
            // and one back-facing plane (+x/+z), so later layers sit farther out
            // on both sides of the portal plane
            float inset = LAYER_STEP * (i + 1);
            quad(vc, mat, axisX, 0.5f - inset, true, LAYER_ARGB[i], u0, v0, u0 + tile, v0 + tile);
            quad(vc, mat, axisX, 0.5f + inset, false, LAYER_ARGB[i], u0, v0, u0 + tile, v0 + tile);
        }
    }

    /**
     * One face of the portal at depth {@code d} along the axis across the
     * portal, wound to face the front (-) or back (+) direction.
     */
    private static void quad(VertexConsumer vc, Matrix4f mat, boolean axisX, float d,
                             boolean frontFacing, int argb, float u0, float v0, float u1, float v1) {
        // The normal points -X or -Z for the front face and +X or +Z for the back, matching the
        // winding below.
        float face = frontFacing ? -1f : 1f;
        float nx = axisX ? 0f : face;
        float nz = axisX ? face : 0f;

        float[][] xyz;
        float[][] uvs;
        // Front and back list the same corners in reverse order so each face shows from its own
        // side. Each corner keeps the same UV, so neither face is mirrored.
        if (axisX) {
            if (frontFacing) {
                xyz = new float[][]{{0, 0, d}, {1, 0, d}, {1, 1, d}, {0, 1, d}};
                uvs = new float[][]{{u0, v1}, {u1, v1}, {u1, v0}, {u0, v0}};
            } else {
                xyz = new float[][]{{0, 0, d}, {0, 1, d}, {1, 1, d}, {1, 0, d}};
                uvs = new float[][]{{u0, v1}, {u0, v0}, {u1, v0}, {u1, v1}};
            }
        } else {
            // U follows Z and V follows Y, as U follows X on the X axis, so the tiles stay world-continuous.
            if (frontFacing) {
                xyz = new float[][]{{d, 0, 0}, {d, 1, 0}, {d, 1, 1}, {d, 0, 1}};
                uvs = new float[][]{{u0, v1}, {u0, v0}, {u1, v0}, {u1, v1}};
            } else {
                xyz = new float[][]{{d, 0, 0}, {d, 0, 1}, {d, 1, 1}, {d, 1, 0}};
                uvs = new float[][]{{u0, v1}, {u1, v1}, {u1, v0}, {u0, v0}};
            }
        }

        for (int i = 0; i < 4; i++) {
            vc.addVertex(mat, xyz[i][0], xyz[i][1], xyz[i][2])
                    .setColor(argb)
                    .setUv(uvs[i][0], uvs[i][1])
                    .setOverlay(OverlayTexture.NO_OVERLAY)
                    .setLight(0xF000F0)
                    .setNormal(nx, 0f, nz);
        }
    }
}
