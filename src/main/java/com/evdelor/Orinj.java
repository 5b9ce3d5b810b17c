/*
 * Starts the program on the calling thread. It may set three system properties depending on two
 * property lookups, then works out a base directory and a nested application directory under it
 * and tries to create that directory. Next it initializes AppSettings and shows a borderless frame
 * that holds a single image button. If the directory cannot be created, an error dialog is shown
 * and startup carries on. Queuing StartupTask with the frame and the arguments is the last step,
 * so everything earlier in main has finished before it runs.
 */
package com.evdelor;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import unnamed.AppSettings;
import unnamed.Dialogs;
import unnamed.PackedString;
import unnamed.StartupTask;
import unnamed.StringDecoder;

/**
 * Command-line entry point.
 */
public class Orinj
{
    // Public static method  ----------------------------------------------------------------------

    /**
     * Program entry point: prepares the working directory, shows a splash frame and schedules
     * the startup task.
     */
	public static void main(final String[] args)
    {
        final String symbolicName;
        {
            // The empty-string default keeps this non-null, so the indexOf test below needs no
            // null check. Lower-casing makes that test see the value in one case however it was
            // given.
            symbolicName = System.getProperty(
                new PackedString(
                    new long[] {
                        -8365774795073758314L,
                        870964755713823646L}).
                        toString(), "").
                            toLowerCase();
        }

		// The first property only has to be present, and any value counts, even an empty one.
		// Either half of the OR is enough to set all three properties below; when neither holds,
		// none of them is touched.
		if (System.getProperty(
                new PackedString(
                    new long[] {
                        -4866578407797339564L,
                        8059337806140636220L,
                        445788075019027689L}).
                        toString())
                            != null ||
            symbolicName.
                indexOf(
                    new PackedString(
                        new long[] {
                            -3332968562877820677L,
                            4911912600988127110L}).
                            toString()) >= 0)
        {
			// The first two properties get the same value, built from identical packed words. All
			// three are set before the directory, settings and frame steps below.
			System.setProperty(
                new PackedString(
                    new long[] {
                        6082210608498308364L,
                        2822585330822786350L,
                        -5484548475730399168L,
                        7716373611730298578L,
                        -1557076050300507514L}).
                        toString(),
                new PackedString(
                    new long[] {
                        -391187825387988904L,
                        -6638389262679329743L}).
                        toString());

			System.setProperty(
                new PackedString(
                    new long[] {
                        -1816858451920036712L,
                        -285574570013366727L,
                        7217486677300542433L,
                        2909201050120877630L,
                        7716162988333850678L}).
                        toString(),
                new PackedString(
                    new long[] {
                        -391187825387988904L,
                        -6638389262679329743L}).
                        toString());

			System.setProperty(
                new PackedString(
                    new long[] {
                        -5332719337079218417L,
                        -2003962933034295161L,
                        -7267613982265450676L,
                        6559051008645016394L,
                        -1168363199286142101L,
                        -7663058493910897010L,
                        -1419229918426138337L}).
                        toString(),
                new PackedString(
                    new long[] {
                        -2954021314878524386L,
                        -6033893111423983848L}).
                        toString());
		}

		// The base directory is taken from a system property, and is the user's home folder when
		// that property is missing.
		String basePath;
        {
            // Without the named property the user's home folder is used. With separator "/",
            // "/home/a" becomes "/home/a/", "/home/a/" is left as is, and an empty value becomes
            // just "/".
            basePath = System.getProperty(
                new PackedString(
                    new long[] {
                        6964225517790746440L,
                        8981991415064911692L,
                        -3034118559152752375L}).
                        toString(), System.getProperty("user.home"));
            // Ensure a trailing separator.
            if (!(basePath.endsWith(File.separator)))
            {
                basePath = basePath + File.separator;
            }
        }

		final String workPath;
        final String workPathSlash;
        // workPath is the base plus one fixed segment, with no trailing separator. workPathSlash
        // adds one, so the application segment is appended as a child.
        workPath =
            basePath +
            new PackedString(
                new long[] {
                    9073661137444419888L,
                    -5391455137701235835L}).
                    toString();

        workPathSlash =
            workPath +
            File.separator;

        final String applicationPath =
            workPathSlash +
            new PackedString(
                new long[] {
                    -6268900835374175022L,
                    -7051011620932333651L}).
                    toString();

		File applicationDirectory =
            new File(applicationPath);

        // Only a missing path is created. If anything already exists there, even a plain file,
        // nothing is checked or reported.
        if (!applicationDirectory.exists())
        {
            try
            {
                // mkdirs also creates missing parents, such as the work directory. A false result
                // shows the decoded message followed by the path, and startup continues.
                if (!applicationDirectory.mkdirs())
                {
                    Dialogs.showMessage(
                        StringDecoder.decode(
                            new PackedString(
                                new long[] {
                                    3594907637513269973L,
                                    7127566401313722394L,
                                    -7239755241872511870L,
                                    670338219599828328L,
                                    4956510836021033145L,
                                    -5078760465383568243L,
                                    9208792319080668183L,
                                    6871734729147496854L,
                                    -4185049726480724407L,
                                    -2242448146535056543L,
                                    6213496909818001132L}).
                                    toString()) +
                            ": " +
                            applicationDirectory.getPath(),
                        StringDecoder.decode(
                            new PackedString(
                                new long[] {
                                    -6941673652833027206L,
                                    1253854041116962127L}).
                                    toString()),
                        JOptionPane.ERROR_MESSAGE);
                }
            }
            catch (SecurityException e)
            {
                // A SecurityException raised by mkdirs gets the same dialog as a false return.
                Dialogs.showMessage(
                    StringDecoder.decode(
                        new PackedString(
                            new long[] {
                                3594907637513269973L,
                                7127566401313722394L,
                                -7239755241872511870L,
                                670338219599828328L,
                                4956510836021033145L,
                                -5078760465383568243L,
                                9208792319080668183L,
                                6871734729147496854L,
                                -4185049726480724407L,
                                -2242448146535056543L,
                                6213496909818001132L}).
                                toString()) +
                        ": " +
                        applicationDirectory.getPath(),
                    StringDecoder.decode(
                        new PackedString(
                            new long[] {
                                -6941673652833027206L,
                                1253854041116962127L}).
                                toString()),
                    JOptionPane.ERROR_MESSAGE);
            }
        }

        // Runs whether or not the directory was created.
        AppSettings.initialize();

        final JFrame mainFrame = new JFrame();

        // Must be called while the frame is not yet displayable, before setVisible or pack.
        // Otherwise Swing throws IllegalComponentStateException.
        mainFrame.setUndecorated(true);
        // A null argument centres the frame. Its size is still zero here, so its top-left corner
        // lands on the screen's centre point.
        mainFrame.setLocationRelativeTo(null);
        mainFrame.setIconImage(
            new ImageIcon(
                ClassLoader.getSystemResource(
                new PackedString(
                    new long[] {
                        4562862767249057862L,
                        6767589454843807370L,
                        5808891154458388269L,
                        -6130553360574681677L,
                        -50756474399784978L,
                        6906041306731504611L}).
                        toString())).getImage());

        mainFrame.setTitle(
            new PackedString(
                new long[] {
                    3273248528215929125L,
                    6443751089631803878L}).toString());

        final JButton imageButton = new JButton(new ImageIcon(ClassLoader.getSystemResource(
            new PackedString(
                new long[] {
                    -6994754354805239381L,
                    -2340221992198628112L,
                    -6964861785279781829L,
                    -6209329366545741925L,
                    5514688950918965504L}).
                    toString())));

        // With no border, only the image shows inside the button.
        imageButton.setBorder(null);
        mainFrame.getContentPane().add(imageButton);
        mainFrame.setVisible(true);

        final Rectangle frameBounds = mainFrame.getBounds();

        // Shifts the corner left by 241 and up by 181, half of 482 and 362, never below zero. On a
        // 1920 by 1080 screen the corner moves from (960, 540) to (719, 359), which centres an
        // area of that size.
        frameBounds.x = Math.max(0, frameBounds.x - (482 / 2));
        frameBounds.y = Math.max(0, frameBounds.y - (362 / 2));

        mainFrame.setBounds(frameBounds);
        mainFrame.repaint();
        // Resizes the frame to the button's preferred size and keeps the location set just before.
        mainFrame.pack();

        // invokeLater returns at once, so main ends here. StartupTask later runs on the event
        // dispatch thread with the frame and the unchanged arguments.
        EventQueue.invokeLater(
            new StartupTask(
                mainFrame,
                args));
	}
}
