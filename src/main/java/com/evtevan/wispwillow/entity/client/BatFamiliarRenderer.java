/*
 * Draws the bat familiar with a texture chosen by its variant, and shrinks it while it is being
 * banished. Each renderer instance builds its texture map once, and getTextureLocation then reads
 * from it on every frame.
 */
package com.evtevan.wispwillow.entity.client;

import com.google.common.collect.Maps;
import com.mojang.blaze3d.vertex.PoseStack;
import com.evtevan.wispwillow.entity.BatFamiliarEntity;

import java.util.Locale;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class BatFamiliarRenderer extends MobRenderer<BatFamiliarEntity, BatFamiliarModel<BatFamiliarEntity>> {

    /**
     * Every Variant value gets an entry, built from its getName: a variant named "x" maps to
     * textures/entity/familiars/bat_familiar_x.png. Locale.ROOT keeps the formatting the same
     * whatever the default locale is.
     */
    private final Map<BatFamiliarEntity.Variant, ResourceLocation> TEXTURE_BY_TYPE = Util.make(Maps.newHashMap(), map -> {
        for (BatFamiliarEntity.Variant variant : BatFamiliarEntity.Variant.values()) {
            map.put(variant, ResourceLocation.fromNamespaceAndPath("wispwillow", String.format(Locale.ROOT, "textures/entity/familiars/bat_familiar_%s.png", variant.getName())));
        }
    });

    // Shrinks the familiar while it is being banished.
    private static final float BANISH_SCALE = 0.6F;

    public BatFamiliarRenderer(EntityRendererProvider.Context ctx) {
        // The model is baked from the registered layer, and 0.25F is the shadow radius.
        super(ctx, new BatFamiliarModel<>(ctx.bakeLayer(
                BatFamiliarModel.LAYER_LOCATION)), 0.25F);
    }

    @Override
    public void render(BatFamiliarEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The scale is applied before the superclass draws, so the whole model is drawn at 0.6 of
        // its size on each banishing frame.
        if (entity.isBanishing()) {
            poseStack.scale(BANISH_SCALE, BANISH_SCALE, BANISH_SCALE);
        }
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(BatFamiliarEntity bat) {
        // The map holds every variant, so a lookup here always finds an entry.
        return TEXTURE_BY_TYPE.get(bat.getVariant());
    }
}
