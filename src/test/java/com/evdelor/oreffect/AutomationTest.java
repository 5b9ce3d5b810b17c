/*
 * Checks Automation through a gain curve built by gain(): saved with ObjectStringWriter and read
 * back with ObjectStringReader, refused when the saved bytes are cut short, and cut when its end
 * moves before a point. The values asserted follow from the points: 0 dB at 0 s, -60 dB at 2 s,
 * straight lines between, and the last level held after the end.
 */
package com.evdelor.oreffect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ObjectStringReader;
import unnamed.ObjectStringWriter;

class AutomationTest {

    @TempDir
    File dir;

    /**
     * The asserts expect y 0.5 to read 0 dB and y -1 to read -60 dB on this -60 to 20 dB range.
     */
    private static Automation gain() {
        Automation a = new Automation();
        a.setMinimum(-60.0F);
        a.setMaximum(20.0F);
        a.setDisplayLabel("dB");
        a.setDisplayDecimals(1);
        a.get(0).setY(0.5F);
        a.get(1).setY(0.5F);
        // The read-back check finds the last point at x 4, so setting the end moves it there.
        a.setTimeEnd(4.0);
        // Goes between the first and the last point, giving three points at 0, 2 and 4 s.
        a.insertElementAt(new AutomationPoint(2.0F, -1.0F), 1);
        a.setIsActive(true);
        return a;
    }

    @Test
    void savedAndReadBackThroughTheProgramsStreams() throws Exception {
        File file = new File(dir, "automation");
        try (ObjectStringWriter out = new ObjectStringWriter(new FileOutputStream(file))) {
            assertTrue(gain().save(out));
        }
        Automation read = new Automation();
        try (ObjectStringReader in = new ObjectStringReader(new FileInputStream(file))) {
            assertTrue(read.read(in));
        }
        assertEquals(3, read.size());
        assertEquals(2.0F, read.get(1).getX());
        assertEquals(-1.0F, read.get(1).getY());
        assertEquals(4.0F, read.get(2).getX());
        assertTrue(read.getIsActive());
        assertEquals("dB", read.getDisplayLabel());
        assertEquals(0.0F, read.getValueAt(0.0), 1e-4);   // y 0.5 between -60 and 20 dB
        // From 0 dB at 0 s to -60 dB at 2 s, 1 s is halfway: -30 dB.
        assertEquals(-30.0F, read.getValueAt(1.0), 1e-4); // halfway down to the minimum
        assertEquals(-60.0F, read.getValueAt(2.0), 1e-4);
        assertEquals(0.0F, read.getValueAt(9.0), 1e-4);   // held after the last point
    }

    @Test
    void aShortStreamIsRefusedAndChangesNothing() throws Exception {
        File file = new File(dir, "automation");
        try (ObjectStringWriter out = new ObjectStringWriter(new FileOutputStream(file))) {
            gain().save(out);
        }
        byte[] all = Files.readAllBytes(file.toPath());
        // Dropping the last 6 bytes makes the reader run out before the record is complete.
        Files.write(file.toPath(), java.util.Arrays.copyOf(all, all.length - 6));
        Automation read = new Automation();
        try (ObjectStringReader in = new ObjectStringReader(new FileInputStream(file))) {
            assertFalse(read.read(in));
        }
        // A new Automation has two points and is inactive; after the refused read it must still be
        // so, meaning read applies nothing unless the whole record was read.
        assertEquals(2, read.size());
        assertFalse(read.getIsActive());
    }

    @Test
    void anEarlierEndCutsTheCurveAtItsLevelThere() {
        Automation a = gain();
        // The end at 1 s falls before the point at 2 s: that point is removed and the last point
        // is placed at 1 s with the level the curve had there.
        a.setTimeEnd(1.0);
        assertEquals(2, a.size());
        assertEquals(1.0F, a.get(1).getX());
        assertEquals(-30.0F, a.getValueAt(1.0), 1e-4);
    }
}
