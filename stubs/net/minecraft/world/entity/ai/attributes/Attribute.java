// Stand-in for the host's net.minecraft.world.entity.ai.attributes.Attribute: a plain replacement written from the mod's calls.
package net.minecraft.world.entity.ai.attributes;

/** A numeric property of a living entity (max health, speed...), with its default. */
public abstract class Attribute {
    private final double defaultValue;
    private final String descriptionId;

    protected Attribute(String descriptionId, double defaultValue) {
        this.defaultValue = defaultValue;
        this.descriptionId = descriptionId;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    /** Brings a value into this attribute's allowed range. */
    public double sanitizeValue(double value) {
        return value;
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
