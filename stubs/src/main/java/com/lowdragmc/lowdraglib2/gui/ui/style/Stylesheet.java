// Stand-in for LDLib2's Stylesheet: a named UI theme.
package com.lowdragmc.lowdraglib2.gui.ui.style;

public record Stylesheet(String id) {}
