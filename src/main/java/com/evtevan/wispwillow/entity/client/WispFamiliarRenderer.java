/*
 * Renders the wisp familiar with a per-variant texture at full brightness, scaling it down while
 * it is being banished. The texture map is built once per renderer, and each frame scales the pose
 * stack if needed, then draws through MobRenderer with the lighting replaced.
 */
package com.evtevan.wispwillow.entity.client;

import com.google.common.collect.Maps;
import com.mojang.blaze3d.vertex.PoseStack;
import com.evtevan.wispwillow.entity.WispFamiliarEntity;

import java.util.Locale;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class WispFamiliarRenderer extends MobRenderer<WispFamiliarEntity, WispFamiliarModel<WispFamiliarEntity>> {

    /**
     * Each Variant value maps to a path formatted from its getName: a variant named "x" gives
     * textures/entity/familiars/wisp_familiar_x.png. Locale.ROOT makes the formatting independent
     * of the default locale.
     */
    private final Map<WispFamiliarEntity.Variant, ResourceLocation> TEXTURE_BY_TYPE = Util.make(Maps.newHashMap(), map -> {
        for (WispFamiliarEntity.Variant variant : WispFamiliarEntity.Variant.values()) {
            map.put(variant, ResourceLocation.fromNamespaceAndPath("wispwillow", String.format(Locale.ROOT, "textures/entity/familiars/wisp_familiar_%s.png", variant.getName())));
        }
    });

    // Shrinks the familiar while it is being banished.
    private static final float BANISH_SCALE = 0.6F;

    public WispFamiliarRenderer(EntityRendererProvider.Context ctx) {
        // The model is baked from WispFamiliarModel's layer, and the shadow radius is 0.2F, the
        // smallest among these renderers.
        super(ctx, new WispFamiliarModel<>(ctx.bakeLayer(
                WispFamiliarModel.LAYER_LOCATION)), 0.2F);
    }

    @Override
    public void render(WispFamiliarEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The shrink goes on the pose stack before drawing, so the glowing orb is also drawn at
        // 0.6 size.
        if (entity.isBanishing()) {
            poseStack.scale(BANISH_SCALE, BANISH_SCALE, BANISH_SCALE);
        }
        // The orb glows: full brightness regardless of where it hovers, so it
        // reads as a little light source rather than a dark blob underground.
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, LightTexture.FULL_BRIGHT);
    }

    @Override
    public ResourceLocation getTextureLocation(WispFamiliarEntity wisp) {
        // The map covers every variant, so the lookup always finds a texture.
        return TEXTURE_BY_TYPE.get(wisp.getVariant());
    }
}
