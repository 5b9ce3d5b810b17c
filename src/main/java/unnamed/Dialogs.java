/*
 * Static helpers that show JOptionPane boxes parented to mainWindow, and a helper that lays out
 * simple dialogs. The message helpers all end in showMessage and the option helpers all end in
 * showOptions, so a change to the parent or the box there reaches every caller.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Message and option boxes over JOptionPane, shown over the main window once it is set.
 */
public final class Dialogs
{
    /**
     * Parent of every box; set when the main window is created, null before.
     */
    public static Component mainWindow;

    /**
     * The class has only static members, so it is never instantiated.
     */
    private Dialogs()
    {
    }

    public static void showMessage(final Object message, final String title, final int messageType)
    {
        // While mainWindow is still null, JOptionPane falls back to its shared default frame and
        // centres the box on the screen.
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
        // Returns the index of the chosen entry in options, or JOptionPane.CLOSED_OPTION (-1) when
        // the box is closed. With options null it returns the option type's constants, such as
        // YES_OPTION.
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

    /**
     * Puts the content above a row of the buttons and sizes the dialog to them.
     */
    public static void layOut(final JDialog dialog, final Component content, final JButton... buttons)
    {
        // Buttons go right-aligned, in the order given.
        JPanel row = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (JButton button : buttons)
            row.add(button);
        // A JDialog's content pane uses BorderLayout by default, so the content fills the centre
        // and the button row sits below it. pack then sizes the dialog to their preferred sizes.
        dialog.getContentPane().add(content, BorderLayout.CENTER);
        dialog.getContentPane().add(row, BorderLayout.SOUTH);
        dialog.pack();
    }

    public static int askChoice(final Object message, final String title, final int optionType,
        final int messageType, final Icon icon, final Object[] options, final Object initialValue)
    {
        return showOptions(message, title, optionType, messageType, icon, options, initialValue);
    }
}
