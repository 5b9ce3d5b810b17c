/*
 * Acts as the hub of a multitrack arrangement editor. It owns the audio engine (project), the
 * track strip panel (trackPanel), the arrangement panel (editor), the menu bar and the context
 * menu, and it sends menu, button, mouse, focus, component and window events to the matching edit.
 * Most edits follow one sequence: check the state, push an undo entry through
 * UndoHistory.pushEntry, change the engine and the views, then call MidiSupport.session.apply with
 * the changed track indices (null for all) so lanes and strips are laid out again.
 * MidiSupport.defaultLevel is the shared track count, and addTrack, removeTrack and resetProject
 * keep the engine channels, strips and lanes at that length. Playback starts through openDialog,
 * which waits for editor threads; a Timer then runs UpdateTimerTask until stopPlayback cancels it.
 * The busy flag, flipped by toggleEditMode, makes confirmProceed ask before many edits.
 */
package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationEvent;
import com.evdelor.oreffect.AutomationListener;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Timer;
import java.util.Vector;
import javax.sound.sampled.AudioFormat;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import sound.vst.VSTDialog;
import sound.vst.VSTEffect;
import sound.vst.VSTSystem;

public final class EffectCallback extends TimelineBase implements ItemList, AutomationListener, ProgressSink, ActionListener, ComponentListener, FocusListener, MouseListener, WindowListener, ControlListener, Session, SelectionListener, LaneSelector {
   /**
    * Copy count last confirmed in the copy dialog of duplicateSelectedClips, which also uses it as
    * the dialog's starting value; it starts at 10 and, being static, is shared by all instances.
    */
   private static int bufferSize = 10;
   EffectPanel trackPanel;
   ArrangementPanel editor;
   MainMenuBar2 toolbar;
   ContextMenu contextMenu;
   /**
    * Right-click menu for the fine and coarse sliders of a strip; mousePressed shows it with only
    * one of its two items visible.
    */
   private JPopupMenu popupMenu;
   /**
    * Visible only while the chosen automation is inactive; actionPerformed then sets it active.
    */
   private JMenuItem activateItem;
   /**
    * Visible only while the chosen automation is active; actionPerformed then sets it inactive.
    */
   private JMenuItem menuItem;
   /**
    * Automation picked by the last right-press on a strip slider: channel automation 0 for the
    * fine slider, 1 for the coarse one. It is null when the press hit neither, and the popup items
    * act on it.
    */
   private Automation automation;
   /**
    * MidiSupport.defaultLevel is read when this object is built, so it must already hold the track
    * count by then.
    * Built during field initialisation with this passed in, so the callback object is not yet
    * fully constructed when the engine receives it. The loops over channels 0 to defaultLevel
    * minus 1 assume it has that many channels.
    */
   AudioEngine project = new AudioEngine(MidiSupport.defaultLevel, this, false);
   /**
    * Horizontal view position at which all lanes were last laid out. componentMoved lays them out
    * again only when the view moves more than one view width away from it; writeState saves it and
    * load scrolls back to it.
    */
   private int currentIndex;
   /**
    * Backs setTitle and getTitle; the constructor sets it to null.
    */
   transient String title;
   /**
    * Backs setLevel and getLevel; the constructor starts it at 3.
    */
   transient int lastIndex;
   /**
    * False only while load reads the engine state. automationActivated records undo entries only
    * when it is true, so activations fired while a file is read leave no undo step.
    */
   transient boolean loading;
   /**
    * Edit mode flag flipped by toggleEditMode. While it is true, confirmProceed asks before edits,
    * and stopPlayback and prepareTracks pass it to the editor.
    */
   private transient boolean busy;

   public EffectCallback(Envelope appController) {
      super(appController);
      // Engine buffers are sized from the settings before any panel is built on top of the engine.
      this.project.initBuffers(AppSettings.zoomLevel, AppSettings.bufferSize, AppSettings.maxBufferSize);
      this.toolbar = new MainMenuBar2(this, appController);
      // The recent menu lists the sessions the settings hold from the start, as the loop view's does.
      this.toolbar.updateRecentItems(appController);
      // The VST host's plug-in list is the one the settings hold, as the VST dialog leaves it.
      for (Object path : AppSettings.exportHistory) {
         VSTSystem.addPlugin(new File((String) path));
      }
      this.contextMenu = new ContextMenu(this, appController);
      // The strip panel takes this object three times, once for each listener role it implements,
      // so strip events come back to the handlers below.
      this.trackPanel = new EffectPanel(this.project, this, this, this);
      this.editor = new ArrangementPanel(this.toolbar, this.contextMenu, this.project, this, this, super.controller, this, this);
      // Component events of the layered pane reach componentMoved, which follows scrolling of the
      // arrangement.
      this.editor.layers.addComponentListener(this);
      // These two buttons act while held. mousePressed starts fast-forward or rewind and
      // mouseReleased stops it, which is why actionPerformed ignores their action events.
      super.controller.startPanel.fastForwardButton.addMouseListener(this);
      super.controller.startPanel.rewindButton.addMouseListener(this);
      this.currentIndex = 0;
      this.title = null;
      this.lastIndex = 3;
      // Static hooks let other classes reach this object as the main view and as the session.
      // Every MidiSupport.session.apply call in this class therefore lands in apply below.
      MidiSupport.mainView = this;
      MidiSupport.session = this;
      this.popupMenu = new JPopupMenu();
      // The two popup item labels are built from packed data through StringDecoder; each item
      // sends its action back to actionPerformed.
      PackedString packed = new PackedString(new long[]{3720558625982527877L, -3361174590141574611L, 3647760405578211799L, 3294173601558235260L});
      this.activateItem = this.popupMenu.add(StringDecoder.decode(packed.toString()));
      this.activateItem.addActionListener(this);
      packed = new PackedString(new long[]{-3202405859760565003L, -4575813896447106108L, 2142888747109202360L, -4362761942056329817L});
      this.menuItem = this.popupMenu.add(StringDecoder.decode(packed.toString()));
      this.menuItem.addActionListener(this);
      this.automation = null;

      // Only the two built-in automations of each channel get this listener here; effect
      // automations get it in addTrack, addEffect and load.
      for(int index = 0; index < MidiSupport.defaultLevel; ++index) {
         if (this.project.getChannel(index).getAutomation(0) != null) {
            this.project.getChannel(index).getAutomation(0).addAutomationListener(this);
         }

         if (this.project.getChannel(index).getAutomation(1) != null) {
            this.project.getChannel(index).getAutomation(1).addAutomationListener(this);
         }
      }

      // The constructor always leaves loading true.
      this.loading = true;
      this.busy = false;
   }

   public final void resetProject() {
      // The track count is forced to 50 before the base reset and the engine resize, so the loops
      // that follow all run over the new count.
      MidiSupport.defaultLevel = 50;
      super.reset();
      this.project.resize(MidiSupport.defaultLevel);
      this.toolbar.toolOneToggle.setState(false);
      this.toolbar.toolTwoToggle.setState(false);
      this.toolbar.toolThreeToggle.setState(false);
      this.toolbar.clipMuteToggle.setState(false);
      this.toolbar.clipLockToggle.setState(false);
      // The strips are rebuilt for the new count, and each strip's effect list is then bound to
      // its fresh engine track with entry 0 selected.
      this.trackPanel.resetStrips(this, this, this);

      for(int index = 0; index < MidiSupport.defaultLevel; ++index) {
         EffectTrack track = this.project.getChannel(index);
         this.trackPanel.getStrip(index).setAutomationList(track.effects, 0);
      }

      // Bring the arrangement panel back to an empty layout sized for the new track count
      ArrangementPanel panel = this.editor;
      panel.selectedTrackIndex = 0;
      // Existing lanes are reused up to the smaller of the old and new counts, new lanes are added
      // after that, and surplus lanes leave the layered pane. With 8 old lanes, lanes 0 to 7 are
      // reused and 8 to 49 are created; with 60 old lanes, 0 to 49 are reused and 50 to 59 are
      // removed.
      Timeline[] oldLanes = panel.tracks;
      panel.tracks = new Timeline[MidiSupport.defaultLevel];

      for(int index = 0; index < Math.min(oldLanes.length, MidiSupport.defaultLevel); ++index) {
         panel.tracks[index] = oldLanes[index];
         Timeline lane = panel.tracks[index];
         // A resize to another track count gives the engine new tracks.
         lane.project = this.project.getChannel(index);

         // Each reused lane drops its clip components, then its clip vector is cut to size 0 and
         // its drag, selection and automation state is cleared.
         for(int item = 0; item < lane.clips.size(); ++item) {
            lane.getClip(item).dispose();
            lane.remove((Component)lane.getClip(item));
         }

         lane.clips.setSize(0);
         lane.pendingAudioClip = null;
         lane.pendingWaveClip = null;
         lane.detachedClip = null;
         lane.flipped = false;
         lane.setBackground(Timeline.background);
         lane.selectionStart = 0;
         lane.selectionEnd = 0;
         lane.automationLane.setVisible(false);
         lane.automationLane.automation = null;
         // The selected automation point is a static shared by all lanes, so clearing it once per
         // lane has the same effect as clearing it once.
         Timeline.automationPoint = null;
         lane.painting = false;
      }

      for(int index = oldLanes.length; index < MidiSupport.defaultLevel; ++index) {
         // A new lane gets the arrangement panel as both mouse and motion listener, as the lanes
         // built by the panel itself do.
         panel.tracks[index] = new Timeline(panel, panel, this.project.getChannel(index), this, this);
         panel.layers.add(panel.tracks[index], JLayeredPane.DEFAULT_LAYER);
         panel.tracks[index].addMouseListener(panel);
         panel.tracks[index].addMouseMotionListener(panel);
      }

      for(int index = MidiSupport.defaultLevel; index < oldLanes.length; ++index) {
         panel.layers.remove(oldLanes[index]);
      }

      // Track 0 becomes selected. The call goes through MidiSupport.mainView, which the
      // constructor set to this object.
      panel.tracks[0].setSelected(true);
      MidiSupport.mainView.select(0);
      panel.dragging = false;
      panel.selectStart = 0.0;
      panel.selectEnd = 0.0;
      panel.editMode.mode = 0;
      panel.snapGrid.clear();
      panel.pendingSelection = false;
      panel.lastSnap = 0.0;
      panel.dragArmed = false;
      panel.dragStartX = 0;
      panel.selectedClip = null;
      panel.activeTrack = null;
      panel.dragMode = 0;
      panel.cursor.setValue(0.0);
      // The layered pane scrolls back to its origin while keeping the size of the current visible
      // area.
      Rectangle rectangle = new Rectangle(0, 0, (int)panel.layers.getVisibleRect().getWidth(), (int)panel.layers.getVisibleRect().getHeight());
      panel.layers.scrollRectToVisible(rectangle);
      panel.headerBar.offset = 0.0;
      panel.scrollToPosition(0, false);
      panel.headerBar.removeAll();
      panel.headerBar.revalidate();
      panel.headerBar.repaint();
      panel.footerBar.offset = 0.0;
      panel.footerBar.revalidate();
      panel.footerBar.repaint();
      panel.infoBar.offset = 0.0;
      // The info bar's channel list is replaced by a fresh ClipInfo, so no earlier channel
      // settings carry over.
      panel.infoBar.getChannelList().set(new ClipInfo());
      panel.infoBar.revalidate();
      panel.infoBar.repaint();

      for(int index = 0; index < panel.tracks.length; ++index) {
         panel.tracks[index].revalidate();
         panel.tracks[index].repaint();
      }

      panel.pendingMove = null;
      // force=true makes every lane lay out its clips again rather than only the changed ones.
      MidiSupport.session.apply(true, null);
      this.currentIndex = 0;
      // Automation groups are emptied before the strips, panels and transport readouts are
      // refreshed, so no strip shows a stale group.
      this.editor.automationGroups.removeAllElements();
      this.refreshTracks();
      this.repaintAll();
      this.refreshDisplay();
   }

   /**
    * Shows each track's automations in its strip again.
    */
   private void refreshTracks() {
      // The strips redraw their automation lists from the engine tracks, with no automation passed
      // as the one to highlight.
      for (int index = 0; index < MidiSupport.defaultLevel; ++index) {
         this.trackPanel.getStrip(index).refreshAutomations(this.project.getChannel(index), null);
      }
   }

   /**
    * Both panels are revalidated before repainting, so size changes from a reset are laid out
    * first.
    */
   private void repaintAll() {
      this.editor.revalidate();
      this.editor.repaint();
      this.trackPanel.revalidate();
      this.trackPanel.repaint();
   }

   /**
    * Brings the transport's view, extent and selection readouts in step with the arrangement.
    */
   private void refreshDisplay() {
      this.updateScrollFromView();
      this.updateLoopPoints();
      this.updateMarkers();
   }

   /**
    * The given tracks (all of them when null) changed: their lanes and strips are laid out and
    * drawn again, and the transport's readouts follow.
    */
   @Override
   public final void apply(boolean force, int[] tracks) {
      // A track is redrawn when tracks is null or when its index appears in the array. With tracks
      // {2, 5}, only lanes 2 and 5 lay out their clips. Indices at or above defaultLevel are never
      // reached, and duplicates only set the flag again.
      for (int index = 0; index < MidiSupport.defaultLevel; ++index) {
         boolean changed = tracks == null;
         for (int i = 0; tracks != null && i < tracks.length; ++i) {
            changed |= tracks[i] == index;
         }
         if (changed) {
            // force is passed to layoutClips, letting callers such as resetProject demand a full
            // layout.
            this.editor.getTrack(index).layoutClips(true, true, force);
            this.editor.getTrack(index).repaint();
            this.trackPanel.getStrip(index).repaint();
         }
      }
      // Clip edits can move the earliest start or latest end, so the extent readouts are refreshed
      // after the lanes.
      this.updateLoopPoints();
      this.editor.layers.revalidate();
      this.editor.repaint();
   }

   /** The index of the lane among the tracks, or -1. */
   @Override
   public final int indexOf(Timeline lane) {
      // Lanes are matched by identity, not by equals.
      for (int index = 0; index < this.editor.tracks.length; ++index) {
         if (this.editor.tracks[index] == lane) {
            return index;
         }
      }
      return -1;
   }

   /**
    * An effect dialog changed the given tracks; the views follow.
    */
   @Override
   public final void onSelection(boolean force, int[] tracks) {
      MidiSupport.session.apply(force, tracks);
   }

   @Override
   public final void viewMoved() {
      // Only the view readouts depend on the view position, so only they are refreshed.
      this.updateScrollFromView();
   }


   @Override
   public final void actionPerformed(ActionEvent event) {
      // Dispatch compares the event source by identity, and the first matching branch wins;
      // toolbar items, context items, transport buttons, popup items, effect menu items and strip
      // controls are tried in that order.
      if (event.getSource() == this.toolbar.getZoomInItem()) {
         this.zoomIn();
      } else if (event.getSource() == this.toolbar.getZoomOutItem()) {
         this.zoomOut();
      } else if (event.getSource() == this.toolbar.getZoomInAtMiddleItem()) {
         this.zoomInAtMiddle();
      } else if (event.getSource() == this.toolbar.getZoomInAtStartItem()) {
         this.zoomInAtStart();
      } else if (event.getSource() == this.toolbar.getZoomInAtEndItem()) {
         this.zoomInAtEnd();
      } else if (event.getSource() == this.toolbar.getUndoItem()) {
         // undo(0) restores the last entry and returns the indices of the tracks it touched; that
         // array is passed to apply at the end of this branch.
         int[] changedTracks = UndoHistory.undo(0);

         for (int track = 0; track < MidiSupport.defaultLevel; ++track) {
            // For each clip whose isLocked is true, the clip mute and lock toggles take its
            // isMuted and isSmooth values. When several clips are locked, the last one in track
            // and clip order wins.
            for (int clip = 0; clip < this.editor.getTrack(track).clipCount(); ++clip) {
               if (this.editor.getTrack(track).getClip(clip).isLocked()) {
                  this.toolbar.getClipMuteToggle().setState(this.editor.getTrack(track).getClip(clip).isMuted());
                  this.toolbar.getClipLockToggle().setState(this.editor.getTrack(track).getClip(clip).isSmooth());
               }
            }
         }

         // Open effect dialogs reload their fields so they show the values the undo step restored.
         for (int index = 0; index < MidiSupport.openDialogs.size(); ++index) {
            if (MidiSupport.openDialogs.get(index) instanceof EffectDialog) {
               ((EffectDialog) MidiSupport.openDialogs.get(index)).refreshFields();
            }
         }

         MidiSupport.session.apply(false, changedTracks);
      } else if (event.getSource() == this.toolbar.clearMarkersItem) {
         // The session is re-applied only when the header bar reports true. The add, edit and
         // remove marker branches below follow the same pattern.
         if (this.editor.getHeaderBar().clearMarkers()) {
            MidiSupport.session.apply(false, null);
         }
      } else if (event.getSource() == this.toolbar.stopItem) {
         // false keeps the rendered clips, unlike the true passed when a start fails.
         this.stopPlayback(false);
      } else if (event.getSource() == this.toolbar.playItem) {
         // The byte picks the start routine in openDialog: 0 startPlayback, 1
         // startPlaybackAtCursor, 2 startPlaybackAtViewEnd, 3 prepareTracks, 4 showFileDialog.
         this.openDialog((byte) 0);
      } else if (event.getSource() == this.toolbar.playToViewEndItem) {
         this.openDialog((byte) 2);
      } else if (event.getSource() == this.toolbar.loopSelectionItem) {
         this.openDialog((byte) 1);
      } else if (event.getSource() == this.toolbar.rewindItem) {
         // resetAll moves the transport and cursor back to zero without stopping anything.
         this.resetAll();
      } else if (event.getSource() == this.toolbar.recordItem) {
         this.openDialog((byte) 3);
      } else if (event.getSource() == this.toolbar.playPauseItem) {
         // This item flips the busy edit mode rather than starting playback.
         this.toggleEditMode();
      } else if (event.getSource() == this.toolbar.mixdownItem) {
         // While busy, the user must confirm before the fourth start routine runs; refusing leaves
         // everything unchanged.
         if (!this.confirmProceed()) {
            return;
         }

         this.openDialog((byte) 4);
      } else if (event.getSource() == this.toolbar.getModeOneItem()) {
         // The two mode items work as a pair. Exactly one stays selected, and the engine's stereo
         // summing follows the chosen one.
         this.toolbar.getModeOneItem().setSelected(true);
         this.toolbar.getModeTwoItem().setSelected(false);
         this.project.setStereoSum(true);
      } else if (event.getSource() == this.toolbar.getModeTwoItem()) {
         this.toolbar.getModeOneItem().setSelected(false);
         this.toolbar.getModeTwoItem().setSelected(true);
         this.project.setStereoSum(false);
      } else if (event.getSource() == this.toolbar.optionOneItem) {
         // getCount returns the selected track index, so the new track is inserted at the selected
         // position and pushes the selected track down. The second option differs only in passing
         // true for psgMode.
         this.addTrack(this.getCount(), false, true);
      } else if (event.getSource() == this.toolbar.optionTwoItem) {
         this.addTrack(this.getCount(), true, true);
      } else if (event.getSource() == this.toolbar.optionThreeItem) {
         // The selected track is removed. removeTrack refuses when only one track is left.
         this.removeTrack(this.getCount(), true);
      } else if (event.getSource() == this.toolbar.optionFourItem) {
         this.selectTracks();
      } else if (event.getSource() == this.toolbar.optionFiveItem) {
         // The routing editor lists the strip names in track order, so list position equals track
         // index.
         Vector routings = new Vector<>(0);

         for (int track = 0; track < MidiSupport.defaultLevel; ++track) {
            routings.add(this.trackPanel.getStrip(track).getPanelName());
         }

         EditorPanel routingEditor = new EditorPanel(this.editor.getAutomationGroups(), routings, MidiSupport.mainWindow);
         routingEditor.setLocationRelativeTo(routingEditor.getOwner());
         routingEditor.setModal(true);
         routingEditor.setVisible(true);
         // After confirmation, the groups take the edited points. Each strip then gets one colour
         // per routing entry that targets it, coloured by group index: if group 0 targets tracks 1
         // and 3 and group 2 targets track 3, strip 3 shows the colours of groups 0 and 2, and
         // strip 1 shows the colour of group 0.
         if (routingEditor.confirmed) {
            PointList2 groups = this.editor.getAutomationGroups();
            groups.copyFrom(routingEditor.points);

            for (int track = 0; track < MidiSupport.defaultLevel; ++track) {
               Vector trackRoutings = new Vector<>(0);
               trackRoutings.removeAllElements();

               for (int group = 0; group < this.editor.getAutomationGroups().size(); ++group) {
                  for (int index = 0; index < ((ChannelRouting) this.editor.getAutomationGroups().get(group)).getCount(); ++index) {
                     if (((ChannelRouting) this.editor.getAutomationGroups().get(group)).getTarget(index) == track) {
                        trackRoutings.add(EditorPanel.colorOf(group));
                     }
                  }
               }

               this.trackPanel.getStrip(track).setSpectrum(trackRoutings);
            }

            MidiSupport.session.apply(false, null);
         }
      } else if (event.getSource() == this.toolbar.optionSixItem) {
         // Reordering by groups runs only when at least one group exists; with none, the item does
         // nothing.
         if (this.editor.getAutomationGroups().size() > 0) {
            int[] order = new int[MidiSupport.defaultLevel];
            boolean[] placed = new boolean[MidiSupport.defaultLevel];

            for (int track = 0; track < MidiSupport.defaultLevel; ++track) {
               order[track] = 0;
               placed[track] = false;
            }

            // grouped channels come first, in group order
            int next = 0;
            // A track is placed only the first time it appears, so a track in several groups keeps
            // its earliest position. With 5 tracks and groups targeting [3, 1] and [1, 4], the
            // loop fills order with 3, 1, 4, and the next loop appends 0 and 2, giving {3, 1, 4,
            // 0, 2}.
            for (int group = 0; group < this.editor.getAutomationGroups().size(); ++group) {
               for (int index = 0; index < ((ChannelRouting) this.editor.getAutomationGroups().get(group)).getCount(); ++index) {
                  if (!placed[((ChannelRouting) this.editor.getAutomationGroups().get(group)).getTarget(index)]) {
                     order[next] = ((ChannelRouting) this.editor.getAutomationGroups().get(group)).getTarget(index);
                     placed[((ChannelRouting) this.editor.getAutomationGroups().get(group)).getTarget(index)] = true;
                     ++next;
                  }
               }
            }

            // the remaining channels follow
            for (int track = 0; track < MidiSupport.defaultLevel; ++track) {
               if (!placed[track]) {
                  // Guards the write into order: if the array is already full, the loop logs a
                  // message and stops.
                  if (next >= MidiSupport.defaultLevel) {
                     Logger.log((new PackedString(new long[]{-4503694621182851567L, -6612860990208347860L, 4645206609544405028L, -6754543915348179177L, 6893524195559680417L, -6705601906012061071L, 5641266079785313271L, -6724579336972654771L, 3188800235539080252L})).toString());
                     break;
                  }

                  order[next] = track;
                  placed[track] = true;
                  ++next;
               }
            }

            // the undo entry keeps the inverse permutation
            IntArrayCodec inverse = new IntArrayCodec(this);
            // inverse.values[order[p]] = p maps each old track index to its new position. For
            // order {2, 0, 1} it gives {1, 2, 0}, which is the order that puts the tracks back.
            inverse.values = new int[order.length];

            for (int position = 0; position < order.length; ++position) {
               inverse.values[order[position]] = position;
            }

            Object[] undoData = new Object[1];
            undoData[0] = inverse;
            // The undo entry is pushed before applyTrackOrder, so it is recorded even while the
            // reorder is in progress.
            UndoHistory.pushEntry(undoData, StringDecoder.decode((new PackedString(new long[]{-4046656110650282962L, 9146136416415056793L, -1132399548509600637L, 3801263335340143396L})).toString()), (byte) 0, 0, null);
            this.applyTrackOrder(order);
         }
      } else if (event.getSource() == this.toolbar.audioFormatItem) {
         // The format dialog starts from the engine's current format, and only a confirmed choice
         // replaces it.
         AudioFormatDialog formatDialog = new AudioFormatDialog("", this.project.getFormat(), MidiSupport.mainWindow);
         formatDialog.setModal(true);
         formatDialog.setLocationRelativeTo(formatDialog.getOwner());
         formatDialog.setVisible(true);
         if (formatDialog.confirmed) {
            this.project.setFormat(formatDialog.format);
         }
      } else if (event.getSource() == this.toolbar.inputDeviceItem) {
         // The same message is shown when the engine has no input devices and when none is
         // selected; the device dialog opens only when both exist.
         if (this.project.getInputDeviceCount() <= 0) {
            Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{-6691638712731742709L, -8925241970436342555L, 5204728634210081501L, -5793890153720765593L, 6249334437896172411L})).toString()), StringDecoder.decode((new PackedString(new long[]{-7360823641084852139L, 3913409667063797589L})).toString()), 0);
         } else if (this.project.getSelectedInputDevice() != null) {
            LoopDialog deviceDialog = new LoopDialog(this.project.getInputDevices(), this.project.getSelectedInputDevice(), false, MidiSupport.mainWindow);
            deviceDialog.setLocationRelativeTo(deviceDialog.getOwner());
            deviceDialog.setModal(true);
            deviceDialog.setVisible(true);
            if (deviceDialog.isConfirmed()) {
               Object[] undoData = new Object[1];
               // The undo entry holds the engine itself and is pushed before the selected device
               // is overwritten.
               undoData[0] = this.project;
               UndoHistory.pushEntry(undoData, StringDecoder.decode((new PackedString(new long[]{1389089543172578105L, -6123612530934420065L, 5323353439049762745L, -7072691952974947980L})).toString()), (byte) 0, 0, null);
               // The selected device copies the chosen device's settings and takes its index, so
               // later device matching sees the new choice.
               this.project.getSelectedInputDevice().copyFrom(this.project.getInputDevice(deviceDialog.getChannelIndex()));
               this.project.getSelectedInputDevice().setIndex(deviceDialog.getChannelIndex());
               MidiSupport.session.apply(false, null);
            }
         } else {
            Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{-6691638712731742709L, -8925241970436342555L, 5204728634210081501L, -5793890153720765593L, 6249334437896172411L})).toString()), StringDecoder.decode((new PackedString(new long[]{-7360823641084852139L, 3913409667063797589L})).toString()), 0);
         }
      } else if (event.getSource() == this.toolbar.addMarkerItem || event.getSource() == this.editor.getHeaderBar().markerMenu.firstItem) {
         if (this.editor.getHeaderBar().addMarker()) {
            MidiSupport.session.apply(false, null);
         }
      } else if (event.getSource() == this.toolbar.editMarkerItem) {
         if (this.editor.getHeaderBar().editMarker()) {
            MidiSupport.session.apply(false, null);
         }
      } else if (event.getSource() == this.toolbar.tempoItem) {
         ArrangementPanel arrangement = this.editor;
         // The dialog edits the info bar's channel list. An undo entry is pushed only when matches
         // returns true for the dialog's selection, but any confirmed selection is then applied.
         DeviceSettingsDialog channelDialog = new DeviceSettingsDialog(arrangement.infoBar.getChannelList(), false, true, MidiSupport.mainWindow);
         channelDialog.setModal(true);
         channelDialog.setLocationRelativeTo(arrangement);
         channelDialog.setVisible(true);
         if (channelDialog.confirmed) {
            if (arrangement.infoBar.getChannelList().matches(channelDialog.selection)) {
               Object[] undoData = new Object[1];
               undoData[0] = arrangement.infoBar;
               UndoHistory.pushEntry(undoData, StringDecoder.decode((new PackedString(new long[]{8305040872008432182L, -2389830553338942071L, 5955271893058667193L, -7789863840564941068L, 1928734005222978042L})).toString()), (byte) 0, 0, null);
            }

            arrangement.infoBar.getChannelList().set(channelDialog.selection);
            arrangement.infoBar.revalidate();
            arrangement.infoBar.repaint();
            MidiSupport.session.apply(false, null);
         }
      } else if (event.getSource() == this.toolbar.removeMarkerItem || event.getSource() == this.editor.getHeaderBar().markerMenu.secondItem) {
         if (this.editor.getHeaderBar().removeMarker()) {
            MidiSupport.session.apply(false, null);
         }
      } else if (event.getSource() == this.toolbar.toolOneItem) {
         // Gain and pan editors open for the selected track, the same as the first two context
         // menu items.
         this.trackPanel.editGain(this.getCount());
      } else if (event.getSource() == this.toolbar.toolTwoItem) {
         this.trackPanel.editPan(this.getCount());
      } else if (event.getSource() == this.toolbar.getToggleOneItem()) {
         // true makes each toggle method record an undo entry before it toggles.
         this.applyMute(this.getCount(), true);
      } else if (event.getSource() == this.toolbar.getToggleTwoItem()) {
         this.applySolo(this.getCount(), true);
      } else if (event.getSource() == this.toolbar.getToggleThreeItem()) {
         this.applyMonitor(this.getCount(), true);
      } else if (event.getSource() == this.toolbar.toolNineItem) {
         ArrangementPanel arrangement = this.editor;
         // Points are removed only when the selection has length and the selected lane's
         // automation exists and is visible.
         if (arrangement.selectStart != arrangement.selectEnd) {
            Timeline timeline = arrangement.tracks[arrangement.selectedTrackIndex];
            double start = arrangement.selectStart;
            double end = arrangement.selectEnd;
            if (timeline.automationLane.getAutomation() != null && timeline.automationLane.isVisible()) {
               int[] changedTracks = new int[1];
               changedTracks[0] = MidiSupport.session.indexOf(timeline);
               // A selection dragged from right to left has start after end; swapping makes the
               // range test work. For example, start 4.0 and end 1.5 become 1.5 to 4.0.
               if (start > end) {
                  double swap = start;
                  start = end;
                  end = swap;
               }

               // the first automation point (index 0) is never removed
               boolean found = false;
               // The first pass only checks whether any point lies strictly inside the range, so
               // the undo entry is pushed before any removal and only when something will change.
               // A point exactly at 1.5 in the range 1.5 to 4.0 is kept; one at 2.0 is removed.
               for (int index = timeline.automationLane.getAutomation().size() - 1; index > 0; --index) {
                  AutomationPoint point = timeline.automationLane.getAutomation().get(index);
                  if (point.getX() > start && point.getX() < end) {
                     found = true;
                     break;
                  }
               }

               if (found) {
                  Object[] undoData = new Object[1];
                  undoData[0] = timeline.automationLane;
                  UndoHistory.pushEntry(undoData, StringDecoder.decode((new PackedString(new long[]{114763999648722174L, 8442571234425053671L, -8039000351408352237L, 8674020689503533872L, -4535810687436568353L})).toString()), (byte) 0, 0, changedTracks);
               }

               // Removal walks backwards so removing index i does not shift the indices still to
               // be checked.
               for (int index = timeline.automationLane.getAutomation().size() - 1; index > 0; --index) {
                  AutomationPoint point = timeline.automationLane.getAutomation().get(index);
                  if (point.getX() > start && point.getX() < end) {
                     timeline.automationLane.getAutomation().remove(index);
                  }
               }

               // Lanes are redrawn and the session refreshed only when points were removed.
               if (found) {
                  timeline.automationLane.revalidate();
                  timeline.automationLane.repaint();
                  MidiSupport.session.apply(false, changedTracks);
               }
            }
         }
      } else if (event.getSource() == this.toolbar.toolTenItem) {
         if (!this.confirmProceed()) {
            return;
         }

         if (this.confirmProceed()) {
            // The snapshot is loaded from the selected track before clearTrack empties it, so the
            // undo entry can restore clips, effects, levels and automation.
            StateSnapshot snapshot = new StateSnapshot(this);
            snapshot.loadFromIndex(this.editor.getSelectedTrackIndex());
            Object[] undoData = new Object[1];
            undoData[0] = snapshot;
            int[] clearedTracks = new int[1];
            clearedTracks[0] = this.editor.getSelectedTrackIndex();
            UndoHistory.pushEntry(undoData, StringDecoder.decode((new PackedString(new long[]{-3903572257008947470L, -4952377884505023940L, -254413335053650358L})).toString()), (byte) 0, 0, clearedTracks);
            this.clearTrack(this.editor.getSelectedTrackIndex());
         }

         // The apply for the selected track runs whether or not the track was cleared.
         int[] changedTracks = new int[1];
         changedTracks[0] = this.getCount();
         MidiSupport.session.apply(false, changedTracks);
      } else if (event.getSource() == this.toolbar.toolFourItem) {
         this.editRouting(this.getCount());
      } else if (event.getSource() == this.toolbar.masterEffectsItem) {
         // bring an already open details window to the front instead of opening a second one
         for (int index = 0; index < MidiSupport.openDialogs.size(); ++index) {
            // Matches the exact class, so a subclass of EffectDetailsWindow would not count as
            // open.
            if (((JDialog) MidiSupport.openDialogs.get(index)).getClass() == EffectDetailsWindow.class) {
               ((JDialog) MidiSupport.openDialogs.get(index)).requestFocus();
               return;
            }
         }

         // The master channel's details window opens non-modal; the window listener lets
         // windowClosed store its plug-in settings when it closes.
         EffectDetailsWindow detailsWindow = new EffectDetailsWindow(this.project.getMaster(), StringDecoder.decode((new PackedString(new long[]{2550184030886135919L, -4745734490586612521L, 4341169851427397769L})).toString()), this.project.getFormat(), this.editor.getMaxEnd(), MidiSupport.session, AppSettings.getWorkingDir(), AppSettings.lastDir, AppSettings.debugMode, MidiSupport.mainWindow.getTitle(), AppSettings.autoSave, MidiSupport.mainWindow);
         detailsWindow.setLocationRelativeTo(detailsWindow.getOwner());
         detailsWindow.setModal(false);
         detailsWindow.setVisible(true);
         detailsWindow.addWindowListener(this);
      } else if (event.getSource() == this.toolbar.toolFiveItem) {
         this.moveTrackBack(this.getCount());
      } else if (event.getSource() == this.toolbar.toolSixItem) {
         this.moveTrackForward(this.getCount());
      } else if (event.getSource() == this.toolbar.getToggleFourItem()) {
         // The automated toggle applies only to tracks without a tempo map; tracks with one get a
         // message instead.
         int track = this.getCount();
         if (this.project.getChannel(track).getTempoMap() == null) {
            boolean sideChaining = false;

            // The scan stops at the first effect that allows side chaining. In that case the user
            // is asked, and answer 1 cancels the toggle.
            for (int index = 0; index < this.project.getChannel(track).getEffects().size() && !sideChaining; ++index) {
               if (((EffectSetting) this.project.getChannel(track).getEffects().get(index)).getEffect().allowsSideChaining()) {
                  sideChaining = true;
               }
            }

            if (sideChaining) {
               Object[] options = new Object[]{StringDecoder.decode((new PackedString(new long[]{6532372001199128515L, -8631888292037574554L})).toString()), StringDecoder.decode((new PackedString(new long[]{-418758752139280263L, 1356599392383557378L})).toString())};
               if (Dialogs.showOptionDialog(StringDecoder.decode((new PackedString(new long[]{-8217375520404936318L, -7612138349682704496L, -191338999403121505L, -3374417481828339955L, -2094864386876906250L, 4308813627567364752L, 143577925739559255L, 6614343998749104137L, -9221023703701406854L, 868197607520771996L})).toString()) + ". " + StringDecoder.decode((new PackedString(new long[]{-5136699860938323948L, -5203005243162700135L, 749844295989066469L, -8076731905561658720L})).toString()), StringDecoder.decode((new PackedString(new long[]{-7781899844021074966L, -3232764727880621572L})).toString()), 0, 3, null, options, options[0]) == 1) {
                  return;
               }
            }

            // The undo entry holds both the engine track and the menu toggle, so undo can restore
            // the flag and the toggle's state together.
            Object[] undoData = new Object[2];
            undoData[0] = this.project.getChannel(track);
            undoData[1] = this.toolbar.getToggleFourItem();
            int[] changedTracks = new int[1];
            changedTracks[0] = track;
            UndoHistory.pushEntry(undoData, StringDecoder.decode((new PackedString(new long[]{828383985182265125L, -7978406571291809592L, 4986874881533257141L, -5246552262219838937L})).toString()), (byte) 0, 0, changedTracks);
            EffectTrack effectTrack = this.project.getChannel(track);
            // The automated flag is flipped from the track's current value.
            effectTrack.automated = !this.project.getChannel(track).isAutomated();
            MidiSupport.session.apply(false, changedTracks);
            // An automated track plays its pre-rendered output, so the toggle renders it.
            this.editor.refreshAutomation(changedTracks);
         } else {
            Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{3216966494966035701L, -7001120893132692978L, 1596098704768918406L, -3613798417135487091L, -7906018562057216031L})).toString()), StringDecoder.decode((new PackedString(new long[]{9198925287572774877L, 3877931064500946326L})).toString()), 0);
         }
      } else if (event.getSource() == this.toolbar.addPluginItem) {
         // Adding a plug-in is refused while an automated selected track is playing, and also when
         // the VST system is not loaded.
         if (this.project.isPlaying() && this.project.getChannel(this.getCount()).isAutomated()) {
            Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{1970092659690060856L, 286164756466585091L, 1923117484904391550L, -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L})).toString()), StringDecoder.decode((new PackedString(new long[]{-1573647028872588234L, 2171785133097735488L})).toString()), 0);
         } else if (!VSTSystem.loaded) {
            Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{-4288708754475247873L, 9212854232477110193L, 8556653262381520420L, 9030706789187320645L})).toString()), StringDecoder.decode((new PackedString(new long[]{-1573647028872588234L, 2171785133097735488L})).toString()), 0);
         } else {
            VSTDialog vstDialog = new VSTDialog(MidiSupport.mainWindow, AppSettings.lastDir, AppSettings.debugMode);
            vstDialog.setModal(true);
            vstDialog.setLocationRelativeTo(MidiSupport.mainWindow);
            vstDialog.setVisible(true);

            // the plugin settings are kept whether or not a plugin was chosen
            AppSettings.lastDir = vstDialog.getDirectory().getPath();
            // exportHistory is rebuilt from the host's current plug-in list, which the constructor
            // registers again at the next start.
            AppSettings.exportHistory.removeAllElements();

            for (int index = 0; index < VSTSystem.getCount(); ++index) {
               AppSettings.exportHistory.add(VSTSystem.getPluginFile(index).getPath());
            }

            // The dialog's check box state is stored as debugMode, which later dialogs read again.
            AppSettings.debugMode = vstDialog.getEnabled();
            if (vstDialog.getAccepted()) {
               int pluginIndex;
               // An out-of-range plug-in or preset index shows a message and returns, after the
               // plug-in settings above were already stored.
               if ((pluginIndex = vstDialog.getSelectedFileIndex()) < 0 || pluginIndex >= VSTSystem.getCount()) {
                  Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{-8690271294077648191L, 5241551195665864677L, -8661013415850799266L, 8874866964138488688L, -3849306304674563957L})).toString()), StringDecoder.decode((new PackedString(new long[]{-1573647028872588234L, 2171785133097735488L})).toString()), 0);
                  return;
               }

               int presetIndex;
               if ((presetIndex = vstDialog.getSelectedPresetIndex()) < 0 || presetIndex >= vstDialog.getPresetCount()) {
                  Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{-8690271294077648191L, 5241551195665864677L, -8661013415850799266L, 8874866964138488688L, -3849306304674563957L})).toString()), StringDecoder.decode((new PackedString(new long[]{-1573647028872588234L, 2171785133097735488L})).toString()), 0);
                  return;
               }

               String presetName = vstDialog.getPresetName(presetIndex);
               VSTEffect effect = new VSTEffect(VSTSystem.getPluginFile(pluginIndex), presetName);
               // The plug-in runs at the engine's sample rate, with a block size of half the
               // scratch buffer's length; a 4096-sample buffer gives a block size of 2048.
               effect.setSampleRate(this.project.getFormat().getSampleRate());
               effect.setBlockSize(EffectTrack.scratchB.getLength() / 2);
               effect.loadPlugin();
               String[] knownNames = ProfileMenu.knownNames;
               // The profile gets the preset name and the last entry of the known names.
               ProfileMenu profile = new ProfileMenu(null, null, null, presetName, knownNames[knownNames.length - 1], null, null, null);
               EffectSetting setting = new EffectSetting(effect, profile);
               setting.setPanel((EffectPanelInterface) null);
               // The insertion index is the current effect count, which is where refreshEffect
               // appends the new setting, so undo knows which slot to remove.
               AutomationInsertCommand command = new AutomationInsertCommand(this, this.getCount(), this.project.getChannel(this.getCount()).getEffects().size(), this.getTrack(this.getCount()).getAutomationLane().getAutomation());
               Object[] undoData = new Object[1];
               undoData[0] = command;
               int[] changedTracks = new int[1];
               changedTracks[0] = this.getCount();
               UndoHistory.pushEntry(undoData, StringDecoder.decode((new PackedString(new long[]{8209279601904859628L, -4235556442002858133L})).toString()) + " " + presetName, (byte) 0, 0, changedTracks);
               // With autoSave set, the parameter dialog opens directly. Otherwise the plug-in's
               // own editor is tried first, and the parameter dialog opens when openEditor returns
               // 1.
               if (AppSettings.autoSave) {
                  ParameterDialog parameterDialog = new ParameterDialog(MidiSupport.mainWindow, effect);
                  parameterDialog.setVisible(true);
               } else if (effect.openEditor(MidiSupport.mainWindow.getTitle()) == 1) {
                  ParameterDialog parameterDialog = new ParameterDialog(MidiSupport.mainWindow, effect);
                  parameterDialog.setVisible(true);
               }

               // refreshEffect appends the setting to editor.selectedTrackIndex, which is the same
               // track getCount returned above.
               this.refreshEffect(setting);
               MidiSupport.session.apply(false, changedTracks);
            }
         }
      } else if (event.getSource() == this.toolbar.effectAutomationItem) {
         int track = this.getCount();
         if (this.project.isPlaying() && this.project.getChannel(this.getCount()).isAutomated()) {
            Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{1970092659690060856L, 286164756466585091L, 1923117484904391550L, -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L})).toString()), StringDecoder.decode((new PackedString(new long[]{-1573647028872588234L, 2171785133097735488L})).toString()), 0);
         } else {
            int selectedIndex;
            // The strip's list index must name an existing effect. An index of -1 or one past the
            // end shows a message instead of the dialog.
            if ((selectedIndex = this.trackPanel.getStrip(track).getAutomationList().getSelectedIndex()) < this.project.getChannel(track).getEffects().size() && selectedIndex >= 0) {
               EffectSetting setting = (EffectSetting) this.project.getChannel(track).getEffects().get(selectedIndex);
               AutomationDialog editDialog = new AutomationDialog(setting, this.editor.getMaxEnd(), 0, this.editor.getSelectedTrackIndex(), (byte) 0, MidiSupport.mainWindow);
               editDialog.setLocationRelativeTo(editDialog.getOwner());
               editDialog.setVisible(true);
               if (editDialog.confirmed) {
                  int[] changedTracks = new int[1];
                  changedTracks[0] = track;
                  MidiSupport.session.apply(false, changedTracks);
               }
            } else {
               Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{-3806216040232393432L, -2397229231718795845L, -5574321150497179615L, -7267741781804036112L})).toString()), StringDecoder.decode((new PackedString(new long[]{-2541022605135566823L, -1202415171072091726L})).toString()), 0);
            }
         }
      } else if (event.getSource() == this.toolbar.effectModeItem) {
         this.openEffectModeDialog(this.getCount());
      } else if (event.getSource() == this.toolbar.moveEffectUpItem) {
         this.moveSelectedUp();
      } else if (event.getSource() == this.toolbar.moveEffectDownItem) {
         this.moveSelectedDown();
      } else if (event.getSource() == this.toolbar.editEffectItem) {
         this.openEffectWindow(this.getCount());
      } else if (event.getSource() == this.toolbar.removeEffectItem) {
         this.removeSelectedEffect();
      } else if (event.getSource() == this.toolbar.cutClipsItem) {
         // Cut, split from this item, delete, copy, copies, info and waveform all ask first while
         // busy. Split from the split item does not ask.
         if (!this.confirmProceed()) {
            return;
         }

         // The session is refreshed only when the editor reports that clips changed; the extent
         // readouts are updated first.
         if (this.editor.cutSelectedClips()) {
            int[] changedTracks = new int[1];
            changedTracks[0] = this.getCount();
            this.updateLoopPoints();
            MidiSupport.session.apply(false, changedTracks);
         }
      } else if (event.getSource() == this.toolbar.pluginTwoItem) {
         if (!this.confirmProceed()) {
            return;
         }

         if (this.editor.splitAtSelection(this)) {
            int[] changedTracks = new int[1];
            changedTracks[0] = this.getCount();
            this.updateLoopPoints();
            MidiSupport.session.apply(false, changedTracks);
         }
      } else if (event.getSource() == this.toolbar.deleteClipsItem) {
         if (!this.confirmProceed()) {
            return;
         }

         if (this.editor.deleteSelectedClips()) {
            int[] changedTracks = new int[1];
            changedTracks[0] = this.getCount();
            this.updateLoopPoints();
            MidiSupport.session.apply(false, changedTracks);
         }
      } else if (event.getSource() == this.toolbar.changeClipFileItem) {
         // The editor handles the file choice and its own refresh.
         this.editor.changeClipFile();
      } else if (event.getSource() == this.toolbar.clipTimesItem) {
         this.editor.editClipTimes();
      } else if (event.getSource() == this.toolbar.splitItem) {
         if (this.editor.splitAtSelection(this)) {
            int[] changedTracks = new int[1];
            changedTracks[0] = this.getCount();
            this.updateLoopPoints();
            MidiSupport.session.apply(false, changedTracks);
         }
      } else if (event.getSource() == this.toolbar.copyClipFileItem) {
         if (!this.confirmProceed()) {
            return;
         }

         this.editor.copyClipFile();
      } else if (event.getSource() == this.toolbar.getClipMuteToggle()) {
         // Clip mute and lock toggles refresh the selected track only when the editor reports a
         // change.
         if (this.editor.toggleClipMute()) {
            int[] changedTracks = new int[1];
            changedTracks[0] = this.getCount();
            MidiSupport.session.apply(false, changedTracks);
         }
      } else if (event.getSource() == this.toolbar.getClipLockToggle()) {
         if (this.editor.toggleClipLock()) {
            int[] changedTracks = new int[1];
            changedTracks[0] = this.getCount();
            MidiSupport.session.apply(false, changedTracks);
         }
      } else if (event.getSource() == this.toolbar.clipCopiesItem) {
         if (!this.confirmProceed()) {
            return;
         }

         this.duplicateSelectedClips();
      } else if (event.getSource() == this.toolbar.clipInfoItem) {
         if (!this.confirmProceed()) {
            return;
         }

         this.editor.showClipInfo();
      } else if (event.getSource() == this.toolbar.clipWaveformItem) {
         if (!this.confirmProceed()) {
            return;
         }

         this.editor.showRangeDialog();
      } else if (event.getSource() == this.toolbar.bringToFrontItem) {
         this.bringSelectedToFront();
      } else if (event.getSource() == this.toolbar.sendToBackItem) {
         this.sendSelectedToBack();
      } else if (event.getSource() == this.contextMenu.firstItem) {
         // The context menu items run the same actions as the matching toolbar items, always on
         // the selected track.
         EffectPanel panel = this.trackPanel;
         int track = this.getCount();
         new Point(this.contextMenu.getSavedIndex() - this.editor.getScrollPane().getViewport().getViewPosition().x, this.contextMenu.getSavedCount() - this.editor.getScrollPane().getViewport().getViewPosition().y);
         panel.editGain(track);
      } else if (event.getSource() == this.contextMenu.secondItem) {
         EffectPanel panel = this.trackPanel;
         int track = this.getCount();
         new Point(this.contextMenu.getSavedIndex() - this.editor.getScrollPane().getViewport().getViewPosition().x, this.contextMenu.getSavedCount() - this.editor.getScrollPane().getViewport().getViewPosition().y);
         panel.editPan(track);
      } else if (event.getSource() == this.contextMenu.thirdItem) {
         this.applyMute(this.getCount(), true);
      } else if (event.getSource() == this.contextMenu.fourthItem) {
         this.applySolo(this.getCount(), true);
      } else if (event.getSource() == this.contextMenu.getFifthItem()) {
         this.applyMonitor(this.getCount(), true);
      } else if (event.getSource() == this.contextMenu.getSixthItem()) {
         int track = this.getCount();
         new Point(this.contextMenu.getSavedIndex(), this.contextMenu.getSavedCount());
         this.editRouting(track);
      } else if (event.getSource() == this.contextMenu.seventhItem) {
         this.moveTrackBack(this.getCount());
      } else if (event.getSource() == this.contextMenu.eighthItem) {
         this.moveTrackForward(this.getCount());
      } else if (event.getSource() == this.contextMenu.getTenthItem()) {
         this.bringSelectedToFront();
      } else if (event.getSource() == this.contextMenu.getEleventhItem()) {
         this.sendSelectedToBack();
      } else if (event.getSource() == this.contextMenu.getTwelfthItem()) {
         ArrangementPanel arrangement = this.editor;
         new Point(this.contextMenu.getSavedIndex(), this.contextMenu.getSavedCount());
         arrangement.changeClipFile();
      } else if (event.getSource() == this.contextMenu.getThirteenthItem()) {
         this.editor.editClipTimes();
      } else if (event.getSource() == this.contextMenu.getFourteenthItem()) {
         ArrangementPanel arrangement = this.editor;
         new Point(this.contextMenu.getSavedIndex(), this.contextMenu.getSavedCount());
         if (arrangement.splitAtSelection(this)) {
            int[] changedTracks = new int[1];
            changedTracks[0] = this.getCount();
            MidiSupport.session.apply(false, changedTracks);
         }
      } else if (event.getSource() == this.contextMenu.getFifteenthItem()) {
         if (!this.confirmProceed()) {
            return;
         }

         ArrangementPanel arrangement = this.editor;
         new Point(this.contextMenu.getSavedIndex(), this.contextMenu.getSavedCount());
         arrangement.copyClipFile();
      } else if (event.getSource() == this.contextMenu.getSixteenthItem()) {
         if (this.editor.toggleClipMute()) {
            int[] changedTracks = new int[1];
            changedTracks[0] = this.getCount();
            MidiSupport.session.apply(false, changedTracks);
         }
      } else if (event.getSource() == this.contextMenu.getSeventeenthItem()) {
         if (this.editor.toggleClipLock()) {
            int[] changedTracks = new int[1];
            changedTracks[0] = this.getCount();
            MidiSupport.session.apply(false, changedTracks);
         }
      } else if (event.getSource() == this.contextMenu.getEighteenthItem()) {
         if (!this.confirmProceed()) {
            return;
         }

         new Point(this.contextMenu.getSavedIndex(), this.contextMenu.getSavedCount());
         this.duplicateSelectedClips();
      } else if (event.getSource() == this.contextMenu.getNineteenthItem()) {
         if (!this.confirmProceed()) {
            return;
         }

         this.editor.showClipInfo();
      } else if (event.getSource() == this.contextMenu.getTwentiethItem()) {
         if (!this.confirmProceed()) {
            return;
         }

         if (this.editor.cutSelectedClips()) {
            int[] changedTracks = new int[1];
            changedTracks[0] = this.getCount();
            this.updateLoopPoints();
            MidiSupport.session.apply(false, changedTracks);
         }
      } else if (event.getSource() == this.contextMenu.getTwentySecondItem()) {
         if (!this.confirmProceed()) {
            return;
         }

         this.editor.showRangeDialog();
      } else if (event.getSource() == this.contextMenu.getTwentyFirstItem()) {
         // Editing a single automation point is refused while an automated selected track plays,
         // and it silently returns when the lane has no automation or no point is selected.
         if (this.project.getChannel(this.editor.getSelectedTrackIndex()).isAutomated() && this.project.isPlaying()) {
            Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{1970092659690060856L, 286164756466585091L, 1923117484904391550L, -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L})).toString()), StringDecoder.decode((new PackedString(new long[]{-1573647028872588234L, 2171785133097735488L})).toString()), 0);
            return;
         }

         if (this.editor.getTrack(this.editor.getSelectedTrackIndex()).getAutomationLane().getAutomation() == null) {
            return;
         }

         if (ArrangementPanel.selectedPoint == null) {
            return;
         }

         // The point's value is read before the dialog opens so the change can be detected and
         // undone.
         float oldValue = ArrangementPanel.selectedPoint.getY();
         Automation laneAutomation = this.editor.getTrack(this.editor.getSelectedTrackIndex()).getAutomationLane().getAutomation();
         AutomationPointDialog valueDialog = new AutomationPointDialog(laneAutomation, ArrangementPanel.selectedPoint, MidiSupport.mainWindow);
         valueDialog.setLocationRelativeTo(MidiSupport.mainWindow);
         valueDialog.setModal(true);
         valueDialog.setVisible(true);
         // the entered value is mapped onto the -1..1 range of the automation point
         float newValue;
         // With a minimum of -12, a maximum of 12 and an entered 6, the value becomes -1 + (6 +
         // 12) * 2 / 24 = 0.5. The entry is first rounded to the automation's display decimals,
         // and nothing happens when the result equals the old value.
         if ((newValue = -1.0F + ((float) RoundingUtil.round(valueDialog.getValue(), laneAutomation.getDisplayDecimals()) - laneAutomation.getMinimum()) * 2.0F / (laneAutomation.getMaximum() - laneAutomation.getMinimum())) != oldValue) {
            // the undo entry must capture the old value
            ArrangementPanel.selectedPoint.setY(oldValue);
            Object[] undoData = new Object[1];
            undoData[0] = this.editor.getTrack(this.editor.getSelectedTrackIndex()).getAutomationLane();
            int[] changedTracks = new int[1];
            changedTracks[0] = this.editor.getSelectedTrackIndex();
            UndoHistory.pushEntry(undoData, StringDecoder.decode((new PackedString(new long[]{-2589247414227155784L, -2472754425337501408L, -2723124659361053553L})).toString()), (byte) 0, 0, changedTracks);
            // The new value is written only after the undo entry was taken with the old one.
            ArrangementPanel.selectedPoint.setY(newValue);
            this.editor.getTrack(this.editor.getSelectedTrackIndex()).getAutomationLane().repaint();
            MidiSupport.session.apply(false, changedTracks);
         }
      } else if (event.getSource() == super.controller.stopPanel.backButton) {
         // The five stop panel buttons duplicate the five zoom menu items.
         this.zoomIn();
      } else if (event.getSource() == super.controller.stopPanel.prevButton) {
         this.zoomOut();
      } else if (event.getSource() == super.controller.stopPanel.forwardButton) {
         this.zoomInAtMiddle();
      } else if (event.getSource() == super.controller.stopPanel.ejectButton) {
         this.zoomInAtStart();
      } else if (event.getSource() == super.controller.stopPanel.iconButton) {
         this.zoomInAtEnd();
      } else if (event.getSource() == super.controller.startPanel.pauseButton) {
         // The start panel buttons duplicate the toolbar's stop, start, rewind and start-type
         // items.
         this.stopPlayback(false);
      } else if (event.getSource() == super.controller.startPanel.playButton) {
         this.openDialog((byte) 0);
      } else if (event.getSource() == super.controller.startPanel.ejectButton) {
         this.openDialog((byte) 2);
      } else if (event.getSource() == super.controller.startPanel.repeatButton) {
         this.openDialog((byte) 1);
      } else if (event.getSource() == super.controller.startPanel.skipBackButton) {
         this.resetAll();
      } else if (event.getSource() != super.controller.startPanel.rewindButton && event.getSource() != super.controller.startPanel.fastForwardButton) {
         // the sixth and seventh edit menu items trigger nothing here
         if (event.getSource() == super.controller.startPanel.stopButton) {
            this.openDialog((byte) 3);
         } else if (event.getSource() == super.controller.recordPanel.playButton) {
            // The four record panel buttons choose the editor's cursor tool; setTool1 to setTool4
            // pair each tool with a record panel state.
            this.setTool1();
         } else if (event.getSource() == super.controller.recordPanel.skipEndButton) {
            this.setTool2();
         } else if (event.getSource() == super.controller.recordPanel.sunButton) {
            this.setTool3();
         } else if (event.getSource() == super.controller.recordPanel.equalizerButton) {
            this.setTool4();
         } else if (event.getSource() == this.activateItem) {
            // The popup items change the activity of the automation chosen in mousePressed.
            this.automation.setIsActive(true);
         } else if (event.getSource() == this.menuItem) {
            this.automation.setIsActive(false);
         } else {
            // An effect menu item's position in SharedData.items is the effect type index passed
            // to addEffect.
            for (int index = 0; index < SharedData.items.size(); ++index) {
               ProfileMenu entry = (ProfileMenu) SharedData.items.get(index);
               if (event.getSource() == entry.menuItem) {
                  this.addEffect(index);
                  return;
               }
            }

            // Strip controls are found by searching every strip; the first match acts and returns,
            // except that the automation combo and apply button branches let the loop go on.
            for (int track = 0; track < MidiSupport.defaultLevel; ++track) {
               if (event.getSource() == this.trackPanel.getStrip(track).getFirstToggle()) {
                  this.applyMute(track, true);
                  return;
               }

               if (event.getSource() == this.trackPanel.getStrip(track).getSecondToggle()) {
                  this.applySolo(track, true);
                  return;
               }

               if (event.getSource() == this.trackPanel.getStrip(track).getThirdToggle()) {
                  this.applyMonitor(track, true);
                  return;
               }

               if (event.getSource() == this.trackPanel.getStrip(track).getSelectButton()) {
                  this.select(track);
                  return;
               }

               if (event.getSource() == this.trackPanel.getStrip(track).getAutomationList()) {
                  this.select(track);
                  return;
               }

               if (event.getSource() == this.trackPanel.getStrip(track).getArrowButton()) {
                  this.openEffectWindow(track);
                  return;
               }

               // Changing the combo only updates the apply button's label; the apply button shows
               // or hides the lane.
               if (event.getSource() == this.trackPanel.getStrip(track).getAutomationCombo()) {
                  this.refreshToggleLabel(track);
               } else if (event.getSource() == this.trackPanel.getStrip(track).getApplyButton()) {
                  this.toggleAutomation(track);
               }
            }
         }
      }

   }


    /**
     * Finds the track whose automation fired by identity. Each track's built-in automations 0 and
     * 1 are checked first, then the automations of its automation-owning effects in effect order;
     * if no automation matches, nothing happens.
     */
    public final void automationActivated(AutomationEvent event) {
        int bus = -1;
        int channelBase = -1;
        Automation automation = null;
        boolean done = false;

        for (int i = 0; i < MidiSupport.defaultLevel && done == false; ++i) {
            bus = -1;
            // bus restarts at 0 for each track and then counts positions: 0 for automation 0, 1
            // for automation 1, then 2, 3 and so on for effect automations. The second automation
            // of the first automation-owning effect gives bus 3, and effects without automations
            // add nothing.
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

        if (automation == null) {
            return;
        }

        // Activations fired while load reads the engine state skip the undo entry; otherwise the
        // entry holds the automation and names its track.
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

        // The owning track becomes selected so the strip and the toolbar show it.
        select(channelBase);

        Timeline timeline = getTrack(channelBase);

        if (automation.getIsActive()) {
            // Drop trailing points that start at or after the clip end
            for (int i = automation.size() - 1; i > 1; --i) {
                if (automation.get(i - 1).getX() >= timeline.project.getDuration() &&
                        timeline.project.getDuration() > 0.0d) {
                    automation.remove(i);
                }
            }

            // The last point is pinned to the track duration, so the curve ends where the track
            // ends.
            if (automation.size() > 0) {
                automation.get(automation.size() - 1).setX(
                        (float) timeline.project.getDuration());
            }

            timeline.automationLane.automation = automation;
            timeline.automationLane.setVisible(true);
        } else {
            // An inactive automation hides the lane only when the lane is showing that automation;
            // a lane showing another automation stays visible.
            if (timeline.automationLane.automation == automation) {
                timeline.automationLane.setVisible(false);
            }
        }

        timeline.revalidate();
        timeline.repaint();

        EffectTrack channel = project.getChannel(channelBase);

        // The counted position is stored on the channel.
        channel.bus = bus;

        // The strip rebuilds its automation list and highlights the automation that changed.
        trackPanel.getStrip(channelBase).refreshAutomations(
                project.getChannel(channelBase), automation);

        MidiSupport.session.apply(false, null);
    }

    private void refreshToggleLabel(int channelBase) {
        EffectTrack channel = project.getChannel(channelBase);
        SettingsPanel channelStrip = trackPanel.getStrip(channelBase);
        int index = channelStrip.automationCombo.getSelectedIndex();

        if (index < 0) {
            return;
        }

        // The combo lists only active automations, built-in ones first and then effect
        // automations, and null entries are skipped. If automation 0 is inactive and automation 1
        // and two effect automations are active, index 0 is automation 1 and index 2 is the second
        // effect automation.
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

        // One label pair marks the automation as already showing on a visible lane, and the other
        // marks it as not showing. When the index names no automation, the label stays as it was.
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

    private void toggleAutomation(int channelBase) {
        // i starts at -1 and is raised before each comparison, so it equals the number of active
        // automations seen minus one, which matches the combo index used in refreshToggleLabel.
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

        // When the combo names no automation, the apply button only toggles the lane's current
        // automation, and does nothing if the lane has none.
        if (automation == null) {
            if (editor.getTrack(channelBase).automationLane.automation ==
                    null) {
                return;
            }

            boolean visible = editor.getTrack(
                    channelBase).automationLane.isVisible();

            editor.getTrack(channelBase).automationLane.setVisible(
                    visible == false ? true : false);

            // The label follows the new state: hiding a lane that was visible gives the
            // not-showing pair, and showing it gives the showing pair.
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
            // A different automation replaces the lane's automation and is shown at once.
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

    private void openDialog(byte startType) {
        // While editor threads run, a ProgressDialog built with this object and the start type is
        // shown instead, and this call returns.
        if (editor.hasRunningThreads()) {
            ProgressDialog dialog = new ProgressDialog(this, startType);

            dialog.setLocationRelativeTo(editor);
            dialog.setVisible(true);
            return;
        }

        for (int i = 0; i < MidiSupport.defaultLevel; ++i) {
            EffectTrack channel = project.getChannel(i);

            if (channel.bouncing && editor.hasRunningThreads()) {
                ProgressDialog dialog = new ProgressDialog(this, startType);

                dialog.setLocationRelativeTo(editor);
                dialog.setVisible(true);
                return;
            }
        }

        // Unknown start types are logged and start nothing.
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

    void startPlayback(ProgressDialog sourceDialog) {
        // While playing, open effect dialogs are disabled when the selected track is automated;
        // stopPlayback enables them again under the same test.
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
            // The calling thread joins each editor thread until none are running. An interrupt
            // shows a message and stops with clear set to true.
            while (editor.hasRunningThreads()) {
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

        // A cancelled progress dialog stops without clearing; otherwise the dialog is closed
        // before playback starts.
        if (sourceDialog != null && sourceDialog.cancelled) {
            stopPlayback(false);
            return;
        } else if (sourceDialog != null) {
            sourceDialog.dispose();
        }

        controller.volumePanel.disableButtons();

        trackPanel.stopAll();
        controller.startPanel.setPlaybackState(false, false);
        toolbar.lockMenus(false, false);

        // Start playback
        if (project.startPlayback(0.0, false, false, false,
                Settings.paramOne.value) == false) {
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

        // The timer is created only when none exists, so a second start never schedules a second
        // update task. This routine ticks every 80 ms; the other start routines tick every 100 ms.
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new UpdateTimerTask(this), 0, 80);
        }
    }

    public final void stopPlayback(boolean clear) {
        // The timer is cancelled first, so no update tick runs while the engine and controls are
        // being reset.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        controller.volumePanel.enableButtons();
        controller.startPanel.setStoppedState();
        controller.stopPanel.refreshButtons();
        toolbar.unlockMenus();
        project.stop2();
        // The tracks are rendered again after the engine stops, with the engine's input state and
        // the busy flag.
        editor.renderTracks(clear, project.inputsEnabled, busy);
        editor.cursor.setValue(project.startSeconds);

        // A 10-pixel rectangle ending at the cursor is scrolled into view. A cursor at 250 px
        // gives x = 240; at 4 px, x is clamped to 0.
        Rectangle bounds = new Rectangle(Math.max(editor.cursor.getPixels() - 10,
                        0),
                editor.layers.getVisibleRect().y, 10,
                10);

        editor.layers.scrollRectToVisible(bounds);
        controller.setScrubPosition(project.startSeconds);
        trackPanel.pauseAll();

        MidiSupport.valueDisplay.setValue(0);

        // The master and each track take the arrangement's latest clip end as their time end.
        project.masterChannel.setTimeEnd2(editor.getMaxEnd());

        for (int i = 0; i < MidiSupport.defaultLevel; ++i) {
            project.getChannel(i).setTimeEnd2(editor.getMaxEnd());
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

    void startPlaybackAtViewEnd(ProgressDialog sourceDialog) {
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
            while (editor.hasRunningThreads()) {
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

        controller.startPanel.setPlaybackState(false, true);
        trackPanel.stopAll();
        toolbar.lockMenus(false, true);

        // Start playback
        Rectangle visibleRect = editor.layers.getVisibleRect();
        // Playback starts at the right edge of the view in seconds. With x = 1200, width = 800 and
        // a zoom of 100 pixels per second, it starts at 20.0 s.
        double startSeconds =
                (visibleRect.x +
                        visibleRect.width) /
                        Settings.paramOne.value;

        if (project.startPlayback(startSeconds, true, false, false,
                Settings.paramOne.value) == false) {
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

        // Unlike startPlayback, this routine disables the volume buttons only after the engine
        // started.
        controller.volumePanel.disableButtons();

        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new UpdateTimerTask(this), 0, 100);
        }
    }

    void startPlaybackAtCursor(ProgressDialog sourceDialog) {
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
            while (editor.hasRunningThreads()) {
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

        controller.startPanel.setPlaybackState(true, false);
        trackPanel.stopAll();
        toolbar.lockMenus(true, false);
        // The selection gives the start and the end of the played range.
        project.setStartTime(editor.selectStart);

        double endTime = editor.selectEnd;

        // An empty selection plays from 0 to the longest track length.
        if (editor.selectEnd == editor.selectStart) {
            project.setStartTime(0.0d);
            endTime = project.getLongestLength();
        }

        // The end is compared with selectStart even when the start time was reset to 0. With a
        // selection of 5 to 2, or an empty selection at 3 with a longest length of 2, playback
        // runs to the right edge of the view.
        if (endTime <= editor.selectStart) {
            Rectangle visibleRect = editor.layers.getVisibleRect();
            endTime = (visibleRect.x +
                    visibleRect.width) /
                    Settings.paramOne.value;
        }

        // Start playback
        if (project.startPlayback(endTime, true, true, false,
                Settings.paramOne.value) == false) {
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

        controller.volumePanel.disableButtons();

        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new UpdateTimerTask(this), 0, 100);
        }
    }

    private void resetAll() {
        project.requestRestart();
        project.setStartTime(0.0d);
        advance(0.0d);
        editor.rewindCursor();
        updateMarkers();
    }


    void prepareTracks(ProgressDialog progress) {

        EffectTrack channel;
        String undoDirectory;
        WaveformPanel waveDisplay;
        MidiClip seqDisplay;
        DeviceInfo parameters;
        AudioFormat waveFormat;
        AudioClip clonedAp;
        Timeline track;

        for (int i = 0; i < MidiSupport.openDialogs.size(); i++) {
            if (MidiSupport.openDialogs.get(i).getClass() == (
                    EffectDialog.class)) {
                // The same dialog disabling as in the other start routines; the track is read once
                // per open dialog.
                if ((channel = project.getChannel(editor.selectedTrackIndex)).automated) {
                    ((EffectDialog) MidiSupport.openDialogs.get(
                            i)).setControlsEnabled(false);
                }
            }
        }

        try {
            while (editor.hasRunningThreads()) {
                editor.getFirstThread().join();
            }
        } catch (InterruptedException ex) {
            // Unlike the other start routines, an interrupt or a cancelled dialog returns here
            // without calling stopPlayback.
            Dialogs.showMessage(
                    StringDecoder.decode(new PackedString(new long[]{5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()),
                    StringDecoder.decode(new PackedString(new long[]{-6246192685825754159L, 995680250535982148L}).toString()),
                    0);
            return;
        }
        if (progress != null) {
            if (progress.cancelled) {
                return;
            }
            progress.dispose();
        }

        // With a positive current page setting, a modal countdown runs first, and the routine goes
        // on only when it expired rather than being closed.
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

        // The start, volume and stop panels and all menus are locked before any clip is created.
        super.controller.startPanel.setLockedState();
        super.controller.volumePanel.updateButtonStates();
        super.controller.stopPanel.disableAll();
        this.toolbar.lockAllMenus();

        this.trackPanel.stopAll();
        
        // New clips are written next to the current registry file when there is one, otherwise
        // into the working directory.
        undoDirectory = SampleRegistry.current.getFile() != null ? SampleRegistry.current.getFile().getParent() : AppSettings.getWorkingDir();

        for (int k = 0; k < MidiSupport.defaultLevel; k++) {

            track = getTrack(k);

            // Only armed tracks get a clip. A track with sidechain parameters gets a clip from
            // addClipAt and writes through setChannelFile; the others get a wave clip in a format
            // built below.
            if ((track.project).armed) {

                channel = project.getChannel(k);

                if (channel.sidechainParams != null) {

                    seqDisplay = this.editor.addClipAt(project.format, k,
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

                    // buffers becomes the bytes per frame for the device's channel count: 8-bit
                    // uses unsigned PCM at one byte per sample, 16 and 24 bits use 2 and 3 bytes
                    // per sample, and 32-bit uses float at 4 bytes. Other sizes keep signed PCM
                    // and one byte per channel.
                    buffers = waveFormat.getChannels();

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

                    // The frame size is rescaled to the clip's own channel count. For 16-bit
                    // stereo input, buffers is 4, so a mono clip gets 2-byte frames and a stereo
                    // clip 4-byte frames. Both formats are little-endian, with the frame rate
                    // equal to the sample rate.
                    if (parameters.mode > 0) { //mono
                        waveFormat = new AudioFormat(
                                encoding,
                                waveFormat.getSampleRate(), waveFormat.getSampleSizeInBits(),
                                1,
                                buffers / waveFormat.getChannels(),
                                waveFormat.getSampleRate(), false);
                    } else { //stereo
                        waveFormat = new AudioFormat(
                                encoding,
                                waveFormat.getSampleRate(), waveFormat.getSampleSizeInBits(),
                                2,
                                buffers / waveFormat.getChannels() * 2,
                                waveFormat.getSampleRate(), false);
                    }

                    waveDisplay = this.editor.addMidiClip(waveFormat,
                            parameters.mode, k,
                            trackPanel.getStrip(k).titleField.getText(),
                            undoDirectory, this.busy);
                    waveDisplay.addMouseListener(this);
                    clonedAp = waveDisplay.getAudioData();
                    project.setChannelOutput(clonedAp, k);

                }
            }
        }

        // Inputs are enabled before the start, and stopPlayback later passes this flag to
        // renderTracks.
        project.inputsEnabled = true;

        if (!project.startPlayback(0.0, false, false, false, Settings.paramOne.value)) {
            stopPlayback(true);
            return;
        }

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
            while (editor.hasRunningThreads()) {
                editor.getFirstThread().join();
            }
        } catch (InterruptedException ex) {
            Dialogs.showMessage(
                    StringDecoder.decode(new PackedString(new long[]{5994917517678758090L, -2068437426783046206L, 3862191970709914626L, -5800932261401935510L, -6543917091822853991L, 7547387699124104416L}).toString()),
                    StringDecoder.decode(new PackedString(new long[]{-6246192685825754159L, 995680250535982148L}).toString()),
                    0);
            stopPlayback(true);
            return;
        }
        // A cancelled progress dialog stops without clearing; otherwise it is closed.
        if (progress != null) {
            if (progress.cancelled) {
                stopPlayback(false);
                return;
            }
            progress.dispose();
        }

        // The task's directory is the cache directory unless the current registry file has a
        // parent directory.
        undoDirectory = AppSettings.cacheDir;
        if (SampleRegistry.current.getFile() != null) {
            undoDirectory = SampleRegistry.current.getFile().getParent();
        }
        // The engine position is set to the latest clip end before the task runs.
        project.positionSeconds = editor.getMaxEnd();

        progressTask = new FileDeleteTask(this);
        progressTask.fileName = undoDirectory;
        dialog = new ProgressDialog2(progressTask, MidiSupport.mainWindow);
        // The task and its dialog refer to each other. Showing the modal dialog blocks this call
        // until it closes.
        progressTask.options = dialog;
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setModal(true);
        dialog.setTitle(StringDecoder.decode(new PackedString(new long[]{3575072164881774957L, 4898058666758647608L}).toString()) + new PackedString(new long[]{-233512007861820743L, -9097653815282410137L}).toString());
        dialog.setMessage(StringDecoder.decode(new PackedString(new long[]{6258156569689174872L, -222363376729564335L}).toString()));
        dialog.setVisible(true);
    }

    public static void openFile(File path) {
    	FileSaveTask task = new FileSaveTask(path);
        // The task always runs on the event dispatch thread: directly when already on it,
        // otherwise queued with invokeLater.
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

        // The undo entry stores only the index, which is enough to remove the track again. load
        // passes false so converted groups leave no undo step.
        if (allowUndo) {
            UndoHistory.pushEntry(
                    new Object[]{new IntValueCodec(this, index)},
                    StringDecoder.decode(new PackedString(new long[]{-4453006902751448661L, 8566315717765824846L, 2948008736480582540L}).toString()),
                    (byte) 0, 0, null);
        }

        // Engine, editor and strips each get the new track before the count grows, so loops over
        // defaultLevel never index past any of them. An index equal to the current count appends
        // at the end.
        project.insertChannel(index, psgMode);
        editor.insertTrack(index);
        trackPanel.insertStrip(index, psgMode, this, this, this);

        MidiSupport.defaultLevel++;
        // Clicks on the new lane and its automation lane move the transport in mouseClicked.
        editor.getTrack(index).addMouseListener(this);

        track = editor.getTrack(index);
        track.automationLane.addMouseListener(this);
        // The new channel's built-in automations and its effect automations report to
        // automationActivated, as the constructor and load arrange for existing tracks.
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
        MidiSupport.session.apply(false, null);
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

        // The last remaining track cannot be removed.
        if (MidiSupport.defaultLevel <= 1) {
            Dialogs.showMessage(
                    StringDecoder.decode(new PackedString(new long[]{-255369114529232294L, 712496414199025150L, 6385672451777971624L, 2488568470664222684L, -4255046888130614915L}).toString()),
                    StringDecoder.decode(new PackedString(new long[]{-8924326689826038149L, -8289947048232116640L}).toString()),
                    0);
            return;
        }

        // The scan looks for an effect on any track whose order equals the removed index and that
        // allows side chaining. The first one found triggers one question, and answer 1 cancels
        // the removal.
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
            // The undo state records whether the track had a tempo map and its strip name, then
            // loads the rest of the track from the index.
            boolean tempoFlag = ((channel = project.getChannel(index)).tempoMap !=
                    null);
            channelParams = new TextSettingState(this, tempoFlag, trackPanel.getStrip(
                    index).name);
            channelParams.loadFromIndex(index);
            UndoHistory.pushEntry(
                    new Object[]{channelParams},
                    StringDecoder.decode(new PackedString(new long[]{6958758722208218753L, -422570189967848898L, 885430214309808938L, 8445985721373962703L}).toString()),
                    (byte) 0, 0, null);
        }

        // The track is cleared before it is removed, so its clips leave the engine and its
        // automation is reset.
        clearTrack(index);
        project.removeChannel(index);
        editor.removeTrack(index);
        trackPanel.removeStrip(index);

        // The count shrinks only after all three collections dropped the track. Position index,
        // now holding the next track, is selected when the selected index is still below the new
        // count; otherwise the new last track is selected.
        MidiSupport.defaultLevel--;
        if (editor.selectedTrackIndex < MidiSupport.defaultLevel) {
            select(index);
        } else {
            select(MidiSupport.defaultLevel - 1);
        }

        MidiSupport.session.apply(false, null);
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

        // Only a track with a tempo map has routes to edit; others get a message.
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

        // The dialog lists only tracks without a tempo map, numbered compactly by k. With track 0
        // and track 2 having tempo maps, tracks 1 and 3 appear as entries 0 and 1, and a route to
        // track 3 becomes a route to entry 1.
        for (int i = 0; i < MidiSupport.defaultLevel; i++) {
            if ((channel = project.getChannel(i)).tempoMap == null) {
                d.add(trackPanel.getStrip(i).name);
                for (int j = 0; j < midiTrack.tempoMap.routes.size(); j++) {
                    if (midiTrack.tempoMap.getTarget(j) == i) {
                        s.addRoute(k, midiTrack.tempoMap.isDirect(j), s.routes.size());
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
            UndoHistory.pushEntry(
                    new Object[]{midiTrack.tempoMap},
                    StringDecoder.decode(new PackedString(new long[]{-7610428667234993872L, 9031415166227002004L, 4270045462628821409L, 4941729665147150554L}).toString()),
                    (byte) 0, 0, null);
            // The routes are rebuilt in track order from the dialog's result, undoing the compact
            // numbering.
            midiTrack.tempoMap.routes.removeAllElements();
            k = 0;
            for (int i = 0; i < MidiSupport.defaultLevel;
                 i++) {
                if ((channel = project.getChannel(i)).tempoMap == null) {
                    for (int j = 0; j < dialog.store.routes.size();
                         j++) {
                        // i - k counts the tracks without a tempo map before i, since k counts
                        // those with one. At i = 3 with tempo maps on 0 and 2, k is 2 and the
                        // entry is 1.
                        if (dialog.store.getTarget(j) == i - k) {
                            midiTrack.tempoMap.addRoute(i, dialog.store.isDirect(j),
                                    midiTrack.tempoMap.routes.size());
                            break;
                        }
                    }
                } else {
                    k++;
                }
            }

            // The routed track's time end becomes the longest track length.
            midiTrack.setTimeEnd2(project.getLongestLength());
            editor.getTrack(editor.selectedTrackIndex).revalidate();
            editor.getTrack(editor.selectedTrackIndex).repaint();
            MidiSupport.session.apply(false, null);
        }
    }

    /**
     *  Handles zooming in.
     */
    private void zoomIn() {

        // The zoom grows by a factor of 1.5 and is capped at 500000: 400000 becomes 600000, is
        // clamped, and the zoom-in controls are disabled. The zoom-out controls come back if they
        // were off.
        if (Settings.paramOne.value < 500000) {
            Settings.paramOne.value *= 1.5;
            if (Settings.paramOne.value >= 500000) {
                Settings.paramOne.value = 500000;
                super.controller.stopPanel.backButton.setEnabled(false);
                super.controller.stopPanel.forwardButton.setEnabled(false);
                super.controller.stopPanel.ejectButton.setEnabled(false);
                super.controller.stopPanel.iconButton.setEnabled(false);
                toolbar.zoomInItem.setEnabled(false);
                toolbar.zoomInAtMiddleItem.setEnabled(false);
                toolbar.zoomInAtStartItem.setEnabled(false);
                toolbar.zoomInAtEndItem.setEnabled(false);
            }
            if (!super.controller.stopPanel.prevButton.isEnabled()) {
                super.controller.stopPanel.prevButton.setEnabled(true);
                toolbar.zoomOutItem.setEnabled(true);
            }
            // Mode 0 scrolls for plain zoom; zoomInAtMiddle, zoomInAtStart and zoomInAtEnd use
            // modes 2, 1 and 3.
            editor.scrollToPosition(0, true);
            updateScrollFromView();

            MidiSupport.session.apply(false, null);
            // After the session refresh, an EdtRunner for the editor runs on a new background
            // thread.
            Thread thread = new Thread(new EdtRunner(editor));
            thread.setName(new PackedString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            thread.start();
        }
    }

    /**
     *  Handles zooming out.
     */
    private void zoomOut() {

        // Zoom shrinks by a factor of 1.5 and is clamped to 1. The forward, eject and icon buttons
        // and the three selection zoom items come back only when a selection exists.
        if (Settings.paramOne.value > 1) {
            // A zoom of 1.2 becomes 0.8 and is clamped to 1, which disables zooming out.
            Settings.paramOne.value /= 1.5;
            if (Settings.paramOne.value <= 1) {
                Settings.paramOne.value = 1;
                super.controller.stopPanel.prevButton.setEnabled(false);
                toolbar.zoomOutItem.setEnabled(false);
            }
            if (!super.controller.stopPanel.backButton.isEnabled()) {
                super.controller.stopPanel.backButton.setEnabled(true);
                toolbar.zoomInItem.setEnabled(true);
                if (editor.selectStart !=
                        editor.selectEnd) {
                    super.controller.stopPanel.forwardButton.setEnabled(true);
                    super.controller.stopPanel.ejectButton.setEnabled(true);
                    super.controller.stopPanel.iconButton.setEnabled(true);
                    toolbar.zoomInAtMiddleItem.setEnabled(true);
                    toolbar.zoomInAtStartItem.setEnabled(true);
                    toolbar.zoomInAtEndItem.setEnabled(true);
                }
            }
            editor.scrollToPosition(0, false);
            updateScrollFromView();

            MidiSupport.session.apply(false, null);
            Thread thread = new Thread(new EdtRunner(editor));
            thread.setName(new PackedString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            thread.start();
        }
    }

    /**
     *  Handles zooming in, scrolling the view with mode 2.
     */
    private void zoomInAtMiddle() {
        // The same steps as zoomIn; only the scroll mode passed to the editor differs.
        if (Settings.paramOne.value < 500000) {
            Settings.paramOne.value *= 1.5;
            if (Settings.paramOne.value >= 500000) {
                Settings.paramOne.value = 500000;
                super.controller.stopPanel.backButton.setEnabled(false);
                super.controller.stopPanel.forwardButton.setEnabled(false);
                super.controller.stopPanel.ejectButton.setEnabled(false);
                super.controller.stopPanel.iconButton.setEnabled(false);
                toolbar.zoomInItem.setEnabled(false);
                toolbar.zoomInAtMiddleItem.setEnabled(false);
                toolbar.zoomInAtStartItem.setEnabled(false);
                toolbar.zoomInAtEndItem.setEnabled(false);
            }
            if (!super.controller.stopPanel.prevButton.isEnabled()) {
                super.controller.stopPanel.prevButton.setEnabled(true);
                toolbar.zoomOutItem.setEnabled(true);
            }
            editor.scrollToPosition(2, true);
            updateScrollFromView();

            MidiSupport.session.apply(false, null);
            Thread thread = new Thread(new EdtRunner(editor));
            thread.setName(new PackedString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
            thread.start();
        }
    }


    /**
     * Zooms in by 1.5 with the same clamp as zoomIn, but scrolls with mode 1.
     */
    private void zoomInAtStart() {
        if (Settings.paramOne.value < 500000) {
            Settings.paramOne.value *= 1.5;
            // Clamp at the maximum zoom and disable the controls that zoom in further
            if (Settings.paramOne.value >= 500000) {
                Settings.paramOne.value = 500000;
                controller.stopPanel.backButton.setEnabled(false);
                controller.stopPanel.forwardButton.setEnabled(false);
                controller.stopPanel.ejectButton.setEnabled(false);
                controller.stopPanel.iconButton.setEnabled(false);
                toolbar.zoomInItem.setEnabled(false);
                toolbar.zoomInAtMiddleItem.setEnabled(false);
                toolbar.zoomInAtStartItem.setEnabled(false);
                toolbar.zoomInAtEndItem.setEnabled(false);
            }
            if (!controller.stopPanel.prevButton.isEnabled()) {
                controller.stopPanel.prevButton.setEnabled(true);
                toolbar.zoomOutItem.setEnabled(true);
            }
            this.editor.scrollToPosition(1, true);
            updateScrollFromView();
            MidiSupport.session.apply(false, null);
            Thread thread = new Thread(new EdtRunner(this.editor));
            thread.setName((new PackedString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L})).toString());
            thread.start();
        }

    }
    /**
     * Zooms in by 1.5 with the same clamp as zoomIn, but scrolls with mode 3.
     */
    private void zoomInAtEnd() {
        if (Settings.paramOne.value < 500000) {
            Settings.paramOne.value *= 1.5;
            if (Settings.paramOne.value >= 500000) {
                Settings.paramOne.value = 500000;
                controller.stopPanel.backButton.setEnabled(false);
                controller.stopPanel.forwardButton.setEnabled(false);
                controller.stopPanel.ejectButton.setEnabled(false);
                controller.stopPanel.iconButton.setEnabled(false);
                toolbar.zoomInItem.setEnabled(false);
                toolbar.zoomInAtMiddleItem.setEnabled(false);
                toolbar.zoomInAtStartItem.setEnabled(false);
                toolbar.zoomInAtEndItem.setEnabled(false);
            }
            if (!controller.stopPanel.prevButton.isEnabled()) {
                controller.stopPanel.prevButton.setEnabled(true);
                toolbar.zoomOutItem.setEnabled(true);
            }
            this.editor.scrollToPosition(3, true);
            updateScrollFromView();
            MidiSupport.session.apply(false, null);
            Thread thread = new Thread(new EdtRunner(this.editor));
            thread.setName((new PackedString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L})).toString());
            thread.start();
        }

    }

    /**
     * Tool 1 pairs the editor's normal cursor with the record panel's playing state; load picks
     * setTool1 to setTool4 from the editor's edit mode 0 to 3.
     */
    private void setTool1() {
        this.editor.normalCursor();
        this.controller.recordPanel.setPlayingState();
    }

    private void setTool2() {
        this.editor.drawCursor();
        this.controller.recordPanel.setPausedState();
    }

    private void setTool3() {
        this.editor.moveCursor();
        this.controller.recordPanel.setLoadingState();
    }

    private void setTool4() {
        this.editor.automationCursor();
        this.controller.recordPanel.setIdleState();
    }



    @Override
    public final void mouseClicked(final MouseEvent ev) {
        // Clicks do nothing during playback. A click on the arrangement, a lane, an automation
        // lane or a clip moves the transport to the cursor and makes that the engine's start time.
        if (project.playing) {
            return;
        }

        if (ev.getSource() == this.editor.layers) {
            this.advance(this.editor.cursor.value);
            project.setStartTime(this.editor.cursor.value);
            return;
        }

        for (int track = 0; track < MidiSupport.defaultLevel; ++track) {
            if (ev.getSource() == this.getTrack(track) || ev.getSource() == this.getTrack(track).automationLane) {
                this.advance(this.editor.cursor.value);
                project.setStartTime(this.editor.cursor.value);
                // A lane match goes on to the next track without checking that track's clips.
                continue;
            }

            for (int clip = 0; clip < this.getTrack(track).clips.size(); ++clip) {
                if (ev.getSource() == this.getTrack(track).getClip(clip)) {
                    this.advance(this.editor.cursor.value);
                    project.setStartTime(this.editor.cursor.value);
                }
            }
        }

    }
    @Override
    public final void mouseEntered(final MouseEvent ev) {
    }
    @Override
    public final void mouseExited(final MouseEvent ev) {
    }
    @Override
    public final void mousePressed(final MouseEvent ev) {
        // Fast-forward and rewind run only while their button is held: the press sets them here,
        // and mouseReleased clears them.
        if (ev.getSource() == controller.startPanel.fastForwardButton) {
            project.setFastForward(true);
        } else if (ev.getSource() == controller.startPanel.rewindButton) {
            project.setRewind(true);
        }

        // Only a right press can open the slider popup; other buttons stop here.
        if (!SwingUtilities.isRightMouseButton(ev)) {
            return;
        }

        this.automation = null;

        for (int track = 0; track < MidiSupport.defaultLevel; ++track) {
            // A press on the fine slider, its label or its bar picks channel automation 0; the
            // coarse slider picks automation 1.
            if (ev.getSource() == this.trackPanel.getStrip(track).fineSlider || ev.getSource() == this.trackPanel.getStrip(track).fineSlider.label || ev.getSource() == this.trackPanel.getStrip(track).fineSlider.slider) {
                this.automation = project.getChannel(track).getAutomation(0);
                break;
            } else if (ev.getSource() == this.trackPanel.getStrip(track).coarseSlider || ev.getSource() == this.trackPanel.getStrip(track).coarseSlider.label || ev.getSource() == this.trackPanel.getStrip(track).coarseSlider.slider) {
                this.automation = project.getChannel(track).getAutomation(1);
                break;
            }
        }

        // The popup shows only the item for the opposite state, so it can only switch the
        // automation on when off and off when on.
        if (this.automation != null) {
            this.activateItem.setVisible(!this.automation.getIsActive());
            this.menuItem.setVisible(this.automation.getIsActive());
            this.popupMenu.show((Component) ev.getSource(), ev.getX(), ev.getY());
        }

    }
    @Override
    public final void mouseReleased(final MouseEvent ev) {
        if (ev.getSource() == controller.startPanel.fastForwardButton) {
            project.setFastForward(false);

        } else if (ev.getSource() == controller.startPanel.rewindButton) {
            project.setRewind(false);

        } else if (this.editor.selectStart != this.editor.selectEnd) {
            this.controller.stopPanel.setTrailingEnabled(true);
            this.toolbar.setSelectionZoomEnabled(true);
            updateMarkers();

        } else {
            this.controller.stopPanel.setTrailingEnabled(false);
            this.toolbar.setSelectionZoomEnabled(false);
            updateMarkers();
        }

        // Releasing after a drag may have moved clips, so the extent readouts are refreshed too.
        updateLoopPoints();

    }

    @Override
    public final void componentMoved(final ComponentEvent ev) {
        // The layered pane moving inside its viewport means the user scrolled. super.position
        // holds the last view origin seen, so old and new positions can be compared.
        if ((JLayeredPane) ev.getSource() == this.editor.layers) {
            Rectangle visible = this.editor.layers.getVisibleRect();
            int track;
            if (visible.getY() != super.position.y) {
                // The strip panel scrolls to the same vertical range, keeping strips level with
                // their lanes.
                this.trackPanel.scrollPane.scrollRectToVisible(new Rectangle(0, (int) visible.getY(), 1, (int) visible.getHeight()));

                for (track = 0; track < MidiSupport.defaultLevel; ++track) {
                    Rectangle trackRect = this.getTrack(track).getVisibleRect();
                    // Lanes whose bottom lies between the new top and the old top, or whose top
                    // lies between the old bottom and the new bottom, are laid out again.
                    if (trackRect.getY() + trackRect.getHeight() < super.position.y && trackRect.getY() + trackRect.getHeight() >= visible.getY()) {
                        this.getTrack(track).layoutClips(false, true, false);
                    }

                    if (trackRect.getY() > super.position.y + visible.getHeight() && trackRect.getY() < visible.getY() + visible.getHeight()) {
                        this.getTrack(track).layoutClips(false, true, false);
                    }
                }

                super.position.y = (int) visible.getY();
            }

            if (visible.getX() != super.position.x) {
                // All lanes are laid out again only after a jump of more than one view width from
                // currentIndex. With a width of 800 and currentIndex 0, moving to 900 triggers the
                // layout and sets currentIndex to 900; moving to 500 does not.
                if (visible.getX() > currentIndex + visible.getWidth() || visible.getX() < currentIndex - visible.getWidth()) {
                    for (track = 0; track < MidiSupport.defaultLevel; ++track) {
                        this.getTrack(track).layoutClips(false, true, false);
                    }

                    this.currentIndex = (int) visible.getX();
                }

                super.position.x = (int) visible.getX();
                // The rulers take the view's left edge in seconds: x = 1500 at 100 pixels per
                // second gives an offset of 15.0.
                this.editor.footerBar.offset = visible.getX() / Settings.paramOne.value;
                this.editor.footerBar.revalidate();
                this.editor.footerBar.repaint();
                this.editor.headerBar.offset = visible.getX() / Settings.paramOne.value;
                this.editor.headerBar.revalidate();
                this.editor.headerBar.repaint();
                this.editor.infoBar.offset = visible.getX() / Settings.paramOne.value;
                this.editor.infoBar.revalidate();
                this.editor.infoBar.repaint();
                this.updateScrollFromView();
            }

            // Render clips that have no waveform yet and overlap the visible area
            for (track = 0; track < MidiSupport.defaultLevel; ++track) {
                for (int clip = 0; clip < this.getTrack(track).clips.size(); ++clip) {
                    if (this.getTrack(track).getClip(clip).getWaveformImage() == null) {
                        Rectangle bounds = ((JComponent) this.getTrack(track).getClip(clip)).getBounds();
                        // A clip overlaps the view when its start or its end lies inside it, or
                        // when it spans it. With a view from 1000 to 1800, a clip from 900 to 1100
                        // matches by its end and one from 800 to 2000 by spanning.
                        if (bounds.getX() > visible.getX() && bounds.getX() < visible.getX() + visible.getWidth() || bounds.getX() + bounds.getWidth() > visible.getX() && bounds.getX() + bounds.getWidth() < visible.getX() + visible.getWidth() || bounds.getX() <= visible.getX() && bounds.getX() + bounds.getWidth() >= visible.getX() + visible.getWidth()) {
                            this.getTrack(track).getClip(clip).reset();
                        }
                    }
                }
            }

            // TaskRunner.paused is set before the EdtRunner thread starts, as in load and
            // applyTrackOrder.
            TaskRunner.paused = true;
            Thread thread = new Thread(new EdtRunner(this.editor));
            thread.setName((new PackedString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L})).toString());
            thread.start();
        }

    }
    @Override
    public final void componentResized(final ComponentEvent ev) {
    }
    @Override
    public final void componentShown(final ComponentEvent ev) {
    }
    @Override
    public final void componentHidden(final ComponentEvent ev) {
    }

    @Override
    public final void focusGained(final FocusEvent ev) {
        for (int track = 0; track < MidiSupport.defaultLevel; ++track) {
            // Focus on any control of a strip selects that strip's track and records the control
            // as the panel's first component.
            if (ev.getSource() == this.trackPanel.getStrip(track).titleField || ev.getSource() == this.trackPanel.getStrip(track).fineSlider.slider || ev.getSource() == this.trackPanel.getStrip(track).fineSlider.label || ev.getSource() == this.trackPanel.getStrip(track).coarseSlider.slider || ev.getSource() == this.trackPanel.getStrip(track).coarseSlider.label || ev.getSource() == this.trackPanel.getStrip(track).firstToggle || ev.getSource() == this.trackPanel.getStrip(track).secondToggle || ev.getSource() == this.trackPanel.getStrip(track).thirdToggle || ev.getSource() == this.trackPanel.getStrip(track).automationCombo || ev.getSource() == this.trackPanel.getStrip(track).arrowButton || ev.getSource() == this.trackPanel.getStrip(track).applyButton || ev.getSource() == this.trackPanel.getStrip(track).coarseSlider.slider || ev.getSource() == this.trackPanel.getStrip(track).coarseSlider.label) {
                if (ev.getSource() instanceof Component) {
                    this.trackPanel.firstComponent = (Component) ev.getSource();
                }

                if (this.editor.selectedTrackIndex != track) {
                    this.select(track);
                }
                // Scroll the arrangement so the focused control is visible
                if (ev.getSource() instanceof JComponent) {
                    int trackY = this.editor.getTrack(this.editor.selectedTrackIndex).getBounds().y;
                    int viewX = (int) this.editor.layers.getVisibleRect().getX();
                    int viewWidth = (int) this.editor.layers.getVisibleRect().getWidth();
                    int sourceY = ((JComponent) ev.getSource()).getBounds().y;
                    int sourceHeight = ((JComponent) ev.getSource()).getBounds().height;
                    Rectangle sourceVisible = ((JComponent) ev.getSource()).getVisibleRect();
                    // When the control's top is above its visible part, or nothing of it is
                    // visible, the arrangement scrolls to the track's y plus the control's y; when
                    // its bottom is cut off, it scrolls to that bottom.
                    if (sourceY < sourceVisible.y || sourceVisible.height == 0) {
                        Rectangle target = new Rectangle(viewX, trackY + sourceY, viewX + viewWidth, sourceHeight);
                        this.editor.layers.scrollRectToVisible(target);
                    }

                    if (sourceY + sourceHeight > sourceVisible.y + sourceVisible.height) {
                        Rectangle target = new Rectangle(viewX, trackY + sourceY + sourceHeight, viewX + viewWidth, sourceHeight);
                        this.editor.layers.scrollRectToVisible(target);
                    }
                }
            }
        }

    }
    @Override
    public final void focusLost(final FocusEvent ev) {
        for (int track = 0; track < MidiSupport.defaultLevel; ++track) {
            // A strip's name is committed when its title field loses focus.
            if (ev.getSource() == this.trackPanel.getStrip(track).titleField) {
                // An unchanged name returns without an undo entry; otherwise the strip is recorded
                // for undo before its name changes.
                if (this.trackPanel.getStrip(track).name.equals(this.trackPanel.getStrip(track).titleField.getText())) {
                    return;
                }

                UndoHistory.pushEntry(new Object[]{this.trackPanel.getStrip(track)}, StringDecoder.decode((new PackedString(new long[]{-4343105727931097611L, 3386462923423202500L, -2080857247184902602L})).toString()), (byte) 0, 0, null);
                this.trackPanel.getStrip(track).setPanelName(this.trackPanel.getStrip(track).titleField.getText());
                this.select(track);
                MidiSupport.session.apply(false, null);
                break;
            }
        }

    }

    public final boolean writeState(final WriteInterface stream, final File file) {
        // Parts are written in a fixed order that load reads back in the same order: engine, base
        // state, strips, editor, currentIndex, automation groups. The first part that fails stops
        // the write and returns false.
        if (!project.writeTo(stream)) {
            return false;
        } else if (!super.writeState(stream)) {
            return false;
        } else if (!this.trackPanel.write(stream)) {
            return false;
        } else if (!this.editor.save(stream, file)) {
            return false;
        } else {
            try {
                stream.writeInt(this.currentIndex);
            } catch (IOException e) {
                Logger.log((new PackedString(new long[]{5928536634120847321L, -748716298629259803L, 1965489372855900151L, -5493714507105224486L, 3356921294728951087L, 6609229216887272760L})).toString() + e);
                return false;
            }

            return (this.editor.automationGroups.writeTo(stream)) ? true : false;
        }
    }


  public final boolean load(ReadInterface ri, File destinationFile, ProgressDialog2 dialog) {
    // The static lists filled during loading are emptied first, so entries from an earlier load do
    // not carry over.
    SoundClip.missingFiles.removeAllElements();
    MidiSupport.loadContext.removeAllElements();
    MidiSupport.loadSettings.removeAllElements();
    // loading is false only while the engine reads, so automation events raised by reading push no
    // undo entry.
    loading = false;
    if (!project.readFrom(ri)) {
      return false;
    }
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
    // DoubleCodec.value, compared against 5.03 and 7.12, decides whether automation groups are in
    // the stream and whether flagged groups are turned into tracks.
    if (DoubleCodec.value > 5.03) {
      if (!editor.automationGroups.readFrom(ri)) {
        return false;
      }
    }
    if (DoubleCodec.value >= 7.12) {
      // flagged groups are turned into tracks of their own
      boolean grouped = false;
      for (int i = 0; i < editor.automationGroups.size(); i++) {
        if (editor.automationGroups.get(i).enabled) {
          // Each converted group becomes a new track appended at the current count, so
          // MidiSupport.defaultLevel - 1 after addTrack equals index.
          int index = MidiSupport.defaultLevel;
          addTrack(index, true, false);
          project.getChannel(MidiSupport.defaultLevel - 1).tempoMap.copyFrom(editor.automationGroups.get(i));
          trackPanel.getStrip(index).setLevel(editor.automationGroups.get(i).chain.volume, true);
          trackPanel.getStrip(index).lastLevelA = editor.automationGroups.get(i).chain.volume;
          project.getChannel(index).setLevel(editor.automationGroups.get(i).chain.volume, false);
          trackPanel.getStrip(index).setPan(editor.automationGroups.get(i).chain.pan, true);
          trackPanel.getStrip(index).lastLevelB = editor.automationGroups.get(i).chain.pan;
          project.getChannel(index).setPan(editor.automationGroups.get(i).chain.pan, false);
          // Inserting at 0 from the last effect to the first keeps the chain's order ahead of the
          // track's existing effects. With chain [A, B] and track [X], the result is [A, B, X],
          // and the chain is left empty.
          for (int j = editor.automationGroups.get(i).chain.effects.size() - 1; j >= 0; --j) {
            project.getChannel(index).effects.insertElementAt((EffectSetting) editor.automationGroups.get(i).chain.effects.get(j), 0);
            editor.automationGroups.get(i).chain.effects.remove(j);
          }
          trackPanel.getStrip(index).setAutomationList(project.getChannel(index).effects, 0);
          grouped = true;
        }
      }
      // Flagged groups are removed backwards so earlier indices stay valid.
      for (int i = editor.automationGroups.size() - 1; i >= 0; --i) {
        if (editor.automationGroups.get(i).enabled) {
          editor.automationGroups.remove(i);
        }
      }
      if (grouped) {
        MidiSupport.session.apply(false, null);
      }
    }
    // The arrangement scrolls back to the saved horizontal position and the stored vertical
    // position; the strip panel follows vertically.
    editor.layers.scrollRectToVisible(new Rectangle(currentIndex, super.position.y, editor.layers.getVisibleRect().width, editor.layers.getVisibleRect().height));
    trackPanel.stripLayer.scrollRectToVisible(new Rectangle(0, super.position.y, 1, super.position.y + 1));
    ((TimelineBase) this).advance(editor.cursor.value);
    project.setStartTime(editor.cursor.value);
    // The editor's stored edit mode picks the tool; unknown modes fall back to tool 1.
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
    // Each track's main output takes the index of a matching output device, the last match
    // winning. With no match, its index is set to the device count, one past the last device.
    for (int i = 0; i < MidiSupport.defaultLevel; ++i) {
      boolean ok = false;
      for (int j = 0; j < project.outputDevices.length; ++j) {
        if (project.getChannel(i).mainParams.matches(project.outputDevices[j])) {
          project.getChannel(i).mainParams.setIndex(j);
          ok = true;
        }
      }
      if (!ok) {
        project.getChannel(i).mainParams.setIndex(project.outputDevices.length);
      }
    }
    // The toolbar toggles show the selected strip's states and the selected track's armed flag.
    toolbar.toolOneToggle.setState(trackPanel.getStrip(editor.selectedTrackIndex).firstEnabled);
    toolbar.toolTwoToggle.setState(trackPanel.getStrip(editor.selectedTrackIndex).secondEnabled);
    toolbar.toolThreeToggle.setState(trackPanel.getStrip(editor.selectedTrackIndex).thirdEnabled);
    toolbar.toolSevenToggle.setState(project.getChannel(editor.selectedTrackIndex).armed);
    // Taken before select and the clip reselection below, which depend on it.
    int i = editor.selectedTrackIndex;
    for (int j = 0; j < MidiSupport.defaultLevel; ++j) {
      trackPanel.getStrip(j).setAutomationList(project.getChannel(j).effects, 0);
      trackPanel.getStrip(j).refreshAutomations(project.getChannel(j), null);
      // Automations read from the file are new objects, so the listeners are attached again for
      // every track and effect.
      project.getChannel(j).getAutomation(0).addAutomationListener(this);
      project.getChannel(j).getAutomation(1).addAutomationListener(this);
      for (int k = 0; k < project.getChannel(j).effects.size(); ++k) {
        if (project.getChannel(j).effects.get(k).getEffect() instanceof AutomationOwnerInterface) {
          final AutomationOwnerInterface ownerInterface = (AutomationOwnerInterface) project.getChannel(j).effects.get(k).getEffect();
          for (int l = 0; l < ownerInterface.getNumAutomations(); ++l) {
            if (ownerInterface.getAutomation(l) != null) {
              ownerInterface.getAutomation(l).addAutomationListener(this);
            }
          }
        }
      }
    }
    select(i);
    // Normalized is cleared on all clips, then set on the first clip of the selected track.
    for (int j = 0; j < MidiSupport.defaultLevel; ++j) {
      for (int k = 0; k < editor.getTrack(j).clips.size(); ++k) {
        editor.getTrack(j).getClip(k).setNormalized(false);
      }
    }
    if (editor.getTrack(i).clips.size() > 0 && editor.getTrack(i).getClip(0) != null) {
      editor.getTrack(i).getClip(0).setNormalized(true);
    }
    // When the selected clip has a preset, the toolbar clip toggles show its muted and normalized
    // states.
    final WaveEditor clip = editor.getSelectedClip();
    if (clip != null && clip.getPreset() != null) {
      toolbar.clipMuteToggle.setState(clip.isMuted());
      toolbar.clipLockToggle.setState(clip.isNormalized());
    }
    Rectangle rect = editor.layers.getVisibleRect();
    rect.setBounds(0, (int) rect.getY(), 1, (int) rect.getHeight());
    trackPanel.stripLayer.scrollRectToVisible(rect);
    // The rulers take their offsets from the restored position in seconds.
    editor.footerBar.offset = position.x / Settings.paramOne.value;
    editor.footerBar.revalidate();
    editor.footerBar.repaint();
    editor.headerBar.offset = position.x / Settings.paramOne.value;
    editor.headerBar.revalidate();
    editor.headerBar.repaint();
    editor.infoBar.offset = position.x / Settings.paramOne.value;
    editor.infoBar.revalidate();
    editor.infoBar.repaint();
    updateScrollFromView();
    // Each strip's name is set to the Vector text of the group names that target it, such as
    // "[Drums, Bass]", or "[]" when no group does.
    for (int j = 0; j < MidiSupport.defaultLevel; ++j) {
      final Vector names = new Vector(0);
      names.removeAllElements();
      for (int k = 0; k < editor.automationGroups.size(); ++k) {
        for (int l = 0; l < editor.automationGroups.get(k).getCount(); ++l) {
          if (editor.automationGroups.get(k).getTarget(l) == j) {
            names.add(editor.automationGroups.get(k).chain.name);
          }
        }
      }
      trackPanel.getStrip(j).setName(names.toString());
    }
    TaskRunner.paused = true;
    final Thread thread = new Thread(new EdtRunner(editor));
    thread.setName(new PackedString(new long[]{8967234724563901505L, -8022312406308478877L, -8393402045431097378L}).toString());
    thread.start();
    return true;
  }

  public final boolean isReady() {
    // The editor is asked only when the engine released successfully.
    if (!project.release()) {
      return false;
    }
    return editor.isReady();
  }

  @Override
  public final void updateScrollFromView() {
    final Rectangle rect = editor.layers.getVisibleRect();
    // Pixels are turned into milliseconds as pixels * 1000 / zoom. With x = 500, width = 1000 and
    // a zoom of 100, the three readouts get 5000, 15000 and 10000.
    super.controller.setCurrentTime((long) (rect.getX() * 1000.0 / Settings.paramOne.value));
    super.controller.setLoopStartTime((long) ((rect.getX() + rect.width) * 1000.0 / Settings.paramOne.value));
    super.controller.setLoopEndTime((long) (rect.width * 1000.0 / Settings.paramOne.value));
  }

  @Override
  public final void updateLoopPoints() {
    // Earliest clip start, latest clip end and their span in milliseconds: 2.5 to 62.0 s gives
    // 2500, 62000 and 59500.
    super.controller.setMarkerTime((long) (editor.getMinStart() * 1000.0));
    super.controller.setTimeOffset((long) (editor.getMaxEnd() * 1000.0));
    super.controller.setElapsedTime((long) ((editor.getMaxEnd() - editor.getMinStart()) * 1000.0));
  }

  public final void updateMarkers() {
    // Selection start, end and length in milliseconds. A selection dragged from 4.0 back to 1.0
    // gives a length of -3000.
    super.controller.setDurationTime((long) (editor.selectStart * 1000.0));
    super.controller.setRemainingTime((long) (editor.selectEnd * 1000.0));
    super.controller.setSelectionTime((long) ((editor.selectEnd - editor.selectStart) * 1000.0));
  }

  public final void moveTrackBack(int index) {
    // The editor decides whether the move is possible; strips, engine and group targets follow
    // only when it returns true.
    if (editor.moveTrackUp(index)) {
      trackPanel.moveUp(index);
      project.moveChannelUp(index);
      for (int i = 0; i < editor.automationGroups.size(); ++i) {
        editor.automationGroups.get(i).trackMovedUp(index);
      }
      MidiSupport.session.apply(false, null);
      // The undo entry stores index - 1, the track's new position, from which undo moves it
      // forward again.
      UndoHistory.pushEntry(new Object[]{new IndexSerializer(this, index - 1)}, StringDecoder.lookup(new PackedString(new long[]{-3785457299690527317L, 7903617250220946019L, -9097787111953644780L}).toString()), (byte) 0, 0, null);
    }
  }

  /**
   * Undo of moveTrackForward: moves the track at index back again, with no undo entry.
   */
  final void selectIndex(int index) {
    if (editor.moveTrackUp(index)) {
      trackPanel.moveUp(index);
      project.moveChannelUp(index);
      for (int i = 0; i < editor.automationGroups.size(); ++i) {
        editor.automationGroups.get(i).trackMovedUp(index);
      }
      MidiSupport.session.apply(false, null);
    }
  }

  /**
   * Undo of moveTrackBack: moves the track at index forward again, with no undo entry.
   */
  final void applyIndex(int index) {
    if (editor.moveTrackDown(index)) {
      trackPanel.moveDown(index);
      project.moveChannelDown(index);
      for (int i = 0; i < editor.automationGroups.size(); ++i) {
        editor.automationGroups.get(i).trackMovedDown(index);
      }
      MidiSupport.session.apply(false, null);
    }
  }

  public final void moveTrackForward(int index) {
    if (editor.moveTrackDown(index)) {
      trackPanel.moveDown(index);
      project.moveChannelDown(index);
      for (int i = 0; i < editor.automationGroups.size(); ++i) {
        editor.automationGroups.get(i).trackMovedDown(index);
      }
      MidiSupport.session.apply(false, null);
      // The undo entry stores index + 1, the track's new position.
      UndoHistory.pushEntry(new Object[]{new IntIdCodec(this, index + 1)}, StringDecoder.lookup(new PackedString(new long[]{-3785457299690527317L, 7903617250220946019L, -9097787111953644780L}).toString()), (byte) 0, 0, null);
    }
  }

  private void clearTrack(int index) {
    // Clips are removed from the last one down, from both the lane and the engine, so index i
    // names the same clip in both.
    for (int i = editor.getTrack(index).clips.size() - 1; i >= 0; --i) {
      editor.getTrack(index).removeClip(editor.getTrack(index).getClip(i));
      project.removeClip(index, i);
    }
    for (int i = project.getChannel(index).effects.size() - 1; i >= 0; --i) {
      project.getChannel(index).effects.remove(i);
    }
    // -1 leaves the now empty effect list with no selection.
    trackPanel.getStrip(index).setAutomationList(project.getChannel(index).effects, -1);
    // Level and pan go to 0 in both the strip and the engine, and the strip's remembered values
    // are reset too.
    trackPanel.getStrip(index).setLevel(0.0f, true);
    trackPanel.getStrip(index).lastLevelA = 0.0f;
    project.getChannel(index).setLevel(0.0f, false);
    trackPanel.getStrip(index).setPan(0.0f, true);
    trackPanel.getStrip(index).lastLevelB = 0.0f;
    project.getChannel(index).setPan(0.0f, false);
    // Each active toggle is turned off through its apply method, with false so no separate undo
    // entry is pushed.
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
    // The loop removes the interior points, leaving the first and last. A volume automation of 5
    // points loses points 3, 2 and 1; the two left are set to 0.5, the pan ones to 0.0.
    for (int i = volumeAutomation.size() - 2; i > 0; --i) {
      volumeAutomation.remove(i);
    }
    volumeAutomation.get(0).setY(0.5f);
    volumeAutomation.get(1).setY(0.5f);
    final Automation panAutomation = project.getChannel(index).getAutomation(1);
    for (int i = panAutomation.size() - 2; i > 0; --i) {
      panAutomation.remove(i);
    }
    panAutomation.get(0).setY(0.0f);
    panAutomation.get(1).setY(0.0f);
    editor.getTrack(index).automationLane.setVisible(false);
    // A track with a tempo map also loses all its routes.
    if (project.getChannel(index).tempoMap != null) {
      project.getChannel(index).tempoMap.routes.removeAllElements();
    }
  }

  private void openEffectModeDialog(int index) {
    // The dialog is refused while playing when the selected track is armed.
    if (project.playing && project.getChannel(editor.selectedTrackIndex).armed) {
      Dialogs.showMessage(StringDecoder.lookup(new PackedString(new long[]{1970092659690060856L, 286164756466585091L, 1923117484904391550L, -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L}).toString()), StringDecoder.lookup(new PackedString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()), 0);
      return;
    }
    final int automationIndex = trackPanel.getStrip(index).automationList.getSelectedIndex();
    // Only an existing effect opens the mode dialog; a confirmed change refreshes that track.
    if (automationIndex < project.getChannel(index).effects.size() && automationIndex >= 0) {
      final EffectSetting entry = project.getChannel(index).effects.get(automationIndex);
      final EffectModeDialog dialog = new EffectModeDialog(entry, 0, (byte) 1, MidiSupport.mainWindow);
      dialog.setLocationRelativeTo(dialog.getOwner());
      dialog.setVisible(true);
      if (dialog.confirmed) {
        MidiSupport.session.apply(false, new int[]{index});
      }
    }
    else {
      Dialogs.showMessage(StringDecoder.lookup(new PackedString(new long[]{-3806216040232393432L, -2397229231718795845L, -5574321150497179615L, -7267741781804036112L}).toString()), StringDecoder.lookup(new PackedString(new long[]{-2541022605135566823L, -1202415171072091726L}).toString()), 0);
    }
  }

  private void refreshTrackView(int selectedTrack) {
    // The strip's effect list is set again with its own selection, and the select button is
    // enabled only when that selection names an existing effect.
    select(selectedTrack);
    final int subIndex = trackPanel.getStrip(selectedTrack).automationList.getSelectedIndex();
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


	/**
	 * Opens the editor window for the effect selected on the given track.
	 * VST effects get their own editor or a parameter dialog; other effects
	 * get an effect dialog, or the focus if one is already open.
	 */
	private void openEffectWindow(int atTrackIndex) {
		select(atTrackIndex);
		final SettingsPanel strip = trackPanel.getStrip(atTrackIndex);
		final int selectedIndex = strip.automationList.getSelectedIndex();
		// An index of -1 or past the end shows a message instead of an editor.
		if((selectedIndex < project.getChannel(atTrackIndex).effects.size()) && (selectedIndex >= 0)){
			final EffectSetting setting = project.getChannel(atTrackIndex).effects.get(selectedIndex);
			if(setting.getEffect() instanceof VSTEffect) {
				if(AppSettings.autoSave) {
					new ParameterDialog(MidiSupport.mainWindow, (VSTEffect)setting.getEffect()).setVisible(true);
				} else {
					if(((VSTEffect)setting.getEffect()).openEditor(MidiSupport.mainWindow.getTitle()) == 1) {
						new ParameterDialog(MidiSupport.mainWindow, (VSTEffect)setting.getEffect()).setVisible(true);
					}
				}
				return;
			}
			// A dialog already open for the same setting gets focus instead of a second one.
			for(int d = 0; d < MidiSupport.openDialogs.size(); d++) {
				if(MidiSupport.openDialogs.get(d).getClass() == EffectDialog.class) {
					final EffectDialog dialog = (EffectDialog) MidiSupport.openDialogs.get(d);
					if(setting == dialog.effect) {
						((JDialog) MidiSupport.openDialogs.get(d)).requestFocus();
						return;
					}
				}
			}
			// find the loaded effect type whose main class matches the effect's class
			int found = -1;
			for(int k = 0; k < SharedData.items.size(); k++) {
				final ProfileMenu profile = SharedData.items.get(k);
				// Class names are compared case-insensitively; when no loaded type matches, a
				// message is shown.
				if(profile.mainConstructor.getDeclaringClass().getCanonicalName().toLowerCase().equals(setting.getEffect().getClass().getCanonicalName().toLowerCase())) {
					found = k;
					break;
				}
			}
			if(found == -1) {
				Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{2142872356401380490L, 1202109587067407124L, -5754149051475155382L,
						2209065434647246821L}).toString()),
						StringDecoder.decode(new PackedString(new long[]{-3760030079267743185L, 7133149505514185722L}).toString()), 0);
				return;
			}
			try {
				final ProfileMenu profile = SharedData.items.get(found);
				final java.lang.ClassLoader loader = profile.loader;
				final Object[] args = new Object[2];
				args[0] = setting.getEffect();
				args[1] = project.format;
				// The panel class is named by fallbackConstructor and loaded through the type's
				// own class loader, then built through a constructor taking the effect's and the
				// format's exact runtime classes.
				setting.setPanel((EffectPanelInterface) loader.loadClass(
						profile.fallbackConstructor.getName()).getConstructor(
								args[0].getClass(), args[1].getClass()).newInstance(
										args));
				String[] names = null;
				// Effects that allow side chaining get the list of strip names to choose a source
				// from; others get null.
				if (setting.getEffect().allowsSideChaining()) {
					names = new String[MidiSupport.defaultLevel];
					for (int k = 0; k < MidiSupport.defaultLevel; k++) {
						names[k] = trackPanel.getStrip(k).name;
					}
				}
				final EffectDialog newDialog = new EffectDialog(
						trackPanel.getStrip(this.editor.selectedTrackIndex).name, setting,
						names, null,
						trackPanel.getStrip(this.editor.selectedTrackIndex).automationList, false, 0, this.editor.selectedTrackIndex,
						(byte) 0, (SelectionListener) MidiSupport.mainView, MidiSupport.mainWindow);
				// A dialog opened during playback on an automated track starts with its controls
				// disabled.
				if(project.playing)
					if(project.getChannel(this.editor.selectedTrackIndex).automated)
						newDialog.setControlsEnabled(false);
				newDialog.setLocationRelativeTo(newDialog.getOwner());
				newDialog.setVisible(true);
			} catch(final IllegalArgumentException | IllegalAccessException | InvocationTargetException
					| InstantiationException | ClassNotFoundException | NoSuchMethodException ex) {
				Logger.log(new PackedString(new long[]{5511346856088616765L, 6615961089112635966L, 5123546520364353877L,
						4032216345549199696L, -2860409585878629998L, -2279686310223463585L, 3489784344333233200L})
						.toString() + ex);
				Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{2142872356401380490L, 1202109587067407124L, -5754149051475155382L,
						2209065434647246821L}).toString()),
						StringDecoder.decode(new PackedString(new long[]{-3760030079267743185L, 7133149505514185722L}).toString()), 0);
			}
		} else {
			Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{-3806216040232393432L, -2397229231718795845L, -5574321150497179615L,
					-7267741781804036112L}).toString()),
					StringDecoder.decode(new PackedString(new long[]{-2541022605135566823L, -1202415171072091726L}).toString()), 0);
		}
	}
	/** Removes currently selected effect from the selected track.
	 */
	private void removeSelectedEffect() {
		if(project.playing)
			if(project.getChannel(this.editor.selectedTrackIndex).automated) {
				Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{1970092659690060856L, 286164756466585091L, 1923117484904391550L,
						-2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L})
						.toString()), StringDecoder.decode(new PackedString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()),
						0);
				return;
			}
		final int effectIndex = this.editor.selectedTrackIndex;
		// A disabled effect list shows a message and removes nothing.
		if(!trackPanel.getStrip(effectIndex).automationList.isEnabled()) {
			Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{7814701888709063604L, -2274247279294873525L, -904508045995812747L,
					-5858123290702403898L}).toString()),
					StringDecoder.decode(new PackedString(new long[]{5525249071653705912L, -7326686813015450371L}).toString()), 0);
			return;
		}
		final int selectedIndex = trackPanel.getStrip(effectIndex).automationList.getSelectedIndex();
		if((selectedIndex >= 0) && (selectedIndex <= project.getChannel(effectIndex).effects.size())) {
			removeEffect(effectIndex, selectedIndex, true);
		} else {
			Logger.log(new PackedString(new long[]{5461701005846751809L, -1871577749824012888L, 6874869392770704573L, -858155260393343288L,
					-3087012002461679783L, 7454648894824122222L, 794147475826831164L, 6066008489895827258L}).toString());
		}
	}
	/**
	 * Removes the effect at the given index from the given track, recording an
	 * undo step. This method will close the parameter window of the effect,
	 * deactivate its automations and unload a VST plugin.
	 */
	private void removeEffect(int trackIndex, int effectIndex, 
			boolean mayRecord) {
		// The undo step holds the track, the position and the setting itself, pushed before
		// anything changes, so undo can put the same object back.
		UndoHistory.pushEntry(new Object[]{new InsertElementStep(this, trackIndex, effectIndex,
				(EffectSetting) this.project.getChannel(trackIndex).effects.get(effectIndex))}, 
				StringDecoder.decode(new PackedString(new long[]{-4019704414643974185L, -1765644061111256188L, -7627689994861547135L,
						1363871324760871099L}).toString()), (byte) 0,
				0, new int[]{trackIndex});
		if(this.project.getChannel(trackIndex).effects.get(effectIndex).getPanel() != null) {
			// The panel's root pane sits in a JDialog, which is disposed so the effect's window
			// closes.
			JDialog parent = (JDialog) ((
					JComponent) this.project.getChannel(trackIndex).effects.get(effectIndex).getPanel()).getRootPane().getParent();
			parent.dispose();
		}
		VSTEffect effect = null;
		if(this.project.getChannel(trackIndex).effects.get(effectIndex).getEffect() instanceof VSTEffect)
			effect = (VSTEffect) this.project.getChannel(trackIndex).effects.get(effectIndex).getEffect();
		// Active automations of the effect are switched off before it leaves the list.
		if(this.project.getChannel(trackIndex).effects.get(effectIndex).getEffect() instanceof AutomationOwnerInterface) {
			final AutomationOwnerInterface aoi = (AutomationOwnerInterface) this.project.getChannel(trackIndex).effects.get(effectIndex).getEffect();
			for(int k = 0; k < aoi.getNumAutomations(); k++)
				if(aoi.getAutomation(k).getIsActive())
					aoi.getAutomation(k).setIsActive(false);
		}
		// Changes to the effect list are made while holding effectsLock, as in moveEffectUp,
		// moveEffectDown and refreshEffect.
		this.project.getChannel(trackIndex).effectsLock.lock();
		try{
			this.project.getChannel(trackIndex).effects.remove(effectIndex);
		} catch(final Exception ex) {
			Logger.log(new PackedString(new long[]{5559888943635925455L, 3987785397526428043L, 5096544425002729017L, 35341132533430241L,
					-2305415478520248729L, 5542558716095639912L, -3653184298914781695L}).toString() + ex);
		} finally {
			this.project.getChannel(trackIndex).effectsLock.unlock();
		}
		// The selection moves to the previous effect: removing entry 3 selects 2, and removing
		// entry 0 keeps index 0.
		if(effectIndex > 0){
			this.trackPanel.getStrip(trackIndex).setAutomationList(
					this.project.getChannel(trackIndex).effects, effectIndex-1);
		}else{
			this.trackPanel.getStrip(trackIndex).setAutomationList(
					this.project.getChannel(trackIndex).effects, effectIndex);
		}
		// The plug-in is closed and unloaded only after it left the list.
		if(effect != null){
			effect.closePlugin();
			effect.unloadPlugin();
		}
		MidiSupport.session.apply(false, new int[]{trackIndex});
	}
	/**
	 * Moves the selected effect of the selected track up one place,
	 * recording an undo step.
	 */
	private void moveSelectedUp() {
		final int trackIndex = this.editor.selectedTrackIndex;
		final JComboBox combo = trackPanel.getStrip(trackIndex).automationList;
		if(!combo.isEnabled()) {
			Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{7814701888709063604L, -2274247279294873525L, -904508045995812747L,
					-5858123290702403898L}).toString()),
					StringDecoder.decode(new PackedString(new long[]{5525249071653705912L, -7326686813015450371L}).toString()), 0);
			return;
		}
		final int selectedIndex = combo.getSelectedIndex();
		// Index 0 cannot move up, and -1 means nothing is selected.
		if(selectedIndex <= 0) return;
		// The undo step stores the new position, selectedIndex - 1, from which
		// setAutomationSelectionStepTwo moves the effect back down. Moving entry 3 up stores 2.
		UndoHistory.pushEntry(new Object[]{new SelectionStepTwo(
				this,
				trackIndex, selectedIndex - 1)},
				StringDecoder.decode(new PackedString(new long[]{7514999834111071493L, -2225898745831927295L, 2599255457600638322L}).toString()), (byte) 0,
				0, new int[]{trackIndex});
		moveEffectUp(trackIndex, selectedIndex);
	}
	/** Swaps the effect at the given index with the one above it and
	 * selects it in its new place.
	 */
	private void moveEffectUp(int trackIndex, int effectIndex) {
		// Requires effectIndex >= 1; the swap reads the entry at effectIndex - 1.
		final JComboBox combo = trackPanel.getStrip(trackIndex).automationList;
		final EffectSetting setting = project.getChannel(trackIndex).effects.get(effectIndex);
		project.getChannel(trackIndex).effectsLock.lock();
		try {
			project.getChannel(trackIndex).effects.set(effectIndex,
					project.getChannel(trackIndex).effects.get(effectIndex-1));
			project.getChannel(trackIndex).effects.set(effectIndex-1, setting);
		} catch(final Exception ex) {
			Logger.log(new PackedString(new long[]{1353911050360592662L, -1360856825426219040L, 8111217599562977970L,
					-4006494063178232770L, -4017844305488136467L, 8364529938035082427L, -2746625488592102141L})
					.toString() + ex);
		} finally {
			project.getChannel(trackIndex).effectsLock.unlock();
		}
		// The list is rebuilt and the moved effect stays selected at its new place.
		trackPanel.getStrip(trackIndex).setAutomationList(
				project.getChannel(trackIndex).effects, effectIndex-1);
		combo.setSelectedIndex(effectIndex-1);
		MidiSupport.session.apply(false, new int[]{trackIndex});
	}
	/**
	 * Moves the selected effect of the selected track down one place,
	 * recording an undo step. If it is already at the bottom, the method
	 * does nothing.
	 */
	private void moveSelectedDown() {
		final int trackIndex = this.editor.selectedTrackIndex;
		final JComboBox combo = trackPanel.getStrip(trackIndex).automationList;
		if(!combo.isEnabled()) {
			Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{7814701888709063604L, -2274247279294873525L, -904508045995812747L,
					-5858123290702403898L}).toString()),
					StringDecoder.decode(new PackedString(new long[]{5525249071653705912L, -7326686813015450371L}).toString()), 0);
			return;
		}
		final int selectedIndex = combo.getSelectedIndex();
		// The last entry cannot move down; with 4 effects, index 3 returns here.
		if(selectedIndex >= this.project.getChannel(trackIndex).effects.size()-1) return;
		UndoHistory.pushEntry(new Object[]{new SelectionStepOne(this, trackIndex, selectedIndex + 1)},
				StringDecoder.decode(new PackedString(new long[]{7514999834111071493L, -2225898745831927295L, 2599255457600638322L}).toString()), (byte) 0,
				0, new int[]{trackIndex});
		moveEffectDown(trackIndex, selectedIndex);
	}
	/** Undo of a move down (SelectionStepOne): moves the effect back up. */
	static void setAutomationSelectionStepOne(EffectCallback view, int trackIndex, int effectIndex) {
		view.moveEffectUp(trackIndex, effectIndex);
	}
	/** Undo of a move up (SelectionStepTwo): moves the effect back down. */
	static void setAutomationSelectionStepTwo(EffectCallback view, int trackIndex, int effectIndex) {
		view.moveEffectDown(trackIndex, effectIndex);
	}
	/**
	 * Swaps the effect at the given index with the one below it and
	 * selects it in its new place.
	 */
	private void moveEffectDown(int trackIndex, int effectIndex) {
		// Requires effectIndex + 1 < size; the swap reads the entry below.
		final JComboBox combo = trackPanel.getStrip(trackIndex).automationList;
		final EffectSetting setting = project.getChannel(trackIndex).effects.get(effectIndex);
		project.getChannel(trackIndex).effectsLock.lock();
		try {
			project.getChannel(trackIndex).effects.set(effectIndex,
					project.getChannel(trackIndex).effects.get(effectIndex + 1));
			project.getChannel(trackIndex).effects.set(effectIndex + 1, setting);
		} catch(final Exception ex) {
			Logger.log(new PackedString(new long[]{1538077979120010316L, 2702446400346022510L, -1202304703623063569L,
					2254761730378889658L, -3387852590153950826L, -1128102938797066008L, 8645825861500181990L})
					.toString() + ex);
		} finally {
			project.getChannel(trackIndex).effectsLock.unlock();
		}
		trackPanel.getStrip(trackIndex).setAutomationList(project.getChannel(trackIndex).effects, effectIndex + 1);
		combo.setSelectedIndex(effectIndex+1);
		MidiSupport.session.apply(false, new int[]{trackIndex});
	}
	/**
	 * Creates an effect of the given loaded effect type, adds it to the
	 * selected track, recording an undo step, and shows its dialog.
	 * @param itemIndex index of the effect type in {@code SharedData.items}
	 */
	private void addEffect(int itemIndex) {
		// Adding an effect is refused while an automated selected track is playing.
		if(project.playing)
			if(project.getChannel(this.editor.selectedTrackIndex).automated) {
				Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{1970092659690060856L, 286164756466585091L, 1923117484904391550L,
						-2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L})
						.toString()), StringDecoder.decode(new PackedString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()),
						0);
				return;
			}
		try {
			final ProfileMenu item = SharedData.items.get(itemIndex);
			final java.lang.ClassLoader loader = item.loader;
			// getName of a Constructor gives its declaring class's name, so the effect class is
			// loaded through the type's loader and built with its no-argument constructor, then
			// told the current language.
			final Object effectObject = loader.loadClass(
					item.mainConstructor.getName()).getConstructor((Class[]) null).newInstance((Object[]) null);
			((EffectInterface) effectObject).setLanguage((String) StringDecoder.languages.elementAt(StringDecoder.languageIndex));
			final Object[] args = new Object[2];
			args[0] = effectObject;
			args[1] = project.format;
			// The panel is built the same way as in openEffectWindow, with a constructor taking
			// the new effect and the engine format.
			final Object panelObject = loader.loadClass(
					item.fallbackConstructor.getName()).getConstructor(
							args[0].getClass(), args[1].getClass()
							).newInstance(args);
			final EffectSetting setting = new EffectSetting((EffectInterface) effectObject, item);
			setting.setPanel((
					EffectPanelInterface) panelObject);
			final Automation automation = getTrack(this.editor.selectedTrackIndex).automationLane.automation;
			final int selectedTrackIndex = this.editor.selectedTrackIndex;
			final int effectListLength = project.getChannel(this.editor.selectedTrackIndex).effects.size();
			final int[] tracks = new int[]{this.editor.selectedTrackIndex};
			// The undo command records the track, the insertion position (the current effect
			// count) and the lane's automation. It is pushed before refreshEffect appends the
			// setting.
			UndoHistory.pushEntry(new Object[]{new AutomationInsertCommand(this, selectedTrackIndex, effectListLength, automation)},
					StringDecoder.decode(new PackedString(new long[]{8209279601904859628L, -4235556442002858133L}).toString()) + " " + item.title, (byte) 0, 
					0, tracks);
			refreshEffect(setting);
			// Each non-null automation of the new effect reports to automationActivated; null ones
			// are logged.
			if(setting.getEffect() instanceof AutomationOwnerInterface) {
				final AutomationOwnerInterface aoi = (AutomationOwnerInterface) setting.getEffect();
				for(int k = 0; k < aoi.getNumAutomations(); k++)
					if(aoi.getAutomation(k) == null) {
						Logger.log(new PackedString(new long[]{5715902962728103984L, 8101930928635577809L, 1821954586560578556L,
								7990886334393034330L, 7033866006847576518L, -4834643452678646470L,
								-5959955543652157770L, 8649419369475863673L}).toString());
					} else {
						aoi.getAutomation(k).addAutomationListener(this);
					}
			}
			MidiSupport.session.apply(false, tracks);
			String[] names = null;
			if (setting.getEffect().allowsSideChaining()) {
				names = new String[MidiSupport.defaultLevel];
				for (int k = 0; k < MidiSupport.defaultLevel; k++) {
					names[k] = trackPanel.getStrip(k).name;
				}
			}
			// Unlike openEffectWindow, this dialog is created with true for a newly added effect.
			final EffectDialog newDialog = new EffectDialog(
					trackPanel.getStrip(this.editor.selectedTrackIndex).name, setting,
					names, null,
					trackPanel.getStrip(this.editor.selectedTrackIndex).automationList, true, 0, this.editor.selectedTrackIndex,
					(byte) 0, (SelectionListener) MidiSupport.mainView, MidiSupport.mainWindow);
			newDialog.setLocationRelativeTo(newDialog.getOwner());
			newDialog.setVisible(true);
		} catch(final IllegalArgumentException | IllegalAccessException | InstantiationException
				| ClassNotFoundException | NoSuchMethodException | InvocationTargetException ex) {
			Logger.log(new PackedString(new long[]{-4828604034453836370L, -2737874181667073431L, 6499330743607552177L,
					-3833693067115012983L, 1954943042281678643L, -6318717610166427407L, -8843860405566457450L})
					.toString() + ex);
			Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{7166943465909757990L, 6465778630296918344L, 2459314136047787536L,
					4821443024668170188L}).toString()),
					StringDecoder.decode(new PackedString(new long[]{-8181631817101539597L, 6584749654363462752L}).toString()), 0);
		}
	}
	/** Prepares the effect setting for the selected track and adds it to
	 * that track's effect list. */
	public final void refreshEffect(EffectSetting setting) {
		// A selection range (start differs from end) is stored on the setting as its time range.
		// An empty range leaves both untouched.
		if(this.editor.selectStart != editor.selectEnd){
			setting.setMinValue(this.editor.selectStart);
			setting.setMaxValue(this.editor.selectEnd);
		}
		// The effect's automations end at the selected lane's track duration.
		if(setting.getEffect() instanceof AutomationOwnerInterface){
			for(int k = 0; k < ((AutomationOwnerInterface) setting.getEffect()).getNumAutomations(); k++){
				if(((AutomationOwnerInterface)setting.getEffect()).getAutomation(k) != null)
					((AutomationOwnerInterface)setting.getEffect()).getAutomation(k).setTimeEnd(getTrack(this.editor.selectedTrackIndex).project.getDuration());
			}
		}
		// During playback the setting starts playing at once; a VST effect first takes the
		// engine's sample rate and half the scratch buffer length as its block size.
		if(this.project.playing) {
			if(setting.getEffect() instanceof VSTEffect) {
				final VSTEffect effect = (VSTEffect) setting.getEffect();
				effect.sampleRate = project.format.getSampleRate();
				effect.blockSize = EffectTrack.scratchB.length / 2;
			}
			setting.play();
		}
		this.project.getChannel(this.editor.selectedTrackIndex).effectsLock.lock();
		try {
			this.project.addEffect(setting, this.editor.selectedTrackIndex);
		} catch(final Exception ex) {
			Logger.log(new PackedString(new long[]{-7100709817599603004L, -6055235965472143156L, 1922307833246398512L,
					8157323721397673396L, -7657380567226263445L, -7495479003604439027L, 7666079059524624557L})
					.toString() + ex);
		} finally {
			this.project.getChannel(this.editor.selectedTrackIndex).effectsLock.unlock();
		}
		// The strip list is rebuilt with the newly appended, last entry selected.
		this.trackPanel.getStrip(this.editor.selectedTrackIndex).setAutomationList(this.project.getChannel(this.editor.selectedTrackIndex).effects, this.project.getChannel(this.editor.selectedTrackIndex).effects.size()-1);
	}


	private void duplicateSelectedClips(){
		
		WaveEditor clip=editor.getSelectedClip();
		if(clip == null) Dialogs.showMessage(
				StringDecoder.translate(new PackedString(new long[]{-4879987878037315308L, 5409244758430952116L,
						4302080733582191003L, -7837720393180985972L, 1613428640211107566L}).toString()),
				StringDecoder.translate(new PackedString(new long[]{1945092317093644164L, -2076155995362453535L})
						.toString()),
				0);
		else {
			CopyCountDialog dlg = new CopyCountDialog(MidiSupport.mainWindow);
	        // The dialog starts at the last confirmed count, and a confirmed value becomes the new
	        // default.
	        dlg.setBufferSize(bufferSize);
	        dlg.setLocationRelativeTo(dlg.getOwner());
	        dlg.setModal(true);
	        dlg.setVisible(true);
	            if(dlg.confirmed){
	                bufferSize=dlg.value;
	            	 editor.duplicateClips(dlg.value, project.format.getSampleRate(),project.format.getSampleSizeInBits(),this);
	                updateLoopPoints();
	                // Copies can extend the arrangement, so the master and each track take the
	                // longest track length as their time end.
	                project.masterChannel.setTimeEnd2(project.getLongestLength());
	                for (int i = 0; i < MidiSupport.defaultLevel; i++) {
	                	project.getChannel(i).setTimeEnd2(
	                		project.getLongestLength()
	                	);
	                }
	                MidiSupport.session.apply(false,new int[]{editor.selectedTrackIndex});
	            }
		}
	}

	private void bringSelectedToFront(){
		// The editor may report a track index outside the current tracks, such as -1 with no
		// selected clip; only indices below defaultLevel are acted on.
		int index=editor.getSelectedClipTrack();
		if(index >= 0 && index < MidiSupport.defaultLevel )editor.getTrack(index).moveClipsToFront();
	}
	
	private void sendSelectedToBack(){
		int index=editor.getSelectedClipTrack();
		if(index >= 0 && index < MidiSupport.defaultLevel )editor.getTrack(index).sendSelectedToBack();
	}

	private void exportSelected(){
		WaveEditor clip =editor.getSelectedClip();
		// The selected clip's output file is registered with the path of its preset.
		if(clip != null) {
		
			SampleRegistry.current.addEntry(clip.getOutputFile(), new File(clip.getPreset().getPath()),
			null, 0f, 0f, null,null,true,true, false,false,true);
		}
	}
    
    private void editRouting(int channel){
        // A track with a tempo map edits its routes instead of its output.
        if(project.getChannel(channel).tempoMap != null){
            selectTracks();
            return;
        }
        
        // Without output devices, or without main output settings on the track, a message is
        // shown.
        if(project.outputDevices.length <= 0){
            Dialogs.showMessage(
            	StringDecoder.translate(new PackedString(new long[]{8597406594811339339L, 6780413135147663359L,
            			-1646175479847929674L, 5805381547583329432L, -4158675081039218104L}).toString()),
            	StringDecoder.translate(new PackedString(new long[]{-9110401924018145114L, 6873667554807211643L})
            			.toString()),
            	0
            );
            return;
            
        } else {
        	
            if(project.getChannel(channel).mainParams == null){
                Dialogs.showMessage(
                	StringDecoder.translate(new PackedString(new long[]{8597406594811339339L, 6780413135147663359L,
                			-1646175479847929674L, 5805381547583329432L, -4158675081039218104L}).toString()),
                	StringDecoder.translate(new PackedString(new long[]{-9110401924018145114L, 6873667554807211643L})
                			.toString()),
                	0
                );
                return;
                
            } else {
                ChoiceDialog dlg =
                        new ChoiceDialog(
                                project.outputDevices,project.getChannel(channel).mainParams,
                                project.midiOutputs,project.getChannel(channel).sidechainParams,
                                project.getChannel(channel).mainParams.mode,MidiSupport.mainWindow,true
                        );
                
                dlg.setLocationRelativeTo(trackPanel.getStrip(channel));
                dlg.setModal(true);
                dlg.setVisible(true);
                if(dlg.confirmed){
                   
                    // The undo entry holds the engine and the strip, pushed before any output
                    // setting changes.
                    UndoHistory.pushEntry(new Object[]{(Object)project,trackPanel.getStrip(channel)}, 
	                		   StringDecoder.translate(new PackedString(new long[]{4855480410686137375L,
	                				   -6819654548695340440L, 414672383458349926L, 3060265039729357311L}).toString()),
	                		   (byte)0, 0, null);
                	
                	// In right-list mode, sidechain parameters are set from the chosen MIDI
                	// output, for every track when the box is checked and for this track
                	// otherwise; a negative index changes nothing.
                	if (dlg.usesRightList){
                		if (dlg.checked){
                			if (dlg.rightIndex >= 0){
                				for(int rx = 0; rx < MidiSupport.defaultLevel; rx++)
                					project.getChannel(rx).sidechainParams = project.midiOutputs[dlg.rightIndex];
                			}
                		}
                		else if(dlg.rightIndex >= 0)
                			project.getChannel(channel).sidechainParams  = project.midiOutputs[dlg.rightIndex];
                	}
                    else if(dlg.checked) {
                        // Otherwise the chosen device, its index and the mode are copied to the
                        // main output settings, and sidechain parameters are cleared, for every
                        // track when checked and for this track otherwise.
                        for(int ix = 0; ix < MidiSupport.defaultLevel; ix++){
                            project.getChannel(ix).mainParams.copyFrom(project.outputDevices[dlg.firstIndex]);
                            project.getChannel(ix).mainParams.setIndex(dlg.firstIndex);
                            project.getChannel(ix).mainParams.setMode(dlg.mode);
                            project.getChannel(ix).sidechainParams = null;
                        }
                    }
                    else {
                        project.getChannel(channel).mainParams.copyFrom(project.outputDevices[dlg.firstIndex]);
                        project.getChannel(channel).mainParams.setIndex(dlg.firstIndex);
                        project.getChannel(channel).mainParams.setMode(dlg.mode);
                        project.getChannel(channel).sidechainParams = null;
                    }
                    select(channel);
                    MidiSupport.session.apply( false,null);
                }
            }
        }
    }
    
    private void applyMute(int index, boolean mute){
        // The toolbar toggle first shows the strip's current state; after the toggle it shows the
        // new one.
        toolbar.toolOneToggle.setState(
        		trackPanel.getStrip(index).firstEnabled
        	);
        // The mute flag only decides whether an undo entry is recorded. The entry holds the strip,
        // the toggle and one ProjectState per clip, so a track with 3 clips gives 5 entries.
        if(mute){
        	// undo entry: the strip, its toggle and one state per clip of the track
        	Object[] states= new Object[2+ (getTrack(index)).clips.size()];
        	states[0]=trackPanel.getStrip(index);
        	states[1]=toolbar.toolOneToggle;
        	
        	for(int t=0;t < (getTrack(index)).clips.size(); t++ ){
        		ProjectState etP = new ProjectState();
        		etP.addItem(getTrack(index).getClip(t));
        		etP.addListener(project.getChannel(index));
        		states[2+t]=etP;        		
        	}
            UndoHistory.pushEntry(states, StringDecoder.translate(new PackedString(new long[]{-967211779553708672L,
            		7821457061142743414L, 436079770730332244L}).toString()), (byte)0, 0, null);
		}
        trackPanel.getStrip(index).toggleFirst();
        
        // The editor learns the strip's new state after the toggle.
        editor.setTrackMuted(index, trackPanel.getStrip(index).firstEnabled);
        toolbar.toolOneToggle.setState(
        		trackPanel.getStrip(index).firstEnabled
       	);
        
        select(index);
        MidiSupport.session.apply( false,null);
    }
    
    private void applySolo(int index, boolean mute){

        toolbar.toolTwoToggle.setState(
        		trackPanel.getStrip(index).secondEnabled
        	);
        // Solo records a single IndexSelectionState instead of per-clip states.
        if(mute){
        	// Undo
        	UndoHistory.pushEntry(new Object[]{(Object)new IndexSelectionState(this,index)}, 
        		StringDecoder.translate(new PackedString(new long[]{3648759235098286557L, 4392414758128415221L,
        				1949307229409764731L}).toString()), (byte)0, 0, null);
		}
        trackPanel.getStrip(index).toggleSecond();

        editor.setTrackSoloed(index, trackPanel.getStrip(index).secondEnabled);
        toolbar.toolTwoToggle.setState(
        		trackPanel.getStrip(index).secondEnabled
       	);
        select(index);
        MidiSupport.session.apply(false,null);
    }
    
    private void applyMonitor(int index, boolean mute){

        toolbar.toolThreeToggle.setState(
        		trackPanel.getStrip(index).thirdEnabled
        	);
        // Monitor records the same entry layout as mute: strip, toggle, and one state per clip.
        if(mute){
        	Object[] states= new Object[2+ (getTrack(index)).clips.size()];
        	states[0]=trackPanel.getStrip(index);
        	states[1]=toolbar.toolThreeToggle;
        	
        	for(int t=0;t < (getTrack(index)).clips.size(); t++ ){
        		ProjectState etP = new ProjectState();
        		etP.addItem(getTrack(index).getClip(t));
        		etP.addListener(project.getChannel(index));
        		states[2+t]=etP;        		
        	}
            UndoHistory.pushEntry(states, StringDecoder.translate(new PackedString(new long[]{6616207108771127727L,
            		4448544937591432574L, -2637477436641695826L, -8375690423201142218L}).toString()), (byte)0, 0, null);
        }
        trackPanel.getStrip(index).toggleThird();
        editor.setTrackArmed(index, trackPanel.getStrip(index).thirdEnabled);
        toolbar.toolThreeToggle.setState(
        		trackPanel.getStrip(index).thirdEnabled
       	);
        select(index);
        MidiSupport.session.apply(false,null);
    }

    
    /**
     * The selected index is read before any reordering because the old index is looked up in the
     * permutation afterwards: with order {2,0,1} and track 1 selected, track 2 becomes selected.
     */
    void applyTrackOrder(int[] order){
    	int index = editor.selectedTrackIndex;
    	// Editor lanes, strips and engine channels are reordered with the same array, so index i
    	// names the same track in all three.
    	editor.reorderTracks(order);
        trackPanel.reorder(order);
        
        project.reorderChannels(order);
        int selected = index;
        for (int p = 0; p < order.length; p++) {
            if (order[p] == index) {
                selected = p;
            }
        }
        select(selected);
        MidiSupport.session.apply(false,null);
        trackPanel.stripLayer.revalidate();
        trackPanel.stripLayer.repaint();
        // All lanes lay out their clips for their new positions before the background EdtRunner
        // thread starts.
        for(int t = 0; t < MidiSupport.defaultLevel; t++)editor.getTrack(t).layoutClips(true, true,false);
		 TaskRunner.paused =true;
        new Thread(
                           
                           new EdtRunner(editor)
                        
                        , new PackedString(new long[]{8967234724563901505L, -8022312406308478877L,
                        		-8393402045431097378L}).toString()).start();
    }

	@Override
	public final void setTitle(String newTitle) {
		title=newTitle;
	}

	@Override
	public final String getTitle() {
		return title;
	}

	@Override
	public final void setLevel(int i) {
		lastIndex=i;
	}

	@Override
	public final int getLevel() {
		return lastIndex;
	}

	@Override
	public final int getCount() {
		// getCount returns the selected track index, which many handlers above use as "the current
		// track".
		return editor.selectedTrackIndex;
	}

	@Override
	public final void select(int index) {
		// All lanes are deselected, and clips on the other tracks lose the normalized state; the
		// chosen track's clips keep theirs.
		for(int t=0; t < MidiSupport.defaultLevel;t++){
			getTrack(t).setSelected(false);
			if(t != index )for(int c = 0; c < getTrack(t).clips.size(); c++) getTrack(t).getClip(c).setNormalized(false);
			
			}
		getTrack(index).setSelected(true);
		editor.selectedTrackIndex = index;
        
        // The toolbar toggles show the chosen lane's muted, forceRender and armed flags, and
        // toolSeven shows the engine track's automated flag.
        toolbar.toolOneToggle.setSelected(
        		getTrack(index).project.muted
        	);
        toolbar.toolTwoToggle.setSelected(
        		getTrack(index).project.forceRender
        	);
        toolbar.toolThreeToggle.setSelected(
        		getTrack(index).project.armed
        	);
        toolbar.toolSevenToggle.setState(project.getChannel(getCount()).automated);
        // A strip selection past the end of a non-empty effect list is logged.
        if(project.getChannel(index).effects.size() > 0){
        	int sel = trackPanel.getStrip(index).automationList.getSelectedIndex();
        	if(sel >=0 && sel >= project.getChannel(index).effects.size())Logger.log(new PackedString(new long[]{
        			6342509646991505496L, -4519072199210496099L, 7326204233708686818L, -4864970012176149530L,
        			-2010810985234357635L, 5525482544276953235L, 6233112683413259512L, -168359364781243231L,
        			1789735452281281974L}).toString());
        }
	}


	public final Timeline getTrack(int index) {
		return editor.getTrack(index);
	}

	@Override
	public final void windowOpened(WindowEvent event){}

	@Override
	public final void windowClosing(WindowEvent event){}

	@Override
	public final void windowClosed(WindowEvent event) {
		// Only the details window opened from the master effects item sets this listener. Its
		// plug-in directory and flag are stored, and the host's plug-in paths are appended to
		// exportHistory.
		if(event.getSource() instanceof EffectDetailsWindow ){
			AppSettings.lastDir = ((EffectDetailsWindow)event.getSource()).settings.vstPath;
			for(int vi = 0; vi < VSTSystem.getCount(); vi++){
				AppSettings.exportHistory.add(VSTSystem.getPluginFile(vi).getPath());
			}
			AppSettings.debugMode = ((EffectDetailsWindow)event.getSource()).settings.vstFlag;
		}
		
	}

	@Override
	public final void windowIconified(WindowEvent event){}

	@Override
	public final void windowDeiconified(WindowEvent event){}

	@Override
	public final void windowActivated(WindowEvent event){}

	@Override
	public final void windowDeactivated(WindowEvent event){}

	public final boolean confirmProceed() {
		// Outside busy mode every edit proceeds without asking.
		if(!busy) return true;
		int bindex = 0;
		// The check box result is saved to compactMode, so once it is ticked later calls skip the
		// dialog and return true while busy stays set.
		if(!AppSettings.compactMode){
			JCheckBox cb = new JCheckBox(StringDecoder.translate(new PackedString(new long[]{4044677760826010873L,
					-4735831591219758928L, -3243087220615561262L, 8919771839344493764L, -9208676466159256950L})
					.toString()));
		       Object[] options = {
		    		    StringDecoder.translate(new PackedString(new long[]{-6973961826780481760L, -7353604403595495909L,
		    		    		1924229685617182491L, 4856619756251336692L, -2119973849062535442L,
		    		    		-1994106361162302027L, -679891394304766232L}).toString())
		        		+ ". " +
		        		StringDecoder.translate(new PackedString(new long[]{1785610238270516969L, -890501793142608241L,
		        				790140059601257136L, -1699031344300456548L}).toString()),
		        		cb
		        		};
		       Object[] buttons = {
		    		   StringDecoder.translate(new PackedString(new long[]{-972924845913759717L, -6258372186853372170L})
		    				   .toString()),
		    		   StringDecoder.translate(new PackedString(new long[]{911022056432634413L, -2957946584167187280L})
		    				   .toString())
		       };
		    
		    bindex = Dialogs.showOptionDialog(
		    		options, 
		    		StringDecoder.translate(new PackedString(new long[]{-7525344184502062765L, -8637445110714145663L})
		    				.toString()), 
		    		0, 
		    		2, 
		    	    null, 
		    	    buttons, 
		    	    buttons[1]
		    		);
		    AppSettings.compactMode = cb.isSelected();
		    
		    // Button 1 cancels. Otherwise busy mode is switched off and the edit proceeds.
		    if (bindex == 1) return false;
		    toggleEditMode();
		    }
		return true;
	}


	private void toggleEditMode(){
        // The controller is enabled exactly while busy, and the lanes switch to compact display
        // with it.
        busy = !busy;
        toolbar.setToggleText(busy);
        super.controller.setEnabled(busy);
        editor.setTracksCompact(busy);
	}
	
	/** Applies the current theme colours and borders to the track strips and panels. */
	public final void applyTheme() {
		trackPanel.setBackground(Theme.backgroundColor);
        trackPanel.topPanel.setBackground(Theme.backgroundColor);
        for(int t=0; t < trackPanel.strips.length; t++){
        	
            trackPanel.strips[t].setBackground(Theme.backgroundColor);
            trackPanel.strips[t].titleField.setBackground(Theme.highlightColor);
            trackPanel.strips[t].titleField.setForeground(Theme.textColor);
            trackPanel.strips[t].fineSlider.setBackground(Theme.backgroundColor);
            trackPanel.strips[t].fineSlider.slider.setBackground(Theme.backgroundColor);
            trackPanel.strips[t].fineSlider.label.setBackground(Theme.highlightColor);
            trackPanel.strips[t].fineSlider.label.setForeground(Theme.textColor);
            trackPanel.strips[t].coarseSlider.setBackground(Theme.backgroundColor);
            trackPanel.strips[t].coarseSlider.slider.setBackground(Theme.backgroundColor);
            trackPanel.strips[t].coarseSlider.label.setBackground(Theme.highlightColor);
            trackPanel.strips[t].coarseSlider.label.setForeground(Theme.textColor);
            trackPanel.strips[t].selectButton.setBackground(Theme.borderColor);
            
            // Theme modes 1 and 4 give the toggles the strip's own colours; other modes use the
            // highlight button defaults.
            if(Theme.themeMode == 1 || Theme.themeMode == 4){
                trackPanel.strips[t].firstToggle.background=SettingsPanel.OFF_GREEN;
                trackPanel.strips[t].firstToggle.activeBackground=SettingsPanel.FIRST_TOGGLE_COLOR;
                trackPanel.strips[t].secondToggle.background=SettingsPanel.SECOND_TOGGLE_COLOR;
                trackPanel.strips[t].secondToggle.activeBackground=SettingsPanel.SECOND_ON_COLOR;
                trackPanel.strips[t].thirdToggle.background=SettingsPanel.THIRD_TOGGLE_COLOR;
                trackPanel.strips[t].thirdToggle.activeBackground=SettingsPanel.THIRD_ON_COLOR;
            }
            else {
                trackPanel.strips[t].firstToggle.activeBackground=HighlightButton.activeColor;
                trackPanel.strips[t].firstToggle.background=HighlightButton.defaultColor;
                trackPanel.strips[t].secondToggle.activeBackground=HighlightButton.activeColor;
                trackPanel.strips[t].secondToggle.background=HighlightButton.defaultColor;
                trackPanel.strips[t].thirdToggle.activeBackground=HighlightButton.activeColor;
                trackPanel.strips[t].thirdToggle.background=HighlightButton.defaultColor;
            }
            
            // Setting each toggle's highlight to its current value applies the new colours without
            // changing its state.
            trackPanel.strips[t].firstToggle.setHighlighted(trackPanel.strips[t].firstToggle.highlighted);
            trackPanel.strips[t].secondToggle.setHighlighted(trackPanel.strips[t].secondToggle.highlighted);
            trackPanel.strips[t].thirdToggle.setHighlighted(trackPanel.strips[t].thirdToggle.highlighted);
            trackPanel.strips[t].spectrumPanel.setBackground(Theme.backgroundColor);
            // Only theme mode 0 draws matte borders on the strip buttons; other modes remove them.
            if(Theme.themeMode == 0){
	            trackPanel.strips[t].selectButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
	            trackPanel.strips[t].firstToggle.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
	            trackPanel.strips[t].secondToggle.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
	            trackPanel.strips[t].thirdToggle.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
	            trackPanel.strips[t].arrowButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
	            trackPanel.strips[t].applyButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
	            trackPanel.strips[t].loopControls.leftClip.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
	            trackPanel.strips[t].loopControls.rightClip.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
            }
            else {
            trackPanel.strips[t].selectButton.setBorder(null);
            trackPanel.strips[t].firstToggle.setBorder(null);
            trackPanel.strips[t].secondToggle.setBorder(null);
            trackPanel.strips[t].thirdToggle.setBorder(null);
            trackPanel.strips[t].arrowButton.setBorder(null);
            trackPanel.strips[t].applyButton.setBorder(null);
            trackPanel.strips[t].loopControls.leftClip.setBorder(null);
            trackPanel.strips[t].loopControls.rightClip.setBorder(null);
            }
            
            trackPanel.strips[t].captionLabel.setForeground(Theme.textColor);
            trackPanel.strips[t].automationList.setBackground(Theme.buttonHoverColor);
            trackPanel.strips[t].automationList.setForeground(Theme.textColor);
            trackPanel.strips[t].automationList.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
            trackPanel.strips[t].selectButton.setBackground(Theme.borderColor);
            trackPanel.strips[t].arrowButton.setBackground(Theme.borderColor);
            trackPanel.strips[t].listLabel.setForeground(Theme.textColor);
            trackPanel.strips[t].applyButton.setBackground(Theme.borderColor);	
            trackPanel.strips[t].automationCombo.setBackground(Theme.buttonHoverColor);
            trackPanel.strips[t].automationCombo.setForeground(Theme.textColor);
            trackPanel.strips[t].automationCombo.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
            trackPanel.strips[t].loopControls.setBackground(Theme.backgroundColor);
            trackPanel.strips[t].loopControls.leftClip.setBackground(LoopControls.blackColor);
            ((HighlightButton) trackPanel.strips[t].loopControls.leftClip).activeBackground=LoopControls.redColor;
            trackPanel.strips[t].loopControls.rightClip.setBackground(LoopControls.blackColor);
            ((HighlightButton) trackPanel.strips[t].loopControls.rightClip).activeBackground=LoopControls.redColor;
        }
        trackPanel.topPanel.setBackground(Theme.backgroundColor);
        Theme.setMatteBorder(trackPanel.topPanel,0,0,1,0
    			);
        trackPanel.topLabel.setForeground(Theme.textColor);
        
        trackPanel.midPanel.setBackground(Theme.backgroundColor);
        Theme.setMatteBorder(trackPanel.midPanel,0,0,1,0
    			);
        trackPanel.midLabel.setForeground(Theme.textColor);
        trackPanel.bottomPanel.setBackground(Theme.backgroundColor);
        Theme.setMatteBorder(trackPanel.bottomPanel,0,0,1,0
    			);
        trackPanel.bottomLabel.setForeground(Theme.textColor);
        trackPanel.spacerPanel.setBackground(Theme.backgroundColor);
        editor.setBackground(Theme.backgroundColor);
        editor.scrollPane.setBackground(Theme.backgroundColor);
        editor.headerBar.setBackground(Theme.backgroundColor);
        editor.headerBar.setForeground(Theme.textColor);
        editor.infoBar.setBackground(Theme.backgroundColor);
        editor.infoBar.setForeground(Theme.textColor);
        editor.footerBar.setBackground(Theme.backgroundColor);
        editor.footerBar.setForeground(Theme.textColor);
        super.controller.refreshPanels();
	}

	@Override
	public final Object getItem(int i) {
		// Item i of the item list is lane i of the arrangement.
		return getTrack(i);
	}
}
