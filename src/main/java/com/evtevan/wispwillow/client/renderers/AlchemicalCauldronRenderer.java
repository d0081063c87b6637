package com.evtevan.wispwillow.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.evtevan.wispwillow.blocks.alchemy.AlchemicalCauldronBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.NotNull;

/**
 * Draws the liquid in the cauldron's pot: the reagent tank's fluid (or, with no reagent, the
 * decanting tank's) as a flat surface inside the walls, its height following the tank's fill
 * against the upgraded capacity.
 */
public class AlchemicalCauldronRenderer implements BlockEntityRenderer<AlchemicalCauldronBlockEntity> {

    /** The liquid sits inside the pot's 2-pixel walls. */
    private static final float INSET = 2f / 16f;
    /** The surface moves between the pot's floor and just under its rim. */
    private static final float FLOOR = 4f / 16f;
    private static final float RIM = 15f / 16f;

    public AlchemicalCauldronRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    @Override
    public void render(@NotNull AlchemicalCauldronBlockEntity be, float partialTicks, @NotNull PoseStack poseStack,
                       @NotNull MultiBufferSource buffer, int packedLight, int packedOverlay) {
        FluidStack fluid = be.inputTank().isEmpty() ? be.outputTank().getFluid() : be.inputTank().getFluid();
        if (fluid.isEmpty()) return;

        IClientFluidTypeExtensions ext = IClientFluidTypeExtensions.of(fluid.getFluid());
        ResourceLocation stillTex = ext.getStillTexture(fluid);
        if (stillTex == null) return;
        TextureAtlasSprite sprite = Minecraft.getInstance()
                .getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(stillTex);
        int tint = ext.getTintColor(fluid);

        float fill = Mth.clamp((float) fluid.getAmount() / be.tankCapacity(), 0f, 1f);
        float y = FLOOR + (RIM - FLOOR) * fill;

        VertexConsumer vc = buffer.getBuffer(RenderType.translucent());
        float lo = INSET, hi = 1f - INSET;
        // Wound so the face normal is +Y (viewed from above).
        vertex(vc, poseStack, lo, y, lo, sprite.getU0(), sprite.getV0(), packedLight, tint);
        vertex(vc, poseStack, lo, y, hi, sprite.getU0(), sprite.getV1(), packedLight, tint);
        vertex(vc, poseStack, hi, y, hi, sprite.getU1(), sprite.getV1(), packedLight, tint);
        vertex(vc, poseStack, hi, y, lo, sprite.getU1(), sprite.getV0(), packedLight, tint);
    }

    private static void vertex(VertexConsumer vc, PoseStack ps, float x, float y, float z,
                               float u, float v, int light, int color) {
        vc.addVertex(ps.last().pose(), x, y, z)
                .setColor(color)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(ps.last(), 0f, 1f, 0f);
    }
}
