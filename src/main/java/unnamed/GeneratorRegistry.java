package unnamed;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The generators that the wave editor offers (GeneratorDescriptor entries), each with a menu item.
 */
public final class GeneratorRegistry
{
    /**
     * The generator pack's generators; the panel of each is the class of the same name followed by
     * "Panel".
     */
    private static final String[] packGenerators = {
        "com.evdelor.orgeneratorpack.PulseWave",
        "com.evdelor.orgeneratorpack.SawWave",
        "com.evdelor.orgeneratorpack.Noise"
    };

    /**
     * Raw Vector of GeneratorDescriptor, filled by load and never cleared here.
     */
    public static Vector descriptors = new Vector(0);

    /**
     * Finds the pack's generators and their panels through this class's loader, once. A generator
     * or panel that is not found is logged and left out.
     */
    public static synchronized void load()
    {
        // Non-empty means already loaded; if every class was missing, the list stays empty and
        // each later call searches again.
        if (!descriptors.isEmpty())
            return;
        ClassLoader loader = GeneratorRegistry.class.getClassLoader();
        for (int i = 0; i < packGenerators.length; i++) {
            try {
                Class generatorClass = loader.loadClass(packGenerators[i]);
                // The panel class is required too; if either class is missing, the whole generator
                // is left out.
                Class panelClass = loader.loadClass(packGenerators[i] + "Panel");
                String title = generatorClass.getSimpleName();
                descriptors.add(new GeneratorDescriptor(loader, generatorClass, panelClass, title, new JMenuItem(title)));
            } catch (ClassNotFoundException e) {
                Logger.log(e.toString());
            }
        }
    }

    /**
     * Puts the generators' menu items into the wave editor's generator menu (MainMenuBar4.generatorMenu)
     * in place of its placeholder, and has the listener hear them.
     */
    public static void addMenuItems(JMenu menu, JMenuItem placeholder, ActionListener listener)
    {
        load();
        for (int i = 0; i < descriptors.size(); i++) {
            JMenuItem button = ((GeneratorDescriptor) descriptors.get(i)).button;
            // Adding an item to this menu takes it out of any menu it was in before.
            menu.add(button);
            // Removing first means a repeated call does not register the listener twice.
            button.removeActionListener(listener);
            button.addActionListener(listener);
        }
        // The placeholder stays when no generator was found.
        if (!descriptors.isEmpty())
            menu.remove(placeholder);
    }
}
