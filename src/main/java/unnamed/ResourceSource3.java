/*
 * Supplies a bundled resource, its name and its path to the panel's settings; each string is
 * rebuilt from packed constants on every call.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;

final class ResourceSource3 implements ResourceSource4 {
	@Override
	public final InputStream openStream() throws FileNotFoundException {
		final String string = new PackedString(new long[] {1046603350940588512L,
				6144123266334208765L, -5223727589987840462L,
				4361755928510555083L, -5312179353244950971L, }).toString();

		// Resolved relative to this class's package unless the path starts with '/'; a missing
		// resource becomes a FileNotFoundException naming the path instead of a null return.
		final InputStream stream = getClass().getResourceAsStream(string);
		if (stream == null) {
			throw new FileNotFoundException(string);
		}
		return stream;
	}

	@Override
	public final String getName() {
		return new PackedString(new long[] {1186760505988501183L,
				8855482415139693599L, -4877423625745161565L, }).toString();
	}

	@Override
	public final String getPath() {
		return new PackedString(new long[] {-8322529355267542398L,
				4235864999461630711L, }).toString();
	}

	private DesignPanel owner;

	ResourceSource3(final DesignPanel owner) {
		this.owner = owner;
	}
}
