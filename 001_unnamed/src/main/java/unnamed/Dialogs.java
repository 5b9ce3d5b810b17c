package unnamed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Message and option boxes over JOptionPane, shown over the main window once it is set.
 */
public final class Dialogs
{
    /**
     * Parent of every box; set when the main window is created, null before.
     */
    public static Component mainWindow;

    private Dialogs()
    {
    }

    public static void showMessage(final Object message, final String title, final int messageType)
    {
        JOptionPane.showMessageDialog(mainWindow, message, title, messageType);
    }

    public static void show(final Object message, final String title, final int messageType)
    {
        showMessage(message, title, messageType);
    }

    public static void showMessageDialog(final Object message, final String title, final int messageType)
    {
        showMessage(message, title, messageType);
    }

    public static int showOptions(final Object message, final String title, final int optionType,
        final int messageType, final Icon icon, final Object[] options, final Object initialValue)
    {
        return JOptionPane.showOptionDialog(
            mainWindow, message, title, optionType, messageType, icon, options, initialValue);
    }

    public static int showOptionDialog(final Object message, final String title, final int optionType,
        final int messageType, final Icon icon, final Object[] options, final Object initialValue)
    {
        return showOptions(message, title, optionType, messageType, icon, options, initialValue);
    }

    public static int showChoice(final Object message, final String title, final int optionType,
        final int messageType, final Icon icon, final Object[] options, final Object initialValue)
    {
        return showOptions(message, title, optionType, messageType, icon, options, initialValue);
    }

    public static int askChoice(final Object message, final String title, final int optionType,
        final int messageType, final Icon icon, final Object[] options, final Object initialValue)
    {
        return showOptions(message, title, optionType, messageType, icon, options, initialValue);
    }
}
