// Stand-in for the host's dev.emi.emi.api.widget.WidgetHolder: a plain replacement written from the mod's calls.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.stack.EmiIngredient;

import java.util.List;

import net.minecraft.network.chat.Component;

/** Collects the widgets of one recipe's display. */
public interface WidgetHolder {
    int getWidth();

    int getHeight();

    <T extends Widget> T add(T widget);

    default TextWidget addText(Component text, int x, int y, int color, boolean shadow) {
        return add(new TextWidget(text, x, y, color, shadow));
    }

    default SlotWidget addSlot(EmiIngredient stack, int x, int y) {
        return add(new SlotWidget(stack, x, y));
    }

    default DrawableWidget addDrawable(int x, int y, int width, int height, DrawableWidget.DrawableWidgetConsumer consumer) {
        return add(new DrawableWidget(x, y, width, height, consumer));
    }

    default TooltipWidget addTooltipText(List<Component> text, int x, int y, int width, int height) {
        return add(new TooltipWidget(text, x, y, width, height));
    }
}
