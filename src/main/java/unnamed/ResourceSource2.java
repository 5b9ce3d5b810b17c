/*
 * Opens a stream on a bundled classpath resource and reports that resource's fixed name and path,
 * each decoded from a constant PackedString on each call.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;

final class ResourceSource2 implements ResourceSource4
{
	private SequenceEditorPanel owner;

	ResourceSource2(SequenceEditorPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public final InputStream openStream() throws FileNotFoundException
	{
		long[] shards = new long[]{1046603350940588512L,6144123266334208765L,-5223727589987840462L,4361755928510555083L,-5312179353244950971L};
		String resource_path = new unnamed.PackedString(shards).toString();
		InputStream resource_stream;

		// Class.getResourceAsStream resolves the path against this class's package unless the path
		// starts with a slash. A null result becomes a FileNotFoundException naming the path. The
		// caller owns and must close the returned stream.
		if ((resource_stream = getClass().getResourceAsStream(resource_path))==null)
			throw new FileNotFoundException(resource_path);

		return resource_stream;
	}

	@Override
	public final String getName()
	{
        long[] shards = new long[]{1186760505988501183L,8855482415139693599L,-4877423625745161565L};
        return new unnamed.PackedString(shards).toString();
    }

	@Override
	public final String getPath()
	{
        long[] shards = new long[]{-8322529355267542398L,4235864999461630711L};
        return new unnamed.PackedString(shards).toString();
    }
}
