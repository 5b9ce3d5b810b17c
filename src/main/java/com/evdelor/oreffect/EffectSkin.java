package com.evdelor.oreffect;

/**
 * The host's skin, for effect panels.
 */
public final class EffectSkin {

    /** True when the host uses a dark skin. */
    public static boolean DARK = false;

    /**
     * Holds only static state; the private constructor prevents any instance.
     */
    private EffectSkin() { }
}
