// Stand-in for the host's dev.emi.emi.api.widget.DrawableWidget: a plain replacement written from the mod's calls.
package dev.emi.emi.api.widget;

import net.minecraft.client.gui.GuiGraphics;

/** A region drawn by the recipe's own code, with its origin at x, y. */
public class DrawableWidget extends Widget {
    private final int width;
    private final int height;
    private final DrawableWidgetConsumer consumer;

    public DrawableWidget(int x, int y, int width, int height, DrawableWidgetConsumer consumer) {
        super(x, y);
        this.width = width;
        this.height = height;
        this.consumer = consumer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void render(GuiGraphics draw, int mouseX, int mouseY, float delta) {
        consumer.render(draw, mouseX - x, mouseY - y, delta);
    }

    public interface DrawableWidgetConsumer {
        void render(GuiGraphics draw, int mouseX, int mouseY, float delta);
    }
}
