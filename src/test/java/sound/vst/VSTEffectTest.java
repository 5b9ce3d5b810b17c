/*
 * One test walks a VST effect from load to unload: it finds the native vsthost library in the
 * folder named by vsthost.dir or in target, and is skipped when the library is absent. A plugin is
 * loaded from a one-byte file, run through apply on an interleaved stereo buffer at two parameter
 * settings, written with ObjectStringWriter and read into a second effect, which must show the
 * same parameter.
 */
package sound.vst;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ObjectStringReader;
import unnamed.ObjectStringWriter;
import unnamed.SharedText;

/**
 * A VST effect on the native stand-in of stubs/vst (built into target/, or the folder named by the
 * vsthost.dir property): loaded from a file, run as the hosts run it, stored and read back.
 */
class VSTEffectTest {
    @TempDir
    File dir;

    @Test
    void pluginProcessesStoresItsParameterAndUnloads() throws Exception {
        // mapLibraryName adds the platform's prefix and suffix, such as libvsthost.so on Linux.
        File lib = new File(System.getProperty("vsthost.dir", "target"), System.mapLibraryName("vsthost"));
        assumeTrue(lib.exists(), "the stand-in library is not built");
        // Points SharedText at the library's folder, ending in a separator, before VSTSystem is
        // first used here; the next line expects it loaded.
        SharedText.text = lib.getAbsoluteFile().getParent() + File.separator;
        assertTrue(VSTSystem.loaded);
        File file = new File(dir, "plug.so");
        Files.write(file.toPath(), new byte[] {1});
        VSTEffect effect = new VSTEffect(file, "plug");
        assertTrue(effect.loadPlugin());
        // Returns 1 when the plugin has no editor of its own.
        assertEquals(1, effect.openEditor("host"), "no editor of its own: the host shows the generic one");
        effect.setBlockSize(256);
        assertTrue(effect.startPlay());
        int[] buf = new int[512];
        // Alternating signs, growing by 2^20: buf[10] is 10485760 and buf[11] is -11534336; 511 <<
        // 20 still fits an int.
        for (int i = 0; i < buf.length; i++)
            buf[i] = (i % 2 == 0 ? 1 : -1) * (i << 20);
        int[] out = buf.clone();
        // Same array in and out, 2 channels, mode 0, 44100 Hz; results are checked within 256.
        assertTrue(effect.apply(out, out, 2, 0, 44100f, 0, -1, -1));
        for (int i = 0; i < buf.length; i++)
            assertEquals(buf[i], out[i], 256, "passes through at level 1");
        effect.setParameter(0, 0.5);
        out = buf.clone();
        assertTrue(effect.apply(out, out, 2, 1, 44100f, 0, -1, -1));
        // Even indexes are the left channel: at parameter 0.5, mode 1 halves the left sample and
        // leaves the right one exact.
        assertEquals(buf[10] / 2, out[10], 256, "left at half level");
        assertEquals(buf[11], out[11], "right untouched in mode 1");
        effect.stopPlay();
        File store = new File(dir, "store");
        try (ObjectStringWriter w = new ObjectStringWriter(new FileOutputStream(store))) {
            assertTrue(effect.writeObject(w));
        }
        // The second effect must have its plugin loaded before readObject can set its parameter.
        VSTEffect read = new VSTEffect(file, "plug");
        assertTrue(read.loadPlugin());
        try (ObjectStringReader r = new ObjectStringReader(new FileInputStream(store))) {
            assertTrue(read.readObject(r));
        }
        assertEquals(0.5, read.getParameter(0), 1e-9);
        // Only the first effect opened an editor and is closed; both are unloaded.
        assertTrue(effect.closePlugin());
        assertTrue(effect.unloadPlugin());
        assertTrue(read.unloadPlugin());
    }
}
