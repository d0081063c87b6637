// Stand-in for the host's dev.emi.emi.api.widget.Widget: a plain replacement written from the mod's calls.
package dev.emi.emi.api.widget;

import net.minecraft.client.gui.GuiGraphics;

/** One part of a recipe's display, placed at x, y. */
public abstract class Widget {
    protected final int x;
    protected final int y;

    protected Widget(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void render(GuiGraphics draw, int mouseX, int mouseY, float delta) {
    }
}
