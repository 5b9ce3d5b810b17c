/*
 * Gives the panel's settings a fixed name, rebuilt from a packed constant on each call.
 */
package unnamed;

final class LabelSource implements NameProvider2 {
	@Override
	public final String getName() {
		return new PackedString(new long[] {5509224806114354748L,
				2214421967906011091L, -1642107592228669734L, }).toString();
	}

	private DesignPanel owner;

	LabelSource(final DesignPanel owner) {
		this.owner = owner;
	}
}
