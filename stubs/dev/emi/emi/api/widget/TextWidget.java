// Stand-in for the host's dev.emi.emi.api.widget.TextWidget: a plain replacement written from the mod's calls.
package dev.emi.emi.api.widget;

import net.minecraft.network.chat.Component;

/** A line of text, aligned to x by its start, centre or end. */
public class TextWidget extends Widget {
    private final Component text;
    private final int color;
    private final boolean shadow;
    private Alignment horizontalAlignment = Alignment.START;

    public TextWidget(Component text, int x, int y, int color, boolean shadow) {
        super(x, y);
        this.text = text;
        this.color = color;
        this.shadow = shadow;
    }

    public TextWidget horizontalAlign(Alignment alignment) {
        this.horizontalAlignment = alignment;
        return this;
    }

    public int getColor() {
        return color;
    }

    public enum Alignment {
        START,
        CENTER,
        END
    }
}
