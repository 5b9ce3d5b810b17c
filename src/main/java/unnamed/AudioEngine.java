/*
 * Mixes a project's tracks into stereo PCM for live playback through a Java Sound or ASIO line and
 * for export to a file, and records inputs alongside playback. Each buffer comes from renderChunk:
 * it zeroes an interleaved int mix buffer, calls mixBlock once per playhead block, and converts
 * the result to the output sample size. In mixBlock four EffectRenderTask workers render the
 * tracks in parallel, and then the track, routing sub mix and master stages are summed with gain,
 * pan and effects. initBuffers must run before allocateBuffers, startPlayback or exportMix,
 * because all of them size their buffers from the output buffer ring and the static EffectTrack
 * scratch buffers. startPlayback pre-renders the whole ring, opens the devices and starts run on
 * its own thread, which renders into writeIndex while writing readIndex; stop2 and abort tear this
 * down. Device lists come from refreshDevices, and settings persist through writeTo and readFrom
 * in one fixed field order.
 */
package unnamed;

import com.evdelor.Record;
import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;
import com.evdelor.sound.asio.AsioDriver;
import com.evdelor.sound.asio.AsioException;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Track;
import javax.sound.midi.Transmitter;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;
import javax.swing.JCheckBox;

import sound.daudio.DirectAudioDevice;
import sound.daudio.DirectAudioDeviceProvider;

/**
 * Mixes the tracks of a project for playback, recording and export
 */
public final class AudioEngine implements SampleProvider, Runnable, LineListener, Persistable
{
	// True when the trial length warning should no longer be shown
	public static boolean skipWarning;
	// Remembered input device settings
	public static Vector<RecordMetadata> entries;
	
	/**
	 * Built with the same arguments as each track but kept outside channels, so the mixing,
	 * persistence and resize loops here never touch it.
	 */
	public EffectTrack masterChannel = new EffectTrack(false, this);
	
	/**
	 * Track list. A track's position is the number used by master.selected, by sub mix selections,
	 * by route targets, by side chain effect orders and by every per-track array here. Anything
	 * that reorders or resizes this list must update all of those together, as insertChannel,
	 * removeChannel, the move methods and reorderChannels do.
	 */
	EffectTrack[] channels;
	
	/**
	 * Master bus. selected flags the tracks mixBlock sums directly, effects are copied by
	 * refreshEffects and applied to the mix, volume in dB and pan are applied last, and mask sets
	 * the length every sub mix mask copies.
	 */
	public EffectChain master;
	
	/**
	 * One chain per routing track (a track whose tempoMap is set), kept in track order. mixBlock
	 * maps sub mix i back to the i-th routing track, so the two orders must match. Built by
	 * startPlayback and exportMix; set to null by the constructor and by resize.
	 */
	private EffectChain[] subMixes;
	
	// The audio format to render with
    public AudioFormat format;
    
    // Audio playback is active
    public boolean playing;
    // Audio playback is halted
    public boolean halted;
    // Fast forward is applied
    private boolean fastForward;
    // Rewind is applied
    private boolean rewinding;
    // Seeking is active
    boolean seeking;
    // Restart is requested
    boolean restartRequested;
    // Audio is in looping mode
    boolean looping;
    // Punch in mode is enabled
    boolean punchEnabled;
    
    // The start time of the playback in seconds
    public double startSeconds;
    // The end position of the playback in seconds
    public double positionSeconds;
    // The offset in microseconds from the clock returned by the audio hardware
    public double latencyOffset;
    // True when the end position was given by the caller
    private transient boolean positionLocked;
    // Interleaved byte buffers used for playback
    private transient ByteBuffer2[] outputBuffers;
    // The playback buffer read index
    private transient int readIndex;
    // The playback buffer write index
    private transient int writeIndex;
    // Interleaved mix buffers matching the playback buffers
    private transient IntBuffer[] mixBuffers;
    // The main clock
    transient IntBuffer playhead;
    // The secondary clock signal
    private transient IntBuffer secondaryClock;
    // The loop signal
    private transient IntBuffer loopClock;
    // The record signal
    private transient IntBuffer recordClock;
    // The playback thread        
    private transient Thread playThread;
    // The record thread
    private transient Thread recordThread;
    // The line we are using to push audio buffers to the audio hardware for playback
    transient SourceDataLine output;
    // The start time of this audio playback in milliseconds
    private transient long startMillis;
    // Input recording devices
    transient TargetDataLine[] inputLines;
    // True when the audio inputs are recorded
    public transient boolean inputsEnabled;
    // The buffer used for writing channel outputs
    transient ByteBuffer2 scratchBuffer;
    // True when the recording buffer is silent
    transient boolean[] inputSilent;
    // Input buffers for storing real-time input in raw bytes
    transient byte[][] inputBuffers;
    // Input buffers muted
    private transient boolean[] inputMuted;
    // The MIDI device for sequencing
    private transient MidiDevice midiDevice;
    // The MIDI device info for sequencing
    private transient MidiDevice.Info midiDeviceInfo;
    // The MIDI sequencers recording data from external devices
    private transient Sequencer[] midiSequencers;
    // The output file when exporting
    public transient AudioClip outputFile;
    // The selected device
    public transient DeviceInfo inputDevice;
    // The available source line devices
    public transient DeviceInfo[] inputDevices;
    // The available target line devices
    public transient DeviceInfo[] outputDevices;
    // The latency measurements
    transient double[] latencyHistory;
    /**
     * Slot of latencyHistory that renderChunk adds each block's valid playback time to. It moves
     * on only after a block that ended short of its full length, and wraps after 16 slots.
     */
    private transient int latencyIndex;
    /**
     * Read position into latencyHistory, set from outside through setLatencyCursor and reset to 0
     * by stop2 and resize.
     */
    transient int latencyCursor;
    // Armed flag
    public transient boolean armed;
    // False while a buffer is being rendered
    transient boolean busy;
    // True when the output is limited to the trial length
    transient boolean limited;
    // Position written to channel outputs
    transient int sampleCounter;
    /**
     * Time from the end of one playback iteration to the end of the next render, as a percentage
     * of one output buffer's duration. Computed in run and reset by stop2.
     */
    public transient int cpuLoadPercent;
    // Channel volume levels
    transient float[] channelVolumes;
    // Channel pan levels
    transient float[] channelPans;
    // Channel delays
    transient double[] channelDelays;
    // The play timer
    private transient Timer clockTimer;
    // The progress sink
    private transient ProgressSink progressSink;
    // MIDI system inputs
    private transient DeviceInfo[] midiInputs;
	// MIDI system outputs
	public transient DeviceInfo[] midiOutputs;
	// The default MIDI input device
	private transient DeviceInfo defaultMidiInput;
	// Master effects
	private transient EffectSetting[] effects;
	// Effects of the sub mix tracks
    private transient EffectSetting[][] sideChainEffects;
	// True if the MIDI sequencer is used
	transient boolean useSequencer;
	// The thread pool that executes the audio processing threads
	private transient ExecutorService executor;
	// The tasks rendering audio in parallel
	private transient Set workers;
	// The MIDI sequencer
	transient Sequencer sequencer;
	// The MIDI devices we opened to close them later
	private transient Vector openMidiDevices;
	// If true we use direct audio output
	private transient boolean directAudio;
	// If true we output stereo, otherwise the channels are summed
	public transient boolean stereoSum;
	
	/**
	 * Rendered block of each track, one IntBuffer per track at playhead size. mixBlock sums its
	 * values, and its active flag decides whether the track contributes to the current block.
	 */
	IntBuffer[] channelPlayheads;
	
	/**
	 * Companion per-track buffers at playhead size; allocateBuffers keeps their count equal to the
	 * track count.
	 */
	IntBuffer[] channelEnds;
	
	/**
	 * Companion per-track buffers at playhead size, replaced together with channelPlayheads
	 * whenever the track count changes.
	 */
	IntBuffer[] channelStarts;
	
	/**
	 * Per-track offsets, zero-filled each time allocateBuffers creates or resizes one.
	 */
	IntBuffer[] channelOffsets;
	
	/**
	 * Creates an AudioEngine for processing a given number of audio tracks
	 */
	public AudioEngine(int channels, ProgressSink progressSink, boolean option)
	{
		// Every track starts as a fresh EffectTrack bound to this engine. The per-track buffer
		// arrays below use the same count, so the indexes line up.
		this.channels = new EffectTrack[channels];
		
		for (int i = 0; i < channels; i++)
		{
			this.channels[i] = new EffectTrack(false, this);
		}
		
		master = new EffectChain();
		
		// The master's display name is decoded at run time from a packed constant.
		master.name = StringDecoder.decode(new PackedString(new long[]{9074937279135002069l, -5646306042576801899l, -8965464074482854303l}).toString());
		
		// master.selected gets one flag per track. mixBlock indexes it by track number, so its
		// size must follow every change to the track count.
		master.allocateSelection(channels);
		
		subMixes = null;
		
		outputBuffers = null;
		
		mixBuffers = null;
		
		playhead = null;
		
	    secondaryClock = null;
		
	    loopClock = null;
	    
	    recordClock = null;
	    
		// The playback buffer read index
		readIndex = 1;
		
		// The playback buffer write index
		writeIndex = 1;
		
        // Default format is signed 16-bit little-endian stereo at 44.1 kHz. A frame is therefore 2
        // channels × 2 bytes = 4 bytes, and one second is 176,400 bytes.
        format = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 44100.0F, 16, 2, 4, 44100.0F, false);

        // Not playing
        playing = false;
        
        // Not fast forwarding
        fastForward = false;
        
        // Not rewinding
        rewinding = false;
        
        // Not halted
        halted = false;
        
        // Not seeking
        seeking = false;
        
        // No restart requested
        restartRequested = false;
        
        // Not looping
        looping = false;
        
        // Punch in mode not enabled
        punchEnabled = false;
        
        // No output line
        output = null;
        
        // Mirror of startSeconds in milliseconds; setStartTime and stop2 keep the two in step.
        startMillis = 0;
		
		// The time the playback starts from
		startSeconds = 0;
		
		positionSeconds = 0;
		
		// The latency offset
		latencyOffset = 0;
		
		// Position lock
		positionLocked = false;
		
		// No audio is recording
		inputLines = null;
		
		// Audio input disabled by default
		inputsEnabled = false;
		
		// No scratch buffer
		scratchBuffer = null;
		
	    // No output audio
	    outputFile = null;
		
	    // Sixteen slots, matching the wraparound in renderChunk and the clearing loop in stop2.
	    latencyHistory = new double[16];
	    
	    // Reset latency calculations
	    latencyIndex = 0;
	    
	    latencyCursor = 0;
	    
		sampleCounter = 0;
		
		cpuLoadPercent = 0;
		
	    // Not armed by default to record audio inputs
	    armed = false;
	    
	    busy = false;
	    
	    // Starts limited. startPlayback clears the flag and exportMix sets it from the license
	    // check. While it is set, mixBlock applies routing and master effects only to blocks that
	    // start before 30 s.
	    limited = true;
	    
		// Clock timer
		clockTimer = null;
		
		// Progress sink
		this.progressSink = progressSink;
		
		// No play thread
		playThread = null;
		
		// No record thread
		recordThread = null;
		
		// No audio is recording
		inputSilent = null;
		inputBuffers = null;
		
		// One buffer slot per track for the rendered block and its companions; allocateBuffers
		// fills the slots once the buffer sizes are known.
		channelPlayheads = new IntBuffer[channels];
		
		channelEnds = new IntBuffer[channels];
		
		channelStarts = new IntBuffer[channels];
		
		channelOffsets = new IntBuffer[channels];
		
		// Four render tasks are created once, each with its index, and then reused. mixBlock hands
		// the whole set to invokeAll for every block, and a second time on loop passes.
		workers = new HashSet();
		
		for (int i = 0; i < 4; i++)
		{
			// Create the re-useable channel renderers
			EffectRenderTask task = new EffectRenderTask(this, i);
			// The set holds the tasks themselves, so at most four run at once even on the
			// eight-thread pools created later.
			workers.add(task);
		}
		
	    directAudio = false;
	    
	    // Use Direct Audio ?
	    String directAudioFlag = System.getProperty(new PackedString(new long[]{-8437975004277874009l, -8881139391506725261l}).toString(), new PackedString(new long[]{-7073935148806643832l, -9079283067205014455l}).toString()).toLowerCase(Locale.ENGLISH);
	    // The direct audio mode is chosen by a system property read with a packed name and a
	    // packed default. The value is lowercased with a fixed locale, so the substring test
	    // behaves the same in every locale.
	    if (directAudioFlag.indexOf(new PackedString(new long[]{-1767397798920322321l, -2283564264813932305l}).toString()) >= 0)
	    {
	    	directAudio = true;
	    }
	    
	    // Look for the available mixer devices
	    this.refreshDevices(true);
	    
	    // Look for MIDI devices
	    midiInputs = null;

	    // No open devices
	    openMidiDevices = new Vector(0);
	    
	    // Enumerate the MIDI devices
	    MidiDevice.Info[] midiDeviceInfos = MidiSystem.getMidiDeviceInfo();
	    
	    // The MIDI scan runs in two passes, counting and then filling, so each array is exactly as
	    // long as its matches. A MidiUnavailableException from getMidiDevice skips the rest of the
	    // scan.
	    try
	    {
	    	// Count the MIDI devices with receivers
	    	int midiInputCount = 0;
		    for (int i = 0; i < midiDeviceInfos.length; i++)
		    {
		    	// Devices that can receive MIDI are offered as MIDI inputs; a device reporting 0
		    	// receivers is left out.
		    	int numReceivers = MidiSystem.getMidiDevice(midiDeviceInfos[i]).getMaxReceivers();
		    	
		    	// -1 means unlimited receivers
		    	if (numReceivers > 0 || numReceivers == -1)
		    	{
		    		midiInputCount = midiInputCount + 1;
		    	}
		    }
		    
		    if (midiInputCount > 0)
		    {
		    	midiInputs = new DeviceInfo[midiInputCount];
		    	
			    // Fill list
			    int index = 0;
			    for (int i = 0; i < midiDeviceInfos.length; i++)
			    {
			    	int numReceivers = MidiSystem.getMidiDevice(midiDeviceInfos[i]).getMaxReceivers();
			    	
			    	if (numReceivers > 0 || numReceivers == -1)
			    	{
			    		// Copy over info
			    		DeviceInfo midiInput = new DeviceInfo();
			    		// Only the descriptive fields are copied, not the device itself.
			    		// startPlayback finds devices again by comparing these fields.
			    		midiInput.description = midiDeviceInfos[i].getDescription();
			    		midiInput.name = midiDeviceInfos[i].getName();
			    		midiInput.version = midiDeviceInfos[i].getVersion();
			    		midiInput.vendor = midiDeviceInfos[i].getVendor();
			    		midiInputs[index++] = midiInput;
			    	}
			    }
			    
			    // Select the default input
			    this.defaultMidiInput = midiInputs[0];
		    }
		    else
		    {
		    	midiInputs = null;
		    }
		    
	    	// Count the MIDI devices with transmitters
	    	int midiOutputCount = 0;
		    for (int i = 0; i < midiDeviceInfos.length; i++)
		    {
		    	// The same test on transmitters lists the devices that can send MIDI as
		    	// midiOutputs.
		    	int numTransmitters = MidiSystem.getMidiDevice(midiDeviceInfos[i]).getMaxTransmitters();
		    	
		    	// -1 means unlimited transmitters
		    	if (numTransmitters > 0 || numTransmitters == -1)
		    	{
		    		midiOutputCount = midiOutputCount + 1;
		    	}
		    }
		    
		    if (midiOutputCount > 0)
		    {
		    	midiOutputs = new DeviceInfo[midiOutputCount];
		    	
			    // Fill list
			    int index = 0;
			    for (int i = 0; i < midiDeviceInfos.length; i++)
			    {
			    	int numTransmitters = MidiSystem.getMidiDevice(midiDeviceInfos[i]).getMaxTransmitters();
			    	
			    	if ((numTransmitters > 0) || (numTransmitters == -1))
			    	{
			    		// Copy over info
			    		DeviceInfo midiOutput = new DeviceInfo();
			    		midiOutput.description = midiDeviceInfos[i].getDescription();
			    		midiOutput.name = midiDeviceInfos[i].getName();
			    		midiOutput.version = midiDeviceInfos[i].getVersion();
			    		midiOutput.vendor = midiDeviceInfos[i].getVendor();
			    		midiOutputs[index++] = midiOutput;
			    	}
			    }
		    }
		    else
		    {
		    	midiOutputs = null;
		    }
	    }
	    catch (MidiUnavailableException e)
	    {
	    	// On failure the error is logged and shown, and construction continues with whichever
	    	// MIDI lists were already assigned.
	    	Logger.log(new PackedString(new long[]{8415809616697539786l, 7758326950775676014l, -5123733314459547666l, 1508572280065868917l, -5872276184778527193l}).toString() + e);
	    	Dialogs.show(StringDecoder.decode(new PackedString(new long[]{1499657298300987039l, -3953907886648020447l, -8342249123501620720l, 1320517786049127347l, 8141250570953645278l, -1866746592640771390l}).toString()), StringDecoder.decode(new PackedString(new long[]{-9164358150421035508l, -8814991548240986839l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
	    }
		
		// Per-track volume, pan and delay arrays are sized to the track count and zeroed. Every
		// method that changes the track count resizes them again.
		channelVolumes = new float[this.channels.length];
		
		channelPans = new float[this.channels.length];
		
		channelDelays = new double[this.channels.length];
		
		for (int i = 0; i < this.channels.length; i++)
		{
			channelVolumes[i] = 0.0f;
			channelPans[i] = 0.0f;
			channelDelays[i] = 0.0;
		}
		
		// No master effects initially
	    effects = null;
	    
	    // No side chain effects initially
		sideChainEffects = null;
		
	    // Use the MIDI sequencer ?
	    useSequencer = false;
	    
		// The selected MIDI device
	    midiDevice = null;
		
		// The selected MIDI device info
	    midiDeviceInfo = null;
	    
		// The MIDI sequencer
	    sequencer = null;
		
	    if (useSequencer)
	    {
		    try
		    {
		    	// Initialize the MIDI sequencer
		    	sequencer = MidiSystem.getSequencer(false);
		    }
		    catch (MidiUnavailableException e)
		    {
		    	Logger.log(new PackedString(new long[]{8901180981583196966l, -6317078070037029554l, -7682664103484952731l, 1808360620756323853l, 8529844564574816254l}).toString() + e);
		    	sequencer = null;
		    	Dialogs.show(StringDecoder.decode(new PackedString(new long[]{8165470961484357337l, 2059705821169457169l, 480244300522188396l, 1890580917019704559l, 8131286279356420071l}).toString()), StringDecoder.decode(new PackedString(new long[]{1738232287165521958l, 1675466554134237383l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
		    }
	    }
	    
	    // With stereoSum true, renderChunk writes left and right samples separately; with false it
	    // writes their average to both channels.
	    stereoSum = true;
	}
	
	/**
	 * Refreshes the mixer device lists
	 */
	private void refreshDevices(boolean output)
	{
		if (directAudio)
		{
			DirectAudioDeviceProvider.a();
		}
		
		// Fetch mixer enumeration list
		Mixer.Info[] mixerInfos = AudioSystem.getMixerInfo();
		
		// Count the mixers with source lines
		int inputCount = 0;
		// Both passes for each list run inside one try. A SecurityException or
		// IllegalArgumentException from Java Sound shows an error and exits the process.
		try
		{
			for (int i = 0; i < mixerInfos.length; i++)
			{
			    Line.Info[] lineInfos = AudioSystem.getMixer(mixerInfos[i]).getSourceLineInfo();
			    
			    // Count each mixer once
			    boolean add = false;
			    
			    for (int j = 0; j < lineInfos.length && !add; j++)
			    {
			    	// A mixer qualifies when one of its source lines is a SourceDataLine with at
			    	// least one format. The !add guard stops at the first such line, so each mixer
			    	// counts once. The fill pass below uses the identical test, so the count and
			    	// the entries agree.
			    	if (lineInfos[j].getLineClass() == SourceDataLine.class && ((DataLine.Info)lineInfos[j]).getFormats().length > 0)
			    	{
				    	inputCount = inputCount + 1;
				    	add = true;
			    	}
			    }
			}
			
			List driverNames = null;
			
			int asioDriverCount = 0;
			// ASIO driver names are appended after the mixers, so mixer entries always come first
			// in inputDevices.
			if (AsioDriver.ASIO_AVAIABLE)
			{
				// Get driver names
				driverNames = AsioDriver.getDriverNames();
				asioDriverCount = driverNames.size();
			}
		    
			// With neither mixers nor ASIO drivers the list becomes null, and inputDevice keeps
			// its previous value.
			if ((inputCount + asioDriverCount) > 0)
			{
			    // Example: 3 qualifying mixers and 2 ASIO drivers give 5 entries. Indexes 0 to 2
			    // are copied from the mixers, and 3 to 4 hold only a driver name.
			    inputDevices = new DeviceInfo[inputCount + asioDriverCount];
			    
			    // Fill in
			    int index = 0;
			    for (int i = 0; i < mixerInfos.length; i++)
			    {
				    Line.Info[] lineInfos = AudioSystem.getMixer(mixerInfos[i]).getSourceLineInfo();
				    
				    boolean add = false;
				    
				    for (int j = 0; j < lineInfos.length && !add; j++)
				    {
				    	if (lineInfos[j].getLineClass() == SourceDataLine.class && ((DataLine.Info)lineInfos[j]).getFormats().length > 0)
				    	{
			    		    inputDevices[index] = new DeviceInfo();
			    		    // Each entry copies the data of the mixer's info, which the selection
			    		    // below and startPlayback later match against.
			    		    inputDevices[index++].copyFrom(mixerInfos[i]);
			    		    add = true;
				    	}
				    }
			    }
			    
			    for (int i = 0; i < asioDriverCount && driverNames != null; i++)
			    {
			    	// Copy over driver names
				    inputDevices[index] = new DeviceInfo();
				    // ASIO entries carry only a name.
				    inputDevices[index++].name = (String)driverNames.get(i);
			    }
			}
			else
			{
			    inputDevices = null;
			}
			
			// The selected output device is re-resolved by description. The existing object is
			// refreshed from the matching entry and its index updated. If several entries match,
			// the last one wins because the loop does not stop early.
			if (inputDevices != null && inputDevices.length > 0)
			{
				if (inputDevice != null)
				{
					boolean found = false;
					for (int i = 0; i < inputDevices.length; i++)
					{
						if (inputDevices[i].description.equals(inputDevice.description))
						{
							inputDevice.copyFrom(inputDevices[i]);
							inputDevice.setIndex(i);
							found = true;
						}
					}
					
					// A device that is gone is replaced by the first device in the list.
					if (!found)
					{
						inputDevice = new DeviceInfo();
						inputDevice.copyFrom(inputDevices[0]);
						inputDevice.setIndex(0);
					}
				}
				else
				{
					// Select the default device
					inputDevice = new DeviceInfo();
					// With nothing selected yet, the first entry becomes the default at index 0.
					inputDevice.copyFrom(inputDevices[0]);
					inputDevice.setIndex(0);
				}
			}
		    
			// When called with false, as startPlayback's retry does, only the playback list and
			// the selected device are refreshed. outputDevices and the track assignments stay as
			// they were.
			if (!output)
			{
				// Finished
				return;
			}
			
		    // Count the mixers with target lines
		    int outputCount = 0;
			for (int i = 0; i < mixerInfos.length; i++)
			{
			    Line.Info[] lineInfos = AudioSystem.getMixer(mixerInfos[i]).getTargetLineInfo();
			    
			    boolean add = false;
			    
			    for (int j = 0; j < lineInfos.length && !add; j++)
			    {
			    	// Capture devices use the same once-per-mixer test on TargetDataLine lines.
			    	// They fill outputDevices, which tracks use as their recording source.
			    	if (lineInfos[j].getLineClass() == TargetDataLine.class && ((DataLine.Info)lineInfos[j]).getFormats().length > 0)
			    	{
				    	outputCount = outputCount + 1;
				    	add = true;
			    	}
			    }
			}
			
			// Count the ASIO input channel pairs
			int asioInputCount = 0;
			// Each ASIO driver is loaded only to read its input channel count and is then
			// unloaded. A driver that throws AsioException adds nothing.
			if (AsioDriver.ASIO_AVAIABLE)
			{
				driverNames = AsioDriver.getDriverNames();
				
				for (int i = 0; i < driverNames.size(); i++)
				{
					try
					{
						AsioDriver asioDriver = AsioDriver.getDriver((String)driverNames.get(i));
					    
					    int numInputs = asioDriver.getNumChannelsInput();
					    
					    // One entry per channel pair, rounding up. Example: 4 inputs give j = 0
					    // and 2, so 2 entries; 5 inputs give j = 0, 2 and 4, so 3 entries.
					    for (int j = 0; j < numInputs; j = j + 2)
					    {
						    asioInputCount = asioInputCount + 1;
					    }
					    
					    asioDriver.shutdownAndUnloadDriver();	    
					}
					catch (AsioException e)
					{
					}
				}
			}
			
			// Example: 1 qualifying mixer plus one driver with 4 inputs gives 1 + 2 = 3 capture
			// entries.
			if ((outputCount + asioInputCount) > 0)
			{
			    outputDevices = new DeviceInfo[outputCount + asioInputCount];
			    
			    // Fill in
			    int index = 0;
			    for (int i = 0; i < mixerInfos.length; i++)
			    {
				    Line.Info[] lineInfos = AudioSystem.getMixer(mixerInfos[i]).getTargetLineInfo();
				    
				    boolean add = false;
				    
				    for (int j = 0; j < lineInfos.length && !add; j++)
				    {
				    	if (lineInfos[j].getLineClass() == TargetDataLine.class && ((DataLine.Info)lineInfos[j]).getFormats().length > 0)
				    	{
			    			outputDevices[index] = new DeviceInfo();
			    		    outputDevices[index++].copyFrom(mixerInfos[i]);
			    		    add = true;
				    	}
				    }
			    }
			    
				// driverNames is non-null only when ASIO is available, so without ASIO only mixers
				// are listed.
				if (driverNames != null)
				{
					for (int i = 0; i < driverNames.size(); i++)
					{
						try
						{
						    AsioDriver asioDriver = AsioDriver.getDriver((String)driverNames.get(i));
						    
						    int numInputs = asioDriver.getNumChannelsInput();
						    
						    // Add each input channel as a stereo pair
						    for (int j = 0; j < numInputs; j = j + 2)
						    {
							    outputDevices[index] = new DeviceInfo();
							    // Full pairs are named with both channel numbers and a trailing
							    // odd channel with one. Example: with 5 inputs the names carry 1
							    // and 2, then 3 and 4, then 5 alone. startPlayback rebuilds these
							    // exact strings to find the channel pair, so both places must stay
							    // identical.
							    if ((j + 2) <= numInputs)
							    { 
						        	outputDevices[index++].name = (String)driverNames.get(i) + new PackedString(new long[]{-2061580484979163057l, 6625337324655413937l}).toString() + (j + 1) + new PackedString(new long[]{-4102015960766077935l, -8281978734859375896l}).toString() + (j + 2) + new PackedString(new long[]{5945166961429735020l, 8935298166356813775l}).toString();
							    }
							    else
							    {
								    // Singular
						        	outputDevices[index++].name = (String)driverNames.get(i) + new PackedString(new long[]{-2061580484979163057l, 6625337324655413937l}).toString() + (j + 1) + new PackedString(new long[]{5945166961429735020l, 8935298166356813775l}).toString();
							    }
						    }
						    
						    // The driver is unloaded again; only the names built from it are kept.
						    asioDriver.shutdownAndUnloadDriver();	    
						}
						catch (AsioException e)
						{
						}
					}
				}
			}
			else
			{
			    outputDevices = null;
			}
			
			// Every track's recording source is reset to the first capture device, index 0, each
			// time this runs with output true.
			if (outputDevices != null && outputDevices.length > 0)
			{
				// Select same device for each channel by default
				for (int i = 0; i < channels.length; i++)
				{
					channels[i].mainParams.copyFrom(outputDevices[0]);
					channels[i].mainParams.setIndex(0);
				}
			}
		}
		catch (SecurityException | IllegalArgumentException e)
		{
			Logger.log(new PackedString(new long[]{427146143634316680l, 1724254440721494456l, 145405860577788797l, -6415076014278241425l, 3884969020220039946l, -2475678876727088671l}).toString() + e);
			Dialogs.show(StringDecoder.decode(new PackedString(new long[]{9166621465110301125l, -7314174565044576652l, 3230912946206689605l, 2437708765162622680l, -8092775045241197740l, -6119244201907175961l, -7597064790543433190l}).toString()), StringDecoder.decode(new PackedString(new long[]{-9164358150421035508l, -8814991548240986839l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
			// Device enumeration failure is fatal: the process exits with status 0 after the
			// dialog.
			System.exit(0);
		}
	}
	
	/**
	 * Resets this audio engine to the given number of channels
	 */
	public final void resize(int channels)
	{
		// An equal count reuses and resets the existing tracks; any other count discards them and
		// builds fresh ones.
		if (this.channels.length == channels)
		{
			// Reset all of the current channels
			for (int j = 0; j < this.channels.length; j++)
			{
				this.channels[j].reset();
			}
		}
		else
		{
			this.channels = new EffectTrack[channels];
			
			for (int i = 0; i < channels; i++)
			{
				this.channels[i] = new EffectTrack(false, this);
			}
		}
		
		// The master content is cleared and its selection sized to the new track count.
		master.clear();
		master.allocateSelection(channels);
		
		// Sub mixes are rebuilt by the next startPlayback or exportMix.
		subMixes = null;
		
		// The buffer read index
		readIndex = 1;
		
		// The buffer write index
		writeIndex = 1;
		
        // The format returns to the default, discarding anything set by setFormat or readFrom.
        format = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 44100.0F, 16, 2, 4, 44100.0F, false);

        // Not playing
        playing = false;
        
        // Not fast forwarding
        fastForward = false;
        
        // Not rewinding
        rewinding = false;
        
        // Not halted
        halted = false;
        
        // Not seeking
        seeking = false;
        
        // No restart requested
        restartRequested = false;
        
        // Not looping
        looping = false;
        
        // Punch in mode not enabled
        punchEnabled = false;
        
        // No output line
        output = null;
        
        startMillis = 0;
		
		// The time the playback starts from
		startSeconds = 0;
		
		positionSeconds = 0;
		
		// Clear audio input
		inputLines = null;
		
		// Audio input disabled by default
		inputsEnabled = false;
		
		sampleCounter = 0;
		
		// The latency offset
		latencyOffset = 0;
		
		// Position lock
		positionLocked = false;
		
	    // No output audio
	    outputFile = null;
		
	    // A fresh 16-slot history discards earlier measurements.
	    latencyHistory = new double[16];
	    
	    // Reset latency calculations
	    latencyIndex = 0;
	    
	    latencyCursor = 0;
	    
		cpuLoadPercent = 0;
		
	    // Not armed by default to record audio inputs
	    armed = false;
	    
	    busy = false;
	    
		// Clear the timer
	    clockTimer = null;
	    
		// Per-track arrays are recreated for the current track count and zeroed.
		channelVolumes = new float[this.channels.length];
		
		channelPans = new float[this.channels.length];
		
		channelDelays = new double[this.channels.length];
		
		for (int i = 0; i < this.channels.length; i++)
		{
			channelVolumes[i] = 0.0f;
			channelPans[i] = 0.0f;
			channelDelays[i] = 0.0;
		}
		
		// inputDevice is non-null here, because refreshDevices assigns it whenever this list is
		// non-empty. Only its data is overwritten with the first entry.
		if (inputDevices != null && inputDevices.length > 0)
		{
			// Select the default device
			inputDevice.copyFrom(inputDevices[0]);
		}
		
		if (outputDevices != null && outputDevices.length > 0)
		{
			// Select same device for each channel by default
			for (int i = 0; i < this.channels.length; i++)
			{
				this.channels[i].mainParams.copyFrom(outputDevices[0]);
				this.channels[i].mainParams.setIndex(0);
				// Unlike refreshDevices, this also resets each track's mode to 0.
				this.channels[i].mainParams.setMode(0);
			}
		}
		
		// No master effects
	    effects = null;
		
		// No side chain effects initially
		sideChainEffects = null;
		
		// The sequencer's sequence is cleared; an InvalidMidiDataException from that is ignored.
		if (sequencer != null)
		{
			try
			{
				// Reset the MIDI sequence
				sequencer.setSequence((Sequence)null);
			}
			catch (InvalidMidiDataException e)
			{
			}
		}
	}
	
	/**
	 * Returns the specified channel
	 */
	public final EffectTrack getChannel(int index)
	{
		// Out-of-range indexes are logged and return null, so callers must check the result.
		if (index >= 0 && index < channels.length)
		{
			return channels[index];
		}
		else
		{
			Logger.log(new PackedString(new long[]{2822854610886426603l, 457885750399848232l, 7553827174963873752l, -8531325340178084275l, 4660808427625062482l, -1863849118317286180l, 5249920113665578815l}).toString());
			return null;
		}
	}
	
	/**
	 * Removes a clip from a channel
	 */
	public final void removeClip(int channel, int index)
	{
		// No range check is made here, so channel must be a valid track index.
		channels[channel].removeChannel(index);
	}
	
	/**
	 * Returns the master channel
	 */
	public final EffectChain getMaster()
	{
		return master;
	}
	
	/**
	 * Returns the format of the audio engine
	 */
	public final AudioFormat getFormat()
	{
		return format;
	}
	
	/**
	 * Sets the format of the audio engine, always in stereo
	 */
	public final void setFormat(AudioFormat format)
	{
		// Only the sample rate and sample size are taken from the argument. The result is always
		// stereo and little-endian, with the frame size derived from the sample size.
		AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
		int frameSize = 2;
		// 8-bit becomes unsigned PCM with a 2-byte frame, 16-bit gets a 4-byte frame, 24-bit 6
		// bytes, and 32-bit float 8 bytes. Any other size keeps signed PCM with a 2-byte frame.
		// Example: 24-bit at 48 kHz gives signed PCM with 6-byte frames.
		if (format.getSampleSizeInBits() == 8)
		{
			encoding = AudioFormat.Encoding.PCM_UNSIGNED;
		}
		else if (format.getSampleSizeInBits() == 16)
		{
			frameSize = 4;
		}
		else if (format.getSampleSizeInBits() == 24)
		{
			frameSize = 6;
		}
		else if (format.getSampleSizeInBits() == 32)
		{
			encoding = AudioFormat.Encoding.PCM_FLOAT;
			frameSize = 8;
		}
		
		this.format = new AudioFormat(encoding, format.getSampleRate(), format.getSampleSizeInBits(), 2, frameSize, format.getSampleRate(), false);
	}
	
	/**
	 * Sets the start time of the playback in seconds
	 */
	public final void setStartTime(double seconds)
	{
		startSeconds = seconds;
		
		startMillis = (long)(seconds * 1000.0);
		
		// While playing, drain blocks until the queued audio has played. The line position then
		// becomes the latency offset that the MIDI resync subtracts; for example, a position of
		// 2,500,000 µs is stored as 2.5e6. Pending restart and seek requests are dropped.
		if (playing)
		{
			// Drain
			output.drain();
		
			// Snapshot latency offset
			latencyOffset = getMicrosecondPosition();
			
			restartRequested = false;
			
			seeking = false;
			
			return;
		}
		
		// Reset
		latencyOffset = 0;
	}
	
	/**
	 * Returns true when the audio engine is playing
	 */
	public final boolean isPlaying()
	{
		return playing;
	}
	
	/**
	 * Returns the microsecond position of the output line
	 */
	public final long getMicrosecondPosition()
	{
		// Returns 0 before any output line has been opened.
		if (output != null)
		{
			return output.getMicrosecondPosition();
		}
		
		return 0;
	}
	
	/**
	 * Gets the number of available devices
	 */
	public final int getInputDeviceCount()
	{
    	if (inputDevices == null)
    	{
    		return 0;
    	}
    	
		return inputDevices.length;
	}
	
	/**
	 * Returns the specified device
	 */
	public final DeviceInfo getInputDevice(int index)
	{
		if (index >= 0 && index < inputDevices.length)
		{
			return inputDevices[index];
		}
		else
		{
			Logger.log(new PackedString(new long[]{4204513285883890777l, -4544860994764908543l, -1561017420703796090l, 4539685930291522671l, -5315879046893056689l, 1134896976615607076l, 6223436784183157920l, -198661509827053828l}).toString());
			return null;
		}
	}
	
	/**
	 * Returns the devices
	 */
	public final DeviceInfo[] getInputDevices()
	{
		return inputDevices;
	}
	
	/**
	 * Returns true if the channel has a pending event before the specified time
	 */
	public final boolean hasEventBefore(double timeInSeconds, int channel)
	{
		if (channel >= 0 && channel < channels.length)
		{
			EffectTrack ch = channels[channel];
			
			// Only the head of the pending list is tested, so the list is expected in time order.
			// An empty list returns false.
			if (ch.pendingEvents.size() > 0 && ((PendingEvent)ch.pendingEvents.get(0)).time < timeInSeconds)
			{
				return true;
			}
			
			return false;
		}
		else
		{
			Logger.log(new PackedString(new long[]{-3947504456037531563l, 4100704631961480963l, 1938184315564659178l, -9165697229093522933l, -7075376962884073511l, 879310156523925956l, -6763100433446858020l, 5670095688774722398l}).toString());
			return false;
		}
	}
	
	/**
	 * Returns the next event value
	 */
	public final float peekEventValue(int channel)
	{
		if (channel >= 0 && channel < channels.length)
		{
			EffectTrack ch = channels[channel];
			
			if (ch.pendingEvents.size() <= 0)
			{
				return 0f;
			}
			
			// Returns the head's start value without removing it, whereas pollEventValue returns
			// its end value and removes it.
			return ((PendingEvent)ch.pendingEvents.get(0)).startValue;
		}
		else
		{
			Logger.log(new PackedString(new long[]{-5837584560912952946l, -8888740653132064778l, 1084241828695862116l, -6494733421545568299l, 8657053451106163241l, 6632985588752758794l, 5364566353968929710l}).toString());
			return 0f;
		}
	}
	
	/**
	 * Removes the next event and returns its value
	 */
	public final float pollEventValue(int channel)
	{
		if (channel >= 0 && channel < channels.length)
		{
			EffectTrack ch = channels[channel];
			
			if (ch.pendingEvents.size() <= 0)
			{
				return 0f;
			}
			
			// The end value is read before removal; an empty list or a bad index returns 0.
			float value = ((PendingEvent)ch.pendingEvents.get(0)).endValue;
			
			// Remove
			ch.pendingEvents.remove(0);
			
			return value;
		}
		else
		{
			Logger.log(new PackedString(new long[]{-5165167365085751530l, -7619492380115037613l, 6450532321582669199l, -8819737414960223060l, 3820522021670066130l, -5881856388132171028l, -1574423571898803842l}).toString());
			return 0f;
		}
	}
	
	/**
	 * Returns the selected device
	 */
	public final DeviceInfo getSelectedInputDevice()
	{
    	return inputDevice;
	}
	
	/**
	 * Sets whether we output stereo or sum the channels
	 */
	public final void setStereoSum(boolean flag)
	{
		stereoSum = flag;
	}
	
	/**
	 * Writes these settings out to the given write interface implementation
	 */
	@Override
	public final boolean writeTo(WriteInterface interFace)
	{
		try
		{
			// Field order is track count, sample rate, sample size, channel count, start time,
			// each track, the selected device, then the master. readFrom reads in exactly this
			// order, so both methods must change together.
			interFace.writeInt(channels.length);
			interFace.writeFloat(format.getSampleRate());
			interFace.writeShort(format.getSampleSizeInBits());
			interFace.writeShort(format.getChannels());
			interFace.writeDouble(startSeconds);
			
			for (int i = 0; i < channels.length; i++)
			{
				// The first track that fails stops the write with false; an IOException is logged
				// and also returns false.
				if (!channels[i].writeTo(interFace))
				{
					return false;
				}
			}

			if (!inputDevice.writeTo(interFace))
			{
				return false;
			}
			
			// Write out the master
			if (!master.writeTo(interFace))
			{
				return false;
			}
			
			return true;
		}
		catch (IOException e)
		{
			Logger.log(new PackedString(new long[]{-2750069149100633633l, -2854299441812051558l, 8528639702707994477l, 1894842982651767138l, 1500811322823780117l}).toString() + e);
			return false;
		}
	}
	
	/**
	 * Reads these settings from the given read interface
	 */
	@Override
	public final boolean readFrom(ReadInterface interFace)
	{
		float sampleRate;
		short bitDepth;
		short numChannels;
		try
		{
			// The stored count goes into a local that shadows the field, and it decides below
			// whether the tracks are rebuilt.
			int channels = interFace.readInt();
			sampleRate = interFace.readFloat();
			bitDepth = interFace.readShort();
			numChannels = interFace.readShort();
			
			startSeconds = interFace.readDouble();
			
			// Set the number of channels
			if (this.channels.length != channels)
			{
				// Tracks are rebuilt only when the stored count differs; otherwise the existing
				// objects read their data in place.
				this.channels = new EffectTrack[channels];
				
				for (int i = 0; i < channels; i++)
				{
					this.channels[i] = new EffectTrack(false, this);
				}
			}
			
			// A track whose read fails stops the load with false, leaving the earlier tracks
			// already loaded.
			for (int i = 0; i < channels; i++)
			{
				// Read in each channel
				if (!this.channels[i].readFrom(interFace))
				{
					return false;
				}
				
				// Make sure we have a device mapped
				if (outputDevices != null)
				{
					// A stored device index still inside outputDevices refreshes the track's
					// device from that entry. An index past the end falls back to the first
					// device. With no capture list, the data just read is kept.
					if (this.channels[i].mainParams.index < outputDevices.length)
					{
						this.channels[i].mainParams.copyFrom(outputDevices[this.channels[i].mainParams.index]);
					}
					else if (outputDevices.length > 0)
					{
						this.channels[i].mainParams.copyFrom(outputDevices[0]);
					}
				}
			}
			
			// Read in the device
			if (!inputDevice.readFrom(interFace))
			{
				return false;
			}
			
			// Older files have no master settings
			if (DoubleCodec.value > 5.05 && !master.readFrom(interFace))
			{
				return false;
			}
			
			if (inputDevices != null)
			{
				// The selected device is remapped by its index the same way, falling back to entry
				// 0.
				if (inputDevice.index < inputDevices.length)
				{
					inputDevice.copyFrom(inputDevices[inputDevice.index]);
				}
				else if (inputDevices.length > 0)
				{
					inputDevice.copyFrom(inputDevices[0]);
				}
			}
			
			// The master selection is resized to the stored track count.
			master.allocateSelection(channels);
			
			// Per-track arrays are replaced only when missing or of the wrong length; arrays that
			// already match keep their current values.
			if (channelVolumes == null)
			{
				channelVolumes = new float[this.channels.length];
			}
			
			if (channelPans == null)
			{
				channelPans = new float[this.channels.length];
			}
			
			if (channelDelays == null)
			{
				channelDelays = new double[this.channels.length];
			}
			
			if (channelVolumes.length != this.channels.length)
			{
				channelVolumes = new float[this.channels.length];
			}
			
			if (channelPans.length != this.channels.length)
			{
				channelPans = new float[this.channels.length];
			}
			
			if (channelDelays.length != this.channels.length)
			{
				channelDelays = new double[this.channels.length];
			}
		}
		catch (IOException e)
		{
			Logger.log(new PackedString(new long[]{-6050790142626826957l, 8992240072607370248l, 6947718429524961869l, 70331642106599172l, 679892234318115482l}).toString() + e);
			return false;
		}
		
		// The format is rebuilt only after a complete read, so a failed read leaves the old format
		// in place.
		AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
		// Frame size starts at one byte per channel (for 8-bit and unknown sizes) and is scaled
		// for 16, 24 and 32 bits. Example: 24-bit stereo gives 3 × 2 = 6 bytes. Unlike setFormat,
		// this keeps the stored channel count.
		int frameSize = numChannels;
		if (bitDepth == 8)
		{
			encoding = AudioFormat.Encoding.PCM_UNSIGNED;
		}
		else if (bitDepth == 16)
		{
			frameSize = 2 * numChannels;
		}
		else if (bitDepth == 24)
		{
			frameSize = 3 * numChannels;
		}
		else if (bitDepth == 32)
		{
			encoding = AudioFormat.Encoding.PCM_FLOAT;
			frameSize = 4 * numChannels;
		}
		
		format = new AudioFormat(encoding, sampleRate, bitDepth, numChannels, frameSize, sampleRate, false);
		
		return true;
	}
	
	/**
	 * Allocates the mix buffers to match the playback buffers
	 */
	public final void allocateBuffers()
	{
		// Bytes per frame
		int byteSize = (format.getChannels() * format.getSampleSizeInBits() / 8);
		
		// The number of samples in a playback buffer
		int samples = outputBuffers[0].length / byteSize * format.getChannels();
		// outputBuffers must already exist, so initBuffers has to run first. Example: 16-bit
		// stereo with 4096-byte buffers gives a 4-byte frame and samples = 4096 / 4 × 2 = 2048
		// interleaved ints. The duration is then 2048 / (44100 × 2) ≈ 0.0232 s.
		double duration = samples / ((double)format.getSampleRate() * format.getChannels());
		
	    // Buffers are recreated only when missing or sized differently, so calling this before
	    // every playback is cheap.
	    if (mixBuffers == null)
	    {
	    	mixBuffers = new IntBuffer[outputBuffers.length];
	    }
	    
	    if (mixBuffers.length != outputBuffers.length)
	    {
	    	mixBuffers = new IntBuffer[outputBuffers.length];
	    }
	    
	    for (int i = 0; i < mixBuffers.length; i++)
	    {
	    	if (mixBuffers[i] == null)
		    {
	    		mixBuffers[i] = new IntBuffer();
		    }
	    	
	    	if (mixBuffers[i].length != samples)
	    	{
	    		mixBuffers[i].allocate(samples);
	    	}
	    	
	    	// Mix buffers restart at time 0; renderChunk stamps them with the playhead time as it
	    	// fills them.
	    	mixBuffers[i].startTime = 0.0;
	    	
	    	mixBuffers[i].duration = duration;
	    }
		
	    if (playhead == null)
	    {
	    	playhead = new IntBuffer();
	    }
	    
	    if (secondaryClock == null)
	    {
		    secondaryClock = new IntBuffer();
	    }
	    
	    // The playhead and secondary clock are restored to full buffer size here, which undoes any
	    // halving startPlayback did for a short loop. startPlayback calls this before it halves
	    // them again.
	    if (playhead.length != samples)
	    {
	    	playhead.allocate(samples);
	    }
    	
	    if (secondaryClock.length != samples)
	    {
	    	secondaryClock.allocate(samples);
	    }
    	
    	// scratchA and scratchB are static and shared by every engine. scratchB is kept zeroed and
    	// is the silence source copied into mix buffers and sub mix masks, so its length must
    	// equal the mix buffer length.
    	if (EffectTrack.scratchA == null)
    	{
    		EffectTrack.scratchA = new IntBuffer();
    	}
    	
    	if (EffectTrack.scratchA.length != samples)
    	{
    		EffectTrack.scratchA.allocate(samples);
    	}
    	
    	if (EffectTrack.scratchB == null)
    	{
    		EffectTrack.scratchB = new IntBuffer();
    	}
    	
    	if (EffectTrack.scratchB.length != samples)
    	{
    		EffectTrack.scratchB.allocate(samples);
    	}
    	
	    // The loop and record clocks are sized like the playhead.
	    if (loopClock == null)
	    {
		    loopClock = new IntBuffer();
	    }
	    
	    if (loopClock.length != samples)
	    {
	    	loopClock.allocate(samples);
	    }
    	
	    if (recordClock == null)
	    {
		    recordClock = new IntBuffer();
	    }
	    
	    if (recordClock.length != samples)
	    {
	    	recordClock.allocate(samples);
	    }
    	
	    // Sub mix masks are sized from master.mask, so it must have the mix buffer length before
	    // startPlayback or exportMix builds them.
	    if (master.mask.length != samples)
	    {
			master.mask.allocate(samples);
	    }
	    
	    // Per channel buffers use the playhead size
	    int playheadSize = playhead.length;
	    
	    // These arrays are replaced when the track count changed, which drops every buffer in
	    // them. insertChannel and removeChannel replace them beforehand, so every buffer is
	    // recreated here.
	    if (channelPlayheads.length != channels.length)
	    {
	    	channelPlayheads = new IntBuffer[channels.length];
	    }
	    
	    if (channelEnds.length != channels.length)
	    {
	    	channelEnds = new IntBuffer[channels.length];
	    }
	    
	    if (channelStarts.length != channels.length)
	    {
	    	channelStarts = new IntBuffer[channels.length];
	    }
	    
	    if (channelOffsets.length != channels.length)
	    {
	    	channelOffsets = new IntBuffer[channels.length];
	    }
	    
	    for (int i = 0; i < channels.length; i++)
	    {
		    // A missing buffer is created at playhead size; an existing one is reallocated only
		    // when its length differs.
		    if (channelPlayheads[i] == null)
		    {
		    	channelPlayheads[i] = new IntBuffer();
		    	channelPlayheads[i].allocate(playheadSize);
		    }
		    
		    if (channelPlayheads[i].length != playheadSize)
		    {
		    	channelPlayheads[i].allocate(playheadSize);
		    }
		    
		    if (channelEnds[i] == null)
		    {
		    	channelEnds[i] = new IntBuffer();
		    	channelEnds[i].allocate(playheadSize);
		    }
		    
		    if (channelEnds[i].length != playheadSize)
		    {
		    	channelEnds[i].allocate(playheadSize);
		    }
		    
		    if (channelStarts[i] == null)
		    {
		    	channelStarts[i] = new IntBuffer();
		    	channelStarts[i].allocate(playheadSize);
		    }
		    
		    if (channelStarts[i].length != playheadSize)
		    {
		    	channelStarts[i].allocate(playheadSize);
		    }
		    
		    // Offset buffers are explicitly zero-filled whenever they are created or resized.
		    if (channelOffsets[i] == null)
		    {
		    	channelOffsets[i] = new IntBuffer();
		    	channelOffsets[i].allocate(playheadSize);
		    	
		    	// Fill out
		    	for (int j = 0; j < playheadSize; j++)
		    	{
			    	channelOffsets[i].values[j] = 0;
		    	}
		    }
		    
		    if (channelOffsets[i].length != playheadSize)
		    {
		    	channelOffsets[i].allocate(playheadSize);
		    	
		    	// Fill out
		    	for (int j = 0; j < playheadSize; j++)
		    	{
			    	channelOffsets[i].values[j] = 0;
		    	}
		    }
	    }
	}
	
	/**
	 * Initializes the pool of playback buffers
	 */
	public final void initBuffers(int bufferCount, int bufferSize, int smallBufferSize)
	{
		// Bytes per frame
		int byteSize = (format.getChannels() * format.getSampleSizeInBits() / 8);
		
		// Sizes are rounded up to whole frames. Example: with a 4-byte frame, 4098 bytes becomes
		// 4100.
		int bytes = bufferSize;
		while ((bytes % byteSize) != 0)
		{
			// Round up to a whole frame
			bytes++;
		}
		
		int smallerByteSize = smallBufferSize;
		while ((smallerByteSize % byteSize) != 0)
		{
			// Round up to a whole frame
			smallerByteSize++;
		}
		
		// Duration = bytes / (rate × frame bytes). Example: 4100 / (44100 × 4) ≈ 0.0232 s.
		double duration = bytes / ((double)format.getSampleRate() * byteSize);
		
		double smallerDuration = smallerByteSize / ((double)format.getSampleRate() * byteSize);
		
		if (outputBuffers == null)
		{
			outputBuffers = new ByteBuffer2[bufferCount];
		}
		
		// A different buffer count replaces the whole ring; existing buffers are reallocated only
		// when their size differs.
		if (outputBuffers.length != bufferCount)
		{
			outputBuffers = new ByteBuffer2[bufferCount];
		}
		
		for (int i = 0; i < bufferCount; i++)
		{
			if (outputBuffers[i] == null)
			{
				outputBuffers[i] = new ByteBuffer2();
			}
			
			if (outputBuffers[i].length != bytes)
			{
				outputBuffers[i].allocate(bytes);
			}
			
			outputBuffers[i].startTime = 0.0;
			
			outputBuffers[i].duration = duration;
		}
		
	    // gainKey and vstKey are static buffers the size of a full output buffer. renderChunk
	    // copies gainKey's silence bytes into each output buffer, and exportMix and startPlayback
	    // derive timing from vstKey's length.
	    if (EffectTrack.vstKey == null)
	    {
	    	EffectTrack.vstKey = new ByteBuffer2();
	    }
	    
	    if (EffectTrack.vstKey.length != bytes)
	    {
	    	EffectTrack.vstKey.allocate(bytes);
	    }
	    
	    if (EffectTrack.gainKey == null)
	    {
	    	EffectTrack.gainKey = new ByteBuffer2();
	    }
	   	    
	    if (EffectTrack.gainKey.length != bytes)
	    {
	    	EffectTrack.gainKey.allocate(bytes);
	    }
	    
	    // The scratch buffer uses the smaller size; checkSideChains writes it to track outputs.
	    if (scratchBuffer == null)
	    {
	    	scratchBuffer = new ByteBuffer2();
	    }
	    
	    if (scratchBuffer.length != smallerByteSize)
	    {
	    	scratchBuffer.allocate(smallerByteSize);
	    }

	    scratchBuffer.startTime = 0.0;
	    
	    scratchBuffer.duration = smallerDuration;
	    
		sampleCounter = 0;
		// Called last because it derives the mix buffer size from the output buffers just
		// allocated.
		allocateBuffers();
	}
	
	/**
	 * Adds a given audio input to the specified channel
	 */
	public final void setInput(AudioRenderer channel, int index)
	{
		// A null renderer is logged and ignored; an out-of-range track is logged as well.
		if (channel == null)
		{
			Logger.log(new PackedString(new long[]{-5354738591921071337l, 4987003012519077813l, 3906330741601566353l, 8988257534671501846l, 433873428394266816l, 7660602235723976474l, 5679674673541021291l, 1307974447532615202l}).toString());
			return;
		}
		
		if (index >= 0 && index < channels.length)
		{
			channels[index].addChannel(channel);
		}
		else
		{
			Logger.log(new PackedString(new long[]{-5190007973770549850l, -7865924865287686229l, -4553047505278525896l, 4967069278887981676l, -3031247101077905120l, 1687840175175172599l}).toString());
		}
	}
	
	/**
	 * Sets the channel output to the given audio clip
	 */
	public final void setChannelOutput(AudioClip clip, int channel)
	{
		if (clip == null)
		{
			Logger.log(new PackedString(new long[]{4944970510068577338l, 6924513217089729893l, 5128311331215061543l, 1956440454082101482l, -8203520902272653330l, 6369727197217951572l, -1374246863754989336l, 3538283946535244179l, -2865447579365040750l}).toString());
			return;
		}
		
		if (channel >= 0 && channel < channels.length)
		{
			// renderOutput is what checkSideChains writes into, and what startPlayback uses to
			// decide which tracks need an input line.
			channels[channel].renderOutput = clip;
		}
		else
		{
			Logger.log(new PackedString(new long[]{-2220295858092608358l, -5507531295279791028l, -1085245885061547266l, 6406804310146626758l, 2377004124732239039l, -8451312412563873617l, 4569695414894635957l}).toString());
		}
	}
	
	/**
	 * Sets the channel file bounce target to a given file
	 */
	public final void setChannelFile(File targetFile, AudioClip header, int channel)
	{
		if (targetFile == null)
		{
			Logger.log(new PackedString(new long[]{-737949004377294973l, -8452932244187985475l, -8647044782420586875l, -2331069275199620424l, 2101452475541930771l, 2490597646056790355l, -825441746918670085l, 5974400295327751137l, 4322826179429937981l}).toString());
			return;
		}
		
		if (channel >= 0 && channel < channels.length)
		{
			// Sets the track's bounce target; stop2 writes recorded MIDI to a track's bounce file
			// and then clears these targets.
			channels[channel].setBounceTarget(targetFile, header);
		}
		else
		{
			Logger.log(new PackedString(new long[]{-5412038754627029603l, -5193931465358015574l, 2980778700377099406l, -2338732398495680098l, -1235359787666997900l, -6912506077410852926l, 6384042992003454063l}).toString());
		}
	}
	
	/**
	 * Closes the export output and removes the temporary clips rendered from MIDI tracks
	 */
	private static void abortExport(AudioClip outClip, ProgressDialog2 progressDialog, Vector tempClips, Vector channels) throws IOException
	{
		// Also used after a successful export, so in every case it closes the output file first.
		outClip.close();
		
		if (progressDialog != null)
		{
			progressDialog.dispose();
		}
		
		boolean filesNotDeleted = false;
		
		// tempClips and channels are parallel: element i of channels is the track that received
		// clip i. Walking backwards, each clip is detached from its track, closed and deleted.
		for (int i = tempClips.size() - 1; i >= 0; i--)
		{
			((EffectTrack)channels.get(i)).removeChannelRef((AudioRenderer)tempClips.get(i));
			
			((AudioClip)tempClips.get(i)).close();
			
			File deleteFile = new File(((AudioClip)tempClips.get(i)).getPath());
			
			if (!FileCleaner.deleteFile(deleteFile, false))
			{
				filesNotDeleted = true;
			}
		}
		
		// One error dialog covers any number of files that could not be deleted.
		if (filesNotDeleted)
		{
			Dialogs.show(StringDecoder.decode(new PackedString(new long[]{-3657366927663907012l, 5461454612341311460l, -2385656190301036682l, -6431246664913579394l, 924987327390240254l, 1854390594639937817l}).toString()), StringDecoder.decode(new PackedString(new long[]{-3670117742435092212l, 1794887765615314182l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Renders the mix to an audio file
	 */
	public final boolean exportMix(String target, boolean singleFile, boolean nameDisambiguation, boolean punchIn, double punchSeconds, boolean punchLooping, ProgressDialog2 progressDialog, boolean punchPreload, String outputName)
	{
		// Each export creates a new eight-thread pool that mixBlock submits the render tasks to.
		executor = Executors.newFixedThreadPool(8, new WorkerThreadFactory(this));
		
	    int hasMIDI = 0;
	    // Stops scanning at the first MIDI clip, identified by its exact MidiSong class.
	    for (int i = 0; i < channels.length && hasMIDI == 0; i++)
	    {
	    	// Only clips whose class is exactly MidiSong count, so subclasses do not match; the
	    	// scan stops at the first hit.
	    	for (int j = 0; j < channels[i].channels.size() && hasMIDI == 0; j++)
	    	{
		    	if (channels[i].getChannel(j).getClass() == MidiSong.class)
		    	{
		    		hasMIDI = 1;
		    	}
	    	}
	    }
	    
	    if (hasMIDI != 0)
	    {
	    	// MIDI tracks are not rendered
	    	Dialogs.show(StringDecoder.decode(new PackedString(new long[]{-5973896275282006498l, 8586296294336886356l, -6459047391558537016l, -7220952864317177705l, -2345608510239967583l, -3916660762359510561l}).toString()) + ". \n" + StringDecoder.decode(new PackedString(new long[]{1571519611573650205l, 8057091689054373723l, -2335996783707096999l, -2363309902230273779l, 1405741482304939144l, 8169804760961555660l, -774443193291555491l, -6143775902524511329l, -2793190442345527586l, 8723076104733700417l}).toString()), StringDecoder.decode(new PackedString(new long[]{-5002558480543591244l, -3880288591393294318l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
	    	hasMIDI = 0;
	    }

	    // For bouncing MIDI tracks to audio
	    Vector tempClips = new Vector(0);
	    // These three vectors stay parallel. Entry i of tempClips is the audio rendered from entry
	    // i of midiTracks, and it belongs to entry i of bounceChannels.
	    Vector bounceChannels = new Vector(0);
	    Vector midiTracks = new Vector(0);
	    
	    // When this block runs, each MIDI clip is rendered to a temporary audio clip through
	    // SequenceRenderer and then checked by reopening it.
	    if (hasMIDI != 0)
	    {
	    	String filePath = "";
            
            try
            {
	            // The Verifier is closed automatically at the end of the block; its path is kept
	            // for error messages.
	            try (Verifier validator = new Verifier(null, new PackedString(new long[]{344634417926743781l, 7402013750263162380l}).toString(), false))
	            {
	                // Store the file path for messages
	            	filePath = validator.getPath();
	
	            	if (progressDialog != null)
	            	{
	            		progressDialog.setMessage(StringDecoder.decode(new PackedString(new long[]{5118670614036089648l, -3007855855794181994l, 5028266561612132616l, 752147634278315025l, -5289365048411850268l, -8713803052975068175l}).toString()) + "...");
	            	}
	            	
	            	// An invalid verifier ends the export with an error naming its path.
	            	if (!validator.isValid())
	            	{
	            		Dialogs.show(StringDecoder.decode(new PackedString(new long[]{8436444026337972776l, -4113060678502287551l, -1945949936179994659l, 3542966049328669481l, -4803307719709737527l}).toString()) + new PackedString(new long[]{-2239739321962806667l, -3791347583879604915l}).toString() + validator.getPath(), StringDecoder.decode(new PackedString(new long[]{-5002558480543591244l, -3880288591393294318l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
	            		
	            		if (progressDialog != null)
	            		{
	            			progressDialog.dispose();
	            		}
	            		
	            		this.executor.shutdown();
	            		
	            		return false;
	            	}
	            	
	            	// A cancelled dialog ends the export without a message.
	            	if (progressDialog != null && progressDialog.cancelled)
	            	{
	            		this.executor.shutdown();
	            		
		    	        return false;
	            	}
	            	
	            	if (hasMIDI != 0)
	            	{
			            if (progressDialog != null)
			            {
			            	progressDialog.setMessage(StringDecoder.decode(new PackedString(new long[]{-8027148491713791392l, -5490611310616876599l, 2200960524490151996l, 2685506922939409103l}).toString()) + "...");
			            }
			            
		            	for (int channelIndex = 0; channelIndex < this.channels.length; channelIndex++)
		            	{
		            		for (int j = 0; j < this.channels[channelIndex].channels.size(); j++)
				            {
				            	// Tracks are scanned in order, and every exact MidiSong clip is
				            	// rendered, not only the first. The clip's name is used as the
				            	// MIDI file path.
				            	if (this.channels[channelIndex].getChannel(j).getClass() == MidiSong.class)
				            	{
				            		// Load the sequence
				            		File input = new File(this.channels[channelIndex].getChannel(j).getName());
				            	    // An IOException or InvalidMidiDataException from parsing goes
				            	    // to the catch below, which reports the verifier path.
				            	    Sequence sequence = MidiSystem.getSequence(input);
				            		
				            		String fileName = input.getPath();
				            		if (fileName.toLowerCase().endsWith(new PackedString(new long[]{-4297643945438656958l, -7569814615431388724l}).toString()))
				            		{
				            			// Trim the extension
					            		fileName = fileName.substring(0, fileName.length() - 4);
				            		}
				            		
				            		// The temporary audio file is named after the MIDI file plus a
				            		// packed suffix, and UniqueFileNamer makes the name unique.
				            		String tempName = fileName + new PackedString(new long[]{78774313711261171l, -1576923582893430888l}).toString();
				            		
					            	// Create the audio file
					            	try (AudioClip curClip = new AudioClip(UniqueFileNamer.uniqueName(tempName, true), new PackedString(new long[]{-4264212245806997674l, 2303486269538045622l}).toString(), true, this.format))
					            	{
			            	        	// Render as audio output
			            	        	int result = SequenceRenderer.render(sequence, curClip, this.format, validator, progressDialog);
			            	        	// A positive result also shows an error dialog, and any
			            	        	// non-zero result ends the export with false.
			            	        	if (result > 0)
			            	    	    {
			            	        		Dialogs.show(StringDecoder.decode(new PackedString(new long[]{8436444026337972776l, -4113060678502287551l, -1945949936179994659l, 3542966049328669481l, -4803307719709737527l}).toString()) + new PackedString(new long[]{-2239739321962806667l, -3791347583879604915l}).toString() + curClip.getPath(), StringDecoder.decode(new PackedString(new long[]{-5002558480543591244l, -3880288591393294318l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
			            	    	    }
			            	        	
			            	        	if (result != 0)
			            	        	{
			            	        		if (progressDialog != null)
			            	        		{
			            		        		progressDialog.dispose();
			            	        		}
			            	        		
			            		        	this.executor.shutdown();
			            		        	
			            		        	return false;
			            	        	}
			            	        	
			            	        	// The rendered clip is closed by try-with-resources and
			            	        	// reopened read-only, so the clip added to the track reads
			            	        	// the finished file.
			            	        	AudioClip validatorClip = new AudioClip(curClip.getPath(), "r", false);
			            	        	
			            	        	// Error while opening the file
			            	        	if (validatorClip.getError() != 0)
			            	        	{
			            	        		validatorClip.close();
			            	        		
			            	        		if (progressDialog != null)
			            	        		{
			            		        		progressDialog.dispose();
			            	        		}
			            	        		
			            	                this.executor.shutdown();
			            	        		
			            	            	return false;
			            	        	}
			            	        	
			            	        	// The reopened clip is kept for its track; abortExport
			            	        	// closes and deletes it when the export ends.
			            	        	tempClips.add(validatorClip);
			            	        	
			            	        	// Store track channel assignment and our collection of MIDI tracks to bounce
			            	        	bounceChannels.add(this.channels[channelIndex]);
			            	        	midiTracks.add((MidiSong)this.channels[channelIndex].getChannel(j));
			            	    	}
				            	}
				            }
	            		}
	            	}
	            }
            }
            catch (IOException | InvalidMidiDataException e)
            {
                Logger.log(new PackedString(new long[]{4055550389316526227l, 5202322437451244721l, 4311888482041748835l, -9188064987379337429l, -295021645221597483l}).toString() + e);
                Dialogs.show(StringDecoder.decode(new PackedString(new long[]{8436444026337972776l, -4113060678502287551l, -1945949936179994659l, 3542966049328669481l, -4803307719709737527l}).toString()) + new PackedString(new long[]{-2239739321962806667l, -3791347583879604915l}).toString() + filePath, StringDecoder.decode(new PackedString(new long[]{-5002558480543591244l, -3880288591393294318l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
            	
        		if (progressDialog != null)
        		{
	        		progressDialog.dispose();
        		}
        		
            	this.executor.shutdown();
        		
        		return false;
            }
	    }
        	
	    // Add the audio files rendered from the MIDI tracks
	    if (hasMIDI != 0)
	    {
	        // Each rendered clip takes the start, end and volume of its MIDI clip and is added to
	        // the same track.
	        for (int i = 0; i < tempClips.size(); i++)
	        {
	        	((AudioClip)tempClips.get(i)).setStart(((MidiSong)midiTracks.get(i)).getStart());
	        	((AudioClip)tempClips.get(i)).setEnd(((MidiSong)midiTracks.get(i)).getEnd(), false);
	        	((AudioClip)tempClips.get(i)).volume = ((MidiSong)midiTracks.get(i)).getVolume();
	        	((EffectTrack)bounceChannels.get(i)).addChannel((AudioRenderer)tempClips.get(i));
	        }
	    }
	    
        if (progressDialog != null)
        {
	        progressDialog.setMessage(StringDecoder.decode(new PackedString(new long[]{-5102710073495849860l, -6046121411969032272l}).toString()) + "...");
        }

		String tempName = target;
		
        // For multiple files the target is a directory: a separator is appended if missing, then a
        // packed base name and extension are added.
        if (!singleFile)
        {
    		if (!tempName.endsWith(System.getProperty(new PackedString(new long[]{6334994769441132904l, -7600397595292659966l, -7680441304015281026l}).toString(), File.separator)))
    		{
    			tempName = tempName + File.separator;
    		}
    		
    		tempName = tempName + new PackedString(new long[]{8843074242001300079l, -4594340694340750337l}).toString() + new PackedString(new long[]{-6011772084158245640l, -3101949645304643303l}).toString();
        }

		// Disambiguate name
		tempName = UniqueFileNamer.uniqueName(tempName, nameDisambiguation);
		
	    // Per-track arrays are resized, without zeroing, when the track count changed.
	    if (this.channelVolumes.length != this.channels.length)
	    {
	    	this.channelVolumes = new float[this.channels.length];
	    }
	    
	    if (this.channelPans.length != this.channels.length)
	    {
	    	this.channelPans = new float[this.channels.length];
	    }
	    
	    if (this.channelDelays.length != this.channels.length)
	    {
	    	this.channelDelays = new double[this.channels.length];
	    }
	    
    	EffectTrack.vstKey.startTime = 0.0;
        // vstKey duration = bytes / (rate × channels × bits / 8). Example: 4096 bytes at 44.1 kHz
        // 16-bit stereo gives 4096 / 176400 ≈ 0.0232 s, the unit the progress range counts in.
        EffectTrack.vstKey.duration = EffectTrack.vstKey.length / ((double)format.getSampleRate() * format.getChannels() * format.getSampleSizeInBits() / 8.0);		
        
		// gainKey is filled with the silence byte. For unsigned 8-bit, -128 is the byte 0x80, the
		// unsigned midpoint 128 that renderChunk also maps a zero sample to.
		int tempSize = EffectTrack.gainKey.length;
		for (int i = 0; i < tempSize; i++)
		{
			// Silence is 0 except for unsigned 8-bit samples
			if (format.getSampleSizeInBits() != 8)
			{
				EffectTrack.gainKey.data[i] = 0;
			}
			else
			{
				EffectTrack.gainKey.data[i] = -128;
			}
		}
		
	    // allocateBuffers restores the full-size playhead and clocks before their times are set.
	    allocateBuffers();
	    
        playhead.startTime = 0.0;
        // Duration = interleaved samples / (channels × rate). Example: 2048 / (2 × 44100) ≈ 0.0232
        // s.
        playhead.duration = playhead.length / ((double)format.getSampleRate() * format.getChannels());
        
        // The secondary clock starts at startSeconds while the playhead starts at 0.
        secondaryClock.startTime = startSeconds;
        secondaryClock.duration = playhead.duration;
        
        EffectTrack.scratchA.startTime = 0.0;
        EffectTrack.scratchA.duration = playhead.duration;
        
        master.mask.startTime = 0.0;
        master.mask.duration = master.mask.length / (format.getChannels() * format.getSampleRate());
        
        // Clear buffer
	    int maskSize = EffectTrack.scratchB.length; 
	    // scratchB must be all zeros, because it is the silence copied into mix buffers and sub
	    // mix masks.
	    for (int i = 0; i < maskSize; i++)                    
	    {
	    	EffectTrack.scratchB.values[i] = 0;
	    }
	    
        try
        {
            // Create the output
    		outputFile = new AudioClip(tempName, new PackedString(new long[]{6959166603335385292l, 1239683556212831723l}).toString(), true);
            // The output clip takes the engine format, so it matches the sample size, rate and
            // channel count of the rendered buffers.
            outputFile.setFormat(format);
    		
            // A clip that failed to open is reported and cleaned up before any rendering starts.
            if (outputFile.failed)
    		{
    		    File outputFi = new File(outputFile.getPath());
    			
            	Dialogs.show(StringDecoder.decode(new PackedString(new long[]{217876631033768101l, -7543014458611755413l, 5561535403999040070l, 7595012394786770541l}).toString()) + " " + outputFi.getName(), StringDecoder.decode(new PackedString(new long[]{-8143303687577149783l, -6893894479028091880l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
        		
            	abortExport(outputFile, progressDialog, tempClips, bounceChannels);
		    	
		    	this.executor.shutdown();
            	
            	return false;
    		}
    		
            outputFile.initialize();
            
            // Seek to the beginning of the audio data segment
            outputFile.seekToData();
            
    		if (punchIn)
    		{
        		positionSeconds = punchSeconds;
    		}
            
            // Initialize progress
            if (progressDialog != null)
            {
	            // The progress range counts blocks as end / vstKey duration. Example: 60 s with
	            // 0.0232 s blocks gives about 2,580.
	            progressDialog.setRange(0, (int)(positionSeconds / EffectTrack.vstKey.duration));
            }
            
            int blockCount = 0;
            if (progressDialog != null)
            {
            	progressDialog.setProgress(blockCount);
            }
            
            // The number of bytes to write when punching in
            long totalBytes = 0;
            
            if (punchIn)
            {
        		positionSeconds = punchSeconds;
        		
    	        // Punch exports stop after a byte count of (long)(rate × seconds) frames × frame
    	        // bytes. Example: 10 s at 44.1 kHz 16-bit stereo gives 441,000 × 4 = 1,764,000
    	        // bytes.
    	        totalBytes = (long)(outputFile.getFormat().getSampleRate() * positionSeconds) * (outputFile.getFormat().getSampleSizeInBits() * outputFile.getFormat().getChannels() / 8);
            }
            else
            {
	            // Otherwise the export ends with the longest non-routing track.
	            positionSeconds = this.getLongestLength();
            }
            
            // Without a license only 30 seconds are rendered
            if (punchPreload && !checkLicense() && positionSeconds > 30d)
            {
            	// The 30 s cap applies only when punchPreload is set and the license check fails;
            	// every other export runs unlimited.
            	positionSeconds = Math.min(positionSeconds, 30d);
            	
            	limited = true;
            	
	            Dialogs.show(StringDecoder.decode(new PackedString(new long[]{2524930726108354793l, 1747614296373343900l, 4125869042262808662l, 3643221540041067996l, 5439626978377933104l, -5739058062740971475l, -1703653278820563690l, -6786585443620487518l, -528973295939406815l}).toString()), StringDecoder.decode(new PackedString(new long[]{4517299385610033477l, 5291023171998185499l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
	        }
            else
            {
            	// No limits
            	limited = false;
            }
            
    	    // Guards on the playhead allocated by allocateBuffers above; each one ends the export
    	    // with cleanup.
    	    if (playhead == null)
            {
            	Logger.log(new PackedString(new long[]{3356931396471533927l, 5433660072557973384l, -6158522588446608331l, 8916775078751470969l, -518904396964757779l, -6162122618524653229l, -8856323676651191103l}).toString());
			
            	abortExport(outputFile, progressDialog, tempClips, bounceChannels);
				
				this.executor.shutdown();
				
				return false;
            }
            
    	    if (playhead.length <= 0)
            {
            	Logger.log(new PackedString(new long[]{3356931396471533927l, 5433660072557973384l, -6158522588446608331l, 8916775078751470969l, -518904396964757779l, -6162122618524653229l, -8856323676651191103l}).toString());
			
    		    abortExport(outputFile, progressDialog, tempClips, bounceChannels);
				
				this.executor.shutdown();
				
				return false;
            }
    	    
    	    // Apply parameters to effects
    	    for (int j = 0; j < this.channels.length; j++)
    	    {
    	    	// Each track prepares its effects with the sample rate and half the scratch
    	    	// length; for example, 2048 interleaved samples give 1024. Any failure ends the
    	    	// export.
    	    	if (!this.channels[j].applyParams(format.getSampleRate(), EffectTrack.scratchB.length / 2))
    	    	{
    				Dialogs.show(StringDecoder.decode(new PackedString(new long[]{4118098469416870504l, 8775364101601674242l, -7079939872192031605l, -2140243516701608508l, -8527990898674016759l, -6093563805552759739l}).toString()), StringDecoder.decode(new PackedString(new long[]{8087373410436330114l, 6626106090192828932l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);

	    	    	abortExport(outputFile, progressDialog, tempClips, bounceChannels);
					
					this.executor.shutdown();
					
					return false;
    	    	}
    	    }

    		// Prepare the master effects
            for (int j = 0; j < master.effects.size(); j++)
            {
            	((EffectSetting)master.effects.get(j)).play();
            }
            
    	    // Count the tracks that route other tracks
            int tempCount = 0;
        	// A routing track is a track whose tempoMap is set; one sub mix is built for each, in
        	// track order.
        	for (int j = 0; j < this.channels.length; j++)
        	{
        		if (this.channels[j].tempoMap != null)
        		{
        			tempCount = tempCount + 1;
        		}
        	}
    	    
        	// With no routing tracks, every track is put on the master below.
        	if (tempCount > 0)
        	{
            	subMixes = new EffectChain[tempCount];
            	
            	int tempCount2 = 0;
            	
            	for (int j = 0; j < this.channels.length; j++)
            	{
            		if (this.channels[j].tempoMap != null)
            		{
            			// The sub mix is the routing track's own chain. Its selection marks the
            			// tracks it receives; it is sized to the master selection and cleared
            			// before the routes are marked.
            			subMixes[tempCount2] = this.channels[j].tempoMap.chain;

            			subMixes[tempCount2].allocateSelection(master.selected.length);
            	    	
    	    	    	for (int i = 0; i < subMixes[tempCount2].selected.length; i++)
    	    	    	{
                        	subMixes[tempCount2].selected[i] = false;
    	    	    	}
        	    	
                	    // Select the routed tracks
                        for (int l = 0; l < this.channels[j].tempoMap.routes.size(); l++)
                        {
                        	// Route targets are track indexes, so they must stay within the master
                        	// selection's length.
                        	subMixes[tempCount2].selected[this.channels[j].tempoMap.getTarget(l)] = true;
                        }
                        
                        // Masks follow the master mask length, start at 0 and get the same
                        // duration.
                        if (subMixes[tempCount2].mask.values == null)
                        {
                            subMixes[tempCount2].mask.allocate(master.mask.length);
                        }
                        
                        // Resize as needed
                        if (subMixes[tempCount2].mask.length != master.mask.length)
                        {
                            subMixes[tempCount2].mask.allocate(master.mask.length);
                        }

                        subMixes[tempCount2].mask.startTime = 0.0;
                        subMixes[tempCount2].mask.duration = master.mask.length / (format.getChannels() * format.getSampleRate());
                        
                        for (int k = 0; k < subMixes[tempCount2].effects.size(); k++)
                        {
    	            		((EffectSetting)subMixes[tempCount2].effects.get(k)).play();
                        }
                        
                        // A disabled route map bypasses its sub mix.
                        subMixes[tempCount2].bypassed = !this.channels[j].tempoMap.enabled;
                        
                        tempCount2 = tempCount2 + 1;
            		}
            	}
            	
                for (int j = 0; j < this.channels.length; j++)
                {
                	// 0 not routed, 1 routed directly, 2 routed as a send
                	int channelUse = 0;
                	
                	// For a non-routing track, the first route found to it decides its use: direct
                	// gives 1, a send gives 2. Tracks used as a send (2) are taken off the master,
                	// so they are heard only through the sub mix; all others, routing tracks
                	// included, stay on it. Example: a send from track 5 to track 3 clears
                	// master.selected[3].
                	if (this.channels[j].tempoMap == null)
                	{
                	    for (int l = 0; l < this.channels.length; l++)
                	    {
                	    	for (int k = 0; this.channels[l].tempoMap != null && k < this.channels[l].tempoMap.routes.size(); k++)
                	    	{
                	    		if (this.channels[l].tempoMap.getTarget(k) == j)
                	    		{
                	    			if (this.channels[l].tempoMap.isDirect(k) && channelUse == 0)
                	    			{
                	    				channelUse = 1;
                	    			}
                	    			else if (channelUse == 0)
                	    			{
                	    				channelUse = 2;
                	    			}
                	    		}
                	    	}
                	    }
                	}
                	
                	if (channelUse == 2)
                	{
                        master.selected[j] = false;
                	}
                	else
                	{
                        master.selected[j] = true;
                	}
                }
        	}
        	else
        	{
        		// Place all tracks on the master channel
                for (int j = 0; j < master.selected.length; j++)
                {
            		this.master.selected[j] = true;
                }
        	}
        	
    	    // Bytes written so far, used for the data size in the header and to cap punch exports.
    	    long written = 0;
            while (true)
            {
            	// Render audio
            	if (!renderChunk(punchLooping, false))
            	{
	            	Dialogs.show(StringDecoder.decode(new PackedString(new long[]{4118098469416870504l, 8775364101601674242l, -7079939872192031605l, -2140243516701608508l, -8527990898674016759l, -6093563805552759739l}).toString()), StringDecoder.decode(new PackedString(new long[]{8087373410436330114l, 6626106090192828932l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
	        		
	            	abortExport(outputFile, progressDialog, tempClips, bounceChannels);
            		
            		return false;
            	}
            	
	            // Every write uses the same buffer slot, because exportMix never advances
	            // writeIndex, and each writes the buffer's full length rather than validLength.
	            int writeLength = outputBuffers[writeIndex].length;
	            
	            // Example with a 1,764,000-byte punch and 4096-byte buffers: after 430 buffers
	            // 1,761,280 bytes are written, the next write is cut to 2,720 bytes, and later
	            // writes to 0.
	            if (punchIn)
	            {
		            // Limit total bytes written to the punch segment
	            	writeLength = (int)Math.min(writeLength, totalBytes - written);
	            }
	            
                // The output clip receives raw bytes already in its format.
                outputFile.write(outputBuffers[writeIndex].data, 0, writeLength);	
		    	
		    	written = written + writeLength;

        	    // blockCount counts written buffers for the progress bar.
        	    blockCount++;

	        	if (progressDialog != null)
	        	{
		            progressDialog.setProgress(blockCount);
	        	}
	            
			    // renderChunk has already moved playhead.startTime to the next block, so the loop
			    // stops once the next block would start after the end. Example: with 0.0232 s
			    // blocks and a 1.0 s end, it stops after the block starting at 0.9976 s, the 44th.
			    if (playhead.startTime > positionSeconds)
	            {
			    	// Update the data chunk size in the header
			    	outputFile.setDataSize(written);
		            
					// After the size is set, the clip is committed and repositioned at its data; a
					// failure in either step ends the export.
					if (!outputFile.commit())
					{
		        		Dialogs.show(StringDecoder.decode(new PackedString(new long[]{4118098469416870504l, 8775364101601674242l, -7079939872192031605l, -2140243516701608508l, -8527990898674016759l, -6093563805552759739l}).toString()), StringDecoder.decode(new PackedString(new long[]{8087373410436330114l, 6626106090192828932l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
		        		
						abortExport(outputFile, progressDialog, tempClips, bounceChannels);
						
						this.executor.shutdown();
	            		
						return false;
					}
					
					if (!outputFile.seekToData())
					{
		        		Dialogs.show(StringDecoder.decode(new PackedString(new long[]{4118098469416870504l, 8775364101601674242l, -7079939872192031605l, -2140243516701608508l, -8527990898674016759l, -6093563805552759739l}).toString()), StringDecoder.decode(new PackedString(new long[]{8087373410436330114l, 6626106090192828932l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
		        		
						abortExport(outputFile, progressDialog, tempClips, bounceChannels);
						
						this.executor.shutdown();
	            		
						return false;
					}
					
					// Close the output and remove the temporary clips
					abortExport(outputFile, progressDialog, tempClips, bounceChannels);
					
					// On success, abortExport closes the output and removes the temporary clips.
					break;
				}
				
            	// Cancellation is checked after every block, and the partial file is closed
            	// through the same cleanup.
            	if (progressDialog != null && progressDialog.cancelled)
            	{
            		abortExport(outputFile, progressDialog, tempClips, bounceChannels);
            		
	        		this.executor.shutdown();
	        		
	    	        return false;
            	}
			}
        }
        catch (IOException e)
        {
        	// Dialog box must close
        	if (progressDialog != null && progressDialog.isShowing())
        	{
        		// On an IOException the dialog is closed and the temporary clips are detached from
        		// their tracks.
        		progressDialog.dispose();
        	}
        	
        	Logger.log(new PackedString(new long[]{4286597053940802442l, 8933872873475568724l, -8389857396639639340l, -1592877510228160971l, 6320818471727473245l}).toString() + e);
        	Dialogs.show(StringDecoder.decode(new PackedString(new long[]{4118098469416870504l, 8775364101601674242l, -7079939872192031605l, -2140243516701608508l, -8527990898674016759l, -6093563805552759739l}).toString()), StringDecoder.decode(new PackedString(new long[]{8087373410436330114l, 6626106090192828932l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);

        	// Remove the temporary clips from the channels
            for (int i = tempClips.size() - 1; i >= 0; i--)
            {
            	((EffectTrack)bounceChannels.get(i)).removeChannelRef((AudioRenderer)tempClips.get(i));
            }
            
    		this.executor.shutdown();
    		
            return false;
        }
        
        // A normal finish shuts down the pool and reports success.
        this.executor.shutdown();
        
        return true;
	}
	
	/**
	 * Writes the current scratch buffer to the outputs of the channels using the given input
	 */
	public final boolean checkSideChains(int channel)
	{
		// Tracks share an inputIndex when startPlayback found them on the same capture device, so
		// one input's scratch buffer reaches every track recording from it. It is written at
		// sampleCounter in each track's mode, and the first write that fails returns false.
		for (int i = 0; i < channels.length; i++)
		{
			// Only tracks whose input index equals the given channel and that have an output
			// receive the scratch buffer.
			if (channels[i].inputIndex == channel && channels[i].renderOutput != null)
			{
				EffectTrack track = channels[i];
				
				if (!(track.renderOutput == null ? true : track.renderOutput.writeBuffer(scratchBuffer, sampleCounter, track.mainParams.mode)))
				{
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Mixes a block of audio into the mix buffer
	 */
	private boolean mixBlock(int block, boolean loopPass, boolean device)
	{
        // Blocks split the mix buffer into playhead-sized pieces. Example: with a 2048-sample
        // buffer and a 1024-sample playhead, block 0 covers samples 0 to 1023 and block 1 covers
        // 1024 to 2047.
        int[] outputSamples = mixBuffers[writeIndex].values;
        
        // Offset and size of this block in the mix buffer
        int blockOffset = block * playhead.length;
        int blockSamples = playhead.length;
        
		// Each sub mix mask is reset to silence from scratchB and marked inactive; it becomes
		// active below only when one of its received tracks is active.
		if (subMixes != null)
		{
			for (int tempCount = 0; tempCount < subMixes.length; tempCount++)
			{
				subMixes[tempCount].mask.active = false;
				
				// Clear the sub mix
				System.arraycopy(EffectTrack.scratchB.values, 0, subMixes[tempCount].getMask(), 0, EffectTrack.scratchB.values.length);
			}
			
            // Bypass, mute and solo are copied from the routing tracks on every block, so changes
            // made during playback take effect from the next block.
            int tempCount = 0;
        	for (int j = 0; j < this.channels.length; j++)
        	{
        		if (this.channels[j].tempoMap != null)
        		{
        			subMixes[tempCount].bypassed = !this.channels[j].tempoMap.enabled;
        			subMixes[tempCount].muted = this.channels[j].muted;
        			subMixes[tempCount].soloed = this.channels[j].soloed;
        			tempCount++;
        		}
        	}
       	}

		// Parallel render
		for (EffectRenderTask task : (Set<EffectRenderTask>)workers)
		{
			// Tasks report events only during device playback; export passes false.
			task.reportEvents = device;
		}
		
		try
		{
			// invokeAll blocks until all four tasks finish, and any task returning false fails the
			// block. A RejectedExecutionException is ignored and mixing continues with the current
			// track buffers. Interruption or a task exception is logged and fails the block.
			List results = executor.invokeAll(workers);
			
		    for (Object result : results)
		    {
		    	if (!((Boolean)((Future)result).get()).booleanValue())
		    	{
		    		return false;
		    	}
		    }
		}
		catch (RejectedExecutionException e)
		{
		}
		catch (InterruptedException | ExecutionException e)
		{
	    	Logger.log(new PackedString(new long[]{8563853906175338801l, 6499057117557612121l, 1550655658729355259l, -2160508763518756905l, -1304580829797043030l, 8558015097774390151l, 2355245016879865047l}).toString() + e);
	    	return false;
		}
		
		// Activate the routing tracks of active tracks
		if (subMixes != null)
		{
	        // A routing track, and its sub mix mask, become active whenever any track it receives
	        // is active. tempCount maps track j back to its sub mix index.
	        for (int i = 0; i < channels.length; i++)
	        {
	        	int tempCount = 0;
	        	for (int j = 0; j < channels.length; j++)
	        	{
		        	if (channels[j].tempoMap != null)
		        	{
		        		if (subMixes[tempCount].selected[i] && channelPlayheads[i].active)
		        		{
		        			channelPlayheads[j].active = true;
		        			subMixes[tempCount].mask.active = true;
		        		}
		        		
		        		tempCount = tempCount + 1;
		        	}
	        	}
	        }
		}
		
        // Add the tracks
        for (int i = 0; i < channels.length; i++)
        {
        	// True when the track is sent to a routing track
            boolean solo = false;
            // solo is true when some routing track receives this track as a send rather than
            // directly; such a track is kept out of the master sum.
            for (int j = 0; j < channels.length && !solo; j++)
            {
            	if (channels[j].tempoMap != null)
            	{
	            	for (int k = 0; k < channels[j].tempoMap.routes.size() && !solo; k++)
	            	{
		            	if (channels[j].tempoMap.getTarget(k) == i && !channels[j].tempoMap.isDirect(k))
		            	{
		                	solo = true;
		            	}
	            	}
	        	}
            }
            
        	// Inactive tracks add nothing and skip the per-sample loop.
        	if (channelPlayheads[i].active)
        	{
		        int[] samplesRead = channelPlayheads[i].values;
				
				// Samples are interleaved stereo, so each iteration handles one frame: left at j,
				// then j steps once more for right. Sums are done in float and clamped to the int
				// range; for example, 2,000,000,000 + 500,000,000 clamps to 2,147,483,647.
				for (int j = 0; j < blockSamples; j++)
				{
					float output = outputSamples[blockOffset + j];
					float input = samplesRead[j];				
			        
			        // The direct master sum requires the track to be on the master, not a routing
			        // track, not muted unless soloed, and not sent.
			        if (master.selected[i] && channels[i].tempoMap == null && (!channels[i].muted || channels[i].soloed) && !solo)
			        {
			        	outputSamples[blockOffset + j] = (int)Math.min(Math.max((output + input), Integer.MIN_VALUE), Integer.MAX_VALUE);
			        }
			        
			        if (subMixes != null)
			        {
				        for (int tempCount = 0; tempCount < subMixes.length; tempCount++)
				        {
					        // A sub mix receives the sample when it takes this track and is
					        // neither bypassed nor muted unless soloed.
					        if (subMixes[tempCount].selected[i] && !subMixes[tempCount].bypassed && (!subMixes[tempCount].muted || subMixes[tempCount].soloed))
					        {
								// The sub mix mask is the routing bus buffer, summed with the same
								// clamping.
								float std = subMixes[tempCount].getMask()[blockOffset + j];
								subMixes[tempCount].getMask()[blockOffset + j] = (int)Math.min(Math.max((std + input), Integer.MIN_VALUE), Integer.MAX_VALUE);
					        }
				        }
			        }
					
					// Next sample of the frame
					j = j + 1;
					
					output = outputSamples[blockOffset + j];
					input = samplesRead[j];				
			        
			        if (master.selected[i] && channels[i].tempoMap == null && (!channels[i].muted || channels[i].soloed) && !solo)
			        {
			        	outputSamples[blockOffset + j] = (int)Math.min(Math.max((output + input), Integer.MIN_VALUE), Integer.MAX_VALUE);
			        }
			        
			        if (subMixes != null)
			        {
				        for (int tempCount = 0; tempCount < subMixes.length; tempCount++)
				        {
					        if (subMixes[tempCount].selected[i] && !subMixes[tempCount].bypassed && (!subMixes[tempCount].muted || subMixes[tempCount].soloed))
					        {
						        float std = subMixes[tempCount].getMask()[blockOffset + j];
								subMixes[tempCount].getMask()[blockOffset + j] = (int)Math.min(Math.max((std + input), Integer.MIN_VALUE), Integer.MAX_VALUE);
					        }
				        }
			        }
				}
        	}
        }

		// On a loop pass the tracks are rendered a second time with the clocks moved ahead by
		// positionSeconds and added to the mix; then the clock start times are put back.
		if (loopPass)
		{
			// The playhead is marked inactive for the second render.
			playhead.active = false;
			
			// Render a second time shifted by the end position
			double start = playhead.startTime;
			// Example: a block at 2.0 s with an end position of 8.0 s is rendered again as 10.0 s.
			playhead.startTime = start + positionSeconds;
			secondaryClock.startTime = start + positionSeconds;
			EffectTrack.scratchA.startTime = start + positionSeconds;
			
			try
			{
				List results = executor.invokeAll(workers);
				
			    for (Object result : results)
			    {
			    	if (!((Boolean)((Future)result).get()).booleanValue())
			    	{
			    		return false;
			    	}
			    }
			}
			catch (RejectedExecutionException e)
			{
			}
			catch (InterruptedException | ExecutionException e)
			{
		    	Logger.log(new PackedString(new long[]{8563853906175338801l, 6499057117557612121l, 1550655658729355259l, -2160508763518756905l, -1304580829797043030l, 8558015097774390151l, 2355245016879865047l}).toString() + e);
		    	return false;
			}

			for (int i = 0; i < channels.length; i++)
			{
				// The second pass adds every active track that is not muted unless soloed, without
				// the master and sub mix tests.
				if (channelPlayheads[i].active && (!channels[i].muted || channels[i].soloed))
				{
					int[] ch = channelPlayheads[i].values;
					
					for (int j = 0; j < blockSamples; j++)
					{
						outputSamples[blockOffset + j] = (int)Math.min(Math.max((float)outputSamples[blockOffset + j] + ch[j], Integer.MIN_VALUE), Integer.MAX_VALUE);
						
						j = j + 1;
						
						outputSamples[blockOffset + j] = (int)Math.min(Math.max((float)outputSamples[blockOffset + j] + ch[j], Integer.MIN_VALUE), Integer.MAX_VALUE);
					}
				}
				
				// Restore state
				playhead.startTime = start;
				secondaryClock.startTime = start;
				EffectTrack.scratchA.startTime = start;
			}
		}
		
		// Copy the effects of the routing tracks
        if (subMixes == null)
    	{
        	// With no routing tracks there are no side chain effects.
        	sideChainEffects = null;
    	}
        else if (subMixes.length <= 0)
        {
        	sideChainEffects = null;
        }
    	else
    	{
			// The outer array is reused while the sub mix count is unchanged.
			if (sideChainEffects == null)
			{
				sideChainEffects = new EffectSetting[subMixes.length][];
			}

			if (sideChainEffects.length != subMixes.length)
			{
				sideChainEffects = new EffectSetting[subMixes.length][];
			}
				
	        int tempCount = 0;
	        for (int i = 0; i < channels.length; i++)
	        {
				if (channels[i].tempoMap != null)
				{
                    // Each routing track's effect list is copied under its sub mix's lock, so the
                    // render loop below iterates a stable array. Array slots are reused when the
                    // size is unchanged and set to null for a track without effects.
                    subMixes[tempCount].lock.lock();
	                try
	                {
		        	    if (channels[i].effects.size() > 0)
		        	    {
	    	                if (sideChainEffects[tempCount] == null)
	    	                {
		                    	sideChainEffects[tempCount] = new EffectSetting[channels[i].effects.size()];
	    	                }
	    	                
		                	if (sideChainEffects[tempCount].length != channels[i].effects.size())
		                	{
		                    	sideChainEffects[tempCount] = new EffectSetting[channels[i].effects.size()];
		                	}
		                	
	                    	for (int j = 0; j < sideChainEffects[tempCount].length; j++)
	                    	{
	                    		sideChainEffects[tempCount][j] = (EffectSetting)channels[i].effects.get(j);
	                    	}
	                    }
	                    else
	                    {
	                    	sideChainEffects[tempCount] = null;
	                	}
	                }
	                catch (Exception e)
	                {
		                // An exception while copying is logged, and finally still releases the
		                // lock.
		                Logger.log(new PackedString(new long[]{-8544244500231380353l, -5993090832651613800l, -8192708807929345623l, 1289074931141098346l, -1906083475496631530l, -8330244634569366811l, -8193877528665905086l}).toString() + e);
	                }
	                finally
					{
	                	subMixes[tempCount].lock.unlock();
					}
	                
	                tempCount = tempCount + 1;
	        	}
	        }
    	}
          
        // Render the effects of the routing tracks, limited to 30 seconds without a license
        if (sideChainEffects != null && (!limited || playhead.startTime < 30d))
        {
        	// Routing effects run only when the engine is not limited, or while the block starts
        	// before 30 s.
        	for (int i = 0; i < sideChainEffects.length; i++)
        	{
        		// Missing, bypassed or muted sub mixes skip their effects.
        		if (sideChainEffects[i] == null || subMixes[i].bypassed || subMixes[i].muted)
        		{
        			continue;
        		}
        		
	        	for (int j = 0; j < sideChainEffects[i].length; j++)
	        	{
		            EffectSetting curEffect = sideChainEffects[i][j];

		            // An effect is skipped when the block ends before its minimum, starts after
		            // its maximum (a negative bound means none), when isEnabled returns true, or
		            // when it holds no data and its sub mix is silent. Example: with a 10 s
		            // minimum, a block from 9.99 s lasting 0.023 s ends at 10.013 s and runs.
		            if ((curEffect.getMinValue() >= 0 && (playhead.startTime + playhead.duration) < curEffect.getMinValue()) || (curEffect.getMaxValue() >= 0 && playhead.startTime > curEffect.getMaxValue()) || curEffect.isEnabled() || (!curEffect.getEffect().hasData() && !subMixes[i].mask.active))
		            {
	                	// Not active
		            	continue;
		            }
		            
		            // Side chaining effects take their key from the rendered block of the track at
		            // getOrder(), which is why the insert, remove and move methods renumber that
		            // order. Other effects get the secondary clock values.
		            if (curEffect.getEffect().allowsSideChaining())
		            {
						// The sub mix buffer is processed in place, with the key values, channel
						// count, mode, rate, block time and activity bounds.
						if (!curEffect.getEffect().apply(subMixes[i].getMask(), this.channelPlayheads[curEffect.getOrder()].values, format.getChannels(), curEffect.getMode(), format.getSampleRate(), mixBuffers[writeIndex].startTime, curEffect.getMinValue(), curEffect.getMaxValue()))
						{
							return false;
						}
		            }
		            else
		            {
						if (!curEffect.getEffect().apply(subMixes[i].getMask(), secondaryClock.values, format.getChannels(), curEffect.getMode(), format.getSampleRate(), mixBuffers[writeIndex].startTime, curEffect.getMinValue(), curEffect.getMaxValue()))
						{
							return false;
						}
		            }
	        	}
        	}
        }

        // Gain and pan automation multipliers default to unity gain and centre pan.
        float std2 = 1f, std3 = 0F;
        
        float sampleRate = format.getSampleRate();
        
        int channelCount = format.getChannels();
        
        // Add the routing tracks to the mix
        if (subMixes != null)
    	{
	        for (int i = 0; i < subMixes.length; i++)
	        {
                EffectChain subMix = subMixes[i];
				
            	// Sub mixes that are active, not bypassed and not muted unless soloed are added to
            	// the mix.
            	if (subMix.mask.active && !subMix.bypassed && (!subMix.muted || subMix.soloed))
            	{
            		// Find the track of this sub mix
            		int j = 0, k = 0;
            		boolean set = false;
            		// Finds k, the track of sub mix i, as the i-th routing track in track order.
            		for (int l = 0; l < channels.length && !set; l++)
            		{
            			if (channels[l].tempoMap != null)
            			{
            				if (j == i)
            				{
	            				k = l;
	            				set = true;
            				}
            				
              				j = j + 1;
            			}
            		}
            		
            		// Track gain in dB becomes a linear factor, 10^(dB / 20); for example, -6 dB
            		// gives about 0.501.
            		float sl = (float)Math.pow(10.0, channels[k].gain / 20.0F);
            		
            		float pan = channels[k].pan;
            		
            		Automation gain = channels[k].getAutomation(0);
            		// Automation slot 0 supplies gain and slot 1 pan, each evaluated per sample
            		// below when active.
            		Automation pan2 = channels[k].getAutomation(1);
            		
        	        for (int k2 = 0; k2 < blockSamples; k2++)
        	        {
		                // Interleaved index to seconds: k2 / (channels × rate) after the block
		                // start. Example: index 882 in stereo at 44.1 kHz is 0.01 s in.
		                double time = this.channelPlayheads[i].startTime + (double)k2 / (channelCount * sampleRate);
		                if (pan2.getIsActive())
		                {
		                	// Pan automation values are divided by 100 before being used as a pan
		                	// factor.
		                	std3 = pan2.getValueAt(time) / 100F;
		                }
		                
		                if (gain.getIsActive())
		                {
		                	// Gain automation is in dB and is converted the same way as the static
		                	// gain.
		                	std2 = (float)Math.pow(10.0, gain.getValueAt(time) / 20f);
		                }
		                
		        		// Left is weighted by (1 - pan)(1 - automation pan) and right by (1 +
		        		// pan)(1 + automation pan). Example: pan 0.5 with no automation gives left
		        		// ×0.5 and right ×1.5, while pan 0 leaves both at ×1.
		        		outputSamples[blockOffset + k2] = (int)Math.min(Math.max(outputSamples[blockOffset + k2] + (1F - pan) * (sl * subMix.getMask()[blockOffset + k2] * std2) * (1F - std3), Integer.MIN_VALUE), Integer.MAX_VALUE);

        	        	k2 = k2 + 1;
        	        	
		        		outputSamples[blockOffset + k2] = (int)Math.min(Math.max(outputSamples[blockOffset + k2] + (pan + 1F) * (sl * subMix.getMask()[blockOffset + k2] * std2) * (std3 + 1F), Integer.MIN_VALUE), Integer.MAX_VALUE);
        	        }
            	}
        	}
    	}
        
		// Master effects are copied under the master lock before use.
		refreshEffects();
		
        // The mix buffer is stamped with the block start time that the effects receive.
        mixBuffers[writeIndex].startTime = playhead.startTime;
        
        // Master effects, limited to 30 seconds without a license
        if (effects != null && (!limited || playhead.startTime < 30d))
        {
	        for (int i = 0; i < effects.length; i++)
	    	{
	            EffectSetting curEffect = effects[i];

	            // Same activity window test as for the routing effects, without the data check.
	            if ((curEffect.getMinValue() >= 0 && (playhead.startTime + playhead.duration) < curEffect.getMinValue()) || (curEffect.getMaxValue() >= 0 && playhead.startTime > curEffect.getMaxValue()) || curEffect.isEnabled())
	            {
	            	// Not active
	            	continue;
	            }
	            
	            // Master effects work in place on the mix buffer.
	            if (!curEffect.getEffect().apply(mixBuffers[writeIndex].values, mixBuffers[writeIndex].values, format.getChannels(), curEffect.getMode(), format.getSampleRate(), mixBuffers[writeIndex].startTime, curEffect.getMinValue(), curEffect.getMaxValue()))
				{
					return false;
				}
	    	}
        }
        
        // Master volume in dB
        std2 = (float)Math.pow(10.0, master.volume / 20f);
        
        // Master volume and pan are applied last, with the same weighting as the sub mixes.
        // Example: -6 dB and pan 0 scale both channels by about 0.501.
        std3 = master.pan;
        
        // Clamping keeps each scaled value inside the int range.
        for (int i = 0; i < blockSamples; i++)
        {
    		// Pan left / right channels
            outputSamples[blockOffset + i] = (int)Math.min(Math.max((1F - std3) * (std2 * outputSamples[blockOffset + i]), Integer.MIN_VALUE), Integer.MAX_VALUE);
        	i = i + 1;
            outputSamples[blockOffset + i] = (int)Math.min(Math.max((std3 + 1F) * (std2 * outputSamples[blockOffset + i]), Integer.MIN_VALUE), Integer.MAX_VALUE);
        }

    	return true;
	}
	
	/**
	 * Mixes the next playback buffer and converts it to the output format
	 */
	private boolean renderChunk(boolean loopPass, boolean device)
	{
        // The output buffer is prefilled with silence bytes from gainKey, which must be at least
        // as long.
        int length = outputBuffers[writeIndex].length;

        // Initialize with silence
		System.arraycopy(EffectTrack.gainKey.data, 0, outputBuffers[writeIndex].data, 0, length);

        int mixBufferSize = mixBuffers[writeIndex].length;

        // The mix buffer is zeroed from scratchB, the zero source shared with mixBlock.
        System.arraycopy(EffectTrack.scratchB.values, 0, mixBuffers[writeIndex].values, 0, mixBufferSize);
        
        // The number of playhead blocks per buffer; 1 unless startPlayback halved the playhead.
        int tempCount = mixBuffers[writeIndex].length / playhead.length;
        
        // Example: a 2048-sample mix buffer with a 1024-sample playhead gives 2 blocks, and the
        // output buffer is stamped with the playhead start and twice the playhead duration.
        outputBuffers[writeIndex].startTime = playhead.startTime;
        outputBuffers[writeIndex].duration = playhead.duration * tempCount;
        
        // Each block is mixed, then converted, and the playhead advances before the next block.
        for (int k = 0; k < tempCount; k++)
        {
        	// A failed block fails the whole buffer.
        	if (!mixBlock(k, loopPass, device))
        	{
        		return false;
        	}
	        
            int outputBufferLength = mixBuffers[writeIndex].length;
            int[] outputValues = mixBuffers[writeIndex].values;
            byte[] outputBufferData = outputBuffers[writeIndex].data;

            // Samples are converted from the full int range to the output size. The loops step one
            // stereo frame at a time, so the mix buffer length must be even.
            if (format.getSampleSizeInBits() == 8)
            {
		        if (stereoSum)
		        {
			        for (int i = 0; i < outputBufferLength; i = i + 2)
			        {
		                // 8-bit output is unsigned: the value is scaled to ±127 and offset by 128.
		                // Example: half scale, 1,073,741,824, gives 63.5, truncated to 63 and
		                // written as 191.
		                outputBufferData[i] = (byte)((int)(outputValues[i] / 2147483647.0f * 127.0f) + 128);
			            outputBufferData[i + 1] = (byte)((int)(outputValues[i + 1] / 2147483647.0f * 127.0f) + 128);
			        }
		        }
		        else
		        {
			        for (int i = 0; i < outputBufferLength; i = i + 2)
			        {
			            // Each channel is halved before adding, so the folded sample stays within
			            // full scale.
			            byte out = (byte)((int)((outputValues[i] / 2.0f + outputValues[i + 1] / 2.0f) / 2147483647.0f * 127.0f) + 128);
		                outputBufferData[i] = out;
		                outputBufferData[i + 1] = out;
			        }
		        }
            }
            else if (format.getSampleSizeInBits() == 16)
            {
		        if (stereoSum)
		        {
			        for (int i = 0, j = 0; i < outputBufferLength; i = i + 2, j = j + 4)
			        {
			            // 16-bit is written little-endian, low byte then high byte. Example: half
			            // scale gives 16383, written as 0xFF then 0x3F.
			            float intVal = outputValues[i] / 2147483647.0f * 32767.0f;
		                outputBufferData[j] = (byte)(int)intVal;
		                outputBufferData[j + 1] = (byte)((int)intVal >>> 8);
			            
			            intVal = outputValues[i + 1] / 2147483647.0f * 32767.0f;
		                outputBufferData[j + 2] = (byte)(int)intVal;
		                outputBufferData[j + 3] = (byte)((int)intVal >>> 8);
			        }
		        }
		        else
		        {
			        for (int i = 0, j = 0; i < outputBufferLength; i = i + 2, j = j + 4)
			        {
			            // The folded value is written to both channel slots.
			            float intVal = (outputValues[i] / 2.0f + outputValues[i + 1] / 2.0f) / 2147483647.0f * 32767.0f;
		                outputBufferData[j] = (byte)(int)intVal;
		                outputBufferData[j + 1] = (byte)((int)intVal >>> 8);
		                outputBufferData[j + 2] = (byte)(int)intVal;
		                outputBufferData[j + 3] = (byte)((int)intVal >>> 8);
			        }
		        }
            }
            else if (format.getSampleSizeInBits() == 24)
            {
		        if (stereoSum)
		        {
			        for (int i = 0, j = 0; i < outputBufferLength; i = i + 2, j = j + 6)
			        {
			            // 24-bit is written little-endian in three bytes, scaled to ±8,388,607.
			            float intVal = outputValues[i] / 2147483647.0f * 8388607.0f;
		                outputBufferData[j] = (byte)(int)intVal;
		                outputBufferData[j + 1] = (byte)((int)intVal >>> 8);
		                outputBufferData[j + 2] = (byte)((int)intVal >>> 16);
			            
			            intVal = outputValues[i + 1] / 2147483647.0f * 8388607.0f;
		                outputBufferData[j + 3] = (byte)(int)intVal;
		                outputBufferData[j + 4] = (byte)((int)intVal >>> 8);
		                outputBufferData[j + 5] = (byte)((int)intVal >>> 16);
			        }
		        }
		        else
		        {
			        for (int i = 0, j = 0; i < outputBufferLength; i = i + 2, j = j + 6)
			        {
			            float intVal = (outputValues[i] / 2.0f + outputValues[i + 1] / 2.0f) / 2147483647.0f * 8388607.0f;
		                outputBufferData[j] = (byte)(int)intVal;
		                outputBufferData[j + 1] = (byte)((int)intVal >>> 8);
		                outputBufferData[j + 2] = (byte)((int)intVal >>> 16);
		                outputBufferData[j + 3] = (byte)(int)intVal;
		                outputBufferData[j + 4] = (byte)((int)intVal >>> 8);
		                outputBufferData[j + 5] = (byte)((int)intVal >>> 16);
			        }
		        }
            }
            else if (format.getSampleSizeInBits() == 32)
            {
		        // 32-bit output is float: each sample is normalised to ±1.0 and its IEEE bits are
		        // written little-endian.
		        if (stereoSum)
		        {
			        for (int i = 0, j = 0; i < outputBufferLength; i = i + 2, j = j + 8)
			        {
			            // Get the integer bits of the float value
			            int raw = Float.floatToIntBits(outputValues[i] / 2147483647.0f);
		                outputBufferData[j] = (byte)raw;
		                outputBufferData[j + 1] = (byte)(raw >>> 8);
		                outputBufferData[j + 2] = (byte)(raw >>> 16);
		                outputBufferData[j + 3] = (byte)(raw >>> 24);
			            
			            int raw2 = Float.floatToIntBits(outputValues[i + 1] / 2147483647.0f);
		                outputBufferData[j + 4] = (byte)raw2;
		                outputBufferData[j + 5] = (byte)(raw2 >>> 8);
		                outputBufferData[j + 6] = (byte)(raw2 >>> 16);
		                outputBufferData[j + 7] = (byte)(raw2 >>> 24);
			        }
		        }
		        else
		        {
			        for (int i = 0, j = 0; i < outputBufferLength; i = i + 2, j = j + 8)
			        {
			            // Get the integer bits of the float value
			            int raw = Float.floatToIntBits((outputValues[i] / 2.0f + outputValues[i + 1] / 2.0f) / 2147483647.0f);
		                outputBufferData[j] = (byte)raw;
		                outputBufferData[j + 1] = (byte)(raw >>> 8);
		                outputBufferData[j + 2] = (byte)(raw >>> 16);
		                outputBufferData[j + 3] = (byte)(raw >>> 24);
		                outputBufferData[j + 4] = (byte)raw;
		                outputBufferData[j + 5] = (byte)(raw >>> 8);
		                outputBufferData[j + 6] = (byte)(raw >>> 16);
		                outputBufferData[j + 7] = (byte)(raw >>> 24);
			        }
		        }
            }
            
        	// In punch mode with looping only the part before the end position is valid
	        if (punchEnabled && playhead.startTime < positionSeconds && looping && (playhead.startTime + playhead.duration) >= positionSeconds)
	        {
	        	// With punch and looping, the block that crosses the end position is valid only up
	        	// to that point. Example: start 9.99 s, end 10.0 s, 44.1 kHz stereo gives 0.01 ×
	        	// 44100 × 2 = 882 samples, already a whole frame.
	        	int channelCount = format.getChannels();
	        	
	        	int samplePosition = (int)((positionSeconds - playhead.startTime) * format.getSampleRate() * channelCount);
	        	
	        	// Align to a whole frame
	        	while (samplePosition > channelCount && (samplePosition % channelCount) != 0)
	        	{
	        		samplePosition = samplePosition - 1;
	        	}

	        	// At least one frame stays valid even if the end falls at the block start.
	        	samplePosition = Math.max(samplePosition, channelCount);
	        	
	        	mixBuffers[writeIndex].validLength = samplePosition;
	        	
				// The playhead's valid length is set too, so the latency accounting below sees a
				// short block.
				playhead.validLength = samplePosition;
	        	
	    	    // Byte length = samples × bits / 8, counting interleaved samples; 882 samples of
	    	    // 16-bit give 1764 bytes.
	    	    outputBuffers[writeIndex].validLength = samplePosition * format.getSampleSizeInBits() / 8;
	        }
	        else
	        {
				// Outside that case the whole buffer is valid.
				playhead.validLength = playhead.length;
		        
			    outputBuffers[writeIndex].validLength = outputBuffers[writeIndex].length;

			    mixBuffers[writeIndex].validLength = mixBuffers[writeIndex].length;
	        }
	        
	        // A restart jumps to 0, not to startSeconds, drops pending events and rewinds the
	        // sequencer. The flag stays set until setStartTime or startPlayback clears it, and run
	        // writes nothing while it is set.
	        if (restartRequested)
            {
            	playhead.startTime = 0.0;
                
            	EffectTrack.scratchA.startTime = playhead.startTime;
				
				// Pending events are cleared on every track.
				for (int j = 0; j < channels.length; j++)
				{
					// Clear pending events
					channels[j].pendingEvents.removeAllElements();
				}
                
				if (useSequencer && sequencer != null)
				{
					sequencer.setMicrosecondPosition(0L);
				}
            }
	        else if (fastForward)
            {
	            // Advance the playhead three buffers
            	playhead.startTime = playhead.startTime + 3.0 * playhead.duration;
                
            	// Fast forward skips three blocks and lowers the latency offset by two block
            	// durations in microseconds. Example: with 0.0232 s blocks the playhead moves
            	// 0.0696 s and the offset drops 46,400 µs.
            	EffectTrack.scratchA.startTime = playhead.startTime;
            	
            	latencyOffset = latencyOffset - 2.0 * playhead.duration * 1E06;
            }
            else if (rewinding)
            {
	            // Move the playhead three buffers back
            	playhead.startTime = Math.max(0.5, playhead.startTime - 3.0 * playhead.duration);
            	
            	// Rewind moves three blocks back but not below 0.5 s, and the offset grows by one
            	// block plus the distance moved, measured from the old scratchA start. Example:
            	// from 5.0 s with 0.0232 s blocks the playhead goes to 4.9304 s and the offset
            	// grows 92,800 µs.
            	latencyOffset = latencyOffset + (playhead.duration - playhead.startTime + EffectTrack.scratchA.startTime) * 1E06;
            	
            	EffectTrack.scratchA.startTime = playhead.startTime;
            }
            else
            {
	            // Advance playhead
            	playhead.startTime = playhead.startTime + playhead.duration;
                
            	EffectTrack.scratchA.startTime = playhead.startTime;
	        
	            // Loop
	            if (playhead.startTime > positionSeconds && looping)
				{
            		// Looping jumps back to startSeconds once the next block would start after the
            		// end. The secondary clock moves only here, not on a normal advance.
            		playhead.startTime = startSeconds;
                
					secondaryClock.startTime = startSeconds;
				
					EffectTrack.scratchA.startTime = startSeconds;
	            }
	            
				// The block's valid playback time is added to the current latency slot; a full
				// 2048-sample stereo block at 44.1 kHz adds about 0.0232 s. A short block (the
				// punch end) closes the slot, so each slot holds one loop pass, and slots are
				// reused after 16.
				double validDuration = (double)playhead.validLength / (format.getSampleRate() * format.getChannels());
				
				latencyHistory[latencyIndex] += validDuration;
	            if (playhead.validLength < playhead.length)
	            {
	                latencyIndex = latencyIndex + 1;
	                if (latencyIndex >= 16)
	                {
	                    latencyIndex = 0;
	                }
	            }
	        }
        }	
	       
    	return true;
	}
	
	/**
	 * Playback thread body started by startPlayback. It starts the lines and sends the
	 * pre-rendered buffers, then per iteration renders one buffer and writes the previous one,
	 * until playing is cleared or the end is passed. Finally it flushes or drains the output and
	 * closes it.
	 */
	@Override
	public final void run()
	{
		// Timestamp for the first CPU load figure; the license is checked once for the whole run.
		long milliseconds = System.currentTimeMillis();
		
		// Trial mode
		boolean trial = !checkLicense();
		
		// MIDI recording sequencers are opened and started before any audio line; a failure aborts
		// playback.
		try
        {
	        if (inputsEnabled && midiSequencers != null)
	        {
		        for (int i = 0; i < midiSequencers.length; i++)
		        {
		        	midiSequencers[i].open();
		        	midiSequencers[i].startRecording();
		        }
	        }
        }
		catch (MidiUnavailableException e)
		{
			Logger.log(new PackedString(new long[]{-44765929944076133l, -6533556727510773190l, -5697502661737073039l, 4134535448348581312l, 2933239539980640350l}).toString() + e);
			
            abort();
			
            return;
        }

		// Java Sound inputs start before the output; ASIO inputs wait until buffers have been
		// written.
		if (inputsEnabled && inputLines != null)
		{
	        for (int i = 0; i < inputLines.length; i++)
	        {
	        	// ASIO inputs are started after the first write
	        	if (!(inputLines[i] instanceof AsioDataLine))
	        	{
	        		inputLines[i].start();
	        	}
	        }
		}
		
    	if (!(output instanceof AsioDataLine))
    	{
			output.start();
    	}

        // Start the recorder
		if (inputsEnabled && inputLines != null)
        {
	    	// The recorder thread is started before the pre-rendered buffers are written.
	    	recordThread = new Thread(new AudioLoopRunnable(this));
	    	recordThread.setName(new PackedString(new long[]{-7618639983958775461l, -3937553992456818604l}).toString());
	    	recordThread.start();
        }

    	// startPlayback rendered every buffer and left readIndex on the last one, so all but the
    	// last are written here and the loop writes the last one next. Example with 4 buffers: 0,
    	// 1 and 2 go out now; the loop renders into 0 while writing 3, then into 1 while writing
    	// 0.
    	if (!(output instanceof AsioDataLine))
    	{
			// Write out the prepared buffers
			for (int i = 0; i < outputBuffers.length - 1; i++)
			{
				output.write(outputBuffers[i].data, 0, outputBuffers[i].validLength);
	        }

			// Start ASIO inputs after the first write
			if (inputsEnabled && inputLines != null)
			{
				try
				{
					for (int i = 0; i < inputLines.length; i++)
					{
						// All ASIO input slots share one AsioDataLine, so only the first one is
						// started.
						if (inputLines[i] instanceof AsioDataLine)
						{
							inputLines[i].start();
							
							break;
						}
					}
				}
				catch (AsioException e)
				{
					Logger.log(new PackedString(new long[]{-44765929944076133l, -6533556727510773190l, -5697502661737073039l, 4134535448348581312l, 2933239539980640350l}).toString() + e);
					
		            abort();
					
		            return;
				}
			}
    	}
    	else
    	{
    		try
    		{
				// An ASIO output takes the int mix buffers directly instead of converted bytes,
				// and starts after its queue is filled.
				for (int i = 0; i < outputBuffers.length - 1; i++)
				{
					((AsioDataLine)output).fillOutput(mixBuffers[i].values, mixBuffers[i].validLength);
		        }
				
				output.start();
    		}
    		catch (AsioException e)
    		{
				Logger.log(new PackedString(new long[]{-44765929944076133l, -6533556727510773190l, -5697502661737073039l, 4134535448348581312l, 2933239539980640350l}).toString() + e);
				
	            abort();
				
	            return;
			}
    	}
    	
		while (playing)
		{
		    busy = false;
    		
		    // A render failure ends playback only when no inputs are being recorded; with inputs
		    // the loop carries on.
		    if (!renderChunk(punchEnabled, true) && !inputsEnabled)
			{
				abort();
				
				return;
			}
			
		    busy = true;
            
			// Example: 11 ms since the end of the last iteration against a 23.2 ms buffer gives
			// 47%.
			cpuLoadPercent = (int)((System.currentTimeMillis() - milliseconds) * 100.0 / (outputBuffers[0].duration * 1000.0));
			
			// No audio is sent while restarting
			if (!restartRequested)
			{
				if (output instanceof AsioDataLine)
				{
					((AsioDataLine)output).fillOutput(mixBuffers[readIndex].values, mixBuffers[readIndex].validLength);
				}
				else
				{
				    // Only validLength bytes are written, so a punch end cuts the buffer short.
				    output.write(outputBuffers[readIndex].data, 0, outputBuffers[readIndex].validLength);
				}
			    
			    busy = true;
	
				// Both indexes wrap at the ring size and stay one apart, so the buffer just
				// rendered is written in the next iteration. With a pending restart neither moves,
				// so the same slot is rendered again.
				writeIndex = writeIndex + 1;
				if (writeIndex >= outputBuffers.length)
				{
					writeIndex = 0;
				}
				
				readIndex = readIndex + 1;
		        if (readIndex >= outputBuffers.length)
		        {
		        	readIndex = 0;
		        }
			}
			
	    	// During fast forward or rewind the MIDI sequencer is repositioned after every buffer,
	    	// to the start in µs plus the line position minus the latency offset.
	    	if ((fastForward || rewinding) && useSequencer && sequencer != null)
	    	{
                // Resync MIDI position minus the latency offset
                sequencer.setMicrosecondPosition((long)(startSeconds * 1E06 + output.getMicrosecondPosition() - latencyOffset));
            }
			
			// An unlocked end follows the longest track as it changes. In trial mode it can only
			// shrink, which keeps the 30 s cap set by startPlayback.
			if (!positionLocked)
			{
				if (trial)
				{
					positionSeconds = Math.min(positionSeconds, getLongestLength());
				}
				else
				{
					positionSeconds = getLongestLength();
				}
			}
	            
			if (output instanceof AsioDataLine)
			{
				// Time held in the ASIO buffers
				AsioDataLine asioLine = (AsioDataLine)output;
				// Time still queued in the ASIO line = queued buffers × buffer frames / rate.
				// Example: 4 buffers of 512 frames at 44.1 kHz add about 0.0464 s to the end
				// before stopping.
				double clock = (asioLine.outQueues == null ? 0 : asioLine.outQueues.length <= 0 ? 0 : asioLine.outQueues[0].size() * asioLine.bufferSize) / ((AsioDataLine)output).getSampleRate();
				
				if (!inputsEnabled && outputBuffers[readIndex].startTime > positionSeconds + clock && !looping)
				{
					break;
				}
			}
			else
			{
				// Playback ends when the buffer due next starts after the end, unless inputs are
				// being recorded or looping is on.
				if (!inputsEnabled && outputBuffers[readIndex].startTime > positionSeconds && !looping)
				{
					break;
				}
			}
			
			// When the sequencer is in use, its stopping ends playback.
			if (useSequencer && !sequencer.isRunning())
			{
				break;
			}
			
			// The timestamp is taken after the blocking write, so the next load figure leaves out
			// time spent waiting on the line.
			milliseconds = System.currentTimeMillis();
		}
		
		// With a volume control, the line is muted, flushed to discard queued audio, restored to
		// its level, then stopped and closed.
		if (!(output instanceof AsioDataLine) && output.isControlSupported(FloatControl.Type.VOLUME))
		{
	        // Mute while flushing to avoid a click
			FloatControl volumeControl = (FloatControl)output.getControl(FloatControl.Type.VOLUME);
	        float currentLevel = volumeControl.getValue();
	        volumeControl.setValue(volumeControl.getMinimum());
			
	        output.flush();
			
	        // playing is cleared while the line is still muted, before its volume is restored.
	        playing = false;
	        
	        volumeControl.setValue(currentLevel);
	        
	        output.stop();
	
			output.close();
			
			return;
		}
		
		try
		{
	        // Otherwise drain waits for the queued audio before the line is stopped and closed.
	        output.drain();
	        playing = false;
			output.stop();
			output.close();
		}
		catch (AsioException e)
		{
			// Errors from an ASIO line while draining or closing are only logged.
			Logger.log(new PackedString(new long[]{-44765929944076133l, -6533556727510773190l, -5697502661737073039l, 4134535448348581312l, 2933239539980640350l}).toString() + e);
		}
	}
	
	/**
	 * Starts playback
	 */
	public final boolean startPlayback(double endSeconds, boolean local, boolean looping, boolean punchIn, double renderOffset)
	{
	    // Transport state is cleared. limited is false because the trial cap is applied through
	    // positionSeconds below.
	    fastForward = false;
	    
	    rewinding = false;
	    
	    seeking = false;
	    
	    restartRequested = false;
	    
	    this.looping = looping;
	    
	    punchEnabled = punchIn;
	    
        limited = false;
        
    	// When local is set the end is fixed at endSeconds; otherwise run keeps the end at the
    	// longest track.
    	if (local)
    	{
			positionSeconds = endSeconds;
			
			// positionLocked stops run from replacing the end with the track length.
			positionLocked = true;
    	}
    	else
    	{
			positionSeconds = getLongestLength();
			
			positionLocked = false;
    	}
	    
		// The MIDI latency offset starts at 0 for each playback.
		latencyOffset = 0;
		
		// Without a license only 30 seconds are played
		if (!checkLicense() && positionSeconds > 30d)
	    {
			// Without a full license the end is capped at 30 s. A warning with a do-not-show
			// checkbox appears unless skipWarning, a static shared by all engines, is set.
			positionSeconds = Math.min(positionSeconds, 30d);

			if (!skipWarning)
			{
				JCheckBox message = new JCheckBox(StringDecoder.decode(new PackedString(new long[]{4044677760826010873l, -4735831591219758928l, -3243087220615561262l, 8919771839344493764l, -9208676466159256950l}).toString()));
				Object[] params = {StringDecoder.decode(new PackedString(new long[]{-3077317259420599261l, 8463764975179335990l, 769544617542690651l, -2941425171622956333l, -1835514081533496674l, 2495519807458217083l, 5399934696494489541l, 3096730769099128416l, -4363362665589719964l}).toString()), message};
				Dialogs.show(params, StringDecoder.decode(new PackedString(new long[]{4517299385610033477l, 5291023171998185499l}).toString()), javax.swing.JOptionPane.WARNING_MESSAGE);
				// The checkbox state carries over to later calls.
				skipWarning = message.isSelected();
			}
	    }

		// Same silence fill as in exportMix: 0 for signed formats, 0x80 for unsigned 8-bit.
		int gainKeySize = EffectTrack.gainKey.length;
		for (int i = 0; i < gainKeySize; i++)
		{
			// Silence is 0 except for unsigned 8-bit samples
			if (format.getSampleSizeInBits() != 8)
			{
				EffectTrack.gainKey.data[i] = 0;
			}
			else
			{
				EffectTrack.gainKey.data[i] = -128;
			}
		}
		
        // vstKey exists only after initBuffers; without it playback fails with an error.
        if (EffectTrack.vstKey == null)
        {
        	Logger.log(new PackedString(new long[]{-590234564475396150l, 6051570308707097154l, -5231035139940632193l, -7841707438007437273l, -3220149606921455600l, 1436765238617115862l, -48058591045286519l, 2218588535811338233l}).toString());
			Dialogs.show(StringDecoder.decode(new PackedString(new long[]{-7568919034597305477l, -3823081079007015446l, 1404377238278765205l, 8336902008310099112l, 7087174637972531835l, -1036333879961584922l}).toString()), StringDecoder.decode(new PackedString(new long[]{2442891427576595185l, -7804631702257764146l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
            
            return false;
        }
        
        if (EffectTrack.vstKey.length <= 0)
        {
        	Logger.log(new PackedString(new long[]{-590234564475396150l, 6051570308707097154l, -5231035139940632193l, -7841707438007437273l, -3220149606921455600l, 1436765238617115862l, -48058591045286519l, 2218588535811338233l}).toString());
			Dialogs.show(StringDecoder.decode(new PackedString(new long[]{-7568919034597305477l, -3823081079007015446l, 1404377238278765205l, 8336902008310099112l, 7087174637972531835l, -1036333879961584922l}).toString()), StringDecoder.decode(new PackedString(new long[]{2442891427576595185l, -7804631702257764146l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
            
            return false;
        }
        
        // Full-size buffers are restored before the loop-range halving below.
        allocateBuffers();
        
        int scratchSize = EffectTrack.scratchB.length; 
        for (int i = 0; i < scratchSize; i++)                    
        {
	        EffectTrack.scratchB.values[i] = 0;
        }
	    
		// A new eight-thread pool serves this playback; stop2 and abort shut it down.
		executor = Executors.newFixedThreadPool(8, new WorkerThreadFactory(this));

		for (int j = 0; j < channels.length; j++)
		{
	    	// Each track prepares its effects, and any failure shuts the pool down and returns
	    	// false.
	    	if (!channels[j].applyParams(format.getSampleRate(), EffectTrack.scratchB.length / 2))
	    	{
				executor.shutdown();
				
	            return false;
        	}
		}
		
	    // Per-track arrays follow the current track count and are zeroed for each playback.
	    if (channelVolumes.length != channels.length)
	    {
	    	channelVolumes = new float[channels.length];
	    }
        
	    if (channelPans.length != channels.length)
	    {
	    	channelPans = new float[channels.length];
	    }
        
	    if (channelDelays.length != channels.length)
	    {
	    	channelDelays = new double[channels.length];
	    }
        
	    for (int i = 0; i < channels.length; i++)
		{
	    	channelVolumes[i] = 0f;
	    	channelPans[i] = 0f;
	    	channelDelays[i] = 0d;
		}
	    
        // Prepare the master effects
        for (int i = 0; i < master.effects.size(); i++)
        {
        	((EffectSetting)master.effects.get(i)).play();
        }
	    
        // For loops and punches a block must not be longer than the range. Example: 10.0 s to
        // 10.02 s at 44.1 kHz 16-bit stereo is 0.02 × 176,400 = 3528 bytes. vstKey's 4096 > 3528
        // halves it to 2048 and the playhead from 2048 to 1024 samples, so renderChunk mixes two
        // blocks per buffer.
        if (looping || punchIn)
        {
			// Bytes between start and end position
			long playheadOffset = (long)((positionSeconds - startSeconds) * format.getSampleRate() * format.getChannels() * format.getSampleSizeInBits() / 8.0);

			long vstKeyLength = EffectTrack.vstKey.length;
			long playheadLength = playhead.length;
			
			boolean changed = false;
			// Halving stops at one frame, so very short, empty or reversed ranges keep a one frame
			// block.
			while (vstKeyLength > playheadOffset && playheadLength / 2 >= format.getChannels())
			{
				// Halve the buffers until they fit
				vstKeyLength = vstKeyLength / 2;
				
				playheadLength = playheadLength / 2;
				
				changed = true;
			}
			
			if (changed)
			{
				// Only vstKey, the playhead, the secondary clock and scratchA shrink; the mix and
				// output buffers keep their full size.
				EffectTrack.vstKey.allocate((int)vstKeyLength);
				
				playhead.allocate((int)playheadLength);
				
				secondaryClock.allocate((int)playheadLength);
				
				EffectTrack.scratchA.allocate((int)playheadLength);
			}
        }
		
    	EffectTrack.vstKey.startTime = startSeconds;
	    // Duration from bits: bytes × 8 / (channels × bits × rate). Example: 4096 bytes gives
	    // 32,768 / (2 × 16 × 44,100) ≈ 0.0232 s.
	    EffectTrack.vstKey.duration = (EffectTrack.vstKey.length << 3) / (format.getChannels() * format.getSampleSizeInBits() * format.getSampleRate());
		
    	playhead.startTime = startSeconds;
    	// Same interleaved-samples formula as in exportMix.
    	playhead.duration = playhead.length / (format.getChannels() * format.getSampleRate());
    	
    	secondaryClock.startTime = startSeconds;
    	secondaryClock.duration = playhead.duration;
   
    	EffectTrack.scratchA.startTime = startSeconds;
    	EffectTrack.scratchA.duration = playhead.duration;

        // Every clock starts at startSeconds.
        master.mask.startTime = startSeconds;
        master.mask.duration = master.mask.length / (format.getChannels() * format.getSampleRate());
        
    	// Count the tracks that route other tracks
        int tempCount = 0;
    	for (int j = 0; j < this.channels.length; j++)
    	{
    		if (this.channels[j].tempoMap != null)
    		{
    			tempCount = tempCount + 1;
    		}
    	}
        
	    // Without routing tracks every track goes to the master.
	    if (tempCount <= 0)
	    {
	        for (int j = 0; j < master.selected.length; j++)
	        {
	    		master.selected[j] = true;
	        }
	    }
	    else
	    {
        	subMixes = new EffectChain[tempCount];
        	
        	tempCount = 0;
        	
        	for (int j = 0; j < this.channels.length; j++)
        	{
        		if (this.channels[j].tempoMap != null)
        		{
        			// Same sub mix setup as in exportMix, except that masks start at startSeconds.
        			subMixes[tempCount] = this.channels[j].tempoMap.chain;
        			subMixes[tempCount].allocateSelection(master.selected.length);
        	    	
	    	    	for (int i = 0; i < subMixes[tempCount].selected.length; i++)
	    	    	{
                    	subMixes[tempCount].selected[i] = false;
	    	    	}
    	    	
            	    // Select the routed tracks
                    for (int l = 0; l < this.channels[j].tempoMap.routes.size(); l++)
                    {
                    	subMixes[tempCount].selected[this.channels[j].tempoMap.getTarget(l)] = true;
                    }
                    
                    if (subMixes[tempCount].mask.values == null)
                    {
                        subMixes[tempCount].mask.allocate(master.mask.length);
                    }
                    
                    // Resize as needed
                    if (subMixes[tempCount].mask.length != master.mask.length)
                    {
                        subMixes[tempCount].mask.allocate(master.mask.length);
                    }

                    subMixes[tempCount].mask.startTime = startSeconds;
                    subMixes[tempCount].mask.duration = master.mask.length / (format.getChannels() * format.getSampleRate());
                    
                    for (int k = 0; k < subMixes[tempCount].effects.size(); k++)
                    {
	            		((EffectSetting)subMixes[tempCount].effects.get(k)).play();
                    }
                    
                    subMixes[tempCount].bypassed = !this.channels[j].tempoMap.enabled;
                    
                    tempCount = tempCount + 1;
        		}
        	}
        	
            for (int j = 0; j < this.channels.length; j++)
            {
            	// 0 not routed, 1 routed directly, 2 routed as a send
            	int channelUse = 0;
            	
            	// Same direct-or-send rule as in exportMix: tracks received only as sends leave
            	// the master.
            	if (this.channels[j].tempoMap == null)
            	{
            	    for (int l = 0; l < this.channels.length; l++)
            	    {
            	    	for (int k = 0; this.channels[l].tempoMap != null && k < this.channels[l].tempoMap.routes.size(); k++)
            	    	{
            	    		if (this.channels[l].tempoMap.getTarget(k) == j)
            	    		{
            	    			if (this.channels[l].tempoMap.isDirect(k) && channelUse == 0)
            	    			{
            	    				channelUse = 1;
            	    			}
            	    			else if (channelUse == 0)
            	    			{
            	    				channelUse = 2;
            	    			}
            	    		}
            	    	}
            	    }
            	}
            	
            	if (channelUse == 2)
            	{
                    master.selected[j] = false;
            	}
            	else
            	{
                    master.selected[j] = true;
            	}
            }
	    }
	    
		// Pre-render all playback buffers
	    writeIndex = 0;
		// Every buffer in the ring is rendered in order from startSeconds before the thread
		// starts; a failure returns false.
		while (writeIndex < outputBuffers.length)
		{
        	if (!renderChunk(punchEnabled, true))
        	{
		        return false;
        	}

		    writeIndex++;
		}

		writeIndex = 0;
		
		// readIndex points at the last pre-rendered buffer, which run writes first in its loop
		// while rendering into buffer 0.
		readIndex = outputBuffers.length - 1;
		
		// The ASIO driver used for inputs
		int deviceId = -1;
		
        // Parallel lists for ASIO inputs. outputChannels holds the first ASIO input channel of
        // each pair, inputChannels the inputLines slot it serves, and deviceId the one driver they
        // must share.
        Vector outputChannels = new Vector(0);
        Vector inputChannels = new Vector(0);
	    
	    if (inputsEnabled)
	    {
			Vector inputTracks = new Vector(0);
			Vector midiTracks = new Vector(0);
			
    	    // Collect the unique input devices
            for (int i = 0; i < channels.length; i++)
            {
                if (channels[i].renderOutput != null)
                {
                	// Each track's output starts on the timeline where the recording starts (every
                	// caller passes its zoom as renderOffset, which is no position).
                	channels[i].renderOutput.setOffset(startSeconds);
                }
            	
            	// Tracks with an output are grouped by capture device. The first track on a device
            	// gets a new inputIndex and is kept in inputTracks; later matching tracks reuse
            	// its index. Example: tracks 0 and 2 on device A and track 1 on B get indexes 0,
            	// 1, 0.
            	if (channels[i].getRenderOutput() != null)
            	{
                	boolean add = true;
                	
                	for (int j = 0; j < inputTracks.size(); j++)
                	{
                		if (channels[i].getMainParams().matches(((EffectTrack)inputTracks.get(j)).getMainParams()))
                		{
                			// Point to the same device
                        	channels[i].setInputIndex(j);
                        	
                    		add = false;
                    		
                    		break;
                		}
                	}
                	
                	if (add)
                	{
                		channels[i].setInputIndex(inputTracks.size());
                		
                		inputTracks.add(channels[i]);
                	}
            	}
            	
            	// Tracks with a MIDI input are grouped by device description, name, vendor and
            	// version, keeping one track per device.
            	if (channels[i].getSidechainParams() != null)
            	{
                	boolean add = true;
                	
                	for (int j = 0; j < midiTracks.size(); j++)
                	{
                		if (channels[i].getSidechainParams().getDescription().equals(((EffectTrack)midiTracks.get(j)).getSidechainParams().getDescription()) &&
                			channels[i].getSidechainParams().getName().equals(((EffectTrack)midiTracks.get(j)).getSidechainParams().getName()) &&
                			channels[i].getSidechainParams().getVendor().equals(((EffectTrack)midiTracks.get(j)).getSidechainParams().getVendor()) &&
                			channels[i].getSidechainParams().getVersion().equals(((EffectTrack)midiTracks.get(j)).getSidechainParams().getVersion()))
                		{
                			add = false;
                			
                			break;
                		}
                	}
                	
                	if (add)
                	{
                		midiTracks.add(channels[i]);
                	}
            	}
            }
            
            // One input line slot per unique capture device.
            inputLines = new TargetDataLine[inputTracks.size()];
            
			// Silence, buffer and mute arrays follow the device count. The silence and mute flags
			// are cleared for each playback, while buffers of the right size are reused.
			if (inputSilent == null)
			{
				inputSilent = new boolean[inputTracks.size()];
			}

			if (inputSilent.length != inputTracks.size())
			{
				inputSilent = new boolean[inputTracks.size()];
			}
            
			if (inputBuffers == null)
			{
				inputBuffers = new byte[inputTracks.size()][];
			}

			if (inputBuffers.length != inputTracks.size())
			{
				inputBuffers = new byte[inputTracks.size()][];
			}
			
		    for (int i = 0; i < inputSilent.length; i++)
		    {
		    	inputSilent[i] = false;
		    }
		    
			if (inputMuted == null)
			{
				inputMuted = new boolean[inputTracks.size()];
			}

			if (inputMuted.length != inputTracks.size())
			{
				inputMuted = new boolean[inputTracks.size()];
			}

		    for (int i = 0; i < inputMuted.length; i++)
		    {
		    	inputMuted[i] = false;
		    }
			
		    for (int i = 0; i < inputLines.length; i++)
		    {
		    	Mixer mixer = null;
		    	
		    	try
		    	{
		    		boolean deviceFound = false;
		    		
		    		// Mixers are listed fresh for every device lookup.
		    		Mixer.Info[] mixerInfos = AudioSystem.getMixerInfo();
		    		
					// Look for matching mixer
		    		for (int j = 0; j < mixerInfos.length && !deviceFound; j++)
			    	{
					    Line.Info[] lineInfos = AudioSystem.getMixer(mixerInfos[j]).getTargetLineInfo();
					    for (int k = 0; k < lineInfos.length && !deviceFound; k++)
					    {
					    	// The device is matched against each mixer's target lines using the
					    	// first track that records from it.
					    	if (lineInfos[k].getLineClass() == TargetDataLine.class && ((EffectTrack)inputTracks.get(i)).getMainParams().matches(mixerInfos[j]))
					    	{
				    		    // At 24-bit with direct audio, the mixer is built from the direct
				    		    // audio provider entry equal in name, description, vendor and
				    		    // version; if no entry matches, playback fails.
				    		    if (directAudio && format.getSampleSizeInBits() == 24)
				    		    {
				    		    	int k2 = -1;
				    		    	
				    		    	for (int k3 = 0; k3 < DirectAudioDeviceProvider.a.length; k3++)
				    		    	{
				    		    		if
				    		    		(
				    		    			DirectAudioDeviceProvider.a[k3].getName().equals(mixerInfos[j].getName()) &&
				    		    			DirectAudioDeviceProvider.a[k3].getDescription().equals(mixerInfos[j].getDescription()) &&
				    		    			DirectAudioDeviceProvider.a[k3].getVendor().equals(mixerInfos[j].getVendor()) &&
				    		    			DirectAudioDeviceProvider.a[k3].getVersion().equals(mixerInfos[j].getVersion())
				    		    		)
				    		    		{
				    		    			k2 = k3;
				    		    			break;
				    		    		}
				    		    	}
				    		    	
				    		    	if (k2 < 0)
				    		    	{
							    		Dialogs.show(StringDecoder.decode(new PackedString(new long[]{7309908359839893243l, 7697134515568377384l, -7152017852059672336l, -2126088255052961779l, -972986754737222254l, 6953232835525980965l}).toString()) + ": " + inputDevice.getName(), StringDecoder.decode(new PackedString(new long[]{-6366697083770934912l, 7360676140188591912l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
							    		
							            return false;
				    		    	}
				    		    	
				    		    	mixer = new DirectAudioDevice(DirectAudioDeviceProvider.a[k2]);
				    		    }
				    		    else
				    		    {
					    			mixer = AudioSystem.getMixer(mixerInfos[j]);
				    		    }
				    			
					    		deviceFound = true;
					    	}
					    }
			    	}
					
					// Not a mixer, so look for an ASIO channel pair whose name, rebuilt exactly as
					// refreshDevices builds it, equals the device name. key is the pair's first
					// channel.
					if (!deviceFound)
					{
						int driver = -1;
						int key = -1;
						
						// Look for the ASIO channel pair with the device name
					    List driverNames = AsioDriver.getDriverNames();         
					    // The search stops at the first driver with a matching pair.
					    for (int j = 0; j < driverNames.size() && driver < 0; j++)
					    {
						    try
						    {
								AsioDriver asioDriver = AsioDriver.getDriver((String)driverNames.get(j));
							    
							    int numInputs = asioDriver.getNumChannelsInput();
							    
							    for (int k = 0; k < numInputs && driver < 0; k = k + 2)
							    {
									String deviceName;
							    	if ((k + 2) <= numInputs)
							    	{
										deviceName = (String)driverNames.get(j) + new PackedString(new long[]{-2061580484979163057l, 6625337324655413937l}).toString() + (k + 1) + new PackedString(new long[]{-4102015960766077935l, -8281978734859375896l}).toString() + (k + 2) + new PackedString(new long[]{5945166961429735020l, 8935298166356813775l}).toString();
							    	}
							    	else
							    	{
										deviceName = (String)driverNames.get(j) + new PackedString(new long[]{-2061580484979163057l, 6625337324655413937l}).toString() + (k + 1) + new PackedString(new long[]{5945166961429735020l, 8935298166356813775l}).toString();
							    	}
							    	
								    if (deviceName.equals(((EffectTrack)inputTracks.get(i)).getMainParams().getName()))
								    {
										driver = j;
										key = k;
										break;
								    }
							    }
							    
						    	// The driver is unloaded after each lookup; the line is opened
						    	// later through AsioDataLine.
						    	asioDriver.shutdownAndUnloadDriver();	    
						    }
						    catch (AsioException e)
						    {
						    }
					    }					    

					    // If no pair matches, playback fails.
					    if (driver < 0)
					    {
						    Dialogs.show(StringDecoder.decode(new PackedString(new long[]{-317210412444613016l, 8119077709795588967l, -7588779893346281823l, 1623756925282740498l, -2588657936795490364l, -2409731316540616060l}).toString()) + ": " + ((EffectTrack)inputTracks.get(i)).getMainParams().getName(), StringDecoder.decode(new PackedString(new long[]{-6366697083770934912l, 7360676140188591912l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
						    
				            return false;
					    }
					    
				    	// All ASIO inputs must use the same driver
				    	if (deviceId >= 0 && deviceId != driver)
				    	{
						    Dialogs.show(StringDecoder.decode(new PackedString(new long[]{148306303429859530l, -6244422727035910922l, -8847669457414567881l, -6495606864335462462l, 2857288222866129167l, 2902066047324844115l, 2724834852740464954l}).toString()), StringDecoder.decode(new PackedString(new long[]{-6366697083770934912l, 7360676140188591912l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
						    
					        return false;
				    	}
				    	
				    	// Records the driver and the pair.
				    	deviceId = driver;
				    	
						outputChannels.add(Integer.valueOf(key));
						inputChannels.add(Integer.valueOf(i));
					}
		    	}
		    	catch (IllegalArgumentException | SecurityException e)
		    	{
		    		// On an argument or security error, the mixer is closed if it was obtained,
		    		// and playback fails.
		    		Logger.log(new PackedString(new long[]{-9178831741520094036l, -6454910263803871430l, 9003265325761285797l, 6168712008566521222l, -5985126263684570542l}).toString() + e);
					
		    	    Dialogs.show(StringDecoder.decode(new PackedString(new long[]{-317210412444613016l, 8119077709795588967l, -7588779893346281823l, 1623756925282740498l, -2588657936795490364l, -2409731316540616060l}).toString()) + ": " + ((EffectTrack)inputTracks.get(i)).getMainParams().getName(), StringDecoder.decode(new PackedString(new long[]{-6366697083770934912l, 7360676140188591912l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
		    	    
		    	    if (mixer != null)
		    	    {
						mixer.close();
		    	    }
		    	    
		            return false;
				}
		    	
		    	// A device found neither as a mixer nor as an ASIO pair fails playback.
		    	if (mixer == null && deviceId < 0)
		        {
		    		Logger.log(new PackedString(new long[]{4286795004255257962l, 541138092596024134l, 1341723558298157643l, 7520044432960492232l, -3651874821286954083l, 3050141347982057772l}).toString());
		    		
		    	    Dialogs.show(StringDecoder.decode(new PackedString(new long[]{-317210412444613016l, 8119077709795588967l, -7588779893346281823l, 1623756925282740498l, -2588657936795490364l, -2409731316540616060l}).toString()) + ": " + ((EffectTrack)inputTracks.get(i)).getMainParams().getName(), StringDecoder.decode(new PackedString(new long[]{-6366697083770934912l, 7360676140188591912l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
		    	    
		            return false;
		        }
		    	
		    	// Latency buffers and line opening apply only to mixer devices; ASIO inputs get
		    	// their line after the output is set up.
		    	if (mixer != null)
		    	{
					// Input latency in milliseconds
					double maximum = getInputLatency(((EffectTrack)inputTracks.get(i)).getMainParams().getDescription(), ((EffectTrack)inputTracks.get(i)).getMainParams().getName(), ((EffectTrack)inputTracks.get(i)).getMainParams().getVendor(), ((EffectTrack)inputTracks.get(i)).getMainParams().getVersion());
					
					// A muted device gets latency 0 and its mute flag set.
					if (isInputMuted(((EffectTrack)inputTracks.get(i)).getMainParams().getDescription(), ((EffectTrack)inputTracks.get(i)).getMainParams().getName(), ((EffectTrack)inputTracks.get(i)).getMainParams().getVendor(), ((EffectTrack)inputTracks.get(i)).getMainParams().getVersion()))
					{
						maximum = 0;
						
						inputMuted[i] = true;
					}
			        
			        DataLine.Info info = new DataLine.Info(TargetDataLine.class, format);
					
			        // Latency buffer bytes = ms / 1000 × rate × frame bytes, rounded up to a
			        // frame. Example: 20 ms at 44.1 kHz 16-bit stereo gives 3528 bytes. A size of
			        // 0 leaves that device without a buffer.
			        int lineSize = (int)(maximum / 1000.0 * format.getSampleRate() * format.getChannels() * format.getSampleSizeInBits() / 8.0);
			        
			        // Align to frame size
			        while ((lineSize % (format.getChannels() * format.getSampleSizeInBits() / 8)) != 0)
			        {
			        	lineSize++;
			        }
			        
					if (lineSize == 0)
					{
						inputBuffers[i] = null;
					}
					else
					{
						if (inputBuffers[i] == null)
						{
							inputBuffers[i] = new byte[lineSize];
						}
						
						if (inputBuffers[i].length != lineSize)
						{
							inputBuffers[i] = new byte[lineSize];
						}
					}
					
					// A format the mixer cannot capture fails playback.
					if (!mixer.isLineSupported(info))
					{
						Logger.log(new PackedString(new long[]{3301219174408249705l, -4948968817480135020l, -2818686584285095486l, 7890834173733998530l, 4746214351027763959l, 9074392063934879362l, -4224966869831188539l}).toString() + info);
						Dialogs.show(StringDecoder.decode(new PackedString(new long[]{8428384934919460737l, -7682112690214617822l, -5385332662537858801l, 4365642956934724289l, 2530438634386084472l, 9129602274945642533l, 7549351972640810061l, 7328382198124172781l}).toString()) + ": " + ((EffectTrack)inputTracks.get(i)).getMainParams().getName(), StringDecoder.decode(new PackedString(new long[]{-6366697083770934912l, 7360676140188591912l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
			        	
			            return false;
					}
					
					try
					{
						inputLines[i] = (TargetDataLine)mixer.getLine(info);
				        if (inputLines[i] != null)
				        {
							if (inputLines[i].isActive())
							{
								inputLines[i].stop();
							}
							
							// A line that is still active is stopped, then opened with the format
							// and its current buffer size; continue skips the error path below.
							inputLines[i].open(format, inputLines[i].getBufferSize());
							
							continue;
				        }
				        
			        	Logger.log(new PackedString(new long[]{4359659859184855850l, 5613336512401525005l, -6631789949040284155l, -2175622794142028055l, -7326836122942900752l, 1719883780221306801l, -926096939727887386l}).toString());
			        	
		    	        Dialogs.show(StringDecoder.decode(new PackedString(new long[]{8428384934919460737l, -7682112690214617822l, -5385332662537858801l, 4365642956934724289l, 2530438634386084472l, 9129602274945642533l, 7549351972640810061l, 7328382198124172781l}).toString()) + ": " + ((EffectTrack)inputTracks.get(i)).getMainParams().getName(), StringDecoder.decode(new PackedString(new long[]{-6366697083770934912l, 7360676140188591912l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
		        	
			            return false;
					}
					catch (IllegalArgumentException | LineUnavailableException e)
					{
				    	Logger.log(new PackedString(new long[]{-3820224793145041767l, 3677304497152853340l, -4828859129360112101l, 5601242251151381289l, 9139573680739005231l}).toString() + e);
				    	
					    Dialogs.show(StringDecoder.decode(new PackedString(new long[]{8428384934919460737l, -7682112690214617822l, -5385332662537858801l, 4365642956934724289l, 2530438634386084472l, 9129602274945642533l, 7549351972640810061l, 7328382198124172781l}).toString()) + ": " + ((EffectTrack)inputTracks.get(i)).getMainParams().getName(), StringDecoder.decode(new PackedString(new long[]{-6366697083770934912l, 7360676140188591912l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
			        	
				        return false;
					}
		    	}
		    }
			
			if (midiTracks.size() > 0)
			{
				// One sequencer per MIDI recording device.
				midiSequencers = new Sequencer[midiTracks.size()];
				
				// Enumerate the MIDI devices
				MidiDevice.Info[] midiDeviceInfos = MidiSystem.getMidiDeviceInfo();
				
				int i = 0;
				while (i < midiTracks.size())
				{
					try
	        	    {
						// Create a new sequence to store the recorded notes
						Sequence sequence = new Sequence(0.0F, 24);
						
						// Each MIDI device records into its own new Sequence, using PPQ timing
						// with 24 ticks per quarter note.
						Track midiTrack = sequence.createTrack();
						
			        	int index = -1;

			        	for (int j = 0; j < midiDeviceInfos.length; j++)
			        	{
			            	// The MIDI device is found by all four descriptive fields of the
			            	// track's MIDI input.
			            	if (midiDeviceInfos[j].getDescription().equals(((EffectTrack)midiTracks.get(i)).getSidechainParams().getDescription()) &&
			        			midiDeviceInfos[j].getName().equals(((EffectTrack)midiTracks.get(i)).getSidechainParams().getName()) &&
	                			midiDeviceInfos[j].getVendor().equals(((EffectTrack)midiTracks.get(i)).getSidechainParams().getVendor()) &&
	                			midiDeviceInfos[j].getVersion().equals(((EffectTrack)midiTracks.get(i)).getSidechainParams().getVersion()))
			            	{
		            			index = j;
		            			break;
			            	}
			        	}

			        	// A missing device fails playback with an error naming it.
			        	if (index < 0)
			        	{
						    Dialogs.show(StringDecoder.decode(new PackedString(new long[]{8428384934919460737l, -7682112690214617822l, -5385332662537858801l, 4365642956934724289l, 2530438634386084472l, 9129602274945642533l, 7549351972640810061l, 7328382198124172781l}).toString()) + ": " + ((EffectTrack)midiTracks.get(i)).getSidechainParams().getName(), StringDecoder.decode(new PackedString(new long[]{-6366697083770934912l, 7360676140188591912l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
						    
			                return false;
			        	}
			        	
	        	    	// The device is opened and remembered, so abort can close it later.
	        	    	MidiDevice inputMidiDevice = MidiSystem.getMidiDevice(midiDeviceInfos[index]);
			        	
			        	inputMidiDevice.open();
			        	
			        	openMidiDevices.add(inputMidiDevice);
						
						// A sequencer records the track from the MIDI device
			        	midiSequencers[i] = MidiSystem.getSequencer();
				
		        		Transmitter trans = inputMidiDevice.getTransmitter();
			        	// The device's transmitter feeds the sequencer's receiver, and
			        	// recordEnable with channel -1 records every MIDI channel into the track.
			        	trans.setReceiver(midiSequencers[i].getReceiver());
			        	
			        	midiSequencers[i].setSequence(sequence);
						
						midiSequencers[i].recordEnable(midiTrack, -1);
						
						// i advances only after success; any failure returns false.
						i++;
	        	    }
	        	    catch (InvalidMidiDataException | MidiUnavailableException e)
	        	    {
			        	Logger.log(new PackedString(new long[]{-3820224793145041767l, 3677304497152853340l, -4828859129360112101l, 5601242251151381289l, 9139573680739005231l}).toString() + e);
			        	 
			        	Dialogs.show(StringDecoder.decode(new PackedString(new long[]{8428384934919460737l, -7682112690214617822l, -5385332662537858801l, 4365642956934724289l, 2530438634386084472l, 9129602274945642533l, 7549351972640810061l, 7328382198124172781l}).toString()) + ": " + ((EffectTrack)midiTracks.get(i)).getSidechainParams().getName(), StringDecoder.decode(new PackedString(new long[]{-6366697083770934912l, 7360676140188591912l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);

				        return false;
				    }
				}
			}
	    }
	    
		// A previous output line that is still running is stopped before a new one is looked up.
		if (output != null && output.isActive())
		{
			output.stop();
		}
		
		// The output is either a Java Sound mixer line or an ASIO line; at most one of these is
		// set by the search.
		Mixer mixer = null;
		AsioDataLine asioDataLine = null;
		
		try
		{
			boolean deviceFound = false;
			
			Mixer.Info[] mixerInfos = AudioSystem.getMixerInfo();
			
			// Look for matching mixer
			for (int j = 0; j < mixerInfos.length && !deviceFound; j++)
	    	{
			    Line.Info[] lineInfos = AudioSystem.getMixer(mixerInfos[j]).getSourceLineInfo();
			    for (int k = 0; k < lineInfos.length && !deviceFound; k++)
			    {
			    	// The output line is searched among mixers' source lines that match the
			    	// selected device, with the same direct audio handling as the inputs.
			    	if (lineInfos[k].getLineClass() == SourceDataLine.class && inputDevice.matches(mixerInfos[j]))
			    	{
					    if (directAudio && format.getSampleSizeInBits() == 24)
					    {
					    	int k2 = -1;
					    	
					    	for (int k3 = 0; k3 < DirectAudioDeviceProvider.a.length; k3++)
					    	{
					    		if
					    		(
					    			DirectAudioDeviceProvider.a[k3].getName().equals(mixerInfos[j].getName()) &&
					    			DirectAudioDeviceProvider.a[k3].getDescription().equals(mixerInfos[j].getDescription()) &&
					    			DirectAudioDeviceProvider.a[k3].getVendor().equals(mixerInfos[j].getVendor()) &&
					    			DirectAudioDeviceProvider.a[k3].getVersion().equals(mixerInfos[j].getVersion())
					    		)
					    		{
					    			k2 = k3;
					    			break;
					    		}
					    	}
					    	
					    	if (k2 < 0)
					    	{
					    		Dialogs.show(StringDecoder.decode(new PackedString(new long[]{4563155212387780727l, -7778768948465114497l, -4731844638812784769l, -812380884213617076l, -4357458260874744222l}).toString()) + ": " + inputDevice.getName(), StringDecoder.decode(new PackedString(new long[]{-6366697083770934912l, 7360676140188591912l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
					    		
					    		return false;
					    	}
					    	
			    			mixer = new DirectAudioDevice(DirectAudioDeviceProvider.a[k2]);
					    }
					    else
					    {
					    	mixer = AudioSystem.getMixer(mixerInfos[j]);
					    }
				    	
			    		deviceFound = true;
			    	}
			    }
	    	}
			
			if (!deviceFound)
			{
				// Look for an ASIO driver with the device name
			    List driverNames = AsioDriver.getDriverNames();         
			    for (int j = 0; j < driverNames.size(); j++)
			    {
			    	// An ASIO output is found by exact driver name and must use the same driver as
			    	// any ASIO input.
			    	if (((String)driverNames.get(j)).equals(inputDevice.getName()))
			    	{
			    		if (deviceId != j && deviceId >= 0)
			    		{
						    Dialogs.show(StringDecoder.decode(new PackedString(new long[]{148306303429859530l, -6244422727035910922l, -8847669457414567881l, -6495606864335462462l, 2857288222866129167l, 2902066047324844115l, 2724834852740464954l}).toString()), StringDecoder.decode(new PackedString(new long[]{-6366697083770934912l, 7360676140188591912l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
						    
				            return false;
			    		}
			    		
			    		// The ASIO output line is created on that driver, and the search stops
			    		// there.
			    		asioDataLine = new AsioDataLine((String)driverNames.get(j));
			    		
			    		break;
			    	}
			    }
			}
		}
		catch (IllegalArgumentException | SecurityException | AsioException e)
		{
			Logger.log(new PackedString(new long[]{-463779359485387925l, 639233476843504975l, 2956715873175174307l, -8803593610065957693l, 551740297166624527l}).toString() + e);
	    	Dialogs.show(StringDecoder.decode(new PackedString(new long[]{-3671633169838690316l, -6341999155092299170l, -3996145613038237598l, 7137900663445837330l, 8126491350587413529l}).toString()), StringDecoder.decode(new PackedString(new long[]{-6366697083770934912l, 7360676140188591912l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
	    	
            return false;
		}
		
	    // If nothing matched, the playback list is refreshed, which re-resolves the selected
	    // device by description. The mixers are then searched once more, without the direct audio
	    // or ASIO paths.
	    if (mixer == null && asioDataLine == null)
	    {
	    	// Refresh the device list and try again
	    	refreshDevices(false);
	    	
			try
			{
				boolean deviceFound = false;
				
				Mixer.Info[] mixerInfos = AudioSystem.getMixerInfo();
				
				for (int j = 0; j < mixerInfos.length && !deviceFound; j++)
		    	{
				    Line.Info[] lineInfos = AudioSystem.getMixer(mixerInfos[j]).getSourceLineInfo();
				    for (int k = 0; k < lineInfos.length && !deviceFound; k++)
				    {
				    	if (lineInfos[k].getLineClass() == SourceDataLine.class && inputDevice.matches(mixerInfos[j]))
				    	{
							mixer = AudioSystem.getMixer(mixerInfos[j]);
							
				    		deviceFound = true;
				    	}
				    }
		    	}
			}
			catch (IllegalArgumentException | SecurityException e)
			{
				Logger.log(new PackedString(new long[]{-7419702437816901831l, -3545996335370280139l, -8546186842647050766l, 2150780258952734754l, -2155110279506000085l}).toString() + e);
			}
	    }
	    
		// Still no device: an error is shown and the pool is shut down.
		if (mixer == null && asioDataLine == null)
		{
			Logger.log(new PackedString(new long[]{-9178402474815052705l, -1609375416571676239l, 2483978052162691619l, 7046799722486341941l, -2068211871213016358l, 406645765437469794l}).toString());
			
    		Dialogs.show(StringDecoder.decode(new PackedString(new long[]{4563155212387780727l, -7778768948465114497l, -4731844638812784769l, -812380884213617076l, -4357458260874744222l}).toString()) + ": " + inputDevice.getName(), StringDecoder.decode(new PackedString(new long[]{-6366697083770934912l, 7360676140188591912l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
	    	
	        executor.shutdown();
			
            return false;
		}
		
		if (mixer != null)
		{
	        DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);
			// An unsupported format fails with an error, and the pool is shut down.
			if (!mixer.isLineSupported(info))
			{
				Logger.log(new PackedString(new long[]{-5006206776783925693l, -3032737301340662493l, -3908163451751303539l, -7679150181733583466l, -2000285061536912478l, 5916449484045249030l, 3855093023290330083l}).toString());
				
		        Dialogs.show(StringDecoder.decode(new PackedString(new long[]{-713148417235087308l, 5650991694368387587l, -6682849968523833722l, 1439360972946168794l, 5915742803050061753l, -8798996203329961363l}).toString()) + ": " + inputDevice.getName(), StringDecoder.decode(new PackedString(new long[]{-6366697083770934912l, 7360676140188591912l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
		    	
		        executor.shutdown();
				
	            return false;
			}
			
			try
			{
				// The output opens with the engine format and its default buffer size.
				output = (SourceDataLine)mixer.getLine(info);
				output.open(format, output.getBufferSize());
			}
			catch (IllegalArgumentException | LineUnavailableException e)
			{
		    	Logger.log(new PackedString(new long[]{-8699965909626902817l, -9213448036307096176l, 9029403736679684643l, 6311245461760539822l, 5931585080650930922l}).toString() + e);
		    	
			    Dialogs.show(StringDecoder.decode(new PackedString(new long[]{-713148417235087308l, 5650991694368387587l, -6682849968523833722l, 1439360972946168794l, 5915742803050061753l, -8798996203329961363l}).toString()) + ": " + inputDevice.getName(), StringDecoder.decode(new PackedString(new long[]{-6366697083770934912l, 7360676140188591912l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
	        	
	            return false;
			}
			
        	try 
        	{
	            // A mixer output combined with ASIO inputs opens a separate AsioDataLine on the
	            // shared input driver.
	            if (inputChannels.size() > 0)
	            {
			        // Open the ASIO driver for the inputs
		        	List driverNames = AsioDriver.getDriverNames();
		            
			        // deviceId indexes the same driver name list that found the input pairs.
			        AsioDataLine inputLine = new AsioDataLine((String)driverNames.get(deviceId));

			        inputLine.setSampleRate(format.getSampleRate());
		    	    
			        inputLine.addAsioDriverListener(inputLine);
		    	    
		            Set allChannels = new HashSet(); 
		    	    
		    	    // Add the requested stereo pairs
		            for (int i = 0; i < outputChannels.size(); i++)
		            {
		                // Each pair adds its first channel, and the next channel if the driver has
		                // it. Example: key 2 on a 4-input driver adds 2 and 3; on a 3-input driver
		                // only 2.
		                allChannels.add(inputLine.getChannelInput((Integer)outputChannels.get(i)));
		                
		                if (inputLine.getNumChannelsInput() > ((Integer)outputChannels.get(i)).intValue() + 1)
		                {
			                allChannels.add(inputLine.getChannelInput(((Integer)outputChannels.get(i)).intValue() + 1));
		                }
		            }
		            
		    	    // setupBuffers receives the channel set, 2, and the engine sample size.
		    	    inputLine.setupBuffers(allChannels, 2, format.getSampleSizeInBits());
		            
					// Assign the ASIO line to the inputs
		            for (int i = 0; i < inputChannels.size(); i++)
		            {
						// All ASIO input slots share this one line, which run starts once.
						inputLines[((Integer)inputChannels.get(i)).intValue()] = inputLine;
		            }
	            }
	    	}
        	catch (AsioException e)
        	{
			    Logger.log(new PackedString(new long[]{-5006206776783925693l, -3032737301340662493l, -3908163451751303539l, -7679150181733583466l, -2000285061536912478l, 5916449484045249030l, 3855093023290330083l}).toString());
		    	
			    Dialogs.show(StringDecoder.decode(new PackedString(new long[]{-713148417235087308l, 5650991694368387587l, -6682849968523833722l, 1439360972946168794l, 5915742803050061753l, -8798996203329961363l}).toString()) + ": " + inputDevice.getName(), StringDecoder.decode(new PackedString(new long[]{-6366697083770934912l, 7360676140188591912l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
				
			    executor.shutdown();
			    
	            return false;
			}
		}
		else if (asioDataLine != null)
		{
        	try 
        	{
	    	    // An ASIO output line carries every output channel plus the requested input pairs,
	    	    // so the same line serves as the output and as every ASIO input.
	    	    asioDataLine.setSampleRate(format.getSampleRate());
	    	    
	    	    asioDataLine.addAsioDriverListener(asioDataLine);
	    	    
	            Set allChannels = new HashSet(); 
	        
	            // All output channels
	            for (int i = 0; i < asioDataLine.getNumChannelsOutput(); i++) 
	            {
	            	allChannels.add(asioDataLine.getChannelOutput(i));
	            }
	    	    
	    	    // Add the requested stereo pairs
	            for (int i = 0; i < outputChannels.size(); i++)
	            {
	                allChannels.add(asioDataLine.getChannelInput((Integer)outputChannels.get(i)));
	                
	                if (asioDataLine.getNumChannelsInput() > ((Integer)outputChannels.get(i)).intValue() + 1)
	                {
		                allChannels.add(asioDataLine.getChannelInput(((Integer)outputChannels.get(i)).intValue() + 1));
	                }
	            }
	            
	    	    asioDataLine.setupBuffers(allChannels, 2, format.getSampleSizeInBits());
	            
	            // The ASIO line is also the output line
	            output = asioDataLine;
	            
				// Assign the ASIO line to the inputs
	            for (int i = 0; i < inputChannels.size(); i++)
	            {
					inputLines[((Integer)inputChannels.get(i)).intValue()] = asioDataLine;
	            }
	    	}
        	catch (AsioException e)
        	{
			    Logger.log(new PackedString(new long[]{-5006206776783925693l, -3032737301340662493l, -3908163451751303539l, -7679150181733583466l, -2000285061536912478l, 5916449484045249030l, 3855093023290330083l}).toString());
		    	
			    Dialogs.show(StringDecoder.decode(new PackedString(new long[]{-713148417235087308l, 5650991694368387587l, -6682849968523833722l, 1439360972946168794l, 5915742803050061753l, -8798996203329961363l}).toString()) + ": " + inputDevice.getName(), StringDecoder.decode(new PackedString(new long[]{-6366697083770934912l, 7360676140188591912l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
				
			    executor.shutdown();
			    
	            return false;
			}
		}
	    
		// Sequencer playback: the device of the default MIDI input is found (and reused when
		// already chosen), opened and connected to the sequencer. The sequencer is loaded with the
		// file of track 0's first clip and started at startSeconds.
		if (useSequencer && sequencer != null)
	    {
			try
			{
		    	MidiDevice.Info[] midiDeviceInfos = MidiSystem.getMidiDeviceInfo();
		    	
		    	// Look for the default MIDI device
		        for (int i = 0; i < midiDeviceInfos.length; i++)
		        {
		        	if (midiDeviceInfos[i].getDescription().equals(defaultMidiInput.getDescription()) &&
		        		midiDeviceInfos[i].getDescription().equals(defaultMidiInput.getDescription()) &&
		        		midiDeviceInfos[i].getDescription().equals(defaultMidiInput.getDescription()) &&
		        		midiDeviceInfos[i].getDescription().equals(defaultMidiInput.getDescription()))
		        	{
		        		// Try to reuse the existing device
		        		if (midiDevice != null)
		        		{
		        			if
		        			(
		        				!midiDeviceInfo.getDescription().equals(defaultMidiInput.getDescription()) ||
		        				!midiDeviceInfo.getDescription().equals(defaultMidiInput.getDescription()) ||
		        				!midiDeviceInfo.getDescription().equals(defaultMidiInput.getDescription()) ||
		        				!midiDeviceInfo.getDescription().equals(defaultMidiInput.getDescription())
		        			)
		        			{
		        				midiDevice = MidiSystem.getMidiDevice(midiDeviceInfos[i]);
		        				midiDeviceInfo = midiDevice.getDeviceInfo();
		        			}
		        		}
		        		else
		        		{
		        			midiDevice = MidiSystem.getMidiDevice(midiDeviceInfos[i]);
		        			midiDeviceInfo = midiDevice.getDeviceInfo();
		        		}
		        		
		        		break;
		        	}
		        }
				
	    		// A missing device fails playback.
	    		if (midiDevice == null)
	        	{
				    Dialogs.show(StringDecoder.decode(new PackedString(new long[]{4563155212387780727l, -7778768948465114497l, -4731844638812784769l, -812380884213617076l, -4357458260874744222l}).toString()) + ": " + defaultMidiInput.getName(), StringDecoder.decode(new PackedString(new long[]{-6366697083770934912l, 7360676140188591912l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
				    
		            return false;
	        	}
	    		
	    		// The device is opened only if it is not already open.
	    		if (!midiDevice.isOpen())
	        	{
	        		midiDevice.open();
	        	}
				
	        	// Connect the sequencer to the MIDI device
		    	Transmitter trans = sequencer.getTransmitter();
	        	// The sequencer's transmitter drives the device's receiver.
	        	trans.setReceiver(midiDevice.getReceiver());
	        	
	        	// Use the first track
	        	sequencer.setSequence(MidiSystem.getSequence(new File(this.channels[0].getChannel(0).getName())));
	        	
	            if (!sequencer.isOpen())
	            {
	            	sequencer.open();
	            }
	        	
	        	// Position in microseconds is startSeconds × 1,000,000.
	        	sequencer.setMicrosecondPosition((long)(startSeconds * 1E06));
	        	
	        	sequencer.start();
	        }
	        catch (IOException | InvalidMidiDataException | MidiUnavailableException e)
	        {
		    	Logger.log(new PackedString(new long[]{-8699965909626902817l, -9213448036307096176l, 9029403736679684643l, 6311245461760539822l, 5931585080650930922l}).toString() + e);
		    	
	            Dialogs.show(StringDecoder.decode(new PackedString(new long[]{4563155212387780727l, -7778768948465114497l, -4731844638812784769l, -812380884213617076l, -4357458260874744222l}).toString()) + ": " + defaultMidiInput.getName(), StringDecoder.decode(new PackedString(new long[]{-6366697083770934912l, 7360676140188591912l}).toString()), javax.swing.JOptionPane.ERROR_MESSAGE);
			    
	            return false;
	        }
	    }
		
    	// Master effects are copied before the thread starts.
    	refreshEffects();

    	// playing is set before the thread starts, because run loops only while it is true.
    	playing = true;
        
	    // Start the playback thread
        playThread = new Thread(this);
        playThread.setName(new PackedString(new long[]{8742374093650580926l, -7422259073622761605l}).toString());
        // The thread runs this engine's run method.
        playThread.start();

        // Start timer
        clockTimer = new Timer();
        // Position updates run at a fixed rate every UPDATE_DELAY (10 ms), starting at once.
        clockTimer.scheduleAtFixedRate(new PositionUpdateTask(this), 0, AudioEngine.UPDATE_DELAY);
        
        return true;
	}

	/**
	 * Stops playback
	 */
	public final void stop2()
	{
        // Clearing playing lets run leave its loop after the current buffer. This method does not
        // wait for the playback thread, only for the recorder.
        playing = false;
        // halted, looping and punch mode are cleared for the next playback.
        halted = false;
        
        looping = false;
        punchEnabled = false;
        
        // The recorder thread is polled every 100 ms until it ends; an interrupt aborts instead.
        if (recordThread != null)
        {
        	// Wait for the recording to finish
            while (recordThread.isAlive())
            {
    	        try
    	        {
    				Thread.sleep(100);
    			}
    	        catch (InterruptedException e)
    	        {
            		Logger.log(new PackedString(new long[]{-6751709338356769037l, -6610398583559773502l, -6369451813790067625l, 4617047463476593801l, 7310403073754857820l}).toString() + e);
    		    	
					this.abort();
					
			    	return;
    			}
            }
        }
        
		// startMillis is resynchronised from startSeconds.
		startMillis = (long)(startSeconds * 1000.0);
		
    	// Reset CPU usage and latency
        cpuLoadPercent = 0;
    	// CPU load and the latency history are cleared.
    	for (int i = 0; i < 16; i++)
    	{
        	latencyHistory[i] = 0.0;
    	}
    	
    	latencyIndex = 0;
    	
    	latencyCursor = 0;
        
		busy = true;
		
        for (int i = 0; i < channels.length; i++)
        {
			EffectTrack track = channels[i];

	        // Each track's effects are stopped and the per-track arrays zeroed.
	        for (int j = 0; j < track.effects.size(); j++)
	        {
	        	((EffectSetting)track.effects.get(j)).stop();
	        }
			
	        channelVolumes[i] = 0f;
	        channelPans[i] = 0F;
	        channelDelays[i] = 0D;
        }

    	// sampleCounter restarts for the next recording.
    	sampleCounter = 0;
	    
        // vstKey is grown back to at least a full output buffer after any halving in
        // startPlayback.
        if (EffectTrack.vstKey.length < outputBuffers[0].length)
        {
        	EffectTrack.vstKey.allocate(outputBuffers[0].length);
        }
        
        // The timer and the render pool are stopped; shutdown lets already submitted tasks finish.
        if (clockTimer != null)
        {
        	clockTimer.cancel();
        }
        
        if (executor != null)
        {
        	executor.shutdown();
        }
        
		// Stop the MIDI sequencer
        if (sequencer != null && sequencer.isRunning())
        {
            // The sequencer is stopped and its tempo factor reset to 1.
            sequencer.stop();
			sequencer.setTempoFactor(1.0f);
        }

        try
        {
	        if (midiSequencers != null)
	        {
	        	for (int i = 0; i < midiSequencers.length; i++)
	        	{
	        		// Each recording sequencer stops recording. The matching track's bounce
	        		// writer, if any, is closed, and the sequence is written as a type 1 MIDI file
	        		// to that track's bounce file.
	        		midiSequencers[i].stopRecording();
	        		
	        		// Look for the track of this sequencer
	        		int index = -1;
	        		// index counts the tracks that hold a bounce file, and the scan stops once the
	        		// count equals i.
	        		for (int j = 0; j < channels.length; j++)
	        		{
			        	if (channels[j].bounceFile != null)
			        	{
			        		index = index + 1;
			        	}
			        	
		        		if (index == i)
		        		{
		        			break;
		        		}
	        		}
	        		
	    	        if (channels[index].bounceWriter != null)
	    	        {
	        			channels[index].bounceWriter.close();
	    	        }

	        		// Write the recorded track
	    	        MidiSystem.write(midiSequencers[i].getSequence(), 1, channels[index].bounceFile);
	        	}
	        }
        }
        catch (IOException e)
        {
			// An IOException while writing recorded MIDI aborts.
			Logger.log(new PackedString(new long[]{-6751709338356769037l, -6610398583559773502l, -6369451813790067625l, 4617047463476593801l, 7310403073754857820l}).toString() + e);
	    	
			this.abort();
			
	    	return;
		}

        // Bounce targets are cleared so the next play starts without them.
        for (int i = 0; i < channels.length; i++)
        {
        	channels[i].bounceFile = null;
        	channels[i].bounceWriter = null;
        }
	}

	/**
	 * Sets whether the engine records its inputs; the recorder calls it once the inputs are closed
	 */
	static void finishPlayback(AudioEngine engine, boolean inputsEnabled)
	{
		// Only the flag is set; lines and threads are left as they are.
		engine.inputsEnabled = inputsEnabled;
	}
	
	/**
	 * Sets the read position of the latency history
	 */
	static void setLatencyCursor(AudioEngine engine, int cursor)
	{
		engine.latencyCursor = cursor;
	}
	
	/**
	 * Aborts playback and recording
	 */
	final void abort()
	{
        // The whole teardown repeats until the MIDI cleanup completes without an IOException; each
        // such exception is logged before the next pass.
        while (true)
        {
	        // Clearing playing ends run's loop.
	        playing = false;
    	    
	        // drain waits for the queued data before the line is stopped.
	        output.drain();
	    
			output.stop();
        
	        // Inputs are drained and stopped once; clearing inputsEnabled makes a repeated pass
	        // skip them.
	        if (inputsEnabled)
	        {
	    	    for (int i = 0; i < inputLines.length; i++)
	    	    {
	    	        inputLines[i].drain();
	    			inputLines[i].stop();
	    	    }
	    	    
	    		inputsEnabled = false;
	        }
	        
	        if (clockTimer != null)
	        {
	        	clockTimer.cancel();
	        }
	        
	        executor.shutdown();
	        
			// Stop the MIDI sequencer
	        if (sequencer != null && sequencer.isRunning())
	        {
	            sequencer.stop();
				sequencer.setTempoFactor(1.0f);
	        }
	        
	    	try
	    	{
		        if (midiSequencers != null)
		        {
		        	for (int i = 0; i < midiSequencers.length; i++)
		        	{
		        		midiSequencers[i].stopRecording();
		        		
		        		// Look for the track of this sequencer
		        		int index = -1;
		        		for (int j = 0; j < channels.length; j++)
		        		{
				        	if (channels[j].bounceFile != null)
				        	{
				        		index = index + 1;
				        	}
				        	
			        		if (index == i)
			        		{
			        			break;
			        		}
		        		}
		        		
		    	        // Only each track's bounce writer is closed here; stop2 is where recorded
		    	        // MIDI is written to a file.
		    	        channels[index].bounceWriter.close();
		        	}
		        }
		        
		        // Every MIDI device opened for recording is closed, and the list is emptied.
		        for (int i = 0; i < openMidiDevices.size(); i++)
		        {
		        	((MidiDevice)openMidiDevices.get(i)).close();
		        }
		        
		        openMidiDevices.removeAllElements();
		        
		        // A clean pass returns and ends the loop.
		        return;
	    	}
	        catch (IOException e)
	        {
				Logger.log(new PackedString(new long[]{-6751709338356769037l, -6610398583559773502l, -6369451813790067625l, 4617047463476593801l, 7310403073754857820l}).toString() + e);
			}
        }
	}
	
	/**
	 * Enables or disables rewind
	 */
	public final void setRewind(boolean rewind)
	{
        // The flag changes only while playing.
        if (playing)
        {
        	this.rewinding = rewind;
        }
        
    	// Whenever rewind is off, the sequencer is repositioned to start × 1e6 + line position −
    	// latency offset. Example: a 10 s start, a line position of 3,000,000 µs and a 500,000 µs
    	// offset give 12,500,000 µs.
    	if (!this.rewinding && useSequencer && sequencer != null)
    	{
            // Resync MIDI position minus the latency offset
            sequencer.setMicrosecondPosition((long)(startSeconds * 1E06 + output.getMicrosecondPosition() - latencyOffset));
        }
	}

	/**
	 * Enables or disables fast forward
	 */
	public final void setFastForward(boolean fastForward)
	{
        if (playing)
        {
        	this.fastForward = fastForward;
        }

        // Same resync as in setRewind, applied when fast forward is off.
        if (!this.fastForward && useSequencer && sequencer != null)
        {
            // Resync MIDI position minus the latency offset
            sequencer.setMicrosecondPosition((long)(startSeconds * 1E06 + output.getMicrosecondPosition() - latencyOffset));
        }
	}

	/**
	 * Requests a restart of the playback from the beginning
	 */
	public final void requestRestart()
	{
        // Ignored unless playing; renderChunk performs the jump.
        if (playing)
        {
        	this.restartRequested = true;
        }
	}
	
	/**
	 * Returns the durations of the channels that are not routing tracks
	 */
	@Override
	public final double[] getSamples()
	{
		double[] samples = new double[channels.length];
		
        for (int i = 0; i < channels.length; i++)
        {
        	samples[i] = 0;

        	// Routing tracks report 0.
        	if (channels[i].tempoMap == null)
    		{
        		samples[i] = this.channels[i].getDuration();
	        }
        }
		
		return samples;
	}
	
	/**
	 * Returns the longest length of a track
	 */
	public final double getLongestLength()
	{
		double length = 0.0;
		
        for (int i = 0; i < channels.length; i++)
        {
        	// Null and routing tracks are skipped; with none left the result is 0.
        	if (channels[i] != null && channels[i].tempoMap == null)
    		{
        		length = Math.max(length, this.channels[i].getDuration());
    		}
        }
        
		return length;
	}
	
	/**
	 * Adds an effect to the specified track
	 */
	public final void addEffect(EffectSetting effect, int channel)
	{
		if (channel >= 0 && channel < channels.length)
		{
			channels[channel].addEffect(effect);
		}
		else
		{
			Logger.log(new PackedString(new long[]{-7109051027788060038l, 494941114762847258l, 2315434065668920047l, 1995172083129658132l, -6862768280428620653l, -4915737934536092017l, 2303850795781141690l}).toString());
		}
	}
	
	/**
	 * Sets the sample position of the specified channel
	 */
	public final void setChannelLatency(int channel, int samplePosition)
	{
		if (channel >= 0 && channel < channels.length)
		{
			// The value is passed to the track's setPlaybackPosition.
			channels[channel].setPlaybackPosition(samplePosition);
		}
		else
		{
			Logger.log(new PackedString(new long[]{8373836077774883503l, 3369124338284178650l, -8301940564392729529l, 4679757374228161309l, -4582644559158821322l, 4258401704774613704l, 8535718276476224311l}).toString());
		}
	}

	/**
	 * Inserts a new effect track at the given index
	 */
	public final void insertChannel(int channel, boolean flag)
	{
		// An out-of-range index is logged but still used after clamping. Example: 7 with 5 tracks
		// inserts at 5, the end, and -2 inserts at 0.
		if (channel < 0 || channel > channels.length)
		{
			Logger.log(new PackedString(new long[]{433954697363205399l, -1186067305238492473l, -8348817440434709142l, 5707603573792451459l, -4484221462233967185l, 2433862741982157830l, 3995814663365307267l}).toString());
		}
		
		// Clamp the index
		int channelTarget = Math.min(Math.max(channel, 0), channels.length);
		
    	EffectTrack[] list2 = new EffectTrack[channels.length + 1];
    	
    	// Fill the part before the insert position
    	for (int i = 0; i < channelTarget; i++)
    	{
    		list2[i] = channels[i];
    	}

    	// The new track takes the given flag, and later tracks move up one place.
    	list2[channelTarget] = new EffectTrack(flag, this);
		
    	// Fill the part after the insert position
    	for (int i = channelTarget + 1; i < list2.length; i++)
    	{
    		list2[i] = channels[i - 1];
    	}

    	for (int i = 0; i < channels.length; i++)
    	{
    		// The old array's slots are cleared after the copy.
    		channels[i] = null;
    	}
    	
    	channels = list2;
    	
		// This makes room for a new channel in the master selection
		master.insertSelection(channelTarget);
		
		// Side chain orders and route targets at or above the insert position move up one, so they
		// still point at the same tracks.
		for (int i = 0; i < channels.length; i++)
		{
			// Shift side chain references to moved tracks
			for (int j = 0; j < channels[i].effects.size(); j++)
			{
				if (((EffectSetting)channels[i].effects.get(j)).getEffect().allowsSideChaining() && ((EffectSetting)channels[i].effects.get(j)).getOrder() >= channelTarget)
				{
        			((EffectSetting)channels[i].effects.get(j)).setOrder(((EffectSetting)channels[i].effects.get(j)).getOrder() + 1);
				}
			}
			
        	// Shift routes to moved tracks
        	if (channels[i].tempoMap != null)
        	{
            	for (int j = channels[i].tempoMap.routes.size() - 1; j >= 0; j--)
            	{
            		if (channels[i].tempoMap.getTarget(j) >= channelTarget)
            		{
            			channels[i].tempoMap.incrementTarget(j);
            		}
            	}
        	}
		}
		
		// Fresh per-track buffer arrays make allocateBuffers create every buffer. outputBuffers
		// must already exist, so initBuffers must have run.
		channelPlayheads = new IntBuffer[channels.length];
		channelEnds = new IntBuffer[channels.length];
		channelStarts = new IntBuffer[channels.length];
		this.channelOffsets = new IntBuffer[channels.length];
		
		// Reallocate buffers
		allocateBuffers();
		
		// Per-track volume, pan and delay are reset for all tracks.
		channelVolumes = new float[channels.length];
		channelPans = new float[channels.length];
		channelDelays = new double[channels.length];
		
		for (int i = 0; i < channels.length; i++)
		{
			channelVolumes[i] = 0.0f;
			channelPans[i] = 0.0f;
			channelDelays[i] = 0.0;
		}
	}
	
	/**
	 * Removes the channel from this audio engine at the given index
	 */
	public final void removeChannel(int channel)
	{
		// An out-of-range index is logged and clamped to a valid track.
		if (channel < 0 || channel > channels.length - 1)
		{
			Logger.log(new PackedString(new long[]{5168525790639741593l, -7881279982432578329l, -5181498044591659199l, 1683582642814368870l, 6156611973595133197l, 1203634475370129996l, -8935410132846313089l}).toString());
		}
		
		// Clamp the index
		int channelTarget = Math.min(Math.max(channel, 0), channels.length - 1);
		
    	EffectTrack[] list2 = new EffectTrack[channels.length - 1];
    	
    	// Fill the part before the removed position
    	for (int i = 0; i < channelTarget; i++)
    	{
    		list2[i] = channels[i];
    	}
    	
    	// Fill the part after the removed position
    	for (int i = channelTarget + 1; i < channels.length; i++)
    	{
    		list2[i - 1] = channels[i];
    	}

    	for (int i = 0; i < channels.length; i++)
    	{
    		channels[i] = null;
    	}
    	
    	channels = list2;
    	
		// The removed track's master selection flag is dropped.
		master.removeSelection(channelTarget);
		
		for (int i = 0; i < channels.length; i++)
		{
			// Shift side chain references to moved tracks
			for (int j = 0; j < channels[i].effects.size(); j++)
			{
				// Side chain orders at or above the removed position move down one.
				if (((EffectSetting)channels[i].effects.get(j)).getEffect().allowsSideChaining() && ((EffectSetting)channels[i].effects.get(j)).getOrder() >= channelTarget)
				{
        			((EffectSetting)channels[i].effects.get(j)).setOrder(((EffectSetting)channels[i].effects.get(j)).getOrder() - 1);
				}
			}
			
        	// Remove routes to the removed track and shift the others
        	if (channels[i].tempoMap != null)
        	{
            	// Routes are walked backwards, so removals do not shift entries not yet visited.
            	// Routes to the removed track are dropped and higher targets decrease by one.
            	// Example: targets 1, 2 and 4 with track 2 removed become 1 and 3.
            	for (int j = channels[i].tempoMap.routes.size() - 1; j >= 0; j--)
            	{
            		if (channels[i].tempoMap.getTarget(j) == channelTarget)
            		{
            			channels[i].tempoMap.removeRoute(j);
            		}
            		else if (channels[i].tempoMap.getTarget(j) > channelTarget)
            		{
            			channels[i].tempoMap.decrementTarget(j);
            		}
            	}
        	}
		}
		
		// Fresh per-track buffer arrays make allocateBuffers rebuild every buffer for the smaller
		// count.
		channelPlayheads = new IntBuffer[channels.length];
		channelEnds = new IntBuffer[channels.length];
		channelStarts = new IntBuffer[channels.length];
		this.channelOffsets = new IntBuffer[channels.length];
		
		// Reallocate buffers
		allocateBuffers();
		
		channelVolumes = new float[channels.length];
		channelPans = new float[channels.length];
		channelDelays = new double[channels.length];
		
		for (int i = 0; i < channels.length; i++)
		{
			channelVolumes[i] = 0.0f;
			channelPans[i] = 0.0f;
			channelDelays[i] = 0.0;
		}
	}
	
	/**
	 * Validates the channels and closes the MIDI device
	 */
	@Override
	public final boolean release()
	{
		for (int i = 0; i < channels.length; i++)
		{
			// Tracks are released in order. The first failure returns false and leaves the MIDI
			// device open.
			if (!channels[i].release())
			{
				return false;
			}
		}

		// The MIDI device is closed only when it is open.
		if (midiDevice != null && midiDevice.isOpen())
		{
			midiDevice.close();
		}
		
		return true;
	}
	
	/**
	 * Stops playback when one of our lines is closed or stopped
	 */
	@Override
	public final void update(LineEvent event)
	{
		// Only events from the output line or from an input line count.
		boolean found = false;
		if (event.getSource() == output)
		{
			found = true;
		}
		
        for (int i = 0; i < inputLines.length && !found; i++)
        {
		    if (event.getSource() == inputLines[i])
		    {
		    	found = true;
		    }
        }
		
		// && binds tighter than ||, so a CLOSE always stops playback, while a STOP does so only
		// while playing.
		if (found && (event.getType() == LineEvent.Type.CLOSE || event.getType() == LineEvent.Type.STOP && playing))
		{
	        playing = false;
		}
	}
	
	/**
	 * Moves the channel up one
	 */
	public final boolean moveChannelUp(int index)
	{
		// Index 0 cannot move up and returns false; an invalid index is logged.
		if (index >= 0 && index < channels.length)
		{
			if (index == 0)
			{
				return false;
			}
		}
		else
		{
			Logger.log(new PackedString(new long[]{5219276955498396044l, -8778246030981034108l, -5075760569446655499l, 544947807298666859l, -2649028530374468353l, -8930070344627491178l, -2816971463276416535l}).toString());
			return false;
		}
		
		// Swap side chain references of the two tracks
		for (int i = 0; i < channels.length; i++)
		{
			for (int j = 0; j < channels[i].effects.size(); j++)
			{
				EffectSetting effect = (EffectSetting)channels[i].effects.get(j);
				// References to the two tracks are exchanged, and the else keeps a changed
				// reference from being changed back. Example: moving track 3 up turns order 3 into
				// 2 and order 2 into 3.
				if (effect.getEffect().allowsSideChaining() && effect.getOrder() == index)
        		{
					effect.setOrder(effect.getOrder() - 1);
        		}
        		else if (effect.getEffect().allowsSideChaining() && effect.getOrder() == index - 1)
        		{
					effect.setOrder(effect.getOrder() + 1);
        		}
			}
		}
		
		// Swap routes to the two tracks
		for (int i = 0; i < channels.length; i++)
		{
        	if (channels[i].tempoMap != null)
        	{
            	for (int j = 0; j < channels[i].tempoMap.routes.size(); j++)
            	{
            		// Route targets are exchanged the same way.
            		if (channels[i].tempoMap.getTarget(j) == index)
            		{
            			channels[i].tempoMap.decrementTarget(j);
            		}
            		else if (channels[i].tempoMap.getTarget(j) == index - 1)
            		{
            			channels[i].tempoMap.incrementTarget(j);
            		}
            	}
        	}
		}
		
    	// The tracks themselves are swapped last.
    	EffectTrack temp = channels[index - 1];
    	channels[index - 1] = channels[index];
    	channels[index] = temp;
    	
		return true;
	}
	
	/**
	 * Moves the channel down one
	 */
	public final boolean moveChannelDown(int index)
	{
		// The last track cannot move down and returns false.
		if (index >= 0 && index < channels.length)
		{
			if (index == channels.length - 1)
			{
				return false;
			}
		}
		else
		{
			Logger.log(new PackedString(new long[]{-4484444718737764805l, -7065087802346832287l, -8349880495353301187l, 8586689777909813611l, 7331919278493264383l, 6464496568806299080l, -5996679202395322865l}).toString());
			return false;
		}
		
		// Swap side chain references of the two tracks
		for (int i = 0; i < channels.length; i++)
		{
			for (int j = 0; j < channels[i].effects.size(); j++)
			{
				EffectSetting effect = (EffectSetting)channels[i].effects.get(j);
				// Mirror of moveChannelUp: index becomes index + 1, and index + 1 becomes index.
				if (effect.getEffect().allowsSideChaining() && effect.getOrder() == index)
        		{
					effect.setOrder(effect.getOrder() + 1);
        		}
        		else if (effect.getEffect().allowsSideChaining() && effect.getOrder() == index + 1)
        		{
					effect.setOrder(effect.getOrder() - 1);
        		}
			}
		}
		
		// Swap routes to the two tracks
		for (int i = 0; i < channels.length; i++)
		{
        	if (channels[i].tempoMap != null)
        	{
            	for (int j = 0; j < channels[i].tempoMap.routes.size(); j++)
            	{
            		if (channels[i].tempoMap.getTarget(j) == index)
            		{
            			channels[i].tempoMap.incrementTarget(j);
            		}
            		else if (channels[i].tempoMap.getTarget(j) == index + 1)
            		{
            			channels[i].tempoMap.decrementTarget(j);
            		}
            	}
        	}
		}
		
    	EffectTrack temp = channels[index + 1];
    	channels[index + 1] = channels[index];
    	channels[index] = temp;
    	
		return true;
	}
	
	/**
	 * Reorders the channels and all references to them to the new order
	 */
	public final void reorderChannels(int[] targetOrder)
	{
		// targetOrder[newPosition] holds the old position, as the final copy shows, so it must be
		// a permutation of the track indexes. Example: with {2, 0, 1}, old track 2 comes first and
		// a side chain order of 0 becomes 1.
		for (int i = 0; i < channels.length; i++)
		{
			// Update side chain references
			for (int j = 0; j < channels[i].effects.size(); j++)
			{
				if (((EffectSetting)channels[i].effects.get(j)).getEffect().allowsSideChaining())
				{
	        		int index = ((EffectSetting)channels[i].effects.get(j)).getOrder();
	        		int k;
	        		// k is the new position of the referenced track; an order not found in
	        		// targetOrder stays unchanged.
	        		for (k = 0; k < channels.length && targetOrder[k] != index; k++)
	        		{
	        		}
	        		
	        		if (k < targetOrder.length)
	        		{
						((EffectSetting)channels[i].effects.get(j)).setOrder(k);
	        		}
				}
			}
		}
		
		for (int i = 0; i < channels.length; i++)
		{
        	if (channels[i].tempoMap != null)
        	{
        		// Saved targets and direct flags, indexed by route position.
        		int[] targets = new int[channels[i].tempoMap.routes.size()];
        		boolean[] shouts = new boolean[channels[i].tempoMap.routes.size()];
                
            	// Store and remove the routes
        	    for (int l = channels[i].tempoMap.routes.size() - 1; l >= 0; l--)
        	    {
            		// Routes are saved and removed backwards, then re-added with remapped targets
            		// and their direct flags.
            		targets[l] = channels[i].tempoMap.getTarget(l);
            		
            		shouts[l] = channels[i].tempoMap.isDirect(l);
            		
                	channels[i].tempoMap.removeRoute(l);
        	    }
        	    
        	    // Add the routes with the new indices
        	    for (int l = 0; l < targets.length; l++)
        	    {
            		int target;
            		// A target missing from targetOrder drops its route.
            		for (target = 0; target < targetOrder.length && targetOrder[target] != targets[l]; target++)
            		{
            		}
            		
            		if (target < targetOrder.length)
            		{
                		boolean direct = shouts[l];
                		
                		int targetIndex;
                		// The insert position is the first existing route whose target is not
                		// greater than the new one, clamped to the last position and to 0.
                		for (targetIndex = 0; targetIndex < channels[i].tempoMap.routes.size() && target < channels[i].tempoMap.getTarget(targetIndex); targetIndex++)
                		{
                		}
                		
            			if (targetIndex >= channels[i].tempoMap.routes.size())
            			{
            				targetIndex = channels[i].tempoMap.routes.size() - 1;
            			}
            			
                		if (targetIndex < 0)
                		{
                			targetIndex = 0;
                		}
                		
            			// addRoute receives the new target, the saved direct flag and the computed
            			// position.
            			channels[i].tempoMap.addRoute(target, direct, targetIndex);
            		}
        	    }
        	}
		}

        // The tracks are moved last, using a copy of the old order.
        EffectTrack[] temp = new EffectTrack[channels.length];
        
        for (int i = 0; i < channels.length; i++)
        {
        	temp[i] = channels[i];
        }
        
        for (int i = 0; i < channels.length; i++)
        {
    		// Example with {2, 0, 1}: new track 0 is old track 2, new track 1 is old track 0, and
    		// new track 2 is old track 1.
    		channels[i] = temp[targetOrder[i]];
        }
	}
    
	/**
	 * Reads the license file and returns true for a full license
	 */
	private boolean checkLicense()
	{
		// Reads a settings file with ProjectReader, from a folder under a directory given by a
		// system property that defaults to the user's home.
		ResourceSource handler = new ResourceSource(MidiSupport.mainWindow);
		NameProvider handler2 = new NameProvider(MidiSupport.mainWindow);
		SettingsProvider context = new SettingsProvider(MidiSupport.mainWindow, handler, handler2);
		
		ProjectReader parser = new ProjectReader(context);

		String path1 = System.getProperty(new PackedString(new long[]{-3719725756995236081l, 4413690570911398250l, 32310594105811765l}).toString(), System.getProperty("user.home"));
		
		// A separator is appended when missing, before the packed subfolder and file name are
		// added.
		if (!path1.endsWith(File.separator))
		{
			path1 = path1 + File.separator;
		}
		
		path1 = path1 + new PackedString(new long[]{-3973954745451603884l, -8262186091733640425l}).toString() + File.separator;
		
		File xmlFile = new File(path1 + new PackedString(new long[]{-8056042709994000102l, -5847790346887711806l, -2310155210977807303l}).toString());
		
		try
		{
			// Any failure to load sets a null title and level 3, and reports no full license.
			parser.load(xmlFile);
		}
		catch (Exception e)
		{
			Logger.log(new PackedString(new long[]{-8385669640234646703l, 1755277932144928022l, -4874472021056189496l}).toString() + e);
			
			progressSink.setTitle(null);
			
			progressSink.setLevel(3);
			
			return false;
		}

		try
		{
			Record log = parser.read();

			String title = log.getOwner().getName();
			// The title is the record owner's name without its first three characters, and the
			// level is the record's integer payload. A level of 9 or more counts as a full
			// license.
			progressSink.setTitle(title.substring(3, title.length()));
			
			progressSink.setLevel((Integer)log.getPayload());
			
			if (progressSink.getLevel() >= 9)
			{
				return true;
			}
			
			return false;
		}
		catch (Exception e)
		{
			Logger.log(new PackedString(new long[]{-8385669640234646703l, 1755277932144928022l, -4874472021056189496l}).toString() + e);
			
			progressSink.setTitle(null);
			
			progressSink.setLevel(3);
			
			return false;
		}	
	}
	
	/**
	 * Copies the master effects list
	 */
	private void refreshEffects()
	{
    	// master.effects is copied into the effects array under the master lock. The array is
    	// reused when its size matches, and an empty list makes it null.
    	master.lock.lock();
    	try
    	{
	        if (master.effects.size() <= 0)
	        {
	    		effects = null;
	        }
	        else
	        {
				if (effects == null)
				{
		    		effects = new EffectSetting[master.effects.size()];
		    	}
		    	
		    	if (effects.length != master.effects.size())
		    	{
		    		effects = new EffectSetting[master.effects.size()];
		    	}
		    	
		    	for (int i = 0; i < effects.length; i++)
		    	{
		    		effects[i] = (EffectSetting)master.effects.get(i);
		    	}
	        }
	    }
	    catch (Exception e)
	    {
	    	// A copy failure is logged and the array is left as it was; finally still unlocks.
	    	Logger.log(new PackedString(new long[]{4206618021247779638l, 4019666832826794389l, 728228794864097461l, 2808580166636068754l, 8659810961090126404l, -575980257703232929l, 985107816682074642l}).toString() + e);
	    	return;
	    }
	    finally
	    {
	    	master.lock.unlock();
	    }
	}
    
	/**
	 * Returns the stored latency of the given input device
	 */
	public static int getInputLatency(String deviceName, String arch, String vendor, String version)
	{
		// Entries are matched on all four fields, stored as title, subtitle, author and comment.
		// The first match's count is the latency in milliseconds, and no match gives 0. entries
		// must be set before this is called.
		for (int j = 0; j < entries.size(); j++)
		{
			if (entries.get(j).title.equals(deviceName) &&
				entries.get(j).subtitle.equals(arch) &&
				entries.get(j).author.equals(vendor) &&
				entries.get(j).comment.equals(version))
			{
				return entries.get(j).count;
			}
		}

		return 0;
	}

	/**
	 * Returns the stored mute flag of the given input device
	 */
	public static boolean isInputMuted(String deviceName, String arch, String vendor, String version)
	{
		// Same matching; the entry's enabled flag is the mute state, and false is returned when
		// nothing matches.
		for (int j = 0; j < entries.size(); j++)
		{
			if (entries.get(j).title.equals(deviceName) &&
				entries.get(j).subtitle.equals(arch) &&
				entries.get(j).author.equals(vendor) &&
				entries.get(j).comment.equals(version))
			{
				return entries.get(j).enabled;
			}
		}

		return false;
	}

	/**
	 * Stores the settings of the given input device
	 */
	public static void setInputSettings(String deviceName, String arch, String vendor, String version, int key, boolean status)
	{
		for (int j = 0; j < entries.size(); j++)
		{
			// An existing entry is updated in place and keeps its position in the list.
			if (entries.get(j).title.equals(deviceName) &&
				entries.get(j).subtitle.equals(arch) &&
				entries.get(j).author.equals(vendor) &&
				entries.get(j).comment.equals(version))
			{
				// Replace the settings
				entries.get(j).setCount(key);
				entries.get(j).enabled = status;
				return;
			}
		}
		
		// Append new entry
		RecordMetadata entry = new RecordMetadata();
		entry.title = deviceName;
		entry.subtitle = arch;
		entry.author = vendor;
		entry.comment = version;
		entry.setCount(key);
		entry.enabled = status;
		// New entries go to the end, and the oldest entry, at index 0, is removed once there are
		// more than 10. Example: adding an 11th entry drops the first.
		entries.add(entry);
		
		// Keep the 10 most recent entries
		if (entries.size() > 10)
		{
			entries.remove(0);
		}
	}
	
	// Period of the position updates in milliseconds
	private static final int UPDATE_DELAY = 10;
}
