/*
 * Hosts the editor for one audio clip: a waveform panel, an automation lane layered above it,
 * rulers and an effect strip, all inside a horizontally scrolling canvas. Mouse handlers keep a
 * pixel selection in dragStart and dragEnd, move the play cursor held by zoomModel, and insert or
 * drag automation points, with the active tool held in mode.mode. Editing commands check for a
 * clip, show a modal settings dialog, then pass the editor to a task run under a modal progress
 * dialog. exportWave copies the clip's RIFF file while writing SampleRegistry's label, tags and
 * markers into it, and the save and close methods keep registry entries and files on disk in step.
 * Pixels and seconds are converted with ZoomLevels.primary.value throughout, so a pending
 * selection is committed with commitDrag before the clip, cursor or zoom changes.
 */
package unnamed;

import com.evdelor.Record;
import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Listens to its own automation lane and to the loaded clip panel, and serves as the ClipHost
 * through which markers are read, added and removed on the clip's registry entry.
 */
public final class AutomationEditor extends JPanel implements MouseListener, MouseMotionListener, ClipHost {
  public JScrollPane scrollPane;
  public RulerPanel topPanel;
  public BeatRulerPanel middlePanel;
  public EffectMenuHost bottomPanel;
  public MainLayeredPane canvas;
  /**
   * Panel of the loaded clip, or null when none is loaded; most commands check this first and show
   * an error when it is null.
   */
  public WaveformPanel clip;
  /**
   * Holds the play cursor: value is a time in seconds and getPixels/setPixels give the same
   * position in canvas pixels.
   */
  public BarPanel zoomModel;
  /**
   * Its mode field selects the tool: setSelectMode sets 0, setDrawMode 1 and setEraseMode 3;
   * mousePressed treats 1 as range selection and 3 as point editing, and mouseReleased also tests
   * 2.
   */
  public CursorSettings mode;
  /**
   * Automation curve editor drawn over the clip; its automation field is the curve that point
   * edits change, and readState picks which curve it shows.
   */
  public transient AutomationPanel automationLane;
  /**
   * Set while a region update is running, so that a nested drag or scroll event arriving meanwhile
   * is ignored instead of changing the region halfway.
   */
  private transient boolean dragging;
  /**
   * Anchor of the selection in canvas pixels; equal to dragEnd means there is no selection.
   * getStartTime divides it by ZoomLevels.primary.value to get seconds.
   */
  public transient int dragStart;
  /**
   * Moving end of the selection in canvas pixels; after a range release mouseReleased swaps the
   * two ends so that dragStart is not larger than dragEnd.
   */
  public transient int dragEnd;
  /**
   * True from a range-tool press on the clip or lane until the next release; mouseDragged extends
   * the selection only while it is set.
   */
  private transient boolean pressed;
  /**
   * Snap candidates for the cursor and selection, rebuilt by updatePoints at a press or release
   * and cleared when the mouse is released.
   */
  private transient PointList pointTracker;
  /**
   * Automation point being dragged with the point tool; set by mousePressed in mode 3 and reset to
   * null on every left-button release.
   */
  transient AutomationPoint selectedPoint;
  transient CommandHandler clipView;
  transient ProgressSink progressSink;
  transient FileChosenCallback fileCallback;
  private transient ControlPanel2 controlPanel;
  public transient AudioEngine project;
  private ActionPopupMenu popupMenu;
  /**
   * Static, so code holding no editor reference can read it; showPopupMenu sets it to the
   * automation point found near a right-click on the lane.
   */
  public static AutomationPoint draggedPoint;

  /**
   * Builds the child panels, binds keys and wires listeners; the project and callbacks are stored
   * last, so none of the steps above may use them.
   */
  public AutomationEditor(AudioEngine project,
      CommandHandler clipHandler, CommandHandler sink,
      ActionPopupMenu menu, MainMenuBar4 menuBar,
      FileChosenCallback fileCallback, CommandHandler dialogHandler,
      ControlPanel2 controls, CommandHandler canvasMouse, CommandHandler canvasKey) {
    // Each action gets this editor so that, when its key fires, it works on the editor's own
    // selection and clip.
    FirstStateOnAction firstOn = new FirstStateOnAction(this);
    FirstStateOffAction firstOff = new FirstStateOffAction(this);
    SecondStateOnAction secondOn = new SecondStateOnAction(this);
    SecondStateOffAction secondOff = new SecondStateOffAction(this);
    BoundAction bound = new BoundAction(this, menuBar, dialogHandler);

    // Each binding is a pair: the input map links a keystroke to an action name and the action map
    // links that same name to the action, so both lines of a pair must use the same name or the
    // key does nothing. WHEN_FOCUSED means the keys work only while this panel has focus.
    this.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(new PackedString(new long[] {-419613745584291979L, 6066198273156039350L}).toString()), new PackedString(new long[] {7959348995190275413L, 4985598125654621948L, -6371516095883138873L}).toString());
    this.getActionMap().put(new PackedString(new long[] {7959348995190275413L, 4985598125654621948L, -6371516095883138873L}).toString(), firstOn);

    this.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(new PackedString(new long[] {-1640397028106441778L, -4208325000578155162L}).toString()), new PackedString(new long[] {8387496757193750942L, 4007866712652084563L, 1285140053102423728L}).toString());
    this.getActionMap().put(new PackedString(new long[] {8387496757193750942L, 4007866712652084563L, 1285140053102423728L}).toString(), firstOff);

    // Shift plus the right arrow runs secondOn.
    this.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.SHIFT_MASK), new PackedString(new long[] {6801908048833017638L, -1973784247467737361L, 430418016284114370L, -6160084046416398295L}).toString());
    this.getActionMap().put(new PackedString(new long[] {6801908048833017638L, -1973784247467737361L, 430418016284114370L, -6160084046416398295L}).toString(), secondOn);

    // Shift plus the left arrow runs secondOff.
    this.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.SHIFT_MASK), new PackedString(new long[] {-324672078498944205L, -8699314617663554277L, -943150972439651236L, 955444984552121569L}).toString());
    this.getActionMap().put(new PackedString(new long[] {-324672078498944205L, -8699314617663554277L, -943150972439651236L, 955444984552121569L}).toString(), secondOff);

    // The Delete key runs the bound action, which also gets the menu bar and dialog handler.
    this.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), new PackedString(new long[] {6655053594048081331L, -6164174604951129528L, 3174678696606797157L}).toString());
    this.getActionMap().put(new PackedString(new long[] {6655053594048081331L, -6164174604951129528L, 3174678696606797157L}).toString(), bound);

    bottomPanel = new EffectMenuHost((byte) 1, this, dialogHandler);
    bottomPanel.setMinimumSize(new Dimension(100, 20));

    middlePanel = new BeatRulerPanel((byte) 1);
    middlePanel.setMinimumSize(new Dimension(100, 20));

    topPanel = new RulerPanel((byte) 1);
    topPanel.setMinimumSize(new Dimension(100, 20));

    zoomModel = new BarPanel((byte) 1, false);

    canvas = new MainLayeredPane(this, canvasMouse, canvasKey);

    // The canvas scrolls only sideways; the horizontal bar is always shown and moves 15 pixels per
    // unit step.
    scrollPane = new JScrollPane(canvas, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    scrollPane.getComponent(0).setBackground(Color.black);
    scrollPane.getHorizontalScrollBar().setUnitIncrement(15);
    scrollPane.setBackground(Color.black);

    this.setLayout(new ComponentLayout2(this));

    add(bottomPanel);
    add(middlePanel);
    add(topPanel);
    add(scrollPane);

    clip = null;
    dragging = false;
    dragStart = 0;
    dragEnd = 0;
    mode = new CursorSettings();
    pressed = false;

    // The snap list reads its flags from AppSettings.layoutOptions, which updatePoints checks as
    // pointTracker.owner.
    pointTracker = new PointList(AppSettings.layoutOptions);

    // The lane shares ZoomLevels.primary with the clip, so an automation point at a given time
    // lines up with the same time in the waveform.
    automationLane = new AutomationPanel(ZoomLevels.primary);
    automationLane.addMouseListener(this);
    automationLane.addMouseMotionListener(this);

    // POPUP_LAYER lies above the default layer the clip is later added to, so the lane is painted
    // over the waveform and gets mouse events first where both overlap.
    canvas.add(automationLane, JLayeredPane.POPUP_LAYER);

    selectedPoint = null;

    this.clipView = clipHandler;
    this.progressSink = sink;
    this.fileCallback = fileCallback;
    this.project = project;
    this.popupMenu = menu;
    this.controlPanel = controls;
  }

  public final WaveformPanel getClip() {
    return clip;
  }

  /**
   * Returns the clip's getLength value, or 0 without a clip; scrollToStart moves the cursor to
   * this value.
   */
  public final double getClipStart() {
    return clip == null ? 0.0 : clip.getLength();
  }

  /**
   * Returns the clip's getPosition value, or 0 without a clip; openVolumeDialog passes it to the
   * project as positionSeconds.
   */
  public final double getClipEnd() {
    return clip == null ? 0.0 : clip.getPosition();
  }

  /**
   * Converts the selection anchor from pixels to seconds; with ZoomLevels.primary.value at 100 a
   * dragStart of 250 gives 2.5.
   */
  public final double getStartTime() {
    return (double) dragStart / ZoomLevels.primary.value;
  }

  /**
   * Same conversion for the moving end; commands compare getStartTime with this to tell whether a
   * selection exists.
   */
  public final double getEndTime() {
    return (double) dragEnd / ZoomLevels.primary.value;
  }

  public final AutomationPanel getAutomationLane() {
    return automationLane;
  }

  /**
   * Required by ClipHost; switching the editor active or inactive has no effect here.
   */
  @Override
  public final void setActive(boolean active) {
  }

  @Override
  public final boolean hasClip() {
    return clip != null;
  }

  /**
   * Stores a marker on the registry entry for the clip's output file, marks the entry dirty,
   * reports the change through fileCallback and refreshes the clip's display name. Without a clip
   * an error dialog is shown; a file missing from the registry is only logged.
   */
  @Override
  public final void addItem(TriangleMarker marker) {
    if (clip == null) {
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
          6369986104714359937L, -7566079899686536781L,
          1748359319427506241L, -851636850118132418L
        }).toString()), StringDecoder.localize(new PackedString(new long[] {
          -7658278821740530891L, -2777911390804623235L
        }).toString()), JOptionPane.ERROR_MESSAGE);
    } else {
      int index;
      if ((index = SampleRegistry.indexOfFile(clip.getOutputFile())) < 0) {
        Logger.log(new PackedString(new long[] {
          -593922388907605107L, -6239226427341343725L,
          8239725890362965507L, -2528019171834955575L,
          -6644642344550687735L, -2327716953477687572L,
          -6086933274806228905L, -8865611770206678310L
        }).toString());
      } else {
        // The marker goes into the entry's effects vector, the same vector getItems returns and
        // exportWave writes out as labels and cues.
        SampleRegistry.getEntry(index).effects.add(marker);
        SampleRegistry.getEntry(index).dirty = true;
        // Reports the entry's target file under the progress sink's title, the same call editInfo
        // makes after changing an entry.
        fileCallback.onFileChosen(progressSink.getTitle(), SampleRegistry.getEntry(index).target);
        SampleRegistry.setDisplayName(new File(clip.getAudioData().getPath()), clip);
      }
    }
  }

  /**
   * Returns the entry's own effects vector, not a copy, so changes made through it reach the
   * registry; without a clip or entry a new empty vector is returned.
   */
  @Override
  public final Vector getItems() {
    if (clip == null) {
      return new Vector(0);
    } else {
      int index;
      if ((index = SampleRegistry.indexOfFile(clip.getOutputFile())) < 0) {
        return new Vector(0);
      } else {
        return SampleRegistry.getEntry(index).effects;
      }
    }
  }

  /**
   * Removes a marker from the clip's registry entry, with the same error dialog and log message
   * cases as addItem.
   */
  @Override
  public final void removeItem(TriangleMarker marker) {
    if (clip == null) {
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
          6369986104714359937L, -7566079899686536781L,
          1748359319427506241L, -851636850118132418L
        }).toString()), StringDecoder.localize(new PackedString(new long[] {
          -7658278821740530891L, -2777911390804623235L
        }).toString()), JOptionPane.ERROR_MESSAGE);
    } else {
      int index;
      if ((index = SampleRegistry.indexOfFile(clip.getOutputFile())) < 0) {
        Logger.log(new PackedString(new long[] {
          -68747877890719775L, -8246971276086367152L,
          -6221935040140478209L, -4088723948495950788L,
          9154164372589816348L, 4442917000040022445L,
          -8299066474120486402L, 4382166771413741237L
        }).toString());
      } else {
        SampleRegistry.getEntry(index).effects.remove(marker);
      }
    }
  }

  @Override
  public final JFrame getFrame() {
    return MidiSupport.mainWindow;
  }

  /**
   * Writes the zoom model, tool mode and effect strip, then four booleans: lane visibility and
   * three false values. readState reads the same items in the same order, so both must change
   * together. Returns false at the first part that fails.
   */
  public final boolean writeState(WriteInterface out) {
    if (!zoomModel.write(out)) {
      return false;
    } else if (!mode.write(out)) {
      return false;
    } else if (!bottomPanel.writeTo(out)) {
      return false;
    } else {
      try {
        out.writeBoolean(automationLane.isVisible());
        // These three placeholders keep the stored layout the same length; readState reads and
        // drops them.
        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeBoolean(false);
        return true;
      } catch (IOException e) {
        Logger.log(new PackedString(new long[] {
          -2184777381240983752L, -5937789730171921614L,
          -229113005647589932L, 8950851868322530167L,
          -8024199230111286991L, 4973002490141110277L
        }).toString() + e);
        return false;
      }
    }
  }

  /**
   * Restores what writeState wrote in the same order, reapplies the tool, moves the channel's
   * playback position to its end and points the lane at the automation chosen by the channel's bus
   * number. Returns false when any part cannot be read.
   */
  public final boolean readState(ReadInterface in) {
    if (!zoomModel.read(in)) {
      return false;
    } else if (!mode.read(in)) {
      return false;
    } else if (!bottomPanel.readFrom(in)) {
      return false;
    } else {
      try {
        automationLane.setVisible(in.readBoolean());
        // Read and thrown away only to step past the three placeholders writeState stores.
        in.readBoolean();
        in.readBoolean();
        in.readBoolean();
      } catch (IOException e) {
        Logger.log(new PackedString(new long[] {
          5769737230339168872L, -1151415885800034856L,
          5696798145667132419L, -4364359375784015398L,
          3613857212016252811L, -5309996291690935101L
        }).toString() + e);
        return false;
      }

      // Calling the setter rather than leaving mode.mode alone also updates the cursors of the
      // clip and lane; mode 2 keeps whatever cursors are in place.
      if (mode.mode == 0) {
        setSelectMode();
      } else if (mode.mode == 1) {
        setDrawMode();
      } else if (mode.mode == 3) {
        setEraseMode();
      }

      topPanel.revalidate();
      topPanel.repaint();
      middlePanel.revalidate();
      middlePanel.repaint();
      bottomPanel.revalidate();
      bottomPanel.repaint();
      // Puts the channel's playback position at its duration, the same step loadClip takes after
      // installing a clip.
      project.getChannel(0).setPlaybackPosition((int) project.getChannel(0).getDuration());
      // The bus number counts the channel's own automations first and then those of every effect
      // that owns automations. With 2 channel automations and bus 3, the first loop ends with
      // counter 2, and in the first owner effect slot 0 is counter 2 and slot 1 is counter 3, so
      // owner.getAutomation(1) is picked.
      int bus = project.getChannel(0).bus;
      int counter = 0;
      Automation automation = null;

      int slot;
      for (slot = 0;
           slot < project.getChannel(0).getNumAutomations(); ++slot) {
        if (bus == counter) {
          automation = project.getChannel(0).getAutomation(counter);
          break;
        }

        ++counter;
      }

      // the remaining automations are numbered on from the channel's effects
      for (slot = 0;
           slot < project.getChannel(0).effects.size() && automation == null;
           ++slot) {
        if (((EffectSetting) project.getChannel(0).effects.get(slot))
              .getEffect()
            instanceof AutomationOwnerInterface) {
          AutomationOwnerInterface owner = (AutomationOwnerInterface) ((EffectSetting) project.getChannel(0).effects.get(slot)).getEffect();

          for (int ownerSlot = 0;
               ownerSlot < owner.getNumAutomations() && automation == null; ++ownerSlot) {
            if (bus == counter) {
              automation = owner.getAutomation(ownerSlot);
            }

            ++counter;
          }
        }
      }

      // When no automation has that number, the lane keeps the curve it already showed.
      if (automation != null) {
        automationLane.automation = automation;
      }

      return true;
    }
  }

  /**
   * Shows the right-click menu after hiding or disabling items that do not fit the click. On the
   * automation lane it looks for a point within 2 pixels of the click and stores it in
   * draggedPoint, and this decides whether itemEight and the bottom separator are shown. Does
   * nothing unless the event is the platform's popup trigger.
   */
  private void showPopupMenu(MouseEvent event) {
    if (event.isPopupTrigger()) {
      int insertPos = -1;
      // Only a click whose source is exactly an AutomationPanel looks for a point; clicks on the
      // waveform or elsewhere leave insertPos at -1.
      if (event.getSource().getClass() == AutomationPanel.class
          && automationLane.isVisible() && automationLane != null) {
        boolean found = false;
        Rectangle laneBounds = automationLane.getBounds();
        double clampedY = Math.min(Math.max(event.getY(), 0.0), laneBounds.height);
        double level = ((double) laneBounds.height - clampedY) * 2.0D / (double) laneBounds.height;
        Automation automation = automationLane.automation;

        // Walks each pair of neighbouring points; a point hit as the end of one pair is also
        // tested as the start of the next, but the loop stops at the first hit.
        for (int lineIdx = 0; lineIdx < automation.size() - 1 && !found; ++lineIdx) {
          // Point times are converted with ZoomLevels.secondary, while mousePressed converts them
          // with ZoomLevels.primary.
          int startX = (int) ((double) automation.get(lineIdx).getX() * ZoomLevels.secondary.value);
          int endX = (int) ((double) automation.get(lineIdx + 1).getX() * ZoomLevels.secondary.value);
          // A hit window of 2 pixels each side: a point at 0.5 s with a scale of 100 sits at pixel
          // 50 and is hit by clicks from 48 to 52.
          if (event.getX() >= startX - 2 && event.getX() <= startX + 2) {
            insertPos = lineIdx;
            draggedPoint = automation.get(lineIdx);
            found = true;
          } else if (event.getX() >= endX - 2 && event.getX() <= endX + 2) {
            insertPos = lineIdx + 1;
            draggedPoint = automation.get(lineIdx + 1);
            found = true;
          }

          // of two points at the same place, take the one nearer in height
          if (found && insertPos < automation.size() - 1) {
            Rectangle sourceBounds = ((AutomationPanel) event.getSource()).getBounds();
            double sourceY = Math.min(Math.max(event.getY(), 0.0), sourceBounds.height);
            // Maps the pointer's height to the range -1 to 1, top to bottom; in a lane 100 pixels
            // high, y = 25 gives -1 + 75 * 2 / 100 = 0.5.
            double pointerLevel = -1.0D + ((double) laneBounds.height - sourceY) * 2.0D / (double) laneBounds.height;
            // Squared differences in height are enough to compare which of the two points is
            // nearer, with no square root.
            double currentDistance = (pointerLevel - (double) draggedPoint.getY()) * (pointerLevel - (double) draggedPoint.getY());
            double nextDistance = (pointerLevel - (double) automation.get(insertPos + 1).getY()) * (pointerLevel - (double) automation.get(insertPos + 1).getY());
            if (nextDistance < currentDistance) {
              ++insertPos;
              draggedPoint = automation.get(insertPos);
            }
          }
        }
      }

      // Without a point under the click, the point item and its separator are hidden.
      if (insertPos < 0) {
        popupMenu.separatorBottom.setVisible(false);
        popupMenu.itemEight.setVisible(false);
      } else {
        popupMenu.separatorBottom.setVisible(true);
        popupMenu.itemEight.setVisible(true);
      }

      // itemOne is hidden for clicks on the waveform and shown for clicks on any other source.
      if (event.getSource().getClass() == WaveformPanel.class) {
        popupMenu.itemOne.setVisible(false);
      } else {
        popupMenu.itemOne.setVisible(true);
      }

      int menuX;
      // These items and both separators are shown only when a clip is loaded.
      if (clip == null) {
        popupMenu.itemTwo.setVisible(false);
        popupMenu.itemThree.setVisible(false);
        popupMenu.itemFour.setVisible(false);
        popupMenu.separator.setVisible(false);
        popupMenu.itemFive.setVisible(false);
        popupMenu.itemSix.setVisible(false);
        popupMenu.itemSeven.setVisible(false);
        popupMenu.separatorTop.setVisible(false);
      } else {
        popupMenu.itemTwo.setVisible(true);
        popupMenu.itemThree.setVisible(true);
        popupMenu.itemFour.setVisible(true);
        popupMenu.separator.setVisible(true);
        popupMenu.itemFive.setVisible(true);
        popupMenu.itemSix.setVisible(true);
        popupMenu.itemSeven.setVisible(true);
        popupMenu.separatorTop.setVisible(true);
      }

      // During playback five clip items stay visible but greyed out; itemSix and the separators
      // are left as they are.
      if (project.playing) {
        popupMenu.itemTwo.setEnabled(false);
        popupMenu.itemThree.setEnabled(false);
        popupMenu.itemFour.setEnabled(false);
        popupMenu.itemFive.setEnabled(false);
        popupMenu.itemSeven.setEnabled(false);
      } else {
        popupMenu.itemTwo.setEnabled(true);
        popupMenu.itemThree.setEnabled(true);
        popupMenu.itemFour.setEnabled(true);
        popupMenu.itemFive.setEnabled(true);
        popupMenu.itemSeven.setEnabled(true);
      }

      menuX = (int) ((double) event.getX() + ((Component) event.getSource()).getBounds().getX() - this.getBounds().getX());
      int menuY = (int) ((double) event.getY() + ((Component) event.getSource()).getBounds().getY() - this.getBounds().getY());
      menuY = (int) ((double) menuY - (double) this.bottomPanel.getBounds().getHeight() - middlePanel.getBounds().getHeight() - topPanel.getBounds().getHeight());
      // The menu opens at the click position, in the coordinates of the component that was
      // clicked.
      popupMenu.show((Component) event.getSource(), event.getX(),
          event.getY());
    }
  }

  /**
   * A right press opens the menu; a left press starts a range selection in mode 1 or picks or
   * inserts an automation point in mode 3. Other modes do nothing on press.
   */
  @Override
  public final void mousePressed(MouseEvent event) {
    if (SwingUtilities.isRightMouseButton(event)) {
      // Right presses and right releases both call showPopupMenu, because platforms differ on
      // which of the two is the popup trigger.
      showPopupMenu(event);
    } else {
      // Range tool. Any pending selection is committed before a new one starts at the press
      // position.
      if (mode.mode == 1) {
        if (dragStart != dragEnd) {
          commitDrag();
        }

        // The pending selection is committed before this test, so a press on another component
        // still clears the old selection even though no new one starts.
        if (clip == null || event.getSource() != clip
            && event.getSource() != automationLane) {
          return;
        }

        Rectangle bounds = clip.getBounds();
        // The event's x is relative to its source; adding the clip's left edge stores a canvas
        // position, and both ends take it, giving an empty selection at the press.
        dragEnd = event.getX() + (int) bounds.getX();
        dragStart = dragEnd;
        pressed = true;
        // Snap candidates are built now so that mouseDragged can snap the moving end during this
        // drag.
        updatePoints();
      } else if (mode.mode == 3) {
        if (automationLane == null) {
          return;
        }

        if (!automationLane.isVisible()) {
          return;
        }

        // The undo entry carries the registry serial of the clip's file, or 0 when no clip is
        // loaded or its file is not registered.
        int index = clip == null ? -1 : SampleRegistry.indexOfFile(new File(clip.getAudioData().getPath()));
        int serial = 0;
        if (index >= 0) {
          serial = SampleRegistry.getEntry(index).serial;
        }
        // The lane is saved for undo before the hit test, so every point-tool press adds an undo
        // entry, whether or not anything changes.
        UndoHistory.pushEntry(new Object[] { automationLane }, StringDecoder.localize(new PackedString(new long[] {
          -2589247414227155784L, -2472754425337501408L,
          -2723124659361053553L
        }).toString()), (byte) 1, serial, null);
        Automation automation;
        if ((automation = automationLane.automation) == null) {
          return;
        }

        boolean found = false;
        Rectangle bounds = automationLane.getBounds();
        double clampedY = Math.min(Math.max(event.getY(), 0.0D),
            (double) bounds.height);
        // Same height mapping as the popup: lane top gives 1, bottom -1, middle 0.
        double level = -1.0D + ((double) bounds.height - clampedY) * 2.0D / (double) bounds.height;

        // For each pair of neighbours, a press within 2 pixels of either point selects it and a
        // press strictly between the two windows inserts a point there. With points at 1.0 s and
        // 2.0 s and a scale of 100, a press at pixel 101 selects the first and a press at 150
        // inserts a point at 1.5 s; presses before the first point or after the last change
        // nothing.
        for (int point = 0;
             point < automation.size() - 1 && !found; ++point) {
          int startX = (int) ((double) automation.get(point).getX() * ZoomLevels.primary.value);
          int endX = (int) ((double) automation.get(point + 1).getX() * ZoomLevels.primary.value);

          if (event.getX() >= startX - 2
              && event.getX() <= startX + 2) {
            selectedPoint = automation.get(point);
            found = true;
          } else if (event.getX() >= endX - 2
              && event.getX() <= endX + 2) {
            selectedPoint = automation.get(point + 1);
            found = true;
          } else if (event.getX() > startX + 2
              && event.getX() < endX - 2) {
            // The new point's time lies between its neighbours, so inserting it after the left one
            // keeps the list ordered by time.
            automation.insertElementAt(new AutomationPoint((float) ((double) event.getX() / ZoomLevels.primary.value), (float) level), point + 1);
            selectedPoint = automation.get(point + 1);
            found = true;
          }
        }

        if (found) {
          automationLane.revalidate();
          automationLane.repaint();
        }
      }
    }
  }

  /**
   * Left releases end drags, may move the play cursor and put the selection in order; right
   * releases go to the popup menu.
   */
  @Override
  public final void mouseReleased(MouseEvent event) {
    // Taking focus here lets the WHEN_FOCUSED key bindings from the constructor work after a click
    // in the editor.
    if (event.getSource() == canvas || event.getSource() == clip
        || event.getSource() == automationLane) {
      requestFocusInWindow();
    }

    if (SwingUtilities.isRightMouseButton(event)) {
      showPopupMenu(event);
    } else {
      // Ends any range drag; the snap list is cleared now and rebuilt below only if the cursor
      // moves.
      pointTracker.clear();
      pressed = false;
      // A plain range-tool click, any release in mode 0, or a mode-2 release outside the
      // waveform moves the play cursor.
      if (mode.mode == 1 && dragStart == dragEnd
          || mode.mode == 0
          || mode.mode == 2
            && event.getSource().getClass() != WaveformPanel.class) {
        int x = event.getX();

        // A waveform's x is relative to the panel, so the panel's own x is added to get a canvas
        // position.
        if (event.getSource().getClass() == WaveformPanel.class) {
          x += ((WaveformPanel) event.getSource()).getX();
        }

        // Flushes any selection into the clip and sets both ends to 0 before the cursor moves.
        commitDrag();
        // During playback the play cursor is not moved and the project start time is left as it
        // is.
        if (!project.playing) {
          zoomModel.setPixels(x);
          updatePoints();
          double snapped;
          // A snap hit replaces the clicked position, and the empty selection is placed at the
          // snapped cursor pixel.
          if ((snapped = pointTracker.valueAt(x)) >= 0.0D) {
            zoomModel.setValue(snapped);
            dragEnd = zoomModel.getPixels();
            dragStart = dragEnd;
          }

          pointTracker.clear();
          // Playback starts from wherever the cursor ended, in seconds.
          project.setStartTime(zoomModel.value);
        }
      }

      // A drag made leftward leaves dragStart larger; swapping turns press 300 and release 120
      // into 120 to 300, the order other methods expect.
      if (mode.mode == 1 && dragStart != dragEnd && dragStart > dragEnd) {
        int start = dragStart;
        dragStart = dragEnd;
        dragEnd = start;
      }

      // Ends any point drag, so later mouseDragged events stop moving the point.
      selectedPoint = null;
    }
  }

  @Override
  public final void mouseEntered(MouseEvent event) {
  }

  @Override
  public final void mouseExited(MouseEvent event) {
  }

  @Override
  public final void mouseClicked(MouseEvent event) {
  }

  /**
   * Does two separate jobs: while a range drag is pressed it moves the selection's end, and while
   * a point is selected it moves that point in time and height.
   */
  @Override
  public final void mouseDragged(MouseEvent event) {
    if (pressed && clip != null && (event.getSource() == clip
          || event.getSource() == automationLane)) {
      // Drops an event that arrives while an earlier region update is still running.
      if (dragging) {
        return;
      }

      dragging = true;
      Rectangle bounds = clip.getBounds();
      int dragX = (int) bounds.getX();
      // Positions left of the canvas start are clamped to pixel 0.
      int position = Math.max(event.getX() + dragX, 0);
      double snapped;
      // A negative result means no snap; otherwise the snapped time is turned into pixels with
      // Prefs.defaultLevel, which updatePoints sets to ZoomLevels.primary.value.
      if ((snapped = pointTracker.valueAt(position)) >= 0.0D) {
        position = (int) (snapped * Prefs.defaultLevel);
      }

      // The clip's region is redrawn only when the new end or the previous end falls inside the
      // clip's horizontal extent.
      if ((position >= bounds.getX()
          && position <= bounds.getX() + (double) bounds.width) || dragEnd >= bounds
          .getX() && dragEnd <= bounds.getX()
          + (double) bounds.width) {
        // The clip takes anchor, old end and new end relative to its own left edge.
        clip.setRegion(dragStart - (int) bounds
            .getX(), dragEnd - (int) bounds.getX(),
            position - (int) bounds.getX());
      }

      // Only the moving end follows the pointer; dragStart stays where the press was.
      dragEnd = position;
      repaint();
      dragging = false;
    }

    // Converts the pointer's x on the lane to seconds, the time the selected point moves to.
    double scrollX = (double) event.getX()
        / ZoomLevels.primary.value;
    if (selectedPoint != null) {
      Rectangle laneBounds = automationLane.getBounds();
      double clampedY = Math.min(Math.max(event.getY(), 0.0D),
          (double) laneBounds.height);
      // Same height mapping as in mousePressed, so a point dragged to the middle of the lane gets
      // level 0.
      double level = -1.0D + ((double) laneBounds.height - clampedY) * 2.0D / (double) laneBounds.height;
      Automation automation;
      if ((automation = automationLane.automation) == null) {
        return;
      }

      // a point may not be moved past its neighbours
      for (int point = 0;
           point < automation.size(); ++point) {
        if (selectedPoint == automation.get(point)) {
          if (point < automation.size() - 1
              && scrollX > (double) automation.get(point + 1).getX()) {
            scrollX = Math.min(scrollX, automation.get(point + 1).getX());
          }

          if (point > 0
              && scrollX < (double) automation.get(point - 1).getX()) {
            scrollX = Math.max(scrollX, automation.get(point - 1).getX());
          }
          break;
        }
      }

      // The first point is held at time 0.
      if (selectedPoint == automation.get(0)) {
        scrollX = 0.0D;
      }

      // The last point keeps its time and can only move up or down.
      if (selectedPoint == automation
          .get(automation.size() - 1)) {
        scrollX = selectedPoint.getX();
      }

      selectedPoint.setX((float) scrollX);
      selectedPoint.setY((float) level);
      automationLane.revalidate();
      automationLane.repaint();
    }
  }

  @Override
  public final void mouseMoved(MouseEvent event) {
  }

  /**
   * Passes the selection to the clip relative to the clip's left edge and then sets both ends to
   * 0. Without a clip or audio data it returns early and leaves the selection untouched.
   */
  public final void commitDrag() {
    if (clip == null) {
      return;
    }

    if (clip.getAudioData() == null) {
      return;
    }

    dragging = true;
    Rectangle bounds = clip.getBounds();
    clip.moveSelection(dragStart - (int) bounds.getX(), dragEnd - (int) bounds.getX());
    dragStart = 0;
    dragEnd = 0;
    dragging = false;
  }

  /**
   * Scales the selection by 1.5 per zoom step, moves the cursor to the selection start, refreshes
   * the panels, then scrolls to centre on the position that target names.
   */
  public final void zoom(int target, boolean in) {
    if (in) {
      // Integer truncation can shift each end by a pixel: 301 zoomed in gives 451, and 451 zoomed
      // back out gives 300.
      dragStart = (int) ((double) dragStart * 1.5D);
      dragEnd = (int) ((double) dragEnd * 1.5D);
    } else {
      dragStart = (int) ((double) dragStart / 1.5D);
      dragEnd = (int) ((double) dragEnd / 1.5D);
    }

    // An empty selection leaves the cursor where it is.
    if (dragStart != dragEnd) {
      zoomModel.setPixels(dragStart);
    }

    topPanel.revalidate();
    topPanel.repaint();
    bottomPanel.revalidate();
    bottomPanel.repaint();
    middlePanel.revalidate();
    middlePanel.repaint();
    canvas.revalidate();
    canvas.repaint();
    // The clip gets the rescaled selection relative to its own left edge.
    if (clip != null) {
      double clipX = clip.getBounds().getX();
      clip.setRange(dragStart - (int) clipX, dragEnd - (int) clipX);
      clip.reset();
      TaskRunner.paused = true;
    }

    int center;
    // Target 0 centres on the cursor, 1 on the selection start, 2 on its middle and any other
    // value on its end; for ends 100 and 300, target 2 gives 100 + 200 / 2 = 200.
    if (target == 0) {
      center = zoomModel.getPixels();
    } else if (target == 1) {
      center = dragStart;
    } else if (target == 2) {
      center = Math.min(dragStart, dragEnd) + Math.abs(dragEnd - dragStart) / 2;
    } else {
      center = dragEnd;
    }

    // A one-pixel-high strip, 2 pixels narrower than the view, centred on the chosen x; with an
    // 800-pixel view and centre 1000 it starts at 602 and is 798 wide.
    Rectangle visible = new Rectangle((int) ((double) center - canvas.getVisibleRect().getWidth() / 2.0D + 2.0D), (int) (canvas.getVisibleRect().getY() + canvas.getVisibleRect().getHeight() / 2.0D), (int) canvas.getVisibleRect().getWidth() - 2, 1);
    canvas.scrollRectToVisible(visible);
  }

  /**
   * Collapses the selection to its start after a span was cut out, and returns that pixel plus
   * offset.
   */
  public final int computeRangeId(int offset) {
    // Only dragEnd changes: with dragStart 500 and dragEnd 200, dragEnd stays 200 and the result
    // is 200 + offset, leaving the selection from 200 to 500.
    dragEnd = Math.min(dragStart, dragEnd);
    return dragEnd + offset;
  }

  /** Clears the selection before another file is opened into the editor. */
  public final void prepareForLoad() {
    // Committing first hands any selection to the outgoing clip; the ends are set to 0 afterwards
    // anyway, because commitDrag leaves them as they are when no clip is loaded.
    if (dragStart != dragEnd) {
      commitDrag();
    }
    dragStart = 0;
    dragEnd = 0;
  }

  /**
   * Moves the cursor to getClipStart, scrolls it into view and collapses the selection onto it, in
   * that order.
   */
  public final void scrollToStart() {
    zoomModel.setValue(getClipStart());
    canvas.scrollRectToVisible(zoomModel.getVisibleRect());
    if (dragStart != dragEnd) {
      commitDrag();
    }

    // The empty selection sits at the cursor's new pixel, so a following shift-drag starts there.
    dragStart = zoomModel.getPixels();
    dragEnd = dragStart;
  }

  /**
   * Replaces the shown clip with the given file: flushes the selection, removes the old panel and
   * track input, then rebuilds the clip panel and channel state from the file's registry entry. An
   * unregistered file leaves an empty editor and returns true; a registered file that cannot be
   * read is logged and returns false.
   */
  public final boolean loadClip(File file, MouseListener listener, GainControlPanel gainPanel, boolean relayout) {
    if (dragStart != dragEnd) {
      commitDrag();
    }
    if (clip != null) {
      clip.isRendering();
      if (clip != null) {
        canvas.remove(clip);
      }
    }

    // The file shown before leaves the editor's track, so the track holds one input.
    if (project.getChannel(0).channels.size() > 0) {
      project.removeClip(0, 0);
    }
    int index;
    // Everything below reads entry 0, so the chosen entry must end up at index 0.
    if ((index = SampleRegistry.indexOfFile(file)) >= 0
        && index < SampleRegistry.entries.size()) {
      SampleRegistry.moveToFront(SampleRegistry.getEntry(index).source);
      clip = new WaveformPanel(ZoomLevels.primary, MidiSupport.loadListener);
      Object[] loadOptions = new Object[] { -1.0F, -1 };
      // Opens the entry's source in a fresh clip panel; everything after this test depends on that
      // having worked.
      if (clip.writeFile(SampleRegistry.getEntry(0).source, loadOptions)) {
        SampleRegistry.setDisplayName(new File(clip.getAudioData().getPath()), clip);
        canvas.add(clip);
        // The clip's audio becomes input 0 of the project, the slot closeClip later removes.
        project.setInput((AudioRenderer) clip.getAudioData(), 0);
        // The editor and the caller's listener both hear clicks on the clip; only the editor hears
        // motion events.
        clip.addMouseListener(this);
        clip.addMouseListener(listener);
        clip.addMouseMotionListener(this);
        // Only mode 1 uses the resize cursor on the clip, as setDrawMode sets it.
        if (mode.mode == 1) {
          clip.setCursor(CursorSettings.N_RESIZE_CURSOR);
        } else {
          clip.setCursor(CursorSettings.DEFAULT_CURSOR);
        }

        // The entry's items vector itself is handed to the channel and the gain panel, so all
        // three share one vector.
        Vector items = SampleRegistry.getEntry(0).items;
        project.getChannel(0).effects = items;
        gainPanel.setAutomationItems(items, 0);
        // The entry's minLevel becomes the channel level and gain, and its maxLevel becomes the
        // pan, as the code assigns them.
        float level = SampleRegistry.getEntry(0).minLevel;
        project.getChannel(0).setLevel(level, false);
        gainPanel.setGain(level, true);
        gainPanel.gainValue = level;
        float pan = SampleRegistry.getEntry(0).maxLevel;
        project.getChannel(0).setPan(pan, false);
        gainPanel.setPan(pan, true);
        gainPanel.panValue = pan;
        // The entry's two curves go into channel automation slots 0 and 1.
        Automation volumeAutomation = SampleRegistry.getEntry(0).volumeAutomation;
        project.getChannel(0).setAutomation(0, volumeAutomation);
        Automation panAutomation = SampleRegistry.getEntry(0).panAutomation;
        project.getChannel(0).setAutomation(1, panAutomation);
        // The handler hears these two as it hears the channel's first ones, so switching one on
        // shows it in the lane.
        volumeAutomation.addAutomationListener(clipView);
        panAutomation.addAutomationListener(clipView);
        // Same step as readState: the playback position goes to the channel's duration.
        project.getChannel(0)
            .setPlaybackPosition((int) project.getChannel(0).getDuration());
        // getItems depends on clip being set above, so this has to come after the new panel is in
        // place.
        bottomPanel.showItems(this.getItems(), false, false);
        if (relayout) {
          canvas.revalidate();
          canvas.repaint();
          canvas.getLayout().layoutContainer(canvas);
          gainPanel.repaint();
          if (clip != null) {
            clip.reset();
            TaskRunner.paused = true;
          }
        }

        return true;
      } else {
        Logger.log(new PackedString(new long[] {
          7658766961043012242L, 1885066592198466950L,
          3762505819924999440L, 8040970156537041548L,
          4367572024153012797L, -4125235953127075479L,
          1204677974744367468L, -725396309217903767L
        }).toString());
        // A file that could not be opened leaves no clip behind.
        clip = null;
        return false;
      }
    } else {
      // A file the registry does not know clears the clip, the gain panel's items and the effect
      // strip.
      clip = null;
      gainPanel.setAutomationItems(null, 0);
      bottomPanel.removeAll();
      canvas.revalidate();
      canvas.repaint();
      return true;
    }
  }

  /**
   * Starts the range-writing task for the current selection. Returns false while playing, with an
   * empty selection, without a clip, or when SampleRegistry.current.hasName reports the clip's
   * path; each case except playback shows an error dialog.
   */
  public final boolean openSplitDialog(MainMenuBar4 menuBar, ActionListener listener) {
    if (project.playing) {
      return false;
    } else {
      // Min and max make the order of the ends irrelevant.
      int min = Math.min(dragStart, dragEnd);
      int max = Math.max(dragStart, dragEnd);
      if (dragStart == dragEnd) {
        Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
          -8910500525864787295L, 5658550028586506432L,
          -1369309570954165932L, -1987213673056431850L
        }).toString()), StringDecoder.localize(new PackedString(new long[] {
          -6372940342712061689L, 4277014958051630269L
        }).toString()), JOptionPane.ERROR_MESSAGE);
        return false;
      } else if (this.clip == null) {
        Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
          -2506087937162579060L, -1461420817566094594L,
          574331916353523416L, -2253178712238106807L
        }).toString()), StringDecoder.localize(new PackedString(new long[] {
          -6372940342712061689L, 4277014958051630269L
        }).toString()), JOptionPane.ERROR_MESSAGE);
        return false;
      } else {
        if (SampleRegistry.current.hasName(this.clip.getAudioData().getPath())) {
          Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
            7331500071172739932L, 7204760277682391646L,
            -5912245095667250174L, -891291679343170399L,
            -7020693945451987834L, 1431887646615728979L,
            -3091317275400692613L
          }).toString()), StringDecoder.localize(new PackedString(new long[] {
            -6372940342712061689L, 4277014958051630269L
          }).toString()), JOptionPane.ERROR_MESSAGE);
          return false;
        }

        // Pixels become seconds: ends 450 and 150 at a scale of 100 give 1.5 to 4.5.
        double start = (double) min / ZoomLevels.primary.value;
        double end = (double) max / ZoomLevels.primary.value;
        RangeWriteTask task = new RangeWriteTask(this);
        task.endSeconds = end;
        task.startSeconds = start;
        task.menuBar = menuBar;
        task.listener = listener;
        ProgressDialog2 progress = new ProgressDialog2(task, MidiSupport.mainWindow);
        task.dialog = progress;
        progress.setLocationRelativeTo(this);
        progress.setModal(true);
        progress.setTitle(StringDecoder.localize(new PackedString(new long[] {
          1326256173296943177L, -4673612868003039090L,
          -1766256688290888768L
        }).toString()) + new PackedString(new long[] {
          6913991414334624471L, -2920983452932580953L
        }).toString());
        progress.setMessage(StringDecoder.localize(new PackedString(new long[] {
          -1166328446951269393L, -8772213149890501409L
        }).toString()));
        // setVisible on a modal dialog blocks until it closes, so the method returns only after
        // the task's dialog is closed.
        progress.setVisible(true);
        return true;
      }
    }
  }

  /**
   * Runs the channel task on a two-channel clip with the choice made in ChannelDialog; returns
   * false without a clip, with any other channel count, or when the dialog is cancelled.
   */
  public final boolean openChannelDialog(MainMenuBar4 menuBar, CommandHandler handler) {
    if (this.clip == null) {
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
        -3500196325641011266L, 2529082246411313707L,
        -7586435990934430889L, 4134206911689856848L
      }).toString()), StringDecoder.localize(new PackedString(new long[] {
        -2945221423589362821L, -3436502473008445649L
      }).toString()), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    // only stereo clips are accepted
    if (this.clip.getAudioData().getFormat().getChannels() != 2) {
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
        -7702144529809338967L, 1561613126140592731L,
        -5901274690705785045L, -3571269003760990948L,
        -597394266939434358L
      }).toString()), StringDecoder.localize(new PackedString(new long[] {
        -2945221423589362821L, -3436502473008445649L
      }).toString()), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    ChannelDialog channelDialog = new ChannelDialog(MidiSupport.mainWindow);
    channelDialog.setLocationRelativeTo(this);
    channelDialog.setVisible(true);
    // A cancelled dialog starts no task.
    if (!channelDialog.confirmed) {
      return false;
    }
    ChannelTask task = new ChannelTask(this);
    task.menuBar = menuBar;
    task.listener = handler;
    task.choice = channelDialog.choice;
    ProgressDialog2 progress = new ProgressDialog2(task, MidiSupport.mainWindow);
    task.dialog = progress;
    progress.setLocationRelativeTo(this);
    progress.setModal(true);
    progress.setTitle(StringDecoder.localize(new PackedString(new long[] {
      -3758763553194595459L, -2953568149353911431L,
      6987055080874156523L, 308782833074452514L
    }).toString()) + new PackedString(new long[] {
      -5140198391029886367L, 6262376792374750977L
    }).toString());
    progress.setMessage(StringDecoder.localize(new PackedString(new long[] {
      7897817120601497515L, 834491955430580066L
    }).toString()));
    progress.setVisible(true);
    return true;
  }

  public final boolean openEffectDialog(MainMenuBar4 menuBar, CommandHandler handler) {
    if (clip == null) {
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
        -1071031693709361532L, 5253166663635404615L,
        8064064159916563864L, -472219247185402638L
      }).toString()), StringDecoder.localize(new PackedString(new long[] {
        7928688467608357970L, 873293256708120059L
      }).toString()), JOptionPane.ERROR_MESSAGE);
      return false;
    } else {
      EffectTask task = new EffectTask(this);
      task.menuBar = menuBar;
      task.listener = handler;
      ProgressDialog2 progress = new ProgressDialog2(task, MidiSupport.mainWindow);
      task.dialog = progress;
      progress.setLocationRelativeTo(this);
      progress.setModal(true);
      progress.setTitle(StringDecoder.localize(new PackedString(new long[] {
        251027003166159457L, -8301423840249586981L,
        8610579968147331502L
      }).toString()) + new PackedString(new long[] {
        -5140198391029886367L, 6262376792374750977L
      }).toString());
      progress.setMessage(StringDecoder.localize(new PackedString(new long[] {
        -627144393178369809L, 8182529887521737247L
      }).toString()));
      progress.setVisible(true);
      return true;
    }
  }

  /**
   * Starts a fade task with the values from FadeDialog; returns true even when the dialog is
   * cancelled and no task runs.
   */
  public final boolean openFadeDialog(MainMenuBar4 menuBar, CommandHandler handler) {
    if (this.clip == null) {
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
        -1071031693709361532L, 5253166663635404615L,
        8064064159916563864L, -472219247185402638L
      }).toString()), StringDecoder.localize(new PackedString(new long[] {
        7928688467608357970L, 873293256708120059L
      }).toString()), JOptionPane.ERROR_MESSAGE);
      return false;
    } else {
      FadeDialog fadeDialog = new FadeDialog(MidiSupport.mainWindow);
      fadeDialog.setLocationRelativeTo(this);
      fadeDialog.setModal(true);
      fadeDialog.setVisible(true);
      if (fadeDialog.confirmed) {
        FadeTask task = new FadeTask(this);
        task.menuBar = menuBar;
        task.listener = handler;
        task.startValue = fadeDialog.startValue;
        task.curve = fadeDialog.curve;
        task.endValue = fadeDialog.endValue;
        // The dialog's duration is in milliseconds and the task's in seconds: 1500 becomes 1.5.
        task.duration = fadeDialog.durationMs / 1000.0F;
        ProgressDialog2 progress = new ProgressDialog2(task, MidiSupport.mainWindow);
        task.dialog = progress;
        progress.setLocationRelativeTo(this);
        progress.setModal(true);
        progress.setTitle(StringDecoder.localize(new PackedString(new long[] {
          -7942739704945895560L, -2982700567511632156L,
          -5561473175517308707L
        }).toString()) + new PackedString(new long[] {
          -5140198391029886367L, 6262376792374750977L
        }).toString());
        progress.setMessage(StringDecoder.localize(new PackedString(new long[] {
          -627144393178369809L, 8182529887521737247L
        }).toString()));
        progress.setVisible(true);
      }

      return true;
    }
  }

  /**
   * Prepares a PhaseVocoder, lets ResampleDialog set it up, and runs MetadataExportTask with the
   * dialog's selection over the current selection, if any. Returns false when cancelled or when no
   * selection was made in the dialog.
   */
  public final boolean openResampleDialog(MainMenuBar4 menuBar, CommandHandler handler) {
    if (this.clip == null) {
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
        -1071031693709361532L, 5253166663635404615L,
        8064064159916563864L, -472219247185402638L
      }).toString()), StringDecoder.localize(new PackedString(new long[] {
        7928688467608357970L, 873293256708120059L
      }).toString()), JOptionPane.ERROR_MESSAGE);
      return false;
    } else {
      PhaseVocoder vocoder = new PhaseVocoder();
      int blockSize = AppSettings.bufferSize;
      // A negative AppSettings.bufferSize is only logged and the vocoder keeps its own size; 0
      // passes straight through, because 0 is a multiple of 6.
      if (blockSize >= 0) {
        // round up to a multiple of 6
        for (; blockSize % 2 != 0 || blockSize % 3 != 0; blockSize++) {
        }
        // For example 1000 becomes 1002 and 1024 becomes 1026.
        vocoder.bufferSize = blockSize;
      } else {
        Logger.log(new PackedString(new long[] {
          -1382608041174965832L, -3514564986388968496L,
          6697843105228641103L, 8038901703256585914L,
          -7456911249217601806L, 3925997098718063189L,
          -1324048759698629894L, -723456226690634521L,
          -5319611592239154507L
        }).toString());
      }
      ResampleDialog resampleDialog;
      (resampleDialog = new ResampleDialog(vocoder, this.clip.getAudioData(), AppSettings.dataDir, MidiSupport.mainWindow)).setModal(true);
      resampleDialog.setLocationRelativeTo(MidiSupport.mainWindow);
      resampleDialog.setVisible(true);
      if (resampleDialog.confirmed) {
        // A confirmed dialog with nothing selected shows an error and starts no task.
        if (resampleDialog.selection == null) {
          Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
            -6295005923356373136L, -6042623852697340815L,
            -8374881297216269444L, 293054383164447139L,
            -3878608017726577169L
          }).toString()), StringDecoder.localize(new PackedString(new long[] {
            7928688467608357970L, 873293256708120059L
          }).toString()), JOptionPane.ERROR_MESSAGE);
          return false;
        }
        MetadataExportTask task = new MetadataExportTask(this);
        task.phaseVocoder = vocoder;
        task.menuBar = menuBar;
        task.listener = handler;
        task.title = resampleDialog.selection;
        // Only a non-empty selection sets the task's times; otherwise they stay as the task was
        // built.
        if (this.getStartTime() != this.getEndTime()) {
          task.startTime = this.getStartTime();
          task.endTime = this.getEndTime();
        }

        ProgressDialog2 progress = new ProgressDialog2(task, MidiSupport.mainWindow);
        task.dialog = progress;
        progress.setLocationRelativeTo(this);
        progress.setModal(true);
        progress.setTitle(StringDecoder.localize(new PackedString(new long[] {
          5039096819922604516L, 4846121969834757977L,
          -5455261848507715635L
        }).toString()) + new PackedString(new long[] {
          -1462184161580324470L, -6287163038169427938L
        }).toString());
        progress.setMessage(StringDecoder.localize(new PackedString(new long[] {
          -627144393178369809L, 8182529887521737247L
        }).toString()));
        progress.setVisible(true);
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * Prepares a TimeStretcher with the rounded block size, lets EffectSettingsDialog set it up, and
   * runs RangeExportTask over the selection; returns false without a clip or when cancelled.
   */
  public final boolean openGainDialog(MainMenuBar4 menuBar, CommandHandler handler) {
    if (this.clip == null) {
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
        -1071031693709361532L, 5253166663635404615L,
        8064064159916563864L, -472219247185402638L
      }).toString()), StringDecoder.localize(new PackedString(new long[] {
        7928688467608357970L, 873293256708120059L
      }).toString()), JOptionPane.ERROR_MESSAGE);
      return false;
    } else {
      TimeStretcher settings = new TimeStretcher();
      int blockSize = AppSettings.bufferSize;
      if (blockSize >= 0) {
        // round up to a multiple of 6
        for (; blockSize % 2 != 0 || blockSize % 3 != 0; blockSize++) {
        }
        settings.bufferSize = blockSize;
      } else {
        Logger.log(new PackedString(new long[] {
          5252359572636333238L, 8725316018536828275L,
          -7479638403001733823L, 2682474794281612111L,
          -7310505307012413256L, -1335014120088560438L,
          -1027514027671924774L, 8508149170137164995L
        }).toString());
      }
      EffectSettingsDialog gainDialog = new EffectSettingsDialog(settings, MidiSupport.mainWindow);
      gainDialog.setLocationRelativeTo(MidiSupport.mainWindow);
      gainDialog.setVisible(true);
      // Only a confirmed dialog builds the task; the stretcher it set up becomes the task's
      // rangeFilter.
      if (gainDialog.confirmed) {
        RangeExportTask task;
        (task = new RangeExportTask(this)).rangeFilter = settings;
        task.menuBar = menuBar;
        task.listener = handler;
        if (this.getStartTime() != this.getEndTime()) {
          task.startTime = this.getStartTime();
          task.endTime = this.getEndTime();
        }

        ProgressDialog2 progress = new ProgressDialog2(task, MidiSupport.mainWindow);
        task.dialog = progress;
        progress.setLocationRelativeTo(this);
        progress.setModal(true);
        progress.setTitle(StringDecoder.localize(new PackedString(new long[] {
          -7635772184443771056L, -7435181272337116092L,
          3998961355428338456L
        }).toString()) + new PackedString(new long[] {
          -1462184161580324470L, -6287163038169427938L
        }).toString());
        progress.setMessage(StringDecoder.localize(new PackedString(new long[] {
          -627144393178369809L, 8182529887521737247L
        }).toString()));
        progress.setVisible(true);
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * Same flow as openGainDialog but with a VolumeFadeEffect as the task's filter.
   */
  public final boolean openPitchDialog(MainMenuBar4 menuBar, CommandHandler handler) {
    if (this.clip == null) {
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
        -1071031693709361532L, 5253166663635404615L,
        8064064159916563864L, -472219247185402638L
      }).toString()), StringDecoder.localize(new PackedString(new long[] {
        7928688467608357970L, 873293256708120059L
      }).toString()), JOptionPane.ERROR_MESSAGE);
      return false;
    } else {
      VolumeFadeEffect effect = new VolumeFadeEffect();
      int blockSize = AppSettings.bufferSize;
      if (blockSize >= 0) {
        // round up to a multiple of 6
        for (; blockSize % 2 != 0 || blockSize % 3 != 0; blockSize++) {
        }
        effect.bufferSize = blockSize;
      } else {
        Logger.log(new PackedString(new long[] {
          752819014219499166L, 1018411559917069932L,
          504920517651107235L, 5160068760514137827L,
          -3864001159627457551L, -5176683366927402312L,
          7679446544761946994L, 2830942765405072894L
        }).toString());
      }
      EffectSettingsDialog gainDialog = new EffectSettingsDialog(effect, MidiSupport.mainWindow);
      gainDialog.setLocationRelativeTo(MidiSupport.mainWindow);
      gainDialog.setVisible(true);
      if (gainDialog.confirmed) {
        RangeExportTask task;
        (task = new RangeExportTask(this)).rangeFilter = effect;
        task.menuBar = menuBar;
        task.listener = handler;
        if (this.getStartTime() != this.getEndTime()) {
          task.startTime = this.getStartTime();
          task.endTime = this.getEndTime();
        }

        ProgressDialog2 progress = new ProgressDialog2(task, MidiSupport.mainWindow);
        task.dialog = progress;
        progress.setLocationRelativeTo(this);
        progress.setModal(true);
        progress.setTitle(StringDecoder.localize(new PackedString(new long[] {
          -7569960303232710591L, 2962297456392659982L,
          6460152249375609237L
        }).toString()) + new PackedString(new long[] {
          -5886384955619638272L, -8848297262971190090L
        }).toString());
        progress.setMessage(StringDecoder.localize(new PackedString(new long[] {
          771934306486935393L, -2410326232517086857L
        }).toString()));
        progress.setVisible(true);
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * Prepares a PitchCorrector, lets ControlBar set it up and runs TrimmedExportTask over the
   * selection; returns false without a clip or when cancelled.
   */
  public final boolean openEqDialog(MainMenuBar4 menuBar, CommandHandler handler) {
    if (clip == null) {
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
        -1071031693709361532L, 5253166663635404615L,
        8064064159916563864L, -472219247185402638L
      }).toString()), StringDecoder.localize(new PackedString(new long[] {
        7928688467608357970L, 873293256708120059L
      }).toString()), JOptionPane.ERROR_MESSAGE);
      return false;
    } else {
      PitchCorrector corrector = new PitchCorrector();
      int blockSize = AppSettings.bufferSize;
      if (blockSize >= 0) {
        // round up to a multiple of 6
        for (; blockSize % 2 != 0 || blockSize % 3 != 0; blockSize++) {
        }
        corrector.bufferSize = blockSize;
      } else {
        Logger.log(new PackedString(new long[] {
          3042865484806855828L, 5017150527736940234L,
          -8297238417417861500L, -6441438778211483313L,
          259932493325264487L, 6153678061236599569L,
          -6119009492094535028L, -8287422104735220308L
        }).toString());
      }
      ControlBar controlBar = new ControlBar(corrector, MidiSupport.mainWindow);
      controlBar.setLocationRelativeTo(MidiSupport.mainWindow);
      controlBar.setModal(true);
      controlBar.setVisible(true);
      if (controlBar.confirmed) {
        TrimmedExportTask task;
        (task = new TrimmedExportTask(this)).pitchCorrector = corrector;
        task.menuBar = menuBar;
        task.listener = handler;
        if (this.getStartTime() != this.getEndTime()) {
          task.startTime = this.getStartTime();
          task.endTime = this.getEndTime();
        }

        ProgressDialog2 progress = new ProgressDialog2(task, MidiSupport.mainWindow);
        task.dialog = progress;
        progress.setLocationRelativeTo(this);
        progress.setModal(true);
        progress.setTitle(StringDecoder.localize(new PackedString(new long[] {
          746206034838842643L, 2016474895952772809L,
          -5674116345962321858L
        }).toString()) + new PackedString(new long[] {
          -1462184161580324470L, -6287163038169427938L
        }).toString());
        progress.setMessage(StringDecoder.localize(new PackedString(new long[] {
          -627144393178369809L, 8182529887521737247L
        }).toString()));
        progress.setVisible(true);
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * Saves the clip's state for undo, copies its format and end position into the project, and runs
   * ExportFinishTask under a progress dialog. A failed checkRegistration only shows a warning and
   * the task still runs.
   */
  public final boolean openVolumeDialog(GainControlPanel gainPanel) {
    if (this.clip == null) {
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
        -8726358819134701895L, -7466252948811553336L,
        3896597766115171932L, -3490489407842111817L
      }).toString()), StringDecoder.localize(new PackedString(new long[] {
        -5712034533965701999L, -2446303703505689007L
      }).toString()), JOptionPane.ERROR_MESSAGE);
      return false;
    } else {
      MidiSupport.disposeAll();
      if (!checkRegistration()) {
        Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
          7412346496969841627L, 369248054009629697L,
          5185371713804015003L, 5638099661831619117L,
          6841925916308856310L, -2532923149693562363L,
          2390487932433760500L, 9101522922041109076L,
          2022664918380172626L, -7364733722429076973L
        }).toString()), StringDecoder.localize(new PackedString(new long[] {
          -2748546924817908218L, -5028193614686456057L
        }).toString()), JOptionPane.WARNING_MESSAGE);
      }

      // The undo state records path, dirty flag, track and gain panel; dirty and serial come from
      // the registry only when the file is registered.
      OperationTask state = new OperationTask(this);
      state.path = this.clip.getAudioData().getPath();
      int index = SampleRegistry.indexOfFile(new File(this.clip.getAudioData().getPath()));
      int serial = 0;
      if (index >= 0) {
        state.dirty = SampleRegistry.getEntry(index).dirty;
        serial = SampleRegistry.getEntry(index).serial;
      }
      state.track = project.getChannel(0);
      state.gainPanel = gainPanel;
      String msg = StringDecoder.localize(new PackedString(new long[] {
        2601793877295892470L, -122147587761848243L,
        7656714792684120210L, -7090747323151082943L,
        5826952059871257218L, 7200846885607877058L
      }).toString());
      // The undo entry is pushed before the project changes below.
      UndoHistory.pushEntry(new Object[] { state },
          msg, (byte) 1, serial, null);
      if (this.clip.getAudioData() != null) {
        project.setFormat(this.clip.getAudioData().getFormat());
      }

      // The project position is set to getClipEnd, the clip's getPosition value.
      project.positionSeconds = this.getClipEnd();
      String outputPath = this.clip.getAudioData().getPath();
      ExportFinishTask op = new ExportFinishTask(this);
      op.outputPath = outputPath;
      op.progressListener = gainPanel;

      ProgressDialog2 dlg = new ProgressDialog2(op, MidiSupport.mainWindow);
      op.options = dlg;
      dlg.setLocationRelativeTo(dlg.getOwner());
      dlg.setModal(true);
      dlg.setTitle(StringDecoder.localize(new PackedString(new long[] {
        3575072164881774957L, 4898058666758647608L
      }).toString()) + new PackedString(new long[] {
        -233512007861820743L, -9097653815282410137L
      }).toString());
      dlg.setMessage(StringDecoder.localize(new PackedString(new long[] {
        6258156569689174872L, -222363376729564335L
      }).toString()));
      dlg.setVisible(true);
      return true;
    }
  }

  /**
   * Each mode setter updates the clip cursor only when a clip exists, but always sets the lane's,
   * so automationLane must not be null.
   */
  public final void setSelectMode() {
    if (this.clip != null) {
      this.clip.setCursor(CursorSettings.DEFAULT_CURSOR);
    }

    this.automationLane.setCursor(CursorSettings.DEFAULT_CURSOR);
    this.mode.mode = 0;
  }

  /**
   * Mode 1: both clip and lane show the resize cursor; mousePressed uses this mode for range
   * selection.
   */
  public final void setDrawMode() {
    if (this.clip != null) {
      this.clip.setCursor(CursorSettings.N_RESIZE_CURSOR);
    }

    this.automationLane.setCursor(CursorSettings.N_RESIZE_CURSOR);
    this.mode.mode = 1;
  }

  /**
   * Mode 3: the lane shows a hand cursor for point editing and the clip keeps the default one.
   */
  public final void setEraseMode() {
    if (this.clip != null) {
      this.clip.setCursor(CursorSettings.DEFAULT_CURSOR);
    }

    this.automationLane.setCursor(CursorSettings.HAND_CURSOR);
    this.mode.mode = 3;
  }

  /**
   * Closes the shown clip, if any, and then loads the first registry entry that WaveFileFilter
   * accepts. Returns loadClip's result, or true when no entry is accepted.
   */
  public final boolean closeClip(SettingsPanel2 clipPanel, CommandHandler handler) {
    if (this.clip != null) {
      if (this.dragStart != this.dragEnd) {
        this.commitDrag();
      }

      String path = this.clip.getAudioData().getPath();
      // The panel leaves the canvas before its track input is closed and removed.
      this.canvas.remove(this.clip);
      // A close failure is only logged; the input is still removed from the project.
      if (project.getChannel(0).channels.size() > 0) {
        try {
          project.getChannel(0).getChannel(0).close();
        } catch (IOException e) {
          Logger.log(new PackedString(new long[] {
            4398112365949008811L, 1628673480610088835L,
            7331345760536752905L, -8738644931086114806L,
            -1538407833861362292L, -7002379372720483294L
          }).toString() + e);
        }

        project.removeClip(0, 0);
      }

      this.clip.isRendering();
      this.clip = null;
      File file = new File(path);
      int index;
      // The file is deleted only when its entry has a target whose path differs from its source
      // and the file exists; a failed delete is logged.
      if ((index = SampleRegistry.indexOfFile(file)) >= 0
          && SampleRegistry.getEntry(index).target != null
          && !SampleRegistry.getEntry(index).source.getPath()
            .equals(SampleRegistry.getEntry(index).target.getPath())
          && file.exists()
          && !FileCleaner.deleteFile(file, false)) {
        Logger.log(new PackedString(new long[] {
          7767694085951276184L, 1122187843318863444L,
          614685664364675039L, 3556922388692604077L,
          5635185967246039968L, 8252815700392224703L,
          7967735440121935769L, 7083581795256544762L,
          -527855503479122311L
        }).toString());
      }

      // The file leaves the registry whether or not it was deleted.
      SampleRegistry.removeFile(file);
    }

    // Scans entries in order and stops at the first one the filter accepts, so with nothing
    // accepted next stays -1 and no file is loaded.
    int next = -1;
    if (SampleRegistry.entries.size() > 0) {
      WaveFileFilter filter = new WaveFileFilter();

      for (int entry = 0; entry < SampleRegistry.entries.size();
           ++entry) {
        if (filter.accept(SampleRegistry.getEntry(entry).source)) {
          next = entry;
          break;
        }
      }
    }

    // The handler is passed to loadClip as the clip's extra mouse listener and
    // clipPanel.controller as its gain panel.
    return next >= 0 && next < SampleRegistry.entries.size()
        ? this.loadClip(SampleRegistry.getEntry(next).source, handler, clipPanel.controller, true) : true;
  }

  /**
   * Lets AudioFormatDialog pick a new format and runs FormatExportTask only if channels, sample
   * rate or sample size differ; returns false without a clip or when cancelled.
   */
  public final boolean openTrimDialog(MainMenuBar4 menuBar, CommandHandler handler) {
    if (this.clip == null) {
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
        8083892312542123246L, -9103960408610212158L,
        -2399668915899869763L, -5229299385879414285L
      }).toString()), StringDecoder.localize(new PackedString(new long[] {
        276075343159802445L, 8594324175202203509L
      }).toString()), JOptionPane.ERROR_MESSAGE);
      return false;
    } else {
      AudioFormatDialog formatDialog = new AudioFormatDialog(this.clip.getAudioData().getPath(), this.clip.getAudioData().getFormat(), MidiSupport.mainWindow);
      formatDialog.setLocationRelativeTo(MidiSupport.mainWindow);
      // The sample-rate box is disabled when SampleRegistry.current.hasName reports the clip's
      // output file path.
      formatDialog.sampleRateBox.setEnabled(!SampleRegistry.current.hasName(this.clip.getOutputFile().getPath()));
      formatDialog.setModal(true);
      formatDialog.setVisible(true);
      if (formatDialog.confirmed) {
        // An unchanged format returns true without starting a task.
        if (formatDialog.format.getChannels() == this.clip.getAudioData().getFormat().getChannels() && formatDialog.format.getSampleRate() == this.clip.getAudioData().getFormat().getSampleRate() && formatDialog.format.getSampleSizeInBits() == this.clip.getAudioData().getFormat().getSampleSizeInBits()) {
          return true;
        } else {
          FormatExportTask task;
          (task = new FormatExportTask(this)).audioFormat = formatDialog.format;
          task.menuBar = menuBar;
          task.listener = handler;
          ProgressDialog2 progress = new ProgressDialog2(task, MidiSupport.mainWindow);
          task.dialog = progress;
          progress.setLocationRelativeTo(this);
          progress.setModal(true);
          progress.setTitle(StringDecoder.localize(new PackedString(new long[] {
            8936329425044330302L, 7456123313833028265L,
            6510350908637789007L
          }).toString()) + new PackedString(new long[] {
            6913991414334624471L, -2920983452932580953L
          }).toString());
          progress.setMessage(StringDecoder.localize(new PackedString(new long[] {
            6038591157669786837L, 3640422865522458676L
          }).toString()));
          progress.setVisible(true);
          return true;
        }
      } else {
        return false;
      }
    }
  }

  /**
   * Copies the clip's RIFF file to outputPath chunk by chunk, writing the registry's label, tags
   * and markers in place of the matching chunks, appending those the source lacked, and finally
   * writing the RIFF size. Returns false when both paths are equal or on an I/O error, after
   * showing an error dialog.
   */
  public static boolean exportWave(AudioClip clipData, String outputPath) {
    boolean labelWritten = false;
    boolean hasLabel = false;
    boolean infoWritten = false;
    boolean hasInfo = false;
    boolean labelsWritten = false;
    boolean hasLabels = false;
    boolean cuesWritten = false;
    boolean hasCues = false;
    Vector tags = new Vector(0);
    Vector markers = new Vector(0);

    // The source is read while the output is written, so writing over the same path is refused.
    if (clipData.getPath().equals(outputPath)) {
      File file = new File(clipData.getPath());
      Logger.log(new PackedString(new long[] {
        -9062115693993557576L, 1501626633199573906L,
        -798548616487021752L, -527409264860004722L,
        -7679164390044493363L, 4025372544033280059L,
        -5775214684792732446L
      }).toString());
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
        5109985391220555802L, -8035470494255696041L,
        -8777119777677466388L, -40822878910922365L
      }).toString()) + " " + file.getName(), StringDecoder.localize(new PackedString(new long[] {
        4469513034749597444L, -5015810508799136305L
      }).toString()), JOptionPane.ERROR_MESSAGE);
      return false;
    }

    // All copying goes through this 1024-byte buffer, so large chunks are copied in several
    // passes.
    byte[] buffer = new byte[1024];
    int index;
    if ((index = SampleRegistry.indexOfFile(new File(clipData.getPath()))) >= 0
        && index < SampleRegistry.entries.size()) {
      SampleEntry entry = SampleRegistry.getEntry(index);
      // Each has flag says the registry has data of that kind; the matching written flag says a
      // chunk carrying it is already in the output, and the steps after the walk append what is
      // still missing.
      if (entry.label != null && entry.label.length() > 0) {
        hasLabel = true;
      }

      InfoTags entryTags = entry.settings;
      // Any one key with a non-empty value is enough to write tags.
      for (int key = 0; key < InfoTags.keys.length && !hasInfo; ++key) {
        String value;
        if ((value = entryTags.get(InfoTags.keys[key][0])) != null && value.length() > 0) {
          hasInfo = true;
        }
      }

      // Each marker becomes a label, kept in tags, and a cue, kept in markers, both using the
      // marker's timestamp as id.
      if (entry.effects.size() > 0) {
        hasLabels = true;
        hasCues = true;
        Vector entryMarkers = SampleRegistry.getEntry(index).effects;

        for (int marker = 0; marker < entryMarkers.size(); ++marker) {
          TimedLabel tempLabel = new TimedLabel();
          tempLabel.timestamp = ((TriangleMarker) entryMarkers.get(marker)).timestamp;
          tempLabel.label = ((TriangleMarker) entryMarkers.get(marker)).text;
          // Bytes per frame: 16-bit stereo gives 16 * 2 / 8 = 4.
          int frameSize = clipData.getFormat().getSampleSizeInBits() * clipData.getFormat().getChannels() / 8;
          double seconds = ((TriangleMarker) entryMarkers.get(marker)).value;
          LongTriple cue = new LongTriple();
          cue.valueA = ((TriangleMarker) entryMarkers.get(marker)).timestamp;
          // The cue position is in bytes: 1.5 s at 44100 Hz with 4-byte frames gives 264600.
          cue.valueB = (int) (seconds * clipData.getFormat().getSampleRate() * frameSize);

          // an id already taken by a cue at another position moves on to the next free id
          for (int other = 0; other < markers.size(); ++other) {
            // A cue reusing an id at a different position counts upward to a free id: with 5 and 6
            // taken, a new cue with id 5 ends at 7. A cue reusing an id at the same position keeps
            // it.
            if (cue.valueA == ((LongTriple) markers.get(other)).valueA
                && cue.valueB != ((LongTriple) markers.get(other)).valueB) {
              long id = cue.valueA;
              boolean unique = false;
              while (!unique) {
                unique = true;
                for (int taken = 0; taken < markers.size() && unique; ++taken) {
                  if (id == ((LongTriple) markers.get(taken)).valueA) {
                    unique = false;
                    id += 1L;
                  }
                }
              }
              cue.valueA = id;
            }
          }

          // Labels and cues are added in the same order, so index i of each comes from the same
          // marker.
          tags.add(tempLabel);
          markers.add(cue);
        }
      }
    }

    try {
      try (AudioClip writer = new AudioClip(outputPath, new PackedString(new long[] {
          7592696346831352990L, -614797069706610510L
        }).toString(), true)) {
        clipData.rewind();
        // Skips the 12-byte RIFF header; only its size field is written, once the output is
        // complete.
        writer.seek(12L);

        boolean done = false;
        while (!done) {
          if (clipData.getChunkId().equals(new PackedString(new long[] {
            -6511381773020867799L, -6314521687365763423L
          }).toString())) {
            clipData.readChunk((String) null);
          }

          // Chunks passing this test go to the rewrite branches below, and a passing chunk that
          // matches none of them is left out of the output; every other chunk is copied byte for
          // byte in the else branch.
          if ((clipData.getChunkId().equals(new PackedString(new long[] {
            8610726728393417279L, 8983094712870519451L
          }).toString()) && clipData.getFormType().equals(new PackedString(new long[] {
            -8382852295277271375L, 2827311417050189470L
          }).toString()) || clipData.getChunkId().equals(new PackedString(new long[] {
            -2086423882238705637L, -295915339644758585L
          }).toString()))
              && !clipData.getChunkId().equals(new PackedString(new long[] {
            -1325016504134293772L, 4521774600529189390L
          }).toString()) && (!clipData.getChunkId().equals(new PackedString(new long[] {
            4336098260403472433L, 1422217787688246961L
          }).toString()) || !clipData.getChunkId().equals(new PackedString(new long[] {
            -5547803187123610082L, -8881834946098098969L
          }).toString()))) {
            // With a registry label the label chunk is written from it; without one the source
            // chunk is dropped.
            if (clipData.getChunkId().equals(new PackedString(new long[] {
              -2086423882238705637L, -295915339644758585L
            }).toString())) {
              if (hasLabel) {
                writer.writeLabel(SampleRegistry.getEntry(index).label);
                labelWritten = true;
              }
            } else if (clipData.getChunkId().equals(new PackedString(new long[] {
              -4373277241281312381L, -798507112581354005L
            }).toString()) && clipData.getFormType().equals(new PackedString(new long[] {
              8291728586777441720L, -7271513028598864304L
            }).toString())) {
              // The registry tags are written first, then the list's remaining sub-chunks are
              // copied after them.
              long chunkStart = writer.getFilePointer();
              if (hasInfo) {
                InfoTags exportTags = new InfoTags();
                InfoTags entryTags = SampleRegistry.getEntry(index).settings;
                for (int key = 0; key < InfoTags.keys.length; ++key) {
                  exportTags.set(InfoTags.keys[key][0], entryTags.get(InfoTags.keys[key][0]));
                }

                writer.writeInfo(exportTags);
                infoWritten = true;
              }

              // Steps back 8 bytes to the chunk header to read the list size, then skips the
              // 4-byte list type.
              clipData.seek(clipData.getChunkDataOffset() - 8L);
              long listSize = clipData.readSize();
              clipData.skipBytes(4);
              long position;
              long listStart = position = clipData.getFilePointer();

              for (; position < listStart + listSize - 4L; position = clipData.getFilePointer()) {
                clipData.read(buffer, 0, 4);
                String id = "";
                for (int c = 0; c < 4; ++c) {
                  id = id + (char) buffer[c];
                }

                // tags rewritten from the registry are skipped, the rest is copied
                boolean known = false;
                // Looks the sub-chunk id up among the registry keys.
                for (int key = 0; key < InfoTags.keys.length; ++key) {
                  if (id.equals(InfoTags.keys[key][0])) {
                    known = true;
                    break;
                  }
                }

                if (known) {
                  int size;
                  // Chunk data is padded to an even length, so an odd size skips one byte more: 7
                  // becomes 8.
                  if ((int) ((size = (int) clipData.readSize()) / 2.0F) != size / 2.0F) {
                    size++;
                  }

                  clipData.skipBytes(size);
                } else {
                  // The id and the unpadded size are copied as read, then the data including its
                  // pad byte.
                  writer.write(buffer, 0, 4);
                  int size = (int) clipData.readSize();
                  writer.writeUInt32((long) size);
                  if ((int) (size / 2.0F) != size / 2.0F) {
                    size++;
                  }

                  for (int count = Math.min(buffer.length, size); count > 0; count = Math.min(buffer.length, size)) {
                    clipData.read(buffer, 0, count);
                    writer.write(buffer, 0, count);
                    size -= count;
                  }
                }

                // Also stops once the file pointer reaches the end of the chunk being walked.
                if (clipData.getFilePointer() >= clipData.getChunkDataOffset() + clipData.getChunkSize()) {
                  break;
                }
              }

              long chunkEnd;
              long chunkSize;
              // The size field at chunkStart + 4 counts every byte written after the 8-byte
              // header; an odd total gets a trailing zero byte.
              if ((chunkSize = (chunkEnd = writer.getFilePointer()) - chunkStart - 8L) % 2L != 0L) {
                buffer[0] = 0;
                writer.write(buffer[0]);
              }

              writer.seek(chunkStart + 4L);
              writer.writeUInt32(chunkSize);
              writer.seek(chunkEnd);
            } else if (clipData.getChunkId().equals(new PackedString(new long[] {
              -4373277241281312381L, -798507112581354005L
            }).toString()) && clipData.getFormType().equals(new PackedString(new long[] {
              -8614669087672269616L, 2868352348397185255L
            }).toString())) {
              // Registry labels are written first; copying of the source list's sub-chunks then
              // stops at the first whose id equals either of the two tested values, dropping it
              // and the rest of the list.
              long chunkStart = writer.getFilePointer();
              if (hasLabels) {
                writer.writeLabels(tags);
                labelsWritten = true;
              }

              clipData.seek(clipData.getChunkDataOffset() - 8L);
              long listSize = clipData.readSize();
              clipData.skipBytes(4);
              long position;
              long listStart = position = clipData.getFilePointer();

              for (; position < listStart + listSize - 4L; position = clipData.getFilePointer()) {
                clipData.read(buffer, 0, 4);
                String id = "";
                for (int c = 0; c < 4; ++c) {
                  id = id + (char) buffer[c];
                }

                if (id.equals(new PackedString(new long[] {
                  -2921176248191488406L, 53680618038984477L
                }).toString()) || id.equals(new PackedString(new long[] {
                  7418417735271372840L, 3398461395400439910L
                }).toString())) {
                  break;
                }

                // Unlike the tag list, sub-chunks here are copied with their size as read and no
                // pad byte added.
                writer.write(buffer, 0, 4);
                int size = (int) clipData.readSize();
                writer.writeUInt32((long) size);

                for (int count = Math.min(buffer.length, size); count > 0; count = Math.min(buffer.length, size)) {
                  clipData.read(buffer, 0, count);
                  writer.write(buffer, 0, count);
                  size -= count;
                }

                if (clipData.getFilePointer() >= clipData.getChunkDataOffset() + clipData.getChunkSize()) {
                  break;
                }
              }

              long chunkEnd;
              long chunkSize;
              // Same size patch as for the tag list, and here the pad byte is counted in the size.
              if ((chunkSize = (chunkEnd = writer.getFilePointer()) - chunkStart - 8L) % 2L != 0L) {
                buffer[0] = 0;
                writer.write(buffer[0]);
                chunkSize += 1L;
              }

              writer.seek(chunkStart + 4L);
              writer.writeUInt32(chunkSize);
              writer.seek(chunkEnd);
            } else if (clipData.getChunkId().equals(new PackedString(new long[] {
              3017256612551927862L, -4210328490715603550L
            }).toString()) && hasCues) {
              // With registry markers the cue chunk is written from them; without markers the
              // source cue chunk is dropped.
              writer.writeCues(markers);
              cuesWritten = true;
            }
          } else {
            // Verbatim copy: the 8-byte header first, then the data rounded up to an even length.
            clipData.seek(clipData.getChunkDataOffset() - 8L);
            clipData.read(buffer, 0, 8);
            writer.write(buffer, 0, 8);
            int remaining;
            // Rounds the data length up to even: 11 becomes 12.
            for (remaining = (int) clipData.getChunkSize(); remaining % 2 != 0; remaining++) {
            }

            for (int count = Math.min(buffer.length, remaining); count > 0; count = Math.min(buffer.length, remaining)) {
              clipData.read(buffer, 0, count);
              writer.write(buffer, 0, count);
              remaining -= count;
            }
          }

          // Moves on to the next chunk before testing whether the walk is over.
          clipData.nextChunk();
          // The end of the file also ends the walk.
          if (!clipData.readChunk((String) null) || clipData.getChunkId().equals(new PackedString(new long[] {
            -6246549139186832568L, -1602452329383217374L
          }).toString())) {
            done = true;
          }
        }

        // Anything the registry holds but the source had no chunk for is appended after the walk.
        if (hasLabel && !labelWritten) {
          writer.writeLabel(SampleRegistry.getEntry(index).label);
        }

        // Tags appended at the end get the same size patch and padding as those written during the
        // walk.
        if (hasInfo && !infoWritten) {
          long chunkStart = writer.getFilePointer();
          writer.writeInfo(SampleRegistry.getEntry(index).settings);
          long chunkEnd;
          long chunkSize;
          if ((chunkSize = (chunkEnd = writer.getFilePointer()) - chunkStart - 8L) % 2L != 0L) {
            buffer[0] = 0;
            writer.write(buffer[0]);
          }

          writer.seek(chunkStart + 4L);
          writer.writeUInt32(chunkSize);
          writer.seek(chunkEnd);
        }

        // Labels appended at the end get the same size patch and padding as those written during
        // the walk.
        if (hasLabels && !labelsWritten) {
          long chunkStart = writer.getFilePointer();
          if (hasLabels) {
            writer.writeLabels(tags);
          }

          long chunkEnd;
          long chunkSize;
          if ((chunkSize = (chunkEnd = writer.getFilePointer()) - chunkStart - 8L) % 2L != 0L) {
            buffer[0] = 0;
            writer.write(buffer[0]);
            chunkSize += 1L;
          }

          writer.seek(chunkStart + 4L);
          writer.writeUInt32(chunkSize);
          writer.seek(chunkEnd);
        }

        // Cues are appended last.
        if (hasCues && !cuesWritten) {
          writer.writeCues(markers);
        }

        // total size behind the RIFF header
        int riffSize = (int) (writer.getFilePointer() - 8L);
        writer.seek(4L);
        writer.writeUInt32((long) riffSize);
        writer.close();
      }
      return true;
    } catch (IOException e) {
      // The message shows the output name, with its last four characters removed when it ends with
      // the tested suffix.
      File target = new File(outputPath);
      String nameStr = target.getName();
      if (nameStr.endsWith(new PackedString(new long[] {
        7278209999529278326L, 2104113344402590518L
      }).toString())) {
        nameStr = nameStr.substring(0, nameStr.length() - 4);
      }

      Logger.log(new PackedString(new long[] {
        -3718439883206405461L, -3674284598479444524L,
        -6960714740493598554L, -6298002900356146046L,
        -2125945354792283305L, -5481484127668075994L
      }).toString() + e);
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
        5109985391220555802L, -8035470494255696041L,
        -8777119777677466388L, -40822878910922365L
      }).toString()) + " " + nameStr, StringDecoder.localize(new PackedString(new long[] {
        4469513034749597444L, -5015810508799136305L
      }).toString()), JOptionPane.ERROR_MESSAGE);
      return false;
    }
  }

  /**
   * Writes the clip to its entry's target and makes that file the entry's source; needs a loaded
   * clip. An entry that already is its own file returns true at once, and one with no target goes
   * to saveAs.
   */
  public final boolean saveFile() {
    int index;
    // A clip whose output file the registry does not know shows an error and returns false.
    if ((index = SampleRegistry.indexOfFile(this.clip.getOutputFile())) < 0) {
      Logger.log(new PackedString(new long[] {
        -7139077679775172535L, 1491055352845891708L,
        -6559444464528186558L, 5512637115401981120L,
        8937498742274168433L, -1823259412853661458L,
        1956017406296495268L, 6958126156756296109L
      }).toString());
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
        5109985391220555802L, -8035470494255696041L,
        -8777119777677466388L, -40822878910922365L
      }).toString()) + " " + (this.clip.getOutputFile() != null ? this.clip.getOutputFile() : " "), StringDecoder.localize(new PackedString(new long[] {
        4469513034749597444L, -5015810508799136305L
      }).toString()), JOptionPane.ERROR_MESSAGE);
      return false;
    } else if (SampleRegistry.getEntry(index).isSameFile()) {
      return true;
    } else if (SampleRegistry.getEntry(index).target == null) {
      return this.saveAs();
    } else {
      // Set when the old source cannot be deleted; the file is still saved and an error dialog is
      // shown afterwards.
      boolean deleteFailed = false;
      String sourcePath = SampleRegistry.getEntry(index).source.getPath();
      String target = SampleRegistry.getEntry(index).target.getPath();
      if (!exportWave(this.clip.getAudioData(), target)) {
        return false;
      } else {
        // The registry switches from the old source to the target before the entry's fields are
        // updated.
        SampleRegistry.current.replaceFile(SampleRegistry.getEntry(index).source, SampleRegistry.getEntry(index).target);
        SampleRegistry.getEntry(index).source = new File(target);
        SampleRegistry.getEntry(index).target = new File(target);
        SampleRegistry.getEntry(index).dirty = false;
        SampleRegistry.current.addEntry(SampleRegistry.getEntry(index).source, SampleRegistry.getEntry(index).original, SampleRegistry.getEntry(index).items, SampleRegistry.getEntry(index).minLevel, SampleRegistry.getEntry(index).maxLevel, SampleRegistry.getEntry(index).volumeAutomation, SampleRegistry.getEntry(index).panAutomation, true, true, false, true, true);
        File sourceFile = new File(sourcePath);
        // The old source is deleted only when SampleRegistry.current.hasName no longer reports its
        // path; otherwise it goes back into the registry's file list.
        if (!SampleRegistry.current.hasName(sourcePath)) {
          if (!FileCleaner.deleteFile(sourceFile, false)) {
            Logger.log(new PackedString(new long[] {
              -544929788594404737L, 2147376585431816423L,
              -8916344898234123429L, 5190091283154234275L,
              242734958174272712L, 1529555503770725620L,
              -5355925512817430683L, -2441418283563995129L,
              2028355208540851212L, -529895708914973776L
            }).toString());
            deleteFailed = true;
          }
        } else {
          SampleRegistry.addFile(sourceFile);
        }

        if (deleteFailed) {
          Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
            -3657366927663907012L, 5461454612341311460L,
            -2385656190301036682L, -6431246664913579394L,
            924987327390240254L, 1854390594639937817L
          }).toString()), StringDecoder.localize(new PackedString(new long[] {
            -3670117742435092212L, 1794887765615314182L
          }).toString()), JOptionPane.ERROR_MESSAGE);
        }

        return true;
      }
    }
  }

  /**
   * Asks for a target file, adds the extension, confirms overwrite, exports, then points the entry
   * at the new file and tidies up the old one. Returns false without a clip, on export failure or
   * a cancelled chooser, and true when the user declines to overwrite or deletion fails.
   */
  public final boolean saveAs() {
    if (this.clip == null) {
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
        7410258249211846283L, 2558069657370314826L,
        1627357010046467321L, -1460173537095372699L,
        -5922385887173198617L
      }).toString()), StringDecoder.localize(new PackedString(new long[] {
        2493335470894584386L, 5938615415273495573L
      }).toString()), JOptionPane.ERROR_MESSAGE);
      return false;
    } else {
      int index;
      if ((index = SampleRegistry.indexOfFile(this.clip.getOutputFile())) < 0) {
        Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
          7410258249211846283L, 2558069657370314826L,
          1627357010046467321L, -1460173537095372699L,
          -5922385887173198617L
        }).toString()), StringDecoder.localize(new PackedString(new long[] {
          2493335470894584386L, 5938615415273495573L
        }).toString()), JOptionPane.ERROR_MESSAGE);
        return false;
      } else {
        JFileChooser saver;
        (saver = new JFileChooser(AppSettings.cacheDir)).setAcceptAllFileFilterUsed(false);
        // Only the wave filter and the accept-all filter are offered.
        saver.addChoosableFileFilter(new WaveFileFilter());
        saver.setAcceptAllFileFilterUsed(true);
        // The entry's current target is offered as the default file name.
        if (SampleRegistry.getEntry(index).target != null && this.clip.getAudioData() != null) {
          saver.setSelectedFile(SampleRegistry.getEntry(index).target);
        }

        if (saver.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
          String targetPath = saver.getSelectedFile().getPath();
          String extension = null;
          // The extension is taken only when the dot is neither the first nor the last character:
          // "take.WAV" gives "wav" and "take" gives none.
          int dot = targetPath.lastIndexOf('.');
          if (dot > 0 && dot < targetPath.length() - 1) {
            extension = targetPath.substring(dot + 1).toLowerCase();
          }

          // A name with no extension, or with any other extension, gets the suffix added;
          // "take.mp3" keeps ".mp3" and gains the suffix after it.
          if (extension == null) {
            targetPath = targetPath + new PackedString(new long[] {
              -270896677770904436L, -509999668424880390L
            }).toString();
          } else if (!extension.equals(new PackedString(new long[] {
            1015983176722173401L, 3004275456320189758L
          }).toString())) {
            targetPath = targetPath + new PackedString(new long[] {
              -270896677770904436L, -509999668424880390L
            }).toString();
          }

          File targetFile;
          // An existing file is deleted only after the user agrees; any other answer returns true
          // without saving.
          if ((targetFile = new File(targetPath)).exists()) {
            Object[] options = new Object[] { StringDecoder.localize(new PackedString(new long[] {
              -1156487363816648309L, 2864543853543722792L
            }).toString()), StringDecoder.localize(new PackedString(new long[] {
              5330942986179466706L, -5861380694928891927L
            }).toString()) };
            int answer = Dialogs.showOptions(StringDecoder.localize(new PackedString(new long[] {
              4314423403063992233L, 2056477766524582705L,
              5923491608328405334L, 716216744919327313L,
              -3953951353312381339L, -6989440820576175376L,
              1437422595240664619L, 4878246959379949705L
            }).toString()), StringDecoder.localize(new PackedString(new long[] {
              -3069283612208905198L, -3427965888095796530L
            }).toString()), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
            if (answer != JOptionPane.YES_OPTION) {
              return true;
            }

            // If the existing file cannot be removed, an error is shown and nothing is written.
            if (!FileCleaner.deleteFile(targetFile, true)) {
              Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
                -2322072051510958715L, 7079639611879977363L,
                224021632865786667L, 1217494980575141910L,
                -7650041606289419754L, 2757066518186800099L,
                -5128778395242580323L
              }).toString()), StringDecoder.localize(new PackedString(new long[] {
                6567439838242150515L, -7311881721183965498L
              }).toString()), JOptionPane.ERROR_MESSAGE);
              return true;
            }
          }

          // The export reads from the clip's current file, which is still in place at this point.
          if (!exportWave(this.clip.getAudioData(), targetPath)) {
            return false;
          } else {
            boolean deleteFailed = false;
            String oldPath = this.clip.getAudioData().getPath();
            this.clip.isRendering();
            // The old file is cleaned up only when the entry had no target or its target differed
            // from its source.
            boolean needNewSaveFile = false;
            if (SampleRegistry.getEntry(index).target == null) {
              needNewSaveFile = true;
            }
            if (SampleRegistry.getEntry(index).target != null
                && !SampleRegistry.getEntry(index).target.getPath().equals(SampleRegistry.getEntry(index).source.getPath())) {
              needNewSaveFile = true;
            }
            // The new target is recorded before the old file is handled, and source and original
            // follow below.
            SampleRegistry.getEntry(index).target = targetFile;
            if (needNewSaveFile) {
              File oldFile = new File(oldPath);
              // Same rule as saveFile: delete the old file unless SampleRegistry.current.hasName
              // still reports its path, in which case it goes back into the registry's file list.
              if (!SampleRegistry.current.hasName(oldPath)) {
                if (!FileCleaner.deleteFile(oldFile, false)) {
                  Logger.log(new PackedString(new long[] {
                    1891127766340141505L, 6102298235457778431L,
                    -4659519229819720122L, -3807682982132404658L,
                    -7097676219111474901L, 6262551458787262890L,
                    411829084843734397L, -4017547130307299567L,
                    5013182560051855837L
                  }).toString());
                  deleteFailed = true;
                }
              } else {
                SampleRegistry.addFile(oldFile);
              }
            }

            // After this the entry's source, original and target all name the saved file, and it
            // is no longer dirty.
            SampleRegistry.getEntry(index).source = targetFile;
            SampleRegistry.getEntry(index).original = targetFile;
            SampleRegistry.getEntry(index).dirty = false;
            SampleRegistry.current.replaceFile(new File(oldPath), targetFile);
            SampleRegistry.current.addEntry(SampleRegistry.getEntry(index).source, SampleRegistry.getEntry(index).original, SampleRegistry.getEntry(index).items, SampleRegistry.getEntry(index).minLevel, SampleRegistry.getEntry(index).maxLevel, SampleRegistry.getEntry(index).volumeAutomation, SampleRegistry.getEntry(index).panAutomation, true, true, false, true, true);
            if (deleteFailed) {
              Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
                -3657366927663907012L, 5461454612341311460L,
                -2385656190301036682L, -6431246664913579394L,
                924987327390240254L, 1854390594639937817L
              }).toString()), StringDecoder.localize(new PackedString(new long[] {
                -3670117742435092212L, 1794887765615314182L
              }).toString()), JOptionPane.ERROR_MESSAGE);
            }

            // A StartupWaiter runs on its own thread so the method can return while it works.
            TaskRunner.paused = true;
            Thread waiter;
            (waiter = new Thread(new StartupWaiter(this))).setName(new PackedString(new long[] {
              -2180643781903491197L, 3568074000014629972L,
              3147587774153451599L
            }).toString());
            waiter.start();
            return true;
          }
        } else {
          // A cancelled chooser returns false and changes nothing.
          return false;
        }
      }
    }
  }

  /**
   * Rebuilds the snap candidates from the owner's flags: the clip's two edges, the ruler's range
   * when both its bounds are above zero, and the play cursor.
   */
  private void updatePoints() {
    pointTracker.clear();
    // Clip edges are added only when a clip is loaded.
    if ((pointTracker.owner).showLabel && clip != null) {
      Prefs startPoint = new Prefs();
      startPoint.levelA = clip.getLength();
      pointTracker.addPoint(startPoint);
      Prefs endPoint = new Prefs();
      endPoint.levelA = clip.getPosition();
      pointTracker.addPoint(endPoint);
    }

    // A ruler bound of 0 or less disables the range candidate.
    if ((pointTracker.owner).playSound
        && middlePanel.lower > 0.0D
        && middlePanel.upper > 0.0D) {
      Prefs rangePoint = new Prefs();
      rangePoint.levelA = middlePanel.lower;
      rangePoint.enabled = true;
      rangePoint.levelB = middlePanel.upper;
      pointTracker.addPoint(rangePoint);
    }

    if ((pointTracker.owner).autoClose) {
      Prefs cursorPoint = new Prefs();
      cursorPoint.levelA = zoomModel.value;
      pointTracker.addPoint(cursorPoint);
    }

    // Stores pixels per second for mouseDragged, which multiplies a snapped time by it.
    Prefs.defaultLevel = ZoomLevels.primary.value;
  }

  /**
   * Opens WaveformDialog over the selection, or over 0.1 s from the cursor when there is no
   * selection; shows an error without a clip. Returns false in every case.
   */
  public final boolean openRegionDialog() {
    if (this.clip == null) {
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
        -2757253627768952976L, 8428746684858934055L,
        -8752119049489198133L, 7115007394114246979L
      }).toString()), StringDecoder.localize(new PackedString(new long[] {
        551113927572464066L, 2365010890214392951L
      }).toString()), JOptionPane.ERROR_MESSAGE);
    } else {
      double start = this.zoomModel.value;
      double end = start + 0.1D;
      if (this.getStartTime() != this.getEndTime()) {
        start = this.getStartTime();
        end = this.getEndTime();
      }

      // The dialog takes the span as fractions of the file's length.
      double length = Math.max(this.clip.getAudioData().getDuration(), 1e-9);
      // Times become fractions of the file's length: start 2.5 and end 3.0 in a 10-second file
      // give 0.25 and 0.3. The 1e-9 floor keeps a zero length from causing a division by zero.
      WaveformDialog trimDialog = new WaveformDialog(this.clip.getAudioData(), start / length, end / length, MidiSupport.mainWindow);
      trimDialog.setLocationRelativeTo(MidiSupport.mainWindow);
      trimDialog.setModal(true);
      trimDialog.setVisible(true);
    }

    return false;
  }

  /**
   * Moves the play cursor by one pixel, updates the project start and scrub position, scrolls when
   * the cursor leaves the view, then collapses the selection onto the cursor.
   */
  public final void nudgeEnd(boolean forward) {
    // Works in pixels so one step is one pixel at any zoom: 2.0 s at a scale of 100 is pixel 200,
    // forward gives 201, which is 2.01 s.
    double pixels = this.zoomModel.value * ZoomLevels.primary.value;
    double moved;
    if (forward) {
      moved = pixels + 1.0D;
    } else {
      moved = pixels - 1.0D;
    }

    // The cursor cannot go before time 0.
    this.zoomModel.setValue(Math.max(moved / ZoomLevels.primary.value, 0.0D));
    this.project.setStartTime(this.zoomModel.value);
    this.controlPanel.setScrubPosition(this.zoomModel.value);
    int cursor = this.zoomModel.getPixels();
    Rectangle visible = this.canvas.getVisibleRect();
    Rectangle target;
    // The view scrolls only when the cursor has left it on either side.
    if (cursor > visible.x + visible.width) {
      target = new Rectangle(cursor, visible.y, cursor + visible.width - 5, visible.height);
      this.canvas.scrollRectToVisible(target);
    }

    if (cursor < visible.x) {
      target = new Rectangle(cursor - visible.width + 5, visible.y, cursor, visible.height);
      this.canvas.scrollRectToVisible(target);
    }

    this.zoomModel.revalidate();
    this.zoomModel.repaint();
    // Any selection is committed before it collapses onto the new cursor pixel.
    if (this.dragStart != this.dragEnd) {
      this.commitDrag();
    }

    this.dragEnd = this.zoomModel.getPixels();
    this.dragStart = this.dragEnd;
  }

  /**
   * Moves the play cursor by one pixel like nudgeEnd but extends the selection to the new pixel
   * instead of collapsing it; the project start time is not changed.
   */
  public final void scrollHorizontally(boolean forward) {
    double pixels = this.zoomModel.value * ZoomLevels.primary.value;
    double moved;
    if (forward) {
      moved = pixels + 1.0D;
    } else {
      moved = pixels - 1.0D;
    }

    this.zoomModel.setValue(Math.max(moved / ZoomLevels.primary.value, 0.0D));
    int cursor = this.zoomModel.getPixels();
    Rectangle visible = this.canvas.getVisibleRect();
    Rectangle target;
    if (cursor > visible.x + visible.width) {
      target = new Rectangle(cursor, visible.y, cursor + visible.width - 5, visible.height);
      this.canvas.scrollRectToVisible(target);
    }

    if (cursor < visible.x) {
      target = new Rectangle(cursor - visible.width + 5, visible.y, cursor, visible.height);
      this.canvas.scrollRectToVisible(target);
    }

    this.zoomModel.revalidate();
    this.zoomModel.repaint();
    // Skips the selection update while another region update is running.
    if (!this.dragging) {
      this.dragging = true;
      if (this.clip != null) {
        double clipX = this.clip.getBounds().getX();
        this.clip.setRegion(this.dragStart - (int) clipX, this.dragEnd - (int) clipX, (int) (moved - clipX));
      }

      // The selection's moving end follows the cursor, while dragStart stays as the anchor.
      this.dragEnd = (int) moved;
      this.dragging = false;
    }
  }

  /**
   * Lets SettingsDialog edit the clip's label and tags, stores them on the registry entry, then
   * writes the clip into a new uniquely named file that becomes the entry's source. Shows an error
   * without a clip or when its file is not registered.
   */
  public final void editInfo(String projectName, FileChosenCallback callback) {
    if (this.clip == null) {
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
        -3062767121348455647L, -7443405546633446975L,
        1554809969422374107L, 2743521669882536760L
      }).toString()), StringDecoder.localize(new PackedString(new long[] {
        -8377477704819915829L, -5106357764101529145L
      }).toString()), JOptionPane.ERROR_MESSAGE);
    } else {
      int index;
      if ((index = SampleRegistry.indexOfFile(this.clip.getOutputFile())) < 0) {
        Logger.log(new PackedString(new long[] {
          1654538806652877402L, 4324103453272662864L,
          6659555362879820575L, -7945273518932728631L,
          -8903539235712280547L, -3413116921746042920L,
          449290082018654097L, 5776115263032607791L
        }).toString());
        Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[] {
          4689631463239719960L, -4236516280754956268L,
          161597494265648380L, 5066822187727441843L
        }).toString()) + " " + (this.clip.getOutputFile() != null ? this.clip.getOutputFile().getName() : " "), StringDecoder.localize(new PackedString(new long[] {
          1318039847897078261L, -8149230953638883424L
        }).toString()), JOptionPane.ERROR_MESSAGE);
      } else {
        // The dialog starts from the values in the audio file, not from those stored in the
        // registry.
        String label = this.clip.getAudioData().getInfo(new PackedString(new long[] {
          -4074540647194552272L, 718325543023052633L
        }).toString(), true);
        InfoTags infoTags = new InfoTags();

        for (int key = 0; key < InfoTags.keys.length; ++key) {
          infoTags.set(InfoTags.keys[key][0], this.clip.getAudioData().getInfo(InfoTags.keys[key][0], true));
        }

        SettingsDialog settingsDialog;
        (settingsDialog = new SettingsDialog(label, infoTags, MidiSupport.mainWindow)).setLocationRelativeTo(MidiSupport.mainWindow);
        settingsDialog.setModal(true);
        settingsDialog.setVisible(true);
        // A cancelled dialog changes nothing and pushes no undo entry.
        if (settingsDialog.confirmed) {
          OperationTask state;
          (state = new OperationTask(this)).path = this.clip.getAudioData().getPath();
          int stateIndex = SampleRegistry.indexOfFile(new File(this.clip.getAudioData().getPath()));
          int serial = 0;
          if (stateIndex >= 0) {
            state.dirty = SampleRegistry.getEntry(stateIndex).dirty;
            serial = SampleRegistry.getEntry(stateIndex).serial;
          }
          state.track = this.project.getChannel(0);
          UndoHistory.pushEntry(new Object[] { state },
              StringDecoder.localize(new PackedString(new long[] {
                3517819794967395277L, 5864260153263952205L,
                -7536175354074933382L, 2538150014576743545L
              }).toString()), (byte) 1, serial, null);
          // Label and tags go into the entry before export, because exportWave reads them from the
          // registry.
          SampleRegistry.getEntry(index).label = settingsDialog.nameField.getText();

          for (int key = 0;
               key < InfoTags.keys.length; ++key) {
            String tagKey = InfoTags.keys[key][0];
            String lookup = InfoTags.keys[key][0];

            int field;
            // Finds the first index whose key matches, so each tag field is read by the position
            // of its key.
            for (field = 0;
                 field < InfoTags.keys.length
                 && !lookup.equals(InfoTags.keys[field][0]); ++field) {
            }

            String value;
            if (field >= InfoTags.keys.length) {
              value = "";
            } else {
              value = settingsDialog.tagFields[field].getText();
            }

            infoTags.set(tagKey, value);
          }

          // The tag set that seeded the dialog is reused, now holding the edited values.
          SampleRegistry.getEntry(index).settings = infoTags;
          SampleRegistry.getEntry(index).dirty = true;
          callback.onFileChosen(projectName, this.clip.getOutputFile());
          // exportWave refuses to write over the file it reads, so the edited copy goes to a fresh
          // unique path.
          String newPath = UniqueFileNamer.uniqueName(this.clip.getAudioData().getPath(), true);
          if (exportWave(this.clip.getAudioData(), newPath)) {
            File newFile = new File(newPath);
            if (index >= 0) {
              // The old source goes back into the registry's file list only when the entry's
              // target differs from it.
              if (SampleRegistry.getEntry(index).target != null && !SampleRegistry.getEntry(index).source.getPath().equals(SampleRegistry.getEntry(index).target.getPath())) {
                SampleRegistry.addFile(SampleRegistry.getEntry(index).source);
              }

              SampleRegistry.getEntry(index).source = newFile;
              SampleRegistry.getEntry(index).original = newFile;
              SampleRegistry.getEntry(index).dirty = true;
              this.fileCallback.onFileChosen(this.progressSink.getTitle(), newFile);
            }

            SampleRegistry.current.replaceFile(new File(this.clip.getAudioData().getPath()), newFile);
            float gain = this.project.getChannel(0).gain;
            float pan = this.project.getChannel(0).pan;
            // The channel's curves are copied into new Automation objects, so the new entry does
            // not share them with the channel.
            Automation volumeAutomation = new Automation();
            if (this.project.getChannel(0).getAutomation(0) != null) {
              volumeAutomation.setEqual(this.project.getChannel(0).getAutomation(0));
            }

            Automation panAutomation = new Automation();
            if (this.project.getChannel(0).getAutomation(1) != null) {
              panAutomation.setEqual(this.project.getChannel(0).getAutomation(1));
            }

            // The new entry takes the channel's current effects, gain and pan along with the
            // copied curves.
            SampleRegistry.current.addEntry(newFile, newFile, this.project.getChannel(0).effects, gain, pan, volumeAutomation, panAutomation, true, false, false, true, true);
            this.canvas.getLayout().layoutContainer(this.canvas);
            if (this.clip != null) {
              this.clip.reset();
              TaskRunner.paused = true;
            }

            Thread waiter;
            (waiter = new Thread(new StartupWaiter(this))).setName(new PackedString(new long[] {
              -2180643781903491197L, 3568074000014629972L,
              3147587774153451599L
            }).toString());
            waiter.start();
          }
        }
      }
    }
  }

  /**
   * Reads a record from a file in a folder under a system property, defaulting to the user's home
   * folder, and stores its owner name and level in progressSink. Returns true only when the level
   * is 9 or more; any failure sets a null title and level 3 and returns false.
   */
  private boolean checkRegistration() {
    BundledResourceProvider keyHandler = new BundledResourceProvider(this);
    BundledNameProvider valueHandler = new BundledNameProvider(this);
    PreferencesSettings handler = new PreferencesSettings(this, keyHandler, valueHandler);
    ProjectReader reader = new ProjectReader(handler);
    String property;
    // The base path always gets a trailing separator before the folder name is added.
    if (!(property = System.getProperty(new PackedString(new long[] {
      -3719725756995236081L, 4413690570911398250L,
      32310594105811765L
    }).toString(), System.getProperty("user.home"))).endsWith(File.separator)) {
      property = property + File.separator;
    }
    String folder = property + new PackedString(new long[] {
      -3973954745451603884L, -8262186091733640425L
    }).toString() + File.separator;
    File file = new File(folder + new PackedString(new long[] {
      -8056042709994000102L, -5847790346887711806L,
      -2310155210977807303L
    }).toString());
    // A file that cannot be loaded counts as a failed check.
    try {
      reader.load(file);
    } catch (Exception e) {
      Logger.log(new PackedString(new long[] {
        -835049524046760810L, 8824967317347452269L,
        7836523906523539624L, 6111368385130910267L,
        7477822296685633361L, 8172298996344410640L,
        58866368448013534L
      }).toString() + e);
      // Both failure paths leave the same result: no title and level 3.
      this.progressSink.setTitle(null);
      this.progressSink.setLevel(3);
      return false;
    }
    try {
      Record ab = reader.read();
      String name = ab.getOwner().getName();
      // Drops the first three characters of the owner's name; a name shorter than three characters
      // throws and is handled as a failure.
      String licensee = name.substring(3, name.length());
      this.progressSink.setTitle(licensee);
      this.progressSink.setLevel((Integer) ab.getPayload());
      // For example level 9 passes and level 8 fails.
      return this.progressSink.getLevel() >= 9;
    } catch (Exception e) {
      Logger.log(new PackedString(new long[] {
        -835049524046760810L, 8824967317347452269L,
        7836523906523539624L, 6111368385130910267L,
        7477822296685633361L, 8172298996344410640L,
        58866368448013534L
      }).toString() + e);
      this.progressSink.setTitle(null);
      this.progressSink.setLevel(3);
      return false;
    }
  }
}
