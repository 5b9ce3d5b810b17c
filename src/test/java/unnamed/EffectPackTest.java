/*
 * Tests the effect pack listed in the static SharedData.items. Each entry is built by reflection,
 * through its own class loader, into an EffectSetting with its panel. The effect then runs in
 * place on a half-scale 440 Hz stereo tone held as interleaved ints. The helpers create, entry and
 * run are shared by the tests, and every use of run comes after play(). The tests cover that each
 * effect alters the tone, the registry's order and menus, channel-mode and time-range limits, undo
 * notification and automation, and a chain saved and read back. They also cover a chain that names
 * an unloaded effect, a single edit window, and a preset read from the shared folder.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffectpack.Delay;
import com.evdelor.oreffectpack.Distortion;
import com.evdelor.oreffectpack.Gain;
import com.evdelor.oreffectpack.Gain2;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestFactory;
import org.junit.jupiter.api.io.TempDir;

/**
 * The effect pack through the registry, built the way the hosts build it (EffectCallback.addEffect,
 * CommandHandler), and run the way EffectTrack.mix runs it.
 */
class EffectPackTest {
    static final float RATE = 44100f;
    /**
     * FORMAT is passed only to the effect panels and the chain panel. The sample buffers are plain
     * int arrays processed at RATE.
     */
    static final AudioFormat FORMAT = new AudioFormat(RATE, 16, 2, true, false);

    /**
     * JUnit gives each test a fresh folder, so chain files and the preset folder never meet
     * between tests, and mkdirs there can succeed.
     */
    @TempDir
    File dir;

    /** A stereo 440 Hz tone at half scale, 0.5 s long. */
    static int[] tone() {
        // 2 * 22050 ints hold 22050 interleaved left/right frames, which is 0.5 s at 44100 Hz.
        int[] buf = new int[2 * 22050];
        for (int i = 0; i < buf.length; i++)
            buf[i] = (int) (0.5 * Integer.MAX_VALUE * Math.sin(2 * Math.PI * 440 * (i / 2) / RATE));
        return buf;
    }

    static EffectSetting create(ProfileMenu item) throws Exception {
        // mainConstructor is a Constructor, so getName gives its class name, which is then loaded
        // through the entry's loader. getConstructor matches parameter types exactly, so the panel
        // class must declare a constructor taking the effect's concrete class and AudioFormat.
        EffectInterface effect = (EffectInterface) item.loader.loadClass(item.mainConstructor.getName())
                .getConstructor().newInstance();
        effect.setLanguage("");
        EffectSetting setting = new EffectSetting(effect, item);
        setting.setPanel((EffectPanelInterface) item.loader.loadClass(item.fallbackConstructor.getName())
                .getConstructor(effect.getClass(), FORMAT.getClass()).newInstance(effect, FORMAT));
        return setting;
    }

    static ProfileMenu entry(Class<?> effect) {
        // Searches linearly by the declaring class of each entry's mainConstructor. An absent
        // class throws AssertionError with its name, which fails the calling test.
        for (ProfileMenu item : SharedData.items)
            if (item.mainConstructor.getDeclaringClass() == effect)
                return item;
        throw new AssertionError(effect.getName());
    }

    static boolean run(EffectSetting setting, int[] buf) {
        // The same array is both input and output, with 2 channels and position 0.0. The setting's
        // channel mode is passed, and its min and max values act as the time range. The effect's
        // success flag is returned.
        return setting.getEffect().apply(buf, buf, 2, setting.getMode(), RATE, 0.0,
                setting.getMinValue(), setting.getMaxValue());
    }

    @TestFactory
    List<DynamicTest> eachEffectChangesTheSound() {
        List<DynamicTest> tests = new ArrayList<DynamicTest>();
        // One dynamic test per registry entry, named by the entry's title, so a failing effect is
        // reported by name.
        for (ProfileMenu item : SharedData.items)
            tests.add(DynamicTest.dynamicTest(item.title, () -> {
                EffectSetting setting = create(item);
                // Both gain effects are set to -6 dB so that the comparison below has a level
                // change to find.
                if (setting.getEffect() instanceof Gain2)
                    ((Gain2) setting.getEffect()).setGain(-6f, false);
                if (setting.getEffect() instanceof Gain)
                    ((Gain) setting.getEffect()).setValue(0, -6f, false);
                assertTrue(setting.play());
                int[] buf = tone();
                assertTrue(run(setting, buf));
                // buf was overwritten in place, so a fresh tone() serves as the dry reference.
                assertFalse(Arrays.equals(tone(), buf), "the effect left the sound as it was");
                // An all-zero output would also differ from the tone; this check keeps it from
                // passing as a change.
                assertTrue(Arrays.stream(buf).anyMatch(v -> v != 0));
                setting.stop();
            }));
        return tests;
    }

    @Test
    void registryListsThePackWithGain2AfterGain() throws Exception {
        // The pack must have exactly 14 entries, with Gain2 at the index right after Gain.
        assertEquals(14, SharedData.items.size());
        int gain = SharedData.items.indexOf(entry(Gain.class));
        assertSame(Gain2.class, SharedData.items.get(gain + 1).mainConstructor.getDeclaringClass());
        // Builds one menu per known category, each seeded with a placeholder none item. A menu
        // that gained entries must no longer show the placeholder first. shown also counts the
        // placeholders.
        JMenu[] menus = new JMenu[ProfileMenu.knownNames.length];
        JMenuItem[] placeholders = new JMenuItem[menus.length];
        for (int i = 0; i < menus.length; i++)
            placeholders[i] = (menus[i] = new JMenu("" + i)).add("none");
        SharedData.addMenuItems(menus, placeholders, e -> { }, true);
        int shown = 0;
        for (int i = 0; i < menus.length; i++) {
            shown += menus[i].getItemCount();
            if (menus[i].getItemCount() > 1)
                assertNotEquals(placeholders[i], menus[i].getItem(0));
        }
        assertTrue(shown >= 14);
        // Every entry's extra menu item must sit in a menu and differ from its main item, and
        // every effect must implement Undo.
        for (ProfileMenu item : SharedData.items) {
            assertTrue(item.extraMenuItem.getParent() != null && item.menuItem != item.extraMenuItem);
            assertTrue(create(item).getEffect() instanceof Undo);
        }
    }

    @Test
    void channelModeAndTimeRangeLimitTheEffect() throws Exception {
        EffectSetting setting = create(entry(Distortion.class));
        // With mode 1 and a range of 0.1 to 0.2 s, only even indices (left channel) inside the
        // range may change. For example, i = 13230 is frame 6615 at t = 0.15 s, so a non-zero left
        // sample there must change. i = 13231 is a right sample and must stay as it was.
        setting.setMode((byte) 1);
        setting.setMinValue(0.1);
        setting.setMaxValue(0.2);
        setting.play();
        int[] buf = tone(), dry = tone();
        run(setting, buf);
        for (int i = 0; i < buf.length; i++) {
            // (i / 2) / RATE divides in float and is then widened to double, so the times compared
            // against 0.1 and 0.2 are float values.
            double t = (i / 2) / RATE;
            boolean changed = buf[i] != dry[i];
            if (i % 2 == 1 || t < 0.1 || t > 0.2)
                assertFalse(changed, "sample " + i);
            else if (dry[i] != 0)
                assertTrue(changed, "sample " + i);
        }
    }

    @Test
    void parameterChangeAsksForUndoFirstAndAutomationDrivesTheEffect() throws Exception {
        Gain2 gain = (Gain2) create(entry(Gain2.class)).getEffect();
        float[] seen = new float[1];
        // The listener records the gain while it runs. Reading 0 shows that the undo event fires
        // before setGain stores -20.
        gain.addUndoListener(e -> {
            assertSame(gain, e.getSource());
            seen[0] = gain.getValue(0);
        });
        gain.setGain(-20f, true);
        assertEquals(0f, seen[0]);
        assertEquals(-20f, gain.getValue(0));
        AutomationOwnerInterface owner = gain;
        // With automation lane 0 active and a range of -1, -1, the output must equal the dry tone
        // even though -20 dB is stored.
        owner.getAutomation(0).setIsActive(true);
        int[] buf = tone();
        gain.apply(buf, buf, 2, 0, RATE, 0.0, -1, -1);
        assertArrayEquals(tone(), buf, "the flat automation at 0 dB must win over the -20 dB value");
    }

    @Test
    void chainSavedAndReadBackSoundsTheSame() throws Exception {
        // Values that differ from creation defaults are set (name, volume -3, delay value 120 and
        // wet 0.5, mode 2, gain -12 with active automation), so a field the round trip loses shows
        // up as a mismatch.
        EffectChain chain = new EffectChain();
        chain.name = "master";
        chain.volume = -3f;
        EffectSetting delay = create(entry(Delay.class));
        ((Delay) delay.getEffect()).setValue(0, 120f, false);
        ((Delay) delay.getEffect()).setWetMix(0.5f, false);
        delay.setName("short delay");
        delay.setMode((byte) 2);
        chain.effects.add(delay);
        EffectSetting gain = create(entry(Gain2.class));
        ((Gain2) gain.getEffect()).setGain(-12f, false);
        ((Gain2) gain.getEffect()).getAutomation(0).setIsActive(true);
        chain.effects.add(gain);
        File file = new File(dir, "chain");
        try (ObjectStringWriter out = new ObjectStringWriter(new FileOutputStream(file))) {
            assertTrue(chain.writeTo(out));
        }
        EffectChain read = new EffectChain();
        try (ObjectStringReader in = new ObjectStringReader(new FileInputStream(file))) {
            assertTrue(read.readFrom(in));
        }
        assertEquals("master", read.name);
        assertEquals(-3f, read.volume);
        assertEquals(2, read.effects.size());
        EffectSetting delay2 = (EffectSetting) read.effects.get(0);
        EffectSetting gain2 = (EffectSetting) read.effects.get(1);
        assertEquals("short delay", delay2.getName());
        assertEquals(2, delay2.getMode());
        assertTrue(((Gain2) gain2.getEffect()).getAutomation(0).getIsActive());
        // Each original and restored effect then runs on its own fresh tone, and the outputs must
        // be identical. This covers parameters that are not compared directly.
        for (int k = 0; k < 2; k++) {
            EffectSetting a = (EffectSetting) chain.effects.get(k), b = (EffectSetting) read.effects.get(k);
            a.play();
            b.play();
            int[] x = tone(), y = tone();
            run(a, x);
            run(b, y);
            assertArrayEquals(x, y);
        }
    }

    @Test
    void chainNamingAnEffectThatIsNotLoadedFailsToRead() throws Exception {
        EffectChain chain = new EffectChain();
        chain.effects.add(create(entry(Delay.class)));
        chain.effects.add(create(entry(Gain2.class)));
        File file = new File(dir, "chain");
        try (ObjectStringWriter out = new ObjectStringWriter(new FileOutputStream(file))) {
            assertTrue(chain.writeTo(out));
        }
        // SharedData.items is static and shared by all tests. The Delay entry is removed only for
        // this read and put back at the same index in finally, which keeps the 14-entry order that
        // other tests check.
        ProfileMenu delay = entry(Delay.class);
        int at = SharedData.items.indexOf(delay);
        SharedData.items.remove(at);
        try (ObjectStringReader in = new ObjectStringReader(new FileInputStream(file))) {
            assertFalse(new EffectChain().readFrom(in));
        } finally {
            SharedData.items.add(at, delay);
        }
    }

    @Test
    void editClickedTwiceOpensOneEffectWindow() throws Exception {
        // initLists runs before the panel is built. Both edit clicks then run back to back in one
        // event-dispatch task.
        MidiSupport.initLists();
        EffectChain chain = new EffectChain();
        EffectSetting delay = create(entry(Delay.class));
        chain.effects.add(delay);
        EffectChainPanel panel = new EffectChainPanel(chain, FORMAT, 120.0, null, dir.getPath(), "", false, "", false, null);
        SwingUtilities.invokeAndWait(() -> {
            panel.editButton.doClick();
            panel.editButton.doClick();
        });
        // Counts showing EffectDialogs bound to this very setting. closeDialogs runs before the
        // assertion, so the windows are closed whether or not it passes.
        long shown = Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof EffectDialog && w.isShowing() && ((EffectDialog) w).effect == delay).count();
        SwingUtilities.invokeAndWait(panel::closeDialogs);
        assertEquals(1, shown);
    }

    @Test
    void presetInTheSharedFolderIsListedAndRead() throws Exception {
        // SharedText.text is used as a base path with names appended directly, so it ends with a
        // separator.
        SharedText.text = dir.getPath() + File.separator;
        File folder = new File(SharedText.text + new PackedString(new long[]{-4574777467247465677L, -6446846177951170315L}));
        assertTrue(folder.mkdirs());
        EffectSetting saved = create(entry(Delay.class));
        ((Delay) saved.getEffect()).setValue(0, 800f, false);
        // The preset file name joins long, a packed string and the lowercased canonical Delay
        // class name. The preset written there holds delay value 800.
        String name = "long" + new PackedString(new long[]{7115579866553505899L, -2110817711431657208L})
                + Delay.class.getCanonicalName().toLowerCase();
        try (ObjectStringWriter out = new ObjectStringWriter(new FileOutputStream(new File(folder, name)))) {
            assertTrue(saved.getEffect().writeObject(out));
        }
        EffectSetting setting = create(entry(Delay.class));
        // Building the dialog alone must enable the preset combo and leave the new setting's Delay
        // at 800 instead of the value it had on creation.
        EffectDialog dialog = new EffectDialog("", setting, null, null, null, true, 0, -1, (byte) 1, null, null);
        assertTrue(dialog.controls.presetCombo.isEnabled());
        assertEquals(800f, ((Delay) setting.getEffect()).getValue(0));
        dialog.dispose();
    }
}
