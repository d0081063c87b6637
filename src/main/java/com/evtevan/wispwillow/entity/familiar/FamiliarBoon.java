package com.evtevan.wispwillow.entity.familiar;

import net.minecraft.util.StringRepresentable;

/**
 * The tradeoff a familiar brings to its altar.
 *
 * <p>Each boon is a set of dials:
 * <ul>
 *   <li>{@link #FRUGAL} — a fraction off the cost;</li>
 *   <li>{@link #BOUNTIFUL} — a chance of a bonus;</li>
 *   <li>{@link #CAPACIOUS} — extra reserve;</li>
 *   <li>{@link #BALANCED} — a touch of all three.</li>
 * </ul>
 */
public enum FamiliarBoon implements StringRepresentable {
    /**
     * The columns are efficiency, yield, capacity and colour. Efficiency and yield are fractions
     * from 0 to 1, and capacity is whole reserve units stored as a float.
     */
    FRUGAL("frugal", 0.50f, 0.00f, 0.0F, 0x7FE8FF),
    BOUNTIFUL("bountiful", 0.00f, 0.25f, 0.0F, 0xC23B3B),
    CAPACIOUS("capacious", 0.00f, 0.00f, 20000.0F, 0x4FA8E8),
    BALANCED("balanced", 0.15f, 0.10f, 5000.0F, 0xB28BFF);

    private final String name;
    private final float efficiency;  // fraction off the cost
    private final float yield;       // chance of a bonus
    private final float capacity;    // extra reserve
    private final int color;

    FamiliarBoon(String name, float efficiency, float yield, float capacity, int color) {
        this.name = name;
        this.efficiency = efficiency;
        this.yield = yield;
        this.capacity = capacity;
        this.color = color;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    /** Fraction shaved off the cost. */
    public float efficiency() {
        return efficiency;
    }

    /** Chance of a bonus. */
    public float yieldChance() {
        return yield;
    }

    /** Extra reserve this boon grants. */
    public int capacity() {
        // Truncates toward zero, so 5000.0F becomes 5000.
        return (int) capacity;
    }

    public int color() {
        return color;
    }

    /** The boon's translated name, in its colour. */
    public net.minecraft.network.chat.Component describe() {
        // The translation key is built from the serialized name, so renaming a boon also changes
        // its lang key.
        return net.minecraft.network.chat.Component.translatable(
                "familiar.wispwillow.boon." + name)
            .withStyle(s -> s.withColor(color));
    }

    /** The same dials, spelled out ("15% cheaper, 10% bonus, +5000 reserve"). */
    public net.minecraft.network.chat.Component summary() {
        StringBuilder sb = new StringBuilder();
        // Zero dials are left out. BALANCED reads "15% cheaper, 10% bonus, +5000 reserve", while
        // FRUGAL reads only "50% cheaper". A boon with every dial at zero would yield empty text.
        if (efficiency > 0) sb.append(Math.round(efficiency * 100)).append("% cheaper");
        if (yield > 0) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(Math.round(yield * 100)).append("% bonus");
        }
        if (capacity > 0) {
            if (sb.length() > 0) sb.append(", ");
            sb.append("+").append((int) capacity).append(" reserve");
        }
        return net.minecraft.network.chat.Component.literal(sb.toString()).withStyle(net.minecraft.ChatFormatting.GREEN);
    }
}
