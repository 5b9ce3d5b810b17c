package unnamed;

/**
 * A line that EventDispatcher closes once it has stayed idle past its deadline.
 */
interface SoundLine {

    boolean isOpen();

    boolean isAutoClose();

    boolean isRunning();

    boolean isActive();

    void close();
}
