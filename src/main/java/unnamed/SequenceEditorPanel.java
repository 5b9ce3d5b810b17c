package unnamed;

import com.evdelor.Record;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Track;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Panel of the timeline; holds the track panels of a <code> MidiSong </code>
 * and exports its sequence as a MIDI file
 * 
 */
public final class SequenceEditorPanel extends JPanel {

    // Constants
    /**
     * The timeline background color
     */
    private static Color BACKGROUND_COLOR;
    /**
     * The selection region background
     */
    private static Color SELECTION_COLOR;
    /**
     * The color of the grid lines within the timeline
     */
    private static Color GRID_COLOR;
    static {
        // These are fixed dark grays for the background, the selection and the grid.
        BACKGROUND_COLOR = new Color(30, 30, 30);
        SELECTION_COLOR = new Color(60, 60, 60);
        GRID_COLOR = new Color(50, 50, 50);
    }

    // Fields
    public MidiSong sequencer; // Holds the Sequence with the MIDI data of the timeline
    transient boolean dirty;
    public transient int selectionStart; // Pixel bounds of the selected region
    public transient int selectionEnd;
    transient RoundedPanel selectedNote;
    transient OverlayPanel ruler;
    private transient boolean[] channelEnabled;
    /**
     * Writes and reads the timeline state
     */
    private transient BarPanel serializer;
    /**
     * Receives the name and version of a loaded project
     */
    private transient ProgressSink infoPanel;
    transient Refreshable settings;
    /**
     * The number of minor rhythmic divisions between major ticks
     */
    int majorTickInterval;
    /**
     * Divisor of the beat length that gives the spacing of the dashed grid lines
     */
    int resolution;

    // Constructor
    /**
     * Constructor
     *
     * @param sourceBar Writes and reads the timeline state
     * @param sink Receives the name and version of a loaded project
     * @param psettings Settings kept for the owner
     */
    public SequenceEditorPanel(BarPanel sourceBar, ProgressSink sink, Refreshable psettings) {

        setBackground(Color.black);
        setLayout(new SlotLayout(this));
        dirty = false;
        selectedNote = null;
        ruler = new OverlayPanel(this);
        add(ruler);
        selectionStart = 0;
        selectionEnd = 0;
        serializer = sourceBar;
        infoPanel = sink;
        settings = psettings;

        // All 16 MIDI channels start enabled.
        channelEnabled = new boolean[16];
        for (int i = 0; i < 16; i++) { channelEnabled[i] = true; }

        try {
            // If creating the song fails, a dialog is shown and sequencer keeps its previous
            // value, which is null here.
            sequencer = new MidiSong(null, Settings.paramThree, true);
        } catch(InvalidMidiDataException | IOException e) {
            Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-2838380908060068638L, 2007935138085658902L, -7400705926590415325L, 235224558534420650L, -2232634309802891206L}).toString()), StringDecoder.decode(new PackedString(new long[]{-2787867542290138875L, -410267502314289212L}).toString()), JOptionPane.ERROR_MESSAGE);
        }

        majorTickInterval = 4;
        resolution = 4;
    }

    // Methods

    /**
     * Reset the state of this panel
     */
    public final void resetSequence() {
        // Reset state
        dirty = false;
        selectedNote = null;

        // Reset channels
        channelEnabled = new boolean[16];
        // A fresh array re-enables all 16 channels.
        for (int i = 0; i < 16; i++) { channelEnabled[i] = true; }

        // Recreate MidiSong
        try {
            sequencer = new MidiSong(null, Settings.paramThree, true);
        } catch(InvalidMidiDataException | IOException e) {
            Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-2838380908060068638L, 2007935138085658902L, -7400705926590415325L, 235224558534420650L, -2232634309802891206L}).toString()), StringDecoder.decode(new PackedString(new long[]{-2787867542290138875L, -410267502314289212L}).toString()), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Show only the track panels on the given channels; values outside
     * 0 to 15 are ignored.
     *
     * @param trackNumbers The channels to show
     */
    public final void setVisibleChannels(int[] trackNumbers) {
        // Only the listed channels in 0 to 15 end up enabled; every other channel is disabled.
        for (int i = 0; i < 16; i++) { channelEnabled[i] = false; }
        for (int i = 0; i < trackNumbers.length; i++) {
            if (trackNumbers[i] >= 0 && trackNumbers[i] < 16)
                channelEnabled[trackNumbers[i]] = true;
        } for (int i =0; i < getComponentCount(); i++) {
            RoundedPanel rp;
            AudioTrack at;
            int channel;
            // A track panel's channel is its data.level. Panels whose level is outside 0 to 15
            // keep their visibility.
            if (getComponent(i) instanceof RoundedPanel && (channel = (at = (rp = (RoundedPanel) getComponent(i)).data).level) >= 0 && channel < 16)
                getComponent(i).setVisible(channelEnabled[channel]);
        } revalidate();
        repaint();
    }

    /**
     * Paint the background, the selected region and the grid lines.
     *
     * @param g The rendering surface
     */
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        Rectangle rect = getBounds();
        g.setColor(BACKGROUND_COLOR);
        g.fillRect( 0, 0, rect.width, rect.height);
        // The fill assumes selectionStart is at most selectionEnd; otherwise the width is
        // negative.
        if(selectionStart != selectionEnd) {
            g.setColor(SELECTION_COLOR);
            g.fillRect(selectionStart, 0, selectionEnd - selectionStart, rect.height);
        }

        // Render horizontal grid lines
        Graphics2D g2 = (Graphics2D) g;
        Object aliasingEnabled = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING
        );
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(GRID_COLOR);
        // Horizontal lines are drawn only when rows are more than 2 px apart, so dense rows do not
        // become solid.
        if(Settings.ratio.value > 2) {
            for(double i = 0; i < rect.height; i += Settings.ratio.value) {
                g.drawLine(0, (int) i, rect.width, (int) i);
            }
        } // Render dashed major tick marks
        float dash1[] = {5.0f, 5.0f};
        g2.setStroke(new BasicStroke(
                2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f,
                dash1, 0.0f));
        int i = 0;
        // The dashed lines are steps/resolution minor steps apart, and only every
        // majorTickInterval-th one is drawn. For example, derivedRate 10, steps 4 and resolution 4
        // give 10 px spacing, with one line drawn per 40 px when majorTickInterval is 4.
        for(double j = 0; j < rect.width; j += Settings.derivedRate * Settings.steps / resolution) {
            if(i % majorTickInterval == 0)
                g.drawLine((int) j, 0, (int) j, rect.height);
            i++;
        } // Render minor tick marks
        g2.setStroke(new BasicStroke(1));
        // Minor lines are skipped when they would be 2 px or less apart.
        if(Settings.derivedRate > 2) {
            i = 0;
            for(double j = 0; j < rect.width; j += Settings.derivedRate) {
                if(Settings.steps >= resolution) {
                    g2.setStroke(new BasicStroke(1));
                    // The stroke is 2 px only where i is an exact multiple of steps/resolution, by
                    // comparing integer and float division, and that multiple is divisible by
                    // majorTickInterval.
                    if(i / (Settings.steps / resolution) == i / (float) ((float) Settings.steps / (float) resolution) && i / (Settings.steps / resolution) % majorTickInterval == 0)
                        g2.setStroke(new BasicStroke(2));
                }
                g.drawLine((int) j, 0, (int) j, rect.height);
                i++;
            }
        }
        // The saved antialias hint is put back so later painting on g is unaffected.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aliasingEnabled); // Restore the antialiasing hint

    }

    /**
     * Reset precise boundaries of selection region
     *
     * @param begin The x position in pixels at which the selection region starts
     * @param end The x position in pixels at which the selection region ends
     */
    public final void setSelection(int begin, int end) {
        selectionStart = begin;
        selectionEnd = end;
        repaint();
    }

    /**
     * Writes <code> sequencer </code> as a MIDI file: removes the old notes and
     * prefixed text events, adds the sound font marker if missing and
     * writes the bank, program and note events of every track panel
     *
     * @param destination The <code> File </code> to be written onto
     * @param fontReader The <code> SoundFontReader </code> whose name goes into the marker
     * @return Success of disk operation
     */
    public final boolean exportMidi(File destination, SoundFontReader fontReader) {
        Sequence file = sequencer.getSequence();
        boolean eh = true;
        if(file == null) // No sequence yet: use a default one
            file = sequencer.createDefaultSequence();

        for(int j = 0; j < 16; j++) {
            // This clears every note-off (128+ch) and note-on (144+ch) event on all 16 channels
            // before the notes are rewritten from the panels.
            sequencer.removeEventsWithStatus(128 + j);
            sequencer.removeEventsWithStatus(144 + j);
        } double m = sequencer.getSecondsPerTick();

        for(int i = 0; i < file.getTracks().length; i++) {
            Track track = file.getTracks()[i];
            for(int j = 0; j < track.size(); j++) {
                MidiEvent me = track.get(j);
                int status = me.getMessage().getStatus();
                int k;
                byte bytes[], meta;
                // Status 255 is a meta event and type 1 is text. The text is read from index 3,
                // past the type and a one-byte length. Text events starting with markerPrefix are
                // removed.
                if(status == 255 && me.getMessage().getMessage().length > 0 && (meta = me.getMessage().getMessage()[1]) == 1 && (k = me.getMessage().getMessage().length) > 3) {
                    bytes = new byte[k - 3];
                    for(int l = 0; l < k - 3; l++)
                        bytes[l] = me.getMessage().getMessage()[l + 3];
                    if((new String(bytes)).startsWith(MidiSong.markerPrefix))
                        track.remove(me);
                }
            }
        } String string;
        // A sound font marker is added at tick 0 of track 0 only when the sequence has none and a
        // font is loaded. A failure is reported only after the file is written.
        if((string = MidiSong.getMarkerText(sequencer.getSequence())) == null && fontReader != null) {
            String eh2 = MidiSong.markerPrefix + fontReader.getFontName();
            try {
                MetaMessage metaMessage = new MetaMessage();
                metaMessage.setMessage(1, eh2.getBytes(), eh2.length());
                MidiEvent event = new MidiEvent(metaMessage, 0);
                sequencer.getSequence().getTracks()[0].add(event);
            } catch(InvalidMidiDataException de) {
                eh = false;
            }
        }
        // This tracks which channels already got bank and program events. The first panel on a
        // channel decides them.
        boolean pedal[] = new boolean[16];
        for(int v = 0; v < 16; v++)
            pedal[v] = false;

        int i18n = getComponentCount();
        for(int v = 0; v < i18n; v++) {
            if(getComponent(v) instanceof RoundedPanel) {
                RoundedPanel rp;
                AudioTrack at;
                int init = (at = (rp = (RoundedPanel) getComponent(v)).data).offset;
                int pcon = (at = (rp = (RoundedPanel) getComponent(v)).data).priority;
                int channel = (at = (rp = (RoundedPanel) getComponent(v)).data).level;
                if(channel >= 0 && channel < 16 && !pedal[channel]) {
                    sequencer.removeEventsWithStatusAndData(176 + channel, 0);
                    sequencer.removeEventsWithStatusAndData(176 + channel, 32);
                    sequencer.removeEventsWithStatus(192 + channel);
                    // Controllers 0 and 32 are the bank select pair. The panel's offset is written
                    // as the bank.
                    sequencer.addContinuousController(176 + channel, 0, 32, init, 0L);
                    sequencer.addShortMessage(192 + channel, pcon, 0, 0L);
                    pedal[channel] = true;
                }
            }
        }

        // Each panel becomes one note-on at getVolume() seconds and one note-off at getStart()
        // seconds. Key and velocity come from getSampleRate() and getBitDepth().
        for(int v = 0; v < i18n; v++) {
            if(getComponent(v) instanceof RoundedPanel) {
                RoundedPanel rp;
                AudioTrack at;
                int priority = (rp = (RoundedPanel) getComponent(v)).data.getSampleRate();
                int channel = (at = (rp = (RoundedPanel) getComponent(v)).data).level;
                int velocity = (rp = (RoundedPanel) getComponent(v)).data.getBitDepth();
                double position = (rp = (RoundedPanel) getComponent(v)).data.getVolume();
                sequencer.addShortMessage(144 + channel, priority, velocity, (long) (position / m));
                position = (rp = (RoundedPanel) getComponent(v)).data.getStart();
                sequencer.addShortMessage(128 + channel, priority, velocity, (long) (position / m));
            }
        }

        // The first file type the system reports for this sequence is used.
        int[] midiWriters = MidiSystem.getMidiFileTypes(file);

        try {
            MidiSystem.write(file, midiWriters[0], destination);
        } catch(IOException ie) {
            Logger.log(new PackedString(new long[]{6326961296720495690L, -222995289747962449L, -9190022398957249076L, 8956773831563639188L, 3565047355718414611L, -8006556613662044040L}).toString() + ie);
            return false;
        } if(eh != true) {
            Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{8970137838053882359L, -3938768094692915988L, -6620367886053906200L, 6520503026996820346L, -4057365616625974185L}).toString()), StringDecoder.decode(new PackedString(new long[]{5668199104695741414L, -8468489737958358839L}).toString()), JOptionPane.ERROR_MESSAGE);
        } return true;
    }

    /**
     * Writes a flag followed by the timeline state to the output interface
     *
     * @param writeable The output interface
     * @return Success of disk operation
     */
    public final boolean save(WriteInterface writeable) {
        boolean keyActive = false;
        try {
            // A false flag always goes first; load reads and discards it.
            writeable.writeBoolean(keyActive);
            if(!serializer.write(writeable)) {
                return false; 
            } else return true;
        } catch(IOException e) {
            Logger.log(new PackedString(new long[]{-6786041303580578903L, -4398419189489688467L, 828917346059638598L, 3885174109444080670L, 2821830182194014328L, 8231437160983506539L}).toString() + e);
            return false;
        }
    }

    /**
     * Reads a flag followed by the timeline state from the input interface.
     *
     * @param readable The input interface
     * @return Success of disk operation
     */
    public final boolean load(ReadInterface readable) {
        try {
            // The leading flag is read only to keep the stream aligned.
            readable.readBoolean();
            if(!serializer.read(readable)) {
                return false;
            } else return true;
        } catch(IOException e) { return false; }
    }

    /**
     * Close the <code> MidiSong </code> field, if one exists; returns <code> false </code> when closing fails.
     */
    public final boolean close() {
        try {
            if(sequencer != null) {
                sequencer.close();
            }
        } catch(RuntimeException e) {
            return false;
        } return true;
    }

    /**
     * Check every track panel against the sound font; clears the name of
     * tracks with negative settings or without a match and shows a
     * warning if any were found
     *
     * @param fontReader Collection of samples
     */
    public final void validateEvents(SoundFontReader fontReader) {
        // A bad track does not stop the loop; every panel is checked and the warning appears at
        // most once.
        int hasBad = 0;
        for(int i = 0; i < getComponentCount(); i++) {
            if(getComponent(i) instanceof RoundedPanel) {
                RoundedPanel rp;
                AudioTrack at;
                AudioTrack audioTrack = (at = (rp = (RoundedPanel) getComponent(i)).data);
                int priority = audioTrack.priority;
                int offset = audioTrack.offset;
                // Negative priority or offset clears the track name, and the sound font check
                // below still runs.
                if(priority < 0 || offset < 0) {
                    hasBad = 1;
                    String bad = "";
                    audioTrack.name = bad;
                }
                double rateFraction = 1.0;
                if(!fontReader.collectVoices(audioTrack, priority, audioTrack.getSampleRate(), audioTrack.getBitDepth(), offset, (float) rateFraction)) {
                    hasBad = 1;
                    String bad = "";
                    audioTrack.name = bad;
                }
            }
        } if(hasBad != 0) {
            Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-138292247320276793L, 2480115187991169337L, 9049944723542610781L, -8849763173039792600L, 7245227089225738542L}).toString()), StringDecoder.decode(new PackedString(new long[]{-2787867542290138875L, -410267502314289212L}).toString()), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Create a <code> TriangleMarker </code> for every marker meta event in
     * <code> this.sequencer </code>
     *
     * @param popupAppOwner Mouse listener added to each marker, if not null
     * @param listener Mouse motion listener added to each marker, if not null
     * @return The markers; empty if there is no sequence
     */
    public final Vector createEventViews(EffectMenuHost popupAppOwner, EffectMenuHost listener) {
        Vector events = new Vector(0);
        Sequence file;
        if((file = sequencer.getSequence()) == null)
            return events;

        double m = sequencer.getSecondsPerTick();
        for(int i = 0; i < file.getTracks().length; i++) {
            Track track = file.getTracks()[i];
            for(int j = 0; j < track.size(); j++) {
                MidiEvent me = track.get(j);
                int status = me.getMessage().getStatus();
                byte bytes[];
                // Meta type 6 is a marker. The text starts at index 3, so a one-byte length is
                // assumed.
                if(status == 255 && (bytes = me.getMessage().getMessage())[1] == 6) {
                    byte meta[] = new byte[bytes.length - 3];
                    for(int k = 0; k < meta.length; k++)
                        meta[k] = bytes[k + 3];
                    // The tick is converted to seconds for the marker's position.
                    double value = (double) me.getTick() * m;
                    TriangleMarker marker = new TriangleMarker();
                    marker.setIndex(i);
                    marker.value = value;
                    marker.setText(new String(meta));
                    if(popupAppOwner != null) {
                        marker.addMouseListener(popupAppOwner);
                    } if(listener != null) {
                        marker.addMouseMotionListener(listener);
                    } events.add(marker);
                }
            }
        } return events;
    }

    /**
     * Insert a <code> TriangleMarker </code> object into <code> this.sequencer </code>
     *
     * @param properties Track index, text and position of the marker
     */
    public final void addMarker(TriangleMarker properties) {
        Sequence file;
        if((file = sequencer.getSequence()) == null) {
            Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-2838380908060068638L, 2007935138085658902L, -7400705926590415325L, 235224558534420650L, -2232634309802891206L}).toString()), StringDecoder.decode(new PackedString(new long[]{-2787867542290138875L, -410267502314289212L}).toString()), JOptionPane.ERROR_MESSAGE);
        } else {
            TriangleMarker marker = properties;
            // An out-of-range track index is logged and reset to 0, and the marker goes to the
            // first track.
            if (properties.index < 0 || (marker = properties).index >= file.getTracks().length) {
                Logger.log(new PackedString(new long[]{-4041364603659900766L, -8153761663259858868L, -6972841452599500197L, -4248392803388641300L, 4226374556214265653L, -9059089196570736206L, -6967271684793546648L}).toString());
                properties.setIndex(0);
            }
            Track track = file.getTracks()[(marker = properties).index];
            char chars[] = (marker = properties).text.toCharArray();
            byte bytes[] = new byte[chars.length];
            for(int j = 0; j < bytes.length; j++)
                bytes[j] = (byte) chars[j];
            MetaMessage metaMessage = new MetaMessage();
            try {
                metaMessage.setMessage(6, bytes, bytes.length);
            } catch(InvalidMidiDataException te) {
                Logger.log(new PackedString(new long[]{-4004361085906569211L, 1132854628256918020L, -8922460394491172374L, 2003220068718905807L, 1352762639739827151L, -6949989783918970389L}).toString() + te);
                return;
            }
            marker = properties;
            // The position in seconds is converted back to ticks, truncated.
            MidiEvent event = new MidiEvent(metaMessage, (long) (marker.value / sequencer.getSecondsPerTick()));
            track.add(event);
        }
    }

    /**
     * Reads the project record from its file and passes its name and version
     * to <code> infoPanel </code>. Returns true if the version is at least 9;
     * on an error the name is cleared and the version set to 3.
     */
    public final boolean loadProject() {
        ResourceSource2 handler = new ResourceSource2(this);
        NameSource naming = new NameSource(this);
        PreferencesSource pout = new PreferencesSource(this, handler, naming);
        ProjectReader rs = new ProjectReader(pout);
        File target;
        String heedSlash = System.getProperty(new PackedString(new long[] {-3719725756995236081L, 4413690570911398250L, 32310594105811765L}).toString(), System.getProperty("user.home"));
        // The path is built from a system property with a separator ensured at its end, then two
        // fixed segments.
        if(!heedSlash.endsWith(File.separator)) heedSlash += File.separator; heedSlash += new PackedString(new long[] {-3973954745451603884L, -8262186091733640425L}).toString();
        heedSlash += File.separator; heedSlash += new PackedString(new long[] {-8056042709994000102L, -5847790346887711806L, -2310155210977807303L}).toString();
        target = new File(heedSlash);

        try {
            rs.load(target);
        } catch(Exception ce) {
            Logger.log(new PackedString(new long[]{4964742416326925938L, -19249955973865066L, -5273045776686821075L, 2753212585324201346L, -141787398914753092L, 242861499465309478L, -2697338867810986689L}).toString() + ce);
            infoPanel.setTitle(null);
            infoPanel.setLevel(3);
            return false;
        }

        Record record;
        try {
            record = rs.read();
            String fN = record.getOwner().getName(); // Owner name
            // An owner name shorter than 3 characters throws here and ends in the error branch, with
            // version 3.
            String name = fN.substring(3, fN.length()); // Drop the first three characters of the owner name
            infoPanel.setTitle(name);
            infoPanel.setLevel((Integer) record.getPayload());
            // Only version 9 or later counts as success; the name and version are passed on either
            // way.
            if(infoPanel.getLevel() >= 9)
                return true;
            return false;
        } catch(Exception ce) {
            Logger.log(new PackedString(new long[]{4964742416326925938L, -19249955973865066L, -5273045776686821075L, 2753212585324201346L, -141787398914753092L, 242861499465309478L, -2697338867810986689L}).toString() + ce);
            infoPanel.setTitle(null);
            infoPanel.setLevel(3);
            return false;
        }
    }
}
