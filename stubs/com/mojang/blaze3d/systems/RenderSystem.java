// Stand-in for the host's com.mojang.blaze3d.systems.RenderSystem: a plain replacement written from the mod's calls.
package com.mojang.blaze3d.systems;

/** GL state calls: nothing is drawn, so they do nothing. */
public final class RenderSystem {
    private RenderSystem() {
    }

    public static void enableBlend() {
    }
}
