/*
 * Supplies a name through NameProvider2, unpacking it from a long array on every call to getName.
 */
package unnamed;

final class BundledNameProvider
				implements NameProvider2
{
	private AutomationEditor editor;

	BundledNameProvider(AutomationEditor app)
	{
		this.editor = app;
	}
	@Override
	public final String getName()
	{
		return new PackedString(
						new long[] {
										5509224806114354748L,
										2214421967906011091L,
										-1642107592228669734L
						}).toString();
	}
}
