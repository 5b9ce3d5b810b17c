/*
 * Joins a channel list (left) and a strip table (right) in a split pane, and turns focus, action
 * and value-change events from their 20 rows into name, level and pan edits. Each level or pan
 * edit is applied to both the side-panel row and the matching AudioEngine channel. Most edits
 * first look up projectRef's file in SampleRegistry; when it is found, they push an UndoHistory
 * entry tagged with that entry's serial before applying the new value. Other public methods open
 * modal dialogs for the selected row's file or its highlighted clip. readConfig reads a file into
 * the ProgressSink and decides whether openFile may proceed for rows at index 3 and above.
 */
package unnamed;

import com.evdelor.Record;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public final class KeyHandler extends JPanel implements ActionListener, FocusListener, ValueListener
{

	/**
	 * Left side of the split pane; its rows' controls are the event sources that the handlers
	 * below match against.
	 */
	public ChannelListPanel sidePanel;

	/**
	 * Right side of the split pane; getButton(i) gives row i, and selectedIndex picks the row used
	 * by the file and clip actions.
	 */
	public StripPanel trackTable;

	/**
	 * Cursor state whose mode resetCursor puts back to 0.
	 */
	public CursorSettings cursorState;

	/**
	 * Engine whose channels mirror the side-panel rows; each level or pan change is set on both so
	 * the two never drift apart.
	 */
	private transient AudioEngine channelStore;

	/**
	 * Receives the title and level that readConfig reads, or null and 3 when reading fails.
	 */
	private transient ProgressSink settingsStore;

	/**
	 * Called after any change that alters what the panels or engine show.
	 */
	public transient Refreshable refresher;

	/**
	 * Its getFile() result is looked up in SampleRegistry to find the serial for undo entries;
	 * when the file is not registered, no entry is pushed but the change still applies.
	 */
	private transient FileStateSource projectRef;

	/**
	 * Passed to each FileNode that openFile creates.
	 */
	private transient FileTreeModel owner;

	/**
	 * Builds both panels, then stores the collaborators; nothing in the constructor reads the
	 * fields before they are assigned at the end.
	 */
	public KeyHandler(AudioEngine engine, AppContext appContext, AppContext mouseListener, AppContext progressSink, AppContext refresher,
			AppContext buttonListener, AppContext projectSource, FileTreeModel owner)
	{

		// This panel is passed to ChannelListPanel twice, and the handlers below compare event
		// sources against that panel's controls.
		sidePanel = new ChannelListPanel(appContext, this, mouseListener, this);

		trackTable = new StripPanel(engine, buttonListener, refresher, projectSource, mouseListener, appContext);

		cursorState = new CursorSettings();

		// The literal 20 bounds every row loop in this class, so a different row count has to be
		// changed in each loop.
		for (int i = 0; i < 20; i++)
		{

			trackTable.getButton(i).addMouseListener(mouseListener);

			TimelinePanel tl = trackTable.getButton(i);

			// Each TimelinePanel is given its own row position through its index field.
			int index = i;

			tl.index = index;

		}

		// Orientation 1 is JSplitPane.HORIZONTAL_SPLIT, so sidePanel sits on the left and
		// trackTable on the right.
		JSplitPane pane = new JSplitPane(1, sidePanel, trackTable);

		pane.setOneTouchExpandable(true);

		// Starts the divider 166 pixels from the left edge.
		pane.setDividerLocation(166);

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		add(pane);

		// The constructor stores the engine, progress sink, refresher, project source and tree
		// model here, after the panels are built.
		this.channelStore = engine;

		this.settingsStore = progressSink;

		this.refresher = refresher;

		this.projectRef = projectSource;

		this.owner = owner;

	}

	/**
	 * Returns true in every case.
	 */
	public static boolean isSupported()
	{
		return true;
	}

	/**
	 * Lets the user pick a file for the selected row, first checking readConfig for rows at index
	 * 3 and above.
	 */
	public final void openFile()
	{

		// readConfig is evaluated first in this condition, so it runs on every call and updates
		// settingsStore even for rows 0 to 2. Only a false result together with a row index of 3
		// or more blocks the chooser.
		if (!readConfig() && trackTable.selectedIndex >= 3)
		{
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { 8742433695675554311L, 4912453206010441274L, -6592177702397067033L, -5156445194591717720L, 4665633566717536523L, 7065415404482495474L, -5541484307690682921L, -7990108313927369865L, 3526212859674118494L, 7204122310182760412L, -383716897608262045L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { -2930265269289025597L, -8989243728532509715L }).toString()),
					JOptionPane.ERROR_MESSAGE);

			return;

		}

		// The chooser opens in the last directory used, stored in AppSettings.dataDir.
		File currentDirectory = new File(AppSettings.dataDir);

		JFileChooser chooser = new JFileChooser(currentDirectory);

		// With the accept-all filter turned off, WaveFileFilter is the only filter the chooser
		// offers.
		chooser.setAcceptAllFileFilterUsed(false);

		chooser.addChoosableFileFilter(new WaveFileFilter());

		int returnVal = chooser.showOpenDialog(MidiSupport.mainWindow);

		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			int index;

			// The undo entry is pushed before setButtonValue, so it is recorded ahead of the row's
			// change. It is skipped when the project file is not in SampleRegistry.
			if (SampleRegistry.containsFile(projectRef.getFile()) && (index = SampleRegistry.indexOfFile(projectRef.getFile())) >= 0)
			{
				int serial = SampleRegistry.getEntry(index).serial;

				UndoHistory.pushEntry(new Object[] { trackTable.getButton(trackTable.selectedIndex) },
						StringDecoder.decode(new PackedString(new long[] { -7790074028122716790L, -8195538967493346533L, -2776257177261369547L }).toString()),
						(byte) 2, serial, null);

			}

			File oldFile = chooser.getSelectedFile();

			FileNode value = new FileNode(owner, oldFile);

			trackTable.setButtonValue(value, trackTable.selectedIndex);

			// Remembers the chosen file's folder so the next chooser opens there.
			AppSettings.dataDir = oldFile.getParent();

			refresher.refresh();

		}

	}

	/**
	 * Moves row i back one place. The side panel and the engine follow only when
	 * trackTable.moveBack reports a move, so a refused move leaves all three orders unchanged.
	 */
	public final void moveTrackUp(int i)
	{

		if (trackTable.moveBack(i))
		{
			sidePanel.moveChannelUp(i);

			channelStore.moveChannelUp(i);

			refresher.refresh();

			int index;

			// The undo entry is pushed only after the move has happened and only when the project
			// file is registered.
			if (SampleRegistry.containsFile(projectRef.getFile()) && (index = SampleRegistry.indexOfFile(projectRef.getFile())) >= 0)
			{
				int serial = SampleRegistry.getEntry(index).serial;

				UndoHistory.pushEntry(new Object[] { new MoveUpEdit(this, i + 1) },
						StringDecoder.decode(new PackedString(new long[] { 6052341885299712203L, -4998709387025740483L, 8210395923644668260L }).toString()),
						(byte) 2, serial, null);

			}

		}

	}

	/**
	 * Mirror of moveTrackUp that uses moveForward and the down moves, recording a MoveDownEdit.
	 */
	public final void moveTrackDown(int i)
	{

		if (trackTable.moveForward(i))
		{
			sidePanel.moveChannelDown(i);

			channelStore.moveChannelDown(i);

			refresher.refresh();

			int index;

			if (SampleRegistry.containsFile(projectRef.getFile()) && (index = SampleRegistry.indexOfFile(projectRef.getFile())) >= 0)
			{
				int serial = SampleRegistry.getEntry(index).serial;

				UndoHistory.pushEntry(new Object[] { new MoveDownEdit(this, i + 1) },
						StringDecoder.decode(new PackedString(new long[] { 6052341885299712203L, -4998709387025740483L, 8210395923644668260L }).toString()),
						(byte) 2, serial, null);

			}

		}

	}

	/**
	 * Moves a row, its channel strip and its engine channel back (up) or forward (down) without an
	 * undo entry.
	 */
	final void moveRow(int i, boolean back)
	{
		// The table decides first; the side panel and engine move only when it reports a move, as
		// in moveTrackUp.
		if (back ? trackTable.moveBack(i) : trackTable.moveForward(i))
		{
			if (back)
			{
				sidePanel.moveChannelUp(i);
				channelStore.moveChannelUp(i);
			}
			else
			{
				sidePanel.moveChannelDown(i);
				channelStore.moveChannelDown(i);
			}

			refresher.refresh();
		}
	}

	/**
	 * Puts back the default cursor and clears the cursor mode to 0.
	 */
	public final void resetCursor()
	{

		setCursor(CursorSettings.DEFAULT_CURSOR);

		cursorState.mode = 0;

	}

	/**
	 * Finds the row that owns the focused control among its seven controls: range and volume
	 * labels and sliders, name field, mute and solo buttons. The loop does not stop at a match.
	 */
	@Override
	public final void focusGained(FocusEvent event)
	{

		for (int i = 0; i < 20; i++)
		{
			if (event.getSource() == sidePanel.getChannel(i).rangeControl.label
					|| event.getSource() == sidePanel.getChannel(i).rangeControl.slider
					|| event.getSource() == sidePanel.getChannel(i).volumeControl.label
					|| event.getSource() == sidePanel.getChannel(i).volumeControl.slider
					|| event.getSource() == sidePanel.getChannel(i).nameField
					|| event.getSource() == sidePanel.getChannel(i).muteButton
					|| event.getSource() == sidePanel.getChannel(i).soloButton)
			{
				// Selects the row in MidiSupport.appContext only when getCount() differs from i,
				// so repeated focus within one row does not reselect it.
				if (MidiSupport.appContext.getCount() != i)
				{

					MidiSupport.appContext.select(i);

				}

				if (event.getSource() instanceof JComponent)
				{
					// y is the top of the selected row's strip. x and width come from the strip
					// area's visible rectangle, so scrolling keeps the current horizontal view.
					int y = trackTable.getButton(MidiSupport.appContext.getCount()).getBounds().y;

					int x = trackTable.layers.getVisibleRect().x;

					int width = trackTable.layers.getVisibleRect().width;

					int sourceY = ((JComponent) event.getSource()).getBounds().y;

					int visibleHeight = ((JComponent) event.getSource()).getBounds().height;

					Rectangle visible = ((JComponent) event.getSource()).getVisibleRect();

					// Scrolls up when the control's top is above its own visible area or when none
					// of it is visible. Example: y=200, sourceY=10, height 20 scrolls to a
					// rectangle starting at 210 with height 20.
					if (sourceY < visible.y || visible.height == 0)
					{
						Rectangle r = new Rectangle(x, y + sourceY, x + width, visibleHeight);

						trackTable.layers.scrollRectToVisible(r);

					}

					// Scrolls down when the control's bottom (sourceY + height) is below its
					// visible area. With the same numbers, the target starts at 230, just below
					// the control.
					if (sourceY + visibleHeight > visible.y + visible.height)
					{
						Rectangle r = new Rectangle(x, y + sourceY + visibleHeight, x + width, visibleHeight);

						trackTable.layers.scrollRectToVisible(r);

					}

				}

			}

		}

	}

	/**
	 * Commits a pending edit when one of a row's text controls loses focus, then stops at the
	 * first matching row.
	 */
	@Override
	public final void focusLost(FocusEvent event)
	{

		for (int i = 0; i < 20; i++)
		{
			if (event.getSource() == sidePanel.getChannel(i).nameField)
			{
				String value = sidePanel.getChannel(i).nameField.getText();

				// An undo entry, row selection and refresh happen only when the text differs from
				// the stored name. setName runs in both cases.
				if (!sidePanel.getChannel(i).name.equals(value))
				{
					int index;

					if (SampleRegistry.containsFile(projectRef.getFile()) && (index = SampleRegistry.indexOfFile(projectRef.getFile())) >= 0)
					{
						int serial = SampleRegistry.getEntry(index).serial;

						UndoHistory.pushEntry(new Object[] { sidePanel.getChannel(i) },
								StringDecoder.decode(new PackedString(new long[] { -6663377391139595915L, 6436934044670944573L, -75814029565544005L }).toString()),
								(byte) 2, serial, null);

					}

					MidiSupport.appContext.select(i);

					refresher.refresh();

				}

				sidePanel.getChannel(i).setName(value);

				return;

			}
			else if (event.getSource() == sidePanel.getChannel(i).rangeControl.label)
			{
				// Applies the level only when it differs from savedLevel, passing savedLevel as
				// the previous value and true so an undo entry is recorded. savedLevel is then
				// moved up to the current level so the next focus loss sees no change.
				if (sidePanel.getChannel(i).level != sidePanel.getChannel(i).savedLevel)
				{
					applyVolume(i, sidePanel.getChannel(i).level, sidePanel.getChannel(i).savedLevel, true);

					sidePanel.getChannel(i).savedLevel = sidePanel.getChannel(i).level;

				}

				return;

			}
			else if (event.getSource() == sidePanel.getChannel(i).volumeControl.label)
			{
				// Same commit pattern as the level branch, applied to volume and savedVolume
				// through applyPan.
				if (sidePanel.getChannel(i).volume != sidePanel.getChannel(i).savedVolume)
				{
					// Values are multiplied by 100 because applyPan expects the 0..100 scale
					// and divides again.
					applyPan(i, sidePanel.getChannel(i).volume * 100, sidePanel.getChannel(i).savedVolume * 100, true);

					sidePanel.getChannel(i).savedVolume = sidePanel.getChannel(i).volume;

				}

				return;

			}

		}

	}

	/**
	 * Handles an action from a row's name field in the same way as the name branch of focusLost:
	 * undo, select and refresh only on a real change, then setName.
	 */
	@Override
	public final void actionPerformed(ActionEvent event)
	{

		for (int i = 0; i < 20; i++)
		{
			if (event.getSource() == sidePanel.getChannel(i).nameField)
			{
				String value = sidePanel.getChannel(i).nameField.getText();

				if (!sidePanel.getChannel(i).name.equals(value))
				{
					int index;

					if (SampleRegistry.containsFile(projectRef.getFile()) && (index = SampleRegistry.indexOfFile(projectRef.getFile())) >= 0)
					{
						int serial = SampleRegistry.getEntry(index).serial;

						UndoHistory.pushEntry(new Object[] { sidePanel.getChannel(i) },
								StringDecoder.decode(new PackedString(new long[] { -1873192530730066447L, -3177623200659068808L, -6401685551881474092L }).toString()),
								(byte) 2, serial, null);

					}

					MidiSupport.appContext.select(i);

					refresher.refresh();

				}

				sidePanel.getChannel(i).setName(value);

				return;

			}

		}

	}

	/**
	 * Sets row i's level on both the side panel and the engine, clamped to -40..40. f is the new
	 * value, f1 the previous value, and z decides whether an undo entry may be pushed.
	 */
	private void applyVolume(int i, float f, float f1, boolean z)
	{

		if (z)
		{
			int index;

			// An undo entry needs z true, a changed value and a registered project file. Both
			// listeners are set back to f1 before the push, so the entry starts from the previous
			// level.
			if (f != f1 && SampleRegistry.containsFile(projectRef.getFile()) && (index = SampleRegistry.indexOfFile(projectRef.getFile())) >= 0)
			{
				LevelListener[] listeners = new LevelListener[] { channelStore.getChannel(i), sidePanel.getChannel(i) };

				// restore the previous level so the undo entry captures it
				sidePanel.getChannel(i).setLevel(f1, false);

				channelStore.getChannel(i).setLevel(f1, false);

				int serial = SampleRegistry.getEntry(index).serial;

				UndoHistory.pushEntry(listeners,
						StringDecoder.decode(new PackedString(new long[] { 5379114030816562494L, 2304829656110986162L, 3233542379189696983L, 8077040756705044838L }).toString()),
						(byte) 2, serial, new int[] { i });

			}

		}

		// Clamps after the undo step. Example: f=55 becomes 40 and f=-60 becomes -40, while 12.5
		// passes through.
		f = Math.min(40, Math.max(f, -40));

		sidePanel.getChannel(i).setLevel(f, false);

		channelStore.getChannel(i).setLevel(f, false);

		MidiSupport.appContext.select(i);

		// Refreshes only when the clamped level differs from the previous one; the row is selected
		// in both cases.
		if (f != f1)
		{

			refresher.refresh();

		}

	}

	/**
	 * Sets row i's pan on both sides. f and f1 arrive on a scale 100 times larger than setPan's,
	 * and each is divided by 100 before use.
	 */
	private void applyPan(int i, float f, float f1, boolean z)
	{

		if (z)
		{
			int index;

			// The same guard as applyVolume: z, a changed value and a registered project file.
			// Both controls get f1 / 100 before the push.
			if (f != f1 && SampleRegistry.containsFile(projectRef.getFile()) && (index = SampleRegistry.indexOfFile(projectRef.getFile())) >= 0)
			{
				PanControl[] controls = new PanControl[] { channelStore.getChannel(i), sidePanel.getChannel(i) };

				// restore the previous volume so the undo entry captures it
				sidePanel.getChannel(i).setPan(f1 / 100, false);

				channelStore.getChannel(i).setPan(f1 / 100, false);

				int serial = SampleRegistry.getEntry(index).serial;

				UndoHistory.pushEntry(controls,
						StringDecoder.decode(new PackedString(new long[] { 928801661097915213L, -3889598720209452803L, -7561860658708460826L }).toString()),
						(byte) 2, serial, new int[] { i });

			}

		}

		// Scales and then clamps to -1..1. Example: f=150 gives 1.5, then 1; f=-30 gives -0.3.
		f = Math.min(1, Math.max(f / 100, -1));

		sidePanel.getChannel(i).setPan(f, false);

		channelStore.getChannel(i).setPan(f, false);

		MidiSupport.appContext.select(i);

		if (f != f1)
		{

			refresher.refresh();

		}

	}

	/**
	 * Sends each range-control slider or label event to applyVolume and each volume-control slider
	 * or label event to applyPan. event.value is the new value, event.rawValue the previous one,
	 * and fromUser decides undo recording. The loop checks all 20 rows.
	 */
	@Override
	public final void onValueChanged(ValueChangeEvent event)
	{

		for (int i = 0; i < 20; i++)
		{
			if (event.getSource() == sidePanel.getChannel(i).rangeControl.slider)
			{
				applyVolume(i, event.value, event.rawValue, event.fromUser);

			}
			else if (event.getSource() == sidePanel.getChannel(i).volumeControl.slider)
			{
				applyPan(i, event.value, event.rawValue, event.fromUser);

			}
			else if (event.getSource() == sidePanel.getChannel(i).rangeControl.label)
			{
				applyVolume(i, event.value, event.rawValue, event.fromUser);

			}
			else if (event.getSource() == sidePanel.getChannel(i).volumeControl.label)
			{
				applyPan(i, event.value, event.rawValue, event.fromUser);

			}

		}

	}

	/**
	 * Opens a modal GainDialog for row i and commits its result with one undo entry.
	 */
	public final void editGain(int i)
	{

		LevelListener l1 = channelStore.getChannel(i);

		LevelListener l2 = sidePanel.getChannel(i);

		LevelListener[] listeners = new LevelListener[] { l1, l2 };

		// The comparison baseline is savedLevel, not the current level, so the dialog result
		// counts as a change only against the last committed value.
		float old = sidePanel.getChannel(i).savedLevel;

		GainDialog dialog = new GainDialog(listeners, MidiSupport.mainWindow);

		dialog.setValue(sidePanel.getChannel(i).level);

		dialog.setLocationRelativeTo(sidePanel.getChannel(i));

		dialog.setModal(true);

		dialog.setVisible(true);

		// On a change, both sides are set back to old before the undo push, then set to the
		// dialog's value, and savedLevel follows so later focus losses see no difference.
		if (dialog.getValue() != old)
		{
			sidePanel.getChannel(i).setLevel(old, false);

			channelStore.getChannel(i).setLevel(old, false);

			int index;

			if (SampleRegistry.containsFile(projectRef.getFile()) && (index = SampleRegistry.indexOfFile(projectRef.getFile())) >= 0)
			{
				int serial = SampleRegistry.getEntry(index).serial;

				UndoHistory.pushEntry(listeners,
						StringDecoder.decode(new PackedString(new long[] { -8017103211945591225L, 5495000169527791974L, -7211164147625237204L, -8602979206838020030L }).toString()),
						(byte) 2, serial, null);

			}

			channelStore.getChannel(i).setLevel(dialog.getValue(), false);

			sidePanel.getChannel(i).setLevel(dialog.getValue(), false);

			sidePanel.getChannel(i).savedLevel = dialog.getValue();

			MidiSupport.appContext.select(i);

			refresher.refresh();

		}

	}

	/**
	 * Pan counterpart of editGain, built on PanDialog and savedVolume.
	 */
	public final void editPan(int i)
	{

		PanControl a1 = channelStore.getChannel(i);

		PanControl b1 = sidePanel.getChannel(i);

		PanControl[] controls = new PanControl[] { a1, b1 };

		float old = sidePanel.getChannel(i).savedVolume;

		PanDialog dialog = new PanDialog(controls, MidiSupport.mainWindow);

		// The dialog is seeded with volume, and its result is passed to setPan as it stands,
		// without the division by 100 that applyPan performs.
		dialog.setValue(sidePanel.getChannel(i).volume);

		dialog.setLocationRelativeTo(sidePanel.getChannel(i));

		dialog.setModal(true);

		dialog.setVisible(true);

		// Same restore, push, reapply order as editGain, so the undo entry records the previous
		// volume.
		if (dialog.getValue() != old)
		{
			sidePanel.getChannel(i).setPan(old, false);

			channelStore.getChannel(i).setPan(old, false);

			int index;

			if (SampleRegistry.containsFile(projectRef.getFile()) && (index = SampleRegistry.indexOfFile(projectRef.getFile())) >= 0)
			{
				int serial = SampleRegistry.getEntry(index).serial;

				UndoHistory.pushEntry(controls,
						StringDecoder.decode(new PackedString(new long[] { 52402914395728936L, 391287674822967370L, -912654790986649790L }).toString()),
						(byte) 2, serial, null);

			}

			channelStore.getChannel(i).setPan(dialog.getValue(), false);

			sidePanel.getChannel(i).setPan(dialog.getValue(), false);

			sidePanel.getChannel(i).savedVolume = dialog.getValue();

			MidiSupport.appContext.select(i);

			refresher.refresh();

		}

	}

	/**
	 * Returns the first highlighted clip on the selected row. It returns null when the row has no
	 * clips or none is highlighted; the found flag stops the loop at the first match.
	 */
	private AudioTrackPanel findSelectedClip()
	{

		boolean found = false;

		AudioTrackPanel selected = null;

		for (int j = 0; j < trackTable.getButton(trackTable.selectedIndex).clips.size() && !found; j++)
		{
			if (trackTable.getButton(trackTable.selectedIndex).getClip(j).highlighted)
			{
				selected = trackTable.getButton(trackTable.selectedIndex).getClip(j);

				found = true;

			}

		}

		return selected;

	}

	/**
	 * Shows a read-only audio format dialog, either for the selected row's file or for its
	 * highlighted clip.
	 */
	public final void openClip()
	{

		File f = trackTable.getButton(trackTable.selectedIndex).getFile();

		if (f == null)
		{
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { -8726358819134701895L, -7466252948811553336L, 3896597766115171932L, -3490489407842111817L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { -2417322079735060697L, -7583085368275268536L }).toString()),
					JOptionPane.ERROR_MESSAGE);

			return;

		}

		// Takes the text after the last dot. Example: "/x/take.abc" gives "abc". With no dot,
		// lastIndexOf returns -1 and the whole path is used.
		String extension = f.getPath().substring(f.getPath().lastIndexOf('.') + 1);

		// When the extension matches the string built here, the file is opened directly. Any other
		// extension falls through to the highlighted-clip path below.
		if (extension.equals(new PackedString(new long[] { 993101271597109113L, 8431726949766118954L }).toString()))
		{
			try
			{
				// The try-with-resources block closes the clip when it ends, on the error return
				// as well as after the dialog code returns.
				try (AudioClip clip = new AudioClip(trackTable.getButton(trackTable.selectedIndex).getFile().getPath(),
						"r", false))
				{
					// A nonzero status is treated as a failed open: an error message naming the
					// file is shown and the method returns.
					if (clip.getStatus() != 0)
					{
						Dialogs.showMessage(
								StringDecoder.decode(new PackedString(new long[] { -4610330318977216943L, 9051983264020391708L, -4740228855479160L, 6018420431771237382L }).toString()) + " " + f.getName(),
								StringDecoder.decode(new PackedString(new long[] { -2417322079735060697L, -7583085368275268536L }).toString()),
								JOptionPane.ERROR_MESSAGE);

						return;

					}

					AudioFormatDialog dialog = new AudioFormatDialog(clip.getPath(), clip.getFormat(), MidiSupport.mainWindow);

					dialog.setLocationRelativeTo(this);

					dialog.setModal(true);

					// Disables the sample rate, bit depth and channel controls so the dialog only
					// displays the format.
					dialog.sampleRateBox.setEnabled(false);
					dialog.bitDepthBox.setEnabled(false);
					dialog.channelSpinner.setEnabled(false);

					dialog.setVisible(true);

				}

				return;

			}
			catch (IOException e)
			{
				Logger.error(new PackedString(new long[] { -7001675235261549004L, 8181755430301377692L, 8468035880651667013L, -4254945963324960188L, -884452826522148265L, -2147388678186392776L, 899006615029488814L }).toString() + e);

				Dialogs.showMessage(
						StringDecoder.decode(new PackedString(new long[] { -4610330318977216943L, 9051983264020391708L, -4740228855479160L, 6018420431771237382L }).toString()) + " " + f.getName(),
						StringDecoder.decode(new PackedString(new long[] { -2417322079735060697L, -7583085368275268536L }).toString()),
						JOptionPane.ERROR_MESSAGE);

				return;

			}

		}

		AudioTrackPanel selected = findSelectedClip();

		if (selected == null)
		{

			Logger.error(new PackedString(new long[] { 3947562077768787559L, -7845082987622512798L, -6981443558000538777L, 8661357644509177381L, 59180367383335908L, 2133204044078898747L, 2798687168458537386L, 6173243925325276327L, -2507725422031612186L }).toString());

			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { -4610330318977216943L, 9051983264020391708L, -4740228855479160L, 6018420431771237382L }).toString()) + " " + f.getName(),
					StringDecoder.decode(new PackedString(new long[] { -2417322079735060697L, -7583085368275268536L }).toString()),
					JOptionPane.ERROR_MESSAGE);

			return;

		}

		// Chooses the format source by the clip's runtime type: AudioTrack, SampleVoice, or
		// neither, which ends in an error message.
		if (((Object) selected.clip) instanceof AudioTrack){
			AudioTrack track = (AudioTrack) (Object) selected.clip;

			// An empty track has no first segment to read a format from, so it is reported as an
			// error.
			if (track.size() <= 0)
			{

				Logger.error(new PackedString(new long[] { 3947562077768787559L, -7845082987622512798L, -6981443558000538777L, 8661357644509177381L, 59180367383335908L, 2133204044078898747L, 2798687168458537386L, 6173243925325276327L, -2507725422031612186L }).toString());

				Dialogs.showMessage(
						StringDecoder.decode(new PackedString(new long[] { -4610330318977216943L, 9051983264020391708L, -4740228855479160L, 6018420431771237382L }).toString()) + " " + selected.clip.getName(),
						StringDecoder.decode(new PackedString(new long[] { -2417322079735060697L, -7583085368275268536L }).toString()),
						JOptionPane.ERROR_MESSAGE);

				return;

			}

			// The format comes entirely from the first segment's header and offset; later segments
			// are not consulted.
			PresetHeader2 level = ((TrackSegment) track.get(0)).header;

			float frame = level.length;

			// The channel count is 2 when header rate is 4 or 2, otherwise 1.
			int i = level.rate == 4 ? ( 2 ) : ( level.rate == 2 ? ( 2 ) : ( 1 ) );

			// The sample size is 24 bits when the first segment's offset is zero or more,
			// otherwise 16.
			int frameRate = ((TrackSegment) track.get(0)).offset >= 0L ? ( 24 ) : ( 16 );

			// Uses level.length as both sample rate and frame rate, little-endian. Frame size is
			// channels × bits / 8, so 2 channels at 24 bits gives 6 bytes and 1 channel at 16 bits
			// gives 2.
			AudioFormat g = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, frame, frameRate, (i), ((i) * frameRate) / 8, frame, false);

			AudioFormatDialog dialog = new AudioFormatDialog(track.getName(), g, MidiSupport.mainWindow);

			dialog.setLocationRelativeTo(this);

			dialog.setModal(true);

			dialog.sampleRateBox.setEnabled(false);
			dialog.bitDepthBox.setEnabled(false);
			dialog.channelSpinner.setEnabled(false);

			dialog.setVisible(true);

		}else if(((Object) selected.clip) instanceof SampleVoice){
				SampleVoice sample = (SampleVoice) (Object) selected.clip;
				
				AudioFormatDialog dialog = new AudioFormatDialog(sample.getName(), sample.getSourceFormat(), MidiSupport.mainWindow);

				dialog.setLocationRelativeTo(this);

				dialog.setModal(true);

				dialog.sampleRateBox.setEnabled(false);
				dialog.bitDepthBox.setEnabled(false);
				dialog.channelSpinner.setEnabled(false);

				dialog.setVisible(true);
				
		}else {
			Logger.error(new PackedString(new long[] { -9077196322558411285L, -56130659760685563L, -3018734487067022803L, -2079088360010224063L, 4728782554139505476L, 8245239499398323756L, -816940082124265090L, 6233734456367897968L, -2786130527050399003L }).toString()); 
			
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { -4610330318977216943L, 9051983264020391708L, -4740228855479160L, 6018420431771237382L }).toString()) + " " + f.getName(),
					StringDecoder.decode(new PackedString(new long[] { -2417322079735060697L, -7583085368275268536L }).toString()),
					JOptionPane.ERROR_MESSAGE);
			
		}	

	}

	/**
	 * Opens a modal WaveformDialog for the selected row's file or for its highlighted clip,
	 * following the same checks as openClip.
	 */
	public final void showWaveform()
	{

		File f = trackTable.getButton(trackTable.selectedIndex).getFile();

		if (f == null)
		{
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { -8726358819134701895L, -7466252948811553336L, 3896597766115171932L, -3490489407842111817L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { -2417322079735060697L, -7583085368275268536L }).toString()),
					JOptionPane.ERROR_MESSAGE);

			return;

		}

		String extension = f.getPath().substring(f.getPath().lastIndexOf('.') + 1);

		if (extension.equals(new PackedString(new long[] { 993101271597109113L, 8431726949766118954L }).toString()))
		{
			try
			{
				try (AudioClip clip = new AudioClip(trackTable.getButton(trackTable.selectedIndex).getFile().getPath(),
						"r", false))
				{
					if (clip.getStatus() != 0)
					{
						// Replaces f with the file at clip.getPath() so the error message names
						// that path.
						f = new File(clip.getPath());

						Dialogs.showMessage(
								StringDecoder.decode(new PackedString(new long[] { -4610330318977216943L, 9051983264020391708L, -4740228855479160L, 6018420431771237382L }).toString()) + " " + f.getName(),
								StringDecoder.decode(new PackedString(new long[] { -2417322079735060697L, -7583085368275268536L }).toString()),
								JOptionPane.ERROR_MESSAGE);

						return;

					}

					// The dialog runs inside the try-with-resources block, so the clip is closed
					// only after the dialog code returns.
					WaveformDialog dialog = new WaveformDialog(clip, 0, 1, MidiSupport.mainWindow);

					dialog.setLocationRelativeTo(this);

					dialog.setModal(true);

					dialog.setVisible(true);

				}

				return;

			}
			catch (IOException e)
			{
				Logger.error(new PackedString(new long[] { 1535936856720231654L, 5573475919530904243L, 1595034767916385456L, -6986712683218323382L, 956532919236329928L, -4074878528945001653L, 1726606247063586238L, -1502488086702690680L }).toString() + e);

				Dialogs.showMessage(
						StringDecoder.decode(new PackedString(new long[] { -4610330318977216943L, 9051983264020391708L, -4740228855479160L, 6018420431771237382L }).toString()) + " " + f.getName(),
						StringDecoder.decode(new PackedString(new long[] { -2417322079735060697L, -7583085368275268536L }).toString()),
						JOptionPane.ERROR_MESSAGE);

				return;

			}

		}

		AudioTrackPanel selected = findSelectedClip();

		// Unlike openClip, this error message carries no file name.
		if (selected == null)
		{
			Logger.error(new PackedString(new long[] { 1577083792581310758L, 2153959068113553099L, 1901234488252712692L, -7552571004880185686L, -6052963933069413785L, -2042866543045788706L, 26523216708350935L, 3341681868948223854L, -6906905174902482641L }).toString());

			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { -4610330318977216943L, 9051983264020391708L, -4740228855479160L, 6018420431771237382L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { -2417322079735060697L, -7583085368275268536L }).toString()),
					JOptionPane.ERROR_MESSAGE);

			return;

		}

		WaveformDialog dialog = new WaveformDialog(selected.clip, 0, 1, MidiSupport.mainWindow);

		dialog.setLocationRelativeTo(this);

		dialog.setModal(true);

		dialog.setVisible(true);

	}

	/**
	 * Edits the highlighted clip's volume in a modal dialog whose default value comes from
	 * TimelinePanel.defaultLevel().
	 */
	public final void showProperties()
	{

		AudioTrackPanel selected = findSelectedClip();

		if (selected == null)
		{
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { -4569216444386149662L, -3473697947827186192L, -7157837648901413768L, -7806988283385121132L, -2983284228214546138L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { -5918576779982309521L, 1058045050575279027L }).toString()),
					JOptionPane.ERROR_MESSAGE);

			return;

		}

		VolumeDialog dialog = new VolumeDialog(MidiSupport.mainWindow);

		dialog.setVolume(selected.volume);

		dialog.defaultValue = TimelinePanel.defaultLevel();

		dialog.setLocationRelativeTo(this);

		dialog.setModal(true);

		dialog.setVisible(true);

		// Nothing changes unless the dialog reports confirmed. On confirmation, the undo entry is
		// pushed before setVolume, then the clip is laid out, repainted and the view refreshed.
		if (dialog.confirmed)
		{
			int index;

			if (SampleRegistry.containsFile(projectRef.getFile()) && (index = SampleRegistry.indexOfFile(projectRef.getFile())) >= 0)
			{
				int serial = SampleRegistry.getEntry(index).serial;

				UndoHistory.pushEntry(new Object[] { selected },
						StringDecoder.decode(new PackedString(new long[] { 3473146817151648855L, 5476264012960951865L, 2987948498820276517L, 8881340939117517510L }).toString()),
						(byte) 2, serial, null);

			}

			selected.setVolume(dialog.valuePanel.getValue());

			selected.revalidate();

			selected.repaint();

			refresher.refresh();

		}
		
	}

	/**
	 * Calls activate on the first row whose active flag is set; when no row is active, it does
	 * nothing.
	 */
	public final void previewActiveTrack()
	{

		for (int i = 0; i < 20; i++)
		{
			if (trackTable.getButton(i).active)
			{
				trackTable.getButton(i).activate();

				return;

			}

		}

	}

	/**
	 * Shows the info tags of the selected row's file; only files with the matching extension are
	 * accepted.
	 */
	public final void showTrackInfo()
	{

		int i = trackTable.selectedIndex;

		File f = trackTable.getButton(i).getFile();

		if (f == null)
		{
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { -8726358819134701895L, -7466252948811553336L, 3896597766115171932L, -3490489407842111817L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { -2417322079735060697L, -7583085368275268536L }).toString()),
					JOptionPane.ERROR_MESSAGE);

			return;

		}

		f = trackTable.getButton(trackTable.selectedIndex).getFile();

		// Same extension rule as openClip: the text after the last dot, or the whole path when
		// there is no dot.
		String extension = f.getPath().substring(f.getPath().lastIndexOf('.') + 1);

		if (!extension.equals(new PackedString(new long[] { 993101271597109113L, 8431726949766118954L }).toString()))
		{
			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { -46121827991487003L, -7692751210136937905L, -2787875617484983945L, -1451758849007992731L, 8010538260410860351L, 7672699051162337055L, -3098326277592880472L, -2356557085846264418L, 4380409843171143628L, 3207541297523403894L }).toString()),
					StringDecoder.decode(new PackedString(new long[] { -2417322079735060697L, -7583085368275268536L }).toString()),
					JOptionPane.ERROR_MESSAGE);

			return;

		}

		f = trackTable.getButton(i).getFile();

		try
		{
			try (AudioClip clip = new AudioClip(f.getPath(), new PackedString(new long[] { 5879173489939956858L, -42571002354388731L }).toString(),
					false))
			{
				if (clip.getStatus() != 0)
				{
					Dialogs.showMessage(
							StringDecoder.decode(new PackedString(new long[] { -4610330318977216943L, 9051983264020391708L, -4740228855479160L, 6018420431771237382L }).toString()) + " " + f.getName(),
							StringDecoder.decode(new PackedString(new long[] { -2417322079735060697L, -7583085368275268536L }).toString()),
							JOptionPane.ERROR_MESSAGE);

					return;

				}

				// Reads one info string first, then one value per key in column 0 of
				// InfoTags.keys, collected into settings.
				String infoString = clip.getInfo(new PackedString(new long[] { -4074540647194552272L, 718325543023052633L }).toString(), true);

				InfoTags settings = new InfoTags();

				for (int j = 0; j < InfoTags.keys.length; j++)
				{
					settings.put(InfoTags.keys[j][0], clip.getInfo(InfoTags.keys[j][0], true));

				}

				InfoDialog dialog = new InfoDialog(infoString, settings, MidiSupport.mainWindow);

				dialog.setLocationRelativeTo(this);

				dialog.setModal(true);

				// layoutContent runs before setVisible so the dialog is laid out with its content
				// before it is shown.
				dialog.layoutContent();

				dialog.setVisible(true);

			}

			return;

		}
		catch (IOException e)
		{
			Logger.error(new PackedString(new long[] { 6314141958530001955L, -8514111071991477157L, -6479744702986098909L, 1150025794449456306L, -2956045371680138223L, -8313511836025938518L, -6902840356236828363L }).toString() + e);

			Dialogs.showMessage(
					StringDecoder.decode(new PackedString(new long[] { -4610330318977216943L, 9051983264020391708L, -4740228855479160L, 6018420431771237382L }).toString()) + " " + f.getName(),
					StringDecoder.decode(new PackedString(new long[] { -2417322079735060697L, -7583085368275268536L }).toString()),
					JOptionPane.ERROR_MESSAGE);

			return;

		}

	}

	/**
	 * Reads a file through ProjectReader and stores its title and level in settingsStore. Returns
	 * true only when the stored level is 9 or more.
	 */
	public final boolean readConfig()
	{

		ResourceSource onSuccess = new ResourceSource(MidiSupport.mainWindow);

		NameProvider onFailure = new NameProvider(MidiSupport.mainWindow);

		SettingsProvider callbacks = new SettingsProvider(MidiSupport.mainWindow, onSuccess, onFailure);

		ProjectReader reader = new ProjectReader(callbacks);

		// The base folder is a system property, falling back to user.home; a trailing separator is
		// added when missing, then a subfolder and a file name are appended.
		String name = System.getProperty(new PackedString(new long[] { -3719725756995236081L, 4413690570911398250L, 32310594105811765L }).toString(), System.getProperty("user.home"));

		if (!name.endsWith(File.separator))
		{
			name += File.separator;

		}

		name += new PackedString(new long[] { -3973954745451603884L, -8262186091733640425L }).toString();

		name += File.separator;

		name += new PackedString(new long[] { -8056042709994000102L, -5847790346887711806L, -2310155210977807303L }).toString();

		try
		{
			// A failed load logs the error, resets settingsStore to a null title and level 3, and
			// returns false before any read is tried.
			File file = new File(name);

			reader.load(file);

		}
		catch (Exception e)
		{
			Logger.error(new PackedString(new long[] { 5055543039598661416L, 246927777335153621L, 9212755067785749464L, -1367745895591362822L, 3577560188838321412L, -4369199539095708423L, -1775209277096456763L }).toString() + e);

			settingsStore.setTitle(null);

			settingsStore.setLevel(3);

			return false;

		}

		try
		{
			Record record = reader.read();

			String projectName = record.getOwner().getName();

			// Drops the first three characters of the owner's name. Example: "abcName" gives
			// "Name". A name shorter than three characters throws, which the catch below handles.
			String s = projectName.substring(3, projectName.length());

			settingsStore.setTitle(s);

			// The payload is cast to Integer; any other type throws and falls into the same reset
			// to null and 3.
			settingsStore.setLevel((Integer) record.getPayload());

			if (settingsStore.getLevel() >= 9)
			{
				return true;

			}

		}
		catch (Exception e)
		{
			// Any failure while reading leaves settingsStore with a null title and level 3, the
			// same state as a failed load.
			Logger.error(new PackedString(new long[] { 5055543039598661416L, 246927777335153621L, 9212755067785749464L, -1367745895591362822L, 3577560188838321412L, -4369199539095708423L, -1775209277096456763L }).toString() + e);

			settingsStore.setTitle(null);

			settingsStore.setLevel(3);

			return false;

		}

		// Reached when the level read is below 9; the title and level just read stay in
		// settingsStore.
		return false;

	}

}
