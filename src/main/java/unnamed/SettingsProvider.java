/*
 * Supplies PreferencesSource2 with a fixed packed node name, the user preferences node for the
 * package of AppInfo.mainClass, and the resource and name sources passed in at construction.
 */
package unnamed;

import java.util.prefs.Preferences;

final class SettingsProvider implements PreferencesSource2 {
    
    private ResourceSource4 catalog;
    private NameProvider2 options;
    private Envelope mainWindow;
    
    SettingsProvider(Envelope parent, ResourceSource catalog, NameProvider options) {
        this.mainWindow = parent;
        this.catalog = catalog;
        this.options = options;
    }
    
    @Override
    public final String getNodeName() {
        return new PackedString(new long[]{-2827971205942599476L, -8843556049562782416L}).toString();
    }
    
    @Override
    public final Preferences getPreferences() {
        // AppInfo.mainClass must be set before this call, as StartupTask does; with a null class,
        // userNodeForPackage throws.
        return Preferences.userNodeForPackage(AppInfo.mainClass);
    }
    
    @Override
    public final ResourceSource4 getResources() {
        return catalog;
    }
    
    @Override
    public final NameProvider2 getNames() {
        return options;
    }
}
