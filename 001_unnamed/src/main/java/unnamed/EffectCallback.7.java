package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationListener;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.lang.reflect.InvocationTargetException;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import sound.vst.VSTEffect;

/**
 * Handles commands on a track's effect chain: opening an effect's window, adding, removing and
 * reordering effects. Each change to the list is recorded in UndoHistory.
 */
public final class EffectCallback
	extends TimelineBase
	implements ItemList, AutomationListener, 
	ProgressSink,
	ActionListener,
	ComponentListener, 
	FocusListener, 
	MouseListener, 
	WindowListener,
	ControlListener
	{
	private static int bufferSize = 10;
	EffectPanel trackPanel;
	ArrangementPanel editor;
	MainMenuBar2 toolbar;
	ContextMenu contextMenu;
	private JPopupMenu popupMenu;
	private JMenuItem activateItem;
	private JMenuItem menuItem;
	private Automation automation;
	AudioEngine project = new AudioEngine(MidiSupport.defaultLevel, this, false);
	transient String title;
	transient boolean loading;
	private transient boolean busy;
	/**
	 * Opens the editor window for the effect selected on the given track.
	 * VST effects get their own editor or a parameter dialog; other effects
	 * get an effect dialog, or the focus if one is already open.
	 */
	private void openEffectWindow(int atTrackIndex) {
		select(atTrackIndex);
		final SettingsPanel strip = trackPanel.getStrip(atTrackIndex);
		final int selectedIndex = strip.automationList.getSelectedIndex();
		// A selection of -1 (nothing selected) or an index past the list goes to the message
		// below.
		if((selectedIndex < project.getChannel(atTrackIndex).effects.size()) && (selectedIndex >= 0)){
			final EffectSetting setting = project.getChannel(atTrackIndex).effects.get(selectedIndex);
			// VST effects never reach the EffectDialog path below. With autoSave set they go
			// straight to the parameter dialog. Otherwise the plugin's own editor is tried first,
			// and a return of 1 falls back to the parameter dialog.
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
			// The class check is exact, so subclasses of EffectDialog are not matched. Dialogs are
			// compared by setting identity, so each setting has at most one open dialog, which
			// gets the focus instead of a second copy.
			for(int d = 0; d < MidiSupport.openDialogs.size(); d++) {
				if(MidiSupport.openDialogs.get(d).getClass() == EffectDialog.class) {
					final EffectDialog dialog = (EffectDialog) MidiSupport.openDialogs.get(d);
					if(setting == dialog.effect) {
						MidiSupport.openDialogs.get(d).requestFocus();
						return;
					}
				}
			}
			// find the loaded effect type whose main class matches the effect's class
			int found = -1;
			for(int k = 0; k < SharedData.items.size(); k++) {
				final ProfileMenu profile = SharedData.items.get(k);
				// Classes are matched by canonical name, ignoring case, rather than by Class
				// identity. Names still compare equal when the classes come from different class
				// loaders.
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
				// getConstructor needs a public constructor whose parameter types are exactly the
				// runtime classes of the effect and the format. A new panel replaces any earlier
				// one each time the window opens.
				setting.setPanel((EffectPanelInterface) loader.loadClass(
						profile.fallbackConstructor.getName()).getConstructor(
								args[0].getClass(), args[1].getClass()).newInstance(
										args));
				// names stays null when the effect does not allow side chaining. Otherwise it
				// holds one name per strip from 0 to defaultLevel-1, so that many strips must
				// exist.
				String[] names = null;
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
						(byte) 0, (EffectDialogHost) MidiSupport.mainView, MidiSupport.mainWindow);
				// While an automated channel is playing, the dialog opens with its controls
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
		// Removal is refused while an automated channel is playing. addEffect applies the same
		// rule.
		if(project.playing)
			if(project.getChannel(this.editor.selectedTrackIndex).automated) {
				Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{1970092659690060856L, 286164756466585091L, 1923117484904391550L,
						-2358761206343617240L, -1550050505858022020L, -2253348691191758103L, 3015430816846247298L})
						.toString()), StringDecoder.decode(new PackedString(new long[]{-1573647028872588234L, 2171785133097735488L}).toString()),
						0);
				return;
			}
		final int effectIndex = this.editor.selectedTrackIndex;
		// A disabled effect list blocks editing. Both move methods use the same check.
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
		// The undo entry is recorded first, while the setting is still in the list at effectIndex.
		UndoHistory.pushEntry(new Object[]{new InsertElementStep(this, trackIndex, effectIndex,
				(EffectSetting) this.project.getChannel(trackIndex).effects.get(effectIndex))}, 
				StringDecoder.decode(new PackedString(new long[]{-4019704414643974185L, -1765644061111256188L, -7627689994861547135L,
						1363871324760871099L}).toString()), (byte) 0,
				0, new int[]{trackIndex});
		// The panel's root pane is cast to a JDialog, so a panel is expected to live in a dialog.
		// Disposing that dialog closes the window before the effect leaves the list.
		if(this.project.getChannel(trackIndex).effects.get(effectIndex).getPanel() != null) {
			JDialog parent = (JDialog) ((
					JComponent) this.project.getChannel(trackIndex).effects.get(effectIndex).getPanel()).getRootPane().getParent();
			parent.dispose();
		}
		// The VST reference is taken before removal, because the list index no longer reaches it
		// afterwards. The plugin is closed and unloaded only after it has left the list.
		VSTEffect effect = null;
		if(this.project.getChannel(trackIndex).effects.get(effectIndex).getEffect() instanceof VSTEffect)
			effect = (VSTEffect) this.project.getChannel(trackIndex).effects.get(effectIndex).getEffect();
		if(this.project.getChannel(trackIndex).effects.get(effectIndex).getEffect() instanceof AutomationOwnerInterface) {
			final AutomationOwnerInterface aoi = (AutomationOwnerInterface) this.project.getChannel(trackIndex).effects.get(effectIndex).getEffect();
			// Active automations are switched off before the effect leaves the list.
			for(int k = 0; k < aoi.getNumAutomations(); k++)
				if(aoi.getAutomation(k).getIsActive())
					aoi.getAutomation(k).setIsActive(false);
		}
		// The list changes only while effectsLock is held, and the lock is released in finally. A
		// failed removal is logged, not rethrown, so the selection and plugin steps below still
		// run.
		this.project.getChannel(trackIndex).effectsLock.lock();
		try{
			this.project.getChannel(trackIndex).effects.remove(effectIndex);
		} catch(final Exception ex) {
			Logger.log(new PackedString(new long[]{5559888943635925455L, 3987785397526428043L, 5096544425002729017L, 35341132533430241L,
					-2305415478520248729L, 5542558716095639912L, -3653184298914781695L}).toString() + ex);
		} finally {
			this.project.getChannel(trackIndex).effectsLock.unlock();
		}
		// Selection moves to the previous effect, or stays at 0 when the first one was removed.
		// Removing index 2 from [A, B, C, D] selects index 1 (B).
		if(effectIndex > 0){
			this.trackPanel.getStrip(trackIndex).setAutomationList(
					this.project.getChannel(trackIndex).effects, effectIndex-1);
		}else{
			this.trackPanel.getStrip(trackIndex).setAutomationList(
					this.project.getChannel(trackIndex).effects, effectIndex);
		}
		if(effect != null){
			effect.closePlugin();
			effect.unloadPlugin();
		}
		MidiSupport.mainView.onSelection(false, new int[]{trackIndex});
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
		// Returns at -1 (nothing selected) and at 0 (already at the top).
		if(selectedIndex <= 0) return;
		// The undo entry holds the index the effect will occupy after the move, and it is pushed
		// before the move.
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
		final JComboBox combo = trackPanel.getStrip(trackIndex).automationList;
		final EffectSetting setting = project.getChannel(trackIndex).effects.get(effectIndex);
		project.getChannel(trackIndex).effectsLock.lock();
		try {
			// The moved setting is read before locking, and only the swap runs under the lock. For
			// [A, B, C] with effectIndex 2, the list becomes [A, C, B] and index 1 is selected.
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
		trackPanel.getStrip(trackIndex).setAutomationList(
				project.getChannel(trackIndex).effects, effectIndex-1);
		combo.setSelectedIndex(effectIndex-1);
		MidiSupport.mainView.onSelection(false, new int[]{trackIndex});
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
		// An empty list makes size()-1 equal -1, so a selection of -1 also returns here. Returning
		// before pushEntry means no undo entry is recorded when nothing moves.
		if(selectedIndex >= this.project.getChannel(trackIndex).effects.size()-1) return;
		UndoHistory.pushEntry(new Object[]{new SelectionStepOne(this, trackIndex, selectedIndex + 1)},
				StringDecoder.decode(new PackedString(new long[]{7514999834111071493L, -2225898745831927295L, 2599255457600638322L}).toString()), (byte) 0,
				0, new int[]{trackIndex});
		moveEffectDown(trackIndex, selectedIndex);
	}
	/**
	 * Swaps the effect at the given index with the one below it and
	 * selects it in its new place.
	 */
	private void moveEffectDown(int trackIndex, int effectIndex) {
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
		// The selection follows the moved effect to its new index.
		trackPanel.getStrip(trackIndex).setAutomationList(project.getChannel(trackIndex).effects, effectIndex + 1);
		combo.setSelectedIndex(effectIndex+1);
		MidiSupport.mainView.onSelection(false, new int[]{trackIndex});
	}
	/**
	 * Creates an effect of the given loaded effect type, adds it to the
	 * selected track, recording an undo step, and shows its dialog.
	 * @param itemIndex index of the effect type in {@code SharedData.items}
	 */
	private void addEffect(int itemIndex) {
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
			// The main class needs a public no-argument constructor. The panel class needs the
			// same (effect, format) constructor as when reopening.
			final Object effectObject = loader.loadClass(
					item.mainConstructor.getName()).getConstructor((Class[]) null).newInstance((Object[]) null);
			((EffectInterface) effectObject).setLanguage((String) StringDecoder.table.elementAt(StringDecoder.index));
			final Object[] args = new Object[2];
			args[0] = effectObject;
			args[1] = project.format;
			final Object panelObject = loader.loadClass(
					item.fallbackConstructor.getName()).getConstructor(
							args[0].getClass(), args[1].getClass()
							).newInstance(args);
			final EffectSetting setting = new EffectSetting((EffectInterface) effectObject, item);
			setting.setPanel((
					EffectPanelInterface) panelObject);
			final Automation automation = getTrack(this.editor.selectedTrackIndex).automationLane.automation;
			final int selectedTrackIndex = this.editor.selectedTrackIndex;
			// This is read before refreshEffect appends the new setting, so it is the index the
			// new effect will take, and the undo entry records that index.
			final int effectListLength = project.getChannel(this.editor.selectedTrackIndex).effects.size();
			final int[] tracks = new int[]{this.editor.selectedTrackIndex};
			UndoHistory.pushEntry(new Object[]{new AutomationInsertCommand(this, selectedTrackIndex, effectListLength, automation)},
					StringDecoder.decode(new PackedString(new long[]{8209279601904859628L, -4235556442002858133L}).toString()) + " " + item.title, (byte) 0, 
					0, tracks);
			refreshEffect(setting);
			if(setting.getEffect() instanceof AutomationOwnerInterface) {
				final AutomationOwnerInterface aoi = (AutomationOwnerInterface) setting.getEffect();
				// Null automations are logged and skipped. The others report to this object.
				for(int k = 0; k < aoi.getNumAutomations(); k++)
					if(aoi.getAutomation(k) == null) {
						Logger.log(new PackedString(new long[]{5715902962728103984L, 8101930928635577809L, 1821954586560578556L,
								7990886334393034330L, 7033866006847576518L, -4834643452678646470L,
								-5959955543652157770L, 8649419369475863673L}).toString());
					} else {
						aoi.getAutomation(k).addAutomationListener(this);
					}
			}
			MidiSupport.mainView.onSelection(false, tracks);
			String[] names = null;
			if (setting.getEffect().allowsSideChaining()) {
				names = new String[MidiSupport.defaultLevel];
				for (int k = 0; k < MidiSupport.defaultLevel; k++) {
					names[k] = trackPanel.getStrip(k).name;
				}
			}
			final EffectDialog newDialog = new EffectDialog(
					trackPanel.getStrip(this.editor.selectedTrackIndex).name, setting,
					names, null,
					trackPanel.getStrip(this.editor.selectedTrackIndex).automationList, true, 0, this.editor.selectedTrackIndex,
					(byte) 0, (EffectDialogHost) MidiSupport.mainView, MidiSupport.mainWindow);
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
		// A selection range (start differs from end) is stored on the setting as its order and max
		// value. An empty range leaves both untouched.
		if(this.editor.selectStart != editor.selectEnd){
			setting.setOrder(this.editor.selectStart);
			setting.setMaxValue(this.editor.selectEnd);
		}
		if(setting.getEffect() instanceof AutomationOwnerInterface){
			for(int k = 0; k < ((AutomationOwnerInterface) setting.getEffect()).getNumAutomations(); k++){
				if(((AutomationOwnerInterface)setting.getEffect()).getAutomation(k) != null)
					((AutomationOwnerInterface)setting.getEffect()).getAutomation(k).setTimeEnd(getTrack(this.editor.selectedTrackIndex).project.getDuration());
			}
		}
		// Only while playing does a VST effect get the sample rate and block size before play()
		// runs. The block size is half the buffer size, so a 4096 buffer gives 2048.
		if(this.project.playing) {
			if(setting.getEffect() instanceof VSTEffect) {
				final VSTEffect effect = (VSTEffect) setting.getEffect();
				effect.sampleRate = project.format.getSampleRate();
				effect.blockSize = Channel.bufferFormat.bufferSize / 2;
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
		// The newly appended effect, at index size-1, becomes the selection.
		this.trackPanel.getStrip(this.editor.selectedTrackIndex).setAutomationList(this.project.getChannel(this.editor.selectedTrackIndex).effects, this.project.getChannel(this.editor.selectedTrackIndex).effects.size()-1);
	}
	}
