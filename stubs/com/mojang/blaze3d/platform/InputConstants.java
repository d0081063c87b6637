// Stand-in for the host's com.mojang.blaze3d.platform.InputConstants: a plain replacement written from the mod's calls.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

/** Key codes and keys. There is no window: tests press and release keys through press/release. */
public final class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_LSHIFT = 340;
    public static final int KEY_RSHIFT = 344;

    private static final Set<Integer> DOWN = new HashSet<>();

    private InputConstants() {
    }

    public static boolean isKeyDown(long window, int key) {
        return DOWN.contains(key);
    }

    public static Key getKey(int keyCode, int scanCode) {
        return keyCode == -1 ? Type.SCANCODE.getOrCreate(scanCode) : Type.KEYSYM.getOrCreate(keyCode);
    }

    /** Stand-in hook: marks a key as held down. */
    public static void press(int key) {
        DOWN.add(key);
    }

    /** Stand-in hook: marks a key as released. */
    public static void release(int key) {
        DOWN.remove(key);
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    /** A key of a given type; equal when type and value match. */
    public static final class Key {
        private final Type type;
        private final int value;

        Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key k && k.type == type && k.value == value;
        }

        @Override
        public int hashCode() {
            return type.hashCode() * 31 + value;
        }

        @Override
        public String toString() {
            return type + ":" + value;
        }
    }
}
