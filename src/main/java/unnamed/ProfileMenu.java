/*
 * Holds what is needed to build and list one effect: a class loader, a main and a fallback
 * constructor, a title, a type and three menu items. The constructor normalizes the type against
 * the static knownNames table, so getType always returns one of its entries.
 * SharedData.addMenuItems turns that entry back into an index to pick the matching submenu.
 */
package unnamed;

import java.lang.reflect.Constructor;

import javax.swing.JMenuItem;

public final class ProfileMenu
{
    public ProfileMenu(ClassLoader newLoader,
            Constructor newMainConstructor,
            Constructor newFallbackConstructor,
            String newTitle,
            String newType,
            JMenuItem newMenuItem,
            JMenuItem newExtraMenuItem,
            JMenuItem newLastMenuItem)
    {
        loader = newLoader;
        mainConstructor = newMainConstructor;
        fallbackConstructor = newFallbackConstructor;
        title = newTitle;

        // Unknown types fall back to the last known name
        int i;
        // Linear search that stops at the first equal name; if none matches, i ends at
        // knownNames.length. A null newType throws NullPointerException here.
        for(i = 0; i < knownNames.length &&
                !newType.equals(knownNames[i]); i++) { }
        // With the six names, an unmatched type leaves i at 6 and is replaced by knownNames[5].
        if(i >= knownNames.length)
            newType = knownNames[knownNames.length - 1];
        type = newType;

        menuItem = newMenuItem;
        extraMenuItem = newExtraMenuItem;
        lastMenuItem = newLastMenuItem;
    }

    public final ClassLoader getLoader()
    {
        return loader;
    }

    public final Constructor getConstructor()
    {
        return mainConstructor;
    }

    public final Constructor getFallbackConstructor()
    {
        return fallbackConstructor;
    }

    public final String getTitle()
    {
        return title;
    }

    public final String getType()
    {
        return type;
    }

    public ClassLoader loader;
    public Constructor mainConstructor;
    public Constructor fallbackConstructor;
    public String title;
    /**
     * Private and set only in the constructor, so it always holds one of the knownNames entries.
     */
    private String type;
    public JMenuItem menuItem;
    public JMenuItem extraMenuItem;
    public JMenuItem lastMenuItem;

    /**
     * The position of a name in this array is its type index: SharedData's pack table refers to
     * names by index, and addMenuItems maps a name back to its submenu by position.
     */
    public static final String knownNames[] = {
        (new PackedString(
                new long[] {
                        2615677983095091101L, 6291336239047091722L
                })).toString(), (new PackedString(
                new long[] {
                        6434707068752657073L, 2198093582590740206L
                })).toString(), (new PackedString(
                new long[] {
                        3140335020360458311L, -2696699892386190509L
                })).toString(), (new PackedString(
                new long[] {
                        4782548022720740868L, -7251882051963970201L,
                        3647636667670547554L
                })).toString(), (new PackedString(
                new long[] {
                        6933909456526164054L, 1754690522623291875L,
                        -6434461488868861262L
                })).toString(), (new PackedString(
                new long[] {
                        -2820352355132077728L, -5396565744604350360L
                })).toString()

    };
}
