// Stand-in for the host's net.minecraft.network.chat.contents.PlainTextContents: a plain replacement written from the mod's calls.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

/** Literal text. */
public interface PlainTextContents extends ComponentContents {
    String text();

    static PlainTextContents create(String text) {
        return new LiteralContents(text);
    }

    record LiteralContents(String text) implements PlainTextContents {
        @Override
        public void appendText(StringBuilder out) {
            out.append(text);
        }

        @Override
        public String toString() {
            return "literal{" + text + "}";
        }
    }
}
