/*
 * Renders the raven familiar with one fixed texture, since it has no variants, and shrinks it
 * while it is being banished. Both the render and getTextureLocation overrides defer the actual
 * drawing to MobRenderer.
 */
package com.evtevan.wispwillow.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.evtevan.wispwillow.entity.RavenFamiliarEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class RavenFamiliarRenderer extends MobRenderer<RavenFamiliarEntity, RavenFamiliarModel<RavenFamiliarEntity>> {

    /**
     * A single shared texture for every raven, built once for the class.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "wispwillow", "textures/entity/familiars/raven_familiar.png");

    // Shrinks the familiar while it is being banished.
    private static final float BANISH_SCALE = 0.6F;

    public RavenFamiliarRenderer(EntityRendererProvider.Context ctx) {
        // The model parts are baked from RavenFamiliarModel's layer, and the shadow radius is
        // 0.25F.
        super(ctx, new RavenFamiliarModel<>(ctx.bakeLayer(
                RavenFamiliarModel.LAYER_LOCATION)), 0.25F);
    }

    @Override
    public void render(RavenFamiliarEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Scaling before super.render applies 0.6 to everything that call draws for a banishing
        // raven.
        if (entity.isBanishing()) {
            poseStack.scale(BANISH_SCALE, BANISH_SCALE, BANISH_SCALE);
        }
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(RavenFamiliarEntity raven) {
        // Always the same texture, whatever the entity's state.
        return TEXTURE;
    }
}
