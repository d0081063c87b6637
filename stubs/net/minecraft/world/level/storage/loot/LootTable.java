// Stand-in for the host's net.minecraft.world.level.storage.loot.LootTable: a plain replacement written from the mod's calls.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

/** A loot table: its pools, and the kind of context it is made for. */
public class LootTable {
    @Nullable
    private final LootContextParamSet paramSet;
    private final List<LootPool> pools;

    private LootTable(@Nullable LootContextParamSet paramSet, List<LootPool> pools) {
        this.paramSet = paramSet;
        this.pools = List.copyOf(pools);
    }

    public static Builder lootTable() {
        return new Builder();
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        // An unset param set is null here and "type" is left out, whereas Minecraft's builder
        // starts from its all-parameters default set.
        if (paramSet != null) json.addProperty("type", paramSet.name().toString());
        if (!pools.isEmpty()) {
            JsonArray p = new JsonArray();
            pools.forEach(pool -> p.add(pool.toJson()));
            json.add("pools", p);
        }
        return json;
    }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();
        @Nullable
        private LootContextParamSet paramSet;

        public Builder withPool(LootPool.Builder pool) {
            pools.add(pool.build());
            return this;
        }

        public Builder setParamSet(LootContextParamSet paramSet) {
            this.paramSet = paramSet;
            return this;
        }

        public LootTable build() {
            return new LootTable(paramSet, pools);
        }
    }
}
