/*
 * Draws a vertical 128-key piano as a Swing panel and plays the note of a chosen key on a
 * background audio thread. The constructor builds 75 white and 53 black key tiles plus one label
 * per key, highest note at the top. layoutKeys later moves and resizes them from
 * Settings.ratio.value, which also resets the static keyHeight shared by every instance. keyAt,
 * paint and mouseMoved all read those tile arrays; playNote needs a loaded song and a set
 * activeKey, builds an AudioTrack for one key, opens a SourceDataLine and starts run on a new
 * thread. run renders the track into the IntBuffer oscillators, converts them to little-endian PCM
 * and writes them to the line until the track ends or playing is cleared, which playNote does
 * before joining an earlier thread.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.swing.JPanel;

/**
 * A paintable scrollable piano keyboard.
 */
public final class PianoKeyboard extends JPanel implements MouseMotionListener, Runnable
{
	/**
	 * Height of each white key in pixels.
	 * Recomputed from the display ratio in layoutKeys.
	 */
	static double keyHeight = 24;

	/**
	 * A collection of white keys.
	 */
	private ColorTile[] whiteKeys = new ColorTile [75];

	/**
	 * A collection of black keys.
	 */
	private ColorTile[] blackKeys = new ColorTile [53];

	/**
	 * A collection of labels (note names) on white keys.
	 */
	private LabelTile[] whiteLabels = new LabelTile [75];

	/**
	 * A collection of labels (note names) on black keys.
	 */
	private LabelTile[] blackLabels = new LabelTile [53];

	/**
	 * The last active (selected) key.
	 */
	public ColorTile activeKey;

	// Variables related to audio playback

	/**
	 * Sound font bank that is being played.
	 */
	transient SoundFontReader song;

	/**
	 * Audio track being played.
	 */
	public transient AudioTrack sequence;

	/**
	 * Sound buffer of the audio track being played.
	 */
	private transient IntBuffer[] oscillators;

	/**
	 * Audio buffer in bytes for output.
	 */
	private transient byte[] pcmBuffer;

	/**
	 * A flag showing whether the audio track is now being played.
	 */
	public transient boolean playing;

	/**
	 * Source audio data line where the audio track is being played.
	 */
	private transient SourceDataLine line;

	/**
	 * Thread that plays the current audio track.
	 */
	private transient Thread playThread;

	/**
	 * Current instrument number in the sound font Bank.
	 */
	public transient int currentIndex;

	/**
	 * Creates a new piano object.
	 */
	public PianoKeyboard()
	{
		// Panel layout and initial size
		setLayout(new BorderLayout());
		// Initial height is 75 white keys at the default keyHeight of 24, i.e. 1800 pixels; it is
		// replaced further down by the ratio-based height once all tiles exist.
		setPreferredSize(new Dimension(81, (int) (75 * keyHeight)));
		setBackground(Color.white);

		// Pitch offsets of the keys below the top note of each octave;
		// black key entries 1 and 4 have no key.
		final int[] pitchWhite = { 0, 2, 3, 5, 7, 8, 10 };
		// Indexed by the same j as pitchWhite: the black key after white key j lies one semitone
		// lower, so in the top octave white 127 is followed by black 126, and white 124 by black
		// 123.
		final int[] pitchBlack = { 1, 0, 4, 6, 0, 9, 11 };

		// Layout counters
		int x = 0;
		// Keys start four pixels above the panel top here, while layoutKeys restarts them at 0
		// when it runs.
		int y = -4;
		// keyW and keyB are the next free slots in the white and black arrays; they end at exactly
		// 75 and 53.
		int keyW = 0;
		int keyB = 0;
		// Offset of the current octave below note 127, growing by 12 per octave.
		int keyNote = 0;
		// Each label, white or black, gets its own 14-pixel row in key order, so the 128 labels
		// span 1792 pixels.
		int labelY = 0;
		String octave;

		// Note names
		String[] namesWhite = { StringDecoder.decode(new PackedString(new long[]{-6732965659821967181L, 6072034111681717056L}).toString()), StringDecoder.decode(new PackedString(new long[]{-8516636063626721876L, -6624129245504946847L}).toString()),
								StringDecoder.decode(new PackedString(new long[]{6140027861094256225L, 2276987922676962232L}).toString()), StringDecoder.decode(new PackedString(new long[]{8806014674989940473L, 6048523848691321411L}).toString()),
								StringDecoder.decode(new PackedString(new long[]{1262573901816770800L, 7744430697512901221L}).toString()), StringDecoder.decode(new PackedString(new long[]{8400162939685702539L, -1213294644187814306L}).toString()),
								StringDecoder.decode(new PackedString(new long[]{-1500938527226488050L, 8114201883758138171L}).toString())};
		String[] namesBlack = { StringDecoder.decode(new PackedString(new long[]{-6896227529355249993L, -4619865327758059245L}).toString()), "", StringDecoder.decode(new PackedString(new long[]{663938038476307366L, 8021497705268095819L}).toString()),
								StringDecoder.decode(new PackedString(new long[]{2944515139594487077L, 187205884521434818L}).toString()), "", StringDecoder.decode(new PackedString(new long[]{-7315016259511608537L, -7855225145200136403L}).toString()),
								StringDecoder.decode(new PackedString(new long[]{8450722239102603806L, 2664759933483703675L}).toString())};

		// Ten full octaves of 7 white and 5 black keys cover notes 127 down to 8 (70 white, 50
		// black); the loop after this one adds notes 7 down to 0.
		for(int i = 0; i < 10; i++)
		{
			// Octave prefix for the group is (11 - i) plus a fixed suffix, so 11 for the top group
			// and 2 for the last.
			octave = Integer.toString(11 - i) + new PackedString(new long[]{-3989288785066899074L, 5812812021670406633L}).toString();
			// Example: i = 3 gives keyNote 36, so the white keys of that group are notes 91, 89,
			// 88 and so on.
			keyNote = i * 12;
			for(int j = 0; j < 7; j++)
			{
				// White keys are stacked one keyHeight apart at x 0, highest note first; for i =
				// 0, j = 2 this is note 124.
				whiteKeys[keyW] = new ColorTile(this, x, y, 127 - keyNote - pitchWhite[j], Color.white);
				// Labels sit at x 80 in the 81-pixel-wide panel and share one row counter with
				// black labels, so the rows interleave in pitch order.
				whiteLabels[keyW++] = new LabelTile(this, 80, labelY, octave + namesWhite[j]);
				labelY += 14;
				// Once the white key whose name equals this decoded name is labelled, the
				// remaining keys of the group take the next lower octave number, 10 - i.
				if(namesWhite[j].equals(StringDecoder.decode(new PackedString(new long[]{2256880211170332634L, 2824979525861961043L}).toString())))
					octave = Integer.toString(10 - i) + new PackedString(new long[]{-2709827639146282648L, -3744139081085395678L}).toString();

				// Entries 1 and 4 have no black key below them, giving 5 black keys per octave;
				// the white key still advances y.
				if(j == 1 || j == 4)
				{
					y += keyHeight;
					continue;
				}

				// A black key starts three quarters down its white key, so it overlaps the
				// boundary with the next lower white key; with keyHeight 24 it starts 18 pixels
				// down.
				blackKeys[keyB] = new ColorTile(this, x, (int) (y + keyHeight * 3 / 4), 127 - keyNote - pitchBlack[j], Color.black);
				blackLabels[keyB++] = new LabelTile(this, 80, labelY, octave + namesBlack[j]);

				labelY += 14;
				y += keyHeight;
			}
		}

		// The final partial group uses a fixed octave prefix instead of a counted one.
		octave = new PackedString(new long[]{-8567647101183465949L, 3628248710936922251L}).toString();
		// Five white keys (notes 7, 5, 4, 2, 0) and three black keys (6, 3, 1) bring the totals to
		// 75 white and 53 black, exactly filling both arrays and covering notes 0 to 127.
		for(int h = 0; h < 5; h++)
		{
			whiteKeys[keyW] = new ColorTile(this, x, y, 7 - pitchWhite[h], Color.white);
			whiteLabels[keyW++] = new LabelTile(this, 80, labelY, octave + namesWhite[h]);
			labelY += 14;
			// White keys 1 and 4 of this group have no black key, so h = 3 places the last black
			// key.
			if(h == 1 || h == 4) {
				y += keyHeight;
				continue;
			}
			blackKeys[keyB] = new ColorTile(this, x, (int) (y + keyHeight * 3 / 4), 7 - pitchBlack[h], Color.black);
			blackLabels[keyB++] = new LabelTile(this, 80, labelY, octave + namesBlack[h]);
			labelY += 14;
			y += keyHeight;
		}
		// Stretch the last label to the bottom of the keyboard
		whiteLabels[whiteLabels.length - 1].height = (int) (75 * keyHeight - whiteLabels[whiteLabels.length - 1].y);

		// Add mouse listener
		addMouseListener(new TileMouseHandler(this));

		// Size the panel by the display ratio
		setPreferredSize(new Dimension(81, (int) (128 * Settings.ratio.value)));

		// Initialize playing variables
		song = null;
		// While song is null, playNote shows a message and mouseMoved returns at once; the rest
		// stays empty until playNote assigns a track, buffers and a line.
		sequence = null;
		oscillators = null;
		playing = false;
		pcmBuffer = null;
		line = null;
		currentIndex = 0;

		// Add mouse motion listener
		addMouseMotionListener(this);
	}

	/**
	 * Gets a key at the given coordinates.
	 *
	 * @param point Coordinates to check.
	 * @return The given key.
	 */
	public final ColorTile keyAt(final Point point)
	{
		// Black keys are tested first because each overlaps two white keys and is painted over
		// them; the first black tile containing the point wins.
		for(int i = 0; i < blackKeys.length; i++)
			if(blackKeys[i].contains(point))
				return blackKeys[i];
		for(int i = 0; i < whiteKeys.length; i++)
			if(whiteKeys[i].contains(point))
				return whiteKeys[i];
		// A point outside every tile gives null, which mouseMoved checks for.
		return null;
	}

	/**
	 * Paints the specified area.
	 *
	 * @param g Graphics to paint.
	 */
	@Override
    public final void paint(final Graphics g)
	{
		// Lets Swing paint the panel background first so the tiles draw over a cleared area.
		super.paint(g);
		// Stretch the last label to fill up the page
		whiteLabels[whiteLabels.length - 1].height = (int) (75 * keyHeight - whiteLabels[whiteLabels.length - 1].y);

		Graphics2D g2d = (Graphics2D) g;
		// White keys and labels share indices, so one loop draws both; black keys are drawn
		// afterwards so they appear on top, matching the search order in keyAt.
		for(int i = 0; i < whiteKeys.length; i++)
		{
			whiteKeys[i].paint(g2d);
			whiteLabels[i].paint(g2d);
		}
		for(int h = 0; h < blackKeys.length; h++)
		{
			blackKeys[h].paint(g2d);
			blackLabels[h].paint(g2d);
		}
	}

	/**
	 * Updates locations and heights of piano keys by the current value of key height and display ratio.
	 */
	public final void layoutKeys()
	{
		// Update keyHeight
		keyHeight = (int) (128 * Settings.ratio.value) / 75.0;
		
		// Running key and label positions
		double keyY = 0;
		// keyHeight was just set so 75 white keys fill 128 ratio units; with a ratio of 14 it is
		// 1792 / 75 ≈ 23.89. The counters restart and follow the constructor order, so each tile
		// index gets the position of the same key.
		int keyW = 0;
		int keyB = 0;
		// Label row position; each of the 128 labels is one ratio tall, so the labels end at 128 ×
		// ratio, the same as the panel height set below.
		double keyH = 0;
		
		// Relocate the keys
		for(int i = 0; i < 10; i++)
			for(int j = 0; j < 7; j++)
			{
				// Positions accumulate as doubles and are truncated per key, so rounding does not
				// build up over 75 keys; the height truncates keyHeight, e.g. 23.
				whiteKeys[keyW].y = (int) keyY;
				whiteKeys[keyW].height=(int) keyHeight;
				whiteLabels[keyW].y = (int) keyH;
				// Label height equals the step added to keyH, so label rows touch without gaps.
				whiteLabels[keyW++].height = (int) Settings.ratio.value;
				keyH += Settings.ratio.value;
	
				// Same skip pattern as the constructor, so black tiles receive positions in the
				// order they were created.
				if(j == 1 || j == 4)
				{
					keyY += keyHeight;
					continue;
				}
	
				blackKeys[keyB].y = (int) (keyY + keyHeight * 3 / 4);
				// Black keys are half a white key tall, spanning 3/4 to 5/4 of their white key;
				// with keyHeight 23.89 the first one gets y 17 and height 11.
				blackKeys[keyB].height = (int) (keyHeight / 2);
				blackLabels[keyB].y = (int) keyH;
				blackLabels[keyB++].height = (int) Settings.ratio.value;
				keyH += Settings.ratio.value;
	
				keyY += keyHeight;
			}
	
		// The trailing partial group of five white and three black keys, laid out as in the
		// constructor.
		for(int i = 0; i < 5; i++)
		{
			whiteKeys[keyW].y = (int) keyY;
			whiteKeys[keyW].height=(int) keyHeight;
			whiteLabels[keyW].y = (int) keyH;
			whiteLabels[keyW++].height = (int) Settings.ratio.value;
			keyH += Settings.ratio.value;
	
			if(i == 1 || i == 4)
			{
				keyY += keyHeight;
				continue;
			}
	
			blackKeys[keyB].y = (int) (keyY + keyHeight * 3 / 4);
			blackKeys[keyB].height = (int) (keyHeight / 2);
			blackLabels[keyB].y = (int) keyH;
			blackLabels[keyB++].height = (int) Settings.ratio.value;
			keyH += Settings.ratio.value;
	
			keyY += keyHeight;
		}

		// Set preferred sizes
		setPreferredSize(new Dimension(81, (int) (128 * Settings.ratio.value)));
	}

	/**
	 * Sets all the labels.
	 *
	 * @param useNoteNames Whether to use note names or not.
	 */
	public final void updateLabels(final boolean useNoteNames)
	{
		// Pitch offsets of the keys below the top note of each octave;
		// black key entries 1 and 4 have no key.
		final int[] pitchWhite = { 0, 2, 3, 5, 7, 8, 10 };
		final int[] pitchBlack = { 1, 0, 4, 6, 0, 9, 11 };

		String octave;
		// Name tables for the octave-label mode; the note-name mode instead takes labels from
		// NoteNames.names by note number.
		String[] namesWhite = {	StringDecoder.decode(new PackedString(new long[]{-3052837923857160575L, 1480529947865612814L}).toString()), StringDecoder.decode(new PackedString(new long[]{6719782327304414873L, 6363207417021911827L}).toString()),
								StringDecoder.decode(new PackedString(new long[]{-3321389928564150553L, 3423804137105975049L}).toString()), StringDecoder.decode(new PackedString(new long[]{-2483748345179045960L, -2746875862864217742L}).toString()),
								StringDecoder.decode(new PackedString(new long[]{-6742478670901594243L, 8556940928184438070L}).toString()), StringDecoder.decode(new PackedString(new long[]{-5927543669874223667L, -1163682024639243432L}).toString()),
								StringDecoder.decode(new PackedString(new long[]{8418829217777969608L, 4385869372983313616L}).toString())										};
		String[] namesBlack = { StringDecoder.decode(new PackedString(new long[]{-805194043358073253L, -2824090471379649420L}).toString()), "", StringDecoder.decode(new PackedString(new long[]{8405378146351994760L, 6600139605722082837L}).toString()),
								StringDecoder.decode(new PackedString(new long[]{-6435469725633181775L, -4952508779564824179L}).toString()), "", StringDecoder.decode(new PackedString(new long[]{-855376577739690127L, 4460062656232423499L}).toString()),
								StringDecoder.decode(new PackedString(new long[]{-2073015759259218694L, -634648441479428795L}).toString())};
		// Both modes walk the keys in the constructor order, so label i always belongs to tile i.
		int keyW = 0;
		int keyB = 0;

		// Use note names or octave labels?
		if(useNoteNames)
		{
			for(int i = 0; i < 10; i++)
			{
				octave = Integer.toString(11 - i) + new PackedString(new long[]{-8254225074558214521L, -5609553056936525915L}).toString();
				int keyNote = i * 12;

				for(int j = 0; j < 7; j++)
				{
					// The label is looked up by the key's note number, computed as in the
					// constructor; i = 0, j = 0 reads NoteNames.names[127].
					whiteLabels[keyW++].label = NoteNames.names[127 - keyNote - pitchWhite[j]];
					if(namesWhite[j].equals(StringDecoder.decode(new PackedString(new long[]{2256880211170332634L, 2824979525861961043L}).toString())))
						octave = Integer.toString(10 - i) + new PackedString(new long[]{-2709827639146282648L, -3744139081085395678L}).toString();

					if(j == 1 || j == 4)
						continue;

					blackLabels[keyB++].label = NoteNames.names[127 - keyNote - pitchBlack[j]];
				}
			}
			for(int h = 0; h < 5; h++)
			{
				// The final white keys take the names of notes 7, 5, 4, 2 and 0.
				whiteLabels[keyW++].label = NoteNames.names[7 - pitchWhite[h]];
				if(h == 1 || h == 4)
					continue;
				blackLabels[keyB++].label = NoteNames.names[7 - pitchBlack[h]];
			}
			// Returning here keeps the octave-label loops below from overwriting these labels.
			return;
		}

		// Octave-label mode rebuilds prefix-plus-name labels in the same way as the constructor.
		for(int i = 0; i < 10; i++)
		{
			octave = Integer.toString(11 - i) + new PackedString(new long[]{-8254225074558214521L, -5609553056936525915L}).toString();

			for(int j = 0; j < 7; j++)
			{
				whiteLabels[keyW++].label = octave + namesWhite[j];
				if(namesWhite[j].equals(StringDecoder.decode(new PackedString(new long[]{2256880211170332634L, 2824979525861961043L}).toString())))
					octave = Integer.toString(10 - i) + new PackedString(new long[]{-2709827639146282648L, -3744139081085395678L}).toString();

				if(j==1 || j==4)
					continue;

				blackLabels[keyB++].label = octave + namesBlack[j];
			}
		}

		// A fixed prefix is used for the final partial group.
		octave = new PackedString(new long[]{-2270101683161204589L, 5353238994808274981L}).toString();

		for(int h = 0; h < 5; h++)
		{
			whiteLabels[keyW++].label = octave + namesWhite[h];
			if(h==1 || h==4)
				continue;
			blackLabels[keyB++].label = octave + namesBlack[h];
		}
	}

	/**
	 * Starts playing note of the key with specified instrument.
	 *
	 * @param key Note number.
	 * @param instrument Name of the instrument.
	 */
	public final void playNote(final int key, final String instrument)
	{
		// No instrument is loaded?
		if(song == null)
		{
			// Without a loaded song a message is shown and the pressed key is unselected, so
			// activeKey must already be set by the caller.
			Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{6959596619952209256L, -4486822214254299316L, -8731307438748274534L, -2212175378725165333L, 3071998536298109499L, -187969422666087681L}).toString()), StringDecoder.decode(new PackedString(new long[]{3003570159613725033L, 7419984706960480577L}).toString()), 0);
			activeKey.selected=false;
			repaint();
			return;
		}

		// Every note is played as signed 16-bit stereo at 44.1 kHz with 4-byte little-endian
		// frames; run reads this format back from the first note.
		AudioFormat format = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 44100f, 16, 2, 4, 44100f, false);

		// Let a previous playback thread finish before its shared state is replaced
		if(playThread!=null&&playThread.isAlive())
		{
			// Clearing playing makes the old run loop leave after its current buffer, and join
			// waits so the old thread no longer uses sequence, oscillators or line when they are
			// replaced below.
			playing=false;
			try
			{
				playThread.join();
			}
			catch(InterruptedException ex)
			{
				// If interrupted while waiting, the interrupt flag is restored and this press is
				// dropped rather than overlapping the old thread.
				Thread.currentThread().interrupt();
				activeKey.selected=false;
				repaint();
				return;
			}
		}

		sequence = null;
		// A new track is built for each press, so no notes from the previous key carry over.
		sequence = new AudioTrack(0.01d);
		sequence.resetDuration(5d);

		// Add notes
		int bank = -1;
		// The first instrument whose name equals the argument supplies bank and program, read from
		// its sampleSize and channels fields; -1 in either means no match.
		int program = -1;
		for(int h=0;h < song.instruments.size();h++)
			if(instrument.equals(song.getInstrument(h).name))
			{
				bank = song.getInstrument(h).sampleSize;
				program = song.getInstrument(h).channels;
				break;
			}

		if(bank < 0|| program < 0)
		{
			Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-6109068882356099327L, -1121440769397443981L, -1377673062546330325L, 8331166635285877091L, -7553470729094501557L, 5576136400835730497L}).toString()), StringDecoder.decode(new PackedString(new long[]{3003570159613725033L, 7419984706960480577L}).toString()), 0);
			activeKey.selected=false;
			return;
		}

		sequence.priority=bank;
		sequence.offset=program;
		// Voices for this one key are added to the track; if none are added, the size check below
		// ends the press with a message.
		song.collectVoices(sequence, bank, key, sequence.getBitDepth(), program, 1);

		if(sequence.size() <= 0) {
			Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-6109068882356099327L, -1121440769397443981L, -1377673062546330325L, 8331166635285877091L, -7553470729094501557L, 5576136400835730497L}).toString()), StringDecoder.decode(new PackedString(new long[]{3003570159613725033L, 7419984706960480577L}).toString()), 0);
			activeKey.selected=false;
			repaint();
			return;
		}

		// Every note gets the shared format because run takes the format from note 0 and converts
		// all rendered samples with it.
		for(int h=0; h<sequence.size(); h++)
			((Note)sequence.get(h)).format=format;
		sequence.finish();

		// Initialize variables to play
		if(oscillators==null)
		{
			// Four oscillator buffers of 24576 values are created once and reused by later
			// presses; run fills them in turn.
			final int buffer = 24576, depth = 4;
			oscillators=new IntBuffer [depth];
			for(int h=0; h<depth; h++)
			{
				oscillators[h]=new IntBuffer();
				oscillators[h].allocate(buffer);
				oscillators[h].startTime=0;
				oscillators[h].duration=1;
			}
		}
		// duration is each buffer's playing time: 24576 values over 2 channels at 44100 Hz give
		// 24576 / 88200 ≈ 0.279 s, the span passed to each renderSamples call.
		for(int h = 0; h < oscillators.length; h++)
		{
			double duration = ((double) oscillators[h].length) / (format.getChannels() * format.getSampleRate());
			oscillators[h].duration = duration;
			format.getChannels();
		}

		// If line is currently used, stop it
		if(line!=null&&line.isActive())
			line.stop();

		// Open audio
		DataLine.Info infos = new DataLine.Info(SourceDataLine.class, format);
		// Only a supported line is opened; otherwise the else branch logs, shows a message and
		// unselects the key.
		if(AudioSystem.isLineSupported(infos))
		{
			try
			{
				line = (SourceDataLine) AudioSystem.getLine(infos);
				// The line buffer is at least 65536 bytes, which exceeds one 49152-byte block of
				// 24576 16-bit samples.
				line.open(format, Math.max(oscillators[0].length, 65536));
			}
			catch(LineUnavailableException ex)
			{
				Logger.log(new PackedString(new long[]{5741820982085558705L, 4413929961825620903L, -7634978454779622624L, -649332480724103938L, 7132276317670137719L}).toString() + ex);
				Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-7268725545443068776L, 4480731189440194753L, 2758247326836330956L, -611405226500844816L, -5486662813768452469L, -5614837889100431478L}).toString()), StringDecoder.decode(new PackedString(new long[]{3003570159613725033L, 7419984706960480577L}).toString()), 0);
				activeKey.selected=false;
				repaint();
				return;
			}

			Thread thread = new Thread(this);
			thread.setName(new PackedString(new long[]{6046685896607059809L, -4208451032043213880L, 4789315816465360497L, -3419369805551770932L}).toString());
			// playing must be true before start, since the main loop in run ends as soon as it
			// reads false; storing playThread lets the next playNote call stop and join it.
			playing=true;
			playThread=thread;
			thread.start();
			return;
		}
		else
		{
			Logger.log(new PackedString(new long[]{-5666754948171186504L, -7751350834849635798L, 1607824317355945738L, -2494050009063885338L, -2241482146183444135L, -5242969293816267055L, -7679775686383748778L, 1448531311856547000L}).toString());
			Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{6945708041220880840L, 8261553138644403358L, -3242204357362944928L, 986678616878029581L, 3796979576870030211L}).toString()), StringDecoder.decode(new PackedString(new long[]{-4374284026022290263L, 1384175052723903008L}).toString()), 0);
			activeKey.selected=false;
			repaint();
			return;
		}
	}

	/**
	 * Plays the prepared audio track on the line until it is finished or stopped.
	 */
	@Override
    public final void run()
	{
		// count tracks how many PCM blocks were written; elapsed is the track time in seconds
		// where the next rendered buffer starts.
		int count=0;
		double elapsed=0;
		
		//Use necessary number of Mixers
		IntBuffer mix=new IntBuffer();
		// mix stays all zeros and serves as the silence copied into an oscillator before each
		// render.
		mix.allocate(oscillators[0].length);
		//Clear Mixer
		for(int h=0;h<mix.length;h++)
			mix.values[h]=(int)0;
		
		AudioFormat format = null;
		
		if(sequence.size()>=0)
			format=((Note)sequence.get(0)).format;
		
		if(format==null)
		{
			Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-6765783188307541236L, 2821921154076860203L, 5381796020180120712L, -831435918682611953L, 3760485709881587763L, 46578977825045882L}).toString()), StringDecoder.decode(new PackedString(new long[]{8971450626837017826L, -3908891780599640673L}).toString()), 0);
			line.drain();
			line.stop();
			playing=false;
			return;
		}
		
		//Use necessary number of Mixer Bytes
		ByteBuffer2 mixbytes=new ByteBuffer2(); 
		// mixbytes is one buffer of silence as bytes: 8-bit PCM is unsigned, so its midpoint byte
		// -128 (0x80) is silence, while wider formats use zero.
		mixbytes.allocate(oscillators[0].length * format.getSampleSizeInBits()/8);
		if(format.getSampleSizeInBits()==8)
			for(int h=0;h<mixbytes.length;h++)
				mixbytes.data[h]=(byte)-128;
		else
			for(int h=0;h<mixbytes.length;h++)
				mixbytes.data[h]=(byte)0;
		// With the format from playNote the frame is 2 × 16 / 8 = 4 bytes, and bytesblock /
		// channels = 2 is the byte width of one sample.
		int channels = format.getChannels();
		int bytesblock = channels * format.getSampleSizeInBits()/8;

		// pcmBuffer holds one oscillator in bytes, length × bytes per sample, e.g. 24576 × 2 =
		// 49152; it is kept across calls and rebuilt only when that size changes.
		if(pcmBuffer==null)
			pcmBuffer = new byte [oscillators[0].length * bytesblock/channels];
		if(pcmBuffer.length != oscillators[0].length * bytesblock / channels)
			pcmBuffer = new byte [oscillators[0].length * bytesblock/channels];

		//Reset the oscillators and render the first buffers
		for(int h=0;h<oscillators.length;h++)
		{
			// Before the line starts, all four oscillators are rendered back to back, each
			// beginning where the previous one ended, so playback begins with several buffers
			// queued.
			oscillators[h].startTime=elapsed;
			// Zeros are copied in first so each render starts from silence instead of the previous
			// block's samples.
			System.arraycopy(mix.values, 0, oscillators[h].values, 0, mix.length);
			oscillators[h].active=false;

			//Render Note if any
			int rs=0;
			if(sequence.size()>0)
			{
		 		rs = sequence.renderSamples(oscillators[h].values, oscillators[h].startTime, oscillators[h].duration, 1, 1, false);
			}

			// A negative result is a render failure: a message is shown, the line is drained and
			// stopped, and playback is marked over.
			if(rs<0)
			{
				Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-6765783188307541236L, 2821921154076860203L, 5381796020180120712L, -831435918682611953L, 3760485709881587763L, 46578977825045882L}).toString()), StringDecoder.decode(new PackedString(new long[]{8971450626837017826L, -3908891780599640673L}).toString()), 0);
				line.drain();
				line.stop();
				playing=false;
				return;
			}
			if(rs>0)
				oscillators[h].active=true;

			// Advances by capacity / (44100 × 2) seconds, the literal 2 matching the stereo
			// format; a capacity of 24576 adds about 0.279 s.
			elapsed+=(double)(oscillators[h].capacity/(format.getSampleRate()*2));

		}

		// The line starts only after the first buffers are rendered, so it is fed as soon as it
		// runs.
		line.start();

		//Convert the rendered buffers to PCM and play them
		for(int h=0;h < oscillators.length;h++)
		{
			oscillators[h].active=true;
			if(!oscillators[h].active)
				continue;
			//Write pcmBuffer
			for(int i=0,j=0;i< oscillators[h].values.length;i++,j+=bytesblock/channels)
			{	
				// Each int sample is scaled to -1..1 by Integer.MAX_VALUE and written low byte
				// first in the sample width of the format; with the 16-bit format from playNote
				// the 16-bit branch is taken.
				if(format.getSampleSizeInBits()==32)
				{
					// 32-bit output stores the IEEE float bits of the scaled value.
					int bi = Float.floatToIntBits((float)(oscillators[h].values[i]/((float)Integer.MAX_VALUE)));
					pcmBuffer[j] = (byte)(bi);
					pcmBuffer[j+1] = (byte)(bi>>>8);
					pcmBuffer[j+2] = (byte)(bi>>>16);
					pcmBuffer[j+3] = (byte)(bi>>>24);
				}
				else if(format.getSampleSizeInBits()==24)
				{
					float value=oscillators[h].values[i]/((float)Integer.MAX_VALUE);
					// 24-bit output scales to 8388607 and keeps the low three bytes.
					value *= (float)((1<<23)-1);
					pcmBuffer[j] = (byte)((int)value);
					pcmBuffer[j+1] = (byte)((int)value>>>8);
					pcmBuffer[j+2] = (byte)((int)value>>>16);
				}
				else if(format.getSampleSizeInBits()==16)
				{
					float value=oscillators[h].values[i]/((float)Integer.MAX_VALUE);
					// Example: Integer.MAX_VALUE / 2 scales to 0.5, then to 16383 (0x3FFF),
					// written as bytes 0xFF then 0x3F.
					value *= Short.MAX_VALUE;
					pcmBuffer[j] = (byte)((int)value);
					pcmBuffer[j+1] = (byte)((int)value>>>8);
				}
				else
				{
					float value=oscillators[h].values[i]/((float)Integer.MAX_VALUE);
					// 8-bit output scales to 127 and adds 128, the unsigned offset that also makes
					// -128 the silence byte above.
					value *= Byte.MAX_VALUE;
					pcmBuffer[j] = (byte)((int)value + 128);
				}
			}

			//Write to line
			line.write(pcmBuffer, 0, oscillators[h].capacity*bytesblock/2);
			count++;

		}

		// Steady state: oscillators[0] alone is re-rendered at the running time and written, until
		// playNote clears playing, a render fails or the track reports everything played and
		// synced.
		while(playing)
		{
			oscillators[0].startTime=elapsed;
			System.arraycopy(mix.values, 0, oscillators[0].values, 0, mix.length);
			oscillators[0].active=false;

			//Render Note
			int rs=-1;
			// rs starts at -1, so a missing or empty track ends the loop just like a render
			// failure.
			if(sequence!=null&&sequence.size()>0)
			{
				rs = sequence.renderSamples(oscillators[0].values, oscillators[0].startTime, oscillators[0].duration, 1, 1, false);
			}

			if(rs<0)
			{
				Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-6765783188307541236L, 2821921154076860203L, 5381796020180120712L, -831435918682611953L, 3760485709881587763L, 46578977825045882L}).toString()), StringDecoder.decode(new PackedString(new long[]{8971450626837017826L, -3908891780599640673L}).toString()), 0);
				break;
			}


			elapsed+=(double)(oscillators[0].capacity/(format.getSampleRate()*2));

			oscillators[0].active=true;
			if(!oscillators[0].active)
			{
				// Pad with silence before stopping
				if(count < 5)
				{
					line.write(mixbytes.data, 0, mixbytes.length);
					line.write(mixbytes.data, 0, mixbytes.length);
				}
				break;
			}

			//Write pcmBuffer
			for(int i=0,j=0;i<oscillators[0].values.length;i++,j+=bytesblock/channels)
			{	
				// Same conversion as in the prefill loop, applied to the single reused oscillator.
				if(format.getSampleSizeInBits()==32)
				{
					int bi = Float.floatToIntBits((float)(oscillators[0].values[i]/((float)Integer.MAX_VALUE)));
					pcmBuffer[j] = (byte)(bi);
					pcmBuffer[j+1] = (byte)(bi>>>8);
					pcmBuffer[j+2] = (byte)(bi>>>16);
					pcmBuffer[j+3] = (byte)(bi>>>24);
				}
				else if(format.getSampleSizeInBits()==24)
				{
					float value=oscillators[0].values[i]/((float)Integer.MAX_VALUE);
					value *= (float)((1<<23)-1);
					pcmBuffer[j] = (byte)((int)value);
					pcmBuffer[j+1] = (byte)((int)value>>>8);
					pcmBuffer[j+2] = (byte)((int)value>>>16);
				}
				else if(format.getSampleSizeInBits()==16)
				{
					float value=oscillators[0].values[i]/((float)Integer.MAX_VALUE);
					value *= Short.MAX_VALUE;
					pcmBuffer[j] = (byte)((int)value);
					pcmBuffer[j+1] = (byte)((int)value>>>8);
				}
				else
				{
					float value=oscillators[0].values[i]/((float)Integer.MAX_VALUE);
					value *= Byte.MAX_VALUE;
					pcmBuffer[j] = (byte)((int)value + 128);
				}
			}

			//Write to line
			line.write(pcmBuffer, 0, oscillators[0].capacity*bytesblock/2);
 
			count++;

			// When every note is played and synced the flag is cleared here, so a later playNote
			// finds no live playback to stop.
			if(sequence!=null&&sequence.size()>0&&sequence.isAllPlayed()&&sequence.isAllSynced())
			{
				playing=false;
				break;
			}

		}

		// drain lets the queued PCM finish playing before the line is stopped and closed; playing
		// is cleared last.
		line.drain();
		line.stop();
		line.close();
		playing = false;
	}

	/**
	 * Invoked when a mouse button is pressed on a component and then dragged.
	 * 
	 * @param event MouseEvent
	 */
	@Override
    public final void mouseDragged(final MouseEvent event)
	{
		// Dragging does nothing; only mouseMoved reacts to pointer motion.
		return;
	}

	/**
	 * Invoked when the mouse has been moved on a component (with no buttons down).
	 * 
	 * @param event MouseEvent
	 */
	@Override
    public final void mouseMoved(final MouseEvent event)
	{
		// If the caller was not this keyboard, skip
		if(event.getSource() != this)
			return;

		// Without a loaded song there is no instrument to describe.
		if(song == null)
			return;

		ColorTile key = keyAt(event.getPoint());
		if(key == null)
			return;

		// A throwaway track, built only to find which sample the current instrument uses for the
		// key under the pointer; it is never played.
		final AudioTrack audio = new AudioTrack(0.01d);
		// Uses the instrument at currentIndex rather than a name, reading bank and program from
		// the same sampleSize and channels fields as playNote.
		int bank = song.getInstrument(currentIndex).sampleSize;
		int program = song.getInstrument(currentIndex).channels;

		// When voices are found the tooltip names the sample header of the first one; otherwise it
		// falls back to fixed text.
		if(song.collectVoices(audio, bank, key.index, audio.getBitDepth(), program, 1))
		{
			Note note = (Note) audio.get(0);
			setToolTipText(StringDecoder.decode(new PackedString(new long[]{-5783848195176123609L, -7587569828453494161L}).toString()) + ": " + note.sampleHeader.name);
		}
		else
			setToolTipText(StringDecoder.decode(new PackedString(new long[]{-5783848195176123609L, -7587569828453494161L}).toString()) + ": " + StringDecoder.decode(new PackedString(new long[]{-2034742096703268139L, -473076804921971594L, -5835673646323147943L}).toString()));
	}
}
