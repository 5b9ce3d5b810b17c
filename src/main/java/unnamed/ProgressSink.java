package unnamed;

/**
 * Receives the licensee name and the licence level that a licence check has read.
 */
public interface ProgressSink
{
    /**
     * The title here is the licensee name from the licence, not a window title.
     */
    void setTitle(String title);

    String getTitle();

    void setLevel(int level);

    int getLevel();
}
