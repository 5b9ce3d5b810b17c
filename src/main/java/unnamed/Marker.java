package unnamed;

public final class Marker
{

    /**
     * Creates a new Marker with the specified Project.
     *
     * @param project The Project to which this Marker belongs.
     */
    public Marker(Project project)
    {
        this.project = project;

        // no allocation is done here
        width = height = 0;
        stamp = 0L;
    }

    private Project project;
    private int width, height;

    private long stamp;
    long offset;

}   // public final class Marker
