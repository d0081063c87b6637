// Stand-in for the host's net.neoforged.neoforge.client.event.RegisterGuiLayersEvent: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Mod-bus event: adds HUD layers in order (kept in Minecraft#gui). */
public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final Gui gui;

    public RegisterGuiLayersEvent() {
        this(Minecraft.getInstance().gui);
    }

    public RegisterGuiLayersEvent(Gui gui) {
        this.gui = gui;
    }

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        gui.insertLayer(id, layer, other, true);
    }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        gui.insertLayer(id, layer, null, true);
    }

    /** Stand-in accessor: the HUD layers (vanilla and added) in drawing order. */
    public Map<ResourceLocation, LayeredDraw.Layer> getLayers() {
        return gui.layers();
    }
}
