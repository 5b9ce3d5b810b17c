/*
 * Hosts the multi-track arrangement view: a vertical stack of header, info and ruler bars above a
 * scrolling layered pane whose Timeline lanes, clips and automation lanes report their mouse
 * events back to this panel. The mouse handlers branch on editMode.mode (set to 0, 1, 2 or 3 by
 * normalCursor, drawCursor, moveCursor and automationCursor) and share gesture state in fields
 * such as selectStart/selectEnd, activeTrack, selectedClip, dragArmed, dragMode, lastSnap and
 * pendingMove, which mousePressed sets, mouseDragged updates and mouseReleased commits and resets.
 * Snap targets are gathered into snapGrid by saveAutomationSnapshot when a gesture starts and
 * cleared when it ends. Clip edits push an undo entry through UndoHistory before changing the
 * model and then ask MidiSupport.session to apply the changed track indices. save and load stream
 * lane clips, cursor, edit mode and header bar in one fixed order, and refreshAutomation runs
 * background tasks kept in two parallel vectors.
 */
package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Track;
import javax.sound.sampled.AudioFormat;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Implements Host so lanes built with this panel as their host can call back refresh, isReady,
 * getFrame and the marker hooks; the panel also registers itself as mouse and motion listener on
 * the lanes it builds, so one set of handlers sees the gestures on all of them.
 */
public final class ArrangementPanel extends JPanel implements MouseListener, MouseMotionListener, Host
{
  public JScrollPane scrollPane;
  public EditorPane layers;
  public EffectMenuHost headerBar;
  public InfoBar infoBar;
  public RulerPanel footerBar;
  private Timeline mainTrack;
  public Timeline[] tracks;
  public BarPanel cursor;
  public CursorSettings editMode;
  /**
   * Index into tracks of the lane last picked by a press or click; addAudioClip adds to this lane,
   * and moveTrackUp and moveTrackDown shift it by one in the direction of the move.
   */
  public int selectedTrackIndex;
  private transient MainMenuBar2 mainMenu;
  private transient ContextMenu popupMenu;
  transient AudioEngine project;
  transient Session session;
  transient BarPanel selectionOverlay;
  private transient ControlPanel2 playback;
  public transient PointList2 automationGroups;
  /**
   * Reentrancy flag held true while selection ranges are repainted across all lanes; the range
   * drag and nudgeSelection return early while it is set.
   */
  public transient boolean dragging;
  /**
   * Selection bounds in timeline units, that is pixels divided by Settings.paramOne.value; equal
   * values mean there is no range, and during a range drag the end may lie before the start until
   * mouseReleased swaps them.
   */
  public transient double selectStart;
  public transient double selectEnd;
  /**
   * True from a range-mode press until the next release; mouseDragged grows the range only while
   * it is set.
   */
  public transient boolean pendingSelection;
  /**
   * Snap targets for the current gesture, filled by saveAutomationSnapshot on press or click and
   * cleared once the gesture ends; valueAt(pixel) yields a snapped time, or a negative number when
   * no target applies.
   */
  public transient PointList snapGrid;
  /**
   * Last result of snapGrid.valueAt: negative means no snap, otherwise the time that mouseReleased
   * aligns a snapped clip edge to.
   */
  public transient double lastSnap;
  /**
   * Set when a move-mode press lands on a clip and cleared on release; mouseDragged moves
   * selectedClip only while it is set.
   */
  public transient boolean dragArmed;
  /**
   * Press x in the event source's own coordinates; mouseDragged adds each event's difference from
   * it to the clip's bounds.
   */
  public transient int dragStartX;
  public transient WaveEditor selectedClip;
  /**
   * Which clip edge snapped on the last drag event: 0 none, 1 start edge, 2 end edge;
   * mouseReleased chooses its placement formula from it and then resets it to 0.
   */
  transient byte dragMode;
  /**
   * Lane the current gesture runs on, kept in step with activeTrackIndex while a dragged clip
   * changes lanes; nulled at the end of mouseReleased unless the release opened the popup menu.
   */
  public transient Timeline activeTrack;
  /**
   * Undo record created on the first drag event that changes x, holding the clip, its getSpeed
   * value and its starting lane; mouseReleased fills endIndex, pushes it and sets this back to
   * null.
   */
  public transient PositionRecord pendingMove;
  /**
   * Index of activeTrack in tracks during a clip move; the lane moves shift it by one and the
   * release resets it to 0.
   */
  public transient int activeTrackIndex;
  /**
   * View callback from the constructor, handed to each Timeline built later by load and
   * insertTrack.
   */
  transient ProgressSink viewSettings;
  transient MouseListener defaultMouseListener;
  /**
   * Threads started by refreshAutomation, read and written under threadLock; runningTasks holds
   * each thread's ExportTask2 at the same index.
   */
  transient Vector runningThreads;
  transient Vector runningTasks;
  public transient ListenerHolder clipboard;
  transient ReentrantLock mainLock;
  transient ReentrantLock threadLock;
  /**
   * Automation point last hit by the popup menu's hit test; static, so all instances share one
   * value, and each constructor resets it to null.
   */
  public static transient AutomationPoint selectedPoint;

  /**
   * Builds the bars, the layered editing pane and one lane for each index from 0 to
   * MidiSupport.defaultLevel - 1, then binds the keys. project must supply a channel for each of
   * those indices, and defaultLevel must be at least 1 because the first lane is selected
   * unconditionally.
   */
  public ArrangementPanel(MainMenuBar2 mainMenu, ContextMenu popupMenu, AudioEngine project,
    EffectCallback viewCallback, EffectCallback sessionCallback, ControlPanel2 playback,
    EffectCallback clipListener, EffectCallback headerCallback)
  {
    // Each binding maps a KeyStroke in the focused input map (condition 0 is WHEN_FOCUSED) to an
    // action-map key, so these actions fire only while this panel holds focus; mouseReleased
    // requests focus on lane and clip releases, which keeps them reachable.
    ViewStateOnAction moveRightAction = new ViewStateOnAction(this);
    ViewStateOffAction moveLeftAction = new ViewStateOffAction(this);
    PanelStateOnAction extendRightAction = new PanelStateOnAction(this);
    PanelStateOffAction extendLeftAction = new PanelStateOffAction(this);
    ScrollUnitDownAction nextTrackAction = new ScrollUnitDownAction(this);
    ScrollUnitUpAction previousTrackAction = new ScrollUnitUpAction(this);
    ScrollBlockDownAction pageDownAction = new ScrollBlockDownAction(this);
    ScrollBlockUpAction pageUpAction = new ScrollBlockUpAction(this);
    ConfirmAction deleteAction = new ConfirmAction(this);
    // Key codes follow java.awt.event.KeyEvent: 39 and 37 are the right and left arrows, 40 and 38
    // down and up, 34 and 33 page down and page up, 127 delete, and modifier 64 is
    // SHIFT_DOWN_MASK. The same PackedString value is the key in both maps and links each stroke
    // to its action.
    this.getInputMap(0).put(KeyStroke.getKeyStroke(39, 0), new PackedString(new long[]{7752530876596633496L, -9086792605955252752L, -6458779362813341691L}).toString());
    this.getActionMap().put(new PackedString(new long[]{7752530876596633496L, -9086792605955252752L, -6458779362813341691L}).toString(), moveRightAction);
    this.getInputMap(0).put(KeyStroke.getKeyStroke(37, 0), new PackedString(new long[]{-3298588884279613519L, -7809398242377944630L, 2065066166874969728L}).toString());
    this.getActionMap().put(new PackedString(new long[]{-3298588884279613519L, -7809398242377944630L, 2065066166874969728L}).toString(), moveLeftAction);
    this.getInputMap(0).put(KeyStroke.getKeyStroke(39, 64), new PackedString(new long[]{-855047973251122099L, 2030105546393615480L, -4371619528571040237L, 3573099500447002397L}).toString());
    this.getActionMap().put(new PackedString(new long[]{-855047973251122099L, 2030105546393615480L, -4371619528571040237L, 3573099500447002397L}).toString(), extendRightAction);
    this.getInputMap(0).put(KeyStroke.getKeyStroke(37, 64), new PackedString(new long[]{-3854051022649583941L, -6002606569728382386L, -8332419322312841807L, 1505170785458416134L}).toString());
    this.getActionMap().put(new PackedString(new long[]{-3854051022649583941L, -6002606569728382386L, -8332419322312841807L, 1505170785458416134L}).toString(), extendLeftAction);
    this.getInputMap(0).put(KeyStroke.getKeyStroke(40, 0), new PackedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
    this.getActionMap().put(new PackedString(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), nextTrackAction);
    this.getInputMap(0).put(KeyStroke.getKeyStroke(38, 0), new PackedString(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString());
    this.getActionMap().put(new PackedString(new long[]{-275791298890896809L, -1738560464233200921L, -5070598148902011948L}).toString(), previousTrackAction);
    this.getInputMap(0).put(KeyStroke.getKeyStroke(34, 0), new PackedString(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString());
    this.getActionMap().put(new PackedString(new long[]{-1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L}).toString(), pageDownAction);
    this.getInputMap(0).put(KeyStroke.getKeyStroke(33, 0), new PackedString(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString());
    this.getActionMap().put(new PackedString(new long[]{9004577576717985088L, 596606188649921962L, 5382470062628699376L}).toString(), pageUpAction);
    this.getInputMap(0).put(KeyStroke.getKeyStroke(127, 0), new PackedString(new long[]{6655053594048081331L, -6164174604951129528L, 3174678696606797157L}).toString());
    this.getActionMap().put(new PackedString(new long[]{6655053594048081331L, -6164174604951129528L, 3174678696606797157L}).toString(), deleteAction);
    this.selectedTrackIndex = 0;
    this.headerBar = new EffectMenuHost((byte)0, this, headerCallback);
    this.headerBar.setMinimumSize(new Dimension(0, 18));
    this.footerBar = new RulerPanel((byte)0);
    this.footerBar.setMinimumSize(new Dimension(0, 20));
    this.infoBar = new InfoBar((byte)0);
    this.infoBar.setMinimumSize(new Dimension(0, 19));
    this.layers = new EditorPane(this);
    this.layers.addMouseListener(clipListener);
    // The playback cursor and the selection overlay go into POPUP_LAYER so JLayeredPane paints
    // them above the lanes, which sit in DEFAULT_LAYER.
    this.cursor = new BarPanel((byte)0, false);
    this.layers.add(this.cursor, JLayeredPane.POPUP_LAYER);
    this.selectionOverlay = new BarPanel((byte)0, true);
    this.layers.add(this.selectionOverlay, JLayeredPane.POPUP_LAYER);
    // The starting track count comes from MidiSupport.defaultLevel. A load may replace this array
    // with one of another size, and it then writes the new size back into defaultLevel.
    this.tracks = new Timeline[MidiSupport.defaultLevel];
    // The master lane works on project.masterChannel rather than a numbered channel and receives
    // the same listeners, but it is not added to layers here.
    this.mainTrack = new Timeline(this, this, project.masterChannel, viewCallback, sessionCallback);
    this.mainTrack.addMouseListener(this);
    this.mainTrack.addMouseMotionListener(this);
    this.mainTrack.addMouseListener(clipListener);
    this.mainTrack.automationLane.addMouseListener(clipListener);
    // Lane i starts out bound to project.getChannel(i); later code passes lane indices straight to
    // project.getChannel, session.apply and refreshAutomation with the same numbering.
    for (int trackIndex = 0; trackIndex < this.tracks.length; ++trackIndex)
    {
      this.tracks[trackIndex] = new Timeline(this, this, project.getChannel(trackIndex), viewCallback, sessionCallback);
      this.layers.add(this.tracks[trackIndex], JLayeredPane.DEFAULT_LAYER);
      this.tracks[trackIndex].addMouseListener(this);
      this.tracks[trackIndex].addMouseMotionListener(this);
      this.tracks[trackIndex].addMouseListener(clipListener);
      this.tracks[trackIndex].automationLane.addMouseListener(clipListener);
    }
    // Needs at least one lane; with an empty tracks array this throws
    // ArrayIndexOutOfBoundsException.
    this.tracks[0].setSelected(true);
    // 22 and 32 are JScrollPane.VERTICAL_SCROLLBAR_ALWAYS and HORIZONTAL_SCROLLBAR_ALWAYS; both
    // bars then move 15 pixels per unit step.
    this.scrollPane = new JScrollPane(this.layers, 22, 32);
    this.scrollPane.getVerticalScrollBar().setUnitIncrement(15);
    this.scrollPane.getHorizontalScrollBar().setUnitIncrement(15);
    this.scrollPane.setBackground(Theme.backgroundColor);
    // Axis 1 is BoxLayout.Y_AXIS, so header, info bar, ruler and scroll pane stack from top to
    // bottom; showPopupMenu adds the three bar heights in that order to map an event into panel
    // coordinates.
    this.setLayout(new BoxLayout(this, 1));
    this.add(this.headerBar);
    this.add(this.infoBar);
    this.add(this.footerBar);
    this.add(this.scrollPane);
    this.dragging = false;
    this.selectStart = 0.0D;
    this.selectEnd = 0.0D;
    this.editMode = new CursorSettings();
    this.mainMenu = mainMenu;
    this.popupMenu = popupMenu;
    // Snap targets are drawn from AppSettings.layoutOptions; the flags of snapGrid.owner decide
    // which targets saveAutomationSnapshot adds.
    this.snapGrid = new PointList(AppSettings.layoutOptions);
    this.pendingSelection = false;
    this.lastSnap = 0.0D;
    this.dragArmed = false;
    this.dragStartX = 0;
    this.selectedClip = null;
    this.dragMode = 0;
    this.activeTrack = null;
    this.activeTrackIndex = 0;
    this.session = sessionCallback;
    this.project = project;
    this.pendingMove = null;
    this.viewSettings = viewCallback;
    this.playback = playback;
    this.defaultMouseListener = clipListener;
    this.automationGroups = new PointList2();
    this.runningThreads = new Vector(0);
    this.runningTasks = new Vector(0);
    this.clipboard = new ListenerHolder();
    this.mainLock = new ReentrantLock();
    this.threadLock = new ReentrantLock();
    selectedPoint = null;
  }

  public final JScrollPane getScrollPane()
  {
    return this.scrollPane;
  }

  public final EffectMenuHost getHeaderBar()
  {
    return this.headerBar;
  }

  public final int getSelectedTrackIndex()
  {
    return this.selectedTrackIndex;
  }

  /**
   * Bounds-checked lookup: an index outside 0 to tracks.length - 1 is logged and yields null, so
   * callers get null rather than an exception.
   */
  public final Timeline getTrack(int index)
  {
    if ((index >= 0) && (index < this.tracks.length))
    {
      return this.tracks[index];
    }
    else
    {
      Logger.log(new PackedString(new long[]{-6663801540402263510L, 4939117325520769215L, 1779967173728105653L, 1325577760096019691L, 407265383871740832L, -5158799487691779660L, 1896717819385014753L}).toString());
      return null;
    }
  }

  public final PointList2 getAutomationGroups()
  {
    return this.automationGroups;
  }

  /**
   * Host callback: force is ignored and the whole session is reapplied with a null track list.
   */
  @Override
  public final void refresh(boolean force)
  {
    MidiSupport.session.apply(false, null);
  }

  /**
   * Host callback; this host always reports itself ready.
   */
  @Override
  public final boolean isReady()
  {
    return true;
  }

  /**
   * Marker change notifications have no effect on this host.
   */
  @Override
  public final void onChange(TriangleMarker marker)
  {
  }

  /**
   * A new empty Vector on every call, so this host offers no items.
   */
  @Override
  public final Vector getItems()
  {
    return new Vector(0);
  }

  /**
   * Marker removal notifications have no effect on this host.
   */
  @Override
  public final void onRemove(TriangleMarker marker)
  {
  }

  @Override
  public final JFrame getFrame()
  {
    return MidiSupport.mainWindow;
  }

  /**
   * Writes the lane count, each lane's clips, the cursor, the edit mode and the header bar, the
   * order load reads them back in. The first part that returns false ends the save with false and
   * leaves what was already written in out; an IOException is logged and also yields false.
   */
  public final boolean save(WriteInterface out, File file)
  {
    try
    {
      out.writeInt(this.tracks.length);
      for (int trackIndex = 0; trackIndex < this.tracks.length; ++trackIndex)
      {
        if (!this.tracks[trackIndex].writeClips(out, file))
        {
          return false;
        }
      }
      if (!this.cursor.write(out))
      {
        return false;
      }
      if (!this.editMode.write(out))
      {
        return false;
      }
      return this.headerBar.writeTo(out);
    }
    catch (IOException exception)
    {
      Logger.log(new PackedString(new long[]{480227434457223125L, 2990566997428513613L, -2007069506936572911L, -382958810881469180L, -3218801916682152844L, 6885314497903195258L}).toString() + exception);
      return false;
    }
  }

  /**
   * Restores what save wrote. With a stored count the lanes are rebuilt from scratch; otherwise
   * the existing lanes are filled for MidiSupport.defaultLevel indices, which assumes tracks has
   * at least that many. A false from any part, or an IOException, returns false and may leave
   * lanes partly loaded.
   */
  public final boolean load(ReadInterface in, File file, EffectCallback clipListener, float sampleRate, int sampleSize, ProgressDialog2 progress)
  {
    // Listener arrays handed to readClips: two mouse listeners (this panel and clipListener) and
    // one motion listener (this panel), the same set the constructor puts on each lane.
    MouseListener[] mouseListeners = new MouseListener[2];
    mouseListeners[0] = this;
    mouseListeners[1] = clipListener;
    MouseMotionListener[] motionListeners = new MouseMotionListener[1];
    motionListeners[0] = this;
    try
    {
      int trackCount = MidiSupport.defaultLevel;
      // newer project files store their own track count
      if (DoubleCodec.value >= 7.12D)
      {
        trackCount = in.readInt();
        // removeAll also drops the cursor and selection overlay, so both go back into POPUP_LAYER
        // before the new lanes are added.
        this.layers.removeAll();
        this.layers.add(this.cursor, JLayeredPane.POPUP_LAYER);
        this.layers.add(this.selectionOverlay, JLayeredPane.POPUP_LAYER);
        // The lanes are built in a new array that replaces the old one only when it is full, as
        // the event thread may lay the lanes out meanwhile.
        Timeline[] loaded = new Timeline[trackCount];
        for (int trackIndex = 0; trackIndex < trackCount; ++trackIndex)
        {
          // New lane i takes project channel i and the view and session callbacks kept from the
          // constructor, plus the same four listener registrations.
          loaded[trackIndex] = new Timeline(this, this, this.project.getChannel(trackIndex), this.viewSettings, this.session);
          this.layers.add(loaded[trackIndex], JLayeredPane.DEFAULT_LAYER);
          loaded[trackIndex].addMouseListener(this);
          loaded[trackIndex].addMouseMotionListener(this);
          loaded[trackIndex].addMouseListener(clipListener);
          loaded[trackIndex].automationLane.addMouseListener(clipListener);
        }
        this.tracks = loaded;
        this.layers.revalidate();
      }
      // Each lane reads its clips in stream order. selectedTrackIndex ends at the last lane whose
      // selected flag is set after reading, and progress receives the zero-based lane index, so a
      // five-lane file reports 0 through 4.
      for (int trackIndex = 0; trackIndex < trackCount; ++trackIndex)
      {
        if (!this.tracks[trackIndex].readClips(in, file, mouseListeners, motionListeners, sampleRate, sampleSize))
        {
          return false;
        }
        if (this.tracks[trackIndex].selected)
        {
          this.selectedTrackIndex = trackIndex;
        }
        if (progress != null)
        {
          progress.setProgress(trackIndex);
        }
      }
      // Cursor, edit mode and header bar follow the lanes in the stream; a false from any of them
      // aborts the load.
      if (!this.cursor.read(in))
      {
        return false;
      }
      if (!this.editMode.read(in))
      {
        return false;
      }
      if (!this.headerBar.readFrom(in))
      {
        return false;
      }
      // Re-applies the mouse cursors of the loaded mode to lanes, clips and automation lanes; a
      // mode outside 0 to 3 is kept but no cursor is changed.
      if (this.editMode.mode == 0)
      {
        this.normalCursor();
      }
      else if (this.editMode.mode == 1)
      {
        this.drawCursor();
      }
      else if (this.editMode.mode == 2)
      {
        this.moveCursor();
      }
      else if (this.editMode.mode == 3)
      {
        this.automationCursor();
      }
      // Keeps the clip mute and lock menu toggles in step with the first highlighted clip; nothing
      // changes when none is highlighted.
      WaveEditor clip = this.getSelectedClip();
      if (clip != null)
      {
        this.mainMenu.clipMuteToggle.setState(clip.isMuted());
        this.mainMenu.clipLockToggle.setState(clip.isSmooth());
      }
      // Stores the loaded lane count as the new default, which the constructor, addAudioClip and a
      // later load without a stored count rely on.
      MidiSupport.defaultLevel = this.tracks.length;
      return true;
    }
    catch (IOException exception)
    {
      Logger.log(new PackedString(new long[]{8054368129664779655L, 5676324482602885610L, -2321810438700792098L, 1125180913445645061L, -6528155890382141245L, 5890266263199827843L}).toString() + exception);
      return false;
    }
  }

  /**
   * Resolves which lane, clip and automation point a popup trigger hit, shows or hides and enables
   * context-menu items to match, highlights the hit clip and opens the menu at the event. A
   * non-trigger event returns at once, and an event that resolves to no lane shows nothing.
   */
  private void showPopupMenu(MouseEvent event)
  {
    if (!event.isPopupTrigger())
    {
      return;
    }
    // -1 marks lane, clip and point as not hit; found stops every search at the first match.
    int trackIndex = -1;
    int clipIndex = -1;
    int pointIndex = -1;
    boolean found = false;
    // Automation-lane events carry lane-local coordinates, so their y is shifted by the lane
    // parent's y before comparing with lane bounds, and the lane is found by geometry rather than
    // by identity.
    if (event.getSource().getClass() == AutomationPanel.class)
    {
      for (int track = 0; (track < this.tracks.length) && (!found); ++track)
      {
        for (int clip = 0; (clip < this.tracks[track].clips.size()) && (!found); ++clip)
        {
          // A clip is hit when x lies in the clip's horizontal extent and the shifted y lies
          // within the lane; both ends are inclusive.
          if ((event.getX() >= ((Component)this.tracks[track].getClip(clip)).getX())
            && (event.getX() <= ((Component)this.tracks[track].getClip(clip)).getX() + ((Component)this.tracks[track].getClip(clip)).getWidth())
            && (event.getY() + ((Component)event.getSource()).getParent().getY() >= this.tracks[track].getY())
            && (event.getY() + ((Component)event.getSource()).getParent().getY() <= this.tracks[track].getY() + this.tracks[track].getHeight()))
          {
            trackIndex = track;
            clipIndex = clip;
            found = true;
          }
        }
        // With no clip under the pointer, a hit inside the lane's own bounds still picks the lane
        // and leaves clipIndex at -1.
        if ((!found) && (event.getX() >= this.tracks[track].getX()) && (event.getX() <= this.tracks[track].getX() + this.tracks[track].getWidth())
          && (event.getY() + ((Component)event.getSource()).getParent().getY() >= this.tracks[track].getY())
          && (event.getY() + ((Component)event.getSource()).getParent().getY() <= this.tracks[track].getY() + this.tracks[track].getHeight()))
        {
          trackIndex = track;
          found = true;
        }
        // The point search runs only when the lane's automation panel is visible and editing is
        // allowed, that is the channel is not automated or the project is not playing.
        if ((found) && (this.tracks[trackIndex].automationLane.isVisible()) && (this.tracks[trackIndex].automationLane != null)
          && ((!this.project.getChannel(track).automated) || (!this.project.playing)))
        {
          boolean pointHit = false;
          Rectangle bounds = this.tracks[trackIndex].automationLane.getBounds();
          // y is clamped into the lane height before scaling, so a pointer above or below the lane
          // acts as its edge.
          double clampedY = Math.min(Math.max(event.getY(), 0.0D), bounds.height);
          double level = (bounds.height - clampedY) * 2.0D / bounds.height;
          Automation automation = this.tracks[trackIndex].automationLane.automation;
          // Each pass tests the pair point and point + 1 with a 2-pixel tolerance on each; a
          // point's time times Settings.paramOne.value gives its pixel. Example: a point at 3.0
          // with a scale of 50 pixels per unit sits at pixel 150 and is hit for event x from 148
          // to 152.
          for (int point = 0; (point < automation.size() - 1) && (!pointHit); ++point)
          {
            int pointX = (int)(automation.get(point).getX() * Settings.paramOne.value);
            int nextPointX = (int)(automation.get(point + 1).getX() * Settings.paramOne.value);
            if ((event.getX() >= pointX - 2) && (event.getX() <= pointX + 2))
            {
              pointIndex = point;
              selectedPoint = automation.get(point);
              pointHit = true;
            }
            else if ((event.getX() >= nextPointX - 2) && (event.getX() <= nextPointX + 2))
            {
              pointIndex = point + 1;
              selectedPoint = automation.get(point + 1);
              pointHit = true;
            }
            // of two points under the mouse, take the one nearer in value
            if ((pointHit) && (pointIndex < automation.size() - 1))
            {
              Rectangle sourceBounds = ((AutomationPanel)event.getSource()).getBounds();
              double sourceY = Math.min(Math.max(event.getY(), 0.0D), sourceBounds.height);
              // Values span -1 at the lane bottom to 1 at its top: value = -1 + (height - y) * 2 /
              // height, so y = 25 in a 100-pixel lane gives 0.5. Squared distances to the chosen
              // and the following point decide which one stays selected.
              double value = -1.0D + (bounds.height - sourceY) * 2.0D / bounds.height;
              double selectedDistance = (value - selectedPoint.getY()) * (value - selectedPoint.getY());
              double nextDistance = (value - automation.get(pointIndex + 1).getY()) * (value - automation.get(pointIndex + 1).getY());
              if (nextDistance < selectedDistance)
              {
                ++pointIndex;
                selectedPoint = automation.get(pointIndex);
              }
            }
          }
        }
      }
    }
    // Second search by identity, for events coming straight from a lane or a clip; it is skipped
    // once the geometric search has found a lane.
    for (int track = 0; (track < this.tracks.length) && (!found); ++track)
    {
      if (event.getSource() == this.tracks[track])
      {
        trackIndex = track;
        found = true;
      }
      else
      {
        for (int clip = 0; (clip < this.tracks[track].clips.size()) && (!found); ++clip)
        {
          if (event.getSource() == this.tracks[track].getClip(clip))
          {
            trackIndex = track;
            clipIndex = clip;
            found = true;
          }
        }
      }
    }
    // Nothing was hit, so neither the lane selection nor the menu changes.
    if (trackIndex < 0)
    {
      return;
    }
    // Selects the hit lane in the main view before the menu opens.
    MidiSupport.mainView.select(trackIndex);
    // Point-related items are shown only when an automation point was hit.
    if (pointIndex < 0)
    {
      this.popupMenu.eleventhItem.setVisible(false);
      this.popupMenu.twentyFirstItem.setVisible(false);
    }
    else
    {
      this.popupMenu.eleventhItem.setVisible(true);
      this.popupMenu.twentyFirstItem.setVisible(true);
    }
    // Clip-related items are shown only when a clip was hit; on a hit, that clip alone in its lane
    // gets setNormalized(true).
    if (clipIndex < 0)
    {
      this.popupMenu.twentiethItem.setVisible(false);
      this.popupMenu.eighteenthItem.setVisible(false);
      this.popupMenu.twentiethItem.setVisible(false);
      this.popupMenu.thirteenthItem.setVisible(false);
      this.popupMenu.twelfthItem.setVisible(false);
      this.popupMenu.nineteenthItem.setVisible(false);
      this.popupMenu.twentySecondItem.setVisible(false);
      this.popupMenu.fourteenthItem.setVisible(false);
      this.popupMenu.sixteenthItem.setVisible(false);
      this.popupMenu.seventeenthItem.setVisible(false);
      this.popupMenu.fifteenthItem.setVisible(false);
      this.popupMenu.twelfthItem.setVisible(false);
      this.popupMenu.fifteenthItem.setVisible(false);
      this.popupMenu.nineteenthItem.setVisible(false);
      this.popupMenu.fourteenthItem.setVisible(false);
      this.popupMenu.thirteenthItem.setVisible(false);
    }
    else
    {
      for (int clip = 0; clip < this.tracks[trackIndex].clips.size(); ++clip)
      {
        this.tracks[trackIndex].getClip(clip).setNormalized(false);
      }
      this.tracks[trackIndex].getClip(clipIndex).setNormalized(true);
      this.popupMenu.twentiethItem.setVisible(true);
      this.popupMenu.eighteenthItem.setVisible(true);
      this.popupMenu.twentiethItem.setVisible(true);
      this.popupMenu.thirteenthItem.setVisible(true);
      this.popupMenu.twelfthItem.setVisible(true);
      this.popupMenu.nineteenthItem.setVisible(true);
      this.popupMenu.twentySecondItem.setVisible(true);
      this.popupMenu.fourteenthItem.setVisible(true);
      this.popupMenu.sixteenthItem.setVisible(true);
      this.popupMenu.seventeenthItem.setVisible(true);
      this.popupMenu.fifteenthItem.setVisible(true);
      this.popupMenu.twelfthItem.setVisible(true);
      this.popupMenu.fifteenthItem.setVisible(true);
      this.popupMenu.nineteenthItem.setVisible(true);
      this.popupMenu.fourteenthItem.setVisible(true);
      this.popupMenu.thirteenthItem.setVisible(true);
    }
    // While playing, some items are disabled outright and the others follow the lane's channel,
    // enabled unless it is automated; when stopped, each item handled here is enabled.
    if (this.project.playing)
    {
      this.popupMenu.twelfthItem.setEnabled(false);
      this.popupMenu.fourteenthItem.setEnabled(false);
      this.popupMenu.fourteenthItem.setEnabled(false);
      if (this.project.getChannel(trackIndex).automated)
      {
        this.popupMenu.thirteenthItem.setEnabled(false);
        this.popupMenu.fifteenthItem.setEnabled(false);
        this.popupMenu.sixteenthItem.setEnabled(false);
        this.popupMenu.seventeenthItem.setEnabled(false);
        this.popupMenu.fifteenthItem.setEnabled(false);
      }
      else
      {
        this.popupMenu.thirteenthItem.setEnabled(true);
        this.popupMenu.fifteenthItem.setEnabled(true);
        this.popupMenu.sixteenthItem.setEnabled(true);
        this.popupMenu.seventeenthItem.setEnabled(true);
        this.popupMenu.fifteenthItem.setEnabled(true);
      }
    }
    else
    {
      this.popupMenu.twelfthItem.setEnabled(true);
      this.popupMenu.fourteenthItem.setEnabled(true);
      this.popupMenu.fourteenthItem.setEnabled(true);
      this.popupMenu.thirteenthItem.setEnabled(true);
      this.popupMenu.fifteenthItem.setEnabled(true);
      this.popupMenu.sixteenthItem.setEnabled(true);
      this.popupMenu.seventeenthItem.setEnabled(true);
      this.popupMenu.fifteenthItem.setEnabled(true);
    }
    // popupX and popupY map the event into panel space: source offset, panel offset and, for y,
    // the header, info bar and ruler heights. Event (10, 5) on a source at (200, 40), the panel at
    // the origin and bars of 18, 19 and 20 pixels give (210, 102). They are stored on the menu,
    // while show uses source-relative coordinates.
    int popupX = (int)(event.getX() + ((Component)event.getSource()).getBounds().getX() + this.getBounds().getX());
    int popupY = (int)(event.getY() + ((Component)event.getSource()).getBounds().getY() + this.getBounds().getY()
      + this.headerBar.getBounds().getHeight() + this.infoBar.getBounds().getHeight() + this.footerBar.getBounds().getHeight());
    this.popupMenu.savedIndex = popupX;
    this.popupMenu.savedCount = popupY;
    this.popupMenu.show((Component)event.getSource(), event.getX(), event.getY());
  }

  /**
   * Starts a gesture by editMode.mode, routing the right button to the popup instead. Mode 1
   * anchors a range, mode 3 grabs or inserts an automation point, mode 2 arms a clip move; mode 0
   * only clears an existing range. mouseDragged and mouseReleased continue from the state set
   * here.
   */
  @Override
  public final void mousePressed(MouseEvent event)
  {
    if (SwingUtilities.isRightMouseButton(event))
    {
      this.showPopupMenu(event);
      return;
    }
    // An existing range is erased first unless playing, so each gesture starts from a collapsed
    // selection.
    if ((this.selectStart != this.selectEnd) && (!this.project.playing))
    {
      this.resetSelectionPositions();
    }
    // Range mode: the anchor is the press x plus the source's x, divided by the pixels-per-unit
    // scale; x 40 on a lane at x 0 with scale 20 anchors at 2.0. Snap targets are rebuilt with no
    // clip excluded.
    if ((this.editMode.mode == 1) && (!this.project.playing))
    {
      // Exact class comparisons, not instanceof, so a subclass of these types takes none of these
      // branches.
      if (event.getSource().getClass() == Timeline.class)
      {
        this.activeTrack = (Timeline)event.getSource();
        this.selectStart = this.selectEnd = (event.getX() + (int)this.activeTrack.getBounds().getX()) / Settings.paramOne.value;
        this.pendingSelection = true;
        this.saveAutomationSnapshot(null);
      }
      else if ((event.getSource().getClass() != WaveformPanel.class) && (event.getSource().getClass() != SoundClip.class) && (event.getSource().getClass() != MidiClip.class))
      {
        if (event.getSource().getClass() == AutomationPanel.class)
        {
          this.selectStart = this.selectEnd = (event.getX() + (int)((AutomationPanel)event.getSource()).getBounds().getX()) / Settings.paramOne.value;
          this.pendingSelection = true;
          this.saveAutomationSnapshot(null);
          boolean found = false;
          for (int track = 0; (track < this.tracks.length) && (!found); ++track)
          {
            if (event.getSource() == this.tracks[track].automationLane)
            {
              this.activeTrack = this.tracks[track];
              found = true;
            }
          }
        }
      }
      else
      {
        // Press on a clip: that clip alone is highlighted with setNormalized(true), and the anchor
        // is measured from the clip's own x because clip events are clip-relative.
        this.selectedClip = (WaveEditor)event.getSource();
        this.selectedClip.setNormalized(true);
        for (int track = 0; track < this.tracks.length; ++track)
        {
          for (int clip = 0; clip < this.tracks[track].clips.size(); ++clip)
          {
            if (this.selectedClip != this.tracks[track].getClip(clip))
            {
              this.tracks[track].getClip(clip).setNormalized(false);
            }
          }
        }
        this.selectStart = this.selectEnd = (event.getX() + (int)((Component)this.selectedClip).getBounds().getX()) / Settings.paramOne.value;
        this.pendingSelection = true;
        this.saveAutomationSnapshot(null);
        // Finds the lane holding the clip, so the release knows which lane the range started on.
        boolean found = false;
        for (int track = 0; (track < this.tracks.length) && (!found); ++track)
        {
          for (int clip = 0; (clip < this.tracks[track].clips.size()) && (!found); ++clip)
          {
            if (this.selectedClip == this.tracks[track].getClip(clip))
            {
              this.activeTrack = this.tracks[track];
              found = true;
            }
          }
        }
      }
      // Repaints all lanes and selects the gesture's lane in the main view as selectedTrackIndex;
      // nothing is selected when the press hit no lane.
      if (this.activeTrack != null)
      {
        for (int track = 0; track < this.tracks.length; ++track)
        {
          this.tracks[track].revalidate();
          this.tracks[track].repaint();
          if (this.tracks[track] == this.activeTrack)
          {
            MidiSupport.mainView.select(track);
            this.selectedTrackIndex = track;
          }
        }
        this.activeTrack.revalidate();
        this.activeTrack.repaint();
      }
    }
    // Automation mode: only the lane whose automation panel is the source is handled, and the loop
    // stops there whether or not editing is allowed.
    if (this.editMode.mode == 3)
    {
      Timeline pressedTrack = null;
      int track = 0;
      while (track < this.tracks.length)
      {
        if (event.getSource() != this.tracks[track].automationLane)
        {
          ++track;
          continue;
        }
        // When the channel is automated and the project is playing, nothing is edited and
        // pressedTrack stays null, so no lane is reselected.
        if ((!this.project.getChannel(track).automated) || (!this.project.playing))
        {
          Timeline automationTrack = this.tracks[track];
          boolean changed;
          if ((automationTrack.automationLane.isVisible()) && (automationTrack.automationLane.automation != null))
          {
            // The lane is pushed to the undo history before the hit test, so the entry is recorded
            // even when the press grabs or inserts nothing.
            Object[] undoData = new Object[1];
            undoData[0] = automationTrack.automationLane;
            UndoHistory.pushEntry(undoData, StringDecoder.get(new PackedString(new long[]{-2589247414227155784L, -2472754425337501408L, -2723124659361053553L}).toString()), (byte)0, 0, null);
            boolean pointHit = false;
            Rectangle bounds = automationTrack.automationLane.getBounds();
            double clampedY = Math.min(Math.max(event.getY(), 0.0D), bounds.height);
            double value = -1.0D + (bounds.height - clampedY) * 2.0D / bounds.height;
            Automation automation = automationTrack.automationLane.automation;
            // A press within 2 pixels of a point grabs it into the shared Timeline.automationPoint
            // for mouseDragged; a press strictly between two points, outside both tolerances,
            // inserts a point there and grabs it. Points at 1.0 and 2.0 with scale 100 sit at
            // pixels 100 and 200; a press at x 150, y 25 in a 100-pixel lane inserts (1.5, 0.5).
            // Presses before the first or after the last point change nothing.
            for (int point = 0; (point < automation.size() - 1) && (!pointHit); ++point)
            {
              int pointX = (int)(automation.get(point).getX() * Settings.paramOne.value);
              int nextPointX = (int)(automation.get(point + 1).getX() * Settings.paramOne.value);
              if ((event.getX() >= pointX - 2) && (event.getX() <= pointX + 2))
              {
                Timeline.automationPoint = automation.get(point);
                pointHit = true;
              }
              else if ((event.getX() >= nextPointX - 2) && (event.getX() <= nextPointX + 2))
              {
                Timeline.automationPoint = automation.get(point + 1);
                pointHit = true;
              }
              else if ((event.getX() > pointX + 2) && (event.getX() < nextPointX - 2))
              {
                automation.insertElementAt(new AutomationPoint((float)(event.getX() / Settings.paramOne.value), (float)value), point + 1);
                Timeline.automationPoint = automation.get(point + 1);
                pointHit = true;
              }
            }
            if (pointHit)
            {
              automationTrack.automationLane.revalidate();
              automationTrack.automationLane.repaint();
              changed = true;
            }
            else
            {
              changed = false;
            }
          }
          else
          {
            changed = false;
          }
          // A grabbed or inserted point makes the session reapply only this lane's track index.
          if (changed)
          {
            int[] changedTracks = new int[1];
            changedTracks[0] = track;
            MidiSupport.session.apply(false, changedTracks);
          }
          pressedTrack = this.tracks[track];
        }
        break;
      }
      if (pressedTrack != null)
      {
        for (int index = 0; index < this.tracks.length; ++index)
        {
          this.tracks[index].revalidate();
          this.tracks[index].repaint();
          if (this.tracks[index] == pressedTrack)
          {
            MidiSupport.mainView.select(index);
            this.selectedTrackIndex = index;
          }
        }
        pressedTrack.revalidate();
        pressedTrack.repaint();
      }
    }
    // Move mode arms a drag for the clip under the press: the event source itself, or on an
    // automation lane the clip whose horizontal extent holds x. saveAutomationSnapshot excludes
    // that clip, so it cannot snap to its own edges.
    if (this.editMode.mode == 2)
    {
      if ((event.getSource().getClass() != WaveformPanel.class) && (event.getSource().getClass() != SoundClip.class) && (event.getSource().getClass() != MidiClip.class))
      {
        if (event.getSource().getClass() == AutomationPanel.class)
        {
          boolean found = false;
          for (int track = 0; (track < this.tracks.length) && (!found); ++track)
          {
            if (event.getSource() == this.tracks[track].automationLane)
            {
              for (int clip = 0; (clip < this.tracks[track].clips.size()) && (!found); ++clip)
              {
                Rectangle bounds = ((Component)this.tracks[track].getClip(clip)).getBounds();
                if ((event.getX() >= bounds.x) && (event.getX() <= bounds.x + bounds.width))
                {
                  this.activeTrackIndex = track;
                  this.activeTrack = this.tracks[this.activeTrackIndex];
                  this.selectedClip = this.tracks[this.activeTrackIndex].getClip(clip);
                  this.saveAutomationSnapshot(this.selectedClip);
                  this.dragStartX = event.getX();
                  this.dragArmed = true;
                  found = true;
                }
              }
            }
          }
        }
      }
      else
      {
        this.selectedClip = (WaveEditor)event.getSource();
        this.saveAutomationSnapshot(this.selectedClip);
        this.dragStartX = event.getX();
        this.dragArmed = true;
        boolean found = false;
        for (int track = 0; (track < this.tracks.length) && (!found); ++track)
        {
          for (int clip = 0; (clip < this.tracks[track].clips.size()) && (!found); ++clip)
          {
            if (this.selectedClip == this.tracks[track].getClip(clip))
            {
              this.activeTrack = this.tracks[track];
              this.activeTrackIndex = track;
              found = true;
            }
          }
        }
      }
      if (this.activeTrack != null)
      {
        for (int track = 0; track < this.tracks.length; ++track)
        {
          this.tracks[track].revalidate();
          this.tracks[track].repaint();
          if (this.tracks[track] == this.activeTrack)
          {
            MidiSupport.mainView.select(track);
            this.selectedTrackIndex = track;
          }
        }
        this.activeTrack.revalidate();
        this.activeTrack.repaint();
      }
      // Other clips for which isLocked is true lose the highlight and are reset; the grabbed clip
      // is highlighted and reset if isLocked is false for it.
      if (this.selectedClip != null)
      {
        for (int track = 0; track < this.tracks.length; ++track)
        {
          for (int clip = 0; clip < this.tracks[track].clips.size(); ++clip)
          {
            if ((this.tracks[track].getClip(clip) != this.selectedClip) && (this.tracks[track].getClip(clip).isLocked()))
            {
              this.tracks[track].getClip(clip).setNormalized(false);
              this.tracks[track].getClip(clip).reset();
            }
          }
        }
        if (!this.selectedClip.isLocked())
        {
          this.selectedClip.setNormalized(true);
          this.selectedClip.reset();
        }
        TaskRunner.paused = true;
      }
      // A clip on a channel that is automated while playing cannot be moved: selectedClip is
      // dropped, so mouseDragged does nothing until the next press.
      if ((this.project.playing) && (this.project.getChannel(this.activeTrackIndex).automated))
      {
        this.selectedClip = null;
        this.activeTrack = null;
      }
    }
    // TaskRunner.paused is set after each press that does not open the popup, whatever the mode.
    TaskRunner.paused = true;
  }

  /**
   * Ends the gesture started by mousePressed: commits a clip move, orders a range, places the
   * cursor with snapping in modes 0 and 3, and finishes automation edits. Gesture fields are reset
   * before the mode-specific cursor work, and a right-button release opens the popup and returns
   * before any of it.
   */
  @Override
  public final void mouseReleased(MouseEvent event)
  {
    // Releases on the editing pane, a lane, an automation lane or a clip take keyboard focus,
    // which the WHEN_FOCUSED key bindings need.
    if (event.getSource() == this.layers)
    {
      this.requestFocusInWindow();
    }
    else
    {
      boolean found = false;
      for (int track = 0; (track < this.tracks.length) && (!found); ++track)
      {
        if ((event.getSource() == this.tracks[track]) || (event.getSource() == this.tracks[track].automationLane))
        {
          this.requestFocusInWindow();
          found = true;
        }
        for (int clip = 0; (clip < this.tracks[track].clips.size()) && (!found); ++clip)
        {
          if (event.getSource() == this.tracks[track].getClip(clip))
          {
            this.requestFocusInWindow();
            found = true;
          }
        }
      }
    }
    if (SwingUtilities.isRightMouseButton(event))
    {
      this.showPopupMenu(event);
      return;
    }
    // Commits a move. dragMode 1 aligns the clip start, getLength, to lastSnap: getLength 3.2 and
    // lastSnap 3.0 give shift 0.2, so getSpeed drops by 0.2. dragMode 2 aligns the end, getLength
    // plus getScale, to lastSnap. Otherwise the start follows the dropped pixel x divided by the
    // scale.
    if ((this.dragArmed) && (this.editMode.mode == 2) && (this.selectedClip != null) && (this.activeTrack != null))
    {
      if (this.dragMode == 1)
      {
        double shift = this.selectedClip.getLength() - this.lastSnap;
        this.selectedClip.setSpeed(this.selectedClip.getSpeed() - shift);
      }
      else if (this.dragMode == 2)
      {
        double shift = this.selectedClip.getLength() - this.lastSnap + this.selectedClip.getScale();
        this.selectedClip.setSpeed(this.selectedClip.getSpeed() - shift);
      }
      else
      {
        double shift = this.selectedClip.getLength() - ((Component)this.selectedClip).getBounds().getX() / Settings.paramOne.value;
        this.selectedClip.setSpeed(this.selectedClip.getSpeed() - shift);
      }
      // clipTrack ends as the lane whose clip list holds the moved clip, 0 when none does; that
      // lane's channel gets its end time refreshed from its duration.
      int clipTrack = 0;
      for (int track = 0; track < this.tracks.length; ++track)
      {
        for (int clip = 0; clip < this.tracks[track].clips.size(); ++clip)
        {
          if (this.selectedClip == this.tracks[track].getClip(clip))
          {
            clipTrack = track;
            break;
          }
        }
      }
      this.project.getChannel(clipTrack).setTimeEnd2(this.project.getChannel(clipTrack).getDuration());
      this.dragMode = 0;
      ((Component)this.selectedClip).repaint();
      this.activeTrack.revalidate();
      this.activeTrack.repaint();
      // Snap grid and lastSnap are cleared so the next gesture starts without stale targets.
      this.snapGrid.clear();
      this.lastSnap = 0.0D;
      // pendingMove exists only when the pointer actually moved. Its undo entry and the session
      // update name both lanes for a move across lanes, or just the one lane otherwise.
      if (this.pendingMove != null)
      {
        this.pendingMove.endIndex = clipTrack;
        Object[] undoData = new Object[1];
        undoData[0] = this.pendingMove;
        int[] changedTracks;
        if (this.pendingMove.startIndex != this.pendingMove.endIndex)
        {
          changedTracks = new int[2];
          changedTracks[0] = this.pendingMove.startIndex;
          changedTracks[1] = this.pendingMove.endIndex;
        }
        else
        {
          changedTracks = new int[1];
          changedTracks[0] = clipTrack;
        }
        UndoHistory.pushEntry(
          undoData,
          StringDecoder.get(new PackedString(new long[]{2822318101805806448L, 3861030859468417179L, 4107181576096691855L}).toString()),
          (byte)0, 0, changedTracks);
        MidiSupport.session.apply(false, changedTracks);
        // A clip that crossed between lanes of different flipped state is reset after the move is
        // recorded.
        if ((this.pendingMove.startIndex != this.pendingMove.endIndex) && (this.tracks[this.pendingMove.startIndex].flipped != this.tracks[this.pendingMove.endIndex].flipped))
        {
          this.selectedClip.reset();
        }
        this.pendingMove = null;
      }
      // Clears a lane's detachedClip when that clip is no longer in the lane's clip list, as
      // happens after a drag moved it to another lane.
      for (int track = 0; track < this.tracks.length; ++track)
      {
        Timeline timeline = this.tracks[track];
        if (timeline.detachedClip == null)
        {
          continue;
        }
        boolean stillPresent = false;
        for (int clip = 0; clip < timeline.clips.size(); ++clip)
        {
          if (timeline.detachedClip == timeline.clips.get(clip))
          {
            stillPresent = true;
            break;
          }
        }
        if (!stillPresent)
        {
          timeline.detachedClip = null;
        }
      }
    }
    // Range release on the starting lane or on an automation lane: the clip under the pointer in
    // the active lane gets the highlight and a reset, and highlighted clips elsewhere lose theirs.
    if (this.pendingSelection)
    {
      if ((event.getSource() == this.activeTrack) || (event.getSource().getClass() == AutomationPanel.class))
      {
        for (int clipIndex = 0; clipIndex < this.activeTrack.clips.size(); ++clipIndex)
        {
          Rectangle clipBounds = ((Component)this.activeTrack.getClip(clipIndex)).getBounds();
          if ((event.getX() >= clipBounds.getX()) && (event.getX() <= clipBounds.getX() + clipBounds.getWidth()))
          {
            for (int track = 0; track < this.tracks.length; ++track)
            {
              for (int clip = 0; clip < this.tracks[track].clips.size(); ++clip)
              {
                if ((this.tracks[track].getClip(clip) != this.activeTrack.getClip(clipIndex)) && (this.tracks[track].getClip(clip).isLocked()))
                {
                  this.tracks[track].getClip(clip).setNormalized(false);
                  this.tracks[track].getClip(clip).reset();
                }
              }
            }
            if (!this.activeTrack.getClip(clipIndex).isLocked())
            {
              this.activeTrack.getClip(clipIndex).setNormalized(true);
              this.activeTrack.getClip(clipIndex).reset();
            }
          }
        }
      }
      // A backwards drag leaves the end before the start; swapping gives later users start <= end,
      // so 5.0 and 3.0 become 3.0 and 5.0.
      if (this.selectStart > this.selectEnd)
      {
        double start = this.selectStart;
        this.selectStart = this.selectEnd;
        this.selectEnd = start;
      }
    }
    // Gesture state is reset here for all modes, before the playing check, so a release during
    // playback still ends a drag or a range.
    TaskRunner.paused = true;
    this.pendingSelection = false;
    this.selectionOverlay.highlight = false;
    this.selectionOverlay.revalidate();
    this.selectionOverlay.repaint();
    this.dragArmed = false;
    this.activeTrack = null;
    this.activeTrackIndex = 0;
    this.selectedClip = null;
    this.dragStartX = 0;
    if (this.project.playing)
    {
      return;
    }
    // Mode 0, and mode 3 away from the automation lanes, collapse the selection to the release
    // point; a snap target near x moves the cursor there and the selection is re-derived from the
    // cursor's pixel so both agree.
    if ((this.editMode.mode == 0) || ((this.editMode.mode == 3) && (event.getSource().getClass() != AutomationPanel.class)))
    {
      int x = event.getX();
      // Clip events are clip-relative; adding the clip's x gives lane coordinates.
      if ((event.getSource().getClass() == WaveformPanel.class) || (event.getSource().getClass() == SoundClip.class) || (event.getSource().getClass() == MidiClip.class))
      {
        x += ((Component)event.getSource()).getX();
      }
      this.selectStart = this.selectEnd = x / Settings.paramOne.value;
      this.saveAutomationSnapshot(null);
      this.lastSnap = this.snapGrid.valueAt(x);
      if (this.lastSnap >= 0.0D)
      {
        this.cursor.setValue(this.lastSnap);
        this.selectStart = this.selectEnd = this.cursor.getPixels() / Settings.paramOne.value;
      }
      this.snapGrid.clear();
    }
    // Automation release: Timeline.clearAutomationPoint runs on each pass until the lane whose
    // automation panel was the source is found, then that lane's track is reapplied and the method
    // returns.
    if (this.editMode.mode == 3)
    {
      for (int track = 0; track < this.tracks.length; ++track)
      {
        Timeline.clearAutomationPoint();
        if ((this.tracks[track].automationLane.automation != null) && (event.getSource() == this.tracks[track].automationLane))
        {
          int[] changedTracks = new int[1];
          changedTracks[0] = track;
          MidiSupport.session.apply(false, changedTracks);
          return;
        }
      }
    }
  }

  @Override
  public final void mouseEntered(MouseEvent event)
  {
  }

  @Override
  public final void mouseExited(MouseEvent event)
  {
  }

  /**
   * Double clicks outside playback register a clip's files with SampleRegistry and return; single
   * left clicks move the cursor, set the project start time and choose the highlighted clip.
   */
  @Override
  public final void mouseClicked(MouseEvent event)
  {
    if ((event.getClickCount() > 1) && (!this.project.playing))
    {
      // The clip's output file and a File for its preset path go to
      // SampleRegistry.current.addEntry; on an automation lane the first clip whose horizontal
      // extent holds x is used.
      if ((event.getSource().getClass() == WaveformPanel.class) || (event.getSource().getClass() == SoundClip.class) || (event.getSource().getClass() == MidiClip.class))
      {
        SampleRegistry.current.addEntry(((WaveEditor)event.getSource()).getOutputFile(), new File(((WaveEditor)event.getSource()).getPreset().getPath()), null, 0.0F, 0.0F, null,
          null, true, true, false, false, true);
      }
      if (event.getSource().getClass() == AutomationPanel.class)
      {
        boolean found = false;
        for (int track = 0; (track < this.tracks.length) && (!found); ++track)
        {
          if (event.getSource() == this.tracks[track].automationLane)
          {
            for (int clip = 0; (clip < this.tracks[track].clips.size()) && (!found); ++clip)
            {
              Rectangle bounds = ((Component)this.tracks[track].getClip(clip)).getBounds();
              if ((event.getX() >= bounds.x) && (event.getX() <= bounds.x + bounds.width))
              {
                SampleRegistry.current.addEntry(this.tracks[track].getClip(clip).getOutputFile(), new File(this.tracks[track].getClip(clip).getPreset().getPath()), null, 0.0F, 0.0F, null, null,
                  true, true, false, false, true);
                found = true;
                break;
              }
            }
          }
        }
      }
      return;
    }
    // Cursor placement skips automation-lane clicks in mode 3. The cursor takes the raw pixel,
    // then a nearby snap target if one exists, and the project start time follows the final cursor
    // value.
    if ((SwingUtilities.isLeftMouseButton(event)) && (!this.project.playing)
      && ((event.getSource().getClass() != AutomationPanel.class) || (this.editMode.mode != 3)))
    {
      int x = event.getX();
      if ((event.getSource().getClass() == WaveformPanel.class) || (event.getSource().getClass() == SoundClip.class) || (event.getSource().getClass() == MidiClip.class))
      {
        x += ((Component)event.getSource()).getX();
      }
      this.cursor.setPixels(x);
      this.selectStart = this.selectEnd = x / Settings.paramOne.value;
      this.saveAutomationSnapshot(null);
      this.lastSnap = this.snapGrid.valueAt(x);
      if (this.lastSnap >= 0.0D)
      {
        this.cursor.setValue(this.lastSnap);
        this.selectStart = this.selectEnd = this.cursor.getPixels() / Settings.paramOne.value;
      }
      this.snapGrid.clear();
      this.project.setStartTime(this.cursor.value);
    }
    if ((this.selectStart != this.selectEnd) && (!this.project.playing))
    {
      this.resetSelectionPositions();
    }
    // Highlight update for modes 0 and 2, and mode 3 off the automation lanes: each clip is
    // cleared first, then the clicked clip, or on an automation lane the first clip under x, is
    // highlighted and moved to the front of its lane.
    if ((this.editMode.mode == 0) || (this.editMode.mode == 2) || ((this.editMode.mode == 3) && (event.getSource().getClass() != AutomationPanel.class)))
    {
      for (int track = 0; track < this.tracks.length; ++track)
      {
        for (int clip = 0; clip < this.tracks[track].clips.size(); ++clip)
        {
          this.tracks[track].getClip(clip).setNormalized(false);
        }
      }
      for (int track = 0; track < this.tracks.length; ++track)
      {
        if (event.getSource() == this.tracks[track])
        {
          MidiSupport.mainView.select(track);
        }
        for (int clip = 0; clip < this.tracks[track].clips.size(); ++clip)
        {
          if (event.getSource() == this.tracks[track].getClip(clip))
          {
            MidiSupport.mainView.select(track);
            this.tracks[track].getClip(clip).setNormalized(true);
            this.tracks[track].moveToFront((Component)this.tracks[track].getClip(clip));
            this.selectedTrackIndex = track;
          }
        }
      }
      if (event.getSource().getClass() == AutomationPanel.class)
      {
        for (int track = 0; track < this.tracks.length; ++track)
        {
          if (event.getSource() == this.tracks[track].automationLane)
          {
            for (int clip = 0; clip < this.tracks[track].clips.size(); ++clip)
            {
              Rectangle bounds = ((Component)this.tracks[track].getClip(clip)).getBounds();
              if ((event.getX() >= bounds.x) && (event.getX() <= bounds.x + bounds.width))
              {
                this.tracks[track].getClip(clip).setNormalized(true);
                this.tracks[track].moveToFront((Component)this.tracks[track].getClip(clip));
                this.selectedTrackIndex = track;
                break;
              }
            }
            MidiSupport.mainView.select(track);
          }
        }
      }
      WaveEditor clip = this.getSelectedClip();
      if (clip != null)
      {
        this.mainMenu.clipMuteToggle.setState(clip.isMuted());
        this.mainMenu.clipLockToggle.setState(clip.isSmooth());
      }
    }
  }

  @Override
  public final void mouseMoved(MouseEvent event)
  {
  }

  /**
   * Continues the gesture from mousePressed: in mode 2 it moves the grabbed clip, snaps its edges
   * and may carry it to a neighbouring lane; in mode 1 it extends the range; in mode 3 it drags
   * the grabbed automation point.
   */
  @Override
  public final void mouseDragged(MouseEvent event)
  {
    if ((this.editMode.mode == 2) && (this.dragArmed) && (this.selectedClip != null))
    {
      // The undo record is made once per drag, on the first event whose x differs from the press,
      // so it captures the clip's getSpeed value and lane before anything moves.
      if ((this.pendingMove == null) && (event.getX() != this.dragStartX))
      {
        int clipTrack = 0;
        for (int track = 0; track < this.tracks.length; ++track)
        {
          for (int clip = 0; clip < this.tracks[track].clips.size(); ++clip)
          {
            if (this.selectedClip == this.tracks[track].getClip(clip))
            {
              clipTrack = track;
              break;
            }
          }
        }
        this.pendingMove = new PositionRecord(this);
        this.pendingMove.page = this.selectedClip;
        this.pendingMove.position = this.selectedClip.getSpeed();
        this.pendingMove.startIndex = clipTrack;
      }
      // The session is reapplied with no track list on each drag event of a move.
      MidiSupport.session.apply(false, null);
      Rectangle bounds = ((Component)this.selectedClip).getBounds();
      bounds.x += event.getX() - this.dragStartX;
      // When the source is the clip itself its coordinates move with it, so x - dragStartX is
      // already the per-event shift and the anchor stays; for lane-relative events the anchor
      // advances, or each event would re-add the whole distance since the press.
      if ((event.getSource().getClass() != WaveformPanel.class) && (event.getSource().getClass() != SoundClip.class) && (event.getSource().getClass() != MidiClip.class))
      {
        this.dragStartX = event.getX();
      }
      // Clamped at 0 so the clip cannot start left of the timeline.
      bounds.x = Math.max(bounds.x, 0);
      this.dragMode = 0;
      // Snapping tries the clip's start pixel first and only then its end pixel, x plus width; the
      // first hit sets dragMode and shows the overlay at the snap time for the release to use.
      this.lastSnap = this.snapGrid.valueAt(bounds.x);
      if (this.lastSnap >= 0.0D)
      {
        this.dragMode = 1;
        this.selectionOverlay.highlight = true;
        this.selectionOverlay.setValue(this.lastSnap);
        this.selectionOverlay.revalidate();
        this.selectionOverlay.repaint();
      }
      else
      {
        this.lastSnap = this.snapGrid.valueAt(bounds.x + bounds.width);
        if (this.lastSnap >= 0.0D)
        {
          this.dragMode = 2;
          this.selectionOverlay.highlight = true;
          this.selectionOverlay.setValue(this.lastSnap);
          this.selectionOverlay.revalidate();
          this.selectionOverlay.repaint();
        }
        else
        {
          this.dragMode = 0;
          this.selectionOverlay.highlight = false;
          this.selectionOverlay.revalidate();
          this.selectionOverlay.repaint();
        }
      }
      // The shift is getLength minus x divided by the scale, and getSpeed drops by it; getLength
      // 2.0, x 150 and scale 50 give a shift of -1.0, so getSpeed rises by 1.0.
      double shift = this.selectedClip.getLength() - bounds.getX() / Settings.paramOne.value;
      this.selectedClip.setSpeed(this.selectedClip.getSpeed() - shift);
      ((Component)this.selectedClip).setBounds(bounds);
      // The boundary for moving to the next lane is Settings.periodLength + Settings.saveVersion
      // pixels, or 180 + Settings.saveVersion on a flipped lane; automation-lane events use the
      // unflipped value after offsetting y by the lane's position.
      int lowerEdge = Settings.periodLength + Settings.saveVersion;
      if (this.activeTrack.flipped)
      {
        lowerEdge = 180 + Settings.saveVersion;
      }
      // dragged below the track: move the clip to the next track
      if (((event.getSource() instanceof AutomationPanel)
        && (event.getY() - (this.activeTrack.getY() - ((AutomationPanel)event.getSource()).getParent().getY()) > Settings.periodLength + Settings.saveVersion))
        || ((!(event.getSource() instanceof AutomationPanel)) && (event.getY() > lowerEdge)))
      {
        // Moving down: the clip joins the next lane, takes that lane's channel flags (armed,
        // soloed, muted, forceRender) through setLocked, setSoloed, setMuted and setSmooth, and
        // its preset moves from the old channel to the new one. On the last lane nothing moves.
        WaveEditor clip = this.selectedClip;
        int trackIndex = this.activeTrackIndex;
        boolean moved;
        if (trackIndex == this.tracks.length - 1)
        {
          moved = false;
        }
        else
        {
          MidiSupport.mainView.select(trackIndex + 1);
          this.tracks[trackIndex + 1].addClip(clip);
          this.tracks[trackIndex].removeClip(clip);
          clip.setLocked(this.tracks[trackIndex + 1].project.armed);
          clip.setSoloed(this.tracks[trackIndex + 1].project.soloed);
          clip.setMuted(this.tracks[trackIndex + 1].project.muted);
          clip.setSmooth(this.tracks[trackIndex + 1].project.forceRender);
          clip.setNormalized(true);
          this.tracks[trackIndex + 1].project.addChannel(clip.getPreset());
          this.tracks[trackIndex].project.removeChannelRef(clip.getPreset());
          // Between lanes of different flipped state the clip takes the target lane's height,
          // keeping x, y and width.
          if (this.tracks[trackIndex].flipped != this.tracks[trackIndex + 1].flipped)
          {
            Rectangle clipBounds = ((JPanel)clip).getBounds();
            ((JPanel)clip).setBounds(clipBounds.x, clipBounds.y, clipBounds.width, (int)this.tracks[trackIndex + 1].getBounds().getHeight());
          }
          moved = true;
        }
        // The active lane follows the clip so later drag events test against it; the return skips
        // the range and automation branches.
        if (moved)
        {
          ++this.activeTrackIndex;
          this.activeTrack = this.tracks[this.activeTrackIndex];
        }
        return;
      }
      // dragged above the track: move the clip to the previous track
      if (((event.getSource() instanceof AutomationPanel)
        && (event.getY() - (this.activeTrack.getY() - ((AutomationPanel)event.getSource()).getParent().getY()) < 0))
        || ((!(event.getSource() instanceof AutomationPanel)) && (event.getY() < 0)))
      {
        // Moving up mirrors moving down and stops at lane 0.
        WaveEditor clip = this.selectedClip;
        int trackIndex = this.activeTrackIndex;
        boolean moved;
        if (trackIndex == 0)
        {
          moved = false;
        }
        else
        {
          MidiSupport.mainView.select(trackIndex - 1);
          this.tracks[trackIndex - 1].addClip(clip);
          this.tracks[trackIndex].removeClip(clip);
          clip.setLocked(this.tracks[trackIndex - 1].project.armed);
          clip.setSoloed(this.tracks[trackIndex - 1].project.soloed);
          clip.setMuted(this.tracks[trackIndex - 1].project.muted);
          clip.setSmooth(this.tracks[trackIndex - 1].project.forceRender);
          clip.setNormalized(true);
          this.tracks[trackIndex - 1].project.addChannel(clip.getPreset());
          this.tracks[trackIndex].project.removeChannelRef(clip.getPreset());
          if (this.tracks[trackIndex].flipped != this.tracks[trackIndex - 1].flipped)
          {
            Rectangle clipBounds = ((JPanel)clip).getBounds();
            ((JPanel)clip).setBounds(clipBounds.x, clipBounds.y, clipBounds.width, (int)this.tracks[trackIndex - 1].getBounds().getHeight());
          }
          moved = true;
        }
        if (moved)
        {
          --this.activeTrackIndex;
          this.activeTrack = this.tracks[this.activeTrackIndex];
        }
        return;
      }
    }
    // Range drag: x is converted to panel pixels by adding the source's x when the source is the
    // starting lane or the grabbed clip; other sources use their raw x.
    if ((this.editMode.mode == 1) && (this.pendingSelection))
    {
      if (this.dragging)
      {
        return;
      }
      this.dragging = true;
      int offset = 0;
      if (event.getSource() == this.activeTrack)
      {
        offset = (int)this.activeTrack.getBounds().getX();
      }
      else if (event.getSource() == this.selectedClip)
      {
        offset = (int)((Component)this.selectedClip).getBounds().getX();
      }
      double position = (event.getX() + offset) / Settings.paramOne.value;
      // A snap target near the new end replaces it and shows the overlay there.
      this.lastSnap = this.snapGrid.valueAt((int)(position * Settings.paramOne.value));
      if (this.lastSnap >= 0.0D)
      {
        position = this.lastSnap;
        this.selectionOverlay.highlight = true;
        this.selectionOverlay.setValue(this.lastSnap);
        this.selectionOverlay.revalidate();
        this.selectionOverlay.repaint();
      }
      else
      {
        this.selectionOverlay.highlight = false;
        this.selectionOverlay.revalidate();
        this.selectionOverlay.repaint();
      }
      // Each lane and clip receives the old range and the new end in its own pixels, time times
      // scale minus its x. Example: start 2.0, scale 50 and a lane at x 0 give pixel 100; a
      // pointer at 180 makes the end 3.6.
      for (int track = 0; track < this.tracks.length; ++track)
      {
        double trackX = this.tracks[track].getBounds().getX();
        this.tracks[track].repaintSelectionRange((int)(this.selectStart * Settings.paramOne.value - trackX), (int)(this.selectEnd * Settings.paramOne.value - trackX), (int)(position * Settings.paramOne.value - trackX));
        this.tracks[track].repaint();
        for (int clip = 0; clip < this.tracks[track].clips.size(); ++clip)
        {
          double clipX = ((Component)this.tracks[track].getClip(clip)).getBounds().getX();
          this.tracks[track].getClip(clip).setRegion((int)(this.selectStart * Settings.paramOne.value - clipX), (int)(this.selectEnd * Settings.paramOne.value - clipX),
            (int)(position * Settings.paramOne.value - clipX));
        }
      }
      this.selectEnd = position;
      this.dragging = false;
    }
    // Automation drag: only the lane whose automation panel is the source is handled, and only
    // while a point is grabbed.
    if (this.editMode.mode == 3)
    {
      for (int track = 0; track < this.tracks.length; ++track)
      {
        if ((this.tracks[track].automationLane.automation != null) && (event.getSource() == this.tracks[track].automationLane))
        {
          Timeline automationTrack = this.tracks[track];
          // The new time is clamped to 0 through the channel duration, then between the point's
          // neighbours; the first point stays at 0 and the last keeps its time, so only its value
          // changes. The value uses the same -1 to 1 mapping as the press.
          double position = event.getX() / Settings.paramOne.value;
          double clamped = Math.max(0.0D, Math.min(automationTrack.project.getDuration(), position));
          if (Timeline.automationPoint != null)
          {
            Rectangle bounds = automationTrack.automationLane.getBounds();
            double clampedY = Math.min(Math.max(event.getY(), 0.0D), bounds.height);
            double value = -1.0D + (bounds.height - clampedY) * 2.0D / bounds.height;
            Automation automation = automationTrack.automationLane.automation;
            // keep the point between its neighbours
            for (int point = 0; point < automation.size(); ++point)
            {
              if (Timeline.automationPoint != automation.get(point))
              {
                continue;
              }
              if ((point < automation.size() - 1) && (clamped > automation.get(point + 1).getX()))
              {
                clamped = Math.min(clamped, automation.get(point + 1).getX());
              }
              if ((point > 0) && (clamped < automation.get(point - 1).getX()))
              {
                clamped = Math.max(clamped, automation.get(point - 1).getX());
              }
              break;
            }
            if (Timeline.automationPoint == automation.get(0))
            {
              clamped = 0.0D;
            }
            if (Timeline.automationPoint == automation.get(automation.size() - 1))
            {
              clamped = Timeline.automationPoint.getX();
            }
            Timeline.automationPoint.setX((float)clamped);
            Timeline.automationPoint.setY((float)value);
            automationTrack.automationLane.revalidate();
            automationTrack.automationLane.repaint();
            return;
          }
          return;
        }
      }
    }
  }

  /**
   * Hands the current range, in each lane's and clip's own pixels, to paintSelectionRange and
   * moveSelection, then collapses selectStart and selectEnd to 0. dragging is held during the pass
   * so range drags and nudgeSelection return early meanwhile.
   */
  private void resetSelectionPositions()
  {
    this.dragging = true;
    new Rectangle(0, 0, 0, 0);
    for (int track = 0; track < this.tracks.length; ++track)
    {
      Rectangle trackBounds = this.tracks[track].getBounds();
      this.tracks[track].paintSelectionRange((int)(this.selectStart * Settings.paramOne.value - trackBounds.getX()), (int)(this.selectEnd * Settings.paramOne.value - trackBounds.getX()));
      for (int clip = 0; clip < this.tracks[track].clips.size(); ++clip)
      {
        Rectangle clipBounds = ((Component)this.tracks[track].getClip(clip)).getBounds();
        this.tracks[track].getClip(clip).moveSelection((int)(this.selectStart * Settings.paramOne.value - clipBounds.getX()), (int)(this.selectEnd * Settings.paramOne.value - clipBounds.getX()));
      }
    }
    this.selectStart = 0.0D;
    this.selectEnd = 0.0D;
    this.dragging = false;
  }

  /**
   * Refreshes bars and per-lane ranges and lays out clips, then scrolls so a chosen x sits
   * mid-view: anchor 0 is the cursor, 1 the range start, 2 the range middle, any other value the
   * range end. With keepBounds false the pane is first narrowed to two thirds of its width at x 0.
   */
  public final void scrollToPosition(int anchor, boolean keepBounds)
  {
    this.headerBar.revalidate();
    this.headerBar.repaint();
    this.footerBar.revalidate();
    this.footerBar.repaint();
    this.infoBar.revalidate();
    this.infoBar.repaint();
    for (int track = 0; track < this.tracks.length; ++track)
    {
      double trackX = this.tracks[track].getBounds().getX();
      this.tracks[track].setSelectionRange((int)(this.selectStart * Settings.paramOne.value - trackX), (int)(this.selectEnd * Settings.paramOne.value - trackX));
      for (int clip = 0; clip < this.tracks[track].clips.size(); ++clip)
      {
        // Clip x comes from getSpeed times the scale, not from the component bounds, so ranges
        // follow the clip's model position even before layoutClips moves it.
        double clipX = this.tracks[track].getClip(clip).getSpeed() * Settings.paramOne.value;
        this.tracks[track].getClip(clip).setRange((int)(this.selectStart * Settings.paramOne.value - clipX), (int)(this.selectEnd * Settings.paramOne.value - clipX));
      }
      this.tracks[track].layoutClips(true, true, false);
    }
    int center;
    if (anchor == 0)
    {
      center = this.cursor.getPixels();
    }
    else if (anchor == 1)
    {
      center = (int)(this.selectStart * Settings.paramOne.value);
    }
    else if (anchor == 2)
    {
      // Middle of the range whichever end is larger: start 4.0, end 2.0 and scale 10 give (2.0 +
      // 1.0) * 10 = 30.
      center = (int)(Settings.paramOne.value * (Math.min(this.selectStart, this.selectEnd) + Math.abs(this.selectEnd - this.selectStart) / 2.0D));
    }
    else
    {
      center = (int)(this.selectEnd * Settings.paramOne.value);
    }
    // The target is the visible width less 2 pixels, centred on center, one pixel high at the
    // view's vertical middle; center 1000 in a 400-pixel view spans x 802 to 1200.
    Rectangle target = new Rectangle((int)(center - this.layers.getVisibleRect().getWidth() / 2.0D + 2.0D),
      (int)(this.layers.getVisibleRect().getY() + this.layers.getVisibleRect().getHeight() / 2.0D),
      (int)this.layers.getVisibleRect().getWidth() - 2, 1);
    if (!keepBounds)
    {
      Rectangle bounds = this.layers.getBounds();
      // Width 3000 becomes 2000; y and height are kept.
      Rectangle shrunk = new Rectangle(0, bounds.y, (int)(bounds.width / 1.5D), bounds.height);
      this.layers.setBounds(shrunk);
    }
    this.layers.scrollRectToVisible(target);
    TaskRunner.paused = true;
  }

  /**
   * Creates an audio clip from file at the cursor time on the selected lane, after emptying
   * SoundClip.missingFiles. On success it reapplies that track, sets the master channel and
   * channels 0 to MidiSupport.defaultLevel - 1 to the project's longest length, and starts an
   * automation refresh for the track; a null clip returns null with nothing else changed.
   */
  public final WaveEditor addAudioClip(EffectCallback clipListener, float sampleRate, int sampleSize, File file)
  {
    SoundClip.missingFiles.removeAllElements();
    MouseListener[] mouseListeners = new MouseListener[2];
    mouseListeners[0] = this;
    mouseListeners[1] = clipListener;
    MouseMotionListener[] motionListeners = new MouseMotionListener[1];
    motionListeners[0] = this;
    WaveformPanel clip = this.tracks[this.selectedTrackIndex].createAudioClip(this.cursor.value, mouseListeners, motionListeners, sampleRate, sampleSize, file);
    if (clip != null)
    {
      int[] changedTracks = new int[1];
      changedTracks[0] = this.selectedTrackIndex;
      MidiSupport.session.apply(false, changedTracks);
      this.layers.revalidate();
      this.layers.repaint();
      this.project.masterChannel.setTimeEnd2(this.project.getLongestLength());
      for (int track = 0; track < MidiSupport.defaultLevel; ++track)
      {
        this.project.getChannel(track).setTimeEnd2(this.project.getLongestLength());
      }
      this.refreshAutomation(changedTracks);
      return clip;
    }
    return null;
  }

  /**
   * Starts a clip through the lane's recordAudioClip at the cursor pixel; this panel is attached
   * as its mouse and motion listener.
   */
  public final WaveformPanel addMidiClip(AudioFormat format, int channels, int trackIndex, String name, String path, boolean recording)
  {
    WaveformPanel clip = this.tracks[trackIndex].recordAudioClip(format, channels, this.cursor.getPixels(), name, path, recording);
    clip.addMouseListener(this);
    clip.addMouseMotionListener(this);
    return clip;
  }

  /**
   * Starts a clip through the lane's recordWaveClip at the cursor pixel; this panel is attached as
   * its mouse and motion listener.
   */
  public final MidiClip addClipAt(AudioFormat format, int trackIndex, String name, String path, boolean recording)
  {
    MidiClip clip = this.tracks[trackIndex].recordWaveClip(format, this.cursor.getPixels(), name, path, recording);
    clip.addMouseListener(this);
    clip.addMouseMotionListener(this);
    return clip;
  }

  /**
   * Moves the cursor to time 0, clears any range, collapses the selection onto the cursor and
   * scrolls the cursor into view.
   */
  public final void rewindCursor()
  {
    this.cursor.setValue(0.0D);
    if (this.selectStart != this.selectEnd)
    {
      this.resetSelectionPositions();
    }
    this.selectStart = this.selectEnd = this.cursor.getPixels() / Settings.paramOne.value;
    this.layers.scrollRectToVisible(this.cursor.getVisibleRect());
  }

  /**
   * For each lane, detachRecording may return a finished file; it is registered with
   * SampleRegistry and the clip whose output path equals it becomes the only highlighted clip.
   * Each lane's layout spacing is set to 0, and with notify the session reapplies the armed lanes.
   */
  public final void renderTracks(boolean force, boolean notify, boolean all)
  {
    int armedCount = 0;
    for (int track = 0; track < this.tracks.length; ++track)
    {
      if (this.tracks[track].project.armed)
      {
        ++armedCount;
      }
      File file = this.tracks[track].detachRecording(force, all);
      if (file != null)
      {
        SampleRegistry.current.addEntry(file, file, null, 0.0F, 0.0F, null, null, false, false, false, false, true);
        for (int other = 0; other < this.tracks.length; ++other)
        {
          for (int clip = 0; clip < this.tracks[other].clips.size(); ++clip)
          {
            this.tracks[other].getClip(clip).setNormalized(false);
          }
        }
        for (int clip = 0; clip < this.tracks[track].clips.size(); ++clip)
        {
          if (this.tracks[track].getClip(clip).getOutputFile().getPath().equals(file.getPath()))
          {
            this.tracks[track].getClip(clip).setNormalized(true);
            break;
          }
        }
      }
      this.tracks[track].setLayoutSpacing(0);
    }
    if (notify)
    {
      // Two passes: the first counts armed lanes to size the array, the second fills it in lane
      // order, so three lanes with 0 and 2 armed give {0, 2}.
      int[] armedTracks = new int[armedCount];
      int next = 0;
      for (int track = 0; track < this.tracks.length; ++track)
      {
        if (this.tracks[track].project.armed)
        {
          armedTracks[next] = track;
          ++next;
        }
      }
      MidiSupport.session.apply(false, armedTracks);
    }
  }

  /**
   * Swaps lane index with index - 1 in tracks and decrements selectedTrackIndex; index 0 returns
   * false, and an out-of-range index is logged and returns false.
   */
  public final boolean moveTrackUp(int index)
  {
    if ((index >= 0) && (index < this.tracks.length))
    {
      if (index == 0)
      {
        return false;
      }
      Timeline previous = this.tracks[index - 1];
      this.tracks[index - 1] = this.tracks[index];
      this.tracks[index] = previous;
      this.tracks[index - 1].revalidate();
      this.tracks[index - 1].repaint();
      --index;
      --this.selectedTrackIndex;
      this.tracks[index].revalidate();
      this.tracks[index].repaint();
      return true;
    }
    else
    {
      Logger.log(new PackedString(new long[]{-3192020866714213478L, 19375965989482268L, -7332993802463438567L, 216340184172726529L, 5414331070111757712L, -3634366579285163214L, -4105604017432716975L, -9206561184103463849L}).toString());
      return false;
    }
  }

  /**
   * Swaps lane index with index + 1 and increments selectedTrackIndex; the last lane returns
   * false, and an out-of-range index is logged and returns false.
   */
  public final boolean moveTrackDown(int index)
  {
    if ((index >= 0) && (index < this.tracks.length))
    {
      if (index == this.tracks.length - 1)
      {
        return false;
      }
      Timeline next = this.tracks[index + 1];
      this.tracks[index + 1] = this.tracks[index];
      this.tracks[index] = next;
      this.tracks[index + 1].revalidate();
      this.tracks[index + 1].repaint();
      ++index;
      ++this.selectedTrackIndex;
      this.tracks[index].revalidate();
      this.tracks[index].repaint();
      return true;
    }
    else
    {
      Logger.log(new PackedString(new long[]{3322715254031067851L, 8452550773758707578L, 3403913628358049602L, 7665738894980153363L, 6246281870786865697L, -7010705035394688474L, -1853645347406258459L, 8626771517701465507L}).toString());
      return false;
    }
  }

  /**
   * order[i] is the old index of the lane that becomes lane i, so {2, 0, 1} moves old lane 2 to
   * the top. Automation group targets are remapped first, then tracks is rebuilt from a copy so no
   * lane is overwritten before it is read.
   */
  public final void reorderTracks(int[] order)
  {
    for (int group = 0; group < this.automationGroups.size(); ++group)
    {
      if (((ChannelRouting)this.automationGroups.get(group)).routes.size() <= 0)
      {
        continue;
      }
      int[] members = new int[((ChannelRouting)this.automationGroups.get(group)).routes.size()];
      // Removes each route, last first so earlier indices stay valid, keeping its target in
      // members.
      for (int member = ((ChannelRouting)this.automationGroups.get(group)).routes.size() - 1; member >= 0; --member)
      {
        members[member] = ((ChannelRouting)this.automationGroups.get(group)).getTarget(member);
        ((ChannelRouting)this.automationGroups.get(group)).removeRoute(member);
      }
      // Each old target is looked up in order to find its new index; targets missing from order
      // are dropped. The insertion slot is the first route whose target is not below newIndex,
      // clamped into 0 to size - 1, so an empty group inserts at 0.
      for (int member = 0; member < members.length; ++member)
      {
        int newIndex = 0;
        while ((newIndex < order.length) && (order[newIndex] != members[member]))
        {
          ++newIndex;
        }
        if (newIndex >= order.length)
        {
          continue;
        }
        int position = 0;
        while ((position < ((ChannelRouting)this.automationGroups.get(group)).routes.size()) && (newIndex > ((ChannelRouting)this.automationGroups.get(group)).getTarget(position)))
        {
          ++position;
        }
        if (position >= ((ChannelRouting)this.automationGroups.get(group)).routes.size())
        {
          position = ((ChannelRouting)this.automationGroups.get(group)).routes.size() - 1;
        }
        if (position < 0)
        {
          position = 0;
        }
        ((ChannelRouting)this.automationGroups.get(group)).addRoute(newIndex, true, position);
      }
    }
    Timeline[] previous = new Timeline[this.tracks.length];
    for (int track = 0; track < this.tracks.length; ++track)
    {
      previous[track] = this.tracks[track];
    }
    for (int track = 0; track < this.tracks.length; ++track)
    {
      this.tracks[track] = previous[order[track]];
    }
  }

  /**
   * Forwards value to the lane's setTrackSolo.
   */
  public final void setTrackArmed(int index, boolean value)
  {
    this.tracks[index].setTrackSolo(value);
  }

  /**
   * Calls the lane's setTrackArmed, then gives each other lane setTrackEnabled(true) when some
   * third lane or lane index is soloed and that lane itself is not. With value false, lane index
   * gets true only when another lane is soloed. Three lanes with only lane 1 soloed and index 1
   * give true to lanes 0 and 2.
   */
  public final void setTrackMuted(int index, boolean value)
  {
    this.tracks[index].setTrackArmed(value);
    if (!value)
    {
      boolean otherSoloed = false;
      for (int track = 0; track < this.tracks.length; ++track)
      {
        if ((track != index) && (this.tracks[track].project.soloed))
        {
          otherSoloed = true;
          break;
        }
      }
      this.tracks[index].setTrackEnabled(otherSoloed);
    }
    for (int track = 0; track < this.tracks.length; ++track)
    {
      if (track == index)
      {
        continue;
      }
      boolean otherSoloed = false;
      for (int other = 0; other < this.tracks.length; ++other)
      {
        if ((other != index) && (other != track) && (this.tracks[other].project.soloed))
        {
          otherSoloed = true;
          break;
        }
      }
      this.tracks[track].setTrackEnabled(((otherSoloed) || (this.tracks[index].project.soloed)) && (!this.tracks[track].project.soloed));
    }
  }

  /**
   * Forwards value to the lane's setTrackMuted.
   */
  public final void setTrackSoloed(int index, boolean value)
  {
    this.tracks[index].setTrackMuted(value);
  }

  /**
   * Rebuilds the lane, resets its clips and repaints it, then starts a named thread running
   * EdtRunner for this panel without waiting for it.
   */
  public final void startPlayback(int index)
  {
    this.tracks[index].rebuild();
    for (int clip = 0; clip < this.tracks[index].clips.size(); ++clip)
    {
      this.tracks[index].getClip(clip).reset();
    }
    TaskRunner.paused = true;
    this.tracks[index].revalidate();
    this.tracks[index].repaint();
    Thread thread = new Thread(new EdtRunner(this));
    thread.setName(new PackedString(new long[]{-2180643781903491197L, 3568074000014629972L, 3147587774153451599L}).toString());
    thread.start();
  }

  /**
   * True for an empty tracks array; false at the first lane that is not ready.
   */
  public final boolean allTracksReady()
  {
    for (int track = 0; track < this.tracks.length; ++track)
    {
      if (!this.tracks[track].isReady())
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Earliest getMinimumPosition among lanes that hold clips, or 0 when none do; minima 4.0 and 1.5
   * plus an empty lane give 1.5.
   */
  public final double getMinStart()
  {
    int first = 0;
    while ((first < this.tracks.length) && (this.tracks[first].clips.size() <= 0))
    {
      ++first;
    }
    if (first >= this.tracks.length)
    {
      return 0.0D;
    }
    double start = this.tracks[first].getMinimumPosition();
    for (int track = 1; track < this.tracks.length; ++track)
    {
      if (this.tracks[track].clips.size() > 0)
      {
        start = Math.min(start, this.tracks[track].getMinimumPosition());
      }
    }
    return start;
  }

  /**
   * Largest channel duration among lanes that hold clips, starting from 0, so the result is never
   * negative.
   */
  public final double getMaxEnd()
  {
    double end = 0.0D;
    for (int track = 0; track < this.tracks.length; ++track)
    {
      if (this.tracks[track].clips.size() > 0)
      {
        end = Math.max(end, this.tracks[track].project.getDuration());
      }
    }
    return end;
  }

  /**
   * Rebuilds snapGrid from scratch: getLength and getPosition of each clip except excluded when
   * snapGrid.owner.playSound is set, the info bar range as one point when showLabel is set and
   * both ends are positive, and the cursor when autoClose is set. Prefs.defaultLevel then takes
   * the current pixels-per-unit scale.
   */
  private void saveAutomationSnapshot(WaveEditor excluded)
  {
    this.snapGrid.clear();
    if (this.snapGrid.owner.playSound)
    {
      for (int track = 0; track < this.tracks.length; ++track)
      {
        for (int clip = 0; clip < this.tracks[track].clips.size(); ++clip)
        {
          WaveEditor other = this.tracks[track].getClip(clip);
          if (other != excluded)
          {
            Prefs startPoint = new Prefs();
            startPoint.levelA = other.getLength();
            this.snapGrid.addPoint(startPoint);
            Prefs endPoint = new Prefs();
            endPoint.levelA = other.getPosition();
            this.snapGrid.addPoint(endPoint);
          }
        }
      }
    }
    if ((this.snapGrid.owner.showLabel) && (this.infoBar.rangeStart > 0.0D) && (this.infoBar.rangeEnd > 0.0D))
    {
      Prefs rangePoint = new Prefs();
      rangePoint.levelA = this.infoBar.rangeStart;
      rangePoint.enabled = true;
      rangePoint.levelB = this.infoBar.rangeEnd;
      this.snapGrid.addPoint(rangePoint);
    }
    if (this.snapGrid.owner.autoClose)
    {
      Prefs cursorPoint = new Prefs();
      cursorPoint.levelA = this.cursor.value;
      this.snapGrid.addPoint(cursorPoint);
    }
    Prefs.defaultLevel = Settings.paramOne.value;
  }

  /**
   * Passes the same listener arrays as load to each lane's duplicateClips, so copies get this
   * panel and clipListener.
   */
  public final void duplicateClips(int count, float sampleRate, int sampleSize, EffectCallback clipListener)
  {
    MouseListener[] mouseListeners = new MouseListener[2];
    mouseListeners[0] = this;
    mouseListeners[1] = clipListener;
    MouseMotionListener[] motionListeners = new MouseMotionListener[1];
    motionListeners[0] = this;
    for (int track = 0; track < this.tracks.length; ++track)
    {
      this.tracks[track].duplicateClips(count, mouseListeners, motionListeners, sampleRate, sampleSize);
    }
  }

  /**
   * Sets the default cursor on each lane, clip and automation lane present now and switches to
   * mode 0; drawCursor, moveCursor and automationCursor do the same for modes 1, 2 and 3.
   */
  public final void normalCursor()
  {
    for (int track = 0; track < this.tracks.length; ++track)
    {
      this.tracks[track].setCursor(CursorSettings.DEFAULT_CURSOR);
      for (int clip = 0; clip < this.tracks[track].clips.size(); ++clip)
      {
        ((Component)this.tracks[track].getClip(clip)).setCursor(CursorSettings.DEFAULT_CURSOR);
      }
      this.tracks[track].automationLane.setCursor(CursorSettings.DEFAULT_CURSOR);
    }
    this.editMode.mode = (byte)0;
  }

  public final void drawCursor()
  {
    for (int track = 0; track < this.tracks.length; ++track)
    {
      this.tracks[track].setCursor(CursorSettings.CROSSHAIR_CURSOR);
      for (int clip = 0; clip < this.tracks[track].clips.size(); ++clip)
      {
        ((Component)this.tracks[track].getClip(clip)).setCursor(CursorSettings.CROSSHAIR_CURSOR);
      }
      this.tracks[track].automationLane.setCursor(CursorSettings.CROSSHAIR_CURSOR);
    }
    this.editMode.mode = (byte)1;
  }

  public final void moveCursor()
  {
    for (int track = 0; track < this.tracks.length; ++track)
    {
      this.tracks[track].setCursor(CursorSettings.customCursor);
      for (int clip = 0; clip < this.tracks[track].clips.size(); ++clip)
      {
        ((Component)this.tracks[track].getClip(clip)).setCursor(CursorSettings.customCursor);
      }
      this.tracks[track].automationLane.setCursor(CursorSettings.customCursor);
    }
    this.editMode.mode = (byte)2;
  }

  /**
   * Automation mode keeps the default cursor on lanes and clips and shows the hand only over
   * automation lanes.
   */
  public final void automationCursor()
  {
    for (int track = 0; track < this.tracks.length; ++track)
    {
      this.tracks[track].setCursor(CursorSettings.DEFAULT_CURSOR);
      for (int clip = 0; clip < this.tracks[track].clips.size(); ++clip)
      {
        ((Component)this.tracks[track].getClip(clip)).setCursor(CursorSettings.DEFAULT_CURSOR);
      }
      this.tracks[track].automationLane.setCursor(CursorSettings.HAND_CURSOR);
    }
    this.editMode.mode = (byte)3;
  }

  /**
   * All clips for which isLocked is true, in lane then clip order; an empty Vector when none.
   */
  private Vector collectSelectable()
  {
    Vector selected = new Vector(0);
    for (int track = 0; track < this.tracks.length; ++track)
    {
      for (int clip = 0; clip < this.tracks[track].clips.size(); ++clip)
      {
        if (this.tracks[track].getClip(clip).isLocked())
        {
          selected.add(this.tracks[track].getClip(clip));
        }
      }
    }
    return selected;
  }

  /**
   * First clip, in lane then clip order, for which isLocked is true, or null.
   */
  public final WaveEditor getSelectedClip()
  {
    WaveEditor selected = null;
    boolean found = false;
    for (int track = 0; (track < this.tracks.length) && (!found); ++track)
    {
      for (int clip = 0; (clip < this.tracks[track].clips.size()) && (!found); ++clip)
      {
        if (this.tracks[track].getClip(clip).isLocked())
        {
          selected = this.tracks[track].getClip(clip);
          found = true;
        }
      }
    }
    return selected;
  }

  /**
   * Lane of that same clip, or 0 when none; since 0 is also a real lane, the callers here check
   * getSelectedClip for null.
   */
  public final int getSelectedClipTrack()
  {
    int selectedTrack = 0;
    boolean found = false;
    for (int track = 0; (track < this.tracks.length) && (!found); ++track)
    {
      for (int clip = 0; (clip < this.tracks[track].clips.size()) && (!found); ++clip)
      {
        if (this.tracks[track].getClip(clip).isLocked())
        {
          selectedTrack = track;
          found = true;
        }
      }
    }
    return selectedTrack;
  }

  /**
   * Removes each clip for which isLocked is true, pushing one undo entry per clip with enough
   * state to rebuild it. An empty selection shows a message and returns false. Clips are walked
   * from the end of each lane so removals do not shift indices still to visit.
   */
  public final boolean cutSelectedClips()
  {
    Vector selected = this.collectSelectable();
    if (selected.size() <= 0)
    {
      Dialogs.showMessage(StringDecoder.get(new PackedString(new long[]{9139974023939148473L, 7235547449864031976L, 6492830239643217427L, -3377878315463717081L, 2594483625438292750L}).toString()),
        StringDecoder.get(new PackedString(new long[]{-6275031527996981762L, -1537449072669915175L}).toString()), 0);
      return false;
    }
    for (int track = 0; track < this.tracks.length; ++track)
    {
      for (int clip = this.tracks[track].clips.size() - 1; clip >= 0; --clip)
      {
        if (!this.tracks[track].getClip(clip).isLocked())
        {
          continue;
        }
        boolean useEntryFile = false;
        int entryIndex;
        // A clip whose file has a SampleRegistry entry with isSameFile false, and which no other
        // clip shares, triggers a confirmation; answer 1 returns false, and clips already cut stay
        // cut.
        if (((entryIndex = SampleRegistry.indexOfFile(this.tracks[track].getClip(clip).getOutputFile())) >= 0) && (!SampleRegistry.getEntry(entryIndex).isSameFile()))
        {
          useEntryFile = true;
          // only ask when no other clip uses the same file
          for (int other = 0; (other < this.tracks.length) && (useEntryFile); ++other)
          {
            for (int otherClip = this.tracks[other].clips.size() - 1; (otherClip >= 0) && (useEntryFile); --otherClip)
            {
              if ((this.tracks[other].getClip(otherClip).getOutputFile().getPath().equals(this.tracks[track].getClip(clip).getOutputFile().getPath()))
                && (this.tracks[other].getClip(otherClip) != this.tracks[track].getClip(clip)))
              {
                useEntryFile = false;
              }
            }
          }
          if (useEntryFile)
          {
            Object[] options = {StringDecoder.get(new PackedString(new long[]{6532372001199128515L, -8631888292037574554L}).toString()),
              StringDecoder.get(new PackedString(new long[]{-418758752139280263L, 1356599392383557378L}).toString())};
            String message = StringDecoder.get(new PackedString(new long[]{-4536217994219109179L, -1797975880879745629L, -4800806503546253271L, -9210415579559439010L, -6048614543890186315L, 8907327536949535400L, -3545080509509326627L, 8801966091397721326L}).toString())
              + ". " + StringDecoder.get(new PackedString(new long[]{-5136699860938323948L, -5203005243162700135L, 749844295989066469L, -8076731905561658720L}).toString());
            if (Dialogs.showOptionDialog(message, StringDecoder.get(new PackedString(new long[]{-1855022858754940770L, -6030173063734104816L}).toString()), 0, 3, null, options, options[0]) == 1)
            {
              return false;
            }
          }
        }
        // The record keeps the lane, the file (the registry entry's target when the dialog path
        // was taken), the timing values, the flags, the project sample format, copies of the
        // clip's listeners and the lane's selection range.
        PersistedPage record = new PersistedPage(this);
        record.index = track;
        record.file = new File(this.tracks[track].getClip(clip).getOutputFile().getPath());
        if (useEntryFile)
        {
          record.file = new File(SampleRegistry.getEntry(entryIndex).target.getPath());
        }
        record.offsetX = this.tracks[track].getClip(clip).getSpeed();
        record.offsetY = this.tracks[track].getClip(clip).getStartTime();
        record.scale = this.tracks[track].getClip(clip).getLength();
        record.angle = this.tracks[track].getClip(clip).getScale();
        record.locked = this.tracks[track].getClip(clip).isSmooth();
        record.hidden = this.tracks[track].getClip(clip).isMuted();
        record.selected = this.tracks[track].getClip(clip).isSmooth();
        record.enabled = this.tracks[track].getClip(clip).isLooping();
        record.flipped = this.tracks[track].getClip(clip).isReversed();
        record.highlighted = this.tracks[track].getClip(clip).isNormalized();
        record.ratio = this.project.format.getSampleRate();
        record.quality = this.project.format.getSampleSizeInBits();
        record.mouseListeners = new MouseListener[((Component)this.tracks[track].getClip(clip)).getMouseListeners().length];
        for (int listener = 0; listener < record.mouseListeners.length; ++listener)
        {
          record.mouseListeners[listener] = ((Component)this.tracks[track].getClip(clip)).getMouseListeners()[listener];
        }
        record.mouseMotionListeners = new MouseMotionListener[((Component)this.tracks[track].getClip(clip)).getMouseMotionListeners().length];
        for (int listener = 0; listener < record.mouseMotionListeners.length; ++listener)
        {
          record.mouseMotionListeners[listener] = ((Component)this.tracks[track].getClip(clip)).getMouseMotionListeners()[listener];
        }
        record.viewWidth = this.tracks[track].selectionStart;
        record.viewHeight = this.tracks[track].selectionEnd;
        Object[] undoData = new Object[1];
        undoData[0] = record;
        int[] changedTracks = new int[1];
        changedTracks[0] = track;
        UndoHistory.pushEntry(
          undoData,
          StringDecoder.get(new PackedString(new long[]{-725912211057874336L, 5237606745778925456L, 5694158054864741163L}).toString()),
          (byte)0, 0, changedTracks);
        // The project entry at the same index goes first, then the lane drops the component and it
        // is disposed; the file leaves the registry only when SampleRegistry no longer has a name
        // for its path.
        File file = this.tracks[track].getClip(clip).getOutputFile();
        this.project.removeClip(track, clip);
        WaveEditor removed = this.tracks[track].getClip(clip);
        this.tracks[track].removeClip(this.tracks[track].getClip(clip));
        removed.dispose();
        if (!SampleRegistry.current.hasName(file.getPath()))
        {
          SampleRegistry.current.removeFile(file);
        }
      }
    }
    return true;
  }

  /**
   * Splits each lane's clips at the range ends. It needs at least one highlighted clip and a
   * non-empty range; otherwise it shows a message and returns false.
   */
  public final boolean splitAtSelection(MouseListener clipListener)
  {
    Vector selected = this.collectSelectable();
    if (selected.size() <= 0)
    {
      Dialogs.showMessage(StringDecoder.get(new PackedString(new long[]{9139974023939148473L, 7235547449864031976L, 6492830239643217427L, -3377878315463717081L, 2594483625438292750L}).toString()),
        StringDecoder.get(new PackedString(new long[]{-6275031527996981762L, -1537449072669915175L}).toString()), 0);
      return false;
    }
    MouseListener[] mouseListeners = new MouseListener[2];
    mouseListeners[0] = this;
    mouseListeners[1] = clipListener;
    MouseMotionListener[] motionListeners = new MouseMotionListener[1];
    motionListeners[0] = this;
    // Bounds are taken before resetSelectionPositions zeroes selectStart and selectEnd, and
    // ordered so a backwards range splits the same way.
    double start = Math.min(this.selectStart, this.selectEnd);
    double end = Math.max(this.selectStart, this.selectEnd);
    if (this.selectStart == this.selectEnd)
    {
      Dialogs.showMessage(StringDecoder.get(new PackedString(new long[]{4057411043108383487L, 1326784389872396340L, -3356600162174775046L, 123978501212912657L}).toString()),
        StringDecoder.get(new PackedString(new long[]{-6275031527996981762L, -1537449072669915175L}).toString()), 0);
      return false;
    }
    this.resetSelectionPositions();
    for (int track = 0; track < this.tracks.length; ++track)
    {
      this.tracks[track].splitClipAt(start, end, mouseListeners, motionListeners, this.project.format.getSampleRate(), this.project.format.getSampleSizeInBits());
    }
    return true;
  }

  /**
   * Deletes highlighted clips together with each clip sharing their output file, closes their
   * channel entries and deletes the files from disk. A confirmation comes first, then the
   * selection check, then one extra warning if a file is shared; answer 1 in either dialog returns
   * false before anything is removed.
   */
  public final boolean deleteSelectedClips()
  {
    Object[] options = {StringDecoder.get(new PackedString(new long[]{4564320826665643137L, 5098397917124675838L}).toString()),
      StringDecoder.get(new PackedString(new long[]{2506867547426360046L, -4725230401278315122L}).toString())};
    if (Dialogs.showOptionDialog(StringDecoder.get(new PackedString(new long[]{-5272915722107363547L, -1251548736457794559L, 8266655746554237083L, 8396573936003237350L}).toString())
      + new PackedString(new long[]{-8366071854303067803L, -3767620152252030771L}).toString()
      + StringDecoder.get(new PackedString(new long[]{-4977664227054937329L, 3142236118456017599L, -7027550379456190943L, -1581614747873178692L}).toString()),
      StringDecoder.get(new PackedString(new long[]{-463100429484252350L, 1178943398628357035L}).toString()), 0, 2, null, options, options[1]) == 1)
    {
      return false;
    }
    Vector selected = this.collectSelectable();
    if (selected.size() <= 0)
    {
      Dialogs.showMessage(StringDecoder.get(new PackedString(new long[]{-2963933383987670066L, -4656008913263980602L, -2553516427745466741L, 7784678678020537206L, -4022500608390423659L}).toString()),
        StringDecoder.get(new PackedString(new long[]{-8167820740390788000L, 8720705580625950870L}).toString()), 0);
      return false;
    }
    // warn once when another clip shares the file of a selected clip
    boolean warned = false;
    for (int track = 0; (track < this.tracks.length) && (!warned); ++track)
    {
      for (int clip = this.tracks[track].clips.size() - 1; (clip >= 0) && (!warned); --clip)
      {
        if (this.tracks[track].getClip(clip).isLocked())
        {
          for (int other = 0; (other < this.tracks.length) && (!warned); ++other)
          {
            for (int otherClip = this.tracks[other].clips.size() - 1; (otherClip >= 0) && (!warned); --otherClip)
            {
              if ((this.tracks[track].getClip(clip).getOutputFile().getPath().equals(this.tracks[other].getClip(otherClip).getOutputFile().getPath()))
                && ((other != track) || ((other == track) && (otherClip != clip))))
              {
                Object[] sharedOptions = {StringDecoder.get(new PackedString(new long[]{4564320826665643137L, 5098397917124675838L}).toString()),
                  StringDecoder.get(new PackedString(new long[]{2506867547426360046L, -4725230401278315122L}).toString())};
                if (Dialogs.showOptionDialog(StringDecoder.get(new PackedString(new long[]{-6912026098614062000L, -484708562189697605L, 7100906811302414675L, -3869317112033600511L, 8190455993518261679L}).toString())
                  + new PackedString(new long[]{-8366071854303067803L, -3767620152252030771L}).toString()
                  + StringDecoder.get(new PackedString(new long[]{-4977664227054937329L, 3142236118456017599L, -7027550379456190943L, -1581614747873178692L}).toString()),
                  StringDecoder.get(new PackedString(new long[]{-463100429484252350L, 1178943398628357035L}).toString()), 0, 2, null, options, sharedOptions[1]) == 1)
                {
                  return false;
                }
                warned = true;
              }
            }
          }
        }
      }
    }
    // Shared copies go first. When a copy in the same lane sits below clip, removing it shifts the
    // highlighted clip down, so clip is decremented: highlighted at 3 with a copy at 1 leaves it
    // at 2.
    for (int track = 0; track < this.tracks.length; ++track)
    {
      for (int clip = this.tracks[track].clips.size() - 1; clip >= 0; --clip)
      {
        if (!this.tracks[track].getClip(clip).isLocked())
        {
          continue;
        }
        for (int other = 0; other < this.tracks.length; ++other)
        {
          for (int otherClip = this.tracks[other].clips.size() - 1; otherClip >= 0; --otherClip)
          {
            if ((this.tracks[track].getClip(clip).getOutputFile().getPath().equals(this.tracks[other].getClip(otherClip).getOutputFile().getPath()))
              && ((other != track) || ((other == track) && (otherClip != clip))))
            {
              this.tracks[other].getClip(otherClip).dispose();
              // A failure to close a channel entry is logged and shown, and the deletion
              // continues.
              try
              {
                this.project.getChannel(other).getChannel(otherClip).close();
              }
              catch (Exception exception)
              {
                Logger.log(new PackedString(new long[]{-3702615746485502076L, 5563380105120177562L, 6376027246695527296L, -6449620426445599915L, -3495758045246962953L, 4967014385680234313L}).toString() + exception);
                Dialogs.showMessage(StringDecoder.get(new PackedString(new long[]{3006824767923717812L, -5613367175550671175L, 5641619304480911247L, 9000448560831119920L}).toString()),
                  StringDecoder.get(new PackedString(new long[]{-8167820740390788000L, 8720705580625950870L}).toString()), 0);
              }
              this.tracks[other].removeClip(this.tracks[other].getClip(otherClip));
              this.project.removeClip(other, otherClip);
              if ((other == track) && (otherClip < clip))
              {
                --clip;
              }
            }
          }
        }
        // The file is dropped from SampleRegistry and deleted from disk after the clip and project
        // entry are gone; a failed delete only shows a message.
        File file = this.tracks[track].getClip(clip).getOutputFile();
        this.tracks[track].getClip(clip).dispose();
        try
        {
          this.project.getChannel(track).getChannel(clip).close();
        }
        catch (Exception exception)
        {
          Logger.log(new PackedString(new long[]{-3702615746485502076L, 5563380105120177562L, 6376027246695527296L, -6449620426445599915L, -3495758045246962953L, 4967014385680234313L}).toString() + exception);
          Dialogs.showMessage(StringDecoder.get(new PackedString(new long[]{3006824767923717812L, -5613367175550671175L, 5641619304480911247L, 9000448560831119920L}).toString()),
            StringDecoder.get(new PackedString(new long[]{-8167820740390788000L, 8720705580625950870L}).toString()), 0);
        }
        this.tracks[track].removeClip(this.tracks[track].getClip(clip));
        this.project.removeClip(track, clip);
        SampleRegistry.current.removeFile(file);
        if (!FileCleaner.deleteFile(file, true))
        {
          Dialogs.showMessage(StringDecoder.get(new PackedString(new long[]{-200787348478528687L, -7706205345104812611L, -183116784857971405L, 2359626480615739131L}).toString()),
            StringDecoder.get(new PackedString(new long[]{2034740999848879752L, -6878704311278472572L}).toString()), 0);
        }
      }
    }
    return true;
  }

  /**
   * Opens a modal time dialog for the first highlighted clip and applies it on confirm, pushing an
   * undo entry with the clip and its channel first; returns true only when confirmed.
   */
  public final boolean editClipTimes()
  {
    WaveEditor clip = this.getSelectedClip();
    if (clip == null)
    {
      Dialogs.showMessage(StringDecoder.get(new PackedString(new long[]{6600588770281724607L, -5647713090327403880L, -2842036139131149109L, -4082424073742219695L, 5883056923970707340L}).toString()),
        StringDecoder.get(new PackedString(new long[]{2034740999848879752L, -6878704311278472572L}).toString()), 0);
      return false;
    }
    int trackIndex = this.getSelectedClipTrack();
    ClipTimeDialog dialog = new ClipTimeDialog(clip, MidiSupport.mainWindow);
    dialog.setLocationRelativeTo(this);
    dialog.setModal(true);
    dialog.setVisible(true);
    if (dialog.confirmed)
    {
      ProjectState state = new ProjectState();
      state.addItem(clip);
      state.addListener(this.project.getChannel(trackIndex));
      Object[] undoData = new Object[1];
      undoData[0] = state;
      int[] changedTracks = new int[1];
      changedTracks[0] = trackIndex;
      UndoHistory.pushEntry(
        undoData,
        StringDecoder.get(new PackedString(new long[]{2336431337868100785L, 7935433689271860494L, 188457348054649858L}).toString()),
        (byte)0, 0, changedTracks);
      // Move-only shifts getSpeed so the start becomes the dialog value: getSpeed 1.0, getLength
      // 2.0 and a start of 3.5 give 2.5. Otherwise the start and the span, end minus start, are
      // set directly.
      if (dialog.moveOnly.isSelected())
      {
        double offset = clip.getSpeed();
        clip.setSpeed(offset + dialog.startField.getValue() - clip.getLength());
      }
      else
      {
        clip.setLength(dialog.startField.getValue(), false);
        double end = dialog.endField.getValue();
        clip.setPosition(end - dialog.startField.getValue());
      }
      // The channel's end is refreshed from its duration and the clip reset before repainting.
      this.project.getChannel(trackIndex).setTimeEnd2(this.project.getChannel(trackIndex).getDuration());
      clip.reset();
      TaskRunner.paused = true;
      this.tracks[trackIndex].revalidate();
      this.tracks[trackIndex].repaint();
      return true;
    }
    return false;
  }

  /**
   * Replaces the file path of the first highlighted clip and of each clip sharing it, with one
   * undo entry for all of them; a cancelled dialog or an unchanged path changes nothing.
   */
  public final boolean changeClipFile()
  {
    WaveEditor clip = this.getSelectedClip();
    if (clip == null)
    {
      Dialogs.showMessage(StringDecoder.get(new PackedString(new long[]{6600588770281724607L, -5647713090327403880L, -2842036139131149109L, -4082424073742219695L, 5883056923970707340L}).toString()),
        StringDecoder.get(new PackedString(new long[]{2034740999848879752L, -6878704311278472572L}).toString()), 0);
      return false;
    }
    Vector filters = new Vector(0);
    filters.add(new WaveFileFilter());
    filters.add(new MidiFileFilter());
    filters.add(new AudioFileFilter());
    FileListDialog dialog = new FileListDialog(clip.getOutputFile().getPath(), filters, MidiSupport.mainWindow);
    dialog.setLocationRelativeTo(this);
    dialog.setModal(true);
    dialog.setVisible(true);
    if (dialog.confirmed)
    {
      String path = clip.getOutputFile().getPath();
      if (!path.equals(dialog.pathField.getText()))
      {
        // affected marks lanes holding a clip with the old path; their count sizes changedTracks,
        // which is filled in lane order.
        boolean[] affected = new boolean[this.tracks.length];
        for (int track = 0; track < affected.length; ++track)
        {
          affected[track] = false;
        }
        int affectedCount = 0;
        ProjectState state = new ProjectState();
        for (int track = 0; track < this.tracks.length; ++track)
        {
          for (int other = 0; other < this.tracks[track].clips.size(); ++other)
          {
            if (this.tracks[track].getClip(other).getOutputFile().getPath().equals(clip.getOutputFile().getPath()))
            {
              state.addListener(this.project.getChannel(track));
              state.addItem(this.tracks[track].getClip(other));
              affected[track] = true;
            }
          }
          if (affected[track])
          {
            ++affectedCount;
          }
        }
        Object[] undoData = new Object[1];
        undoData[0] = state;
        int[] changedTracks = new int[affectedCount];
        int next = 0;
        for (int track = 0; track < affected.length; ++track)
        {
          if (affected[track])
          {
            changedTracks[next] = track;
            ++next;
          }
        }
        UndoHistory.pushEntry(undoData, StringDecoder.get(new PackedString(new long[]{878703559847993427L, 7022392250290224518L, -5883777884816128038L, -75490848577688194L}).toString()), (byte)0, 0, changedTracks);
        File newFile = new File(dialog.pathField.getText());
        boolean failed = false;
        // Each lane moves its clips from the old file to the new one; the first lane that fails
        // stops the loop with a message, and lanes before it stay moved.
        for (int track = 0; track < this.tracks.length; ++track)
        {
          if (!this.tracks[track].moveClipFiles(new File(path), newFile))
          {
            failed = true;
            break;
          }
        }
        if (failed)
        {
          Dialogs.showMessage(StringDecoder.get(new PackedString(new long[]{-6955535642384647372L, 7667569969945635041L, -643719889593447929L, 1479997186216500543L}).toString()) + " " + newFile.getName(),
            StringDecoder.get(new PackedString(new long[]{-4827034038998544060L, -3372513785537809704L}).toString()), 0);
          return false;
        }
        // After success the registry learns the new file, the session refreshes loop points and a
        // named EdtRunner thread starts in the background.
        SampleRegistry.current.addEntry(clip.getOutputFile(), new File(clip.getPreset().getPath()), null, 0.0F, 0.0F, null, null, false, false, false, false, true);
        this.session.updateLoopPoints();
        Thread thread = new Thread(new EdtRunner(this));
        thread.setName(new PackedString(new long[]{-2180643781903491197L, 3568074000014629972L, 3147587774153451599L}).toString());
        thread.start();
        return false;
      }
    }
    return false;
  }

  /**
   * Pushes an undo entry, then asks the highlighted clip to switch to a uniquely named copy of its
   * file through matches. On true the channel adds the clip's new preset and drops the previous
   * one, the file is registered, its folder kept in AppSettings.lastDir and the lane reapplied; on
   * false null is returned with the undo entry already pushed.
   */
  public final WaveEditor copyClipFile()
  {
    WaveEditor clip = this.getSelectedClip();
    int trackIndex = this.getSelectedClipTrack();
    if (clip == null)
    {
      Dialogs.showMessage(StringDecoder.get(new PackedString(new long[]{6600588770281724607L, -5647713090327403880L, -2842036139131149109L, -4082424073742219695L, 5883056923970707340L}).toString()),
        StringDecoder.get(new PackedString(new long[]{2034740999848879752L, -6878704311278472572L}).toString()), 0);
      return null;
    }
    ProjectState state = new ProjectState();
    state.addListener(this.project.getChannel(trackIndex));
    state.addItem(clip);
    Object[] undoData = new Object[1];
    undoData[0] = state;
    int[] changedTracks = new int[1];
    changedTracks[0] = trackIndex;
    UndoHistory.pushEntry(
      undoData,
      StringDecoder.get(new PackedString(new long[]{-4681653654002610738L, 7591305002302770958L, -2564318283299361159L, 760441252589157717L}).toString()),
      (byte)0, 0, changedTracks);
    AudioClip previousFile = clip.getPreset();
    String copyPath = UniqueFileNamer.uniqueName(clip.getOutputFile().getPath(), false);
    File copy = new File(copyPath);
    if (clip.matches(copyPath, copy.getName()))
    {
      this.project.getChannel(trackIndex).addChannel(clip.getPreset());
      this.project.getChannel(trackIndex).removeChannelRef(previousFile);
      SampleRegistry.current.addEntry(new File(clip.getOutputFile().getPath()), new File(clip.getPreset().getPath()), null, 0.0F, 0.0F, null, null, false, false,
        false, false, true);
      AppSettings.lastDir = copy.getParent();
      MidiSupport.session.apply(false, changedTracks);
      return clip;
    }
    return null;
  }

  /**
   * Pushes an undo entry, then flips the highlighted clip's mute flag and syncs the menu toggle;
   * shows a message and returns false when no clip is highlighted.
   */
  public final boolean toggleClipMute()
  {
    WaveEditor clip = this.getSelectedClip();
    if (clip == null)
    {
      Dialogs.showMessage(StringDecoder.get(new PackedString(new long[]{6600588770281724607L, -5647713090327403880L, -2842036139131149109L, -4082424073742219695L, 5883056923970707340L}).toString()),
        StringDecoder.get(new PackedString(new long[]{2034740999848879752L, -6878704311278472572L}).toString()), 0);
      return false;
    }
    ProjectState state = new ProjectState();
    state.addItem(clip);
    Object[] undoData = new Object[1];
    undoData[0] = state;
    int[] changedTracks = new int[1];
    changedTracks[0] = this.getSelectedClipTrack();
    UndoHistory.pushEntry(
      undoData,
      StringDecoder.get(new PackedString(new long[]{1416347977353842342L, 9148294095841574091L, -5975393325689197613L}).toString()),
      (byte)0, 0, changedTracks);
    clip.setMuted(!clip.isMuted());
    this.mainMenu.clipMuteToggle.setState(clip.isMuted());
    return true;
  }

  /**
   * Pushes an undo entry for the highlighted clip, then toggles its lock through setLocked and
   * updates the menu's lock toggle.
   */
  public final boolean toggleClipLock()
  {
    WaveEditor clip = this.getSelectedClip();
    if (clip == null)
    {
      Dialogs.showMessage(StringDecoder.get(new PackedString(new long[]{6600588770281724607L, -5647713090327403880L, -2842036139131149109L, -4082424073742219695L, 5883056923970707340L}).toString()),
        StringDecoder.get(new PackedString(new long[]{2034740999848879752L, -6878704311278472572L}).toString()), 0);
      return false;
    }
    ProjectState state = new ProjectState();
    state.addItem(clip);
    Object[] undoData = new Object[1];
    undoData[0] = state;
    int[] changedTracks = new int[1];
    changedTracks[0] = this.getSelectedClipTrack();
    UndoHistory.pushEntry(
      undoData,
      StringDecoder.get(new PackedString(new long[]{2784455096883024491L, -8051139216344302138L, -8007188806116348503L}).toString()),
      (byte)0, 0, changedTracks);
    clip.setLocked(!clip.isSmooth());
    this.mainMenu.clipLockToggle.setState(clip.isSmooth());
    return true;
  }

  /**
   * Inserts a lane at index bound to project channel index and shifts automation targets at or
   * above it up by one; the panel is its mouse and motion listener. An out-of-range index is
   * logged and clamped, so 7 with four lanes appends at 4.
   */
  public final void insertTrack(int index)
  {
    if ((index < 0) || (index > this.tracks.length))
    {
      Logger.log(new PackedString(new long[]{-299143168904174995L, 1907001116363057470L, 5332973384514648304L, 7460598391194441092L, 3748697488162853247L, 4986294542151183928L, 7294419807970696778L, -2781840627596975201L}).toString());
    }
    int position = Math.min(Math.max(index, 0), this.tracks.length);
    Timeline added = new Timeline(this, this, this.project.getChannel(position), this.viewSettings, this.session);
    this.layers.add(added, JLayeredPane.DEFAULT_LAYER);
    added.addMouseListener(this);
    added.addMouseMotionListener(this);
    // Lanes below position are copied, the new lane goes to position and the rest move one slot
    // up: four lanes and position 1 give old 0, new, old 1, old 2, old 3.
    Timeline[] grown = new Timeline[this.tracks.length + 1];
    for (int track = 0; track < position; ++track)
    {
      grown[track] = this.tracks[track];
    }
    grown[position] = added;
    for (int track = position + 1; track < grown.length; ++track)
    {
      grown[track] = this.tracks[track - 1];
    }
    for (int track = 0; track < this.tracks.length; ++track)
    {
      this.tracks[track] = null;
    }
    this.tracks = grown;
    for (int group = 0; group < this.automationGroups.size(); ++group)
    {
      for (int member = ((ChannelRouting)this.automationGroups.get(group)).routes.size() - 1; member >= 0; --member)
      {
        if (((ChannelRouting)this.automationGroups.get(group)).getTarget(member) >= position)
        {
          ((ChannelRouting)this.automationGroups.get(group)).incrementTarget(member);
        }
      }
    }
  }

  /**
   * Removes the lane at index from tracks and layers; routes to it are dropped and higher targets
   * shift down by one. Out-of-range indices are logged and clamped to 0 to length - 1; with no
   * lanes the new array size is negative and the allocation throws.
   */
  public final void removeTrack(int index)
  {
    if ((index < 0) || (index > this.tracks.length - 1))
    {
      Logger.log(new PackedString(new long[]{6783958723181630231L, 1687328466556212439L, -3319854969899099716L, -2549943895401157409L, -3427886919827825596L, -1605783933709216859L, -1994407650811881108L, 7130078009609404617L}).toString());
    }
    int position = Math.min(Math.max(index, 0), this.tracks.length - 1);
    Timeline[] shrunk = new Timeline[this.tracks.length - 1];
    for (int track = 0; track < position; ++track)
    {
      shrunk[track] = this.tracks[track];
    }
    this.layers.remove(this.tracks[position]);
    for (int track = position + 1; track < this.tracks.length; ++track)
    {
      shrunk[track - 1] = this.tracks[track];
    }
    for (int track = 0; track < this.tracks.length; ++track)
    {
      this.tracks[track] = null;
    }
    this.tracks = shrunk;
    for (int group = 0; group < this.automationGroups.size(); ++group)
    {
      for (int member = ((ChannelRouting)this.automationGroups.get(group)).routes.size() - 1; member >= 0; --member)
      {
        if (((ChannelRouting)this.automationGroups.get(group)).getTarget(member) == position)
        {
          ((ChannelRouting)this.automationGroups.get(group)).removeRoute(member);
        }
        else if (((ChannelRouting)this.automationGroups.get(group)).getTarget(member) > position)
        {
          ((ChannelRouting)this.automationGroups.get(group)).decrementTarget(member);
        }
      }
    }
  }

  /**
   * Moves the cursor one pixel at the current zoom, never below 0, and passes the time to the
   * project start and the playback scrub position: 2.0 at scale 50 goes to pixel 101, time 2.02.
   * The view scrolls when the cursor leaves it, and any range collapses onto the cursor.
   */
  public final void nudgeCursor(boolean forward)
  {
    double pixel = this.cursor.value * Settings.paramOne.value;
    double moved;
    if (forward)
    {
      moved = pixel + 1.0D;
    }
    else
    {
      moved = pixel - 1.0D;
    }
    this.cursor.setValue(Math.max(moved / Settings.paramOne.value, 0.0D));
    this.project.setStartTime(this.cursor.value);
    this.playback.setScrubPosition(this.cursor.value);
    int cursorX = this.cursor.getPixels();
    Rectangle visible = this.layers.getVisibleRect();
    if (cursorX > visible.x + visible.width)
    {
      Rectangle target = new Rectangle(cursorX, visible.y, cursorX + visible.width - 5, visible.height);
      this.layers.scrollRectToVisible(target);
    }
    if (cursorX < visible.x)
    {
      Rectangle target = new Rectangle(cursorX - visible.width + 5, visible.y, cursorX, visible.height);
      this.layers.scrollRectToVisible(target);
    }
    this.cursor.revalidate();
    this.cursor.repaint();
    if (this.selectStart != this.selectEnd)
    {
      this.resetSelectionPositions();
    }
    this.selectStart = this.selectEnd = this.cursor.getPixels() / Settings.paramOne.value;
  }

  /**
   * Moves the cursor one pixel like nudgeCursor, without touching the project start or scrub
   * position, and extends the range end to the new pixel, repainting lanes and clips with the old
   * range and the new end. While dragging is set the range update is skipped.
   */
  public final void nudgeSelection(boolean forward)
  {
    double pixel = this.cursor.value * Settings.paramOne.value;
    double moved;
    if (forward)
    {
      moved = pixel + 1.0D;
    }
    else
    {
      moved = pixel - 1.0D;
    }
    this.cursor.setValue(Math.max(moved / Settings.paramOne.value, 0.0D));
    int cursorX = this.cursor.getPixels();
    Rectangle visible = this.layers.getVisibleRect();
    if (cursorX > visible.x + visible.width)
    {
      Rectangle target = new Rectangle(cursorX, visible.y, cursorX + visible.width - 5, visible.height);
      this.layers.scrollRectToVisible(target);
    }
    if (cursorX < visible.x)
    {
      Rectangle target = new Rectangle(cursorX - visible.width + 5, visible.y, cursorX, visible.height);
      this.layers.scrollRectToVisible(target);
    }
    this.cursor.revalidate();
    this.cursor.repaint();
    if (this.dragging)
    {
      return;
    }
    this.dragging = true;
    for (int track = 0; track < this.tracks.length; ++track)
    {
      double trackX = this.tracks[track].getBounds().getX();
      this.tracks[track].repaintSelectionRange((int)(this.selectStart * Settings.paramOne.value - trackX), (int)(this.selectEnd * Settings.paramOne.value - trackX), (int)(moved - trackX));
      this.tracks[track].repaint();
      for (int clip = 0; clip < this.tracks[track].clips.size(); ++clip)
      {
        double clipX = ((Component)this.tracks[track].getClip(clip)).getBounds().getX();
        this.tracks[track].getClip(clip).setRegion((int)(this.selectStart * Settings.paramOne.value - clipX), (int)(this.selectEnd * Settings.paramOne.value - clipX), (int)(moved - clipX));
      }
    }
    this.selectEnd = moved / Settings.paramOne.value;
    this.dragging = false;
  }

  public final void showClipInfo()
  {
    WaveEditor clip = this.getSelectedClip();
    if (clip == null)
    {
      Dialogs.showMessage(StringDecoder.get(new PackedString(new long[]{-9120352243781554299L, 3311182644244113549L, 5199992540619818677L, 3618157837571883837L, -1893018801414659301L}).toString()),
        StringDecoder.get(new PackedString(new long[]{939261810037684909L, 2729022099633743314L}).toString()), 0);
      return;
    }
    if (clip.getClass() == WaveformPanel.class)
    {
      SeekableFile metadata = ((WaveformPanel)clip).getAudioData();
      String title = metadata.get(new PackedString(new long[]{-4074540647194552272L, 718325543023052633L}).toString(), true);
      InfoTags values = new InfoTags();
      // Each key in InfoTags.keys is looked up by its first column and stored under it.
      for (int key = 0; key < InfoTags.keys.length; ++key)
      {
        values.put(InfoTags.keys[key][0], metadata.get(InfoTags.keys[key][0], true));
      }
      InfoDialog dialog = new InfoDialog(title, values, MidiSupport.mainWindow);
      dialog.setLocationRelativeTo(this);
      dialog.layoutContent();
      dialog.setModal(true);
      dialog.setVisible(true);
    }
    else if (clip.getClass() == MidiClip.class)
    {
      try
      {
        Sequence sequence = MidiSystem.getSequence(clip.getOutputFile());
        String text = "";
        boolean found = false;
        if (sequence != null)
        {
          // read the first copyright meta event
          for (int trackIndex = 0; (trackIndex < sequence.getTracks().length) && (!found); ++trackIndex)
          {
            Track track = sequence.getTracks()[trackIndex];
            for (int eventIndex = 0; (eventIndex < track.size()) && (!found); ++eventIndex)
            {
              MidiEvent event = track.get(eventIndex);
              byte[] message;
              if ((event.getMessage().getStatus() == 255) && ((message = event.getMessage().getMessage())[1] == 2))
              {
                byte[] data = new byte[message.length - 3];
                for (int index = 0; index < data.length; ++index)
                {
                  data[index] = message[index + 3];
                }
                text = new String(data);
                found = true;
              }
            }
          }
        }
        TextDialog dialog = new TextDialog(text, MidiSupport.mainWindow);
        dialog.init();
        dialog.setModal(true);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
      }
      catch (IOException exception)
      {
        // Read or parse failures are logged and no dialog opens.
        Logger.log(new PackedString(new long[]{-2580371068707868583L, 3761686700234324620L, 3328506095652589609L, -6993990344548297931L, -6381952679672020494L, -9210427230022487134L, -3916521952061849524L}).toString() + exception);
      }
      catch (InvalidMidiDataException exception)
      {
        Logger.log(new PackedString(new long[]{-2580371068707868583L, 3761686700234324620L, 3328506095652589609L, -6993990344548297931L, -6381952679672020494L, -9210427230022487134L, -3916521952061849524L}).toString() + exception);
      }
    }
    else if (clip.getClass() == SoundClip.class)
    {
      TextDialog dialog = new TextDialog(((SoundClip)clip).description, MidiSupport.mainWindow);
      dialog.init();
      dialog.setModal(true);
      dialog.setLocationRelativeTo(this);
      dialog.setVisible(true);
    }
    else
    {
      Logger.log(new PackedString(new long[]{-7654886812504003903L, 1503375684333784855L, 4465416806150990205L, 9143852079847078922L, -4104132516025275375L, -6775391596584804161L, 2258953120512904981L, 1625732480245342099L}).toString());
    }
  }

  /**
   * Converts the range, or the cursor and 0.1 after it when there is none, into fractions of the
   * highlighted clip: (time - getLength) / getScale clamped to 0 to 1. getLength 2.0, getScale 4.0
   * and a range of 3.0 to 5.0 give 0.25 and 0.75.
   */
  public final void showRangeDialog()
  {
    WaveEditor clip = this.getSelectedClip();
    if (clip == null)
    {
      Dialogs.showMessage(StringDecoder.get(new PackedString(new long[]{-9120352243781554299L, 3311182644244113549L, 5199992540619818677L, 3618157837571883837L, -1893018801414659301L}).toString()),
        StringDecoder.get(new PackedString(new long[]{939261810037684909L, 2729022099633743314L}).toString()), 0);
      return;
    }
    double start = this.cursor.value;
    double end = start + 0.1D;
    if (this.selectStart != this.selectEnd)
    {
      start = this.selectStart;
      end = this.selectEnd;
    }
    WaveformDialog dialog = new WaveformDialog(clip.getPreset(), Math.max(0.0D, (start - clip.getLength()) / clip.getScale()),
      Math.min(1.0D, (end - clip.getLength()) / clip.getScale()), MidiSupport.mainWindow);
    dialog.setLocationRelativeTo(this);
    dialog.setModal(true);
    dialog.setVisible(true);
  }

  /**
   * True when any recorded thread is still alive; finally releases the lock on each return.
   */
  public final boolean hasRunningThreads()
  {
    this.threadLock.lock();
    try
    {
      for (int index = 0; index < this.runningThreads.size(); ++index)
      {
        if (((Thread)this.runningThreads.get(index)).isAlive())
        {
          return true;
        }
      }
    }
    finally
    {
      this.threadLock.unlock();
    }
    return false;
  }

  /**
   * First recorded thread whether or not it is alive, or null when none is recorded.
   */
  public final Thread getFirstThread()
  {
    this.threadLock.lock();
    try
    {
      if (this.runningThreads.size() <= 0)
      {
        return null;
      }
      return (Thread)this.runningThreads.get(0);
    }
    finally
    {
      this.threadLock.unlock();
    }
  }

  /**
   * Starts a background ExportTask2 for the given tracks only when at least one of their channels
   * is automated. Running tasks that cover any of the same tracks get needsRender set for those
   * tracks, and the new thread is recorded before it starts.
   */
  public final void refreshAutomation(int[] trackIndices)
  {
    boolean automated = false;
    for (int index = 0; index < trackIndices.length; ++index)
    {
      if (this.project.getChannel(trackIndices[index]).automated)
      {
        automated = true;
        break;
      }
    }
    if (!automated)
    {
      return;
    }
    ExportTask2 task = new ExportTask2(this);
    task.indices = trackIndices;
    // needsRender starts all false; later calls on overlapping tracks set entries to true.
    task.needsRender = new boolean[trackIndices.length];
    for (int index = 0; index < trackIndices.length; ++index)
    {
      task.needsRender[index] = false;
    }
    this.threadLock.lock();
    try
    {
      // running tasks on the same tracks are superseded by the new one
      for (int running = 0; running < this.runningThreads.size(); ++running)
      {
        ExportTask2 runningTask = (ExportTask2)this.runningTasks.get(running);
        for (int index = 0; index < trackIndices.length; ++index)
        {
          int trackIndex = trackIndices[index];
          for (int taskTrack = 0; taskTrack < runningTask.indices.length; ++taskTrack)
          {
            if (trackIndex == runningTask.indices[taskTrack])
            {
              runningTask.needsRender[taskTrack] = true;
            }
          }
        }
      }
    }
    finally
    {
      this.threadLock.unlock();
    }
    Thread thread = new Thread(task);
    thread.setName(new PackedString(new long[]{-6884695152088433226L, 1410139315991823844L}).toString());
    this.threadLock.lock();
    try
    {
      this.runningThreads.add(thread);
    }
    finally
    {
      this.threadLock.unlock();
    }
    this.runningTasks.add(task);
    thread.start();
  }

  /**
   * Forwards compact to each lane's setLastRemovedNull.
   */
  public final void setTracksCompact(boolean compact)
  {
    for (int track = 0; track < this.tracks.length; ++track)
    {
      this.tracks[track].setLastRemovedNull(compact);
    }
  }
}
