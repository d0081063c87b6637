// Stand-in for the host's net.neoforged.neoforge.client.event.ModelEvent: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Mod-bus events of model loading. */
public abstract class ModelEvent extends Event {
    protected ModelEvent() {
    }

    /** Lets mods replace baked models (the map is Minecraft#getBakedModels unless given). */
    public static class ModifyBakingResult extends ModelEvent implements IModBusEvent {
        private final Map<ModelResourceLocation, BakedModel> models;

        public ModifyBakingResult() {
            this(Minecraft.getInstance().getBakedModels());
        }

        public ModifyBakingResult(Map<ModelResourceLocation, BakedModel> models) {
            this.models = models;
        }

        public Map<ModelResourceLocation, BakedModel> getModels() {
            return models;
        }
    }
}
