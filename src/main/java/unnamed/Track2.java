package unnamed;

public final class Track2
{

    /**
     * Creates a new Track with the specified Project as parent.
     *
     * @param project The parent Project of this Track.
     */
    public Track2(Project project)
    {
        this.project = project;
        cursor = 0L;
        startTime = endTime = 0L;
    }

    private Project project;     // the parent Project of this Track2

    private long cursor;
    long startTime;
    long endTime;
}   // public final class Track2
