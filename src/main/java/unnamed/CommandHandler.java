/*
 * Routes the menu, button, mouse, list-selection and scroll events of a single-channel audio
 * editor to the playback engine in session, the timeline editor, the settings panel and the
 * toolbar. Most of the routing happens in actionPerformed, which compares the event source with
 * each known control in turn. Files enter through openAudio, openFile and the registered-file
 * list. applyRange closes the clip and importFiles saves registry files; both can ask before
 * unsaved work is lost. Most edits push an UndoHistory entry before the state changes, tagged with
 * the registry serial of the clip's file. The effect chain of channel 0 is changed only while its
 * effectsLock is held, and the settings panel's effect list is kept in the same order.
 */
package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationEvent;
import com.evdelor.oreffect.AutomationListener;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;
import com.evdelor.orgenerator.GeneratorInterface;
import com.evdelor.orgenerator.GeneratorPanelInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Dictionary;
import java.util.Timer;
import java.util.Vector;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import javazoom.jl.converter.WaveFileObuffer;
import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.Obuffer;
import sound.vst.VSTDialog;
import sound.vst.VSTEffect;
import sound.vst.VSTSystem;

/**
 * Serves as the listener for nearly every control it creates or receives, so one instance is
 * handed to the toolbar, popup menu, settings panel and editor as their callback. The fields
 * timer, position, scroll and controller are inherited from TimelineBase.
 */
public final class CommandHandler extends TimelineBase implements AutomationListener, ProgressSink, ActionListener,
		ComponentListener, MouseListener, ListSelectionListener, ControlListener {

	/**
	 * Title handed to presetStore with every file change. setTitle sets it, getTitle returns it,
	 * and it starts as null.
	 */
	String presetName;

	/**
	 * Level returned by getLevel. The constructor starts it at 3, and setLevel replaces it without
	 * any range check.
	 */
	int level;

	/**
	 * Callback told which output file the editor now shows, or null when no clip is loaded. It is
	 * called after each open, save-as, close or registry load, always with presetName as its first
	 * argument.
	 */
	private FileChosenCallback presetStore;

	/**
	 * Settings panel whose controller holds the gain and pan controls, the level meter, the effect
	 * list (automationList), and the automation target list and button.
	 */
	SettingsPanel2 views;

	/**
	 * Editor that owns the clip, the canvas, the selection (dragStart and dragEnd, in pixels), the
	 * automation lane and the top, middle and bottom ruler panels.
	 */
	AutomationEditor timeline;

	/**
	 * Horizontal scroll position at which the clip was last reset. componentMoved resets the clip
	 * again only after a jump of more than one view width away from this value.
	 */
	private int lastScrollX;

	/**
	 * Menu bar whose items actionPerformed matches by identity. Its recent-file menu is rebuilt
	 * whenever a save-as or import adds a recent file.
	 */
	MainMenuBar4 toolbar;

	// Context menu with the file and edit actions.
	private ActionPopupMenu menuButtons;

	// Right-click menu of the gain and pan controls that switches their
	// automation on or off.
	private JPopupMenu automationMenu;
	/**
	 * Only one of the two items is visible at a time: mousePressed shows the activate item for an
	 * inactive automation and the deactivate item for an active one.
	 */
	private JMenuItem activateItem;
	private JMenuItem deactivateItem;
	/**
	 * Automation the right-click menu acts on: the gain automation (index 0) or the pan automation
	 * (index 1) of channel 0. It stays null until the first right-click that opens the menu.
	 */
	private Automation popupAutomation;

	/**
	 * While true, automationActivated pushes an undo entry for each activation change. The
	 * constructor sets it only after all listeners are attached.
	 */
	transient boolean listening;

	/**
	 * Playback engine shared with the settings panel and the editor; only channel 0 of it is used
	 * in this class. Field initializers run right after the super call, so the engine exists
	 * before the constructor body calls initBuffers.
	 */
	AudioEngine session = new AudioEngine(1, this, false);

	/**
	 * Builds the toolbar, the popup menu, the settings panel and the editor in that order, since
	 * the editor receives both the toolbar and the popup menu. It then hooks up the held transport
	 * buttons and the channel's two automations. presetCallback goes both to the editor and into
	 * presetStore.
	 */
	public CommandHandler(Envelope controller, Envelope presetCallback) {
		super(controller);

		// Buffers are sized from AppSettings before any panel is built on top of the session.
		session.initBuffers(AppSettings.zoomLevel, AppSettings.bufferSize, AppSettings.maxBufferSize);

		toolbar = new MainMenuBar4(this, controller);
		toolbar.rebuildRecentMenu(this);
		// Adds one item per registered generator to the generator menu. actionPerformed later
		// matches each descriptor's button and calls generateEffect with that descriptor's index.
		GeneratorRegistry.addMenuItems(toolbar.generatorMenu, toolbar.noGeneratorItem, this);

		menuButtons = new ActionPopupMenu(this);

		views = new SettingsPanel2(session, this, this, this);

		timeline = new AutomationEditor(session, this, this, menuButtons, toolbar, presetCallback, this,
				super.controller, this, this);

		// Fast-forward and rewind act while the button is held, so these buttons get mouse
		// listeners. mousePressed and mouseReleased switch the engine's fast modes on and off, and
		// their action events do nothing.
		super.controller.startPanel.fastForwardButton.addMouseListener(this);
		super.controller.startPanel.rewindButton.addMouseListener(this);
		super.controller.setTimeLabel(
				StringDecoder.decode(new PackedString(new long[] { 2164843024739793601L, 2388924588971944618L }).toString()));
		// Initial horizontal scroll and level; lastScrollX starts at the left edge.
		super.scroll = 300;
		lastScrollX = 0;
		presetName = null;
		level = 3;
		presetStore = presetCallback;

		// Popup menu for the gain and pan controls. Both items report to actionPerformed, which
		// sets popupAutomation's active flag to match the item.
		automationMenu = new JPopupMenu();
		activateItem = automationMenu.add(StringDecoder.decode(new PackedString(new long[] { 3720558625982527877L,
				-3361174590141574611L, 3647760405578211799L, 3294173601558235260L }).toString()));
		activateItem.addActionListener(this);
		deactivateItem = automationMenu.add(StringDecoder.decode(new PackedString(new long[] { -3202405859760565003L,
				-4575813896447106108L, 2142888747109202360L, -4362761942056329817L }).toString()));
		deactivateItem.addActionListener(this);

		popupAutomation = null;

		// The gain (0) and pan (1) automations of channel 0 may be absent. Only the existing ones
		// get this listener, so that their activation changes reach automationActivated.
		if (session.getChannel(0).getAutomation(0) != null) {
			session.getChannel(0).getAutomation(0).addAutomationListener(this);
		}
		if (session.getChannel(0).getAutomation(1) != null) {
			session.getChannel(0).getAutomation(1).addAutomationListener(this);
		}

		listening = true;
	}

	/**
	 * Branches are tested in order and the first matching source wins. Toolbar items, popup items
	 * and panel buttons that share an action call the same helper, so the behaviour stays in one
	 * place.
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		if (event.getSource() == toolbar.openItem) {
			openAudio();
		} else if (event.getSource() == toolbar.newItem) {
			// New closes the current clip. It refuses while the registry still names the clip's
			// file, and asks to save unsaved changes.
			applyRange(true, true, false, 0);
		} else if (event.getSource() == toolbar.saveItem) {
			timeline.saveFile();
		} else if (event.getSource() == toolbar.saveAsItem) {
			// saveAs reports whether a file was written. Only then is the clip's file added to the
			// recent list and its folder kept as cacheDir for later choosers.
			if (timeline.saveAs()) {
				SeekableFile source = timeline.clip.getAudioData();
				File fileRef = new File(source.getPath());
				AppSettings.addRecentFile(fileRef);
				AppSettings.cacheDir = fileRef.getParent();
				toolbar.rebuildRecentMenu(this);

				if (timeline.clip == null) {
					presetStore.onFileChosen(presetName, null);
				} else {
					presetStore.onFileChosen(presetName, timeline.clip.getOutputFile());
				}
			}
		} else if (event.getSource() == toolbar.zoomInItem) {
			// The view menu's first three items switch views (the main window hears them); the
			// next two zoom, as the three after them zoom to the presets.
			zoomIn();
		} else if (event.getSource() == toolbar.zoomOutItem) {
			zoomOut();
		} else if (event.getSource() == toolbar.zoomToStartItem) {
			zoomPreset1();
		} else if (event.getSource() == toolbar.zoomToMiddleItem) {
			zoomPreset2();
		} else if (event.getSource() == toolbar.zoomToEndItem) {
			zoomPreset3();
		} else if (event.getSource() == toolbar.clearMarkersItem) {
			timeline.bottomPanel.clearMarkers();
		} else if (event.getSource() == toolbar.hidePeaksItem) {
			// Switching peaks off or on changes how the clip is drawn. So the clip is reset and
			// TaskRunner paused, as at each clip reset in this class, before the panel is laid out
			// again.
			MidiSupport.loadListener.drawPeaks = false;
			timeline.clip.reset();
			TaskRunner.paused = true;
			views.revalidate();
			views.repaint();
		} else if (event.getSource() == toolbar.showPeaksItem) {
			MidiSupport.loadListener.drawPeaks = true;
			timeline.clip.reset();
			TaskRunner.paused = true;
			views.revalidate();
			views.repaint();
		} else if (event.getSource() == toolbar.undoItem) {
			// Undo acts on the entries tagged with the serial of the clip's registry entry.
			// Without a clip, index 0 is used; a file missing from the registry gets index -1 and
			// therefore tag 0.
			SeekableFile source = timeline.clip != null ? timeline.clip.getAudioData() : null;
			int fileIndex = timeline.clip != null ? SampleRegistry.indexOfFile(new File(source.getPath())) : 0;
			int fileType = fileIndex >= 0 ? SampleRegistry.getEntry(fileIndex).serial : 0;
			// After the undo, every open EffectDialog rereads its fields so none keeps showing
			// values that the undo replaced.
			UndoHistory.undo(fileType);
			for (int i = 0; i < MidiSupport.openDialogs.size(); i++) {
				if (MidiSupport.openDialogs.get(i) instanceof EffectDialog) {
					((EffectDialog) MidiSupport.openDialogs.get(i)).refreshFields();
				}
			}
			updateTimeDisplay();

			// Lays out the canvas directly, so its children take their restored sizes before the
			// clip is reset.
			timeline.canvas.getLayout().layoutContainer(timeline.canvas);

			if (timeline.clip != null) {
				timeline.clip.reset();
				TaskRunner.paused = true;
			}
		} else if (event.getSource() == toolbar.stopItem) {
			stop();
		} else if (event.getSource() == toolbar.playItem) {
			play();
		} else if (event.getSource() == toolbar.playFromViewItem) {
			playFromView();
		} else if (event.getSource() == toolbar.playSelectionItem) {
			playSelection();
		} else if (event.getSource() == toolbar.rewindItem) {
			rewind();
		} else if (event.getSource() == toolbar.stereoItem) {
			// Stereo and mono are kept mutually exclusive by hand, and the choice sets the
			// engine's stereoSum flag.
			toolbar.stereoItem.setSelected(true);
			toolbar.monoItem.setSelected(false);
			session.stereoSum = true;
		} else if (event.getSource() == toolbar.monoItem) {
			toolbar.stereoItem.setSelected(false);
			toolbar.monoItem.setSelected(true);
			session.stereoSum = false;
		} else if (event.getSource() == toolbar.inputDeviceItem) {
			chooseInputDevice();
		} else if (event.getSource() == toolbar.addMarkerItem
				|| event.getSource() == timeline.bottomPanel.markerMenu.firstItem) {
			// The first and second items of the marker popup share the toolbar's add and remove
			// actions.
			timeline.bottomPanel.addMarker();
		} else if (event.getSource() == toolbar.editMarkerItem) {
			timeline.bottomPanel.editMarker();
		} else if (event.getSource() == toolbar.removeMarkerItem
				|| event.getSource() == timeline.bottomPanel.markerMenu.secondItem) {
			timeline.bottomPanel.removeMarker();
		} else if (event.getSource() == toolbar.tempoItem) {
			// The dialog works on a selection of its own. The panel's clip info changes only on
			// confirm, and an undo entry is pushed only when the choice differs from the current
			// info.
			DeviceSettingsDialog dialog = new DeviceSettingsDialog(
					timeline.middlePanel.clipInfo, false, true, MidiSupport.mainWindow);
			dialog.setModal(true);
			dialog.setLocationRelativeTo(timeline);
			dialog.setVisible(true);

			if (dialog.confirmed) {
				if (!timeline.middlePanel.clipInfo.matches(dialog.selection)) {
					// Pushed while the old values are still in the panel; copyFrom below applies
					// the new ones.
					UndoHistory.pushEntry(new Object[] { timeline.middlePanel },
							StringDecoder.decode(new PackedString(new long[] { 715414629693044482L,
									-7497797372104372732L, -7767603825107608294L, -3887271773703452012L,
									1566415708590380205L }).toString()),
							(byte) 1, 0, null);
				}

				timeline.middlePanel.clipInfo.copyFrom(dialog.selection);
				timeline.middlePanel.revalidate();
				timeline.middlePanel.repaint();
			}
		} else if (event.getSource() == toolbar.loadRegisteredFileItem) {
			// controls is read before the dialog opens, so loadClip receives the settings panel's
			// controller.
			GainControlPanel controls = views.controller;
			if (timeline.clip == null) {
				Dialogs.showMessage(
						StringDecoder.decode(new PackedString(new long[] { 6369986104714359937L, -7566079899686536781L,
								1748359319427506241L, -851636850118132418L }).toString()),
						StringDecoder.decode(new PackedString(new long[] { -7658278821740530891L, -2777911390804623235L }).toString()),
						0);
			} else {
				// Builds the list of loadable registry files. Each entry contributes its target's
				// name when a target is set, and its source's name otherwise; names ending with
				// the packed suffix lose their last four characters.
				WaveFileFilter waveFilter = new WaveFileFilter();
				SupportedFileFilter supportedFilter = new SupportedFileFilter();
				Vector<String> fileList = new Vector<String>(0);

				for (int i = 0; i < SampleRegistry.entries.size(); i++) {
					if (SampleRegistry.getEntry(i) != null) {
						if (SampleRegistry.getEntry(i).target != null) {
							if (waveFilter.accept(SampleRegistry.getEntry(i).target)
									|| supportedFilter.accept(SampleRegistry.getEntry(i).target)) {
								String name = SampleRegistry.getEntry(i).target.getName();
								if (name.endsWith(new PackedString(new long[] { 3901465611063013681L, -7888133687819689947L })
										.toString())) {
									name = name.substring(0, name.length() - 4);
								}

								fileList.add(name);
							}
						} else if (waveFilter.accept(SampleRegistry.getEntry(i).source)
								|| supportedFilter.accept(SampleRegistry.getEntry(i).source)) {
							String name = SampleRegistry.getEntry(i).source.getName();
							if (name.endsWith(new PackedString(new long[] { 3901465611063013681L, -7888133687819689947L })
									.toString())) {
								name = name.substring(0, name.length() - 4);
							}

							fileList.add(name);
						}
					}
				}

				// The dialog is modal, so the code below runs only after it closes;
				// selectedIndices[0] holds the chosen row.
				int[] selection = new int[] { 0 };
				ListDialog dialog = new ListDialog(fileList, selection, false, MidiSupport.mainWindow);
				dialog.setLocationRelativeTo(MidiSupport.mainWindow);
				dialog.setModal(true);
				dialog.setVisible(true);

				if (dialog.confirmed) {
					int index = -1;
					boolean found = false;
					int fileIndex = -1;

					// Maps the chosen row back to a registry index. It counts the non-null entries
					// whose source passes either filter and takes the first entry reached while
					// the count equals the row. With entries A (wave), B (other) and C (wave) and
					// row 1: A sets the count to 0, B leaves it at 0 and C raises it to 1, so
					// index 2 is loaded.
					for (int j = 0; j < SampleRegistry.entries.size() && !found; j++) {
						if (SampleRegistry.getEntry(j) != null) {
							File f = new File(SampleRegistry.getEntry(j).source.getPath());
							if (waveFilter.accept(f) || supportedFilter.accept(f)) {
								index++;
							}

							if (index == dialog.selectedIndices[0]) {
								fileIndex = j;
								found = true;
							}
						}
					}

					// A row with no matching entry leaves fileIndex at -1, and that case is only
					// logged.
					if (fileIndex >= 0 && fileIndex <= SampleRegistry.entries.size()) {
						timeline.loadClip(SampleRegistry.getEntry(fileIndex).source, this, controls, true);
					} else {
						Logger.log(new PackedString(new long[] { -7944292646380094915L, 1582297728979941326L,
								-2023054560865602339L, -2049965545189020985L, 5296668158009277310L,
								4119145834997875762L, 975952941212959322L, 2847695973979913941L }).toString());
					}
				}
			}

			// These steps run whether or not anything was loaded, so presetStore and the time
			// display always follow the editor's current clip.
			if (timeline.clip != null) {
				presetStore.onFileChosen(presetName, timeline.clip.getOutputFile());
			} else {
				presetStore.onFileChosen(presetName, null);
			}

			updateTimeDisplay();

			timeline.canvas.getLayout().layoutContainer(timeline.canvas);
			if (timeline.clip != null) {
				timeline.clip.reset();
				TaskRunner.paused = true;
				// After the load, TaskRunner is paused and a StartupWaiter thread is started on
				// the editor under a fixed name, as openAudio and openFile also do.
				Thread thread = new Thread(new StartupWaiter(timeline));
				thread.setName(new PackedString(new long[] { 8967234724563901505L, -8022312406308478877L,
						-8393402045431097378L }).toString());
				thread.start();
			}
		} else if (event.getSource() == toolbar.cutItem) {
			// When the dialog reports success, the selection-dependent controls are disabled,
			// which is the same state mouseReleased sets for an empty selection.
			if (timeline.openSplitDialog(toolbar, (ActionListener) this)) {
				controller.stopPanel.setTrailingEnabled(false);
				toolbar.setSelectionItemsEnabled(false);
			}
		} else if (event.getSource() == toolbar.channelItem) {
			// Each item opens the dialog named in its call, whatever the item's own name says.
			timeline.openChannelDialog(toolbar, this);
		} else if (event.getSource() == toolbar.regionItem) {
			timeline.openRegionDialog();
		} else if (event.getSource() == toolbar.fileInfoItem) {
			timeline.editInfo(presetName, presetStore);
		} else if (event.getSource() == toolbar.reverseItem) {
			timeline.openEffectDialog(toolbar, this);
		} else if (event.getSource() == toolbar.fadeItem) {
			timeline.openFadeDialog(toolbar, this);
		} else if (event.getSource() == toolbar.noiseReductionItem) {
			timeline.openResampleDialog(toolbar, this);
		} else if (event.getSource() == toolbar.pitchShiftItem) {
			timeline.openGainDialog(toolbar, this);
		} else if (event.getSource() == toolbar.timeStretchItem) {
			timeline.openPitchDialog(toolbar, this);
		} else if (event.getSource() == toolbar.pitchCorrectionItem) {
			timeline.openEqDialog(toolbar, this);
		} else if (event.getSource() == toolbar.volumeItem) {
			timeline.openVolumeDialog(views.controller);
		} else if (event.getSource() == toolbar.convertFormatItem) {
			timeline.openTrimDialog(toolbar, this);
		} else if (event.getSource() == toolbar.clearAutomationPointsItem) {
			// Removes the automation points that lie inside the selection.
			AutomationEditor editor = timeline;
			// Selection positions are in pixels, and dividing by ZoomLevels.primary.value, which
			// is pixels per second, gives seconds. With dragStart 300, dragEnd 600 and 100 px/s,
			// the points strictly between 3 s and 6 s are removed.
			if (editor.dragStart != editor.dragEnd) {
				double start = editor.dragStart / ZoomLevels.primary.value;
				double end = editor.dragEnd / ZoomLevels.primary.value;

				// The registry lookup uses the file behind the first source of channel 0, which is
				// cast to AudioClip.
				File file = new File(((AudioClip) editor.project.getChannel(0).getChannel(0)).getPath());
				int fileIndex;
				// An undo entry is recorded only when the lane holds an automation (a lane that was
				// never shown has none) and the channel's first source is a registered file.
				if (editor.automationLane.automation != null && SampleRegistry.containsFile(file)
						&& (fileIndex = SampleRegistry.indexOfFile(file)) >= 0) {
					UndoHistory.pushEntry(new Object[] { editor.automationLane },
							StringDecoder.decode(new PackedString(new long[] { 114763999648722174L,
									8442571234425053671L, -8039000351408352237L, 8674020689503533872L,
									-4535810687436568353L }).toString()),
							(byte) 1, SampleRegistry.getEntry(fileIndex).serial, null);
				}

				boolean changed = false;
				Automation a = editor.automationLane.automation;
				if (a != null) {
					// Walks backwards so that each removal leaves the unvisited lower indices in
					// place. The loop stops at index 1, so the first point is never removed, and
					// points lying exactly on a bound also stay.
					for (int j = a.size() - 1; j > 0; j--) {
						double x = a.get(j).getX();
						if (x > start && x < end) {
							a.remove(j);
							changed = true;
						}
					}

					if (changed) {
						// The lane is redrawn only when at least one point was removed.
						editor.canvas.revalidate();
						editor.canvas.repaint();
					}
				}
			}
		} else if (event.getSource() == toolbar.addPluginItem) {
			// Plugins are added only while playback is stopped and only once the VST system has
			// loaded; each refusal shows its own message.
			if (session.playing) {
				Dialogs.showMessage(
						StringDecoder.decode(new PackedString(new long[] { 1970092659690060856L, 286164756466585091L,
								1923117484904391550L, -2358761206343617240L, -1550050505858022020L, -2253348691191758103L,
								3015430816846247298L }).toString()),
						StringDecoder.decode(new PackedString(new long[] { -1573647028872588234L, 2171785133097735488L }).toString()),
						0);
			} else if (!VSTSystem.loaded) {
				Dialogs.showMessage(
						StringDecoder.decode(new PackedString(new long[] { -4288708754475247873L, 9212854232477110193L,
								8556653262381520420L, 9030706789187320645L }).toString()),
						StringDecoder.decode(new PackedString(new long[] { -1573647028872588234L, 2171785133097735488L }).toString()),
						0);
			} else {
				// The dialog starts in the last plugin folder and with the saved debug flag.
				VSTDialog dialog = new VSTDialog(MidiSupport.mainWindow, AppSettings.lastDir,
						AppSettings.debugMode);
				dialog.setModal(true);
				dialog.setLocationRelativeTo(MidiSupport.mainWindow);
				dialog.setVisible(true);

				// Whether or not the dialog was accepted, its folder, the current plugin file list
				// (rewritten into exportHistory) and its debug flag are saved to AppSettings. Only
				// an accepted dialog goes on to add an effect.
				if (!dialog.accepted) {
					AppSettings.lastDir = dialog.directory.getPath();
					AppSettings.exportHistory.removeAllElements();

					for (int i = 0; i < VSTSystem.getCount(); i++) {
						AppSettings.exportHistory.add(VSTSystem.getPluginFile(i).getPath());
					}

					AppSettings.debugMode = dialog.enabled;
					return;
				}

				AppSettings.lastDir = dialog.directory.getPath();
				AppSettings.exportHistory.removeAllElements();

				for (int i = 0; i < VSTSystem.getCount(); i++) {
					AppSettings.exportHistory.add(VSTSystem.getPluginFile(i).getPath());
				}

				AppSettings.debugMode = dialog.enabled;
				int fileIndex = dialog.selectedFileIndex;
				// Both the chosen plugin and the chosen preset must be in range; otherwise the
				// same message is shown in either case.
				if (fileIndex >= 0 && fileIndex < VSTSystem.getCount()) {
					int presetIndex = dialog.selectedPresetIndex;
					if (presetIndex >= 0 && presetIndex < dialog.presetNames.size()) {
						// This local presetName hides the field of the same name for the rest of
						// the block.
						String presetName = dialog.getPresetName(presetIndex);

						VSTEffect effect = new VSTEffect(VSTSystem.getPluginFile(fileIndex), presetName);
						// The effect runs at the session's sample rate with a block size of half
						// the scratch buffer's length, e.g. 4096 for an 8192-element buffer. It is
						// loaded before its editor can open.
						effect.sampleRate = session.format.getSampleRate();
						effect.blockSize = EffectTrack.scratchB.length / 2;
						effect.loadPlugin();

						// The descriptor carries the preset name and the last of ProfileMenu's
						// known names. VST settings get no panel.
						String[] knownNames = ProfileMenu.knownNames;
						ProfileMenu descriptor = new ProfileMenu(null, null, null, presetName,
								knownNames[knownNames.length - 1], null, null, null);
						EffectSetting setting = new EffectSetting(effect, descriptor);
						setting.setPanel((EffectPanelInterface) null);

						// The undo command holds the current effect count, which is the row the
						// new effect will take once addEffect selects the last row. It is pushed
						// before addEffect changes the chain.
						RemoveItemCommand cmd = new RemoveItemCommand(this, session.getChannel(0).effects.size());
						UndoHistory.pushEntry(new Object[] { cmd },
								StringDecoder.decode(new PackedString(new long[] { 8209279601904859628L,
										-4235556442002858133L }).toString()) + " " + presetName,
								(byte) 0, 0, null);

						// With autoSave set, the parameter dialog opens directly. Otherwise the
						// plugin's own editor is tried, and the parameter dialog is the fallback
						// when openEditor returns 1.
						if (AppSettings.autoSave) {
							ParameterDialog paramDialog = new ParameterDialog(MidiSupport.mainWindow, effect);
							paramDialog.setVisible(true);
						} else if (effect.openEditor(MidiSupport.mainWindow.getTitle()) == 1) {
							ParameterDialog paramDialog = new ParameterDialog(MidiSupport.mainWindow, effect);
							paramDialog.setVisible(true);
						}

						addEffect(setting);
						return;
					}

					Dialogs.showMessage(
							StringDecoder.decode(new PackedString(new long[] { -8690271294077648191L, 5241551195665864677L,
									-8661013415850799266L, 8874866964138488688L, -3849306304674563957L }).toString()),
							StringDecoder.decode(new PackedString(new long[] { -1573647028872588234L, 2171785133097735488L }).toString()),
							0);
				} else {
					Dialogs.showMessage(
							StringDecoder.decode(new PackedString(new long[] { -8690271294077648191L, 5241551195665864677L,
									-8661013415850799266L, 8874866964138488688L, -3849306304674563957L }).toString()),
							StringDecoder.decode(new PackedString(new long[] { -1573647028872588234L, 2171785133097735488L }).toString()),
							0);
				}
			}
		} else if (event.getSource() == toolbar.moveEffectUpItem) {
			moveEffectUp();
		} else if (event.getSource() == toolbar.moveEffectDownItem) {
			moveEffectDown();
		} else if (event.getSource() == toolbar.effectAutomationItem) {
			// The effect dialogs need a selected row that still names an effect; a row of -1 or
			// one beyond the chain shows a message instead.
			int selectedIndex = views.controller.automationList.getSelectedIndex();
			if (selectedIndex < session.getChannel(0).effects.size() && selectedIndex >= 0) {
				EffectSetting setting = (EffectSetting) session.getChannel(0).effects.get(selectedIndex);

				SeekableFile source = timeline.clip != null ? timeline.clip.getAudioData() : null;
				int fileIndex = timeline.clip != null ? SampleRegistry.indexOfFile(new File(source.getPath())) : 0;
				int fileType = fileIndex >= 0 ? SampleRegistry.getEntry(fileIndex).serial : 0;

				// The automation dialog gets the clip end as its time range and the file's undo
				// tag.
				AutomationDialog dialog = new AutomationDialog(setting, timeline.getClipEnd(), fileType, -1, (byte) 1,
						MidiSupport.mainWindow);
				dialog.setLocationRelativeTo(dialog.getOwner());
				dialog.setVisible(true);
			} else {
				Dialogs.showMessage(
						StringDecoder.decode(new PackedString(new long[] { -5653987713292936082L, -8444112369748166466L,
								-345996150562387155L, -7548473046393648263L }).toString()),
						StringDecoder.decode(new PackedString(new long[] { 3100012794355666455L, -8541615044032609326L }).toString()),
						0);
			}
		} else if (event.getSource() == toolbar.effectModeItem) {
			int selectedIndex = views.controller.automationList.getSelectedIndex();
			if (selectedIndex < session.getChannel(0).effects.size() && selectedIndex >= 0) {
				EffectSetting setting = (EffectSetting) session.getChannel(0).effects.get(selectedIndex);

				SeekableFile source = timeline.clip != null ? timeline.clip.getAudioData() : null;
				int fileIndex = timeline.clip != null ? SampleRegistry.indexOfFile(new File(source.getPath())) : 0;
				int fileType = fileIndex >= 0 ? SampleRegistry.getEntry(fileIndex).serial : 0;

				EffectModeDialog dialog = new EffectModeDialog(setting, fileType, (byte) 1, MidiSupport.mainWindow);
				dialog.setLocationRelativeTo(dialog.getOwner());
				dialog.setVisible(true);
			} else {
				Dialogs.showMessage(
						StringDecoder.decode(new PackedString(new long[] { -5653987713292936082L, -8444112369748166466L,
								-345996150562387155L, -7548473046393648263L }).toString()),
						StringDecoder.decode(new PackedString(new long[] { 3100012794355666455L, -8541615044032609326L }).toString()),
						0);
			}
		} else if (event.getSource() == toolbar.editEffectItem) {
			openEffectEditor();
		} else if (event.getSource() == toolbar.removeEffectItem) {
			removeEffect();
		} else if (event.getSource() == menuButtons.itemOne) {
			openAudio();
		} else if (event.getSource() == menuButtons.itemTwo) {
			applyRange(true, true, false, 0);
		} else if (event.getSource() == menuButtons.itemThree) {
			timeline.saveFile();
		} else if (event.getSource() == menuButtons.itemFour) {
			if (timeline.saveAs()) {
				SeekableFile source = timeline.clip.getAudioData();
				File fileRef = new File(source.getPath());
				AppSettings.addRecentFile(fileRef);
				AppSettings.cacheDir = fileRef.getParent();
				toolbar.rebuildRecentMenu(this);

				if (timeline.clip == null) {
					presetStore.onFileChosen(presetName, null);
				} else {
					presetStore.onFileChosen(presetName, timeline.clip.getOutputFile());
				}
			}
		} else if (event.getSource() == menuButtons.itemFive) {
			timeline.openChannelDialog(toolbar, this);
		} else if (event.getSource() == menuButtons.itemSix) {
			timeline.openRegionDialog();
		} else if (event.getSource() == menuButtons.itemSeven) {
			timeline.editInfo(presetName, presetStore);
		} else if (event.getSource() == menuButtons.itemEight) {
			// Editing a point needs a lane automation and a selected point; without either,
			// nothing happens.
			if (timeline.automationLane.automation == null) {
				return;
			}

			if (timeline.selectedPoint == null) {
				return;
			}

			// y is read before the dialog opens, so a change can be detected and the old value
			// recorded.
			float y = timeline.selectedPoint.getY();
			Automation a = timeline.automationLane.automation;
			AutomationPointDialog dialog = new AutomationPointDialog(a, timeline.selectedPoint,
					MidiSupport.mainWindow);
			dialog.setLocationRelativeTo(MidiSupport.mainWindow);
			dialog.setModal(true);
			dialog.setVisible(true);

			// Converts the rounded dialog value into the lane's range of -1 to 1 with newY = -1 +
			// (v - min) * 2 / (max - min). With min 0, max 10 and v 2.5 the result is -0.5. Exact
			// float equality decides whether anything is recorded.
			float newY = -1.0F + ((float) RoundingUtil.round(dialog.getValue(), a.getDisplayDecimals()) - a.getMinimum())
					* 2.0F / (a.getMaximum() - a.getMinimum());
			if (newY != y) {
				// Restore the old value before recording the undo entry.
				timeline.selectedPoint.setY(y);
				// The undo tag here comes from the clip's output file, while most other branches
				// look up the clip's audio data path.
				int fileIndex = 0;
				if (timeline.clip != null) {
					fileIndex = SampleRegistry.indexOfFile(timeline.clip.getOutputFile());
				}
				int fileType = 0;
				if (fileIndex >= 0) {
					fileType = SampleRegistry.getEntry(fileIndex).serial;
				}
				UndoHistory.pushEntry(new Object[] { timeline.automationLane },
						StringDecoder.decode(new PackedString(new long[] { -2589247414227155784L, -2472754425337501408L,
								-2723124659361053553L }).toString()),
						(byte) 1, fileType, null);
				timeline.selectedPoint.setY(newY);
				timeline.automationLane.repaint();
			}
		} else if (event.getSource() == controller.stopPanel.backButton) {
			// The stop panel's buttons mirror the toolbar's zoom items; the calls, not the button
			// names, decide the pairing.
			zoomIn();
		} else if (event.getSource() == controller.stopPanel.prevButton) {
			zoomOut();
		} else if (event.getSource() == controller.stopPanel.upButton
				|| event.getSource() == controller.stopPanel.nextButton) {
			// No action for these buttons.
		} else if (event.getSource() == controller.stopPanel.ejectButton) {
			zoomPreset2();
		} else if (event.getSource() == controller.stopPanel.forwardButton) {
			zoomPreset1();
		} else if (event.getSource() == controller.stopPanel.iconButton) {
			zoomPreset3();
		} else if (event.getSource() == controller.startPanel.pauseButton) {
			// The start panel's buttons mirror the toolbar's transport items.
			stop();
		} else if (event.getSource() == controller.startPanel.playButton) {
			play();
		} else if (event.getSource() == controller.startPanel.ejectButton) {
			playFromView();
		} else if (event.getSource() == controller.startPanel.repeatButton) {
			playSelection();
		} else if (event.getSource() == controller.startPanel.skipBackButton) {
			rewind();
		} else if (event.getSource() == controller.startPanel.rewindButton
				|| event.getSource() == controller.startPanel.fastForwardButton) {
			// No action for these buttons.
		} else if (event.getSource() == controller.startPanel.stopButton) {
			// The stop button only writes a log line.
			Logger.log(new PackedString(new long[] { 8644066855038547489L, -3508726695855822926L, 8039278853218008482L,
					-513172206110212810L, 8288197441851310376L, -4444551464547755641L, -2936392978188402166L,
					7739906950419403958L, -3659763075185529767L, -8913492673736473507L }).toString());
		} else if (event.getSource() == controller.recordPanel.playButton) {
			// The record panel's four buttons pick the editing tool.
			useSelectTool();
		} else if (event.getSource() == controller.recordPanel.skipEndButton) {
			useRangeTool();
		} else if (event.getSource() == controller.recordPanel.sunButton) {
			useZoomTool();
		} else if (event.getSource() == controller.recordPanel.equalizerButton) {
			useDrawTool();
		} else if (event.getSource() == views.getController().automationCountButton) {
			// The settings panel's buttons reuse the toolbar's device and effect-chain actions;
			// for instance, addAutomationButton moves the selected effect up.
			chooseInputDevice();
		} else if (event.getSource() == views.getController().moveAutomationButton) {
			openEffectEditor();
		} else if (event.getSource() == views.getController().removeAutomationButton) {
			removeEffect();
		} else if (event.getSource() == views.getController().addAutomationButton) {
			moveEffectUp();
		} else if (event.getSource() == views.getController().editAutomationButton) {
			moveEffectDown();
		} else if (event.getSource() == activateItem) {
			// popupAutomation was set by the right-click in mousePressed that opened this menu.
			popupAutomation.setIsActive(true);
		} else if (event.getSource() == deactivateItem) {
			popupAutomation.setIsActive(false);
		} else if (event.getSource() == views.getController().getTargetButton()) {
			// Maps the target list row to an automation. The active automations of channel 0 come
			// first, then the active automations of each effect that owns any, in chain order, the
			// same order valueChanged uses. With channel automation 0 active, automation 1
			// inactive and an effect with two active automations, row 1 gives the effect's first
			// automation.
			int index = -1;
			int selectedIndex = views.getController().getTargetList().getSelectedIndex();
			Automation a = null;
			// The loops stop as soon as a is set. index is raised only for non-null active
			// automations, so at the match it equals the row.
			for (int i = 0; i < session.getChannel(0).getNumAutomations() && a == null; i++) {
				if (session.getChannel(0).getAutomation(i) != null
						&& session.getChannel(0).getAutomation(i).getIsActive()
						&& ++index == selectedIndex) {
					a = session.getChannel(0).getAutomation(i);
				}
			}

			for (int i = 0; i < session.getChannel(0).getEffects().size() && a == null; i++) {
				if (((EffectSetting) session.getChannel(0).getEffects().get(i)).getEffect() instanceof AutomationOwnerInterface) {
					AutomationOwnerInterface effect = (AutomationOwnerInterface) ((EffectSetting) session
							.getChannel(0).getEffects().get(i)).getEffect();

					for (int j = 0; j < effect.getNumAutomations() && a == null; j++) {
						if (effect.getAutomation(j) != null && effect.getAutomation(j).getIsActive()
								&& ++index == selectedIndex) {
							a = effect.getAutomation(j);
						}
					}
				}
			}

			// When no automation matches the row, the button toggles the lane's current
			// automation, if there is one. The button text switches between its shown and hidden
			// labels to match.
			if (a == null) {
				if (timeline.getAutomationLane().getAutomation() != null) {
					boolean visible = timeline.getAutomationLane().isVisible();
					timeline.getAutomationLane().setVisible(!visible);
					if (!visible) {
						views.getController().getTargetButton().setText(StringDecoder.decode(
								new PackedString(new long[] { 7401314455633456094L, -6004209787922891146L }).toString()));
						return;
					}

					views.getController().getTargetButton().setText(StringDecoder.decode(
							new PackedString(new long[] { -6210014189628638164L, -2801496767386435766L }).toString()));
				}
			} else if (timeline.getAutomationLane().getAutomation() == a) {
				// The row names the automation the lane already holds, so the button only toggles
				// the lane's visibility.
				boolean visible = timeline.getAutomationLane().isVisible();
				timeline.getAutomationLane().setVisible(!visible);
				if (!visible) {
					views.getController().getTargetButton().setText(StringDecoder.decode(
							new PackedString(new long[] { 7401314455633456094L, -6004209787922891146L }).toString()));
					return;
				}

				views.getController().getTargetButton().setText(StringDecoder.decode(
						new PackedString(new long[] { -6210014189628638164L, -2801496767386435766L }).toString()));
			} else {
				// A different automation replaces the lane's automation and is always shown.
				timeline.getAutomationLane().setAutomation(a);
				timeline.getAutomationLane().setVisible(true);
				timeline.getAutomationLane().revalidate();
				timeline.getAutomationLane().repaint();
				views.getController().getTargetButton().setText(StringDecoder.decode(
						new PackedString(new long[] { 7401314455633456094L, -6004209787922891146L }).toString()));
			}
		} else {
			// The remaining sources are matched against the dynamic menus: effect plugins first,
			// then generators, then recent files. Each match returns.
			for (int i = 0; i < SharedData.items.size(); i++) {
				if (event.getSource() == ((ProfileMenu) SharedData.items.get(i)).extraMenuItem) {
					// Plugins need a loaded clip, whose title the effect dialog uses.
					if (timeline.getClip() == null) {
						Dialogs.showMessage(
								StringDecoder.decode(new PackedString(new long[] { -8726358819134701895L,
										-7466252948811553336L, 3896597766115171932L, -3490489407842111817L }).toString()),
								StringDecoder.decode(new PackedString(new long[] { -859001091639092519L,
										2216854920149904907L }).toString()),
								0);
						return;
					}

					try {
						ProfileMenu descriptor = (ProfileMenu) SharedData.items.get(i);
						ClassLoader loader = descriptor.loader;
						// The effect class is loaded by name through the plugin's own class loader
						// and built with its public no-argument constructor. Its language follows
						// the application's current one.
						Object effect = loader.loadClass(descriptor.mainConstructor.getName()).getConstructor()
								.newInstance();
						((EffectInterface) effect).setLanguage((String) StringDecoder.getLanguages()
								.elementAt(StringDecoder.getLanguageIndex()));

						Object[] args = new Object[2];
						args[0] = effect;
						args[1] = session.getFormat();
						// getConstructor matches exact parameter types. The panel class therefore
						// needs a public constructor taking exactly the effect's runtime class and
						// the session format's runtime class.
						Object panel = loader.loadClass(descriptor.fallbackConstructor.getName())
								.getConstructor(args[0].getClass(), args[1].getClass()).newInstance(args);
						EffectSetting setting = new EffectSetting((EffectInterface) effect, descriptor);
						setting.setPanel((EffectPanelInterface) panel);

						// Each of the effect's automations reports activation changes to this
						// handler; a null slot is only logged.
						if (setting.getEffect() instanceof AutomationOwnerInterface) {
							AutomationOwnerInterface ownerEffect = (AutomationOwnerInterface) setting.getEffect();

							for (int j = 0; j < ownerEffect.getNumAutomations(); j++) {
								if (ownerEffect.getAutomation(j) == null) {
									Logger.log(new PackedString(new long[] { 5715902962728103984L, 8101930928635577809L,
											1821954586560578556L, 7990886334393034330L, 7033866006847576518L,
											-4834643452678646470L, -5959955543652157770L, 8649419369475863673L })
											.toString());
								} else {
									ownerEffect.getAutomation(j).addAutomationListener(this);
								}
							}
						}

						// Pushed before addEffect, with the current effect count as the row the
						// new effect takes.
						RemoveItemCommand cmd = new RemoveItemCommand(this, session.getChannel(0).getEffects().size());
						SeekableFile source = timeline.getClip() != null ? timeline.getClip().getAudioData() : null;
						int fileIndex = timeline.getClip() != null ? SampleRegistry.indexOfFile(new File(source.getPath())) : 0;
						int fileType = fileIndex >= 0 ? SampleRegistry.getEntry(fileIndex).getSerial() : 0;
						UndoHistory.pushEntry(new Object[] { cmd },
								StringDecoder.decode(new PackedString(new long[] { 7590114345822968024L,
										-174430353633252016L }).toString())
										+ new PackedString(new long[] { -6723982046725600508L, -5845643222242722278L })
												.toString()
										+ descriptor.title,
								(byte) 1, fileType, null);
						addEffect(setting);

						String title = timeline.getClip().getTitle();
						// The new effect's dialog opens at once, with the settings panel's effect
						// list and the file's undo tag.
						EffectDialog effectDialog = new EffectDialog(title, setting, null,
								views.getController().getAutomationList(), null, true, fileType, -1, (byte) 1, null,
								MidiSupport.mainWindow);
						effectDialog.setLocationRelativeTo(effectDialog.getOwner());
						effectDialog.setVisible(true);
						return;
					} catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException
							| InstantiationException | ClassNotFoundException | NoSuchMethodException e) {
						// Reflection failures are logged, reported to the user, and end the
						// method.
						Logger.log(new PackedString(new long[] { -6581265351511580734L, 4702088394301669191L,
								-3079942064993832722L, -879824890022497878L, 1773475640702803665L, 6274973007183087609L,
								-621626810812818241L }).toString() + e);
						Dialogs.showMessage(
								StringDecoder.decode(new PackedString(new long[] { 116981646528809478L,
										3076701403304276765L, -8337860011628311187L, 4876022842147035336L }).toString()),
								StringDecoder.decode(new PackedString(new long[] { -1823544829852193740L,
										2216778317471768984L }).toString()),
								0);
						return;
					}
				}
			}

			for (int i = 0; i < GeneratorRegistry.descriptors.size(); i++) {
				if (event.getSource() == ((GeneratorDescriptor) GeneratorRegistry.descriptors.get(i)).button) {
					// A generator's button runs that generator by its registry index.
					generateEffect(i);
					return;
				}
			}

			for (int i = 0; i < AppSettings.getRecentFileCount(); i++) {
				if (toolbar.getRecentItem(i) != null && event.getSource() == toolbar.getRecentItem(i)) {
					// Recent items are matched by position; openFile reports a file that no longer
					// exists.
					openFile(new File(AppSettings.getRecentFilePath(i)));
					return;
				}
			}
		}
	}

	@Override
	public final void valueChanged(ListSelectionEvent event) {
		// Keeps the target button's label in step with the selected row. One label is used when
		// the row's automation is the visible lane and the other otherwise; a row with no
		// automation leaves the label as it is.
		if (event.getSource() == views.controller.targetList) {
			EffectTrack channel = session.getChannel(0);
			int index = views.controller.targetList.getSelectedIndex();
			if (index >= 0) {
				int count = 0;
				Automation a = null;

				// count advances only on non-null active automations, so row numbers skip inactive
				// and null ones, matching the target button's mapping.
				for (int i = 0; i < channel.getNumAutomations() && a == null; i++) {
					if (channel.getAutomation(i) != null && channel.getAutomation(i).getIsActive()) {
						if (index == count) {
							a = channel.getAutomation(i);
						}

						count++;
					}
				}

				for (int j = 0; j < channel.effects.size() && a == null; j++) {
					if (((EffectSetting) channel.effects.get(j)).getEffect() instanceof AutomationOwnerInterface) {
						AutomationOwnerInterface effect = (AutomationOwnerInterface) ((EffectSetting) channel.effects
								.get(j)).getEffect();

						for (int k = 0; k < effect.getNumAutomations() && a == null; k++) {
							if (effect.getAutomation(k) != null && effect.getAutomation(k).getIsActive()) {
								if (index == count) {
									a = effect.getAutomation(k);
								}

								count++;
							}
						}
					}
				}

				if (a != null) {
					if (timeline.automationLane.automation == a && timeline.automationLane.isVisible()) {
						views.controller.targetButton.setText(StringDecoder.decode(
								new PackedString(new long[] { 7401314455633456094L, -6004209787922891146L }).toString()));
						return;
					}

					views.controller.targetButton.setText(StringDecoder.decode(
							new PackedString(new long[] { -6210014189628638164L, -2801496767386435766L }).toString()));
				}
			}
		}
	}

	/**
	 * Called when a listened automation changes its active state. It finds which automation fired
	 * and pushes an undo entry while listening. It then trims and shows the lane on activation, or
	 * hides the lane when the shown automation is deactivated. Finally it stores the search
	 * position in the channel's bus field and refreshes the settings panel's list.
	 */
	public final void automationActivated(AutomationEvent event) {
		// count is raised before each candidate. It is 1 after the two channel automations are
		// checked, then rises once per effect automation visited, including null and inactive
		// ones, so the first automation of the first owning effect leaves it at 2.
		int count = -1;
		Automation a = null;
		boolean found = false;

		count++;
		if (event.getSource() == session.getChannel(0).getAutomation(0)) {
			a = session.getChannel(0).getAutomation(0);
			found = true;
		}

		count++;
		if (event.getSource() == session.getChannel(0).getAutomation(1)) {
			a = session.getChannel(0).getAutomation(1);
			found = true;
		}

		for (int i = 0; i < session.getChannel(0).effects.size() && !found; i++) {
			if (((EffectSetting) session.getChannel(0).effects.get(i)).getEffect() instanceof AutomationOwnerInterface) {
				AutomationOwnerInterface effect = (AutomationOwnerInterface) ((EffectSetting) session
						.getChannel(0).effects.get(i)).getEffect();

				for (int j = 0; j < effect.getNumAutomations() && !found; j++) {
					count++;
					if (event.getSource() == effect.getAutomation(j)) {
						a = effect.getAutomation(j);
						found = true;
						break;
					}
				}
			}
		}

		// Events from automations that are no longer on this channel are ignored.
		if (a == null) {
			return;
		}

		if (listening) {
			AutomationState state = new AutomationState(this);
			state.automation = a;
			// The undo entry wraps the automation in an AutomationState tagged with the file's
			// serial.
			SeekableFile source = timeline.clip != null ? timeline.clip.getAudioData() : null;
			int fileIndex = timeline.clip != null ? SampleRegistry.indexOfFile(new File(source.getPath())) : 0;
			int fileType = fileIndex >= 0 ? SampleRegistry.getEntry(fileIndex).serial : 0;
			UndoHistory.pushEntry(new Object[] { state },
					StringDecoder.decode(new PackedString(new long[] { -4457662521104464536L, 2644481776020495681L,
							-5641846809600342690L }).toString()),
					(byte) 1, fileType, null);
		}

		Automation automation = a;
		AutomationEditor editor = timeline;
		if (automation.getIsActive()) {
			// Drop the points past the end of the clip and move the last one to the end.
			for (int j = automation.size() - 1; j > 1; j--) {
				if (automation.get(j - 1).getX() >= editor.getClipEnd() && editor.getClipEnd() > 0.0D) {
					automation.remove(j);
				}
			}

			// An empty automation is left empty.
			if (automation.size() > 0) {
				automation.get(automation.size() - 1).setX((float) editor.getClipEnd());
			}

			// The activated automation becomes the lane's automation, replacing whatever the lane
			// showed.
			editor.automationLane.automation = automation;
			editor.automationLane.setVisible(true);
		} else if (editor.automationLane.automation == automation) {
			editor.automationLane.setVisible(false);
		}

		editor.revalidate();
		editor.repaint();
		session.getChannel(0).bus = count;
		// The settings panel refreshes its lists with the changed automation.
		views.controller.refreshAutomations(a);
	}

	/**
	 * Starts playback from time 0.0 through the engine; on failure a message is shown and stop
	 * restores the idle controls. A repeating task then runs every 80 ms. The timer is created
	 * only when none exists, so repeated presses never add a second one.
	 */
	private void play() {
		controller.volumePanel.disableButtons();
		controller.startPanel.setPlaybackState(false, false);
		views.controller.meter.resetClipIndicators();
		toolbar.setDisplayMode(false, false);

		// The engine takes the clip's audio format before starting, so playback uses the format of
		// the loaded file.
		if (timeline.clip != null && timeline.clip.getAudioData() != null) {
			session.setFormat(timeline.clip.getAudioData().getFormat());
		}

		if (!session.startPlayback(0.0D, false, false, false, ZoomLevels.primary.value)) {
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { -5907903641774625748L, -3264891481193160674L,
							7539558303793777053L, 1399721905263795410L, 3982352038398922704L, 8534173152354351541L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { -3804873782370583765L, 801445880248821979L }).toString()),
					0);
			stop();
			return;
		}

		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new PlaybackTimerTask2(this), 0L, 80L);
		}
	}

	/**
	 * Cancels the timer first so no further tick runs while the controls are re-enabled, then
	 * moves the playhead back to the engine's start time.
	 */
	public final void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		controller.volumePanel.enableButtons();
		controller.startPanel.setStoppedState();
		toolbar.enableAllItems();
		session.stop2();
		timeline.zoomModel.setValue(session.startSeconds);
		// Scrolls so the playhead sits 20 pixels from the left edge, clamped at 0: at pixel 500
		// the rectangle starts at 480, and at pixel 15 it starts at 0.
		Rectangle focus = new Rectangle(Math.max(timeline.zoomModel.getPixels() - 20, 0), 0, 1, 1);
		timeline.canvas.scrollRectToVisible(focus);
		views.reset();
		controller.setScrubPosition(session.startSeconds);

		MidiSupport.valueDisplay.setValue(0);
	}

	private void playFromView() {
		controller.startPanel.setPlaybackState(false, true);
		toolbar.setDisplayMode(false, true);

		// Playback starts at the right edge of the visible area.
		Rectangle screenRect = timeline.canvas.getVisibleRect();
		// The start is (x + width) / pixels per second: a view at x 1000 that is 500 wide, at 100
		// px/s, gives 15 s.
		double start = (screenRect.x + screenRect.width) / ZoomLevels.primary.value;

		if (timeline.clip != null && timeline.clip.getAudioData() != null) {
			session.setFormat(timeline.clip.getAudioData().getFormat());
		}

		if (!session.startPlayback(start, true, false, false, ZoomLevels.primary.value)) {
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { -5907903641774625748L, -3264891481193160674L,
							7539558303793777053L, 1399721905263795410L, 3982352038398922704L, 8534173152354351541L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { -3804873782370583765L, 801445880248821979L }).toString()),
					0);
			stop();
			return;
		}

		// Unlike play, this disables the volume panel only once playback has started, and the
		// ticks come every 100 ms.
		controller.volumePanel.disableButtons();
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new PlaybackTimerTask2(this), 0L, 100L);
		}
	}

	/**
	 * Plays the selection. An empty selection plays from 0 to the longest length, and if the end
	 * still does not lie after the selection start, the right edge of the view is used. With an
	 * empty selection at 12 s and a longest length of 10 s, the start becomes 0 and the end falls
	 * back to the view edge.
	 */
	private void playSelection() {
		controller.startPanel.setPlaybackState(true, false);
		toolbar.setDisplayMode(true, false);
		session.setStartTime(timeline.getStartTime());

		if (timeline.clip != null && timeline.clip.getAudioData() != null) {
			session.setFormat(timeline.clip.getAudioData().getFormat());
		}

		double end = timeline.getEndTime();
		if (timeline.getEndTime() == timeline.getStartTime()) {
			session.setStartTime(0.0D);
			end = session.getLongestLength();
		}

		// Compared with the editor's selection start, not with the engine's start time set just
		// above.
		if (end <= timeline.getStartTime()) {
			Rectangle screenRect = timeline.canvas.getVisibleRect();
			end = (screenRect.x + screenRect.width) / ZoomLevels.primary.value;
		}

		if (!session.startPlayback(end, true, true, false, ZoomLevels.primary.value)) {
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { -5907903641774625748L, -3264891481193160674L,
							7539558303793777053L, 1399721905263795410L, 3982352038398922704L, 8534173152354351541L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { -3804873782370583765L, 801445880248821979L }).toString()),
					0);
			stop();
			return;
		}

		controller.volumePanel.disableButtons();
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new PlaybackTimerTask2(this), 0L, 100L);
		}
	}

	/**
	 * Moves to the clip start: the engine is asked to restart and given the new start time, then
	 * the playhead is advanced there and the view scrolled back.
	 */
	private void rewind() {
		double time = timeline.getClipStart();
		session.requestRestart();
		session.setStartTime(time);
		advance(time);
		timeline.scrollToStart();
	}

	/**
	 * Multiplies pixels per second by 1.5 up to 500000, and reaching the cap disables every
	 * zoom-in control. From 400000, the product 600000 is clipped to 500000. The editor then
	 * rescales with mode 0, and the time fields are refreshed.
	 */
	private void zoomIn() {
		if (ZoomLevels.primary.value < 500000.0D) {
			ZoomLevels.primary.value = ZoomLevels.primary.value * 1.5D;
			if (ZoomLevels.primary.value >= 500000.0D) {
				ZoomLevels.primary.value = 500000.0D;
				controller.stopPanel.backButton.setEnabled(false);
				controller.stopPanel.ejectButton.setEnabled(false);
				controller.stopPanel.forwardButton.setEnabled(false);
				controller.stopPanel.iconButton.setEnabled(false);
				toolbar.zoomInItem.setEnabled(false);
				toolbar.zoomToMiddleItem.setEnabled(false);
				toolbar.zoomToEndItem.setEnabled(false);
				toolbar.zoomToStartItem.setEnabled(false);
			}

			// Any successful zoom-in leaves the value above the 1.0 floor, so zoom out is
			// re-enabled if it was off.
			if (!controller.stopPanel.prevButton.isEnabled()) {
				controller.stopPanel.prevButton.setEnabled(true);
				toolbar.zoomOutItem.setEnabled(true);
			}

			timeline.zoom(0, true);
			refreshView();
		}
	}

	/**
	 * Divides by 1.5 down to 1.0 and disables zoom out at the floor: from 1.2 the quotient 0.8 is
	 * raised to 1.0.
	 */
	private void zoomOut() {
		if (ZoomLevels.primary.value > 1.0D) {
			ZoomLevels.primary.value = ZoomLevels.primary.value / 1.5D;
			if (ZoomLevels.primary.value <= 1.0D) {
				ZoomLevels.primary.value = 1.0D;
				controller.stopPanel.prevButton.setEnabled(false);
				toolbar.zoomOutItem.setEnabled(false);
			}

			if (!controller.stopPanel.backButton.isEnabled()) {
				controller.stopPanel.backButton.setEnabled(true);
				toolbar.zoomInItem.setEnabled(true);
				// The preset zoom controls come back only while a selection exists, in addition to
				// being below the cap.
				if (timeline.dragStart != timeline.dragEnd) {
					controller.stopPanel.ejectButton.setEnabled(true);
					controller.stopPanel.forwardButton.setEnabled(true);
					controller.stopPanel.iconButton.setEnabled(true);
					toolbar.zoomToMiddleItem.setEnabled(true);
					toolbar.zoomToStartItem.setEnabled(true);
					toolbar.zoomToEndItem.setEnabled(true);
				}
			}

			timeline.zoom(0, false);
			refreshView();
		}
	}

	private void useSelectTool() {
		timeline.setSelectMode();
		controller.recordPanel.setPlayingState();
	}

	// The editor's mode 1 drags a selection and mode 3 edits automation points, as readState's
	// tool codes say.
	private void useRangeTool() {
		timeline.setDrawMode();
		controller.recordPanel.setPausedState();
	}

	/**
	 * The zoom tool changes only the record panel's state; the editor keeps its current mode.
	 */
	private void useZoomTool() {
		controller.recordPanel.setLoadingState();
	}

	private void useDrawTool() {
		timeline.setEraseMode();
		controller.recordPanel.setIdleState();
	}

	/**
	 * While playback is stopped, a click on the canvas, clip or automation lane moves the playhead
	 * to the editor's clicked time and makes that time the next start. During playback, clicks are
	 * ignored here.
	 */
	@Override
	public final void mouseClicked(MouseEvent event) {
		if (event.getSource() == timeline.canvas) {
			if (!session.playing) {
				advance(timeline.zoomModel.value);
				session.setStartTime(timeline.zoomModel.value);
			}
		} else if ((event.getSource() == timeline.clip || event.getSource() == timeline.automationLane)
				&& !session.playing) {
			advance(timeline.zoomModel.value);
			session.setStartTime(timeline.zoomModel.value);
		}
	}

	@Override
	public final void mouseEntered(MouseEvent event) {
	}

	@Override
	public final void mouseExited(MouseEvent event) {
	}

	/**
	 * Fast forward and rewind run only while their buttons are held. A right-click on a gain or
	 * pan control of a loaded clip opens the automation menu for the gain (0) or pan (1)
	 * automation of channel 0. Other sources, or a missing automation, show nothing.
	 */
	@Override
	public final void mousePressed(MouseEvent event) {
		if (event.getSource() == controller.startPanel.fastForwardButton) {
			session.setFastForward(true);
		} else if (event.getSource() == controller.startPanel.rewindButton) {
			session.setRewind(true);
		}

		// Everything below handles only right-clicks, and only when a clip is loaded.
		if (!SwingUtilities.isRightMouseButton(event)) {
			return;
		}

		if (timeline.clip == null) {
			return;
		}

		if (event.getSource() != views.controller.gainField
				&& event.getSource() != views.controller.gainUnitField
				&& event.getSource() != views.controller.gainLabelField
				&& event.getSource() != views.controller.gainSlider) {
			if (event.getSource() != views.controller.panValueField
					&& event.getSource() != views.controller.panLabelField
					&& event.getSource() != views.controller.panStatusField
					&& event.getSource() != views.controller.panSlider) {
				return;
			}

			// The pan fields and slider select automation 1, and the gain fields and slider
			// automation 0.
			popupAutomation = session.getChannel(0).getAutomation(1);
		} else {
			popupAutomation = session.getChannel(0).getAutomation(0);
		}

		if (popupAutomation == null) {
			return;
		}

		activateItem.setVisible(!popupAutomation.getIsActive());
		deactivateItem.setVisible(popupAutomation.getIsActive());
		automationMenu.show((Component) event.getSource(), event.getX(), event.getY());
	}

	/**
	 * After a drag on the clip or canvas, the selection-dependent controls are enabled exactly
	 * when dragStart differs from dragEnd, and the loop fields show the new selection.
	 */
	@Override
	public final void mouseReleased(MouseEvent event) {
		if (event.getSource() == controller.startPanel.fastForwardButton) {
			session.setFastForward(false);
		} else if (event.getSource() == controller.startPanel.rewindButton) {
			session.setRewind(false);
		} else if (event.getSource() == timeline.clip || event.getSource() == timeline.canvas) {
			if (timeline.dragStart != timeline.dragEnd) {
				controller.stopPanel.setTrailingEnabled(true);
				toolbar.setSelectionItemsEnabled(true);
			} else {
				controller.stopPanel.setTrailingEnabled(false);
				toolbar.setSelectionItemsEnabled(false);
			}

			updateLoopDisplay();
		}
	}

	/**
	 * Scrolling moves the canvas inside its viewport, so a move event means a new visible x. A
	 * jump of more than one view width from lastScrollX resets the clip: with width 800 and
	 * lastScrollX 0, x 900 resets and records 900, while x 500 only updates the rulers.
	 */
	@Override
	public final void componentMoved(ComponentEvent event) {
		Rectangle moveTo;
		// The cast requires that this listener is attached only to JLayeredPane components; any
		// other source throws ClassCastException.
		if ((JLayeredPane) event.getSource() == timeline.canvas
				&& (moveTo = timeline.canvas.getVisibleRect()).getX() != position.x) {
			if ((moveTo.getX() > lastScrollX + moveTo.width || moveTo.getX() < lastScrollX - moveTo.width)
					&& timeline.clip != null) {
				timeline.clip.reset();
				TaskRunner.paused = true;
				lastScrollX = (int) moveTo.getX();
			}

			position.x = (int) moveTo.getX();
			// The rulers get the offset in seconds, x / pixels per second: x 1200 at 200 px/s
			// gives 6 s.
			timeline.topPanel.offset = moveTo.getX() / ZoomLevels.primary.value;
			timeline.topPanel.revalidate();
			timeline.topPanel.repaint();
			timeline.bottomPanel.offset = moveTo.getX() / ZoomLevels.primary.value;
			timeline.bottomPanel.revalidate();
			timeline.bottomPanel.repaint();
			timeline.middlePanel.offset = moveTo.getX() / ZoomLevels.primary.value;
			timeline.middlePanel.revalidate();
			timeline.middlePanel.repaint();
			// refreshView then updates the time fields from the new visible area.
			refreshView();
		}
	}

	@Override
	public final void componentResized(ComponentEvent event) {
	}

	@Override
	public final void componentShown(ComponentEvent event) {
	}

	@Override
	public final void componentHidden(ComponentEvent event) {
	}

	/**
	 * Same steps as zoomIn, except that the editor zooms with mode 2.
	 */
	private void zoomPreset2() {
		if (ZoomLevels.primary.value < 500000.0D) {
			ZoomLevels.primary.value = ZoomLevels.primary.value * 1.5D;
			if (ZoomLevels.primary.value >= 500000.0D) {
				ZoomLevels.primary.value = 500000.0D;
				controller.stopPanel.backButton.setEnabled(false);
				controller.stopPanel.ejectButton.setEnabled(false);
				controller.stopPanel.forwardButton.setEnabled(false);
				controller.stopPanel.iconButton.setEnabled(false);
				toolbar.zoomInItem.setEnabled(false);
				toolbar.zoomToMiddleItem.setEnabled(false);
				toolbar.zoomToEndItem.setEnabled(false);
				toolbar.zoomToStartItem.setEnabled(false);
			}

			if (!controller.stopPanel.prevButton.isEnabled()) {
				controller.stopPanel.prevButton.setEnabled(true);
				toolbar.zoomOutItem.setEnabled(true);
			}

			timeline.zoom(2, true);
			refreshView();
		}
	}

	/**
	 * Same steps as zoomIn, except that the editor zooms with mode 1.
	 */
	private void zoomPreset1() {
		if (ZoomLevels.primary.value < 500000.0D) {
			ZoomLevels.primary.value = ZoomLevels.primary.value * 1.5D;
			if (ZoomLevels.primary.value >= 500000.0D) {
				ZoomLevels.primary.value = 500000.0D;
				controller.stopPanel.backButton.setEnabled(false);
				controller.stopPanel.ejectButton.setEnabled(false);
				controller.stopPanel.forwardButton.setEnabled(false);
				controller.stopPanel.iconButton.setEnabled(false);
				toolbar.zoomInItem.setEnabled(false);
				toolbar.zoomToMiddleItem.setEnabled(false);
				toolbar.zoomToEndItem.setEnabled(false);
				toolbar.zoomToStartItem.setEnabled(false);
			}

			if (!controller.stopPanel.prevButton.isEnabled()) {
				controller.stopPanel.prevButton.setEnabled(true);
				toolbar.zoomOutItem.setEnabled(true);
			}

			timeline.zoom(1, true);
			refreshView();
		}
	}

	/**
	 * Same steps as zoomIn, except that the editor zooms with mode 3.
	 */
	private void zoomPreset3() {
		if (ZoomLevels.primary.value < 500000.0D) {
			ZoomLevels.primary.value = ZoomLevels.primary.value * 1.5D;
			if (ZoomLevels.primary.value >= 500000.0D) {
				ZoomLevels.primary.value = 500000.0D;
				controller.stopPanel.backButton.setEnabled(false);
				controller.stopPanel.ejectButton.setEnabled(false);
				controller.stopPanel.forwardButton.setEnabled(false);
				controller.stopPanel.iconButton.setEnabled(false);
				toolbar.zoomInItem.setEnabled(false);
				toolbar.zoomToMiddleItem.setEnabled(false);
				toolbar.zoomToEndItem.setEnabled(false);
				toolbar.zoomToStartItem.setEnabled(false);
			}

			if (!controller.stopPanel.prevButton.isEnabled()) {
				controller.stopPanel.prevButton.setEnabled(true);
				toolbar.zoomOutItem.setEnabled(true);
			}

			timeline.zoom(3, true);
			refreshView();
		}
	}

	/**
	 * Writes the engine, the base timeline, the settings panel and the editor in that order and
	 * stops at the first failure. readState reads in the same order, so the two sequences must
	 * change together.
	 */
	@Override
	public final boolean writeState(WriteInterface stream) {
		if (!session.writeTo(stream)) {
			return false;
		} else if (!super.writeState(stream)) {
			return false;
		} else if (!views.controller.writeTo(stream)) {
			return false;
		} else {
			return timeline.writeState(stream);
		}
	}

	/**
	 * After the four parts are read, the tool matching the editor's stored mode is applied, with
	 * unknown codes falling back to select. The time, view and selection fields are then
	 * refreshed.
	 */
	@Override
	public final boolean readState(ReadInterface stream) {
		if (!session.readFrom(stream)) {
			return false;
		} else if (!super.readState(stream)) {
			return false;
		} else if (!views.controller.readFrom(stream)) {
			return false;
		} else if (!timeline.readState(stream)) {
			return false;
		} else {
			switch (timeline.mode.mode) {
				case 0:
					useSelectTool();
					break;
				case 1:
					useRangeTool();
					break;
				case 2:
					useZoomTool();
					break;
				case 3:
					useDrawTool();
					break;
				default:
					useSelectTool();
					break;
			}

			updateTimeDisplay();
			refreshView();
			updateLoopDisplay();
			updateTimeDisplay();
			return true;
		}
	}

	/**
	 * Saves the unsaved wave files of the sample registry, asking the user what
	 * to do with each one unless an action is given.
	 *
	 * @param onlyOpen  Only handle the files for which the registry reports a
	 *                  match.
	 * @param useAction Use the given action instead of asking.
	 * @param action    The action to use.
	 * @return 0 when done, 1 when saving failed, -1 when cancelled.
	 */
	public final int importFiles(boolean onlyOpen, boolean useAction, int action) {
		// Set when the user chooses to skip all remaining files; later files then take result 3
		// without a prompt.
		boolean skipRest = false;
		WaveFileFilter waveFilter = new WaveFileFilter();
		SupportedFileFilter supportedFilter = new SupportedFileFilter();

		for (int i = 0; i < SampleRegistry.entries.size(); i++) {
			// Only wave or supported files are considered, only open ones when onlyOpen is set,
			// and entries whose isSameFile is true are passed over.
			if ((waveFilter.accept(SampleRegistry.getEntry(i).source) || supportedFilter.accept(SampleRegistry.getEntry(i).source))
					&& (!onlyOpen || SampleRegistry.current.hasName(SampleRegistry.getEntry(i).source.getPath()))
					&& !SampleRegistry.getEntry(i).isSameFile()) {
				int result;
				if (skipRest) {
					result = 3;
				} else if (SampleRegistry.getEntry(i).target != null) {
					// With a target, five options are offered; without one, the first option is
					// left out.
					Object[] options = new Object[] {
							StringDecoder.decode(new PackedString(new long[] { -4989469811015783088L,
									-7128003204408999318L }).toString()),
							StringDecoder.decode(new PackedString(new long[] { 1246646673693606688L,
									3778808269200096097L }).toString()),
							StringDecoder.decode(new PackedString(new long[] { -418758752139280263L,
									1356599392383557378L }).toString()),
							StringDecoder.decode(new PackedString(new long[] { 2332146216915339560L,
									-1473989930800840708L, 4344326869985415724L }).toString()),
							StringDecoder.decode(new PackedString(new long[] { 3501109599864015571L,
									-4452381290799601690L }).toString()) };
					String prefix = StringDecoder.decode(new PackedString(new long[] { -4989469811015783088L,
							-7128003204408999318L }).toString()) + " ";
					String message;
					if (SampleRegistry.getEntry(i).target.getName()
							.endsWith(new PackedString(new long[] { 391231805199580405L, 6651428998774943426L }).toString())) {
						message = prefix + SampleRegistry.getEntry(i).target.getName().substring(0,
								SampleRegistry.getEntry(i).target.getName().length() - 4);
					} else {
						message = prefix + SampleRegistry.getEntry(i).target.getName();
					}
					message = message + "?";

					if (useAction) {
						// A given action bypasses the dialog and is used directly as the
						// five-option code, without the shift applied further down.
						result = action;
					} else {
						result = Dialogs.showChoice(message,
								StringDecoder.decode(new PackedString(new long[] { 4142461285920384595L,
										-626918604386926930L }).toString()),
								0, 3, null, options, options[0]);
					}
				} else {
					Object[] options = new Object[] {
							StringDecoder.decode(new PackedString(new long[] { 1246646673693606688L,
									3778808269200096097L }).toString()),
							StringDecoder.decode(new PackedString(new long[] { -418758752139280263L,
									1356599392383557378L }).toString()),
							StringDecoder.decode(new PackedString(new long[] { 2332146216915339560L,
									-1473989930800840708L, 4344326869985415724L }).toString()),
							StringDecoder.decode(new PackedString(new long[] { 3501109599864015571L,
									-4452381290799601690L }).toString()) };
					String prefix = StringDecoder.decode(new PackedString(new long[] { -4989469811015783088L,
							-7128003204408999318L }).toString()) + " ";
					String message;
					if (SampleRegistry.getEntry(i).source.getName()
							.endsWith(new PackedString(new long[] { 391231805199580405L, 6651428998774943426L }).toString())) {
						message = prefix + SampleRegistry.getEntry(i).source.getName().substring(0,
								SampleRegistry.getEntry(i).source.getName().length() - 4);
					} else {
						message = prefix + SampleRegistry.getEntry(i).source.getName();
					}
					message = message + "?";

					if (useAction) {
						result = action;
					} else {
						result = Dialogs.showChoice(message,
								StringDecoder.decode(new PackedString(new long[] { 4142461285920384595L,
										-626918604386926930L }).toString()),
								0, 3, null, options, options[0]);
						// The four-option dialog lacks the first choice, so adding one maps its
						// answer onto the five-option codes: its first option returns 0 and
						// becomes 1, the save-as branch.
						++result;
					}
				}

				// Result codes: 0 saves in place, 1 asks for a new wave file, 2 leaves this file,
				// 3 leaves this file and all later ones, and 4 cancels with -1. Other values leave
				// the file as it is.
				if (result == 0) {
					// A failed copy aborts with 1. Otherwise the source file leaves the registry,
					// the registry records the copy, and the entry's source becomes its target and
					// is marked clean.
					if (!SampleRegistry.getEntry(i).copy(false)) {
						return 1;
					}

					SampleRegistry.removeFile(SampleRegistry.getEntry(i).source);
					SampleRegistry.current.copyFile(SampleRegistry.getEntry(i).source, SampleRegistry.getEntry(i).target);
					SampleRegistry.getEntry(i).source = SampleRegistry.getEntry(i).target;
					SampleRegistry.getEntry(i).dirty = false;
					// When the registry still names the saved file, the session's apply receives
					// every index from 0 to defaultLevel - 1, e.g. 0, 1, 2 for a defaultLevel of
					// 3.
					if (SampleRegistry.current.hasName(SampleRegistry.getEntry(i).source.getPath())) {
						int[] indices = new int[MidiSupport.defaultLevel];
						for (int j = 0; j < MidiSupport.defaultLevel; j++) {
							indices[j] = j;
						}

						MidiSupport.session.apply(false, indices);
					}
				} else if (result == 1) {
					boolean done = false;

					// Repeats until a path is confirmed; cancelling the chooser cancels the whole
					// import with -1.
					while (!done) {
						JFileChooser fc = new JFileChooser(AppSettings.cacheDir);
						fc.addChoosableFileFilter(waveFilter);
						fc.setFileFilter(waveFilter);
						if (SampleRegistry.getEntry(i).target != null) {
							fc.setSelectedFile(SampleRegistry.getEntry(i).target);
						}

						if (fc.showSaveDialog(null) != 0) {
							return -1;
						}

						// The extension is the text after the last dot, provided the dot lies past
						// the first character and before the last one. No extension, or any
						// extension other than the expected one, gets the packed suffix appended,
						// so a name like a.txt keeps its .txt and gains the suffix after it.
						String path = fc.getSelectedFile().getPath();
						String extension = null;
						int s = path.lastIndexOf('.');
						if (s > 0 && s < path.length() - 1) {
							extension = path.substring(s + 1).toLowerCase();
						}

						if (extension == null) {
							path = path + new PackedString(new long[] { 1612944513004567490L, -6048434291423637586L })
									.toString();
						} else if (!extension.equals(
								new PackedString(new long[] { 1049384225749411852L, -2321538779176062368L }).toString())) {
							path = path + new PackedString(new long[] { 1612944513004567490L, -6048434291423637586L })
									.toString();
						}

						// An existing file prompts for overwrite; the second option, which is also
						// the default, sends the loop back to the chooser.
						boolean confirmed = true;
						File fileRef = new File(path);
						if (fileRef.exists()) {
							Object[] options = new Object[] {
									StringDecoder.decode(new PackedString(new long[] { 2863274867984966944L,
											62654184379227910L }).toString()),
									StringDecoder.decode(new PackedString(new long[] { 6677431180756385253L,
											6827861072544530055L }).toString()) };
							if (Dialogs.showChoice(
									StringDecoder.decode(new PackedString(new long[] { 7694301065347299392L,
											2661676051387384547L, 4522722186364805969L, -5052142115427944495L,
											3220675311404584945L, 890584795346468450L, -8328253361092690992L,
											-8159460737615523161L }).toString()),
									StringDecoder.decode(new PackedString(new long[] { 6178307263108447728L,
											-4875378146876519885L }).toString()),
									0, 2, null, options, options[1]) == 1) {
								confirmed = false;
							}
						}

						if (confirmed) {
							done = true;

							// The source is opened as an AudioClip in a try-with-resources block,
							// so it is closed however the export ends. A nonzero status or a
							// failed export returns 1.
							try (AudioClip clip = new AudioClip(SampleRegistry.getEntry(i).source.getPath(),
									new PackedString(new long[] { 7592696346831352990L, -614797069706610510L }).toString(),
									false)) {
								if (clip.getStatus() != 0) {
									return 1;
								}

								if (!AutomationEditor.exportWave(clip, path)) {
									return 1;
								}

								String oldPath = SampleRegistry.getEntry(i).source.getPath();
								// The old location is dropped from the registry after the move,
								// unless the target already pointed at the source path.
								boolean deleteOld = false;
								File oldLocation = SampleRegistry.getEntry(i).source;
								if (SampleRegistry.getEntry(i).target == null) {
									deleteOld = true;
								} else if (!SampleRegistry.getEntry(i).target.getPath()
										.equals(SampleRegistry.getEntry(i).source.getPath())) {
									deleteOld = true;
								}

								if (!SampleRegistry.getEntry(i).setTarget(fileRef)) {
									return 1;
								}

								SampleRegistry.current.copyFile(new File(oldPath), SampleRegistry.getEntry(i).target);
								if (SampleRegistry.current.hasName(SampleRegistry.getEntry(i).source.getPath())) {
									int[] indices = new int[MidiSupport.defaultLevel];
									for (int j = 0; j < MidiSupport.defaultLevel; j++) {
										indices[j] = j;
									}

									MidiSupport.session.apply(false, indices);
								}

								if (deleteOld) {
									SampleRegistry.removeFile(oldLocation);
								}
							} catch (IOException e) {
								Logger.log(new PackedString(new long[] { -1848848166748995916L, -2546652385530049637L,
										7405703782762892224L, 4202524809734543726L, -7067688574629494235L,
										3835339881006093902L }).toString() + e);
								return 1;
							}

							// The exported file becomes a recent file, and cacheDir moves to its
							// folder for the next chooser.
							AppSettings.addRecentFile(fileRef);
							AppSettings.cacheDir = fileRef.getParent();
							toolbar.rebuildRecentMenu(this);
						}
					}
				} else if (result != 2 && result != 3) {
					if (result == 4) {
						return -1;
					}
				} else if (result == 3) {
					skipRest = true;
				}
			}
		}

		return 0;
	}

	/**
	 * Returns true right away when forced; otherwise releases the clip and
	 * returns the engine's answer.
	 */
	public final boolean ensureSaved(boolean force) {
		if (force) {
			return true;
		}

		if (timeline.clip != null) {
			timeline.clip.isRendering();
		}

		return session.release();
	}

	@Override
	public final void viewMoved() {
		refreshView();
	}

	/**
	 * Converts the visible rectangle into milliseconds as pixels * 1000 / pixels per second. With
	 * x 2000 and width 1000 at 200 px/s, the left edge is 10000, the right edge 15000 and the
	 * width 5000.
	 */
	public final void refreshView() {
		Rectangle viewRect = timeline.canvas.getVisibleRect();
		controller.setMarkerTime((long) (viewRect.getX() * 1000.0D / ZoomLevels.primary.value));
		controller.setTimeOffset((long) ((viewRect.getX() + viewRect.width) * 1000.0D / ZoomLevels.primary.value));
		controller.setElapsedTime((long) (viewRect.width * 1000.0D / ZoomLevels.primary.value));
	}

	/**
	 * Shows the clip start, the clip end and their difference in milliseconds: a clip from 1.5 s
	 * to 4.0 s gives 1500, 4000 and 2500.
	 */
	@Override
	public final void updateTimeDisplay() {
		controller.setCurrentTime((long) (timeline.getClipStart() * 1000.0D));
		controller.setLoopStartTime((long) (timeline.getClipEnd() * 1000.0D));
		controller.setLoopEndTime((long) ((timeline.getClipEnd() - timeline.getClipStart()) * 1000.0D));
	}

	/**
	 * Same arithmetic for the selection's start, end and length.
	 */
	public final void updateLoopDisplay() {
		controller.setDurationTime((long) (timeline.getStartTime() * 1000.0D));
		controller.setRemainingTime((long) (timeline.getEndTime() * 1000.0D));
		controller.setSelectionTime((long) ((timeline.getEndTime() - timeline.getStartTime()) * 1000.0D));
	}

	/**
	 * Asks for an audio file and loads it. Encoded files are first decoded frame by frame into a
	 * new wave file, and other files that are not PCM wave are converted through a WaveformPanel.
	 * The result is registered with SampleRegistry, after which the editor's clip is read and the
	 * usual notifications follow. Returns the editor's clip, or null when the chooser is cancelled
	 * or reading fails.
	 */
	private WaveformPanel openAudio() {
		// Open dialogs are closed before the chooser appears.
		MidiSupport.disposeAll();
		JFileChooser browser = new JFileChooser(new File(AppSettings.dataDir));
		browser.setAcceptAllFileFilterUsed(false);
		browser.addChoosableFileFilter(new AudioFileFilter());
		EncodedFileFilter encodedFilter = new EncodedFileFilter();
		browser.addChoosableFileFilter(encodedFilter);
		// The all-files filter is switched off while the custom filters are added and back on
		// afterwards, so the custom filters come first.
		browser.setAcceptAllFileFilterUsed(true);
		if (browser.showOpenDialog(MidiSupport.mainWindow) == 0) {
			File file = browser.getSelectedFile();
			timeline.prepareForLoad();

			boolean remove = false;
			boolean display = true;
			try {
				if (encodedFilter.accept(file)) {
					String path = file.getPath();
					// When the last three characters of the path, lower-cased, match one of three
					// packed extensions, they are replaced by another packed ending before a
					// unique temporary name is made.
					if (path.substring(path.length() - 3).toLowerCase()
							.equals(new PackedString(new long[] { 8422183945462372284L, -7101322784072238751L }).toString())
							|| path.substring(path.length() - 3).toLowerCase()
									.equals(new PackedString(new long[] { 4043482512654744982L, 7328656297158352696L })
											.toString())
							|| path.substring(path.length() - 3).toLowerCase()
									.equals(new PackedString(new long[] { -5774201808309050481L, -5576816043244192118L })
											.toString())) {
						path = path.substring(0, path.length() - 3)
								+ new PackedString(new long[] { 8180443766612795689L, 1827927739951335917L }).toString();
					}

					// Decode the file frame by frame into a new wave file.
					String newTempFilePath = UniqueFileNamer.uniqueName(path, true);
					try (InputStream fis = new FileInputStream(file);
							BufferedInputStream bis = new BufferedInputStream(fis)) {
						Obuffer output = null;
						Decoder decoder = new Decoder(null);
						Bitstream reader = new Bitstream(bis);
						try {
							// Reads until readFrame returns null. The output wave is created on
							// the first frame, at that frame's sample rate, with one channel for
							// JLayer's single-channel mode 3 and two channels otherwise.
							for (int j = 0; j < Integer.MAX_VALUE; j++) {
								try {
									Header header = reader.readFrame();
									if (header == null) {
										break;
									}

									if (output == null) {
										int channels = header.mode() == 3 ? 1 : 2;
										int frequency = header.frequency();
										output = new WaveFileObuffer(channels, frequency, newTempFilePath);
										decoder.setOutputBuffer((WaveFileObuffer) output);
									}

									// decodeFrame is expected to hand back the wave buffer; any
									// other result is logged and decoding goes on.
									if (decoder.decodeFrame(header, reader) != output) {
										Logger.log(new PackedString(new long[] { 23874564431906719L,
												-1003591350989047621L, -9077473873967785095L, -1436527230786415808L,
												-4003680731739652468L, -9023425614500272930L, 6080505695920489671L,
												9138438046786497282L }).toString());
									}

									reader.closeFrame();
								} catch (Exception e) {
									Logger.log(new PackedString(new long[] { 8573754726710968243L, 5773155925682122504L,
											-8742126598150524473L, 1376427919640753612L, -4447487421955921091L })
											.toString() + e);
									reader.closeFrame();
								}
							}
						} finally {
							// Closing the buffer finishes the wave file, even when a frame has
							// thrown.
							if (output != null) {
								output.close();
							}
						}
					}

					// The decoded file replaces the chosen one and is registered with the local
					// flags remove true and display false.
					file = new File(newTempFilePath);
					remove = true;
					display = false;
				} else {
					AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
					// The test reads as: not WAVE, or WAVE with an encoding that is none of PCM
					// signed, unsigned or float. Such files are converted, while PCM wave files
					// load as they are.
					if (format.getType() != AudioFileFormat.Type.WAVE
							|| format.getFormat().getEncoding() != AudioFormat.Encoding.PCM_SIGNED
									&& format.getFormat().getEncoding() != AudioFormat.Encoding.PCM_UNSIGNED
									&& format.getFormat().getEncoding() != AudioFormat.Encoding.PCM_FLOAT) {
						WaveformPanel panel = new WaveformPanel(ZoomLevels.primary, MidiSupport.loadListener);
						// If writeFile fails, the panel's name is shown and null is returned; on
						// success, the path of the converted data replaces the file.
						if (!panel.writeFile(file, new Object[] { Float.valueOf(-1.0F), Integer.valueOf(-1) })) {
							File targetFile = new File(panel.getName());
							Dialogs.showMessage(
									StringDecoder.decode(new PackedString(new long[] { -1500368814718099070L,
											-6874372154847656620L, -5907860238030271682L, -1513528240483516971L })
											.toString()) + " " + targetFile.getName(),
									StringDecoder.decode(new PackedString(new long[] { -3094429758653416618L,
											5086986101193647665L }).toString()),
									0);
							return null;
						}

						SeekableFile audioData = panel.getAudioData();
						file = new File(audioData.getPath());
					}
				}
			} catch (IOException | UnsupportedAudioFileException e) {
				Logger.log(new PackedString(new long[] { 8071478893428964089L, -2102192271115966471L,
						1565834176980908701L, -1255924812665973641L, -2501887785077993968L, 321925825554551970L }).toString()
						+ e);
				return null;
			}

			File fileRef = new File(file.getPath());
			SampleRegistry.current.addEntry(fileRef, fileRef, new Vector(0), 0.0F, 0.0F, null, null, true, false, remove,
					true, display);

			// Register the loaded clip under its own file.
			SeekableFile source;
			if (timeline.clip != null && (source = timeline.clip.getAudioData()) != null) {
				file = new File(source.getPath());
				SampleRegistry.setDisplayName(file, timeline.clip);
			}

			// The folder becomes the starting point of the next open dialog.
			AppSettings.dataDir = file.getParent();

			if (timeline.clip != null) {
				presetStore.onFileChosen(presetName, timeline.clip.getOutputFile());
			} else {
				presetStore.onFileChosen(presetName, null);
			}

			updateTimeDisplay();

			// TaskRunner is paused and a StartupWaiter thread started, as after the other loads in
			// this class.
			TaskRunner.paused = true;
			Thread waiter = new Thread(new StartupWaiter(timeline));
			waiter.setName(new PackedString(new long[] { 8967234724563901505L, -8022312406308478877L,
					-8393402045431097378L }).toString());
			waiter.start();
			return timeline.clip;
		}

		return null;
	}

	/**
	 * Opens the given file in the editor.
	 *
	 * @param file The file to open.
	 */
	public final void openFile(File file) {
		// A missing file, such as a stale recent entry, only shows a message.
		if (!file.exists()) {
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { 1477407033581259656L, -1174773827769908071L,
							-6710828006717324137L, -3708397080018327986L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { -2236998064103926953L, -407707319404189108L })
							.toString()),
					0);
			return;
		}

		MidiSupport.disposeAll();

		// Same sequence as openAudio, without conversion: prepare the editor, register the file,
		// notify presetStore, refresh the time fields and start the StartupWaiter.
		timeline.prepareForLoad();
		SampleRegistry.current.addEntry(file, file, new Vector(0), 0.0F, 0.0F, null, null, true, false, false, true,
				true);
		AppSettings.dataDir = file.getParent();

		if (timeline.clip != null) {
			presetStore.onFileChosen(presetName, timeline.clip.getOutputFile());
		} else {
			presetStore.onFileChosen(presetName, null);
		}

		updateTimeDisplay();

		TaskRunner.paused = true;
		Thread waiter = new Thread(new StartupWaiter(timeline));
		waiter.setName(new PackedString(new long[] { 8967234724563901505L, -8022312406308478877L,
				-8393402045431097378L }).toString());
		waiter.start();
	}

	/**
	 * Needs at least one input device and a current device; otherwise the same message is shown. A
	 * confirmed choice is recorded for undo with the session and controller before the current
	 * device copies the chosen one.
	 */
	private void chooseInputDevice() {
		if (session.getInputDeviceCount() <= 0) {
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { -8161165402911858826L, 8595415392667202250L,
							5184776666354236756L, -921622337150672419L, -9012206049740028045L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { 5777294777295344521L, -3807114044347620392L }).toString()),
					0);
			return;
		}

		if (session.inputDevice == null) {
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { -8161165402911858826L, 8595415392667202250L,
							5184776666354236756L, -921622337150672419L, -9012206049740028045L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { 5777294777295344521L, -3807114044347620392L }).toString()),
					0);
			return;
		}

		LoopDialog dialog = new LoopDialog(session.inputDevices, session.inputDevice, true,
				MidiSupport.mainWindow);
		dialog.setLocationRelativeTo(views.controller);
		dialog.setModal(true);
		dialog.setVisible(true);

		if (dialog.confirmed) {
			SeekableFile source = timeline.clip != null ? timeline.clip.getAudioData() : null;
			int fileIndex = timeline.clip != null ? SampleRegistry.indexOfFile(new File(source.getPath())) : 0;
			int fileType = fileIndex >= 0 ? SampleRegistry.getEntry(fileIndex).serial : 0;
			UndoHistory.pushEntry(new Object[] { session, views.controller },
					StringDecoder.decode(new PackedString(new long[] { -1090082249942069410L, 3400917274320006626L,
							5841322507855214587L, 8584516545428472408L }).toString()),
					(byte) 1, fileType, null);

			session.inputDevice.copyFrom(session.getInputDevice(dialog.selectedIndex));
			session.inputDevice.setIndex(dialog.selectedIndex);
			// The count shown is one-based: choosing the third device, index 2, shows 3.
			views.controller.setAutomationCount(dialog.selectedIndex + 1);
		}
	}

	/**
	 * Runs the generator at the given index and writes its output to a wave
	 * file chosen by the user.
	 *
	 * @param index The index of the generator.
	 */
	private static void generateEffect(int index) {
		// Builds the generator and its panel through the descriptor's class loader and lets the
		// user set them up. It then writes the generator's output to a chosen wave file and
		// registers that file. Reflection and I/O failures are logged and reported.
		try {
			GeneratorDescriptor descriptor = (GeneratorDescriptor) GeneratorRegistry.descriptors.get(index);
			ClassLoader loader = descriptor.loader;
			Object generator = loader.loadClass(descriptor.generatorClass.getName()).getConstructor().newInstance();
			((GeneratorInterface) generator).setLanguage(
					(String) StringDecoder.languages.elementAt(StringDecoder.languageIndex));

			Object[] args = new Object[] { generator };
			// getConstructor needs a public panel constructor whose single parameter type is
			// exactly the generator's runtime class.
			Object guiPanel = loader.loadClass(descriptor.panelClass.getName()).getConstructor(args[0].getClass())
					.newInstance(args);
			GeneratorSetting settings = new GeneratorSetting((GeneratorInterface) generator, descriptor);
			settings.setPanel((GeneratorPanelInterface) guiPanel);

			// The dialog is modal; its format, gainDb and duration are used only when it was
			// confirmed.
			GeneratorDialog dialog = new GeneratorDialog(settings, descriptor.title, MidiSupport.mainWindow);
			dialog.setLocationRelativeTo(dialog.getOwner());
			dialog.setModal(true);
			dialog.setVisible(true);

			if (dialog.confirmed) {
				JFileChooser fileBrowser = new JFileChooser(AppSettings.cacheDir);
				fileBrowser.setAcceptAllFileFilterUsed(false);
				fileBrowser.addChoosableFileFilter(new WaveFileFilter());
				fileBrowser.setAcceptAllFileFilterUsed(true);
				if (fileBrowser.showSaveDialog(null) == 0) {
					String path = fileBrowser.getSelectedFile().getPath();
					String extension = null;
					int s = path.lastIndexOf('.');
					if (s > 0 && s < path.length() - 1) {
						extension = path.substring(s + 1).toLowerCase();
					}

					// Same extension rule as in importFiles, with this method's own packed suffix.
					if (extension == null) {
						path = path + new PackedString(new long[] { -270896677770904436L, -509999668424880390L }).toString();
					} else if (!extension.equals(
							new PackedString(new long[] { 1015983176722173401L, 3004275456320189758L }).toString())) {
						path = path + new PackedString(new long[] { -270896677770904436L, -509999668424880390L }).toString();
					}

					File fileRef = new File(path);
					if (fileRef.exists()) {
						Object[] options = new Object[] {
								StringDecoder.decode(new PackedString(new long[] { -1156487363816648309L,
										2864543853543722792L }).toString()),
								StringDecoder.decode(new PackedString(new long[] { 5330942986179466706L,
										-5861380694928891927L }).toString()) };
						// Here the first option is the default, and picking the second abandons
						// generation. An existing file that cannot be deleted aborts with a
						// message.
						if (Dialogs.showChoice(
								StringDecoder.decode(new PackedString(new long[] { 4314423403063992233L,
										2056477766524582705L, 5923491608328405334L, 716216744919327313L,
										-3953951353312381339L, -6989440820576175376L, 1437422595240664619L,
										4878246959379949705L }).toString()),
								StringDecoder.decode(new PackedString(new long[] { -3069283612208905198L,
										-3427965888095796530L }).toString()),
								0, 2, null, options, options[0]) == 1) {
							return;
						}

						if (!FileCleaner.deleteFile(fileRef, true)) {
							Dialogs.showMessage(
									StringDecoder.decode(new PackedString(new long[] { -2322072051510958715L,
											7079639611879977363L, 224021632865786667L, 1217494980575141910L,
											-7650041606289419754L, 2757066518186800099L, -5128778395242580323L })
											.toString()),
									StringDecoder.decode(new PackedString(new long[] { 6567439838242150515L,
											-7311881721183965498L }).toString()),
									0);
							return;
						}
					}

					// Generate the sound and write it until the chosen duration is reached.
					String mode = new PackedString(new long[] { -425671125897932193L, -5100498101218281245L }).toString();
					// The output clip is opened with the dialog's format and the packed mode
					// string, and the try block closes it.
					try (AudioClip encoder = new AudioClip(path, mode, true, dialog.format)) {
						byte[] buf = new byte[6144];
						// Converts decibels to a linear factor, 10^(dB/20): -6 dB gives about
						// 0.501, and 0 dB gives 1.
						double gain = Math.pow(10.0D, dialog.gainDb / 20.0F);
						double seconds = 0.0D;
						AudioFormat format = dialog.format;
						// The generator is told the target sample rate, bit depth and channel
						// count before the first getData.
						settings.getGenerator().setAudioFormat(format.getSampleRate(), format.getSampleSizeInBits(),
								format.getChannels());
						// Each call fills buf and returns the number of bytes written. Generation
						// stops at 0 or less, or once the counted seconds reach the dialog's
						// duration. The check comes before the write, so the last buffer can run
						// past the duration by up to one buffer.
						for (int length = settings.getGenerator().getData(buf, gain); length > 0; length = settings
								.getGenerator().getData(buf, gain)) {
							if (!(seconds < dialog.duration)) {
								break;
							}

							// A failed write is reported, but the loop continues.
							if (!encoder.writeBuffer(buf, length)) {
								File fileRef2 = new File(encoder.getPath());
								Dialogs.showMessage(
										StringDecoder.decode(new PackedString(new long[] { 2476575018667670259L,
												-7553069325175445266L, 8205594395511291890L, 4274903847014191829L })
												.toString()) + " " + fileRef2.getName(),
										StringDecoder.decode(new PackedString(new long[] { 6567439838242150515L,
												-7311881721183965498L }).toString()),
										0);
							}

							// Bytes per second are whole bytes per sample times channels times
							// rate: 6144 bytes of 16-bit stereo at 44100 Hz add 6144 / 176400,
							// about 0.035 s. The sample size is divided by 8 as an integer.
							seconds += (double) length / (format.getSampleSizeInBits() / 8 * format.getChannels()
									* format.getSampleRate());
						}

						// finish runs before the try block closes the clip.
						encoder.finish();
					}

					// The file is registered only after it is complete.
					SampleRegistry.current.addEntry(fileRef, fileRef, null, 0.0F, 0.0F, null, null, true, true, false,
							true, true);
				}
			}
		} catch (IllegalArgumentException | IllegalAccessException | InstantiationException
				| InvocationTargetException | IOException | ClassNotFoundException | NoSuchMethodException e) {
			Logger.log(new PackedString(new long[] { -8792701180866026150L, 3850202101576265010L, 9078298414847794594L,
					5659410341411561873L, -4310698549921756737L, -1182526717623211376L, -868653971829399137L }).toString()
					+ e);
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { -6969210079285582342L, -9220123273758774060L,
							-2691100223163994636L, 3432663094801438043L, 8191134533094061917L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { 6567439838242150515L, -7311881721183965498L }).toString()),
					0);
		}
	}

	/**
	 * Adds an effect to channel 0's chain. With a selection, the effect's range becomes the
	 * selection in seconds, e.g. pixels 200 to 800 at 100 px/s give 2 to 8 s. Each automation ends
	 * at the clip end, and a playing session starts the effect before it joins the chain. The
	 * effect list is then refreshed with the last row selected.
	 */
	public final void addEffect(EffectSetting effect) {
		if (timeline.dragStart != timeline.dragEnd) {
			double start = timeline.dragStart / ZoomLevels.primary.value;
			double end = timeline.dragEnd / ZoomLevels.primary.value;
			effect.setMinValue(start);
			effect.setMaxValue(end);
		}

		if (effect.getEffect() instanceof AutomationOwnerInterface) {
			for (int j = 0; j < ((AutomationOwnerInterface) effect.getEffect()).getNumAutomations(); j++) {
				if (((AutomationOwnerInterface) effect.getEffect()).getAutomation(j) != null) {
					((AutomationOwnerInterface) effect.getEffect()).getAutomation(j).setTimeEnd(timeline.getClipEnd());
				}
			}
		}

		if (session.playing) {
			effect.play();
		}

		// The chain is changed only under effectsLock, as in removeEffectAt and both swap methods.
		// An exception is logged, and the lock is still released.
		session.getChannel(0).effectsLock.lock();
		try {
			session.addEffect(effect, 0);
		} catch (Exception e) {
			Logger.log(new PackedString(new long[] { 8327514227018343987L, 6850094275795760962L, 3119661499346929985L,
					-1021369545234333888L, 3826617080879543331L, 946685412713452478L, 7385056007327875016L }).toString()
					+ e);
		} finally {
			session.getChannel(0).effectsLock.unlock();
		}

		views.controller.setAutomationItems(session.getChannel(0).effects, session.getChannel(0).effects.size() - 1);
	}

	/**
	 * Opens the editor for the selected effect. VST effects get their own editor or the parameter
	 * dialog. Other effects reuse an open EffectDialog for the same effect, or else get a fresh
	 * panel built through the plugin's class loader.
	 */
	private void openEffectEditor() {
		if (timeline.clip == null) {
			Logger.log(new PackedString(new long[] { 5787031488856179525L, -6015983143550106300L, -6188728148217633654L,
					4082456628232186305L, -9113924051761112031L, 6245341751857707258L, 5101915345410634076L,
					-6000164557308219805L }).toString());
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { -8726358819134701895L, -7466252948811553336L,
							3896597766115171932L, -3490489407842111817L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { -9149228511759468101L, 1343146819844026017L }).toString()),
					0);
			return;
		}

		ItemList2 list = views.controller.automationList;

		if (list.isSelectionEmpty()) {
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { -280019628743371566L, 3809148498454710075L,
							-1121145205557765861L, -8703935310688856964L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { -1471360388215351075L, -8774675939074354776L }).toString()),
					0);
			return;
		}

		if (session.getChannel(0).effects.size() <= 0) {
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { 4511080658276920150L, 6233592446747204353L,
							1973905883470886019L, 3506979096856848614L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { -1471360388215351075L, -8774675939074354776L }).toString()),
					0);
			return;
		}

		int index = list.getSelectedIndex();
		EffectSetting effect = (EffectSetting) session.getChannel(0).effects.get(index);

		if (effect.getEffect() instanceof VSTEffect) {
			if (AppSettings.autoSave) {
				ParameterDialog paramDialog = new ParameterDialog(MidiSupport.mainWindow, (VSTEffect) effect.getEffect());
				paramDialog.setVisible(true);
				return;
			}

			if (((VSTEffect) effect.getEffect()).openEditor(MidiSupport.mainWindow.getTitle()) == 1) {
				ParameterDialog paramDialog = new ParameterDialog(MidiSupport.mainWindow, (VSTEffect) effect.getEffect());
				paramDialog.setVisible(true);
			}

			return;
		}

		// Bring an already open editor of this effect to the front.
		for (int i = 0; i < MidiSupport.openDialogs.size(); i++) {
			// Only dialogs of exactly the EffectDialog class are matched, and the first one
			// holding this same effect object is focused.
			if (((JDialog) MidiSupport.openDialogs.get(i)).getClass() == EffectDialog.class
					&& effect == ((EffectDialog) MidiSupport.openDialogs.get(i)).effect) {
				((JDialog) MidiSupport.openDialogs.get(i)).requestFocus();
				return;
			}
		}

		String title = timeline.clip.getTitle();
		int descriptorIndex = -1;

		for (int i = 0; i < SharedData.items.size(); i++) {
			ProfileMenu descriptor = (ProfileMenu) SharedData.items.get(i);
			// The plugin is found by comparing, ignoring case, the canonical name of the class
			// declaring its main constructor with that of the effect's class.
			if (descriptor.mainConstructor.getDeclaringClass().getCanonicalName().toLowerCase()
					.equals(effect.getEffect().getClass().getCanonicalName().toLowerCase())) {
				descriptorIndex = i;
				break;
			}
		}

		// Without a matching plugin no panel can be built, so a message is shown.
		if (descriptorIndex == -1) {
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { 5416225622584344961L, 9199049628071736028L,
							-2499056650151579764L, -6613193137515083387L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { -8207782997383638889L, -1836240938940532740L }).toString()),
					0);
			return;
		}

		try {
			ProfileMenu descriptor = (ProfileMenu) SharedData.items.get(descriptorIndex);

			// The clip is known to be present here, since the method returned earlier without one.
			SeekableFile source = timeline.clip.getAudioData();
			int fileIndex = timeline.clip != null ? SampleRegistry.indexOfFile(new File(source.getPath())) : 0;
			int fileType = fileIndex >= 0 ? SampleRegistry.getEntry(fileIndex).serial : 0;

			ClassLoader loader = descriptor.loader;
			Object[] args = new Object[2];
			args[0] = effect.getEffect();
			args[1] = session.format;
			// A new panel is built each time, under the same exact-type constructor rule as when
			// the effect was added.
			effect.setPanel((EffectPanelInterface) loader.loadClass(descriptor.fallbackConstructor.getName())
					.getConstructor(args[0].getClass(), args[1].getClass()).newInstance(args));

			EffectDialog dialog = new EffectDialog(title, effect, null, list, null, false, fileType, -1, (byte) 1, null,
					MidiSupport.mainWindow);
			dialog.setLocationRelativeTo(dialog.getOwner());
			dialog.setVisible(true);
		} catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException
				| InstantiationException | ClassNotFoundException | NoSuchMethodException e) {
			Logger.log(new PackedString(new long[] { -143464951214896166L, 6858092472678634751L, 7374063943630484991L,
					827472134600130972L, 386348995169066095L, -8842127448103624121L, -5752925220912832332L }).toString()
					+ e);
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { 5416225622584344961L, 9199049628071736028L,
							-2499056650151579764L, -6613193137515083387L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { -8207782997383638889L, -1836240938940532740L }).toString()),
					0);
		}
	}

	/**
	 * Checks for a clip, a selection and a non-empty chain, each with its own message, then
	 * removes the selected row.
	 */
	private void removeEffect() {
		if (timeline.clip == null) {
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { -8726358819134701895L, -7466252948811553336L,
							3896597766115171932L, -3490489407842111817L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { -6436690127837147844L, -391871068325911975L }).toString()),
					0);
			return;
		}

		JList list = views.controller.automationList;

		if (list.isSelectionEmpty()) {
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { 4087377047637828000L, 4722909245507222582L,
							-8465933295603454914L, 4827607449718301274L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { -6436690127837147844L, -391871068325911975L }).toString()),
					0);
			return;
		}

		if (session.getChannel(0).effects.size() <= 0) {
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { 3684098524033486149L, 3682532077447665647L,
							2466057652072881812L, 7528506087106126868L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { 8868732124309957135L, 6076186974325583605L }).toString()),
					0);
			return;
		}

		removeEffectAt(0, list.getSelectedIndex(), true);
	}

	/**
	 * Removes the effect at itemIndex. It pushes an undo entry holding the setting, closes the
	 * effect's dialog and turns its active automations off. It then removes the effect under
	 * effectsLock and selects the row above, or row 0: removing row 3 selects row 2, and removing
	 * row 0 keeps row 0.
	 */
	private void removeEffectAt(int index, int itemIndex, boolean addToUndoStack) {
		SeekableFile source = timeline.clip != null ? timeline.clip.getAudioData() : null;
		int fileIndex = timeline.clip != null ? SampleRegistry.indexOfFile(new File(source.getPath())) : 0;
		int fileType = fileIndex >= 0 ? SampleRegistry.getEntry(fileIndex).serial : 0;

		// The command holds the row and the setting being removed.
		InsertItemCommand insertItemCmd = new InsertItemCommand(this, itemIndex,
				(EffectSetting) session.getChannel(0).effects.get(itemIndex));
		UndoHistory.pushEntry(new Object[] { insertItemCmd },
				StringDecoder.decode(new PackedString(new long[] { -8448972066077120992L, 4257068201047073706L,
						3778259859448905856L, -645065415286427771L }).toString()),
				(byte) 1, fileType, null);

		// The panel's root pane parent is cast to JDialog, so a panel that is set must be shown
		// inside a dialog.
		if (((EffectSetting) session.getChannel(0).effects.get(itemIndex)).getPanel() != null) {
			((JDialog) ((JComponent) ((EffectSetting) session.getChannel(0).effects.get(itemIndex)).getPanel())
					.getRootPane().getParent()).dispose();
		}

		if (((EffectSetting) session.getChannel(0).effects.get(itemIndex)).getEffect() instanceof AutomationOwnerInterface) {
			AutomationOwnerInterface ownerEffect = (AutomationOwnerInterface) ((EffectSetting) session
					.getChannel(0).effects.get(itemIndex)).getEffect();

			// Active automations of the removed effect are switched off before it leaves the
			// chain.
			for (int j = 0; j < ownerEffect.getNumAutomations(); j++) {
				if (ownerEffect.getAutomation(j) != null && ownerEffect.getAutomation(j).getIsActive()) {
					ownerEffect.getAutomation(j).setIsActive(false);
				}
			}
		}

		session.getChannel(0).effectsLock.lock();
		try {
			session.getChannel(0).effects.remove(itemIndex);
		} catch (Exception e) {
			Logger.log(new PackedString(new long[] { -3925496293676139204L, 6617019899317614370L, 7375535487562646190L,
					-961279682795748008L, 3775107407240976973L, 243450988607870327L, -5759829969286264722L }).toString()
					+ e);
		} finally {
			session.getChannel(0).effectsLock.unlock();
		}

		if (itemIndex > 0) {
			--itemIndex;
		}

		views.controller.setAutomationItems(session.getChannel(0).effects, itemIndex);
	}

	/**
	 * Moves the selected effect one row up after the same checks as removeEffect. The undo entry
	 * is pushed before swapWithPrevious and holds row index - 1.
	 */
	private void moveEffectUp() {
		if (timeline.clip == null) {
			Logger.log(new PackedString(new long[] { 1761865567627705639L, -6424832086570120896L, 6563145538511786459L,
					1075133409959665270L, -1045384899681253062L, 7055750012811989742L, -9168327789446453426L,
					650639602970051933L }).toString());
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { -8726358819134701895L, -7466252948811553336L,
							3896597766115171932L, -3490489407842111817L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { 7069645217947499051L, 1404685772268155403L }).toString()),
					0);
			return;
		}

		JList list = views.controller.automationList;

		if (list.isSelectionEmpty()) {
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { -7202411412146875054L, 2241740925272885322L,
							8296308442318494196L, -2982062123052559731L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { 7069645217947499051L, 1404685772268155403L }).toString()),
					0);
			return;
		}

		if (session.getChannel(0).effects.size() <= 0) {
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { -1169787872965719196L, -1671348330404317483L,
							-3870675444064039106L, 4366985682808517180L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { -6122498705352309523L, 8403689305906838613L }).toString()),
					0);
			return;
		}

		int index = list.getSelectedIndex();
		// Row 0 has nothing above it; -1 cannot occur after the empty-selection check.
		if (index <= 0) {
			return;
		}

		SeekableFile source = timeline.clip != null ? timeline.clip.getAudioData() : null;
		int fileIndex = timeline.clip != null ? SampleRegistry.indexOfFile(new File(source.getPath())) : 0;
		int fileType = fileIndex >= 0 ? SampleRegistry.getEntry(fileIndex).serial : 0;

		UndoHistory.pushEntry(new Object[] { new ToggleItemCommand(this, index - 1) },
				StringDecoder.decode(new PackedString(new long[] { 7053362584011223962L, 8215138155021745991L,
						6189009661766247235L }).toString()),
				(byte) 1, fileType, null);

		swapWithPrevious(index);
	}

	/**
	 * Swaps rows ix - 1 and ix in both the displayed list and the chain, then selects the moved
	 * row. ix must be at least 1 and below the list size: with A, B, C and ix 2, the list becomes
	 * A, C, B with row 1 selected.
	 */
	public final void swapWithPrevious(int ix) {
		JList list = views.controller.automationList;
		String[] listData = new String[list.getModel().getSize()];
		for (int j = 0; j < listData.length; j++) {
			listData[j] = (String) list.getModel().getElementAt(j);
		}

		String swapData = listData[ix];
		listData[ix] = listData[ix - 1];
		listData[ix - 1] = swapData;
		list.setListData(listData);
		list.setSelectedIndex(ix - 1);
		EffectSetting swapEffect = (EffectSetting) session.getChannel(0).effects.get(ix);
		// The list names are swapped outside the lock and the effects inside it; the setting at ix
		// is read before the lock is taken.
		session.getChannel(0).effectsLock.lock();
		try {
			session.getChannel(0).effects.set(ix, (EffectSetting) session.getChannel(0).effects.get(ix - 1));
			session.getChannel(0).effects.set(ix - 1, swapEffect);
		} catch (Exception e) {
			Logger.log(new PackedString(new long[] { 7455761495240754495L, 4010401014218344455L, 1887835971970647773L,
					784483755342442701L, -3338000711187625659L, 7421521795859020173L, -4358178938058214162L }).toString()
					+ e);
		} finally {
			session.getChannel(0).effectsLock.unlock();
		}
	}

	/**
	 * Moves the selected effect one row down after the same checks. The undo entry holds row index
	 * + 1.
	 */
	private void moveEffectDown() {
		if (timeline.clip == null) {
			Logger.log(new PackedString(new long[] { 1003860087354665181L, -2578215250095097807L, 4011173263404452648L,
					-6041174219177517777L, -5157125151627287798L, 3588138071272147728L, -174598964563940889L,
					-4180328080123133977L }).toString());
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { -8726358819134701895L, -7466252948811553336L,
							3896597766115171932L, -3490489407842111817L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { 9084973172354414431L, -5013574453823867911L }).toString()),
					0);
			return;
		}

		JList list = views.controller.automationList;

		if (list.isSelectionEmpty()) {
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { 2422419026563783245L, 2859121030280413331L,
							-8578563720720228279L, -3555808086367743045L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { 9084973172354414431L, -5013574453823867911L }).toString()),
					0);
			return;
		}

		if (session.getChannel(0).effects.size() <= 0) {
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { 8207011882471209234L, 6919784190853519463L,
							-7788164655059214693L, 6798385822968375014L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { -1046264176505081716L, 4671229342729894241L }).toString()),
					0);
			return;
		}

		int index = list.getSelectedIndex();
		// A selection on the last row, or beyond it, has no next row to swap with.
		if (index >= list.getModel().getSize() - 1) {
			return;
		}

		SeekableFile source = timeline.clip != null ? timeline.clip.getAudioData() : null;
		int fileIndex = timeline.clip != null ? SampleRegistry.indexOfFile(new File(source.getPath())) : 0;
		int fileType = fileIndex >= 0 ? SampleRegistry.getEntry(fileIndex).serial : 0;

		UndoHistory.pushEntry(new Object[] { new ApplyItemCommand(this, index + 1) },
				StringDecoder.decode(new PackedString(new long[] { -2068878605149607454L, 1265296502276137116L,
						4756623984492003436L }).toString()),
				(byte) 1, fileType, null);

		swapWithNext(index);
	}

	/**
	 * Mirror of swapWithPrevious for rows ix and ix + 1; ix must be below size - 1. With A, B, C
	 * and ix 0, the list becomes B, A, C with row 1 selected.
	 */
	public final void swapWithNext(int ix) {
		JList list = views.controller.automationList;
		String[] listData = new String[list.getModel().getSize()];
		for (int j = 0; j < listData.length; j++) {
			listData[j] = (String) list.getModel().getElementAt(j);
		}

		String swapData = listData[ix];
		listData[ix] = listData[ix + 1];
		listData[ix + 1] = swapData;
		list.setListData(listData);
		list.setSelectedIndex(ix + 1);
		EffectSetting swapEffect = (EffectSetting) session.getChannel(0).effects.get(ix);
		session.getChannel(0).effectsLock.lock();
		try {
			session.getChannel(0).effects.set(ix, (EffectSetting) session.getChannel(0).effects.get(ix + 1));
			session.getChannel(0).effects.set(ix + 1, swapEffect);
		} catch (Exception e) {
			Logger.log(new PackedString(new long[] { -1086243201992905982L, 4970343296015301011L, 3750604498438784987L,
					3981282214427899806L, -8693105117991249410L, -4294272831567480541L, -4318030383696038167L })
					.toString() + e);
		} finally {
			session.getChannel(0).effectsLock.unlock();
		}
	}

	/**
	 * Closes the current clip, optionally asking first whether its unsaved
	 * changes should be saved.
	 *
	 * @return true when the clip was closed.
	 */
	public final boolean applyRange(boolean checkOpen, boolean askToSave, boolean isHeadless, int mode) {
		if (timeline.clip == null) {
			return false;
		}

		// checkOpen refuses while the registry still names the clip's file; headless calls skip
		// the message.
		if (checkOpen && SampleRegistry.current.hasName(timeline.clip.getAudioData().getPath())) {
			if (!isHeadless) {
				Dialogs.showMessage(
						StringDecoder.decode(new PackedString(new long[] { 3244186568398807361L, 2614953244035524392L,
								-4032776648653206547L, -2042536215091430196L, 6486968802888994801L, -74154649272821334L,
								-2196983179637184208L, -3961360813288462931L, -3351206570029732550L }).toString()),
						StringDecoder.decode(new PackedString(new long[] { 7435047933036804356L, 5500994326221754037L })
								.toString()),
						0);
			}

			return false;
		}

		int fileIndex;
		// Only a registered file whose isSameFile is false is offered for saving. With a target,
		// four options are shown; without one, the first is left out and the answer is shifted up
		// by one, as in importFiles. Headless calls take mode as the code.
		if (askToSave && (fileIndex = SampleRegistry.indexOfFile(timeline.clip.getOutputFile())) >= 0
				&& !SampleRegistry.getEntry(fileIndex).isSameFile()) {
			int action;
			if (SampleRegistry.getEntry(fileIndex).target != null) {
				Object[] options = new Object[] {
						StringDecoder.decode(new PackedString(new long[] { -4989469811015783088L,
								-7128003204408999318L }).toString()),
						StringDecoder.decode(new PackedString(new long[] { 1246646673693606688L,
								3778808269200096097L }).toString()),
						StringDecoder.decode(new PackedString(new long[] { -418758752139280263L,
								1356599392383557378L }).toString()),
						StringDecoder.decode(new PackedString(new long[] { 3501109599864015571L,
								-4452381290799601690L }).toString()) };
				String message = StringDecoder.decode(new PackedString(new long[] { -4989469811015783088L,
						-7128003204408999318L }).toString()) + " " + SampleRegistry.getEntry(fileIndex).target.getName();
				if (message.endsWith(new PackedString(new long[] { -3170463489769962963L, 9099606376594864793L })
						.toString())) {
					message = message.substring(0, message.length() - 4);
				}
				message = message + "?";
				if (!isHeadless) {
					action = Dialogs.showChoice(message,
							StringDecoder.decode(new PackedString(new long[] { 4142461285920384595L,
									-626918604386926930L }).toString()),
							0, 3, null, options, options[0]);
				} else {
					action = mode;
				}
			} else {
				Object[] options = new Object[] {
						StringDecoder.decode(new PackedString(new long[] { 1246646673693606688L,
								3778808269200096097L }).toString()),
						StringDecoder.decode(new PackedString(new long[] { -418758752139280263L,
								1356599392383557378L }).toString()),
						StringDecoder.decode(new PackedString(new long[] { 3501109599864015571L,
								-4452381290799601690L }).toString()) };
				String message = StringDecoder.decode(new PackedString(new long[] { -4989469811015783088L,
						-7128003204408999318L }).toString()) + " " + SampleRegistry.getEntry(fileIndex).source.getName();
				if (message.endsWith(new PackedString(new long[] { -3170463489769962963L, 9099606376594864793L })
						.toString())) {
					message = message.substring(0, message.length() - 4);
				}
				message = message + "?";
				if (!isHeadless) {
					action = Dialogs.showChoice(message,
							StringDecoder.decode(new PackedString(new long[] { 4142461285920384595L,
									-626918604386926930L }).toString()),
							0, 3, null, options, options[0]);
					++action;
				} else {
					action = mode;
				}
			}

			// Codes: 0 saves in place, discarding when there is no target; 1 asks for a new wave
			// file; 2 drops an untargeted source from the registry; 3 cancels.
			if (action == 0) {
				boolean discard = false;
				if (SampleRegistry.getEntry(fileIndex).target == null) {
					discard = true;
				}
				if (!SampleRegistry.getEntry(fileIndex).copy(discard)) {
					return false;
				}
			} else if (action == 1) {
				WaveFileFilter waveFilter = new WaveFileFilter();
				boolean done = false;

				while (!done) {
					JFileChooser fc = new JFileChooser(AppSettings.cacheDir);
					fc.addChoosableFileFilter(waveFilter);
					fc.setFileFilter(waveFilter);
					fc.setSelectedFile(SampleRegistry.getEntry(fileIndex).target);

					int choice = 0;
					// Headless runs skip the chooser and go on as if it had been confirmed.
					if (!isHeadless) {
						choice = fc.showSaveDialog(null);
					}

					if (choice == 0) {
						String path = "c:/Other/TESTS/MAINTEST/Wave NEW.wav";
						if (!isHeadless) {
							path = fc.getSelectedFile().getPath();
							String extension = null;
							int s = path.lastIndexOf('.');
							if (s > 0 && s < path.length() - 1) {
								extension = path.substring(s + 1).toLowerCase();
							}

							if (extension == null) {
								path = path + new PackedString(new long[] { 1612944513004567490L,
										-6048434291423637586L }).toString();
							} else if (!extension.equals(new PackedString(new long[] { 1049384225749411852L,
									-2321538779176062368L }).toString())) {
								path = path + new PackedString(new long[] { 1612944513004567490L,
										-6048434291423637586L }).toString();
							}
						}

						boolean confirmed = true;
						File fileRef = new File(path);
						if (fileRef.exists()) {
							Object[] options = new Object[] {
									StringDecoder.decode(new PackedString(new long[] { 2863274867984966944L,
											62654184379227910L }).toString()),
									StringDecoder.decode(new PackedString(new long[] { 6677431180756385253L,
											6827861072544530055L }).toString()) };
							if (Dialogs.showChoice(
									StringDecoder.decode(new PackedString(new long[] { 7694301065347299392L,
											2661676051387384547L, 4522722186364805969L, -5052142115427944495L,
											3220675311404584945L, 890584795346468450L, -8328253361092690992L,
											-8159460737615523161L }).toString()),
									StringDecoder.decode(new PackedString(new long[] { 6178307263108447728L,
											-4875378146876519885L }).toString()),
									0, 2, null, options, options[1]) == 1) {
								confirmed = false;
							}
						}

						// A confirmed path is exported from the source and becomes the entry's
						// target and source. The new file is then loaded into the editor, and
						// afterwards the old file is deleted when it differed from the target. A
						// failed delete is only logged.
						if (confirmed) {
							done = true;
							boolean deleteOld = false;
							File oldLocation = SampleRegistry.getEntry(fileIndex).source;

							try (AudioClip clip = new AudioClip(SampleRegistry.getEntry(fileIndex).source.getPath(),
									new PackedString(new long[] { 7592696346831352990L, -614797069706610510L }).toString(),
									false)) {
								if (clip.getStatus() != 0) {
									return false;
								}

								if (!AutomationEditor.exportWave(clip, path)) {
									return false;
								}

								if (SampleRegistry.getEntry(fileIndex).target == null) {
									deleteOld = true;
								} else if (!SampleRegistry.getEntry(fileIndex).target.getPath()
										.equals(SampleRegistry.getEntry(fileIndex).source.getPath())) {
									deleteOld = true;
								}

								if (!SampleRegistry.getEntry(fileIndex).setTarget(fileRef)) {
									return false;
								}

								SampleRegistry.getEntry(fileIndex).source = fileRef;
								// The newly written file is loaded into the editor in place of the
								// old one.
								timeline.loadClip(fileRef, this, views.controller, false);
							} catch (IOException e) {
								Logger.log(new PackedString(new long[] { -4704700588499918009L, 264530295733866623L,
										8842036361295554514L, -6487907853803027226L, -8178864819501145297L,
										-2768592907176010026L }).toString() + e);
								return false;
							}

							AppSettings.addRecentFile(fileRef);
							toolbar.rebuildRecentMenu(this);
							if (deleteOld && oldLocation != null && !FileCleaner.deleteFile(oldLocation, false)) {
								Logger.log(new PackedString(new long[] { -805219094630413354L, 2043471675595160646L,
										2742410925240241721L, -5078061733063665155L, -6949597285400023942L,
										5072813744251187262L, 495773363071782421L, -8040680785327083843L }).toString()
										+ oldLocation.getName());
							}
						}
					} else {
						return false;
					}
				}
			} else if (action == 2) {
				if (SampleRegistry.getEntry(fileIndex).target == null) {
					SampleRegistry.removeFile(SampleRegistry.getEntry(fileIndex).source);
				}
			} else if (action == 3) {
				return false;
			}
		}

		int registryIndex;
		if ((registryIndex = SampleRegistry.indexOfFile(timeline.clip.getOutputFile())) >= 0) {
			// Undo entries tagged with the closed file's serial are dropped before the clip
			// closes.
			UndoHistory.removeByType(SampleRegistry.getEntry(registryIndex).serial);
		}

		MidiSupport.disposeAll();
		// closeClip can refuse, which leaves the clip open and makes this method return false.
		if (!timeline.closeClip(views, this)) {
			return false;
		}

		if (timeline.clip != null) {
			presetStore.onFileChosen(presetName, timeline.clip.getOutputFile());
		} else {
			presetStore.onFileChosen(presetName, null);
		}

		updateTimeDisplay();
		// The canvas is laid out, and repainted below, so the view reflects the closed clip.
		timeline.canvas.getLayout().layoutContainer(timeline.canvas);

		if (timeline.clip != null) {
			timeline.clip.reset();
			TaskRunner.paused = true;
		}

		timeline.canvas.revalidate();
		timeline.canvas.repaint();
		return true;
	}

	@Override
	public final void setTitle(String name) {
		presetName = name;
	}

	@Override
	public final String getTitle() {
		return presetName;
	}

	@Override
	public final void setLevel(int levelIn) {
		this.level = levelIn;
	}

	@Override
	public final int getLevel() {
		return level;
	}

	/**
	 * Applies the current Theme colours to the settings panel with its gain and pan controls,
	 * level meter and buttons, and to the editor's panels, then resets the controller's panels.
	 */
	public final void applyTheme() {
		views.setBackground(Theme.backgroundColor);

		GainControlPanel controls = views.controller;
		controls.setBackground(Theme.backgroundColor);
		controls.gainField.setBackground(Theme.highlightColor);
		controls.gainField.setForeground(Theme.textColor);
		controls.gainUnitField.setBackground(Theme.highlightColor);
		controls.gainUnitField.setForeground(Theme.textColor);
		controls.gainLabelField.setBackground(Theme.highlightColor);
		controls.gainLabelField.setForeground(Theme.textColor);
		// Each row panel takes its field's background and gets a compound border in that same
		// colour.
		controls.gainRowPanel.setBackground(controls.gainField.getBackground());
		Theme.setCompoundBorder(controls.gainRowPanel, 1, 1, 1, 1, 0, 2, 0, 0, controls.gainRowPanel.getBackground());
		// Label tables are keyed by Integer tick values: -400 to 400 in steps of 200 for gain, and
		// -100 to 100 in steps of 50 for pan. A key missing from a table gives null, and the call
		// on it then fails.
		Dictionary labels = controls.gainSlider.getLabelTable();
		((SliderLabel) labels.get(-400)).setForeground(Theme.textColor);
		((SliderLabel) labels.get(-200)).setForeground(Theme.textColor);
		((SliderLabel) labels.get(0)).setForeground(Theme.textColor);
		((SliderLabel) labels.get(200)).setForeground(Theme.textColor);
		((SliderLabel) labels.get(400)).setForeground(Theme.textColor);
		controls.gainSlider.setBackground(Theme.backgroundColor);
		controls.gainPanel.setBackground(Theme.backgroundColor);
		controls.panValueField.setBackground(Theme.highlightColor);
		controls.panValueField.setForeground(Theme.textColor);
		controls.panLabelField.setBackground(Theme.highlightColor);
		controls.panLabelField.setForeground(Theme.textColor);
		controls.panStatusField.setBackground(Theme.highlightColor);
		controls.panStatusField.setForeground(Theme.textColor);
		controls.panRowPanel.setBackground(controls.panValueField.getBackground());
		Theme.setCompoundBorder(controls.panRowPanel, 1, 1, 1, 1, 0, 2, 0, 0, controls.panRowPanel.getBackground());
		Dictionary panLabels = controls.panSlider.getLabelTable();
		((SliderLabel) panLabels.get(-100)).setForeground(Theme.textColor);
		((SliderLabel) panLabels.get(-50)).setForeground(Theme.textColor);
		((SliderLabel) panLabels.get(0)).setForeground(Theme.textColor);
		((SliderLabel) panLabels.get(50)).setForeground(Theme.textColor);
		((SliderLabel) panLabels.get(100)).setForeground(Theme.textColor);
		controls.panSlider.setBackground(Theme.backgroundColor);
		controls.panPanel.setBackground(Theme.backgroundColor);
		controls.meter.setBackground(Theme.backgroundColor);
		// The clip indicators use dark red at rest and red when active.
		controls.meter.leftClip.setBackground(LoopControls.darkRedColor);
		((HighlightButton) controls.meter.leftClip).activeBackground = LoopControls.redColor;
		controls.meter.rightClip.setBackground(LoopControls.darkRedColor);
		((HighlightButton) controls.meter.rightClip).activeBackground = LoopControls.redColor;
		controls.automationCountButton.setBackground(Theme.borderColor);
		controls.automationTitleLabel.setForeground(Theme.textColor);
		controls.moveAutomationButton.setBackground(Theme.borderColor);
		controls.addAutomationButton.setBackground(Theme.borderColor);
		controls.editAutomationButton.setBackground(Theme.borderColor);
		controls.removeAutomationButton.setBackground(Theme.borderColor);
		controls.targetLabel.setForeground(Theme.textColor);
		controls.targetButton.setBackground(Theme.borderColor);

		// Theme mode 0 gives the buttons and clip indicators a one-pixel matte border in the
		// selection colour; other modes remove those borders.
		if (Theme.themeMode == 0) {
			controls.moveAutomationButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
			controls.addAutomationButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
			controls.editAutomationButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
			controls.removeAutomationButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
			controls.targetButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
			controls.meter.leftClip.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
			controls.meter.rightClip.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
			controls.automationCountButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
		} else {
			controls.moveAutomationButton.setBorder(null);
			controls.addAutomationButton.setBorder(null);
			controls.editAutomationButton.setBorder(null);
			controls.removeAutomationButton.setBorder(null);
			controls.targetButton.setBorder(null);
			controls.meter.leftClip.setBorder(null);
			controls.meter.rightClip.setBorder(null);
			controls.automationCountButton.setBorder(null);
		}

		views.middleLabel.setForeground(Theme.textColor);
		Theme.setMatteBorder(views.middleLabel, 0, 0, 1, 0);
		views.bottomLabel.setForeground(Theme.textColor);
		Theme.setMatteBorder(views.bottomLabel, 0, 0, 1, 0);
		views.topLabel.setForeground(Theme.textColor);
		Theme.setMatteBorder(views.topLabel, 0, 0, 1, 0);
		views.spacer.setBackground(Theme.backgroundColor);

		timeline.setBackground(Theme.backgroundColor);
		// The scroll pane is always black, whatever the theme.
		timeline.scrollPane.setBackground(Color.black);
		timeline.bottomPanel.setBackground(Theme.backgroundColor);
		timeline.bottomPanel.setForeground(Theme.textColor);
		timeline.middlePanel.setBackground(Theme.backgroundColor);
		timeline.middlePanel.setForeground(Theme.textColor);
		timeline.topPanel.setBackground(Theme.backgroundColor);
		timeline.topPanel.setForeground(Theme.textColor);

		controller.resetPanels();
	}
}
