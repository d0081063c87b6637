// Stand-in for the host's net.minecraft.data.loot.LootTableProvider: a plain replacement written from the mod's calls.
package net.minecraft.data.loot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

/**
 * Writes data/<ns>/loot_table/<path>.json for every table its sub-providers make, each with its sub-provider's
 * context kind. A table made twice, or a required table missing, is an error.
 */
public class LootTableProvider implements DataProvider {
    private final PackOutput.PathProvider pathProvider;
    private final Set<ResourceKey<LootTable>> requiredTables;
    private final List<SubProviderEntry> subProviders;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public LootTableProvider(PackOutput output, Set<ResourceKey<LootTable>> requiredTables,
                             List<SubProviderEntry> subProviders, CompletableFuture<HolderLookup.Provider> registries) {
        this.pathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "loot_table");
        this.requiredTables = requiredTables;
        this.subProviders = subProviders;
        this.registries = registries;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        return registries.thenCompose(provider -> {
            Map<ResourceLocation, LootTable> tables = new LinkedHashMap<>();
            for (SubProviderEntry entry : subProviders) {
                entry.provider().apply(provider).generate((key, builder) -> {
                    // Minecraft also sets each table's random sequence to its id at this point;
                    // this stub sets only the context kind, so no random_sequence is written.
                    LootTable table = builder.setParamSet(entry.paramSet()).build();
                    if (tables.put(key.location(), table) != null) {
                        throw new IllegalStateException("Duplicate loot table " + key.location());
                    }
                });
            }
            Set<ResourceLocation> missing = new HashSet<>();
            for (ResourceKey<LootTable> key : requiredTables) {
                if (!tables.containsKey(key.location())) missing.add(key.location());
            }
            // Minecraft also validates every table's contents before saving and fails on any
            // problem; this stub fails only on duplicate or missing required tables.
            if (!missing.isEmpty()) throw new IllegalStateException("Missing built-in loot tables: " + missing);
            List<CompletableFuture<?>> futures = new ArrayList<>();
            tables.forEach((id, table) -> futures.add(DataProvider.saveStable(output, table.toJson(), pathProvider.json(id))));
            return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return "Loot Tables";
    }

    public record SubProviderEntry(Function<HolderLookup.Provider, LootTableSubProvider> provider, LootContextParamSet paramSet) {
    }
}
