/*
 * Bounces the channels listed in indices to files on an 8-thread pool. Under mainLock, it first
 * flags any channel still bouncing as cancelled and waits for those to stop. Then it builds one
 * RenderTask per automated channel whose needsRender entry is false, and waits for all of them.
 * Under threadLock, it checks whether it heads runningTasks, and at the end removes itself from
 * runningTasks and runningThreads. An interrupt during the cancel wait skips both clearing the
 * cancel flags and building tasks.
 */
package unnamed;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public final class ExportTask2 implements Runnable
{
    private ArrangementPanel session;
    /**
     * Indices into the project's channels. needsRender runs parallel to this array, index by
     * index.
     */
    public int[] indices;
    public boolean[] needsRender;
    
    public ExportTask2(final ArrangementPanel session) {
        this.session = session;
    }
    
    public final void run() {
        boolean interrupted = false;
        // mainLock is held for the whole cancel-and-wait phase and always released in finally.
        this.session.mainLock.lock();
        try {
            // Ask channels that are still bouncing to cancel, then wait up to 30 ticks for them to stop
            boolean notCancelled = true;
            int i = 0;
            while (i < this.indices.length) {
                if (this.session.project.getChannel(this.indices[i]).bouncing) {
                    this.session.project.getChannel(this.indices[i]).cancelled = true;
                    notCancelled = false;
                }
                ++i;
            }
            int ticks = 0;
            // At most 30 sleeps of 100 ms, about 3 seconds. Every pass re-flags channels that are
            // still bouncing.
            while (!notCancelled && ticks < 30) {
                ++ticks;
                try {
                    Thread.sleep(100L);
                    notCancelled = true;
                    int j = 0;
                    while (j < this.indices.length) {
                        if (this.session.project.getChannel(this.indices[j]).bouncing) {
                            this.session.project.getChannel(this.indices[j]).cancelled = true;
                            notCancelled = false;
                        }
                        ++j;
                    }
                    continue;
                }
                catch (InterruptedException e) {
                    Logger.log(new PackedString(new long[] { -8382776312905279339L, 2103379353290627444L, -5422674922145639883L, -7909843424271195823L, 6217260410351034193L, 1306440466075754410L }).toString() + e);
                    Dialogs.show(StringDecoder.decode(new PackedString(new long[] { 1637661016462293891L, 2321650038509239382L, -520847076604010861L, -482101559202249768L, -7118349716187685136L, -7611214328265991216L }).toString()), StringDecoder.decode(new PackedString(new long[] { -2755178271113724546L, -7992251162881020741L }).toString()), 0);
                    // The break is inside try, so the finally block still unlocks mainLock.
                    interrupted = true;
                    break;
                }
            }
            // Cancel flags are cleared only when the wait was not interrupted. After a 3-second
            // timeout they are cleared even if a channel is still bouncing.
            i = 0;
            while (!interrupted && i < this.indices.length) {
                this.session.project.getChannel(this.indices[i]).cancelled = false;
                ++i;
            }
        }
        finally {
            this.session.mainLock.unlock();
        }
        // Counts the automated channels, including ones that will not get a task.
        int total = 0;
        int i = 0;
        while (i < this.indices.length) {
            if (this.session.project.getChannel(this.indices[i]).automated) {
                ++total;
            }
            ++i;
        }
        // Total span for every render. For example, 3 automated channels with getMaxEnd() of 10
        // gives 30.
        final double max = total * this.session.getMaxEnd();
        final ExecutorService pool = Executors.newFixedThreadPool(8, new NamedThreadFactory(this.session, (byte)0));
        final Set<RenderTask> tasks = new HashSet<RenderTask>();
        int count = 0;
        int k = 0;
        while (!interrupted && k < this.indices.length) {
            this.session.threadLock.lock();
            boolean render;
            try {
                // firstLock is true only when this task is at position 0 of runningTasks.
                if (this.session.runningTasks.size() > 0) {
                    if (this == this.session.runningTasks.get(0)) {
                        render = true;
                    }
                    else {
                        render = false;
                    }
                }
                else {
                    render = false;
                }
            }
            finally {
                this.session.threadLock.unlock();
            }
            final boolean firstLock = render;
            if (this.session.project.getChannel(this.indices[k]).automated) {
                // Each automated channel gets the next slot in order. The second one, with
                // getMaxEnd() 10, gets a shift of 10. count grows even when no task is built for
                // it.
                final double shift = count * this.session.getMaxEnd();
                if (!this.needsRender[k]) {
                    // Output goes next to the current file when there is one. Otherwise it goes to
                    // the cache directory.
                    String dir = AppSettings.cacheDir;
                    if (SampleRegistry.current.getFile() != null) {
                        dir = SampleRegistry.current.getFile().getParent();
                    }
                    // Adds a separator only when the directory does not already end with one.
                    if (!dir.endsWith(System.getProperty(new PackedString(new long[] { 6334994769441132904L, -7600397595292659966L, -7680441304015281026L }).toString(), File.separator))) {
                        dir += File.separator;
                    }
                    final String outputFile = dir + new PackedString(new long[] { -4441533434816298249L, 1977666891556642554L }).toString();
                    final String fileName = Integer.toString(this.indices[k]);
                    final String extension = new PackedString(new long[] { 2281436314711520211L, 4142990780133534488L }).toString();
                    final String fileName2 = outputFile + fileName + extension;
                    // Makes the channel-numbered path unique before handing it to the task.
                    final String targetFile = UniqueFileNamer.uniqueName(fileName2, true);
                    // Argument order: max is passed as the duration and shift as the start offset.
                    tasks.add(new RenderTask(this.session, this.indices[k], targetFile, max, shift, firstLock));
                }
                ++count;
            }
            ++k;
        }
        try {
            boolean status = true;
            // invokeAll blocks until every task has finished.
            final List<Future<Boolean>> results = (List<Future<Boolean>>)pool.invokeAll((Set)tasks);
            for (final Future<Boolean> result : results) {
                // status only goes from true to false, so after one failure the dialog appears
                // again for every later result.
                status &= result.get();
                if (!status) {
                    Dialogs.show(StringDecoder.decode(new PackedString(new long[] { 1637661016462293891L, 2321650038509239382L, -520847076604010861L, -482101559202249768L, -7118349716187685136L, -7611214328265991216L }).toString()), StringDecoder.decode(new PackedString(new long[] { -2755178271113724546L, -7992251162881020741L }).toString()), 0);
                }
            }
        }
        catch (RejectedExecutionException ex) {}
        catch (InterruptedException | ExecutionException e2) {
            Logger.log(new PackedString(new long[] { -4281947560216379857L, -3496207785064132610L, -6698272948549877476L, -3540819488397076802L, 3708373966422660594L, 1664950686536855379L, -1428822449399069016L }).toString() + e2);
            Dialogs.show(StringDecoder.decode(new PackedString(new long[] { 1637661016462293891L, 2321650038509239382L, -520847076604010861L, -482101559202249768L, -7118349716187685136L, -7611214328265991216L }).toString()), StringDecoder.decode(new PackedString(new long[] { -2755178271113724546L, -7992251162881020741L }).toString()), 0);
        }
        pool.shutdown();
        // listener is cleared once rendering is over, whether or not it succeeded.
        this.session.clipboard.listener = null;
        this.session.threadLock.lock();
        try {
            boolean removed = false;
            // The same index is removed from runningTasks and runningThreads, which keeps the two
            // lists in step.
            for (int index = 0; index < this.session.runningTasks.size(); ++index) {
                if (this.session.runningTasks.get(index) == this) {
                    this.session.runningTasks.remove(index);
                    this.session.runningThreads.remove(index);
                    removed = true;
                }
            }
            // Logs when this task was not found in runningTasks.
            if (!removed) {
                Logger.log(new PackedString(new long[] { 6274635332038241043L, -4037021132186409490L, 2786439888027814990L, -6033658376331261923L, 8571747413318248441L, 2277116783942753091L, 7596407116207679687L, 2632295721668933935L }).toString());
            }
        }
        finally {
            this.session.threadLock.unlock();
        }
    }
}
