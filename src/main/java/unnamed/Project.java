/*
 * Holds a project's tracks in a Vector, its current track and a default bank. A new project has an
 * empty track list, no current track and no bank.
 */
package unnamed;

import java.util.Vector;

public final class Project
{

    private long revision;
    private String title;

    Track2 currentTrack;
    Vector tracks;

    public Project()
    {
        revision = 0L;
        title = "";
        currentTrack = null;
        tracks = new Vector(0);
        defaultBank = null;
    }

    Bank defaultBank;
}   // public final class Project
