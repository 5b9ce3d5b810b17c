/*
 * Bundles the resource source, the name source and a Preferences node for callers of
 * PreferencesSource2; each getter returns what the constructor stored or computes it.
 */
package unnamed;

import java.util.prefs.Preferences;

final class PreferencesSource implements PreferencesSource2
{
    private ResourceSource4 resources;
	private NameProvider2 names;
    private SequenceEditorPanel owner;

	PreferencesSource(SequenceEditorPanel owner,
            ResourceSource2 resources,
            NameSource names)
	{
		this.owner = owner;
        // The concrete ResourceSource2 is kept through its ResourceSource4 interface, which is
        // what getResources returns.
        this.resources = resources;
		this.names =names;
	}

	@Override
	public final String getNodeName()
	{
        // The node name is decoded anew from a constant on each call.
        long[] shards = new long[]{-2827971205942599476L,-8843556049562782416L};
        return new PackedString(shards).toString();
	}

	@Override
	public final Preferences getPreferences()
	{
		// The node is chosen by the package of AppInfo.mainClass, not by getNodeName.
		return Preferences.userNodeForPackage(AppInfo.mainClass);
	}

	@Override
	public final ResourceSource4 getResources()
	{
		return resources;
	}

	@Override
	public final NameProvider2 getNames()
	{
		return names;
	}
}
