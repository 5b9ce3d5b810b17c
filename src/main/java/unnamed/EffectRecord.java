package unnamed;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * Two integers and an effect setting, that can be written out and read back
 */
public class EffectRecord
	implements Persistable
{
	public EffectRecord( int theRank, int theSlot, EffectSetting theSetting )
	{
		rank = theRank;
		slot = theSlot;
		effect = theSetting;
	}

	@Override
	public final boolean writeTo( WriteInterface str )
	{
		try
		{
			// The write order is rank, slot, class name, then settings, and it must match
			// readFrom.
			str.writeInt(rank);
			str.writeInt(slot);

			// Write out the name of this effect's class, in lowercase characters; when reading
			// back, it is used to find the effect class in the catalog
			str.writeString(effect.getEffect().getClass().getCanonicalName().toLowerCase());

			// Write out the settings for this effect
			if ( !effect.writeTo(str) )
				return false;

			// We no longer need this EffectSetting
			effect = null;

			return true;
		} catch ( IOException e )
		{
			Logger.log(new PackedString( new long[] {-9131800956446597451L, 6551930010589823557L, 7089748753917980219L, 4703787868513247398L, -6141586851322555660L, 4276737435887017311L } ).toString() + e);
			return false;
		}
	}

	@Override
	public boolean readFrom( ReadInterface str )
	{
		try
		{
			rank = str.readInt();
			slot = str.readInt();

			// Read the name of this effect's class
			String   effectClassName = str.readString();

			// Check whether the effect class is in the effect catalog
			{
				boolean   located = false;

				// The first catalog entry whose class name matches is used.
				for ( int i = 0;  i < SharedData.items.size() && !located;  i++ )
				{
					ProfileMenu   m;

					m = (ProfileMenu)SharedData.items.get(i);
					if ( effectClassName.equals(m.mainConstructor.getDeclaringClass().getCanonicalName().toLowerCase()) )
					{
						Object        value;

						// A new effect instance is created through the catalog entry's stored
						// constructor, which is called with no arguments.
						value = ((ProfileMenu)SharedData.items.get(i)).mainConstructor.newInstance();
						effect = new EffectSetting((EffectInterface)value, (ProfileMenu)SharedData.items.get(i));
						located = true;
					}
				}

				// Check whether the effect class couldn't be found in the catalog
				if ( !located )
				{
					// Couldn't find this effect
					Logger.log(new PackedString( new long[] {-4597086197624032081L, -2215071526630844170L, 4546450505360941984L, -5908390183048224118L, 8506692727194272081L, 5047708562792187355L, 3130905142300493160L } ).toString());

					// We can't go on without knowing which effect to use
					return false;
				}
			}

			// Read effect settings and return with success
			if ( effect.readFrom(str) )
				return true;
			else
				return false;
		} catch ( IOException | ClassNotFoundException | IllegalArgumentException
				| IllegalAccessException | InvocationTargetException | InstantiationException e )
		{
			// Failures from reflection and from I/O are all logged and reported as false.
			Logger.log(new PackedString( new long[] {-840069567800797336L, 2914821161367084249L, 7788661560543998173L, -1609192622378572610L, 4785629968803176626L, 893225853971950692L } ).toString() + e);
			return false;
		}
	}

	@Override
	public final boolean release()
	{
		// The integers that make up this object can have any value

		// Release the effect setting, if it's still held by this object
		effect = null;

		return true;
	}

	public EffectSetting  effect;

	public int            rank;

	public int            slot;
}
