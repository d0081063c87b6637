// Stand-in for the host's net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer: a plain replacement written from the mod's calls.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** One entry of a loot pool, with the conditions it needs. */
public abstract class LootPoolEntryContainer {
    protected final List<LootItemCondition> conditions;

    protected LootPoolEntryContainer(List<LootItemCondition> conditions) {
        this.conditions = List.copyOf(conditions);
    }

    /** The entry's own fields, after "type". */
    protected abstract void writeFields(JsonObject json);

    protected abstract String type();

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("type", type());
        writeFields(json);
        if (!conditions.isEmpty()) {
            JsonArray c = new JsonArray();
            conditions.forEach(cond -> c.add(cond.toJson()));
            json.add("conditions", c);
        }
        return json;
    }

    public abstract static class Builder<T extends Builder<T>> {
        protected final List<LootItemCondition> conditions = new ArrayList<>();

        protected abstract T getThis();

        public T when(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return getThis();
        }

        public abstract LootPoolEntryContainer build();
    }
}
