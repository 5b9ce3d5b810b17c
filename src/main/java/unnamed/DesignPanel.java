/*
 * A Swing piano-roll editor for one MIDI sequence. A header holding a piano keyboard and three
 * labels sits above three rulers and a scrolling grid. Each note on the grid is a RoundedPanel
 * whose AudioTrack data is also registered with one of the 16 channels of the AudioEngine held in
 * trackSet. loadFile opens a file as a MidiSong, pairs note-on and note-off events into AudioTrack
 * notes, fetches their voices from the SoundFontReader in sequenceFile and rebuilds the grid;
 * openFile, the quick saveAs and saveFile all call it. The mouse handlers act on editMode.mode:
 * mode 1 drags a time range kept in noteArea.selectionStart and selectionEnd, modes 2 and 3 let a
 * note be moved or resized from either edge, and a mode 3 click on empty grid inserts a note. The
 * snap grid is rebuilt by recordUndoState when a gesture starts, queried with valueAt and cleared
 * when it ends, while zoom holds the play cursor in seconds.
 */
package unnamed;

import com.evdelor.Record;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Track;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public final class DesignPanel extends JPanel implements ComponentListener, MouseListener, MouseMotionListener, SequenceHost {

  /**
   * Packed strings are turned into text by toString(). The two *_KEY values are parsed by
   * KeyStroke.getKeyStroke, and each *_ACTION value is the name that links an input-map entry to
   * its action-map entry, so the same constant must be used on both sides.
   */
  private static final PackedString OWNER_KEY = new PackedString(new long[] { 6953466362351288383L, -2217852840952162948L });
  private static final PackedString OWNER_ACTION = new PackedString(new long[] { 2675629345398613627L, -7841214430882664249L, -6266992744771876093L });
  private static final PackedString HIDE_KEY = new PackedString(new long[] { -7287053733701995980L, 5607129986424617218L });
  private static final PackedString HIDE_ACTION = new PackedString(new long[] { 499424797843298453L, 1072731506584261243L, -8341971419260730093L });
  /**
   * Label texts are passed through StringDecoder.translate, and LABEL_SUFFIX is appended after
   * translation, untranslated, to each of the three header labels.
   */
  private static final PackedString START_LABEL_TEXT = new PackedString(new long[] { 4545179666158209134L, 4360682861860215888L });
  private static final PackedString LABEL_SUFFIX = new PackedString(new long[] { -2925677742718422564L, -2910294919712121409L });
  private static final PackedString END_LABEL_TEXT = new PackedString(new long[] { 8170602726030343943L, -2691001066918991038L, 8580242107384150447L });
  private static final PackedString LENGTH_LABEL_TEXT = new PackedString(new long[] { -6132920029468586157L, -8657367678919626254L });
  private static final PackedString ENABLE_ACTION = new PackedString(new long[] { 5414363945904495323L, -5365750256542025703L, 6660770886054605376L, 5623105128271788991L });
  private static final PackedString DISABLE_ACTION = new PackedString(new long[] { -7734668865567598003L, 1014234206194923927L, -8934866480317044864L, 2982854907320781014L });
  private static final PackedString SCROLL_UP_ACTION = new PackedString(new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L });
  private static final PackedString SCROLL_DOWN_ACTION = new PackedString(new long[] { -275791298890896809L, -1738560464233200921L, -5070598148902011948L });
  private static final PackedString PAGE_UP_ACTION = new PackedString(new long[] { -1191893693476275070L, -3907271577210409489L, 8759626006499936190L, 8159988733849358658L });
  private static final PackedString PAGE_DOWN_ACTION = new PackedString(new long[] { 9004577576717985088L, 596606188649921962L, 5382470062628699376L });
  private static final PackedString REFRESH_ACTION = new PackedString(new long[] { 6655053594048081331L, -6164174604951129528L, 3174678696606797157L });
  /**
   * Right-aligned header labels stacked above the keyboard; they are public so that other code can
   * update their text.
   */
  public JLabel startLabel;
  public JLabel endLabel;
  public JLabel lengthLabel;
  /**
   * Its mouse events go to the shared mouseListener given to the constructor, not to this panel.
   * setSequenceFile hands it the same reader as sequenceFile.
   */
  public PianoKeyboard keyboard;
  /**
   * Wraps the keyboard so that keyboardScroll has a view to move. componentMoved scrolls it
   * vertically to follow the grid.
   */
  private JPanel keyboardHolder;
  JScrollPane keyboardScroll;
  /**
   * Holds noteArea inside gridScroll. Its component-moved events, which fire as the viewport
   * scrolls it, drive the ruler offsets and the keyboard scroll.
   */
  public OverlayPane noteGrid;
  JScrollPane gridScroll;
  /**
   * The three rulers take an offset in seconds, equal to the grid's left visible edge divided by
   * the pixels-per-second scale Settings.paramThree.value, and are reset to 0 by resetView.
   */
  public RulerPanel controlPanel;
  public InfoBar tempoPanel;
  public EffectMenuHost timeRuler;
  public JPanel spacerPanel;
  public JPanel headerPanel;
  /**
   * Holds the play cursor: value is a time in seconds and getPixels() is its x position. It is
   * created before noteArea because SequenceEditorPanel receives it.
   */
  public BarPanel zoom;
  public SequenceEditorPanel noteArea;
  /**
   * mode takes the values 0 to 3, set by useSelectMode, useDrawMode, useResizeMode and
   * useEraseMode. loadFile and read pick cursors from the same numbers.
   */
  public CursorSettings editMode;
  /**
   * Has 16 channels indexed by a note's level. Every note panel added to the grid has its
   * AudioTrack added to that channel, and deleteNote removes it again.
   */
  public transient AudioEngine trackSet;
  /**
   * Told through viewMoved() after every grid scroll, once the ruler offsets have been updated.
   */
  transient ControlListener scrollWatcher;
  private transient ContextMenu2 contextMenu;
  /**
   * Guard set around calls to noteArea.setSelection, so that a drag event arriving while one is in
   * progress returns at once in mouseDragged and zoomStepAndAlign.
   */
  private transient boolean dragging;
  private transient Point lastViewPoint;
  /**
   * Snap targets for the current gesture. valueAt returns a time in seconds, or a negative value
   * when nothing snaps.
   */
  private transient PointList snapGrid;
  /**
   * Last snapped time from valueAt, in seconds; reset to 0 whenever the snap grid is cleared.
   */
  private transient double snappedX;
  /**
   * Receives the title and level worked out by checkLicense.
   */
  private transient ProgressSink settings;
  /**
   * Refreshed after each edit that changes the sequence, and by setPlaying.
   */
  public transient Refreshable changeSink;
  /**
   * Receives the cursor time in setTimeStart.
   */
  private transient ControlPanel2 zoomDisplay;
  public transient JPanel bottomPanel;
  /**
   * Null until a reader is assigned. collectVoices, refreshChannelList and the instrument lookups
   * fall back or skip when it is null, while editNote and addNote refuse to run.
   */
  public transient SoundFontReader sequenceFile;
  /**
   * Neither list is built here: instrumentList starts null and channelList is not assigned in this
   * class, so both must be set from outside before loadFile, refreshChannelList or a mode 3 click
   * runs.
   */
  public transient JList instrumentList;
  public transient JList channelList;

  /**
   * The same SequenceEditor may arrive in several roles: mouse listener for the keyboard and grid,
   * scroll watcher, progress sink, change listener and effect host.
   */
  public DesignPanel(SequenceEditor scrollListener, SequenceEditor mouseListener, AudioEngine audioEngine, SequenceEditor progressSink, SequenceEditor changeListener, ContextMenu2 menu, ControlPanel2 positionDisplay, SequenceEditor effectHost) {
    OwnerAction ownerAction = new OwnerAction(this);
    HideAction hideAction = new HideAction(this);
    EnableAction enableAction = new EnableAction(this);
    DisableAction disableAction = new DisableAction(this);
    ScrollUpAction2 scrollUpAction = new ScrollUpAction2(this);
    ScrollDownAction2 scrollDownAction = new ScrollDownAction2(this);
    PageUpAction2 pageUpAction = new PageUpAction2(this);
    PageDownAction2 pageDownAction = new PageDownAction2(this);
    RefreshAction refreshAction = new RefreshAction(this);
    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the bindings fire while any component inside this
    // panel has focus, not only the panel itself.
    getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(OWNER_KEY.toString()), OWNER_ACTION.toString());
    getActionMap().put(OWNER_ACTION.toString(), ownerAction);
    getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(HIDE_KEY.toString()), HIDE_ACTION.toString());
    getActionMap().put(HIDE_ACTION.toString(), hideAction);
    // The KeyEvent codes 39 and 37 with Shift are the right and left arrow keys, and they go to
    // the enable and disable actions.
    getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(39, InputEvent.SHIFT_DOWN_MASK), ENABLE_ACTION.toString());
    getActionMap().put(ENABLE_ACTION.toString(), enableAction);
    getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(37, InputEvent.SHIFT_DOWN_MASK), DISABLE_ACTION.toString());
    getActionMap().put(DISABLE_ACTION.toString(), disableAction);
    // The codes 40 and 38 are the down and up arrows, bound under the SCROLL_UP_ACTION and
    // SCROLL_DOWN_ACTION names in that order.
    getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(40, 0), SCROLL_UP_ACTION.toString());
    getActionMap().put(SCROLL_UP_ACTION.toString(), scrollUpAction);
    getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(38, 0), SCROLL_DOWN_ACTION.toString());
    getActionMap().put(SCROLL_DOWN_ACTION.toString(), scrollDownAction);
    // The codes 34 and 33 are Page Down and Page Up, bound to the PAGE_UP_ACTION and
    // PAGE_DOWN_ACTION names in that order.
    getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(34, 0), PAGE_UP_ACTION.toString());
    getActionMap().put(PAGE_UP_ACTION.toString(), pageUpAction);
    getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(33, 0), PAGE_DOWN_ACTION.toString());
    getActionMap().put(PAGE_DOWN_ACTION.toString(), pageDownAction);
    // The code 127 is the Delete key, bound to the refresh action.
    getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(127, 0), REFRESH_ACTION.toString());
    getActionMap().put(REFRESH_ACTION.toString(), refreshAction);
    this.keyboard = new PianoKeyboard();
    this.keyboard.addMouseListener(mouseListener);
    this.keyboardHolder = new JPanel();
    this.keyboardHolder.setLayout(new SingleComponentLayout(this));
    this.keyboardHolder.add(this.keyboard);
    // The holder keeps its own preferred width but takes the keyboard's height; refreshKeyboard
    // later sets the width to the grid's preferred width.
    this.keyboardHolder.setPreferredSize(new Dimension((int)this.keyboardHolder.getPreferredSize().getWidth(), this.keyboard.getPreferredSize().height));
    // Both scrollbars are off because this pane is only scrolled from code, in componentMoved, to
    // keep the keys level with the grid rows.
    this.keyboardScroll = new JScrollPane(this.keyboardHolder, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    this.keyboardScroll.setBorder(null);
    // The label text is the translated packed text followed by the untranslated suffix.
    this.startLabel = new JLabel(StringDecoder.translate(START_LABEL_TEXT.toString()) + LABEL_SUFFIX.toString());
    // 4 is SwingConstants.RIGHT.
    this.startLabel.setHorizontalAlignment(4);
    Theme.setMatteBorder(this.startLabel, 0, 0, 1, 1);
    this.startLabel.setFont(Theme.smallFont);
    this.endLabel = new JLabel(StringDecoder.translate(END_LABEL_TEXT.toString()) + LABEL_SUFFIX.toString());
    this.endLabel.setHorizontalAlignment(4);
    Theme.setMatteBorder(this.endLabel, 0, 0, 1, 1);
    this.endLabel.setFont(Theme.smallFont);
    this.lengthLabel = new JLabel(StringDecoder.translate(LENGTH_LABEL_TEXT.toString()) + LABEL_SUFFIX.toString());
    this.lengthLabel.setHorizontalAlignment(4);
    Theme.setMatteBorder(this.lengthLabel, 0, 0, 1, 1);
    this.lengthLabel.setFont(Theme.smallFont);
    this.spacerPanel = new JPanel();
    this.headerPanel = new JPanel();
    // The header children are added as the three labels, the keyboard scroll pane and then the
    // spacer.
    this.headerPanel.setLayout(new SidebarLayout(this));
    this.headerPanel.add(this.startLabel);
    this.headerPanel.add(this.endLabel);
    this.headerPanel.add(this.lengthLabel);
    this.headerPanel.add(this.keyboardScroll);
    this.headerPanel.add(this.spacerPanel);
    // The zoom bar must exist before the SequenceEditorPanel that takes it.
    this.zoom = new BarPanel((byte)3, false);
    this.noteGrid = new OverlayPane(this);
    this.noteArea = new SequenceEditorPanel(this.zoom, progressSink, changeListener);
    // This panel handles press, release, click and drag on the grid itself, and the shared
    // mouseListener also receives the grid's mouse events.
    this.noteArea.addMouseListener(this);
    this.noteArea.addMouseMotionListener(this);
    this.noteArea.addMouseListener(mouseListener);
    this.noteGrid.add(this.noteArea);
    // Scrolling a JScrollPane moves its view component, so this listener fires componentMoved on
    // every scroll of the grid.
    this.noteGrid.addComponentListener(this);
    // Both grid scrollbars are always shown and step 15 pixels per unit.
    this.gridScroll = new JScrollPane(this.noteGrid, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    this.gridScroll.getVerticalScrollBar().setUnitIncrement(15);
    this.gridScroll.getHorizontalScrollBar().setUnitIncrement(15);
    this.gridScroll.setBackground(Color.black);
    // The time ruler gets this panel as its SequenceHost, so marker adds and removes come back to
    // addTrackEvent and removeTrackEvent.
    this.timeRuler = new EffectMenuHost((byte)3, this, effectHost);
    this.timeRuler.setMinimumSize(new Dimension(100, 20));
    this.tempoPanel = new InfoBar((byte)3);
    this.tempoPanel.setMinimumSize(new Dimension(100, 20));
    this.controlPanel = new RulerPanel((byte)3);
    this.controlPanel.setMinimumSize(new Dimension(100, 20));
    this.trackSet = audioEngine;
    this.changeSink = changeListener;
    this.contextMenu = menu;
    this.bottomPanel = new JPanel();
    // The rulers are stacked above the grid scroll pane in this order.
    this.bottomPanel.setLayout(new StackedLayout(this));
    this.bottomPanel.add(this.timeRuler);
    this.bottomPanel.add(this.tempoPanel);
    this.bottomPanel.add(this.controlPanel);
    this.bottomPanel.add(this.gridScroll);
    // The top level holds the header above the bottom stack.
    setLayout(new SplitPaneLayout(this));
    add(this.headerPanel);
    add(this.bottomPanel);
    this.editMode = new CursorSettings();
    this.scrollWatcher = scrollListener;
    this.dragging = false;
    this.lastViewPoint = new Point(0, 0);
    // recordUndoState later reads the snapGrid.owner flags to decide which snap points to add.
    this.snapGrid = new PointList(AppSettings.layoutOptions);
    this.snappedX = 0.0D;
    this.settings = progressSink;
    this.zoomDisplay = positionDisplay;
    // No sound font and no instrument list exist yet; the methods that need them check for null or
    // show a message.
    this.sequenceFile = null;
    this.instrumentList = null;
  }

  /**
   * Returns the editor to an empty state: select mode, an empty sequence, 16 cleared channels, the
   * cursor and snap at 0, the view scrolled to the origin and the rulers at offset 0 with the time
   * ruler's children removed.
   */
  public final void resetView() {
    // useSelectMode sets mode 0 again along with the cursors; resetting the field first keeps the
    // two in step.
    this.editMode.mode = 0;
    useSelectMode();
    this.noteArea.resetSequence();
    this.trackSet.resize(16);
    this.snapGrid.clear();
    this.snappedX = 0.0D;
    this.zoom.setValue(0.0D);
    // A rectangle the size of the visible area placed at 0,0 scrolls the grid to its top-left
    // corner.
    Rectangle visibleArea = new Rectangle(0, 0, (int)this.noteGrid.getVisibleRect().getWidth(), (int)this.noteGrid.getVisibleRect().getHeight());
    this.noteGrid.scrollRectToVisible(visibleArea);
    this.timeRuler.offset = 0.0D;
    this.timeRuler.removeAll();
    this.timeRuler.revalidate();
    this.timeRuler.repaint();
    this.controlPanel.offset = 0.0D;
    this.controlPanel.revalidate();
    this.controlPanel.repaint();
    this.tempoPanel.offset = 0.0D;
    this.tempoPanel.revalidate();
    this.tempoPanel.repaint();
  }

  /**
   * Runs in stages. A pending range is committed, the file is opened and the channels are cleared.
   * The sound font is switched if the sequence names another one, and the note panels are rebuilt
   * from the MIDI events. Then the previous selection is restored and the cursor set. Only files
   * registered in SampleRegistry get volume, pan, markers, an instrument selection and the
   * incomplete warning.
   */
  public final void loadFile(String path) {
    // A range selection is pushed through normalizeSelection before the sequencer it refers to is
    // replaced.
    if (this.noteArea.selectionStart != this.noteArea.selectionEnd) {
      normalizeSelection();
    }
    try {
      File file = new File(path);
      MidiSong song;
      // The third MidiSong argument is false when the file exists and true when it does not.
      if (file.exists())
        song = new MidiSong(file, Settings.paramThree, false);
      else
        song = new MidiSong(file, Settings.paramThree, true);
      this.noteArea.sequencer = song;
      // Each of the 16 channels is emptied by removing index 0 until none are left.
      for (int i = 0; i < 16; i++)
        while (this.trackSet.getChannel(i).channels.size() > 0)
          this.trackSet.getChannel(i).removeChannel(0);
    } catch (InvalidMidiDataException | IOException e) {
      // After a load failure is logged and shown, the method does not return; the rest runs
      // against noteArea.sequencer as it stands.
      Logger.log(new PackedString(new long[] { 9164854746304225581L, -4416003940706329675L, 5623902263077591236L, -7470887681866402331L, -5924457355260992144L, 8123125611854138081L }).toString() + e);
      Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[] { -2323621630592104459L, -2737016575676261424L, 3928903710193269188L, 4783934557070100535L, 390219454371944793L }).toString()), StringDecoder.translate(new PackedString(new long[] { -6907215427423987347L, 6259526402798378131L }).toString()), 0);
    }
    // set when the sound font is not loaded or a channel lacks bank or program data
    boolean incomplete = false;
    // The Sequence is fetched once, and every note panel below is built from its tracks.
    Sequence sequence = this.noteArea.sequencer.getSequence();
    // The sequence's marker text may name a sound font path. Without one, the current reader's
    // path is used, which makes the test below false, so nothing is reloaded.
    String soundFontPath = MidiSong.getMarkerText(this.noteArea.sequencer.getSequence());
    if (soundFontPath == null && this.sequenceFile != null)
      soundFontPath = this.sequenceFile.getPath();
    // A sound font is switched only when there is a path and a current reader and the two paths
    // differ; with sequenceFile null nothing is loaded here.
    if (soundFontPath != null && this.sequenceFile != null && !this.sequenceFile.getPath().equals(soundFontPath)) {
      File soundFont = new File(soundFontPath);
      if (!soundFont.exists()) {
        String message = soundFont.getName() + new PackedString(new long[] { 7137085672108540638L, -5366115472174473285L }).toString() + StringDecoder.translate(new PackedString(new long[] { 9016418981983773320L, 1431038724666841840L, 7045303488388353249L, -7233422982521790108L, -808862126219623128L, -5371867709486165170L, 2466199648060744282L, -7425251024449353817L }).toString());
        Object[] options = { StringDecoder.translate(new PackedString(new long[] { 8310965859885818443L, -8404847449259785950L }).toString()), StringDecoder.translate(new PackedString(new long[] { -4421096584242612728L, 2228209355475223426L }).toString()) };
        // Choice 0 is the first of the two options and opens a file chooser; any other answer
        // marks the load incomplete.
        int choice = Dialogs.showOptions(message, StringDecoder.translate(new PackedString(new long[] { -1729049329400926980L, -5397362171930035253L }).toString()), 0, 2, null, options, options[1]);
        if (choice == 0) {
          JFileChooser chooser = new JFileChooser(new File(AppSettings.lastDir));
          chooser.addChoosableFileFilter(new SoundFontFileFilter());
          // 0 is JFileChooser.APPROVE_OPTION; cancelling the chooser marks the load incomplete and
          // keeps the current reader.
          if (chooser.showOpenDialog(MidiSupport.mainWindow) == 0) {
            soundFontPath = chooser.getSelectedFile().getPath();
          } else {
            incomplete = true;
          }
        } else {
          incomplete = true;
        }
      }
      if (!incomplete) {
        SoundFontReader opened = null;
        try {
          // If opening fails, incomplete is set and the old reader stays in use.
          opened = new SoundFontReader(soundFontPath, "r", false);
        } catch (IOException e) {
          incomplete = true;
        }
        if (opened != null) {
          try {
            // The old reader is closed once the new one has opened, and a close failure is only logged.
            this.sequenceFile.close();
          } catch (IOException e) {
            Logger.log(new PackedString(new long[] { -8293632018500277480L, 7829522703130120253L, 7071497692337575378L, -4408861884175692595L, -8536849222382336345L, -5581330181914957025L }).toString() + e);
          }
          this.sequenceFile = opened;
          // The new reader is parsed before the lists are refreshed, because both lists read its
          // instruments.
          this.sequenceFile.parse();
          refreshInstrumentList();
          refreshChannelList();
        }
      }
    }
    // While the notes are rebuilt, only the first note closed is pressed, and each later one is
    // unpressed.
    boolean selectionMade = false;
    RoundedPanel previousSelection = null;
    // Walking backwards lets remove(i) run without shifting unvisited indices. The first pressed
    // panel met from the end is kept, so a matching new note can be pressed again afterwards.
    for (int i = this.noteArea.getComponentCount() - 1; i >= 0; i--) {
      if (this.noteArea.getComponent(i) instanceof RoundedPanel) {
        if (previousSelection == null && ((RoundedPanel)this.noteArea.getComponent(i)).pressed)
          previousSelection = (RoundedPanel)this.noteArea.getComponent(i);
        this.noteArea.remove(i);
      }
    }
    // Per channel, the bank comes from controllers 0 and 32 of control-change status 176 plus the
    // channel, and the program from status 192 plus the channel. A negative result is treated as
    // missing.
    int[] programs = new int[16];
    int[] banks = new int[16];
    for (int i = 0; i < 16; i++) {
      banks[i] = this.noteArea.sequencer.getControllerValue(i + 176, 0, 32);
      programs[i] = this.noteArea.sequencer.getDataByte(i + 192);
    }
    Vector pending = new Vector(0);
    // Each event may first close notes and then open one. A note-off (128) or note-on (144) closes
    // the pending notes that match it. A note-on with nonzero velocity then opens a new pending
    // note. For example, a key 60 note-on at tick 100 followed by a velocity-0 note-on at tick 580
    // gives a note 480 ticks long.
    for (int t = 0; t < sequence.getTracks().length; t++) {
      Track track = sequence.getTracks()[t];
      for (int e = 0; e < track.size(); e++) {
        MidiEvent event = track.get(e);
        int status = event.getMessage().getStatus();
        if (((status & 0xF0) == 128 || (status & 0xF0) == 144) && event.getMessage().getMessage().length == 3) {
          // This probe note is built the same way as a new note, so that its getSampleRate, level,
          // priority and offset can be compared with the pending notes.
          AudioTrack note = new AudioTrack(this.noteArea.sequencer.getSecondsPerTick());
          int channel = status & 0xF;
          byte key = event.getMessage().getMessage()[1];
          int bank = banks[channel];
          if (bank < 0) {
            incomplete = true;
            bank = 0;
          }
          int program = programs[channel];
          if (program < 0) {
            incomplete = true;
            program = 0;
          }
          byte velocity = event.getMessage().getMessage()[2];
          collectVoices(note, program, key, velocity, bank);
          note.setPitch(key);
          note.priority = program;
          note.offset = bank;
          note.position = event.getTick();
          note.setLevel(channel);
          // close every open note with the same key, channel, program and bank
          for (int k = pending.size() - 1; k >= 0; k--) {
            AudioTrack open = (AudioTrack)pending.get(k);
            // Every pending note that matches on all four fields is closed, not just the most
            // recent one.
            if (note.getSampleRate() == open.getSampleRate() && note.level == open.level && note.priority == open.priority && note.offset == open.offset) {
              open.length = event.getTick() - open.position;
              // A note closed on the tick it opened is given one tick, so no note has zero length.
              if (open.length == 0L)
                open.length = 1L;
              RoundedPanel panel = new RoundedPanel(this, this);
              panel.data = open;
              if (!selectionMade) {
                panel.setPressed(true);
                selectionMade = true;
              } else {
                panel.setPressed(false);
              }
              this.noteArea.add(panel);
              // The same AudioTrack object that the panel shows is registered with its channel, so
              // edits to the panel's data reach the engine's copy.
              this.trackSet.getChannel(open.level).addChannel((AudioRenderer)pending.get(k));
              pending.remove(k);
            }
          }
        }
        // A note-on with velocity 0 only closes notes, as in the MIDI standard; it never opens
        // one.
        if ((status & 0xF0) == 144 && event.getMessage().getMessage().length == 3 && event.getMessage().getMessage()[2] != 0) {
          AudioTrack note = new AudioTrack(this.noteArea.sequencer.getSecondsPerTick());
          int channel = status & 0xF;
          byte key = event.getMessage().getMessage()[1];
          int bank = banks[channel];
          if (bank < 0) {
            incomplete = true;
            bank = 0;
          }
          int program = programs[channel];
          if (program < 0) {
            incomplete = true;
            program = 0;
          }
          byte velocity = event.getMessage().getMessage()[2];
          collectVoices(note, program, key, velocity, bank);
          note.setPitch(key);
          note.priority = program;
          note.offset = bank;
          note.position = event.getTick();
          note.setLevel(channel);
          pending.add(note);
        }
      }
    }
    // notes still open run to the end of the sequence
    for (int k = 0; k < pending.size(); k++) {
      AudioTrack open = (AudioTrack)pending.get(k);
      // Pending notes still have length 0. For example, with a sequence tickLength of 1920, a note
      // opened at 1800 is given 120 ticks, and one opened at 1920 is given 1.
      if (open.length == 0L) {
        open.length = sequence.getTickLength() - open.position;
        if (open.length == 0L)
          open.length = 1L;
      }
      RoundedPanel panel = new RoundedPanel(this, this);
      panel.data = open;
      this.noteArea.add(panel);
      this.trackSet.getChannel(open.level).addChannel((AudioRenderer)pending.get(k));
    }
    // The old pressed note is found again by matching offset, priority, getSampleRate, position
    // and length. level is not compared, so the first equal note on any channel wins.
    if (previousSelection != null) {
      boolean found = false;
      for (int i = 0; i < this.noteArea.getComponentCount() && !found; i++) {
        if (this.noteArea.getComponent(i) instanceof RoundedPanel) {
          AudioTrack candidate = ((RoundedPanel)this.noteArea.getComponent(i)).data;
          AudioTrack previous = previousSelection.data;
          if (previous.offset == candidate.offset && previous.priority == candidate.priority && previous.getSampleRate() == candidate.getSampleRate() && previous.position == candidate.position && previous.length == candidate.length) {
            previousSelection = (RoundedPanel)this.noteArea.getComponent(i);
            found = true;
          }
        }
      }
      // When a match is found, it becomes the only pressed panel; otherwise the pressed state from
      // the rebuild is kept.
      if (found) {
        for (int i = 0; i < this.noteArea.getComponentCount(); i++)
          if (this.noteArea.getComponent(i) instanceof RoundedPanel && this.noteArea.getComponent(i) != previousSelection)
            ((RoundedPanel)this.noteArea.getComponent(i)).setPressed(false);
        previousSelection.setPressed(true);
      }
    }
    refreshChannelList();
    // The grid cursor is chosen from the mode number, and any value other than 1, 2 or 3 gives the
    // default cursor.
    if (this.editMode.mode == 1)
      this.noteArea.setCursor(CursorSettings.CROSSHAIR_CURSOR);
    else if (this.editMode.mode == 2)
      this.noteArea.setCursor(CursorSettings.HAND_CURSOR);
    else if (this.editMode.mode == 3)
      this.noteArea.setCursor(CursorSettings.customCursor);
    else
      this.noteArea.setCursor(CursorSettings.DEFAULT_CURSOR);
    // Only a file registered in SampleRegistry gets the rest of the setup, and its entry is moved
    // to the front first.
    int entry = SampleRegistry.indexOfFile(new File(path));
    if (entry >= 0 && entry < SampleRegistry.entries.size()) {
      SampleRegistry.moveToFront(SampleRegistry.getEntry(entry).source);
      for (int i = 0; i < 16; i++) {
        // Controllers 7 and 39 (volume) and 10 and 42 (pan) are read per channel and converted by
        // the MidiSong helpers before being applied to the engine channel.
        int volume = this.noteArea.sequencer.getControllerValue(i + 176, 7, 39);
        int pan = this.noteArea.sequencer.getControllerValue(i + 176, 10, 42);
        this.trackSet.getChannel(i).setLevel(MidiSong.midiToDecibels(volume), false);
        this.trackSet.getChannel(i).setPan(MidiSong.pitchBendToNormalized(pan), false);
      }
      // The time ruler's marker views are recreated from the new sequence.
      this.timeRuler.showItems(this.noteArea.createEventViews(this.timeRuler, this.timeRuler), false, false);
      this.noteArea.revalidate();
      this.noteArea.repaint();
      refreshChannelList();
      // Without a loaded SoundFont there is no instrument to select.
      boolean found = this.sequenceFile == null;
      // The first note on a channel from 0 to 15 whose program and bank match an instrument
      // selects that instrument in instrumentList and scrolls it into view; the search then stops.
      for (int i = 0; i < this.noteArea.getComponentCount() && !found; i++) {
        if (this.noteArea.getComponent(i) instanceof RoundedPanel) {
          int channel = ((RoundedPanel)this.noteArea.getComponent(i)).data.level;
          if (channel >= 0 && channel < 16) {
            int program = ((RoundedPanel)this.noteArea.getComponent(i)).data.priority;
            int bank = ((RoundedPanel)this.noteArea.getComponent(i)).data.offset;
            for (int k = 0; k < this.sequenceFile.instruments.size() && !found; k++) {
              if (program == this.sequenceFile.getInstrument(k).sampleSize && bank == this.sequenceFile.getInstrument(k).channels) {
                this.instrumentList.setSelectedIndex(k);
                this.instrumentList.ensureIndexIsVisible(k);
                found = true;
              }
            }
          }
        }
      }
      // The incomplete warning appears only for registered files, after everything else is set up.
      if (incomplete)
        Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[] { -6871444768037301182L, -5977106872956408427L, -1596051917339132138L, -5722707128125363590L, -9081102506526655002L, -7513713470060312750L, -4471704981210854735L }).toString()), StringDecoder.translate(new PackedString(new long[] { 6845874424089132212L, -8418024154990698813L }).toString()), 0);
      return;
    }
    // An unregistered file keeps its notes but gets an empty time ruler and no volume, pan or
    // instrument setup.
    this.timeRuler.removeAll();
    this.noteArea.revalidate();
    this.noteArea.repaint();
  }

  /**
   * Collects the voices of a note from the SoundFont. With none loaded, the note gets one silent
   * voice that keeps its key and velocity, and true is returned.
   */
  private boolean collectVoices(AudioTrack note, int program, int key, int velocity, int bank) {
    // With a reader, its result is returned directly and the voice scale is 1.0.
    if (this.sequenceFile != null)
      return this.sequenceFile.collectVoices(note, program, key, velocity, bank, 1.0F);
    Note voice = new Note();
    voice.key = key;
    voice.velocity = velocity;
    voice.missing = true;
    // Old voices are cleared first, so a note that is re-keyed without a sound font holds only the
    // one placeholder.
    note.removeAllElements();
    note.add(voice);
    return true;
  }

  /**
   * The keyboard shares the same reader as the editor.
   */
  public final void setSequenceFile(SoundFontReader reader) {
    this.sequenceFile = reader;
    this.keyboard.song = reader;
  }

  /**
   * The time origin is 0 seconds.
   */
  public static double zeroOrigin() {
    return 0.0D;
  }

  /**
   * An empty selection, where start equals end, gives 0. Otherwise min and max make the direction
   * of the drag irrelevant. For example, with pixels 300 and 100 and a scale of 100, the start
   * time is 1.0 and the end time is 3.0.
   */
  public final double getSelectionStartTime() {
    if (this.noteArea.selectionStart == this.noteArea.selectionEnd)
      return 0.0D;
    return Math.min(this.noteArea.selectionStart, this.noteArea.selectionEnd) / Settings.paramThree.value;
  }

  public final double getSelectionEndTime() {
    if (this.noteArea.selectionStart == this.noteArea.selectionEnd)
      return 0.0D;
    return Math.max(this.noteArea.selectionStart, this.noteArea.selectionEnd) / Settings.paramThree.value;
  }

  @Override
  public final void setPlaying(boolean playing) {
    this.changeSink.refresh();
  }

  @Override
  public final boolean isEditable() {
    // This host accepts edits in every state.
    return true;
  }

  @Override
  public final void addTrackEvent(TriangleMarker marker) {
    // Markers need a loaded sequencer; without one, a message is shown and nothing is added.
    if (this.noteArea.sequencer == null) {
      Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[] { -2838380908060068638L, 2007935138085658902L, -7400705926590415325L, 235224558534420650L, -2232634309802891206L }).toString()), StringDecoder.translate(new PackedString(new long[] { -2787867542290138875L, -410267502314289212L }).toString()), 0);
      return;
    }
    this.noteArea.addMarker(marker);
  }

  @Override
  public final void removeTrackEvent(TriangleMarker marker) {
    if (this.noteArea.sequencer == null)
      return;
    Sequence sequence = this.noteArea.sequencer.getSequence();
    if (sequence == null)
      return;
    double secondsPerTick = this.noteArea.sequencer.getSecondsPerTick();
    // Null hosts are passed because the views are only used for their value and index here.
    Vector views = this.noteArea.createEventViews((EffectMenuHost)null, (EffectMenuHost)null);
    for (int i = 0; i < views.size(); i++) {
      double markerTime = RoundingUtil.round(marker.value, 2);
      double viewTime = RoundingUtil.round(((TriangleMarker)views.get(i)).value, 2);
      if (markerTime == viewTime) {
        Track track = sequence.getTracks()[((TriangleMarker)views.get(i)).index];
        for (int k = 0; k < track.size(); k++) {
          MidiEvent event = track.get(k);
          double eventTime = RoundingUtil.round(event.getTick() * secondsPerTick, 2);
          // Status 255 identifies a meta event, and byte 1 holds its type.
          if (event.getMessage().getStatus() == 255 && eventTime == viewTime && event.getMessage().getMessage()[1] == 6) {
            track.remove(event);
            return;
          }
        }
      }
    }
  }

  @Override
  public final Vector getSelectedEvents() {
    if (this.noteArea.sequencer == null)
      return new Vector(0);
    return this.noteArea.createEventViews(this.timeRuler, this.timeRuler);
  }

  @Override
  public final JFrame getFrame() {
    return MidiSupport.mainWindow;
  }

  /**
   * Writes a false flag and then the zoom state a second time. readTail reads the same two items
   * back.
   */
  private boolean writeTail(WriteInterface out) {
    try {
      out.writeBoolean(false);
      if (!this.zoom.write(out))
        return false;
    } catch (IOException e) {
      Logger.log(new PackedString(new long[] { 3145071413231069406L, -9089462650379815639L, 223952874401366347L, -4766608930522474536L, 2295697723476730773L, -8152167108730631312L }).toString() + e);
      return false;
    }
    return true;
  }

  /**
   * The order is noteArea, zoom, edit mode, time ruler, then a double 0, an int 0, 16 false flags
   * and the tail. read consumes exactly this order, so any change here must also be made there.
   * The first failure returns false and leaves the output partly written.
   */
  public final boolean write(WriteInterface out) {
    if (!this.noteArea.save(out))
      return false;
    if (!this.zoom.write(out))
      return false;
    if (!this.editMode.write(out))
      return false;
    if (!this.timeRuler.writeTo(out))
      return false;
    // These values are fixed fillers, and read reads and discards them.
    try {
      out.writeDouble(0.0D);
      out.writeInt(0);
      for (int i = 0; i < 16; i++)
        out.writeBoolean(false);
    } catch (IOException e) {
      Logger.log(new PackedString(new long[] { -28409670507666300L, 237923222574898237L, 4868483105075280043L, -3928306114644901244L, 8449788005593145669L }).toString() + e);
      return false;
    }
    return writeTail(out);
  }

  private boolean readTail(ReadInterface in) {
    try {
      in.readBoolean();
      if (!this.zoom.read(in))
        return false;
    } catch (IOException e) {
      Logger.log(new PackedString(new long[] { 2780989747354356292L, 5843114960975944428L, -8700191901169117508L, 3299980208218235315L, 1049578641046075811L, 8993581475963527160L }).toString() + e);
      return false;
    }
    return true;
  }

  /**
   * Mirrors write step by step and discards the filler values. On the first failure it returns
   * false, with the parts read so far already applied.
   */
  public final boolean read(ReadInterface in) {
    if (!this.noteArea.load(in))
      return false;
    if (!this.zoom.read(in))
      return false;
    if (!this.editMode.read(in))
      return false;
    if (!this.timeRuler.readFrom(in))
      return false;
    try {
      in.readDouble();
      in.readInt();
      for (int i = 0; i < 16; i++)
        in.readBoolean();
    } catch (IOException e) {
      Logger.log(new PackedString(new long[] { 8785353412658335811L, -8309754334737400675L, -7340454340324040530L, -4230755010576860505L, -5532630677923189675L }).toString() + e);
      return false;
    }
    if (!readTail(in))
      return false;
    // The stored mode is applied through the matching use*Mode method so that the grid cursors
    // agree with it; an unknown number leaves the cursors unchanged.
    if (this.editMode.mode == 0)
      useSelectMode();
    else if (this.editMode.mode == 1)
      useDrawMode();
    else if (this.editMode.mode == 2)
      useResizeMode();
    else if (this.editMode.mode == 3)
      useEraseMode();
    this.controlPanel.revalidate();
    this.controlPanel.repaint();
    this.tempoPanel.revalidate();
    this.tempoPanel.repaint();
    this.timeRuler.revalidate();
    this.timeRuler.repaint();
    return true;
  }

  /**
   * Both mousePressed and mouseReleased send right-button events here. isPopupTrigger picks the
   * one that counts on the current platform, since some platforms trigger popups on press and
   * others on release.
   */
  private void showPopup(MouseEvent event) {
    if (!event.isPopupTrigger())
      return;
    // In modes 0 and 3, right-clicking a note first makes it the only pressed note.
    if (event.getSource() instanceof RoundedPanel && (this.editMode.mode == 0 || this.editMode.mode == 3)) {
      RoundedPanel source = (RoundedPanel)event.getSource();
      for (int i = 0; i < this.noteArea.getComponentCount(); i++)
        if (this.noteArea.getComponent(i) instanceof RoundedPanel && this.noteArea.getComponent(i) != source)
          ((RoundedPanel)this.noteArea.getComponent(i)).setPressed(false);
      source.setPressed(true);
    }
    // A note source shows only actionItem3, actionItem1 and actionItem4. Empty grid shows the
    // first five items, the six group items, both separators and actionItem7. Any other source
    // keeps the previous visibility.
    if (event.getSource() instanceof RoundedPanel) {
      this.contextMenu.firstItem.setVisible(false);
      this.contextMenu.secondItem.setVisible(false);
      this.contextMenu.thirdItem.setVisible(false);
      this.contextMenu.fourthItem.setVisible(false);
      this.contextMenu.fifthItem.setVisible(false);
      this.contextMenu.separator1.setVisible(false);
      this.contextMenu.groupItem1.setVisible(false);
      this.contextMenu.groupItem2.setVisible(false);
      this.contextMenu.groupItem3.setVisible(false);
      this.contextMenu.groupItem4.setVisible(false);
      this.contextMenu.groupItem5.setVisible(false);
      this.contextMenu.groupItem6.setVisible(false);
      this.contextMenu.separator2.setVisible(false);
      this.contextMenu.actionItem7.setVisible(false);
      this.contextMenu.actionItem3.setVisible(true);
      this.contextMenu.actionItem1.setVisible(true);
      this.contextMenu.actionItem4.setVisible(true);
      this.contextMenu.actionItem6.setVisible(false);
      this.contextMenu.actionItem5.setVisible(false);
      this.contextMenu.actionItem2.setVisible(false);
      this.noteArea.repaint();
    } else if (event.getSource() == this.noteArea) {
      this.contextMenu.firstItem.setVisible(true);
      this.contextMenu.secondItem.setVisible(true);
      this.contextMenu.thirdItem.setVisible(true);
      this.contextMenu.fourthItem.setVisible(true);
      this.contextMenu.fifthItem.setVisible(true);
      this.contextMenu.separator1.setVisible(true);
      this.contextMenu.groupItem1.setVisible(true);
      this.contextMenu.groupItem2.setVisible(true);
      this.contextMenu.groupItem3.setVisible(true);
      this.contextMenu.groupItem4.setVisible(true);
      this.contextMenu.groupItem5.setVisible(true);
      this.contextMenu.groupItem6.setVisible(true);
      this.contextMenu.separator2.setVisible(true);
      this.contextMenu.actionItem7.setVisible(true);
      this.contextMenu.actionItem3.setVisible(false);
      this.contextMenu.actionItem1.setVisible(false);
      this.contextMenu.actionItem4.setVisible(false);
      this.contextMenu.actionItem6.setVisible(false);
      this.contextMenu.actionItem5.setVisible(false);
      this.contextMenu.actionItem2.setVisible(false);
    }
    // While the engine is halted, the first five items stay visible but disabled.
    if (this.trackSet.halted) {
      this.contextMenu.firstItem.setEnabled(false);
      this.contextMenu.secondItem.setEnabled(false);
      this.contextMenu.thirdItem.setEnabled(false);
      this.contextMenu.fourthItem.setEnabled(false);
      this.contextMenu.fifthItem.setEnabled(false);
    } else {
      this.contextMenu.firstItem.setEnabled(true);
      this.contextMenu.secondItem.setEnabled(true);
      this.contextMenu.thirdItem.setEnabled(true);
      this.contextMenu.fourthItem.setEnabled(true);
      this.contextMenu.fifthItem.setEnabled(true);
    }
    event.getX();
    ((Component)event.getSource()).getBounds().getX();
    getBounds().getX();
    event.getY();
    ((Component)event.getSource()).getBounds().getY();
    getBounds().getY();
    this.timeRuler.getBounds().getHeight();
    this.tempoPanel.getBounds().getHeight();
    this.controlPanel.getBounds().getHeight();
    // The menu opens at the click point in the coordinates of the component that was clicked.
    this.contextMenu.show((Component)event.getSource(), event.getX(), event.getY());
  }

  @Override
  public final void mousePressed(MouseEvent event) {
    if (SwingUtilities.isRightMouseButton(event)) {
      showPopup(event);
      return;
    }
    // Any press outside note grabbing first commits a pending range.
    if ((this.editMode.mode != 2 && this.editMode.mode != 3) || !(event.getSource() instanceof RoundedPanel)) {
      if (this.noteArea.selectionStart != this.noteArea.selectionEnd)
        normalizeSelection();
      // In mode 1, a press on the grid starts a new range at the event x plus the grid's own x
      // offset. dirty marks the drag as active for mouseDragged and mouseReleased, and
      // recordUndoState builds the snap points for it.
      if (event.getSource() == this.noteArea && this.editMode.mode == 1) {
        Rectangle bounds = this.noteArea.getBounds();
        this.noteArea.selectionStart = event.getX() + (int)bounds.getX();
        this.noteArea.selectionEnd = event.getX() + (int)bounds.getX();
        this.noteArea.dirty = true;
        recordUndoState();
      }
      return;
    }
    // A grabbed note becomes the only pressed note and area.selectedNote.
    SequenceEditorPanel area = this.noteArea;
    int x = event.getX();
    int y = event.getY();
    RoundedPanel source = (RoundedPanel)event.getSource();
    for (int i = 0; i < area.getComponentCount(); i++)
      if (area.getComponent(i) instanceof RoundedPanel)
        ((RoundedPanel)area.getComponent(i)).setPressed(false);
    source.setPressed(true);
    area.selectedNote = source;
    Rectangle bounds = area.selectedNote.getBounds();
    // grabbing near an edge resizes the note, grabbing the middle moves it
    if (y >= 0 && y <= bounds.height) {
      // selectedRow -1 means the left edge, 0 the middle (move) and 1 the right edge, each edge
      // zone reaching 5 pixels to either side. For a width of 40, x = 3 gives the left edge, 20 a
      // move and 37 the right edge. With a width of 8, x = 4 is the left edge and x = 6 the right
      // edge. A press outside the note's height leaves selectedRow as it was.
      if (x >= -5 && x <= 5) {
        area.ruler.selectedRow = -1;
      } else if (x > 5 && x < bounds.width - 5) {
        area.ruler.selectedRow = 0;
      } else if (x >= bounds.width - 5 && x <= bounds.width + 5) {
        area.ruler.selectedRow = 1;
      } else {
        area.selectedNote = null;
      }
    }
    // The ruler overlay takes the note's bounds and colour, and it is the overlay that moves
    // during the drag. selectedColumn and selectedIndex keep the grab point for the offsets
    // computed later.
    if (area.selectedNote != null) {
      area.ruler.bounds.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
      area.ruler.setBackground(area.selectedNote.getBackground());
      area.ruler.setVisible(true);
      area.ruler.selectedColumn = x;
      area.ruler.selectedIndex = y;
      area.revalidate();
      area.repaint();
    }
    // The snap points are built for the drag that follows, whether or not a note was grabbed.
    recordUndoState();
  }

  @Override
  public final void mouseReleased(MouseEvent event) {
    // Releasing on the grid gives this panel focus, so its key bindings become active.
    if (event.getSource() == this.noteArea)
      requestFocusInWindow();
    if (SwingUtilities.isRightMouseButton(event)) {
      showPopup(event);
      return;
    }
    SequenceEditorPanel area = this.noteArea;
    int x = event.getX();
    int y = event.getY();
    PointList grid = this.snapGrid;
    SoundFontReader reader = this.sequenceFile;
    // The labelled block lets the checks below abandon the note edit with break but still run the
    // grid cleanup after it.
    release: {
      if (area.selectedNote != null) {
        // The record keeps the note's key, channel, program, bank, position and length as they
        // were before the change; track, index and position are filled in afterwards.
        CellState record = new CellState(area, reader);
        record.value = area.selectedNote.data.getSampleRate();
        record.channel = area.selectedNote.data.level;
        record.startX = area.selectedNote.data.priority;
        record.startY = area.selectedNote.data.offset;
        record.timeStart = area.selectedNote.data.position;
        record.timeEnd = area.selectedNote.data.length;
        int pitch = area.selectedNote.data.getSampleRate();
        if (area.ruler.selectedRow == 0) {
          // Only a move changes the key: 127 minus the row under the pointer, clamped to 0 to 127.
          // For example, with a ratio of 10, a note top of 200 and y = 15, the row is 21 and the
          // key is 106.
          pitch = Math.max(Math.min(127 - (int)((area.selectedNote.getBounds().y + y) / Settings.ratio.value), 127), 0);
        }
        AudioTrack data = area.selectedNote.data;
        // A new key needs a valid program and bank, voices from the sound font, and either
        // area.loadProject() or a start within 30 seconds. When any check fails, a message is
        // shown, the overlay is hidden, selectedNote is cleared and the edit is abandoned.
        if (pitch != data.getSampleRate()) {
          data.setKey(pitch);
          int bank = data.offset;
          int program = data.priority;
          if (bank < 0 || program < 0) {
            Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[] { 8970137838053882359L, -3938768094692915988L, -6620367886053906200L, 6520503026996820346L, -4057365616625974185L }).toString()), StringDecoder.translate(new PackedString(new long[] { 5668199104695741414L, -8468489737958358839L }).toString()), 0);
            area.ruler.setVisible(false);
            area.selectedNote = null;
            area.repaint();
            break release;
          }
          int velocity = data.getBitDepth();
          if (!collectVoices(data, program, pitch, velocity, bank)) {
            Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[] { 8970137838053882359L, -3938768094692915988L, -6620367886053906200L, 6520503026996820346L, -4057365616625974185L }).toString()), StringDecoder.translate(new PackedString(new long[] { 5668199104695741414L, -8468489737958358839L }).toString()), 0);
            area.ruler.setVisible(false);
            area.selectedNote = null;
            area.repaint();
            break release;
          }
          // The note's current left edge in seconds, converted with the pixels-per-second scale.
          double start = area.selectedNote.getBounds().getX() / Settings.paramThree.value;
          // Unless area.loadProject() holds, a note whose current bounds start after 30 seconds
          // cannot change key.
          if (!area.loadProject() && start > 30.0D) {
            Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[] { 6175351863988926392L, 1064110687864867249L, -7399933113362879019L, -8957268194113035214L, 3347207083925643913L, 657307456905757839L, 1621885170731067146L, -2091123437022627489L, 1153754115037258360L, -5625204504207588841L, -967128730658964038L, 2706663684069952415L }).toString()), StringDecoder.translate(new PackedString(new long[] { 4517299385610033477L, 5291023171998185499L }).toString()), 0);
            area.ruler.setVisible(false);
            area.selectedNote = null;
            area.repaint();
            break release;
          }
        }
        Rectangle bounds = area.selectedNote.getBounds();
        // A left-edge drag moves the start by the drag distance and shortens the length by the
        // same amount, so the end stays put. With a scale of 100, x 200, width 100, a grab at 2
        // and a release at 52, the start is 2.5 and the length 0.5. A snap to 2.4 then gives a
        // length of 0.6. The length also becomes AudioTrack.defaultLength for the next inserted
        // note.
        if (area.ruler.selectedRow == -1) {
          double start = (bounds.x + x - area.ruler.selectedColumn) / Settings.paramThree.value;
          double length = (bounds.width - (x - area.ruler.selectedColumn)) / Settings.paramThree.value;
          double snapped;
          if ((snapped = grid.valueAt(bounds.x + x - area.ruler.selectedColumn)) >= 0.0D) {
            double shift = snapped - start;
            start = snapped;
            length -= shift;
          }
          data.position = (long)(start / area.sequencer.getSecondsPerTick());
          data.length = (long)(length / area.sequencer.getSecondsPerTick());
          AudioTrack.defaultLength = length;
        } else if (area.ruler.selectedRow == 0) {
          double start = (bounds.x + x - area.ruler.selectedColumn) / Settings.paramThree.value;
          data.position = (long)(start / area.sequencer.getSecondsPerTick());
          double snapped;
          if ((snapped = grid.valueAt(bounds.x + x - area.ruler.selectedColumn)) >= 0.0D) {
            start = snapped;
          }
          if (area.sequencer != null) {
            start = MidiSong.quantize(start, area.sequencer.getSecondsPerTick());
          }
          data.position = (long)(start / area.sequencer.getSecondsPerTick());
        } else {
          // When the right edge is dragged, the length follows the drag, and a snap value sets
          // the end.
          double length = (bounds.width + x - area.ruler.selectedColumn) / Settings.paramThree.value;
          // For example, with x 200 and a scale of 100, a snap at 3.2 seconds sets the length to
          // 3.2 − 2.0 = 1.2 seconds before it is quantised to ticks.
          double snapped;
          if ((snapped = grid.valueAt(bounds.x + bounds.width + x - area.ruler.selectedColumn)) >= 0.0D) {
            length = snapped - bounds.x / Settings.paramThree.value;
          }
          if (area.sequencer != null) {
            length = MidiSong.quantize(length, area.sequencer.getSecondsPerTick());
          }
          data.length = (long)(length / area.sequencer.getSecondsPerTick());
          AudioTrack.defaultLength = length;
        }
        // The new key, channel and position complete the record.
        record.track = data.getSampleRate();
        record.index = data.level;
        record.position = data.position;
        int entry;
        // Undo is recorded only when the sequencer's file is registered; the entry's serial ties
        // the record to that file.
        if (SampleRegistry.containsFile(area.sequencer.getFile()) && (entry = SampleRegistry.indexOfFile(area.sequencer.getFile())) >= 0) {
          UndoHistory.pushEntry(new Object[] { record }, StringDecoder.translate(new PackedString(new long[] { 8574913197920403642L, -2120192639788967459L, -2701100063408785186L }).toString()), (byte)3, SampleRegistry.getEntry(entry).serial, null);
        }
        // remember the selection so it can be restored after the change notification
        AudioTrack[] selected = null;
        int selectedCount = 0;
        // Pressed notes are counted first so that the array is sized exactly.
        for (int i = 0; i < area.getComponentCount(); i++) {
          if (area.getComponent(i) instanceof RoundedPanel && ((RoundedPanel)area.getComponent(i)).pressed)
            selectedCount++;
        }
        if (selectedCount > 0) {
          selected = new AudioTrack[selectedCount];
          int n = 0;
          for (int i = 0; i < area.getComponentCount(); i++) {
            if (area.getComponent(i) instanceof RoundedPanel && ((RoundedPanel)area.getComponent(i)).pressed) {
              selected[n] = ((RoundedPanel)area.getComponent(i)).data;
              n++;
            }
          }
        }
        // After the refresh, the notes equal in channel, getSampleRate and getVolume to one that
        // was pressed are pressed again.
        area.settings.refresh();
        if (selected != null) {
          for (int i = 0; i < area.getComponentCount(); i++) {
            if (area.getComponent(i) instanceof RoundedPanel) {
              AudioTrack candidate = ((RoundedPanel)area.getComponent(i)).data;
              for (int k = 0; k < selected.length; k++) {
                if (candidate.level == selected[k].level && candidate.getSampleRate() == selected[k].getSampleRate() && candidate.getVolume() == selected[k].getVolume())
                  ((RoundedPanel)area.getComponent(i)).setPressed(true);
              }
            }
          }
        }
        area.selectedNote = null;
        area.ruler.setVisible(false);
        area.revalidate();
        area.repaint();
      }
    }
    // A finished grid drag is ordered so that selectionStart is not greater than selectionEnd, and
    // the snap state is cleared for the next gesture.
    if (event.getSource() == this.noteArea) {
      if (this.noteArea.dirty && this.noteArea.selectionStart > this.noteArea.selectionEnd) {
        int start = this.noteArea.selectionStart;
        this.noteArea.selectionStart = this.noteArea.selectionEnd;
        this.noteArea.selectionEnd = start;
      }
      this.noteArea.dirty = false;
      this.snapGrid.clear();
      this.snappedX = 0.0D;
    }
  }

  @Override
  public final void mouseEntered(MouseEvent event) {
  }

  @Override
  public final void mouseExited(MouseEvent event) {
  }

  @Override
  public final void mouseDragged(MouseEvent event) {
    if (event.getSource() == this.noteArea) {
      if (this.noteArea.dirty) {
        // A drag event that arrives while setSelection is still running is dropped.
        if (this.dragging)
          return;
        this.dragging = true;
        Rectangle bounds = this.noteArea.getBounds();
        // The position is in the grid's coordinates. A snap time in seconds is turned back into
        // pixels with Prefs.scale, which recordUndoState set to the same scale.
        int position = (int)(event.getX() + bounds.getX());
        this.snappedX = this.snapGrid.valueAt(position);
        if (this.snappedX >= 0.0D)
          position = (int)(this.snappedX * Prefs.scale);
        // setSelection gets the ordered range in noteArea coordinates, while selectionEnd keeps
        // the raw end in grid coordinates.
        int min = Math.min(this.noteArea.selectionStart, position);
        int max = Math.max(this.noteArea.selectionStart, position);
        this.noteArea.setSelection(min - (int)bounds.getX(), max - (int)bounds.getX());
        this.noteArea.selectionEnd = position;
        this.dragging = false;
      }
    } else if (event.getSource() instanceof RoundedPanel) {
      SequenceEditorPanel area = this.noteArea;
      int x = event.getX();
      int y = event.getY();
      if (area.selectedNote != null) {
        Math.max(Math.min(127 - (int)((area.selectedNote.getBounds().y + y - area.ruler.selectedIndex) / Settings.ratio.value), 127), 0);
        Rectangle bounds = area.selectedNote.getBounds();
        // The overlay follows the pointer: a left-edge drag moves its x and shrinks its width, a
        // move shifts both x and y, and a right-edge drag changes only the width.
        if (area.ruler.selectedRow == -1) {
          area.ruler.bounds.setBounds(bounds.x + x - area.ruler.selectedColumn, bounds.y, bounds.width - (x - area.ruler.selectedColumn), bounds.height);
        } else if (area.ruler.selectedRow == 0) {
          area.ruler.bounds.setBounds(bounds.x + x - area.ruler.selectedColumn, bounds.y + y - area.ruler.selectedIndex, bounds.width, bounds.height);
        } else {
          area.ruler.bounds.setBounds(bounds.x, bounds.y, bounds.width + x - area.ruler.selectedColumn, bounds.height);
        }
        area.revalidate();
        area.repaint();
      }
    }
  }

  @Override
  public final void mouseMoved(MouseEvent event) {
  }

  @Override
  public final void mouseClicked(MouseEvent event) {
    if (event.getSource() instanceof RoundedPanel && (this.editMode.mode == 0 || this.editMode.mode == 3)) {
      RoundedPanel source = (RoundedPanel)event.getSource();
      for (int i = 0; i < this.noteArea.getComponentCount(); i++)
        if (this.noteArea.getComponent(i) instanceof RoundedPanel && this.noteArea.getComponent(i) != source)
          ((RoundedPanel)this.noteArea.getComponent(i)).setPressed(false);
      source.setPressed(true);
      // The change sink is refreshed only when the edit dialog was confirmed.
      if (event.getClickCount() > 1 && editNote())
        this.changeSink.refresh();
      return;
    }
    if (event.getSource() == this.noteArea && (this.editMode.mode == 0 || this.editMode.mode == 3)) {
      // without a loaded sequence the play cursor moves in either mode
      if (this.noteArea.sequencer == null || this.editMode.mode == 0) {
        // While halted, the cursor stays where it is but the range still collapses onto it. When
        // not halted, a snap value moves the cursor once more and the snap grid is then cleared.
        if (!this.trackSet.halted)
          this.zoom.setPixels(event.getX());
        this.noteArea.selectionStart = this.zoom.getPixels();
        this.noteArea.selectionEnd = this.zoom.getPixels();
        if (!this.trackSet.halted) {
          recordUndoState();
          double snapped;
          if ((snapped = this.snapGrid.valueAt(event.getX())) >= 0.0D) {
            this.zoom.setValue(snapped);
            this.noteArea.selectionStart = this.zoom.getPixels();
            this.noteArea.selectionEnd = this.zoom.getPixels();
          }
          this.snapGrid.clear();
        }
      }
    }
    if (event.getSource() == this.noteArea && this.editMode.mode == 3) {
      // Key and start time come from the click point: key 127 minus the row, clamped to 0 to 127,
      // and start equal to x divided by the pixels-per-second scale.
      int pitch = Math.max(Math.min(127 - (int)(event.getY() / Settings.ratio.value), 127), 0);
      double start = event.getX() / Settings.paramThree.value;
      // checkLicense runs on every mode 3 click, before the 30-second test, and reads its file
      // each time; when it returns false, starts after 30 seconds are refused.
      if (!checkLicense() && start > 30.0D) {
        Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[] { -381843127594233012L, 1889820481125481997L, 7391055627493866420L, 6154770064520615895L, 5851347989428043476L, -6941076351463422193L, 866102858740576811L, 4021401479853821374L, 4506925378614654502L, 5642159136357570604L, -7157597244400917007L, -910145247428817427L }).toString()), StringDecoder.translate(new PackedString(new long[] { 4517299385610033477L, 5291023171998185499L }).toString()), 0);
        return;
      }
      recordUndoState();
      // A snap value, if any, replaces the start time.
      this.snappedX = this.snapGrid.valueAt(event.getX());
      if (this.snappedX >= 0.0D)
        start = this.snappedX;
      AudioTrack note = new AudioTrack(this.noteArea.sequencer.getSecondsPerTick());
      int program = -1;
      int instrumentIndex = -1;
      int bank = 0;
      // An instrument must be selected. Its name is looked up in the reader to get the program
      // (sampleSize) and bank (channels).
      if (this.instrumentList.getSelectedIndex() < 0) {
        Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[] { 3152016261566310648L, -2005168668493713991L, 4401578489712561245L, 2236601584577909300L, -8464887156619399565L }).toString()), StringDecoder.translate(new PackedString(new long[] { -8423176543568817861L, -2308797753452557772L }).toString()), 0);
        return;
      }
      for (int i = 0; i < this.sequenceFile.instruments.size(); i++) {
        if (this.sequenceFile.getInstrument(i).name.equals(this.instrumentList.getModel().getElementAt(this.instrumentList.getSelectedIndex()))) {
          program = this.sequenceFile.getInstrument(i).sampleSize;
          instrumentIndex = i;
          bank = this.sequenceFile.getInstrument(i).channels;
          if (bank == 128) {
          }
          break;
        }
      }
      if (program < 0) {
        Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[] { 5657443664869597926L, -3305367999689726250L, 2862981178568079510L, 4054885147479035338L, -5935208962862032732L }).toString()), StringDecoder.translate(new PackedString(new long[] { -8423176543568817861L, -2308797753452557772L }).toString()), 0);
        return;
      }
      // The new note's own getBitDepth() is passed as the velocity when its voices are collected.
      if (!this.sequenceFile.collectVoices(note, program, pitch, note.getBitDepth(), bank, 1.0F)) {
        Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[] { 1554068253329254292L, 2913675565051286632L, 1049424971247232516L, 3746535632124463503L, -8779897690053288198L, 6170415471820041963L }).toString()), StringDecoder.translate(new PackedString(new long[] { -8423176543568817861L, -2308797753452557772L }).toString()), 0);
        return;
      }
      note.priority = program;
      note.offset = bank;
      // The length comes from AudioTrack.defaultLength in seconds and is at least one tick.
      note.length = (long)(AudioTrack.defaultLength / this.noteArea.sequencer.getSecondsPerTick());
      if (note.length == 0L)
        note.length = 1L;
      note.setPitch(pitch);
      note.position = (long)(start / this.noteArea.sequencer.getSecondsPerTick());
      note.name = this.sequenceFile.getPath() + "\\" + this.sequenceFile.getInstrument(instrumentIndex).name;
      // reuse the channel of a note with the same instrument, else the first free one
      int channel = -1;
      // If a matching note is found, the loop breaks before used[] is complete, but a channel is
      // already chosen by then. A grid with components but no note panels gives channel 0. With
      // all 16 channels in use and no match, the result is -1.
      int count = this.noteArea.getComponentCount();
      if (count > 0) {
        boolean[] used = new boolean[16];
        for (int i = 0; i < 16; i++)
          used[i] = false;
        for (int i = 0; i < count; i++) {
          if (this.noteArea.getComponent(i) instanceof RoundedPanel) {
            AudioTrack other = ((RoundedPanel)this.noteArea.getComponent(i)).data;
            if (other.priority == note.priority && other.offset == note.offset) {
              channel = other.level;
              break;
            }
            used[other.level] = true;
          }
        }
        if (channel < 0) {
          for (int i = 0; i < 16; i++) {
            if (!used[i]) {
              channel = i;
              break;
            }
          }
        }
      } else {
        channel = 0;
      }
      // With no channel free, a message is shown and nothing is inserted.
      if (channel == -1) {
        Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[] { -2162329037106483454L, -6939098878149499763L, 2016514424272807354L, 6498263132408682856L, -3657277710505122391L, -2306526991876192748L }).toString()), StringDecoder.translate(new PackedString(new long[] { -8423176543568817861L, -2308797753452557772L }).toString()), 0);
        return;
      }
      note.setLevel(channel);
      // The new panel is pressed but not yet added, so the overlap loops below compare it only
      // with existing notes.
      RoundedPanel panel = new RoundedPanel(this, this);
      panel.data = note;
      panel.setPressed(true);
      // shorten or shift the new note so it does not overlap notes of the same key and channel
      for (int i = 0; i < this.noteArea.getComponentCount(); i++) {
        if (this.noteArea.getComponent(i) instanceof RoundedPanel && this.noteArea.getComponent(i) != panel) {
          RoundedPanel other = (RoundedPanel)this.noteArea.getComponent(i);
          // Case one: the new note starts before the other and reaches its start, so it is
          // shortened until it ends before the other. For example, a note at 100 with length 50
          // against one at 120 ends up with length 19. If that leaves no length, each extra tick
          // moves the start back by one, so a note at 119 ends at 118 with length 1.
          if (panel.data.position < other.data.position && panel.data.position + panel.data.length >= other.data.position && panel.data.level == other.data.level && panel.data.getSampleRate() == other.data.getSampleRate()) {
            long position = panel.data.position;
            long length = panel.data.length;
            while (position + length >= other.data.position) {
              length--;
            }
            for (; length <= 0L; length++) {
              position--;
            }
            panel.data.position = position;
            panel.data.length = length;
          }
          // Case two: the new note starts inside the other and ends after it, so its start is
          // moved just past the other's end while its end stays. For example, against another note
          // at 100 with length 50, a note at 140 with length 30 becomes 151 with length 19.
          if (panel.data.position <= other.data.position + other.data.length && panel.data.position + panel.data.length > other.data.position + other.data.length && panel.data.level == other.data.level && panel.data.getSampleRate() == other.data.getSampleRate()) {
            long position = panel.data.position;
            long length = panel.data.length;
            while (position <= other.data.position + other.data.length) {
              position++;
              length--;
            }
            for (; length <= 0L; length++) {
            }
            panel.data.position = position;
            panel.data.length = length;
          }
        }
      }
      // The inserted note becomes the only pressed note.
      for (int i = 0; i < this.noteArea.getComponentCount(); i++) {
        if (this.noteArea.getComponent(i) instanceof RoundedPanel && this.noteArea.getComponent(i) != panel)
          ((RoundedPanel)this.noteArea.getComponent(i)).setPressed(false);
      }
      // The insert record keeps the key, channel and position. Unlike the other edits, it is
      // pushed even when the file is unregistered, with serial -1.
      ComponentRecord record = new ComponentRecord(this);
      record.typeId = panel.data.getSampleRate();
      record.index = panel.data.level;
      record.stamp = panel.data.position;
      Object[] args = new Object[] { record };
      int serial = -1;
      int entry;
      if ((entry = SampleRegistry.indexOfFile(this.noteArea.sequencer.getFile())) >= 0) {
        serial = SampleRegistry.getEntry(entry).serial;
      }
      UndoHistory.pushEntry(args, StringDecoder.translate(new PackedString(new long[] { -5175247898312074722L, -9067934504706350789L, 3107633053187144856L }).toString()), (byte)3, serial, null);
      // The panel and the engine channel get the same AudioTrack, and the snap state is cleared
      // afterwards.
      this.noteArea.add(panel);
      this.trackSet.getChannel(note.level).addChannel(note);
      this.noteArea.revalidate();
      this.noteArea.repaint();
      this.snapGrid.clear();
      this.snappedX = 0.0D;
      this.changeSink.refresh();
      refreshChannelList();
    }
  }

  /**
   * Commits the current pixel range to noteArea.setSelection, converted to its own coordinates by
   * subtracting its x, and then collapses the range onto the cursor pixel. Callers run it before
   * moving the cursor or starting a new range.
   */
  private void normalizeSelection() {
    // The guard keeps drag events from changing the selection while setSelection runs.
    this.dragging = true;
    Rectangle bounds = this.noteArea.getBounds();
    this.noteArea.setSelection(this.noteArea.selectionStart - (int)bounds.getX(), this.noteArea.selectionEnd - (int)bounds.getX());
    this.noteArea.selectionStart = this.zoom.getPixels();
    this.noteArea.selectionEnd = this.zoom.getPixels();
    this.dragging = false;
  }

  /**
   * Scales the pixel range by 1.5 for zoom in or divides it by 1.5 for zoom out, repaints, and
   * scrolls so the anchor is centred horizontally. Truncation can drift: 101 becomes 151 and then
   * 100.
   */
  public final void setViewPosition(int anchor, boolean zoomIn) {
    if (zoomIn) {
      this.noteArea.selectionStart = (int)(this.noteArea.selectionStart * 1.5D);
      this.noteArea.selectionEnd = (int)(this.noteArea.selectionEnd * 1.5D);
    } else {
      this.noteArea.selectionStart = (int)(this.noteArea.selectionStart / 1.5D);
      this.noteArea.selectionEnd = (int)(this.noteArea.selectionEnd / 1.5D);
    }
    this.noteArea.revalidate();
    this.noteArea.repaint();
    this.controlPanel.revalidate();
    this.controlPanel.repaint();
    this.tempoPanel.revalidate();
    this.tempoPanel.repaint();
    this.timeRuler.revalidate();
    this.timeRuler.repaint();
    // An anchor of 0 centres the cursor, 1 the range start, 2 the range middle and any other value
    // the range end. For example, a range of 150 to 450 has its middle at 300.
    int center;
    if (anchor == 0) {
      center = this.zoom.getPixels();
    } else if (anchor == 1) {
      center = this.noteArea.selectionStart;
    } else if (anchor == 2) {
      center = Math.min(this.noteArea.selectionStart, this.noteArea.selectionEnd) + Math.abs(this.noteArea.selectionEnd - this.noteArea.selectionStart) / 2;
    } else {
      center = this.noteArea.selectionEnd;
    }
    // A one-pixel-high target at the current vertical middle keeps the vertical position and
    // centres only horizontally.
    Rectangle target = new Rectangle((int)(center - this.noteGrid.getVisibleRect().getWidth() / 2.0D + 2.0D), (int)(this.noteGrid.getVisibleRect().getY() + this.noteGrid.getVisibleRect().getHeight() / 2.0D), (int)this.noteGrid.getVisibleRect().getWidth() - 2, 1);
    this.noteGrid.scrollRectToVisible(target);
  }

  /**
   * Relays out the keys and then gives the keyboard holder the grid's preferred width and the
   * keyboard's height.
   */
  public final void refreshKeyboard() {
    this.keyboard.layoutKeys();
    this.noteArea.revalidate();
    this.noteArea.repaint();
    this.keyboardHolder.setPreferredSize(new Dimension((int)this.noteGrid.getPreferredSize().getWidth(), this.keyboard.getPreferredSize().height));
    this.keyboard.revalidate();
    this.keyboard.repaint();
  }

  /**
   * Moves the cursor to time 0, scrolls it into view and collapses the range onto it; nothing
   * happens while the engine is halted.
   */
  public final void scrollToStart() {
    if (this.trackSet.halted)
      return;
    this.zoom.setValue(0.0D);
    Rectangle visibleArea = this.noteArea.getVisibleRect();
    // A one-pixel-wide target at the cursor keeps the current vertical position.
    this.noteGrid.scrollRectToVisible(new Rectangle(this.zoom.getPixels(), (int)visibleArea.getY(), 1, visibleArea.height));
    if (this.noteArea.selectionStart != this.noteArea.selectionEnd)
      normalizeSelection();
    this.noteArea.selectionStart = this.zoom.getPixels();
    this.noteArea.selectionEnd = this.zoom.getPixels();
  }

  @Override
  public final void componentMoved(ComponentEvent event) {
    if (event.getSource() == this.noteGrid) {
      // A one-pixel-wide target at x 0 copies only the vertical scroll to the keyboard holder.
      Rectangle keyboardArea = this.noteGrid.getVisibleRect();
      keyboardArea.setBounds(0, (int)keyboardArea.getY(), 1, keyboardArea.height);
      this.keyboardHolder.scrollRectToVisible(keyboardArea);
      Rectangle topArea = this.noteGrid.getVisibleRect();
      topArea.setBounds((int)topArea.getX(), 0, topArea.width, 1);
      Rectangle viewArea = this.noteArea.getVisibleRect();
      if ((viewArea.getX() != this.lastViewPoint.x || viewArea.getY() != this.lastViewPoint.y) && !(viewArea.getX() > this.lastViewPoint.x + viewArea.width / 2) && !(viewArea.getX() < this.lastViewPoint.x - viewArea.width / 2) && !(viewArea.getY() > this.lastViewPoint.y + viewArea.height / 2.0D)) {
      }
      // The rulers take the left visible edge in seconds. For example, x 450 at a scale of 150
      // gives an offset of 3.0.
      int x = this.noteGrid.getVisibleRect().x;
      this.controlPanel.offset = x / Settings.paramThree.value;
      this.controlPanel.revalidate();
      this.controlPanel.repaint();
      this.timeRuler.offset = x / Settings.paramThree.value;
      this.timeRuler.revalidate();
      this.timeRuler.repaint();
      this.tempoPanel.offset = x / Settings.paramThree.value;
      this.tempoPanel.revalidate();
      this.tempoPanel.repaint();
      // The watcher is told only after the rulers have their new offset.
      this.scrollWatcher.viewMoved();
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
   * Each mode method sets the same cursor on the grid and on noteArea and stores its mode number:
   * 0 here, 1, 2 and 3 below.
   */
  public final void useSelectMode() {
    this.noteGrid.setCursor(CursorSettings.DEFAULT_CURSOR);
    this.noteArea.setCursor(CursorSettings.DEFAULT_CURSOR);
    this.editMode.mode = (byte)0;
  }

  public final void useDrawMode() {
    this.noteGrid.setCursor(CursorSettings.CROSSHAIR_CURSOR);
    this.noteArea.setCursor(CursorSettings.CROSSHAIR_CURSOR);
    this.editMode.mode = (byte)1;
  }

  public final void useResizeMode() {
    this.noteGrid.setCursor(CursorSettings.HAND_CURSOR);
    this.noteArea.setCursor(CursorSettings.HAND_CURSOR);
    this.editMode.mode = (byte)2;
  }

  public final void useEraseMode() {
    this.noteGrid.setCursor(CursorSettings.customCursor);
    this.noteArea.setCursor(CursorSettings.customCursor);
    this.editMode.mode = (byte)3;
  }

  /**
   * Shows an open dialog in the last used directory and hands an approved file to openFile; a
   * cancelled dialog returns false.
   */
  public final boolean openFileDialog() {
    JFileChooser chooser = new JFileChooser(AppSettings.lastDir);
    // Turning accept-all off and back on places it after the MIDI filter in the chooser's list.
    chooser.setAcceptAllFileFilterUsed(false);
    chooser.addChoosableFileFilter(new MidiFileFilter());
    chooser.setAcceptAllFileFilterUsed(true);
    if (chooser.showOpenDialog(MidiSupport.mainWindow) == 0)
      return openFile(chooser.getSelectedFile());
    return false;
  }

  /**
   * Opens a file through loadFile, after registering it, and then reads tempo and time signature
   * from the sequence into the tempo panel.
   */
  public final boolean openFile(File file) {
    if (!file.exists()) {
      Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[] { 2496618997229584130L, -5539590055590364552L, -8364285611092797974L, 9082370438870086797L }).toString()), StringDecoder.translate(new PackedString(new long[] { -6310363541680489984L, 1377223793179337762L }).toString()), 0);
      return false;
    }
    int entry;
    // A registered file is swapped for its entry's source file.
    if ((entry = SampleRegistry.indexOfFile(file)) >= 0) {
      file = SampleRegistry.getEntry(entry).source;
    }
    SampleRegistry.current.addEntry(file, null, null, 0.0F, 0.0F, null, null, true, false, false, false, true);
    loadFile(file.getPath());
    // The engine start time follows the cursor after the load.
    this.trackSet.setStartTime(this.zoom.value);
    AppSettings.lastDir = file.getParent();
    if (this.noteArea.sequencer != null && this.noteArea.sequencer.getSequence() != null) {
      double tempo = 0.0D;
      Sequence sequence = this.noteArea.sequencer.getSequence();
      // tempo meta event: three bytes of microseconds per quarter note
      for (int t = 0; t < sequence.getTracks().length; t++) {
        // Tempo events are meta type 81 with length byte 3. Each track is walked from the end, so
        // the last tempo event assigned wins, which is the earliest one in the last track that has
        // any.
        for (int e = sequence.getTracks()[t].size() - 1; e >= 0; e--) {
          MidiEvent event = sequence.getTracks()[t].get(e);
          MidiMessage message;
          if (event.getMessage().getStatus() == 255 && (message = event.getMessage()).getMessage()[1] == 81 && message.getMessage()[2] == 3 && message.getMessage().length == 6) {
            tempo = ((message.getMessage()[3] & 0xFF) << 16) + ((message.getMessage()[4] & 0xFF) << 8) + (message.getMessage()[5] & 0xFF);
          }
        }
      }
      if (tempo > 0.0D) {
        // The value is converted from microseconds per beat to beats per minute. For example,
        // 500000 gives 120.
        this.tempoPanel.getChannelList().tempo = 60000000.0D / tempo;
        // derivedRate is one grid step in pixels: four beats divided by Settings.steps, times the
        // scale. At 500000 microseconds with 16 steps, that is 0.125 seconds of grid per step.
        Settings.derivedRate = 4.0D * (tempo / 1000000.0D) / Settings.steps * Settings.paramThree.value;
      }
      // 4/4 is used when the sequence has no time signature.
      byte numerator = 4;
      int denominator = 4;
      // time signature meta event
      for (int t = 0; t < sequence.getTracks().length; t++) {
        for (int e = sequence.getTracks()[t].size() - 1; e >= 0; e--) {
          MidiEvent event = sequence.getTracks()[t].get(e);
          MidiMessage message;
          if (event.getMessage().getStatus() == 255 && (message = event.getMessage()).getMessage()[1] == 88 && message.getMessage()[2] == 4 && message.getMessage().length == 7) {
            numerator = message.getMessage()[3];
            // The time signature stores its denominator as a power of two, so a stored 2 gives 4
            // and a stored 3 gives 8.
            denominator = (int)Math.pow(2.0D, message.getMessage()[4]);
          }
        }
      }
      this.tempoPanel.getChannelList().beatsPerBar = numerator;
      this.tempoPanel.getChannelList().denominator = denominator;
      this.tempoPanel.revalidate();
      this.tempoPanel.repaint();
      this.noteArea.repaint();
    }
    return true;
  }

  /**
   * Saves to the registered entry's target without a dialog. If the name is unregistered or has no
   * target, the call goes to the dialog version with silent false.
   */
  public final boolean saveAs(SequenceEditor listener, MainMenuBar3 menuBar) {
    double secondsPerTick = this.noteArea.sequencer.getSequence().getMicrosecondLength() / 1000000.0D / this.noteArea.sequencer.getSequence().getTickLength();
    Vector pendingEdits = new Vector(0);
    int entry;
    if ((entry = SampleRegistry.indexOfFile(new File(this.noteArea.sequencer.getName()))) < 0)
      return saveAs(listener, menuBar, false);
    if (SampleRegistry.getEntry(entry).target == null)
      return saveAs(listener, menuBar, false);
    // An export failure returns false before the registry is touched.
    if (!this.noteArea.exportMidi(SampleRegistry.getEntry(entry).target, this.sequenceFile))
      return false;
    // The exported target is reloaded, so the editor then shows the saved file.
    loadFile(SampleRegistry.getEntry(entry).target.getPath());
    for (int i = 0; i < pendingEdits.size(); i++) {
      boolean found = false;
      for (int t = 0; t < this.noteArea.sequencer.getSequence().getTracks().length && !found; t++) {
        if (0 < this.noteArea.sequencer.getSequence().getTracks()[t].size() && !found) {
          PendingEdit edit = (PendingEdit)pendingEdits.get(i);
          throw null;
        }
      }
    }
    // The recent-project list and menu are updated, then the source is copied to the target and
    // the entry is marked clean and applied.
    AppSettings.addRecentProject(new File(this.noteArea.sequencer.getName()));
    menuBar.populateRecentMenu(listener);
    if (entry >= 0) {
      SampleRegistry.current.copyFile(SampleRegistry.getEntry(entry).source, SampleRegistry.getEntry(entry).target);
      SampleRegistry.getEntry(entry).dirty = false;
      SampleRegistry.getEntry(entry).applied = true;
    }
    return true;
  }

  /**
   * Saves under a file chosen in a save dialog, or, when silent, under a fixed path written in the
   * code without a dialog. The registry entry is then pointed at the new file.
   */
  public final boolean saveAs(ActionListener listener, MainMenuBar3 menuBar, boolean silent) {
    String targetPath = null;
    int entry = -1;
    if (this.noteArea.sequencer.getFile() != null)
      entry = SampleRegistry.indexOfFile(new File(this.noteArea.sequencer.getName()));
    // A registered target is offered as the preselected file.
    if (entry >= 0 && SampleRegistry.getEntry(entry).target != null)
      targetPath = SampleRegistry.getEntry(entry).target.getPath();
    JFileChooser chooser = new JFileChooser(AppSettings.lastDir);
    chooser.setAcceptAllFileFilterUsed(false);
    chooser.addChoosableFileFilter(new MidiFileFilter());
    chooser.setAcceptAllFileFilterUsed(true);
    if (targetPath != null)
      chooser.setSelectedFile(new File(targetPath));
    // When silent, result stays 0 (APPROVE_OPTION), so saving proceeds.
    int result = 0;
    if (!silent)
      result = chooser.showSaveDialog(null);
    if (result == 0) {
      File file = new File("c:/Other/TESTS/MAINTEST/Midi NEW.mid");
      if (!silent) {
        file = chooser.getSelectedFile();
        String extension = null;
        String name = file.getName();
        int dot;
        // A name counts as having an extension only when a dot follows at least one character and
        // is followed by at least one. song.mid is kept as it is, while song, .mid and song. all
        // get the packed suffix appended.
        if ((dot = name.lastIndexOf('.')) > 0 && dot < name.length() - 1)
          extension = name.substring(dot + 1).toLowerCase();
        if (extension == null)
          file = new File(file.getPath() + new PackedString(new long[] { -4085468270992183022L, -3694240468131522017L }).toString());
      }
      if (file.exists()) {
        Object[] options = { StringDecoder.translate(new PackedString(new long[] { 552428313415468737L, 8807439178516591192L }).toString()), StringDecoder.translate(new PackedString(new long[] { -7331011819564031461L, -6949791296300742217L }).toString()) };
        String question = StringDecoder.translate(new PackedString(new long[] { 9068492136565142286L, -896887049351507364L, 2052597352096871649L, -7282364255236000097L, -7092221480815331564L, 7143902676404433016L, -5644140401064005306L, 3648213422251080204L }).toString());
        // Choosing the second option returns true without writing, so callers treat it as handled.
        if (Dialogs.showOptions(question, StringDecoder.translate(new PackedString(new long[] { -6988266209503850618L, -1076484685475789235L }).toString()), 0, 3, null, options, options[1]) == 1) {
          return true;
        }
      }
      // The sequencer takes the new file before export, so getName() below already gives the new
      // name.
      this.noteArea.sequencer.setFile(file);
      if (!this.noteArea.exportMidi(file, this.sequenceFile))
        return false;
      AppSettings.lastDir = file.getParent();
      AppSettings.addRecentProject(new File(this.noteArea.sequencer.getName()));
      menuBar.populateRecentMenu(listener);
      // replaced is set when the entry had no target, or when its target differed from its source.
      boolean replaced = false;
      if (entry >= 0) {
        if (SampleRegistry.getEntry(entry).target == null) {
          replaced = true;
        } else if (!SampleRegistry.getEntry(entry).target.getPath().equals(SampleRegistry.getEntry(entry).source.getPath())) {
          replaced = true;
        }
        // The entry's target and source both become the new file, and copyFile receives the
        // previous source and that file.
        File previous = SampleRegistry.getEntry(entry).source;
        SampleRegistry.getEntry(entry).target = file;
        SampleRegistry.getEntry(entry).dirty = false;
        SampleRegistry.getEntry(entry).source = file;
        SampleRegistry.current.copyFile(previous, SampleRegistry.getEntry(entry).target);
        if (SampleRegistry.getEntry(entry) != null) {
          SampleRegistry.getEntry(entry).applied = true;
        }
        // When replaced, the previous source is deleted if it exists, and a failed delete is only
        // logged.
        if (replaced && previous.exists() && !FileCleaner.deleteFile(previous, false)) {
          Logger.log(new PackedString(new long[] { 3938182011172719529L, 7644522413798066349L, -5190245014546547781L, -1953716453287123139L, 4685958232000697004L, 2831416886867195019L, -6629792401231418489L, 163200829490388778L }).toString() + previous.getName());
        }
      }
      SampleRegistry.current.addEntry(file, null, null, 0.0F, 0.0F, null, null, true, false, false, false, true);
    }
    return true;
  }

  /**
   * Despite the name, this closes the current file. It may delete the working file and removes it
   * from the registry, then loads the first remaining MIDI entry. If none is left, the current
   * sequence is written to a new uniquely named file in the working directory and loaded.
   */
  public final boolean saveFile() {
    File file = new File(this.noteArea.sequencer.getFile().getPath());
    int entry;
    // The working file is deleted when its entry has no target, or when its target differs from
    // its source; a failed delete is logged.
    if ((entry = SampleRegistry.indexOfFile(file)) >= 0) {
      if (SampleRegistry.getEntry(entry).target == null) {
        if (file.exists() && !FileCleaner.deleteFile(file, false)) {
          Logger.log(new PackedString(new long[] { -1065199583000133211L, -8121315022234028387L, 1842083254788363397L, -3928835993884504117L, 4788650134651689359L, 2484118765090671558L, -7857624539109880022L, -8224596965280199055L, -5010664774475668011L }).toString());
        }
      } else if (!SampleRegistry.getEntry(entry).source.getPath().equals(SampleRegistry.getEntry(entry).target.getPath()) && file.exists() && !FileCleaner.deleteFile(file, false)) {
        Logger.log(new PackedString(new long[] { -1065199583000133211L, -8121315022234028387L, 1842083254788363397L, -3928835993884504117L, 4788650134651689359L, 2484118765090671558L, -7857624539109880022L, -8224596965280199055L, -5010664774475668011L }).toString());
      }
    }
    SampleRegistry.removeFile(file);
    // The first registered entry that MidiFileFilter accepts is searched for; i equal to the size
    // means no entry passed.
    if (SampleRegistry.entries.size() > 0) {
      MidiFileFilter filter = new MidiFileFilter();
      int i = 0;
      for (File candidate = SampleRegistry.getEntry(0).source; i < SampleRegistry.entries.size() && !filter.accept(candidate); candidate = SampleRegistry.getEntry(i).source) {
        i++;
        if (i >= SampleRegistry.entries.size())
          break;
      }
      if (i >= SampleRegistry.entries.size()) {
        resetView();
        String directory = AppSettings.getWorkingDir();
        // A separator is appended when the working directory does not already end with one.
        if (!directory.endsWith(System.getProperty(new PackedString(new long[] { -4322748989745832741L, 716757497644754416L, 4715628287010132410L }).toString(), File.separator)))
          directory = directory + System.getProperty(new PackedString(new long[] { -4322748989745832741L, 716757497644754416L, 4715628287010132410L }).toString(), File.separator);
        String basePath = directory + new PackedString(new long[] { -4740962700389847603L, 124583055953004554L, 4188279908385357997L }).toString();
        String newPath = UniqueFileNamer.uniqueName(basePath + new PackedString(new long[] { 2569721796894553055L, -5550783628098510940L }).toString(), true);
        try {
          // The sequence is written in the first file type MidiSystem reports as supported for it,
          // then loaded and registered.
          int[] fileTypes = MidiSystem.getMidiFileTypes(this.noteArea.sequencer.getSequence());
          MidiSystem.write(this.noteArea.sequencer.getSequence(), fileTypes[0], new File(newPath));
          loadFile(newPath);
          File newFile = new File(newPath);
          SampleRegistry.current.addEntry(newFile, null, null, 0.0F, 0.0F, null, null, false, false, true, false, true);
          return true;
        } catch (IOException e) {
          Logger.log(new PackedString(new long[] { -7587261988889993612L, 4147997584251199988L, -9016850801300978301L, 6217306315088870914L, 7657730303789315963L, 5613367220105876483L }).toString() + e);
          // A write failure is only logged, and the method still returns true.
          return true;
        }
      }
      loadFile(SampleRegistry.getEntry(i).source.getPath());
      return true;
    }
    // With the registry empty, a new file is made as in the branch above, but with a different
    // suffix and a false flag to the namer.
    resetView();
    String directory = AppSettings.getWorkingDir();
    if (!directory.endsWith(System.getProperty(new PackedString(new long[] { -4322748989745832741L, 716757497644754416L, 4715628287010132410L }).toString(), File.separator)))
      directory = directory + System.getProperty(new PackedString(new long[] { -4322748989745832741L, 716757497644754416L, 4715628287010132410L }).toString(), File.separator);
    String basePath = directory + new PackedString(new long[] { -4740962700389847603L, 124583055953004554L, 4188279908385357997L }).toString();
    String newPath = UniqueFileNamer.uniqueName(basePath + new PackedString(new long[] { 1777248877007304930L, 8116361559301612801L }).toString(), false);
    try {
      int[] fileTypes = MidiSystem.getMidiFileTypes(this.noteArea.sequencer.getSequence());
      MidiSystem.write(this.noteArea.sequencer.getSequence(), fileTypes[0], new File(newPath));
      loadFile(newPath);
      File newFile = new File(newPath);
      SampleRegistry.current.addEntry(newFile, null, null, 0.0F, 0.0F, null, null, false, false, true, false, true);
    } catch (IOException e) {
      Logger.log(new PackedString(new long[] { -7587261988889993612L, 4147997584251199988L, -9016850801300978301L, 6217306315088870914L, 7657730303789315963L, 5613367220105876483L }).toString() + e);
    }
    return true;
  }

  /**
   * Edits the first pressed note through a modal dialog; it needs a sound font. Returns true only
   * when the dialog is confirmed and voices were found.
   */
  public final boolean editNote() {
    if (this.sequenceFile == null) {
      Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[] { -7117467203931239058L, -8881829135447592207L, 1794003681132578200L, -1909101797047250683L, -4732358611551703841L, -1356963240342533678L }).toString()), StringDecoder.translate(new PackedString(new long[] { -6275031527996981762L, -1537449072669915175L }).toString()), 0);
      return false;
    }
    Vector names = new Vector(0);
    for (int i = 0; i < this.sequenceFile.instruments.size(); i++)
      names.add(this.sequenceFile.getInstrument(i).name);
    RoundedPanel selected = null;
    for (int i = 0; i < this.noteArea.getComponentCount() && selected == null; i++) {
      if (this.noteArea.getComponent(i) instanceof RoundedPanel && ((RoundedPanel)this.noteArea.getComponent(i)).pressed)
        selected = (RoundedPanel)this.noteArea.getComponent(i);
    }
    if (selected == null) {
      Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[] { 4057411043108383487L, 1326784389872396340L, -3356600162174775046L, 123978501212912657L }).toString()), StringDecoder.translate(new PackedString(new long[] { -6275031527996981762L, -1537449072669915175L }).toString()), 0);
      return false;
    }
    if (selected.data == null) {
      Logger.log(new PackedString(new long[] { 1495491328562987960L, -5939458245409373900L, 1632702714436270929L, -6259108495669729186L, 813758762593506950L, -1716095091931431552L, 5523017759708188654L, -4910685602145383554L }).toString());
      return false;
    }
    // The note's instrument is found by program and bank; index 0 is used when nothing matches.
    int instrumentIndex = 0;
    for (int i = 0; i < this.sequenceFile.instruments.size(); i++) {
      if (selected.data.priority == this.sequenceFile.getInstrument(i).sampleSize && selected.data.offset == this.sequenceFile.getInstrument(i).channels) {
        instrumentIndex = i;
        break;
      }
    }
    // The dialog is given the instrument names, the note's key, getBitDepth, getVolume and getEnd;
    // false selects the edit form. setModal(true) makes setVisible block until it closes.
    TimeSettingsDialog dialog = new TimeSettingsDialog(MidiSupport.mainWindow, names, instrumentIndex, false, selected.data.getSampleRate(), selected.data.getBitDepth(), selected.data.getVolume(), selected.data.getEnd());
    dialog.setModal(true);
    dialog.setLocationRelativeTo(this);
    dialog.setVisible(true);
    // The record snapshots the note before any field changes.
    if (dialog.confirmed) {
      CellState record = new CellState(this.noteArea, this.sequenceFile);
      record.value = selected.data.getSampleRate();
      record.channel = selected.data.level;
      record.startX = selected.data.priority;
      record.startY = selected.data.offset;
      record.timeStart = selected.data.position;
      record.timeEnd = selected.data.length;
      int bank = this.sequenceFile.getInstrument(instrumentIndex).channels;
      // getVelocityValue() is passed where collectVoices takes the key, and getSpinnerValue()
      // where it takes the velocity. If this fails, the note keeps its old data.
      if (!this.sequenceFile.collectVoices(selected.data, this.sequenceFile.getInstrument(instrumentIndex).sampleSize, dialog.getVelocityValue(), dialog.getSpinnerValue(), bank, 1.0F)) {
        Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[] { -6329275633307974347L, 453683623732321300L, -3292069664112447645L, 3153464161054178390L, 6784161535586718138L, -1868960730235482965L }).toString()), StringDecoder.translate(new PackedString(new long[] { -6275031527996981762L, -1537449072669915175L }).toString()), 0);
        return false;
      }
      // priority and offset are not assigned here; only the key, volume and times change.
      selected.data.setPitch(dialog.getVelocityValue());
      selected.data.setVolume(dialog.getSpinnerValue());
      // Dialog times in seconds become ticks. For example, 1.5 at 0.0025 seconds per tick is 600.
      selected.data.position = (long)(dialog.firstTime / this.noteArea.sequencer.getSecondsPerTick());
      selected.data.length = (long)(dialog.secondTime / this.noteArea.sequencer.getSecondsPerTick());
      selected.setPressed(true);
      // The edited length and velocity become the defaults for the next inserted note.
      AudioTrack.defaultLength = dialog.secondTime;
      MidiSong.defaultVelocity = dialog.getSpinnerValue();
      record.track = selected.data.getSampleRate();
      record.index = selected.data.level;
      record.position = selected.data.position;
      int entry;
      // Undo is recorded only for a registered file.
      if (SampleRegistry.containsFile(this.noteArea.sequencer.getFile()) && (entry = SampleRegistry.indexOfFile(this.noteArea.sequencer.getFile())) >= 0) {
        int serial = SampleRegistry.getEntry(entry).serial;
        UndoHistory.pushEntry(new Object[] { record }, StringDecoder.translate(new PackedString(new long[] { 4336859781850695328L, 1945010369384809073L, -7823768260230867305L }).toString()), (byte)3, serial, null);
      }
      this.noteArea.revalidate();
      this.noteArea.repaint();
      this.changeSink.refresh();
      return true;
    }
    return false;
  }

  /**
   * Builds a new note through the same dialog in its add form. It chooses a channel, removes
   * overlaps and inserts the note as the only pressed one.
   */
  public final boolean addNote() {
    if (this.sequenceFile == null) {
      Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[] { -7117467203931239058L, -8881829135447592207L, 1794003681132578200L, -1909101797047250683L, -4732358611551703841L, -1356963240342533678L }).toString()), StringDecoder.translate(new PackedString(new long[] { -6275031527996981762L, -1537449072669915175L }).toString()), 0);
      return false;
    }
    Vector names = new Vector(0);
    for (int i = 0; i < this.sequenceFile.instruments.size(); i++)
      names.add(this.sequenceFile.getInstrument(i).name);
    RoundedPanel panel = new RoundedPanel(this, this);
    AudioTrack note = new AudioTrack(this.noteArea.sequencer.getSecondsPerTick());
    panel.data = note;
    // Defaults are key 60, the last velocity, start 0 and half a second; the first pressed note
    // supplies all four instead when there is one.
    int pitch = 60;
    int velocity = MidiSong.defaultVelocity;
    double start = 0.0D;
    double duration = 0.5D;
    // start from the values of the selected note, if any
    for (int i = 0; i < this.noteArea.getComponentCount(); i++) {
      if (this.noteArea.getComponent(i) instanceof RoundedPanel && ((RoundedPanel)this.noteArea.getComponent(i)).pressed) {
        AudioTrack current = ((RoundedPanel)this.noteArea.getComponent(i)).data;
        pitch = current.getSampleRate();
        velocity = current.getBitDepth();
        start = current.getVolume();
        duration = current.getLevel();
        break;
      }
    }
    // The dialog preselects the instrument whose name matches the list selection, or index 0.
    int instrumentIndex = 0;
    for (int i = 0; i < this.sequenceFile.instruments.size(); i++) {
      if (this.sequenceFile.getInstrument(i).name.equals(this.instrumentList.getModel().getElementAt(this.instrumentList.getSelectedIndex()))) {
        instrumentIndex = i;
        break;
      }
    }
    TimeSettingsDialog dialog = new TimeSettingsDialog(MidiSupport.mainWindow, names, instrumentIndex, true, pitch, velocity, start, duration);
    dialog.setModal(true);
    dialog.setLocationRelativeTo(this);
    dialog.setVisible(true);
    if (dialog.confirmed) {
      // The record holds the blank note's values, and record.position below is taken before the
      // overlap adjustment.
      CellState record = new CellState(this.noteArea, this.sequenceFile);
      record.value = panel.data.getSampleRate();
      record.channel = panel.data.level;
      record.startX = panel.data.priority;
      record.startY = panel.data.offset;
      record.timeStart = panel.data.position;
      record.timeEnd = panel.data.length;
      int channel = -1;
      // The instrument chosen in the dialog gives the program and bank.
      int chosen = dialog.velocityChoice.getSelectedIndex();
      int program = this.sequenceFile.getInstrument(chosen).sampleSize;
      int bank = this.sequenceFile.getInstrument(chosen).channels;
      for (int i = 0; i < this.noteArea.getComponentCount() && channel < 0; i++) {
        if (this.noteArea.getComponent(i) instanceof RoundedPanel && this.noteArea.getComponent(i) != panel && program == ((RoundedPanel)this.noteArea.getComponent(i)).data.priority && bank == ((RoundedPanel)this.noteArea.getComponent(i)).data.offset)
          channel = ((RoundedPanel)this.noteArea.getComponent(i)).data.level;
      }
      // Without a note of the same instrument, the lowest channel no note uses is taken; with all
      // 16 used, a message is shown and the note is dropped.
      if (channel < 0) {
        boolean[] used = new boolean[16];
        for (int i = 0; i < 16; i++)
          used[i] = false;
        for (int i = 0; i < this.noteArea.getComponentCount(); i++) {
          if (this.noteArea.getComponent(i) instanceof RoundedPanel && this.noteArea.getComponent(i) != panel)
            used[((RoundedPanel)this.noteArea.getComponent(i)).data.level] = true;
        }
        for (int i = 0; i < 16; i++) {
          if (!used[i]) {
            channel = i;
            break;
          }
        }
      }
      if (channel < 0) {
        Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[] { 7097965381514886970L, -7403873045966797205L, 4185784065425818878L, -6353634418906818168L, -1834336781621566399L, -8139802409926082493L }).toString()), StringDecoder.translate(new PackedString(new long[] { -6275031527996981762L, -1537449072669915175L }).toString()), 0);
        return false;
      }
      panel.data.setLevel(channel);
      // The dialog's key is collected with the blank note's own getBitDepth() as the velocity.
      if (!this.sequenceFile.collectVoices(panel.data, program, dialog.getVelocityValue(), panel.data.getBitDepth(), bank, 1.0F)) {
        Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[] { -6329275633307974347L, 453683623732321300L, -3292069664112447645L, 3153464161054178390L, 6784161535586718138L, -1868960730235482965L }).toString()), StringDecoder.translate(new PackedString(new long[] { -6275031527996981762L, -1537449072669915175L }).toString()), 0);
        return false;
      }
      panel.data.priority = program;
      panel.data.offset = bank;
      panel.data.setPitch(dialog.getVelocityValue());
      panel.data.setVolume(dialog.getSpinnerValue());
      panel.data.position = (long)(dialog.firstTime / this.noteArea.sequencer.getSecondsPerTick());
      panel.data.length = (long)(dialog.secondTime / this.noteArea.sequencer.getSecondsPerTick());
      // A length below one tick is raised to one.
      if (panel.data.length == 0L) {
        panel.data.length = 1L;
      }
      // The dialog velocity becomes the default for the next note.
      MidiSong.defaultVelocity = dialog.getSpinnerValue();
      record.track = panel.data.getSampleRate();
      record.index = panel.data.level;
      record.position = panel.data.position;
      int entry;
      if (SampleRegistry.containsFile(this.noteArea.sequencer.getFile()) && (entry = SampleRegistry.indexOfFile(this.noteArea.sequencer.getFile())) >= 0) {
        int serial = SampleRegistry.getEntry(entry).serial;
        UndoHistory.pushEntry(new Object[] { record }, StringDecoder.translate(new PackedString(new long[] { 4336859781850695328L, 1945010369384809073L, -7823768260230867305L }).toString()), (byte)3, serial, null);
      }
      // shorten or shift the new note so it does not overlap notes of the same key and channel
      for (int i = 0; i < this.noteArea.getComponentCount(); i++) {
        if (this.noteArea.getComponent(i) instanceof RoundedPanel && this.noteArea.getComponent(i) != panel) {
          RoundedPanel other = (RoundedPanel)this.noteArea.getComponent(i);
          if (panel.data.position < other.data.position && panel.data.position + panel.data.length >= other.data.position && panel.data.level == other.data.level && panel.data.getSampleRate() == other.data.getSampleRate()) {
            long position = panel.data.position;
            long length = panel.data.length;
            while (position + length >= other.data.position) {
              length--;
            }
            for (; length <= 0L; length++) {
              position--;
            }
            panel.data.position = position;
            panel.data.length = length;
          }
          // Unlike the first check and the insert in mouseClicked, this check matches on channel
          // alone, without comparing keys.
          if (panel.data.position <= other.data.position + other.data.length && panel.data.position + panel.data.length > other.data.position + other.data.length && panel.data.level == other.data.level) {
            long position = panel.data.position;
            long length = panel.data.length;
            while (position <= other.data.position + other.data.length) {
              position++;
              length--;
            }
            for (; length <= 0L; length++) {
            }
            panel.data.position = position;
            panel.data.length = length;
          }
        }
      }
      // Every other note is unpressed before the new one is added pressed.
      for (int i = 0; i < this.noteArea.getComponentCount(); i++) {
        if (this.noteArea.getComponent(i) instanceof RoundedPanel)
          ((RoundedPanel)this.noteArea.getComponent(i)).setPressed(false);
      }
      panel.setPressed(true);
      this.noteArea.add(panel);
      this.trackSet.getChannel(note.level).addChannel(note);
      this.noteArea.revalidate();
      this.noteArea.repaint();
      this.changeSink.refresh();
      return true;
    }
    return false;
  }

  /**
   * Removes the first pressed note from the grid and its engine channel, and then presses the
   * nearest remaining note on the same channel, if any.
   */
  public final boolean deleteNote() {
    RoundedPanel selected = null;
    for (int i = 0; i < this.noteArea.getComponentCount() && selected == null; i++) {
      if (this.noteArea.getComponent(i) instanceof RoundedPanel && ((RoundedPanel)this.noteArea.getComponent(i)).pressed)
        selected = (RoundedPanel)this.noteArea.getComponent(i);
    }
    if (selected == null) {
      Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[] { 4057411043108383487L, 1326784389872396340L, -3356600162174775046L, 123978501212912657L }).toString()), StringDecoder.translate(new PackedString(new long[] { -6275031527996981762L, -1537449072669915175L }).toString()), 0);
      return false;
    }
    // Only a registered file gets an undo entry, holding the removed panel.
    int entry;
    if (SampleRegistry.containsFile(this.noteArea.sequencer.getFile()) && (entry = SampleRegistry.indexOfFile(this.noteArea.sequencer.getFile())) >= 0) {
      ComponentList removed = new ComponentList(this);
      removed.items.add(selected);
      int serial = SampleRegistry.getEntry(entry).serial;
      UndoHistory.pushEntry(new Object[] { removed }, StringDecoder.translate(new PackedString(new long[] { -2277239203636045460L, -6612240084095211605L, -564314735981969814L, 759681018785611079L }).toString()), (byte)3, serial, null);
    }
    this.noteArea.remove(selected);
    // The engine channel drops the same AudioTrack object the panel held.
    this.trackSet.getChannel(selected.data.level).removeChannelRef(selected.data);
    // select the nearest remaining note on the same channel
    double bestDistance = 0.0D;
    // Distance is the squared difference of getVolume, and ties keep the earlier panel. For
    // example, a removed value of 2.0 against 1.5 and 2.25 gives 0.25 and 0.0625, so the second
    // wins.
    int nearest = -1;
    for (int i = 0; i < this.noteArea.getComponentCount(); i++) {
      if (this.noteArea.getComponent(i) instanceof RoundedPanel) {
        AudioTrack other = ((RoundedPanel)this.noteArea.getComponent(i)).data;
        AudioTrack removedNote = selected.data;
        if (removedNote.level == other.level) {
          double distance = (removedNote.getVolume() - other.getVolume()) * (removedNote.getVolume() - other.getVolume());
          if (nearest < 0 || bestDistance > distance) {
            bestDistance = distance;
            nearest = i;
          }
        }
      }
    }
    if (nearest >= 0) {
      for (int i = 0; i < this.noteArea.getComponentCount(); i++)
        if (this.noteArea.getComponent(i) instanceof RoundedPanel)
          ((RoundedPanel)this.noteArea.getComponent(i)).setPressed(false);
      ((RoundedPanel)this.noteArea.getComponent(nearest)).setPressed(true);
    }
    this.noteArea.revalidate();
    this.noteArea.repaint();
    this.changeSink.refresh();
    return false;
  }

  /**
   * Despite the name, this snaps the first pressed note's start (getVolume) and end (getStart) to
   * the nearest multiple of a grid step in seconds, then stores the new position and length in
   * ticks.
   */
  public final boolean splitNote() {
    RoundedPanel selected = null;
    for (int i = 0; i < this.noteArea.getComponentCount() && selected == null; i++) {
      if (this.noteArea.getComponent(i) instanceof RoundedPanel && ((RoundedPanel)this.noteArea.getComponent(i)).pressed)
        selected = (RoundedPanel)this.noteArea.getComponent(i);
    }
    if (selected == null) {
      Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[] { 4057411043108383487L, 1326784389872396340L, -3356600162174775046L, 123978501212912657L }).toString()), StringDecoder.translate(new PackedString(new long[] { -6275031527996981762L, -1537449072669915175L }).toString()), 0);
      return false;
    }
    CellState record = new CellState(this.noteArea, this.sequenceFile);
    record.value = selected.data.getSampleRate();
    record.channel = selected.data.level;
    record.startX = selected.data.priority;
    record.startY = selected.data.offset;
    record.timeStart = selected.data.position;
    record.timeEnd = selected.data.length;
    // snap start and end to the nearest grid step
    double step = (Settings.derivedRate / Settings.paramThree.value);
    // The loop walks multiples of step until the squared distance stops falling; the step before
    // that is the nearest. For a step of 0.25 and a start of 1.1, it stops at 1.25 and snaps to
    // 1.0. Ties go to the lower multiple, and the loops end only when step is positive.
    double startStep = 0.0D;
    double bestStart = selected.data.getVolume() * selected.data.getVolume();
    while (true) {
      startStep += step;
      if (!(bestStart > (selected.data.getVolume() - startStep) * (selected.data.getVolume() - startStep)))
        break;
      bestStart = (selected.data.getVolume() - startStep) * (selected.data.getVolume() - startStep);
    }
    double snappedStart = startStep - step;
    double endStep = 0.0D;
    double bestEnd = selected.data.getStart() * selected.data.getStart();
    while (true) {
      endStep += step;
      if (!(bestEnd > (selected.data.getStart() - endStep) * (selected.data.getStart() - endStep)))
        break;
      bestEnd = (selected.data.getStart() - endStep) * (selected.data.getStart() - endStep);
    }
    double snappedEnd;
    // If start and end snap to the same point, the end is pushed one step later, so the note keeps
    // at least one step.
    if ((snappedEnd = endStep - step) == snappedStart)
      snappedEnd += step;
    selected.data.position = (long)(snappedStart / this.noteArea.sequencer.getSecondsPerTick());
    selected.data.length = (long)((snappedEnd - snappedStart) / this.noteArea.sequencer.getSecondsPerTick());
    record.track = selected.data.getSampleRate();
    record.index = selected.data.level;
    record.position = selected.data.position;
    int entry;
    if (SampleRegistry.containsFile(this.noteArea.sequencer.getFile()) && (entry = SampleRegistry.indexOfFile(this.noteArea.sequencer.getFile())) >= 0) {
      int serial = SampleRegistry.getEntry(entry).serial;
      UndoHistory.pushEntry(new Object[] { record }, StringDecoder.translate(new PackedString(new long[] { 8574913197920403642L, -2120192639788967459L, -2701100063408785186L }).toString()), (byte)3, serial, null);
    }
    this.noteArea.revalidate();
    this.noteArea.repaint();
    this.changeSink.refresh();
    return true;
  }

  /**
   * Edits the first meta event of type 2 in any track through a text dialog, and writes the result
   * back as a new event at tick 0 of track 0.
   */
  public final boolean editTextEvent() {
    if (this.noteArea.sequencer.getSequence() == null) {
      Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[] { -7077457550061799269L, -5907674915917486121L, -6424168650745636494L, 7444482083124900422L, -7323780065681567163L }).toString()), StringDecoder.translate(new PackedString(new long[] { -6177023503599455583L, -1140466074908773651L }).toString()), 0);
      return false;
    }
    Sequence sequence = this.noteArea.sequencer.getSequence();
    String text = "";
    MidiEvent event = null;
    boolean found = false;
    Track track = null;
    if (sequence != null) {
      for (int t = 0; t < sequence.getTracks().length && !found; t++) {
        track = sequence.getTracks()[t];
        for (int e = 0; e < track.size() && !found; e++) {
          event = track.get(e);
          byte[] message;
          // The text is taken from byte 3 onward, skipping status, type and one length byte.
          if (event.getMessage().getStatus() == 255 && (message = event.getMessage().getMessage())[1] == 2) {
            byte[] data = new byte[message.length - 3];
            for (int n = 0; n < data.length; n++)
              data[n] = message[n + 3];
            text = new String(data);
            found = true;
          }
        }
      }
    }
    TextDialog dialog = new TextDialog(text, MidiSupport.mainWindow);
    dialog.setModal(true);
    dialog.setLocationRelativeTo(this);
    dialog.setVisible(true);
    if (dialog.confirmed) {
      // Each char is cast to a byte, so only its low 8 bits are kept.
      char[] chars = dialog.text.getText().toCharArray();
      byte[] data = new byte[chars.length];
      for (int n = 0; n < data.length; n++)
        data[n] = (byte)chars[n];
      MetaMessage message = new MetaMessage();
      try {
        message.setMessage(2, data, data.length);
      } catch (InvalidMidiDataException e) {
        Logger.log(new PackedString(new long[] { 6965935985978656439L, 2167036235882292031L, 7042221771534294692L, -6427191361507133865L, 6212193979505571686L, 6011607176435222411L, 1723203177875399936L, 8177503282215298487L }).toString() + e);
        return false;
      }
      // The old event is removed only when one was found, so a first edit adds an event without
      // removing anything.
      if (found && track != null) {
        track.remove(event);
      }
      if (sequence != null) {
        sequence.getTracks()[0].add(new MidiEvent(message, 0L));
        this.changeSink.refresh();
      }
      return true;
    }
    return false;
  }

  /**
   * Applies tempo and time-signature changes from a modal dialog. It rewrites the matching meta
   * events and rescales every note's ticks by the ratio of new to old beat length.
   */
  public final void editSettings() {
    DeviceSettingsDialog dialog = new DeviceSettingsDialog(this.tempoPanel.getChannelList(), false, true, MidiSupport.mainWindow);
    dialog.setModal(true);
    dialog.setLocationRelativeTo(this);
    dialog.setVisible(true);
    if (dialog.confirmed) {
      // An undo entry holding the tempo panel is pushed only when the dialog's selection differs,
      // with serial 0.
      if (!this.tempoPanel.getChannelList().matches(dialog.selection)) {
        UndoHistory.pushEntry(new Object[] { this.tempoPanel }, StringDecoder.translate(new PackedString(new long[] { -8938715035705638452L, 619076412415453927L, 622360611130207994L, -1163774533194602888L, 7611735648505075901L }).toString()), (byte)3, 0, null);
      }
      // The beat length in seconds is 60000000 divided by the tempo, divided by 1000000. A tempo
      // of 120 gives 0.5.
      double oldBeat = (60000000.0D / this.tempoPanel.getChannelList().tempo) / 1000000.0D;
      this.tempoPanel.getChannelList().copyFrom(dialog.selection);
      this.tempoPanel.revalidate();
      this.tempoPanel.repaint();
      double newBeat = (60000000.0D / this.tempoPanel.getChannelList().tempo) / 1000000.0D;
      // The grid step uses the same formula as openFile.
      Settings.derivedRate = newBeat * 4.0D / Settings.steps * Settings.paramThree.value;
      this.noteArea.majorTickInterval = this.tempoPanel.getChannelList().beatsPerBar;
      this.noteArea.resolution = this.tempoPanel.getChannelList().denominator;
      if (this.noteArea.sequencer != null && this.noteArea.sequencer.getSequence() != null) {
        Sequence sequence = this.noteArea.sequencer.getSequence();
        for (int t = 0; t < sequence.getTracks().length; t++) {
          // All tempo events (type 81) in every track are removed, walking backwards so that
          // removals do not skip events.
          for (int e = sequence.getTracks()[t].size() - 1; e >= 0; e--) {
            MidiEvent event = sequence.getTracks()[t].get(e);
            if (event.getMessage().getStatus() == 255 && event.getMessage().getMessage()[1] == 81)
              sequence.getTracks()[t].remove(event);
          }
        }
        if (sequence.getTracks().length > 0) {
          try {
            MetaMessage message = new MetaMessage();
            byte[] data = new byte[3];
            // Microseconds per beat are written big-endian in three bytes; 500000 is written as
            // 0x07, 0xA1, 0x20.
            data[0] = (byte)(int)(((long)(newBeat * 1000000.0D) & 0xFF0000L) >>> 16);
            data[1] = (byte)(int)(((long)(newBeat * 1000000.0D) & 0xFF00L) >>> 8);
            data[2] = (byte)(int)((long)(newBeat * 1000000.0D) & 0xFFL);
            message.setMessage(81, data, data.length);
            MidiEvent event = new MidiEvent(message, 0L);
            sequence.getTracks()[0].add(event);
          } catch (InvalidMidiDataException e) {
            Logger.log(new PackedString(new long[] { 7650500796962760613L, 3266664455564108663L, -8906417304180611714L, -4940891012365441084L, 9165305522253665901L, -2871211282017080160L, 3373477033786166754L }).toString() + e);
          }
        }
      }
      // All time-signature events (type 88) are replaced the same way.
      if (this.noteArea.sequencer != null && this.noteArea.sequencer.getSequence() != null) {
        Sequence sequence = this.noteArea.sequencer.getSequence();
        for (int t = 0; t < sequence.getTracks().length; t++) {
          for (int e = sequence.getTracks()[t].size() - 1; e >= 0; e--) {
            MidiEvent event = sequence.getTracks()[t].get(e);
            if (event.getMessage().getStatus() == 255 && event.getMessage().getMessage()[1] == 88)
              sequence.getTracks()[t].remove(event);
          }
        }
        if (sequence.getTracks().length > 0) {
          try {
            MetaMessage message = new MetaMessage();
            byte[] data = new byte[4];
            data[0] = (byte)this.tempoPanel.getChannelList().beatsPerBar;
            // the denominator is stored as a power of two
            switch (this.tempoPanel.getChannelList().denominator) {
              case 1:
                data[1] = 0;
                break;
              case 2:
                data[1] = 1;
                break;
              case 4:
                data[1] = 2;
                break;
              case 8:
                data[1] = 3;
                break;
              case 16:
                data[1] = 4;
                break;
              case 32:
                data[1] = 5;
                break;
              // A denominator outside 1 to 32 is stored as 4, meaning 16.
              default:
                data[1] = 4;
                break;
            }
            // Bytes 2 and 3 carry the standard values of 24 MIDI clocks per metronome click and 8
            // thirty-second notes per quarter.
            data[2] = 24;
            data[3] = 8;
            message.setMessage(88, data, data.length);
            MidiEvent event = new MidiEvent(message, 0L);
            sequence.getTracks()[0].add(event);
          } catch (InvalidMidiDataException e) {
            Logger.log(new PackedString(new long[] { 7650500796962760613L, 3266664455564108663L, -8906417304180611714L, -4940891012365441084L, 9165305522253665901L, -2871211282017080160L, 3373477033786166754L }).toString() + e);
          }
        }
      }
      // Tick positions and lengths are multiplied by new over old beat length; going from 120 to
      // 60 doubles them.
      this.noteArea.sequencer.recomputeSecondsPerTick();
      for (int i = 0; i < this.noteArea.getComponentCount(); i++) {
        if (this.noteArea.getComponent(i) instanceof RoundedPanel) {
          RoundedPanel panel = (RoundedPanel)this.noteArea.getComponent(i);
          panel.data.position = (long)(panel.data.position * newBeat / oldBeat);
          panel.data.length = (long)(panel.data.length * newBeat / oldBeat);
        }
      }
      this.changeSink.refresh();
      this.noteArea.revalidate();
      this.noteArea.repaint();
    }
  }

  /**
   * Despite the name, this rebuilds the snap grid for the next gesture. It adds a grid point with
   * step length derivedRate over the scale when the owner's playSound flag is set and both values
   * are positive, and a point at the cursor time when showLabel is set.
   */
  private void recordUndoState() {
    this.snapGrid.clear();
    if (this.snapGrid.owner.playSound && this.tempoPanel.getChannelList().getIntervalMicros() > 0.0D && (Settings.derivedRate / Settings.paramThree.value) > 0.0D) {
      Prefs gridPoint = new Prefs();
      gridPoint.levelA = 0.0D;
      gridPoint.enabled = true;
      gridPoint.levelB = (Settings.derivedRate / Settings.paramThree.value);
      this.snapGrid.addPoint(gridPoint);
    }
    if (this.snapGrid.owner.showLabel) {
      Prefs cursorPoint = new Prefs();
      cursorPoint.levelA = this.zoom.value;
      this.snapGrid.addPoint(cursorPoint);
    }
    // Prefs.scale is what mouseDragged uses to turn snapped seconds back into pixels.
    Prefs.defaultLevel = Prefs.scale = Settings.paramThree.value;
  }

  /**
   * Nudges the cursor one pixel later or earlier, with a minimum of 0, and passes it to the engine
   * and the display. With a scale of 100, 2.0 seconds becomes 2.01.
   */
  public final void setTimeStart(boolean forward) {
    double pixels = this.zoom.value * Settings.paramThree.value;
    double moved;
    if (forward)
      moved = pixels + 1.0D;
    else
      moved = pixels - 1.0D;
    this.zoom.setValue(Math.max(moved / Settings.paramThree.value, 0.0D));
    this.trackSet.setStartTime(this.zoom.value);
    this.zoomDisplay.setScrubPosition(this.zoom.value);
    int cursor = this.zoom.getPixels();
    Rectangle visibleArea = this.noteGrid.getVisibleRect();
    // The view scrolls only when the cursor falls outside its left or right edge.
    if (cursor > visibleArea.x + visibleArea.width) {
      Rectangle target = new Rectangle(cursor, visibleArea.y, cursor + visibleArea.width - 5, visibleArea.height);
      this.noteGrid.scrollRectToVisible(target);
    }
    if (cursor < visibleArea.x) {
      Rectangle target = new Rectangle(cursor - visibleArea.width + 5, visibleArea.y, cursor, visibleArea.height);
      this.noteGrid.scrollRectToVisible(target);
    }
    this.zoom.revalidate();
    this.zoom.repaint();
    // Any range is committed, then collapses onto the cursor.
    if (this.noteArea.selectionStart != this.noteArea.selectionEnd)
      normalizeSelection();
    this.noteArea.selectionStart = this.zoom.getPixels();
    this.noteArea.selectionEnd = this.zoom.getPixels();
  }

  /**
   * Makes the same one-pixel nudge without updating the engine or the display, then pushes the
   * current range to setSelection under the drag guard.
   */
  public final void zoomStepAndAlign(boolean forward) {
    double pixels = this.zoom.value * Settings.paramThree.value;
    double moved;
    if (forward)
      moved = pixels + 1.0D;
    else
      moved = pixels - 1.0D;
    this.zoom.setValue(Math.max(moved / Settings.paramThree.value, 0.0D));
    int cursor = this.zoom.getPixels();
    Rectangle visibleArea = this.noteGrid.getVisibleRect();
    if (cursor > visibleArea.x + visibleArea.width) {
      Rectangle target = new Rectangle(cursor, visibleArea.y, cursor + visibleArea.width - 5, visibleArea.height);
      this.noteGrid.scrollRectToVisible(target);
    }
    if (cursor < visibleArea.x) {
      Rectangle target = new Rectangle(cursor - visibleArea.width + 5, visibleArea.y, cursor, visibleArea.height);
      this.noteGrid.scrollRectToVisible(target);
    }
    this.zoom.revalidate();
    this.zoom.repaint();
    if (this.dragging)
      return;
    this.dragging = true;
    double x = this.noteArea.getBounds().getX();
    this.noteArea.setSelection(this.noteArea.selectionStart - (int)x, this.noteArea.selectionEnd - (int)x);
    // selectionEnd takes the moved pixel value before the minimum of 0 is applied.
    this.noteArea.selectionEnd = (int)moved;
    this.dragging = false;
  }

  /**
   * Rebuilds the 16 channel labels while keeping the selected indices; it needs channelList set
   * and NoteNames.labels with at least 16 entries.
   */
  public final void refreshChannelList() {
    int[] selectedIndices = this.channelList.getSelectedIndices();
    String[] labels = new String[16];
    for (int i = 0; i < 16; i++)
      labels[i] = null;
    for (int i = 0; i < this.noteArea.getComponentCount(); i++) {
      if (this.noteArea.getComponent(i) instanceof RoundedPanel) {
        RoundedPanel panel = (RoundedPanel)this.noteArea.getComponent(i);
        int channel = panel.data.level;
        // For each channel, the first note whose program and bank match an instrument adds that
        // instrument's name to the label; without a reader, only the plain labels are used.
        if (this.sequenceFile != null && channel >= 0 && channel < 16 && labels[channel] == null) {
          int program = panel.data.priority;
          int bank = panel.data.offset;
          for (int n = 0; n < this.sequenceFile.instruments.size(); n++) {
            if (program == this.sequenceFile.getInstrument(n).sampleSize && bank == this.sequenceFile.getInstrument(n).channels) {
              labels[channel] = NoteNames.labels[channel] + ": " + this.sequenceFile.getInstrument(n).name;
              break;
            }
          }
        }
      }
    }
    for (int n = 0; n < 16; n++)
      if (labels[n] == null)
        labels[n] = NoteNames.labels[n];
    this.channelList.setListData(labels);
    this.channelList.setSelectedIndices(selectedIndices);
  }

  /**
   * Fills instrumentList with the reader's instrument names and selects the first; it needs
   * sequenceFile set.
   */
  public final void refreshInstrumentList() {
    int count;
    // An empty instrument list shows a message and leaves the list as it was.
    if ((count = this.sequenceFile.instruments.size()) <= 0) {
      Dialogs.showMessage(StringDecoder.translate(new PackedString(new long[] { -1236570621811101864L, -7577968796091289497L, 2185817421106792610L, -2126054557167011925L, 6416524141095334114L, 7289277467263258083L }).toString()), StringDecoder.translate(new PackedString(new long[] { -6907215427423987347L, 6259526402798378131L }).toString()), 0);
      return;
    }
    String[] names = new String[count];
    for (int j = 0; j < count; j++)
      names[j] = this.sequenceFile.getInstrument(j).name;
    this.instrumentList.setListData(names);
    this.instrumentList.setSelectedIndex(0);
  }

  /**
   * Reads a record file from a folder under a directory taken from a system property, with the
   * user home as the default. It passes the owner name and level to settings, and returns true
   * only for a level of 9 or more.
   */
  private boolean checkLicense() {
    ResourceSource3 dataSource = new ResourceSource3(this);
    LabelSource labelSource = new LabelSource(this);
    SettingsProvider2 provider = new SettingsProvider2(this, dataSource, labelSource);
    ProjectReader reader = new ProjectReader(provider);
    String directory = System.getProperty(new PackedString(new long[] { -3719725756995236081L, 4413690570911398250L, 32310594105811765L }).toString(), System.getProperty("user.home"));
    if (!directory.endsWith(File.separator))
      directory = directory + File.separator;
    String folder = directory + new PackedString(new long[] { -3973954745451603884L, -8262186091733640425L }).toString() + File.separator;
    File file = new File(folder + new PackedString(new long[] { -8056042709994000102L, -5847790346887711806L, -2310155210977807303L }).toString());
    // A load failure sets no title and level 3, and returns false.
    try {
      reader.load(file);
    } catch (Exception e) {
      Logger.log(new PackedString(new long[] { -8888907996552286053L, 2223027839289067219L, 2687901882019798701L, -5084724038908071971L, -7603349388504758857L, -987340924660299087L, -5878690952384948506L }).toString() + e);
      this.settings.setTitle(null);
      this.settings.setLevel(3);
      return false;
    }
    try {
      Record record = reader.read();
      String name = record.getOwner().getName();
      // The first three characters of the owner name are dropped. A name shorter than three
      // characters throws, and the catch below then applies the same fallback as a load failure.
      String userName = name.substring(3, name.length());
      this.settings.setTitle(userName);
      this.settings.setLevel((Integer)record.getPayload());
      // A payload of 9 returns true and 8 returns false.
      return this.settings.getLevel() >= 9;
    } catch (Exception e) {
      Logger.log(new PackedString(new long[] { -8888907996552286053L, 2223027839289067219L, 2687901882019798701L, -5084724038908071971L, -7603349388504758857L, -987340924660299087L, -5878690952384948506L }).toString() + e);
      this.settings.setTitle(null);
      this.settings.setLevel(3);
      return false;
    }
  }
}
