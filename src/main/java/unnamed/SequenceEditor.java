/*
 * Drives a MIDI sequence editor whose notes are voiced from a loaded sound font. The constructor
 * builds the menu bar, popup menu, DesignPanel view and SearchPanel, and registers this object as
 * their listener. It then loads the last sound font and writes a fresh sequence file. Every button
 * and menu item reaches actionPerformed, which compares the event source against each known
 * component and calls a private helper. Playback runs in noteGrid, while a java.util.Timer runs
 * ScrollTimerTask every 100 ms until stopPlayback cancels it. Horizontal zoom lives in the static
 * Settings.paramThree (pixels per second) and Settings.derivedRate, which each zoom and division
 * change scales together.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.sampled.AudioFormat;
import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// Editor for a MIDI sequence that is played through a loaded sound font.
public final class SequenceEditor extends TimelineBase implements ProgressSink, Refreshable, ActionListener, MouseListener, ListSelectionListener, ControlListener {

    /**
     * Side panel whose highlight and grip buttons and channel list report back to this object. Its
     * two lists are also handed to editorView as instrumentList and channelList, so the view and
     * this class read the same selection.
     */
    SearchPanel sidePanel;
    /**
     * Title path stored by setTitle and passed to titleUpdater whenever the open file changes; it
     * is null until setTitle is first called.
     */
    transient String currentPath;
    /**
     * Value stored by setLevel and returned by getLevel; the constructor starts it at 3.
     */
    transient int zoomLevel;
    /**
     * Popup menu whose file, division and note items actionPerformed maps onto the same helpers as
     * the matching menu bar items.
     */
    private ContextMenu2 popupButtons;
    /**
     * Menu bar; its items are the main event sources in actionPerformed, and its enabled and
     * checked states are kept in step with the controller's stop and start panels by the zoom,
     * playback and division helpers.
     */
    MainMenuBar3 toolbarButtons;
    DesignPanel editorView;
    /**
     * Receives currentPath and the sequencer's file, or null when there is no sequencer, after
     * each new, open, save, close and successful refresh, so the owner can follow the open file.
     */
    private FileChosenCallback titleUpdater;

    /**
     * Output format for wave recording; it starts as 16-bit signed little-endian stereo at 44100
     * Hz, and the output device and audio format items rebuild it.
     */
    private AudioFormat audioFormat;

    /**
     * Playback engine created with 16 channels, the same count the constructor's level loop,
     * refreshDisplay and readState's resize use.
     */
    AudioEngine noteGrid = new AudioEngine(16, this, false);

    /**
     * Runs an OpenFileTask for the file on the Swing event thread: at once when the caller is
     * already on it, otherwise queued with invokeLater, in which case this returns before the file
     * is opened.
     */
    public static void openFileOnEdt(File file) {
        Runnable task = new OpenFileTask(file);
        if (SwingUtilities.isEventDispatchThread())
            task.run();
        else
            SwingUtilities.invokeLater(task);
    }

    /**
     * Builds the UI, wires listeners, loads the last sound font if its file still exists, writes
     * the sequencer's current sequence to a new file in the working directory and registers it,
     * then restores the saved grid division. The order matters: editorView must exist before the
     * side panel's lists are handed to it, and AudioTrack.defaultLength must be computed before
     * setDivision changes the step count.
     */
    public SequenceEditor(Envelope controller, Envelope titleUpdater) {
        super(controller);

        // Buffers are sized from AppSettings before any channel is touched, since the loop below
        // sets a level on each of the 16 channels.
        noteGrid.initBuffers(AppSettings.zoomLevel,
                AppSettings.bufferSize, AppSettings.maxBufferSize);
        // Every channel starts at level -8; the false flag is passed through as it stands.
        for (int channel = 0; channel < 16; channel++)
            noteGrid.getChannel(channel).setLevel(-8f, false);
        toolbarButtons = new MainMenuBar3(this, controller);
        // Recent project items get this object as their listener; actionPerformed's final branch
        // matches them by their position in the menu.
        toolbarButtons.populateRecentMenu(this);
        popupButtons = new ContextMenu2(this);
        editorView = new DesignPanel(this, this, noteGrid, this, this, popupButtons, this.controller,
                this);
        sidePanel = new SearchPanel(this, this, this);
        // The highlight and grip buttons and the channel list report to this object;
        // actionPerformed and valueChanged tell them apart by comparing the event source.
        sidePanel.highlightButton.addActionListener(this);
        sidePanel.gripButton.addActionListener(this);
        sidePanel.optionList.addListSelectionListener(this);
        // The lists are shared rather than copied, so a selection made in the side panel is
        // exactly what editorView reads.
        editorView.instrumentList = sidePanel.resultList;
        editorView.channelList = sidePanel.optionList;
        // Fast-forward and rewind are driven by press and release, so they are registered for
        // mouse events; actionPerformed deliberately does nothing for them.
        this.controller.startPanel.fastForwardButton.addMouseListener(this);
        this.controller.startPanel.rewindButton.addMouseListener(this);
        this.controller.setTimeLabel(StringDecoder.decode(new PackedString(new long[] {
                -6260063654793217329L, -7535387412223772199L
        }).toString()));
        scroll = 200;
        // Frame size 4 is two channels of 16-bit, that is 2-byte, samples; the frame rate equals
        // the sample rate, as is usual for PCM, and false selects little-endian byte order.
        audioFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED,
                44100.0F,
                16,
                2,
                4,
                44100.0F, false);
        // No title path yet; titleUpdater receives null as the path until setTitle stores one.
        currentPath = null;
        zoomLevel = 3;
        this.titleUpdater = titleUpdater;
        // The sound font named by AppSettings.lastTitle is loaded only when that file still
        // exists; otherwise the editor starts with no sound font loaded.
        File file = new File(AppSettings.lastTitle);
        if (file.exists())
            openFile(file.getPath());
        // The new file's path is the working directory, a separator read from a system property
        // with File.separator as its fallback, and two fixed name parts; the separator is appended
        // only when missing, so it never appears twice.
        String path = AppSettings.getWorkingDir();
        if (!path.endsWith(System.getProperty(new PackedString(new long[] {
                -4322748989745832741L, 716757497644754416L, 4715628287010132410L
        }).toString(), File.separator)))
            path += System.getProperty(new PackedString(new long[] {
                    -4322748989745832741L, 716757497644754416L, 4715628287010132410L
            }).toString(), File.separator);
        path += new PackedString(new long[] {
                -4740962700389847603L, 124583055953004554L, 4188279908385357997L
        }).toString();
        path = path
                + new PackedString(new long[] {
                2569721796894553055L, -5550783628098510940L
        }).toString();
        // The write below goes to whatever path uniqueName returns, not to the path composed
        // above; the true flag is passed through unchanged.
        path = UniqueFileNamer.uniqueName(path, true);
        try {
            // The first of the MIDI file types supported for the current sequence is used for the
            // write, so the written type follows whatever the sequence can be saved as.
            int[] types = MidiSystem.getMidiFileTypes(editorView.noteArea.sequencer.getSequence());
            MidiSystem.write(editorView.noteArea.sequencer.getSequence(), types[0], new File(path));
            // The file just written is loaded back into the view and then registered with
            // SampleRegistry, so refresh, undo and closeFile can later find it by index.
            editorView.loadFile(path);
            file = new File(path);
            SampleRegistry.current.addEntry(file, null, null, 0.0F, 0.0F, null, null, false, false, true, false, true);
        } catch (IOException ex) {
            // A failed write is only logged with the exception appended; the file is then neither
            // loaded nor registered, and construction carries on.
            Logger.report(new PackedString(new long[] {
                    5009416047608318029L, 7174080517875057194L, 3743161358159510592L,
                    1864554354605535826L, 2341220868594111237L, -3528493597012488471L
            }).toString()
                    + ex);
        }

        // Default track length is the grid rate divided by horizontal zoom, which equals 4 *
        // seconds-per-quarter / steps. It is computed before setDivision so it uses the current
        // step count.
        AudioTrack.defaultLength = Settings.derivedRate / Settings.paramThree.value;
        // AppSettings.undoLimit holds the division saved by setDivision; only 1, 2, 4, 8, 16 and
        // 32 match one of the six checks, and any other value leaves Settings.steps and the menu
        // check marks as they were.
        if (AppSettings.undoLimit == 1)
            setDivision(1, toolbarButtons.wholeNoteGridOption);
        if (AppSettings.undoLimit == 2)
            setDivision(2, toolbarButtons.halfNoteGridOption);
        if (AppSettings.undoLimit == 4)
            setDivision(4, toolbarButtons.quarterNoteGridOption);
        if (AppSettings.undoLimit == 8)
            setDivision(8, toolbarButtons.eighthNoteGridOption);
        if (AppSettings.undoLimit == 16)
            setDivision(16, toolbarButtons.sixteenthNoteGridOption);
        if (AppSettings.undoLimit == 32)
            setDivision(32, toolbarButtons.thirtySecondNoteGridOption);
    }

    /**
     * Resets the editor for a new sequence: it clears the base state, resizes noteGrid to 16
     * channels, turns highlighting off, writes the current sequence to a new file and loads it. It
     * then scans every track for tempo and time signature meta events and pushes them into the
     * tempo panel and Settings.derivedRate. The same separator and naming steps as in the
     * constructor are used, with a different second name part.
     */
    private void reloadSequenceInfo() {
        super.reset();
        noteGrid.resize(16);
        toolbarButtons.showSelectedChannelsOption.setState(false);
        editorView.resetView();
        // The highlight flag is cleared directly, without setHighlighted; the menu option was
        // unchecked above, so both end up false together.
        sidePanel.highlighted = false;
        String path = AppSettings.getWorkingDir();
        if (!path.endsWith(System.getProperty(new PackedString(new long[] {
                -4322748989745832741L, 716757497644754416L, 4715628287010132410L
        }).toString(), File.separator)))
            path += System.getProperty(new PackedString(new long[] {
                    -4322748989745832741L, 716757497644754416L, 4715628287010132410L
            }).toString(), File.separator);
        path += new PackedString(new long[] {
                -4740962700389847603L, 124583055953004554L, 4188279908385357997L
        }).toString();
        path = path
                + new PackedString(new long[] {
                1777248877007304930L, 8116361559301612801L
        }).toString();
        // As in the constructor, the sequence is written to the path returned by uniqueName,
        // loaded back into the view and registered, and a failed write is only logged.
        path = UniqueFileNamer.uniqueName(path, true);
        try {
            int[] types = MidiSystem.getMidiFileTypes(editorView.noteArea.sequencer.getSequence());
            MidiSystem.write(editorView.noteArea.sequencer.getSequence(), types[0], new File(path));
            editorView.loadFile(path);
            File file = new File(path);
            SampleRegistry.current.addEntry(file, null, null, 0.0F, 0.0F, null, null, false, false, true, false, true);
        } catch (IOException ex) {
            Logger.report(new PackedString(new long[] {
                    5009416047608318029L, 7174080517875057194L, 3743161358159510592L,
                    1864554354605535826L, 2341220868594111237L, -3528493597012488471L
            }).toString()
                    + ex);
        }
        // Tempo and meter are read only when a sequencer and a sequence exist; otherwise the tempo
        // panel and Settings.derivedRate keep their previous values.
        if (editorView.noteArea.sequencer != null
                && editorView.noteArea.sequencer.getSequence() != null) {
            // Stays 0 when no tempo event is found, and the tympus > 0 check below then skips both
            // the tempo and the grid rate update.
            double tympus = 0.0;
            Sequence sequence = editorView.noteArea.sequencer.getSequence();
            for (int track = 0; track < sequence.getTracks().length; track++) {
                // Indices run from each track's end back to 0 and every match overwrites tympus,
                // so the value kept is the earliest set-tempo event in the highest-numbered track
                // that has one.
                for (int index = sequence.getTracks()[track].size() - 1; index >= 0; index--) {
                    MidiEvent event = sequence.getTracks()[track].get(index);
                    // Status 255 (0xFF) marks a meta event; in its raw bytes, byte 1 is the meta
                    // type and byte 2 the data length, which the checks below require to be
                    // exactly 3 for tempo.
                    if (event.getMessage().getStatus() == 255) {
                        MidiMessage message = event.getMessage();
                        // set tempo meta event
                        if (message.getMessage()[1] == 0x51 && message.getMessage()[2] == 3
                                && message.getMessage().length == 6) {
                            // The three data bytes form a 24-bit big-endian count of microseconds
                            // per quarter note; masking with 0xFF keeps Java's signed bytes from
                            // turning negative. Bytes 07 A1 20 give 7 * 65536 + 161 * 256 + 32 =
                            // 500000.
                            tympus = ((message.getMessage()[3] & 0xFF) << 16) + ((message.getMessage()[4] & 0xFF) << 8)
                                    + (message.getMessage()[5] & 0xFF);
                        }
                    }
                }
            }
            if (tympus > 0) {
                // Sixty million microseconds per minute divided by microseconds per quarter gives
                // beats per minute, so 500000 becomes 120.
                editorView.tempoPanel.getChannelList().tempo = 60000000.0 / tympus;
                // Grid rate from tempo: quarter-note seconds times 4 gives one whole note, split
                // into Settings.steps divisions, then scaled by horizontal zoom. For example,
                // 500000 us, 16 steps and zoom 100 give 4 * 0.5 / 16 * 100 = 12.5.
                Settings.derivedRate = 4.0 * (tympus / 1E06) / Settings.steps * Settings.paramThree.value;
            }

            // A 4/4 meter is used when no time signature event is found.
            byte beats = 4;
            int beatType = 4;
            for (int track = 0; track < sequence.getTracks().length; track++) {
                for (int index = sequence.getTracks()[track].size() - 1; index >= 0; index--) {
                    MidiEvent event = sequence.getTracks()[track].get(index);
                    if (event.getMessage().getStatus() == 255) {
                        MidiMessage message = event.getMessage();
                        // time signature meta event
                        if (message.getMessage()[1] == 0x58 && message.getMessage()[2] == 4
                                && message.getMessage().length == 7) {
                            // Byte 3 is the numerator and byte 4 the denominator as a power of
                            // two, so a stored 3 becomes 2^3 = 8; the same last-match rule as the
                            // tempo scan decides which event wins.
                            beats = message.getMessage()[3];
                            beatType = (int) Math.pow(2, message.getMessage()[4]);
                        }
                    }
                }
            }
            editorView.tempoPanel.getChannelList().beatsPerBar = beats;
            editorView.tempoPanel.getChannelList().denominator = beatType;
            // Revalidating and repainting makes the panel show the new tempo and meter at once
            // rather than on its next redraw.
            editorView.tempoPanel.revalidate();
            editorView.tempoPanel.repaint();
        }
    }

    /**
     * Re-exports the current sequence to its registered file, marks the entry dirty, reloads the
     * view when the exported path differs from the sequencer's file, and updates the title. It
     * stops early, changing nothing more, when the sequencer's name is not registered, the
     * sequence is null, the export fails, or the entry is no longer found afterwards.
     */
    @Override
    public final void refresh() {
        File source = new File(
                editorView.noteArea.sequencer
                        .getName());
        // Only files registered with SampleRegistry can be refreshed; an unregistered source is
        // ignored.
        int ugh = SampleRegistry.indexOfFile(source);
        if (ugh < 0)
            return;
        String path = source.getPath();
        // When isSameFile holds and the entry has a target, the entry's source is moved to a fresh
        // path from uniqueName, and the export below writes there instead of the original source
        // path.
        if (SampleRegistry.getEntry(ugh).isSameFile()) {
            if (SampleRegistry.getEntry(ugh).target != null) {
                path = UniqueFileNamer.uniqueName(source.getPath(), true);
                File renamed = new File(path);
                SampleRegistry.getEntry(ugh).source = renamed;
            }
        }

        if (editorView.noteArea.sequencer
                .getSequence() == null) {
            Logger.report(
                    new PackedString(new long[] {
                            7197993358885657906L, 5584285570021360279L, -6347676991324831427L,
                            -7797834145233815113L, 1629614069544193398L, 5230786445761101749L, 7259621393290323767L
                    }).toString());
            return;
        }
        File target = new File(path);
        // exportMidi writes the sequence to the target together with the loaded sound font; on a
        // false result the failure is logged, a message is shown, and the registry and view stay
        // unchanged.
        boolean offset = editorView.noteArea
                .exportMidi(target,
                        editorView.sequenceFile);
        if (!offset) {
            Logger.report(
                    new PackedString(new long[] {
                            3136428597320533935L, 2339201598027265350L, 1322770907210551148L,
                            -7502002608926088517L, -2947482196111700526L, -4956604605596188508L, -2009494190203551671L,
                            -6701045674542856032L, 8371864477280937613L
                    }).toString());
            Dialogs.showMessage(
                    StringDecoder.decode(new PackedString(new long[] {
                            457679954903899594L, 2219908739701782625L, -2570071374825733537L,
                            5095739024595949475L, -6952356430156975858L, 581474363207227947L
                    }).toString()),
                    StringDecoder.decode(new PackedString(new long[] {
                            5668199104695741414L, -8468489737958358839L
                    }).toString()),
                    0);
            return;
        }

        // The entry is looked up again after the export and the method ends quietly if it can no
        // longer be found.
        int ofx = SampleRegistry.indexOfFile(source);
        if (ofx < 0)
            return;
        SampleRegistry.getEntry(ofx).dirty = true;
        // When the sequencer's file is not the exported path, that file is copied to the new path
        // and loaded, so the view edits the new file from then on.
        if (!editorView.noteArea.sequencer
                .getFile().getPath().equals(path)) {
            SampleRegistry.current.copyFile(editorView.noteArea.sequencer.getFile(),
                    new File(path));
            editorView.loadFile(path);
        }

        if (editorView.noteArea.sequencer != null)
            titleUpdater.onFileChosen(currentPath,
                    new File(editorView.noteArea.sequencer.getName()));
        else
            titleUpdater.onFileChosen(currentPath, null);
        // Focus returns to the editor view so keyboard input reaches it after any dialogs shown
        // above.
        editorView.grabFocus();
    }

    /**
     * Dispatches on the event source by identity: menu bar, popup menu, side panel and controller
     * panel components each map to a helper, and several sources share one, such as the menu's new
     * item and the popup's first item. Branches are tried in order and the first match wins. A
     * source matched by none of them falls through to the recent-project items at the end, and an
     * unmatched source there is ignored.
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == toolbarButtons.newItem)
            promptSaveBeforeLoad();
        else if (evt.getSource() == toolbarButtons.openItem)
            openFileFromDialog();
        else if (evt.getSource() == toolbarButtons.saveItem)
            saveFile();
        else if (evt.getSource() == toolbarButtons.saveAsItem)
            saveFileWithoutPrompt();
        else if (evt.getSource() == toolbarButtons.closeItem)
            closeFile(true, false, 0);

        else if (evt.getSource() == toolbarButtons.zoomInItem)
            zoomIn();
        else if (evt.getSource() == toolbarButtons.zoomOutItem)
            zoomOut();
        else if (evt.getSource() == toolbarButtons.zoomInVerticallyItem)
            zoomInVertically();
        else if (evt.getSource() == toolbarButtons.zoomOutVerticallyItem)
            zoomOutVertically();
        else if (evt.getSource() == toolbarButtons.zoomInToSelectionStartItem)
            zoomInToSelectionStart();
        else if (evt.getSource() == toolbarButtons.zoomInToSelectionMiddleItem)
            zoomInToSelectionMiddle();
        else if (evt.getSource() == toolbarButtons.zoomInToSelectionEndItem)
            zoomInToSelectionEnd();

        else if (evt.getSource() == toolbarButtons.clearMarkersItem) {
            editorView.timeRuler.clearMarkers();
        } else if (evt.getSource() == toolbarButtons.wholeNoteGridOption)
            setDivision(1, toolbarButtons.wholeNoteGridOption);
        else if (evt.getSource() == toolbarButtons.halfNoteGridOption)
            setDivision(2, toolbarButtons.halfNoteGridOption);
        else if (evt.getSource() == toolbarButtons.quarterNoteGridOption)
            setDivision(4, toolbarButtons.quarterNoteGridOption);
        else if (evt.getSource() == toolbarButtons.eighthNoteGridOption)
            setDivision(8, toolbarButtons.eighthNoteGridOption);
        else if (evt.getSource() == toolbarButtons.sixteenthNoteGridOption)
            setDivision(16, toolbarButtons.sixteenthNoteGridOption);
        else if (evt.getSource() == toolbarButtons.thirtySecondNoteGridOption)
            setDivision(32, toolbarButtons.thirtySecondNoteGridOption);

        else if (evt.getSource() == toolbarButtons.undoItem) {
            // entryId stays 0 when there is no sequencer or its file is not registered, and undo
            // is then called with 0 as the serial.
            int entryId = 0;
            if (editorView.noteArea.sequencer != null
                    && SampleRegistry.containsFile(editorView.noteArea.sequencer
                    .getFile())) {
                int ofk = SampleRegistry.indexOfFile(editorView.noteArea.sequencer
                        .getFile());
                if (ofk >= 0)
                    entryId = SampleRegistry.getEntry(ofk).serial;
            }
            // After the undo the sequence is re-exported through refresh, and the time display is
            // reset to the new longest track length.
            UndoHistory.undo(entryId);
            refresh();
            updateTimeDisplay();
        } else if (evt.getSource() == toolbarButtons.openRegisteredFileItem) {
            // The list shows only registered, non-null entries accepted by either MIDI filter,
            // named by the target when one is set and by the source otherwise.
            MidiFileFilter selector = new MidiFileFilter();
            TempMidiFileFilter filter = new TempMidiFileFilter();
            Vector<String> vector = new Vector<>(0);
            for (int entry = 0; entry < SampleRegistry.entries.size(); entry++) {
                if (SampleRegistry.getEntry(entry) != null) {
                    if (SampleRegistry.getEntry(entry).target != null) {
                        if (selector.accept(SampleRegistry.getEntry(entry).target)
                                || filter.accept(SampleRegistry.getEntry(entry).target)) {
                            // When the shown name ends in the fixed suffix, its last four
                            // characters are dropped for display; other names are shown whole.
                            if (SampleRegistry.getEntry(entry).target.getName().endsWith(new PackedString(new long[] {
                                    -1568961771942404334L, 5347034338955043960L
                            }).toString()))
                                vector.addElement(SampleRegistry.getEntry(entry).target.getName().substring(0,
                                        SampleRegistry.getEntry(entry).target.getName().length() - 4));
                            else
                                vector.addElement(SampleRegistry.getEntry(entry).target.getName());
                        }
                    } else {
                        if (selector.accept(SampleRegistry.getEntry(entry).source)
                                || filter.accept(SampleRegistry.getEntry(entry).source)) {
                            if (SampleRegistry.getEntry(entry).source.getName().endsWith(new PackedString(new long[] {
                                    -1568961771942404334L, 5347034338955043960L
                            }).toString()))
                                vector.addElement(SampleRegistry.getEntry(entry).source.getName().substring(0,
                                        SampleRegistry.getEntry(entry).source.getName().length() - 4));
                            else
                                vector.addElement(SampleRegistry.getEntry(entry).source.getName());
                        }
                    }
                }
            }
            // The one-element selection array starts at row 0 and is passed into the dialog; the
            // chosen row is read back from the dialog's selectedIndices after it closes.
            int[] selection = new int[1];
            selection[0] = 0;
            ListDialog listDialog = new ListDialog(vector, selection, false, MidiSupport.mainWindow);
            listDialog.setLocationRelativeTo(listDialog.getOwner());
            listDialog.setModal(true);
            listDialog.setVisible(true);
            if (!listDialog.confirmed)
                return;
            // Maps the chosen row back to a registry index by counting, in the same order, the
            // entries the listing loop accepted; gearsWeight starts at -1 and reaches 0 at the
            // first accepted entry. If entries 0 and 2 pass the filters and row 1 is chosen, the
            // count first equals 1 at entry 2, so dexter becomes 2.
            int gearsWeight = -1;
            boolean found = false;
            int dexter = -1;
            for (int entry = 0; entry < SampleRegistry.entries.size() && !found; entry++) {
                if (SampleRegistry.getEntry(entry) != null) {
                    if (SampleRegistry.getEntry(entry).target != null) {
                        if (selector.accept(SampleRegistry.getEntry(entry).target)
                                || filter.accept(SampleRegistry.getEntry(entry).target))
                            gearsWeight++;
                    } else {
                        if (selector.accept(SampleRegistry.getEntry(entry).source)
                                || filter.accept(SampleRegistry.getEntry(entry).source))
                            gearsWeight++;
                    }
                    if (gearsWeight == listDialog.selectedIndices[0]) {
                        dexter = entry;
                        found = true;
                    }
                }
            }
            // dexter stays -1 when no entry matched the chosen row; that case is logged and
            // nothing is opened.
            if (dexter < 0 || dexter > SampleRegistry.entries.size()) {
                Logger.report(
                        new PackedString(new long[] {
                                -868200489865186722L, 8406327448211907618L, -2141706391966670072L,
                                -1568385583699743578L, 6624928752149230822L, 2168634957151878527L, 8870620097582277893L,
                                -1285632085346102349L
                        }).toString());
                return;
            }
            // The entry's source file is opened, even when the list showed the target's name.
            openDroppedFile(SampleRegistry.getEntry(dexter).source);
        } else if (evt.getSource() == toolbarButtons.stopItem) {
            stopPlayback();
        } else if (evt.getSource() == toolbarButtons.playItem) {
            startPlayback();
        } else if (evt.getSource() == toolbarButtons.playToViewEndItem) {
            startPlaybackFromView();
        } else if (evt.getSource() == toolbarButtons.playSelectionItem) {
            startPlaybackFromSelection();
        } else if (evt.getSource() == toolbarButtons.rewindItem) {
            stopAndRewind();
        } else if (evt.getSource() == toolbarButtons.showSelectedChannelsOption) {
            // Toggles channel highlighting, mirrors the new state in the menu check box, then
            // redraws; the side panel's highlight button runs the same three steps.
            sidePanel.setHighlighted(!sidePanel.highlighted);
            toolbarButtons.showSelectedChannelsOption.setState(sidePanel.highlighted);
            refreshDisplay();
        } else if (evt.getSource() == toolbarButtons.stereoOutputItem) {
            // The two output items behave as a pair: selecting one clears the other, and stereoSum
            // is true for the stereo item and false for mono.
            toolbarButtons.stereoOutputItem.setSelected(true);
            toolbarButtons.monoOutputOption.setSelected(false);
            noteGrid.stereoSum = true;
        } else if (evt.getSource() == toolbarButtons.monoOutputOption) {
            toolbarButtons.stereoOutputItem.setSelected(false);
            toolbarButtons.monoOutputOption.setSelected(true);
            noteGrid.stereoSum = false;
        } else if (evt.getSource() == toolbarButtons.inputDeviceOption) {
            // With no input devices a message is shown; with devices but no current inputDevice
            // object a second message is shown instead of the chooser.
            if (noteGrid.getInputDeviceCount() <= 0) {
                Dialogs.showMessage(
                        StringDecoder.decode(new PackedString(new long[] {
                                2914946278990124753L, 4590573685775355224L, -5577191394127312122L,
                                -941379689814541531L, 8625482542724123704L
                        }).toString()),
                        StringDecoder.decode(new PackedString(new long[] {
                                5405747642347309280L, -5725915629300382326L
                        }).toString()),
                        0);
            } else if (noteGrid.inputDevice != null) {
                LoopDialog inputDeviceDialog = new LoopDialog(noteGrid.inputDevices, noteGrid.inputDevice, false,
                        MidiSupport.mainWindow);
                inputDeviceDialog.setLocationRelativeTo(inputDeviceDialog.getOwner());
                inputDeviceDialog.setModal(true);
                inputDeviceDialog.setVisible(true);
                if (!inputDeviceDialog.confirmed)
                    return;
                // The chosen device's settings are copied into the existing inputDevice object and
                // its index stored on it; readState later recovers that index by matching against
                // the devices present.
                noteGrid.inputDevice.copyFrom(noteGrid.getInputDevice(inputDeviceDialog.selectedIndex));
                noteGrid.inputDevice.setIndex(inputDeviceDialog.selectedIndex);
            } else {
                Dialogs.showMessage(
                        StringDecoder.decode(new PackedString(new long[] {
                                4917876469748112214L, 7237732563303643963L, -3136124682853603871L,
                                509064329439629408L, -4792149714774979120L
                        }).toString()),
                        StringDecoder.decode(new PackedString(new long[] {
                                5405747642347309280L, -5725915629300382326L
                        }).toString()),
                        0);
            }
        }

        else if (evt.getSource() == toolbarButtons.editMarkerItem
                || evt.getSource() == editorView.timeRuler.markerMenu.firstItem) {
            editorView.timeRuler.editMarker();
        } else if (evt.getSource() == toolbarButtons.addMarkerItem) {
            editorView.timeRuler.addMarker();
        } else if (evt.getSource() == toolbarButtons.removeMarkerItem
                || evt.getSource() == editorView.timeRuler.markerMenu.secondItem) {
            editorView.timeRuler.removeMarker();
        } else if (evt.getSource() == toolbarButtons.tempoAndMeterItem) {
            editorView.editSettings();
        } else if (evt.getSource() == toolbarButtons.exportMixItem) {
            // The export path is the current project's folder when there is a project file,
            // otherwise AppSettings.cacheDir.
            String path = AppSettings.cacheDir;
            if (SampleRegistry.current.getFile() != null)
                path = SampleRegistry.current.getFile().getParent();
            // noteGrid.positionSeconds is set to the longest track length before the export dialog
            // opens.
            noteGrid.positionSeconds = editorView.trackSet.getLongestLength();
            OpenTask task = new OpenTask(this);
            task.path = path;
            // The task and its progress dialog refer to each other: the dialog is built with the
            // task and then stored in task.options, and setVisible on the modal dialog blocks
            // until it closes.
            ProgressDialog2 options = new ProgressDialog2(task, MidiSupport.mainWindow);
            task.options = options;
            options.setLocationRelativeTo(options.getOwner());
            options.setModal(true);
            options.setTitle(StringDecoder.decode(new PackedString(new long[] {
                    3575072164881774957L, 4898058666758647608L
            }).toString())
                    + new PackedString(new long[] {
                    -233512007861820743L, -9097653815282410137L
            }).toString());
            options.setMessage(StringDecoder.decode(new PackedString(new long[] {
                    6258156569689174872L, -222363376729564335L
            }).toString()));
            options.setVisible(true);
        } else if (evt.getSource() == toolbarButtons.outputDeviceItem) {
            // Output device settings live on channel 0's mainParams, which readState also matches
            // against outputDevices; with no output devices only a message is shown.
            if (noteGrid.outputDevices.length > 0) {
                ChoiceDialog channels = new ChoiceDialog(noteGrid.outputDevices,
                        noteGrid.getChannel(0).mainParams, null, null,
                        noteGrid.getChannel(0).mainParams.mode,
                        MidiSupport.mainWindow, false);
                channels.setLocationRelativeTo(channels.getOwner());
                channels.setModal(true);
                channels.setVisible(true);
                if (!channels.confirmed)
                    return;
                noteGrid.getChannel(0).mainParams
                        .copyFrom(noteGrid.outputDevices[channels.firstIndex]);
                noteGrid.getChannel(0).mainParams.setIndex(channels.firstIndex);
                noteGrid.getChannel(0).mainParams.setMode(channels.mode);
                // Mode 0 gives two channels and any other mode one; mode 0 at 16 bits gives a
                // frame of 2 * 2 = 4 bytes.
                int channels3 = 1;
                if (noteGrid.getChannel(0).mainParams.mode == 0)
                    channels3 = 2;
                AudioFormat.Encoding enc = AudioFormat.Encoding.PCM_SIGNED;
                int total3 = channels3;
                // Frame size is bytes per sample times channels, and the encoding follows the bit
                // depth: 8-bit is unsigned, 32-bit is float, the rest signed. A depth outside the
                // four listed keeps the frame size equal to the channel count.
                if (audioFormat.getSampleSizeInBits() == 8) {
                    enc = AudioFormat.Encoding.PCM_UNSIGNED;
                    total3 = channels3;
                } else if (audioFormat.getSampleSizeInBits() == 16)
                    total3 = 2 * channels3;
                else if (audioFormat.getSampleSizeInBits() == 24)
                    total3 = 3 * channels3;
                else if (audioFormat.getSampleSizeInBits() == 32) {
                    enc = AudioFormat.Encoding.PCM_FLOAT;
                    total3 = 4 * channels3;
                }
                // Sample rate and frame rate are kept from the old format; only channel count,
                // frame size and encoding change.
                audioFormat = new AudioFormat(enc, audioFormat.getSampleRate(),
                        audioFormat.getSampleSizeInBits(),
                        channels3,
                        total3,
                        audioFormat.getSampleRate(), false);
            } else {
                Dialogs.showMessage(
                        StringDecoder.decode(new PackedString(new long[] {
                                587696545996777043L, 5266559603131885294L, 2935441125192955933L,
                                -4134764316439783784L, 1011666341334419914L
                        }).toString()),
                        StringDecoder.decode(new PackedString(new long[] {
                                -1178390540102318856L, 4547237138516489726L
                        }).toString()),
                        0);
            }
        } else if (evt.getSource() == toolbarButtons.audioFormatItem) {
            // The dialog starts from the current format and shows the sequencer's name; cancelling
            // it leaves audioFormat as it was.
            AudioFormatDialog afc = new AudioFormatDialog(
                    editorView.noteArea.sequencer
                            .getName(),
                    audioFormat,
                    MidiSupport.mainWindow);
            afc.setModal(true);
            afc.setLocationRelativeTo(afc.getOwner());
            afc.setVisible(true);
            if (!afc.confirmed)
                return;
            AudioFormat.Encoding enc = AudioFormat.Encoding.PCM_SIGNED;
            // The frame size and encoding are derived from the sample size chosen in the dialog,
            // which the new format also uses.
            int total = afc.format.getChannels();
            // At 8 bits the frame size stays equal to the channel count, one byte per channel; for
            // 24-bit stereo it becomes 3 * 2 = 6.
            if (afc.format.getSampleSizeInBits() == 8) {
                enc = AudioFormat.Encoding.PCM_UNSIGNED;
            } else if (afc.format.getSampleSizeInBits() == 16)
                total = 2 * afc.format.getChannels();
            else if (afc.format.getSampleSizeInBits() == 24)
                total = 3 * afc.format.getChannels();
            else if (afc.format.getSampleSizeInBits() == 32) {
                enc = AudioFormat.Encoding.PCM_FLOAT;
                total = 4 * afc.format.getChannels();
            }
            audioFormat = new AudioFormat(enc, afc.format.getSampleRate(),
                    afc.format.getSampleSizeInBits(),
                    afc.format.getChannels(),
                    total,
                    afc.format.getSampleRate(), false);
        } else if (evt.getSource() == toolbarButtons.recordToWaveItem) {
            // The chooser starts in AppSettings.cacheDir, which is updated to the chosen file's
            // folder once the name is accepted.
            JFileChooser chooser = new JFileChooser(new File(AppSettings.cacheDir));
            chooser.addChoosableFileFilter(new WaveFileFilter());
            int returnVal = chooser.showSaveDialog(null);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                String filename = chooser.getSelectedFile().getPath();
                String extension = null;
                // An extension counts only when the last dot is past the first character and not
                // the final one, so a path ending in a dot is treated as having none.
                int dot = filename.lastIndexOf('.');
                if (dot > 0 && dot < filename.length() - 1)
                    extension = filename.substring(dot + 1).toLowerCase();
                // A name with no extension, or with a different one, gets the two fixed parts
                // appended, so an existing extension is kept rather than replaced.
                if (extension == null)
                    filename += new PackedString(new long[] {
                            -4667540221623908661L, 3403539031630307706L
                    }).toString()
                            + new PackedString(new long[] {
                            7683618006338607055L, 1455985709376342572L
                    }).toString();
                else if (!extension.equals(new PackedString(new long[] {
                        7683618006338607055L, 1455985709376342572L
                }).toString()))
                    filename += new PackedString(new long[] {
                            -4667540221623908661L, 3403539031630307706L
                    }).toString()
                            + new PackedString(new long[] {
                            7683618006338607055L, 1455985709376342572L
                    }).toString();
                File file2 = new File(filename);
                // An existing file brings up a two-option prompt whose default is the second
                // option; choosing that option, index 1, cancels the recording.
                if (file2.exists()) {
                    final Object[] options = {
                            StringDecoder.decode(new PackedString(new long[] {
                                    -1253834975041771666L, -1332720756685240213L
                            }).toString()),
                            StringDecoder.decode(new PackedString(new long[] {
                                    -2786479940566930504L, 7575964499819096803L
                            }).toString())
                    };
                    int cancel = Dialogs.showOptions(
                            StringDecoder.decode(new PackedString(new long[] {
                                    4609759904480479522L, -3486955049076538945L,
                                    7495011219253647651L, -6108707530585553382L, 6656042986029238839L,
                                    2734217394579972552L, -5891026377915449091L, -650786431948815642L
                            }).toString()),
                            StringDecoder.decode(new PackedString(new long[] {
                                    5241859113204464866L, -3550221807864653332L
                            }).toString()),
                            0,
                            2, null, options, options[1]);
                    if (cancel == 1)
                        return;
                }
                // cacheDir remembers the chosen folder for the next recording chooser and as the
                // export fallback.
                AppSettings.cacheDir = file2.getParent();
                WaveformPanel audio = new WaveformPanel(Settings.paramThree,
                        new LoadListener());
                // openWithFormat opens the chosen file using audioFormat; on failure a message
                // naming the file is shown and nothing is recorded.
                if (!audio.openWithFormat(file2, audioFormat, 0)) {
                    Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[] {
                            6326150389955460857L, -1720837945515227641L,
                            2011405310116798079L, -4721648873808694179L, -86820806572411640L,
                            222019634005847104L
                    }).toString())
                            + " " + file2.getName(),
                            StringDecoder.decode(new PackedString(new long[] {
                                    -5002558480543591244L, -3880288591393294318L
                            }).toString()),
                            0);
                    return;
                }
                SampleRegistry.setDisplayName(file2, audio);
                // The clip's speed is set to 0 and it is locked before its audio data becomes
                // channel 0's renderOutput; inputs are then enabled and playback starts with that
                // target in place.
                audio.setSpeed(0.0);
                audio.setLocked(true);
                AudioClip audioData = audio.getAudioData();
                EffectTrack effects = noteGrid.getChannel(0);
                effects.renderOutput = audioData;
                noteGrid.inputsEnabled = true;
                startPlayback();
            }
        } else if (evt.getSource() == toolbarButtons.editNoteItem)
            editorView.editNote();
        else if (evt.getSource() == toolbarButtons.addNoteItem)
            editorView.addNote();
        else if (evt.getSource() == toolbarButtons.deleteNoteItem)
            editorView.deleteNote();
        else if (evt.getSource() == toolbarButtons.splitNoteItem) {
            editorView.splitNote();
        } else if (evt.getSource() == toolbarButtons.editTextEventItem) {
            editorView.editTextEvent();
        } else if (evt.getSource() == popupButtons.firstItem)
            promptSaveBeforeLoad();
        else if (evt.getSource() == popupButtons.secondItem)
            openFileFromDialog();
        else if (evt.getSource() == popupButtons.fourthItem)
            saveFile();
        else if (evt.getSource() == popupButtons.fifthItem)
            saveFileWithoutPrompt();
        else if (evt.getSource() == popupButtons.thirdItem)
            closeFile(true, false, 0);
        else if (evt.getSource() == popupButtons.groupItem1)
            setDivision(1, toolbarButtons.wholeNoteGridOption);
        else if (evt.getSource() == popupButtons.groupItem2)
            setDivision(2, toolbarButtons.halfNoteGridOption);
        else if (evt.getSource() == popupButtons.groupItem3)
            setDivision(4, toolbarButtons.quarterNoteGridOption);
        else if (evt.getSource() == popupButtons.groupItem4)
            setDivision(8, toolbarButtons.eighthNoteGridOption);
        else if (evt.getSource() == popupButtons.groupItem5)
            setDivision(16, toolbarButtons.sixteenthNoteGridOption);
        else if (evt.getSource() == popupButtons.groupItem6)
            setDivision(32, toolbarButtons.thirtySecondNoteGridOption);

        else if (evt.getSource() == popupButtons.actionItem1) {
            // Popup note edits refresh the export and reset the time display only when the edit
            // reports success; the menu bar's note items call the same methods without those
            // follow-ups.
            if (editorView.editNote()) {
                refresh();
                updateTimeDisplay();
            }
        } else if (evt.getSource() == popupButtons.actionItem2) {
            if (editorView.addNote()) {
                refresh();
                updateTimeDisplay();
            }
        } else if (evt.getSource() == popupButtons.actionItem3) {
            editorView.deleteNote();
        } else if (evt.getSource() == popupButtons.actionItem4) {
            if (editorView.splitNote()) {
                refresh();
                updateTimeDisplay();
            }
        }

        else if (evt.getSource() == sidePanel.searchButton) {
            // The chooser shows only files SoundFontFileFilter accepts and starts at the last
            // loaded path; on approval the font is loaded, its path stored for the next start-up,
            // and the sequence re-exported.
            SoundFontFileFilter filter = new SoundFontFileFilter();
            JFileChooser chooser = new JFileChooser();
            chooser.setAcceptAllFileFilterUsed(false);
            chooser.addChoosableFileFilter(filter);
            chooser.setAcceptAllFileFilterUsed(false);
            chooser.setSelectedFile(new File(AppSettings.lastTitle));
            int returnVal = chooser.showOpenDialog(MidiSupport.mainWindow);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                openFile(chooser.getSelectedFile().getPath());
                AppSettings.lastTitle = chooser.getSelectedFile().getPath();
                refresh();
            }
        } else if (evt.getSource() == controller.stopPanel.prevButton)
            zoomIn();
        else if (evt.getSource() == controller.stopPanel.backButton)
            zoomOut();
        else if (evt.getSource() == controller.stopPanel.upButton)
            zoomInVertically();
        else if (evt.getSource() == controller.stopPanel.nextButton)
            zoomOutVertically();
        else if (evt.getSource() == controller.stopPanel.forwardButton)
            zoomInToSelectionMiddle();
        else if (evt.getSource() == controller.stopPanel.iconButton)
            zoomInToSelectionStart();
        else if (evt.getSource() == controller.stopPanel.ejectButton)
            zoomInToSelectionEnd();

        else if (evt.getSource() == controller.startPanel.pauseButton)
            stopPlayback();
        else if (evt.getSource() == controller.startPanel.playButton)
            startPlayback();
        else if (evt.getSource() == controller.startPanel.ejectButton)
            startPlaybackFromView();
        else if (evt.getSource() == controller.startPanel.repeatButton)
            startPlaybackFromSelection();
        else if (evt.getSource() == controller.startPanel.skipBackButton)
            stopAndRewind();
        else if (evt.getSource() == controller.startPanel.rewindButton
                || evt.getSource() == controller.startPanel.fastForwardButton
                || evt.getSource() == controller.startPanel.stopButton) {
            // handled by the mouse listener
        } else if (evt.getSource() == controller.recordPanel.playButton)
            useSelectTool();
        else if (evt.getSource() == controller.recordPanel.skipEndButton)
            useDrawTool();

        else if (evt.getSource() == controller.recordPanel.sunButton)
            useResizeTool();
        else if (evt.getSource() == controller.recordPanel.equalizerButton)
            useEraseTool();
        else if (evt.getSource() == sidePanel.highlightButton) {
            sidePanel.setHighlighted(!sidePanel.highlighted);
            toolbarButtons.showSelectedChannelsOption.setState(sidePanel.highlighted);
            refreshDisplay();
        } else if (evt.getSource() == sidePanel.gripButton) {
            // The grip action needs a loaded sound font, a selected channel and a sequence; each
            // missing one ends it, and only the first shows a message.
            if (editorView.sequenceFile == null) {
                Dialogs.showMessage(
                        StringDecoder.decode(new PackedString(new long[] {
                                -7117467203931239058L, -8881829135447592207L,
                                1794003681132578200L, -1909101797047250683L, -4732358611551703841L,
                                -1356963240342533678L
                        }).toString()),
                        StringDecoder.decode(new PackedString(new long[] {
                                -6275031527996981762L, -1537449072669915175L
                        }).toString()),
                        0);
                return;
            }
            int[] selectedIndices = editorView.channelList.getSelectedIndices();
            if (selectedIndices == null || selectedIndices.length <= 0)
                return;
            if (editorView.noteArea.sequencer == null
                    || editorView.noteArea.sequencer
                    .getSequence() == null)
                return;
            // Only the first selected channel supplies the dialog's starting values. 176 + channel
            // is the control change status for that channel (0xB0 | channel), and controllers
            // 7/39, 10/42 and 0/32 are the MIDI coarse/fine pairs for volume, pan and bank select.
            int channel = selectedIndices[0];
            float db = MidiSong.midiToDecibels(editorView.noteArea.sequencer
                    .getControllerValue(176 + channel,
                            7, 39));
            float pan = MidiSong.pitchBendToNormalized(editorView.noteArea.sequencer
                    .getControllerValue(176 + channel,
                            10, 42));
            int controllerNumber = editorView.noteArea.sequencer
                    .getControllerValue(176 + channel, 0, 32);
            // 192 + channel is the program change status (0xC0 | channel); its data byte is the
            // channel's current program.
            int program = editorView.noteArea.sequencer
                    .getDataByte(192 + channel);
            LevelPresetDialog levelDialog = new LevelPresetDialog(MidiSupport.mainWindow, editorView.sequenceFile, program,
                    controllerNumber, db, pan);
            levelDialog.setVisible(true);
            if (levelDialog.confirmed) {
                // First pass: for each note panel on a selected channel whose offset or priority
                // differs from the dialog's choice, a throwaway AudioTrack checks whether the
                // sound font has voices for the new preset. The first failure sets stack, which
                // ends both loops.
                boolean stack = false;
                double oldSpt = editorView.noteArea.sequencer.getSecondsPerTick();
                for (int comp = 0; comp < editorView.noteArea.getComponentCount() && !stack; comp++) {
                    if (editorView.noteArea.getComponent(comp) instanceof RoundedPanel) {
                        RoundedPanel panel = (RoundedPanel) editorView.noteArea.getComponent(comp);
                        for (int sel = 0; sel < selectedIndices.length && !stack; sel++) {
                            if (panel.data.level == selectedIndices[sel]) {
                                if (panel.data.offset == levelDialog.presetChannel
                                        && panel.data.priority == levelDialog.presetMode)
                                    continue;
                                // The trial track is built from the current seconds per tick and
                                // takes the panel's sample rate as its key; only collectVoices'
                                // result is used.
                                AudioTrack noteTrack = new AudioTrack(oldSpt);
                                noteTrack.offset = levelDialog.presetChannel;
                                noteTrack.priority = levelDialog.presetMode;
                                noteTrack.setKey(panel.data.getSampleRate());
                                SoundFontReader sfToUse = editorView.sequenceFile;
                                if (!sfToUse.collectVoices(noteTrack, levelDialog.presetMode,
                                        noteTrack.getSampleRate(), panel.data.getBitDepth(),
                                        levelDialog.presetChannel, 1f)) {
                                    stack = true;
                                }
                            }
                        }
                    }
                }
                // When any preset lacks voices the user is asked whether to go on; the second
                // option, index 1 and also the default, abandons the change before anything is
                // modified.
                if (stack) {
                    final Object[] options = {
                            StringDecoder.decode(new PackedString(new long[] {
                                    -1253834975041771666L, -1332720756685240213L
                            }).toString()),
                            StringDecoder.decode(new PackedString(new long[] {
                                    -2786479940566930504L, 7575964499819096803L
                            }).toString())
                    };
                    int cancel = Dialogs.showOptions(
                            StringDecoder.decode(new PackedString(new long[] {
                                    7754477811014856742L, -4353622705980642574L, 1706856728637238368L,
                                    -5679808202297670393L, -5149398355069960363L, -8015395539078554186L,
                                    -778278090610554240L, 5413315085806649516L, -5282661480641110177L,
                                    4775958005672433828L, 5478327974261921315L, 8182966158547582661L
                            }).toString()),
                            StringDecoder.decode(new PackedString(new long[] {
                                    -6250549505131302604L, 6429484300935700364L
                            }).toString()),
                            0,
                            2, null, options, options[1]);
                    if (cancel == 1)
                        return;
                }
                // An undo entry is pushed only when the file is registered, using type 3 and the
                // entry's serial. Per selected channel it records the 0/32 value in velocities,
                // the program in programs, 7/39 in pans and 10/42 in bends, all read before the
                // removals below.
                if (SampleRegistry.containsFile(editorView.noteArea.sequencer.getFile())) {
                    int fileEntry = SampleRegistry.indexOfFile(editorView.noteArea.sequencer
                            .getFile());
                    if (fileEntry >= 0) {
                        StateSnapshot2 positions = new StateSnapshot2(editorView);
                        positions.channels = new int[selectedIndices.length];
                        positions.velocities = new int[selectedIndices.length];
                        positions.programs = new int[selectedIndices.length];
                        positions.pans = new int[selectedIndices.length];
                        positions.bends = new int[selectedIndices.length];
                        for (int i = 0; i < selectedIndices.length; i++) {
                            positions.channels[i] = selectedIndices[i];
                            positions.velocities[i] = editorView.noteArea.sequencer
                                    .getControllerValue(
                                            176 + selectedIndices[i],
                                            0, 32);
                            positions.programs[i] = editorView.noteArea.sequencer
                                    .getDataByte(
                                            192 + selectedIndices[i]);
                            positions.pans[i] = editorView.noteArea.sequencer
                                    .getControllerValue(
                                            176 + selectedIndices[i],
                                            7, 39);
                            positions.bends[i] = editorView.noteArea.sequencer
                                    .getControllerValue(
                                            176 + selectedIndices[i],
                                            10, 42);
                        }
                        Object[] buttons = new Object[1];
                        buttons[0] = positions;
                        UndoHistory.pushEntry(buttons,
                                StringDecoder.decode(new PackedString(new long[] {
                                        -1740280207531275574L, -4861104357322713659L,
                                        -7828963790931125369L, 7088605899712503385L
                                }).toString()),
                                (byte) 3, SampleRegistry.getEntry(fileEntry).serial, null);
                    }
                }
                // Each selected track channel gets the dialog's level and pan directly, alongside
                // the controller events written below.
                for (int b = 0; b < selectedIndices.length; b++) {
                    editorView.trackSet.getChannel(selectedIndices[b]).setLevel(
                            levelDialog.level, false);
                    editorView.trackSet.getChannel(selectedIndices[b]).setPan(
                            levelDialog.pan, false);
                }
                int newProgram = levelDialog.presetMode;
                int newChannel = levelDialog.presetChannel;
                // All bank, program, volume and pan events of each selected channel are removed
                // first, so the new ones added at tick 0 are the only ones left.
                for (int sel = 0; sel < selectedIndices.length; sel++) {
                    editorView.noteArea.sequencer.removeEventsWithStatusAndData(
                            176 + selectedIndices[sel],
                            0);
                    editorView.noteArea.sequencer.removeEventsWithStatusAndData(
                            176 + selectedIndices[sel],
                            32);
                    editorView.noteArea.sequencer.removeEventsWithStatus(192
                            + selectedIndices[sel]);
                    editorView.noteArea.sequencer.removeEventsWithStatusAndData(
                            176 + selectedIndices[sel],
                            7);
                    editorView.noteArea.sequencer.removeEventsWithStatusAndData(
                            176 + selectedIndices[sel],
                            39);
                    editorView.noteArea.sequencer.removeEventsWithStatusAndData(
                            176 + selectedIndices[sel],
                            10);
                    editorView.noteArea.sequencer.removeEventsWithStatusAndData(
                            176 + selectedIndices[sel],
                            42);
                }
                // Level and pan are converted to MIDI controller values once and reused for every
                // selected channel.
                int dbValue = MidiSong.dbToMidi(levelDialog.level);
                int pitchBendValue = MidiSong.normalizedToPitchBend(levelDialog.pan);
                for (int sel = 0; sel < selectedIndices.length; sel++) {
                    // Each selected channel gets, at tick 0, a bank select from presetChannel, a
                    // program change to presetMode, then volume and pan.
                    editorView.noteArea.sequencer.addContinuousController(
                            176 + selectedIndices[sel], 0, 32,
                            levelDialog.presetChannel,
                            0L);
                    editorView.noteArea.sequencer.addShortMessage(
                            192 + selectedIndices[sel],
                            levelDialog.presetMode, 0, 0L);
                    editorView.noteArea.sequencer.addContinuousController(
                            176 + selectedIndices[sel], 7, 39, dbValue, 0L);
                    editorView.noteArea.sequencer.addContinuousController(
                            176 + selectedIndices[sel], 10, 42, pitchBendValue, 0L);
                }
                // Second pass applies the new preset to matching note panels. A panel whose voices
                // cannot be collected is removed from noteArea and from its channel, and comp
                // steps back by one because removal shifts the later components down.
                for (int comp = 0; comp < editorView.noteArea.getComponentCount(); comp++) {
                    if (editorView.noteArea.getComponent(comp) instanceof RoundedPanel) {
                        RoundedPanel panel = (RoundedPanel) editorView.noteArea.getComponent(comp);
                        for (int sel = 0; sel < selectedIndices.length; sel++) {
                            if (panel.data.level == selectedIndices[sel]
                                    && (panel.data.offset != newChannel
                                    || panel.data.priority != newProgram)) {
                                panel.data.offset = newChannel;
                                panel.data.priority = newProgram;
                                boolean ourSuccess = editorView.sequenceFile.collectVoices(
                                        panel.data, newProgram, panel.data.getSampleRate(),
                                        panel.data.getBitDepth(),
                                        newChannel, 1f);
                                if (!ourSuccess) {
                                    editorView.noteArea.remove(panel);
                                    comp--;
                                    editorView.trackSet.getChannel(panel.data.getLevel())
                                            .removeChannelRef(panel.data);
                                }
                            }
                        }
                    }
                }
                // The note area, the channel list and the change sink are refreshed last, once
                // every panel has its final preset.
                editorView.noteArea.revalidate();
                editorView.noteArea.repaint();
                editorView.refreshChannelList();
                editorView.changeSink.refresh();
            }
        } else {
            // Recent project items are matched by position; a null item is skipped, and a match
            // opens the stored path as a dropped file.
            for (int item = 0; item < AppSettings.getRecentProjectCount(); item++) {
                if (toolbarButtons.getItem(item) != null
                        && evt.getSource() == toolbarButtons.getItem(
                        item))
                    openDroppedFile(new File(AppSettings.getRecentProjectPath(item)));
            }
        }
    }

    /**
     * Starts playback from the playhead held in editorView.zoom, passing an end of 0.0 and the
     * current zoom, after disabling volume buttons and switching both panels to playing. If the
     * engine refuses, a message is shown and stopPlayback restores the stopped state. Otherwise a
     * timer is created only when none exists, so repeated presses never stack a second scroll
     * task.
     */
    private void startPlayback() {
        controller.volumePanel.disableButtons();
        controller.startPanel.setPlaybackState(false, false);
        toolbarButtons.setPlayingState(false, false);
        noteGrid.setStartTime(editorView.zoom.value);
        if (!noteGrid.startPlayback(0.0, false, false, false,
                Settings.paramThree.value)) {
            Dialogs.showMessage(
                    StringDecoder.decode(new PackedString(new long[] {
                            7438400790909821443L, 7126053471651589860L, -4021911381368400668L,
                            6765708987219221321L, -7607871025981911995L, -7294017839874999461L
                    }).toString()),
                    StringDecoder.decode(new PackedString(new long[] {
                            8797892545656230314L, 3639027682497032216L
                    }).toString()),
                    0);
            stopPlayback();
        } else if (timer == null) {
            // ScrollTimerTask runs at once and then every 100 ms on the timer's own background
            // thread, not on the Swing event thread.
            timer = (new Timer());
            timer.scheduleAtFixedRate(new ScrollTimerTask(this), 0L, 100L);
        }
    }

    /**
     * Parses the sound font at filename in read mode; on success it replaces the view's sound
     * font, rebuilds the instrument list and has noteArea validate its events against the new
     * font. A parse failure shows the parser's message and an IOException shows the filename; in
     * both cases the previous font stays in use.
     */
    public final void openFile(String filename) {
        try {
            SoundFontReader newSoundBank = new SoundFontReader(filename, "r", false);
            if (!newSoundBank.parse()) {
                Dialogs.showMessage(
                        StringDecoder.decode(new PackedString(new long[] {
                                8226715312870895929L, 929553784710306357L, -6985421966990026331L,
                                -8534058874434636811L
                        }).toString())
                                + " " + newSoundBank.getErrorMessage(),
                        StringDecoder.decode(new PackedString(new long[] {
                                -856472391055185216L, -5000390974031188565L
                        }).toString()),
                        0);
                return;
            }
            editorView.setSequenceFile(newSoundBank);
            editorView.refreshInstrumentList();
            editorView.noteArea.validateEvents(newSoundBank);
        } catch (IOException ex) {
            Dialogs.showMessage(
                    StringDecoder.decode(new PackedString(new long[] {
                            8226715312870895929L, 929553784710306357L, -6985421966990026331L,
                            -8534058874434636811L
                    }).toString())
                            + " " + filename,
                    StringDecoder.decode(new PackedString(new long[] {
                            -856472391055185216L, -5000390974031188565L
                    }).toString()),
                    0);
        }
    }

    /**
     * Cancels the scroll timer first, so its task is not run again (a run already in progress is
     * not interrupted), then restores buttons, stops the engine and moves the playhead back to
     * noteGrid.startSeconds.
     */
    public final void stopPlayback() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        controller.volumePanel.enableButtons();
        controller.startPanel.setStoppedState();
        toolbarButtons.setStoppedState();
        noteGrid.stop2();
        // The playhead returns to where playback began, not to where it stopped.
        editorView.zoom.setValue(noteGrid.startSeconds);
        // The scroll target is a 10 x 10 rectangle ending at the playhead and clamped at 0, so a
        // playhead at 5 pixels gives a rectangle starting at max(5 - 10, 0) = 0.
        Rectangle include = new Rectangle(Math.max(editorView.zoom.getPixels() - 10, 0),
                editorView.gridScroll.getVisibleRect().y, 10, 10);
        editorView.gridScroll.scrollRectToVisible(include);
        controller.setScrubPosition(noteGrid.startSeconds);
        MidiSupport.mainWindow.setStatus(0);
    }

    /**
     * Plays from the playhead to the right edge of the visible grid, stopping there.
     */
    private void startPlaybackFromView() {
        controller.volumePanel.disableButtons();
        controller.startPanel.setPlaybackState(false, true);
        toolbarButtons.setPlayingState(false, true);
        noteGrid.setStartTime(editorView.zoom.value);
        Rectangle visibleRect = editorView.gridScroll.getVisibleRect();
        // The end is in seconds, pixels divided by pixels per second: a view ending at 1200 pixels
        // at zoom 100 stops at 12 s.
        double endPos = (visibleRect.x + visibleRect.width) / Settings.paramThree.value;
        if (!noteGrid.startPlayback(endPos, true, false, false,
                Settings.paramThree.value)) {
            Dialogs.showMessage(
                    StringDecoder.decode(new PackedString(new long[] {
                            -1034513275526452910L, 6391610235220907061L, 1398318157737079663L,
                            -1535837634298541630L, -7012842819982110359L, 8344174398004716902L
                    }).toString()),
                    StringDecoder.decode(new PackedString(new long[] {
                            2944575862468147010L, 8054512227970033758L
                    }).toString()),
                    0);
            stopPlayback();
        } else if (timer == null) {
            timer = (new Timer());
            timer.scheduleAtFixedRate(new ScrollTimerTask(this), 0L, 100L);
        }
    }

    /**
     * Plays the current selection, with fallbacks for an empty selection and for an end that does
     * not come after the start; a refused start shows the same message as startPlaybackFromView
     * and stops.
     */
    private void startPlaybackFromSelection() {
        controller.volumePanel.disableButtons();
        controller.startPanel.setPlaybackState(true, false);
        this.toolbarButtons.setPlayingState(true, false);
        noteGrid.setStartTime(this.editorView.getSelectionStartTime());
        double endPos = this.editorView.getSelectionEndTime();
        // An empty selection, start equal to end, plays from 0 up to the engine's longest length
        // instead.
        if (this.editorView.getSelectionEndTime() == this.editorView.getSelectionStartTime()) {
            noteGrid.setStartTime(0.0);
            endPos = noteGrid.getLongestLength();
        }
        // The check compares against the selection start, not 0: an empty selection at 10 s with a
        // longest length of 8 s gives 8 <= 10, so the visible view's right edge becomes the end.
        if (endPos <= this.editorView.getSelectionStartTime()) {
            Rectangle visibleRect = this.editorView.gridScroll.getVisibleRect();
            endPos = (visibleRect.x + visibleRect.width) / Settings.paramThree.value;
        }
        if (!noteGrid.startPlayback(endPos, true, true, false,
                Settings.paramThree.value)) {
            Dialogs.showMessage(
                    StringDecoder.decode(new PackedString(new long[] {
                            -1034513275526452910L, 6391610235220907061L, 1398318157737079663L,
                            -1535837634298541630L, -7012842819982110359L, 8344174398004716902L
                    }).toString()),
                    StringDecoder.decode(new PackedString(new long[] {
                            2944575862468147010L, 8054512227970033758L
                    }).toString()),
                    0);
            stopPlayback();
        } else if (timer == null) {
            timer = (new Timer());
            timer.scheduleAtFixedRate(new ScrollTimerTask(this), 0L, 100L);
        }
    }

    /**
     * Moves everything back to time 0: the engine is asked to restart and its start time set, the
     * inherited playhead advances to 0, the view resets and the selection labels update.
     */
    private void stopAndRewind() {
        DesignPanel.zeroOrigin();
        noteGrid.requestRestart();
        noteGrid.setStartTime(0.0);
        advance(0.0);
        editorView.resetView();
        updateTimeLabels();
    }

    /**
     * Horizontal zoom in: pixels per second and derivedRate are multiplied by 1.5 together, so 100
     * becomes 150. Reaching 30000 disables every zoom-in control, and zoom out is re-enabled if it
     * was off.
     */
    private void zoomIn() {
        if (Settings.paramThree.value < 30000) {
            Settings.paramThree.value *= 1.5;
            Settings.derivedRate *= 1.5;
            if (Settings.paramThree.value >= 30000) {
                controller.stopPanel.prevButton.setEnabled(false);
                controller.stopPanel.forwardButton.setEnabled(false);
                controller.stopPanel.iconButton.setEnabled(false);
                controller.stopPanel.ejectButton.setEnabled(false);
                toolbarButtons.zoomInItem.setEnabled(false);
                toolbarButtons.zoomInToSelectionMiddleItem.setEnabled(false);
                toolbarButtons.zoomInToSelectionStartItem.setEnabled(false);
                toolbarButtons.zoomInToSelectionEndItem.setEnabled(false);
            }
            if (!controller.stopPanel.backButton.isEnabled()) {
                controller.stopPanel.backButton.setEnabled(true);
                toolbarButtons.zoomOutItem.setEnabled(true);
            }
            // Mode 0 is the plain zoom; the selection variants pass 1 for start, 2 for middle and
            // 3 for end.
            editorView.setViewPosition(0, true);
            updateScrollPosition();
        }
    }

    /**
     * Divides both values by 1.5 while above 0.25, and zoom out is disabled once 0.25 or less is
     * reached. Re-enabling zoom in also re-enables the three selection zooms, but only while a
     * selection exists, meaning start and end differ.
     */
    private void zoomOut() {
        if (Settings.paramThree.value > 0.25) {
            Settings.paramThree.value /= 1.5;
            Settings.derivedRate /= 1.5;
            if (Settings.paramThree.value <= 0.25) {
                controller.stopPanel.backButton.setEnabled(false);
                toolbarButtons.zoomOutItem.setEnabled(false);
            }
            if (!controller.stopPanel.prevButton.isEnabled()) {
                controller.stopPanel.prevButton.setEnabled(true);
                toolbarButtons.zoomInItem.setEnabled(true);
                if (editorView.noteArea.selectionStart != editorView.noteArea.selectionEnd) {
                    controller.stopPanel.forwardButton.setEnabled(true);
                    controller.stopPanel.iconButton.setEnabled(true);
                    controller.stopPanel.ejectButton.setEnabled(true);
                    toolbarButtons.zoomInToSelectionMiddleItem.setEnabled(true);
                    toolbarButtons.zoomInToSelectionStartItem.setEnabled(true);
                    toolbarButtons.zoomInToSelectionEndItem.setEnabled(true);
                }
            }
            editorView.setViewPosition(0, false);
            updateScrollPosition();
        }
    }

    /**
     * Vertical zoom in multiplies Settings.ratio by 1.5 and clamps it to 535, where the vertical
     * zoom-in controls are disabled: 400 * 1.5 = 600 becomes 535. The keyboard is rebuilt for the
     * new scale.
     */
    private void zoomInVertically() {
        if (Settings.ratio.value < 535) {
            Settings.ratio.value *= 1.5;
            if (Settings.ratio.value >= 535) {
                Settings.ratio.value = 535;
                controller.stopPanel.upButton.setEnabled(false);
                toolbarButtons.zoomInVerticallyItem.setEnabled(false);
            }
            if (!controller.stopPanel.nextButton.isEnabled()) {
                controller.stopPanel.nextButton.setEnabled(true);
                toolbarButtons.zoomOutVerticallyItem.setEnabled(true);
            }
            editorView.refreshKeyboard();
        }
    }

    /**
     * Vertical zoom out divides ratio by 1.5 and clamps it at 9.34, which disables vertical zoom
     * out: 12 / 1.5 = 8 becomes 9.34.
     */
    private void zoomOutVertically() {
        if (Settings.ratio.value > 9.34) {
            Settings.ratio.value /= 1.5;
            if (Settings.ratio.value <= 9.34) {
                Settings.ratio.value = (9.34);
                controller.stopPanel.nextButton.setEnabled(false);
                toolbarButtons.zoomOutVerticallyItem.setEnabled(false);
            }
            if (!controller.stopPanel.upButton.isEnabled()) {
                controller.stopPanel.upButton.setEnabled(true);
                toolbarButtons.zoomInVerticallyItem.setEnabled(true);
            }
            editorView.refreshKeyboard();
        }
    }

    /**
     * Same step and limit as zoomIn, but pixels per second is clamped at exactly 30000 and the
     * view centres on the selection's middle.
     */
    private void zoomInToSelectionMiddle() {
        if (Settings.paramThree.value < 30000) {
            Settings.paramThree.value *= 1.5;
            Settings.derivedRate *= 1.5;
            if (Settings.paramThree.value >= 30000) {
                Settings.paramThree.value = (30000);
                controller.stopPanel.prevButton.setEnabled(false);
                controller.stopPanel.forwardButton.setEnabled(false);
                controller.stopPanel.iconButton.setEnabled(false);
                controller.stopPanel.ejectButton.setEnabled(false);
                toolbarButtons.zoomInItem.setEnabled(false);
                toolbarButtons.zoomInToSelectionMiddleItem.setEnabled(false);
                toolbarButtons.zoomInToSelectionStartItem.setEnabled(false);
                toolbarButtons.zoomInToSelectionEndItem.setEnabled(false);
            }
            if (!controller.stopPanel.backButton.isEnabled()) {
                controller.stopPanel.backButton.setEnabled(true);
                toolbarButtons.zoomOutItem.setEnabled(true);
            }
            editorView.setViewPosition(2, true);
            updateScrollPosition();
        }
    }

    /**
     * As zoomInToSelectionMiddle, but the view keeps the selection's start in place.
     */
    private void zoomInToSelectionStart() {
        if (Settings.paramThree.value < 30000) {
            Settings.paramThree.value *= 1.5;
            Settings.derivedRate *= 1.5;
            if (Settings.paramThree.value >= 30000) {
                Settings.paramThree.value = (30000);
                controller.stopPanel.prevButton.setEnabled(false);
                controller.stopPanel.forwardButton.setEnabled(false);
                controller.stopPanel.iconButton.setEnabled(false);
                controller.stopPanel.ejectButton.setEnabled(false);
                toolbarButtons.zoomInItem.setEnabled(false);
                toolbarButtons.zoomInToSelectionMiddleItem.setEnabled(false);
                toolbarButtons.zoomInToSelectionStartItem.setEnabled(false);
                toolbarButtons.zoomInToSelectionEndItem.setEnabled(false);
            }
            if (!controller.stopPanel.backButton.isEnabled()) {
                controller.stopPanel.backButton.setEnabled(true);
                toolbarButtons.zoomOutItem.setEnabled(true);
            }
            editorView.setViewPosition(1, true);
            updateScrollPosition();
        }
    }

    /**
     * As zoomInToSelectionMiddle, but the view keeps the selection's end in place.
     */
    private void zoomInToSelectionEnd() {
        if (Settings.paramThree.value < 30000) {
            Settings.paramThree.value *= 1.5;
            Settings.derivedRate *= 1.5;
            if (Settings.paramThree.value >= 30000) {
                Settings.paramThree.value = (30000);
                controller.stopPanel.prevButton.setEnabled(false);
                controller.stopPanel.forwardButton.setEnabled(false);
                controller.stopPanel.iconButton.setEnabled(false);
                controller.stopPanel.ejectButton.setEnabled(false);
                toolbarButtons.zoomInItem.setEnabled(false);
                toolbarButtons.zoomInToSelectionMiddleItem.setEnabled(false);
                toolbarButtons.zoomInToSelectionStartItem.setEnabled(false);
                toolbarButtons.zoomInToSelectionEndItem.setEnabled(false);
            }
            if (!controller.stopPanel.backButton.isEnabled()) {
                controller.stopPanel.backButton.setEnabled(true);
                toolbarButtons.zoomOutItem.setEnabled(true);
            }
            editorView.setViewPosition(3, true);
            updateScrollPosition();
        }
    }

    /**
     * Each tool helper sets the view's edit mode and shows the matching state on the record panel;
     * readState picks one of the four from the stored editMode.mode.
     */
    public final void useSelectTool() {
        editorView.useSelectMode();
        controller.recordPanel.setPlayingState();
    }

    private void useDrawTool() {
        editorView.useDrawMode();
        controller.recordPanel.setPausedState();
    }

    private void useResizeTool() {
        editorView.useResizeMode();
        controller.recordPanel.setLoadingState();
    }

    private void useEraseTool() {
        editorView.useEraseMode();
        controller.recordPanel.setIdleState();
    }

    /**
     * A click on the note area while stopped moves both the inherited playhead and the engine's
     * start time to the view's current position; clicks during playback are ignored.
     */
    @Override
    public final void mouseClicked(MouseEvent evt) {
        if (evt.getSource() == editorView.noteArea
                && !noteGrid.playing) {
            advance(editorView.zoom.value);
            noteGrid.setStartTime(editorView.zoom.value);
        }
    }

    @Override
    public final void mouseEntered(MouseEvent evt) {
    }

    @Override
    public final void mouseExited(MouseEvent evt) {
    }

    /**
     * Fast-forward and rewind run only while held: the press turns them on and mouseReleased turns
     * them off. A keyboard press plays the active key with the selected instrument's name, unless
     * a note is already playing or no instrument is selected.
     */
    @Override
    public final void mousePressed(MouseEvent evt) {
        if (evt.getSource() == controller.startPanel.fastForwardButton)
            noteGrid.setFastForward(true);
        else if (evt.getSource() == controller.startPanel.rewindButton)
            noteGrid.setRewind(true);
        else if (evt.getSource() == editorView.keyboard) {
            if (editorView.keyboard.activeKey != null) {
                if (editorView.keyboard.playing)
                    return;
                if (sidePanel.resultList.getModel().getSize() <= 0
                        || sidePanel.resultList.getSelectedIndex() < 0)
                    return;
                editorView.keyboard.playNote(
                        editorView.keyboard.activeKey.index,
                        (String) sidePanel.resultList.getModel().getElementAt(
                                sidePanel.resultList.getSelectedIndex()));
            }
        }
    }

    /**
     * On the keyboard, release calls play on every Note in the keyboard's sequence, or clears
     * playing when that sequence is empty. On the note area it enables the selection zoom controls
     * only for a non-empty selection and refreshes the time labels.
     */
    @Override
    public final void mouseReleased(MouseEvent evt) {
        if (evt.getSource() == controller.startPanel.fastForwardButton)
            noteGrid.setFastForward(false);
        else if (evt.getSource() == controller.startPanel.rewindButton)
            noteGrid.setRewind(false);
        else if (evt.getSource() == editorView.keyboard) {
            if (editorView.keyboard.activeKey != null) {
                if (editorView.keyboard.sequence != null
                        && editorView.keyboard.sequence.size() > 0) {
                    for (int note = 0; note < editorView.keyboard.sequence.size(); note++) {
                        ((Note) editorView.keyboard.sequence.get(note)).play();
                    }
                } else
                    editorView.keyboard.playing = false;
            }
        } else if (evt.getSource() == editorView.noteArea) {
            if (editorView.noteArea.selectionStart != editorView.noteArea.selectionEnd) {
                controller.stopPanel.setTrailingEnabled(true);
                toolbarButtons.setSelectionEnabled(true);
            } else {
                controller.stopPanel.setTrailingEnabled(false);
                toolbarButtons.setSelectionEnabled(false);
            }
            updateTimeLabels();
        }
    }

    /**
     * Writes engine, base class and view state in that fixed order and stops at the first failure;
     * readState reads them back in the same order.
     */
    @Override
    public final boolean writeState(WriteInterface fileState) {
        if (!noteGrid.writeTo(fileState))
            return false;
        if (!super.writeState(fileState))
            return false;
        if (!editorView.write(fileState))
            return false;
        return true;
    }

    /**
     * Reads state in the order writeState wrote it. When DoubleCodec.value is below 3.0 the engine
     * section has another layout: twelve fields are read and discarded and only a trailing double
     * is kept, as the start time. After the view loads, the stored edit mode re-selects its tool,
     * and an unknown mode falls back to select.
     */
    @Override
    public final boolean readState(ReadInterface fileState) {
        if (DoubleCodec.value < 3.0) {
            try {
                fileState.readString();
                fileState.readString();
                fileState.readString();
                fileState.readString();
                fileState.readInt();
                fileState.readInt();
                fileState.readString();
                fileState.readString();
                fileState.readString();
                fileState.readString();
                fileState.readInt();
                fileState.readInt();
                double level = fileState.readDouble();
                noteGrid.setStartTime(level);
            } catch (IOException | ClassNotFoundException ex) {
                Logger.report(
                        new PackedString(new long[] {
                                -9126629694297261219L, -2892161227320390972L, -4312981197350122901L,
                                -6871715937444163920L, 8659337209555606671L
                        }).toString()
                                + ex);
                return false;
            }
        } else {
            // The engine's own state is read first, then it is resized to 16 channels whatever
            // count was stored.
            if (!noteGrid.readFrom(fileState))
                return false;
            // number of channels
            noteGrid.resize(16);
        }
        if (!super.readState(fileState))
            return false;
        if (!editorView.read(fileState))
            return false;
        switch (editorView.editMode.mode) {
            case (0):
                useSelectTool();
                break;
            case (1):
                useDrawTool();
                break;
            case (2):
                useResizeTool();
                break;
            case (3):
                useEraseTool();
                break;
            default:
                useSelectTool();
                break;
        }
        boolean found = false;
        // The stored input and output devices are matched against those present now; when several
        // match, the last one's index is kept.
        for (int device = 0; device < noteGrid.getInputDeviceCount(); device++) {
            if (noteGrid.inputDevice.matches(
                    noteGrid.getInputDevice(device))) {
                noteGrid.inputDevice.setIndex(device);
                found = true;
            }
        }
        // With no match the index is set to the device count, one past the last valid index, and
        // the same rule applies to output devices below.
        if (!found)
            noteGrid.inputDevice.setIndex(noteGrid.getInputDeviceCount());
        found = false;
        for (int device = 0; device < noteGrid.outputDevices.length; device++) {
            if (noteGrid.getChannel(0).mainParams.matches(
                    noteGrid.outputDevices[device])) {
                noteGrid.getChannel(0).mainParams.setIndex(device);
                found = true;
            }
        }
        if (!found)
            noteGrid.getChannel(0).mainParams
                    .setIndex(noteGrid.outputDevices.length);
        updateTimeDisplay();
        return true;
    }

    /**
     * Walks each registered MIDI entry whose isSameFile is false and, when onlyExisting is set,
     * whose path the current project names, asking the user what to do with it. Returns 0 when all
     * are handled, 1 when a copy or setTarget fails, and -1 when the user cancels a chooser or
     * picks the last option.
     */
    public final int checkFilesForExport(boolean onlyExisting) {
        boolean allWav = false;
        MidiFileFilter selector = new MidiFileFilter();
        TempMidiFileFilter filter = new TempMidiFileFilter();
        for (int a = 0; a < SampleRegistry.entries.size(); a++) {
            if ((selector.accept(SampleRegistry.getEntry(a).source)
                    || filter.accept(SampleRegistry.getEntry(a).source))
                    && (!onlyExisting
                    || SampleRegistry.current.hasName(SampleRegistry
                    .getEntry(a).source.getPath()))
                    && !SampleRegistry.getEntry(a).isSameFile()) {
                int choice;
                // Choices are numbered 0 to 4: 0 copies to the existing target, 1 picks a new
                // file, 2 leaves this entry alone, 3 does the same and makes every later entry
                // take 3 without asking, 4 cancels.
                if (allWav)
                    choice = 3;
                else if (SampleRegistry.getEntry(a).target != null) {
                    final Object[] options = {
                            StringDecoder.decode(new PackedString(new long[] {
                                    -4989469811015783088L, -7128003204408999318L
                            }).toString()),
                            StringDecoder.decode(new PackedString(new long[] {
                                    1246646673693606688L, 3778808269200096097L
                            }).toString()),
                            StringDecoder.decode(new PackedString(new long[] {
                                    -418758752139280263L, 1356599392383557378L
                            }).toString()),
                            StringDecoder.decode(new PackedString(new long[] {
                                    2332146216915339560L, -1473989930800840708L, 4344326869985415724L
                            }).toString()),
                            StringDecoder.decode(new PackedString(new long[] {
                                    3501109599864015571L, -4452381290799601690L
                            }).toString())
                    };
                    choice = Dialogs.showOptions(
                            StringDecoder.decode(new PackedString(new long[] {
                                    -4989469811015783088L, -7128003204408999318L
                            }).toString())
                                    + " " + SampleRegistry.getEntry(a).target.getName()
                                    + "?",
                            StringDecoder.decode(new PackedString(new long[] {
                                    4142461285920384595L, -626918604386926930L
                            }).toString()),
                            0, 3, null, options, options[0]);
                } else {
                    final Object[] options = {
                            StringDecoder.decode(new PackedString(new long[] {
                                    1246646673693606688L, 3778808269200096097L
                            }).toString()),
                            StringDecoder.decode(new PackedString(new long[] {
                                    -418758752139280263L, 1356599392383557378L
                            }).toString()),
                            StringDecoder.decode(new PackedString(new long[] {
                                    2332146216915339560L, -1473989930800840708L, 4344326869985415724L
                            }).toString()),
                            StringDecoder.decode(new PackedString(new long[] {
                                    3501109599864015571L, -4452381290799601690L
                            }).toString())
                    };
                    String name = SampleRegistry.getEntry(a).source.getName();
                    if (name.endsWith(new PackedString(new long[] {
                            -4524403295380879246L, 443545792018011803L
                    }).toString()))
                        name = name.substring(0, name.length() - 4);
                    choice = Dialogs.showOptions(
                            StringDecoder.decode(new PackedString(new long[] {
                                    -4989469811015783088L, -7128003204408999318L
                            }).toString())
                                    + " " + name + "?",
                            StringDecoder.decode(new PackedString(new long[] {
                                    4142461285920384595L, -626918604386926930L
                            }).toString()),
                            0, 3, null, options, options[0]);
                    // this dialog has no first option, so shift onto the same numbering
                    choice++;
                }
                // Option 0 copies the entry, moves its registration to the target, copies the file
                // there and makes the target the new source, then clears dirty; the session is
                // re-applied when the project names the new path.
                if (choice == 0) {
                    if (!SampleRegistry.getEntry(a).copy(false))
                        return 1;
                    SampleRegistry.removeFile(SampleRegistry
                            .getEntry(a).source);
                    SampleRegistry.current.copyFile(
                            SampleRegistry.getEntry(a).source,
                            SampleRegistry.getEntry(a).target);
                    SampleRegistry.getEntry(a).source = SampleRegistry
                            .getEntry(a).target;
                    SampleRegistry.getEntry(a).dirty = false;
                    if (SampleRegistry.current
                            .hasName(SampleRegistry
                                    .getEntry(a).source.getPath())) {
                        // selection lists each index from 0 to defaultLevel - 1, so a defaultLevel
                        // of 3 gives {0, 1, 2}.
                        int[] selection = new int[MidiSupport.defaultLevel];
                        for (int index = 0; index < MidiSupport.defaultLevel; index++)
                            selection[index] = index;
                        MidiSupport.session.apply(false,
                                selection);
                    }
                } else if (choice == 1) {
                    // The chooser repeats until a name is accepted: declining an overwrite shows
                    // it again, while cancelling the chooser ends the whole check with -1.
                    boolean fileAcceptable = false;
                    while (!fileAcceptable) {
                        JFileChooser chooser = new JFileChooser(AppSettings.backupDir);
                        chooser.addChoosableFileFilter(selector);
                        chooser.setFileFilter(selector);
                        if (SampleRegistry.getEntry(a).target != null)
                            chooser.setSelectedFile(SampleRegistry.getEntry(a).target);
                        int returnVal = chooser.showSaveDialog(null);
                        if (returnVal != JFileChooser.APPROVE_OPTION)
                            return -1;
                        String filename = chooser.getSelectedFile().getPath();
                        String extension = null;
                        // A name lacking an extension, or whose extension differs from the one
                        // compared here, gets the fixed suffix appended; the extension test is the
                        // same as in wave recording.
                        int v = filename.lastIndexOf('.');
                        if (v > 0 && v < filename.length() - 1)
                            extension = filename.substring(v + 1).toLowerCase();
                        if (extension == null)
                            filename += new PackedString(new long[] {
                                    -1589836775176042642L, -8787694520368167988L
                            }).toString();
                        else if (!extension.equals(new PackedString(new long[] {
                                -6313995669383539514L, 3337131031099584239L
                        }).toString()))
                            filename += new PackedString(new long[] {
                                    -1589836775176042642L, -8787694520368167988L
                            }).toString();
                        boolean accepted = true;
                        File chosenFile = new File(filename);
                        if (chosenFile.exists()) {
                            final Object[] options = {
                                    StringDecoder.decode(new PackedString(new long[] {
                                            2863274867984966944L, 62654184379227910L
                                    }).toString()),
                                    StringDecoder.decode(new PackedString(new long[] {
                                            6677431180756385253L, 6827861072544530055L
                                    }).toString())
                            };
                            int cancel = Dialogs.showOptions(
                                    StringDecoder.decode(new PackedString(new long[] {
                                            7694301065347299392L, 2661676051387384547L,
                                            4522722186364805969L, -5052142115427944495L, 3220675311404584945L,
                                            890584795346468450L, -8328253361092690992L, -8159460737615523161L
                                    }).toString()),
                                    StringDecoder.decode(new PackedString(new long[] {
                                            6178307263108447728L, -4875378146876519885L
                                    }).toString()),
                                    0,
                                    2, null, options, options[1]);
                            if (cancel == 1)
                                accepted = false;
                        }
                        if (accepted) {
                            fileAcceptable = true;
                            String soundFile = SampleRegistry.getEntry(a).source
                                    .getPath();
                            // The old source file is deleted after the copy unless the entry's
                            // target already named that same path, so a file that is still the
                            // target is kept.
                            boolean deletePrev = false;
                            File prevsound = SampleRegistry.getEntry(a).source;
                            if (SampleRegistry.getEntry(a).target == null)
                                deletePrev = true;
                            else if (!SampleRegistry.getEntry(a).target.getPath()
                                    .equals(SampleRegistry
                                            .getEntry(a).source.getPath()))
                                deletePrev = true;
                            // setTarget must succeed before copying; a failure returns 1 before
                            // the file is copied.
                            if (!SampleRegistry.getEntry(a).setTarget(chosenFile))
                                return 1;
                            SampleRegistry.current.copyFile(new File(soundFile),
                                    SampleRegistry.getEntry(a).target);
                            if (SampleRegistry.current.hasName(SampleRegistry
                                    .getEntry(a).source.getPath())) {
                                int[] selection = new int[MidiSupport.defaultLevel];
                                for (int index = 0; index < MidiSupport.defaultLevel; index++)
                                    selection[index] = index;
                                MidiSupport.session.apply(false,
                                        selection);
                            }
                            // A failed delete is only logged with the file's name; the save itself
                            // still counts as done.
                            if (deletePrev && !FileCleaner.deleteFile(prevsound, false)) {
                                Logger.report(
                                        new PackedString(new long[] {
                                                -8085039538159430986L, -4575572226222654247L,
                                                -6053301966995715759L, -6179748401340599940L, -8629620870559935635L,
                                                -639727403054697807L, 3960899520129501514L, -1159745237884504890L
                                        }).toString()
                                                + prevsound.getName());
                            }
                            // The new file joins the recent projects, its folder becomes the next
                            // chooser's start, and the recent menu is rebuilt with this object as
                            // listener.
                            AppSettings.addRecentProject(chosenFile);
                            AppSettings.backupDir = chosenFile.getParent();
                            toolbarButtons.populateRecentMenu(this);
                        }
                    }
                } else if (choice != 2 && choice != 3) {
                    // Option 4 cancels the whole check, and option 2 leaves this entry unchanged.
                    if (choice == 4)
                        return -1;
                } else if (choice == 3)
                    allWav = true;
            }
        }
        return 0;
    }

    /**
     * Returns true only when the engine releases and then the note area closes; if the release
     * fails the note area is not closed.
     */
    public final boolean canEdit() {
        if (!noteGrid.release())
            return false;
        if (!editorView.noteArea.close())
            return false;
        return true;
    }

    @Override
    public final void viewMoved() {
        updateScrollPosition();
    }

    /**
     * Converts the visible grid's left edge, right edge and width from pixels to milliseconds by
     * dividing by pixels per second and multiplying by 1000. At zoom 100 a view from 250 to 1250
     * pixels shows 2500, 12500 and 10000 ms.
     */
    public final void updateScrollPosition() {
        Rectangle visibleRect = editorView.gridScroll.getVisibleRect();
        controller.setElapsedTime((long) (visibleRect.getX() * 1000.0
                / Settings.paramThree.value));
        controller.setDurationTime((long) ((visibleRect.getX() + visibleRect.width) * 1000.0
                / Settings.paramThree.value));
        controller.setRemainingTime((long) (visibleRect.width * 1000.0
                / Settings.paramThree.value));
    }

    /**
     * Resets the current time to 0 and shows the longest track length in milliseconds, once as it
     * stands and once minus the value DesignPanel.zeroOrigin() returns.
     */
    @Override
    public final void updateTimeDisplay() {
        DesignPanel.zeroOrigin();
        controller.setCurrentTime(0L);
        controller.setLoopStartTime((long) (editorView.trackSet
                .getLongestLength() * 1000.0));
        controller.setLoopEndTime((long) (((editorView.trackSet
                .getLongestLength() - DesignPanel.zeroOrigin())) * 1000.0));
    }

    /**
     * Shows selection start, end and length in milliseconds: a selection from 1.5 s to 4 s gives
     * 1500, 4000 and 2500.
     */
    public final void updateTimeLabels() {
        controller.setSelectionTime((long) (editorView.getSelectionStartTime() * 1000.0));
        controller.setMarkerTime((long) (editorView.getSelectionEndTime() * 1000.0));
        controller
                .setTimeOffset((long) ((editorView.getSelectionEndTime() - editorView.getSelectionStartTime()) * 1000.0));
    }

    /**
     * Before starting a new sequence, asks to save when the current file's entry is not
     * isSameFile: option 2 cancels, option 0 saves and cancels if the save fails, and option 1
     * goes on unsaved. The editor is then reset with reloadSequenceInfo, the select tool chosen,
     * the time display reset and the title updated.
     */
    private void promptSaveBeforeLoad() {
        File source = new File(
                editorView.noteArea.sequencer
                        .getName());
        int i = SampleRegistry.indexOfFile(source);
        if (!SampleRegistry.getEntry(i).isSameFile()) {
            final Object[] options = {
                    StringDecoder.decode(new PackedString(new long[] {
                            8632217453135879484L, -4850735080066728377L
                    }).toString()),
                    StringDecoder.decode(new PackedString(new long[] {
                            9196561702222527802L, -222987224506185708L
                    }).toString()),
                    StringDecoder.decode(new PackedString(new long[] {
                            -2643066530932995999L, 4870462816061652951L
                    }).toString())
            };
            int copy = Dialogs.showOptions(
                    StringDecoder.decode(new PackedString(new long[] {
                            -8747869977087769292L, -5647175452849576475L, -7844159638617932613L,
                            -3964847767533491077L, -1981758694023833386L, 4355756057570162192L
                    }).toString()),
                    StringDecoder.decode(new PackedString(new long[] {
                            5140303678580218214L, 238727396316574309L
                    }).toString()),
                    1,
                    3, null, options, options[1]);
            if (copy == 2)
                return;
            if (copy == 0 && !saveFile())
                return;
        }
        reloadSequenceInfo();
        useSelectTool();
        updateTimeDisplay();
        if (editorView.noteArea.sequencer != null)
            titleUpdater.onFileChosen(currentPath,
                    new File(editorView.noteArea.sequencer.getName()));
        else
            titleUpdater.onFileChosen(currentPath, null);
    }

    /**
     * Closes the current sequence unless the project still names it, which is refused with a
     * message unless justTest is set. For a changed registered file it asks how to save, or uses
     * decision when justTest is set. It then drops the file's undo entries, disposes MidiSupport
     * state, saves the view and resets tool and time display. Returns false on refusal, a failed
     * save or option 3.
     */
    public final boolean closeFile(boolean checkExisting, boolean justTest, int decision) {
        if (SampleRegistry.current.hasName(
                editorView.noteArea.sequencer.getName())) {
            if (!justTest)
                Dialogs.showMessage(
                        StringDecoder.decode(new PackedString(new long[] {
                                -3266269048455730447L, -3904236491232986850L, 110075209589289692L,
                                -7295279681564172225L, -3615038160445969046L, 8410718429931517678L,
                                -5657630810494540416L, 3828283965174450898L, -5815160337416359378L
                        }).toString()),
                        StringDecoder.decode(new PackedString(new long[] {
                                -2922624065245945876L, -8560664607851832996L
                        }).toString()),
                        0);
            return false;
        }
        int ofk = SampleRegistry.indexOfFile(editorView.noteArea.sequencer
                .getFile());
        if (ofk >= 0 && !SampleRegistry.getEntry(ofk).isSameFile()) {
            int choice2;
            if (SampleRegistry.getEntry(ofk).target != null) {
                final Object[] options = {
                        StringDecoder.decode(new PackedString(new long[] {
                                -4989469811015783088L, -7128003204408999318L
                        }).toString()),
                        StringDecoder.decode(new PackedString(new long[] {
                                1246646673693606688L, 3778808269200096097L
                        }).toString()),
                        StringDecoder.decode(new PackedString(new long[] {
                                -418758752139280263L, 1356599392383557378L
                        }).toString()),
                        StringDecoder.decode(new PackedString(new long[] {
                                3501109599864015571L, -4452381290799601690L
                        }).toString())
                };
                String message = StringDecoder.decode(new PackedString(new long[] {
                        -4989469811015783088L, -7128003204408999318L
                }).toString())
                        + " " + SampleRegistry.getEntry(ofk).target.getName()
                        + "?";
                if (!justTest)
                    choice2 = Dialogs.showOptions(message,
                            StringDecoder.decode(new PackedString(new long[] {
                                    4142461285920384595L, -626918604386926930L
                            }).toString()),
                            0, 3, null, options, options[0]);
                else
                    choice2 = decision;
            } else {
                final Object[] options = {
                        StringDecoder.decode(new PackedString(new long[] {
                                1246646673693606688L, 3778808269200096097L
                        }).toString()),
                        StringDecoder.decode(new PackedString(new long[] {
                                -418758752139280263L, 1356599392383557378L
                        }).toString()),
                        StringDecoder.decode(new PackedString(new long[] {
                                3501109599864015571L, -4452381290799601690L
                        }).toString())
                };
                String message = StringDecoder.decode(new PackedString(new long[] {
                        -4989469811015783088L, -7128003204408999318L
                }).toString())
                        + " " + SampleRegistry.getEntry(ofk).source.getName()
                        + "?";
                if (!justTest) {
                    choice2 = Dialogs.showOptions(message,
                            StringDecoder.decode(new PackedString(new long[] {
                                    4142461285920384595L, -626918604386926930L
                            }).toString()),
                            0, 3, null, options, options[0]);
                    // this dialog has no first option, so shift onto the same numbering
                    choice2++;
                } else
                    choice2 = decision;
            }
            // Option 0 uses the two-argument saveAs and option 1 the overload that also takes
            // justTest; a failed save shows a message and the file stays open.
            if (choice2 == 0) {
                if (!editorView.saveAs(this, toolbarButtons)) {
                    Dialogs.showMessage(
                            StringDecoder.decode(new PackedString(new long[] {
                                    8838836202332710144L, 3622495103162899626L, 2002062407095926632L,
                                    -4284996918786617334L
                            }).toString()),
                            StringDecoder.decode(new PackedString(new long[] {
                                    -8031154164985789955L, 2289369713419778762L
                            }).toString()),
                            0);
                    return false;
                }
            } else if (choice2 == 1) {
                if (!editorView.saveAs(this, toolbarButtons, justTest)) {
                    Dialogs.showMessage(
                            StringDecoder.decode(new PackedString(new long[] {
                                    8838836202332710144L, 3622495103162899626L, 2002062407095926632L,
                                    -4284996918786617334L
                            }).toString()),
                            StringDecoder.decode(new PackedString(new long[] {
                                    -8031154164985789955L, 2289369713419778762L
                            }).toString()),
                            0);
                    return false;
                }
            } else if (choice2 != 2 && choice2 == 3)
                return false;
        }
        // The index is looked up again after any save, and undo entries under that entry's serial
        // are removed before disposal.
        ofk = SampleRegistry.indexOfFile(editorView.noteArea.sequencer
                .getFile());
        if (ofk >= 0)
            UndoHistory.removeByType(SampleRegistry.getEntry(ofk).serial);
        MidiSupport.disposeAll();
        editorView.saveFile();
        if (editorView.noteArea.sequencer != null)
            titleUpdater.onFileChosen(currentPath,
                    new File(editorView.noteArea.sequencer.getName()));
        else
            titleUpdater.onFileChosen(currentPath, null);
        useSelectTool();
        updateTimeDisplay();
        return true;
    }

    /**
     * After the view opens a file from its dialog, the scroll and time displays, labels and the
     * select tool are refreshed and the title updated; a cancelled or failed open changes nothing
     * here.
     */
    private void openFileFromDialog() {
        if (editorView.openFileDialog()) {
            updateScrollPosition();
            updateTimeDisplay();
            updateTimeLabels();
            useSelectTool();
            updateTimeDisplay();
            if (editorView.noteArea.sequencer != null)
                titleUpdater.onFileChosen(currentPath, new File(
                        editorView.noteArea.sequencer.getName()));
            else
                titleUpdater.onFileChosen(currentPath, null);
        }

    }

    /**
     * Same refresh as openFileFromDialog for a given file, but titleUpdater is told only when
     * MidiSupport.mode is 3.
     */
    public final void openDroppedFile(File f) {
        if (editorView.openFile(f)) {
            updateScrollPosition();
            updateTimeDisplay();
            updateTimeLabels();
            useSelectTool();
            updateTimeDisplay();
            if (MidiSupport.mode == 3) {
                if (editorView.noteArea.sequencer != null)
                    titleUpdater.onFileChosen(currentPath, new File(
                            editorView.noteArea.sequencer.getName()));
                else
                    titleUpdater.onFileChosen(currentPath, null);
            }
        }
    }

    /**
     * Saves through the two-argument saveAs; on failure it shows a message and returns false,
     * which promptSaveBeforeLoad treats as a cancel, and otherwise updates the title and returns
     * true.
     */
    private boolean saveFile() {
        if (!editorView.saveAs(this, toolbarButtons)) {
            Dialogs.showMessage(
                    StringDecoder.decode(new PackedString(new long[] {
                            8838836202332710144L, 3622495103162899626L, 2002062407095926632L,
                            -4284996918786617334L
                    }).toString()),
                    StringDecoder.decode(new PackedString(new long[] {
                            -8031154164985789955L, 2289369713419778762L
                    }).toString()),
                    0);
            return false;
        } else {
            if (editorView.noteArea.sequencer != null)
                titleUpdater.onFileChosen(currentPath, new File(
                        editorView.noteArea.sequencer.getName()));
            else
                titleUpdater.onFileChosen(currentPath, null);
        }
        return true;
    }

    /**
     * Saves through the three-argument saveAs with false as the last flag; a failure is shown to
     * the user but not returned.
     */
    private void saveFileWithoutPrompt() {
        if (!editorView.saveAs(this, toolbarButtons, false)) {
            Dialogs.showMessage(
                    StringDecoder.decode(new PackedString(new long[] {
                            8838836202332710144L, 3622495103162899626L, 2002062407095926632L,
                            -4284996918786617334L
                    }).toString()),
                    StringDecoder.decode(new PackedString(new long[] {
                            -8031154164985789955L, 2289369713419778762L
                    }).toString()),
                    0);
        } else {
            if (editorView.noteArea.sequencer != null)
                titleUpdater.onFileChosen(currentPath, new File(
                        editorView.noteArea.sequencer.getName()));
            else
                titleUpdater.onFileChosen(currentPath, null);
        }

    }

    /**
     * Chooses which channels the note area shows: only the channel list's selected channels while
     * highlighting is on, all 16 otherwise. With highlighting on and nothing selected it returns
     * and leaves the current set shown.
     */
    private void refreshDisplay() {
        int[] channels;
        if (sidePanel.highlighted) {
            channels = sidePanel.optionList.getSelectedIndices();
            if (channels == null || channels.length <= 0)
                return;
        } else {
            channels = new int[16];
            for (int a = 0; a < channels.length; a++)
                channels[a] = a;
        }
        editorView.noteArea.setVisibleChannels(channels);
    }

    /**
     * A channel list change re-filters the note area and repaints the keyboard. An instrument
     * selection stores its index on the keyboard and relabels it, passing true to updateLabels
     * when the instrument's channels field is 128; a cleared selection, index -1, is ignored.
     */
    @Override
    public final void valueChanged(ListSelectionEvent l) {
        if (l.getSource() == sidePanel.optionList) {
            refreshDisplay();
            editorView.keyboard.repaint();
        } else if (l.getSource() == sidePanel.resultList) {
            int index = sidePanel.resultList.getSelectedIndex();
            if (index < 0)
                return;
            editorView.keyboard.currentIndex = index;
            NamedHeaderReader preset = editorView.sequenceFile.getInstrument(index);
            if (preset.channels == 128) {
                editorView.keyboard.updateLabels(true);
                editorView.keyboard.repaint();
            } else {
                editorView.keyboard.updateLabels(false);
                editorView.keyboard.repaint();
            }
        }
    }

    /**
     * Sets the grid to i steps per whole note, where i is 1, 2, 4, 8, 16 or 32, and checks only
     * the given menu option, clearing the other five.
     */
    private void setDivision(int i, PersistentCheckBoxMenuItem option) {
        // Rescales derivedRate in proportion to the old and new step counts before storing the new
        // count. Going from 16 to 4 multiplies it by 4, which keeps it consistent with the formula
        // used in reloadSequenceInfo. Settings.steps must be nonzero, and it must be updated
        // only after this line.
        Settings.derivedRate *= ((double) Settings.steps / (double) i);
        Settings.steps = (i);
        toolbarButtons.wholeNoteGridOption.setState(false);
        toolbarButtons.halfNoteGridOption.setState(false);
        toolbarButtons.quarterNoteGridOption.setState(false);
        toolbarButtons.eighthNoteGridOption.setState(false);
        toolbarButtons.sixteenthNoteGridOption.setState(false);
        toolbarButtons.thirtySecondNoteGridOption.setState(false);
        option.setState(true);
        // The chosen division is stored in AppSettings.undoLimit, and the constructor reads it back
        // to restore the checked menu item.
        AppSettings.undoLimit = i;
        // Only the note area is repainted for the new division.
        editorView.noteArea.repaint();
    }

    /**
     * currentPath is only stored here; it reaches titleUpdater on the next file change.
     */
    @Override
    public final void setTitle(String path) {
        currentPath = path;
    }

    @Override
    public final String getTitle() {
        return currentPath;
    }

    /**
     * The level is stored as given, with no range check, and getLevel returns it unchanged.
     */
    @Override
    public final void setLevel(int level) {
        zoomLevel = level;
    }

    @Override
    public final int getLevel() {
        return zoomLevel;
    }

    /**
     * Applies the Theme colours to the side panel and to the view's panels and labels, then has
     * the controller reset its panels. The search button gets a one-pixel matte border in the
     * selection colour only when themeMode is 0, and no border otherwise.
     */
    public final void applyColorTheme() {
        sidePanel.setBackground(Theme.backgroundColor);
        sidePanel.dialogButton.setBackground(Theme.buttonColor);
        sidePanel.highlightButton.setBackground(Theme.buttonColor);
        if (Theme.themeMode == 0)
            sidePanel.searchButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
                    Theme.selectionColor));
        else
            sidePanel.searchButton.setBorder(null);
        sidePanel.searchButton.setBackground(Theme.borderColor);
        editorView.headerPanel.setBackground(Theme.backgroundColor);
        editorView.spacerPanel.setBackground(Theme.backgroundColor);
        editorView.timeRuler.setBackground(Theme.backgroundColor);
        editorView.timeRuler.setForeground(Theme.textColor);
        editorView.tempoPanel.setBackground(Theme.backgroundColor);
        editorView.tempoPanel.setForeground(Theme.textColor);
        editorView.controlPanel.setBackground(Theme.backgroundColor);
        editorView.controlPanel.setForeground(Theme.textColor);
        editorView.startLabel.setForeground(Theme.textColor);
        editorView.endLabel.setForeground(Theme.textColor);
        editorView.lengthLabel.setForeground(Theme.textColor);
        editorView.bottomPanel.setBackground(Theme.backgroundColor);
        editorView.spacerPanel.setBackground(Theme.backgroundColor);
        controller.resetPanels();
    }

}
