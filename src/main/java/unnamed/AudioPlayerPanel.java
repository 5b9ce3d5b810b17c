/*
 * Builds a Swing panel that lists audio files in a tree under a root directory and plays the
 * selected file through a Java Sound SourceDataLine. Pressing play on the event thread opens the
 * clip, sizes four shared integer sample buffers, opens the line and starts a worker thread that
 * runs this panel's run method. The stop button only clears the shared playing flag, which the
 * worker checks between buffers. The worker renders clip samples into the buffers, converts them
 * to the line's sample size as little-endian bytes and writes them, then drains and closes the
 * line and resets the buttons on the event thread. The refresh button reloads the tree model and
 * starts a repeating timer whose listener also tracks tree expansions.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Acts as its own button listener, tree selection listener and playback Runnable, so the fields
 * below are shared between the event thread and the worker thread started from actionPerformed.
 */
public final class AudioPlayerPanel extends JPanel implements ActionListener, Runnable, TreeSelectionListener {
  public JSpinner spinner;
  protected FileTreeModel fileModel;
  protected FileTree fileTree;
  private JPanel treePanel;
  protected JScrollPane scrollPane;
  protected int pendingIndex;
  /**
   * When non-null, updateRefreshButton sets the first label and returns before it checks the
   * model's load state.
   */
  protected TreePath selectedPath;
  protected int mode;
  /**
   * Repeating 700 ms timer whose listener is a SelectionTracker; the constructor creates it
   * without starting it, and refresh replaces it with a new one and starts that.
   */
  protected Timer refreshTimer;
  AntialiasedButton playButton;
  RoundButton stopButton;
  JButton refreshButton;
  /**
   * Disabled at construction; valueChanged enables it only while it is visible and only for a node
   * that is neither loading nor unavailable and does not have both offset and length negative.
   */
  private JComboBox countCombo;
  /**
   * Clip opened by the play action and read by the worker thread; each play press resets it to
   * null before validating the selection.
   */
  private AudioClip audioFile;
  private SampleVoice bufferHolder;
  private AudioTrack streamState;
  private SourceDataLine outputLine;
  /**
   * Four integer sample buffers of 24576 values each, allocated on the first play and reused
   * afterwards; run pre-renders all four, then streams by re-rendering only the first.
   */
  private IntBuffer[] buffers;
  /**
   * Byte staging area for one converted buffer. run sizes it to buffer length times bytes per
   * sample and reallocates it when a clip's format needs a different size.
   */
  private byte[] pcmBuffer;
  /**
   * Set true on the event thread before the worker starts, and cleared by stop or by the worker on
   * exit; the worker's streaming loop runs while it is true.
   */
  private boolean playing;

  /**
   * Adds the child components in the order ToolbarLayout receives them and leaves all playback
   * state empty until play is pressed.
   */
  public AudioPlayerPanel(AppContext appContext) {
    this.setLayout(new ToolbarLayout(this));
    JLabel spinnerLabel = new JLabel((StringDecoder.decode(new PackedString(new long[]{-1285891669835884280L, 7476387091283445428L, 5013509819412393505L}).toString())) + (new PackedString(new long[]{6091332263072664494L, -3822025063003075960L}).toString()));
    // The label and spinner are added but hidden; the spinner value still round-trips through
    // writeSpinner and readSpinner.
    spinnerLabel.setVisible(false);
    this.add(spinnerLabel);
    // The spinner starts at 60 and steps by 1 within 1 to 200.
    SpinnerNumberModel model = new SpinnerNumberModel(60, 1, 200, 1);
    this.spinner = new JSpinner(model);
    this.spinner.setVisible(false);
    this.add(this.spinner);
    // The tree root is the shared base text plus a fixed subfolder, ending in the platform
    // separator so that child names can be appended directly.
    String rootPath = SharedText.text + (new PackedString(new long[]{-4691745184440003552L, 5913491444300973521L}).toString()) + File.separator;
    this.fileModel = new FileTreeModel(rootPath);
    AudioPlayerPanel self = this;
    FileTree tree = new FileTree(self.fileModel, appContext);
    this.fileTree = tree;
    AudioPlayerPanel panel = this;
    SelectionTracker tracker = new SelectionTracker(panel);
    // One tracker receives both the 700 ms timer ticks and tree expansion events; the timer is set
    // to repeat but is not started here.
    this.refreshTimer = new Timer(700, tracker);
    this.refreshTimer.setRepeats(true);
    this.fileTree.getTree().addTreeExpansionListener(tracker);
    JTree jTree = this.fileTree.getTree();
    AudioPlayerPanel panel2 = this;
    // Selection changes go to valueChanged, which rebuilds the count combo.
    jTree.addTreeSelectionListener(panel2);
    FileTree dir = this.fileTree;
    // A preferred size of 100 by 500 pixels gives the tree a fixed footprint inside the scroll
    // pane.
    dir.setPreferredSize(new Dimension(100, 500));
    dir.setToolTipText(StringDecoder.decode(new PackedString(new long[]{1651797783311228400L, 5234686776833451338L, -1199598529272872209L, 2323441979704009372L, 6087052233408620312L, 5279360531796273945L, -5198592767738457502L}).toString()));
    this.treePanel = new JPanel();
    this.treePanel.setLayout(new TableLayout(this));
    this.treePanel.add(this.fileTree);
    // The tree sits inside treePanel, so the scroll pane scrolls the whole panel; a unit increment
    // of 15 moves 15 pixels per arrow click on either bar.
    this.scrollPane = new JScrollPane(this.treePanel);
    JScrollPane sp = this.scrollPane;
    Theme.setMatteBorder(sp, 1, 1, 1, 1);
    JScrollPane jScrollPane = this.scrollPane;
    jScrollPane.getHorizontalScrollBar().setUnitIncrement(15);
    sp = this.scrollPane;
    sp.getVerticalScrollBar().setUnitIncrement(15);
    this.add(this.scrollPane);
    this.refreshButton = new JButton(StringDecoder.decode(new PackedString(new long[]{3333673791242262871L, -1075257140180003859L, -7637373120974318486L, 176794899914183781L, 6003755416757671972L}).toString()));
    JButton refreshBtn = this.refreshButton;
    refreshBtn.addActionListener(this);
    this.refreshButton.setBackground(Theme.buttonColor);
    this.add(this.refreshButton);
    // Play, stop and refresh all report to this panel, and actionPerformed tells them apart by
    // event source.
    this.playButton = new AntialiasedButton(this, (byte)0);
    AntialiasedButton playBtn = this.playButton;
    playBtn.addActionListener(this);
    this.playButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{-7457872945041124882L, 4535390791381027621L, 2403143073219715381L, -7270212062592804589L, 6773978369447805775L, 167019096468371590L}).toString()));
    playBtn = this.playButton;
    Color btnColor = Theme.buttonColor;
    playBtn.setBackground(btnColor);
    AntialiasedButton button = this.playButton;
    this.add(button);
    this.stopButton = new RoundButton(this, (byte)0);
    RoundButton stopBtn = this.stopButton;
    stopBtn.addActionListener(this);
    // Stop starts disabled; the play and stop buttons are switched opposite to each other when
    // playback starts and when it ends.
    this.stopButton.setEnabled(false);
    this.stopButton.setToolTipText(StringDecoder.decode(new PackedString(new long[]{2419954877496836218L, -3680489176422209395L, 4244458356170569350L, 598008324885318736L}).toString()));
    this.stopButton.setBackground(Theme.buttonColor);
    this.add(this.stopButton);
    // Builds the combo entries from 11 down to 1. Eleven gets eight suffixes, and each lower
    // number first gets four extra suffixes and then the same eight, so the list holds 8 + 10 × 12
    // = 128 entries.
    Vector formatOptions = new Vector(0);
    int i = 11;
    while (i > 0) {
      if (i < 11) {
        formatOptions.add((Integer.toString(i)) + (new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString()) + (StringDecoder.decode(new PackedString(new long[]{6150653477361773190L, -7111727287952529051L}).toString())));
        formatOptions.add((Integer.toString(i)) + (new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString()) + (StringDecoder.decode(new PackedString(new long[]{2076039247393715330L, -302693374087081741L}).toString())));
        formatOptions.add((Integer.toString(i)) + (new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString()) + (StringDecoder.decode(new PackedString(new long[]{3959378379412265400L, -4665921707873296339L}).toString())));
        formatOptions.add((Integer.toString(i)) + (new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString()) + (StringDecoder.decode(new PackedString(new long[]{1735472611776190054L, -8040109551119047221L}).toString())));
      }
      formatOptions.add((Integer.toString(i)) + (new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString()) + (StringDecoder.decode(new PackedString(new long[]{5679094836554951956L, 7287457030152755122L}).toString())));
      formatOptions.add((Integer.toString(i)) + (new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString()) + (StringDecoder.decode(new PackedString(new long[]{4923771287844029182L, 2696879309244501061L}).toString())));
      formatOptions.add((Integer.toString(i)) + (new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString()) + (StringDecoder.decode(new PackedString(new long[]{193676170084106822L, 5489201087054107054L}).toString())));
      formatOptions.add((Integer.toString(i)) + (new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString()) + (StringDecoder.decode(new PackedString(new long[]{-8570319689688338091L, -724461934270657500L}).toString())));
      formatOptions.add((Integer.toString(i)) + (new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString()) + (StringDecoder.decode(new PackedString(new long[]{-5020794392251139157L, -1890465290232521869L}).toString())));
      formatOptions.add((Integer.toString(i)) + (new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString()) + (StringDecoder.decode(new PackedString(new long[]{-7082059236325121095L, -7881893303787576646L}).toString())));
      formatOptions.add((Integer.toString(i)) + (new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString()) + (StringDecoder.decode(new PackedString(new long[]{-6829479166690040542L, 4464670009826090241L}).toString())));
      formatOptions.add((Integer.toString(i)) + (new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString()) + (StringDecoder.decode(new PackedString(new long[]{259290733896193512L, 1888691959447619131L}).toString())));
      --i;
    }
    this.countCombo = new JComboBox<>(formatOptions);
    this.countCombo.setFont(Theme.mediumFont);
    // Index 67 falls in the group for 6. Entries 0 to 7 belong to 11, and each later group takes
    // 12, so 6 covers 56 to 67 and 67 is its last entry.
    this.countCombo.setSelectedIndex(67);
    this.countCombo.setToolTipText(StringDecoder.decode(new PackedString(new long[]{2008267020211895340L, 4714546410595433402L, -44162684844822652L, -3040815520453761543L}).toString()));
    this.countCombo.setEnabled(false);
    // No clip, line or buffers exist until the first play press; run depends on actionPerformed
    // filling them first.
    this.audioFile = null;
    this.bufferHolder = null;
    this.streamState = null;
    this.buffers = null;
    this.playing = false;
    this.pendingIndex = -1;
    this.pcmBuffer = null;
    this.outputLine = null;
  }

  public final FileTreeModel getFileModel() {
    return this.fileModel;
  }

  /**
   * Worker body started from the play action. It expects buffers and outputLine to be set, and on
   * the normal path audioFile as well; its only effects are the audio written to the line and the
   * button state.
   */
  @Override
  public final void run() {
    double timeOffset = 0.0D;
    int writtenCount = 0;
    // A zero-filled buffer of the same length is copied over each buffer before rendering, so each
    // render starts from zeros rather than from the previous chunk's samples.
    IntBuffer clearBuffer = new IntBuffer();
    IntBuffer firstBuffer = this.buffers[0];
    clearBuffer.allocate(firstBuffer.length);
    for (int i = 0; i < clearBuffer.length; i++)
      clearBuffer.values[i] = 0;
    if (this.audioFile != null) {
      AudioFormat format = this.audioFile.getFormat();
      // A clip without a format reports the error, stops the line and restores the buttons without
      // writing any audio.
      if (format == null) {
        Dialogs.showMessageDialog(StringDecoder.decode(new PackedString(new long[]{-6765783188307541236L, 2821921154076860203L, 5381796020180120712L, -831435918682611953L, 3760485709881587763L, 46578977825045882L}).toString()), StringDecoder.decode(new PackedString(new long[]{8971450626837017826L, -3908891780599640673L}).toString()), 0);
        this.outputLine.drain();
        this.outputLine.stop();
        this.playButton.setEnabled(true);
        this.stopButton.setEnabled(false);
        this.playing = false;
      } else {
        // Silence block holding one buffer's worth of bytes at the line's sample size, for example
        // 24576 × 16 / 8 = 49152 bytes. It is used only to pad short clips at the end.
        ByteBuffer2 byteBuffer = new ByteBuffer2();
        IntBuffer firstBuffer2 = this.buffers[0];
        byteBuffer.allocate(firstBuffer2.length * format.getSampleSizeInBits() / 8);
        // 8-bit PCM is unsigned, so its silence level is 0x80
        if (format.getSampleSizeInBits() == 8) {
          for (int i = 0; i < byteBuffer.length; i++)
            byteBuffer.data[i] = -128;
        } else {
          for (int i = 0; i < byteBuffer.length; i++)
            byteBuffer.data[i] = 0;
        }
        int channels = format.getChannels();
        // Bytes per frame divided by channels gives bytes per sample: at 16-bit stereo, 2 × 16 / 8
        // = 4 bytes per frame and 2 per sample.
        int bytesPerFrame = channels * format.getSampleSizeInBits() / 8;
        if (this.pcmBuffer == null) {
          IntBuffer firstBuf = this.buffers[0];
          this.pcmBuffer = new byte[firstBuf.length * bytesPerFrame / channels];
        }
        // The size check reallocates the staging array when a new clip has a different sample size
        // from the previous one.
        IntBuffer firstBuf = this.buffers[0];
        if (this.pcmBuffer.length != firstBuf.length * bytesPerFrame / channels) {
          IntBuffer firstBuf2 = this.buffers[0];
          this.pcmBuffer = new byte[firstBuf2.length * bytesPerFrame / channels];
        }
        // pre-render every buffer before the line starts
        for (int idx = 0; idx < this.buffers.length; idx++) {
          IntBuffer currentBuffer = this.buffers[idx];
          // Buffers are stamped with consecutive start times, so the clip is rendered in order
          // from time zero.
          currentBuffer.startTime = timeOffset;
          currentBuffer = this.buffers[idx];
          System.arraycopy(clearBuffer.values, 0, currentBuffer.values, 0, clearBuffer.length);
          currentBuffer = this.buffers[idx];
          currentBuffer.active = false;
          if (this.audioFile == null) {
            SampleVoice fallbackBuf = this.bufferHolder;
            AudioTrack fallbackStream = this.streamState;
            throw new NullPointerException();
          }
          // renderSamples fills values for the window that begins at startTime and lasts duration.
          // A negative result is an error, a positive one means audio was produced, and zero
          // leaves the buffer inactive.
          int result = this.audioFile.renderSamples(this.buffers[idx].values, this.buffers[idx].startTime, this.buffers[idx].duration, 1.0F, 1.0F, false);
          // On a render error the line is stopped before it ever started, the buttons are restored
          // and the worker returns without closing the line.
          if (result < 0) {
            Dialogs.showMessageDialog(StringDecoder.decode(new PackedString(new long[]{-6765783188307541236L, 2821921154076860203L, 5381796020180120712L, -831435918682611953L, 3760485709881587763L, 46578977825045882L}).toString()), StringDecoder.decode(new PackedString(new long[]{8971450626837017826L, -3908891780599640673L}).toString()), 0);
            this.outputLine.drain();
            this.outputLine.stop();
            this.playButton.setEnabled(true);
            this.stopButton.setEnabled(false);
            this.playing = false;
            return;
          }
          if (result > 0) {
            currentBuffer = this.buffers[idx];
            currentBuffer.active = true;
          }
          currentBuffer = this.buffers[idx];
          // Advances by capacity / (rate × channels) seconds. For example, 24576 / (44100 × 2) ≈
          // 0.279 s per buffer at stereo.
          timeOffset += currentBuffer.capacity / (format.getSampleRate() * channels);
        }
        // The line starts only after every buffer is rendered, so the first writes do not wait on
        // rendering.
        this.outputLine.start();
        for (int idx2 = 0; idx2 < this.buffers.length; idx2++) {
          if (this.audioFile == null) {
            IntBuffer currentBuffer = this.buffers[idx2];
            currentBuffer.active = true;
          }
          IntBuffer currentBuffer = this.buffers[idx2];
          // Buffers that produced nothing are skipped, so a clip shorter than the pre-rendered
          // window writes fewer than four buffers.
          if (!currentBuffer.active)
            continue;
          int idx3 = 0;
          int idx0 = 0;
          // convert the 32-bit integer samples to the line's sample size, little-endian
          while (idx3 < this.buffers[idx2].values.length) {
            if (format.getSampleSizeInBits() == 32) {
              // Samples are divided by about 2^31 to bring them into -1..1. For 32-bit output the
              // raw float bits are written low byte first.
              int intBits = Float.floatToIntBits(this.buffers[idx2].values[idx3] / 2.14748365E9F);
              this.pcmBuffer[idx0] = (byte)intBits;
              this.pcmBuffer[idx0 + 1] = (byte)(intBits >>> 8);
              this.pcmBuffer[idx0 + 2] = (byte)(intBits >>> 16);
              this.pcmBuffer[idx0 + 3] = (byte)(intBits >>> 24);
            } else if (format.getSampleSizeInBits() == 24) {
              // For 24-bit output the normalized value is scaled to ±8388607, and the low three
              // bytes of the truncated integer are kept.
              float scaled = this.buffers[idx2].values[idx3] / 2.14748365E9F * 8388607.0F;
              this.pcmBuffer[idx0] = (byte)(int)scaled;
              this.pcmBuffer[idx0 + 1] = (byte)((int)scaled >>> 8);
              this.pcmBuffer[idx0 + 2] = (byte)((int)scaled >>> 16);
            } else if (format.getSampleSizeInBits() == 16) {
              // For example, an input of 1073741824 (half scale) becomes 0.5 × 32767 = 16383.5,
              // which truncates to 16383 and is written as 0xFF and then 0x3F.
              float scaled = this.buffers[idx2].values[idx3] / 2.14748365E9F * 32767.0F;
              this.pcmBuffer[idx0] = (byte)(int)scaled;
              this.pcmBuffer[idx0 + 1] = (byte)((int)scaled >>> 8);
            } else {
              // 8-bit output is unsigned, so a zero sample becomes 0 + 128 = 128, the midpoint.
              float scaled = this.buffers[idx2].values[idx3] / 2.14748365E9F * 127.0F;
              this.pcmBuffer[idx0] = (byte)((int)scaled + 128);
            }
            ++idx3;
            // The byte index advances by bytes per sample, so interleaved channel values in the
            // int buffer map one-to-one onto interleaved samples in the byte array.
            idx0 += bytesPerFrame / channels;
          }
          // Byte count is capacity × bytesPerFrame / channels. At 24576 and 4 bytes per frame that
          // is 49152, the size of pcmBuffer at 16-bit stereo.
          this.outputLine.write(this.pcmBuffer, 0, this.buffers[idx2].capacity * bytesPerFrame / channels);
          // writtenCount counts the buffers handed to the line, and the end-of-clip check below
          // uses it to decide whether trailing silence is needed.
          ++writtenCount;
        }
        // The steady state reuses only buffers[0]: it renders the next window, converts it and
        // writes it. write blocks while the line's internal buffer is full, which paces this loop
        // to playback speed.
        while (this.playing) {
          IntBuffer currentBuffer = this.buffers[0];
          currentBuffer.startTime = timeOffset;
          currentBuffer = this.buffers[0];
          System.arraycopy(clearBuffer.values, 0, currentBuffer.values, 0, clearBuffer.length);
          currentBuffer = this.buffers[0];
          currentBuffer.active = false;
          int renderResult = 0;
          if (this.audioFile != null) {
            int result2 = this.audioFile.renderSamples(this.buffers[0].values, this.buffers[0].startTime, this.buffers[0].duration, 1.0F, 1.0F, false);
            if (result2 < 0)
              renderResult = 1;
            else if (result2 > 0)
              this.buffers[0].active = true;
          } else {
            SampleVoice fallbackBuf = this.bufferHolder;
            AudioTrack fallbackStream = this.streamState;
            renderResult = 1;
          }
          // On error the loop breaks to the shared drain and close path instead of returning,
          // unlike the pre-render error above.
          if (renderResult != 0) {
            Dialogs.showMessageDialog(StringDecoder.decode(new PackedString(new long[]{-6765783188307541236L, 2821921154076860203L, 5381796020180120712L, -831435918682611953L, 3760485709881587763L, 46578977825045882L}).toString()), StringDecoder.decode(new PackedString(new long[]{8971450626837017826L, -3908891780599640673L}).toString()), 0);
            break;
          }
          currentBuffer = this.buffers[0];
          // Time advances by the same step as in pre-rendering, continuing from where the four
          // pre-rendered windows ended.
          timeOffset += currentBuffer.capacity / (format.getSampleRate() * channels);
          if (this.audioFile == null) {
            currentBuffer = this.buffers[0];
            currentBuffer.active = true;
          }
          currentBuffer = this.buffers[0];
          // A render that produced nothing marks the end of the clip.
          if (!currentBuffer.active) {
            // short clips get trailing silence before the line is drained
            if (writtenCount < 5) {
              // At about 0.279 s per buffer, a clip with fewer than five written buffers (under
              // roughly 1.4 s) gets the two silence blocks; longer clips end directly.
              this.outputLine.write(byteBuffer.data, 0, byteBuffer.length);
              this.outputLine.write(byteBuffer.data, 0, byteBuffer.length);
            }
            break;
          }
          int idx4 = 0;
          int idx5 = 0;
          while (idx4 < this.buffers[0].values.length) {
            if (format.getSampleSizeInBits() == 32) {
              int intBits2 = Float.floatToIntBits(this.buffers[0].values[idx4] / 2.14748365E9F);
              this.pcmBuffer[idx5] = (byte)intBits2;
              this.pcmBuffer[idx5 + 1] = (byte)(intBits2 >>> 8);
              this.pcmBuffer[idx5 + 2] = (byte)(intBits2 >>> 16);
              this.pcmBuffer[idx5 + 3] = (byte)(intBits2 >>> 24);
            } else if (format.getSampleSizeInBits() == 24) {
              float scaled2 = this.buffers[0].values[idx4] / 2.14748365E9F * 8388607.0F;
              this.pcmBuffer[idx5] = (byte)(int)scaled2;
              this.pcmBuffer[idx5 + 1] = (byte)((int)scaled2 >>> 8);
              this.pcmBuffer[idx5 + 2] = (byte)((int)scaled2 >>> 16);
            } else if (format.getSampleSizeInBits() == 16) {
              float scaled2 = this.buffers[0].values[idx4] / 2.14748365E9F * 32767.0F;
              this.pcmBuffer[idx5] = (byte)(int)scaled2;
              this.pcmBuffer[idx5 + 1] = (byte)((int)scaled2 >>> 8);
            } else {
              float scaled2 = this.buffers[0].values[idx4] / 2.14748365E9F * 127.0F;
              this.pcmBuffer[idx5] = (byte)((int)scaled2 + 128);
            }
            ++idx4;
            idx5 += bytesPerFrame / channels;
          }
          // Each write sends capacity × bytes per sample, which is 49152 bytes at 16-bit stereo
          // for a 24576-value buffer.
          this.outputLine.write(this.pcmBuffer, 0, this.buffers[0].capacity * bytesPerFrame / channels);
          ++writtenCount;
          SampleVoice loopBuf = this.bufferHolder;
          AudioTrack loopStream = this.streamState;
        }
        // drain blocks until the queued audio has played, so the buttons are not reset while sound
        // is still coming out.
        this.outputLine.drain();
        this.outputLine.stop();
        this.outputLine.close();
        // ToggleEnableTask runs directly when already on the event thread and is otherwise queued
        // there, keeping Swing component changes on that thread.
        Runnable r = new ToggleEnableTask(this);
        if (SwingUtilities.isEventDispatchThread())
          r.run();
        else
          SwingUtilities.invokeLater(r);
        // playing is cleared last, after the line is closed and the button reset has been
        // scheduled.
        this.playing = false;
      }
    } else {
      SampleVoice fallbackBuf = this.bufferHolder;
      AudioTrack fallbackStream = this.streamState;
      throw new NullPointerException();
    }
  }

  /**
   * Writes the spinner's current integer to the stream. An IOException is logged and reported as
   * false instead of being thrown.
   */
  public final boolean writeSpinner(WriteInterface writeIface) {
    try {
      int spinnerValue = (Integer)this.spinner.getValue();
      writeIface.writeInt(spinnerValue);
      return true;
    } catch (IOException e) {
      Logger.log(new PackedString(new long[]{8833604241805954569L, -180535759084987127L, 1941954994850742493L, 5160606223521214463L, -9064543484591241167L}).toString() + e);
      return false;
    }
  }

  /**
   * Reads one int and applies it to the spinner as read. An IOException leaves the spinner
   * unchanged, is logged and returns false.
   */
  public final boolean readSpinner(ReadInterface readIface) {
    try {
      int readValue = readIface.readInt();
      this.spinner.setValue(readValue);
      return true;
    } catch (IOException e) {
      Logger.log(new PackedString(new long[]{-2174956534107118394L, 2037474734803824502L, -2576110713787306331L, 3085996112603609276L, 3424822971584350994L}).toString() + e);
      return false;
    }
  }

  /**
   * With a selected path only the label changes and the enabled state is left alone. Otherwise,
   * when isLoaded returns false, the label is reset and the button re-enabled; when it returns
   * true nothing changes.
   */
  protected final void updateRefreshButton() {
    if (this.selectedPath != null) {
      this.refreshButton.setText(StringDecoder.decode(new PackedString(new long[]{-5738384632859223824L, -7503448989527882240L}).toString()) + (new PackedString(new long[]{5072275178897348097L, 6437817996508413531L}).toString()));
      return;
    }
    boolean isLoaded = this.fileModel.isLoaded();
    if (!isLoaded) {
      this.refreshButton.setText(StringDecoder.decode(new PackedString(new long[]{-3766903065881061488L, 6813751802800924688L}).toString()));
      this.refreshButton.setEnabled(true);
    }
  }

  public final FileTree getTree() {
    return this.fileTree;
  }

  public final JScrollPane getScrollPane() {
    return this.scrollPane;
  }

  /**
   * Clears the tree's stored selection field directly; the JTree's own selection model is not
   * changed here.
   */
  public final void clearSelection() {
    FileTree tree = this.fileTree;
    tree.selection = null;
  }

  /**
   * Dispatches by event source: play validates the selection, opens the clip and line and starts
   * the worker; stop clears the playing flag; refresh reloads the tree.
   */
  @Override
  public final void actionPerformed(ActionEvent event) {
    if (event.getSource() == this.playButton) {
      AudioPlayerPanel panel = this;
      FileNode selectedSource = panel.fileTree.getSelection();
      // Default format is signed 16-bit little-endian stereo PCM at 44100 Hz with 4 bytes per
      // frame; opening a file replaces it with the clip's own format.
      AudioFormat format = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 44100.0F, 16, 2, 4, 44100.0F, false);
      // Previous clip references are dropped before validation, so a play press that aborts leaves
      // audioFile null.
      panel.audioFile = null;
      panel.bufferHolder = null;
      panel.streamState = null;
      if (selectedSource == null) {
        Dialogs.showMessageDialog(StringDecoder.decode(new PackedString(new long[]{5603418954716260078L, 86677055685179110L, -1954275311145127729L, 4872815448286382084L, 2445099179526463560L, 4737295551303207799L, 2017245851585903334L, 1091785592734836866L, -7413682872169373447L}).toString()), StringDecoder.decode(new PackedString(new long[]{3003570159613725033L, 7419984706960480577L}).toString()), 0);
      } else {
        boolean loading = selectedSource.isLoading();
        // Nodes that are still loading or unavailable cannot be played.
        if (!loading && !selectedSource.isUnavailable()) {
          int offset = selectedSource.getOffset();
          int length = selectedSource.getLength();
          // Only nodes with both offset and length negative are opened as files; any other node
          // leaves audioFile null and reaches the message below.
          if (offset < 0 && length < 0) {
            try {
              File file = selectedSource.getFile();
              if (file == null) {
                Dialogs.showMessageDialog(StringDecoder.decode(new PackedString(new long[]{-8246189578169712043L, -522964215344710233L, -7464706991482812121L, 1092656260743727183L}).toString()), StringDecoder.decode(new PackedString(new long[]{3003570159613725033L, 7419984706960480577L}).toString()), 0);
                return;
              }
              if (file.isDirectory()) {
                Dialogs.showMessageDialog(StringDecoder.decode(new PackedString(new long[]{-8246189578169712043L, -522964215344710233L, -7464706991482812121L, 1092656260743727183L}).toString()), StringDecoder.decode(new PackedString(new long[]{3003570159613725033L, 7419984706960480577L}).toString()), 0);
                return;
              }
              // Constructing the clip may throw IOException, which is logged and shown in a dialog
              // before returning.
              panel.audioFile = new AudioClip(file.getPath(), "r", false);
            } catch (IOException e) {
              Logger.log(new PackedString(new long[]{5741820982085558705L, 4413929961825620903L, -7634978454779622624L, -649332480724103938L, 7132276317670137719L}).toString() + e);
              Dialogs.showMessageDialog(StringDecoder.decode(new PackedString(new long[]{-7268725545443068776L, 4480731189440194753L, 2758247326836330956L, -611405226500844816L, -5486662813768452469L, -5614837889100431478L}).toString()), StringDecoder.decode(new PackedString(new long[]{3003570159613725033L, 7419984706960480577L}).toString()), 0);
              return;
            }
            // A clip can be constructed without an exception and still be rejected: either the
            // failed flag or a nonzero status stops play.
            if (panel.audioFile.failed) {
              Dialogs.showMessageDialog(StringDecoder.decode(new PackedString(new long[]{-7268725545443068776L, 4480731189440194753L, 2758247326836330956L, -611405226500844816L, -5486662813768452469L, -5614837889100431478L}).toString()), StringDecoder.decode(new PackedString(new long[]{3003570159613725033L, 7419984706960480577L}).toString()), 0);
              return;
            }
            if (panel.audioFile.getStatus() != 0) {
              Dialogs.showMessageDialog(StringDecoder.decode(new PackedString(new long[]{-7268725545443068776L, 4480731189440194753L, 2758247326836330956L, -611405226500844816L, -5486662813768452469L, -5614837889100431478L}).toString()), StringDecoder.decode(new PackedString(new long[]{3003570159613725033L, 7419984706960480577L}).toString()), 0);
              return;
            }
            format = panel.audioFile.getFormat();
          }
          if (panel.audioFile == null) {
            Dialogs.showMessageDialog(StringDecoder.decode(new PackedString(new long[]{-8246189578169712043L, -522964215344710233L, -7464706991482812121L, 1092656260743727183L}).toString()), StringDecoder.decode(new PackedString(new long[]{3003570159613725033L, 7419984706960480577L}).toString()), 0);
            return;
          }
        } else {
          Dialogs.showMessageDialog(StringDecoder.decode(new PackedString(new long[]{-8246189578169712043L, -522964215344710233L, -7464706991482812121L, 1092656260743727183L}).toString()), StringDecoder.decode(new PackedString(new long[]{3003570159613725033L, 7419984706960480577L}).toString()), 0);
          return;
        }
        // Buffers are allocated once, four entries of 24576 values, and kept across plays; the
        // start time and duration set here are overwritten by the loop below and by run.
        if (panel.buffers == null) {
          byte bufferCount = 4;
          int bufferSize = 24576;
          panel.buffers = new IntBuffer[bufferCount];
          int bufferIndex = 0;
          while (bufferIndex < bufferCount) {
            panel.buffers[bufferIndex] = new IntBuffer();
            panel.buffers[bufferIndex].allocate(bufferSize);
            IntBuffer currentBuffer = panel.buffers[bufferIndex];
            double offsetVal = 0.0D;
            currentBuffer.startTime = offsetVal;
            currentBuffer = panel.buffers[bufferIndex];
            double frameDuration = 1.0D;
            currentBuffer.duration = frameDuration;
            ++bufferIndex;
          }
        }
        // Each buffer's duration in seconds is its value count divided by channels × sample rate,
        // for example 24576 / (2 × 44100) ≈ 0.279 s at the default format.
        for (int frameIndex = 0; frameIndex < 4; ) {
          panel.buffers[frameIndex].duration = (double)panel.buffers[frameIndex].length / (format.getChannels() * format.getSampleRate());
          format.getChannels();
          ++frameIndex;
        }
        // A line still active from an earlier press is stopped before a new line is requested.
        if (panel.outputLine != null)
          if (panel.outputLine.isActive())
            panel.outputLine.stop();
        DataLine.Info lineInfo = new DataLine.Info(SourceDataLine.class, format);
        if (AudioSystem.isLineSupported(lineInfo)) {
          try {
            panel.outputLine = (SourceDataLine)AudioSystem.getLine(lineInfo);
            SourceDataLine line = panel.outputLine;
            IntBuffer firstBuffer = panel.buffers[0];
            // The line's internal buffer is at least 65536 bytes; with 24576-value buffers the max
            // picks 65536.
            line.open(format, Math.max(firstBuffer.length, 65536));
          } catch (LineUnavailableException e) {
            Logger.log(new PackedString(new long[]{5741820982085558705L, 4413929961825620903L, -7634978454779622624L, -649332480724103938L, 7132276317670137719L}).toString() + e);
            Dialogs.showMessageDialog(StringDecoder.decode(new PackedString(new long[]{-7268725545443068776L, 4480731189440194753L, 2758247326836330956L, -611405226500844816L, -5486662813768452469L, -5614837889100431478L}).toString()), StringDecoder.decode(new PackedString(new long[]{3003570159613725033L, 7419984706960480577L}).toString()), 0);
            return;
          }
          Thread playerThread = new Thread(panel);
          playerThread.setName(new PackedString(new long[]{-6207968427423292395L, 4674078190742795238L, 4151167722086861824L}).toString());
          // playing is set before the thread starts, so run's streaming loop does not read false
          // and exit at once.
          panel.playing = true;
          panel.playButton.setEnabled(false);
          panel.stopButton.setEnabled(true);
          playerThread.start();
        } else {
          // An unsupported format is logged and reported without changing the buttons.
          Logger.log(new PackedString(new long[]{-5666754948171186504L, -7751350834849635798L, 1607824317355945738L, -2494050009063885338L, -2241482146183444135L, -5242969293816267055L, -7679775686383748778L, 1448531311856547000L}).toString());
          Dialogs.showMessageDialog(StringDecoder.decode(new PackedString(new long[]{6945708041220880840L, 8261553138644403358L, -3242204357362944928L, 986678616878029581L, 3796979576870030211L}).toString()), StringDecoder.decode(new PackedString(new long[]{-4374284026022290263L, 1384175052723903008L}).toString()), 0);
        }
      }
    } else if (event.getSource() == this.stopButton) {
      AudioPlayerPanel panel2 = this;
      if (this.audioFile == null) {
        SampleVoice fb = panel2.bufferHolder;
        AudioTrack fs = panel2.streamState;
        throw new NullPointerException();
      }
      // Stop only clears the flag; the worker finishes its current write, leaves its loop and then
      // drains, closes and resets the buttons itself.
      panel2.playing = false;
    } else if (event.getSource() == this.refreshButton)
      refresh();
  }

  /**
   * Disables and relabels the button and asks the model to load from its root. It then builds a
   * new tracker and a 700 ms repeating timer and starts it; each call adds one more tracker as an
   * expansion listener on the tree.
   */
  public final void refresh() {
    this.refreshButton.setEnabled(false);
    this.refreshButton.setText(StringDecoder.decode(new PackedString(new long[]{6466097237401789121L, 3523548470494713149L}).toString()) + (new PackedString(new long[]{5072275178897348097L, 6437817996508413531L}).toString()));
    FileTreeModel model = this.fileModel;
    FileTreeModel fileTreeModel = this.fileModel;
    model.load(fileTreeModel.getRoot());
    SelectionTracker tracker = new SelectionTracker(this);
    this.refreshTimer = new Timer(700, tracker);
    this.refreshTimer.setRepeats(true);
    this.fileTree.getTree().addTreeExpansionListener(tracker);
    if (!this.refreshTimer.isRunning())
      this.refreshTimer.start();
  }

  /**
   * Responds only to the tree's own selection events and only while the combo is visible. The
   * combo stays disabled for missing, loading or unavailable nodes, and for nodes whose offset and
   * length are both negative.
   */
  @Override
  public final void valueChanged(TreeSelectionEvent event) {
    if (event.getSource() == this.fileTree.getTree()) {
      if (!this.countCombo.isVisible())
        return;
      FileNode selectedItem = this.fileTree.getSelection();
      if (selectedItem == null)
        return;
      boolean isLoading = selectedItem.isLoading();
      if (isLoading || selectedItem.isUnavailable()) {
        this.countCombo.setEnabled(false);
        return;
      }
      int offset = selectedItem.getOffset();
      int length = selectedItem.getLength();
      if (offset < 0 && length < 0) {
        this.countCombo.setEnabled(false);
        return;
      }
      // Holds the same suffixes as the constructor, with the eight shared ones first and the four
      // extras last.
      String[] formatList = { StringDecoder.decode(new PackedString(new long[]{5679094836554951956L, 7287457030152755122L}).toString()), StringDecoder.decode(new PackedString(new long[]{4923771287844029182L, 2696879309244501061L}).toString()), StringDecoder.decode(new PackedString(new long[]{193676170084106822L, 5489201087054107054L}).toString()), StringDecoder.decode(new PackedString(new long[]{-8570319689688338091L, -724461934270657500L}).toString()), StringDecoder.decode(new PackedString(new long[]{-5020794392251139157L, -1890465290232521869L}).toString()), StringDecoder.decode(new PackedString(new long[]{-7082059236325121095L, -7881893303787576646L}).toString()), StringDecoder.decode(new PackedString(new long[]{-6829479166690040542L, 4464670009826090241L}).toString()), StringDecoder.decode(new PackedString(new long[]{259290733896193512L, 1888691959447619131L}).toString()), StringDecoder.decode(new PackedString(new long[]{6150653477361773190L, -7111727287952529051L}).toString()), StringDecoder.decode(new PackedString(new long[]{2076039247393715330L, -302693374087081741L}).toString()), StringDecoder.decode(new PackedString(new long[]{3959378379412265400L, -4665921707873296339L}).toString()), StringDecoder.decode(new PackedString(new long[]{1735472611776190054L, -8040109551119047221L}).toString()) };
      // The previous index is captured before removeAllItems and restored below only if it still
      // fits the new item count.
      int currentIndex = this.countCombo.getSelectedIndex();
      this.countCombo.setEnabled(true);
      this.countCombo.removeAllItems();
      int offset2 = selectedItem.getOffset();
      int length2 = selectedItem.getLength();
      if (offset2 < 0 && length2 < 0) {
        Logger.log(new PackedString(new long[]{-6264274997291261529L, -7378356981427652492L, 5507028049643958828L, 6962666932877203748L, -1254396952342994500L, 436496618465992048L, -8299995712053549539L, -6327285600531805847L}).toString());
        int count = 11;
        int index = 127;
        int loopCount = 0;
        while (count > 0 && index >= 0) {
          if (loopCount >= formatList.length)
            loopCount = 0;
          this.countCombo.addItem((Integer.toString(count)) + (new PackedString(new long[]{-3764022763928144438L, -836947641472181349L}).toString()) + (formatList[loopCount]));
          --count;
          --index;
          ++loopCount;
        }
      }
      if (currentIndex >= 0 && currentIndex < this.countCombo.getItemCount())
        this.countCombo.setSelectedIndex(currentIndex);
    }
  }

  /**
   * Reapplies colors from Theme. Theme mode 1 borders the play and stop buttons in the background
   * color, mode 0 borders them in the selection color, and any other mode removes their borders.
   */
  public final void applyTheme() {
    setBackground(Theme.backgroundColor);
    this.treePanel.setBackground(Theme.backgroundColor);
    if (Theme.themeMode == 1) {
      this.stopButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.backgroundColor));
      this.playButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.backgroundColor));
    } else if (Theme.themeMode == 0) {
      this.stopButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
      this.playButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
    } else {
      this.stopButton.setBorder(null);
      this.playButton.setBorder(null);
    }
    this.stopButton.setBackground(Theme.buttonColor);
    this.playButton.setBackground(Theme.buttonColor);
    this.refreshButton.setBackground(Theme.buttonColor);
    this.refreshButton.setForeground(Theme.textColor);
  }

  /**
   * Icon strokes use the text color when enabled and the disabled text color otherwise.
   */
  static void setIconColor(Graphics graphics, boolean enabled) {
    boolean isEnabled = enabled;
    Graphics g = graphics;
    if (isEnabled) {
      g.setColor(Theme.textColor);
      return;
    }
    g.setColor(Theme.disabledTextColor);
  }

  // draws a right-pointing triangle within the middle third of the bounds
  static void drawPlayIcon(Graphics graphics, Rectangle bounds) {
    Rectangle rect = bounds;
    Graphics g = graphics;
    // Coordinates come from width and height only, so the triangle is drawn relative to the
    // graphics origin. For a 30 × 30 box the back edge runs from (10,10) to (10,20), and both
    // slanted lines meet at (20,15).
    double thirdWidth = rect.width / 3.0;
    double thirdHeight = rect.height / 3.0;
    g.drawLine((int) thirdWidth, (int) thirdHeight, (int) thirdWidth, (int) (thirdHeight + thirdHeight));
    g.drawLine((int) thirdWidth, (int) thirdHeight, (int) (thirdWidth + thirdWidth), (int) (thirdHeight + thirdHeight / 2.0));
    g.drawLine((int) thirdWidth, (int) (thirdHeight + thirdHeight), (int) (thirdWidth + thirdWidth), (int) (thirdHeight + thirdHeight / 2.0));
  }
}
