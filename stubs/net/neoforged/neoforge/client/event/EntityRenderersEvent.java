// Stand-in for the host's net.neoforged.neoforge.client.event.EntityRenderersEvent: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Mod-bus events for entity and block entity rendering setup. */
public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    protected EntityRenderersEvent() {
    }

    /** Registers model layer definitions (kept in Minecraft#getEntityModels). */
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final EntityModelSet modelSet;

        public RegisterLayerDefinitions() {
            this(Minecraft.getInstance().getEntityModels());
        }

        public RegisterLayerDefinitions(EntityModelSet modelSet) {
            this.modelSet = modelSet;
        }

        public void registerLayerDefinition(ModelLayerLocation layerLocation, Supplier<LayerDefinition> supplier) {
            modelSet.register(layerLocation, supplier);
        }

        /** Stand-in accessor: every layer definition registered so far. */
        public Map<ModelLayerLocation, Supplier<LayerDefinition>> getLayerDefinitions() {
            return modelSet.layers();
        }
    }

    /** Registers renderers (kept in EntityRenderers / BlockEntityRenderers). */
    public static class RegisterRenderers extends EntityRenderersEvent {
        public RegisterRenderers() {
        }

        /** Stand-in accessor: every entity renderer provider registered so far. */
        public Map<EntityType<?>, EntityRendererProvider<?>> getEntityRenderers() {
            return EntityRenderers.providers();
        }

        /** Stand-in accessor: every block entity renderer provider registered so far. */
        public Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> getBlockEntityRenderers() {
            return BlockEntityRenderers.providers();
        }
    }

    /** Lets mods add layers to created renderers. */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRenderer<?>> renderers;
        private final EntityRendererProvider.Context context;

        public AddLayers(Map<EntityType<?>, EntityRenderer<?>> renderers, EntityRendererProvider.Context context) {
            this.renderers = renderers;
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public <T extends Entity, R extends EntityRenderer<T>> R getRenderer(EntityType<? extends T> entityType) {
            return (R) renderers.get(entityType);
        }

        public EntityModelSet getEntityModels() {
            return context.getModelSet();
        }

    }
}
