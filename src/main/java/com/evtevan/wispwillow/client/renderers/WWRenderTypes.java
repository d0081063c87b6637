package com.evtevan.wispwillow.client.renderers;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * {@link RenderType} factories for the mod's textured / world-space passes — the one central place that
 * decides which render type a given kind of draw uses. Every pass is a stock Minecraft
 * {@link RenderType} fed the mod's textures and vertex colours.
 */
public final class WWRenderTypes {

    /**
     * The mod's all-white texture ({@code textures/effect/white.png}). Untextured passes reference it,
     * so any texture coordinate samples white and the result is driven by the vertex colours.
     */
    public static final ResourceLocation WHITE_TEX = ResourceLocation.fromNamespaceAndPath("wispwillow", "textures/effect/white.png");

    /**
     * Holds only static factories; it is never instantiated.
     */
    private WWRenderTypes() {}

    /** A translucent entity pass over {@code tex} ({@link RenderType#entityTranslucent(ResourceLocation)}). */
    public static RenderType surface(ResourceLocation tex) {
        return RenderType.entityTranslucent(tex);
    }

    /**
     * The untextured, flat-colour pass: {@link RenderType#entityTranslucent} over {@link #WHITE_TEX}, so
     * shapes take their colour and alpha from the vertices alone.
     */
    public static RenderType flat() {
        // Same render type as surface(WHITE_TEX). Untextured draws in OverlayShapes pick it here
        // without naming a texture.
        return RenderType.entityTranslucent(WHITE_TEX);
    }
}
