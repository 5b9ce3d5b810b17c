/*
 * Controls a 20-track audio project window. It builds the engine (project), the track and side
 * panels, the menu bar and the popup menu, and it receives every menu, button, mouse and scroll
 * event through actionPerformed and the listener methods. Each edit is saved by refresh, which
 * serializes the whole project into a working file, currentFile, tracked in SampleRegistry.
 * saveFile, saveAs, resolveConflicts and handleOpenChoice copy that working file to a chosen
 * target. writeState and readState must visit the same parts in the same order, and readState
 * gates older parts on the stored version. Playback and recording start the engine and a
 * PlaybackTimerTask on the inherited timer, which stopPlayback cancels.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

/**
 * Registered as the action listener, mouse listener and component listener of many widgets, so
 * every handler method first matches the event source against known components. The fields
 * controller, timer, scroll and position used here are inherited from TimelineBase, since none of
 * them is declared in this class.
 */
public final class AppContext extends TimelineBase implements ItemList, FileStateSource, ProgressSink, Refreshable, ActionListener, ComponentListener, MouseListener, SequenceHost
{
  /**
   * The engine is created with 20 channels, and every loop in this class assumes exactly 20
   * tracks, strips and channels; reset2 also resizes the engine back to 20.
   */
  AudioEngine project = new AudioEngine(20, this, false);
  /**
   * The working file that refresh overwrites after each edit. It can be a generated unique name
   * rather than the user's chosen target; reset2 sets it to null until load or newFile assigns a
   * new one.
   */
  transient File currentFile;
  /**
   * Starts as 16-bit stereo signed PCM at 44.1 kHz, little-endian; the mixdown branch replaces it
   * with the format chosen in the export dialog.
   */
  public AudioFormat audioFormat;
  /**
   * Holds the play mode 0, 1 or 2, which the three mode menu items mirror; it is serialized by
   * writeState and read back only for files newer than version 5.04.
   */
  private ClipHeader playMode;
  /**
   * Passed to KeyHandler as the source of the file model, and later supplies the file tree used
   * for drag-and-drop in mouseReleased.
   */
  AudioPlayerPanel zoomControl;
  /**
   * The container of the side panel (channel strips), the track table (track rows, marker toolbar,
   * footer cells) and the cursor state that most handlers reach into.
   */
  KeyHandler timelinePanel;
  MainMenuBar toolBar;
  private LoopPopupMenu popupMenu;
  /**
   * Returned by getTitle and passed to recents.onFileChosen after every save, load or close.
   */
  String title;
  /**
   * Starts at 3; it is only read and written through getLevel and setLevel.
   */
  int level;
  /**
   * Free text edited through the description menu item; it is written on every save and read only
   * from files of version 4.0 or later.
   */
  private String description;
  /**
   * Notified with the title and the current file after refresh, saves, loads and closes; it is
   * assigned last in the constructor.
   */
  private FileChosenCallback recents;

  /**
   * Builds the window state, then writes an initial project file to a unique name in the working
   * directory and registers it. The order matters: the engine buffers exist before KeyHandler
   * receives the engine, and the menu bar exists before its mode items are set.
   */
  public AppContext(Envelope controller, Envelope callback)
  {
    super(controller);

    // Buffer sizes come from the global settings; this runs before any panel is built, so the
    // panels see a ready engine.
    project.initBuffers(AppSettings.zoomLevel, AppSettings.bufferSize, AppSettings.maxBufferSize);

    zoomControl = new AudioPlayerPanel(this);
    // This object fills all six listener and host parameters of KeyHandler, so track and strip
    // callbacks come back to the methods in this class.
    timelinePanel = new KeyHandler(project, this, this, this, this, this, this, 
      zoomControl.getFileModel());
    // Listening to the layer pane lets componentMoved keep the marker toolbar, the footer and the
    // side panel aligned when the track view scrolls.
    timelinePanel.trackTable.layers.addComponentListener(this);

    // Footer cells get this object as a mouse listener so that mouseClicked can move the play
    // position; reset2 and readState rebuild the cells and register them again.
    for (int i = 0; i < timelinePanel.trackTable.footer.cells.size(); i++)
      timelinePanel.trackTable.footer.getCell(i).addMouseListener(this);

    // The fast-forward and rewind buttons also reach actionPerformed, where they only log a
    // message.
    this.controller.startPanel.fastForwardButton.addMouseListener(this);
    this.controller.startPanel.rewindButton.addMouseListener(this);

    this.controller.setTimeLabel(StringDecoder.localize(new PackedString(new long[]{-7597974466222897574L, -3318298818699431472L}).toString()));

    // The menu bar takes this object as its listener; rebuildRecentMenu fills the recent items
    // that the last branch of actionPerformed matches.
    toolBar = new MainMenuBar(this, controller);
    toolBar.rebuildRecentMenu(this);

    popupMenu = new LoopPopupMenu(this);
    // Inherited scroll value set to 200 before any file is loaded.
    scroll = 200;

    // Frame size 4 equals 2 channels times 2 bytes; frame rate equals sample rate as plain PCM
    // needs.
    audioFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 44100.0F, 16, 2, 4, 44100.0F, false);
    // The first mode item is checked below to match this new header.
    playMode = new ClipHeader();
    toolBar.firstModeItem.setState(true);
    toolBar.secondModeItem.setState(false);
    toolBar.thirdModeItem.setState(false);
    title = null;
    level = 3;
    description = "";
    // Global back-reference; mouseClicked and showPopup reach select through it rather than
    // through this.
    MidiSupport.appContext = this;

    // The working path gets a trailing separator only if it lacks one, then a fixed file name is
    // appended; newFile builds the same path in the same way.
    String path = AppSettings.getWorkingDir();

    if (!path.endsWith(System.getProperty(new PackedString(new long[]{-4322748989745832741L, 716757497644754416L,
      4715628287010132410L}).toString(), File.separator)))
      path = path + System.getProperty(new PackedString(new long[]{-4322748989745832741L, 716757497644754416L,
        4715628287010132410L}).toString(), File.separator);

    path = path + new PackedString(new long[]{7512680283475888038L, -1767878039077730495L, -3391769796229832836L}).toString()
      + new PackedString(new long[]{2569721796894553055L, -5550783628098510940L}).toString();

    // uniqueName keeps a file already present at that path from being overwritten by the initial
    // save.
    currentFile = new File(UniqueFileNamer.uniqueName(path, true));

    // try-with-resources closes the stream on every path; a write failure is only logged, and the
    // file is still registered below.
    try (ObjectStringWriter out = new ObjectStringWriter(new FileOutputStream(currentFile)))
    {
      writeState(out);
      out.flush();
    }
    catch (IOException e)
    {
      Logger.log(new PackedString(new long[]{5130491234896158291L, -3757940326206075569L, -3263380461381906790L,
        -8056865657243321046L, 8228378152546835205L, -8606698727247526693L}).toString() + e);
    }

    // Registers the new working file; the constructor and newFile pass true in the tenth flag,
    // while load passes false there.
    SampleRegistry.current.addEntry(currentFile, null, null, 0.0F, 0.0F, null, null, false, false, true, false, true);

    // Assigned only at the end, so refresh and the save methods, which call recents, must not run
    // before construction finishes.
    recents = callback;
  }

  /**
   * Returns the window to an empty project: base reset, 20 channels, spinner at 60, every track
   * emptied, grid times recomputed, footer cells rebuilt, track 0 selected, cursor mode 0 and play
   * mode 0. load, newFile and handleOpenChoice call it before reading or creating a file, so parts
   * missing from older files keep these defaults. currentFile is left null for the caller to set.
   */
  private void reset2()
  {
    super.reset();
    // The engine may have been read with another channel count, so it is forced back to the 20 the
    // loops below expect.
    project.resize(20);
    zoomControl.spinner.setValue(60);
    timelinePanel.sidePanel.resetChannels();

    for (int i = 0; i < 20; i++)
    {
      TimelinePanel track = timelinePanel.trackTable.buttons[i];
      track.setBackground(TimelinePanel.BACKGROUND_COLOR);

      // Walks the children from the end so that removing one does not shift the indices still to
      // be visited; only the name label survives.
      for (int j = track.getComponentCount() - 1; j >= 0; j--)
        if (track.getComponent(j) != track.nameLabel)
          track.remove(j);

      track.selection = null;
      track.nameLabel.setText(StringDecoder.localize(new PackedString(new long[]{2551687656464679296L, 5369817264302748624L}).toString()));
      track.clips.removeAllElements();
      // The grid model and gridTimes are static and shared by all tracks, so each pass of this
      // loop rebuilds the same array.
      TimelinePanel.gridModel.update();

      // The array is reallocated when missing or when the cell count changed; otherwise it is
      // reused and overwritten.
      if (TimelinePanel.gridTimes == null)
        TimelinePanel.gridTimes = new float[TimelinePanel.gridModel.getCellCount()];

      if (TimelinePanel.gridTimes.length != TimelinePanel.gridModel.getCellCount())
        TimelinePanel.gridTimes = new float[TimelinePanel.gridModel.getCellCount()];

      // Cell start j is cellLength times j divided by 1E06. With a cell length of 500000 and j =
      // 3, the entry is 1.5.
      for (int j = 0; j < TimelinePanel.gridModel.getCellCount(); j++)
        TimelinePanel.gridTimes[j] = (float)TimelinePanel.gridModel.getCellLength() * j / 1E06F;

      track.active = false;
      timelinePanel.trackTable.buttons[i].setActive(false);
      timelinePanel.trackTable.buttons[i].revalidate();
      timelinePanel.trackTable.buttons[i].repaint();
    }

    // After the loop has deactivated every track, track 0 is made active and selected so that
    // getCount and select have a valid track.
    timelinePanel.trackTable.buttons[0].setActive(true);
    timelinePanel.trackTable.selectedIndex = 0;
    timelinePanel.trackTable.toolbar.removeAll();
    timelinePanel.trackTable.toolbar.revalidate();
    timelinePanel.trackTable.toolbar.repaint();

    // Footer cells are dropped and recreated from the model, because the cell count can differ
    // between projects.
    timelinePanel.trackTable.footer.removeAll();
    timelinePanel.trackTable.footer.cells.setSize(0);
    timelinePanel.trackTable.footer.model.update();
    // Cell i starts at i times length. With a cell length of 2000000 the length is 2.0, so four
    // cells sit at 0, 2, 4 and 6.
    double length = timelinePanel.trackTable.footer.model.getCellLength() / 1E06;
    timelinePanel.trackTable.footer.count = timelinePanel.trackTable.footer.model.getCellCount();

    for (int i = 0; i < timelinePanel.trackTable.footer.count; i++)
    {
      CellView cell = new CellView(timelinePanel.trackTable.footer);
      // New cells need the mouse listener again, or clicks on them would no longer move the play
      // position.
      cell.addMouseListener(this);
      cell.setOpaque(false);
      cell.setPosition(i * length);
      timelinePanel.trackTable.footer.cells.add(cell);
      timelinePanel.trackTable.footer.add(cell);
    }

    // savedIndex is set too, so that stopPlayback returns to the first cell.
    timelinePanel.trackTable.footer.setSelectedIndex(0);
    timelinePanel.trackTable.footer.savedIndex = 0;
    timelinePanel.trackTable.footer.model.update();
    timelinePanel.trackTable.footer.revalidate();
    timelinePanel.trackTable.footer.repaint();

    // Cursor mode 0 matches the clearSelection state that readState applies for mode 0.
    timelinePanel.cursorState.mode = 0;

    // Cleared here and set by each caller; refresh looks currentFile up in the registry, so it
    // must not run before a file is assigned.
    currentFile = null;
    description = "";
    playMode.setMode(0);
    toolBar.firstModeItem.setState(true);
    toolBar.secondModeItem.setState(false);
    toolBar.thirdModeItem.setState(false);
  }

  /**
   * Autosaves the project into the working file after each edit. It returns at once if currentFile
   * is not registered. If the entry's source is the same file as its target, the working copy
   * first moves to a new unique name so that the target is not overwritten. After writing, the
   * entry is marked dirty, the registry copies from the old path if the path changed, and recents
   * is notified.
   */
  @Override
  public final void refresh()
  {
    // Kept so that, after a rename below, the registry can copy from the old working path to the
    // new one.
    File lastPath = currentFile;
    int index = SampleRegistry.indexOfFile(currentFile);

    if (index < 0)
      return;

    // The rename needs both conditions: an entry that isSameFile and a non-null target.
    if ((SampleRegistry.getEntry(index).isSameFile()) && (SampleRegistry.getEntry(index).target != null))
    {
      String path = UniqueFileNamer.uniqueName(currentFile.getPath(), true);
      File file = new File(path);
      SampleRegistry.getEntry(index).source = file;
      currentFile = file;
    }

    try (ObjectStringWriter out = new ObjectStringWriter(new FileOutputStream(currentFile)))
    {
      // A false result from writeState logs and returns before the entry is marked dirty; the
      // return inside the try still closes the stream.
      if (!writeState(out))
      {
        Logger.log(new PackedString(new long[]{-5500488725462320608L, -1598816190397275605L, -2646635886656732819L,
          -4452239316490638460L, 1934142386663208649L, -7408362610338345706L, -5740425577074862104L}).toString());
        return;
      }

      out.flush();
    }
    catch (IOException e)
    {
      // An IOException is only logged; execution continues to mark the entry dirty and notify
      // recents.
      Logger.log(new PackedString(new long[]{6175938024213779419L, 5804396242635758875L, 1507279320236007320L,
        -8246174138787560761L, -2103771332608553019L, -7769732264943029193L}).toString() + e);
    }

    // The dirty flag is what resolveConflicts and handleOpenChoice later test, through isSameFile,
    // to decide whether to offer a save.
    SampleRegistry.getEntry(index).dirty = true;

    if (!lastPath.getPath().equals(currentFile.getPath()))
      SampleRegistry.current.copyFile(lastPath, currentFile);

    recents.onFileChosen(title, currentFile);
  }

  /**
   * The saveAs flag is ignored; an autosave is just a refresh of the working file.
   */
  @Override
  public final void autoSave(boolean saveAs)
  {
    refresh();
  }

  @Override
  public final boolean isReady()
  {
    return true;
  }

  @Override
  public final JFrame getFrame()
  {
    return MidiSupport.mainWindow;
  }

  /**
   * Track add and remove notifications need no handling here; both bodies are empty.
   */
  @Override
  public final void onTrackAdded(TriangleMarker position)
  {
  }

  /**
   * Always returns a new empty vector.
   */
  @Override
  public final Vector getItems()
  {
    return new Vector(0);
  }

  @Override
  public final void onTrackRemoved(TriangleMarker position)
  {
  }

  @Override
  public final File getFile()
  {
    return currentFile;
  }

  /**
   * Returns the selected track index rather than a count; the menu handlers use it as the current
   * track.
   */
  @Override
  public final int getCount()
  {
    return timelinePanel.trackTable.selectedIndex;
  }

  /**
   * Deactivates all 20 tracks, activates one, and copies that track's muted and forceRender flags
   * into the mute and solo menu items.
   */
  @Override
  public final void select(int index)
  {
    for (int i = 0; i < 20; i++)
      getTrack(i).setActive(false);

    getTrack(index).setActive(true);
    timelinePanel.trackTable.selectedIndex = index;
    toolBar.muteItem.setSelected(getTrack(index).track.muted);
    toolBar.soloItem.setSelected(getTrack(index).track.forceRender);
  }

  @Override
  public final Object getItem(int index)
  {
    return getTrack(index);
  }

  /**
   * All track access goes through the track table, so index bounds follow getButton.
   */
  public final TimelinePanel getTrack(int index)
  {
    return timelinePanel.trackTable.getButton(index);
  }

  /**
   * Dispatches on the event source through one if-else chain, so only the first matching branch
   * runs. Menu items come first, then the controller panels, then the popup menu. Sources that
   * match none of these are compared with each strip's mute and solo buttons and with the
   * recent-file items. Most edits end with refresh so that the working file stays current.
   */
  @Override
  public final void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == toolBar.newItem)
      newFile();
    else if (e.getSource() == toolBar.openItem)
    {
      // Other open windows are disposed before the chooser is shown.
      MidiSupport.disposeAll();
      JFileChooser dialog = new JFileChooser(AppSettings.imageDir);
      dialog.setAcceptAllFileFilterUsed(false);
      dialog.addChoosableFileFilter(new AudioFileFilter());
      // The all-files filter is switched off, then on again after the audio filter is added, so
      // both filters are offered.
      dialog.setAcceptAllFileFilterUsed(true);

      // Zero is JFileChooser.APPROVE_OPTION; a cancelled dialog loads nothing.
      if (dialog.showOpenDialog(MidiSupport.mainWindow) == 0)
        load(dialog.getSelectedFile());
    }
    else if (e.getSource() == toolBar.closeItem)
      handleOpenChoice(false, 0);
    else if (e.getSource() == toolBar.saveItem)
      saveFile(false);
    else if (e.getSource() == toolBar.saveAsItem)
      saveAs(false);
    else if (e.getSource() == toolBar.addMarkerItem)
    {
      if (timelinePanel.trackTable.toolbar.addMarker())
        refresh();
    }
    else if (e.getSource() == toolBar.undoItem)
    {
      // Undo uses the registry entry's serial as the level, or 0 when currentFile is not
      // registered.
      int level = 0;
      int index;

      if ((SampleRegistry.containsFile(currentFile)) && ((index = SampleRegistry.indexOfFile(currentFile)) >= 0))
        level = SampleRegistry.getEntry(index).serial;

      // After the undo, each engine channel's muted flag is copied back from its strip, and
      // refresh saves the result.
      UndoHistory.undo(level);
      // A mute entry restores the strips; the engine's tracks follow them.
      for (int i = 0; i < 20; i++)
        project.getChannel(i).muted = timelinePanel.sidePanel.getChannel(i).muted;
      refresh();
    }
    else if (e.getSource() == toolBar.fileListItem)
    {
      // Lists every registered entry that either filter accepts, showing the target's name when
      // set and the source's name otherwise. One fixed suffix is cut by its last four characters.
      AudioFileFilter filter = new AudioFileFilter();
      BookFileFilter filter2 = new BookFileFilter();
      Vector items = new Vector(0);

      for (int i = 0; i < SampleRegistry.entries.size(); i++)
        if (SampleRegistry.getEntry(i) != null)
        {
          if ((SampleRegistry.getEntry(i)).target != null)
          {
            if ((filter.accept(SampleRegistry.getEntry(i).target)) || (filter2.accept(SampleRegistry.getEntry(i).target)))
              if (SampleRegistry.getEntry(i).target.getName().endsWith(new PackedString(new long[]{-1130463704818114845L, 1544533208635930867L}).toString()))
                items.add(SampleRegistry.getEntry(i).target.getName().substring(0, SampleRegistry.getEntry(i).target.getName().length() - 4));
              else
                items.add(SampleRegistry.getEntry(i).target.getName());
          }
          else if ((filter.accept(SampleRegistry.getEntry(i).source)) || (filter2.accept(SampleRegistry.getEntry(i).source)))
            if (SampleRegistry.getEntry(i).source.getName().endsWith(new PackedString(new long[]{-1130463704818114845L, 1544533208635930867L}).toString()))
              items.add(SampleRegistry.getEntry(i).source.getName().substring(0, SampleRegistry.getEntry(i).source.getName().length() - 4));
            else
              items.add(SampleRegistry.getEntry(i).source.getName());
        }

      // The first list row is preselected.
      int[] indices = new int[1];
      indices[0] = 0;

      ListDialog dialog = new ListDialog(items, indices, false, MidiSupport.mainWindow);
      dialog.setLocationRelativeTo(dialog.getOwner());
      dialog.setModal(true);
      dialog.setVisible(true);

      if (dialog.confirmed)
      {
        boolean done = false;
        int index = -1;
        int count = -1;
        // Maps the chosen row back to a registry index by counting accepted entries again. count
        // starts at -1, so the first accepted entry is 0. With entries A (accepted), B (rejected)
        // and C (accepted), row 1 is reached at C, which gives index 2. This pass tests the source
        // file only.
        for (int i = 0; (i < SampleRegistry.entries.size()) && (!done); i++)
        {
          if (SampleRegistry.getEntry(i) == null)
            continue;

          File item = new File((SampleRegistry.getEntry(i)).source.getPath());

          if ((filter.accept(item)) || (filter2.accept(item)))
            count++;

          if (count == dialog.selectedIndices[0])
          {
            index = i;
            done = true;
          }
        }

        // No matching entry leaves index at -1; the branch logs and returns without loading.
        if ((index < 0) || (index > SampleRegistry.entries.size()))
        {
          Logger.log(new PackedString(new long[]{-4110629961671826915L, 6780678257317066754L, -4526659027654873860L,
            8933709660086083685L, -8780514277542613387L, 5380142565418565179L, 5782599379060552072L}).toString());
          return;
        }

        // The entry's source, the working copy, is loaded rather than its target.
        load(SampleRegistry.getEntry(index).source);
      }
    }
    else if (e.getSource() == toolBar.stopItem)
      stopPlayback();
    else if (e.getSource() == toolBar.playItem)
      startPlayback();
    else if (e.getSource() == toolBar.recordItem)
      startRecording();
    else if (e.getSource() == toolBar.stereoItem)
    {
      // Stereo and mono act as a pair: one item is selected, the other cleared, and the engine's
      // stereoSum flag follows.
      toolBar.stereoItem.setSelected(true);
      toolBar.monoItem.setSelected(false);
      project.stereoSum = true;
    }
    else if (e.getSource() == toolBar.monoItem)
    {
      toolBar.stereoItem.setSelected(false);
      toolBar.monoItem.setSelected(true);
      project.stereoSum = false;
    }
    else if (e.getSource() == toolBar.firstModeItem)
    {
      // The three mode items act like radio buttons; each branch checks one, sets playMode to 0, 1
      // or 2, and refresh saves the new mode.
      toolBar.firstModeItem.setState(true);
      toolBar.secondModeItem.setState(false);
      toolBar.thirdModeItem.setState(false);
      playMode.setMode(0);
      refresh();
    }
    else if (e.getSource() == toolBar.secondModeItem)
    {
      toolBar.firstModeItem.setState(false);
      toolBar.secondModeItem.setState(true);
      toolBar.thirdModeItem.setState(false);
      playMode.setMode(1);
      refresh();
    }
    else if (e.getSource() == toolBar.thirdModeItem)
    {
      toolBar.firstModeItem.setState(false);
      toolBar.secondModeItem.setState(false);
      toolBar.thirdModeItem.setState(true);
      playMode.setMode(2);
      refresh();
    }
    else if (e.getSource() == toolBar.mixdownItem)
    {
      // The export dialog starts from the current play mode. After confirmation, the chosen mode
      // sets whether a mix is made, whether it loops, and how long it runs. The chosen bit depth
      // sets the encoding and frame size.
      ExportOptionsDialog dialog = new ExportOptionsDialog(playMode.mode, MidiSupport.mainWindow);
      dialog.setModal(true);
      dialog.setLocationRelativeTo(dialog.getOwner());
      dialog.setVisible(true);

      if (dialog.confirmed)
      {
        boolean mix = false, looping = false;
        double length = 0.0D;

        // Mode 0 mixes and loops over the timeline duration.
        if (dialog.clipHeader.mode == 0)
        {
          looping = true;
          mix = true;
          length = TimelinePanel.getDuration();
        }
        else if (dialog.clipHeader.mode == 1)
        {
          // Mode 1 mixes once over the timeline duration without looping.
          mix = true;
          length = TimelinePanel.getDuration();
        }
        else
        {
          // Any other mode takes the longest sample length among channels that are audible: a
          // channel is skipped if muted, or if soloed without forceRender.
          double[] values = project.getSamples();

          for (int i = 0; i < values.length; i++)
          {
            if ((project.getChannel(i).muted) || ((project.getChannel(i).soloed) && (!project.getChannel(i).forceRender)))
              continue;

            length = Math.max(length, values[i]);
          }

          // With every channel skipped or empty, the length stays 0 and mix stays false.
          if (length > 0.0D)
            mix = true;
        }

        // Two channels are assumed: 8 bits gives unsigned PCM with a frame of 2 bytes, 16 gives 4,
        // 24 gives 6, and 32 gives float PCM with 8. Any other depth keeps signed PCM with a frame
        // of 2.
        AudioFormat.Encoding encoding = AudioFormat.Encoding.PCM_SIGNED;
        int frameSize = 2;

        if (dialog.bitDepth == 8)
        {
          encoding = AudioFormat.Encoding.PCM_UNSIGNED;
        }
        else if (dialog.bitDepth == 16)
        {
          frameSize = 4;
        }
        else if (dialog.bitDepth == 24)
        {
          frameSize = 6;
        }
        else if (dialog.bitDepth == 32)
        {
          encoding = AudioFormat.Encoding.PCM_FLOAT;
          frameSize = 8;
        }

        // The export format also replaces the audioFormat field.
        audioFormat = new AudioFormat(encoding, dialog.sampleRate, dialog.bitDepth, 2, frameSize, dialog.sampleRate, false);

        // Output goes next to the registry's current file when there is one, else to the working
        // directory.
        String path = AppSettings.getWorkingDir();

        File temp = SampleRegistry.current.getFile();
        
        if (temp != null)
          path = temp.getParent();

        LoadTask task = new LoadTask(this);
        task.path = path;
        // The task's loop field receives mix, offset receives the length, and flag receives
        // looping.
        task.loop = mix;
        task.offset = length;
        task.flag = looping;
        task.options = new ProgressDialog2(task, MidiSupport.mainWindow);
        task.options.setLocationRelativeTo(dialog.getOwner());
        task.options.setModal(true);
        task.options.setTitle(StringDecoder.localize(new PackedString(new long[]{3575072164881774957L, 4898058666758647608L}).toString())
          + new PackedString(new long[]{-233512007861820743L, -9097653815282410137L}).toString());
        task.options.setMessage(StringDecoder.localize(new PackedString(new long[]{6258156569689174872L, -222363376729564335L}).toString()));
        // The progress dialog is modal, so this call blocks until it is closed.
        task.options.setVisible(true);
      }
    }
    else if (e.getSource() == toolBar.saveTracksItem)
    {
      // Saves one project file per track that has a file and clips, with every other track muted
      // during that save. looping records which tracks were muted beforehand, so that afterwards
      // only the tracks muted here are unmuted. The outer loop stops after the first failed save.
      boolean saved = true;
      boolean[] looping = new boolean[20];
      for (int i = 0; (i < 20) && (saved); i++)
      {
        if ((timelinePanel.trackTable.getButton(i).getFile() != null) && (timelinePanel.trackTable.getButton(i).clips.size() > 0))
        {
          // every other track that is not muted yet gets muted for the export
          for (int j = 0; j < 20; j++)
          {
            if (i == j)
              continue;

            if (project.getChannel(j).muted)
              looping[j] = true;
            else
            {
              looping[j] = false;
              timelinePanel.sidePanel.getChannel(j).toggleMute();
              project.getChannel(j).muted = timelinePanel.sidePanel.getChannel(j).muted;
              timelinePanel.trackTable.setButtonActive(j, timelinePanel.sidePanel.getChannel(j).muted);
              toolBar.muteItem.setState(timelinePanel.sidePanel.getChannel(j).muted);
            }
          }

          // The track file name is lowercased and loses its last four characters when it ends with
          // one of three fixed suffixes.
          String name = timelinePanel.trackTable.getButton(i).getFile().getName();
          name = name.toLowerCase();

          if ((name.endsWith(new PackedString(new long[]{-1292385344705077984L, -2859847105109210521L}).toString())) || 
            (name.endsWith(new PackedString(new long[]{-4279637276681169590L, -5162059680039340315L}).toString())) || 
            (name.endsWith(new PackedString(new long[]{2833463597153841042L, 2641222166517405941L}).toString())))
          {
            name = name.substring(0, name.length() - 4);
          }

          // The new path is the project path, minus a four-character suffix when present, plus a
          // fixed joiner, the track name and that suffix again.
          String path = currentFile.getAbsolutePath();

          if (path.endsWith(new PackedString(new long[]{-3803971361259003084L, 6065437411556839128L}).toString()))
            path = path.substring(0, path.length() - 4);

          path = path + new PackedString(new long[]{7624142685332432376L, 3671214203694749032L}).toString() + name 
            + new PackedString(new long[]{-3803971361259003084L, 6065437411556839128L}).toString();

          File temp = new File(path);

          // An existing file gets a unique variant of the name instead of being overwritten.
          if (temp.exists())
            path = UniqueFileNamer.uniqueName(path, false);

          try (ObjectStringWriter out = new ObjectStringWriter(new FileOutputStream(path)))
          {
            saved = writeState(out);
            out.flush();
          }
          catch (IOException ex)
          {
            saved = false;
            Logger.log(new PackedString(new long[]{-3178533705618610109L, -3763538813622834466L, -4031275999573958674L,
              4262261810098147879L, 2138073216250330087L}).toString() + ex);
          }

        // Restores the mute states; a track is unmuted only if it is muted now and was not muted
        // before this save.
        for (int j = 0; j < 20; j++)
        {
          if (i == j)
            continue;

          if ((project.getChannel(j).muted) && (!looping[j]))
          {
            timelinePanel.sidePanel.getChannel(j).toggleMute();
            project.getChannel(j).muted = timelinePanel.sidePanel.getChannel(j).muted;
            timelinePanel.trackTable.setButtonActive(j, timelinePanel.sidePanel.getChannel(j).muted);
            toolBar.muteItem.setState(timelinePanel.sidePanel.getChannel(j).muted);
          }
        }
        }
      }

      // One message covers any failed save in the loop.
      if (!saved)
        Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[]{-3304982605372521341L, -89419465929770670L, -7717685582871734430L,
          -6362027372245296061L}).toString()),
          StringDecoder.localize(new PackedString(new long[]{6746538535092032709L, -1480436138360594503L}).toString()), 0);
    }
    else if (e.getSource() == toolBar.inputDeviceItem)
    {
      // The device dialog opens only when the engine reports at least one input device and already
      // has a current one; otherwise a message explains which is missing.
      if (project.getInputDeviceCount() <= 0)
      {
        Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[]{2914946278990124753L, 4590573685775355224L, -5577191394127312122L,
          -941379689814541531L, 8625482542724123704L}).toString()),
          StringDecoder.localize(new PackedString(new long[]{5405747642347309280L, -5725915629300382326L}).toString()), 0);
        return;
      }

      if (project.inputDevice == null)
      {
        Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[]{4917876469748112214L, 7237732563303643963L, -3136124682853603871L,
          509064329439629408L, -4792149714774979120L}).toString()),
          StringDecoder.localize(new PackedString(new long[]{5405747642347309280L, -5725915629300382326L}).toString()), 0);
        return;
      }

      LoopDialog dialog = new LoopDialog(project.inputDevices, project.inputDevice, false, MidiSupport.mainWindow);
      dialog.setLocationRelativeTo(dialog.getOwner());
      dialog.setModal(true);
      dialog.setVisible(true);

      if (dialog.confirmed)
      {
        int index;

        // When currentFile is registered, the engine is pushed to undo history before the device
        // changes, so the change can be undone.
        if ((SampleRegistry.containsFile(currentFile)) && ((index = SampleRegistry.indexOfFile(currentFile)) >= 0))
        {
          Object[] values = new Object[1];
          values[0] = project;
          UndoHistory.pushEntry(values, StringDecoder.localize(new PackedString(new long[]{-8345451949371014275L, -999617749091332501L,
            4012687825379945162L, 4183190744770707235L}).toString())
            , (byte)2, SampleRegistry.getEntry(index).serial, null);
        }

        // The chosen device's settings are copied into the current device object, and its index is
        // recorded.
        project.inputDevice.copyFrom(project.getInputDevice(dialog.selectedIndex));
        project.inputDevice.setIndex(dialog.selectedIndex);
        refresh();
      }
    }
    else if (e.getSource() == toolBar.tempoItem)
    {
      // The dialog edits a selection based on the footer's model; nothing changes unless it is
      // confirmed.
      DeviceSettingsDialog dialog = new DeviceSettingsDialog(
        timelinePanel.trackTable.footer.model, true, false, MidiSupport.mainWindow);
      dialog.setModal(true);
      dialog.setLocationRelativeTo(dialog.getOwner());
      dialog.setVisible(true);
      
      if (dialog.confirmed)
      {
        int index;

        // An undo entry is pushed only when the new selection differs from the current model and
        // currentFile is registered.
        if ((!timelinePanel.trackTable.footer.model.matches(dialog.selection)) 
          && (SampleRegistry.containsFile(currentFile)) && ((index = SampleRegistry.indexOfFile(currentFile)) >= 0))
        {
          // The handler captures the current model through clipInfo.set before any track takes the
          // new one, so undo can restore it.
          MixerStateHandler holder = new MixerStateHandler(this);
          holder.clipInfo.set(timelinePanel.trackTable.footer.model);
          Object[] values = new Object[1];
          values[0] = holder;
          UndoHistory.pushEntry(values, StringDecoder.localize(new PackedString(new long[]{-3716947663193069517L, 3284674462148649172L,
            -936244710770664198L, 1373273870319691168L, -8104801392617384482L}).toString()), 
            (byte)2, SampleRegistry.getEntry(index).serial, null);
        }

        // All 20 tracks, the shared default clip info and the footer take the same selection, so
        // the grid stays consistent.
        for (int i = 0; i < 20; i++)
        {
          TimelinePanel track = getTrack(i);
          track.setModel(dialog.selection);
        }

        TimelinePanel.getDefaultClipInfo().set(dialog.selection);
        timelinePanel.trackTable.footer.setModel(dialog.selection);
        // The controller's time displays are reset because positions under the old grid no longer
        // apply.
        setFadeTimes();
        resetPanning();
        clearFades();
        refresh();
      }
    }
    else if (e.getSource() == toolBar.descriptionItem)
    {
      RenameDialog dialog = new RenameDialog(description, MidiSupport.mainWindow);
      dialog.setModal(true);
      dialog.setLocationRelativeTo(dialog.getOwner());
      dialog.setVisible(true);

      if (dialog.confirmed)
      {
        // The new text is kept only when the dialog is confirmed, and refresh saves it.
        description = dialog.nameField.getText();
        refresh();
      }
    }
    else if ((e.getSource() == toolBar.editMarkerItem) || (e.getSource() == timelinePanel.trackTable.toolbar.markerMenu.firstItem))
    {
      // Each marker action reports whether anything changed, and the file is rewritten only then.
      if (timelinePanel.trackTable.toolbar.editMarker())
        refresh();
    }
    else if (e.getSource() == toolBar.clearMarkersItem)
    {
      if (timelinePanel.trackTable.toolbar.clearMarkers())
        refresh();
    }
    else if ((e.getSource() == toolBar.removeMarkerItem) || (e.getSource() == timelinePanel.trackTable.toolbar.markerMenu.secondItem))
    {
      if (timelinePanel.trackTable.toolbar.removeMarker())
        refresh();
    }
    else if (e.getSource() == toolBar.clearTrackItem)
    {
      // Snapshots the selected track into an undo entry, then empties it. The entry records the
      // track index, its file, gain, pan, mute, solo and each clip's volume, and it is pushed with
      // level 0 rather than the entry's serial.
      TrackStateHandler state = new TrackStateHandler(this);
      state.track = timelinePanel.trackTable.selectedIndex;
      state.file = timelinePanel.trackTable.getButton(state.track).getFile();
      state.gain = project.getChannel(timelinePanel.trackTable.selectedIndex).gain;
      state.pan = project.getChannel(timelinePanel.trackTable.selectedIndex).pan;
      state.mute = project.getChannel(timelinePanel.trackTable.selectedIndex).muted;
      state.solo = project.getChannel(timelinePanel.trackTable.selectedIndex).forceRender;
      state.values = new double[timelinePanel.trackTable.getButton(timelinePanel.trackTable.selectedIndex).clips.size()];

      for (int i = 0; i < timelinePanel.trackTable.getButton(timelinePanel.trackTable.selectedIndex).clips.size(); i++)
        state.values[i] = timelinePanel.trackTable.getButton(timelinePanel.trackTable.selectedIndex).getClip(i).volume;

      Object[] values = new Object[1];
      values[0] = state;
      UndoHistory.pushEntry(values, StringDecoder.localize(new PackedString(new long[]{-3903572257008947470L, -4952377884505023940L,
        -254413335053650358L}).toString()), (byte)2, 0, null);

      // getCount is the selected index, so this is the same track as in the snapshot.
      TimelinePanel track = getTrack(getCount());

      // Removes components from the end and keeps only the name label, as reset2 does.
      for (int i = track.getComponentCount() - 1; i >= 0; i--)
        if (track.getComponent(i) != track.nameLabel)
          track.remove(i);

      track.selection = null;
      track.nameLabel.setText(StringDecoder.localize(new PackedString(new long[]{2551687656464679296L, 5369817264302748624L}).toString()));
      track.clips.removeAllElements();
      track.revalidate();
      track.repaint();
      track.refresher.refresh();
      project.getChannel(getCount()).reset();
      // Level and pan are zeroed on the strip and on the engine channel; the saved values on the
      // strip are zeroed too.
      timelinePanel.sidePanel.getChannel(timelinePanel.trackTable.selectedIndex).setLevel(0.0F, true);
      timelinePanel.sidePanel.getChannel(timelinePanel.trackTable.selectedIndex).savedLevel = 0.0F;
      project.getChannel(timelinePanel.trackTable.selectedIndex).setLevel(0.0F, false);
      timelinePanel.sidePanel.getChannel(timelinePanel.trackTable.selectedIndex).setPan(0.0F, true);
      timelinePanel.sidePanel.getChannel(timelinePanel.trackTable.selectedIndex).savedVolume = 0.0F;
      project.getChannel(timelinePanel.trackTable.selectedIndex).setPan(0.0F, false);

      // Mute and solo are cleared through setTrackMute and setTrackSolo with false, so no further
      // undo entries are pushed; those calls also select the track and refresh.
      if (timelinePanel.sidePanel.getChannel(timelinePanel.trackTable.selectedIndex).muted)
        setTrackMute(timelinePanel.trackTable.selectedIndex, false);

      if (timelinePanel.sidePanel.getChannel(timelinePanel.trackTable.selectedIndex).soloed)
        setTrackSolo(timelinePanel.trackTable.selectedIndex, false);
    }
    else if (e.getSource() == toolBar.panItem)
      timelinePanel.editPan(getCount());
    else if (e.getSource() == toolBar.levelItem)
      timelinePanel.editGain(getCount());
    else if (e.getSource() == toolBar.muteItem)
    {
      // setTrackMute already refreshes, and this refresh then runs a second time.
      setTrackMute(getCount(), true);
      refresh();
    }
    else if (e.getSource() == toolBar.soloItem)
    {
      setTrackSolo(getCount(), true);
      refresh();
    }
    else if (e.getSource() == toolBar.moveUpItem)
      moveTrackUp();
    else if (e.getSource() == toolBar.moveDownItem)
      moveTrackDown();
    else if (e.getSource() == toolBar.trackFileItem)
      timelinePanel.openFile();
    else if (e.getSource() == toolBar.audioFormatItem)
      timelinePanel.openClip();
    else if (e.getSource() == toolBar.waveformItem)
      timelinePanel.showWaveform();
    else if (e.getSource() == toolBar.trackInfoItem)
      timelinePanel.showTrackInfo();
    else if (e.getSource() == toolBar.showFileItem)
    {
      // With no file on the selected track a message is shown; otherwise a read-only file list
      // opens.
      int selected = timelinePanel.trackTable.selectedIndex;

      if (timelinePanel.trackTable.getButton(selected).getFile() == null)
        Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[]{-8726358819134701895L, -7466252948811553336L,
          3896597766115171932L, -3490489407842111817L}).toString()),
          StringDecoder.localize(new PackedString(new long[]{-2417322079735060697L, -7583085368275268536L}).toString()), 0);
      else
      {
        Vector filters = new Vector(0);
        filters.add(new ExtensionFileFilter3());
        File file = timelinePanel.trackTable.getButton(timelinePanel.trackTable.selectedIndex).getFile();
        String path = file.getPath();
        // 46 is the code of '.'; with no dot, lastIndexOf gives -1, and the substring is then the
        // whole path.
        String extension = file.getPath().substring(file.getPath().lastIndexOf(46) + 1);

        // Only files whose extension equals one fixed string open at their own path; all others
        // open at their parent folder.
        if (!extension.equals(new PackedString(new long[]{993101271597109113L, 8431726949766118954L}).toString()))
          path = file.getParentFile().getPath();

        FileListDialog dialog = new FileListDialog(path, filters, MidiSupport.mainWindow);
        dialog.setLocationRelativeTo(timelinePanel);
        dialog.setModal(true);
        // The path field cannot be edited and the button panel is hidden, so the dialog only
        // browses.
        dialog.pathField.setEditable(false);
        dialog.buttonPanel.setVisible(false);
        dialog.setVisible(true);
      }
    }
    else if (e.getSource() == toolBar.clipPropertiesItem)
      timelinePanel.showProperties();
    else if ((e.getSource() == controller.stopPanel.backButton)
      || (e.getSource() == controller.stopPanel.prevButton)
      || (e.getSource() == controller.stopPanel.upButton)
      || (e.getSource() == controller.stopPanel.nextButton)
      || (e.getSource() == controller.stopPanel.forwardButton)
      || (e.getSource() == controller.stopPanel.ejectButton)
      || (e.getSource() == controller.stopPanel.iconButton))
    {
      // these buttons trigger nothing here
    }
    else if (e.getSource() == controller.startPanel.pauseButton)
      stopPlayback();
    else if (e.getSource() == controller.startPanel.playButton)
      startPlayback();
    else if (e.getSource() == controller.startPanel.stopButton)
    {
      // this button triggers nothing here
    }
    else if (e.getSource() == controller.startPanel.repeatButton)
      startRecording();
    else if (e.getSource() == controller.startPanel.skipBackButton)
      Logger.log(new PackedString(new long[]{-7423591545894269890L, 7779891412269987311L,
        -5351961737764872118L, -6531719416676337740L, -4038911666143479793L,
        -335337608527064274L, 7148438108870938296L, 645124195070785887L,
        2166664885432873818L, 7537285682005747311L}).toString());
    else if (e.getSource() == controller.startPanel.rewindButton)
      Logger.log(new PackedString(new long[]{6013656290267456859L, 4294998197150360955L,
        8566529239722199065L, 4867263696135681372L, -8579509851941917190L,
        -4652449234404041588L, -1602562625032622508L, 126291937585103484L,
        5428877315756776148L, 6038009449637542008L}).toString());
    else if (e.getSource() == controller.startPanel.fastForwardButton)
      Logger.log(new PackedString(new long[]{-6912716636652912869L, 6672305405249697878L,
        -4788910874402615497L, 9191472128442284975L, -2714204659891094697L,
        5202173330011246400L, -7958312146221655066L, 1182115201525110473L,
        5535311979679503128L}).toString());
    else if (e.getSource() == controller.startPanel.ejectButton)
    {
      // this button triggers nothing here
    }
    else if (e.getSource() == controller.recordPanel.playButton)
      clearSelection();
    else if (e.getSource() == controller.recordPanel.skipEndButton)
      fadeIn();
    else if (e.getSource() == controller.recordPanel.sunButton)
      fadeOut();
    else if (e.getSource() == controller.recordPanel.equalizerButton)
      normalizeSelection();
    else if (e.getSource() == popupMenu.properties)
    {
      KeyHandler owner = timelinePanel;
      new Point(popupMenu.mouseX, popupMenu.mouseY);
      owner.showProperties();
    }
    else if (e.getSource() == popupMenu.placeClipItem)
    {
      // places the clip at the clicked time on the active track
      double x = popupMenu.mouseX - timelinePanel.trackTable.getBounds().getX() - timelinePanel.getBounds().getX();
      // Converts the click's x into a time. x is mouseX minus the track table's x and the panel's
      // x; 105 is subtracted, and the rest is scaled by duration over fadeLength times scale. With
      // x 305, duration 10, fadeLength 25 and scale 2, the time is 200 × 10 / 50 = 40.
      double position = (x - 105.0D) * TimelinePanel.getDuration() / (Settings.fadeLength * TimelinePanel.getScale());

      // Only the first active track receives the clip.
      for (int i = 0; i < 20; i++)
      {
        if (timelinePanel.trackTable.getButton(i).active)
        {
          timelinePanel.trackTable.getButton(i).placeAt(position);
          return;
        }
      }
    }
    else if (e.getSource() == popupMenu.previewItem)
      timelinePanel.previewActiveTrack();
    else if (e.getSource() == popupMenu.panItem)
    {
      KeyHandler owner = timelinePanel;
      int track = getCount();
      new Point(popupMenu.mouseX - timelinePanel.trackTable.scrollPane.getViewport().getViewPosition().x,
        popupMenu.mouseY - timelinePanel.trackTable.scrollPane.getViewport().getViewPosition().y);
      owner.editPan(track);
    }
    else if (e.getSource() == popupMenu.levelItem)
    {
      KeyHandler owner = timelinePanel;
      int track = getCount();
      new Point(popupMenu.mouseX - timelinePanel.trackTable.scrollPane.getViewport().getViewPosition().x,
        popupMenu.mouseY - timelinePanel.trackTable.scrollPane.getViewport().getViewPosition().y);
      owner.editGain(track);
    }
    else if (e.getSource() == popupMenu.muteItem)
    {
      setTrackMute(getCount(), true);
      refresh();
    }
    else if (e.getSource() == popupMenu.soloItem)
    {
      setTrackSolo(getCount(), true);
      refresh();
    }
    else if (e.getSource() == popupMenu.moveUpItem)
      moveTrackUp();
    else if (e.getSource() == popupMenu.moveDownItem)
      moveTrackDown();
    else if (e.getSource() == popupMenu.openFileItem)
      timelinePanel.openFile();
    else
    {
      // Strip buttons are not named in the menus, so each of the 20 strips is checked; a match
      // toggles that strip and pushes an undo entry.
      for (int i = 0; i < 20; i++)
      {
        if (e.getSource() == timelinePanel.sidePanel.getChannel(i).muteButton)
        {
          setTrackMute(i, true);
          return;
        }

        if (e.getSource() == timelinePanel.sidePanel.getChannel(i).soloButton)
        {
          setTrackSolo(i, true);
          return;
        }
      }

      // Recent items are matched by position; a match loads the recent path from settings.
      for (int i = 0; i < AppSettings.getRecentExportCount(); i++)
      {
        if ((toolBar.getRecentItem(i) != null) && (e.getSource() == toolBar.getRecentItem(i)))
        {
          load(new File(AppSettings.getRecentExportPath(i)));
          return;
        }
      }
    }
  }

  /**
   * Both moves act on the selected track through the timeline panel.
   */
  private void moveTrackUp()
  {
    timelinePanel.moveTrackUp(getCount());
  }

  private void moveTrackDown()
  {
    timelinePanel.moveTrackDown(getCount());
  }

  /**
   * Stops playback or recording, and is also called after a failed start to restore the controls.
   * The timer is cancelled and cleared, so a later start can schedule a new one.
   */
  public final void stopPlayback()
  {
    if (timer != null)
    {
      timer.cancel();
      timer = null;
    }

    controller.volumePanel.enableButtons();
    controller.startPanel.setStoppedState();
    toolBar.setIdle();
    // The engine stops only after the UI is back in its idle state.
    project.stop2();

    // Returns the footer to the cell saved when playback started, then shows its position times
    // 1000. A position of 2.5 gives 2500.
    timelinePanel.trackTable.footer.setSelectedIndex(timelinePanel.trackTable.footer.savedIndex);
    controller.setCurrentTime((long)(timelinePanel.trackTable.footer.getCell(timelinePanel.trackTable.footer.selectedIndex).position * 1000.0D));
    timelinePanel.sidePanel.refreshChannels();
    MidiSupport.valueDisplay.setValue(0);
  }

  /**
   * Starts playback from the selected footer cell. On failure a message is shown and stopPlayback
   * resets the controls. Progress updates run every 80 ms.
   */
  private void startPlayback()
  {
    controller.volumePanel.disableButtons();
    controller.startPanel.setPlaybackState(false, false);
    toolBar.setBusy(false);

    // The current cell is saved so that stopPlayback can return to it.
    timelinePanel.trackTable.footer.saveSelection();

    project.setStartTime(timelinePanel.trackTable.footer.getSelectedPosition());

    // Differs from startRecording only in the last two boolean flags before 30.0.
    if (!project.startPlayback(TimelinePanel.getDuration(), true, false, false, 30.0D))
    {
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[]{-6176138935345502181L, 7452879312754326187L, -1254171271897918648L,
        3861087375874883229L, 4924850756131745106L, -3453528369306299305L}).toString()),
        StringDecoder.localize(new PackedString(new long[]{-7886213317706862241L, 7995428664914048352L}).toString()), 0);
      stopPlayback();
      return;
    }

    // A timer is created only when none is running, so repeated starts do not stack tasks.
    if (timer == null)
    {
      timer = new Timer();
      timer.scheduleAtFixedRate(new PlaybackTimerTask(this), 0L, 80L);
    }
  }

  /**
   * Same sequence as startPlayback, but with the busy and playback-state flags set to true, two
   * extra engine flags, and a 100 ms update period.
   */
  private void startRecording()
  {
    controller.volumePanel.disableButtons();
    controller.startPanel.setPlaybackState(true, false);
    toolBar.setBusy(true);

    timelinePanel.trackTable.footer.saveSelection();

    project.setStartTime(timelinePanel.trackTable.footer.getSelectedPosition());

    if (!project.startPlayback(TimelinePanel.getDuration(), true, true, true, 30.0D))
    {
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[]{-3089911141254938323L, -6136007658446041532L, 80934708601250422L,
        6216217500581333692L, 4689595658594274754L, 2887242516136058030L}).toString()),
        StringDecoder.localize(new PackedString(new long[]{-7886213317706862241L, 7995428664914048352L}).toString()), 0);
      stopPlayback();
      return;
    }

    if (timer == null)
    {
      timer = new Timer();
      timer.scheduleAtFixedRate(new PlaybackTimerTask(this), 0L, 100L);
    }
  }

  /**
   * These four methods only change the record panel state and the cursor; readState calls them by
   * cursor mode, 0 to 3.
   */
  private void clearSelection()
  {
    timelinePanel.resetCursor();
    controller.recordPanel.updateButtonStates();
  }

  private void fadeIn()
  {
    controller.recordPanel.setPausedState();
  }

  private void fadeOut()
  {
    controller.recordPanel.setLoadingState();
  }

  private void normalizeSelection()
  {
    controller.recordPanel.setIdleState();
  }

  /**
   * Handles clicks in order. Clicks on the layer pane, a track or a clip give the track table
   * keyboard focus. A click on a footer cell moves the play position and returns. Any other click
   * on a strip control or track row selects that track.
   */
  @Override
  public final void mouseClicked(MouseEvent e)
  {
    if (e.getSource() == timelinePanel.trackTable.layers)
    {
      timelinePanel.trackTable.requestFocusInWindow();
    }
    else
    {
      boolean found = false;
      for (int i = 0; (i < 20) && (!found); i++)
      {
        if (e.getSource() == timelinePanel.trackTable.getButton(i))
        {
          timelinePanel.trackTable.requestFocusInWindow();
          found = true;
        }

        // Clips are tested even after the track itself matched; the found flag ends both loops.
        for (int j = 0; (j < timelinePanel.trackTable.getButton(i).clips.size()) && (!found); j++)
        {
          if (e.getSource() == timelinePanel.trackTable.getButton(i).getClip(j))
          {
            timelinePanel.trackTable.requestFocusInWindow();
            found = true;
          }
        }
      }
    }

    for (int i = 0; i < timelinePanel.trackTable.footer.cells.size(); i++)
    {
      if (e.getSource() != timelinePanel.trackTable.footer.getCell(i))
        continue;

      // Moving to another cell first saves the project; clicking the selected cell again does not.
      if (timelinePanel.trackTable.footer.selectedIndex != i)
        refresh();

      timelinePanel.trackTable.footer.setSelectedIndex(i);
      controller.setCurrentTime((long)((timelinePanel.trackTable.footer.getCell(i)).position * 1000.0D));
      return;
    }

    // Every part of a strip, including its range and volume controls with their labels and
    // sliders, and the track row and its name label, selects track i.
    for (int i = 0; i < 20; i++)
    {
      if ((e.getSource() == timelinePanel.sidePanel.getChannel(i).rangeControl.label) || 
        (e.getSource() == timelinePanel.sidePanel.getChannel(i).rangeControl.slider) || 
        (e.getSource() == timelinePanel.sidePanel.getChannel(i).rangeControl) || 
        (e.getSource() == timelinePanel.sidePanel.getChannel(i).volumeControl.label) || 
        (e.getSource() == timelinePanel.sidePanel.getChannel(i).volumeControl.slider) || 
        (e.getSource() == timelinePanel.sidePanel.getChannel(i).volumeControl) || 
        (e.getSource() == timelinePanel.sidePanel.getChannel(i)) || 
        (e.getSource() == timelinePanel.trackTable.getButton(i)) || 
        (e.getSource() == timelinePanel.trackTable.getButton(i).nameLabel))
        MidiSupport.appContext.select(i);
    }
  }

  @Override
  public final void mouseEntered(MouseEvent e)
  {
  }

  @Override
  public final void mouseExited(MouseEvent e)
  {
  }

  /**
   * Shows the popup for a track or clip. A track hit hides properties and preview and shows
   * place-clip; a clip hit shows the reverse. Returns when the event is not a popup trigger or its
   * source is not a track or clip.
   */
  private void showPopup(MouseEvent e)
  {
    if (!e.isPopupTrigger())
      return;

    boolean found = false;
    int track = -1;
    int clip = -1;
    // A track match ends the outer loop through found. A clip match records both the track and
    // clip indices.
    for (int i = 0; (i < 20) && (!found); i++)
    {
      if (e.getSource() == timelinePanel.trackTable.getButton(i))
      {
        track = i;
        found = true;
      }
      else

        for (int j = 0; j < timelinePanel.trackTable.getButton(i).clips.size(); j++)
        {
          if (e.getSource() != timelinePanel.trackTable.getButton(i).getClip(j))
            continue;

          track = i;
          clip = j;
          found = true;
        }
    }

    if (track < 0)
      return;

    // The clicked track becomes the selection, because the popup actions work on getCount.
    MidiSupport.appContext.select(track);

    if (clip < 0)
    {
      popupMenu.properties.setVisible(false);
      popupMenu.placeClipItem.setVisible(true);
      popupMenu.previewItem.setVisible(false);
    }
    else
    {
      popupMenu.properties.setVisible(true);
      popupMenu.placeClipItem.setVisible(false);
      popupMenu.previewItem.setVisible(true);
    }

    // Opening a file is disabled while the engine reports busy.
    if (project.busy)
      popupMenu.openFileItem.setEnabled(false);
    else
      popupMenu.openFileItem.setEnabled(true);

    // Event coordinates are made relative to the timeline panel by adding the source's, the
    // table's and the panel's offsets. y also adds the footer and toolbar heights; placeClipItem
    // later reads these stored values.
    int XPos = (int)(e.getX() + ((Component)e.getSource()).getBounds().getX() + timelinePanel.trackTable.getBounds().getX() + timelinePanel.getBounds().getX());
    int YPos = (int)(e.getY() + ((Component)e.getSource()).getBounds().getY() + timelinePanel.trackTable.getBounds().getY() + timelinePanel.getBounds().getY() + timelinePanel.trackTable.footer.getBounds().getHeight() + timelinePanel.trackTable.toolbar.getBounds().getHeight());

    popupMenu.mouseX = XPos;
    popupMenu.mouseY = YPos;
    // The menu itself opens at the event point relative to the clicked component.
    popupMenu.show((Component)e.getSource(), e.getX(), e.getY());
  }

  /**
   * Both press and release call showPopup, since Swing reports the popup trigger on press on some
   * platforms and on release on others; showPopup checks isPopupTrigger.
   */
  @Override
  public final void mousePressed(MouseEvent e)
  {
    if (SwingUtilities.isRightMouseButton(e))
      showPopup(e);
  }

  /**
   * Finishes a drag from the file tree. A left release to the right of the zoom control drops the
   * item on the track whose strip contains the pointer's y. The tree selection is cleared on any
   * left release while a drag is active.
   */
  @Override
  public final void mouseReleased(MouseEvent e)
  {
    FileTree tree = zoomControl.getTree();

    if (tree.dragged != null)
    {
      if (SwingUtilities.isLeftMouseButton(e))
      {
        if (e.getX() > zoomControl.getBounds().x + zoomControl.getBounds().width)
        {
          // y is converted into side-panel coordinates: add the scroll pane's y, subtract the
          // viewport offset, subtract the toolbar and footer heights, and add the layer's visible
          // y.
          int Y = e.getY() + zoomControl.getScrollPane().getBounds().y - zoomControl.getScrollPane().getViewport().getViewPosition().y;
          
          KeyHandler owner = timelinePanel;
          DraggedItem dragged = zoomControl.getTree().dragged;

          Y -= owner.trackTable.toolbar.getHeight();
          Y -= owner.trackTable.footer.getHeight();
          Y += owner.trackTable.layers.getVisibleRect().y;

          for (int i = 0; i < 20; i++)
          {
            if ((Y > owner.sidePanel.getChannel(i).getY()) && (Y < owner.sidePanel.getChannel(i).getY() + 
              owner.sidePanel.getChannel(i).getHeight()))
            {
              // When readConfig returns false, only tracks 0 to 2 accept a drop; a higher track
              // shows a message and ends the search.
              if (!owner.readConfig() && (i >= 3))
              {
                Dialogs.showMessage(
                  StringDecoder.localize(new PackedString(new long[]{8742433695675554311L, 4912453206010441274L,
                    -6592177702397067033L, -5156445194591717720L, 4665633566717536523L,
                    7065415404482495474L, -5541484307690682921L, -7990108313927369865L,
                    3526212859674118494L, 7204122310182760412L, -383716897608262045L}).toString()),
                  StringDecoder.localize(new PackedString(new long[]{-2930265269289025597L, -8989243728532509715L}).toString()), 0);
                break;
              }

              // The item is placed on the track, and the timeline refresher runs.
              owner.trackTable.setButtonValue(dragged, i);
              owner.refresher.refresh();
              break;
            }
          }
        }
        
        zoomControl.clearSelection();
      }
    }

    if (SwingUtilities.isRightMouseButton(e))
      showPopup(e);
  }

  /**
   * Keeps the marker toolbar and footer aligned horizontally with the scrolled layer pane, and the
   * side panel aligned vertically.
   */
  @Override
  public final void componentMoved(ComponentEvent e)
  {
    if ((JLayeredPane)e.getSource() != timelinePanel.trackTable.layers)
      return;

    Rectangle rect = timelinePanel.trackTable.layers.getVisibleRect();

    // The toolbar offset is x divided by 30, while the footer offset is the pixel x. For x 600
    // these are 20.0 and 600.
    timelinePanel.trackTable.toolbar.offset = (rect.getX() / 30.0D);
    timelinePanel.trackTable.toolbar.revalidate();
    timelinePanel.trackTable.toolbar.repaint();

    timelinePanel.trackTable.footer.offset = ((int)rect.getX());
    timelinePanel.trackTable.footer.revalidate();
    timelinePanel.trackTable.footer.repaint();

    // The side panel is scrolled only when the vertical position actually changed. position.y
    // remembers the last value to compare against.
    if (rect.getY() != position.y)
    {
      rect.setBounds(0, (int)rect.getY(), 1, (int)rect.getHeight());
      timelinePanel.sidePanel.channelLayer.scrollRectToVisible(rect);

      position.y = ((int)rect.getY());
    }
  }

  @Override
  public final void componentResized(ComponentEvent e)
  {
  }

  @Override
  public final void componentShown(ComponentEvent e)
  {
  }

  @Override
  public final void componentHidden(ComponentEvent e)
  {
  }

  /**
   * Writes the project in a fixed order: codec value, description, play mode, engine, base state,
   * spinner, 20 strips, 20 tracks, marker toolbar, footer model, cursor state. It returns false at
   * the first failing part, leaving a partial stream. readState reads the same order, so a new
   * part must be added to both at the same place.
   */
  @Override
  public final boolean writeState(WriteInterface stream)
  {
    // The codec's current value is written first; readState reads it back into DoubleCodec.value
    // and uses it as the file version.
    if (!DoubleCodec.writeValue(stream))
      return false;

    try
    {
      // An IOException from the stream becomes a false result, not an exception.
      stream.writeString(description);
    }
    catch (IOException e)
    {
      return false;
    }

    // The play mode is always written, while readState expects it only above version 5.04.
    if (!playMode.writeTo(stream))
      return false;

    if (!project.writeTo(stream))
      return false;

    if (!super.writeState(stream))
      return false;
    
    if (!zoomControl.writeSpinner(stream))
      return false;

    // Strips are written before tracks, and readState reads them in the same order.
    for (int i = 0; i < 20; i++)
      if (!timelinePanel.sidePanel.channels[i].writeTo(stream))
        return false;

    for (int i = 0; i < 20; i++)
      if (!timelinePanel.trackTable.buttons[i].writeTo(stream))
        return false;

    if (!timelinePanel.trackTable.toolbar.writeTo(stream))
      return false;

    if (!timelinePanel.trackTable.footer.model.writeTo(stream))
      return false;

    return timelinePanel.cursorState.write(stream);
  }

  /**
   * Reads a project written by writeState into the current window. The global DoubleCodec.value
   * holds the file's version while parts read, and every exit, true or false, restores the earlier
   * value. After reading, the footer cells, the selected track, the cursor and the fade length are
   * rebuilt from what was read. A new early return must restore the version in the same way.
   */
  @Override
  public final boolean readState(ReadInterface stream)
  {
    // The caller's version is saved so it can be restored after reading.
    double version = DoubleCodec.value;

    if (!DoubleCodec.readValue(stream))
    {
      DoubleCodec.value = version;
      return false;
    }

    // The description exists only from version 4.0; older files keep the empty text set by reset2.
    if (DoubleCodec.value >= 4.0D)
    {
      try
      {
        description = stream.readString();
      }
      catch (ClassNotFoundException e)
      {
        DoubleCodec.value = version;
        return false;
      }
      catch (IOException e)
      {
        DoubleCodec.value = version;
        return false;
      }
    }

    // Play mode is stored only in versions above 5.04. For older files, playMode and the three mode
    // items keep whatever reset2 set, which is mode 0.
    if (DoubleCodec.value > 5.04D)
    {
      if (!playMode.readFrom(stream))
      {
        DoubleCodec.value = version;
        return false;
      }

      // Only mode 0 or 1 are matched. Any other stored value, not just 2, checks the third mode
      // item.
      if (playMode.mode == 0)
      {
        toolBar.firstModeItem.setState(true);
        toolBar.secondModeItem.setState(false);
        toolBar.thirdModeItem.setState(false);
      }
      else if (playMode.mode == 1)
      {
        toolBar.firstModeItem.setState(false);
        toolBar.secondModeItem.setState(true);
        toolBar.thirdModeItem.setState(false);
      }
      else
      {
        toolBar.firstModeItem.setState(false);
        toolBar.secondModeItem.setState(false);
        toolBar.thirdModeItem.setState(true);
      }
    }

    // The engine and every part after it read the stored version themselves.
    if (!project.readFrom(stream))
    {
      DoubleCodec.value = version;
      return false;
    }

    if (!super.readState(stream))
    {
      DoubleCodec.value = version;
      return false;
    }
    
    if (!zoomControl.readSpinner(stream))
    {
      DoubleCodec.value = version;
      return false;
    }

    // Strips and tracks are read in the same fixed count of 20 as writeState writes.
    for (int i = 0; i < 20; i++)
    {
      if (!timelinePanel.sidePanel.channels[i].readFrom(stream))
      {
        DoubleCodec.value = version;
        return false;
      }
    }

    for (int i = 0; i < 20; i++)
    {
      if (!timelinePanel.trackTable.buttons[i].readFrom(stream))
      {
        DoubleCodec.value = version;
        return false;
      }
    }

    if (!timelinePanel.trackTable.toolbar.readFrom(stream))
    {
      DoubleCodec.value = version;
      return false;
    }

    if (!timelinePanel.trackTable.footer.model.readFrom(stream))
    {
      DoubleCodec.value = version;
      return false;
    }

    // The footer is rebuilt from the loaded model; the new cells need the mouse listener again,
    // and the selection returns to cell 0.
    timelinePanel.trackTable.footer.removeAll();
    timelinePanel.trackTable.footer.cells.setSize(0);
    timelinePanel.trackTable.footer.setModel(timelinePanel.trackTable.footer.model);
    for (int i = 0; i < timelinePanel.trackTable.footer.cells.size(); i++)
      timelinePanel.trackTable.footer.getCell(i).addMouseListener(this);
    timelinePanel.trackTable.footer.setSelectedIndex(0);
    timelinePanel.trackTable.footer.savedIndex = 0;
    timelinePanel.trackTable.footer.revalidate();
    timelinePanel.trackTable.footer.repaint();

    // Only each track's first clip is checked; the message is shown at most once per load.
    boolean warned = false;
    for (int i = 0; (i < 20) && (!warned); i++)
    {
      if ((timelinePanel.trackTable.buttons[i].clips.size() > 0) && (timelinePanel.trackTable.buttons[i].getClip(0).fileMissing))
      {
        Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[]{5394040426998732227L, 8671337522962596406L,
          4027356722951477281L, -2521066986268716156L, -8320687858792152139L}).toString()),
          StringDecoder.localize(new PackedString(new long[]{7869995835279447889L, -452654626691338237L}).toString()), 0);
        warned = true;
      }
    }

    // The first active track becomes the selection; when none is active, the index set by reset2
    // stays.
    for (int i = 0; i < 20; i++)
    {
      if (timelinePanel.trackTable.getButton(i).active)
      {
        timelinePanel.trackTable.selectedIndex = i;
        break;
      }
    }

    // select syncs the active flags and the mute and solo menu items with the loaded tracks.
    MidiSupport.appContext.select(timelinePanel.trackTable.selectedIndex);

    // The cursor state is the last part of the stream and is read after the selection is applied.
    if (!timelinePanel.cursorState.read(stream))
    {
      DoubleCodec.value = version;
      return false;
    }

    if (timelinePanel.cursorState.mode == 0)
      timelinePanel.resetCursor();

    // Both views scroll to the stored position so the layer pane and the side panel start aligned.
    timelinePanel.trackTable.layers.scrollRectToVisible(new Rectangle(position.x, position.y, 1, 1));
    timelinePanel.sidePanel.channelLayer.scrollRectToVisible(new Rectangle(0, position.y, 1, position.y + 1));

    // Each cursor mode maps to one record-panel state; an unknown mode is treated as 0.
    switch (timelinePanel.cursorState.mode)
    {
    case 0:
      clearSelection();
      break;
    case 1:
      fadeIn();
      break;
    case 2:
      fadeOut();
      break;
    case 3:
      normalizeSelection();
      break;
    default:
      clearSelection();
    }

    int length = Settings.fadeLength;

    // The fade length follows the grid size: 12 cells or fewer give 50, more give 25. With 8 cells
    // it becomes 50. The same setting scales the place-clip time in actionPerformed.
    if (timelinePanel.trackTable.footer.model.getCellCount() <= 12)
      Settings.fadeLength = 50;
    else
      Settings.fadeLength = 25;

    // Footer and tracks are redrawn only when the length actually changed.
    if (Settings.fadeLength != length)
    {
      timelinePanel.trackTable.footer.revalidate();
      timelinePanel.trackTable.footer.repaint();
      for (int i = 0; i < 20; i++)
      {
        getTrack(i).revalidate();
        getTrack(i).repaint();
      }
    }

    // Restored so that later writes and reads see the caller's version again.
    DoubleCodec.value = version;

    return true;
  }

  /**
   * Offers a save for each registered project whose working copy differs from its target. Returns
   * 0 when all entries are handled, 1 when a copy or target change fails, and -1 when the user
   * cancels or aborts.
   */
  public final int resolveConflicts(boolean saveAll, boolean autoAnswer, int autoOption)
  {
    // Once set by answer 3, every later entry gets code 3 without a prompt.
    boolean convert = false;
    AudioFileFilter audioFilter = new AudioFileFilter();
    BookFileFilter bookFilter = new BookFileFilter();

    // Only entries whose source either filter accepts are considered.
    for (int i = 0; i < SampleRegistry.entries.size(); i++)
    {
      if ((!audioFilter.accept(SampleRegistry.getEntry(i).source)) && (!bookFilter.accept(SampleRegistry.getEntry(i).source)))
        continue;

      // With saveAll, entries whose source path is not named in the registry's current list are
      // skipped.
      if ((saveAll) && (!SampleRegistry.current.hasName(SampleRegistry.getEntry(i).source.getPath())))
        continue;

      // Entries whose working copy is the same file as the target need no save.
      if ((SampleRegistry.getEntry(i)).isSameFile())
        continue;

      int code = 0;
      if (convert)
      {
        code = 3;
      }
      else
      {
        Object[] options;

        // With a target there are five choices, coded 0 to 4: save, save as, skip, skip all the
        // rest, abort.
        if (SampleRegistry.getEntry(i).target != null)
        {
          options = new Object[5];
          options[0] = StringDecoder.localize(new PackedString(new long[]{-4989469811015783088L, -7128003204408999318L}).toString());
          options[1] = StringDecoder.localize(new PackedString(new long[]{1246646673693606688L, 3778808269200096097L}).toString());
          options[2] = StringDecoder.localize(new PackedString(new long[]{-418758752139280263L, 1356599392383557378L}).toString());
          options[3] = StringDecoder.localize(new PackedString(new long[]{2332146216915339560L, -1473989930800840708L,
            4344326869985415724L}).toString());
          options[4] = StringDecoder.localize(new PackedString(new long[]{3501109599864015571L, -4452381290799601690L}).toString());

          String question = StringDecoder.localize(new PackedString(new long[]{-4989469811015783088L, -7128003204408999318L}).toString())
            + " " + SampleRegistry.getEntry(i).target.getName() + "?";

          // autoOption is used as given in both branches, so it is read on the five-choice scale.
          if (autoAnswer)
            code = autoOption;
          else
            code = Dialogs.showOptions(question, StringDecoder.localize(new PackedString(new long[]{4142461285920384595L, -626918604386926930L}).toString()),
              0, 3, null, options, options[0]);
        }
        else
        {
          // Without a target the first choice is left out, and the answer is shifted by one to
          // keep the same codes; answer 0, save as, becomes code 1.
          options = new Object[4];
          options[0] = StringDecoder.localize(new PackedString(new long[]{1246646673693606688L, 3778808269200096097L}).toString());
          options[1] = StringDecoder.localize(new PackedString(new long[]{-418758752139280263L, 1356599392383557378L}).toString());
          options[2] = StringDecoder.localize(new PackedString(new long[]{2332146216915339560L, -1473989930800840708L,
            4344326869985415724L}).toString());
          options[3] = StringDecoder.localize(new PackedString(new long[]{3501109599864015571L, -4452381290799601690L}).toString());
          String prefix = StringDecoder.localize(new PackedString(new long[]{-4989469811015783088L, -7128003204408999318L}).toString()) + " ";
          String name = SampleRegistry.getEntry(i).source.getName();

          if (name.endsWith(new PackedString(new long[]{-9035778612641243280L, -7426773746361490100L}).toString()))
            name = name.substring(0, name.length() - 4);

          name = prefix + name + "?";

          if (autoAnswer)
          {
            code = autoOption;
          }
          else
          {
            code = Dialogs.showOptions(name, StringDecoder.localize(new PackedString(new long[]{4142461285920384595L, -626918604386926930L}).toString()),
              0, 3, null, options, options[0]);
            // Moves the shown answer onto the five-choice codes.
            code++;
          }

        }

      }

      // Without a target there is nothing to save to, so the entry is saved under a new name.
      if ((code == 0) && (SampleRegistry.getEntry(i).target == null))
        code = 1;

      // Save to the existing target. useTarget is true when there is no target or its path differs
      // from the source, and it is passed to copy.
      if (code == 0)
      {
        boolean useTarget = false;
        if ((SampleRegistry.getEntry(i).target == null) || (!SampleRegistry.getEntry(i).source.getPath().equals(SampleRegistry.getEntry(i).target.getPath())))
          useTarget = true;

        // target is never null here, because a save without one was turned into save as above.
        String target = SampleRegistry.getEntry(i).target.getPath();

        String oldName = SampleRegistry.getEntry(i).source.getPath();

        // A failed copy stops the whole pass with 1.
        if (!SampleRegistry.getEntry(i).copy(useTarget))
          return 1;

        SampleRegistry.current.copyFile(new File(oldName), SampleRegistry.getEntry(i).target);
        
        // The entry's source now points at the target path and is no longer dirty.
        SampleRegistry.getEntry(i).source = new File(target);
        SampleRegistry.getEntry(i).dirty = false;

        // When the path is in the registry's current list, the session is re-applied with levels 0
        // to defaultLevel minus 1; with defaultLevel 3 they are 0, 1 and 2.
        if (SampleRegistry.current.hasName((SampleRegistry.getEntry(i)).source.getPath()))
        {
          int[] levels = new int[MidiSupport.defaultLevel];
          for (int j = 0; j < MidiSupport.defaultLevel; j++)
            levels[j] = j;

          MidiSupport.session.apply(false, levels);
        }
      }
      else if (code == 1)
      {
        // Save as: the chooser opens again until the user accepts a path they agree to overwrite,
        // or cancels, which returns -1.
        boolean done = false;
        while (!done)
        {
          JFileChooser dialog = new JFileChooser(AppSettings.scratchDir);
          dialog.addChoosableFileFilter(audioFilter);
          dialog.setFileFilter(audioFilter);

          int index;

          // The entry of the current project preselects its target, when it has one.
          if ((currentFile != null) && ((index = SampleRegistry.indexOfFile(currentFile)) >= 0) && (SampleRegistry.getEntry(index).target != null))
            dialog.setSelectedFile(SampleRegistry.getEntry(index).target);

          if (dialog.showSaveDialog(null) != 0)
          {
            return -1;
          }

          String path = dialog.getSelectedFile().getPath();
          String extension = null;

          // An extension counts only when the dot is neither first nor last. A missing or
          // different extension gets a fixed suffix appended rather than replaced, so a name
          // ending in .txt keeps that ending and gains the suffix.
          int pos = path.lastIndexOf(46);

          if ((pos > 0) && (pos < (path.length() - 1)))
            extension = path.substring(pos + 1).toLowerCase();

          if (extension == null)
            path = path + new PackedString(new long[]{6275758261383341490L, -7138948407228979996L}).toString();
          else if (!extension.equals(new PackedString(new long[]{-811728772189835423L, 6285085984559539276L}).toString()))
            path = path + new PackedString(new long[]{6275758261383341490L, -7138948407228979996L}).toString();

          boolean proceed = true;
          File file = new File(path);

          // For an existing file, the second choice, which is also the default, returns to the
          // chooser.
          if (file.exists())
          {
            Object[] options = new Object[2];
            options[0] = StringDecoder.localize(new PackedString(new long[]{2863274867984966944L, 62654184379227910L}).toString());
            options[1] = StringDecoder.localize(new PackedString(new long[]{6677431180756385253L, 6827861072544530055L}).toString());

            int option = Dialogs.showOptions(StringDecoder.localize(new PackedString(new long[]{7694301065347299392L, 2661676051387384547L,
              4522722186364805969L, -5052142115427944495L, 3220675311404584945L,
              890584795346468450L, -8328253361092690992L, -8159460737615523161L}).toString()),
              StringDecoder.localize(new PackedString(new long[]{6178307263108447728L, -4875378146876519885L}).toString()), 0, 2, null, options, options[1]);
            if (option == 1)
              proceed = false;
          }

          if (!proceed)
          {
            continue;
          }

          // The path is accepted; from here on the chooser does not reopen.
          done = true;

          String oldName = SampleRegistry.getEntry(i).source.getPath();

          boolean found = false;

          // The old working file is kept so it can be deleted once the entry points to the new
          // target.
          File oldTarget = SampleRegistry.getEntry(i).source;

          // Deletion is planned only when there was no target or the target differed from the
          // source.
          if ((SampleRegistry.getEntry(i).target == null) || (!SampleRegistry.getEntry(i).target.getPath().equals(SampleRegistry.getEntry(i).source.getPath())))
            found = true;

          // A failed target change stops the whole pass with 1.
          if (!SampleRegistry.getEntry(i).setTarget(file))
            return 1;

          SampleRegistry.current.copyFile(new File(oldName), SampleRegistry.getEntry(i).target);

          if ((SampleRegistry.current.hasName(SampleRegistry.getEntry(i).source.getPath())))
          {
            int[] levels = new int[MidiSupport.defaultLevel];
            for (int j = 0; j < MidiSupport.defaultLevel; j++)
              levels[j] = j;

            MidiSupport.session.apply(false, levels);
          }

          // A failed delete is only logged; the save still counts.
          if ((found) && (!FileCleaner.deleteFile(oldTarget, false)))
          {
            Logger.log(new PackedString(new long[]{-318726542020777662L, -4674395977372445474L,
              8943978781780318988L, -6325773502011563847L, -7727446381730588689L,
              -396371522535150492L, -1421047751778616489L, -4978879478776362292L}).toString() + oldTarget.getName());
          }

          // The new file goes to the recent list and sets the next chooser folder.
          AppSettings.addRecentExport(file);
          AppSettings.scratchDir = file.getParent();
          toolBar.rebuildRecentMenu(this);
        }
      }
      else if ((code == 2) || (code == 3))
      {
        // Answers 2 and 3 skip this entry; 3 also sets convert, so the rest are skipped without
        // asking.
        if (code == 3)
          convert = true;
      }
      else if (code == 4)
        return -1;

    }

    return 0;
  }

  /**
   * When requireInput is true this returns true at once. Otherwise the engine must release
   * successfully, and the result then follows KeyHandler.isSupported.
   */
  public final boolean isValid(boolean requireInput)
  {
    if (requireInput)
      return true;

    if (!project.release())
      return false;

    return KeyHandler.isSupported();
  }

  /**
   * These three setters zero the marker, offset and elapsed time shown by the controller.
   */
  public final void resetPanning()
  {
    controller.setMarkerTime(0L);
    controller.setTimeOffset(0L);
    controller.setElapsedTime(0L);
  }

  public final void setFadeTimes()
  {
    controller.setCurrentTime(0L);
    // Current time goes to 0, and loop start and end both go to the duration times 1000; a
    // duration of 12.5 gives 12500.
    controller.setLoopStartTime((long)(TimelinePanel.getDuration() * 1000.0D));
    controller.setLoopEndTime((long)(TimelinePanel.getDuration() * 1000.0D));
  }

  /**
   * Zeroes the controller's duration, remaining and selection times.
   */
  public final void clearFades()
  {
    controller.setDurationTime(0L);
    controller.setRemainingTime(0L);
    controller.setSelectionTime(0L);
  }

  /**
   * Saves the project under a path chosen by the user and makes that file both the source and
   * target of its registry entry. On a declined overwrite or a failed write, currentFile is
   * restored and false is returned. With saveAll and a preselected target, no dialog is shown.
   */
  private boolean saveAs(boolean saveAll)
  {
    JFileChooser dialog = new JFileChooser(AppSettings.scratchDir);
    dialog.setAcceptAllFileFilterUsed(false);
    dialog.addChoosableFileFilter(new AudioFileFilter());
    // Only the audio filter is offered; the all-files filter is switched off.
    dialog.setAcceptAllFileFilterUsed(false);

    int current;

    // The current project's target is preselected, which also lets saveAll skip the dialog.
    if ((currentFile != null) && ((current = SampleRegistry.indexOfFile(currentFile)) >= 0) && (SampleRegistry.getEntry(current).target != null))
      dialog.setSelectedFile(SampleRegistry.getEntry(current).target);

    // With saveAll set, the dialog is shown only when no target is preselected; otherwise choice
    // stays 0 and the preselected target is used.
    boolean ask = (!saveAll) || (dialog.getSelectedFile() == null);
    // 0 is APPROVE_OPTION, so with no dialog shown the preselected file counts as accepted.
    int choice = 0;
    if (ask)
      choice = dialog.showSaveDialog(null);

    if (choice == 0)
    {
      String path = dialog.getSelectedFile().getPath();

      if (ask)
      {
        path = dialog.getSelectedFile().getPath();
        String extension = null;
        // The same extension rule as in resolveConflicts: a missing or different extension gets a
        // fixed two-part suffix appended.
        int pos = path.lastIndexOf('.');

        if ((pos > 0) && (pos < (path.length() - 1)))
          extension = path.substring(pos + 1).toLowerCase();

        if (extension == null)
          path = path + new PackedString(new long[]{323441638445143617L, 7054026570290431672L}).toString()
            + new PackedString(new long[]{3731609823123539339L, 7584120922652099442L}).toString();
        else if (!extension.equals(new PackedString(new long[]{3731609823123539339L, 7584120922652099442L}).toString()))
          path = path + new PackedString(new long[]{323441638445143617L, 7054026570290431672L}).toString()
            + new PackedString(new long[]{3731609823123539339L, 7584120922652099442L}).toString();

      }
      
      // temp keeps the previous file so that every failure below can restore currentFile.
      File temp = new File(currentFile.getPath());
      currentFile = new File(path);

      if (currentFile.exists())
      {
        Object[] options = new Object[2];
        options[0] = StringDecoder.localize(new PackedString(new long[]{-8191798961614737770L, -5208161485381387767L}).toString());
        options[1] = StringDecoder.localize(new PackedString(new long[]{-2322701639445109720L, -1731404893293822058L}).toString());
        int code = Dialogs.showOptions(StringDecoder.localize(new PackedString(new long[]{-5109158687662496399L, -6587790444091075338L,
          -3501311438240507542L, -7920275670314357658L, -6956482572694755609L, -3392706087863687624L,
          3059933607060885376L, -8997033393925646481L}).toString()),
          StringDecoder.localize(new PackedString(new long[]{6491019929635986810L, -4750842977336784275L}).toString()), 0, 2, null, options, options[1]);
        // The second choice declines the overwrite; the old file is restored and nothing is
        // written.
        if (code == 1)
        {
          currentFile = temp;
          return false;
        }
      }

      boolean saved = false;
      try (ObjectStringWriter out = new ObjectStringWriter(new FileOutputStream(path)))
      {
        saved = writeState(out);
        out.flush();
      }
      catch (IOException e)
      {
        saved = false;
        Logger.log(new PackedString(new long[]{789249856050087131L, -8222776746306261158L, -935875029713196010L,
          -8523945310515191886L, 2797874944164559294L, -738179633196560156L}).toString() + e);
      }

      if (!saved)
      {
        Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[]{-3304982605372521341L, -89419465929770670L, -7717685582871734430L,
          -6362027372245296061L}).toString()) + " " + currentFile.getName(),
          StringDecoder.localize(new PackedString(new long[]{6746538535092032709L, -1480436138360594503L}).toString()), 0);
        currentFile = temp;
        return false;
      }

      // On success the chooser folder, the recent list and the menu are updated before the
      // registry entry changes.
      AppSettings.scratchDir = currentFile.getParent();
      AppSettings.addRecentExport(new File(path));
      toolBar.rebuildRecentMenu(this);

      // The registry entry is found through the previous file, since currentFile already holds the
      // new path.
      int index = SampleRegistry.indexOfFile(temp);
      
      if (index >= 0)
      {
        // The old working copy is deleted only when there was no target or the target differed
        // from the source.
        boolean found = false;
        if ((SampleRegistry.getEntry(index)).target == null)
          found = true;

        if ((SampleRegistry.getEntry(index)).target != null)
        {
          if (!SampleRegistry.getEntry(index).target.getPath().equals((SampleRegistry.getEntry(index)).source.getPath()))
            found = true;

        }

        // If that delete fails, the method logs and returns false even though the new file has
        // already been written.
        if ((found) && (!FileCleaner.deleteFile((SampleRegistry.getEntry(index)).source, false)))
        {
          Logger.log(new PackedString(new long[]{-8621305041375245397L, -1541609061587520008L, 3044308059196820235L,
            1925648864793879902L, 1418223950550187506L, -8325301970920825828L, -4019772209665168290L,
            -4013826940832731239L}).toString());
          return false;
        }

        // The entry's target and source both become the new file; it is marked clean and applied,
        // and the registry copies from the old source.
        File oldName = SampleRegistry.getEntry(index).source;
        SampleRegistry.getEntry(index).target = currentFile;
        SampleRegistry.getEntry(index).dirty = false;
        SampleRegistry.getEntry(index).source = currentFile;
        SampleRegistry.current.copyFile(oldName, SampleRegistry.getEntry(index).target);
        SampleRegistry.getEntry(index).applied = true;
      }

      // Notified with the new file once it becomes current.
      recents.onFileChosen(title, currentFile);
    }

    // true whenever the chooser was accepted or skipped, including when no registry entry was
    // found.
    return choice == 0;
  }

  /**
   * Writes the project to its target, or to the working file. When there is no current file, or
   * its entry has no target, the user is asked through saveAs, except when saveAll is set; then
   * the working file itself is written. After any successful save, the registry entry copies to
   * its target and becomes the current file.
   */
  private boolean saveFile(boolean saveAll)
  {
    boolean ask = false;
    boolean saved = false;
    File target = null;

    if (currentFile == null)
      ask = true;
    else
    {
      int index = SampleRegistry.indexOfFile(currentFile);

      // The index is also checked against the entry count before use.
      if ((index >= 0) && (index < SampleRegistry.entries.size()))
      {
        if ((SampleRegistry.getEntry(index)).target == null)
          ask = true;
        else
          target = SampleRegistry.getEntry(index).target;

      }

    }

    if ((ask) && (!saveAll))
      saved = saveAs(false);
    else
    {
      // Used when saveAll skips the prompt or the file is not registered; the working file is
      // written in place.
      if (target == null)
        target = currentFile;

      try (ObjectStringWriter out = new ObjectStringWriter(new FileOutputStream(target)))
      {
        saved = writeState(out);
        out.flush();
      }
      catch (IOException e)
      {
        saved = false;
        Logger.log(new PackedString(new long[]{-3178533705618610109L, -3763538813622834466L, -4031275999573958674L,
          4262261810098147879L, 2138073216250330087L}).toString() + e);
      }
    }

    // Any failure shows a message naming the current file and returns false.
    if (!saved)
    {
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[]{6294274677256675861L, 7471912962944254813L, 3995206835601970174L,
        3777147797946622998L}).toString()) + " " + currentFile.getName(),
        StringDecoder.localize(new PackedString(new long[]{9185733374748014988L, 1125729048122884959L}).toString()), 0);
      return false;
    }

    int index = SampleRegistry.indexOfFile(currentFile);

    if (index >= 0)
    {
      File oldName = SampleRegistry.getEntry(index).source;
      // copy(true) runs even after saveAs has already updated the entry; then the registry copies
      // from the old source to the target.
      SampleRegistry.getEntry(index).copy(true);
      SampleRegistry.current.copyFile(oldName, SampleRegistry.getEntry(index).target);
      SampleRegistry.getEntry(index).applied = true;
      // currentFile becomes a new File built from the entry's source path, so later refreshes
      // write there.
      currentFile = new File(SampleRegistry.getEntry(index).source.getPath());
      recents.onFileChosen(title, currentFile);

      AppSettings.addRecentExport(currentFile);
      toolBar.rebuildRecentMenu(this);
    }

    return true;
  }

  /**
   * Opens a project file in place of the current one. A missing file shows a message and changes
   * nothing; otherwise the window is reset before reading. An unreadable file also shows a message
   * and returns without registering. When readState returns false, a message is shown but the file
   * is still registered.
   */
  @Override
  public final void load(File file)
  {
    if (!file.exists())
    {
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[]{1478651269641638356L, 7934902623238632904L, 1610067434197117396L,
        4718214884627082912L}).toString()),
        StringDecoder.localize(new PackedString(new long[]{-1385080479048957074L, 469357488773155311L}).toString()), 0);
      return;
    }

    // Reset comes first so that parts absent from older files keep their defaults.
    reset2();

    // A registered file is read from its entry's source, the working copy, rather than from the
    // given path.
    int index = SampleRegistry.indexOfFile(file);

    if (index >= 0)
      file = (SampleRegistry.getEntry(index)).source;

    currentFile = file;
    // The file's folder becomes the start folder of the next open dialog.
    AppSettings.imageDir = currentFile.getParent();
    boolean loaded = false;

    try (ObjectStringReader in = new ObjectStringReader(new FileInputStream(currentFile)))
    {
      loaded = readState(in);
    }
    catch (IOException e)
    {
      Logger.log(new PackedString(new long[]{1437646753120218062L, -951387614736149976L, 5975551275102756072L,
        -43767056246964079L, -7535996082915210093L}).toString() + e);
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[]{-5704789832862037921L, 8973266345219343735L, -6197233284911271198L,
        6996790164270694164L}).toString()),
        StringDecoder.localize(new PackedString(new long[]{4289996502747332057L, -6397263476771555880L}).toString()), 0);
      return;
    }

    if (!loaded)
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[]{-7487061197508699388L, -511989003759224102L, 8193310446549508016L,
        -8018945631094488997L}).toString()),
        StringDecoder.localize(new PackedString(new long[]{4289996502747332057L, -6397263476771555880L}).toString()), 0);

    // Registered with the tenth flag false, unlike new files, then moved to the front of the
    // registry.
    SampleRegistry.current.addEntry(currentFile, null, null, 0.0F, 0.0F, null, null, false, false, false, false, true);
    SampleRegistry.moveToFront(currentFile);
    
    // recents is notified here only when the global mode is 2.
    if (MidiSupport.mode == 2)
      recents.onFileChosen(title, currentFile);

    timelinePanel.revalidate();
    timelinePanel.repaint();
  }

  /**
   * Starts an empty project. Other windows are disposed, the fade length is set to 25 and the
   * window is reset. The new working file gets a unique name in the working directory, as in the
   * constructor.
   */
  public final void newFile()
  {
    MidiSupport.disposeAll();
    // 25 is the length readState picks for grids of more than 12 cells.
    Settings.fadeLength = 25;
    reset2();

    String path = AppSettings.getWorkingDir();

    if (!path.endsWith(System.getProperty(new PackedString(new long[]{-4322748989745832741L, 716757497644754416L,
      4715628287010132410L}).toString(), File.separator)))
      path = path + System.getProperty(new PackedString(new long[]{-4322748989745832741L, 716757497644754416L,
        4715628287010132410L}).toString(), File.separator);

    path = path + new PackedString(new long[]{7512680283475888038L, -1767878039077730495L, -3391769796229832836L}).toString()
      + new PackedString(new long[]{2569721796894553055L, -5550783628098510940L}).toString();
    
    currentFile = new File(UniqueFileNamer.uniqueName(path, true));
    // saveAll is true, so the empty project is written straight to the working file without a
    // dialog.
    saveFile(true);
    SampleRegistry.current.addEntry(currentFile, null, null, 0.0F, 0.0F, null, null, false, false, true, false, true);
    recents.onFileChosen(title, currentFile);
    timelinePanel.revalidate();
    timelinePanel.repaint();
  }

  /**
   * Closes the current project. When its working copy differs from its target, the user is asked
   * to save first; cancelling keeps it open. Then it loads another registered project, or starts a
   * new one when there is none, and deletes the closed working copy unless that copy is also its
   * target. With autoSave, no dialog is shown and autoOption is used as the answer.
   */
  public final void handleOpenChoice(boolean autoSave, int autoOption)
  {
    // A project whose path is named in the registry's current list is not closed; the message
    // appears only without autoSave.
    if (SampleRegistry.current.hasName(currentFile.getPath()))
    {
      if (!autoSave)
        Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[]{-3266269048455730447L, -3904236491232986850L, 110075209589289692L,
          -7295279681564172225L, -3615038160445969046L, 8410718429931517678L, -5657630810494540416L,
          3828283965174450898L, -5815160337416359378L}).toString()),
          StringDecoder.localize(new PackedString(new long[]{-2922624065245945876L, -8560664607851832996L}).toString()), 0);
      
      return;
    }

    AudioFileFilter audioFilter = new AudioFileFilter();
    BookFileFilter bookFilter = new BookFileFilter();

    int index2 = 0;
    // Finds the first other project either filter accepts; when there is none, index2 ends at the
    // entry count and a new file is created below.
    for (index2 = 0; index2 < SampleRegistry.entries.size(); index2++)
      if (((audioFilter.accept(SampleRegistry.getEntry(index2).source)) || (bookFilter.accept(SampleRegistry.getEntry(index2).source)))
        && (!SampleRegistry.getEntry(index2).source.getPath().equals(currentFile.getPath())))
        break;

    MidiSupport.disposeAll();
    // index is taken before the registry changes and is still used after the replacement is
    // loaded.
    int index = SampleRegistry.indexOfFile(currentFile);

    if (index < 0)
    {
      Logger.log(new PackedString(new long[]{1235278276622038631L, -2068475528502069062L, -9029404344691572838L,
        -7842611034091369389L, -436664957923811723L, -8181027876900202760L, -730096297507892528L,
        8771687445982696210L, 6778181973567357410L}).toString());
      return;
    }

    // A project whose working copy is its target closes without a prompt.
    if (!SampleRegistry.getEntry(index).isSameFile())
    {
      Object[] options;
      String name;
      int code;

      // With a target there are four choices, coded 0 to 3: save, save as, close without saving,
      // cancel.
      if (SampleRegistry.getEntry(index).target != null)
      {
        options = new Object[4];
        options[0] = StringDecoder.localize(new PackedString(new long[]{-4989469811015783088L, -7128003204408999318L}).toString());
        options[1] = StringDecoder.localize(new PackedString(new long[]{1246646673693606688L, 3778808269200096097L}).toString());
        options[2] = StringDecoder.localize(new PackedString(new long[]{-418758752139280263L, 1356599392383557378L}).toString());
        options[3] = StringDecoder.localize(new PackedString(new long[]{3501109599864015571L, -4452381290799601690L}).toString());
        name = StringDecoder.localize(new PackedString(new long[]{-4989469811015783088L, -7128003204408999318L}).toString())
          + " " + SampleRegistry.getEntry(index).target.getName() + "?";

        if (!autoSave)
          code = Dialogs.showOptions(name, StringDecoder.localize(new PackedString(new long[]{4142461285920384595L, -626918604386926930L}).toString()),
            0, 3, null, options, options[0]);
        else
          code = autoOption;
      }
      else
      {
        // Without a target the save choice is left out, and the answer is shifted by one;
        // autoOption is used unshifted.
        options = new Object[3];
        options[0] = StringDecoder.localize(new PackedString(new long[]{1246646673693606688L, 3778808269200096097L}).toString());
        options[1] = StringDecoder.localize(new PackedString(new long[]{-418758752139280263L, 1356599392383557378L}).toString());
        options[2] = StringDecoder.localize(new PackedString(new long[]{3501109599864015571L, -4452381290799601690L}).toString());
        name = StringDecoder.localize(new PackedString(new long[]{-4989469811015783088L, -7128003204408999318L}).toString())
          + " " + SampleRegistry.getEntry(index).source.getName() + "?";

        if (!autoSave)
        {
          code = Dialogs.showOptions(name, StringDecoder.localize(new PackedString(new long[]{4142461285920384595L, -626918604386926930L}).toString()),
            0, 3, null, options, options[0]);
          code++;
        }
        else
        {
          code = autoOption;
        }
      }

      // A failed or declined save keeps the project open; code 2 falls through and closes without
      // saving.
      if (code == 0)
      {
        if (!saveFile(false))
          return;
      }
      else if (code == 1)
      {
        // saveAs gets autoSave as saveAll, so an automatic close reuses the preselected target
        // without a dialog.
        if (!saveAs(autoSave))
          return;
      }
      else if (code == 3)
        return;
    }

    int closingIndex = SampleRegistry.indexOfFile(currentFile);

    // Undo entries recorded under the closing project's serial are removed.
    if (closingIndex >= 0)
      UndoHistory.removeByType((SampleRegistry.getEntry(closingIndex)).serial);

    reset2();

    // The other project's working copy is read directly, without going through load, so the
    // registry order and the open folder stay unchanged.
    if ((index2 >= 0) && (index2 < SampleRegistry.entries.size()))
    {
      currentFile = SampleRegistry.getEntry(index2).source;
      boolean loaded = false;
      try (ObjectStringReader in = new ObjectStringReader(new FileInputStream(currentFile)))
      {
        loaded = readState(in);
      }
      catch (IOException e)
      {
        loaded = false;
        Logger.log(new PackedString(new long[]{1437646753120218062L, -951387614736149976L, 5975551275102756072L,
          -43767056246964079L, -7535996082915210093L}).toString() + e);
      }
      if (!loaded)
        Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[]{1664781927601037982L, 4939205103296393676L, -3424294061013889759L,
          2533916902416098062L}).toString()) + " " + 
          (currentFile != null ? currentFile.getName() : " "), 
          StringDecoder.localize(new PackedString(new long[]{-1802037756903115617L, 6029739308723469790L}).toString()), 0);
    }
    else

      newFile();

    // The closed entry's paths are read before it is removed from the registry.
    File name = new File(SampleRegistry.getEntry(index).source.getPath());
    File target = SampleRegistry.getEntry(index).target;
    boolean deleted = true;
    
    SampleRegistry.removeFile(name);

    // The working file is deleted when there is no target, or when it differs from the target and
    // still exists.
    if (target == null)
    {
      if (name.exists())
        deleted = FileCleaner.deleteFile(name, false);
    }
    else if ((!name.getPath().equals(target.getPath())) && 
      (name.exists()))
      deleted = FileCleaner.deleteFile(name, false);

    if (!deleted)
      Dialogs.showMessage(StringDecoder.localize(new PackedString(new long[]{-3657366927663907012L, 5461454612341311460L, -2385656190301036682L,
        -6431246664913579394L, 924987327390240254L, 1854390594639937817L}).toString()), 
        StringDecoder.localize(new PackedString(new long[]{-3670117742435092212L, 1794887765615314182L}).toString()), 0);
    
    // recents receives the project that is now open.
    recents.onFileChosen(title, currentFile);

    timelinePanel.revalidate();
    timelinePanel.repaint();
  }

  /**
   * Toggles mute on one track and keeps the strip, the engine channel, the track row and the menu
   * item in agreement. When saveAll is true and the current file is registered, an undo entry is
   * pushed first. Ends by selecting the track and refreshing.
   */
  private void setTrackMute(int index, boolean saveAll)
  {
    // Syncs the menu item with the strip's state before the toggle, so it matches when the undo
    // entry captures it.
    toolBar.muteItem.setState(timelinePanel.sidePanel.getChannel(index).muted);

    int entry;

    if ((saveAll) && (SampleRegistry.containsFile(currentFile)) && ((entry = SampleRegistry.indexOfFile(currentFile)) >= 0))
    {
      // The entry holds the strip, the menu item and each clip: two slots plus one per clip, so
      // three clips give five.
      Object[] values = new Object[(2 + getTrack(index).clips.size())];
      values[0] = timelinePanel.sidePanel.getChannel(index);
      values[1] = toolBar.muteItem;
      for (int i = 0; i < getTrack(index).clips.size(); i++)
        values[(i + 2)] = getTrack(index).getClip(i);

      UndoHistory.pushEntry(values, StringDecoder.localize(new PackedString(new long[]{5806374329272559359L, -1611450241409265386L, 5270749731711237248L})
        .toString()), (byte)2, SampleRegistry.getEntry(entry).serial, null);
    }

    timelinePanel.sidePanel.getChannel(index).toggleMute();
    // The engine channel takes its mute flag from the strip after the toggle.
    project.getChannel(index).muted = timelinePanel.sidePanel.getChannel(index).muted;
    timelinePanel.trackTable.setButtonActive(index, timelinePanel.sidePanel.getChannel(index).muted);
    toolBar.muteItem.setState(timelinePanel.sidePanel.getChannel(index).muted);
    select(index);
    refresh();
  }

  /**
   * Toggles solo on one track, with the same undo, select and refresh sequence as setTrackMute.
   * Solo changes reach the track rows through selectOnly; no engine flag is set here.
   */
  private void setTrackSolo(int index, boolean saveAll)
  {
    toolBar.soloItem.setState(timelinePanel.sidePanel.getChannel(index).soloed);

    int entry;

    if ((saveAll) && (SampleRegistry.containsFile(currentFile)) && ((entry = SampleRegistry.indexOfFile(currentFile)) >= 0))
    {
      Object[] values = new Object[1];
      // The undo entry holds a handler bound to the track index.
      values[0] = new IndexStateHandler(this, index);
      UndoHistory.pushEntry(values, StringDecoder.localize(new PackedString(new long[]{7260041114809712788L, -1138573348874382440L, 1026296467496167584L})
        .toString()), (byte)2, SampleRegistry.getEntry(entry).serial, null);
    }

    timelinePanel.sidePanel.getChannel(index).toggleSolo();
    // selectOnly receives the strip's solo state after the toggle.
    timelinePanel.trackTable.selectOnly(index, timelinePanel.sidePanel.getChannel(index).soloed);
    toolBar.soloItem.setState(timelinePanel.sidePanel.getChannel(index).soloed);
    select(index);
    refresh();
  }

  /**
   * title and level are plain fields behind these accessors.
   */
  @Override
  public final void setTitle(String newTitle)
  {
    title = newTitle;
  }

  @Override
  public final String getTitle()
  {
    return title;
  }

  @Override
  public final void setLevel(int newLevel)
  {
    level = newLevel;
  }

  @Override
  public final int getLevel()
  {
    return level;
  }

  /**
   * Recolors the strips, the track table, the footer cells and the toolbar from the current theme,
   * then resets the controller panels. Theme modes 1 and 4 use the strip's own mute and solo
   * colors; every other mode uses the shared button colors.
   */
  public final void applyTheme()
  {
    zoomControl.applyTheme();
    timelinePanel.sidePanel.setBackground(Theme.backgroundColor);
    timelinePanel.sidePanel.channelLayer.setBackground(Theme.backgroundColor);
    timelinePanel.sidePanel.topPanel.setBackground(Theme.backgroundColor);
    timelinePanel.sidePanel.topLabel.setForeground(Theme.textColor);
    timelinePanel.sidePanel.bottomPanel.setBackground(Theme.backgroundColor);
    timelinePanel.sidePanel.bottomLabel.setForeground(Theme.textColor);
    timelinePanel.sidePanel.footer.setBackground(Theme.backgroundColor);

    for (int i = 0; i < timelinePanel.sidePanel.channels.length; i++)
    {
      ChannelPanel channel = timelinePanel.sidePanel.channels[i];
      channel.setBackground(Theme.backgroundColor);
      channel.nameField.setBackground(Theme.highlightColor);
      channel.nameField.setForeground(Theme.textColor);
      channel.rangeControl.setBackground(Theme.backgroundColor);
      channel.rangeControl.slider.setBackground(Theme.backgroundColor);
      channel.rangeControl.label.setBackground(Theme.highlightColor);
      channel.rangeControl.label.setForeground(Theme.textColor);
      channel.volumeControl.setBackground(Theme.backgroundColor);
      channel.volumeControl.slider.setBackground(Theme.backgroundColor);
      channel.volumeControl.label.setBackground(Theme.highlightColor);
      channel.volumeControl.label.setForeground(Theme.textColor);
      channel.levelIndicator.setBackground(Theme.backgroundColor);
      channel.levelIndicator.leftClip.setBackground(LoopControls.darkRedColor);
      ((HighlightButton)channel.levelIndicator.leftClip).activeBackground = LoopControls.redColor;
      channel.levelIndicator.rightClip.setBackground(LoopControls.darkRedColor);
      ((HighlightButton)channel.levelIndicator.rightClip).activeBackground = LoopControls.redColor;
      if ((Theme.themeMode == 1) || (Theme.themeMode == 4))
      {
        channel.muteButton.background = ChannelPanel.MUTE_ON_COLOR;
        channel.muteButton.activeBackground = ChannelPanel.MUTE_OFF_COLOR;
        channel.soloButton.background = ChannelPanel.SOLO_OFF_COLOR;
        channel.soloButton.activeBackground = ChannelPanel.SOLO_ON_COLOR;
      }
      else
      {
        channel.muteButton.activeBackground = HighlightButton.activeColor;
        channel.muteButton.background = HighlightButton.defaultColor;
        channel.soloButton.activeBackground = HighlightButton.activeColor;
        channel.soloButton.background = HighlightButton.defaultColor;
      }

      // Setting highlighted to its own value reapplies the button colors just changed.
      channel.muteButton.setHighlighted(channel.muteButton.highlighted);
      channel.soloButton.setHighlighted(channel.soloButton.highlighted);
    }

    timelinePanel.trackTable.setBackground(Theme.backgroundColor);
    timelinePanel.trackTable.scrollPane.setBackground(TimelinePanel.BACKGROUND_COLOR);
    timelinePanel.trackTable.footer.setBackground(Theme.backgroundColor);

    // Footer cells are recolored one by one, because the footer's background does not reach them.
    for (int i = 0; i < timelinePanel.trackTable.footer.cells.size(); i++)
      ((CellView)timelinePanel.trackTable.footer.cells.get(i)).setBackground(Theme.backgroundColor);

    timelinePanel.trackTable.toolbar.setBackground(Theme.backgroundColor);

    // The controller panels are reset last, after every strip and track has its new colors.
    controller.resetPanels();
  }
}
