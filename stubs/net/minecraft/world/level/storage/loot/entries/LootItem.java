// Stand-in for the host's net.minecraft.world.level.storage.loot.entries.LootItem: a plain replacement written from the mod's calls.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** Drops one item (changed by its functions). */
public class LootItem extends LootPoolEntryContainer {
    private final Item item;
    /**
     * Only weight is kept; Minecraft's entries also carry a quality, set through setQuality, which
     * this stub neither stores nor writes.
     */
    private final int weight;
    private final List<LootItemFunction> functions;

    private LootItem(Item item, int weight, List<LootItemCondition> conditions, List<LootItemFunction> functions) {
        super(conditions);
        this.item = item;
        this.weight = weight;
        this.functions = List.copyOf(functions);
    }

    public static Builder lootTableItem(ItemLike item) {
        return new Builder(item.asItem());
    }

    @Override
    protected String type() {
        return "minecraft:item";
    }

    @Override
    protected void writeFields(JsonObject json) {
        json.addProperty("name", BuiltInRegistries.ITEM.getKey(item).toString());
        if (weight != 1) json.addProperty("weight", weight);
        if (!functions.isEmpty()) {
            JsonArray f = new JsonArray();
            functions.forEach(fn -> f.add(fn.toJson()));
            json.add("functions", f);
        }
    }

    public static class Builder extends LootPoolEntryContainer.Builder<Builder> {
        private final Item item;
        private int weight = 1;
        private final List<LootItemFunction> functions = new ArrayList<>();

        Builder(Item item) {
            this.item = item;
        }

        @Override
        protected Builder getThis() {
            return this;
        }

        public Builder apply(LootItemFunction.Builder function) {
            functions.add(function.build());
            return this;
        }

        public Builder setWeight(int weight) {
            this.weight = weight;
            return this;
        }

        @Override
        public LootItem build() {
            return new LootItem(item, weight, conditions, functions);
        }
    }
}
