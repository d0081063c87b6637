package com.evtevan.wispwillow.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.evtevan.wispwillow.blocks.fluxia.FluxiaSpitter;
import com.evtevan.wispwillow.blocks.fluxia.FluxiaSpitterBlockEntity;
import com.evtevan.wispwillow.fluxia.IFluxiaStorage;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

/**
 * CLIENT-ONLY. Draws the spitter's charge: a small spinning crystal of fluxia hovering just past
 * the face the spitter points out of. It grows and brightens with the tank's fill and is not drawn
 * while the tank is empty. The arcs themselves are drawn by {@link FluxArcRenderer}.
 */
public class FluxiaSpitterBER implements BlockEntityRenderer<FluxiaSpitterBlockEntity> {

    /** Packed full-bright light: the charge glows regardless of world light. */
    private static final int FULL_LIGHT = 15728880;

    /** Dim and bright ends of the crystal's colour (ARGB). */
    private static final int EMPTY_COLOUR = 0x9040A0C0;
    private static final int FULL_COLOUR = 0xF0A0F8FF;

    /** Half-size of the crystal at an empty and a full tank, in blocks. */
    private static final float MIN_HALF = 0.04f;
    private static final float MAX_HALF = 0.11f;

    /** How far the crystal sits from the block centre along the facing. */
    private static final float MUZZLE = 0.62f;

    /**
     * Nothing from the context is needed.
     */
    public FluxiaSpitterBER(BlockEntityRendererProvider.Context ctx) {
    }

    @Override
    public void render(@NotNull FluxiaSpitterBlockEntity be, float partialTick, @NotNull PoseStack ps,
                       @NotNull MultiBufferSource buf, int packedLight, int packedOverlay) {
        Level level = be.getLevel();
        if (level == null) return;

        IFluxiaStorage tank = be.getFluxStorage();
        if (tank == null || tank.capacity() <= 0 || tank.amount() <= 0) return;
        float fill = Mth.clamp((float) tank.amount() / tank.capacity(), 0f, 1f);

        BlockState state = be.getBlockState();
        Direction facing = state.hasProperty(FluxiaSpitter.FACING) ? state.getValue(FluxiaSpitter.FACING) : Direction.NORTH;

        float time = level.getGameTime() + partialTick;
        // A slow bob and a gentle pulse, so a full spitter looks alive rather than static.
        float pulse = 1f + 0.08f * Mth.sin(time * 0.2f);
        float half = (MIN_HALF + (MAX_HALF - MIN_HALF) * fill) * pulse;
        int colour = OverlayShapes.lerpColor(EMPTY_COLOUR, FULL_COLOUR, fill);

        ps.pushPose();
        ps.translate(0.5f + facing.getStepX() * MUZZLE,
                0.5f + facing.getStepY() * MUZZLE + 0.02f * Mth.sin(time * 0.1f),
                0.5f + facing.getStepZ() * MUZZLE);
        ps.mulPose(Axis.YP.rotationDegrees(time * 3f));
        // Stood on a corner, so the cube reads as a crystal.
        ps.mulPose(Axis.XP.rotationDegrees(45f));
        ps.mulPose(Axis.ZP.rotationDegrees(35.26f));
        drawCube(buf.getBuffer(WWRenderTypes.flat()), ps.last().pose(), half, colour);
        ps.popPose();
    }

    /** A cube of half-size {@code h} around the origin, each face wound outward. */
    private static void drawCube(VertexConsumer vc, Matrix4f m, float h, int argb) {
        // +Y / -Y
        quad(vc, m, argb, 0, 1, 0, -h, h, -h, -h, h, h, h, h, h, h, h, -h);
        quad(vc, m, argb, 0, -1, 0, -h, -h, -h, h, -h, -h, h, -h, h, -h, -h, h);
        // +X / -X
        quad(vc, m, argb, 1, 0, 0, h, -h, -h, h, h, -h, h, h, h, h, -h, h);
        quad(vc, m, argb, -1, 0, 0, -h, -h, -h, -h, -h, h, -h, h, h, -h, h, -h);
        // +Z / -Z
        quad(vc, m, argb, 0, 0, 1, -h, -h, h, h, -h, h, h, h, h, -h, h, h);
        quad(vc, m, argb, 0, 0, -1, -h, -h, -h, -h, h, -h, h, h, -h, h, -h, -h);
    }

    private static void quad(VertexConsumer vc, Matrix4f m, int argb, float nx, float ny, float nz,
                             float x1, float y1, float z1, float x2, float y2, float z2,
                             float x3, float y3, float z3, float x4, float y4, float z4) {
        vertex(vc, m, argb, x1, y1, z1, 0f, 0f, nx, ny, nz);
        vertex(vc, m, argb, x2, y2, z2, 0f, 1f, nx, ny, nz);
        vertex(vc, m, argb, x3, y3, z3, 1f, 1f, nx, ny, nz);
        vertex(vc, m, argb, x4, y4, z4, 1f, 0f, nx, ny, nz);
    }

    private static void vertex(VertexConsumer vc, Matrix4f m, int argb, float x, float y, float z,
                               float u, float v, float nx, float ny, float nz) {
        vc.addVertex(m, x, y, z)
                .setColor(argb)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(FULL_LIGHT)
                .setNormal(nx, ny, nz);
    }
}
