// Stand-in for LDLib2's ProgressBar: a bar filled by progress within a range, with a label.
package com.lowdragmc.lowdraglib2.gui.ui.elements;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import java.util.function.Consumer;
import net.minecraft.client.gui.GuiGraphics;

public class ProgressBar extends UIElement {
    public final UIElement barContainer = new UIElement(), barBackground = new UIElement(), bar = new UIElement();
    public final Label label = new Label();
    private float min = 0F, max = 1F, progress;

    public ProgressBar() {
        barContainer.addChildren(barBackground, bar);
        addChildren(barContainer, label);
    }

    public ProgressBar setRange(float min, float max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public ProgressBar setProgress(float progress) {
        this.progress = progress;
        return this;
    }

    public float getProgress() { return progress; }

    public ProgressBar barContainer(Consumer<UIElement> change) {
        change.accept(barContainer);
        return this;
    }

    public ProgressBar bar(Consumer<UIElement> change) {
        change.accept(bar);
        return this;
    }

    // The bar's width follows the progress share of the range, set before the bar itself is drawn.
    @Override
    protected void drawContents(GuiGraphics graphics, int x, int y) {
        float share = max > min ? Math.clamp((progress - min) / (max - min), 0F, 1F) : 0F;
        bar.layout(layout -> layout.width(Math.round(getSizeWidth() * share)));
    }
}
