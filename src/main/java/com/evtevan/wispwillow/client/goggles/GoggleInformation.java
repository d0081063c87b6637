package com.evtevan.wispwillow.client.goggles;

import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * Arcane Goggles HUD contract: a block entity implementing this is described
 * in the goggle HUD panel while it is in the crosshair.
 */
public interface GoggleInformation {

    /** Name shown at the top of the HUD panel for this block. */
    Component goggleTitle();

    /** Append the info lines under the title (use {@code GoggleText.line}). */
    void addGoggleLines(List<Component> lines);

    /** 0..1, or negative for none (no gauge drawn). */
    default float goggleBar() {
        // A negative value makes the HUD skip the bar and its spacing.
        return -1F;
    }

    /** Colour of the gauge; defaults to {@link GoggleText#FLUXIA_COLOR}. */
    default int goggleBarColor() {
        // This matches GoggleText.FLUXIA_COLOR.
        return 0xFF7FE8FF;
    }
}
