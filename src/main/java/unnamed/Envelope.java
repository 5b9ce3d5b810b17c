package unnamed;

import com.evdelor.oreffect.Automation;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * The main window. It holds the four views (0 multitrack session, 1 wave editor, 2 loop document,
 * 3 MIDI editor), shows the current one and switches between them, opens and saves session files,
 * and keeps the program's list of open files for the views.
 */
public final class Envelope extends JFrame implements ActionListener, FileChosenCallback, EntryStore
{

    /**
     * Constructs the window and its four views and shows the view of the current mode.
     */
    public Envelope()
    {
        // no allocation is done here
        version = 0L;
        // points stays null until assigned, which is different from an empty array.
        points = null;

        MidiSupport.initLists();
        MidiSupport.openSynthesizer();
        MidiSupport.mainWindow = this;
        MidiSupport.valueDisplay = new ValueDisplayPanel();
        MidiSupport.loadListener = new LoadListener();
        // The views' scales start from their defaults.
        new Settings();
        SampleRegistry.entries = new Vector(0);
        SampleRegistry.files = new Vector(0);
        SampleRegistry.current = this;
        UndoHistory.entries = new Vector(0);
        UndoHistory.buffers = new ChunkedStream[] {new ChunkedStream(), new ChunkedStream(), new ChunkedStream(), new ChunkedStream()};
        UndoHistory.menuItems = new Vector(0);
        UndoHistory.menuTypes = new Vector(0);
        Thread runner = new Thread(new TaskRunner());
        runner.setDaemon(true);
        runner.start();
        SharedText.text = programFolder();
        // The shared preset folder that the effect windows list and read presets from, as an install ships it.
        new File(SharedText.text + new PackedString(new long[] {-4574777467247465677L, -6446846177951170315L}).toString()).mkdirs();

        processTask = new ProcessTask(this, (byte)0);
        sessionFilter = new ExtensionFileFilter(this, (byte)0);
        new FileTypeFilter(this);
        new SettingsProvider(this, new ResourceSource(this), new NameProvider(this));

        mainTimeline = new EffectCallback(this);
        altTimeline = new CommandHandler(this, this);
        context = new AppContext(this, this);
        // The loop view's file tree reads its folder once the window is up.
        SwingUtilities.invokeLater(new RefreshTask(this));
        auxView = new SequenceEditor(this, this);
        // The undo item of each view, in the order of the undo channels 0 to 3.
        UndoHistory.addMenuItem(mainTimeline.toolbar.getUndoItem(), (byte)0);
        UndoHistory.addMenuItem(altTimeline.toolbar.undoItem, (byte)1);
        UndoHistory.addMenuItem(context.toolBar.undoItem, (byte)2);
        UndoHistory.addMenuItem(auxView.toolbarButtons.undoItem, (byte)3);

        split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        split.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new ValueChangeListener(this));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(split, BorderLayout.CENTER);
        getContentPane().add(MidiSupport.valueDisplay, BorderLayout.SOUTH);

        switchItems = new JMenuItem[][] {
            {mainTimeline.toolbar.cutItem, mainTimeline.toolbar.copyItem, mainTimeline.toolbar.pasteItem},
            {altTimeline.toolbar.sessionViewItem, altTimeline.toolbar.loopViewItem, altTimeline.toolbar.midiViewItem},
            {context.toolBar.sessionViewItem, context.toolBar.waveViewItem, context.toolBar.midiViewItem},
            {auxView.toolbarButtons.sessionViewItem, auxView.toolbarButtons.waveViewItem, auxView.toolbarButtons.loopViewItem}};
        exitItems = new JMenuItem[] {mainTimeline.toolbar.exitItem, altTimeline.toolbar.exitItem,
            context.toolBar.exitItem, auxView.toolbarButtons.exitItem};
        aboutItems = new JMenuItem[] {mainTimeline.toolbar.aboutAppItem, altTimeline.toolbar.aboutItem,
            context.toolBar.aboutItem, auxView.toolbarButtons.aboutItem};
        // The chords and scales dialog is opened from the menu that holds each view's about item,
        // under the dialog's own title.
        chordItems = new JMenuItem[4];
        for (int m = 0; m < 4; m++)
        {
            chordItems[m] = ((JMenu)((JPopupMenu)aboutItems[m].getParent()).getInvoker()).add(StringDecoder.decode(new PackedString(new long[] {-3332563667410990938L, 85619789890527150L, 1129988881311565355L, -4246943906859092036L}).toString()));
            chordItems[m].addActionListener(this);
        }
        // The count-in delay before a session recording, in the session's track menu.
        countInItem = ((JMenu)((JPopupMenu)mainTimeline.toolbar.toolEightItem.getParent()).getInvoker()).add(StringDecoder.decode(new PackedString(new long[] { -4181981353544655566L, 315520354805910486L, -5530266409277345570L }).toString()));
        countInItem.addActionListener(this);
        languageItems = new JMenuItem[][] {
            {mainTimeline.toolbar.debugOneItem, mainTimeline.toolbar.debugTwoItem, mainTimeline.toolbar.debugThreeItem,
                mainTimeline.toolbar.debugFourItem, mainTimeline.toolbar.debugFiveItem, mainTimeline.toolbar.debugSixItem,
                mainTimeline.toolbar.debugSevenItem, mainTimeline.toolbar.debugEightItem, mainTimeline.toolbar.debugHiddenItem,
                mainTimeline.toolbar.debugNineItem},
            {altTimeline.toolbar.firstLanguageItem, altTimeline.toolbar.secondLanguageItem, altTimeline.toolbar.thirdLanguageItem,
                altTimeline.toolbar.fourthLanguageItem, altTimeline.toolbar.fifthLanguageItem, altTimeline.toolbar.sixthLanguageItem,
                altTimeline.toolbar.seventhLanguageItem, altTimeline.toolbar.eighthLanguageItem, altTimeline.toolbar.ninthLanguageItem,
                altTimeline.toolbar.tenthLanguageItem},
            {context.toolBar.englishItem, context.toolBar.frenchItem, context.toolBar.germanItem, context.toolBar.spanishItem,
                context.toolBar.italianItem, context.toolBar.japaneseItem, context.toolBar.chineseItem,
                context.toolBar.russianItem, context.toolBar.portugueseItem, context.toolBar.koreanItem},
            {auxView.toolbarButtons.englishItem, auxView.toolbarButtons.frenchItem, auxView.toolbarButtons.germanItem,
                auxView.toolbarButtons.spanishItem, auxView.toolbarButtons.japaneseItem, auxView.toolbarButtons.chineseItem,
                auxView.toolbarButtons.russianItem, auxView.toolbarButtons.portugueseItem, auxView.toolbarButtons.italianItem,
                auxView.toolbarButtons.koreanItem}};

        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                exit();
            }
        });
        setSize(1200, 800);
        MidiSupport.mode = 0;
        showView();
        onFileChosen(null, null);
    }

    /**
     * The folder that holds the program, with a separator at the end: relative paths in documents
     * start there, as AudioTrackPanel reads them.
     */
    private static String programFolder()
    {
        try
        {
            return new File(Envelope.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent()
                + File.separator;
        }
        catch (java.net.URISyntaxException e)
        {
            Logger.log(e.toString());
            return AppSettings.getWorkingDir();
        }
    }

    /**
     * Shows the menu bar, transport bar and the two panels of the view of the current mode.
     */
    private void showView()
    {
        int mode = MidiSupport.mode;
        TimelineBase view = getView(mode);
        JMenuBar[] bars = {mainTimeline.toolbar, altTimeline.toolbar, context.toolBar, auxView.toolbarButtons};
        JComponent[] lefts = {mainTimeline.trackPanel, altTimeline.views, context.zoomControl, auxView.sidePanel};
        JComponent[] rights = {mainTimeline.editor, altTimeline.timeline, context.timelinePanel, auxView.editorView};

        if (shownBar != null)
            getContentPane().remove(shownBar);
        shownBar = view.getController();
        setJMenuBar(bars[mode]);
        getContentPane().add(shownBar, BorderLayout.NORTH);
        int scroll = view.getScroll();
        split.setLeftComponent(lefts[mode]);
        split.setRightComponent(rights[mode]);
        split.setDividerLocation(scroll);
        view.getController().volumePanel.enableButtons();
        validate();
        repaint();
    }

    final TimelineBase getView(int mode)
    {
        TimelineBase[] views = {mainTimeline, altTimeline, context, auxView};
        return views[mode];
    }

    /** A view reports its playback state: 0 stopped, otherwise busy (a wait cursor). */
    final void setStatus(int status)
    {
        setCursor(java.awt.Cursor.getPredefinedCursor(status == 0 ? java.awt.Cursor.DEFAULT_CURSOR : java.awt.Cursor.WAIT_CURSOR));
    }

    /**
     * Stops the playback of the view shown now and shows the view of the given mode.
     */
    final void setMode(int mode)
    {
        if ((mode == MidiSupport.mode) || (mode < 0) || (mode > 3))
            return;

        stopShownView();

        MidiSupport.mode = (byte)mode;
        showView();
        onFileChosen(null, null);
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

        for (int m = 0; m < 4; m++)
        {
            // The three items of each menu bar open the other three views in their order, and the
            // four view buttons of each transport bar open views 0 to 3.
            for (int k = 0; k < 3; k++)
                if (source == switchItems[m][k])
                {
                    setMode(k < m ? k : k + 1);
                    return;
                }

            ToolBar buttons = getView(m).getController().volumePanel;
            Object[] viewButtons = {buttons.firstButton, buttons.secondButton, buttons.thirdButton, buttons.fourthButton};
            for (int k = 0; k < 4; k++)
                if (source == viewButtons[k])
                {
                    setMode(k);
                    return;
                }

            if (source == exitItems[m])
            {
                exit();
                return;
            }

            if (source == aboutItems[m])
            {
                showDialog(new AboutDialog(this));
                return;
            }

            if (source == chordItems[m])
            {
                showDialog(new MainDialog(this));
                return;
            }

            for (int k = 0; k < 10; k++)
                if (source == languageItems[m][k])
                {
                    StringDecoder.languageIndex = k;
                    return;
                }
        }

        if (source == countInItem)
            showDialog(new SleepTimerDialog(this));
        else if ((source == mainTimeline.toolbar.toolEightItem) || (source == mainTimeline.contextMenu.ninthItem))
            // The track command imports a chosen file as a clip at the cursor of the selected track.
            mainTimeline.editor.addAudioClip(mainTimeline, mainTimeline.project.format.getSampleRate(), mainTimeline.project.format.getSampleSizeInBits(), null);
        else if ((source == mainTimeline.toolbar.subToolOneItem) || (source == altTimeline.toolbar.optionsItem))
            showDialog(new OptionsDialog(this));
        else if ((source == mainTimeline.toolbar.subToolTwoItem) || (source == altTimeline.toolbar.workingFolderItem))
        {
            PathDialog dialog = new PathDialog(this, AppSettings.getWorkingDir());
            showDialog(dialog);

            if (dialog.confirmed)
                AppSettings.setWorkingDir(dialog.selectedPath);
        }
        else if (source == mainTimeline.toolbar.newItem)
        {
            MidiSupport.disposeAll();
            mainTimeline.resetProject();
            sessionFile = null;
            onFileChosen(null, null);
        }
        else if (source == mainTimeline.toolbar.openItem)
        {
            JFileChooser chooser = new JFileChooser(AppSettings.baseDir);
            chooser.addChoosableFileFilter(sessionFilter);
            chooser.setFileFilter(sessionFilter);

            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
                openSession(chooser.getSelectedFile());
        }
        else if (source == mainTimeline.toolbar.saveItem)
        {
            if (sessionFile == null)
                saveSessionAs();
            else
                saveSession(sessionFile);
        }
        else if (source == mainTimeline.toolbar.saveAsItem)
            saveSessionAs();
        else
        {
            for (int i = 0; i < AppSettings.getRecentDirCount(); i++)
                if ((mainTimeline.toolbar.getRecentItem(i) != null) && (source == mainTimeline.toolbar.getRecentItem(i)))
                {
                    openSession(new File(AppSettings.getRecentDirPath(i)));
                    return;
                }
        }
    }

    private void showDialog(JDialog dialog)
    {
        dialog.setModal(true);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    /**
     * Reads a session file into the multitrack view through the progress dialog.
     */
    final boolean openSession(File file)
    {
        if (!file.exists())
        {
            Dialogs.showMessage(file.getPath(), getTitle(), 0);
            return false;
        }

        MidiSupport.disposeAll();

        try (ObjectStringReader in = new ObjectStringReader(new FileInputStream(file)))
        {
            sessionFile = file;
            processTask.request = in;
            processTask.result = false;
            processTask.dialog = new ProgressDialog2(processTask, this);
            showDialog(processTask.dialog);
        }
        catch (IOException e)
        {
            Logger.log(e.toString());
            processTask.result = false;
        }

        if (!processTask.result)
        {
            sessionFile = null;
            return false;
        }

        AppSettings.baseDir = file.getParent();
        AppSettings.addRecentDir(file);
        mainTimeline.toolbar.updateRecentItems(this);
        onFileChosen(null, file);
        return true;
    }

    /**
     * Loads the session that the process task was given; runs on the progress dialog's thread.
     */
    final boolean runProcess(ObjectStringReader request, ProgressDialog2 dialog)
    {
        // A session file starts with its format version, which the parts read below go by.
        return DoubleCodec.readValue(request) && mainTimeline.load(request, sessionFile, dialog);
    }

    private boolean saveSessionAs()
    {
        JFileChooser chooser = new JFileChooser(AppSettings.baseDir);
        chooser.addChoosableFileFilter(sessionFilter);
        chooser.setFileFilter(sessionFilter);

        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
            return false;

        File file = chooser.getSelectedFile();

        if (!sessionFilter.accept(file))
            file = new File(file.getPath() + "." + sessionExtension());

        return saveSession(file);
    }

    private static String sessionExtension()
    {
        return new PackedString(new long[]{-7505276318849735596L, 2186853486805364568L}).toString();
    }

    /**
     * Writes the session of the multitrack view to the given file.
     */
    final boolean saveSession(File file)
    {
        boolean saved;

        try (ObjectStringWriter out = new ObjectStringWriter(new FileOutputStream(file)))
        {
            saved = DoubleCodec.writeValue(out) && mainTimeline.writeState(out, file);
            out.flush();
        }
        catch (IOException e)
        {
            Logger.log(e.toString());
            saved = false;
        }

        if (!saved)
        {
            Dialogs.showMessage(file.getPath(), getTitle(), 0);
            return false;
        }

        sessionFile = file;
        AppSettings.baseDir = file.getParent();
        AppSettings.addRecentDir(file);
        mainTimeline.toolbar.updateRecentItems(this);
        onFileChosen(null, file);
        return true;
    }

    /**
     * Asks the views about their unsaved files, then closes the dialogs and the synthesizer, saves
     * the settings and ends the program.
     */
    final void exit()
    {
        if (!prepareExit())
            return;

        System.exit(0);
    }

    /**
     * Stops the playback of the view shown now.
     */
    private void stopShownView()
    {
        if (MidiSupport.mode == 0)
            mainTimeline.stopPlayback(false);
        else if (MidiSupport.mode == 1)
            altTimeline.stop();
        else if (MidiSupport.mode == 2)
            context.stopPlayback();
        else
            auxView.stopPlayback();
    }

    /**
     * Everything exit does before the program ends; false when the user cancelled.
     */
    final boolean prepareExit()
    {
        stopShownView();

        if (altTimeline.importFiles(false, false, 0) < 0)
            return false;

        if (context.resolveConflicts(false, false, 0) < 0)
            return false;

        if (auxView.checkFilesForExport(false) < 0)
            return false;

        MidiSupport.disposeAll();
        MidiSupport.scheduleSynthClose();
        AppSettings.saveToFile();
        TaskRunner.finished = true;
        return true;
    }

    /**
     * Shows the name of the view's file in the title.
     */
    @Override
    public final void onFileChosen(String path, File file)
    {
        String name = null;

        if (file != null)
            name = file.getName();
        else if (path != null)
            name = path;
        else if ((MidiSupport.mode == 0) && (sessionFile != null))
            name = sessionFile.getName();

        String title = new PackedString(new long[]{3273248528215929125L, 6443751089631803878L}).toString();
        setTitle(name == null ? title : title + " - " + name);
    }

    // Open files --------------------------------------------------------------------------------

    /**
     * Registers a file once: a file that is already listed only moves to the front when asked.
     * An unsaved file is registered without a saved target.
     */
    @Override
    public final void addEntry(File source, File original, Vector items, float minLevel, float maxLevel,
        Automation volumeAutomation, Automation panAutomation, boolean insertAtFront, boolean replace,
        boolean unsaved, boolean selectEntry, boolean markModified)
    {
        if (!SampleRegistry.containsFile(source))
            SampleRegistry.addEntry(source, original, items, minLevel, maxLevel, volumeAutomation, panAutomation,
                insertAtFront, 0.0D, unsaved, null, new InfoTags(), new Vector(0));
        else if (insertAtFront)
            SampleRegistry.moveToFront(source);
        // The wave editor shows the entry that is asked to be shown.
        if (selectEntry && (altTimeline != null))
            altTimeline.timeline.loadClip(source, altTimeline, altTimeline.views.controller, true);
    }

    @Override
    public final void removeFile(File file)
    {
        SampleRegistry.removeFile(file);
    }

    /**
     * True when a clip of the multitrack session uses the file.
     */
    @Override
    public final boolean hasName(String name)
    {
        if ((mainTimeline == null) || (mainTimeline.editor == null) || (mainTimeline.editor.tracks == null))
            return false;

        for (int i = 0; i < mainTimeline.editor.tracks.length; i++)
        {
            Timeline track = mainTimeline.editor.tracks[i];

            if (track == null)
                continue;

            for (int j = 0; j < track.clips.size(); j++)
                if ((track.getClip(j).getOutputFile() != null) && name.equals(track.getClip(j).getOutputFile().getPath()))
                    return true;
        }

        return false;
    }

    /**
     * The session file of the multitrack view, or null before it is saved.
     */
    @Override
    public final File getFile()
    {
        return sessionFile;
    }

    @Override
    public final void replaceFile(File oldFile, File newFile)
    {
        copyFile(oldFile, newFile);
    }

    /**
     * The list of used files follows a file that was saved under a new name.
     */
    @Override
    public final void copyFile(File source, File target)
    {
        if ((source == null) || (target == null))
            return;

        for (int i = 0; i < SampleRegistry.files.size(); i++)
            if (source.getPath().equals(((File)SampleRegistry.files.get(i)).getPath()))
                SampleRegistry.files.set(i, target);
    }

    private long version;
    long[] points;

    EffectCallback mainTimeline;
    CommandHandler altTimeline;
    AppContext context;
    SequenceEditor auxView;
    private File sessionFile;
    private JSplitPane split;
    private JComponent shownBar;
    private ProcessTask processTask;
    private ExtensionFileFilter sessionFilter;
    private JMenuItem[][] switchItems;
    private JMenuItem[] exitItems;
    private JMenuItem[] aboutItems;
    private JMenuItem[] chordItems;
    private JMenuItem countInItem;
    private JMenuItem[][] languageItems;
}   // public final class Envelope
