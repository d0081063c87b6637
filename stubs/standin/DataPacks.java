// Stand-in for the host's data-pack loading (the server's reload of data/): reads recipes, tags, loot tables and data maps from the class path.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.builtin.NeoForgeDataMaps;

/**
 * The server's data load, as the host does it at start: every data/<ns>/... file on the class path (the data
 * run's output, shipped with the mod) is read. Recipes (recipe/) are decoded through their serializer's codec
 * into the recipe manager every level answers; tags (tags/<registry>/) are bound into the registries, with
 * nested tags resolved; loot tables (loot_table/) are kept by id; the furnace_fuels data map (data_maps/) is decoded
 * through its codec and bound to the items it names or tags. Then AddReloadListenerEvent is posted on the
 * game bus and the listeners added are run. A file that cannot be read is left out and noted in problems().
 * The first class path entry holding a file wins.
 */
public final class DataPacks {
    private static final RecipeManager recipeManager = new RecipeManager();
    private static final Map<ResourceLocation, JsonObject> lootTables = new LinkedHashMap<>();
    private static final Map<ResourceLocation, Map<Object, Object>> dataMaps = new HashMap<>();
    private static final List<String> problems = new ArrayList<>();

    private DataPacks() {
    }

    /** The recipes loaded; the recipe manager of every server and level unless one is set. */
    public static RecipeManager recipeManager() {
        return recipeManager;
    }

    /** A loot table's file as loaded, if there is one. */
    public static synchronized Optional<JsonObject> lootTable(ResourceKey<LootTable> key) {
        return Optional.ofNullable(lootTables.get(key.location()));
    }

    /** The value a loaded data map gives a registry entry, or null when it gives none. */
    @SuppressWarnings("unchecked")
    public static synchronized <R, T> T dataMap(DataMapType<R, T> type, R entry) {
        return (T) dataMaps.getOrDefault(type.id(), Map.of()).get(entry);
    }

    /**
     * The drops of a block's loot table, if the data has that table: rolled as the host does for a block broken
     * without a tool and not by an explosion (so match_tool fails, survives_explosion holds, explosion decay and
     * fortune bonus change nothing).
     */
    public static Optional<List<ItemStack>> blockDrops(ResourceKey<LootTable> key, BlockState state, RandomSource random) {
        Optional<JsonObject> table = lootTable(key);
        if (table.isEmpty()) return Optional.empty();
        List<ItemStack> drops = new ArrayList<>();
        JsonArray pools = table.get().has("pools") ? table.get().getAsJsonArray("pools") : new JsonArray();
        for (JsonElement p : pools) {
            JsonObject pool = p.getAsJsonObject();
            if (!conditionsHold(pool, state, random)) continue;
            int rolls = (int) number(pool.get("rolls"), random);
            for (int i = 0; i < rolls; i++) {
                // The entries that pass, by weight; an alternatives entry stands for its first child that passes.
                List<JsonObject> choices = new ArrayList<>();
                for (JsonElement e : pool.getAsJsonArray("entries")) {
                    JsonObject chosen = expand(e.getAsJsonObject(), state, random);
                    if (chosen != null) choices.add(chosen);
                }
                int total = choices.stream().mapToInt(DataPacks::weight).sum();
                if (total <= 0) continue;
                int pick = random.nextInt(total);
                for (JsonObject entry : choices) {
                    pick -= weight(entry);
                    if (pick < 0) {
                        ItemStack stack = item(entry, state, random);
                        for (JsonElement f : pool.has("functions") ? pool.getAsJsonArray("functions") : new JsonArray()) {
                            stack = apply(f.getAsJsonObject(), stack, state, random);
                        }
                        if (!stack.isEmpty()) drops.add(stack);
                        break;
                    }
                }
            }
        }
        return Optional.of(drops);
    }

    private static JsonObject expand(JsonObject entry, BlockState state, RandomSource random) {
        if (!conditionsHold(entry, state, random)) return null;
        String type = entry.get("type").getAsString();
        if (type.equals("minecraft:alternatives")) {
            for (JsonElement child : entry.getAsJsonArray("children")) {
                JsonObject chosen = expand(child.getAsJsonObject(), state, random);
                if (chosen != null) return chosen;
            }
            return null;
        }
        return type.equals("minecraft:item") || type.equals("minecraft:empty") ? entry : null;
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    private static ItemStack item(JsonObject entry, BlockState state, RandomSource random) {
        if (!entry.get("type").getAsString().equals("minecraft:item")) return ItemStack.EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString())));
        for (JsonElement f : entry.has("functions") ? entry.getAsJsonArray("functions") : new JsonArray()) {
            stack = apply(f.getAsJsonObject(), stack, state, random);
        }
        return stack;
    }

    private static ItemStack apply(JsonObject function, ItemStack stack, BlockState state, RandomSource random) {
        if (!conditionsHold(function, state, random)) return stack;
        if (function.get("function").getAsString().equals("minecraft:set_count")) {
            stack.setCount((int) number(function.get("count"), random));
        }
        return stack;
    }

    private static boolean conditionsHold(JsonObject owner, BlockState state, RandomSource random) {
        if (!owner.has("conditions")) return true;
        for (JsonElement c : owner.getAsJsonArray("conditions")) {
            String condition = c.getAsJsonObject().get("condition").getAsString();
            boolean holds = switch (condition) {
                case "minecraft:survives_explosion" -> true;
                case "minecraft:random_chance" -> random.nextFloat() < c.getAsJsonObject().get("chance").getAsFloat();
                case "minecraft:block_state_property" -> statePropertiesMatch(c.getAsJsonObject(), state);
                default -> false; // match_tool and the like: nothing in hand
            };
            if (!holds) return false;
        }
        return true;
    }

    /** The broken state is of the condition's block and has each of its property values. */
    private static boolean statePropertiesMatch(JsonObject condition, BlockState state) {
        if (!BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString().equals(condition.get("block").getAsString())) return false;
        for (Map.Entry<String, JsonElement> wanted : condition.getAsJsonObject("properties").entrySet()) {
            Property<?> property = state.getBlock().getStateDefinition().getProperty(wanted.getKey());
            if (property == null || !property.getValue(wanted.getValue().getAsString()).equals(Optional.of(state.getValue(property)))) return false;
        }
        return true;
    }

    /** A number provider: a plain number, or {"type": "minecraft:uniform", "min", "max"}. */
    private static float number(JsonElement json, RandomSource random) {
        if (json.isJsonPrimitive()) return json.getAsFloat();
        JsonObject o = json.getAsJsonObject();
        if (o.has("min") && o.has("max")) {
            float min = o.get("min").getAsFloat();
            return min + random.nextFloat() * (o.get("max").getAsFloat() - min);
        }
        return o.get("value").getAsFloat();
    }

    /** Files and entries left out by the last load, with why. */
    public static synchronized List<String> problems() {
        return List.copyOf(problems);
    }

    /** Reads every data file on the class path, replacing what an earlier load read, and runs the reload listeners. */
    public static synchronized void load() {
        problems.clear();
        Map<String, JsonObject> files = readDataFiles();
        RegistryAccess registries = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);

        loadTags(files);
        loadDataMap(files, NeoForgeDataMaps.FURNACE_FUELS, registries);

        List<RecipeHolder<?>> recipes = new ArrayList<>();
        lootTables.clear();
        files.forEach((path, json) -> {
            // path: data/<ns>/<kind>/<rest>.json
            String[] parts = path.split("/", 4);
            if (parts.length < 4 || !path.endsWith(".json")) return;
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(parts[1], parts[3].substring(0, parts[3].length() - 5));
            if (parts[2].equals("recipe")) {
                try {
                    recipes.add(RecipeManager.fromJson(id, json, registries));
                } catch (RuntimeException e) {
                    problems.add("recipe " + id + ": " + e.getMessage());
                }
            } else if (parts[2].equals("loot_table")) {
                lootTables.put(id, json);
            }
        });
        recipeManager.replaceRecipes(recipes);

        AddReloadListenerEvent event = new AddReloadListenerEvent(new ReloadableServerResources(recipeManager));
        NeoForge.EVENT_BUS.post(event);
        PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() {
            @Override
            public <T> CompletableFuture<T> wait(T value) {
                return CompletableFuture.completedFuture(value);
            }
        };
        for (PreparableReloadListener listener : event.getListeners()) {
            listener.reload(barrier, ResourceManager.EMPTY, InactiveProfiler.INSTANCE, InactiveProfiler.INSTANCE, Runnable::run, Runnable::run).join();
        }
    }

    // ---- tags ----

    /** The tag files by registry, then tag id, then entries (a file with "replace" drops the entries before it). */
    private static void loadTags(Map<String, JsonObject> files) {
        Map<Registry<?>, Map<ResourceLocation, List<JsonElement>>> byRegistry = new LinkedHashMap<>();
        files.forEach((path, json) -> {
            String[] parts = path.split("/", 4);
            if (parts.length < 4 || !parts[2].equals("tags") || !path.endsWith(".json")) return;
            String rest = parts[3].substring(0, parts[3].length() - 5);
            Registry<?> registry = null;
            String tagPath = null;
            // tags/<registry path>/<tag path> for minecraft registries, tags/<ns>/<path>/<tag path> for others:
            // the longest folder prefix naming a registry wins.
            for (int cut = rest.lastIndexOf('/'); cut > 0 && registry == null; cut = rest.lastIndexOf('/', cut - 1)) {
                String folder = rest.substring(0, cut);
                ResourceLocation registryId = ResourceLocation.withDefaultNamespace(folder);
                registry = BuiltInRegistries.REGISTRY.get(registryId);
                if (registry == null && folder.contains("/")) {
                    registry = BuiltInRegistries.REGISTRY.get(ResourceLocation.parse(folder.replaceFirst("/", ":")));
                }
                tagPath = rest.substring(cut + 1);
            }
            if (registry == null) return; // a data-pack registry (e.g. biomes): not held by the stand-in
            List<JsonElement> entries = byRegistry.computeIfAbsent(registry, r -> new LinkedHashMap<>())
                    .computeIfAbsent(ResourceLocation.fromNamespaceAndPath(parts[1], tagPath), t -> new ArrayList<>());
            if (json.has("replace") && json.get("replace").getAsBoolean()) entries.clear();
            if (json.has("values")) json.getAsJsonArray("values").forEach(entries::add);
        });
        byRegistry.forEach(DataPacks::bindTags);
    }

    private static <T> void bindTags(Registry<T> registry, Map<ResourceLocation, List<JsonElement>> tagFiles) {
        registry.resetTags();
        Map<ResourceLocation, List<Holder<T>>> resolved = new LinkedHashMap<>();
        for (ResourceLocation tag : tagFiles.keySet()) {
            List<Holder<T>> members = resolve(registry, tag, tagFiles, resolved, new LinkedHashSet<>());
            if (members != null) registry.bindTag(TagKey.create(registry.key(), tag), members);
        }
    }

    /** The tag's members, or null when it cannot be built (a required entry is missing, or the tag nests itself). */
    private static <T> List<Holder<T>> resolve(Registry<T> registry, ResourceLocation tag, Map<ResourceLocation, List<JsonElement>> tagFiles,
                                               Map<ResourceLocation, List<Holder<T>>> resolved, Set<ResourceLocation> visiting) {
        if (resolved.containsKey(tag)) return resolved.get(tag);
        String where = "tag " + registry.key().location() + " #" + tag;
        if (!visiting.add(tag)) {
            problems.add(where + ": includes itself");
            return null;
        }
        Set<Holder<T>> members = new LinkedHashSet<>();
        for (JsonElement entry : tagFiles.getOrDefault(tag, List.of())) {
            String id = entry.isJsonObject() ? entry.getAsJsonObject().get("id").getAsString() : entry.getAsString();
            boolean required = !entry.isJsonObject() || !entry.getAsJsonObject().has("required")
                    || entry.getAsJsonObject().get("required").getAsBoolean();
            if (id.startsWith("#")) {
                ResourceLocation nested = ResourceLocation.parse(id.substring(1));
                List<Holder<T>> inner = tagFiles.containsKey(nested) ? resolve(registry, nested, tagFiles, resolved, visiting) : null;
                if (inner != null) {
                    members.addAll(inner);
                } else if (required) {
                    problems.add(where + ": missing tag " + id);
                }
            } else {
                Optional<Holder.Reference<T>> holder = registry.getHolder(ResourceLocation.parse(id));
                if (holder.isPresent()) {
                    members.add(holder.get());
                } else if (required) {
                    // The host drops the whole tag; the stand-in knows only part of the vanilla content, so it
                    // leaves out the entry and notes it.
                    problems.add(where + ": unknown entry " + id);
                }
            }
        }
        visiting.remove(tag);
        List<Holder<T>> list = List.copyOf(members);
        resolved.put(tag, list);
        return list;
    }

    // ---- data maps ----

    /** data/<ns>/data_maps/<registry>/<path>.json, {"values": {"<id or #tag>": value}}: each value bound to its entries. */
    private static <R, T> void loadDataMap(Map<String, JsonObject> files, DataMapType<R, T> type, RegistryAccess registries) {
        Map<Object, Object> values = new HashMap<>();
        dataMaps.put(type.id(), values);
        ResourceLocation reg = type.registryKey().location();
        String folder = reg.getNamespace().equals(ResourceLocation.DEFAULT_NAMESPACE) ? reg.getPath() : reg.getNamespace() + "/" + reg.getPath();
        JsonObject json = files.get("data/" + type.id().getNamespace() + "/data_maps/" + folder + "/" + type.id().getPath() + ".json");
        if (json == null) return;
        Registry<R> registry = registries.registryOrThrow(type.registryKey());
        json.getAsJsonObject("values").entrySet().forEach(e -> {
            try {
                T value = type.codec().parse(JsonOps.INSTANCE, e.getValue()).getOrThrow();
                if (e.getKey().startsWith("#")) {
                    TagKey<R> tag = TagKey.create(type.registryKey(), ResourceLocation.parse(e.getKey().substring(1)));
                    registry.getTagOrEmpty(tag).forEach(h -> values.put(h.value(), value));
                } else {
                    registry.getOptional(ResourceLocation.parse(e.getKey())).ifPresent(r -> values.put(r, value));
                }
            } catch (RuntimeException ex) {
                problems.add("data map " + type.id() + " " + e.getKey() + ": " + ex.getMessage());
            }
        });
    }

    // ---- files ----

    /** Every data/**.json on the class path, by its path ("data/<ns>/..."), sorted; the first entry holding a path wins. */
    private static Map<String, JsonObject> readDataFiles() {
        Map<String, JsonObject> files = new TreeMap<>();
        try {
            Enumeration<URL> roots = DataPacks.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path dir = Path.of(url.toURI());
                    Path root = dir.getParent();
                    try (Stream<Path> walk = Files.walk(dir)) {
                        for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                            String rel = root.relativize(p).toString().replace(File.separatorChar, '/');
                            if (!files.containsKey(rel)) read(files, rel, Files.newInputStream(p));
                        }
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    try (JarFile jar = new JarFile(new File(connection.getJarFileURL().toURI()))) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            JarEntry entry = entries.nextElement();
                            if (!entry.isDirectory() && entry.getName().startsWith("data/") && !files.containsKey(entry.getName())) {
                                read(files, entry.getName(), jar.getInputStream(entry));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return files;
    }

    private static void read(Map<String, JsonObject> files, String path, InputStream in) throws IOException {
        try (in) {
            if (!path.endsWith(".json")) return;
            JsonElement json = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                files.put(path, json.getAsJsonObject());
            } else {
                problems.add(path + ": not a JSON object");
            }
        } catch (RuntimeException e) {
            problems.add(path + ": " + e.getMessage());
        }
    }
}
