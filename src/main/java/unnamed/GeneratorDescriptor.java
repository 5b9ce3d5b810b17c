package unnamed;

import javax.swing.JMenuItem;

/**
 * Holds the loader, generator and panel classes, title and menu item for one generator.
 */
public final class GeneratorDescriptor
{
    /**
     * The fields are public and not final, so holders read and replace them directly.
     */
    public GeneratorDescriptor(ClassLoader newLoader, Class newGeneratorClass, Class newPanelClass, String newTitle,
            JMenuItem newButton)
    {
        loader = newLoader;
        generatorClass = newGeneratorClass;
        panelClass = newPanelClass;
        title = newTitle;
        button = newButton;
    }

    public ClassLoader loader;
    public Class generatorClass;
    public Class panelClass;
    public String title;
    /**
     * GeneratorRegistry.addMenuItems puts this item into the generator menu.
     */
    public JMenuItem button;
}
