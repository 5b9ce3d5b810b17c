package unnamed;

/**
 * A channel part whose pan can be set: the engine's track and the strips that show it.
 */
public interface PanControl
{
    /**
     * PanDialog always passes update as true, on every slider change.
     */
    void setPan(float value, boolean update);
}
