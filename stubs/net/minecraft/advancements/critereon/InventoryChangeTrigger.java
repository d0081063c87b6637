// Stand-in for the host's net.minecraft.advancements.critereon.InventoryChangeTrigger: a plain replacement written from the mod's calls.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/** Fires when the player's inventory changes; met when it holds every listed item. */
public class InventoryChangeTrigger {
    public static final ResourceLocation ID = ResourceLocation.withDefaultNamespace("inventory_changed");

    /** Each entry is an item id, or "#namespace:path" for an item tag. */
    public record TriggerInstance(List<String> items) implements CriterionTriggerInstance {
        public static Criterion<TriggerInstance> hasItems(ItemLike... items) {
            List<String> ids = new ArrayList<>();
            for (ItemLike item : items) ids.add(BuiltInRegistries.ITEM.getKey(item.asItem()).toString());
            return new Criterion<>(ID, new TriggerInstance(List.copyOf(ids)));
        }

        @Override
        public JsonObject serializeToJson() {
            JsonObject json = new JsonObject();
            JsonArray predicates = new JsonArray();
            for (String item : items) {
                JsonObject p = new JsonObject();
                p.addProperty("items", item);
                predicates.add(p);
            }
            json.add("items", predicates);
            return json;
        }
    }
}
