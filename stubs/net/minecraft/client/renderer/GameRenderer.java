// Stand-in for the host's net.minecraft.client.renderer.GameRenderer: a plain replacement written from the mod's calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

/** Renders the world (nothing here); holds the main camera. */
public class GameRenderer {
    private final Camera mainCamera = new Camera();

    public Camera getMainCamera() {
        return mainCamera;
    }
}
