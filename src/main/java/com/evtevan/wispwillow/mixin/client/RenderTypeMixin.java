/*
 * Each handler injects at the head of one static glint getter on RenderType. When the flag is on,
 * setting the return value cancels the vanilla body, so vanilla's own render type is never built
 * for that call. When the flag is off, the handler returns without touching the callback and the
 * vanilla method runs as usual. The flag is read on every call, so switching it between draws
 * changes what the next lookup returns.
 */
package com.evtevan.wispwillow.mixin.client;

import com.evtevan.wispwillow.client.AwakenedGlint;
import com.evtevan.wispwillow.client.renderers.WWGlintRenderTypes;

import net.minecraft.client.renderer.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Retargets vanilla's five enchantment-glint render types to our own while
 * {@link AwakenedGlint#active()} is on; otherwise vanilla's are returned.
 */
@Mixin(RenderType.class)
public class RenderTypeMixin {

	/**
	 * cancellable = true is what allows setReturnValue to end the call early; on a non-cancellable
	 * callback, setting a return value fails.
	 */
	@Inject(method = "glint", at = @At("HEAD"), cancellable = true)
	private static void wispwillow$glint(CallbackInfoReturnable<RenderType> cir) {
		if (AwakenedGlint.active()) cir.setReturnValue(WWGlintRenderTypes.GLINT);
	}

	@Inject(method = "glintTranslucent", at = @At("HEAD"), cancellable = true)
	private static void wispwillow$glintTranslucent(CallbackInfoReturnable<RenderType> cir) {
		if (AwakenedGlint.active()) cir.setReturnValue(WWGlintRenderTypes.GLINT_TRANSLUCENT);
	}

	@Inject(method = "entityGlint", at = @At("HEAD"), cancellable = true)
	private static void wispwillow$entityGlint(CallbackInfoReturnable<RenderType> cir) {
		if (AwakenedGlint.active()) cir.setReturnValue(WWGlintRenderTypes.ENTITY_GLINT);
	}

	/**
	 * The mappings pair each getter with the field of the same name, so any glint getter not
	 * injected here keeps vanilla's type even while the flag is on.
	 */
	@Inject(method = "entityGlintDirect", at = @At("HEAD"), cancellable = true)
	private static void wispwillow$entityGlintDirect(CallbackInfoReturnable<RenderType> cir) {
		if (AwakenedGlint.active()) cir.setReturnValue(WWGlintRenderTypes.ENTITY_GLINT_DIRECT);
	}

	@Inject(method = "armorEntityGlint", at = @At("HEAD"), cancellable = true)
	private static void wispwillow$armorEntityGlint(CallbackInfoReturnable<RenderType> cir) {
		if (AwakenedGlint.active()) cir.setReturnValue(WWGlintRenderTypes.ARMOR_ENTITY_GLINT);
	}
}
