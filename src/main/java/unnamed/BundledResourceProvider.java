/*
 * Implements ResourceSource4 by opening a classpath resource whose path is unpacked from a long
 * array. It also reports a separate name and path, unpacked the same way. Each call builds its
 * string anew.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;

final class BundledResourceProvider
				implements ResourceSource4
{
	private AutomationEditor editor;

	BundledResourceProvider(AutomationEditor app)
	{
		this.editor = app;
	}
	@Override
	public final InputStream openStream()
					throws FileNotFoundException
	{
		String path = new PackedString(
						new long[] {
										1046603350940588512L,
										6144123266334208765L,
										-5223727589987840462L,
										4361755928510555083L,
										-5312179353244950971L
						}).toString();

		// Class.getResourceAsStream resolves the path against this class's package unless the path
		// begins with a slash.
		InputStream stream = this.getClass().getResourceAsStream(path);

		// A missing resource comes back as null, so it is turned into FileNotFoundException
		// carrying the path, and callers never receive a null stream.
		if (stream == null)
		{
			throw new FileNotFoundException(path);
		}

		return stream;
	}
	@Override
	public final String getName()
	{
		return new PackedString(
						new long[] {
										1186760505988501183L,
										8855482415139693599L,
										-4877423625745161565L
						}).toString();
	}
	@Override
	public final String getPath()
	{
		return new PackedString(
						new long[] {
										-8322529355267542398L,
										4235864999461630711L
						}).toString();
	}
}
