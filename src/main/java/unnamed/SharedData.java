package unnamed;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import com.evdelor.oreffectpack.*;

public final class SharedData {

    /**
     * The effects that the program offers, one ProfileMenu each; any code in the program may
     * replace the list.
     */
    public static Vector<ProfileMenu> items = null;

    /**
     * The built-in effect pack: effect class, panel class and type (an index into
     * ProfileMenu.knownNames). Gain2 must follow Gain: an old Gain is loaded as the entry after it.
     */
    private static final Object[][] PACK = {
        {Gain.class, GainPanel.class, 0}, {Gain2.class, Gain2Panel.class, 0},
        {Distortion.class, DistortionPanel.class, 0}, {AuralExciter.class, AuralExciterPanel.class, 0},
        {Delay.class, DelayPanel.class, 1}, {Echo.class, EchoPanel.class, 1},
        {BouncingEcho.class, BouncingEchoPanel.class, 1}, {MultitapDelay.class, MultitapDelayPanel.class, 1},
        {Chorus.class, ChorusPanel.class, 2}, {BassChorus.class, BassChorusPanel.class, 2},
        {Phaser.class, PhaserPanel.class, 2}, {Wah.class, WahPanel.class, 3},
        {Reverb.class, ReverbPanel.class, 4}, {SimpleReverb.class, SimpleReverbPanel.class, 4},
    };

    static {
        items = new Vector<ProfileMenu>();
        try {
            for (Object[] entry : PACK) {
                Class<?> effect = (Class<?>) entry[0];
                Class<?> panel = (Class<?>) entry[1];
                String title = effect.getSimpleName();
                items.add(new ProfileMenu(effect.getClassLoader(), effect.getConstructor(),
                        panel.getConstructor(effect, AudioFormat.class), title, ProfileMenu.knownNames[(Integer) entry[2]],
                        new JMenuItem(title), new JMenuItem(title), null));
            }
        } catch (NoSuchMethodException ex) {
            Logger.log("effect pack: " + ex);
        }
    }

    /**
     * Puts each effect's menu item (the extra one for the wave editor) into the submenu of its type,
     * in place of that submenu's placeholder, and lets the listener handle it.
     */
    public static void addMenuItems(JMenu[] menus, JMenuItem[] placeholders, ActionListener listener, boolean waveEditor) {
        for (ProfileMenu entry : items) {
            int type = java.util.Arrays.asList(ProfileMenu.knownNames).indexOf(entry.getType());
            JMenuItem item = waveEditor ? entry.extraMenuItem : entry.menuItem;
            menus[type].remove(placeholders[type]);
            menus[type].add(item);
            item.addActionListener(listener);
        }
    }
}
