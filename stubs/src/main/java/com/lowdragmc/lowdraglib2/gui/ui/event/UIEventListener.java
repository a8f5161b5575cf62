// Stand-in for LDLib2's UI event listener.
package com.lowdragmc.lowdraglib2.gui.ui.event;

@FunctionalInterface
public interface UIEventListener {
    void onEvent(UIEvent event);
}
