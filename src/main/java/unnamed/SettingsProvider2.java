/*
 * Bundles a preferences node, its name, and the resource and name sources handed in at
 * construction, so settings code reaches all of them through one PreferencesSource2.
 */
package unnamed;

import java.util.prefs.Preferences;

final class SettingsProvider2 implements PreferencesSource2 {
	@Override
	public final String getNodeName() {
		return new PackedString(new long[] {-2827971205942599476L,
				-8843556049562782416L, }).toString();
	}

	@Override
	public final Preferences getPreferences() {
		// Node is keyed by the main class's package, so every instance shares one preferences
		// node.
		return Preferences.userNodeForPackage(AppInfo.mainClass);
	}

	@Override
	public final ResourceSource4 getResources() {
		return resourceSource;
	}

	@Override
	public final NameProvider2 getNames() {
		return labelSource;
	}

	private ResourceSource4 resourceSource;

	private NameProvider2 labelSource;

	private DesignPanel owner;

	/**
	 * Both sources are kept as given and handed back unchanged by getResources and getNames.
	 */
	SettingsProvider2(final DesignPanel owner,
			final ResourceSource3 resources, final LabelSource text) {
		this.owner = owner;
		resourceSource = resources;
		labelSource = text;
	}
}
