package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationListener;
import com.evdelor.oreffect.AutomationOwnerInterface;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Timer;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public final class EffectCallback extends TimelineBase implements ItemList, AutomationListener, ProgressSink, ActionListener, ComponentListener, FocusListener, MouseListener, WindowListener, ControlListener {

    private static int  bufferSize = 10;

    EffectPanel trackPanel;
    ArrangementPanel editor;
    MainMenuBar2 toolbar;
    ContextMenu contextMenu;
    private JPopupMenu popupMenu;
    private JMenuItem activateItem;

    private Automation automation;

    AudioEngine project = new AudioEngine(MidiSupport.defaultLevel, this, false);
    private int  currentIndex;

    transient String title;
    transient int  lastIndex;

    transient boolean loading;
    private transient boolean busy;

    private void prepareTracks(ProgressDialog progress) {

        EffectTrack channel;
        String undoDirectory;
        WaveformPanel waveDisplay;
        MidiClip seqDisplay;
        DeviceInfo parameters;
        AudioFormat waveFormat;
        AudioData clonedAp;
        Timeline track;

        // Any open effect dialog has its controls disabled when the selected track is automated.
        for (int i = 0; i < MidiSupport.openDialogs.size(); i++) {
            if (MidiSupport.openDialogs.get(i).getClass() == (
                    EffectDialog.class)) {
                if ((channel = project.getChannel(editor.selectedTrackIndex)).automated) {
                    ((EffectDialog) MidiSupport.openDialogs.get(
                            i)).setControlsEnabled(false);
                }
            }
        }

        try {
            // The loop re-checks after each join until no editor thread is alive. An interrupt
            // shows a message and returns before anything is locked or created.
            while (editor.isAnyThreadAlive()) {
                editor.getFirstThread().join();
            }
        } catch (InterruptedException ex) {
            Dialogs.showMessage(
                    StringDecoder.decode(new PackedString(new long[]{5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()),
                    StringDecoder.decode(new PackedString(new long[]{-6246192685825754159L, 995680250535982148L}).toString()),
                    0);
            return;
        }
        // A cancelled progress dialog aborts here; otherwise it is closed before the countdown
        // appears.
        if (progress != null) {
            if (progress.cancelled) {
                return;
            }
            progress.dispose();
        }

        // A positive page value shows a modal countdown first. If it closes without expiring,
        // recording is abandoned before the controls are locked.
        if (AppSettings.getCurrentPage() > 0) {
            CountdownDialog dialog = new CountdownDialog(
                    AppSettings.getCurrentPage(), MidiSupport.mainWindow);
            dialog.setLocationRelativeTo(dialog.getOwner());
            dialog.setModal(true);
            dialog.setVisible(true);
            if (!dialog.expired) {
                return;
            }
        }

        super.controller.startPanel.lockControls();
        super.controller.volumePanel.reset();
        super.controller.stopPanel.setRecording();
        this.toolbar.setLockedState();

        this.trackPanel.stopAll();
        
        // Clips are written beside the current file when there is one, else in the working
        // directory.
        undoDirectory = SampleRegistry.current.getFile() != null ? SampleRegistry.current.getFile().getParent() : AppSettings.getWorkingDir();

        for (int k = 0; k < MidiSupport.defaultLevel; k++) {

            track = getTrack(k);

            // Only armed tracks get a new clip. Channels with side-chain parameters get a MIDI
            // clip and the rest an audio clip.
            if ((track.project).armed) {

                channel = project.getChannel(k);

                if (channel.sidechainParams != null) {

                    seqDisplay = this.editor.addMidiClip(project.format, k,
                            trackPanel.getStrip(k).titleField.getText(),
                            undoDirectory, this.busy);
                    seqDisplay.addMouseListener(this);

                    project.setChannelFile(seqDisplay.getOutputFile(),
                            seqDisplay.getAudioData(), k);

                } else {

                    parameters = (project.getChannel(k)).mainParams;

                    waveFormat = project.format;
                    AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
                    int buffers;

                    buffers = waveFormat.getChannels();

                    // Frame size is bytes per sample times the project's channel count, so 16-bit
                    // stereo gives 2 × 2 = 4 and 24-bit stereo gives 3 × 2 = 6. For 8-bit it stays
                    // equal to the channel count, and 8-bit data is unsigned while 32-bit data is
                    // float.
                    if (waveFormat.getSampleSizeInBits() == 8) {
                        encoding = AudioFormat.Encoding.PCM_UNSIGNED;
                    } else if (waveFormat.getSampleSizeInBits() == 16) {
                        buffers = 2 * waveFormat.getChannels();
                    } else if (waveFormat.getSampleSizeInBits() == 24) {
                        buffers = 3 * waveFormat.getChannels();
                    } else if (waveFormat.getSampleSizeInBits() == 32) {
                        encoding = AudioFormat.Encoding.PCM_FLOAT;
                        buffers = 4 * waveFormat.getChannels();
                    }

                    // A positive mode selects one channel and any other value selects two. The
                    // frame rate always equals the sample rate, and the final false makes the
                    // format little-endian.
                    if (parameters.mode > 0) { //mono
                        waveFormat = new AudioFormat(
                                encoding,
                                waveFormat.getSampleRate(), waveFormat.getSampleSizeInBits(),
                                1,
                                buffers,
                                waveFormat.getSampleRate(), false);
                    } else { //stereo
                        waveFormat = new AudioFormat(
                                encoding,
                                waveFormat.getSampleRate(), waveFormat.getSampleSizeInBits(),
                                2,
                                buffers,
                                waveFormat.getSampleRate(), false);
                    }

                    waveDisplay = this.editor.addAudioClip(waveFormat,
                            parameters.mode, k,
                            trackPanel.getStrip(k).titleField.getText(),
                            undoDirectory, this.busy);
                    waveDisplay.addMouseListener(this);
                    clonedAp = waveDisplay.getAudioData();
                    project.setChannelOutput(clonedAp, k);

                }
            }
        }

        // Inputs are enabled before playback starts.
        project.inputsEnabled = true;

        // If playback fails to start, the method returns before the update timer is created.
        if (!project.startPlayback(0.0, false, false, false, Settings.paramOne.value)) {
            stopPlayback(true);
            return;
        }

        // The timer is created once and then reused, firing every 100 ms from time 0.
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new UpdateTimerTask(this), 0, 100);
        }
    }

    /**
     *  Waits for the editor threads to finish and shows the file dialog.
     */
    public final void showFileDialog(ProgressDialog progress) {

        String undoDirectory;
        FileDeleteTask progressTask;
        ProgressDialog2 dialog;

        try {
            while (editor.isAnyThreadAlive()) {
                editor.getFirstThread().join();
            }
        } catch (InterruptedException ex) {
            // An interrupt stops playback with true and a cancelled progress dialog stops it with
            // false. Either way no file dialog is shown.
            Dialogs.showMessage(
                    StringDecoder.decode(new PackedString(new long[]{5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()),
                    StringDecoder.decode(new PackedString(new long[]{-6246192685825754159L, 995680250535982148L}).toString()),
                    0);
            stopPlayback(true);
            return;
        }
        if (progress != null) {
            if (progress.cancelled) {
                stopPlayback(false);
                return;
            }
            progress.dispose();
        }

        // The cache directory is the fallback when the current file has none, unlike the working
        // directory used when recording starts.
        undoDirectory = AppSettings.cacheDir;
        if (SampleRegistry.current.getFile() != null) {
            undoDirectory = SampleRegistry.current.getFile().getParent();
        }
        // The position is set to the end of the last clip before the task runs.
        project.positionSeconds = editor.getMaxEnd();

        progressTask = new FileDeleteTask(this);
        progressTask.fileName = undoDirectory;
        dialog = new ProgressDialog2(progressTask, MidiSupport.mainWindow);
        // The task gets its dialog before the dialog is shown, because a modal setVisible blocks
        // until it closes.
        progressTask.options = dialog;
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setModal(true);
        dialog.setTitle(StringDecoder.decode(new PackedString(new long[]{3575072164881774957L, 4898058666758647608L}).toString()) + new PackedString(new long[]{-233512007861820743L, -9097653815282410137L}).toString());
        dialog.setMessage(StringDecoder.decode(new PackedString(new long[]{6258156569689174872L, -222363376729564335L}).toString()));
        dialog.setVisible(true);
    }

    /**
     * The task runs at once on the event dispatch thread and is queued there from any other
     * thread.
     */
    public static void openFile(File path) {
    	FileSaveTask task = new FileSaveTask(path);
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }


    /**
     *  Adds a new track at the given index.
     */
    public final void addTrack(int index, boolean psgMode, boolean allowUndo) {

        EffectTrack channel;
        Timeline track;

        if (!confirmProceed()) {
            return;
        }

        // The undo entry is pushed before the insert and records only the index.
        if (allowUndo) {
            UndoHistory.pushEntry(
                    new Object[]{new IntValueCodec(this, index)},
                    StringDecoder.decode(new PackedString(new long[]{-4453006902751448661L, 8566315717765824846L, 2948008736480582540L}).toString()),
                    (byte) 0, 0, null);
        }

        // Project, editor and strip panel insert at the same index so their positions stay
        // matched, and the track count rises only after all three have the new entry.
        project.insertChannel(index, psgMode);
        editor.insertTrack(index);
        trackPanel.insertStrip(index, psgMode, this, this, this);

        MidiSupport.defaultLevel++;
        editor.getTrack(index).addMouseListener(this);

        track = editor.getTrack(index);
        track.automationLane.addMouseListener(this);
        // Only automation slots 0 and 1 of the channel itself are watched, along with every
        // non-null automation of effects that own automations.
        if (project.getChannel(index).getAutomation(0) != null) {
            project.getChannel(index).getAutomation(0).addAutomationListener(this);
        }
        if (project.getChannel(index).getAutomation(1) != null) {
            project.getChannel(index).getAutomation(1).addAutomationListener(this);
        }
        for (int k = 0; k < (channel = project.getChannel(index)).effects.size(); k++) {
            if (((EffectSetting) (channel = project.getChannel(index)).effects.get(k)).getEffect()
                    instanceof AutomationOwnerInterface) {
                AutomationOwnerInterface plugin = (AutomationOwnerInterface) ((EffectSetting) (channel = project.getChannel(index)).effects.get(k)).getEffect();
                for (int n = 0; n < plugin.getNumAutomations(); n++) {
                    if (plugin.getAutomation(n) != null) {
                        plugin.getAutomation(n).addAutomationListener(this);
                    }
                }
            }
        }

        select(index);
        MidiSupport.projectView.refresh(false, null);
        editor.revalidate();
        editor.repaint();
        this.trackPanel.revalidate();
        this.trackPanel.repaint();
    }

    /**
     *  Deletes a timeline.
     */
    public final void removeTrack(int index, boolean allowUndo) {

        EffectTrack channel;
        boolean sidechainFlag = false;
        TextSettingState channelParams;
        String message;
        Object[] buttons;

        if (!confirmProceed()) {
            return;
        }

        // The last remaining track can never be removed.
        if (MidiSupport.defaultLevel <= 1) {
            Dialogs.showMessage(
                    StringDecoder.decode(new PackedString(new long[]{-255369114529232294L, 712496414199025150L, 6385672451777971624L, 2488568470664222684L, -4255046888130614915L}).toString()),
                    StringDecoder.decode(new PackedString(new long[]{-8924326689826038149L, -8289947048232116640L}).toString()),
                    0);
            return;
        }

        // Both loops stop at the first side-chaining effect whose order points at this track, so
        // the user is asked once at most. Choosing the second button cancels the removal with
        // nothing changed.
        for (int j = 0; j < MidiSupport.defaultLevel && !sidechainFlag; j++) {
            for (int k = 0; k <
                    (channel = project.getChannel(j)).effects.size() &&
                    !sidechainFlag; k++) {
                if (((EffectSetting) (channel = project.getChannel(j)).effects
                        .get(k)).getOrder() == index) {
                    if (((EffectSetting) (channel = project.getChannel(j)).effects
                            .get(k)).getEffect().allowsSideChaining()) {
                        sidechainFlag = true;
                        buttons = new Object[]{
                                StringDecoder.decode(new PackedString(new long[]{6532372001199128515L, -8631888292037574554L}).toString()),
                                        StringDecoder.decode(new PackedString(new long[]{-418758752139280263L, 1356599392383557378L}).toString())};
                        message =
                                (new StringBuilder()).append(StringDecoder.decode(new PackedString(new long[]{1951246847911123567L, -4080926631437953595L, 7147989171898147379L, -4765798160841173543L, 692995868218962367L, -4732745482515098926L, 8864104921794379023L}).toString())).append(" (").append(trackPanel.getStrip(j).name).append("). ").append(StringDecoder.decode(new PackedString(new long[]{4270632488685329880L, -7946573372373524809L, 2974167050891940389L, 3937051009096424261L}).toString())).toString();

                        if (1 == Dialogs.showOptionDialog(
                                message,
                                StringDecoder.decode(new PackedString(new long[]{-7781899844021074966L, -3232764727880621572L}).toString()),
                                0,
                                3, null, buttons, buttons[0])) {
                            return;
                        }
                    }
                }
            }
        }

        if (allowUndo) {
            // The undo state is captured while the channel and its strip still exist, so it can
            // record whether a tempo map was present and the strip name.
            boolean tempoFlag = ((channel = project.getChannel(index)).tempoMap !=
                    null);
            channelParams = new TextSettingState(this, tempoFlag, trackPanel.getStrip(
                    index).name);
            channelParams.setIndex(index);
            UndoHistory.pushEntry(
                    new Object[]{channelParams},
                    StringDecoder.decode(new PackedString(new long[]{6958758722208218753L, -422570189967848898L, 885430214309808938L, 8445985721373962703L}).toString()),
                    (byte) 0, 0, null);
        }

        // The track is cleared before the channel, editor track and strip are removed at the same
        // index, which keeps the three lists aligned.
        clearTrack(index);
        project.removeChannel(index);
        editor.removeTrack(index);
        trackPanel.removeStrip(index);

        MidiSupport.defaultLevel--;
        // If the old selected index is still below the new count, the selection goes to the
        // removed slot's index. Otherwise it goes to the last track.
        if (editor.selectedTrackIndex < MidiSupport.defaultLevel) {
            select(index);
        } else {
            select(MidiSupport.defaultLevel - 1);
        }

        MidiSupport.projectView.refresh(false, null);
        editor.revalidate();
        editor.repaint();
        this.trackPanel.revalidate();
        this.trackPanel.repaint();
    }

    /**
     *  Edits the routing order of the selected track.
     */
    private void selectTracks() {

        EffectTrack channel = project.getChannel(editor.selectedTrackIndex);
        EffectTrack midiTrack = channel;
        ChannelRouting s;
        OrderingDialog dialog;

        // Routing can only be edited from a track that owns a tempo map.
        if (channel.tempoMap == null) {
            Dialogs.showMessage(
                    StringDecoder.decode(new PackedString(new long[]{6868402713873548729L, -6448399695888511380L, 1081508967173340045L, -5075887694802787996L, -4449118167398125950L, -1138218742344152655L}).toString()),
                    StringDecoder.decode(new PackedString(new long[]{-8924326689826038149L, -8289947048232116640L}).toString()),
                    0);
            return;
        }

        s = new ChannelRouting();
        Vector d = new Vector(0);
        int k = 0;

        // The dialog lists only channels without a tempo map, and k is each one's position in that
        // compact list. Only channels already in the selected track's map get an entry, which
        // keeps their enabled flag.
        for (int i = 0; i < MidiSupport.defaultLevel; i++) {
            if ((channel = project.getChannel(i)).tempoMap == null) {
                d.add(trackPanel.getStrip(i).name);
                for (int j = 0; j < midiTrack.tempoMap.entries.size(); j++) {
                    if (midiTrack.tempoMap.trackAt(j) == i) {
                        s.insert(k, midiTrack.tempoMap.isEnabledAt(j), s.entries.size());
                        break;
                    }
                }
                k++;
            }
        }

        dialog = new OrderingDialog(s, d, MidiSupport.mainWindow);
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setModal(true);
        dialog.setVisible(true);
        if (dialog.confirmed) {
            // The map is handed to undo before it is cleared and rebuilt from the dialog's order.
            UndoHistory.pushEntry(
                    new Object[]{midiTrack.tempoMap},
                    StringDecoder.decode(new PackedString(new long[]{-7610428667234993872L, 9031415166227002004L, 4270045462628821409L, 4941729665147150554L}).toString()),
                    (byte) 0, 0, null);
            midiTrack.tempoMap.clear();
            k = 0;
            for (int i = 0; i < MidiSupport.defaultLevel;
                 i++) {
                if ((channel = project.getChannel(i)).tempoMap == null) {
                    for (int j = 0; j < dialog.store.entries.size();
                         j++) {
                        // k counts the channels with a tempo map seen so far, so i - k turns a
                        // project index back into the dialog's compact index. With channels 0
                        // (map), 1 and 2, channel 1 maps to entry 0 and channel 2 to entry 1.
                        if (dialog.store.trackAt(j) == i - k) {
                            midiTrack.tempoMap.insert(i, dialog.store.isEnabledAt(j),
                                    midiTrack.tempoMap.entries.size());
                            break;
                        }
                    }
                } else {
                    k++;
                }
            }

            midiTrack.setLength(project.getLongestLength());
            editor.getTrack(editor.selectedTrackIndex).revalidate();
            editor.getTrack(editor.selectedTrackIndex).repaint();
            MidiSupport.projectView.refresh(false, null);
        }
    }

    /**
     *  Handles zooming in.
     */
    private void zoomIn() {

        // Zoom grows by a factor of 1.5 and is clamped to 500000, so 400000 becomes 500000 rather
        // than 600000. At the cap the zoom-in controls are disabled, and the zoom-out controls are
        // re-enabled if they were off.
        if (Settings.paramOne.value < 500000) {
            Settings.paramOne.value *= 1.5;
            if (Settings.paramOne.value >= 500000) {
                Settings.paramOne.value = 500000;
                super.controller.stopPanel.backButton.setEnabled(false);
                super.controller.stopPanel.forwardButton.setEnabled(false);
                super.controller.stopPanel.ejectButton.setEnabled(false);
                super.controller.stopPanel.iconButton.setEnabled(false);
                toolbar.findItem.setEnabled(false);
                toolbar.findPrevItem.setEnabled(false);
                toolbar.findNextItem.setEnabled(false);
                toolbar.gotoItem.setEnabled(false);
            }
            if (!super.controller.stopPanel.prevButton.isEnabled()) {
                super.controller.stopPanel.prevButton.setEnabled(true);
                toolbar.replaceItem.setEnabled(true);
            }
            editor.scrollToCursor(0, true);
            updateScrollFromView();

            MidiSupport.projectView.refresh(false, null);
            // The display update runs on its own thread, so this method returns without waiting
            // for it.
            Thread thread = new Thread(editor::updateDisplay);
            thread.setName(new PackedString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            thread.start();
        }
    }

    /**
     *  Handles zooming out.
     */
    private void zoomOut() {

        // Zoom shrinks by a factor of 1.5 and is clamped to 1. The forward, eject and icon buttons
        // and the find-previous, find-next and goto items come back only when a selection exists.
        if (Settings.paramOne.value > 1) {
            Settings.paramOne.value /= 1.5;
            if (Settings.paramOne.value <= 1) {
                Settings.paramOne.value = 1;
                super.controller.stopPanel.prevButton.setEnabled(false);
                toolbar.replaceItem.setEnabled(false);
            }
            if (!super.controller.stopPanel.backButton.isEnabled()) {
                super.controller.stopPanel.backButton.setEnabled(true);
                toolbar.findItem.setEnabled(true);
                if (editor.selectStart !=
                        editor.selectEnd) {
                    super.controller.stopPanel.forwardButton.setEnabled(true);
                    super.controller.stopPanel.ejectButton.setEnabled(true);
                    super.controller.stopPanel.iconButton.setEnabled(true);
                    toolbar.findPrevItem.setEnabled(true);
                    toolbar.findNextItem.setEnabled(true);
                    toolbar.gotoItem.setEnabled(true);
                }
            }
            editor.scrollToCursor(0, false);
            updateScrollFromView();

            MidiSupport.projectView.refresh(false, null);
            Thread thread = new Thread(editor::updateDisplay);
            thread.setName(new PackedString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            thread.start();
        }
    }

    /**
     *  Handles zooming in, scrolling the view with mode 2.
     */
    private void zoomInVertical() {
        // Same as zoom-in except the view scrolls with mode 2.
        if (Settings.paramOne.value < 500000) {
            Settings.paramOne.value *= 1.5;
            if (Settings.paramOne.value >= 500000) {
                Settings.paramOne.value = 500000;
                super.controller.stopPanel.backButton.setEnabled(false);
                super.controller.stopPanel.forwardButton.setEnabled(false);
                super.controller.stopPanel.ejectButton.setEnabled(false);
                super.controller.stopPanel.iconButton.setEnabled(false);
                toolbar.findItem.setEnabled(false);
                toolbar.findPrevItem.setEnabled(false);
                toolbar.findNextItem.setEnabled(false);
                toolbar.gotoItem.setEnabled(false);
            }
            if (!super.controller.stopPanel.prevButton.isEnabled()) {
                super.controller.stopPanel.prevButton.setEnabled(true);
                toolbar.replaceItem.setEnabled(true);
            }
            editor.scrollToCursor(2, true);
            updateScrollFromView();

            MidiSupport.projectView.refresh(false, null);
            Thread thread = new Thread(editor::updateDisplay);
            thread.setName(new PackedString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            thread.start();
        }
    }
}
