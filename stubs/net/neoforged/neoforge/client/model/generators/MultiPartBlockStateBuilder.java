// Stand-in for the host's net.neoforged.neoforge.client.model.generators.MultiPartBlockStateBuilder: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/** A "multipart" block state: each part's model applies when all of its conditions hold. */
public class MultiPartBlockStateBuilder implements IGeneratedBlockState {
    private final Block owner;
    private final List<PartBuilder> parts = new ArrayList<>();

    MultiPartBlockStateBuilder(Block owner) {
        this.owner = owner;
    }

    /** Starts a part; its addModel() adds the part and returns it for conditions. */
    public ConfiguredModel.Builder<PartBuilder> part() {
        return new ConfiguredModel.Builder<>(models -> {
            PartBuilder part = new PartBuilder(models);
            parts.add(part);
            return part;
        });
    }

    @Override
    public JsonObject toJson() {
        JsonArray list = new JsonArray();
        for (PartBuilder part : parts) list.add(part.toJson());
        JsonObject json = new JsonObject();
        json.add("multipart", list);
        return json;
    }

    public class PartBuilder {
        private final ConfiguredModel[] models;
        private final Map<String, String> conditions = new LinkedHashMap<>();

        PartBuilder(ConfiguredModel[] models) {
            this.models = models;
        }

        /** The property must have one of the values. */
        @SafeVarargs
        public final <T extends Comparable<T>> PartBuilder condition(Property<T> property, T... values) {
            if (!owner.getStateDefinition().getProperties().contains(property)) {
                throw new IllegalArgumentException(property.getName() + " is not a property of " + owner);
            }
            // Unlike NeoForge, this stub accepts an empty value list, which writes an empty
            // condition, and a second condition on the same property, which replaces the first;
            // NeoForge rejects both.
            StringJoiner joined = new StringJoiner("|");
            for (T value : values) joined.add(property.getName(value));
            conditions.put(property.getName(), joined.toString());
            return this;
        }

        public MultiPartBlockStateBuilder end() {
            return MultiPartBlockStateBuilder.this;
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            if (!conditions.isEmpty()) {
                JsonObject when = new JsonObject();
                conditions.forEach(when::addProperty);
                json.add("when", when);
            }
            if (models.length == 1) {
                json.add("apply", models[0].toJson(false));
            } else {
                JsonArray a = new JsonArray();
                for (ConfiguredModel m : models) a.add(m.toJson(true));
                json.add("apply", a);
            }
            return json;
        }
    }
}
