// Stand-in for the host's net.minecraft.network.chat.ComponentContents: a plain replacement written from the mod's calls.
package net.minecraft.network.chat;

/** The own text of a component (without siblings). */
public interface ComponentContents {
    ComponentContents EMPTY = new net.minecraft.network.chat.contents.PlainTextContents.LiteralContents("");

    /** Appends this content's plain text. */
    void appendText(StringBuilder out);
}
