package com.evdelor.orgenerator;

/**
 * The host's skin, for generator panels.
 */
public final class GeneratorSkin {

    /** True when the host uses a dark skin. */
    public static boolean DARK = false;

    private GeneratorSkin() { }
}
