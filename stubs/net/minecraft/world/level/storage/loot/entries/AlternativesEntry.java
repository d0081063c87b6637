// Stand-in for the host's net.minecraft.world.level.storage.loot.entries.AlternativesEntry: a plain replacement written from the mod's calls.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** The first child whose conditions are met drops. */
public class AlternativesEntry extends LootPoolEntryContainer {
    private final List<LootPoolEntryContainer> children;

    private AlternativesEntry(List<LootPoolEntryContainer> children, List<LootItemCondition> conditions) {
        super(conditions);
        this.children = List.copyOf(children);
    }

    public static Builder alternatives(LootPoolEntryContainer.Builder<?>... children) {
        return new Builder(children);
    }

    @Override
    protected String type() {
        return "minecraft:alternatives";
    }

    @Override
    protected void writeFields(JsonObject json) {
        JsonArray c = new JsonArray();
        children.forEach(child -> c.add(child.toJson()));
        json.add("children", c);
    }

    /**
     * Unlike Minecraft's builder, this one has no otherwise method, so every child must be passed
     * to alternatives at once.
     */
    public static class Builder extends LootPoolEntryContainer.Builder<Builder> {
        private final List<LootPoolEntryContainer> children = new ArrayList<>();

        Builder(LootPoolEntryContainer.Builder<?>... children) {
            for (LootPoolEntryContainer.Builder<?> child : children) this.children.add(child.build());
        }

        @Override
        protected Builder getThis() {
            return this;
        }

        @Override
        public AlternativesEntry build() {
            return new AlternativesEntry(children, conditions);
        }
    }
}
