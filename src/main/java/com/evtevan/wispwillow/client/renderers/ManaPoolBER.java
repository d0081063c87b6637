package com.evtevan.wispwillow.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.evtevan.wispwillow.blocks.ManaPoolBlockEntity;
import com.evtevan.wispwillow.fluxia.IFluxiaStorage;
import com.evtevan.wispwillow.registry.FluidRegistry;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.NotNull;

/**
 * Renders the Mana Pool's stored Fluxia as a fluid surface at the fill
 * level, textured with the Fluxia fluid still. The surface is tessellated
 * into a small grid and given a slow sine ripple so it reads as liquid.
 * Fill height eases via a small per-block-entity display value.
 */
public class ManaPoolBER implements BlockEntityRenderer<ManaPoolBlockEntity> {

    /** Fluid sits inside the bowl's inner walls. */
    private static final float INSET = 2f / 16f;
    /**
     * The fluid surface moves between 1/16 and 7/16 of the block height.
     */
    private static final float POOL_BOTTOM = 1f / 16f;
    private static final float POOL_TOP = 7f / 16f;

    /** Surface subdivisions per axis (for wave detail). */
    private static final int SEGMENTS = 4;

    /** Smoothing factor applied per render call toward the target fill. */
    private static final float LERP_RATE = 0.12f;

    /**
     * Fill level smoothed per block entity. Weak keys so removed pools drop
     * out without an explicit cleanup hook.
     */
    private static final Map<ManaPoolBlockEntity, float[]> DISPLAY_FILL = new WeakHashMap<>();

    public ManaPoolBER(BlockEntityRendererProvider.Context ctx) {
    }

    @Override
    public int getViewDistance() {
        return 64;
    }

    @Override
    public void render(@NotNull ManaPoolBlockEntity be, float partialTicks, @NotNull PoseStack poseStack,
                       @NotNull MultiBufferSource buffer, int packedLight, int packedOverlay) {
        Level level = be.getLevel();
        if (level == null) return;

        IFluxiaStorage storage = be.getFluxStorage();
        // A capacity of zero or less would divide by zero below, so such pools draw nothing.
        if (storage == null || storage.capacity() <= 0) return;

        float target = Mth.clamp((float) storage.amount() / (float) storage.capacity(), 0f, 1f);
        float fill = smoothed(be, target);
        // Nearly empty pools are skipped rather than drawing a sliver at the bottom.
        if (fill <= 0.001f) return;

        // The stack only serves to look up the texture and tint; its amount does not affect the
        // drawing.
        FluidStack fluid = new FluidStack(FluidRegistry.FLUXIA_FLUID.get(), 1000);
        IClientFluidTypeExtensions ext = IClientFluidTypeExtensions.of(fluid.getFluid());
        ResourceLocation stillTex = ext.getStillTexture(fluid);
        if (stillTex == null) return;

        BlockPos pos = be.getBlockPos();
        FluidState fluidState = fluid.getFluid().defaultFluidState();

        TextureAtlasSprite sprite = Minecraft.getInstance()
                .getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(stillTex);

        int tint = ext.getTintColor(fluidState, level, pos);
        int light = blendLight(packedLight, fill);

        float surfaceY = POOL_BOTTOM + (POOL_TOP - POOL_BOTTOM) * fill;
        float time = level.getGameTime() + partialTicks;
        // Ripple amplitude shrinks as the pool fills so it "settles"
        float waveAmp = 0.35f / 16f * (1f - fill * 0.75f);

        VertexConsumer vc = buffer.getBuffer(RenderType.translucent());

        drawSurface(vc, poseStack, sprite, surfaceY, waveAmp, time, light, tint);
        drawWalls(vc, poseStack, sprite, surfaceY, light, tint);
    }

    /** Eases the rendered fill height toward the target, resnapping on big jumps. */
    private static float smoothed(ManaPoolBlockEntity be, float target) {
        // A pool seen for the first time starts at its target with no animation.
        float[] slot = DISPLAY_FILL.computeIfAbsent(be, b -> new float[]{target});
        if (Math.abs(target - slot[0]) > 0.35f) {
            slot[0] = target; // big jump -> snap, don't animate
        } else {
            // Runs once per render call, not per tick, so each frame closes 12% of the gap (gap
            // 0.30 becomes 0.264). Easing speed therefore follows frame rate.
            slot[0] += (target - slot[0]) * LERP_RATE;
        }
        return Mth.clamp(slot[0], 0f, 1f);
    }

    /** Fluid keeps world light and its block light rises toward 14 as it fills. */
    private static int blendLight(int packedLight, float fill) {
        int blockLight = LightTexture.block(packedLight);
        int skyLight = LightTexture.sky(packedLight);
        // Block light 4 at half fill gives round(9.0) = 9. Math.max keeps a brighter existing
        // block light such as 15.
        int fluidGlow = Math.round(Mth.lerp(fill, blockLight, 14f));
        return LightTexture.pack(Math.max(blockLight, fluidGlow), skyLight);
    }

    /** Vertical sine ripple offset for a surface point. */
    private static float wave(float x, float z, float time, float amp) {
        if (amp <= 0f) return 0f;
        // sin + cos lies in [-2, 2], so halving it bounds the offset to [-amp, amp].
        return amp * (Mth.sin(x * 6.0f + time * 0.09f) + Mth.cos(z * 5.0f + time * 0.07f)) * 0.5f;
    }

    private void drawSurface(VertexConsumer vc, PoseStack ps, TextureAtlasSprite sprite,
                             float surfaceY, float amp, float time, int light, int tint) {
        float lo = INSET;
        float hi = 1f - INSET;
        float span = hi - lo;
        // With INSET 2/16, the span is 12/16 and each of the 4 cells is 0.1875 blocks.
        float step = span / SEGMENTS;

        float u0 = sprite.getU0(), u1 = sprite.getU1();
        float v0 = sprite.getV0(), v1 = sprite.getV1();

        for (int sx = 0; sx < SEGMENTS; sx++) {
            for (int sz = 0; sz < SEGMENTS; sz++) {
                float x0 = lo + sx * step;
                float x1 = x0 + step;
                float z0 = lo + sz * step;
                float z1 = z0 + step;

                // UVs span the sprite once across the whole surface.
                float tu0 = Mth.lerp((x0 - lo) / span, u0, u1);
                float tu1 = Mth.lerp((x1 - lo) / span, u0, u1);
                float tv0 = Mth.lerp((z0 - lo) / span, v0, v1);
                float tv1 = Mth.lerp((z1 - lo) / span, v0, v1);

                // Heights come from each corner's own x and z, so neighbouring cells agree along
                // shared edges and leave no gaps.
                float y00 = surfaceY + wave(x0, z0, time, amp);
                float y10 = surfaceY + wave(x1, z0, time, amp);
                float y11 = surfaceY + wave(x1, z1, time, amp);
                float y01 = surfaceY + wave(x0, z1, time, amp);

                // Wound so the face normal is +Y (viewed from above).
                vertex(vc, ps, x0, y00, z0, tu0, tv0, light, tint, 0f, 1f, 0f);
                vertex(vc, ps, x0, y01, z1, tu0, tv1, light, tint, 0f, 1f, 0f);
                vertex(vc, ps, x1, y11, z1, tu1, tv1, light, tint, 0f, 1f, 0f);
                vertex(vc, ps, x1, y10, z0, tu1, tv0, light, tint, 0f, 1f, 0f);
            }
        }
    }

    /** Inner wall faces from the pool bottom up to the fluid surface. */
    private void drawWalls(VertexConsumer vc, PoseStack ps, TextureAtlasSprite sprite, float top,
                           int light, int tint) {
        float lo = INSET;
        float hi = 1f - INSET;
        float u0 = sprite.getU0(), u1 = sprite.getU1();
        float v0 = sprite.getV0();
        // V range of the wall scales with the fill height.
        float v1 = Mth.lerp((top - POOL_BOTTOM) / (POOL_TOP - POOL_BOTTOM), sprite.getV0(), sprite.getV1());

        // The corner order decides which side a wall faces. Swapping the x or z corners turns it
        // around.
        quad(vc, ps, lo, POOL_BOTTOM, lo, hi, top, lo, u0, v0, u1, v1, light, tint, 0f, 0f, -1f); // north
        quad(vc, ps, hi, POOL_BOTTOM, hi, lo, top, hi, u0, v0, u1, v1, light, tint, 0f, 0f, 1f);  // south
        quad(vc, ps, lo, POOL_BOTTOM, hi, lo, top, lo, u0, v0, u1, v1, light, tint, -1f, 0f, 0f); // west
        quad(vc, ps, hi, POOL_BOTTOM, lo, hi, top, hi, u0, v0, u1, v1, light, tint, 1f, 0f, 0f);  // east
    }

    /**
     * Passing the pose to setNormal transforms the normal along with the position.
     */
    private static void vertex(VertexConsumer vc, PoseStack ps, float x, float y, float z,
                               float u, float v, int light, int color, float nx, float ny, float nz) {
        vc.addVertex(ps.last().pose(), x, y, z)
                .setColor(color)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(ps.last(), nx, ny, nz);
    }

    /**
     * Corners go bottom, top, top, bottom. Each top corner sits directly above its bottom corner,
     * so the two corners must share either x or z to give a flat vertical face.
     */
    private static void quad(VertexConsumer vc, PoseStack ps,
                             float x0, float y0, float z0, float x1, float y1, float z1,
                             float u0, float v0, float u1, float v1,
                             int light, int color, float nx, float ny, float nz) {
        vertex(vc, ps, x0, y0, z0, u0, v0, light, color, nx, ny, nz);
        vertex(vc, ps, x0, y1, z0, u0, v1, light, color, nx, ny, nz);
        vertex(vc, ps, x1, y1, z1, u1, v1, light, color, nx, ny, nz);
        vertex(vc, ps, x1, y0, z1, u1, v0, light, color, nx, ny, nz);
    }
}
