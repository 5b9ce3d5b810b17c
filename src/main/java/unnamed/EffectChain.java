/*
 * Holds one chain of effects with its name, volume (kept in -40..40) and pan (kept in -1..1), and
 * writes or reads it as a name, two floats, an effect count and, per effect, a lower-cased class
 * name followed by that effect's own settings. Volume and pan changes can push an undo entry, with
 * lastVolume and lastPan holding the last committed values to compare against. A separate boolean
 * array, selected, is grown, shrunk or reordered by index and must be allocated with
 * allocateSelection before clear or the insert and remove methods run. The edit classes take lock
 * while they change effects.
 */
package unnamed;

import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;
import com.evdelor.oreffectpack.Gain;
import com.evdelor.oreffectpack.Gain2;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

public final class EffectChain implements Persistable
{
  /**
   * Level, clamped by setVolume to -40..40; readFrom stores whatever value was read without
   * clamping.
   */
  public float volume = 0;
  /**
   * Balance, clamped by setPan to -1..1; clear resets it to 0.
   */
  public float pan = 0;
  /**
   * Elements are EffectSetting objects in chain order; writeTo and readFrom keep this order.
   */
  public Vector effects = new Vector(0);
  public String name = "";
  /**
   * Not part of writeTo's output; copyFrom copies them.
   */
  boolean muted = false;
  boolean soloed = false;
  boolean bypassed = false;
  transient IntBuffer mask = new IntBuffer();
  /**
   * Null until allocateSelection; one flag per position, and new positions start true.
   */
  transient boolean[] selected = null;
  /**
   * Last value committed by an undoable setVolume, clear or copyFrom; setVolume compares against
   * it to decide whether to push an undo entry.
   */
  private transient float lastVolume = volume;
  private transient float lastPan = pan;

  /**
   * Held by the edit classes while they change effects.
   */
  transient ReentrantLock lock = new ReentrantLock();

  /**
   * Constructor
   */
  public EffectChain()
  {
  }

  /**
   * Resets volume, pan and the effects list and marks every selection flag true, so selected must
   * already be allocated. The last values are reset too, so the next undoable change compares
   * against zero.
   */
  public final void clear()
  {
    for (int x = 0; x < selected.length; ++x)
    {
      selected[x] = true;
    }

    volume = 0;
    pan = 0;
    effects.removeAllElements();

    lastVolume = volume;
    lastPan = pan;
  }

  /**
   * Replaces the selection array with lenq flags, all true; e.g. lenq 3 gives {true, true, true}.
   */
  public final void allocateSelection(int lenq)
  {
    selected = new boolean[lenq];

    for (int x = 0; x < lenq; ++x)
    {
      selected[x] = true;
    }
  }

  /**
   * Returns the buffer's values array itself, not a copy.
   */
  public final int[] getMask()
  {
    return mask.values;
  }

  /**
   * Clamps val to -40..40, logging when it is outside. When undoable and val differs from
   * lastVolume, the old volume is put back while UndoHistory.pushEntry is called with this chain,
   * then the clamped value is set again and recorded in lastVolume. Non-undoable calls leave
   * lastVolume alone, so after undoable 3 then non-undoable 5, an undoable 3 pushes no entry.
   */
  public final void setVolume(float val, boolean undoable)
  {
    if (val < -40 || val > 40)
    {
      Logger.log(new PackedString(new long[] {
        -6648366208579321096L, -8374885461023164453L,
        -2306062035532403242L, 8094971707631012319L,
        -4534808497526366194L, 3088212780832807610L,
        8606591830580091274L }).toString());
    }

    volume = Math.max(Math.min(val, 40), -40);

    if (lastVolume != val && undoable)
    {
      // The chain still shows its previous volume while the entry is pushed.
      volume = lastVolume;
      UndoHistory.pushEntry(new Object[] {this }, StringDecoder.decode(
        new PackedString(new long[] { -6413316051724380953L, -5212417392455229631L,
        -109985430112633821L, 6209891231529641854L }).toString()), (byte)0, 0, null);

      volume = Math.max(Math.min(val, 40), -40);
      lastVolume = volume;
    }
  }

  /**
   * Same steps as setVolume over the range -1..1, with lastPan as the committed value.
   */
  public final void setPan(float val, boolean undoable)
  {
    if (val < -1 || val > 1)
    {
      Logger.log(new PackedString(new long[] {
        8640857861286880024L, -5706129456155218647L,
        -7434325555590790295L, -1097987500513305799L,
        -7444978373875622991L, 5585133416763801906L,
        -5040390358802822254L }).toString());
    }

    pan = Math.max(Math.min(val, 1), -1);

    if (lastPan != val && undoable)
    {
      pan = lastPan;
      UndoHistory.pushEntry(new Object[] {this }, StringDecoder.decode(
        new PackedString(new long[] { -7918425099763536703L, 8711539616852276284L,
        -1726560842216008065L }).toString()), (byte)0, 0, null);

      pan = Math.max(Math.min(val, 1), -1);
      lastPan = pan;
    }
  }

  public static transient byte version = (byte)0;

  /**
   * Writes name, volume, pan, the effect count, then for each effect its lower-cased canonical
   * class name followed by the EffectSetting's own data; readFrom expects exactly this order. If
   * the writer throws IOException, the error is logged and false is returned.
   */
  @Override
  public final boolean writeTo(WriteInterface write)
  {
    try
    {
      write.writeString(name);
      write.writeFloat(volume);
      write.writeFloat(pan);

      write.writeInt(effects.size());
      for (int x = 0; x < effects.size(); ++x)
      {
        write.writeString(((EffectSetting)effects.get(x)).getEffect().getClass().getCanonicalName().toLowerCase());
        ((EffectSetting)effects.get(x)).writeTo(write);
      }

      return true;
    }
    catch (IOException e)
    {
      Logger.log(new PackedString(new long[] {
        4216841256843923157L, 4539644222127101144L,
        -5885987216730085915L, 5810237193329155740L,
        7349686480502480688L }).toString() + e);
      return false;
    }
  }

  /**
   * Reads the layout writeTo produces. Each effect is rebuilt by finding the loaded item whose
   * main constructor's class name matches, loading that class through the item's loader, calling
   * its no-argument constructor and setting the current language before its settings are read. Any
   * IO or reflection failure is logged and returns false, leaving name, volume, pan and effects
   * holding whatever was read up to that point.
   */
  @Override
  public final boolean readFrom(ReadInterface read)
  {
    try
    {
      name = read.readString();
      volume = read.readFloat();
      pan = read.readFloat();

      // The effects read replace the current ones.
      effects.removeAllElements();
      int num = read.readInt();
      for (int x = 0; x < num; ++x)
      {
        String random = read.readString();
        boolean success = false;

        // An effect is matched by lower-cased class name against the loaded items; a name with no
        // match fails the read, since its settings cannot be skipped.
        for (int y = 0; y < SharedData.items.size() && !success; ++y)
        {
          if (random.equals(((ProfileMenu)SharedData.items.get(y)).mainConstructor.getDeclaringClass().getCanonicalName().toLowerCase()))
          {
            Class random2 = ((ProfileMenu)SharedData.items.get(y)).loader.loadClass(((ProfileMenu)SharedData.items.get(y)).mainConstructor.getName());
            EffectInterface eff = (EffectInterface)(random2.getConstructor().newInstance());
            eff.setLanguage((String)StringDecoder.languages.elementAt(StringDecoder.languageIndex));

            EffectSetting temp = new EffectSetting(eff, ((ProfileMenu)SharedData.items.get(y)));
            temp.readFrom(read);

            // For one particular stored class name the effect just read is not kept: the next item
            // in SharedData.items (index y + 1) is instantiated instead and given the first
            // effect's gain, so that item must exist and its effect must be a Gain2.
            if (random.equals(new PackedString(new long[] {
              8194192963839788257L, -1322849013162923538L,
              6690567465333713716L, -2805545747719976619L,
              7986574885696989295L, 6183382464713756218L }).toString()))
            {
              Class random3 = ((ProfileMenu)SharedData.items.get(y + 1)).loader.loadClass(((ProfileMenu)SharedData.items.get(y + 1)).mainConstructor.getName());
              EffectInterface eff2 = (EffectInterface)(random3.getConstructor().newInstance());
              eff2.setLanguage((String)StringDecoder.languages.elementAt(StringDecoder.languageIndex));

              EffectSetting temp2 = new EffectSetting(eff2, ((ProfileMenu)SharedData.items.get(y + 1)));
              ((Gain2)temp2.getEffect()).setGain(((Gain)temp.getEffect()).getGain(), false);
              effects.add(temp2);
            }
            else
            {
              effects.add(temp);
            }

            success = true;
          }
        }
        if (!success)
        {
          return false;
        }
      }

      return true;
    }
    catch (IOException|ClassNotFoundException|IllegalArgumentException|IllegalAccessException|InvocationTargetException|InstantiationException|NoSuchMethodException e)
    {
      Logger.log(new PackedString(new long[] {
        5275338626733520694L, -3398802555756426933L,
        5504338359905430338L, 6142126939906293637L,
        -4600374924181633021L }).toString() + e);
      return false;
    }
  }

  /**
   * Nothing to free; always reports success.
   */
  @Override
  public final boolean release()
  {
    return true;
  }

  /**
   * Copies every field except selection and mask; copying from itself does nothing, and a chain of
   * another class is logged and ignored. The Vector copy still shares the EffectSetting objects
   * between both chains. lastVolume and lastPan take the copied values, so the next undoable
   * change compares against them.
   */
  public final void copyFrom(EffectChain chain2)
  {
    if (this == chain2)
    {
      return;
    }

    if (chain2.getClass() != getClass())
    {
      Logger.log(new PackedString(new long[] {
        1137081427139111908L, -7280480839157721454L,
        -8410296757036068510L, -6566528970448838579L,
        -6111850441647478547L, 8256276118559273714L,
        -323982388418465492L }).toString());
      return;
    }

    volume = chain2.volume;
    pan = chain2.pan;
    // The Vector is copied, so later changes to either chain's list do not show in the other.
    effects = new Vector(chain2.effects);
    name = chain2.name;
    muted = chain2.muted;
    soloed = chain2.soloed;
    bypassed = chain2.bypassed;

    lastVolume = volume;
    lastPan = pan;
  }

  /**
   * Swaps flag pos with the one above it; calls with no array, pos 0 or pos past the end do
   * nothing. E.g. {true, false, false} with pos 1 becomes {false, true, false}.
   */
  public final void moveSelectionUp(int pos)
  {
    if (selected == null)
    {
      return;
    }

    if (pos <= 0)
    {
      return;
    }

    if (pos >= selected.length)
    {
      return;
    }

    boolean temp = selected[pos - 1];
    selected[pos - 1] = selected[pos];
    selected[pos] = temp;
  }

  /**
   * Swaps flag pos with pos + 1; the last index has nothing below it, so pos must be at most
   * length - 2 for anything to happen.
   */
  public final void moveSelectionDown(int pos)
  {
    if (selected == null)
    {
      return;
    }

    if (pos < 0)
    {
      return;
    }

    if (pos >= selected.length - 1)
    {
      return;
    }

    boolean temp = selected[pos + 1];
    selected[pos + 1] = selected[pos];
    selected[pos] = temp;
  }

  /**
   * Inserts a true flag at pos and shifts later flags one place right; an out-of-range pos is
   * logged and clamped to 0..length. E.g. {false, false} with pos 1 becomes {false, true, false}.
   */
  public final void insertSelection(int pos)
  {
    if (pos < 0 || pos > selected.length)
    {
      Logger.log(new PackedString(new long[] {
        -3062185271753013368L, -5001586428377686773L,
        8460212033691704593L, -7503090078773026824L,
        -2280123504209790985L, 7732246414818355399L,
        -5846007093881296775L, 1268067792995550244L }).toString());
    }

    pos = Math.min(Math.max(pos, 0), selected.length);

    boolean[] newThing = new boolean[selected.length + 1];

    for (int q = 0; q < pos; ++q)
    {
      newThing[q] = selected[q];
    }
    newThing[pos] = true;
    for (int q = pos + 1; q < newThing.length; ++q)
    {
      newThing[q] = selected[q - 1];
    }

    selected = newThing;
  }

  /**
   * Drops the flag at pos and shifts later flags left; an out-of-range pos is logged and clamped
   * to 0..length - 1, so the array must hold at least one flag. E.g. {true, false, true} with pos
   * 1 becomes {true, true}.
   */
  public final void removeSelection(int pos)
  {
    if (pos < 0 || pos > selected.length - 1)
    {
      Logger.log(new PackedString(new long[] {
        4133029104744485528L, 1910295489436486943L,
        -5516014795157882164L, -2408963478064041361L,
        1377701000064869767L, -4034581782091634315L,
        -8643587436482905356L, 9210006229712799754L }).toString());
    }

    pos = Math.min(Math.max(pos, 0), selected.length - 1);

    boolean[] newThing = new boolean[selected.length - 1];

    for (int q = 0; q < pos; ++q)
    {
      newThing[q] = selected[q];
    }
    for (int q = pos + 1; q < selected.length; ++q)
    {
      newThing[q - 1] = selected[q];
    }

    selected = newThing;
  }

  /**
   * Sets the end time of every non-null automation on each effect that owns automations; other
   * effects are skipped.
   */
  public final void setAutomationEnd(double time)
  {
    for (int x = 0; x < effects.size(); ++x)
    {
      if ((((EffectSetting)effects.get(x)).getEffect() instanceof AutomationOwnerInterface))
      {
        for (int y = 0; y < (((AutomationOwnerInterface)((EffectSetting)effects.get(x)).getEffect()).getNumAutomations()); ++y)
        {
          if ((((AutomationOwnerInterface)((EffectSetting)effects.get(x)).getEffect()).getAutomation(y)) != null)
          {
            (((AutomationOwnerInterface)((EffectSetting)effects.get(x)).getEffect()).getAutomation(y)).setTimeEnd(time);
          }
        }
      }
    }
  }
}
