package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationEvent;
import com.evdelor.oreffect.AutomationListener;
import com.evdelor.oreffect.AutomationOwnerInterface;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.util.Timer;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class EffectCallback
        extends TimelineBase
        implements ItemList, AutomationListener, ProgressSink,
        ActionListener, ComponentListener, FocusListener, MouseListener,
        WindowListener, ControlListener {
    private static int scrollMargin = 10;
    EffectPanel trackPanel;
    ArrangementPanel editor;
    MainMenuBar2 toolbar;
    ContextMenu contextMenu;
    private JPopupMenu popupMenu;
    private JMenuItem menuItem;
    AudioEngine project = new AudioEngine(MidiSupport.defaultLevel,
            this, false);
    transient String title;
    transient int lastIndex;
    transient boolean loading;
    private transient boolean busy;

    public final void automationActivated(AutomationEvent event) {
        int bus = -1;
        int channelBase = -1;
        Automation automation = null;
        boolean done = false;

        // Find the channel and automation that raised the event. Each channel is checked in this
        // order: automation 0, automation 1, then the automations of each effect that owns any, in
        // effect order. The done flag stops every loop at the first match.
        for (int i = 0; i < MidiSupport.defaultLevel && done == false; ++i) {
            // bus is reset to -1 and raised to 0 for every channel, so it ends up as the
            // automation's position within its own channel, not a count across channels.
            bus = -1;
            bus++;

            if (event.getSource() == project.getChannel(i).getAutomation(0)) {
                automation = project.getChannel(i).getAutomation(0);
                channelBase = i;
                done = true;
            }

            if (done == false) {
                bus++;
                if (event.getSource() == project.getChannel(i).getAutomation(
                        1)) {
                    automation = project.getChannel(i).getAutomation(1);
                    channelBase = i;
                    done = true;
                }
            }

            for (int j = 0; j < project.getChannel(i).effects.size() &&
                    done == false; ++j) {
                if (project.getChannel(i).effects.get(j).getEffect()
                        instanceof AutomationOwnerInterface) {
                    AutomationOwnerInterface owner =
                            (AutomationOwnerInterface) project.getChannel(
                                    i).effects.get(j).getEffect();

                    for (int k = 0; k < owner.getNumAutomations() &&
                            done == false; ++k) {
                        // bus is raised before the comparison, so it already holds the matched
                        // automation's slot when the loop stops. For example, the second
                        // automation of the first owning effect gives 0 and 1 for the channel's
                        // own two slots, then 2 and 3, so bus is 3.
                        bus++;

                        if (event.getSource() == owner.getAutomation(k)) {
                            automation = owner.getAutomation(k);
                            channelBase = i;
                            done = true;
                            break;
                        }
                    }
                }
            }
        }

        // An event from an automation outside the project's channels is ignored, and nothing is
        // selected or redrawn.
        if (automation == null) {
            return;
        }

        // The undo entry is pushed only while loading is set. It holds a state handler for this
        // automation and the channel index.
        if (loading) {
            AutomationStateHandler automationState =
                    new AutomationStateHandler(this);
            automationState.automation = automation;
            UndoHistory.pushEntry(new Object[]{automationState},
                    StringDecoder.localize(new PackedString(new long[]{
                            -4457662521104464536L, 2644481776020495681L,
                            -5641846809600342690L}).toString()),
                    (byte) 0, 0,
                    new int[]{channelBase});
        }

        select(channelBase);

        Timeline timeline = getTrack(channelBase);

        if (automation.getIsActive()) {
            // Drop trailing points that start at or after the clip end
            for (int i = automation.size() - 1; i > 1; --i) {
                // Walking backwards keeps the indices still to be visited valid while points are
                // removed. The first two points are never tested. A clip end of 0 or less disables
                // trimming.
                if (automation.get(i - 1).getX() >= timeline.clip.getEnd() &&
                        timeline.clip.getEnd() > 0.0d) {
                    timeline.remove(i);
                }
            }

            // The last remaining point is moved to the clip end even when no point was removed.
            // With a clip end of 0 it is moved to 0.
            if (automation.size() > 0) {
                automation.get(automation.size() - 1).setX(
                        (float) timeline.clip.getEnd());
            }

            timeline.automationLane.automation = automation;
            timeline.automationLane.setVisible(true);
        } else {
            // Deactivating an automation hides the lane only if that automation is the one on
            // display. Another automation shown there stays visible.
            if (timeline.automationLane.automation == automation) {
                timeline.automationLane.setVisible(false);
            }
        }

        timeline.revalidate();
        timeline.repaint();

        EffectTrack channel = project.getChannel(channelBase);

        // This stores the slot index found above, which counts channel and effect automations
        // together.
        channel.bus = bus;

        trackPanel.getStrip(channelBase).refreshAutomations(
                project.getChannel(channelBase), automation);

        MidiSupport.mainWindow.refresh(false, null);
    }

    /**
     * Sets the apply button's text and tooltip from the automation chosen in the combo. Only
     * active, non-null automations are counted, first the channel's own and then each owning
     * effect's, so combo index 0 is the first active one. If the index matches no automation, the
     * button is left unchanged.
     */
    private void refreshToggleLabel(int channelBase) {
        EffectTrack channel = project.getChannel(channelBase);
        SettingsPanel channelStrip = trackPanel.getStrip(channelBase);
        int index = channelStrip.automationCombo.getSelectedIndex();

        // A negative index means nothing is selected in the combo.
        if (index < 0) {
            return;
        }

        int b = 0;
        Automation automation = null;

        for (int i = 0; i < channel.getNumAutomations() && automation ==
                null; ++i) {
            if (channel.getAutomation(i) == null) {
                continue;
            }
            if (channel.getAutomation(i).getIsActive()) {
                if (index == b) {
                    automation = channel.getAutomation(i);
                }

                b++;
            }
        }

        for (int i = 0; i < channel.effects.size() && automation ==
                null; ++i) {
            if (channel.effects.get(i).getEffect()
                    instanceof AutomationOwnerInterface) {
                AutomationOwnerInterface module =
                        (AutomationOwnerInterface) channel.effects.get(
                                i).getEffect();

                for (int k = 0; k < module.getNumAutomations() &&
                        automation == null; ++k) {
                    if (module.getAutomation(k) == null) {
                        continue;
                    }
                    if (module.getAutomation(k).getIsActive()) {
                        if (index == b) {
                            automation = module.getAutomation(k);
                        }

                        b++;
                    }
                }
            }
        }

        // The first label pair is used while the chosen automation is both assigned to the lane
        // and visible. The second pair is used otherwise. toggleAutomation sets the same pairs, so
        // the two methods must stay in step.
        if (automation != null &&
                editor.getTrack(channelBase).automationLane.automation ==
                        automation
                && editor.getTrack(channelBase).automationLane.isVisible()) {
            trackPanel.getStrip(channelBase).applyButton.setText(
                    StringDecoder.localize(new PackedString(new long[]{
                            7401314455633456094L,
                            -6004209787922891146L}).toString()));
            trackPanel.getStrip(channelBase).applyButton.setToolTipText(
                    StringDecoder.localize(new PackedString(new long[]{
                            -85832418494407998L, 498781746994689408L,
                            -5127711750192939881L, -4774430033088686921L,
                            -6609682936054409106L}).toString()));
        } else if (automation != null) {
            trackPanel.getStrip(channelBase).applyButton.setText(
                    StringDecoder.localize(new PackedString(new long[]{
                            -6210014189628638164L,
                            -2801496767386435766L}).toString()));
            trackPanel.getStrip(channelBase).applyButton.setToolTipText(
                    StringDecoder.localize(new PackedString(new long[]{
                            -5883541097994064679L, -7018995035771854812L,
                            -3844193349444161352L, -5636514313321701921L,
                            -3780797019962000988L}).toString()));
        }
    }

    /**
     * Resolves the combo selection the same way as refreshToggleLabel, with i starting at -1 so
     * the first active automation matches index 0. It then shows, hides or switches the track's
     * automation lane.
     */
    private void toggleAutomation(int channelBase) {
        int i = -1;
        SettingsPanel channelStrip = trackPanel.getStrip(channelBase);
        int index = channelStrip.automationCombo.getSelectedIndex();
        Automation automation = null;

        for (int j = 0; j < project.getChannel(
                channelBase).getNumAutomations() && automation == null; ++j) {
            if (project.getChannel(channelBase).getAutomation(
                    j) == null) {
                continue;
            }
            if (project.getChannel(channelBase).getAutomation(
                    j).getIsActive()) {
                i++;

                if (i == index) {
                    automation = project.getChannel(channelBase).getAutomation(
                            j);
                }
            }
        }

        for (int j = 0; j < project.getChannel(
                channelBase).effects.size() && automation == null; ++j)
            if (project.getChannel(channelBase).effects.get(j).getEffect()
                    instanceof AutomationOwnerInterface) {
                AutomationOwnerInterface module =
                        (AutomationOwnerInterface) project.getChannel(
                                channelBase).effects.get(j).getEffect();

                for (int k = 0; k < module.getNumAutomations() &&
                        automation == null; ++k) {
                    if (module.getAutomation(k) == null) {
                        continue;
                    }
                    if (module.getAutomation(k).getIsActive()) {
                        i++;

                        if (i == index) {
                            automation = module.getAutomation(k);
                        }
                    }
                }
            }

        // If the selection resolves to nothing, the lane's current automation, if any, is toggled.
        // A lane with no automation is left alone.
        if (automation == null) {
            if (editor.getTrack(channelBase).automationLane.automation ==
                    null) {
                return;
            }

            // Visibility is read before it is flipped. A lane that was visible is now hidden and
            // gets the second label pair.
            boolean visible = editor.getTrack(
                    channelBase).automationLane.isVisible();

            editor.getTrack(channelBase).automationLane.setVisible(
                    visible == false ? true : false);

            if (visible) {
                trackPanel.getStrip(channelBase).applyButton.setText(
                        StringDecoder.localize(new PackedString(new long[]{
                                -6210014189628638164L,
                                -2801496767386435766L}).toString()));
                trackPanel.getStrip(channelBase).applyButton.setToolTipText(
                        StringDecoder.localize(new PackedString(new long[]{
                                -5883541097994064679L, -7018995035771854812L,
                                -3844193349444161352L, -5636514313321701921L,
                                -3780797019962000988L}).toString()));
            } else {
                trackPanel.getStrip(channelBase).applyButton.setText(
                        StringDecoder.localize(new PackedString(new long[]{
                                7401314455633456094L,
                                -6004209787922891146L}).toString()));
                trackPanel.getStrip(channelBase).applyButton.setToolTipText(
                        StringDecoder.localize(new PackedString(new long[]{
                                -85832418494407998L, 498781746994689408L,
                                -5127711750192939881L, -4774430033088686921L,
                                -6609682936054409106L}).toString()));
            }
        } else if (editor.getTrack(channelBase).automationLane.automation ==
                automation) {
            boolean visible = editor.getTrack(
                    channelBase).automationLane.isVisible();

            editor.getTrack(channelBase).automationLane.setVisible(
                    visible == false ? true : false);

            if (visible) {
                trackPanel.getStrip(channelBase).applyButton.setText(
                        StringDecoder.localize(new PackedString(new long[]{
                                -6210014189628638164L,
                                -2801496767386435766L}).toString()));
                trackPanel.getStrip(channelBase).applyButton.setToolTipText(
                        StringDecoder.localize(new PackedString(new long[]{
                                -5883541097994064679L, -7018995035771854812L,
                                -3844193349444161352L, -5636514313321701921L,
                                -3780797019962000988L}).toString()));
            } else {
                trackPanel.getStrip(channelBase).applyButton.setText(
                        StringDecoder.localize(new PackedString(new long[]{
                                7401314455633456094L,
                                -6004209787922891146L}).toString()));
                trackPanel.getStrip(channelBase).applyButton.setToolTipText(
                        StringDecoder.localize(new PackedString(new long[]{
                                -85832418494407998L, 498781746994689408L,
                                -5127711750192939881L, -4774430033088686921L,
                                -6609682936054409106L}).toString()));
            }
        } else {
            // A different automation replaces the lane's content and is always shown, whatever the
            // lane's previous visibility.
            editor.getTrack(channelBase).automationLane.automation =
                    automation;
            editor.getTrack(channelBase).automationLane.setVisible(true);
            editor.getTrack(channelBase).automationLane.revalidate();
            editor.getTrack(channelBase).automationLane.repaint();
            trackPanel.getStrip(channelBase).applyButton.setText(
                    StringDecoder.localize(new PackedString(new long[]{
                            7401314455633456094L,
                            -6004209787922891146L}).toString()));
            trackPanel.getStrip(channelBase).applyButton.setToolTipText(
                    StringDecoder.localize(new PackedString(new long[]{
                            -85832418494407998L, 498781746994689408L,
                            -5127711750192939881L, -4774430033088686921L,
                            -6609682936054409106L}).toString()));
        }
    }

    /**
     * startType selects the action: 0 plays from the start, 1 from the selection, 2 from the right
     * edge of the view, 3 prepares tracks and 4 opens the file dialog. Other values are only
     * logged. While worker threads are alive, a ProgressDialog is shown with the same startType
     * instead.
     */
    private void openDialog(byte startType) {
        if (editor.isAnyThreadAlive()) {
            ProgressDialog dialog = new ProgressDialog(this, startType);

            dialog.setLocationRelativeTo(editor);
            dialog.setVisible(true);
            return;
        }

        for (int i = 0; i < MidiSupport.defaultLevel; ++i) {
            EffectTrack channel = project.getChannel(i);

            if (channel.bouncing && editor.isAnyThreadAlive()) {
                ProgressDialog dialog = new ProgressDialog(this, startType);

                dialog.setLocationRelativeTo(editor);
                dialog.setVisible(true);
                return;
            }
        }

        if (startType == 0) {
            startPlayback(null);
        } else if (startType == 1) {
            startPlaybackAtCursor(null);
        } else if (startType == 2) {
            startPlaybackAtViewEnd(null);
        } else if (startType == 3) {
            prepareTracks(null);
        } else if (startType == 4) {
            showFileDialog((ProgressDialog) null);
        } else {
            Logger.log(new PackedString(new long[]{6570278005500398760L,
                    2119282060007076125L, -6498368222507504009L,
                    690741236817939279L, 7377057544813819580L,
                    -92067281944174898L, 5451444261507991576L,
                    1455567266557951319L}).toString());
        }
    }

    private void startPlayback(ProgressDialog sourceDialog) {
        // Only dialogs whose class is exactly EffectDialog are disabled, not subclasses. This
        // happens only when the selected track is automated. stopPlayback re-enables them under
        // the same test.
        for (int i = 0; i < MidiSupport.openDialogs.size(); i++) {
            if (((JDialog) MidiSupport.openDialogs.get(i)).getClass()
                    == EffectDialog.class) {
                if (project.getChannel(editor.selectedTrackIndex).automated) {
                    ((EffectDialog) MidiSupport.openDialogs.get(
                            i)).setControlsEnabled(false);
                }
            }
        }

        try {
            // Wait for every worker thread, one at a time, until none is alive. An interruption
            // shows a message and stops with clear set to true.
            while (editor.isAnyThreadAlive()) {
                editor.getFirstThread().join();
            }
        } catch (InterruptedException ie) {
            Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[]{
                            5994917517678758090L, -2068437426783046206L,
                            3862191970709914626L, -5800932261401935510L,
                            -6543917091822853991L,
                            7547387699124104416L}).toString()),
                    StringDecoder.localize(new PackedString(new long[]{
                            -6246192685825754159L,
                            995680250535982148L}).toString()),
                    0);
            stopPlayback(true);
            return;
        }

        // A cancelled progress dialog stops without clearing. A completed one is disposed before
        // playback starts.
        if (sourceDialog != null && sourceDialog.cancelled) {
            stopPlayback(false);
            return;
        } else if (sourceDialog != null) {
            sourceDialog.dispose();
        }

        controller.volumePanel.activate();

        trackPanel.stopAll();
        controller.startPanel.setMode(false, false);
        toolbar.setBusyState(false, false);

        // Start playback
        if (project.startPlayback(0.0, false, false, false,
                Dimensions.zoom.value) == false) {
            Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[]{
                            -5907903641774625748L, -3264891481193160674L,
                            7539558303793777053L, 1399721905263795410L,
                            3982352038398922704L,
                            8534173152354351541L}).toString()),
                    StringDecoder.localize(new PackedString(new long[]{
                            -3804873782370583765L,
                            801445880248821979L}).toString()),
                    0);
            stopPlayback(true);
            return;
        }

        // Only one timer task runs at a time. stopPlayback cancels the timer and sets it to null
        // because a cancelled java.util.Timer cannot take new tasks. This method repaints every 80
        // ms, while the other two start methods use 100 ms.
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new UpdateTimerTask(this), 0, 80);
        }
    }

    public final void stopPlayback(boolean clear) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        controller.volumePanel.deactivate();
        controller.startPanel.restore();
        controller.stopPanel.reset();
        toolbar.setIdleState();
        project.halt();
        editor.exportSelection(clear, project.inputsEnabled, busy);
        editor.cursor.setPosition(project.startSeconds);

        // The rectangle is 10 wide and lies just before the cursor, clamped at 0; a position of 5
        // gives x = 0. It keeps the current vertical scroll by reusing the visible y.
        Rectangle bounds = new Rectangle(Math.max(editor.cursor.getPosition() - 10,
                        0),
                editor.layers.getVisibleRect().y, 10,
                10);

        editor.layers.scrollRectToVisible(bounds);
        controller.setPosition(project.startSeconds);
        trackPanel.pauseAll();

        MidiSupport.statusBar.setValue(0);

        // Ends are reset to the editor's longest end for the master and every channel after each
        // stop.
        project.master.setEnd(editor.getMaxEnd());

        for (int i = 0; i < MidiSupport.defaultLevel; ++i) {
            project.getChannel(i).setEnd(editor.getMaxEnd());
        }

        for (int i = 0; i < MidiSupport.openDialogs.size(); i++) {
            if (((JDialog) MidiSupport.openDialogs.get(i)).getClass()
                    == EffectDialog.class) {
                if (project.getChannel(editor.selectedTrackIndex).automated) {
                    ((EffectDialog) MidiSupport.openDialogs.get(i)).setControlsEnabled(
                            true);
                }
            }
        }
    }

    private void startPlaybackAtViewEnd(ProgressDialog sourceDialog) {
        for (int i = 0; i < MidiSupport.openDialogs.size(); i++) {
            if (((JDialog) MidiSupport.openDialogs.get(i)).getClass()
                    == EffectDialog.class) {
                if (project.getChannel(editor.selectedTrackIndex).automated) {
                    ((EffectDialog) MidiSupport.openDialogs.get(
                            i)).setControlsEnabled(false);
                }
            }
        }

        try {
            while (editor.isAnyThreadAlive()) {
                editor.getFirstThread().join();
            }
        } catch (InterruptedException ie) {
            Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[]{
                            5994917517678758090L, -2068437426783046206L,
                            3862191970709914626L, -5800932261401935510L,
                            -6543917091822853991L,
                            7547387699124104416L}).toString()),
                    StringDecoder.localize(new PackedString(new long[]{
                            -6246192685825754159L,
                            995680250535982148L}).toString()),
                    0);
            stopPlayback(true);
            return;
        }

        if (sourceDialog != null && sourceDialog.cancelled) {
            stopPlayback(false);
            return;
        } else if (sourceDialog != null) {
            sourceDialog.dispose();
        }

        controller.startPanel.setMode(false, true);
        trackPanel.stopAll();
        toolbar.setBusyState(false, true);

        // Start playback
        Rectangle visibleRect = editor.layers.getVisibleRect();
        // Playback starts at the right edge of the visible area. For example, x 400 plus width 800
        // at a zoom of 100 gives 12.0.
        double startSeconds =
                (visibleRect.x +
                        visibleRect.width) /
                        Dimensions.zoom.value;

        if (project.startPlayback(startSeconds, true, false, false,
                Dimensions.zoom.value) == false) {
            Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[]{
                            250085153411565277L, -8073240123441199462L,
                            -7610293751086220653L, 8903361222518377988L,
                            -4136162649203391306L,
                            5393461447602821113L}).toString()),
                    StringDecoder.localize(new PackedString(new long[]{
                            9198925287572774877L,
                            3877931064500946326L}).toString()),
                    0);
            stopPlayback(true);
            return;
        }

        controller.volumePanel.activate();

        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new UpdateTimerTask(this), 0, 100);
        }
    }

    private void startPlaybackAtCursor(ProgressDialog sourceDialog) {
        for (int i = 0; i < MidiSupport.openDialogs.size(); i++) {
            if (((JDialog) MidiSupport.openDialogs.get(i)).getClass()
                    == EffectDialog.class) {
                if (project.getChannel(editor.selectedTrackIndex).automated) {
                    ((EffectDialog) MidiSupport.openDialogs.get(
                            i)).setControlsEnabled(false);
                }
            }
        }

        try {
            while (editor.isAnyThreadAlive()) {
                editor.getFirstThread().join();
            }
        } catch (InterruptedException ie) {
            Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[]{
                            5994917517678758090L, -2068437426783046206L,
                            3862191970709914626L, -5800932261401935510L,
                            -6543917091822853991L,
                            7547387699124104416L}).toString()),
                    StringDecoder.localize(new PackedString(new long[]{
                            -6246192685825754159L,
                            995680250535982148L}).toString()),
                    0);
            stopPlayback(true);
            return;
        }

        if (sourceDialog != null && sourceDialog.cancelled) {
            stopPlayback(false);
            return;
        } else if (sourceDialog != null) {
            sourceDialog.dispose();
        }

        controller.startPanel.setMode(true, false);
        trackPanel.stopAll();
        toolbar.setBusyState(true, false);
        // Playback normally runs from the selection start to the selection end.
        project.setStartTime(editor.selectStart);

        double endTime = editor.selectEnd;

        // An empty selection plays the whole project, from 0 to the longest length.
        if (editor.selectEnd == editor.selectStart) {
            project.setStartTime(0.0d);
            endTime = project.getLongestLength();
        }

        // This fallback compares against the selection start, not the start time set above. With
        // an empty selection at 30 and a longest length of 20, the end becomes the right edge of
        // the view.
        if (endTime <= editor.selectStart) {
            Rectangle visibleRect = editor.layers.getVisibleRect();
            endTime = (visibleRect.x +
                    visibleRect.width) /
                    Dimensions.zoom.value;
        }

        // Start playback
        if (project.startPlayback(endTime, true, true, false,
                Dimensions.zoom.value) == false) {
            Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[]{
                            250085153411565277L, -8073240123441199462L,
                            -7610293751086220653L, 8903361222518377988L,
                            -4136162649203391306L,
                            5393461447602821113L}).toString()),
                    StringDecoder.localize(new PackedString(new long[]{
                            9198925287572774877L,
                            3877931064500946326L}).toString()),
                    0);
            stopPlayback(true);
            return;
        }

        controller.volumePanel.activate();

        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new UpdateTimerTask(this), 0, 100);
        }
    }

    /**
     * The order matters: a restart is requested before the start time and position are rewound to
     * 0, and the cursor and markers are refreshed last.
     */
    private void resetAll() {
        project.requestRestart();
        project.setStartTime(0.0d);
        advance(0.0d);
        editor.resetCursor();
        updateMarkers();
    }
}
