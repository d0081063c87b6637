// Stand-in for the host's net.minecraft.world.entity.ai.attributes.AttributeSupplier: a plain replacement written from the mod's calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;

/** The base attribute values an entity type starts with. */
public class AttributeSupplier {
    /**
     * The stub keeps plain doubles per attribute, while Minecraft's supplier keeps
     * AttributeInstance objects. So getValue here only clamps the base value through sanitizeValue
     * and applies no modifiers.
     */
    private final Map<Holder<Attribute>, Double> values;

    public AttributeSupplier(Map<Holder<Attribute>, Double> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public static Builder builder() {
        return new Builder();
    }

    public Map<Holder<Attribute>, Double> values() {
        return values;
    }

    public double getBaseValue(Holder<Attribute> attribute) {
        Double value = values.get(attribute);
        if (value == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value());
        return value;
    }

    public double getValue(Holder<Attribute> attribute) {
        return attribute.value().sanitizeValue(getBaseValue(attribute));
    }

    /** Collects attribute base values; later adds replace earlier ones. */
    public static class Builder {
        private final Map<Holder<Attribute>, Double> values = new LinkedHashMap<>();

        public Builder add(Holder<Attribute> attribute) {
            return add(attribute, attribute.value().getDefaultValue());
        }

        public Builder add(Holder<Attribute> attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public AttributeSupplier build() {
            return new AttributeSupplier(values);
        }
    }
}
