package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One row of the loop document: the sound file of the row (selection) and the places in time where
 * it plays (clips, each an AudioTrackPanel whose volume is its start in seconds). The grid of the
 * document is shared by all rows: gridModel gives its bars, getDuration its length in seconds and
 * getScale its number of cells. A place can be dragged along the row.
 */
public final class TimelinePanel extends JPanel implements MouseListener, MouseMotionListener, Persistable
{
    public static final Color BACKGROUND_COLOR = new Color(96, 96, 96);
    private static final Color ACTIVE_COLOR = new Color(128, 128, 150);
    private static final Color SOLO_COLOR = new Color(150, 150, 96);

    /**
     * Static: all rows share one grid, so changing it changes the duration and scale of every row.
     */
    public static ClipInfo gridModel = new ClipInfo();
    public static float[] gridTimes;
    /**
     * Static, so only one place can be dragged at a time across all rows; null when no drag is
     * going on.
     */
    public static AudioTrackPanel nudgePanel;
    private static int nudgeX;
    private static int nudgeY;

    public int index;
    public int position;
    public JLabel nameLabel;
    public FileNode selection;
    /**
     * Holds AudioTrackPanel objects only; getClip casts each element.
     */
    public Vector clips;
    public boolean active;
    public EffectTrack track;
    public Refreshable refresher;
    public MouseListener mouseHandler;
    private FileStateSource document;
    private ClipInfo model = new ClipInfo();
    private boolean soloed;
    private boolean dimmed;

    public TimelinePanel(EffectTrack channel, Refreshable refreshable, FileStateSource stateSource, MouseListener mouseListener)
    {
        track = channel;
        refresher = refreshable;
        mouseHandler = mouseListener;
        document = stateSource;
        clips = new Vector(0);
        setLayout(new RowLayout(this));
        setBackground(BACKGROUND_COLOR);
        nameLabel = new JLabel();
        nameLabel.addMouseListener(mouseListener);
        add(nameLabel);
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /**
     * The length of the document in seconds: its bars times the length of one bar.
     */
    public static double getDuration()
    {
        // The cell length is in microseconds. For example, 16 cells of 2,000,000 give 32 s.
        return gridModel.getCellCount() * gridModel.getCellLength() / 1E06D;
    }

    /**
     * The number of cells that the width of a row is made of.
     */
    public static int getScale()
    {
        return gridModel.getCellCount();
    }

    public static ClipInfo getDefaultClipInfo()
    {
        return gridModel;
    }

    public static int getNudgeX()
    {
        return nudgeX;
    }

    public static int getNudgeY()
    {
        return nudgeY;
    }

    /**
     * Where a new place starts: at the beginning of the row.
     */
    public static double defaultLevel()
    {
        return 0.0D;
    }

    public final void setActive(boolean value)
    {
        active = value;
        setBorder(value ? BorderFactory.createLineBorder(ACTIVE_COLOR, 2) : null);
        repaint();
    }

    /**
     * Marks this row as the soloed one; the engine renders its track while other rows are soloed.
     */
    public final void setStatus(boolean value)
    {
        soloed = value;
        // forceRender follows the solo flag, and dimmed is cleared so a soloed row is never drawn
        // darkened.
        track.forceRender = value;
        dimmed = false;
        setBackground(soloed ? SOLO_COLOR : BACKGROUND_COLOR);
    }

    /**
     * Marks this row as one of the others while a row is soloed; the engine leaves its track out
     * unless the row is soloed itself.
     */
    public final void setPeerStatus(boolean value)
    {
        // A soloed row keeps its solo colour even when its peers are dimmed.
        dimmed = value && !soloed;
        track.soloed = value;
        setBackground(dimmed ? BACKGROUND_COLOR.darker() : (soloed ? SOLO_COLOR : BACKGROUND_COLOR));
    }

    public final void setModel(ClipInfo info)
    {
        model.set(info);
        revalidate();
        repaint();
    }

    public final File getFile()
    {
        return selection == null ? null : selection.getFile();
    }

    public final AudioTrackPanel getClip(int i)
    {
        return (AudioTrackPanel)clips.get(i);
    }

    /**
     * Makes the file the sound of this row. The places already on the row play the new file.
     */
    public final void setValue(DraggedItem item)
    {
        selection = item instanceof FileNode ? (FileNode)item : new FileNode(item.getFile());
        nameLabel.setText(selection.getFile().getName());

        // Start times are copied first because removePlaces empties clips. Each is clamped to the
        // current duration again, and a place whose file fails to load is dropped.
        double[] places = new double[clips.size()];
        for (int i = 0; i < places.length; i++)
            places[i] = getClip(i).volume;

        removePlaces();

        for (int i = 0; i < places.length; i++)
            placeAt(places[i]);
    }

    /**
     * Adds a place at the given time.
     */
    public final void setValue(double time)
    {
        placeAt(time);
    }

    private void removePlaces()
    {
        for (int i = clips.size() - 1; i >= 0; i--)
        {
            // The track reference is dropped before the component is removed and the place
            // released.
            AudioTrackPanel place = getClip(i);
            if (place.clip != null)
                track.removeChannelRef(place.clip);
            remove(place);
            place.release();
        }

        clips.removeAllElements();
    }

    /**
     * The row's sound starts to play at the given time, in seconds from the start of the document.
     */
    public final void placeAt(double time)
    {
        // Without a sound file no place is added.
        if (selection == null)
            return;

        AudioTrackPanel place = new AudioTrackPanel();
        // Clamped to the document: with 32 s, -1 gives 0 and 40 gives 32.
        place.volume = Math.max(0.0D, Math.min(time, getDuration()));

        if (!place.load(selection))
        {
            // A place that fails to load is marked but never added, so it is dropped.
            place.fileMissing = true;
            return;
        }

        addPlace(place);
        revalidate();
        repaint();
    }

    private void addPlace(AudioTrackPanel place)
    {
        place.addMouseListener(this);
        place.addMouseListener(mouseHandler);
        place.addMouseMotionListener(this);
        clips.add(place);
        add(place);

        // Only a loaded clip is registered with the track; removal checks the same condition.
        if (place.clip != null)
            track.addChannel(place.clip);
    }

    /**
     * Writes the cell times, the grid, the name, the sound file and the places, in the order that
     * SoundClip reads a loop document.
     */
    @Override
    public final boolean writeTo(WriteInterface out)
    {
        try
        {
            // A null gridTimes is written as a count of 0.
            int count = gridTimes == null ? 0 : gridTimes.length;
            out.writeInt(count);
            for (int i = 0; i < count; i++)
                out.writeFloat(gridTimes[i]);

            // A false return leaves the stream partly written.
            if (!model.writeTo(out))
                return false;

            out.writeString(nameLabel.getText());
            // This flag tells readFrom whether a path and file state follow.
            out.writeBoolean(selection != null);

            if (selection != null)
            {
                PathSerializer.writePath(out, selection.getFile().getPath());
                if (!selection.writeTo(out))
                    return false;
            }

            out.writeInt(clips.size());
            for (int i = 0; i < clips.size(); i++)
                if (!getClip(i).writeTo(out))
                    return false;

            out.writeBoolean(active);
            return true;
        }
        catch (IOException e)
        {
            Logger.log(e.toString());
            return false;
        }
    }

    @Override
    public final boolean readFrom(ReadInterface in)
    {
        try
        {
            // The cell times are read only to step past them; gridTimes is not set.
            int count = in.readInt();
            for (int i = 0; i < count; i++)
                in.readFloat();

            if (!model.readFrom(in))
                return false;

            nameLabel.setText(in.readString());
            // Old places leave the track before the new ones are read, so loading replaces rather
            // than adds.
            removePlaces();
            selection = null;

            if (in.readBoolean())
            {
                selection = new FileNode(new File(PathSerializer.readPath(in)));
                if ((DoubleCodec.value > 5.1D) && !selection.readFrom(in))
                    return false;
            }

            count = in.readInt();
            for (int i = 0; i < count; i++)
            {
                AudioTrackPanel place = new AudioTrackPanel();
                // On failure the places read so far stay on the row and on the track.
                if (!place.readFrom(in))
                    return false;
                addPlace(place);
            }

            setActive(in.readBoolean());
            revalidate();
            repaint();
            return true;
        }
        catch (IOException | ClassNotFoundException e)
        {
            Logger.log(e.toString());
            return false;
        }
    }

    @Override
    public final boolean release()
    {
        return true;
    }

    /**
     * Removes the selected places of this row; undo puts them back.
     */
    public final void handleDelete()
    {
        // Backward because clips.remove(i) shifts the later elements down.
        for (int i = clips.size() - 1; i >= 0; i--)
        {
            AudioTrackPanel place = getClip(i);

            if (!place.highlighted)
                continue;

            if (place.clip != null)
                track.removeChannelRef(place.clip);
            // The place is removed but not released; the undo entry keeps it.
            clips.remove(i);
            remove(place);

            // An undo entry is pushed only when the document's file is in the registry, one entry
            // per removed place.
            int index = SampleRegistry.indexOfFile(document.getFile());
            if (index >= 0)
                UndoHistory.pushEntry(new Object[] {new AddItemEdit(this, place)},
                    StringDecoder.get(new PackedString(new long[]{-725912211057874336L, 5237606745778925456L, 5694158054864741163L}).toString()),
                    (byte)2, SampleRegistry.getEntry(index).serial, null);
        }

        revalidate();
        repaint();
        refresher.refresh();
    }

    /**
     * Plays the row's sound once, as a preview.
     */
    public final void activate()
    {
        if (getFile() == null)
            return;

        try
        {
            // Opening loads the whole stream into the clip, so the stream can be closed before
            // playback.
            final javax.sound.sampled.Clip preview = javax.sound.sampled.AudioSystem.getClip();
            try (javax.sound.sampled.AudioInputStream stream = javax.sound.sampled.AudioSystem.getAudioInputStream(getFile()))
            {
                preview.open(stream);
            }
            preview.addLineListener(new javax.sound.sampled.LineListener()
            {
                @Override
                public void update(javax.sound.sampled.LineEvent event)
                {
                    // The preview line closes itself when playback stops.
                    if (event.getType() == javax.sound.sampled.LineEvent.Type.STOP)
                        preview.close();
                }
            });
            preview.start();
        }
        catch (Exception e)
        {
            // Any failure, such as an unsupported format, is only logged.
            Logger.log(getFile().getPath() + ": " + e);
        }
    }

    @Override
    public final void mousePressed(MouseEvent e)
    {
        if (e.getSource() instanceof AudioTrackPanel)
        {
            // Pressing a place highlights it and clears the highlight of every other place on this
            // row.
            for (int i = 0; i < clips.size(); i++)
                getClip(i).setHighlighted(getClip(i) == e.getSource());

            nudgePanel = (AudioTrackPanel)e.getSource();
            // The start x and y are kept for the drag.
            nudgeX = nudgePanel.getX();
            nudgeY = nudgePanel.getY();
        }
    }

    @Override
    public final void mouseDragged(MouseEvent e)
    {
        if (e.getSource() != nudgePanel)
            return;

        // 103 is the x of time zero (see mouseReleased), so a place cannot be dragged left of the
        // row's start.
        nudgeX = Math.max(103, nudgePanel.getX() + e.getX());
        revalidate();
        repaint();
    }

    @Override
    public final void mouseReleased(MouseEvent e)
    {
        if ((nudgePanel == null) || (e.getSource() != nudgePanel))
            return;

        // The x of a place is 103 plus its share of the row's width, so the new time follows back.
        double width = Settings.fadeLength * getScale();
        // Example: fadeLength 20 and 16 cells give width 320; with 32 s, nudgeX 263 gives (263 -
        // 103) * 32 / 320 = 16 s.
        nudgePanel.setVolume(Math.max(0.0D, (nudgeX - 103) * getDuration() / width));
        nudgePanel = null;
        revalidate();
        repaint();
        refresher.refresh();
    }

    @Override
    public final void mouseClicked(MouseEvent e)
    {
    }

    @Override
    public final void mouseEntered(MouseEvent e)
    {
    }

    @Override
    public final void mouseExited(MouseEvent e)
    {
    }

    @Override
    public final void mouseMoved(MouseEvent e)
    {
    }
}
