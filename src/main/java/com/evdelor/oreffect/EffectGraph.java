package com.evdelor.oreffect;

import java.awt.Color;

/**
 * The host's graph colours, for effect panels.
 */
public final class EffectGraph {

    /**
     * Not final, so a reassignment reaches only code reading them later.
     */
    public static Color BACKGROUND = Color.DARK_GRAY;
    public static Color FOREGROUND = Color.ORANGE;

    private EffectGraph() { }
}
