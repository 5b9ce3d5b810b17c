/*
 * Supplies the name for NameProvider2 callers, built anew from a constant PackedString on each
 * getName call.
 */
package unnamed;

final class NameSource implements NameProvider2
{
	private SequenceEditorPanel owner;

	NameSource(SequenceEditorPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public final String getName()
	{
        long[] shards = new long[]{5509224806114354748L,2214421967906011091L,-1642107592228669734L};
        return new PackedString(shards).toString();
	}
}
