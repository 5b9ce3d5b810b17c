/*
 * Persists a single channel index. On read, it toggles that channel's solo and syncs the track
 * table selection and the toolbar solo item to the new state. It then selects the channel and
 * recomputes fade times.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

final class IndexStateHandler implements Persistable
{
  private AppContext host;
  private int index;

  public IndexStateHandler(AppContext g, int a)
  // lifecycle
  {
    this.host = g;
    this.index = a;
  }

  @Override
  public final boolean writeTo(WriteInterface out)
  // serialization
  {
    try
    {
      out.writeInt(this.index);
    }
    catch(IOException ioex)
    {
      Logger.log(new PackedString(new long[] {-3701743242802908531L, 3133517444851910465L, -8191779115674076406L,
        -8453311424799635995L, -1993827891061345219L, 5883475998219671670L, 1925344774247717598L}).toString() + ioex);
      return false;
    }

    return true;
  }
  
  @Override
  public final boolean readFrom(ReadInterface in)
  // serialization
  {
    try
    {
      this.index = in.readInt();
    }
    catch(IOException ioex)
    {
      Logger.log(new PackedString(new long[] {779118019332011129L, 1153317225432139604L, -6656219967817486844L,
        7448213309771882849L, 5170150577246278672L, -4762714334215103265L, 5116699036806068335L}).toString() + ioex);
      // When the read fails, the UI is left untouched and false is returned.
      return false;
    }

    // This toggles rather than sets, so reading the same record twice leaves solo as it started.
    this.host.timelinePanel.sidePanel.getChannel(this.index).toggleSolo();
    this.host.timelinePanel.trackTable.selectOnly(this.index, this.host.timelinePanel.sidePanel.getChannel(this.index).soloed);
    this.host.toolBar.soloItem.setState(this.host.timelinePanel.sidePanel.getChannel(this.index).soloed);

    this.host.select(this.index);
    this.host.setFadeTimes();

    return true;
  }
  
  @Override
  public final boolean release()
  {
    return true;
  }
}
