package com.evdelor.oreffect;

/**
 * The host's working folder, for effects that keep files.
 */
public final class WorkingFolder {

    /**
     * Defaults to the user's home folder; not final, so it can be replaced.
     */
    public static String WORKING_FOLDER = System.getProperty("user.home");

    private WorkingFolder() { }
}
