package unnamed;

import java.util.Vector;

import javax.sound.sampled.AudioFormat;

// Track that holds a list of notes.
public class AudioTrack extends Vector implements AudioRenderer
{
	// Status variables.
	public  long    position;
	public  long    length;
	private double  unitDuration;
	private boolean enabled;
	private boolean muted;
	private boolean selected;
	private boolean looped;
	public  String  name;
	public  int     level;
	public  int     priority;
	public  int     offset;
	// Mixing buffer.
	private transient IntBuffer buffer;
	private static    int     scratch[] = null;
	// Default length of a new track, in the same unit as unitDuration.
	public static double defaultLength  = 0.5;
	
	// 'Note'-like constructor.
	public AudioTrack(double mSPS) {
		this.position     = 0;
		// The length is a count of units, so defaultLength is divided by the unit duration; e.g.
		// 0.5 / 0.001 gives 500 units.
		this.length       = (long)(defaultLength / mSPS);
		this.unitDuration = mSPS;
		this.enabled      = false;
		this.muted        = false;
		this.selected     = false;
		this.looped       = false;
		this.buffer       = new IntBuffer();
		this.level        = 0;
	}
	
	@Override public final String getName() {
		return this.name;
	}
	
	/**
	 * Some of these setters write a field other than the one their name suggests, and renderSamples
	 * checks those fields.
	 */
	@Override public final void setEnabled(final boolean mode) {
		this.enabled = mode;
	}
	
	@Override public final void setMuted(final boolean mode) {
		this.muted = mode;
	}
	
	@Override public final void setLooping(final boolean mode) {
		// Do nothing.
	}
	
	@Override public final void setReversed(final boolean mode) {
		this.looped = mode;
	}
	
	@Override public final double getVolume() {
		// Converts the position in units back to time by multiplying by the unit duration.
		return this.position * this.unitDuration;
	}
	
	@Override public final void setPitch(final double startSamp) {
		this.position = (long)(startSamp / unitDuration);
	}
	
	@Override public final void setVolume(final double newLength) {
		// Do nothing.
	}
	
	@Override public final double getStart() {
		return (this.position + this.length) * this.unitDuration;
	}
	
	@Override public final double getEnd() {
		return this.length * this.unitDuration;
	}
	
	public final void resetDuration(double duration) {
		// The length is set to the duration divided by the unit
		// duration.
		this.length = (long)(duration / unitDuration);
	}
	
	@Override public final double getDuration() {
		return 0;
	}
	
	@Override public final double getPosition() {
		return 0;
	}
	
	public final int getLevel() {
		return this.level;
	}
	
	public final void setLevel(int level) {
		// The level is kept within 0 to 15.
		this.level = Math.max(0, Math.min(15, level));
	}
	
	@Override public final void finish() {
		for (int i=0; i<this.size(); i++)
			((Note)this.get(i)).finish();
	}
	
	@Override public void close() {
		// Do nothing.
	}
	
	@Override public final int getChannels() {
		return 0;
	}
	
	@Override public final int renderSamples(int[] outBuffer, double mSStart, double mSDuration, float leftGain, float rightGain, boolean append) {
		// Fast discards.
		if (this.size() <= 0) return 0;
		// Skip if the first note is silenced.
		Note tmpN = (Note)this.get(0);
		if ((tmpN.silenced)) return 0;
		// Discard rules.
		boolean sim_en = this.enabled;
		// Test if the note is discarded by track mute rules.
		if ((muted) && (!selected)) return 0;
		// Test against loop hide.
		if ((looped) && (!selected)) return 0;
		// Allocate buffers if needed.
		int hinBytes = outBuffer.length;
		// The scratch array is static and shared by all tracks; it is reallocated and zeroed
		// whenever the output buffer size changes.
		if (this.buffer.length != hinBytes) this.buffer.allocate(hinBytes);
		if (scratch == null) {
			scratch = new int[hinBytes];
			for (int i=0; i<hinBytes; i++) {
				scratch[i] = 0;
			}
		}
		if (scratch.length != hinBytes) {
			scratch = new int[hinBytes];
			for (int i=0; i<hinBytes; i++) {
				scratch[i] = 0;
			}			
		}
		// Copy scratch buffer to output buffer.
		System.arraycopy(scratch, 0, outBuffer, 0, scratch.length);
		// Past the end of the track: mark all notes as played and synced.
		if (mSStart > (this.position + this.length) * this.unitDuration) {
			for (int i=0; i<this.size(); i++) {
				Note currentNote = ((Note)this.get(i));
				currentNote.played = true; currentNote.synced = true;
			}
			return 0;
		}
		// Requested range ends before the track starts.
		if (mSStart + mSDuration <= this.position * this.unitDuration) { return 0; }
		// Find the longest note duration, unless an envelope mode rules this out.
		double lblLen      = -1;
		boolean fastRelLit = false;
		for (int i=0; i<this.size(); i++) {
			// A note without a sample (no SoundFont voice) has no length of its own.
			if (((Note)this.get(i)).missing) continue;
			// A note whose envelope or pitch mode for index 54 is anything other than 0 or 2 has
			// no length estimate, so the early exit below is turned off.
			if (((((Note)this.get(i)).getEnvelopeMode(54) != 0) && (((Note)this.get(i)).getEnvelopeMode(54) != 2)) ||
				((((Note)this.get(i)).getPitchMode(54) != 0) && (((Note)this.get(i)).getPitchMode(54) != 2))) {
				// This note's length can not be estimated.
				fastRelLit = true;
				continue;
			}
			// Duration of this note.
			double upperPitchExtension = ((((Note)this.get(i)).endSample - ((Note)this.get(i)).startSample) << 1);
			upperPitchExtension = upperPitchExtension / ((Note)this.get(i)).sampleHeader.getLength();
			// Use the longest duration for the track.
			if ( i == 0 ) lblLen     = upperPitchExtension;
			else lblLen  = Math.max(lblLen, upperPitchExtension);
		}
		// Skip if all notes have already ended.
		if ((!fastRelLit) && (lblLen > 0) && ((this.position * this.unitDuration) + lblLen <= mSStart))
			return 0;
		// Re-activate notes if all have been played and synchronized.
		if ((this.isAllPlayed()) && (this.isAllSynced())) {
			for (int i=0; i<this.size(); i++) {
				Note currentSample = ((Note)this.get(i));
				currentSample.played = false;
			}
			for (int i=0; i<this.size(); i++) {
				Note currentSample = ((Note)this.get(i));
				currentSample.synced = false;
			}
		}
		int startOffset = 0;
		// If the track starts inside the requested range, skip the leading samples.
		if (mSStart < this.position * this.unitDuration) {
			Note k     = ((Note)this.get(0));
			AudioFormat aF = k.format;
			// Align the offset to a multiple of the channel count.
			int targetBytes = (int)((((this.position * this.unitDuration) - mSStart) * aF.getSampleRate() * aF.getChannels()));
			while (targetBytes % aF.getChannels() != 0) targetBytes--;
			startOffset = Math.max(targetBytes, 0);
		}
		// Populate buffer with such data.
		for (int k=0; k<this.size(); k++) {
			// Regenerate scratch.
			System.arraycopy(scratch, 0, this.buffer.values, 0, scratch.length);
			// Build new sample.
			if (!((Note)this.get(k)).render(this.buffer.values,
					mSStart, this.position * this.unitDuration, this.length * this.unitDuration, startOffset, hinBytes)) return -1;
			// Add to output buffer.
			for (int i=0; i<hinBytes; i++) {
				outBuffer[i] += this.buffer.values[i];
			}
		}
		return 1;
	}
	
	/**
	 * Every note is enabled or looped according to the value passed in.
	 */
	public final void enableAll(final boolean wasEnabled) {
		for (int i=0; i<this.size(); i++)
			((Note)this.get(i)).setEnabled(wasEnabled);
	}
	
	public final void loopAll(final boolean selected) {
		for (int i=0; i<this.size(); i++)
			((Note)this.get(i)).setLooping(selected);
	}
	
	public final boolean isAllPlayed() {
		if (this.size() <= 0) return true;
		// 1. Get all notes (only Note instances!):
		Note sp = ((Note)this.get(0));
		boolean f = (sp).played;
		// 2. Chain logical AND:
		for (int i=1; i<this.size(); i++) {
			Note tmpNote = ((Note)this.get(i));
			f = f && (tmpNote).played;
		}
		// Return OK state on success.
		return f;
	}
	
	public final boolean isAllSynced() {
		if (this.size() <= 0) return true;
		// 1. Get all notes (only Note instances!):
		Note sp = ((Note)this.get(0));
		boolean f = (sp).synced;
		// 2. Chain logical AND:
		for (int i=1; i<this.size(); i++) {
			Note tmpNote = ((Note)this.get(i));
			f = f && (tmpNote).synced;
		}
		// Return OK state on success.
		return f;
	}
	
	@Override public final AudioFormat getFormat() {
		if (this.size() <= 0) return null;
		Note tmpN = ((Note)this.get(0));
		return (tmpN.format);
	}
	
	@Override public final int getSampleRate() {
		// 1. Halt if empty.
		if (this.size() <= 0) {
			return 0;
		}
		// 2. Fetch the first note.
		Note tmpNote = ((Note)this.get(0));
		return tmpNote.key;
	}
	
	@Override public final int getBitDepth() {
		// 1. Halt if empty.
		if (this.size() <= 0) {
			// An empty track reports the song's default resolution instead of 0.
			return MidiSong.defaultResolution;
		}
		// 2. Fetch the first note.
		Note tmpNote = ((Note)this.get(0));
		return tmpNote.velocity;
	}
	
	public final void setVelocity(final int velocity) {
		// 1. Halt if empty.
		if (this.size() <= 0) return;
		// 2. Fetch the first note.
		// 3. Update velocity.
		Note tmpN = ((Note)this.get(0));
		tmpN.velocity = velocity;
	}
	
	public final void setKey(final int key) {
		// 1. Halt if empty.
		if (this.size() <= 0) return;
		// 2. Fetch the first note.
		Note tmpNote = ((Note)this.get(0));
		// 3. Update the first note.
		tmpNote.key = key;
	}
}
