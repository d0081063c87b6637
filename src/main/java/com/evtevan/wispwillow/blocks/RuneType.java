package com.evtevan.wispwillow.blocks;

import net.minecraft.util.StringRepresentable;

/**
 * getSerializedName and itemName both build on name; WATER gives "water" and "water_rune".
 */
public enum RuneType implements StringRepresentable {
    BLANK("blank", 0x9AA0B5),
    WATER("water", 0x4FA8E8),
    EARTH("earth", 0x7BC24A),
    BLOOD("blood", 0xC23B3B);

    private final String name;

    private final int color;

    RuneType(String name, int color) {
        this.name = name;
        this.color = color;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }

    /** Registry id stem. */
    public String itemName() {
        return this.name + "_rune";
    }

    public int color() {
        return this.color;
    }

    /** Storage bonus granted by water runes. */
    public int capacityBonus() {
        // Each bonus belongs to one type only, and every other type returns zero.
        return this == WATER ? 2000 : 0;
    }

    /** Efficiency bonus granted by earth runes. */
    public float efficiencyBonus() {
        return this == EARTH ? 0.005f : 0.0f;
    }

    /** Yield bonus granted by blood runes. */
    public float yieldBonus() {
        return this == BLOOD ? 0.004f : 0.0f;
    }
}
