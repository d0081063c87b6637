// Stand-in for the host's net.minecraft.network.chat.contents.TranslatableContents: a plain replacement written from the mod's calls.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

import javax.annotation.Nullable;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A translation key with arguments. Text: the loaded language's pattern with %s / %n$s filled from the args;
 * with no pattern loaded for the key, the fallback, else "key" or "key[arg1, arg2]" (args as text).
 */
public final class TranslatableContents implements ComponentContents {
    /**
     * Nothing writes this private map, so no pattern is ever found here and the text is always the
     * fallback or the key, where Minecraft looks the key up in the loaded language.
     */
    private static final Map<String, String> LANGUAGE = new ConcurrentHashMap<>();

    private final String key;
    @Nullable
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, @Nullable String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    @Nullable
    public String getFallback() {
        return fallback;
    }

    public Object[] getArgs() {
        return args;
    }

    private static String argText(Object arg) {
        return arg instanceof Component c ? c.getString() : String.valueOf(arg);
    }

    @Override
    public void appendText(StringBuilder out) {
        String pattern = LANGUAGE.get(key);
        if (pattern == null) pattern = fallback;
        // With no pattern, the args are shown as "[a, b]" after the key; Minecraft instead uses
        // the key itself as the pattern.
        if (pattern == null) {
            out.append(key);
            if (args.length > 0) {
                out.append('[');
                for (int i = 0; i < args.length; i++) {
                    if (i > 0) out.append(", ");
                    out.append(argText(args[i]));
                }
                out.append(']');
            }
            return;
        }
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
                continue;
            }
            char d = pattern.charAt(i + 1);
            if (d == '%') {
                out.append('%');
                i++;
            } else if (d == 's') {
                out.append(next < args.length ? argText(args[next]) : "");
                next++;
                i++;
            } else if (Character.isDigit(d)) {
                int j = i + 1;
                while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
                if (j + 1 < pattern.length() && pattern.charAt(j) == '$' && pattern.charAt(j + 1) == 's') {
                    int index = Integer.parseInt(pattern.substring(i + 1, j)) - 1;
                    out.append(index >= 0 && index < args.length ? argText(args[index]) : "");
                    i = j + 1;
                } else {
                    out.append(c);
                }
            } else {
                out.append(c);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableContents t && key.equals(t.key) && Objects.equals(fallback, t.fallback) && Arrays.equals(args, t.args);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, fallback, Arrays.hashCode(args));
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
