// Stand-in for the host's net.minecraft.client.gui.Gui: a plain replacement written from the mod's calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * The in-game HUD: named layers in drawing order. The vanilla layers draw nothing; mods add
 * theirs through RegisterGuiLayersEvent.
 */
public class Gui {
    private final LinkedHashMap<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();

    public Gui() {
        for (ResourceLocation id : VanillaGuiLayers.ORDER) layers.put(id, (graphics, delta) -> { });
    }

    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        for (LayeredDraw.Layer layer : new ArrayList<>(layers.values())) layer.render(guiGraphics, deltaTracker);
    }

    /** Stand-in accessor: the layers in drawing order. */
    public Map<ResourceLocation, LayeredDraw.Layer> layers() {
        return Collections.unmodifiableMap(layers);
    }

    /** Stand-in hook: inserts (or moves) a layer just above (after) or below (before) another; null means top / bottom. */
    public void insertLayer(ResourceLocation id, LayeredDraw.Layer layer, ResourceLocation other, boolean above) {
        layers.remove(id);
        List<Map.Entry<ResourceLocation, LayeredDraw.Layer>> entries = new ArrayList<>(layers.entrySet());
        int index;
        if (other == null) {
            index = above ? entries.size() : 0;
        } else {
            index = -1;
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).getKey().equals(other)) index = above ? i + 1 : i;
            }
            if (index < 0) throw new IllegalArgumentException("Unknown layer " + other);
        }
        entries.add(index, Map.entry(id, layer));
        layers.clear();
        for (Map.Entry<ResourceLocation, LayeredDraw.Layer> e : entries) layers.put(e.getKey(), e.getValue());
    }
}
