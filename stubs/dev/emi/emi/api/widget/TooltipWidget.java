// Stand-in for the host's dev.emi.emi.api.widget.TooltipWidget: a plain replacement written from the mod's calls.
package dev.emi.emi.api.widget;

import java.util.List;

import net.minecraft.network.chat.Component;

/** Tooltip lines shown while the mouse is over the area. */
public class TooltipWidget extends Widget {
    private final List<Component> lines;
    private final int width;
    private final int height;

    public TooltipWidget(List<Component> lines, int x, int y, int width, int height) {
        super(x, y);
        this.lines = List.copyOf(lines);
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
