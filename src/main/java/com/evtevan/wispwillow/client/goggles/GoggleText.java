package com.evtevan.wispwillow.client.goggles;

import java.text.NumberFormat;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Formatting helpers for {@link GoggleInformation} lines. */
public final class GoggleText {

    /** The fluxia colour: ice blue. */
    public static final int FLUXIA_COLOR = 0xFF7FE8FF;
    /** Violet for network status. */
    public static final int NETWORK_COLOR = 0xFFB28BFF;

    private GoggleText() {
    }

    /**
     * The ROOT locale always groups with commas, so 1234567 becomes "1,234,567" whatever the
     * player's language.
     */
    private static final NumberFormat NUMBERS = NumberFormat.getIntegerInstance(Locale.ROOT);

    /** Thousands-separated, never-abbreviated number text. */
    public static String num(long value) {
        return NUMBERS.format(value);
    }

    /** {@code label value / max unit} - the label in gray, the amounts in aqua. */
    public static Component amount(String labelKey, long value, long max, String unit) {
        // No space is inserted between the label and the amounts, so the translated label must
        // carry its own separator.
        return Component.translatable(labelKey)
                .withStyle(ChatFormatting.GRAY)
                .append(Component.literal(num(value) + " / " + num(max) + " " + unit)
                        .withStyle(ChatFormatting.AQUA));
    }

    /** A gray label followed by the given value. */
    public static Component line(String labelKey, Component value) {
        return Component.translatable(labelKey).withStyle(ChatFormatting.GRAY).append(value);
    }

    /** A gray-labelled white line. */
    public static Component line(String labelKey, String value) {
        return line(labelKey, Component.literal(value).withStyle(ChatFormatting.WHITE));
    }

    /** Green status word/value. */
    public static MutableComponent good(String text) {
        return Component.literal(text).withStyle(ChatFormatting.GREEN);
    }

    /** Red status word/value. */
    public static MutableComponent warn(String text) {
        return Component.literal(text).withStyle(ChatFormatting.RED);
    }

    /** Seconds from ticks, one decimal - "2.0s". */
    public static String seconds(int ticks) {
        // At 20 ticks per second, 30 ticks gives "1.5s"; the ROOT locale keeps a dot as the
        // decimal separator.
        return String.format(Locale.ROOT, "%.1fs", ticks / 20F);
    }
}
