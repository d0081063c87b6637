// Stand-in for the host's net.minecraft.client.KeyMapping: a plain replacement written from the mod's calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** A named key binding with its (re-bindable) key. */
public class KeyMapping {
    private final String name;
    private final String category;
    private final InputConstants.Key defaultKey;
    private InputConstants.Key key;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    /**
     * This stub records the mapping nowhere else; Minecraft's constructor also enters each
     * mapping, its key and its category into static tables.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.defaultKey = type.getOrCreate(keyCode);
        this.key = defaultKey;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public InputConstants.Key getDefaultKey() {
        return defaultKey;
    }

    public boolean matches(int keyCode, int scanCode) {
        return keyCode == -1
                ? key.getType() == InputConstants.Type.SCANCODE && key.getValue() == scanCode
                : key.getType() == InputConstants.Type.KEYSYM && key.getValue() == keyCode;
    }
}
