package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

import javax.swing.JCheckBoxMenuItem;

// check box menu item whose selection state can be written and read

public final class PersistentCheckBoxMenuItem extends JCheckBoxMenuItem implements Persistable
{
  // menu item text
  public PersistentCheckBoxMenuItem(final String title)
  {
    // pass to super
    super(title);
  }

  // writes the selection state
  @Override
  public final boolean writeTo(final WriteInterface target)
  {
    // Only the selection state is written, as one boolean, and readFrom must read exactly that one
    // value.
    try
    {
      target.writeBoolean(isSelected());
      return true;
    }
    catch (final IOException e)
    {
      // An I/O failure is logged and returned as false, not rethrown.
      Logger.log(new PackedString(new long[]
      { 6469982460121170786L, 8157611904819779959L, 5726376562269877592L, -432245586260286863L,
          -1414209520440540180L, -3251692894409668732L }).toString() + e);
      return false;
    }
  }

  // reads the selection state
  @Override
  public final boolean readFrom(final ReadInterface source)
  {
    try
    {
      // If the read fails the selection stays as it was.
      setSelected(source.readBoolean());
      return true;
    }
    catch (final IOException e)
    {
      Logger.log(new PackedString(new long[]
      { -6749407364106034045L, 1216991869021257616L, 455281167548072410L, -8700116090252737944L,
          -5790764298636388959L, 5235975127682032896L }).toString() + e);
      return false;
    }
  }

  // always ready
  @Override
  public final boolean release()
  {
    // There is nothing to prepare before writing or reading.
    return true;
  }
}
