/*
 * Renders the frog familiar, picking a texture from its variant and drawing it smaller while
 * banishing. The variant-to-texture map is filled once when the renderer is built, and each frame
 * looks it up again.
 */
package com.evtevan.wispwillow.entity.client;

import com.google.common.collect.Maps;
import com.mojang.blaze3d.vertex.PoseStack;
import com.evtevan.wispwillow.entity.FrogFamiliarEntity;

import java.util.Locale;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class FrogFamiliarRenderer extends MobRenderer<FrogFamiliarEntity, FrogFamiliarModel<FrogFamiliarEntity>> {

    /**
     * One path per Variant value, formatted from getName with Locale.ROOT: a variant named "x"
     * gives textures/entity/familiars/frog_familiar_x.png.
     */
    private final Map<FrogFamiliarEntity.Variant, ResourceLocation> TEXTURE_BY_TYPE = Util.make(Maps.newHashMap(), map -> {
        for (FrogFamiliarEntity.Variant variant : FrogFamiliarEntity.Variant.values()) {
            map.put(variant, ResourceLocation.fromNamespaceAndPath("wispwillow", String.format(Locale.ROOT, "textures/entity/familiars/frog_familiar_%s.png", variant.getName())));
        }
    });

    // Shrinks the familiar while it is being banished.
    private static final float BANISH_SCALE = 0.6F;

    public FrogFamiliarRenderer(EntityRendererProvider.Context ctx) {
        // The model comes from the baked FrogFamiliarModel layer, and 0.3F sets the shadow radius,
        // slightly wider than the other familiars'.
        super(ctx, new FrogFamiliarModel<>(ctx.bakeLayer(
                FrogFamiliarModel.LAYER_LOCATION)), 0.3F);
    }

    @Override
    public void render(FrogFamiliarEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The pose stack is scaled before super.render draws the model, so the frog draws at 0.6
        // size.
        if (entity.isBanishing()) {
            poseStack.scale(BANISH_SCALE, BANISH_SCALE, BANISH_SCALE);
        }
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(FrogFamiliarEntity frog) {
        // A lookup keyed by the entity's current variant, so a variant change shows on the next
        // frame.
        return TEXTURE_BY_TYPE.get(frog.getVariant());
    }
}
