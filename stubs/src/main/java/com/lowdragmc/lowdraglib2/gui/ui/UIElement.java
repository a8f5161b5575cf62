// Stand-in for LDLib2's UIElement: a node of the UI tree with id, layout and style values, visibility, activity and event listeners.
package com.lowdragmc.lowdraglib2.gui.ui;

import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.ui.event.HoverTooltips;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEventListener;
import dev.vfyjxf.taffy.style.TaffyPosition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class UIElement {
    private String id;
    private UIElement parent;
    private final List<UIElement> children = new ArrayList<>();
    private final Map<String, List<UIEventListener>> listeners = new HashMap<>();
    private final Layout layout = new Layout();
    private final Style style = new Style();
    private boolean visible = true, active = true;

    public UIElement setId(String id) {
        this.id = id;
        return this;
    }

    public String getId() { return id; }

    public UIElement addChild(UIElement child) {
        child.parent = this;
        children.add(child);
        return this;
    }

    public UIElement addChildren(UIElement... elements) {
        for (UIElement child : elements) addChild(child);
        return this;
    }

    public List<UIElement> getChildren() { return Collections.unmodifiableList(children); }

    public Stream<UIElement> selfAndAllChildren() {
        return Stream.concat(Stream.of(this), children.stream().flatMap(UIElement::selfAndAllChildren));
    }

    public UIElement layout(Consumer<Layout> change) {
        change.accept(layout);
        return this;
    }

    public UIElement style(Consumer<Style> change) {
        change.accept(style);
        return this;
    }

    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }
    public void setActive(boolean active) { this.active = active; }
    public boolean isActive() { return active; }

    // Position relative to the root of the UI: the sum of the offsets along the parent chain.
    public int getPositionX() { return (parent == null ? 0 : parent.getPositionX()) + layout.left; }
    public int getPositionY() { return (parent == null ? 0 : parent.getPositionY()) + layout.top; }

    // An element without its own size fills its parent.
    public int getSizeWidth() { return layout.width >= 0 ? layout.width : parent == null ? 0 : parent.getSizeWidth(); }
    public int getSizeHeight() { return layout.height >= 0 ? layout.height : parent == null ? 0 : parent.getSizeHeight(); }

    public void addEventListener(String type, UIEventListener listener) {
        listeners.computeIfAbsent(type, t -> new ArrayList<>()).add(listener);
    }

    // Runs the listeners of one event type (e.g. "mouseDown", "hoverTooltips") and returns the event they filled.
    public UIEvent dispatchEvent(String type) {
        var event = new UIEvent(type, this);
        if (type.equals("hoverTooltips")) event.hoverTooltips = style.tooltips;
        for (UIEventListener listener : List.copyOf(listeners.getOrDefault(type, List.of()))) listener.onEvent(event);
        return event;
    }

    // Called once per client tick for every element of an open UI.
    public void screenTick() {}

    // Called after a layout pass has placed the element.
    protected void onLayoutChanged() {}

    // Records the element and its visible children; x and y are the screen position of the UI root.
    public void render(GuiGraphics graphics, int x, int y) {
        if (!visible) return;
        int left = x + getPositionX(), top = y + getPositionY();
        if (style.background != null) style.background.draw(graphics, left, top, getSizeWidth(), getSizeHeight());
        drawContents(graphics, left, top);
        for (UIElement child : List.copyOf(children)) child.render(graphics, x, y);
    }

    protected void drawContents(GuiGraphics graphics, int x, int y) {}

    public static class Layout {
        TaffyPosition positionType = TaffyPosition.RELATIVE;
        int left, top, width = -1, height = -1;

        public Layout positionType(TaffyPosition type) {
            positionType = type;
            return this;
        }

        public Layout left(int left) {
            this.left = left;
            return this;
        }

        public Layout top(int top) {
            this.top = top;
            return this;
        }

        public Layout width(int width) {
            this.width = width;
            return this;
        }

        public Layout height(int height) {
            this.height = height;
            return this;
        }
    }

    public static class Style {
        IGuiTexture background;
        HoverTooltips tooltips;

        public Style background(IGuiTexture background) {
            this.background = background;
            return this;
        }

        public Style tooltips(Component... lines) {
            tooltips = HoverTooltips.empty().append(lines);
            return this;
        }
    }
}
