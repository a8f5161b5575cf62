// Stand-in for LDLib2's TabView: tab headers and their pages; "mouseDown" on a header shows its page and tells the listener.
package com.lowdragmc.lowdraglib2.gui.ui.elements;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class TabView extends UIElement {
    private final UIElement headers = new UIElement(), contents = new UIElement();
    private final Map<Tab, UIElement> pages = new LinkedHashMap<>();
    private Tab selected;
    private Consumer<Tab> onTabSelected = tab -> {};

    public TabView() { addChildren(headers, contents); }

    public TabView tabHeaderContainer(Consumer<UIElement> change) {
        change.accept(headers);
        return this;
    }

    public TabView tabContentContainer(Consumer<UIElement> change) {
        change.accept(contents);
        return this;
    }

    // The first tab added starts selected.
    public TabView addTab(Tab tab, UIElement page) {
        pages.put(tab, page);
        headers.addChild(tab);
        contents.addChild(page);
        if (selected == null) selected = tab;
        page.setVisible(tab == selected);
        tab.addEventListener("mouseDown", event -> selectTab(tab));
        return this;
    }

    public TabView setOnTabSelected(Consumer<Tab> listener) {
        onTabSelected = listener;
        return this;
    }

    private void selectTab(Tab tab) {
        selected = tab;
        pages.forEach((header, page) -> page.setVisible(header == tab));
        onTabSelected.accept(tab);
    }
}
