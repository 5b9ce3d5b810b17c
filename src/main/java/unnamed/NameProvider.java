/*
 * Implements NameProvider2 by returning a fixed name, which getName rebuilds from packed text on
 * every call.
 */
package unnamed;

/**
Represents the name provider.
**/

final class NameProvider implements NameProvider2
{
	private Envelope owner;

	NameProvider (Envelope owner)
	{
		this.owner = owner;
	}

	@Override
	public final String getName( )
	{
		return new PackedString (new long[] {5509224806114354748L, 2214421967906011091L, -1642107592228669734L}).toString( );
	}
}
