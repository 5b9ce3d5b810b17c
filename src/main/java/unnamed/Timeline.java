package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;

/**
 * Extends JLayeredPane so that the automation lane, placed on POPUP_LAYER, stays above the clips,
 * which are added on the default layer; moveToFront and moveToBack below only reorder components
 * within their own layer.
 */
public class Timeline extends JLayeredPane
{
	/**
	 * Filter picked in the last createAudioClip call: 0 for AudioFileFilter2, 1 for
	 * MidiFileFilter, 2 for AudioFileFilter. It is static, so it carries over between calls and
	 * between tracks.
	 */
	private static int lastFilterIndex;
	/**
	 * Background while the track is selected; paintSelectionRange also uses it to erase a span on
	 * a selected track.
	 */
	private static Color selectedBackground;
	/**
	 * Background while the track is not selected, also used by paintSelectionRange to erase a span
	 * on an unselected track.
	 */
	public static final Color background;
	/**
	 * Fill that paintComponent uses for the stored selection span on a selected track.
	 */
	private static Color selectedHighlightColor;
	/**
	 * Fill that paintComponent uses for the stored selection span on an unselected track.
	 */
	private static Color highlightColor;
	/**
	 * Colour of the thin outline drawn across the track's middle whenever project.tempoMap is set.
	 */
	private static Color lineColor;
	/**
	 * Committed clips in insertion order. Each entry is cast to both WaveEditor and Component, so
	 * every element must be both. Undo entries refer to clips by position (see createAudioClip).
	 */
	public Vector clips;
	/**
	 * Clip being recorded by recordAudioClip; it is a child component but not in clips until
	 * detachRecording commits it.
	 */
	public WaveformPanel pendingAudioClip;
	/**
	 * MidiClip being recorded by recordWaveClip, held outside clips in the same way as
	 * pendingAudioClip.
	 */
	public MidiClip pendingWaveClip;
	/**
	 * Changed only by toggleFlipped in this class.
	 */
	transient boolean flipped;
	/**
	 * Chooses the background and highlight colours, and is saved and restored as the first
	 * trailing boolean of the stream.
	 */
	public boolean selected;
	/**
	 * Selection edges in pixels of this pane, kept within 0..width. Equal values mean no
	 * selection; start may lie right of end, and painting orders them.
	 */
	public int selectionStart;
	public int selectionEnd;
	/**
	 * Lane built in the constructor with the arrangement's mouse handlers; readClips and
	 * layoutClips size it from its automation's last point.
	 */
	public transient AutomationPanel automationLane;
	/**
	 * True only while paintComponent runs.
	 */
	public transient boolean painting;
	/**
	 * Last committed recording kept by detachRecording(false, true); a later recording with
	 * replaceLast removes it from clips, from the pane and from the project's channels.
	 */
	public WaveformPanel detachedClip;
	/**
	 * Shared by all tracks; cleared by every constructor call and by clearAutomationPoint.
	 */
	public static transient AutomationPoint automationPoint;

	/**
	 * Track model that receives each clip's channel through addChannel and whose flags and
	 * duration the methods here update.
	 */
	public transient EffectTrack project;
	/**
	 * Only ever set to 0 here, by resetMinimumValue.
	 */
	static transient double minimumValue;
	/**
	 * Passed to every SoundClip built in this class; because each constructor overwrites it, the
	 * value from the most recently built Timeline is used by all tracks.
	 */
	private static transient ProgressSink clipFactory;
	/**
	 * Shared session reference, overwritten by each constructor call like clipFactory.
	 */
	static transient Session owner;

	static {
		// Colours are fixed RGB triples set once at class load.
		Timeline.lastFilterIndex = 0;
		Timeline.selectedBackground = new Color(68, 65, 62);
		background = new Color(38, 35, 32);
		Timeline.lineColor = new Color(118, 115, 112);
		Timeline.selectedHighlightColor = new Color(65, 65, 85);
		Timeline.highlightColor = new Color(25, 25, 45);
	}

	/**
	 * The two ArrangementPanel handlers are attached only to the automation lane; clips get their
	 * listeners from the arrays handed to readClips, createAudioClip, duplicateClips and
	 * splitClipAt.
	 */
	public Timeline(final ArrangementPanel mouseHandler, final ArrangementPanel motionHandler, final EffectTrack project, final ProgressSink clipFactory, final Session owner) {
		this.clips = new Vector(0);
		this.pendingAudioClip = null;
		this.pendingWaveClip = null;
		this.selected = false;
		this.detachedClip = null;
		Timeline.clipFactory = clipFactory;
		Timeline.owner = owner;
		// ComponentLayout is installed before anything is added; setLayoutSpacing later casts the
		// layout back to this type.
		this.setLayout(new ComponentLayout(this));
		this.setOpaque(true);
		this.setBackground(Timeline.background);
		this.selectionStart = 0;
		this.selectionEnd = 0;
		(this.automationLane = new AutomationPanel(Settings.paramOne)).addMouseListener(mouseHandler);
		this.automationLane.addMouseMotionListener(motionHandler);
		// On POPUP_LAYER the lane paints and takes mouse events above every clip added on the
		// default layer.
		this.add(this.automationLane, JLayeredPane.POPUP_LAYER);
		// Clears the point shared by all tracks, so building any new track drops a point held by
		// another.
		Timeline.automationPoint = null;
		this.painting = false;
		this.project = project;
		this.flipped = false;
	}

	/**
	 * Indexes outside 0..size-1 are logged and give null instead of throwing.
	 */
	public final WaveEditor getClip(final int index) {
		if (index >= 0 && index < this.clips.size()) {
			return (WaveEditor)this.clips.get(index);
		}
		Logger.log(new PackedString(new long[] { 6194589693804964352L, -8505634774204934948L, -6352029438776570548L, -520588755323565641L, -2268541865970047095L, 9161438836696191465L, 6098122980817356573L }).toString());
		return null;
	}

	public final int clipCount() {
		return this.clips.size();
	}

	/**
	 * Work is done only when the flag actually changes; the background follows the new state.
	 */
	public final void setSelected(final boolean selected) {
		if (selected != this.selected) {
			this.selected = selected;
			if (this.selected) {
				this.setBackground(Timeline.selectedBackground);
			}
			else {
				this.setBackground(Timeline.background);
			}
		}
	}

	public final AutomationPanel getAutomationLane() {
		return this.automationLane;
	}

	/**
	 * Returns false after an IOException or when any clip's convertFiles fails; in the latter case
	 * the stream already holds part of the data. Each clip's output file is looked up in
	 * SampleRegistry, and when it is registered its target goes to convertFiles, otherwise null
	 * does.
	 */
	public final boolean writeClips(final WriteInterface writeInterface, final File file) {
		try {
			// each clip type is written as a count followed by its clips
			int waveCount = 0;
			for (int i = 0; i < this.clips.size(); ++i) {
				// Classes are compared exactly because a MidiClip can stand where a WaveformPanel
				// is expected (createAudioClip assigns one to a WaveformPanel variable), so an
				// instanceof test would count it in both groups.
				if (this.clips.get(i).getClass() == WaveformPanel.class) {
					++waveCount;
				}
			}
			writeInterface.writeInt(waveCount);
			for (int i = 0; i < this.clips.size(); ++i) {
				if (this.clips.get(i).getClass() == WaveformPanel.class) {
					File target = null;
					int indexOfFile;
					// indexOfFile gives -1 for an unregistered file, leaving target null.
					if ((indexOfFile = SampleRegistry.indexOfFile(((WaveEditor)this.clips.get(i)).getOutputFile())) >= 0) {
						final SampleEntry sampleEntry = SampleRegistry.getEntry(indexOfFile);
						target = sampleEntry.target;
					}
					if (!((WaveEditor)this.clips.get(i)).convertFiles(writeInterface, file, target)) {
						return false;
					}
				}
			}
			int midiCount = 0;
			for (int i = 0; i < this.clips.size(); ++i) {
				if (this.clips.get(i).getClass() == MidiClip.class) {
					++midiCount;
				}
			}
			writeInterface.writeInt(midiCount);
			for (int i = 0; i < this.clips.size(); ++i) {
				if (this.clips.get(i).getClass() == MidiClip.class) {
					File target = null;
					int indexOfFile;
					if ((indexOfFile = SampleRegistry.indexOfFile(((WaveEditor)this.clips.get(i)).getOutputFile())) >= 0) {
						final SampleEntry sampleEntry = SampleRegistry.getEntry(indexOfFile);
						target = sampleEntry.target;
					}
					if (!((WaveEditor)this.clips.get(i)).convertFiles(writeInterface, file, target)) {
						return false;
					}
				}
			}
			int soundCount = 0;
			for (int i = 0; i < this.clips.size(); ++i) {
				if (this.clips.get(i).getClass() == SoundClip.class) {
					++soundCount;
				}
			}
			writeInterface.writeInt(soundCount);
			for (int i = 0; i < this.clips.size(); ++i) {
				if (this.clips.get(i).getClass() == SoundClip.class) {
					File target = null;
					int indexOfFile;
					if ((indexOfFile = SampleRegistry.indexOfFile(((WaveEditor)this.clips.get(i)).getOutputFile())) >= 0) {
						final SampleEntry sampleEntry = SampleRegistry.getEntry(indexOfFile);
						target = sampleEntry.target;
					}
					if (!((WaveEditor)this.clips.get(i)).convertFiles(writeInterface, file, target)) {
						return false;
					}
				}
			}
			// Five trailing booleans: selected, false, false, lane visibility, false. readClips
			// reads them in exactly this order, so the two methods must change together.
			writeInterface.writeBoolean(this.selected);
			writeInterface.writeBoolean(false);
			writeInterface.writeBoolean(false);
			writeInterface.writeBoolean(this.automationLane.isVisible());
			writeInterface.writeBoolean(false);
			return true;
		}
		catch (IOException ex) {
			Logger.log(new PackedString(new long[] { 1407285843831139213L, 8380299114008973332L, -2036810342759657665L, -1924216324614281826L, 8886753244908912814L }).toString() + ex);
			return false;
		}
	}

	/**
	 * Rebuilds the clips from the stream writeClips produces. A load result of -1 stops everything
	 * with false, leaving the clips already added in place; a result of 1 calls
	 * MidiSupport.session.apply(false, null) before continuing. After the clips come the trailer,
	 * the duration update, the choice of the lane's automation and a full layout.
	 */
	public final boolean readClips(final ReadInterface readInterface, final File file, final MouseListener[] mouseListeners, final MouseMotionListener[] motionListeners, final float sampleRate, int sampleSize) {
		try {
			int count = readInterface.readInt();
			for (int i = 0; i < count; ++i) {
				final WaveformPanel waveformPanel = new WaveformPanel(Settings.paramOne, new LoadListener());
				int result;
				// The WaveformPanel argument array carries an extra true after sampleRate and
				// sampleSize that the MidiClip and SoundClip loads do not receive.
				if ((result = waveformPanel.load(readInterface, file, new Object[] { sampleRate, sampleSize, true, MidiSupport.loadContext, MidiSupport.loadSettings })) == -1) {
					return false;
				}
				if (result == 1) {
					MidiSupport.session.apply(false, null);
				}
				// A clip whose audio data comes back null has still consumed its bytes, so reading
				// stays aligned, but it is dropped: no listeners, no component and no registry
				// entry.
				if (waveformPanel.getAudioData() != null) {
					for (final MouseListener mouseListener : mouseListeners) {
						waveformPanel.addMouseListener(mouseListener);
					}
					for (final MouseMotionListener mouseMotionListener : motionListeners) {
						waveformPanel.addMouseMotionListener(mouseMotionListener);
					}
					this.clips.add(waveformPanel);
					this.add(waveformPanel);
					// Wave clips register getAudioData as the project channel, whereas MidiClip
					// and SoundClip register getPreset.
					this.project.addChannel(waveformPanel.getAudioData());
					waveformPanel.reset();
					final File audioFile = new File(waveformPanel.getAudioData().getPath());
					// The audio file is registered as both its own source and its own target.
					SampleRegistry.current.addEntry(audioFile, audioFile, null, 0.0f, 0.0f, null, null, false, false, false, false, true);
					SampleRegistry.setDisplayName(audioFile, waveformPanel);
				}
			}
			// DoubleCodec.value gates the layout: below 3.0 the stream holds only the wave group,
			// and below 4.0 it has no SoundClip group.
			if (DoubleCodec.value >= 3.0) {
				count = readInterface.readInt();
				for (int j = 0; j < count; ++j) {
					final MidiClip midiClip = new MidiClip(sampleRate, sampleSize, Settings.paramOne, new LoadListener());
					int result;
					if ((result = midiClip.load(readInterface, file, new Object[] { sampleRate, sampleSize, MidiSupport.loadContext, MidiSupport.loadSettings })) == -1) {
						return false;
					}
					if (result == 1) {
						MidiSupport.session.apply(false, null);
					}
					if (midiClip.getAudioData() != null) {
						for (final MouseListener mouseListener : mouseListeners) {
							midiClip.addMouseListener(mouseListener);
						}
						for (final MouseMotionListener mouseMotionListener : motionListeners) {
							midiClip.addMouseMotionListener(mouseMotionListener);
						}
						this.clips.add(midiClip);
						this.add(midiClip);
						this.project.addChannel(midiClip.getPreset());
						midiClip.reset();
						final File presetFile = new File(midiClip.getPreset().getPath());
						SampleRegistry.current.addEntry(midiClip.getOutputFile(), presetFile, null, 0.0f, 0.0f, null, null, false, false, false, false, true);
						SampleRegistry.setDisplayName(midiClip.getOutputFile(), midiClip);
					}
				}
			}
			if (DoubleCodec.value >= 4.0) {
				count = readInterface.readInt();
				for (int k = 0; k < count; ++k) {
					final SoundClip soundClip = new SoundClip(Timeline.clipFactory, sampleRate, sampleSize, Settings.paramOne, new LoadListener());
					int result;
					if ((result = soundClip.load(readInterface, file, new Object[] { sampleRate, sampleSize, MidiSupport.loadContext, MidiSupport.loadSettings })) == -1) {
						return false;
					}
					if (result == 1) {
						MidiSupport.session.apply(false, null);
					}
					if (soundClip.getAudioData() != null) {
						for (final MouseListener mouseListener : mouseListeners) {
							soundClip.addMouseListener(mouseListener);
						}
						for (final MouseMotionListener mouseMotionListener : motionListeners) {
							soundClip.addMouseMotionListener(mouseMotionListener);
						}
						this.clips.add(soundClip);
						this.add(soundClip);
						this.project.addChannel(soundClip.getPreset());
						soundClip.reset();
						final File presetFile = new File(soundClip.getPreset().getPath());
						SampleRegistry.current.addEntry(soundClip.getOutputFile(), presetFile, null, 0.0f, 0.0f, null, null, false, false, false, false, true);
						SampleRegistry.setDisplayName(soundClip.getOutputFile(), soundClip);
					}
				}
			}
			// The three false placeholders that writeClips writes are read and thrown away so that
			// the next read stays aligned.
			this.selected = readInterface.readBoolean();
			readInterface.readBoolean();
			readInterface.readBoolean();
			this.automationLane.setVisible(readInterface.readBoolean());
			readInterface.readBoolean();
			if (this.selected) {
				this.setBackground(Timeline.selectedBackground);
			}
			else {
				this.setBackground(Color.black);
			}
		}
		catch (IOException ex) {
			Logger.log(new PackedString(new long[] { 1517825425733964322L, 6011792193480910610L, 8208546350562499000L, -186798887401509554L, -6334561263680937072L }).toString() + ex);
			return false;
		}
		// The track's end time is recomputed once all clips are in place.
		this.project.setTimeEnd2(this.project.getDuration());
		// the selected automation index counts the track's own automations first, then those of its effects
		final int bus = this.project.bus;
		int index = 0;
		Automation automation = null;
		for (int i = 0; i < this.project.getNumAutomations(); ++i, ++index) {
			if (bus == index && this.project.getAutomation(index) != null) {
				automation = this.project.getAutomation(index);
				break;
			}
		}
		// Example: with two track automations and bus 3, the first loop ends at index 2, so the
		// first effect that owns automations maps its j=0 to index 2 and j=1 to index 3, and its
		// second automation is picked. When the entry at bus is null the search matches nothing
		// and the lane keeps its current automation.
		for (int i = 0; i < this.project.effects.size() && automation == null; ++i) {
			if (((EffectSetting)this.project.effects.get(i)).getEffect() instanceof AutomationOwnerInterface) {
				final AutomationOwnerInterface automationOwnerInterface = (AutomationOwnerInterface)((EffectSetting)this.project.effects.get(i)).getEffect();
				for (int j = 0; j < automationOwnerInterface.getNumAutomations() && automation == null; ++j, ++index) {
					if (bus == index && automationOwnerInterface.getAutomation(j) != null) {
						automation = automationOwnerInterface.getAutomation(j);
					}
				}
			}
		}
		if (automation != null) {
			this.automationLane.automation = automation;
		}
		// The layout manager runs first, and layoutClips then places the clips and lane by time,
		// overriding whatever bounds the manager gave them.
		this.getLayout().layoutContainer(this);
		this.layoutClips(true, true, false);
		return true;
	}

	/**
	 * Writes the flag into project.muted and into every committed clip so the model and the clips
	 * agree; pending recordings are not touched.
	 */
	public final void setTrackArmed(final boolean muted) {
		this.project.muted = muted;
		for (int i = 0; i < this.clips.size(); ++i) {
			((WaveEditor)this.clips.get(i)).setMuted(muted);
		}
	}

	/**
	 * Copies the flag into project.forceRender and into each clip's setSmooth.
	 */
	public final void setTrackMuted(final boolean smooth) {
		this.project.forceRender = smooth;
		for (int i = 0; i < this.clips.size(); ++i) {
			((WaveEditor)this.clips.get(i)).setSmooth(smooth);
		}
	}

	/**
	 * Copies the flag into project.armed and into each clip's setLocked; other methods act on the
	 * first clip whose isLocked is true.
	 */
	public final void setTrackSolo(final boolean locked) {
		this.project.armed = locked;
		for (int i = 0; i < this.clips.size(); ++i) {
			((WaveEditor)this.clips.get(i)).setLocked(locked);
		}
	}

	/**
	 * Flips the flag without repainting.
	 */
	public final void toggleFlipped() {
		this.flipped = !this.flipped;
	}

	/**
	 * Copies the flag into project.soloed and into each clip's setSoloed.
	 */
	public final void setTrackEnabled(final boolean soloed) {
		this.project.soloed = soloed;
		for (int i = 0; i < this.clips.size(); ++i) {
			((WaveEditor)this.clips.get(i)).setSoloed(soloed);
		}
	}

	/**
	 * Stops at the first clip whose isRendering returns false and returns false, leaving the
	 * components before it already removed; the clips vector itself is never emptied here.
	 */
	public final boolean removeAllClips() {
		for (int i = 0; i < this.clips.size(); ++i) {
			if (!((WaveEditor)this.clips.get(i)).isRendering()) {
				return false;
			}
			this.remove((Component)this.clips.get(i));
		}
		return true;
	}

	/**
	 * Gives the smallest getLength over all clips, or 0 when there are none or the first entry is
	 * null; for lengths 4.0, 1.5 and 2.0 it returns 1.5.
	 */
	public final double getMinimumPosition() {
		if (this.clips.size() <= 0) {
			return 0.0;
		}
		if (this.clips.get(0) == null) {
			Logger.log(new PackedString(new long[] { -6886729125058663310L, -4047158495047930654L, -6814193755667923643L, 1142498066111260278L, 661514851170607642L, -8444994053096469665L, -8497107600934964465L, 3849993091675835929L, -5731480022136157510L }).toString());
			return 0.0;
		}
		double minimum = ((WaveEditor)this.clips.get(0)).getLength();
		for (int i = 0; i < this.clips.size(); ++i) {
			minimum = Math.min(minimum, ((WaveEditor)this.clips.get(i)).getLength());
		}
		return minimum;
	}

	/**
	 * Only the first argument changes behaviour here: it decides whether revalidate runs. Clips
	 * get x = getLength × paramOne.value and width = max(2, getScale × paramOne.value); with
	 * length 2.5, scale 0.5 and value 100 that is x 250 and width 50, and a scale of 0.01 gives 1,
	 * which is raised to 2.
	 */
	public final void layoutClips(final boolean revalidateNow, final boolean layoutFlag, final boolean refreshFlag) {
		final Insets insets = this.getInsets();
		final int componentCount = this.getComponentCount();
		final int top = insets.top;
		for (int i = 0; i < componentCount; ++i) {
			final Component component = this.getComponent(i);
			if (component.isVisible()) {
				// Any visible child of one of the three clip classes is placed, pending recordings
				// included, since the test uses components rather than the clips vector.
				if (component.getClass() == WaveformPanel.class || component.getClass() == SoundClip.class || component.getClass() == MidiClip.class) {
					component.setBounds((int)(((WaveEditor)component).getLength() * Settings.paramOne.value), top, Math.max(2, (int)(((WaveEditor)component).getScale() * Settings.paramOne.value)), Settings.periodLength - insets.top - insets.bottom);
				}
				else if (component.getClass() == JLabel.class) {
					// A JLabel child always gets the same fixed corner box.
					component.setBounds(5, 5, 40, 20);
				}
				else {
					if (component.getClass() != AutomationPanel.class) {
						continue;
					}
					// With no automation the lane keeps its previous bounds.
					if (this.automationLane.automation == null) {
						continue;
					}
					// the lane reaches up to its last automation point
					final double x = this.automationLane.automation.get(this.automationLane.automation.size() - 1).getX();
					this.automationLane.setBounds(0, top, Math.max(2, (int)(x * Settings.paramOne.value)), Settings.periodLength);
				}
			}
		}
		if (revalidateNow) {
			this.revalidate();
		}
		// Only committed clips are reset after placement; a pending recording is reset by the
		// method that created it.
		for (int j = 0; j < this.clips.size(); ++j) {
			((WaveEditor)this.clips.get(j)).reset();
		}
	}

	/**
	 * Adds to both the vector and the pane, then extends the track end, because the new clip may
	 * reach further than the others.
	 */
	public final void addClip(final WaveEditor waveEditor) {
		this.clips.add(waveEditor);
		this.add((Component)waveEditor);
		this.project.setTimeEnd2(this.project.getDuration());
		this.revalidate();
		this.repaint();
	}

	/**
	 * Matches by identity and removes only the first occurrence; when the clip is absent a message
	 * is logged and nothing else changes.
	 */
	public final void removeClip(final WaveEditor waveEditor) {
		boolean found = false;
		for (int i = 0; i < this.clips.size() && !found; ++i) {
			if (this.clips.get(i) == waveEditor) {
				this.clips.remove(i);
				found = true;
			}
		}
		if (found) {
			this.remove((Component)waveEditor);
			this.project.setTimeEnd2(this.project.getDuration());
			this.revalidate();
			this.repaint();
		}
		else {
			Logger.log(new PackedString(new long[] { -2152294733049197978L, 2251456927068537043L, 8959477845122374764L, -224724171515618318L, 3894505063456527217L, -8988771645681746110L, -56947763265531579L }).toString());
		}
	}

	/**
	 * Lets the user pick a file, or uses importFile without showing any dialog, and builds a clip
	 * whose type follows the filter in force. The chosen file is written through writeFile and
	 * then registered in SampleRegistry. The clip is added to the track and recorded as one undo
	 * step, and it becomes the only normalized clip. It returns null on cancel, when no file was
	 * chosen, on an unknown filter, or when writeFile fails or no preset results.
	 */
	public final WaveformPanel createAudioClip(final double speed, final MouseListener[] mouseListeners, final MouseMotionListener[] motionListeners, final float sampleRate, int sampleSize, File importFile) {
		final JFileChooser fileChooser = new JFileChooser(new File(AppSettings.dataDir));
		fileChooser.setAcceptAllFileFilterUsed(false);
		final AudioFileFilter2 audioFileFilter2 = new AudioFileFilter2();
		final MidiFileFilter midiFileFilter = new MidiFileFilter();
		final AudioFileFilter audioFileFilter = new AudioFileFilter();
		fileChooser.addChoosableFileFilter(audioFileFilter2);
		fileChooser.addChoosableFileFilter(midiFileFilter);
		fileChooser.addChoosableFileFilter(audioFileFilter);
		// AudioFileFilter2 is the default, and the branch below swaps in whichever filter
		// lastFilterIndex recorded.
		fileChooser.setFileFilter(audioFileFilter2);
		if (Timeline.lastFilterIndex == 0) {
			fileChooser.setFileFilter(audioFileFilter2);
		}
		else if (Timeline.lastFilterIndex == 1) {
			fileChooser.setFileFilter(midiFileFilter);
		}
		else if (Timeline.lastFilterIndex == 2) {
			fileChooser.setFileFilter(audioFileFilter);
		}
		int dialogResult = 0;
		if (importFile == null) {
			// showOpenDialog gives JFileChooser.APPROVE_OPTION, which is 0, on approval; any other
			// result ends the method with null.
			dialogResult = fileChooser.showOpenDialog(MidiSupport.mainWindow);
		}
		else {
			// The audio test runs after the MIDI test, so it wins when both accept the file; when
			// neither does, the remembered filter stays and decides the clip type.
			if (midiFileFilter.accept(importFile)) {
				fileChooser.setFileFilter(midiFileFilter);
			}
			if (audioFileFilter.accept(importFile)) {
				fileChooser.setFileFilter(audioFileFilter);
			}
		}
		if (dialogResult != 0) {
			return null;
		}
		// The filter in force is saved for the next call; an unmatched filter falls back to index
		// 0.
		if (fileChooser.getFileFilter() == audioFileFilter2) {
			Timeline.lastFilterIndex = 0;
		}
		else if (fileChooser.getFileFilter() == midiFileFilter) {
			Timeline.lastFilterIndex = 1;
		}
		else if (fileChooser.getFileFilter() == audioFileFilter) {
			Timeline.lastFilterIndex = 2;
		}
		else {
			Timeline.lastFilterIndex = 0;
		}
		File original = importFile;
		if (importFile == null) {
			original = fileChooser.getSelectedFile();
		}
		if (original == null) {
			return null;
		}
		File selectedFile = original;
		// a file that is already registered as a target is loaded from its registered source
		for (int i = 0; i < SampleRegistry.entries.size(); ++i) {
			if (SampleRegistry.getEntry(i).target != null && original.getPath().equals(SampleRegistry.getEntry(i).target.getPath())) {
				if (!SampleRegistry.getEntry(i).target.getPath().equals(SampleRegistry.getEntry(i).source.getPath())) {
					Dialogs.show(StringDecoder.translate(new PackedString(new long[] { 6172722310548375736L, 6916713421417715862L, -4609868267410733461L, 5028967652918101344L, -7713484806557599601L, -1665633128306806650L, 3128238543409562349L, -5430765901919470136L, -1057780349352918670L, -4722570682842867797L, 6965760390653361996L }).toString()), StringDecoder.translate(new PackedString(new long[] { 6206259535458849817L, 7494171674008850793L }).toString()), 2);
				}
				// From here on, original names the registered source and selectedFile the entry's
				// recorded original; the dialog appears only when that target and source paths
				// differ.
				original = new File(SampleRegistry.getEntry(i).source.getPath());
				selectedFile = SampleRegistry.getEntry(i).original;
				break;
			}
		}
		WaveformPanel waveformPanel;
		// AudioFileFilter2 gives a WaveformPanel written from selectedFile; MidiFileFilter gives a
		// MidiClip that reads original and writes its outputFile; AudioFileFilter gives a
		// SoundClip that reads original and writes its convertedFile.
		if (fileChooser.getFileFilter().getClass() == AudioFileFilter2.class) {
			waveformPanel = new WaveformPanel(Settings.paramOne, new LoadListener());
		}
		else if (fileChooser.getFileFilter().getClass() == MidiFileFilter.class) {
			waveformPanel = new MidiClip(sampleRate, sampleSize, Settings.paramOne, new LoadListener());
			((MidiClip)waveformPanel).sourceFile = original;
			selectedFile = ((MidiClip)waveformPanel).outputFile;
		}
		else {
			if (fileChooser.getFileFilter().getClass() != AudioFileFilter.class) {
				return null;
			}
			waveformPanel = new SoundClip(Timeline.clipFactory, sampleRate, sampleSize, Settings.paramOne, new LoadListener());
			((SoundClip)waveformPanel).sourceFile = original;
			selectedFile = ((SoundClip)waveformPanel).convertedFile;
		}
		// All three folders follow the chosen file, so the next chooser opens there, because it
		// starts in dataDir.
		AppSettings.dataDir = original.getParent();
		AppSettings.tempDir = original.getParent();
		AppSettings.imageDir = original.getParent();
		if (!waveformPanel.writeFile(selectedFile, new Object[] { sampleRate, sampleSize })) {
			Dialogs.show(StringDecoder.translate(new PackedString(new long[] { 1372380998227081699L, 613514203392545200L, 547796495791464767L, 3857992168486555013L }).toString()) + " " + ((selectedFile != null) ? selectedFile.getName() : " "), StringDecoder.translate(new PackedString(new long[] { 5203338110036011118L, -5402381835478874008L }).toString()), 0);
			return null;
		}
		// A missing preset is reported with the same message as a failed write.
		if (waveformPanel.getPreset() == null) {
			Dialogs.show(StringDecoder.translate(new PackedString(new long[] { 1372380998227081699L, 613514203392545200L, 547796495791464767L, 3857992168486555013L }).toString()) + " " + ((selectedFile != null) ? selectedFile.getName() : " "), StringDecoder.translate(new PackedString(new long[] { 5203338110036011118L, -5402381835478874008L }).toString()), 0);
			return null;
		}
		this.project.addChannel(waveformPanel.getPreset());
		for (int j = 0; j < mouseListeners.length; ++j) {
			((Component)waveformPanel).addMouseListener(mouseListeners[j]);
		}
		for (int j = 0; j < motionListeners.length; ++j) {
			((Component)waveformPanel).addMouseMotionListener(motionListeners[j]);
		}
		// Selection pixels become clip-relative by subtracting speed × paramOne.value; with
		// selection 300..500, speed 2.0 and value 100 the range is 100..300.
		waveformPanel.setRange((int)(this.selectionStart - speed * Settings.paramOne.value), (int)(this.selectionEnd - speed * Settings.paramOne.value));
		SampleRegistry.setDisplayName(original, waveformPanel);
		waveformPanel.setSpeed(speed);
		this.clips.add(waveformPanel);
		this.add(waveformPanel);
		this.project.setTimeEnd2(this.project.getDuration());
		// When the written output file differs from the chosen one, the output entry's target is
		// set to the chosen file and marked dirty, and the chosen file gets an entry of its own;
		// when they are the same, only one entry is added.
		if (!original.getPath().equals(waveformPanel.getOutputFile().getPath())) {
			SampleRegistry.current.addEntry(waveformPanel.getOutputFile(), new File(waveformPanel.getPreset().getPath()), null, 0.0f, 0.0f, null, null, false, false, false, false, false);
			final int entryIndex;
			if ((entryIndex = SampleRegistry.indexOfFile(waveformPanel.getOutputFile())) >= 0 && !original.getPath().equals(waveformPanel.getOutputFile().getPath())) {
				SampleRegistry.getEntry(entryIndex).target = original;
				SampleRegistry.getEntry(entryIndex).dirty = true;
				SampleRegistry.setDisplayName(original, waveformPanel);
				SampleRegistry.current.addEntry(original, new File(waveformPanel.getPreset().getPath()), null, 0.0f, 0.0f, null, null, true, false, false, false, true);
			}
		}
		else {
			SampleRegistry.current.addEntry(waveformPanel.getOutputFile(), new File(waveformPanel.getPreset().getPath()), null, 0.0f, 0.0f, null, null, true, false, false, false, true);
		}
		// unreferenced converted files of the chosen type are deleted
		if (fileChooser.getFileFilter().getClass() == MidiFileFilter.class) {
			// Only entries with no target and no dirty flag are removed and deleted; a failed
			// delete shows a dialog and the scan goes on.
			final TempMidiFileFilter tempMidiFileFilter = new TempMidiFileFilter();
			for (int k = 0; k < SampleRegistry.entries.size(); ++k) {
				if (SampleRegistry.getEntry(k).target == null && !SampleRegistry.getEntry(k).dirty && (midiFileFilter.accept(SampleRegistry.getEntry(k).source) || tempMidiFileFilter.accept(SampleRegistry.getEntry(k).source))) {
					final File source = SampleRegistry.getEntry(k).source;
					SampleRegistry.removeFile(source);
					if (!FileCleaner.deleteFile(source, false)) {
						Dialogs.show(StringDecoder.translate(new PackedString(new long[] { -3657366927663907012L, 5461454612341311460L, -2385656190301036682L, -6431246664913579394L, 924987327390240254L, 1854390594639937817L }).toString()), StringDecoder.translate(new PackedString(new long[] { -3670117742435092212L, 1794887765615314182L }).toString()), 0);
					}
				}
			}
		}
		else if (fileChooser.getFileFilter().getClass() == AudioFileFilter.class) {
			final BookFileFilter bookFileFilter = new BookFileFilter();
			for (int k = 0; k < SampleRegistry.entries.size(); ++k) {
				if (SampleRegistry.getEntry(k).target == null && !SampleRegistry.getEntry(k).dirty && (audioFileFilter.accept(SampleRegistry.getEntry(k).source) || bookFileFilter.accept(SampleRegistry.getEntry(k).source))) {
					final File source = SampleRegistry.getEntry(k).source;
					SampleRegistry.removeFile(source);
					if (!FileCleaner.deleteFile(source, false)) {
						Dialogs.show(StringDecoder.translate(new PackedString(new long[] { -3657366927663907012L, 5461454612341311460L, -2385656190301036682L, -6431246664913579394L, 924987327390240254L, 1854390594639937817L }).toString()), StringDecoder.translate(new PackedString(new long[] { -3670117742435092212L, 1794887765615314182L }).toString()), 0);
					}
				}
			}
		}
		// The new clip is last in clips here, so size()-1 is its position, and the session index
		// names the track for the undo step.
		UndoHistory.pushEntry(new Object[] { new IntAction(this, this.clips.size() - 1) }, StringDecoder.translate(new PackedString(new long[] { -6771208471684246322L, -6032466019261920055L, 8441650528770338905L }).toString()), (byte)0, 0, new int[] { MidiSupport.session.indexOf(this) });
		this.getLayout().layoutContainer(this);
		// Normalization is cleared on every clip and then set on the new clip only, so exactly one
		// clip ends up normalized.
		for (int k = 0; k < this.clips.size(); ++k) {
			((WaveEditor)this.clips.get(k)).setNormalized(false);
		}
		waveformPanel.setNormalized(true);
		waveformPanel.reset();
		// Set after clip changes, as duplicateClips, splitClipAt, moveClipFiles and both record
		// methods also do.
		TaskRunner.paused = true;
		return waveformPanel;
	}

	/**
	 * Opens a new recording file and shows it as pendingAudioClip; the clip stays out of clips
	 * until detachRecording. With replaceLast, the previously kept detachedClip is taken off the
	 * track first and the file name gets a different ending. Returns null and shows a dialog when
	 * the file cannot be opened.
	 */
	public final WaveformPanel recordAudioClip(final AudioFormat audioFormat, final int openMode, int offset, String fileName, String name, final boolean replaceLast) {
		if (replaceLast) {
			if (this.detachedClip != null) {
				this.clips.remove(this.detachedClip);
				this.remove(this.detachedClip);
				this.project.removeChannelRef(this.detachedClip.getPreset());
				this.detachedClip.isRendering();
				this.detachedClip = null;
			}
			if (fileName.endsWith(new PackedString(new long[] { 4524506317843704525L, -6962651346425651390L }).toString())) {
				// When the name ends with the given suffix, its last four characters are cut off
				// before the replacement suffix is appended.
				fileName = fileName.substring(0, fileName.length() - 4);
			}
			fileName += new PackedString(new long[] { 6793593402768496094L, 3908673061478432174L }).toString();
		}
		this.pendingAudioClip = new WaveformPanel(Settings.paramOne, new LoadListener());
		// The folder gets exactly one separator before fileName is appended.
		if (!name.endsWith(System.getProperty("file.separator"))) {
			name += File.separator;
		}
		if (!(name += fileName).endsWith(new PackedString(new long[] { 4524506317843704525L, -6962651346425651390L }).toString())) {
			name += new PackedString(new long[] { 4524506317843704525L, -6962651346425651390L }).toString();
		}
		final File file;
		// UniqueFileNamer supplies the name actually used, so an existing recording is not reused;
		// openWithFormat receives the caller's openMode.
		if (!this.pendingAudioClip.openWithFormat(file = new File(UniqueFileNamer.uniqueName(name, false)), audioFormat, openMode)) {
			Dialogs.show(StringDecoder.translate(new PackedString(new long[] { 1372380998227081699L, 613514203392545200L, 547796495791464767L, 3857992168486555013L }).toString()) + " " + file.getName(), StringDecoder.translate(new PackedString(new long[] { 5203338110036011118L, -5402381835478874008L }).toString()), 0);
			return null;
		}
		// offset is in pixels, so dividing by paramOne.value gives timeline units; offset 250 at
		// value 100 gives speed 2.5.
		this.pendingAudioClip.setSpeed(offset / Settings.paramOne.value);
		this.pendingAudioClip.setLocked(true);
		SampleRegistry.setDisplayName(file, this.pendingAudioClip);
		this.add(this.pendingAudioClip);
		this.pendingAudioClip.reset();
		TaskRunner.paused = true;
		// Moved to the front of its layer so the growing recording draws over committed clips.
		this.moveToFront(this.pendingAudioClip);
		this.revalidate();
		this.repaint();
		return this.pendingAudioClip;
	}

	/**
	 * Works like recordAudioClip but builds a MidiClip from the format's sample rate and bit size,
	 * uses its own extension, and always opens with mode 0.
	 */
	public final MidiClip recordWaveClip(final AudioFormat audioFormat, int offset, String fileName, String name, final boolean replaceLast) {
		if (replaceLast) {
			if (this.detachedClip != null) {
				this.clips.remove(this.detachedClip);
				this.remove(this.detachedClip);
				this.project.removeChannelRef(this.detachedClip.getPreset());
				this.detachedClip.isRendering();
				this.detachedClip = null;
			}
			if (fileName.endsWith(new PackedString(new long[] { 8290744031741007411L, 8219134056759774587L }).toString())) {
				fileName = fileName.substring(0, fileName.length() - 4);
			}
			fileName += new PackedString(new long[] { 6793593402768496094L, 3908673061478432174L }).toString();
		}
		this.pendingWaveClip = new MidiClip(audioFormat.getSampleRate(), audioFormat.getSampleSizeInBits(), Settings.paramOne, new LoadListener());
		if (!name.endsWith(System.getProperty("file.separator"))) {
			name += File.separator;
		}
		if (!(name += fileName).endsWith(new PackedString(new long[] { -4916476116144104937L, 1781503402201369342L }).toString())) {
			name += new PackedString(new long[] { -4916476116144104937L, 1781503402201369342L }).toString();
		}
		final File file = new File(UniqueFileNamer.uniqueName(name, false));
		// sourceFile is set before openWithFormat so the clip already knows its file while it
		// opens.
		this.pendingWaveClip.sourceFile = file;
		if (!this.pendingWaveClip.openWithFormat(file, audioFormat, 0)) {
			Dialogs.show(StringDecoder.translate(new PackedString(new long[] { 1372380998227081699L, 613514203392545200L, 547796495791464767L, 3857992168486555013L }).toString()) + " " + file.getName(), StringDecoder.translate(new PackedString(new long[] { 5203338110036011118L, -5402381835478874008L }).toString()), 0);
			return null;
		}
		this.pendingWaveClip.setSpeed(offset / Settings.paramOne.value);
		this.pendingWaveClip.setLocked(true);
		SampleRegistry.setDisplayName(file, this.pendingWaveClip);
		this.add(this.pendingWaveClip);
		this.pendingWaveClip.reset();
		TaskRunner.paused = true;
		this.moveToFront(this.pendingWaveClip);
		this.revalidate();
		this.repaint();
		return this.pendingWaveClip;
	}

	/**
	 * Commits or drops whatever recording is pending and returns the committed audio file, or
	 * null. With discard, the audio clip is removed first and the method returns at once, so a
	 * pending wave clip is left untouched in that case. When both are committed, the wave clip's
	 * file is returned and it becomes detachedClip. The track end is updated only when nothing was
	 * discarded.
	 */
	public final File detachRecording(final boolean discard, final boolean keepAsDetached) {
		File file = null;
		if (this.pendingAudioClip != null) {
			if (discard) {
				this.remove(this.pendingAudioClip);
				this.pendingAudioClip = null;
				this.revalidate();
				this.repaint();
				return null;
			}
			// Audio data is reloaded before it is read, and the clip joins clips only now, so
			// later layout resets and saves include it.
			this.pendingAudioClip.reloadAudio();
			this.clips.add(this.pendingAudioClip);
			this.project.addChannel(this.pendingAudioClip.getAudioData());
			file = new File(this.pendingAudioClip.getAudioData().getPath());
			if (keepAsDetached) {
				this.detachedClip = this.pendingAudioClip;
			}
			this.pendingAudioClip = null;
		}
		if (this.pendingWaveClip != null) {
			if (discard) {
				this.remove(this.pendingWaveClip);
				this.pendingWaveClip = null;
				this.revalidate();
				this.repaint();
				return null;
			}
			this.pendingWaveClip.reloadAudio();
			this.clips.add(this.pendingWaveClip);
			this.project.addChannel(this.pendingWaveClip.getAudioData());
			file = new File(this.pendingWaveClip.getAudioData().getPath());
			if (keepAsDetached) {
				this.detachedClip = this.pendingWaveClip;
			}
			this.pendingWaveClip = null;
		}
		this.project.setTimeEnd2(this.project.getDuration());
		return file;
	}

	/**
	 * Acts only on the first clip whose isLocked is true and makes count copies of it, each placed
	 * one getScale further on: for length 4.0, scale 1.5 and count 2 the copies get length 5.5 and
	 * 7.0. All copies share one undo step. An unknown clip class or a failed write returns early,
	 * keeping the copies already added but pushing no undo entry.
	 */
	public final void duplicateClips(final int count, final MouseListener[] mouseListeners, final MouseMotionListener[] motionListeners, final float sampleRate, int sampleSize) {
		for (int i = 0; i < this.clips.size(); ++i) {
			if (((WaveEditor)this.clips.get(i)).isLocked()) {
				final ComponentArrayAction componentArrayAction = new ComponentArrayAction(this);
				componentArrayAction.components = new WaveEditor[count];
				double speed = ((WaveEditor)this.clips.get(i)).getSpeed();
				double length = ((WaveEditor)this.clips.get(i)).getLength();
				final double scale = ((WaveEditor)this.clips.get(i)).getScale();
				for (int j = 0; j < count; ++j) {
					WaveEditor waveEditor;
					if (this.clips.get(i).getClass() == WaveformPanel.class) {
						waveEditor = new WaveformPanel(Settings.paramOne, new LoadListener());
					}
					else if (this.clips.get(i).getClass() == MidiClip.class) {
						waveEditor = new MidiClip(sampleRate, sampleSize, Settings.paramOne, new LoadListener());
						waveEditor.setOutputFile(((WaveEditor)this.clips.get(i)).getOutputFile());
					}
					else {
						if (this.clips.get(i).getClass() != SoundClip.class) {
							Logger.log(new PackedString(new long[] { 7527426657978653938L, -9206012278856752464L, 6260115052055656744L, -4783388321933853387L, 6203412676294855633L, 8911633416819277184L, -6911250367740827371L }).toString());
							return;
						}
						waveEditor = new SoundClip(Timeline.clipFactory, sampleRate, sampleSize, Settings.paramOne, new LoadListener());
						waveEditor.setOutputFile(((WaveEditor)this.clips.get(i)).getOutputFile());
					}
					final File file;
					// Each copy is written from the original's preset path; -1.0f and -1 are
					// passed instead of the method's sampleRate and sampleSize.
					if (!waveEditor.writeFile(file = new File(((WaveEditor)this.clips.get(i)).getPreset().getPath()), new Object[] { -1.0f, -1 })) {
						Dialogs.show(StringDecoder.translate(new PackedString(new long[] { 1372380998227081699L, 613514203392545200L, 547796495791464767L, 3857992168486555013L }).toString()) + " " + file.getName(), StringDecoder.translate(new PackedString(new long[] { 5203338110036011118L, -5402381835478874008L }).toString()), 0);
						return;
					}
					for (int k = 0; k < mouseListeners.length; ++k) {
						((Component)waveEditor).addMouseListener(mouseListeners[k]);
					}
					for (int l = 0; l < motionListeners.length; ++l) {
						((Component)waveEditor).addMouseMotionListener(motionListeners[l]);
					}
					// The range is taken against the speed before this copy's increment, so every
					// copy gets a range shifted by one more scale step than the last.
					waveEditor.setRange((int)(this.selectionStart - speed * Settings.paramOne.value), (int)(this.selectionEnd - speed * Settings.paramOne.value));
					speed += scale;
					length += scale;
					waveEditor.setSpeed(speed);
					waveEditor.setLength(length, false);
					// Every copy receives the original's scale through setPosition.
					waveEditor.setPosition(scale);
					SampleRegistry.setDisplayName(((WaveEditor)this.clips.get(i)).getOutputFile(), waveEditor);
					this.project.addChannel(waveEditor.getPreset());
					this.clips.add(waveEditor);
					this.add((Component)waveEditor);
					componentArrayAction.components[j] = waveEditor;
					// Layout runs inside the loop so each copy has bounds before its reset.
					this.getLayout().layoutContainer(this);
					waveEditor.reset();
				}
				UndoHistory.pushEntry(new Object[] { componentArrayAction }, StringDecoder.translate(new PackedString(new long[] { -7411353516816435282L, 6169131196443945218L, -2773850537867327595L }).toString()), (byte)0, 0, new int[] { MidiSupport.session.indexOf(this) });
				this.project.setTimeEnd2(this.project.getDuration());
				this.getLayout().layoutContainer(this);
				TaskRunner.paused = true;
				this.revalidate();
				this.repaint();
				return;
			}
		}
	}

	/**
	 * Raises the first locked clip, then the visible lane, to the front of their layers; when no
	 * clip is locked the reference stays null and isAncestorOf returns false, so only the lane
	 * moves.
	 */
	public final void moveClipsToFront() {
		WaveEditor waveEditor = null;
		boolean found = false;
		for (int i = 0; i < this.clips.size() && !found; ++i) {
			if (this.getClip(i).isLocked()) {
				waveEditor = this.getClip(i);
				found = true;
			}
		}
		if (this.isAncestorOf((Component)waveEditor)) {
			this.moveToFront((Component)waveEditor);
		}
		if (this.automationLane != null && this.automationLane.isVisible() && this.isAncestorOf(this.automationLane)) {
			this.moveToFront(this.automationLane);
		}
	}

	/**
	 * Sends the first locked clip to the back of its layer; nothing happens when no clip is
	 * locked.
	 */
	public final void sendSelectedToBack() {
		WaveEditor waveEditor = null;
		boolean found = false;
		for (int i = 0; i < this.clips.size() && !found; ++i) {
			if (this.getClip(i).isLocked()) {
				waveEditor = this.getClip(i);
				found = true;
			}
		}
		if (this.isAncestorOf((Component)waveEditor)) {
			this.moveToBack((Component)waveEditor);
		}
	}

	/**
	 * Redraws only what changed when the dragged edge moves from end to extent with start as the
	 * anchor, then stores start and end as the selection. Examples with start 100: end 200 to
	 * extent 250 highlights 200..250; end 200 to extent 150 clears 150..200; end 200 to extent 50
	 * clears 100..200 and highlights 50..100.
	 */
	public final void repaintSelectionRange(int start, int end, int extent) {
		final Rectangle bounds = this.getBounds();
		start = Math.min(Math.max(start, 0), bounds.width);
		end = Math.min(Math.max(end, 0), bounds.width);
		extent = Math.min(Math.max(extent, 0), bounds.width);
		// Draws straight onto the screen outside the paint cycle, so paintComponent relies on the
		// stored selection to redraw the same span later.
		final Graphics2D graphics = (Graphics2D)this.getGraphics();
		// bounds2 is painted as highlighted, bounds3 as cleared
		Rectangle bounds2 = null;
		Rectangle bounds3 = null;
		if (extent >= end && end >= start) {
			bounds2 = new Rectangle(end, 0, extent - end, bounds.height);
		}
		else if (extent >= end && end < start) {
			if (extent >= start) {
				bounds3 = new Rectangle(end, 0, start - end, bounds.height);
				bounds2 = new Rectangle(start, 0, extent - start, bounds.height);
			}
			else {
				bounds3 = new Rectangle(end, 0, extent - end, bounds.height);
			}
		}
		else if (extent < end && end >= start) {
			if (extent >= start) {
				bounds3 = new Rectangle(extent, 0, end - extent, bounds.height);
			}
			else {
				bounds3 = new Rectangle(start, 0, end - start, bounds.height);
				bounds2 = new Rectangle(extent, 0, start - extent, bounds.height);
			}
		}
		else {
			bounds2 = new Rectangle(extent, 0, end - extent, bounds.height);
		}
		if (bounds2 != null) {
			if (this.selected) {
				graphics.setColor(new Color(65, 65, 85));
			}
			else {
				graphics.setColor(new Color(25, 25, 45));
			}
			// Each fill is cut to the part left of the first overlap and the part right of the
			// last, so gaps between clips are left unpainted. With a strip of 0..300 and clips at
			// 50..100 then 200..250, in that order in clips, the left piece is 0..50 and the right
			// piece 250..300.
			final int size = this.clips.size();
			final Rectangle bounds4 = new Rectangle(bounds2);
			final Rectangle bounds5 = new Rectangle(bounds2);
			for (int i = 0; i < size; ++i) {
				final Rectangle intersection;
				if ((intersection = ((Component)this.clips.get(i)).getBounds().intersection(bounds2)).width > 0) {
					if (intersection.x > bounds4.x) {
						bounds4.setBounds(bounds4.x, bounds4.y, Math.max(0, Math.min(intersection.x - bounds4.x, bounds4.width)), bounds4.height);
					}
					if (intersection.x + intersection.width < bounds5.x + bounds5.width) {
						bounds5.setBounds(intersection.x + intersection.width, bounds5.y, Math.max(0, Math.min(bounds5.x + bounds5.width - intersection.x - intersection.width, bounds5.width)), bounds5.height);
					}
				}
			}
			if (bounds4.width > 0) {
				graphics.fillRect(bounds4.x, bounds4.y, bounds4.width, bounds4.height);
			}
			if (bounds5.width > 0) {
				graphics.fillRect(bounds5.x, bounds5.y, bounds5.width, bounds5.height);
			}
		}
		if (bounds3 != null) {
			if (this.selected) {
				graphics.setColor(new Color(40, 40, 40));
			}
			else {
				graphics.setColor(Color.black);
			}
			final int size2 = this.clips.size();
			final Rectangle bounds6 = new Rectangle(bounds3);
			final Rectangle bounds7 = new Rectangle(bounds3);
			for (int j = 0; j < size2; ++j) {
				final Rectangle intersection2;
				if ((intersection2 = ((Component)this.clips.get(j)).getBounds().intersection(bounds3)).width > 0) {
					if (intersection2.x > bounds6.x) {
						bounds6.setBounds(bounds6.x, bounds6.y, Math.max(0, Math.min(intersection2.x - bounds6.x, bounds6.width)), bounds6.height);
					}
					if (intersection2.x + intersection2.width < bounds7.x + bounds7.width) {
						bounds7.setBounds(intersection2.x + intersection2.width, bounds7.y, Math.max(0, Math.min(bounds7.x + bounds7.width - intersection2.x - intersection2.width, bounds7.width)), bounds7.height);
					}
				}
			}
			if (bounds6.width > 0) {
				graphics.fillRect(bounds6.x, bounds6.y, bounds6.width, bounds6.height);
			}
			if (bounds7.width > 0) {
				graphics.fillRect(bounds7.x, bounds7.y, bounds7.width, bounds7.height);
			}
		}
		this.selectionStart = start;
		this.selectionEnd = end;
		// The tempo outline is drawn after the fills so it stays visible; it is inset 10 pixels
		// and 4 pixels high around the middle, so a height of 60 puts it at y 28.
		if (this.project.tempoMap != null) {
			graphics.setColor(Timeline.lineColor);
			graphics.drawRect(10, bounds.height / 2 - 2, bounds.width - 20, 4);
		}
	}

	/**
	 * Erases the span between start and end in the background colour and resets the stored
	 * selection to 0..0, so the next paintComponent draws no highlight. Reversed edges are ordered
	 * first, and clips are left out in the same way as in repaintSelectionRange.
	 */
	public final void paintSelectionRange(int start, int end) {
		this.selectionEnd = (this.selectionStart = 0);
		final Rectangle bounds = this.getBounds();
		start = Math.min(Math.max(start, 0), bounds.width);
		end = Math.min(Math.max(end, 0), bounds.width);
		final Graphics2D graphics = (Graphics2D)this.getGraphics();
		Rectangle rectangle;
		if (end >= start) {
			rectangle = new Rectangle(start, 0, end - start, bounds.height);
		}
		else {
			rectangle = new Rectangle(end, 0, start - end, bounds.height);
		}
		if (this.selected) {
			graphics.setColor(Timeline.selectedBackground);
		}
		else {
			graphics.setColor(Timeline.background);
		}
		final int size = this.clips.size();
		final Rectangle bounds2 = new Rectangle(rectangle);
		final Rectangle bounds3 = new Rectangle(rectangle);
		for (int i = 0; i < size; ++i) {
			final Rectangle intersection;
			if ((intersection = ((Component)this.clips.get(i)).getBounds().intersection(rectangle)).width > 0) {
				if (intersection.x > bounds2.x) {
					bounds2.setBounds(bounds2.x, bounds2.y, Math.max(0, Math.min(intersection.x - bounds2.x, bounds2.width)), bounds2.height);
				}
				if (intersection.x + intersection.width < bounds3.x + bounds3.width) {
					bounds3.setBounds(intersection.x + intersection.width, bounds3.y, Math.max(0, Math.min(bounds3.x + bounds3.width - intersection.x - intersection.width, bounds3.width)), bounds3.height);
				}
			}
		}
		if (bounds2.width > 0) {
			graphics.fillRect(bounds2.x, bounds2.y, bounds2.width, bounds2.height);
		}
		if (bounds3.width > 0) {
			graphics.fillRect(bounds3.x, bounds3.y, bounds3.width, bounds3.height);
		}
		if (this.project.tempoMap != null) {
			graphics.setColor(Timeline.lineColor);
			graphics.drawRect(10, bounds.height / 2 - 2, bounds.width - 20, 4);
		}
	}

	/**
	 * Paints the background, then the tempo outline, then the stored selection in the highlight
	 * colour; the outline is drawn again last so the fill does not cover it.
	 */
	@Override
	public void paintComponent(final Graphics graphics) {
		this.painting = true;
		super.paintComponent(graphics);
		if (this.project.tempoMap != null) {
			final Rectangle bounds = this.getBounds();
			graphics.setColor(Timeline.lineColor);
			graphics.drawRect(10, bounds.height / 2 - 2, bounds.width - 20, 4);
		}
		// An empty selection ends painting after the outline.
		if (this.selectionStart == this.selectionEnd) {
			this.painting = false;
			return;
		}
		final Rectangle bounds2 = this.getBounds();
		// The clamping writes back into the fields, so a track that has shrunk also narrows its
		// stored selection.
		this.selectionStart = Math.min(Math.max(this.selectionStart, 0), bounds2.width);
		this.selectionEnd = Math.min(Math.max(this.selectionEnd, 0), bounds2.width);
		Rectangle rectangle;
		if (this.selectionEnd >= this.selectionStart) {
			rectangle = new Rectangle(this.selectionStart, 0, this.selectionEnd - this.selectionStart, bounds2.height);
		}
		else {
			rectangle = new Rectangle(this.selectionEnd, 0, this.selectionStart - this.selectionEnd, bounds2.height);
		}
		if (this.selected) {
			graphics.setColor(Timeline.selectedHighlightColor);
		}
		else {
			graphics.setColor(Timeline.highlightColor);
		}
		final int size = this.clips.size();
		final Rectangle bounds3 = new Rectangle(rectangle);
		final Rectangle bounds4 = new Rectangle(rectangle);
		for (int i = 0; i < size; ++i) {
			final Rectangle intersection;
			if ((intersection = ((Component)this.clips.get(i)).getBounds().intersection(rectangle)).width > 0) {
				if (intersection.x > bounds3.x) {
					bounds3.setBounds(bounds3.x, bounds3.y, Math.max(0, Math.min(intersection.x - bounds3.x, bounds3.width)), bounds3.height);
				}
				if (intersection.x + intersection.width < bounds4.x + bounds4.width) {
					bounds4.setBounds(intersection.x + intersection.width, bounds4.y, Math.max(0, Math.min(bounds4.x + bounds4.width - intersection.x - intersection.width, bounds4.width)), bounds4.height);
				}
			}
		}
		if (bounds3.width > 0) {
			graphics.fillRect(bounds3.x, bounds3.y, bounds3.width, bounds3.height);
		}
		if (bounds4.width > 0) {
			graphics.fillRect(bounds4.x, bounds4.y, bounds4.width, bounds4.height);
		}
		if (this.project.tempoMap != null) {
			graphics.setColor(Timeline.lineColor);
			graphics.drawRect(10, bounds2.height / 2 - 2, bounds2.width - 20, 4);
		}
		this.painting = false;
	}

	/**
	 * Only stores the clamped edges; the caller has to repaint for them to show.
	 */
	public final void setSelectionRange(int start, int end) {
		final Rectangle bounds = this.getBounds();
		this.selectionStart = Math.min(Math.max(start, 0), bounds.width);
		this.selectionEnd = Math.min(Math.max(end, 0), bounds.width);
	}

	/**
	 * Edits only the first locked clip that the range reaches, through one of three cases. With
	 * getLength 2.0 and getPosition 6.0: start 1 and end 4 takes the first case, start 3 and end 7
	 * the second, start 3 and end 4 the third, which cuts the clip in two; start 1 and end 7
	 * matches none. Every case records the clip's getLength and getScale before the change for
	 * undo.
	 */
	public final void splitClipAt(final double start, final double end, final MouseListener[] mouseListeners, final MouseMotionListener[] motionListeners, final float sampleRate, int sampleSize) {
		final Vector vector = new Vector(0);
		for (int i = 0; i < this.clips.size(); ++i) {
			final WaveEditor waveEditor;
			if ((waveEditor = (WaveEditor)this.clips.get(i)).isLocked() && !(start > waveEditor.getPosition()) && !(end < waveEditor.getLength())) {
				if (end < waveEditor.getPosition() && start <= waveEditor.getLength()) {
					final ComponentAction componentAction = new ComponentAction(this);
					componentAction.view = waveEditor;
					componentAction.added = false;
					componentAction.startX = waveEditor.getLength();
					componentAction.endX = waveEditor.getScale();
					vector.add(componentAction);
					waveEditor.applyRange(start, end, false);
					break;
				}
				if (start > waveEditor.getLength() && end >= waveEditor.getPosition()) {
					final ComponentAction componentAction2 = new ComponentAction(this);
					componentAction2.view = waveEditor;
					componentAction2.added = false;
					componentAction2.startX = waveEditor.getLength();
					componentAction2.endX = waveEditor.getScale();
					vector.add(componentAction2);
					waveEditor.applyRange(start, end, false);
					break;
				}
				if (start > waveEditor.getLength() && end < waveEditor.getPosition()) {
					// the range lies inside the clip: the clip is cut in two
					final ComponentAction componentAction3 = new ComponentAction(this);
					componentAction3.view = waveEditor;
					componentAction3.added = false;
					componentAction3.startX = waveEditor.getLength();
					componentAction3.endX = waveEditor.getScale();
					vector.add(componentAction3);
					WaveEditor waveEditor2;
					if (waveEditor.getClass() == WaveformPanel.class) {
						waveEditor2 = new WaveformPanel(Settings.paramOne, new LoadListener());
					}
					else if (waveEditor.getClass() == MidiClip.class) {
						waveEditor2 = new MidiClip(sampleRate, sampleSize, Settings.paramOne, new LoadListener());
						waveEditor2.setOutputFile(waveEditor.getOutputFile());
					}
					else {
						if (waveEditor.getClass() != SoundClip.class) {
							// An unknown clip class ends the method; the action already recorded
							// is dropped and no undo entry is pushed.
							Logger.log(new PackedString(new long[] { -7949574262467677282L, -6296877321918804861L, 6367785569767461597L, -6968351513433893421L, 6419174343139808804L, 2377079589165580282L, 293025216420695753L }).toString());
							return;
						}
						waveEditor2 = new SoundClip(Timeline.clipFactory, sampleRate, sampleSize, Settings.paramOne, new LoadListener());
						waveEditor2.setOutputFile(waveEditor.getOutputFile());
					}
					final File file;
					// The second half is written from the original's preset path, with -1.0f and
					// -1 in place of the given sampleRate and sampleSize.
					if (!waveEditor2.writeFile(file = new File(waveEditor.getPreset().getPath()), new Object[] { -1.0f, -1 })) {
						Dialogs.show(StringDecoder.translate(new PackedString(new long[] { 7263400058081414605L, 5662590331014465587L, -1347452540444697954L, -6904724217910705970L }).toString()) + " " + file.getName(), StringDecoder.translate(new PackedString(new long[] { 3556143472810801077L, -2815838689551142299L }).toString()), 0);
						return;
					}
					this.project.addChannel(waveEditor2.getPreset());
					SampleRegistry.setDisplayName(file, waveEditor2);
					for (int j = 0; j < mouseListeners.length; ++j) {
						((Component)waveEditor2).addMouseListener(mouseListeners[j]);
					}
					for (int k = 0; k < motionListeners.length; ++k) {
						((Component)waveEditor2).addMouseMotionListener(motionListeners[k]);
					}
					// The copy takes the original's values before the original's own range is
					// applied on the next lines.
					waveEditor2.setSpeed(waveEditor.getSpeed());
					waveEditor2.setLength(waveEditor.getLength(), false);
					waveEditor2.setPosition(waveEditor.getScale());
					waveEditor2.setNormalized(false);
					this.clips.add(waveEditor2);
					this.add((Component)waveEditor2);
					waveEditor.applyRange(start, waveEditor.getPosition(), false);
					waveEditor2.applyRange(waveEditor2.getLength(), end, false);
					final ComponentAction componentAction4 = new ComponentAction(this);
					componentAction4.view = waveEditor2;
					componentAction4.added = true;
					vector.add(componentAction4);
					// The added=true action lets undo remove the new half, and the layout gives it
					// bounds before its reset.
					this.getLayout().layoutContainer(this);
					waveEditor2.reset();
					TaskRunner.paused = true;
					break;
				}
			}
		}
		// An undo step is pushed only when some clip was changed; all its actions go into one
		// entry.
		if (vector.size() > 0) {
			final Object[] actions = new Object[vector.size()];
			for (int i = 0; i < actions.length; ++i) {
				actions[i] = vector.get(i);
			}
			UndoHistory.pushEntry(actions, StringDecoder.translate(new PackedString(new long[] { 1285769643156926892L, -5298384127671750237L, 7474304187938771824L }).toString()), (byte)0, 0, new int[] { MidiSupport.session.indexOf(this) });
		}
		// The track end, revalidation and repaint run even when no clip matched.
		this.project.setTimeEnd2(this.project.getDuration());
		this.revalidate();
		this.repaint();
	}

	/**
	 * Static, so it clears the point for every track at once.
	 */
	public static void clearAutomationPoint() {
		Timeline.automationPoint = null;
	}

	/**
	 * Each clip's compareFiles decides: -1 stops with false, leaving clips already handled
	 * updated; 0 means the clip now uses file2, so its length is limited, it is reset and renamed,
	 * and its project channel is swapped; other results leave the clip alone.
	 */
	public final boolean moveClipFiles(final File file, final File file2) {
		for (int i = 0; i < this.clips.size(); ++i) {
			// Captured before compareFiles so the channel held before the call can be removed from
			// the project after it.
			final AudioClip preset = ((WaveEditor)this.clips.get(i)).getPreset();
			int result;
			if ((result = ((WaveEditor)this.clips.get(i)).compareFiles(file, file2)) == -1) {
				return false;
			}
			// When the branch below runs, total − start + offset is negative, so the new length is
			// always 0; for example total 10, start 12 and offset 0 gives max(0, −2) = 0.
			if (result == 0) {
				// keep the clip inside the new file's length: its end on the timeline less where the file starts
				if (((WaveEditor)this.clips.get(i)).getPreset().getTotalLength() < ((WaveEditor)this.clips.get(i)).getPreset().getStart() - ((WaveEditor)this.clips.get(i)).getPreset().offset) {
					((WaveEditor)this.clips.get(i)).getPreset().setLength(Math.max(0.0, ((WaveEditor)this.clips.get(i)).getPreset().getTotalLength() - ((WaveEditor)this.clips.get(i)).getPreset().start + ((WaveEditor)this.clips.get(i)).getPreset().offset));
				}
				((WaveEditor)this.clips.get(i)).reset();
				SampleRegistry.setDisplayName(file2, (WaveEditor)this.clips.get(i));
				this.project.addChannel(((WaveEditor)this.clips.get(i)).getPreset());
				this.project.removeChannelRef(preset);
			}
		}
		TaskRunner.paused = true;
		return true;
	}

	/**
	 * True when no clip of this track is still being rendered.
	 */
	public final boolean isReady() {
		// A track with no clips counts as ready; the scan stops at the first clip that is not.
		for (int i = 0; i < this.clips.size(); ++i) {
			if (!((WaveEditor)this.clips.get(i)).isReady()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Lays the clips out again from their times.
	 */
	public final void rebuild() {
		// Forces a full layout with revalidate, same as readClips uses after loading.
		this.layoutClips(true, true, true);
	}

	/**
	 * Relies on the layout still being the ComponentLayout installed by the constructor; any other
	 * layout makes the cast throw.
	 */
	public final void setLayoutSpacing(final int minPrefWidth) {
		((ComponentLayout)this.getLayout()).minPrefWidth = minPrefWidth;
	}

	/**
	 * true leaves detachedClip in place; false forgets it, so the next recording with replaceLast
	 * removes nothing.
	 */
	public final void setLastRemovedNull(final boolean keep) {
		if (keep) {
			return;
		}
		this.detachedClip = null;
	}

	/**
	 * Ignores its argument, sets the shared minimumValue to 0 and returns 0.
	 */
	static double resetMinimumValue(final double value) {
		Timeline.minimumValue = 0.0;
		return 0.0;
	}
}
