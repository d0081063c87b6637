// Stand-in for the host's net.minecraft.client.model.geom.EntityModelSet: a plain replacement written from the mod's calls.
package net.minecraft.client.model.geom;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.builders.LayerDefinition;

/**
 * The model layers known to the client (filled by EntityRenderersEvent.RegisterLayerDefinitions).
 * Baking a layer nobody registered fails, as it does in the game.
 */
public class EntityModelSet {
    private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers = new LinkedHashMap<>();

    public ModelPart bakeLayer(ModelLayerLocation location) {
        Supplier<LayerDefinition> definition = layers.get(location);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + location);
        return definition.get().bakeRoot();
    }

    /** Stand-in hook: registers (or replaces) the definition of a layer. */
    public void register(ModelLayerLocation location, Supplier<LayerDefinition> definition) {
        layers.put(location, definition);
    }

    /** Stand-in accessor: every registered layer and its definition supplier. */
    public Map<ModelLayerLocation, Supplier<LayerDefinition>> layers() {
        return Collections.unmodifiableMap(layers);
    }
}
