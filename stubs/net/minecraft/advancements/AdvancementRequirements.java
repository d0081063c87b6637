// Stand-in for the host's net.minecraft.advancements.AdvancementRequirements: a plain replacement written from the mod's calls.
package net.minecraft.advancements;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Lists of criterion names: every list must have at least one criterion done. */
public record AdvancementRequirements(List<List<String>> requirements) {
    public static final AdvancementRequirements EMPTY = new AdvancementRequirements(List.of());

    public static AdvancementRequirements allOf(Collection<String> criteria) {
        return Strategy.AND.create(criteria);
    }

    public JsonArray toJson() {
        JsonArray out = new JsonArray();
        for (List<String> group : requirements) {
            JsonArray g = new JsonArray();
            group.forEach(g::add);
            out.add(g);
        }
        return out;
    }

    public enum Strategy {
        AND,
        OR;

        public AdvancementRequirements create(Collection<String> criteria) {
            if (this == OR) return new AdvancementRequirements(List.of(List.copyOf(criteria)));
            List<List<String>> out = new ArrayList<>();
            for (String c : criteria) out.add(List.of(c));
            return new AdvancementRequirements(List.copyOf(out));
        }
    }
}
