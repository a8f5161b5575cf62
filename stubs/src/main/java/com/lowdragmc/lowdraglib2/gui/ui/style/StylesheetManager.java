// Stand-in for LDLib2's StylesheetManager: looks up stylesheets by id, never giving null.
package com.lowdragmc.lowdraglib2.gui.ui.style;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StylesheetManager {
    public static final StylesheetManager INSTANCE = new StylesheetManager();
    public static final String MODERN = "modern";
    private final Map<String, Stylesheet> sheets = new ConcurrentHashMap<>();

    private StylesheetManager() {}

    public Stylesheet getStylesheetSafe(String id) { return sheets.computeIfAbsent(id, Stylesheet::new); }
}
