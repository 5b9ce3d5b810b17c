package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationListener;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.ReadInterface;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;
import javax.swing.JMenuItem;

public final class EffectCallback extends TimelineBase implements ItemList, AutomationListener, ProgressSink, ActionListener, ComponentListener, FocusListener, MouseListener, WindowListener, ControlListener {
  private static int bufferSize = 10;
  String title;
  transient int pendingIndex;
  transient boolean loading;
  private transient boolean busy;

  EffectPanel trackPanel;
  ArrangementPanel editor;
  MainMenuBar2 toolbar;
  ContextMenu contextMenu;
  AudioEngine project = new AudioEngine(MidiSupport.defaultLevel, this, false);
  private int currentIndex;

  private JMenuItem activateItem;
  private JMenuItem menuItem;
  private Automation automation;

  /**
   * Reads one saved project in a fixed order: engine, base state, strips, editor, view offset,
   * then groups. Each part reads from the same stream, so reordering them misreads the rest. The
   * first failure returns false and leaves the parts read so far in place.
   */
  public final boolean load(ReadInterface ri, File destinationFile, ProgressDialog2 dialog) {
    // Cleared first so that only files missing from this load are listed.
    SoundClip.missingFiles.removeAllElements();
    loading = false;
    if (!project.readFrom(ri)) {
      return false;
    }
    // Only set once the engine has read its part. It stays false if that read fails.
    loading = true;
    if (!super.readState(ri)) {
      return false;
    }
    if (!trackPanel.read(ri, this, this, this)) {
      return false;
    }
    if (!editor.load(ri, destinationFile, this, project.format.getSampleRate(), project.format.getSampleSizeInBits(), dialog)) {
      return false;
    }
    try {
      currentIndex = ri.readInt();
    }
    catch (IOException ex) {
      Logger.log(new PackedString(new long[]{-2272584988419034792L, 3200455577966861429L, 4383717891849038326L, -5637036681739993746L, 8963109346266457136L, 5454053817596418010L}).toString() + ex);
      return false;
    }
    // The stream holds automation groups only when DoubleCodec.value is above 5.03. Below that,
    // nothing more is read here.
    if (DoubleCodec.value > 5.03) {
      if (!editor.automationGroups.readFrom(ri)) {
        return false;
      }
    }
    if (DoubleCodec.value >= 7.12) {
      // flagged groups are turned into tracks of their own
      boolean grouped = false;
      for (int i = 0; i < editor.automationGroups.size(); i++) {
        if (editor.automationGroups.get(i).legacy) {
          // Captures the track count before addTrack runs. It is used as the new track's index for
          // the strip and channel calls below.
          int index = MidiSupport.defaultLevel;
          addTrack(index, true, false);
          project.getChannel(MidiSupport.defaultLevel - 1).bus.copyFrom(editor.automationGroups.get(i));
          trackPanel.getStrip(index).setLevel(editor.automationGroups.get(i).effectChain.volume, true);
          trackPanel.getStrip(index).lastLevelA = editor.automationGroups.get(i).effectChain.volume;
          project.getChannel(index).setVolume(editor.automationGroups.get(i).effectChain.volume, false);
          trackPanel.getStrip(index).setLevelB(editor.automationGroups.get(i).effectChain.pan, true);
          trackPanel.getStrip(index).lastLevelB = editor.automationGroups.get(i).effectChain.pan;
          project.getChannel(index).setPan(editor.automationGroups.get(i).effectChain.pan, false);
          // Walks the effects backwards and inserts each at slot 0, so the group's order is kept
          // ahead of the channel's own effects. For example, group [A,B,C] gives A,B,C,...
          // Removing from the end keeps the remaining indices valid.
          for (int j = editor.automationGroups.get(i).effectChain.effects.size() - 1; j >= 0; --j) {
            project.getChannel(index).effects.insertElementAt(editor.automationGroups.get(i).effectChain.effects.get(j), 0);
            editor.automationGroups.get(i).effectChain.effects.remove(j);
          }
          trackPanel.getStrip(index).setAutomationList(project.getChannel(index).effects, 0);
          trackPanel.getStrip(index).setSpectrum(editor.automationGroups.get(i).effectChain.mask);
          grouped = true;
        }
      }
      // Removal is a separate backward pass so the conversion loop above sees stable indices and
      // no flagged group is skipped.
      for (int i = editor.automationGroups.size() - 1; i >= 0; --i) {
        if (editor.automationGroups.get(i).legacy) {
          editor.automationGroups.remove(i);
        }
      }
      // The mixer is rebuilt once, and only when at least one group was converted.
      if (grouped) {
        MidiSupport.mixer.update(false, null);
      }
    }
    editor.layers.scrollRectToVisible(new Rectangle(currentIndex, super.position.y, editor.layers.getVisibleRect().width, editor.layers.getVisibleRect().height));
    trackPanel.stripLayer.scrollRectToVisible(new Rectangle(0, super.position.y, 1, super.position.y + 1));
    ((TimelineBase) this).advance(editor.cursor.value);
    project.setStartTime(editor.cursor.value);
    // Any mode outside 0 to 3 falls back to the first tool.
    switch (editor.editMode.mode) {
      case 0: {
        setTool1();
        break;
      }
      case 1: {
        setTool2();
        break;
      }
      case 2: {
        setTool3();
        break;
      }
      case 3: {
        setTool4();
        break;
      }
      default: {
        setTool1();
        break;
      }
    }
    updateLoopPoints();
    updateScrollFromView();
    updateMarkers();
    // If several devices match, the last match stays selected. With no match, the index one past
    // the last device is selected.
    for (int i = 0; i < MidiSupport.defaultLevel; ++i) {
      boolean ok = false;
      for (int j = 0; j < project.outputDevices.length; ++j) {
        if (project.getChannel(i).mainParams.matches(project.outputDevices[j])) {
          project.getChannel(i).mainParams.select(j);
          ok = true;
        }
      }
      if (!ok) {
        project.getChannel(i).mainParams.select(project.outputDevices.length);
      }
    }
    toolbar.toolOneToggle.setState(trackPanel.getStrip(editor.selectedTrackIndex).firstEnabled);
    toolbar.toolTwoToggle.setState(trackPanel.getStrip(editor.selectedTrackIndex).secondEnabled);
    toolbar.toolThreeToggle.setState(trackPanel.getStrip(editor.selectedTrackIndex).thirdEnabled);
    toolbar.toolSevenToggle.setState(project.getChannel(editor.selectedTrackIndex).armed);
    // Taken before setIndex and the clip reselection below, which depend on it.
    int i = editor.selectedTrackIndex;
    for (int j = 0; j < MidiSupport.defaultLevel; ++j) {
      trackPanel.getStrip(j).setAutomationList(project.getChannel(j).effects, 0);
      trackPanel.getStrip(j).refreshAutomations(project.getChannel(j), project.getChannel(j).getAutomation(project.getChannel(j).selectedAutomation));
      // Listeners go on automations 0 and 1 and on every non-null automation owned by an effect
      // setting. Null slots are skipped.
      project.getChannel(j).getAutomation(0).addAutomationListener(this);
      project.getChannel(j).getAutomation(1).addAutomationListener(this);
      for (int k = 0; k < project.getChannel(j).effects.size(); ++k) {
        if (project.getChannel(j).effects.get(k).getSettings() instanceof AutomationOwnerInterface) {
          final AutomationOwnerInterface ownerInterface = (AutomationOwnerInterface) project.getChannel(j).effects.get(k).getSettings();
          for (int l = 0; l < ownerInterface.getNumAutomations(); ++l) {
            if (ownerInterface.getAutomation(l) != null) {
              ownerInterface.getAutomation(l).addAutomationListener(this);
            }
          }
        }
      }
    }
    setIndex(i);
    // All clips are deselected first so that at most the first clip of the selected track ends up
    // selected.
    for (int j = 0; j < MidiSupport.defaultLevel; ++j) {
      for (int k = 0; k < editor.getTrack(j).clips.size(); ++k) {
        editor.getTrack(j).getClip(k).setSelected(false);
      }
    }
    if (editor.getTrack(i).clips.size() > 0 && editor.getTrack(i).getClip(0) != null) {
      editor.getTrack(i).getClip(0).setSelected(true);
    }
    final WaveEditor clip = editor.getSelectedClip();
    if (clip != null && clip.getPreset() != null) {
      toolbar.pluginToggle.setState(clip.isMuted());
      toolbar.pluginSecondToggle.setState(clip.isNormalized());
    }
    Rectangle rect = editor.layers.getVisibleRect();
    rect.setBounds(0, (int) rect.getY(), 1, (int) rect.getHeight());
    trackPanel.stripLayer.scrollRectToVisible(rect);
    // All three bars get the same scale, position.x divided by Settings.paramOne.value.
    editor.footerBar.scale = position.x / Settings.paramOne.value;
    editor.footerBar.revalidate();
    editor.footerBar.repaint();
    editor.headerBar.scale = position.x / Settings.paramOne.value;
    editor.headerBar.revalidate();
    editor.headerBar.repaint();
    editor.infoBar.scale = position.x / Settings.paramOne.value;
    editor.infoBar.revalidate();
    editor.infoBar.repaint();
    updateScrollFromView();
    // A group adds its name once for each route that targets track j, so a name can repeat in the
    // list.
    for (int j = 0; j < MidiSupport.defaultLevel; ++j) {
      final Vector names = new Vector(0);
      names.removeAllElements();
      for (int k = 0; k < editor.automationGroups.size(); ++k) {
        for (int l = 0; l < editor.automationGroups.get(k).clipIds.size(); ++l) {
          if (editor.automationGroups.get(k).getRoute(l) == j) {
            names.add(editor.automationGroups.get(k).name);
          }
        }
      }
      trackPanel.getStrip(j).setName(names);
    }
    // Set before the thread starts so the flag is already in place when it runs.
    TaskRunner.paused = true;
    final Thread thread = new Thread(new EdtRunner(editor));
    thread.setName(new PackedString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
    thread.start();
    return true;
  }

  /**
   * The editor is asked only if the engine validates.
   */
  public final boolean isReady() {
    if (!project.validate()) {
      return false;
    }
    return editor.isReady();
  }

  @Override
  public final void updateScrollFromView() {
    final Rectangle rect = editor.layers.getVisibleRect();
    // Converts pixels with x * 1000 / Settings.paramOne.value, truncated toward zero. For example,
    // x = 500 with a value of 100 gives 5000.
    super.controller.setViewStart((long) (rect.getX() * 1000.0 / Settings.paramOne.value));
    super.controller.setViewEnd((long) ((rect.getX() + rect.width) * 1000.0 / Settings.paramOne.value));
    super.controller.setViewLength((long) (rect.width * 1000.0 / Settings.paramOne.value));
  }

  @Override
  public final void updateLoopPoints() {
    // Values are scaled by 1000 and truncated. For example, 1.2345 becomes 1234, and the length is
    // computed from the unscaled difference.
    super.controller.setStart((long) (editor.getMinStart() * 1000.0));
    super.controller.setEnd((long) (editor.getMaxEnd() * 1000.0));
    super.controller.setLength((long) ((editor.getMaxEnd() - editor.getMinStart()) * 1000.0));
  }

  public final void updateMarkers() {
    super.controller.setSelectionStart((long) (editor.selectStart * 1000.0));
    super.controller.setSelectionEnd((long) (editor.selectEnd * 1000.0));
    super.controller.setSelectionLength((long) ((editor.selectEnd - editor.selectStart) * 1000.0));
  }

  /**
   * Does nothing, and records no undo entry, unless the editor allows the move. The undo entry
   * stores the track's new index, index - 1.
   */
  public final void moveTrackBack(int index) {
    if (editor.canMoveBack(index)) {
      trackPanel.moveUp(index);
      project.moveChannelUp(index);
      for (int i = 0; i < editor.automationGroups.size(); ++i) {
        editor.automationGroups.get(i).trackMovedUp(index);
      }
      MidiSupport.mixer.update(false, null);
      UndoHistory.pushEntry(new Object[]{new IndexSerializer(this, index - 1)}, StringDecoder.lookup(new PackedString(new long[]{-3785457299690527317L, 7903617250220946019L, -9097787111953644780L}).toString()), (byte) 0, 0, null);
    }
  }

  /**
   * Mirror of moveTrackBack. The undo entry stores index + 1.
   */
  public final void moveTrackForward(int index) {
    if (editor.canMoveForward(index)) {
      trackPanel.moveDown(index);
      project.moveChannelDown(index);
      for (int i = 0; i < editor.automationGroups.size(); ++i) {
        editor.automationGroups.get(i).trackMovedDown(index);
      }
      MidiSupport.mixer.update(false, null);
      UndoHistory.pushEntry(new Object[]{new IntIdCodec(this, index + 1)}, StringDecoder.lookup(new PackedString(new long[]{-3785457299690527317L, 7903617250220946019L, -9097787111953644780L}).toString()), (byte) 0, 0, null);
    }
  }

  /**
   * Resets a track to empty: no clips, no effects, zero level and pan, toggles off, and two-point
   * flat automations.
   */
  private void clearTrack(int index) {
    // Goes backwards so that editor clip i and engine clip i stay paired while both lists shrink.
    for (int i = editor.getTrack(index).clips.size() - 1; i >= 0; --i) {
      editor.getTrack(index).removeClip(editor.getTrack(index).getClip(i));
      project.removeClip(index, i);
    }
    for (int i = project.getChannel(index).effects.size() - 1; i >= 0; --i) {
      project.getChannel(index).effects.remove(i);
    }
    trackPanel.getStrip(index).setAutomationList(project.getChannel(index).effects, -1);
    trackPanel.getStrip(index).setLevel(0.0f, true);
    trackPanel.getStrip(index).lastLevelA = 0.0f;
    project.getChannel(index).setVolume(0.0f, false);
    trackPanel.getStrip(index).setLevelB(0.0f, true);
    trackPanel.getStrip(index).lastLevelB = 0.0f;
    project.getChannel(index).setPan(0.0f, false);
    // Each toggle is applied only if it is currently on, so an off state is left untouched.
    if (trackPanel.getStrip(index).firstEnabled) {
      applyMute(index, false);
    }
    if (trackPanel.getStrip(index).secondEnabled) {
      applySolo(index, false);
    }
    if (trackPanel.getStrip(index).thirdEnabled) {
      applyMonitor(index, false);
    }
    for (int i = 0; i < project.getChannel(index).getNumAutomations(); ++i) {
      project.getChannel(index).getAutomation(i).setIsActive(false);
    }
    trackPanel.getStrip(index).refreshAutomations(project.getChannel(index), null);
    final Automation volumeAutomation = project.getChannel(index).getAutomation(0);
    // Keeps only the first and last points. This needs at least two points, because get(1) below
    // then refers to the former last point.
    for (int i = volumeAutomation.size() - 2; i > 0; --i) {
      volumeAutomation.remove(i);
    }
    // Volume rests at the midpoint, 0.5, and pan at 0.
    volumeAutomation.get(0).setY(0.5f);
    volumeAutomation.get(1).setY(0.5f);
    final Automation panAutomation = project.getChannel(index).getAutomation(1);
    for (int i = panAutomation.size() - 2; i > 0; --i) {
      panAutomation.remove(i);
    }
    panAutomation.get(0).setY(0.0f);
    panAutomation.get(1).setY(0.0f);
    editor.getTrack(index).selectedBackground.setVisible(false);
    if (project.getChannel(index).bus != null) {
      project.getChannel(index).bus.reset();
    }
  }

  private void openTrackEditor(int index) {
    // Editing is refused while playback runs with the selected track armed.
    if (project.playing && project.getChannel(editor.selectedTrackIndex).armed) {
      Dialogs.showMessage(StringDecoder.lookup(new PackedString(new long[]{1970092659690060856L, 286164756466585091L, 1923117484904391550L, -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L}).toString()), StringDecoder.lookup(new PackedString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()), 0);
      return;
    }
    final int automationIndex = trackPanel.getStrip(index).automationList.getSelectedIndex();
    // getSelectedIndex returns -1 when nothing is selected. That case, like any index past the
    // end, falls to the message branch.
    if (automationIndex < project.getChannel(index).effects.size() && automationIndex >= 0) {
      final EffectSetting entry = project.getChannel(index).effects.get(automationIndex);
      final EffectModeDialog dialog = new EffectModeDialog(entry, 0, (byte) 1, MidiSupport.mainWindow);
      dialog.setLocationRelativeTo(dialog.getOwner());
      dialog.setVisible(true);
      // The mixer is updated only for this track, and only if the dialog was confirmed.
      if (dialog.confirmed) {
        MidiSupport.mixer.update(false, new int[]{index});
      }
    }
    else {
      Dialogs.showMessage(StringDecoder.lookup(new PackedString(new long[]{-3806216040232393432L, -2397229231718795845L, -5574321150497179615L, -7267741781804036112L}).toString()), StringDecoder.lookup(new PackedString(new long[]{-2541022605135566823L, -1202415171072091726L}).toString()), 0);
    }
  }

  private void refreshTrackView(int selectedTrack) {
    setIndex(selectedTrack);
    final int subIndex = trackPanel.getStrip(selectedTrack).automationList.getSelectedIndex();
    // The select button is enabled only while the strip's selection points at an existing effect.
    if (subIndex < project.getChannel(selectedTrack).effects.size() && subIndex >= 0) {
      trackPanel.getStrip(selectedTrack).setAutomationList(project.getChannel(selectedTrack).effects, subIndex);
      getTrack(selectedTrack).revalidate();
      getTrack(selectedTrack).repaint();
      trackPanel.getStrip(selectedTrack).selectButton.setEnabled(true);
    }
    else {
      trackPanel.getStrip(selectedTrack).selectButton.setEnabled(false);
    }
  }
}
