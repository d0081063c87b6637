// Stand-in for the host's net.neoforged.neoforge.client.model.generators.ConfiguredModel: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;

import java.util.function.Function;

/** A model as a block state uses it: rotated about x and y (multiples of 90), uv-locked, weighted. */
public final class ConfiguredModel {
    public final ModelFile model;
    public final int rotationX;
    public final int rotationY;
    public final boolean uvLock;
    public final int weight;

    /**
     * Any weight is accepted here, zero and negative ones included, unlike NeoForge, which rejects
     * a weight below 1 when the model is made.
     */
    public ConfiguredModel(ModelFile model, int rotationX, int rotationY, boolean uvLock, int weight) {
        checkRotation(rotationX);
        checkRotation(rotationY);
        this.model = model;
        this.rotationX = rotationX;
        this.rotationY = rotationY;
        this.uvLock = uvLock;
        this.weight = weight;
    }

    public ConfiguredModel(ModelFile model) {
        this(model, 0, 0, false, 1);
    }

    private static void checkRotation(int rotation) {
        if (rotation < 0 || rotation >= 360 || rotation % 90 != 0) {
            throw new IllegalArgumentException("Invalid rotation " + rotation + ", must be 0, 90, 180 or 270");
        }
    }

    public static Builder<?> builder() {
        return new Builder<>(models -> models);
    }

    public JsonObject toJson(boolean includeWeight) {
        JsonObject json = new JsonObject();
        json.addProperty("model", model.getLocation().toString());
        if (rotationX != 0) json.addProperty("x", rotationX);
        if (rotationY != 0) json.addProperty("y", rotationY);
        if (uvLock) json.addProperty("uvlock", true);
        if (includeWeight && weight != 1) json.addProperty("weight", weight);
        return json;
    }

    /** Builds one configured model; what addModel returns is up to whoever made the builder. */
    public static class Builder<T> {
        private final Function<ConfiguredModel[], T> callback;
        private ModelFile model;
        private int rotationX;
        private int rotationY;
        private boolean uvLock;
        private int weight = 1;

        Builder(Function<ConfiguredModel[], T> callback) {
            this.callback = callback;
        }

        public Builder<T> modelFile(ModelFile model) {
            this.model = model;
            return this;
        }

        public Builder<T> rotationX(int rotationX) {
            checkRotation(rotationX);
            this.rotationX = rotationX;
            return this;
        }

        public Builder<T> rotationY(int rotationY) {
            checkRotation(rotationY);
            this.rotationY = rotationY;
            return this;
        }

        public Builder<T> uvLock(boolean uvLock) {
            this.uvLock = uvLock;
            return this;
        }

        /**
         * No weight check in this stub, whereas NeoForge's builder rejects values below 1.
         */
        public Builder<T> weight(int weight) {
            this.weight = weight;
            return this;
        }

        public ConfiguredModel buildLast() {
            if (model == null) throw new IllegalStateException("No model set");
            return new ConfiguredModel(model, rotationX, rotationY, uvLock, weight);
        }

        public ConfiguredModel[] build() {
            return new ConfiguredModel[]{buildLast()};
        }

        public T addModel() {
            return callback.apply(build());
        }
    }
}
