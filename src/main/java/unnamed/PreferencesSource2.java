package unnamed;

import java.util.prefs.Preferences;

/**
 * What a licence check hands its reader: a preferences node with its name, and the resource and
 * name providers.
 */
public interface PreferencesSource2
{
    /**
     * The shown implementations do not use this name to choose the node.
     */
    String getNodeName();

    Preferences getPreferences();

    ResourceSource4 getResources();

    NameProvider2 getNames();
}
