// Stand-in for EMI's recipe screen (EMI itself is not part of the stand-in): collects a recipe's widgets.
package standin;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.widget.Widget;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A WidgetHolder sized to one recipe that keeps the widgets its addWidgets adds. */
public class EmiWidgets implements WidgetHolder {
    private final int width;
    private final int height;
    private final List<Widget> widgets = new ArrayList<>();

    public EmiWidgets(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Lays out the recipe as EMI would: a holder of the recipe's display size, filled by addWidgets. */
    public static EmiWidgets of(EmiRecipe recipe) {
        EmiWidgets holder = new EmiWidgets(recipe.getDisplayWidth(), recipe.getDisplayHeight());
        recipe.addWidgets(holder);
        return holder;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public <T extends Widget> T add(T widget) {
        widgets.add(widget);
        return widget;
    }

    public List<Widget> widgets() {
        return Collections.unmodifiableList(widgets);
    }

    public <T extends Widget> List<T> widgets(Class<T> type) {
        return widgets.stream().filter(type::isInstance).map(type::cast).toList();
    }
}
