/*
 * FilenameFilter that accepts a name when it ends, ignoring case, with the canonical class name of
 * the effect that the panel's dialog currently holds.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class ProfileFileFilter implements FilenameFilter
{

    ProfileFileFilter(ProfilePanel parent, EffectDialog input)
    {
        panel = parent;
        controller = input;
    }

    public final boolean accept(File dir, String name)
    {
        return name.toLowerCase().endsWith(((ProfilePanel) (panel)).controller.effect.getEffect().getClass().getCanonicalName().toLowerCase());
    }

    private EffectDialog controller;
    private ProfilePanel panel;
}
