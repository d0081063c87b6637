// Stand-in for the host's net.minecraft.world.level.storage.loot.LootPool: a plain replacement written from the mod's calls.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** Rolls its entries the given number of times, when its conditions are met. */
public class LootPool {
    private final NumberProvider rolls;
    private final List<LootPoolEntryContainer> entries;
    private final List<LootItemCondition> conditions;
    private final List<LootItemFunction> functions;

    private LootPool(NumberProvider rolls, List<LootPoolEntryContainer> entries, List<LootItemCondition> conditions,
                     List<LootItemFunction> functions) {
        this.rolls = rolls;
        this.entries = List.copyOf(entries);
        this.conditions = List.copyOf(conditions);
        this.functions = List.copyOf(functions);
    }

    public static Builder lootPool() {
        return new Builder();
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.add("rolls", rolls.toJson());
        // Always 0 in this stub, while Minecraft's LootPool keeps bonus rolls as a number provider
        // that its builder sets with setBonusRolls.
        json.addProperty("bonus_rolls", 0.0f);
        JsonArray e = new JsonArray();
        entries.forEach(entry -> e.add(entry.toJson()));
        json.add("entries", e);
        if (!conditions.isEmpty()) {
            JsonArray c = new JsonArray();
            conditions.forEach(cond -> c.add(cond.toJson()));
            json.add("conditions", c);
        }
        if (!functions.isEmpty()) {
            JsonArray f = new JsonArray();
            functions.forEach(fn -> f.add(fn.toJson()));
            json.add("functions", f);
        }
        return json;
    }

    public static class Builder {
        private NumberProvider rolls = ConstantValue.exactly(1.0f);
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private final List<LootItemFunction> functions = new ArrayList<>();

        public Builder setRolls(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder add(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry.build());
            return this;
        }

        public Builder when(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return this;
        }

        public Builder apply(LootItemFunction.Builder function) {
            functions.add(function.build());
            return this;
        }

        public LootPool build() {
            return new LootPool(rolls, entries, conditions, functions);
        }
    }
}
