package com.evdelor.orgenerator;

import java.awt.Color;

/**
 * The host's graph colours, for generator panels.
 */
public final class GeneratorGraph {

    /**
     * These are not final, and FrequencyResponsePanel reads them on every paint.
     */
    public static Color BACKGROUND = Color.DARK_GRAY;
    public static Color FOREGROUND = Color.ORANGE;
    public static Color GRID = Color.GRAY;

    private GeneratorGraph() { }
}
