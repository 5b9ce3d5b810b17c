/*
 * Refreshes the arrangement for one playhead time on the Swing thread. It moves the cursor and
 * stretches pending clips to it. When the cursor passes the visible edge, it widens armed tracks
 * and scrolls. It then updates loop controls, the scrub position and the CPU display.
 */
package unnamed;

import java.awt.Rectangle;

final class ViewRefreshTask implements Runnable
{
  private EffectCallback host;
  private long timeMillis;

  ViewRefreshTask(EffectCallback v, long l)
  {
    host = v;
    timeMillis = l;
  }
  
  @Override
  public final void run()
  {
    ArrangementPanel arrangement;
    Timeline track;
    EffectTrack project;
    Rectangle r1, r2, r3;
    int x;
    double secs;
    SettingsPanel strip;

    arrangement = host.editor;
    arrangement.cursor.setValue((double)timeMillis / 1000.0);
    x = arrangement.cursor.getPixels();
    for (int i = 0; i < arrangement.tracks.length; i++)
    {
      track = arrangement.tracks[i];
      if (track.pendingAudioClip != null)
      {
        // The start time is the pixel distance from the clip's left edge divided by the setting's
        // value. For example, x 300, a clip at 100 and a value of 50 give 4.0.
        track.pendingAudioClip.setStartTime((x - track.pendingAudioClip.getBounds().x) / Settings.paramOne.value);
        track.pendingAudioClip.invalidate();
        track.pendingAudioClip.repaint();
      }
      if (track.pendingWaveClip != null)
      {
        track.pendingWaveClip.setStartTime((x - track.pendingWaveClip.getBounds().x) / Settings.paramOne.value);
        track.pendingWaveClip.invalidate();
        track.pendingWaveClip.repaint();
      }
    }
    r1 = arrangement.layers.getVisibleRect();
    if (x > r1.x + r1.width)
    {
      for (int i = 0; i < arrangement.tracks.length; i++)
      {
        track = arrangement.tracks[i];
        project = track.project;
        if (project.armed)
        {
          r2 = arrangement.tracks[i].getBounds();
          // Only armed tracks whose right edge is within 20 pixels of the visible right edge get
          // their layout spacing set. The new spacing is their preferred width plus the visible
          // width minus 100.
          if (r1.x + r1.width > r2.x + r2.width - 20)
          {
            arrangement.tracks[i].setLayoutSpacing(arrangement.tracks[i].getPreferredSize().width + r1.width - 100);
            arrangement.tracks[i].revalidate();
            arrangement.tracks[i].repaint();
          }
        }
      }
      r3 = new Rectangle(x, r1.y, x + r1.width - 5, r1.height);
      arrangement.layers.scrollRectToVisible(r3);
    }

    secs = (double)timeMillis / 1000.0;
    for (int i = 0; i < host.trackPanel.strips.length; i++)
    {
      strip = host.trackPanel.strips[i];
      // The last flag is true only when both the strip's third option and the owner's inputs are
      // enabled.
      strip.loopControls.update(secs, host.trackPanel.owner, i,
        host.trackPanel.strips[i].thirdEnabled && host.trackPanel.owner.inputsEnabled);
    }

    ((TimelineBase)host).controller.setScrubPosition((double)timeMillis / 1000.0);

    MidiSupport.valueDisplay.setValue(host.project.cpuLoadPercent);
  }
}
