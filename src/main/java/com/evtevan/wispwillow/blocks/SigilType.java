/*
 * Names the sigil variants and gives each a lowercase name, for example SERPENT becomes "serpent".
 * That name serves both as the model name and as the blockstate value.
 */
package com.evtevan.wispwillow.blocks;

import net.minecraft.util.StringRepresentable;

import java.util.Locale;

public enum SigilType implements StringRepresentable {
    BASE, RUNES, STAR, TRIAD, SERPENT, ECLIPSE, HEX;

    public String modelName() {
        return name().toLowerCase(Locale.ROOT);
    }

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT); // lowercase value used in blockstate properties
    }
}
