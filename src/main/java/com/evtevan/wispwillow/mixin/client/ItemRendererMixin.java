package com.evtevan.wispwillow.mixin.client;

import com.evtevan.wispwillow.client.AwakenedGlint;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Brackets every item render with {@link AwakenedGlint}: the item's awakened flag is pushed as the
 * render starts and popped as it returns, so {@link RenderTypeMixin} turns its glint gold.
 */
@Mixin(ItemRenderer.class)
public class ItemRendererMixin {

	@Inject(method = "render", at = @At("HEAD"))
	private void wispwillow$pushGlint(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack,
			MultiBufferSource buffer, int light, int overlay, BakedModel model, CallbackInfo ci) {
		AwakenedGlint.push(stack);
	}

	@Inject(method = "render", at = @At("RETURN"))
	private void wispwillow$popGlint(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack,
			MultiBufferSource buffer, int light, int overlay, BakedModel model, CallbackInfo ci) {
		AwakenedGlint.pop();
	}
}
