package unnamed;

import com.evdelor.sound.asio.AsioChannel;
import com.evdelor.sound.asio.AsioDriver;
import com.evdelor.sound.asio.AsioDriverListener;
import com.evdelor.sound.asio.AsioDriverState;

import java.util.Iterator;
import java.util.Set;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

/**
 * A data line backed by an ASIO driver.  Output samples are queued per
 * channel and handed to the driver on each buffer switch; input samples
 * are queued per channel and read back as interleaved stereo frames.
 */
public final class AsioDataLine extends AsioDriver
    implements AsioDriverListener, SourceDataLine, TargetDataLine
{
    /**
     * Creates an Asio data line for the named driver.
     * @param driverName Asio driver name.
     */
    public AsioDataLine(String driverName) {
        super(driverName);
        this.playedMicros = 0;
        this.outQueues = null;
        this.outBuffers = null;
        this.inChannelCount = 0;
        this.inBuffers = null;
        this.inQueues = null;
        this.readOffset = 0;
        this.channelStride = 2;
        this.bitDepth = 16;
        sampleRate = (float) 44100;
    }

    /**
     * Clears the input queues, starts the driver and takes over its
     * sample rate.
     */
    public final synchronized void start() {
        readOffset = 0;
        // Stale input from a previous run is cleared so the first read only sees data captured
        // after this start.
        if (inQueues != null) { for (int ch = 0 ; ch < inQueues.length ; ch++) { (inQueues[ch]).removeAllElements(); } }
        super.start();
        // The rate is read after the driver starts and replaces the 44100 default. The timeouts
        // and playedMicros depend on it.
        sampleRate = (float) getSampleRate();
    }

    /**
     * Does nothing.
     */
    public final void drain() {}

    /**
     * Clears all queued output and input data.
     */
    public final void flush() {
        // Output and input positions are reset together with their queues so no partial buffer is
        // mixed into new data.
        outWritePos = 0;
        if (outQueues != null) { for (int ch = 0 ; ch < outQueues.length ; ch++) { (outQueues[ch]).removeAllElements(); } }
        readOffset = 0;
        if (inQueues != null) { for (int ch = 0 ; ch < inQueues.length ; ch++) { (inQueues[ch]).removeAllElements(); } }
    }

    /**
     * Not supported; logs a message.
     * @return false always.
     */
    public final boolean isRunning() {
        Logger.log((new PackedString(new long[]{ 1239396980186830982L, -8747054340592810478L, 6309847178707551716L, 1907541048354126368L, -4943579977630829507L, -3698887381584916757L, -5631198892479396272L, 8501340448108765471L, 4228480364525132577L, -8376671959953739401L } )).toString() );
        return false;
    }

    /**
     * Gets whether the driver is running.
     * @return True if the driver state is RUNNING.
     */
    public final boolean isActive() {
        if (getCurrentState() == AsioDriverState.RUNNING) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Not supported; logs a message.
     * @return null
     */
    public final AudioFormat getFormat() {
        Logger.log((new PackedString(new long[]{ -7576957890584828938L, -3676039126976735983L, 1283091061716606895L, 157676370172716134L, -6040904121103939966L, -1887116218886461160L, 5533983214697272759L, 754114747371488958L, 3892953814074191503L, 1980437118750492752L } )).toString() );
        return null;
    }

    /**
     * Not supported; logs a message.
     * @return 0
     */
    public final int getBufferSize() {
        Logger.log((new PackedString(new long[]{ -1447660626140404535L, -7790530426811113916L, 958399187989513415L, 5062146747067203817L, 5843916635342901762L, -9040384279529704993L, 5783536558774317961L, -4889255341183029347L, 3578558767985457851L, 8579421792691961685L, 1484242560012641231L } )).toString() );
        return 0;
    }

    /**
     * Returns the number of samples queued on the first input channel.
     * @return Queued buffers times the buffer size, or zero without input.
     */
    public final int available() {
        if (inQueues == null)         { return 0; }
        if (inQueues.length <= 0)     { return 0; }
        // Counts samples on channel 0 only. This relies on every input queue getting one buffer
        // per switch, which keeps them equal in length.
        return (inQueues[0]).size() * bufferSize;
    }

    /**
     * Not supported; logs a message.
     * @return 0
     */
    public final int getFramePosition() {
        Logger.log((new PackedString(new long[]{ -3438207514228819261L, -305046389069797066L, 4265645583877341958L, -1188022131351996908L, -4615182327394441730L, -1461357744260559864L, -7994852273938889199L, 7197945970413607239L, -2514992059385658104L, 6815420553523895152L, -2252701061230868213L } )).toString() );
        return 0;
    }

    /**
     * Not supported; logs a message.
     * @return 0
     */
    public final long getLongFramePosition() {
        Logger.log((new PackedString(new long[]{ 1294708353060263641L, 5617847103623960129L, -3926902648881147278L, 8267662660740141106L, 2980493964785287693L, -918593059429295122L, 2689312377673426096L, 4721059104271927504L, -1017903350466854264L, -7596291653260113560L, -4794064182177696869L, -6274919336439680610L } )).toString() );
        return 0L;
    }

    /**
     * Returns the time played through the output buffers.
     * @return The played time, in microseconds.
     */
    public final long getMicrosecondPosition() {
        return (long) playedMicros;
    }

    /**
     * Not implemented; logs a message.
     * @return Zero.
     */
    public final float getLevel() {
        Logger.log((new PackedString(new long[]{ -3848675785010672832L, -8577653476075878575L, 2407288067310158513L, -1881974560923396701L, 1597803007005758391L, -1565982679859703559L, 1946342407448344226L, 5312953876786596174L, -4718140837382753681L, -2223902477815642309L } )).toString() );
        return (float) 0;
    }

    /**
     * Not supported; logs a message.
     * @return null.
     */
    public final Line.Info getLineInfo() {
        Logger.log((new PackedString(new long[]{ 3676790470300834912L, -158035763345343945L, 1419236425926513745L, 9021696175545138422L, 7564461529944974398L, -4885770440542963116L, -977905606943455822L, -4711162447131009557L, -2234577476110775592L, 1044459592044629928L } )).toString() );
        return null;
    }

    /**
     * Does nothing.
     */
    public final void open() {}

    /**
     * Shuts down and unloads the driver unless it is already unloaded.
     */
    public final void close() {
        if (getCurrentState() != AsioDriverState.UNLOADED) { shutdownAndUnloadDriver(); }
    }

    /**
     * Returns true if the driver is prepared.
     * @return True if the driver state is PREPARED.
     */
    public final boolean isOpen() {
        if (getCurrentState() == AsioDriverState.PREPARED) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Not supported; logs a message.
     * @return null.
     */
    public final Control[] getControls() {
        Logger.log((new PackedString(new long[]{ 5009542907099548465L, 2086839802140668954L, -7097069827266546404L, 4659784488617838955L, 4795772132098057805L, 7481693018475296855L, 6094537892869029079L, 6668763075431148238L, 5627602900199551410L, 5661073338233276911L, -6085034716286170826L } )).toString() );
        return null;
    }

    /**
     * Not supported; logs a message.
     * @return false always.
     */
    public final boolean isControlSupported(Control.Type type) {
        Logger.log((new PackedString(new long[]{ 5284812434823472191L, 308262770222203243L, -1865572276584220811L, -7201800407688250890L, -6931850996098999645L, 409888783396065597L, -903006567329377774L, -7956299436299159114L, 4206121268410937677L, 6494129904858451923L, -6713801391515120772L, 8971674726772859265L } )).toString() );
        return false;
    }

    /**
     * Not supported; logs a message.
     * @return null.
     */
    public final Control getControl(Control.Type type) {
        Logger.log((new PackedString(new long[]{ 4968886591335297297L, 2420652373883902878L, -8713254608785555442L, -3094234243787025789L, 621718245272479481L, -3155283522462980658L, 3469678329355803625L, -4095575073813375678L, 3788561826971195011L, 9112526077659300355L, 3135395911324857837L } )).toString() );
        return null;
    }

    /**
     * Not supported; logs a message.
     * @param listener A listener object.
     */
    public final void addLineListener(LineListener listener) {
        Logger.log((new PackedString(new long[]{ 2959407136840995253L, 5270586168221438725L, 1326569027495412118L, -5592543005813771977L, -400219755739465081L, -951270797784855235L, 189386361610173735L, 1375346243531479208L, 2336237999775028237L, -2940062301375630182L, -4357275481421645302L } )).toString() );
    }

    /**
     * Not supported; logs a message.
     * @param listener A listener object.
     */
    public final void removeLineListener(LineListener listener) {
        Logger.log((new PackedString(new long[]{ 2739213073937885780L, -7244958160667486652L, 4623302806549638723L, -6449551267152670692L, -9204963609659322456L, -7867470821072921397L, 5888181782027572298L, 3616318631146177873L, 733633599986158783L, 5041886603462792579L, -650774545055050287L, -8198968224981311183L } )).toString() );
    }

    /** Not supported; logs a message. */
    public final void open(AudioFormat format, int bufferSize) {
        Logger.log((new PackedString(new long[]{ 7823555769181351427L, -2167287635906958498L, -9154376058716126631L, -1856078151084020151L, 5527836577832021007L, -3121990349151302988L, -3566867021577590953L, -5887110769888527647L, 8739937483048843941L, 1753072506627199954L } )).toString() );
    }

    /** Not supported; logs a message. */
    public final void open(AudioFormat format) {
        Logger.log((new PackedString(new long[]{ 4859221649397726736L, 975036357089520849L, 5990446260216920486L, 2294245090697867796L, 1558013628121970503L, -1494358713036408602L, -556539170346190548L, -8464673365487112838L, -5057873251262982153L, -2812635150505506022L } )).toString() );
    }

    /** Not supported; logs a message and returns zero. */
    public final int write(byte[] buffer, int offset, int count) {
        Logger.log((new PackedString(new long[]{ 4794662298868291972L, 4022928442600048584L, 7049028291069757660L, -6772150537015903708L, -1245317904666715041L, 3275477082521419441L, -2461462667150808020L, 1465319379154213669L, 714555353634364801L, -8839689378294741063L, -1911445904819817166L, 5975521468873658105L, 5325729325964536463L, 8922650581344974198L } )).toString() );
        return 0;
    }

    /**
     * Adds sample data to the output queues.
     * @param outputBuffer Interleaved stereo samples as full-range integers.
     * @param length Number of values to take from outputBuffer.
     */
    public final void fillOutput(int[] outputBuffer, int length) {
        if (outQueues == null)         { Logger.log((new PackedString(new long[]{ 1315361779246709819L, -6638437962160568385L, -5575853514744462067L, 2331195015342062058L, -2230147862148100507L, 5393731436250117227L, -4888265068882827717L, -4103414670480054378L } )).toString() ); return; }
        if (outQueues.length <= 0)     { Logger.log((new PackedString(new long[]{ 1315361779246709819L, -6638437962160568385L, -5575853514744462067L, 2331195015342062058L, -2230147862148100507L, 5393731436250117227L, -4888265068882827717L, -4103414670480054378L } )).toString() ); return; }
        
        /*
         * wait when the buffer is too full
         */
        int inWait = 0;
        // Throttles the producer while more than 100 buffers wait on the first output queue. The
        // wait gives up once the sleep count times the buffer length exceeds the sample rate. At
        // 512 frames and 44100 Hz, that is after 87 sleeps of 10 ms, and the input is then
        // dropped.
        while (outQueues[0].size() > 100) {
            try { Thread.sleep(10); inWait++; }
            catch (InterruptedException ex) { Logger.log((new PackedString(new long[]{ 727118136253983960L, 2844045750761452705L, 1357986125852669149L, -5868872346557106999L, 4686433471473026722L } )).toString() + ex); }
            if (inWait * outBuffers[0].length > sampleRate) { return; }
        }
        
        // Only whole stereo pairs are taken. An odd trailing value in length is ignored.
        for (int inPos = 0 ; inPos + channelStride <= length ; inPos += channelStride) {
            // The same left/right pair is copied into every output channel pair. Channels 0/1, 2/3
            // and so on all get the same signal; an odd last channel gets only the left value.
            for (int ch = 0 ; ch < outChannelCount ; ch+=2) {
                // Dividing by Integer.MAX_VALUE maps full-range ints to about -1..1. For example,
                // Integer.MAX_VALUE / 2 becomes 0.5.
                outBuffers[ch][outWritePos] = (float)((float)outputBuffer[inPos] / (float)Integer.MAX_VALUE);
                if (ch + 1 < outChannelCount) { outBuffers[ch + 1][outWritePos] = (float)((float)outputBuffer[inPos + 1] / (float)Integer.MAX_VALUE); }
                }
            outWritePos++;
            // When a buffer fills, it is handed to the queues and writing starts again at position
            // 0.
            if (outWritePos >= outBuffers[0].length) {
                outWritePos = 0;
                int chOut = 0;
                // Each output buffer belongs to one active output channel and goes to the queue
                // with the same index.
                for (int chIn = 0 ; chIn < outChannelCount ; chIn++) {
                    if (chOut < outQueues.length) {
                        (outQueues[chOut]).add(outBuffers[chOut]);
                        chOut++;
                    }
                }
                // New arrays are needed because the queued arrays are still held by the queues.
                // Reusing them would overwrite audio not yet played.
                outBuffers = new float[outChannelCount][bufferSize];
            }
        }
    }

    /**
     * Called when the sample rate changes; only logs a message.
     @param sampleRate The new sample rate.
     */
    public final void sampleRateDidChange(double sampleRate) {
        Logger.log((new PackedString(new long[]{ -172446070541277044L, -3520212171072826203L, 4127298797962592896L, -3055188618526829751L, -9091013919307817163L, -3105781077090185550L, 4988999232166216620L, -3613199257680153499L, -9035952393346935287L, -6656806186012656321L, 6358080193877892532L, 278281359876517893L } )).toString() );
    }

    /**
     * Called on a driver reset request; only logs a message.
     */
    public final void resetRequest() {
        Logger.log((new PackedString(new long[]{ 6163719552604170365L, 7957020288539439480L, 1438621473340231714L, 5453343810881021193L, -6407266009641493420L, -151990289099346797L, 1900217535084303299L, -1612751821266311012L, 2350502020758557365L, 611195846449091014L, 8537111105349453667L } )).toString() );
    }

    /**
     * Called on a driver resync request; only logs a message.
     */
    public final void resyncRequest() {
        Logger.log((new PackedString(new long[]{ 7336648330406524494L, 7632168270259476333L, -1531822386741733487L, 8000279173316216618L, -8237276010403305435L, -361865182143725942L, 5267516552486731398L, 2671832342554723823L, 9131369110232792978L, -8939661839661452915L, 3854036168272364576L } )).toString() );
    }

    /**
     * Called when the buffer size changes; only logs a message.
     @param bSize New buffer size.
     */
    public final void bufferSizeChanged(int bSize) {
        Logger.log((new PackedString(new long[]{ 8094189394419956925L, -7132450284683326184L, -3241465051521908532L, -3607492003338759974L, -5077322467602848574L, 4063469339997738741L, -8469535498859358013L, 8423708661456657793L, -8219517899599204808L, 2475272563191689700L, 8467211770867053156L } )).toString() );
    }

    /**
     * Called when the latencies change; only logs a message.
     * @param inLatency Input latency.
     @param outLatency Output latency.
     */
    public final void latenciesChanged(int inLatency, int outLatency) {
        Logger.log((new PackedString(new long[]{ 7381987177517555346L, 7782534346172662312L, 625773266093584047L, -7603819656809444983L, -4954075462292848171L, -1182347803141041993L, -9088861331116113720L, -6746302107246860526L, -2394695338407173302L, 8658151833996332531L, -2457830049370659075L } )).toString() );
    }

    /**
     * Called by the Asio driver on each buffer switch.  Input channels
     * are read into the input queues; output channels are written from
     * the head of the output queues, which is then removed.
     * @param doubleBufferIndex Index of the buffer in use.
     * @param directProcess Direct process flag from the driver.
     * @param activeChannels Set of active audio channels.
     */
    public final void bufferSwitch(long doubleBufferIndex, long directProcess, Set activeChannels) {
        // Input and output channels are indexed separately, in the iteration order of the active
        // set. That order must match the order used to count channels in setupBuffers.
        int iOut = 0;
        int iIn = 0;
        if (outChannelCount > 0) {
            if (outQueues == null)         { Logger.log((new PackedString(new long[]{ 8348967438996874941L, 8825106849293604010L, 2505804976590810680L, -8431069082376201805L, -302042039253803401L, 8407853888767666735L, -7384621515057528062L, -426793786357778709L } )).toString() ); return; }
            if (outQueues.length <= 0)     { Logger.log((new PackedString(new long[]{ 8348967438996874941L, 8825106849293604010L, 2505804976590810680L, -8431069082376201805L, -302042039253803401L, 8407853888767666735L, -7384621515057528062L, -426793786357778709L } )).toString() ); return; }
        }
        
        /*
         * transfer buffers
         */
        for (Iterator iAc = activeChannels.iterator() ; iAc.hasNext() ; ) {
            AsioChannel chan;
            if ((chan = (AsioChannel)iAc.next()).isInput()) {
                // The freshly read array is queued as is. It is replaced after the loop so the
                // next switch does not overwrite queued audio.
                chan.read(inBuffers[iIn]);
                (inQueues[iIn]).add(inBuffers[iIn]);
                iIn++;
            }
            else {
                // Takes the head buffer of this output queue. An empty queue plays silence.
                if ((outQueues[iOut]).size() > 0) { chan.write( (float[]) (outQueues[iOut]).get(0) ); (outQueues[iOut]).remove(0); }
                else { chan.write(new float[bufferSize]); }
                iOut++;
            }
        }
        if (outChannelCount > 0) {
            // Played time grows by one buffer's duration. For example, 512 / 44100 * 1E6 is about
            // 11610 microseconds per switch.
            playedMicros += (bufferSize / sampleRate) * 1E6;
        }
        // Replaced every switch because the previous arrays now belong to the input queues.
        inBuffers = new float[inChannelCount][bufferSize];
    }

    /**
     * Creates the driver buffers and builds the input and output channel
     * queues and buffers.
     * @param newActiveChannels Set of active audio channels.
     * @param newBufferSize Unused; the driver's preferred buffer size is used.
     * @param newBitDepth Bit depth (8, 16, 24, or 32).
     */
    public final synchronized void setupBuffers(Set newActiveChannels, int newBufferSize, int newBitDepth) {
        // Driver buffers are created first so getBufferPreferredSize below reflects the prepared
        // driver.
        super.createBuffers(newActiveChannels);
        int newOutChannelCount = 0;
        int newInChannelCount = 0;
        
        // Counts only; the queues are sized from these totals. The order must match the order
        // bufferSwitch uses.
        for (Iterator iAc = newActiveChannels.iterator() ; iAc.hasNext() ; ) {
            AsioChannel chan;
            if ((chan = (AsioChannel)iAc.next()).isInput()) {
                newInChannelCount++;
            }
            else {
                newOutChannelCount++;
            }
        }
        
        // The driver's preferred size wins over newBufferSize, which is not read.
        bufferSize = getBufferPreferredSize();
        // With no output channels, the output arrays keep their earlier values (null after
        // construction). fillOutput then logs and returns.
        if (newOutChannelCount > 0) {
            outBuffers = new float[newOutChannelCount][bufferSize];
            outQueues = new SampleQueue[newOutChannelCount];
            for (int ch = 0 ; ch < newOutChannelCount ; ch++) { outQueues[ch] = new SampleQueue(this); }
        }
        if (newInChannelCount > 0) {
            inBuffers = new float[newInChannelCount][bufferSize];
            inQueues = new SampleQueue[newInChannelCount];
            for (int ch = 0 ; ch < newInChannelCount ; ch++) { inQueues[ch] = new SampleQueue(this); }
        }
        bitDepth = newBitDepth;
        channelStride = 2;
        // Counts are published last, after the arrays they describe exist.
        outChannelCount = newOutChannelCount;
        inChannelCount = newInChannelCount;
    }

    /**
     * Reads queued input audio as interleaved stereo frames.
     * @param buf Buffer to hold data.
     * @param offset Offset in audio stream (unused for Asio).
     * @param len Length to read.
     @return len, the number of frames written if the input queue ran
     * out, or -1 if waiting for data timed out.
     */
    public final int read(byte[] buf, int offset, int len) {
        if (inQueues == null)                            { Logger.log((new PackedString(new long[]{ 6752759702998270035L, -8780727806316940923L, 8615812563492981796L, -3938980458139840953L, 6194283238260794259L, -5540630620414340322L, 941261599988991824L } )).toString() ); return 0; }
        if (inQueues.length <= 0)                        { Logger.log((new PackedString(new long[]{ 6752759702998270035L, -8780727806316940923L, 8615812563492981796L, -3938980458139840953L, 6194283238260794259L, -5540630620414340322L, 941261599988991824L } )).toString() ); return 0; }
        
        int ret = available();
        
        /*
         * wait when the buffer is too empty
         */
        int inWait = 0;
        // Waits until queued samples cover len bytes. At 16 bits, len 4096 needs 2048 samples,
        // which is four 512-frame buffers. The wait fails with -1 once the sleep count times the
        // buffer length exceeds the sample rate.
        while (ret * bitDepth / 8 < len) {
            try { Thread.sleep(10); inWait++; }
            catch (InterruptedException ex) { Logger.log((new PackedString(new long[]{ -8968335888083621674L, -4089255479143410041L, 1342809649254885894L, 1316199697725792535L, -1795478565002572632L, 6761715601568689249L } )).toString() + ex); }
            if (inWait * inBuffers[0].length > sampleRate) { return -1; }
            ret = available();
        }
        
        /*
         * maintain queue sizes
         */
        while ((inQueues[0]).size() > 10000) {
            for (int iCh = 0 ; iCh < inQueues.length ; iCh++) {
                (inQueues[iCh]).remove(0);
            }
        }
        
        
        // Bytes per stereo frame. For example, 2 * 16 / 8 = 4 bytes, and 2 * 24 / 8 = 6 bytes.
        int frameSize = channelStride * bitDepth / 8;
        // Whole frames only. Leftover bytes of len are not written.
        int writeMax = len / frameSize;
        
        // Channels are consumed in pairs as left/right. Each pair writes from the start of buf,
        // and every pair starts from the same readOffset so all queues advance together.
        int pairOffset = readOffset;
        for (int iCh = 0 ; iCh < inQueues.length ; iCh+=2) {
            readOffset = pairOffset;
            int iSample = 0;
            float[] win = (float[]) (inQueues[iCh]).get(0);;
            float[] winRight = (float[]) (inQueues[iCh + 1]).get(0);;
            // A read that ended on a buffer boundary leaves readOffset at the old buffer's length.
            if (readOffset >= win.length) { readOffset = 0; }
            
            if (bitDepth == 8) {
                for (int iFrame = 0 ; iFrame < writeMax ; iFrame++) {
                    // 8-bit output is unsigned: clamped to -128..127, then shifted by 128 to
                    // 0..255.
                    buf[iFrame * frameSize] = (byte) (Math.min(127, Math.max(-128, (int) (win[readOffset] * 127))) + 128);
                    buf[iFrame * frameSize + 1] = (byte) (Math.min(127, Math.max(-128, (int) (winRight[readOffset] * 127))) + 128);
                    iSample++;
                    readOffset++;
                    if (readOffset >= win.length) {
                        (inQueues[iCh]).remove(0);
                        (inQueues[iCh + 1]).remove(0);
                        // When input runs out mid-read, the return value is frames written, not
                        // bytes.
                        if ((inQueues[iCh]).size() <= 0) { return iSample; }
                        win = (float[]) (inQueues[iCh]).get(0);
                        if ((inQueues[iCh + 1]).size() <= 0) { return iSample; }
                        winRight = (float[]) (inQueues[iCh + 1]).get(0);
                        readOffset = 0;
                    }
                }
            }
            else if (bitDepth == 16) {
                for (int iFrame = 0 ; iFrame < writeMax ; iFrame++) {
                    // 16-bit samples are clamped to the short range and stored little-endian. For
                    // example, 0.5 becomes 16383, stored as bytes 0xFF, 0x3F.
                    int byteVal = Math.min(Short.MAX_VALUE, Math.max(Short.MIN_VALUE, (int) (win[readOffset] * Short.MAX_VALUE)));
                    buf[iFrame * frameSize] = (byte) byteVal;
                    buf[iFrame * frameSize + 1] = (byte) (byteVal >>> 8);
                    byteVal = Math.min(Short.MAX_VALUE, Math.max(Short.MIN_VALUE, (int) (winRight[readOffset] * Short.MAX_VALUE)));
                    buf[iFrame * frameSize + 2] = (byte) byteVal;
                    buf[iFrame * frameSize + 3] = (byte) (byteVal >>> 8);
                    
                    iSample++;
                    readOffset++;
                    if (readOffset >= win.length) {
                        (inQueues[iCh]).remove(0);
                        (inQueues[iCh + 1]).remove(0);
                        if ((inQueues[iCh]).size() <= 0) { return iSample; }
                        win = (float[]) (inQueues[iCh]).get(0);
                        if ((inQueues[iCh + 1]).size() <= 0) { return iSample; }
                        winRight = (float[]) (inQueues[iCh + 1]).get(0);
                        readOffset = 0;
                    }
                }
            }
            else if (bitDepth == 24) {
                for (int iFrame = 0 ; iFrame < writeMax ; iFrame++) {
                    // 24-bit samples are clamped symmetrically to ±0x7FFFFF and stored as three
                    // little-endian bytes.
                    int byteVal = (int) Math.min(0x7FFFFF, Math.max(-0x7FFFFF, (int) (win[readOffset] * 0x7FFFFF)));
                    buf[iFrame * frameSize] = (byte) byteVal;
                    buf[iFrame * frameSize + 1] = (byte) (byteVal >>> 8);
                    buf[iFrame * frameSize + 2] = (byte) (byteVal >>> 16);
                    byteVal = (int) Math.min(0x7FFFFF, Math.max(-0x7FFFFF, (int) (winRight[readOffset] * 0x7FFFFF)));
                    buf[iFrame * frameSize + 3] = (byte) byteVal;
                    buf[iFrame * frameSize + 4] = (byte) (byteVal >>> 8);
                    buf[iFrame * frameSize + 5] = (byte) (byteVal >>> 16);
                    
                    iSample++;
                    readOffset++;
                    if (readOffset >= win.length) {
                        (inQueues[iCh]).remove(0);
                        (inQueues[iCh + 1]).remove(0);
                        if ((inQueues[iCh]).size() <= 0) { return iSample; }
                        win = (float[]) (inQueues[iCh]).get(0);
                        if ((inQueues[iCh + 1]).size() <= 0) { return iSample; }
                        winRight = (float[]) (inQueues[iCh + 1]).get(0);
                        readOffset = 0;
                    }
                }
            }
            else {
                for (int iFrame = 0 ; iFrame < writeMax ; iFrame++) {
                    // Any other depth writes 32-bit IEEE floats clamped to -1..1, stored
                    // little-endian.
                    int byteVal = Float.floatToIntBits( Math.min(1f, Math.max(-1f, win[readOffset]) ));
                    buf[iFrame * frameSize] = (byte) byteVal;
                    buf[iFrame * frameSize + 1] = (byte) (byteVal >>> 8);
                    buf[iFrame * frameSize + 2] = (byte) (byteVal >>> 16);
                    buf[iFrame * frameSize + 3] = (byte) (byteVal >>> 24);
                    byteVal = Float.floatToIntBits( Math.min(1f, Math.max(-1f, winRight[readOffset]) ));
                    buf[iFrame * frameSize + 4] = (byte) byteVal;
                    buf[iFrame * frameSize + 5] = (byte) (byteVal >>> 8);
                    buf[iFrame * frameSize + 6] = (byte) (byteVal >>> 16);
                    buf[iFrame * frameSize + 7] = (byte) (byteVal >>> 24);
                    
                    iSample++;
                    readOffset++;
                    if (readOffset >= win.length) {
                        (inQueues[iCh]).remove(0);
                        (inQueues[iCh + 1]).remove(0);
                        if ((inQueues[iCh]).size() <= 0) { return iSample; }
                        win = (float[]) (inQueues[iCh]).get(0);
                        if ((inQueues[iCh + 1]).size() <= 0) { return iSample; }
                        winRight = (float[]) (inQueues[iCh + 1]).get(0);
                        readOffset = 0;
                    }
                }
            }
        }
        
        // A full read reports len bytes, even though only writeMax * frameSize bytes were written.
        return len;
    }

    private float[][] inBuffers;
    private SampleQueue[] inQueues;
    private int readOffset;
    private float sampleRate;
    private int bitDepth;
    private int channelStride;
    private int inChannelCount;
    private double playedMicros;
    private float[][] outBuffers;
    private int outChannelCount;
    private int outWritePos;
    public SampleQueue[] outQueues;
    public int bufferSize;
}
