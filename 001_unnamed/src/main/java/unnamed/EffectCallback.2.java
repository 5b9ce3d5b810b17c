package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationListener;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.oreffect.EffectPanelInterface;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import sound.vst.VSTDialog;
import sound.vst.VSTEffect;
import sound.vst.VSTSystem;

/**
 * Handles action, component, focus, mouse and window events. actionPerformed routes toolbar, menu
 * bar, context menu and mixer strip controls to track, clip, effect and automation operations.
 */
public final class EffectCallback extends TimelineBase implements ItemList, AutomationListener, ProgressSink, ActionListener, ComponentListener, FocusListener, MouseListener, WindowListener, ControlListener {

   private static int bufferSize = 10;

   EffectPanel trackPanel;

   ArrangementPanel editor;

   MainMenuBar2 toolbar;

   ContextMenu contextMenu;

   private JPopupMenu popupMenu;

   private JMenuItem activateItem;

   private JMenuItem menuItem;

   private Automation automation;

   /**
    * MidiSupport.trackCount is read when this object is built, so it must already hold the track
    * count by then.
    */
   AudioEngine project = new AudioEngine(MidiSupport.trackCount, this, false);

   private int currentIndex;

   /**
    * Transient fields are left out when the object is serialized.
    */
   transient String title;

   transient int lastIndex;

   transient boolean loading;

   private transient boolean busy;

   /**
    * Every branch matches the event source by reference, so each control must be the very instance
    * the toolbar, menus or strips return, and the first matching branch wins. getCount() serves as
    * the current track index throughout.
    */
   @Override
   public final void actionPerformed(ActionEvent event) {
      if (event.getSource() == this.toolbar.getFindItem()) {
         this.zoomIn();
      } else if (event.getSource() == this.toolbar.getReplaceItem()) {
         this.zoomOut();
      } else if (event.getSource() == this.toolbar.getFindPrevItem()) {
         this.zoomInVertical();
      } else if (event.getSource() == this.toolbar.getFindNextItem()) {
         this.zoomIn2();
      } else if (event.getSource() == this.toolbar.getGotoItem()) {
         this.zoomOut2();
      } else if (event.getSource() == this.toolbar.getUndoItem()) {
         // undo(0) returns the indexes of the tracks it changed, and these are handed to apply
         // below.
         int[] changedTracks = UndoHistory.undo(0);

         for (int track = 0; track < MidiSupport.trackCount; ++track) {
            // When several clips are toggled, the last one in track and clip order decides the
            // toolbar toggle states.
            for (int clip = 0; clip < this.editor.getTrack(track).clipCount(); ++clip) {
               if (this.editor.getTrack(track).getClip(clip).isToggled()) {
                  this.toolbar.getPluginToggle().setState(this.editor.getTrack(track).getClip(clip).getToggleState());
                  this.toolbar.getPluginSecondToggle().setState(this.editor.getTrack(track).getClip(clip).getSecondToggleState());
               }
            }
         }

         // Only EffectDialog instances re-read their fields; other open dialogs are left as they
         // are.
         for (int index = 0; index < MidiSupport.openDialogs.size(); ++index) {
            if (MidiSupport.openDialogs.get(index) instanceof EffectDialog) {
               ((EffectDialog) MidiSupport.openDialogs.get(index)).refreshFields();
            }
         }

         MidiSupport.session.apply(false, changedTracks);
      } else if (event.getSource() == this.toolbar.preferencesItem) {
         // The session is re-applied only when the header bar reports true. The redo branch and
         // the first and second button branches below follow the same pattern.
         if (this.editor.getHeaderBar().canUndo()) {
            MidiSupport.session.apply(false, null);
         }
      } else if (event.getSource() == this.toolbar.redoItem) {
         this.stopPlayback(false);
      } else if (event.getSource() == this.toolbar.zoomInItem) {
         this.openDialog((byte) 0);
      } else if (event.getSource() == this.toolbar.zoomOutItem) {
         this.openDialog((byte) 2);
      } else if (event.getSource() == this.toolbar.zoomResetItem) {
         this.openDialog((byte) 1);
      } else if (event.getSource() == this.toolbar.wordWrapItem) {
         this.resetAll();
      } else if (event.getSource() == this.toolbar.lineNumbersItem) {
         this.openDialog((byte) 3);
      } else if (event.getSource() == this.toolbar.playPauseItem) {
         this.toggleEditMode();
      } else if (event.getSource() == this.toolbar.statusBarItem) {
         // A declined confirmation returns before anything happens; the other confirmProceed
         // checks in this method work the same way.
         if (!this.confirmProceed()) {
            return;
         }

         this.openDialog((byte) 4);
      } else if (event.getSource() == this.toolbar.getModeOneItem()) {
         // The two mode items act as an exclusive pair. Both selections are set here, and mode one
         // turns stereo summing on while mode two turns it off.
         this.toolbar.getModeOneItem().setSelected(true);
         this.toolbar.getModeTwoItem().setSelected(false);
         this.project.setStereoSum(true);
      } else if (event.getSource() == this.toolbar.getModeTwoItem()) {
         this.toolbar.getModeOneItem().setSelected(false);
         this.toolbar.getModeTwoItem().setSelected(true);
         this.project.setStereoSum(false);
      } else if (event.getSource() == this.toolbar.optionOneItem) {
         // Both branches add a track at the current index and differ only in the second flag.
         this.addTrack(this.getCount(), false, true);
      } else if (event.getSource() == this.toolbar.optionTwoItem) {
         this.addTrack(this.getCount(), true, true);
      } else if (event.getSource() == this.toolbar.optionThreeItem) {
         this.insertTrack(this.getCount(), true);
      } else if (event.getSource() == this.toolbar.optionFourItem) {
         this.selectTracks();
      } else if (event.getSource() == this.toolbar.optionFiveItem) {
         // routings is filled in track order, so entry i is the routing of track i.
         Vector routings = new Vector<>(0);

         for (int track = 0; track < MidiSupport.trackCount; ++track) {
            routings.add(this.trackPanel.getStrip(track).getRouting());
         }

         EditorPanel routingEditor = new EditorPanel(this.editor.getAutomationGroups(), routings, MidiSupport.mainFrame);
         routingEditor.setLocationRelativeTo(routingEditor.getOwner());
         // setModal comes before setVisible, so setVisible blocks until the editor closes and
         // confirmed is read afterwards; the other modal dialogs here rely on the same order.
         routingEditor.setModal(true);
         routingEditor.setVisible(true);
         if (routingEditor.confirmed) {
            PointList2 groups = this.editor.getAutomationGroups();
            // The existing groups object is updated in place from the editor's points.
            groups.copyFrom(routingEditor.points);

            // Each track's routing list is rebuilt. It receives the routing of every group that
            // lists the track, once per listing, and a track in no group gets an empty list.
            for (int track = 0; track < MidiSupport.trackCount; ++track) {
               Vector trackRoutings = new Vector<>(0);
               trackRoutings.removeAllElements();

               for (int group = 0; group < this.editor.getAutomationGroups().size(); ++group) {
                  for (int index = 0; index < ((ChannelRouting) this.editor.getAutomationGroups().get(group)).getCount(); ++index) {
                     if (((ChannelRouting) this.editor.getAutomationGroups().get(group)).getChannelAt(index) == track) {
                        trackRoutings.add(((ChannelRouting) this.editor.getAutomationGroups().get(group)).getRouting());
                     }
                  }
               }

               this.trackPanel.getStrip(track).setRouting(trackRoutings);
            }

            MidiSupport.session.apply(false, null);
         }
      } else if (event.getSource() == this.toolbar.optionSixItem) {
         // With no groups, the track order is left unchanged and no undo entry is made.
         if (this.editor.getAutomationGroups().size() > 0) {
            int[] order = new int[MidiSupport.trackCount];
            boolean[] placed = new boolean[MidiSupport.trackCount];

            for (int track = 0; track < MidiSupport.trackCount; ++track) {
               order[track] = 0;
               placed[track] = false;
            }

            // grouped channels come first, in group order
            int next = 0;
            // A channel listed in several groups keeps the position of its first listing. Example
            // with 4 tracks and groups [2, 0] and [0, 3]: order becomes 2, 0, 3, and the ungrouped
            // track 1 is appended, giving 2, 0, 3, 1.
            for (int group = 0; group < this.editor.getAutomationGroups().size(); ++group) {
               for (int index = 0; index < ((ChannelRouting) this.editor.getAutomationGroups().get(group)).getCount(); ++index) {
                  if (!placed[((ChannelRouting) this.editor.getAutomationGroups().get(group)).getChannelAt(index)]) {
                     order[next] = ((ChannelRouting) this.editor.getAutomationGroups().get(group)).getChannelAt(index);
                     placed[((ChannelRouting) this.editor.getAutomationGroups().get(group)).getChannelAt(index)] = true;
                     ++next;
                  }
               }
            }

            // the remaining channels follow
            for (int track = 0; track < MidiSupport.trackCount; ++track) {
               if (!placed[track]) {
                  // Once next reaches the track count, every slot of order is taken; the error is
                  // logged and the remaining tracks are not placed.
                  if (next >= MidiSupport.trackCount) {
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
            inverse.values = new int[order.length];

            // order maps a new position to an old track, and the inverse maps it back. For order
            // 2, 0, 3, 1 this sets values[2] = 0, values[0] = 1, values[3] = 2 and values[1] = 3,
            // so inverse is 1, 3, 0, 2.
            for (int position = 0; position < order.length; ++position) {
               inverse.values[order[position]] = position;
            }

            Object[] undoData = new Object[1];
            undoData[0] = inverse;
            UndoHistory.pushEntry(undoData, StringDecoder.decode((new PackedString(new long[]{-4046656110650282962L, 9146136416415056793L, -1132399548509600637L, 3801263335340143396L})).toString()), (byte) 0, 0, null);
            // The undo entry is pushed before applyTrackOrder changes the tracks.
            this.applyTrackOrder(order);
         }
      } else if (event.getSource() == this.toolbar.colorItem) {
         EditorDialog formatDialog = new EditorDialog(this.project.getFormat(), false, MidiSupport.mainFrame);
         formatDialog.setModal(true);
         formatDialog.setLocationRelativeTo(formatDialog.getOwner());
         formatDialog.setVisible(true);
         // The format changes only on confirm, and no undo entry is pushed for it.
         if (formatDialog.isConfirmed()) {
            this.project.setFormat(formatDialog.getFormat());
         }
      } else if (event.getSource() == this.toolbar.fontItem) {
         // Having no input devices and having no selected input device show the same message.
         if (this.project.getInputDeviceCount() <= 0) {
            Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{-6691638712731742709L, -8925241970436342555L, 5204728634210081501L, -5793890153720765593L, 6249334437896172411L})).toString()), StringDecoder.decode((new PackedString(new long[]{-7360823641084852139L, 3913409667063797589L})).toString()), 0);
         } else if (this.project.getSelectedInputDevice() != null) {
            LoopDialog deviceDialog = new LoopDialog(this.project.getInputDevices(), this.project.getSelectedInputDevice(), false, MidiSupport.mainFrame);
            deviceDialog.setLocationRelativeTo(deviceDialog.getOwner());
            deviceDialog.setModal(true);
            deviceDialog.setVisible(true);
            if (deviceDialog.isConfirmed()) {
               Object[] undoData = new Object[1];
               // The entry holds the whole project and is pushed before the input device changes.
               undoData[0] = this.project;
               UndoHistory.pushEntry(undoData, StringDecoder.decode((new PackedString(new long[]{1389089543172578105L, -6123612530934420065L, 5323353439049762745L, -7072691952974947980L})).toString()), (byte) 0, 0, null);
               // The device and its index come from the same channel index, so the two stay in
               // step.
               this.project.getSelectedInputDevice().setInputDevice(this.project.getInputDevice(deviceDialog.getChannelIndex()));
               this.project.getSelectedInputDevice().setInputDeviceIndex(deviceDialog.getChannelIndex());
               MidiSupport.session.apply(false, null);
            }
         } else {
            Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{-6691638712731742709L, -8925241970436342555L, 5204728634210081501L, -5793890153720765593L, 6249334437896172411L})).toString()), StringDecoder.decode((new PackedString(new long[]{-7360823641084852139L, 3913409667063797589L})).toString()), 0);
         }
      } else if (event.getSource() == this.toolbar.aboutItem || event.getSource() == this.editor.getHeaderBar().getZoomBar().getFirstButton()) {
         if (this.editor.getHeaderBar().handleFirstButton()) {
            MidiSupport.session.apply(false, null);
         }
      } else if (event.getSource() == this.toolbar.helpTopicsItem) {
         if (this.editor.getHeaderBar().canRedo()) {
            MidiSupport.session.apply(false, null);
         }
      } else if (event.getSource() == this.toolbar.licenseItem) {
         ArrangementPanel arrangement = this.editor;
         DeviceSettingsDialog channelDialog = new DeviceSettingsDialog(arrangement.infoBar.getChannelList(), false, true, MidiSupport.mainFrame);
         channelDialog.setModal(true);
         channelDialog.setLocationRelativeTo(arrangement);
         channelDialog.setVisible(true);
         if (channelDialog.isConfirmed()) {
            // An undo entry is pushed only when the list already holds the chosen channel, but
            // addChannel runs in either case.
            if (arrangement.infoBar.getChannelList().hasChannel(channelDialog.getSelected())) {
               Object[] undoData = new Object[1];
               undoData[0] = arrangement.infoBar;
               UndoHistory.pushEntry(undoData, StringDecoder.decode((new PackedString(new long[]{8305040872008432182L, -2389830553338942071L, 5955271893058667193L, -7789863840564941068L, 1928734005222978042L})).toString()), (byte) 0, 0, null);
            }

            arrangement.infoBar.getChannelList().addChannel(channelDialog.getSelected());
            arrangement.infoBar.revalidate();
            arrangement.infoBar.repaint();
            MidiSupport.session.apply(false, null);
         }
      } else if (event.getSource() == this.toolbar.updatesItem || event.getSource() == this.editor.getHeaderBar().getZoomBar().getSecondButton()) {
         if (this.editor.getHeaderBar().handleSecondButton()) {
            MidiSupport.session.apply(false, null);
         }
      } else if (event.getSource() == this.toolbar.toolOneItem) {
         this.trackPanel.editGain(this.getCount());
      } else if (event.getSource() == this.toolbar.toolTwoItem) {
         this.trackPanel.editPan(this.getCount());
      } else if (event.getSource() == this.toolbar.getToggleOneItem()) {
         this.applyMute(this.getCount(), true);
      } else if (event.getSource() == this.toolbar.getToggleTwoItem()) {
         this.applySolo(this.getCount(), true);
      } else if (event.getSource() == this.toolbar.getToggleThreeItem()) {
         this.applyMonitor(this.getCount(), true);
      } else if (event.getSource() == this.toolbar.toolNineItem) {
         ArrangementPanel arrangement = this.editor;
         // An empty selection, with start equal to end, does nothing.
         if (arrangement.selectStart != arrangement.selectEnd) {
            Timeline timeline = arrangement.tracks[arrangement.selectedTrackIndex];
            double start = arrangement.selectStart;
            double end = arrangement.selectEnd;
            // Points are removed only when the lane has automation and is visible.
            if (timeline.automationLane.getAutomation() != null && timeline.automationLane.isVisible()) {
               int[] changedTracks = new int[1];
               // The session's index of this timeline is reported as the changed track.
               changedTracks[0] = MidiSupport.session.indexOf(timeline);
               // A selection made from right to left has start after end; swapping gives start <=
               // end for the range test.
               if (start > end) {
                  double swap = start;
                  start = end;
                  end = swap;
               }

               // the first automation point (index 0) is never removed
               boolean found = false;
               // This pass only checks for a point strictly between start and end. That way the
               // undo entry is pushed once, before anything is removed. Points lying exactly on
               // start or end are kept.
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

               // Removal runs from the end so that deleting one point does not shift the points
               // still to be visited.
               for (int index = timeline.automationLane.getAutomation().size() - 1; index > 0; --index) {
                  AutomationPoint point = timeline.automationLane.getAutomation().get(index);
                  if (point.getX() > start && point.getX() < end) {
                     timeline.automationLane.getAutomation().remove(index);
                  }
               }

               // Repaint and apply happen only when a point was removed.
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
            // The selected track is captured in a snapshot and pushed before clearTrack empties
            // it.
            StateSnapshot snapshot = new StateSnapshot(this);
            snapshot.loadFromIndex(this.editor.getSelectedTrackIndex());
            Object[] undoData = new Object[1];
            undoData[0] = snapshot;
            int[] clearedTracks = new int[1];
            clearedTracks[0] = this.editor.getSelectedTrackIndex();
            UndoHistory.pushEntry(undoData, StringDecoder.decode((new PackedString(new long[]{-3903572257008947470L, -4952377884505023940L, -254413335053650358L})).toString()), (byte) 0, 0, clearedTracks);
            this.clearTrack(this.editor.getSelectedTrackIndex());
         }

         int[] changedTracks = new int[1];
         changedTracks[0] = this.getCount();
         MidiSupport.session.apply(false, changedTracks);
      } else if (event.getSource() == this.toolbar.toolFourItem) {
         this.editRouting(this.getCount());
      } else if (event.getSource() == this.toolbar.fullScreenItem) {
         // bring an already open details window to the front instead of opening a second one
         for (int index = 0; index < MidiSupport.openDialogs.size(); ++index) {
            // The match is by exact class, so a subclass of EffectDetailsWindow does not count.
            // Every entry of openDialogs must be a JDialog for this cast to hold.
            if (((JDialog) MidiSupport.openDialogs.get(index)).getClass() == EffectDetailsWindow.class) {
               ((JDialog) MidiSupport.openDialogs.get(index)).requestFocus();
               return;
            }
         }

         EffectDetailsWindow detailsWindow = new EffectDetailsWindow(this.project.getMaster(), StringDecoder.decode((new PackedString(new long[]{2550184030886135919L, -4745734490586612521L, 4341169851427397769L})).toString()), this.project.getFormat(), this.editor.getSelectedClipTrack(), (SelectionListener2) MidiSupport.session, AppSettings.appDirectory, AppSettings.vstDirectory, AppSettings.vstEnabled, MidiSupport.mainFrame.getTitle(), AppSettings.useGenericEditor, MidiSupport.mainFrame);
         detailsWindow.setLocationRelativeTo(detailsWindow.getOwner());
         // Non-modal, so setVisible returns at once and this handler ends while the window stays
         // open. This object then receives that window's events.
         detailsWindow.setModal(false);
         detailsWindow.setVisible(true);
         detailsWindow.addWindowListener(this);
      } else if (event.getSource() == this.toolbar.toolFiveItem) {
         this.moveTrackBack(this.getCount());
      } else if (event.getSource() == this.toolbar.trackForwardItem) {
         this.moveTrackForward(this.getCount());
      } else if (event.getSource() == this.toolbar.getAutomatedToggle()) {
         int track = this.getCount();
         // Automation can only be toggled on a channel without a tempo map; otherwise a message is
         // shown.
         if (this.project.getChannel(track).getTempoMap() == null) {
            boolean sideChaining = false;

            // The loop stops at the first effect that allows side chaining.
            for (int index = 0; index < this.project.getChannel(track).getEffects().size() && !sideChaining; ++index) {
               if (((EffectSetting) this.project.getChannel(track).getEffects().get(index)).getEffect().allowsSideChaining()) {
                  sideChaining = true;
               }
            }

            if (sideChaining) {
               Object[] options = new Object[]{StringDecoder.decode((new PackedString(new long[]{6532372001199128515L, -8631888292037574554L})).toString()), StringDecoder.decode((new PackedString(new long[]{-418758752139280263L, 1356599392383557378L})).toString())};
               // A result of 1, the second option, leaves before any undo entry or change is made;
               // any other result goes on.
               if (Dialogs.showOptionDialog(StringDecoder.decode((new PackedString(new long[]{-8217375520404936318L, -7612138349682704496L, -191338999403121505L, -3374417481828339955L, -2094864386876906250L, 4308813627567364752L, 143577925739559255L, 6614343998749104137L, -9221023703701406854L, 868197607520771996L})).toString()) + ". " + StringDecoder.decode((new PackedString(new long[]{-5136699860938323948L, -5203005243162700135L, 749844295989066469L, -8076731905561658720L})).toString()), StringDecoder.decode((new PackedString(new long[]{-7781899844021074966L, -3232764727880621572L})).toString()), 0, 3, null, options, options[0]) == 1) {
                  return;
               }
            }

            // The entry holds both the channel and the toolbar toggle, and it is pushed before the
            // automated flag flips.
            Object[] undoData = new Object[2];
            undoData[0] = this.project.getChannel(track);
            undoData[1] = this.toolbar.getAutomatedToggle();
            int[] changedTracks = new int[1];
            changedTracks[0] = track;
            UndoHistory.pushEntry(undoData, StringDecoder.decode((new PackedString(new long[]{828383985182265125L, -7978406571291809592L, 4986874881533257141L, -5246552262219838937L})).toString()), (byte) 0, 0, changedTracks);
            EffectTrack effectTrack = this.project.getChannel(track);
            // The field is written as the negation of isAutomated(), so each call flips it.
            effectTrack.automated = !this.project.getChannel(track).isAutomated();
            MidiSupport.session.apply(false, changedTracks);
         } else {
            Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{3216966494966035701L, -7001120893132692978L, 1596098704768918406L, -3613798417135487091L, -7906018562057216031L})).toString()), StringDecoder.decode((new PackedString(new long[]{9198925287572774877L, 3877931064500946326L})).toString()), 0);
         }
      } else if (event.getSource() == this.toolbar.languageOneItem) {
         // Adding a plugin is refused while playing if the current track's channel is automated.
         if (this.project.isPlaying() && this.project.getChannel(this.getCount()).isAutomated()) {
            Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{1970092659690060856L, 286164756466585091L, 1923117484904391550L, -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L})).toString()), StringDecoder.decode((new PackedString(new long[]{-1573647028872588234L, 2171785133097735488L})).toString()), 0);
         } else if (!VSTSystem.loaded) {
            Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{-4288708754475247873L, 9212854232477110193L, 8556653262381520420L, 9030706789187320645L})).toString()), StringDecoder.decode((new PackedString(new long[]{-1573647028872588234L, 2171785133097735488L})).toString()), 0);
         } else {
            VSTDialog vstDialog = new VSTDialog(MidiSupport.mainFrame, AppSettings.vstDirectory, AppSettings.vstEnabled);
            vstDialog.setModal(true);
            vstDialog.setLocationRelativeTo(MidiSupport.mainFrame);
            vstDialog.setVisible(true);

            // the plugin settings are kept whether or not a plugin was chosen
            AppSettings.vstDirectory = vstDialog.getDirectory().getPath();
            AppSettings.vstPluginPaths.removeAllElements();

            for (int index = 0; index < VSTSystem.getCount(); ++index) {
               AppSettings.vstPluginPaths.add(VSTSystem.getPluginFile(index).getPath());
            }

            AppSettings.vstEnabled = vstDialog.getEnabled();
            if (vstDialog.getAccepted()) {
               int pluginIndex;
               // The plugin index must lie in 0 to VSTSystem.getCount() - 1. Otherwise a message
               // is shown and no effect or undo entry is created.
               if ((pluginIndex = vstDialog.getSelectedFileIndex()) < 0 || pluginIndex >= VSTSystem.getCount()) {
                  Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{-8690271294077648191L, 5241551195665864677L, -8661013415850799266L, 8874866964138488688L, -3849306304674563957L})).toString()), StringDecoder.decode((new PackedString(new long[]{-1573647028872588234L, 2171785133097735488L})).toString()), 0);
                  return;
               }

               int presetIndex;
               // The preset index must lie in 0 to getPresetCount() - 1. An out-of-range preset
               // shows the same message as a bad plugin index.
               if ((presetIndex = vstDialog.getSelectedPresetIndex()) < 0 || presetIndex >= vstDialog.getPresetCount()) {
                  Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{-8690271294077648191L, 5241551195665864677L, -8661013415850799266L, 8874866964138488688L, -3849306304674563957L})).toString()), StringDecoder.decode((new PackedString(new long[]{-1573647028872588234L, 2171785133097735488L})).toString()), 0);
                  return;
               }

               String presetName = vstDialog.getPresetName(presetIndex);
               VSTEffect effect = new VSTEffect(VSTSystem.getPluginFile(pluginIndex), presetName);
               effect.setSampleRate(this.project.getFormat().getSampleRate());
               // The block size is half of scratchB's size; for example, a size of 1024 gives 512.
               effect.setBlockSize(EffectTrack.scratchB.getSize() / 2);
               effect.loadPlugin();
               String[] knownNames = ProfileMenu.knownNames;
               // The profile takes the last entry of ProfileMenu.knownNames, so that array must
               // not be empty.
               ProfileMenu profile = new ProfileMenu(null, null, null, presetName, knownNames[knownNames.length - 1], null, null, null);
               EffectSetting setting = new EffectSetting(effect, profile);
               setting.setPanel((EffectPanelInterface) null);
               // The insert position is the channel's current effect count, so the new effect goes
               // after every existing one.
               AutomationInsertCommand command = new AutomationInsertCommand(this, this.getCount(), this.project.getChannel(this.getCount()).getEffects().size(), this.getTrack(this.getCount()).getAutomationLane().getAutomation());
               Object[] undoData = new Object[1];
               undoData[0] = command;
               int[] changedTracks = new int[1];
               changedTracks[0] = this.getCount();
               UndoHistory.pushEntry(undoData, StringDecoder.decode((new PackedString(new long[]{8209279601904859628L, -4235556442002858133L})).toString()) + " " + presetName, (byte) 0, 0, changedTracks);
               // With the generic editor setting on, the parameter dialog is always shown.
               // Otherwise the plugin's own editor is tried, and the parameter dialog opens only
               // when openEditor returns 1.
               if (AppSettings.useGenericEditor) {
                  ParameterDialog parameterDialog = new ParameterDialog(MidiSupport.mainFrame, effect);
                  parameterDialog.setVisible(true);
               } else if (effect.openEditor(MidiSupport.mainFrame.getTitle()) == 1) {
                  ParameterDialog parameterDialog = new ParameterDialog(MidiSupport.mainFrame, effect);
                  parameterDialog.setVisible(true);
               }

               this.refreshEffect(setting);
               MidiSupport.session.apply(false, changedTracks);
            }
         }
      } else if (event.getSource() == this.toolbar.languageFourItem) {
         int track = this.getCount();
         if (this.project.isPlaying() && this.project.getChannel(this.getCount()).isAutomated()) {
            Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{1970092659690060856L, 286164756466585091L, 1923117484904391550L, -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L})).toString()), StringDecoder.decode((new PackedString(new long[]{-1573647028872588234L, 2171785133097735488L})).toString()), 0);
         } else {
            int selectedIndex;
            // The chooser index must lie in 0 to the effect count - 1. A value of -1, or anything
            // past the last effect, shows a message instead of the edit dialog.
            if ((selectedIndex = this.trackPanel.getStrip(track).getEffectChooser().getSelectedIndex()) < this.project.getChannel(track).getEffects().size() && selectedIndex >= 0) {
               EffectSetting setting = (EffectSetting) this.project.getChannel(track).getEffects().get(selectedIndex);
               EffectEditDialog editDialog = new EffectEditDialog(setting, this.editor.getSelectedClipTrack(), 0, this.editor.getSelectedTrackIndex(), (byte) 0, MidiSupport.mainFrame);
               editDialog.setLocationRelativeTo(editDialog.getOwner());
               editDialog.setVisible(true);
               // Only an accepted edit re-applies the session; no undo entry is pushed in this
               // branch.
               if (editDialog.isAccepted()) {
                  int[] changedTracks = new int[1];
                  changedTracks[0] = track;
                  MidiSupport.session.apply(false, changedTracks);
               }
            } else {
               Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{-3806216040232393432L, -2397229231718795845L, -5574321150497179615L, -7267741781804036112L})).toString()), StringDecoder.decode((new PackedString(new long[]{-2541022605135566823L, -1202415171072091726L})).toString()), 0);
            }
         }
      } else if (event.getSource() == this.toolbar.languageFiveItem) {
         this.openTrackEditor(this.getCount());
      } else if (event.getSource() == this.toolbar.languageTwoItem) {
         this.moveSelectedUp();
      } else if (event.getSource() == this.toolbar.languageThreeItem) {
         this.moveSelectedDown();
      } else if (event.getSource() == this.toolbar.languageSixItem) {
         this.openEffectWindow(this.getCount());
      } else if (event.getSource() == this.toolbar.languageSevenItem) {
         this.removeSelectedEffect();
      } else if (event.getSource() == this.toolbar.pluginOneItem) {
         if (!this.confirmProceed()) {
            return;
         }

         // Cut, removal, delete and split refresh the loop points and re-apply only when the
         // editor reports a change.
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

         if (this.editor.confirmRemoval(this)) {
            int[] changedTracks = new int[1];
            changedTracks[0] = this.getCount();
            this.updateLoopPoints();
            MidiSupport.session.apply(false, changedTracks);
         }
      } else if (event.getSource() == this.toolbar.pluginThreeItem) {
         if (!this.confirmProceed()) {
            return;
         }

         if (this.editor.deleteSelectedClips()) {
            int[] changedTracks = new int[1];
            changedTracks[0] = this.getCount();
            this.updateLoopPoints();
            MidiSupport.session.apply(false, changedTracks);
         }
      } else if (event.getSource() == this.toolbar.pluginFourItem) {
         this.editor.editClipProperties();
      } else if (event.getSource() == this.toolbar.pluginFiveItem) {
         this.editor.renameClip();
      } else if (event.getSource() == this.toolbar.pluginSixItem) {
         if (this.editor.splitClips()) {
            int[] changedTracks = new int[1];
            changedTracks[0] = this.getCount();
            this.updateLoopPoints();
            MidiSupport.session.apply(false, changedTracks);
         }
      } else if (event.getSource() == this.toolbar.pluginSevenItem) {
         if (!this.confirmProceed()) {
            return;
         }

         this.editor.exportClip();
      } else if (event.getSource() == this.toolbar.getPluginToggle()) {
         if (this.editor.toggleClipMute()) {
            int[] changedTracks = new int[1];
            changedTracks[0] = this.getCount();
            MidiSupport.session.apply(false, changedTracks);
         }
      } else if (event.getSource() == this.toolbar.getPluginSecondToggle()) {
         if (this.editor.toggleClipLock()) {
            int[] changedTracks = new int[1];
            changedTracks[0] = this.getCount();
            MidiSupport.session.apply(false, changedTracks);
         }
      } else if (event.getSource() == this.toolbar.pluginEightItem) {
         if (!this.confirmProceed()) {
            return;
         }

         this.configureAudio();
      } else if (event.getSource() == this.toolbar.pluginNineItem) {
         if (!this.confirmProceed()) {
            return;
         }

         this.editor.showClipInfo();
      } else if (event.getSource() == this.toolbar.pluginTwelveItem) {
         if (!this.confirmProceed()) {
            return;
         }

         this.showRangeDialog();
      } else if (event.getSource() == this.toolbar.pluginTenItem) {
         this.startSelected();
      } else if (event.getSource() == this.toolbar.pluginElevenItem) {
         this.stopSelected();
      } else if (event.getSource() == this.contextMenu.firstItem) {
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
      } else if (event.getSource() == this.contextMenu.getNinthItem()) {
         this.startSelected();
      } else if (event.getSource() == this.contextMenu.getTenthItem()) {
         this.stopSelected();
      } else if (event.getSource() == this.contextMenu.getTwelfthItem()) {
         ArrangementPanel arrangement = this.editor;
         new Point(this.contextMenu.getSavedIndex(), this.contextMenu.getSavedCount());
         arrangement.editClipProperties();
      } else if (event.getSource() == this.contextMenu.getThirteenthItem()) {
         this.editor.renameClip();
      } else if (event.getSource() == this.contextMenu.getFourteenthItem()) {
         ArrangementPanel arrangement = this.editor;
         new Point(this.contextMenu.getSavedIndex(), this.contextMenu.getSavedCount());
         if (arrangement.splitClips()) {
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
         arrangement.exportClip();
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
         this.configureAudio();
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

         this.showRangeDialog();
      } else if (event.getSource() == this.contextMenu.getTwentyFirstItem()) {
         // Nothing happens while the selected track's automation is enabled during playback, when
         // its lane has no automation, or when no point is selected.
         if (this.project.getChannel(this.editor.getSelectedTrackIndex()).isAutomationEnabled() && this.project.isPlaying()) {
            Dialogs.showMessage(StringDecoder.decode((new PackedString(new long[]{1970092659690060856L, 286164756466585091L, 1923117484904391550L, -2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L})).toString()), StringDecoder.decode((new PackedString(new long[]{-1573647028872588234L, 2171785133097735488L})).toString()), 0);
            return;
         }

         if (this.editor.getTrack(this.editor.getSelectedTrackIndex()).getAutomationLane().getAutomation() == null) {
            return;
         }

         if (ArrangementPanel.selectedPoint == null) {
            return;
         }

         // Read before the dialog opens, since the dialog is given the point itself.
         float oldValue = ArrangementPanel.selectedPoint.getY();
         Automation laneAutomation = this.editor.getTrack(this.editor.getSelectedTrackIndex()).getAutomationLane().getAutomation();
         PointValueDialog valueDialog = new PointValueDialog(laneAutomation, ArrangementPanel.selectedPoint, MidiSupport.mainFrame);
         valueDialog.setLocationRelativeTo(MidiSupport.mainFrame);
         valueDialog.setModal(true);
         valueDialog.setVisible(true);
         // the entered value is mapped onto the -1..1 range of the automation point
         float newValue;
         // The entered value is first rounded to the lane's display decimals. Example: with
         // minimum 0, maximum 100 and an entered 25, the point gets -1 + 25 * 2 / 100 = -0.5. An
         // unchanged value makes no undo entry and no apply.
         if ((newValue = -1.0F + ((float) NumberUtil.round(valueDialog.getValue(), laneAutomation.getDisplayDecimals()) - laneAutomation.getMinimum()) * 2.0F / (laneAutomation.getMaximum() - laneAutomation.getMinimum())) != oldValue) {
            // the undo entry must capture the old value
            ArrangementPanel.selectedPoint.setY(oldValue);
            Object[] undoData = new Object[1];
            undoData[0] = this.editor.getTrack(this.editor.getSelectedTrackIndex()).getAutomationLane();
            int[] changedTracks = new int[1];
            changedTracks[0] = this.editor.getSelectedTrackIndex();
            UndoHistory.pushEntry(undoData, StringDecoder.decode((new PackedString(new long[]{-2589247414227155784L, -2472754425337501408L, -2723124659361053553L})).toString()), (byte) 0, 0, changedTracks);
            // The new value is set only after the undo entry has been pushed with the old one.
            ArrangementPanel.selectedPoint.setY(newValue);
            this.editor.getTrack(this.editor.getSelectedTrackIndex()).getAutomationLane().repaint();
            MidiSupport.session.apply(false, changedTracks);
         }
      } else if (event.getSource() == super.menuBar.getViewMenu().getFirstItem()) {
         this.zoomIn();
      } else if (event.getSource() == super.menuBar.getViewMenu().getSecondItem()) {
         this.zoomOut();
      } else if (event.getSource() == super.menuBar.getViewMenu().getFifthItem()) {
         this.zoomInVertical();
      } else if (event.getSource() == super.menuBar.getViewMenu().getSixthItem()) {
         this.zoomIn2();
      } else if (event.getSource() == super.menuBar.getViewMenu().getSeventhItem()) {
         this.zoomOut2();
      } else if (event.getSource() == super.menuBar.getEditMenu().getFirstItem()) {
         // These edit menu items call the same methods as the matching toolbar items above.
         this.stopPlayback(false);
      } else if (event.getSource() == super.menuBar.getEditMenu().getSecondItem()) {
         this.openDialog((byte) 0);
      } else if (event.getSource() == super.menuBar.getEditMenu().getThirdItem()) {
         this.openDialog((byte) 2);
      } else if (event.getSource() == super.menuBar.getEditMenu().getFourthItem()) {
         this.openDialog((byte) 1);
      } else if (event.getSource() == super.menuBar.getEditMenu().getFifthItem()) {
         this.resetAll();
      } else if (event.getSource() != super.menuBar.getEditMenu().getSixthItem() && event.getSource() != super.menuBar.getEditMenu().getSeventhItem()) {
         // the sixth and seventh edit menu items trigger nothing here
         if (event.getSource() == super.menuBar.getEditMenu().getEighthItem()) {
            this.openDialog((byte) 3);
         } else if (event.getSource() == super.menuBar.getTrackMenu().getFirstItem()) {
            this.addNewTrack();
         } else if (event.getSource() == super.menuBar.getTrackMenu().getSecondItem()) {
            this.removeSelectedTrack();
         } else if (event.getSource() == super.menuBar.getTrackMenu().getThirdItem()) {
            this.duplicateSelectedTrack();
         } else if (event.getSource() == super.menuBar.getTrackMenu().getFourthItem()) {
            this.clearSelectedTrack();
         } else if (event.getSource() == this.activateItem) {
            // activateItem and menuItem switch the same automation on and off, so automation must
            // be set before either is used.
            this.automation.setIsActive(true);
         } else if (event.getSource() == this.menuItem) {
            this.automation.setIsActive(false);
         } else {
            // Catalog entries are matched by their menu item; the first match adds the effect at
            // that index and returns.
            for (int index = 0; index < EffectCatalog.entries.size(); ++index) {
               ProfileMenu entry = (ProfileMenu) EffectCatalog.entries.get(index);
               if (event.getSource() == entry.menuItem) {
                  this.addEffectFromCatalog(index);
                  return;
               }
            }

            // Strip controls are checked track by track. Every match returns except the input and
            // output selectors, after which the loop goes on through the remaining tracks.
            for (int track = 0; track < MidiSupport.trackCount; ++track) {
               if (event.getSource() == this.trackPanel.getStrip(track).getMuteButton()) {
                  this.applyMute(track, true);
                  return;
               }

               if (event.getSource() == this.trackPanel.getStrip(track).getSoloButton()) {
                  this.applySolo(track, true);
                  return;
               }

               if (event.getSource() == this.trackPanel.getStrip(track).getMonitorButton()) {
                  this.applyMonitor(track, true);
                  return;
               }

               // Selecting a track updates both the arrangement editor and the strip panel.
               if (event.getSource() == this.trackPanel.getStrip(track).getSelectButton()) {
                  this.editor.selectTrack(track);
                  this.trackPanel.selectStrip(track);
                  return;
               }

               if (event.getSource() == this.trackPanel.getStrip(track).getEffectChooser()) {
                  this.onEffectChosen(track);
                  return;
               }

               if (event.getSource() == this.trackPanel.getStrip(track).getEffectWindowButton()) {
                  this.openEffectWindow(track);
                  return;
               }

               if (event.getSource() == this.trackPanel.getStrip(track).getInputSelector()) {
                  this.onInputChanged(track);
               } else if (event.getSource() == this.trackPanel.getStrip(track).getOutputSelector()) {
                  this.onOutputChanged(track);
               }
            }
         }
      }

   }

}
