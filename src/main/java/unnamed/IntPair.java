package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * Integer pair that can be written out and read back.
 */
public class IntPair
	implements Persistable
{
	public IntPair( int theFirst, int theSecond )
	{
		first = theFirst;
		second = theSecond;
	}

	@Override
	public final boolean writeTo( WriteInterface str )
	{
		try
		{
			// The order first then second must match readFrom.
			str.writeInt(first);
			str.writeInt(second);

			return true;
		} catch ( IOException e )
		{
			Logger.log(new PackedString( new long[] {4327526403357066731L, -7015381485229557610L, -6612333627272670593L, -2412441358129081532L, -6291325356332510193L, 4717723713217343723L } ).toString() + e);
			return false;
		}
	}

	@Override
	public boolean readFrom( ReadInterface str )
	{
		try
		{
			// If reading second fails, first has already been overwritten, so the pair holds mixed
			// values when false is returned.
			first = str.readInt();
			second = str.readInt();

			return true;
		} catch ( IOException e )
		{
			Logger.log(new PackedString( new long[] {-3251528291507801809L, 161913705510442006L, -7712210067911925135L, -3714239818836956723L, 2279932665295345695L, -7102169852030109135L } ).toString() + e);
			return false;
		}
	}

	@Override
	public final boolean release()
	{
		// The values of these fields can have any value, so we don't check anything

		return true;
	}

	// The pair of integers contained in this object
	public int  first, second;
}
