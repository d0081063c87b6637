// Stand-in for the host's net.minecraft.data.DataProvider: a plain replacement written from the mod's calls.
package net.minecraft.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public interface DataProvider {
    CompletableFuture<?> run(CachedOutput output);

    String getName();

    /** Writes the JSON pretty-printed with object keys in sorted order. */
    static CompletableFuture<?> saveStable(CachedOutput output, JsonElement json, Path path) {
        // Runnable::run makes this stub write at once on the calling thread, so the returned
        // future is already done; Minecraft runs the write on its background executor.
        return CompletableFuture.runAsync(() -> {
            try {
                Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
                String text = gson.toJson(sorted(json)) + "\n";
                output.writeIfNeeded(path, text.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                // A failed write fails the future here, while Minecraft only logs the error and
                // carries on.
                throw new RuntimeException("Failed to save " + path, e);
            }
        }, Runnable::run);
    }

    /** Object keys in order: "type" first, then "parent", then the others alphabetically. */
    private static JsonElement sorted(JsonElement json) {
        if (json.isJsonObject()) {
            Comparator<String> keyOrder = Comparator.<String>comparingInt(k -> k.equals("type") ? 0 : k.equals("parent") ? 1 : 2)
                    .thenComparing(Comparator.naturalOrder());
            List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(json.getAsJsonObject().entrySet());
            entries.sort(Map.Entry.comparingByKey(keyOrder));
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : entries) out.add(e.getKey(), sorted(e.getValue()));
            return out;
        }
        if (json.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : json.getAsJsonArray()) out.add(sorted(e));
            return out;
        }
        return json;
    }
}
