/*
 * Implements PreferencesSource2. It provides the user Preferences node for the package of
 * AppInfo.mainClass, a node name unpacked from a long array, and the resource and name providers
 * given at construction.
 */
package unnamed;

import java.util.prefs.Preferences;

final class PreferencesSettings
				implements PreferencesSource2
{
	private ResourceSource4 resourceProvider;
	private NameProvider2 nameProvider;
	private AutomationEditor editor;

	PreferencesSettings(AutomationEditor app, BundledResourceProvider resProvider,
					BundledNameProvider nameProvider)
	{
		this.editor = app;
		this.resourceProvider = resProvider;
		this.nameProvider = nameProvider;
	}
	@Override
	public final String getNodeName()
	{
		return new PackedString(
						new long[] {
										-2827971205942599476L,
										-8843556049562782416L
						}).toString();
	}
	@Override
	public final Preferences getPreferences()
	{
		// userNodeForPackage keys the node on the class's package, so every class in that package
		// yields the same node.
		return Preferences.userNodeForPackage(AppInfo.mainClass);
	}
	@Override
	public final ResourceSource4 getResources()
	{
		return this.resourceProvider;
	}
	@Override
	public final NameProvider2 getNames()
	{
		return this.nameProvider;
	}
}
