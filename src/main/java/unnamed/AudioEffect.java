/*
 * Holds the tunable parameters shared by audio effects, plus the working buffers that a subclass
 * sizes and fills while processing. Each float setter clamps its argument to a fixed range and
 * logs a message first when the value falls outside it. setSequenceLength instead accepts only the
 * listed sizes and falls back to the first one for anything else. The constructor leaves every
 * transient array null, and TimeStretcher.process allocates them on each call. The base process
 * does no work and returns false, so the real transformation comes from an override.
 */
package unnamed;

public class AudioEffect {
    /**
     * Lengths that setSequenceLength accepts; any other value is replaced by the first entry, 256.
     */
    public static int[] validSizes = { 256, 512, 1024, 2048, 4096 };
    protected int sequenceLength;
    protected float seekWindow;
    protected float overlap;
    protected double crossfade;
    protected float tempo;
    protected float rate;
    /**
     * The transient sizes set in the constructor are only starting values; TimeStretcher.process
     * recomputes fftSize, windowSize and hopSize from the parameters on every call.
     */
    protected transient int fftSize;
    protected transient int windowSize;
    protected transient int hopSize;
    protected transient double windowNorm;
    protected transient double scale;
    protected transient double[] outLeft;
    protected transient double[] nextLeft;
    protected transient double[] outRight;
    protected transient double[] nextRight;
    protected transient float[] fftLeft;
    protected transient float[] fftRight;
    protected transient double[] magLeft;
    protected transient double[] magRight;
    protected transient double[] synthMagLeft;
    protected transient double[] synthMagRight;
    protected transient double[] phaseLeft;
    protected transient double[] phaseRight;
    protected transient double[] prevPhaseLeft;
    protected transient double[] prevPhaseRight;
    protected transient double[] sumPhaseLeft;
    protected transient double[] sumPhaseRight;
    protected transient double[] freqLeft;
    protected transient double[] freqRight;
    protected transient double[] shiftedFreqLeft;
    protected transient double[] shiftedFreqRight;
    protected transient double[] window;
    protected transient float[] prevOutput;
    
    public AudioEffect() {
        this.tempo = 1.0f;
        this.rate = 1.0f;
        this.sequenceLength = 512;
        this.seekWindow = 0.02f;
        this.overlap = 0.95f;
        this.crossfade = 0.01;
        this.fftSize = this.sequenceLength;
        this.windowSize = 1024;
        this.hopSize = 32;
        // Integer division runs first, so 1024 / 32 gives 32, which then widens to 32.0.
        this.windowNorm = this.windowSize / this.hopSize;
        this.scale = 0.5;
        this.outLeft = null;
        this.nextLeft = null;
        this.outRight = null;
        this.nextRight = null;
        this.fftLeft = null;
        this.fftRight = null;
        this.magLeft = null;
        this.magRight = null;
        this.synthMagLeft = null;
        this.synthMagRight = null;
        this.phaseLeft = null;
        this.phaseRight = null;
        this.prevPhaseLeft = null;
        this.prevPhaseRight = null;
        this.sumPhaseLeft = null;
        this.sumPhaseRight = null;
        this.freqLeft = null;
        this.freqRight = null;
        this.shiftedFreqLeft = null;
        this.shiftedFreqRight = null;
        this.window = null;
        this.prevOutput = null;
    }
    
    public final float getTempo() {
        return this.tempo;
    }
    
    public final void setTempo(final float tempo) {
        if (tempo < 0.5f || tempo > 2.0f) {
            Logger.log(new PackedString(new long[] { 7218274772518902305L, -2335790525550752906L, -1352071879039915488L, -3191753590932862624L, -4877482514436877072L, -5352290883126312903L, 5308581810816998649L, 287018538451600504L }).toString());
        }
        // The clamp applies even after logging, so an out-of-range value takes effect as the
        // nearest bound; for example 3.0 becomes 2.0 and 0.1 becomes 0.5.
        this.tempo = Math.min(2.0f, Math.max(0.5f, tempo));
    }
    
    public final float getRate() {
        return this.rate;
    }
    
    public final void setRate(final float rate) {
        if (rate < 0.5f || rate > 2.0f) {
            Logger.log(new PackedString(new long[] { 2913993213550506844L, -5357281761957494946L, -6212991549923981982L, 6965460006216933823L, 5396049675696952166L, 1489252873009489761L, -344808543170257085L, -7012848189869191243L }).toString());
        }
        this.rate = Math.min(2.0f, Math.max(0.5f, rate));
    }
    
    public final int getSequenceLength() {
        return this.sequenceLength;
    }
    
    public final void setSequenceLength(final int sequenceLength) {
        // A linear scan that stops at the first entry equal to the requested length.
        boolean found = false;
        for (int i = 0; !found && i < AudioEffect.validSizes.length; ++i) {
            if (sequenceLength == AudioEffect.validSizes[i]) {
                found = true;
            }
        }
        // An unlisted length is replaced rather than rejected, so a request for 300 leaves
        // sequenceLength at 256.
        if (!found) {
            Logger.log(new PackedString(new long[] { -8281669814877444384L, -3884084237359129163L, 224435117499349076L, 858122380440999192L, -2071360643608576477L, -7105719610132043144L, -2689932379966545106L, 5250426979585009715L, 8787282343911346788L, -3973260959111501624L }).toString());
            this.sequenceLength = AudioEffect.validSizes[0];
            return;
        }
        this.sequenceLength = sequenceLength;
    }
    
    public final float getSeekWindow() {
        return this.seekWindow;
    }
    
    public final void setSeekWindow(final float seekWindow) {
        if (seekWindow < 0.01f || seekWindow > 0.11f) {
            Logger.log(new PackedString(new long[] { -5215959857358950014L, -6203668620048404912L, 593754337424908200L, -2373716264468768308L, -8481850864977450310L, 2972809537243049847L, 3282889852002642996L, -786403232950440191L, 1392643833406695879L }).toString());
        }
        // TimeStretcher reads this as seconds, so 0.02 at 44100 Hz gives an 882-sample window
        // before it is capped at the FFT size.
        this.seekWindow = Math.min(0.11f, Math.max(0.01f, seekWindow));
    }
    
    public final float getOverlap() {
        return this.overlap;
    }
    
    public final void setOverlap(final float overlap) {
        if (overlap < 0.75f || overlap > 0.95f) {
            Logger.log(new PackedString(new long[] { 141492949571303639L, 7759227867321911940L, -1512068620901430907L, 9222151144310262932L, 3782442063708993512L, 1324902691504696966L, 3193262157658833247L, 9112646128453125816L }).toString());
        }
        // TimeStretcher turns this into the hop, hopSize = windowSize * (1 - overlap), so the
        // upper bound 0.95 gives the smallest hop.
        this.overlap = Math.min(0.95f, Math.max(0.75f, overlap));
    }
    
    /**
     * The default reports failure by returning false without reading or writing either clip.
     */
    public boolean process(final AudioClip audioClip, final AudioClip audioSink, final ProgressDialog2 progressDialog2, final double startTime, final double endTime) {
        return false;
    }
}
