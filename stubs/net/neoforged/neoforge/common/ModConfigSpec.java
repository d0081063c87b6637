// Stand-in for the host's net.neoforged.neoforge.common.ModConfigSpec: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

/**
 * A mod's config: values by dotted path, each with its default, comment, translation key and
 * validator. No file is read or written: a value answers its default until set().
 */
public class ModConfigSpec {
    private final Map<String, ConfigValue<?>> values;

    private ModConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    /** Every value of this spec by its dotted path, in definition order. */
    public Map<String, ConfigValue<?>> getValues() {
        return values;
    }

    /**
     * Always true in this stub, where no config file is involved; NeoForge's isLoaded is true only
     * once a config file has been loaded into the spec.
     */
    public boolean isLoaded() {
        return true;
    }

    /** The facts about one value besides its current content. */
    public static final class ValueSpec {
        @Nullable
        private final String comment;
        @Nullable
        private final String translationKey;
        @Nullable
        private final Range<?> range;
        private final Predicate<Object> validator;

        private ValueSpec(@Nullable String comment, @Nullable String translationKey, @Nullable Range<?> range, Predicate<Object> validator) {
            this.comment = comment;
            this.translationKey = translationKey;
            this.range = range;
            this.validator = validator;
        }

        @Nullable
        public Range<?> getRange() {
            return range;
        }

        public boolean test(@Nullable Object value) {
            return validator.test(value);
        }
    }

    /** An inclusive range of a comparable value. */
    public record Range<V extends Comparable<? super V>>(V min, V max) {
        public boolean test(Object value) {
            if (value == null || !min.getClass().isInstance(value)) {
                return false;
            }
            @SuppressWarnings("unchecked")
            V v = (V) value;
            return v.compareTo(min) >= 0 && v.compareTo(max) <= 0;
        }
    }

    public static class Builder {
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        @Nullable
        private String comment;
        @Nullable
        private String translationKey;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder translation(String translationKey) {
            this.translationKey = translationKey;
            return this;
        }

        /** Opens a section; its comment and translation, if given just before, are dropped. */
        public Builder push(String path) {
            // NeoForge keeps a comment and translation key given just before push as the new
            // section's own.
            currentPath.addAll(List.of(path.split("\\.")));
            comment = null;
            translationKey = null;
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalArgumentException("Attempted to pop " + count + " elements when only " + currentPath.size() + " exist");
            }
            for (int i = 0; i < count; i++) {
                currentPath.remove(currentPath.size() - 1);
            }
            return this;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(List.of(path.split("\\.")));
            return full;
        }

        private <T, V extends ConfigValue<T>> V define(String path, T defaultValue, @Nullable Range<?> range,
                Predicate<Object> validator, ValueFactory<T, V> factory) {
            Objects.requireNonNull(defaultValue, "Default value can not be null");
            List<String> full = fullPath(path);
            String key = String.join(".", full);
            if (values.containsKey(key)) {
                throw new IllegalArgumentException("Config value " + key + " defined twice");
            }
            ValueSpec spec = new ValueSpec(comment, translationKey, range, validator);
            if (!spec.test(defaultValue)) {
                throw new IllegalArgumentException("Default value of " + key + " is not valid: " + defaultValue);
            }
            V value = factory.create(full, defaultValue, spec);
            values.put(key, value);
            comment = null;
            translationKey = null;
            return value;
        }

        @FunctionalInterface
        private interface ValueFactory<T, V> {
            V create(List<String> path, T defaultValue, ValueSpec spec);
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            Class<?> type = defaultValue.getClass();
            return define(path, defaultValue, null, type::isInstance, ConfigValue::new);
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return define(path, defaultValue, null, o -> o instanceof Boolean, BooleanValue::new);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            Range<Integer> range = new Range<>(min, max);
            return define(path, defaultValue, range, range::test, IntValue::new);
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            Class<V> type = defaultValue.getDeclaringClass();
            return define(path, defaultValue, null, type::isInstance, EnumValue::new);
        }

        /** A list whose elements each pass the validator; it may be empty. */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            List<? extends T> copy = List.copyOf(defaultValue);
            Predicate<Object> validator = o -> o instanceof List<?> list && list.stream().allMatch(elementValidator);
            return define(path, copy, null, validator, ConfigValue::new);
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    /** One config value: answers its default until set. */
    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final ValueSpec spec;
        private T value;

        ConfigValue(List<String> path, T defaultValue, ValueSpec spec) {
            this.path = List.copyOf(path);
            this.defaultValue = defaultValue;
            this.spec = spec;
            this.value = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        @Override
        public T get() {
            return value;
        }

        public ValueSpec getSpec() {
            return spec;
        }

        /** Sets the value; a value the spec does not accept is refused. */
        public void set(T newValue) {
            if (!spec.test(newValue)) {
                throw new IllegalArgumentException("Invalid value for " + String.join(".", path) + ": " + newValue);
            }
            this.value = newValue;
        }

        /**
         * Does nothing in this stub; NeoForge's save writes the loaded config back to its file.
         */
        public void save() {
        }

        void reset() {
            this.value = defaultValue;
        }

        @Override
        public String toString() {
            return String.join(".", path) + "=" + value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> implements java.util.function.BooleanSupplier {
        BooleanValue(List<String> path, Boolean defaultValue, ValueSpec spec) {
            super(path, defaultValue, spec);
        }

        @Override
        public boolean getAsBoolean() {
            return get();
        }
    }

    public static class IntValue extends ConfigValue<Integer> implements java.util.function.IntSupplier {
        IntValue(List<String> path, Integer defaultValue, ValueSpec spec) {
            super(path, defaultValue, spec);
        }

        @Override
        public int getAsInt() {
            return get();
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, T defaultValue, ValueSpec spec) {
            super(path, defaultValue, spec);
        }
    }
}
