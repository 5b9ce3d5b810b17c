/*
 * Bounces one project channel to outputPath when the executor calls it. It builds two scratch
 * buffers the length of EffectTrack.scratchB and passes the total duration and the isFirst flag to
 * the channel's bounce method. call returns bounce's result.
 */
package unnamed;

import java.util.concurrent.Callable;

final class RenderTask implements Callable
{
    private ArrangementPanel session;
    private int clipIndex;
    private String outputPath;
    private double startOffset;
    private double duration;
    private boolean isFirst;
    
    public RenderTask(final ArrangementPanel session, final int clipIndex, final String outputPath, final double duration, final double startOffset, final boolean isFirst) {
        this.session = session;
        this.clipIndex = clipIndex;
        this.outputPath = outputPath;
        this.startOffset = startOffset;
        this.duration = duration;
        this.isFirst = isFirst;
    }
    
    @Override
    public final Object call() {
        final IntBuffer tempLeft = new IntBuffer();
        tempLeft.allocate(EffectTrack.scratchB.length);
        // Only tempLeft is zeroed explicitly.
        for (int i = 0; i < tempLeft.length; ++i) {
            tempLeft.values[i] = 0;
        }
        final IntBuffer tempRight = new IntBuffer();
        tempRight.allocate(EffectTrack.scratchB.length);
        // tempRight is passed before tempLeft in the bounce call.
        return this.session.project.getChannel(this.clipIndex).bounce(this.session.project.format, this.outputPath, this.session.clipboard, this.duration, tempRight, tempLeft, this.isFirst);
    }
}
