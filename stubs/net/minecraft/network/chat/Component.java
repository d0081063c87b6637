// Stand-in for the host's net.minecraft.network.chat.Component: a plain replacement written from the mod's calls.
package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

import javax.annotation.Nullable;
import java.util.List;

/** A text: own contents, a style and sibling texts appended after it. */
public interface Component {
    Style getStyle();

    ComponentContents getContents();

    List<Component> getSiblings();

    /** The plain text: own contents, then every sibling's text. */
    default String getString() {
        StringBuilder sb = new StringBuilder();
        appendString(sb);
        return sb.toString();
    }

    private void appendString(StringBuilder sb) {
        getContents().appendText(sb);
        for (Component c : getSiblings()) c.appendString(sb);
    }

    /** A mutable copy without the siblings. */
    default MutableComponent plainCopy() {
        return MutableComponent.create(getContents());
    }

    /** A mutable copy (style and siblings kept). */
    default MutableComponent copy() {
        MutableComponent c = MutableComponent.create(getContents());
        c.setStyle(getStyle());
        for (Component s : getSiblings()) c.append(s);
        return c;
    }

    static MutableComponent literal(String text) {
        return MutableComponent.create(PlainTextContents.create(text));
    }

    static Component nullToEmpty(@Nullable String text) {
        return text != null ? literal(text) : empty();
    }

    static MutableComponent empty() {
        return MutableComponent.create(ComponentContents.EMPTY);
    }

    static MutableComponent translatable(String key) {
        return MutableComponent.create(new TranslatableContents(key, null, new Object[0]));
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.create(new TranslatableContents(key, null, args));
    }

    static MutableComponent translatableWithFallback(String key, @Nullable String fallback) {
        return MutableComponent.create(new TranslatableContents(key, fallback, new Object[0]));
    }

    static MutableComponent translatableWithFallback(String key, @Nullable String fallback, Object... args) {
        return MutableComponent.create(new TranslatableContents(key, fallback, args));
    }
}
