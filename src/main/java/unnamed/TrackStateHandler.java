/*
 * Applies one track's saved settings held in public fields. On read, it ignores the stream and
 * pushes the file, values, gain, pan, mute and solo into the track table, the side-panel channel
 * and the project channel. Writing stores nothing.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.File;

public final class TrackStateHandler implements Persistable
{
  private AppContext host;
  public File file;
  public double[] values;
  public float gain;
  public float pan;
  public boolean mute;
  public boolean solo;
  public int track;

  public TrackStateHandler(AppContext g1)
  // lifecycle
  {
    this.host = g1;
  }

  @Override
  public final boolean writeTo(WriteInterface out)
  // serialization
  {
    return true;
  }
  
  @Override
  public final boolean readFrom(ReadInterface in)
  // serialization
  {
    if (this.file != null)
    {
      this.host.timelinePanel.trackTable.getButton(this.track).setValue(new FileNode(this.file));
    }
    // values must be set before reading, since its length is read here; each entry is passed to
    // the same button in array order.
    for (int i = 0; i < this.values.length; i++)
    {
      this.host.timelinePanel.trackTable.getButton(this.track).setValue(this.values[i]);
    }
    // Gain goes to the side-panel channel with true and to the project channel with false, and it
    // is kept as the saved level. Pan follows the same pattern, stored via savedVolume.
    this.host.timelinePanel.sidePanel.getChannel(this.track).setLevel(this.gain, true);
    this.host.timelinePanel.sidePanel.getChannel(this.track).savedLevel = this.gain;
    this.host.project.getChannel(this.track).setLevel(this.gain, false);
    this.host.timelinePanel.sidePanel.getChannel(this.track).setPan(this.pan, true);
    this.host.timelinePanel.sidePanel.getChannel(this.track).savedVolume = this.pan;
    this.host.project.getChannel(this.track).setPan(this.pan, false);
    // Mute and solo are only switched on when requested and currently off. A false value never
    // clears an existing mute or solo.
    if (this.mute && !this.host.timelinePanel.sidePanel.getChannel(this.track).muted)
    {
      this.host.timelinePanel.sidePanel.getChannel(this.track).toggleMute();
      this.host.timelinePanel.trackTable.setButtonActive(this.track, this.host.timelinePanel.sidePanel.getChannel(this.track).muted);
      this.host.toolBar.muteItem.setState(this.host.timelinePanel.sidePanel.getChannel(this.track).muted);
    }
    if (this.solo && !this.host.timelinePanel.sidePanel.getChannel(this.track).soloed)
    {
      this.host.timelinePanel.sidePanel.getChannel(this.track).toggleSolo();
      this.host.timelinePanel.trackTable.selectOnly(this.track, this.host.timelinePanel.sidePanel.getChannel(this.track).soloed);
      this.host.toolBar.soloItem.setState(this.host.timelinePanel.sidePanel.getChannel(this.track).soloed);
    }
    
    return true;
  }
  
  @Override
  public final boolean release()
  {
    this.file = null;
    this.values = null;

    return true;
  }
}
