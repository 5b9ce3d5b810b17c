/*
 * Shows one audio clip as a waveform and holds the clip's edit flags, pixel selection and saved
 * state. Calling reset() puts the panel on TaskRunner.jobs. run() then draws the part of the clip
 * near the viewport into an offscreen BufferedImage, and a RepaintTask2 goes to the event dispatch
 * thread. paintComponent draws that image at offsetX. While a clip is recorded with smooth set,
 * paintComponent also adds queued peaks to the image. The busy and stopRequested flags link
 * reset(), run() and paintComponent. convertFiles writes fields in the same order load reads them.
 * convertAndOpen, openWithFormat, reloadAudio, matches and copyFile each replace the AudioClip and
 * WaveformData the panel holds.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Class <code>WaveformPanel</code> represents clips graphically as a waveform.
 *
 */

public class WaveformPanel extends JPanel implements WaveEditor, Runnable
{
    
    /**
     * One static font object is shared by the title label of every panel.
     */
    public static Font labelFont = new Font("Arial", Font.PLAIN, 10);
    /**
     * Title label, docked East. getTitle and setTitle read and write its text, convertFiles writes
     * it first and load reads it first.
     */
    protected JLabel label;
    
    /**
     * Selection flag. It picks the selected colour set in paintBackground, paintComponent and
     * updateColors, and convertFiles saves it. isLocked returns it and setNormalized changes it.
     */
    protected boolean highlighted;
    /**
     * The clip this panel shows. It stays null until load, convertAndOpen or openWithFormat sets
     * it. While it is null, the timing getters log and return 0.0, and the flag getters return
     * false.
     */
    protected AudioClip audioTrack;
    /**
     * Supplies run() with peak and level points. When it is null, run() paints an empty 2000-pixel
     * page instead of a waveform.
     */
    protected transient WaveformData waveformData;
    /**
     * Offscreen render of the span around the viewport. Its left edge is at panel x offsetX. It is
     * set to null when nothing visible is left to draw.
     */
    private transient BufferedImage image;
    /**
     * Graphics of image. paintComponent draws live peaks through it and returns early while it is
     * null.
     */
    private transient Graphics2D imageGraphics;
    /**
     * setCompleted sets this and every normal exit of run() clears it. While it is true,
     * paintComponent draws nothing and reset() waits.
     */
    private transient boolean busy;
    /**
     * Set by reset() so the drawing loops in run() break after their current 16-column block and
     * skip the selection overlay.
     */
    private transient boolean stopRequested;
    /**
     * Panel x coordinate of the image's left edge. Selection and region rectangles subtract it to
     * turn panel x into image x.
     */
    private transient int offsetX;
    private transient byte mode;
    /**
     * The two selection ends are in panel pixels. Equal values mean no selection. Their order is
     * not fixed, so run() takes the min and max.
     */
    private transient int selectionStart;
    private transient int selectionEnd;
    /**
     * Next pixel column for live peak drawing in paintComponent. It grows by one for each peak
     * drawn.
     */
    private transient int paintPosition;
    /**
     * Channel count passed to openWithFormat. When the clip format has one channel, paintComponent
     * checks this value to pick the full-height lane.
     */
    private transient int channelCount;
    /**
     * Its value field gives pixels per unit of clip time. run, setRange and setLength multiply
     * clip times by it.
     */
    private transient SecondaryDefaults zoomSettings;
    /**
     * Its drawPeaks field makes run() draw vertical peak bars instead of joined level lines.
     */
    private transient LoadListener renderSettings;
    
    
    // Shared dialog settings.
    public static transient boolean skipPrompt;
    /**
     * Parent of the file chooser that load opens for a missing file. Like skipPrompt above it, it
     * is static and so shared by all panels. convertAndOpen sets skipPrompt from its checkbox, and
     * while skipPrompt is true the invalid-format message is not shown.
     */
    public static transient Envelope dialogParent;
   
    
    /**
     * Widens the parent's visible rectangle to three viewport widths, clips it to this panel and
     * turns it into panel-local x. It then draws the waveform for that span. Example: viewport
     * x=1000, width=500 becomes x=500, width=1500. With panel bounds x=800, width=3000 the inner
     * span covers 800..2000, so offsetX=0 and the image is 1200 wide.
     */
    @Override
    public void run()
    {
        // Run on the event dispatch thread once the image is ready. It is called directly when
        // run() is already on that thread, otherwise through invokeLater.
        Runnable r = new RepaintTask2(this);
        
        // A blank page needs a parent for its height. Its width of 2000 matches the page size
        // paintComponent uses when live peaks wrap.
        if (waveformData == null) { // No waveform data: paint an empty page.
            if (getParent() != null) { 
                Rectangle visible = new Rectangle(0, 0, 2000, getParent().getBounds().height);
                image = new BufferedImage(2000, getParent().getBounds().height, BufferedImage.TYPE_INT_ARGB);

                if (image != null) {
                    imageGraphics = (Graphics2D)image.getGraphics();
                }
                else {
                    imageGraphics = null;
                    Logger.log(new PackedString(new long[] {2262391700117490756L, 8405394788357261851L, 746171369693263988L,
                            -3594374558211646893L, -2159555719814608852L, 442894379489793693L}).toString());
                    
                    if (waveformData != null) {
                        Logger.log(new PackedString(new long[] {8107351684089593838L, 5243262758113576797L}).toString() + waveformData.getPath());
                    }
                    Logger.log(new PackedString(new long[] {-1197422466475245906L, -5451659568750337752L}).toString() + visible);
                }
                
                // With audioTrack null, paintBackground uses the plain background colour. offsetX
                // goes back to 0 so the page starts at the panel's left edge.
                paintBackground(imageGraphics, visible.width, visible.height);
                offsetX = 0;
                
                if (SwingUtilities.isEventDispatchThread()) {
                    r.run();
                }
                else {
                    SwingUtilities.invokeLater(r);
                }
            }
            // busy is cleared even when there is no parent, so reset() never waits on an empty
            // panel.
            busy = false;
            return;
        }
                
        // Normal clip panels
        Rectangle visible = ((JLayeredPane)getParent()).getVisibleRect();
        
        // Moves x left by one width and triples the width, so scrolling one screen either way
        // still shows waveform that is already drawn.
        visible.x = visible.x - visible.width;
        visible.width = visible.width + 2 * visible.width;
        
        // Panel bounds in parent coordinates, used to clip the widened span and, later, as the
        // minimum image height.
        Rectangle bounds = getBounds();
        
        // Intersects the widened span with this panel, then subtracts bounds.x so innerVisible.x
        // becomes an offset inside the panel. innerVisible keeps the viewport's y and height.
        Rectangle innerVisible = new Rectangle(visible);
        innerVisible.x = Math.max(visible.x, bounds.x);
        innerVisible.width = Math.min(visible.x + visible.width, bounds.x + bounds.width) - innerVisible.x;
        innerVisible.x -= bounds.x;
        
        // Width and height to be used for waveform rendering.
        int width = Math.max(innerVisible.width, 0);
        // Negative sizes from a span that misses the panel are clamped to 0, which the check below
        // catches.
        int height = Math.max(innerVisible.height, 0);
        
        // When any rows are visible, the image is at least the full panel height, so the waveform
        // is never cut off vertically.
        if(height > 0) {
            height = Math.max(height, bounds.height);
        }
        
        // Checking is drawing is feasible.
        if (width == 0 || height == 0) {
            // Nothing visible: the old image is dropped so paintComponent does not draw a stale
            // render at a wrong offset.
            image = null;
            busy = false;
            return;
        }
        
        // Zoom level to render at.
        double scaling = zoomSettings.value;        
        // Clip length in pixels at this zoom, truncated. The drawing loops stop once the column
        // counter passes it.
        int audioLength = (int)(audioTrack.length * scaling);
        
        // Setting other variables.
        offsetX = innerVisible.x;
        // The image covers only the clipped span, and offsetX records where that span starts in
        // the panel.
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        
        // Checking if the image cannot be created.
        if (image == null) {
            busy = false;
            return;
        }
        
        // Preparing to draw the waveform.
        imageGraphics = (Graphics2D)image.getGraphics();
        // Fills the image and leaves the state's border colour on imageGraphics. The waveform
        // lines below are drawn in that colour.
        paintBackground(imageGraphics, innerVisible.width, height);
        
        // Drawing format variables.
        int channels = waveformData.getFormat().getChannels();
        // Each readPeaks or readLevels call fills 16 columns. points holds one Point per column
        // and channel and is reused for every block.
        final int iterations = 16;
        Point[][] points = new Point[iterations][channels]; 
        
        // Every slot is filled with a Point before the readers get the array, so no slot is null.
        for (int i = 0; i < iterations; i++) {
            for (int j = 0; j < channels; j++) {
                points[i][j] = new Point(0, 0);
            }
        }
        
        // Initializing frame markers.
        int paintOffset = (int)((getLength() - getSpeed()) * scaling);
        // paintOffset is (start − offset) × zoom, using audioTrack.start from getLength and
        // audioTrack.offset from getSpeed. Example: start 10, offset 4, zoom 2 gives 12 pixels.
        // initialize is given the first source column, offsetX + paintOffset, plus the zoom and
        // block size.
        waveformData.initialize(1, offsetX + paintOffset, scaling, iterations);
        
        // Settings.
        int insets = getInsets().bottom + getInsets().top;
        
        // insets is the panel's top plus bottom inset. It is subtracted from every y drawn below.
        if (renderSettings.drawPeaks) {
            // Peak drawing: one vertical line per point.
            for (int j = offsetX + paintOffset; j < width + offsetX + paintOffset && j < audioLength+paintOffset; j += iterations) {
                // Column j counts in source space from offsetX + paintOffset in steps of 16. Each
                // column draws at image x j + i − offsetX − paintOffset, so the first block lands
                // at 0..15. Example: offsetX 0, paintOffset 12, j = 12 draws columns 0 to 15.
                waveformData.readPeaks(points, j, height);
                
                for (int i = 0; i < iterations; i++) {
                    for (int k = 0; k < channels; k++) {
                        // In peak mode a Point holds two y values, its x and its y. They are drawn
                        // as one vertical segment per column and channel.
                        imageGraphics.drawLine(j+i-offsetX - paintOffset, (int)points[i][k].getX() - insets, j+i-offsetX - paintOffset, (int)points[i][k].getY() - insets);
                    }
                }
                
                // Checked once per block, so a stop request from reset() ends drawing within 16
                // columns.
                if (stopRequested) break;
            }
        }
        else {
            // Line drawing: each point is joined to the previous one.
            float[] lastPoint = new float[channels];
            
            // Every channel starts at level 0, so its first segment runs from the top edge (less
            // insets) down to the first level read.
            for (int i = 0; i < channels; i++) {
                lastPoint[i] = 0.0f;
            }
            
            // Rendering code.
            for (int j = offsetX + paintOffset; j < width + offsetX + paintOffset && j < audioLength + paintOffset; j += iterations) {
                // Only the y of each Point is used in this mode. It is the level at that column.
                waveformData.readLevels(points, j, height);
                
                for (int i = 0; i < iterations; i++) {
                    for (int k = 0; k < channels; k++) {
                        // A vertical segment from the previous level to the current one joins the
                        // samples into a continuous trace. lastPoint carries across blocks, so
                        // block edges stay joined.
                        imageGraphics.drawLine(j + i - offsetX - paintOffset, (int)(lastPoint[k]) - insets, j + i - offsetX - paintOffset, (int)(points[i][k].getY()) - insets);
                        lastPoint[k] = (float)points[i][k].getY();
                    }
                }
                
                // Same stop check as the peak loop. A stopped render also skips the selection
                // overlay below.
                if (stopRequested) break;
            }
        }
        
        // Rendering selection.
        if (!stopRequested && (selectionStart != selectionEnd) && width > 0){
            // The ends are put in order, moved into image x by subtracting offsetX, then clamped
            // to [0, width − 1]. Example: selection 900..300, offsetX 400, image width 400 gives
            // start 0 and end 399.
            int start = Math.min(selectionStart, selectionEnd);
            int end = Math.max(selectionStart, selectionEnd);
            
            // Correct right boundary.
            start = Math.max(start - offsetX, 0);
            end = Math.max(end - offsetX, 0);
            start = Math.min(start, image.getWidth() - 1);
            end = Math.min(end, image.getWidth() - 1);
            
            // A selection wholly outside the image clamps both ends to the same edge, so nothing
            // is marked.
            if (start != end) {
                Rectangle selection = new Rectangle(start, (int)bounds.getY(), end - start,
                    (int)bounds.getY() + height);
                // Marks the selected columns on the finished image, so later blits show it without
                // another render.
                ColorScheme.selectRegion(image, selection);
            }
        }
        
        // Same hand-off as the blank-page path: repaint work goes to the event dispatch thread.
        if (SwingUtilities.isEventDispatchThread()) r.run();
        else SwingUtilities.invokeLater(r);
                
        if (getParent() != null) {
            // If the viewport moved while this render ran, the widened left edge no longer equals
            // visible.x and the image is stale, so reset() queues another pass. busy is cleared
            // first because reset() waits while busy is true.
            if (audioTrack != null && ((JLayeredPane)getParent()).getVisibleRect() != null &&
                    !stopRequested &&
                    visible.x != (((JLayeredPane)getParent()).getVisibleRect().x -
                    ((JLayeredPane)getParent()).getVisibleRect().width)) {
                busy = false;
                reset();
                return;
            }
            else {
                busy = false;
                return;
            }
        }
        else {
            // Without a parent there is no viewport to compare, so the render just ends.
            busy = false;
            return;
        }
    }
    
    
    /**
     * Fills the image with the colour for the clip's state. A null clip gets the plain background.
     * Otherwise looping without normalized picks the smooth or plain colour. Failing that,
     * normalized, soloed or muted picks the dimmed colour, and any other track picks smooth or
     * plain. Each colour has a selected variant, used while highlighted is true.
     */
    private void paintBackground(Graphics g, int width, int height)
    {
        // run() can pass a null Graphics, and this return makes that harmless.
        if (g == null) {
            return;
        }
        
        // Without a clip no state flags exist, so only the plain background is painted and the
        // colour is not changed again.
        if (audioTrack == null) {
            g.setColor(ColorScheme.background);
            g.fillRect(0, 0, width, height);
            return;
        }
        else if (highlighted) { // If selected:
            // Looping has priority over dimming unless the track is also normalized.
            if (audioTrack.looping && !audioTrack.normalized) { //looped
                if (audioTrack.smooth) {
                    g.setColor(ColorScheme.selectedSmoothBackground);
                }
                else {
                    g.setColor(ColorScheme.selectedBackground);
                }
            }
            else if (audioTrack.normalized || audioTrack.soloed || audioTrack.muted) { // a normalized, soloed or muted track
                g.setColor(ColorScheme.selectedDimmedBackground);
            }
            else { // plain track
                if (audioTrack.smooth) {
                    g.setColor(ColorScheme.selectedSmoothBackground);
                }
                else {
                    g.setColor(ColorScheme.selectedBackground);
                }
            }
        }
        else { // if not selected:
            if (audioTrack.looping && !audioTrack.normalized) { //looped
                if (audioTrack.smooth) {
                    g.setColor(ColorScheme.smoothBackground);
                }
                else {
                    g.setColor(ColorScheme.background);
                }
            }
            else if (audioTrack.normalized || audioTrack.soloed || audioTrack.muted) { // a normalized, soloed or muted track
                g.setColor(ColorScheme.dimmedBackground);
            }
            else { // plain track
                if (audioTrack.smooth) {
                    g.setColor(ColorScheme.smoothBackground);
                }
                else {
                    g.setColor(ColorScheme.background);
                }
            }
        }
        
        // Draw background
        byte currentMode = mode;
        // Fills three times the requested width. Drawing past the image edge is clipped by the
        // image's Graphics.
        g.fillRect(0, 0, width * 3, height);
        
        // Pick the border color
        if(highlighted) { // If selected:
            if (audioTrack.looping && !audioTrack.normalized) { //looped
                if (audioTrack.smooth) {
                    g.setColor(ColorScheme.selectedSmoothBorder);
                }
                else {
                    g.setColor(ColorScheme.selectedBorder);
                }
            }
            else if (audioTrack.normalized || audioTrack.soloed || audioTrack.muted) { // a normalized, soloed or muted track
                g.setColor(ColorScheme.selectedDimmedBorder);
            }
            else { // plain track
                if (audioTrack.smooth) {
                    g.setColor(ColorScheme.selectedSmoothBorder);
                }
                else {
                    g.setColor(ColorScheme.selectedBorder);
                }
            }
        }
        else { // if not selected:
            if (audioTrack.looping && !audioTrack.normalized) { //looped
                if (audioTrack.smooth) {
                    g.setColor(ColorScheme.smoothBorder);
                }
                else {
                    g.setColor(ColorScheme.border);
                }
            }
            else if (audioTrack.normalized || audioTrack.soloed || audioTrack.muted) { // a normalized, soloed or muted track
                g.setColor(ColorScheme.dimmedBorder);
            }
            else { // plain track
                if (audioTrack.smooth) {
                    g.setColor(ColorScheme.smoothBorder);
                }
                else {
                    g.setColor(ColorScheme.border);
                }
            }
        }
    }
    
    
    /**
     * Starts with no clip: no waveform data, no image, empty selection, not highlighted.
     * zoomSettings and renderSettings are kept by reference, so later changes to their fields
     * affect the next run().
     */
    public WaveformPanel(SecondaryDefaults zoomSettings, LoadListener renderSettings)
    {
        super();
        
        // Not opaque, so the parent shows through wherever the image and outline do not paint.
        setOpaque(false);
        setLayout(new FrameLayout(this));
        // The first title is StringDecoder.lookup of a packed key. load or setTitle replaces it
        // later.
        label = new JLabel(StringDecoder.lookup(new PackedString(new long[] {2931669913007261200L, 1554737786139412497L}).toString()));
        label.setFont(labelFont);
        label.setForeground(Color.white);
        setBackground(ColorScheme.background);
        add(label, "East");
        highlighted = false;
        waveformData = null;
        audioTrack = null;
        busy = false;
        stopRequested = false;
        image = null;
        imageGraphics = null;
        offsetX = 0;
        selectionStart = 0;
        selectionEnd = 0;
        paintPosition = 0;
        mode = 0;
        
        // These objects are read on every render. The constructor does not check them for null,
        // but run() dereferences both.
        this.zoomSettings = zoomSettings;
        this.renderSettings = renderSettings;
    }
    
    
    /**
     * The title lives only in the label text, so setTitle, load and convertFiles all work through
     * the same JLabel.
     */
    @Override
    public final String getTitle()
    {
        return label.getText();
    }
    
    
    @Override
    public final void setTitle(String name)
    {
        label.setText(name);
    }
    
    
    /**
     * Builds a File from the clip's own path. A clip must be loaded first, since audioTrack is
     * dereferenced without a check.
     */
    @Override
    public File getOutputFile()
    {
        return new File(audioTrack.getPath());
    }
    
    
    @Override
    public void setOutputFile(File file)
    {
    }
    
    
    /**
     * Returns the same AudioClip as getAudioData below. Neither copies it, so callers share the
     * panel's clip.
     */
    @Override
    public final AudioClip getPreset()
    {
        return audioTrack;
    }
    
    
    public final AudioClip getAudioData()
    {
        return audioTrack;
    }
    
    
    /**
     * Returns audioTrack.offset. It logs a packed message and returns 0.0 when no clip is loaded,
     * the same guard the timing getters below use.
     */
    @Override
    public final double getSpeed()
    {
        if (audioTrack == null) {
            Logger.log(new PackedString(new long[] {7590997111700803943L, -1408308219270520319L, -1607870015811535806L,
                    -2452491860504561421L, -5672690558570723335L, -931937243334086801L, 1276856879011482899L}).toString());
        }
        if (audioTrack != null) {
            return audioTrack.offset;
        }
        
        return 0.0;
    }
    
    
    /**
     * Writes through setOffset. With no clip it only logs and returns.
     */
    @Override
    public final void setSpeed(double speed)
    {
        if (audioTrack == null) {
            Logger.log(new PackedString(new long[] {-1272993897261272667L, -4302458767510749728L, -4850540089464333170L,
                    2463320123290022768L, -698590345811890258L, -3842215479649219887L, -5553268036812787753L}).toString());
            return;
        }        
        audioTrack.setOffset(speed);
    }
    
    
    /**
     * Passes through the clip's getStartTime, or returns 0.0 after logging when no clip is loaded.
     */
    @Override
    public final double getStartTime()
    {
        if (audioTrack == null) {
            Logger.log(new PackedString(new long[] {3741038827320573272L, 1690695650614575138L, -1077758023788727L,
                    8895791347394349086L, 8309628919248418578L, -2293544103071734356L, 3188303637335621036L}).toString());
        }        
        if (audioTrack != null) {
            return audioTrack.getStartTime();
        }
        
        return 0.0;
    }
    
    
    /**
     * Returns audioTrack.duration. setRange multiplies it by the zoom to get the full clip width
     * in pixels.
     */
    @Override
    public final double getEndTime()
    {
        if (audioTrack == null) {
            Logger.log(new PackedString(new long[] {-3720661106809475909L, -8195631138537121036L, 2119696758717921225L,
                    -2044010063967151257L, 4703256246486989546L, 4057155393739854822L, 5983819730221936975L}).toString());
        }
        if (audioTrack != null) {
            return audioTrack.duration;
        }
        
        return 0.0;
    }
    
    
    /**
     * Passes the value to the clip's setDuration. With no clip it logs and changes nothing.
     */
    @Override
    public final void setStartTime(double time)
    {
        if (audioTrack == null) {
            Logger.log(new PackedString(new long[] {-6184084374112249146L, -7179341872777969310L, -5959893770003068990L,
                    1451257128668023832L, -1103686161253188560L, -3375063707334809059L, 1559440451165089909L}).toString());
            return;
        }        
        audioTrack.setDuration(time);
    }
    
    
    /**
     * Returns audioTrack.start. run() subtracts the offset from it for paintOffset, and applyRange
     * treats it as the clip's timeline start.
     */
    @Override
    public final double getLength()
    {
        if (audioTrack == null) {
            Logger.log(new PackedString(new long[] {6254772235087392585L, 488546382660243790L, 2261411544169113206L,
                    1539696493080744885L, 4936119500522200303L, 2930034518326058491L, -1938757332210297306L,
                    -7479434293354514665L}).toString());
        }
        if (audioTrack != null) {
            return audioTrack.start;
        }
        
        return 0.0;
    }
    
    
    /**
     * Returns start + length, the clip's end on the timeline. Example: start 10, length 5 gives
     * 15. applyRange compares ranges against it.
     */
    @Override
    public final double getPosition()
    {
        if (audioTrack == null) {
            Logger.log(new PackedString(new long[] {-4972004431997532520L, 8115166954717682692L, -5118783956131107116L,
                    -6533070403034810074L, 3245844081719210003L, -6014291812309605226L, 4352196770220648403L}).toString());
        }
        if (audioTrack != null) {
            return audioTrack.start + audioTrack.length;
        }
        
        return 0.0;
    }
    
    
    /**
     * Returns audioTrack.length. matches saves it before swapping clips and restores it
     * afterwards.
     */
    @Override
    public final double getScale()
    {
        if (audioTrack == null) {
            Logger.log(new PackedString(new long[] {-5061781615770070918L, -5006443374620086262L, -1755875334183563077L,
                    -3687950902735930228L, -8404783649442932724L, -2097373070521214271L, 7003082907606284982L,
                    1254042949354031254L}).toString());
        }
        if (audioTrack != null) {
            return audioTrack.length;
        }
        
        return 0.0;
    }
    
    
    /**
     * Assigns audioTrack.length directly, so no setter on the clip runs.
     */
    @Override
    public final void setPosition(double position)
    {
        if (audioTrack == null) {
            Logger.log(new PackedString(new long[] {3264587660896173256L, -1260359479317552216L, 2777606476712121087L,
                    4155644396780816185L, 991797218297933076L, 30376767848005024L, -8388489753085366907L,
                    -1559133643314586527L}).toString());
            return;
        }        
        audioTrack.length = position;
    }
    
    
    /**
     * Reports the highlighted flag that setNormalized controls.
     */
    @Override
    public final boolean isLocked()
    {
        return highlighted;
    }
    
    
    /**
     * Only a real change does anything, which keeps highlight from being applied to the image
     * twice. An existing image is recoloured in place rather than rendered again, then the
     * component background is updated and a repaint requested.
     */
    @Override
    public final void setNormalized(boolean b)
    {
        if (b != highlighted) {
            highlighted = b;
            
            if (image != null) {
                if (highlighted) {
                    ColorScheme.highlight(image);
                }
                else {
                    ColorScheme.unhighlight(image);
                }
                
                updateColors();
                repaint();
            }
        }
    }
    
    
    @Override
    public final BufferedImage getWaveformImage()
    {
        return image;
    }
    
    
    /**
     * Unmarks the selected pixels between the two panel x values and empties the selection. Both
     * ends are clamped to [0, width] and the rectangle always starts at the smaller one. Example:
     * start 50, dest 20, offsetX 0 unmarks x 20, width 30. Equal ends return at once with the
     * selection unchanged.
     */
    @Override
    public final void moveSelection(int start, int dest)
    {
        if (dest == start) {
            return;
        }
        Rectangle bounds = getBounds();
        // Clamping keeps both ends inside the panel, so the rectangle never starts left of the
        // image or runs past the panel width.
        start = Math.min(Math.max(start, 0), (int)bounds.width);
        dest = Math.min(Math.max(dest, 0), (int)bounds.width);
        
        if (dest >= start) {
            Rectangle rect = new Rectangle(start - offsetX, (int)bounds.getY(),
                dest - start, (int)bounds.getY() + (int)bounds.height);
            ColorScheme.deselectRegion(image, rect);
        }
        else {
            Rectangle rect = new Rectangle(dest - offsetX, (int)bounds.getY(),
                start - dest, (int)bounds.getY() + (int)bounds.height);
            ColorScheme.deselectRegion(image, rect);
        }
        
        // Zero for both ends means no selection, so run() skips the overlay on the next render.
        selectionEnd = 0;
        selectionStart = 0;
        repaint();
    }
    
    
    /**
     * Updates the selection marks on the image bit by bit while a drag moves. start is the anchor,
     * dest the previous drag end and length the new one. Only the pixels that changed are marked
     * or unmarked, and the image is not rendered again. All three are clamped to [0, panel width]
     * first.
     */
    @Override
    public final void setRegion(int start, int dest, int length)
    {
        Rectangle bounds = getBounds();
        start = Math.min(Math.max(start, 0), (int)bounds.width);
        dest = Math.min(Math.max(dest, 0), (int)bounds.width);
        length = Math.min(Math.max(length, 0), (int)bounds.width);
        
        // New end is further right than the old one, which was right of the anchor: only
        // dest..length is marked. Example: 100, 150, 200 marks 150..200.
        if (length >= dest && dest >= start) {
            Rectangle rect = new Rectangle(dest - offsetX, (int)bounds.getY(),
                    length - dest, (int)bounds.getY() + (int)bounds.height);
            ColorScheme.selectRegion(image, rect);
        }
        else if (length >= dest && (dest < start)) {
            // Old end was left of the anchor and the new end is further right. If it crosses the
            // anchor, dest..start is unmarked and start..length marked. Otherwise dest..length is
            // unmarked. Example: 100, 60, 130 unmarks 60..100 and marks 100..130.
            if (length >= start) {
                Rectangle rect = new Rectangle(dest - offsetX, (int)bounds.getY(),
                    start - dest, (int)bounds.getY() + (int)bounds.height);
                ColorScheme.deselectRegion(image, rect);
                rect = new Rectangle(start - offsetX, (int)bounds.getY(),
                    length - start, (int)bounds.getY() + (int)bounds.height);
                ColorScheme.selectRegion(image, rect);
            }
            else {
                Rectangle rect = new Rectangle(dest - offsetX, (int)bounds.getY(),
                    length - dest, (int)bounds.getY() + (int)bounds.height);
                ColorScheme.deselectRegion(image, rect);
            }
        }
        else if (length < dest && dest >= start) {
            // Old end was right of the anchor and the new end moved left. If it stays right of the
            // anchor, length..dest is unmarked. If it crosses, start..dest is unmarked and
            // length..start marked.
            if (length >= start) {
                Rectangle rect = new Rectangle(length - offsetX, (int)bounds.getY(),
                    dest - length, (int)bounds.getY() + (int)bounds.height);
                ColorScheme.deselectRegion(image, rect);
            }
            else {
                Rectangle rect = new Rectangle(start - offsetX, (int)bounds.getY(),
                    dest - start, (int)bounds.getY() + (int)bounds.height);
                ColorScheme.deselectRegion(image, rect);
                rect = new Rectangle(length - offsetX, (int)bounds.getY(),
                    start - length, (int)bounds.getY() + (int)bounds.height);
                ColorScheme.selectRegion(image, rect);
            }
        }
        else {
            // Remaining case: the new end is left of an old end that was already left of the
            // anchor, so the selection grows leftward and length..dest is marked.
            Rectangle rect = new Rectangle(length - offsetX, (int)bounds.getY(),
                dest - length, (int)bounds.getY() + (int)bounds.height);
            ColorScheme.selectRegion(image, rect);
        }
        
        // Stores the anchor and the dest argument as the selection ends for the next run().
        selectionStart = start;
        selectionEnd = dest;
        repaint();
    }

    
    /**
     * Clamps both ends to [0, duration × zoom] in pixels without touching the image. The next
     * run() draws the selection. Example: duration 10, zoom 50, setRange(−20, 700) gives 0 and
     * 500.
     */
    @Override
    public final void setRange(int start, int end)
    {
        double length = getEndTime() * zoomSettings.value;
        selectionStart = Math.min(Math.max(start, 0), (int)length);
        selectionEnd = Math.min(Math.max(end, 0), (int)length);
    }
    
    
    /**
     * Sets busy, so paintComponent draws nothing and reset() waits until the next run() clears it.
     * The argument is not read.
     */
    @Override
    public final void setCompleted(boolean b)
    {
        busy = true;
    }
    
    
    /**
     * Writes, in order: the title, the highlighted flag, a flag with the waveform file's path
     * relative to oldReference, and a flag with the clip path and its settings. load reads the
     * same order, so any change must be made in both. Returns false after logging if the writer
     * throws IOException. oldReference must not be null, since its path is read at once.
     */
    @Override
    public boolean convertFiles(WriteInterface out, File oldReference, File newReference)
    {
        String ref = null;
        if (waveformData != null) {
            ref = PathSerializer.relativize(waveformData.getPath(), oldReference.getPath());
        }
        // When a new reference is given, its relative path replaces the waveform path. It is
        // written only if waveformData exists, because the flag below depends on that.
        if (newReference != null) {
            ref = PathSerializer.relativize(newReference.getPath(), oldReference.getPath());
        }
        
        try {
            out.writeString(label.getText());
            out.writeBoolean(highlighted);
            
            if (waveformData == null) {
                out.writeBoolean(false);
            }
            else {
                out.writeBoolean(true);
                out.writeString(ref);
            }
            
            // A false flag here makes load skip the clip path and the ten settings that would
            // follow.
            if (audioTrack == null) {
                out.writeBoolean(false);
            }
            else {
                out.writeBoolean(true);
                out.writeString(audioTrack.getPath());
                
                // Settings order is offset, duration, start, length, then normalized, soloed,
                // muted, smooth, looping and reversed. load reads them back with setters in this
                // order.
                out.writeDouble(audioTrack.offset);
                out.writeDouble(audioTrack.duration);
                out.writeDouble(audioTrack.start);
                out.writeDouble(audioTrack.length);
                out.writeBoolean(audioTrack.normalized);
                out.writeBoolean(audioTrack.soloed);
                out.writeBoolean(audioTrack.muted);
                out.writeBoolean(audioTrack.smooth);
                out.writeBoolean(audioTrack.looping);
                
                // reversed is always written, but load reads it only when DoubleCodec.value is
                // above 4.05.
                out.writeBoolean(audioTrack.reversed);
            }
            
            return true;
        }
        catch (IOException e) {
            Logger.log(new PackedString(new long[] {47367453366274016L, -7811163267199196285L, 7844460720808130471L,
                    63433276725742030L, -6718786127550594774L}).toString() + e);
        }
        
        return false;
    }
    
    
    /**
     * Reads what convertFiles wrote. arguments[0] is a Float target rate, arguments[1] an Integer
     * target channel count (−1 means none), arguments[3] the list of missing files and
     * arguments[4] the matching replacements. Returns −1 on a read or open failure, 1 if a file
     * was missing even when replaced, otherwise 0. Wrong argument types fail in the casts with
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public int load(ReadInterface reader, File reference, Object[] arguments)
    {
        // Target sample rate and channel count; -1 means no target.
        float samplerate = (Float)arguments[0];
        // This local shadows the channelCount field, which load never sets.
        int channelCount = (Integer)arguments[1];
        
        // Getting parameters.
        Vector missingFiles = (Vector)arguments[3];
        // The two vectors run in parallel and are shared by every panel in one load pass.
        // replacePoint[i] holds the answer for missingFiles[i], or null when the file was skipped,
        // so each missing path brings up the dialog only once.
        Vector replacePoint = (Vector)arguments[4];
        
        
        // Loading clip metadata.
        int errorCode = 0;
    
        try {
            // Title and highlighted flag come first, in the same order convertFiles writes them.
            label.setText(reader.readString());
            highlighted = reader.readBoolean();
        }
        catch (IOException e) {
            Logger.log(new PackedString(new long[] {8510531462120395439L, 4171182249533399682L, 4274044896330384358L,
                    -39289797312124375L, -6915643392959234826L}).toString() + e);
            return -1;
        } 
        catch (ClassNotFoundException e) {
            Logger.log(new PackedString(new long[] {8510531462120395439L, 4171182249533399682L, 4274044896330384358L,
                    -39289797312124375L, -6915643392959234826L}).toString() + e);
            return -1;
        }
        
        
        // Loading audio and checking if the audio files can be loaded properly.
        
        File waveformDataFile = null;
        // Holds the second presence flag in the stream, which says whether a clip path and its ten
        // settings follow.
        boolean waveformDataFileExists = false;
        
        try {
            boolean waveformDataError;
            
            // A true flag means a waveform file path follows in the stream.
            if (waveformDataError = reader.readBoolean()) {
                // Convert relative path to absolute path.
                if (reference != null) {
                    // The stored name is resolved against the reference's directory. A name
                    // containing ':' is used as an absolute path as it stands. Example: directory
                    // /proj and name a.wav give /proj/a.wav.
                    String parentFile = reference.getParent();
                    
                    if (!parentFile.endsWith(File.separator)) {
                        parentFile = parentFile + File.separator;
                    }

                    String fileName = reader.readString();
                    
                    if (fileName.indexOf(':') >= 0) {
                        waveformDataFile = new File(fileName);
                    }
                    else {
                        waveformDataFile = new File(parentFile + fileName);
                    }
                }
                else {
                    // With no reference to resolve against, the stored name is used as it stands.
                    waveformDataFile = new File(reader.readString());
                }
                
                // Checking if the file exists.
                if (!waveformDataFile.exists()) {
                    // Setting errorCode now means the method returns 1 at the end even if the user
                    // picks a replacement.
                    errorCode = 1;
                    boolean fileIgnored = false;
                    File respondToDialog = null;
                    
                    // Linear search of earlier answers by exact path string.
                    for (int i = 0; i < missingFiles.size(); i++) {
                        if (waveformDataFile.getPath().equals(
                                ((File)(missingFiles.get(i))).getPath())) {
                            fileIgnored = true;
                            respondToDialog = (File)(replacePoint.get(i));
                            break;
                        }
                    }
                    
                    // The earlier answer is reused. A null replacement means the user skipped this
                    // file, so no waveform is loaded.
                    if (fileIgnored) {
                        if (respondToDialog != null) {
                            waveformDataFile = new File(respondToDialog.getPath());
                        }
                        else {
                            waveformDataFile = null;
                        }
                    }
                    else {
                        // The path is recorded before asking, so later panels reuse this answer.
                        // Every way through the dialog appends exactly one entry to replacePoint,
                        // which keeps the two vectors index-aligned.
                        missingFiles.add(waveformDataFile);
                        
                        String s = label.getText()
                            + new PackedString(new long[] {7137085672108540638L, -5366115472174473285L}).toString()
                            + StringDecoder.lookup(new PackedString(new long[] {9016418981983773320L, 1431038724666841840L,
                                    7045303488388353249L, -7233422982521790108L, -808862126219623128L,
                                    -5371867709486165170L, 2466199648060744282L, -7425251024449353817L}).toString());
                        Object[] options = {
                            StringDecoder.lookup(new PackedString(new long[] {8310965859885818443L, -8404847449259785950L}).toString()),
                            StringDecoder.lookup(new PackedString(new long[] {-4421096584242612728L, 2228209355475223426L}).toString()) };
                        // Response 0 opens a file chooser. Any other answer, including closing the
                        // dialog, skips the file.
                        int dialogResponse = Dialogs.showOptions(
                            s,
                            StringDecoder.lookup(new PackedString(new long[] {-1729049329400926980L, -5397362171930035253L}).toString()),
                            0,
                            2, null, options, options[1]);
                        
                        if (dialogResponse == 0) {
                            // The chooser starts at the reference file and offers WaveFileFilter.
                            // An approved file also becomes the panel title.
                            JFileChooser fc = new JFileChooser(reference);
                            fc.addChoosableFileFilter(new WaveFileFilter());
                            int returnVal = fc.showOpenDialog(dialogParent);
                            
                            if (returnVal == JFileChooser.APPROVE_OPTION) {
                                waveformDataFile = new File(fc.getSelectedFile().getPath());
                                setTitle(fc.getSelectedFile().getName());
                                replacePoint.add(new File(waveformDataFile.getPath()));
                            }
                            else {
                                replacePoint.add(null);
                                waveformDataFile = null;
                            }
                        }
                        else {
                            replacePoint.add(null);
                            waveformDataFile = null;
                        }
                    }
                }
                
                // Loading the graphical data.
                if (waveformDataFile != null) {
                    // Opens the waveform data from the resolved or replaced path. A failed open
                    // returns −1 at once, leaving the title and flag already set.
                    if (waveformDataFile.getPath() != null) {
                        waveformData = new WaveformData(waveformDataFile.getPath(),
                            new PackedString(new long[] {376657213846102013L, 3222951846506062895L}).toString(), false);
                        
                        if (waveformData.failed) {
                            Logger.log(new PackedString(new long[] {-7044068074283001441L, -3711485736175630530L, 3641853300623307957L,
                                    -182736528509554771L, -8104473204924863856L, -6517360226762736143L,
                                    -4549417930367252864L}).toString());
                            return -1;
                        }
                    }
                }
            }
            
            // Loading the audio data.
            waveformDataFileExists = reader.readBoolean();
            // The clip's stored path is read and thrown away. The clip is opened from the same
            // file as the waveform data, so a skipped waveform file leaves audioTrack unset.
            if (waveformDataFileExists) {
                reader.readString();
                
                if (waveformDataFile != null) {
                    if (waveformDataFile.getPath() != null) {
                        // Opened read-only (third argument false). A failed open returns −1, as
                        // for the waveform data.
                        audioTrack = new AudioClip(waveformDataFile.getPath(),
                            new PackedString(new long[] {376657213846102013L, 3222951846506062895L}).toString(), false);
                        if (audioTrack.failed) {
                            Logger.log(new PackedString(new long[] {-6145074073416347197L, 5651894419868866653L, 5084129549861897796L,
                                    -1229917826883188290L, 1627753261019263157L, -26857783671637119L, 5496392292889740112L}).toString());
                            return -1;
                        }
                    }
                }
            }
        }
        catch (IOException e) {
            Logger.log(new PackedString(new long[] {-7230043533358095716L, -3968662889140974634L, -3428274332430118228L,
                    517092697777703536L, 8491766600104580272L}).toString() + e);
            return -1;
        }
        catch (ClassNotFoundException e) {
            Logger.log(new PackedString(new long[] {-7230043533358095716L, -3968662889140974634L, -3428274332430118228L,
                    517092697777703536L, 8491766600104580272L}).toString() + e);
            return -1;
        }
        
        
        // Converting the clips onto the same sample rate.
        if (audioTrack != null) {
            // A nonzero status from the clip ends the load with −1 before any conversion.
            if (audioTrack.getStatus() != 0) {
                Logger.log(new PackedString(new long[] {4278001883600822035L, 5975554523513952673L, 7314022573261847968L,
                        -3895725546396516720L, -9222931425973403503L, 5643095820749543238L, 6178823290403650712L}).toString());
                return -1;
            }
	    
            // Conversion is considered only when both targets are given, and only a sample rate
            // mismatch triggers it. Channel count alone never does.
            if (samplerate != -1.0f && channelCount != -1) {
                if ((audioTrack.getFormat().getSampleRate() != samplerate) ) {                    
                    // Shows a message before copying. Its text comes from packed keys looked up by
                    // StringDecoder.
                    Dialogs.showMessage(StringDecoder.lookup(new PackedString(new long[] {-988603050386139875L, -1017033647965624054L,
                            -6938121003186136262L, -6274953981327513692L, 6597195258442256437L, 9051980741460826294L,
                            5436666067879099633L, -9032671570889858370L, -3745226825074008107L, 8920430145576775640L}).toString()),
                        StringDecoder.lookup(new PackedString(new long[] {2975781028473579904L, 6496874321584899459L}).toString()), 2);
                    
                    String oldName = audioTrack.getPath();
                    // The copy gets a unique name built from the old path, so the original file is
                    // left untouched.
                    String newName = UniqueFileNamer.uniqueName(oldName, true);
                    
                    // oldAudio is opened writable (third argument true) and filled with the whole
                    // clip from 0 to duration. Then both files are closed before the copy is
                    // reopened read-only as the panel's clip.
                    try (AudioClip oldAudio = new AudioClip(newName,
                            new PackedString(new long[] {333139177404281818L, 8492873692342274282L}).toString(), true)) {
                        oldAudio.copyFrom(audioTrack, 0.0, audioTrack.duration);
                        oldAudio.close();
                        audioTrack.close();
                        audioTrack = new AudioClip(newName,
                            new PackedString(new long[] {-4431965142454049499L, -2567895646348239182L}).toString(), false);
                        
                        // A copy that fails validation ends the load with −1. The original clip is
                        // already closed by then.
                        if (audioTrack.validate() != 0) {
                            Logger.log(new PackedString(new long[] {-1309563063562336862L, -7380637523957460473L, 6780994073521655594L,
                                    1351357824415836746L, 6671750759447271411L, -9068573070893347657L,
                                    -8133507724296574007L}).toString());
                            return -1;
                        }
                        
                        // The waveform data is rebuilt from the copy, so the clip and the waveform
                        // both refer to the same file.
                        waveformData = new WaveformData(newName,
                            new PackedString(new long[] {-4431965142454049499L, -2567895646348239182L}).toString(), false);
                    }
                    
                    catch (IOException e) {
                        Logger.log(new PackedString(new long[] {5762796296722827760L, 8917303835389200447L, 2356674665667721178L,
                                -8538439102261438510L, -8991755353922999541L}).toString() + e);
                        return -1;
                    }
                }
            }
        }
        
        if (waveformData != null) {
            // Checked after any conversion, so the status of the waveform actually kept is what
            // decides −1.
            if (waveformData.getStatus() != 0) {
                Logger.log(new PackedString(new long[] {5256827896268590368L, -5003049429900873038L, -6137384906205332902L,
                        6544240469390611706L, -3118135172676240467L, -342295707819372076L, 7189201211122268480L}).toString());
                return -1;
            }
        }
        
        
        // Loading audio offsets and pertinent data.
        try {
            // Settings are read in the order convertFiles wrote them. setStart gets false as its
            // second argument.
            if (audioTrack != null) { // Load normally from file.
                audioTrack.setOffset(reader.readDouble());
                audioTrack.setDuration(reader.readDouble());
                audioTrack.setStart(reader.readDouble(), false);
                audioTrack.length = reader.readDouble();
                audioTrack.normalized = reader.readBoolean();
                audioTrack.soloed = reader.readBoolean();
                audioTrack.muted = reader.readBoolean();
                audioTrack.smooth = reader.readBoolean();
                audioTrack.looping = reader.readBoolean();
                if (DoubleCodec.value > 4.05) {audioTrack.reversed = reader.readBoolean();} // Only newer files store this flag.
            }
            else if (waveformDataFileExists) { // Skip the values so the rest can still be read.
                reader.readDouble();
                reader.readDouble();
                reader.readDouble();
                reader.readDouble();
                reader.readBoolean();
                reader.readBoolean();
                reader.readBoolean();
                reader.readBoolean();
                reader.readBoolean();
                if (DoubleCodec.value > 4.05) {reader.readBoolean();} // Only newer files store this flag.
            }
        }
        catch (IOException e) {
            Logger.log(new PackedString(new long[] {5223340249678902569L, 5062488107260676959L, -6133203481497588870L,
                    -720448436491648839L, 2938324732025773467L}).toString() + e);
            return -1;
            
        }
        
        // updateColors dereferences audioTrack, so it runs only when a clip was loaded.
        if (audioTrack != null) {
            updateColors();
        }
        // 0 for a clean load, 1 when any missing file was met, whether or not it was replaced.
        return errorCode;
    }
    
    
    /**
     * Stops any render in progress and queues a new one. While busy, it sets stopRequested and
     * polls every 100 ms up to 20 times, about two seconds, blocking the caller. It then clears
     * the flag and adds this panel to TaskRunner.jobs under jobLock.
     */
    @Override
    public final void reset()
    {
        int timeout = 0;
        
        if (busy) {
            stopRequested = true;
        }
        
        while (true) {
            // Leaves the loop once busy is clear, or after 20 polls if a render never clears it.
            if (!busy || timeout >= 20) {
                break;
            }
            
            try {
                Thread.sleep(100);
                ++timeout;
            }
            catch (InterruptedException e) {
                Logger.log(new PackedString(new long[] {952245004283308102L, 2697547948052680614L, -4048417417767612900L,
                        -4592602325239221052L, 1357921961386915068L, 363182782907412259L}).toString() + e);
            }
        }
        
        // Cleared before queuing, so the new render is not stopped at its first check.
        stopRequested = false;
        // jobLock guards the shared job list while this panel is added.
        TaskRunner.jobLock.lock();
        TaskRunner.jobs.add(this);
        TaskRunner.jobLock.unlock();
    }
    
    
    /**
     * Draws nothing without a clip or image graphics, or while busy. Otherwise it draws the image
     * at offsetX and then an outline in the state colour.
     */
    @Override
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        
        if (audioTrack == null) {
            return;
        }
        if (imageGraphics == null) {
            return;
        }
        
        if (!busy) {
            Rectangle bounds = getBounds();
            
            // Live drawing while smooth is set. Queued peaks are used one column at a time while
            // paintPosition + 2 is below the panel width. For multi-channel formats the height is
            // split into two lanes centred at height/4 and 3·height/4, each spread ± peak ×
            // height/4. Example: height 200, peak 0.5 draws 25..75 in the first lane.
            if (audioTrack.smooth) {
                // Draw the peaks that are waiting in the queue.
                while (bounds.width > paintPosition + 2 && audioTrack.peakQueue.size() > 0) {
                    if (audioTrack.getFormat().getChannels() > 1) {
                        float peak = audioTrack.nextFirstPeak();
                        int top = (int)(bounds.height / 4.0f - peak * (bounds.height / 4.0f));
                        int bottom = (int)(bounds.height / 4.0f + peak * (bounds.height / 4.0f));
                        imageGraphics.drawLine(paintPosition - offsetX, top, paintPosition - offsetX, bottom);
                        float secondPeak = audioTrack.nextSecondPeak();
                        int secondTop = (int)(bounds.height * 3.0f / 4.0f - secondPeak * (bounds.height / 4.0f));
                        int secondBottom = (int)(bounds.height * 3.0f / 4.0f + secondPeak * (bounds.height / 4.0f));
                        imageGraphics.drawLine(paintPosition - offsetX, secondTop, paintPosition - offsetX, secondBottom);
                        paintPosition++;
                    }
                    else if (channelCount == 1) {
                        float peak = audioTrack.nextFirstPeak();
                        int top = (int)(bounds.height / 2.0f - peak * (bounds.height / 2.0f));
                        int bottom = (int)(bounds.height / 2.0f + peak * (bounds.height / 2.0f));
                        imageGraphics.drawLine(paintPosition - offsetX, top, paintPosition - offsetX, bottom);
                        audioTrack.nextSecondPeak();
                        paintPosition++;
                    }
                    else {
                        // When the format has one channel and channelCount is not 1, only the
                        // second peak queue is drawn, full height.
                        float peak = audioTrack.nextSecondPeak();
                        int top = (int)(bounds.height / 2.0f - peak * (bounds.height / 2.0f));
                        int bottom = (int)(bounds.height / 2.0f + peak * (bounds.height / 2.0f));
                        imageGraphics.drawLine(paintPosition - offsetX, top, paintPosition - offsetX, bottom);
                        paintPosition++;
                    }
                    
                    // Start a new 2000 pixel page.
                    if (paintPosition % 2000 == 0) {
                        offsetX += 2000;
                        Rectangle page = new Rectangle(0, 0, 2000, getParent().getHeight());
                        paintBackground(imageGraphics, page.width, page.height);
                    }
                }
                
                if (image != null) {
                    // The image is drawn at offsetX, so its columns line up with panel x. y comes
                    // from the panel's own bounds.
                    g.drawImage(image, offsetX, (int)bounds.getY(), this);
                }
            }
            else if (image != null) {
                g.drawImage(image, offsetX, (int)bounds.getY(), this);
            }
            
            // Draw border
            if (highlighted) { // If selected:
                if (audioTrack.looping && !audioTrack.normalized) { //looped
                    if (audioTrack.smooth) {
                        g.setColor(ColorScheme.selectedSmoothBorder);
                    }
                    else {
                        g.setColor(ColorScheme.selectedBorder);
                    }
                }
                else if (audioTrack.normalized || audioTrack.soloed || audioTrack.muted) { // a normalized, soloed or muted track
                    g.setColor(ColorScheme.selectedDimmedBorder);
                }
                else { // plain track
                    if (audioTrack.smooth) {
                        g.setColor(ColorScheme.selectedSmoothBorder);
                    }
                    else {
                        g.setColor(ColorScheme.selectedBorder);
                    }
                }
            }
            else { // if not selected:
                if (audioTrack.looping && !audioTrack.normalized) { //looped
                    if (audioTrack.smooth) {
                        g.setColor(ColorScheme.smoothBorder);
                    }
                    else {
                        g.setColor(ColorScheme.border);
                    }
                }
                else if (audioTrack.normalized || audioTrack.soloed || audioTrack.muted) { // a normalized, soloed or muted track
                    g.setColor(ColorScheme.dimmedBorder);
                }
                else { // plain track
                    if (audioTrack.smooth) {
                        g.setColor(ColorScheme.smoothBorder);
                    }
                    else {
                        g.setColor(ColorScheme.border);
                    }
                }
            }
            
            g.drawRect(0, 0, getWidth(), getHeight());
        }
    }
    

    /**
     * Hands off to convertAndOpen. params[0] is a Float target rate and params[1] an Integer
     * channel count, where −1 means no target.
     */
    @Override
    public boolean writeFile(File dest, Object[] params)
    {
        return convertAndOpen(dest, params);
    }
   
    
    /**
     * Opens dest as the panel's clip and waveform. Accepted files are WAVE with signed 16 or
     * 24-bit, unsigned 8-bit or 32-bit float PCM, whose rate matches when targets are given.
     * Anything else is converted into a new file first. Returns false if conversion or either open
     * fails. An IOException or UnsupportedAudioFileException is logged and also gives false.
     */
    private boolean convertAndOpen(File dest, Object[] params)
    {
        // The component name becomes the path before any check, so it stays set even when opening
        // fails.
        setName(dest.getPath());
        float scale = (Float)params[0];
        int channels = (Integer)params[1];
        
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(dest);
            AudioFormat.Encoding encoding = format.getFormat().getEncoding();
            boolean valid = true;
            
            // Example: 16-bit signed WAVE at 44100 Hz is invalid with a target rate of 48000 and
            // valid with targets of −1. Any encoding other than the three PCM kinds is invalid.
            if (format.getType() != AudioFileFormat.Type.WAVE ||
                    (encoding == AudioFormat.Encoding.PCM_SIGNED && format.getFormat().getSampleSizeInBits() != 16 &&
                    format.getFormat().getSampleSizeInBits() != 24) ||
                    (encoding == AudioFormat.Encoding.PCM_UNSIGNED && format.getFormat().getSampleSizeInBits() != 8) ||
                    (encoding == AudioFormat.Encoding.PCM_FLOAT && format.getFormat().getSampleSizeInBits() != 32) || 
                    (encoding != AudioFormat.Encoding.PCM_FLOAT && encoding != AudioFormat.Encoding.PCM_SIGNED && encoding != AudioFormat.Encoding.PCM_UNSIGNED) ||
                    (scale != -1.0f && channels != -1 && (format.getFormat().getSampleRate() != scale))) { // invalid wave
                valid = false;
            }
            
            // Take action if invalid.
            if (!valid) {
                // The message appears unless skipPrompt is set. Ticking its checkbox sets
                // skipPrompt for every panel from then on.
                if (!skipPrompt) {
                    Object[] params2;
                    JCheckBox prompt = new JCheckBox(StringDecoder.lookup(new PackedString(new long[] {4044677760826010873L,
                            -4735831591219758928L, -3243087220615561262L, 8919771839344493764L, -9208676466159256950L}).toString()));
                    Dialogs.showMessage(params2 = new Object[] {StringDecoder.lookup(new PackedString(new long[] {6168772669700008258L,
                            6856558907927830843L, 3164781664327713166L, -819219528380793628L, -4579026119034741047L,
                            -5310731813089792913L, 2216758785387175955L, -6786189328057492658L}).toString()), prompt},
                        StringDecoder.lookup(new PackedString(new long[] {-1554001932514164718L, 7841738181059584477L}).toString()), 2);
                    skipPrompt = prompt.isSelected();
                }
                
                // Setting default values if calling conditions permit.
                float outputRate = format.getFormat().getSampleRate();
                
                if (scale > 0.0f) {
                    outputRate = scale;
                }
                
                // Output keeps the sample size and channel count in little-endian form, with frame
                // rate equal to the sample rate. 8-bit becomes unsigned with one byte per channel,
                // 16 and 24-bit become signed with two or three bytes, and 32-bit becomes float
                // with four. Example: stereo 24-bit gives frameSize 6. Other sizes stay signed
                // with frameSize equal to the channel count.
                int sampleSize = format.getFormat().getSampleSizeInBits();
                AudioFormat.Encoding outputEncoding = AudioFormat.Encoding.PCM_SIGNED;
                int frameSize = format.getFormat().getChannels();
                
                if (sampleSize == 8) {
                    outputEncoding = AudioFormat.Encoding.PCM_UNSIGNED;
                }
                else if (sampleSize == 16) {
                    frameSize = 2 * format.getFormat().getChannels();
                }
                else if (sampleSize == 24) {
                    frameSize = 3 * format.getFormat().getChannels();
                }
                else if (sampleSize == 32) {
                    outputEncoding = AudioFormat.Encoding.PCM_FLOAT;
                    frameSize = 4 * format.getFormat().getChannels();
                }
                
                AudioFormat outputType = new AudioFormat(outputEncoding, (float)outputRate, sampleSize,
                    format.getFormat().getChannels(), frameSize, (float)outputRate, false);
                
                boolean convResult = false;
                String name = dest.getPath();
                String suffix = null;
                int index;
                // The suffix is the lowercased text after the last dot, when that dot is neither
                // the first nor the last character. Example: take.AIFF gives aiff. A name with no
                // suffix gets the fixed one appended, a different suffix is replaced by it, and a
                // matching one is kept.
                if ((index = name.lastIndexOf('.')) > 0 &&
                    index < name.length() - 1) {
                    suffix = name.substring(index + 1).toLowerCase();
                }
                
                if (suffix == null) {
                    name = name + new PackedString(new long[] {-5082163757162522859L, -3522007511623299493L}).toString();
                }
                else if (!suffix.equals(new PackedString(new long[] {4603074824260042860L, 875907396483169117L}).toString())) {
                    name = name.substring(0, index)
                        + new PackedString(new long[] {-5082163757162522859L, -3522007511623299493L}).toString();
                }
                
                File newFile = new File(name);
                
                // A unique name is used when the target exists. This also covers a source that
                // already has the matching suffix, so the conversion never writes over its input.
                if (newFile.exists()) {
                    newFile = new File(UniqueFileNamer.uniqueName(name, true));
                }
                
                // A failed conversion returns before audioTrack or waveformData is touched.
                convResult = AudioConverter.convert(dest, newFile, outputType);
                if (!convResult) {
                    return false;
                }
                
                // From here on dest names the converted file, which both opens below use.
                dest = newFile;
            }
        
            // Loading the dropped file.
            audioTrack = new AudioClip(dest.getPath(),
                new PackedString(new long[] {2836923616737669863L, -1994755867791176117L}).toString(), false);
            
            // On failure audioTrack already holds the new, unusable clip. copyFile restores its
            // saved objects for that reason.
            if (audioTrack.failed) {
                return false;
            }
            if (audioTrack.validate() != 0) {
                return false;
            }
            
            // Loading graphical data.
            waveformData = new WaveformData(dest.getPath(),
                new PackedString(new long[] {2836923616737669863L, -1994755867791176117L}).toString(), false);
            
            // Same checks for the waveform data. A failure here also leaves the new clip in place.
            if (waveformData.failed) {
                return false;
            }
            if (waveformData.validate() != 0) {
                return false;
            }
            
        }
        catch (IOException e) {
            Logger.log(new PackedString(new long[] {-1174360755558557055L, -4244304368397846084L, -7513712324643321661L,
                    -840034718481069589L, -6426803433682145103L, 3300659910251893271L}).toString() + e);
            return false;
        }
        catch (UnsupportedAudioFileException e) {
            Logger.log(new PackedString(new long[] {-1174360755558557055L, -4244304368397846084L, -7513712324643321661L,
                    -840034718481069589L, -6426803433682145103L, 3300659910251893271L}).toString() + e);
            return false;
        }
            
        // Layout and repaint are requested only after both the clip and the waveform opened and
        // validated.
        revalidate();
        repaint();
        
        return true;
    }
    
    
    /**
     * Opens source as a writable clip in the given format and starts recording into it. inChannels
     * is kept for paintComponent's one-channel lane choice. Returns false if the clip fails to
     * open or an IOException is logged.
     */
    public final boolean openWithFormat(File source, AudioFormat format, int inChannels)
    {
        try {
            audioTrack = new AudioClip(source.getPath(),
                new PackedString(new long[] {9128166192656762144L, -3388161052974923028L}).toString(), true, format);
            
            if (audioTrack.failed) {
                return false;
            }
            
            audioTrack.startRecording();
            channelCount = inChannels;
        }
        catch (IOException e) {
            Logger.log(new PackedString(new long[] {2597672204192882800L, 6375998990008282640L, 8290304506246725254L,
                    621338620065072025L, 5577048342329188913L, 3656781468992356888L}).toString() + e);
            return false;
        }
        
        return true;
    }
    
    
    /**
     * Ends recording and reopens the recorded file read-only as both waveform data and clip,
     * keeping the old offset and setting smooth. It then queues a render and sets
     * TaskRunner.paused. Each failure shows a message and returns early.
     */
    public void reloadAudio()
    {
        // Reloading the audio data.
        try {
            // The file pointer is saved before finishRecording and restored by seek before close.
            long oldPointer = audioTrack.getFilePointer();
            if (!audioTrack.finishRecording()) {
                Dialogs.showMessage(StringDecoder.lookup(new PackedString(new long[] {-7167772349700871212L, 6775396815041234680L,
                        -7280428679623087673L, -7769403589851951600L}).toString())
                    + new PackedString(new long[] {2424741090311069935L, 6155899003849827925L}).toString() + label.getText(),
                    StringDecoder.lookup(new PackedString(new long[] {5191261354866565743L, -5710636941806425122L}).toString()), 0);
                return;
            }
            audioTrack.seek(oldPointer);
            audioTrack.close();
        }
        catch (IOException e) {
            Logger.log(new PackedString(new long[] {4596650050707031291L, -4591107883244649867L, 4484021218266008455L,
                    7128844418712245496L, 7570220340443527971L, 8448480874769060661L}).toString() + e);
            Dialogs.showMessage(StringDecoder.lookup(new PackedString(new long[] {-7167772349700871212L, 6775396815041234680L,
                    -7280428679623087673L, -7769403589851951600L}).toString())
                + new PackedString(new long[] {2424741090311069935L, 6155899003849827925L}).toString() + label.getText(),
                StringDecoder.lookup(new PackedString(new long[] {5191261354866565743L, -5710636941806425122L}).toString()), 0);
            return;
        }
        
        // Holds the recording clip so its offset can be copied onto the reopened one.
        AudioClip oldAudioTrack = audioTrack;
        
        try {
            // The waveform data is read from the recorded path. The clip below is opened from
            // waveformData's path, so both share one file.
            waveformData = new WaveformData(audioTrack.getPath(),
                new PackedString(new long[] {-2883714402270014485L, 1773056061783711535L}).toString(), false);
            
            if (waveformData.failed || waveformData.validate() != 0) {
                Logger.log(new PackedString(new long[] {3081852611256461399L, -1335617910050882340L, -7455130322932153501L,
                        9114762155771201144L, -8898010722690181508L, -3307599991118746753L, 5044066187915681851L,
                        -7234799956567633431L}).toString());
                Dialogs.showMessage(StringDecoder.lookup(new PackedString(new long[] {-7336247537100854673L, 3439973596308941969L,
                        -8720776955845417910L, 5948053524571630501L}).toString())
                    + new PackedString(new long[] {46541652242567808L, -3155777697923019304L}).toString() + label.getText(),
                    StringDecoder.lookup(new PackedString(new long[] {-1219371134885376619L, -8749032741509823032L}).toString()), 0);
                return;
            }
        } catch (IOException e) {
            Logger.log(new PackedString(new long[] {4596650050707031291L, -4591107883244649867L, 4484021218266008455L,
                    7128844418712245496L, 7570220340443527971L, 8448480874769060661L}).toString() + e);
            Dialogs.showMessage(StringDecoder.lookup(new PackedString(new long[] {-7336247537100854673L, 3439973596308941969L,
                    -8720776955845417910L, 5948053524571630501L}).toString())
                + new PackedString(new long[] {46541652242567808L, -3155777697923019304L}).toString() + label.getText(),
                StringDecoder.lookup(new PackedString(new long[] {-1219371134885376619L, -8749032741509823032L}).toString()), 0);
            return;
        }
        try {
            audioTrack = new AudioClip(waveformData.getPath(),
                new PackedString(new long[] {-4046208747057421113L, -6154827361171363224L}).toString(), false);
            
            if (audioTrack.failed || audioTrack.validate() != 0) {
                Logger.log(new PackedString(new long[] {5426317881489862269L, -4184529479234598240L, 2900762932838250392L,
                        2068591508723214330L, -7526611988751756187L, 6056490250203214688L, -6012617633077797393L,
                        -3469255327384139702L}).toString());
                Dialogs.showMessage(StringDecoder.lookup(new PackedString(new long[] {-7336247537100854673L, 3439973596308941969L,
                        -8720776955845417910L, 5948053524571630501L}).toString())
                    + new PackedString(new long[] {46541652242567808L, -3155777697923019304L}).toString() + label.getText(),
                    StringDecoder.lookup(new PackedString(new long[] {-1219371134885376619L, -8749032741509823032L}).toString()), 0);
                return;
            }
            
            // A reopened recording is marked smooth and keeps the offset it had while recording.
            audioTrack.smooth = true;
            audioTrack.setOffset(oldAudioTrack.offset);
        }
        catch (IOException e) {
            Logger.log(new PackedString(new long[] {-8599635770409210170L, -1835150348720442149L, -5224529520995119749L,
                    7100066193143020312L, -4347778005037613690L, 7503716331677861020L}).toString() + e);
            Dialogs.showMessage(StringDecoder.lookup(new PackedString(new long[] {-7336247537100854673L, 3439973596308941969L,
                    -8720776955845417910L, 5948053524571630501L}).toString())
                + new PackedString(new long[] {46541652242567808L, -3155777697923019304L}).toString() + label.getText(),
                StringDecoder.lookup(new PackedString(new long[] {-1219371134885376619L, -8749032741509823032L}).toString()), 0);
            return;
        }
        
        // Repaint the waveform.
        reset();
        // Set after the render is queued.
        TaskRunner.paused = true;
    }
    
    
    @Override
    public final boolean isNormalized()
    {
        if (audioTrack != null) {
            return audioTrack.normalized;
        }
        
        return false;
    }
    
    
    /**
     * Stores its argument in audioTrack.normalized. With an image, true dims it. False restores it
     * only when the track is neither soloed nor muted and was looping or normalized, using the
     * smooth variant where smooth is set. A clip must be loaded.
     */
    @Override
    public final void setLooping(boolean loop)
    {
        if (image != null) {
            if (!loop) {
                if ((!audioTrack.soloed && !audioTrack.muted)) {
                    if (audioTrack.looping) {
                        ColorScheme.restore(image, audioTrack.smooth);
                    }
                    else if (audioTrack.smooth && audioTrack.normalized) {
                        ColorScheme.restore(image, true);
                    }
                    else if (audioTrack.normalized) {
                        ColorScheme.restore(image, false);
                    }
                }
            }
            else {
                ColorScheme.dim(image);
            }
        }
        
        // The flag is written after recolouring, because the branches above test its old value.
        audioTrack.normalized = loop;
        
        updateColors();
        repaint();
    }


    /**
     * Reports audioTrack.looping, or false with no clip.
     */
    @Override
    public final boolean isLooping()
    {
        if (audioTrack == null) {
            return false;
        }
        
        return audioTrack.looping;
    }


    /**
     * Stores its argument in audioTrack.looping. With an image and a non-normalized track that is
     * soloed or muted, false dims it. True restores it when the track was not already looping.
     */
    @Override
    public final void setSmooth(boolean smooth)
    {
        if (image != null) {
            if (!audioTrack.normalized) {
                if (!smooth && (audioTrack.soloed || audioTrack.muted)) {
                    ColorScheme.dim(image);
                }
                
                if (smooth && !audioTrack.looping && (audioTrack.soloed || audioTrack.muted)) {
                    ColorScheme.restore(image, audioTrack.smooth);
                }
            }
        }
        
        // Written after recolouring, because the branches above test the old looping value.
        audioTrack.looping = smooth;
        
        updateColors();
        repaint();
    }


    /**
     * Reports audioTrack.smooth, or false with no clip.
     */
    @Override
    public final boolean isSmooth()
    {
        if (audioTrack == null) {
            return false;
        }
        
        return audioTrack.smooth;
    }

    
    /**
     * Stores its argument in audioTrack.smooth. The image's smooth tint is toggled only when the
     * value changes and the track is not normalized and is either plain or looping, since a dimmed
     * image carries no smooth tint to flip.
     */
    @Override
    public final void setLocked(boolean lock)
    {
        if (image != null) {
            if (!audioTrack.normalized
                    && ((!audioTrack.muted && !audioTrack.soloed) || audioTrack.looping)) {
                if (lock != audioTrack.smooth) {
                    ColorScheme.toggleSmooth(image);
                }
            }
        }
        
        audioTrack.smooth = lock;
        
        updateColors();
        repaint();
    }

   
    /**
     * Reports audioTrack.soloed, or false with no clip.
     */
    @Override
    public final boolean isSoloed()
    {
        if (audioTrack == null) {
            return false;
        }
        
        return audioTrack.soloed;
    }

    
    /**
     * Dims the image when solo turns on and restores it when solo turns off, but only for a track
     * with no other dimming flag. Tracks that are normalized, looping or muted keep their current
     * tint.
     */
    @Override
    public final void setSoloed(boolean solo)
    {
        if (image != null) {
            if (audioTrack.soloed && !solo) { // Disabling solo.
                if (!audioTrack.normalized && !audioTrack.looping && !audioTrack.muted) { // Standard track.
                    ColorScheme.restore(image, audioTrack.smooth);
                }
            }
            else if (!audioTrack.soloed && solo) { // Enabling solo.
                if (!audioTrack.normalized && !audioTrack.looping && !audioTrack.muted) { // Standard track.
                    ColorScheme.dim(image);
                }
            }
        }
        
        audioTrack.soloed = solo;
        
        updateColors();
        repaint();
    }
    

    /**
     * Reports audioTrack.muted, or false with no clip.
     */
    @Override
    public final boolean isMuted()
    {
        if (audioTrack == null) {
            return false;
        }
        return audioTrack.muted;
    }
    
    
    /**
     * On a track with no other dimming flag, turning mute on dims the image only if it was not
     * already muted, and turning it off restores the smooth or plain tint only if it was muted.
     * Checking the old value prevents dimming twice.
     */
    @Override
    public final void setMuted(boolean mute)
    {
        if (image != null) {
            if (mute) {
                if (!audioTrack.normalized && !audioTrack.looping && !audioTrack.soloed) {// Standard track.
                    if (audioTrack.smooth && !audioTrack.muted) {
                        ColorScheme.dim(image);
                    }
                    else if (!audioTrack.muted) {
                        ColorScheme.dim(image);
                    }
                }
            }
            else {
                if (!audioTrack.normalized && !audioTrack.looping && !audioTrack.soloed) { // standard                  
                    
                    if (audioTrack.smooth && audioTrack.muted) {
                        ColorScheme.restore(image, true);
                    }
                    else if (audioTrack.muted) {
                        ColorScheme.restore(image, false);
                    }
                }
            }
        }
        
        audioTrack.muted = mute;
        
        updateColors();
        repaint();
    }    

    
    /**
     * Reports audioTrack.reversed, or false with no clip.
     */
    @Override
    public final boolean isReversed()
    {
        if (audioTrack == null) {
            return false;
        }
        return audioTrack.reversed;
    }
    
    
    /**
     * Only stores the flag. Nothing is redrawn, and a clip must be loaded.
     */
    @Override
    public final void setReversed(boolean b)
    {
        audioTrack.reversed = b;
    }
    
    
    /**
     * Sets the component background with the same rules as paintBackground, except that looping
     * wins here even when the track is normalized. audioTrack must not be null.
     */
    public final void updateColors()
    {
        if (highlighted) {
            if (audioTrack.looping) { //looped
                if (audioTrack.smooth) {
                    setBackground(ColorScheme.selectedSmoothBackground);
                }
                else {
                    setBackground(ColorScheme.selectedBackground);
                }
            }
            else if (audioTrack.normalized || audioTrack.soloed || audioTrack.muted) { // a normalized, soloed or muted track
                setBackground(ColorScheme.selectedDimmedBackground);
            }
            else { // plain track
                if (audioTrack.smooth) {
                    setBackground(ColorScheme.selectedSmoothBackground);
                }
                else {
                    setBackground(ColorScheme.selectedBackground);
                }
            }
        }
        else { // if not selected:
            if (audioTrack.looping) { //looped
                if (audioTrack.smooth) {
                    setBackground(ColorScheme.smoothBackground);
                }
                else {
                    setBackground(ColorScheme.background);
                }
            }
            else if (audioTrack.normalized || audioTrack.soloed || audioTrack.muted) { // a normalized, soloed or muted track
                setBackground(ColorScheme.dimmedBackground);
            }
            else { // plain track
                if (audioTrack.smooth) {
                    setBackground(ColorScheme.smoothBackground);
                }
                else {
                    setBackground(ColorScheme.background);
                }
            }
        }
    }
    
    
    /**
     * Closes the waveform data and the clip and drops both references, returning true. If a close
     * throws, the error is logged, a message shown and false returned without clearing the
     * references.
     */
    @Override
    public final boolean isRendering()
    {
        try {
            if (waveformData != null) {waveformData.close();}
            if (audioTrack != null) {audioTrack.close();}
            
            waveformData = null;
            audioTrack = null;
            
            return true;
        } 
        catch (Exception e) {
            Logger.log(new PackedString(new long[] {6412533079263847997L, 669857416002754608L, 7262400861088872014L,
                    7557177172199824593L, 6561133203303803421L}).toString() + e);
            Dialogs.showMessage(StringDecoder.lookup(new PackedString(new long[] {-1771912787070371034L, 8118638057371627748L,
                    799363925739963623L, 2274313923815183439L}).toString())
                + new PackedString(new long[] {-6778594613639233768L, 8885726907206819817L}).toString() + label.getText(),
                StringDecoder.lookup(new PackedString(new long[] {8294085048128911941L, -1375188651285871934L}).toString()), 0);
        }
        
        return false;
    }
    
    
    /**
     * Trims the clip to a timeline range. Example with clip start 10 and end 30: range 5..15 moves
     * the start to 15, and range 25..40 sets length to 15. A range wholly inside (12..18), wholly
     * covering the clip (5..40) or missing it gives false with nothing changed.
     */
    @Override
    public final boolean applyRange(double start, double end, boolean retag)
    {
        if (start > getPosition()) {
            return false; // Range starts after the clip end.
        }
        if (end < getLength()) {
            return false; // Range ends before the clip start.
        }
        if (end < getPosition() && start <= getLength()) {
            // The range covers the clip start and ends inside the clip, so setLength moves the
            // start to the range end.
            setLength(end, false);
            reset();
            
            TaskRunner.paused = true;
            
            return true;
        }
        else if (start > getLength() && end >= getPosition()) {
            // The range starts inside the clip and runs past its end, so length becomes range
            // start minus clip start.
            audioTrack.length = start - audioTrack.start;
            reset();
            
            TaskRunner.paused = true;
            
            return true;
        }
        else {
            return false;
        }
    }
    
    
    /**
     * Moves the clip start to the given time and shifts the selection by the same distance in
     * pixels. Example: start 10 to 12 at zoom 50 is a shift of 100, so a selection of 150..300
     * becomes 50..200. Both ends are then clamped to [0, width − shift]. setStart gets the undo
     * flag.
     */
    @Override
    public final void setLength(double length, boolean undo)
    {
        Rectangle bounds = getBounds();
        int shift = (int)((length - audioTrack.start) * zoomSettings.value);
        selectionStart = selectionStart - shift;
        selectionEnd = selectionEnd - shift;
        selectionStart = Math.min((int)bounds.width - shift, Math.max(selectionStart, 0));
        selectionEnd = Math.min((int)bounds.width - shift, Math.max(selectionEnd, 0));
        
        audioTrack.setStart(length, undo);
    }
    
    
    /**
     * Copies the whole clip into matchFile, which is opened writable in the clip's format. It then
     * reopens that file as a read-only clip and as waveform data in the current waveform format.
     * If every step passes, it swaps them in, restores title, offset, start and length, and queues
     * a render. Returns false on the first failed step.
     */
    @Override
    public boolean matches(String matchFile, String origName)
    {
        try {
            double oldSpeed = getSpeed();
            double oldLength = getLength();
            double oldScale = getScale();
            
            AudioClip oldTrack = new AudioClip(matchFile,
                new PackedString(new long[] {-4340087766025200859L, -3431381710926404268L}).toString(), true, audioTrack.getFormat());
            
            if (!oldTrack.copyFrom(audioTrack, 0.0, audioTrack.duration)) {
                Logger.log(new PackedString(new long[] {-4291374858718438228L, -2625602198333792753L, -8184089345944998659L,
                        2207890761129604808L, -4567937796268439359L, -5266570851049674188L, -5558198343839728378L,
                        -4917629442488755826L}).toString());
                // A failed copy closes the new file and returns, leaving the panel's clip and
                // waveform as they were.
                oldTrack.close();
                return false;
            }
            
            oldTrack.close();
            oldTrack = new AudioClip(matchFile,
                new PackedString(new long[] {-6586745140425420488L, -1257027775838171001L}).toString(), false);
            
            if (oldTrack.validate() != 0) {
                return false;
            }
            
            WaveformData oldWave = new WaveformData(matchFile,
                new PackedString(new long[] {-2348814210026229659L, -2928009237919897889L}).toString(), false, waveformData.getFormat());
            
            if (oldWave.validate() != 0) {
                return false;
            }
            
            // The swap happens only after both new objects validated, so an earlier false leaves
            // the panel unchanged.
            audioTrack = oldTrack;
            waveformData = oldWave;
            setTitle(origName);
            // Saved values are written onto the new clip. length is set last, after setLength has
            // shifted the selection from the new clip's start.
            setSpeed(oldSpeed);
            setLength(oldLength, false);
            audioTrack.length = oldScale;
            
            reset();
            TaskRunner.paused = true;
            return true;
        }
        catch (IOException e) {
           Logger.log(new PackedString(new long[] {4280697059206457439L, 4178293496773765780L, 3877029884812967507L,
                   -3887254854534119513L, 8245406575365430294L, 4781424555251928864L}).toString() + e);
        }
        
        return false;
    }
    
    
    /**
     * Same result as copyFile: 1 for a path mismatch, −1 on failure, 0 on success.
     */
    @Override
    public int compareFiles(File oldFile, File newFile)
    {
        return copyFile(oldFile, newFile);
    }

    
    /**
     * Swaps the panel onto newFile only when the clip's path is exactly oldFile's path. The new
     * file is opened through convertAndOpen. On success the old clip's settings are copied over
     * and the old objects closed.
     */
    @Override
    public final int copyFile(File oldFile, File newFile)
    {
        // Check if filename matches.
        if (!audioTrack.getPath().equals(oldFile.getPath())) {
            return 1;
        }
        
        AudioClip oldTrack = audioTrack;
        WaveformData oldWave = waveformData;
            
        // Targets of −1 make convertAndOpen skip the rate test, so only encoding and sample size
        // can force a conversion.
        if (!convertAndOpen(newFile, new Object[] {-1.0f, -1})) {
            try {
                // Only objects convertAndOpen newly created are closed. The identity checks keep
                // the saved ones open for restoring.
                if (waveformData != null && waveformData != oldWave) {waveformData.close();}
                if (audioTrack != null && audioTrack != oldTrack) {audioTrack.close();}
            }
            catch (Exception e) {
                Logger.log(new PackedString(new long[] {1377341419977333031L, -8620548779030068990L, -34755048911613431L,
                        -6541532437986589742L, -3405400485949056939L}).toString() + e);
            }
            audioTrack = oldTrack;
            waveformData = oldWave;
            return -1;
        }
        
        // Offsets and flags move from the old clip to the new one before the old clip is closed.
        audioTrack.copySettings(oldTrack);
        
        try {
            // A failed close is logged and returns −1, even though the swap is already done.
            if (oldWave != null) {oldWave.close();}
            if (oldTrack != null) {oldTrack.close();}
            
            return 0;
        }
        catch (Exception e) {
            Logger.log(new PackedString(new long[] {1377341419977333031L, -8620548779030068990L, -34755048911613431L,
                    -6541532437986589742L, -3405400485949056939L}).toString() + e);
        }
        
        return -1;
    }


    /**
     * Always reports ready. Nothing in the panel is checked.
     */
    @Override
    public boolean isReady() {
        return true;
    }
    
}
