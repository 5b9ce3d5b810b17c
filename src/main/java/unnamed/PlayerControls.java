/*
 * Builds a panel of eight transport buttons that all send clicks to one ActionListener and are
 * placed by a ControlsLayout that reads the button getters. The state methods choose which buttons
 * are enabled, some of them by MidiSupport.mode, and record locked, playing, paused and stopped
 * flags that updateButtonStates later replays. Two statics are shared with other classes.
 * iconColor is used by StopButton when painting and is reset by setPulsing. compactLayout is
 * written through ControlsLayout.setCompact.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public final class PlayerControls extends JPanel {
  public StopButton2 pauseButton;

  public PlayButton playButton;

  public EjectButton ejectButton;

  public RepeatButton repeatButton;

  public SkipBackButton skipBackButton;

  public RewindButton rewindButton;

  public FastForwardButton fastForwardButton;

  public StopButton stopButton;

  /**
   * These flags record the last state set: setPlaybackState sets exactly one of playing, paused
   * and stopped, setLockedState sets only locked, and setStoppedState clears all four.
   */
  private boolean stopped;

  private boolean paused;

  private boolean playing;

  private boolean locked;

  static final Color accentColor = new Color(0, 120, 215);

  static final Color disabledColor = new Color(120, 120, 120);

  /**
   * Static, so every panel and every StopButton share one value; each new panel resets it to a
   * fresh copy of accentColor.
   */
  static Color iconColor;

  /**
   * Non-null only between setPulsing(true) and setPulsing(false).
   */
  private Timer pulseTimer;

  /**
   * Shared by all panels; ControlsLayout reads it each time it lays out.
   */
  static boolean compactLayout = false;

  public PlayerControls(ActionListener listener) {
    // The layout holds this panel and asks it for the buttons, so all eight must exist, as the
    // rest of the constructor ensures, before the panel is first laid out.
    setLayout(new ControlsLayout(this));
    skipBackButton = new SkipBackButton(this, (byte) 0);
    skipBackButton.setBackground(Theme.buttonColor);
    // Each tooltip text is produced by passing a PackedString's text through StringDecoder.decode.
    skipBackButton.setToolTipText(StringDecoder
        .decode(new PackedString(new long[]{-6859655274011550807L,
            -6231408866530443808L, -127233631875832363L, -2926208771949056059L})
            .toString()));
    skipBackButton.addActionListener(listener);
    add(skipBackButton);
    rewindButton = new RewindButton(this, (byte) 0);
    rewindButton.setBackground(Theme.buttonColor);
    rewindButton.setToolTipText(StringDecoder.decode(new PackedString(
        new long[]{-7016453152663184913L, 8951273404098755881L,
            -2385455720430156667L}).toString()));
    // Rewind and fast forward, and pause further down, start disabled; the other five start
    // enabled until a state method runs.
    rewindButton.setEnabled(false);
    rewindButton.addActionListener(listener);
    add(rewindButton);
    fastForwardButton = new FastForwardButton(this, (byte) 0);
    fastForwardButton.setBackground(Theme.buttonColor);
    fastForwardButton.setToolTipText(StringDecoder.decode(new PackedString(
        new long[]{3020914902936343018L, -2637090719909931361L,
            3846645987878777944L, 161265508252099864L}).toString()));
    fastForwardButton.setEnabled(false);
    fastForwardButton.addActionListener(listener);
    add(fastForwardButton);
    pauseButton = new StopButton2(this, (byte) 0);
    pauseButton.setBackground(Theme.buttonColor);
    pauseButton.setEnabled(false);
    pauseButton.setToolTipText(StringDecoder.decode(new PackedString(
        new long[]{6184972737962156700L, -8948578282833063777L,
            5073005835943323795L, 3729077744158721423L, 2987651833307446445L,
            -8090143447950312183L}).toString()));
    pauseButton.addActionListener(listener);
    add(pauseButton);
    playButton = new PlayButton(this, (byte) 0);
    playButton.setBackground(Theme.buttonColor);
    playButton.setToolTipText(StringDecoder.decode(new PackedString(
        new long[]{7175016341007769219L, 4348311426017285142L,
            -3156983249812916731L, -2840916912274424177L}).toString()));
    playButton.addActionListener(listener);
    add(playButton);
    repeatButton = new RepeatButton(this, (byte) 0);
    repeatButton.setBackground(Theme.buttonColor);
    repeatButton.setToolTipText(StringDecoder
        .decode(new PackedString(new long[]{-8621881253585798512L,
            -5667929890887737558L, 2755888554003248232L, 3713236293510418095L,
            -7493692287668170338L, -8126568712815869568L}).toString()));
    repeatButton.addActionListener(listener);
    add(repeatButton);
    ejectButton = new EjectButton(this, (byte) 0);
    ejectButton.setBackground(Theme.buttonColor);
    ejectButton.setToolTipText(StringDecoder
        .decode(new PackedString(new long[]{-216787151285387557L, -694603947656685579L,
            -8103270024004549768L, 1825005805062781786L, 8949109890916634484L,
            -3138340996441312951L}).toString()));
    ejectButton.addActionListener(listener);
    add(ejectButton);
    // The stop button's image is loaded as a class-path resource, looked up relative to this
    // class, whose name is the PackedString's text.
    stopButton = new StopButton(this,
        new ImageIcon(getClass().getResource(new PackedString(
            new long[]{-1196974710003710096L, 3673867541470610094L,
                7930595182119852446L, -5430275455443971132L, -3293474785738939192L,
                3671495108400151241L}).toString())));
    stopButton.setBackground(Theme.buttonColor);
    stopButton.setToolTipText(StringDecoder.decode(new PackedString(
        new long[]{-9147682639330465617L, 4899816406434158606L,
            7778971778506697235L, -5090967395671181137L}).toString()));
    stopButton.addActionListener(listener);
    add(stopButton);
    stopped = false;
    paused = false;
    playing = false;
    locked = false;
    // A new Color built from the accent components, so iconColor is a separate object from
    // accentColor.
    iconColor = new Color(accentColor.getRed(), accentColor.getGreen(),
        accentColor.getBlue());
    pulseTimer = null;
  }

  public final JButton getPauseButton() {
    return pauseButton;
  }

  public final JButton getPlayButton() {
    return playButton;
  }

  public final JButton getEjectButton() {
    return ejectButton;
  }

  public final JButton getRepeatButton() {
    return repeatButton;
  }

  public final JButton getSkipBackButton() {
    return skipBackButton;
  }

  public final JButton getRewindButton() {
    return rewindButton;
  }

  public final JButton getFastForwardButton() {
    return fastForwardButton;
  }

  public final JButton getStopButton() {
    return stopButton;
  }

  /**
   * Pause is enabled and play, eject, repeat and stop are disabled; the three seek buttons are off
   * only when MidiSupport.mode is 2. isPlaying wins over isPaused, and both false marks stopped,
   * e.g. (false, true) sets paused alone.
   */
  public final void setPlaybackState(boolean isPlaying, boolean isPaused) {
    pauseButton.setEnabled(true);
    playButton.setEnabled(false);
    ejectButton.setEnabled(false);
    repeatButton.setEnabled(false);
    stopButton.setEnabled(false);
    if (MidiSupport.mode == 2) {
      skipBackButton.setEnabled(false);
      rewindButton.setEnabled(false);
      fastForwardButton.setEnabled(false);
    } else {
      skipBackButton.setEnabled(true);
      rewindButton.setEnabled(true);
      fastForwardButton.setEnabled(true);
    }
    if (isPlaying) {
      playing = true;
      stopped = false;
      paused = false;
    } else if (isPaused) {
      playing = false;
      stopped = false;
      paused = true;
    } else {
      playing = false;
      stopped = true;
      paused = false;
    }
    locked = false;
  }

  /**
   * Enables the same buttons as setPlayingState in every mode, but also clears all four flags, so
   * updateButtonStates comes back here. Stop is enabled only in mode 0; eject and skip back are
   * off in mode 2.
   */
  public final void setStoppedState() {
    pauseButton.setEnabled(false);
    playButton.setEnabled(true);
    repeatButton.setEnabled(true);
    rewindButton.setEnabled(false);
    fastForwardButton.setEnabled(false);
    if (MidiSupport.mode == 2) {
      ejectButton.setEnabled(false);
      skipBackButton.setEnabled(false);
    } else {
      ejectButton.setEnabled(true);
      skipBackButton.setEnabled(true);
    }
    if (MidiSupport.mode == 0) {
      stopButton.setEnabled(true);
    } else {
      stopButton.setEnabled(false);
    }
    stopped = false;
    paused = false;
    playing = false;
    locked = false;
  }

  /**
   * Only pause stays enabled; locked is checked first by updateButtonStates, so it takes priority
   * over the other flags.
   */
  public final void setLockedState() {
    pauseButton.setEnabled(true);
    playButton.setEnabled(false);
    repeatButton.setEnabled(false);
    ejectButton.setEnabled(false);
    skipBackButton.setEnabled(false);
    rewindButton.setEnabled(false);
    fastForwardButton.setEnabled(false);
    stopButton.setEnabled(false);
    locked = true;
    stopped = false;
    paused = false;
    playing = false;
  }

  /**
   * Leaves the four flags untouched, so updateButtonStates still reflects the state set before
   * this call; rewind and fast forward are disabled in every mode.
   */
  public final void setPlayingState() {
    pauseButton.setEnabled(false);
    playButton.setEnabled(true);
    repeatButton.setEnabled(true);
    if (MidiSupport.mode == 2) {
      ejectButton.setEnabled(false);
      skipBackButton.setEnabled(false);
      rewindButton.setEnabled(false);
      fastForwardButton.setEnabled(false);
    } else {
      ejectButton.setEnabled(true);
      skipBackButton.setEnabled(true);
      rewindButton.setEnabled(false);
      fastForwardButton.setEnabled(false);
    }
    if (MidiSupport.mode == 0) {
      stopButton.setEnabled(true);
    } else {
      stopButton.setEnabled(false);
    }
  }

  /**
   * Outside MidiSupport.mode 0 the call returns without touching the timer or the colour.
   */
  public final void setPulsing(boolean pulsing) {
    if (MidiSupport.mode != 0) {
      return;
    }
    if (pulsing) {
      pulseTimer = new Timer();
      // A java.util.Timer runs a ColorPulseTimer, given this panel, at once and then every 50 ms.
      // It runs on the timer's own thread, not the Swing event thread.
      pulseTimer.scheduleAtFixedRate(new ColorPulseTimer(this), 0L, 50L);
    } else {
      // The null check covers switching pulsing off when it was never switched on.
      if (pulseTimer != null) {
        pulseTimer.cancel();
      }
      // back to the resting accent colour
      iconColor = new Color(accentColor.getRed(), accentColor.getGreen(),
          accentColor.getBlue());
      // StopButton reads iconColor while painting, so repainting it shows the restored colour.
      stopButton.repaint();
      pulseTimer = null;
    }
  }

  public final void applyTheme() {
    setBackground(Theme.backgroundColor);
    // Theme mode 0 gives each button a one-pixel matte border in the selection colour; any other
    // mode sets every border to null.
    if (Theme.themeMode == 0) {
      pauseButton.setBorder(
          BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
      playButton.setBorder(
          BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
      repeatButton.setBorder(
          BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
      ejectButton.setBorder(
          BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
      skipBackButton.setBorder(
          BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
      rewindButton.setBorder(
          BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
      fastForwardButton.setBorder(
          BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
      stopButton.setBorder(
          BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.selectionColor));
    } else {
      pauseButton.setBorder(null);
      playButton.setBorder(null);
      repeatButton.setBorder(null);
      ejectButton.setBorder(null);
      skipBackButton.setBorder(null);
      rewindButton.setBorder(null);
      fastForwardButton.setBorder(null);
      stopButton.setBorder(null);
    }
    // Backgrounds are set again so that a theme change after construction reaches buttons that
    // took the earlier buttonColor.
    pauseButton.setBackground(Theme.buttonColor);
    playButton.setBackground(Theme.buttonColor);
    repeatButton.setBackground(Theme.buttonColor);
    ejectButton.setBackground(Theme.buttonColor);
    skipBackButton.setBackground(Theme.buttonColor);
    rewindButton.setBackground(Theme.buttonColor);
    fastForwardButton.setBackground(Theme.buttonColor);
    stopButton.setBackground(Theme.buttonColor);
  }

  /**
   * Sets the icon colour of a transport button: the pulsing icon colour when enabled.
   */
  static void applyEnabledColor(Graphics g, boolean enabled) {
    g.setColor(enabled ? iconColor : disabledColor);
  }

  /**
   * Returns its argument unchanged.
   */
  static PlayerControls getPanel(PlayerControls player) {
    return player;
  }

  /**
   * Shows the buttons again for the state the panel is in.
   */
  public final void updateButtonStates() {
    // Replays the recorded flags, re-reading MidiSupport.mode, so it can restore per-state
    // enabling after setControlsEnabled. For example, playing true leads to setPlaybackState(true,
    // false).
    if (locked)
      setLockedState();
    else if (playing || paused)
      setPlaybackState(playing, paused);
    else
      setStoppedState();
  }

  /**
   * Switches all eight buttons at once without touching the flags, so per-state enabling is lost
   * until a state method or updateButtonStates runs.
   */
  public final void setControlsEnabled(boolean enabled) {
    JButton[] buttons = {pauseButton, playButton, ejectButton, repeatButton, skipBackButton, rewindButton, fastForwardButton, stopButton};
    for (int i = 0; i < buttons.length; i++)
      buttons[i].setEnabled(enabled);
  }

  public final void setCompact(boolean compact) {
    // The check against the static flag makes a call that matches the current layout do nothing.
    // revalidate makes the parent take the new preferred size, e.g. 131 by 65 instead of 263 by
    // 32, plus insets.
    if (compact != compactLayout) {
      ((ControlsLayout) getLayout()).setCompact(compact);
      revalidate();
      repaint();
    }
  }
}
