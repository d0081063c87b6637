// Stand-in for the host's net.minecraft.client.renderer.entity.EntityRenderDispatcher: a plain replacement written from the mod's calls.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.joml.Quaternionf;

/**
 * Finds the renderer of an entity (created on first use from EntityRenderers) and calls it.
 * Entities of a type without a registered renderer are skipped.
 */
public class EntityRenderDispatcher {
    private final Minecraft minecraft;
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private boolean shouldRenderShadow = true;

    public EntityRenderDispatcher(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        EntityType<?> type = entity.getType();
        EntityRenderer<?> renderer = renderers.get(type);
        if (renderer == null) {
            EntityRendererProvider<?> provider = EntityRenderers.providers().get(type);
            if (provider == null) return null;
            // Renderers are created lazily here on first use, each from a fresh context, while the
            // game builds them all on resource reload.
            renderer = provider.create(new EntityRendererProvider.Context(minecraft));
            renderers.put(type, renderer);
        }
        return (EntityRenderer<? super T>) renderer;
    }

    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTicks,
                                          PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        if (renderer == null) return;
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        // Only the renderer's own draw runs here, whereas the game's dispatcher also applies the
        // render offset and draws fire and, when enabled, the shadow.
        renderer.render(entity, rotationYaw, partialTicks, poseStack, buffer, packedLight);
        poseStack.popPose();
    }

    public void setRenderShadow(boolean renderShadow) {
        this.shouldRenderShadow = renderShadow;
    }

    /** Stand-in accessor: whether shadows are drawn. */
    public boolean shouldRenderShadow() {
        return shouldRenderShadow;
    }

    public Quaternionf cameraOrientation() {
        Camera camera = minecraft.gameRenderer.getMainCamera();
        return new Quaternionf(camera.rotation());
    }
}
