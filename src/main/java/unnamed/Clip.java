package unnamed;

public final class Clip
{

    /**
     * Creates a new Clip with the specified Project.
     *
     * @param project The Project to which this Clip belongs.
     */
    public Clip(Project project)
    {
        this.project = project;

        // no allocation is done here
        markerA = null;
        channel = null;
        markerB = null;
        bank = null;
    }

    private Project project;
    private Channel channel;

    Marker markerA;
    Marker markerB;

    Bank bank;

}   // public final class Clip
