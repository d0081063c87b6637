/*
 * Renders the axolotl familiar with its baked model and a 0.35 shadow radius. The texture is
 * chosen per variant from a map built once when the class loads. Babies are shrunk before the
 * standard mob render runs.
 */
package com.evtevan.wispwillow.entity.client;

import com.google.common.collect.Maps;
import com.mojang.blaze3d.vertex.PoseStack;
import com.evtevan.wispwillow.entity.AxolotlFamiliarEntity;

import java.util.Locale;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class AxolotlFamiliarRenderer extends MobRenderer<AxolotlFamiliarEntity, AxolotlFamiliarModel<AxolotlFamiliarEntity>> {
    /**
     * Holds one texture per Variant, with getName() filling the %s in
     * textures/entity/familiars/axolotl_familiar_%s.png under the wispwillow namespace.
     */
    private static final Map<AxolotlFamiliarEntity.Variant, ResourceLocation> TEXTURE_BY_TYPE = Util.make(Maps.newHashMap(), (textures) -> {
        for(AxolotlFamiliarEntity.Variant variant : AxolotlFamiliarEntity.Variant.values()) {
            textures.put(variant, ResourceLocation.fromNamespaceAndPath("wispwillow", String.format(Locale.ROOT, "textures/entity/familiars/axolotl_familiar_%s.png", variant.getName())));
        }

    });

    public AxolotlFamiliarRenderer(EntityRendererProvider.Context context) {
        super(context, new AxolotlFamiliarModel<>(context.bakeLayer(AxolotlFamiliarModel.LAYER_LOCATION)), 0.35F);
    }

    @Override
    public void render(AxolotlFamiliarEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        if (entity.isBaby()) {
            // Scaling before super.render makes the model draw at 45% size, because the pose stack
            // is changed in place.
            poseStack.scale(0.45F, 0.45F, 0.45F);
        } else {
            // A unit scale leaves adults at their normal size.
            poseStack.scale(1.0F, 1.0F, 1.0F);
        }

        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(AxolotlFamiliarEntity entity) {
        // Every variant has an entry, because the map is filled from values().
        return TEXTURE_BY_TYPE.get(entity.getVariant());
    }
}
