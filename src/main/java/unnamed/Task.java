package unnamed;

/**
 * A single unit of work run through run(); the file jobs (ReverseTask, ChannelExtractor,
 * AudioFileProcessor) also keep here the file they read, the file they write and the progress
 * dialog they report to.
 */
abstract class Task {

    public String inputPath = null;
    public String outputPath = null;
    public ProgressDialog2 progress = null;

    /**
     * The work unit of this task.
     */
    public void run() {
    }

    public final void setInputPath(String path) {
        this.inputPath = path;
    }

    public final void setOutputPath(String path) {
        this.outputPath = path;
    }

    public final void setProgressDialog(ProgressDialog2 progress) {
        this.progress = progress;
    }
}
