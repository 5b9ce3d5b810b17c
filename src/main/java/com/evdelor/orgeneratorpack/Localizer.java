package com.evdelor.orgeneratorpack;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up a generator's texts in its resource bundle for a language; a text that is not found,
 * or any text when no bundle is found, is returned as its key.
 */
final class Localizer {

    private ResourceBundle bundle = null;

    /**
     * Loads the bundle of the given name for the language, through the pack's own class loader.
     */
    void load(String resourceKey, String language) {
        try {
            bundle = ResourceBundle.getBundle(resourceKey, new Locale(language), Localizer.class.getClassLoader());
        } catch (MissingResourceException | NullPointerException e) {
            // A missing bundle, or a null name or language, leaves no bundle, so every lookup
            // returns its key.
            bundle = null;
        }
    }

    String get(String key) {
        // containsKey is checked first because getString throws MissingResourceException for an
        // absent key.
        if (bundle != null && bundle.containsKey(key)) {
            return bundle.getString(key);
        }
        return key;
    }

    String translate(String key) {
        return get(key);
    }
}
