// Stand-in for the host's net.minecraft.client.model.geom.ModelLayerLocation: a plain replacement written from the mod's calls.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/** Names one model layer: a model id plus a layer name (usually "main"). */
public final class ModelLayerLocation {
    private final ResourceLocation model;
    private final String layer;

    public ModelLayerLocation(ResourceLocation model, String layer) {
        this.model = model;
        this.layer = layer;
    }

    public ResourceLocation getModel() {
        return model;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ModelLayerLocation l && l.model.equals(model) && l.layer.equals(layer);
    }

    @Override
    public int hashCode() {
        return 31 * model.hashCode() + layer.hashCode();
    }

    @Override
    public String toString() {
        return model + "#" + layer;
    }
}
