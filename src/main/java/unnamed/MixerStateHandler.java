/*
 * Persists clip settings by delegating to a ClipInfo. On read, it shares that one instance as the
 * model of the first 20 tracks and the footer and copies it into the default clip info. It then
 * resets fades and panning.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

final class MixerStateHandler implements Persistable
{
  private AppContext host;
  public ClipInfo clipInfo;

  public MixerStateHandler(AppContext g)
  {
    this.host = g;
    this.clipInfo = new ClipInfo();
  }

  @Override
  public final boolean writeTo(WriteInterface out)
  // serialization
  {
    if (!this.clipInfo.writeTo(out))
    {
      return false;
    }

    return true;
  }
  
  @Override
  public final boolean readFrom(ReadInterface in)
  // serialization
  {
    if (!this.clipInfo.readFrom(in))
    {
      return false;
    }

    for (int i = 0; i < 20; i++)
    {
      this.host.getTrack(i).setModel(this.clipInfo);
      this.host.getTrack(i).revalidate();
      this.host.getTrack(i).repaint();
    }

    TimelinePanel.getDefaultClipInfo().set(this.clipInfo);

    StripPanel trackTable = this.host.timelinePanel.trackTable;
    trackTable.footer.setModel(this.clipInfo);

    this.host.setFadeTimes();
    this.host.resetPanning();
    this.host.clearFades();

    return true;
  }
  
  @Override
  public final boolean release()
  {
    // After release the field is null, so a later writeTo or readFrom would throw.
    this.clipInfo = null;

    return true;
  }
}
