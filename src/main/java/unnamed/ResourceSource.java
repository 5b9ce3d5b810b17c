/*
 * Supplies one classpath resource under a fixed name, along with fixed name and path strings.
 * openStream throws FileNotFoundException carrying the resource name instead of returning null,
 * and the caller must close the stream it gets.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
Supplies a bundled program resource and its descriptive strings.
**/

final class ResourceSource implements ResourceSource4
{
	private Envelope owner;

	ResourceSource (Envelope owner)
	{
		this.owner = owner;
	}

	/**
	Returns an input stream.
	**/

	@Override
	public final InputStream openStream( ) throws FileNotFoundException
	{
		String rName = new PackedString (new long[] {1046603350940588512L, 6144123266334208765L, -5223727589987840462L, 4361755928510555083L, -5312179353244950971L}).toString( );

		InputStream is;

		// Class.getResourceAsStream resolves a name without a leading slash relative to this
		// class's package.
		if ((is = getClass( ).getResourceAsStream (rName)) == null)
			throw new FileNotFoundException (rName);

		return is;
	}

	@Override
	public final String getName( )
	{
		return new PackedString (new long[] {1186760505988501183L, 8855482415139693599L, -4877423625745161565L}).toString( );
	}

	@Override
	public final String getPath( )
	{
		return new PackedString (new long[] {-8322529355267542398L, 4235864999461630711L}).toString( );
	}
}
