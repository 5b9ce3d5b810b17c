package unnamed;

/**
 * A single unit of work run through run().
 */
interface Task {

    /**
     * The work unit of this task.
     */
    public void run();
}
