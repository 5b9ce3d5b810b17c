package unnamed;

import java.util.concurrent.TimeUnit;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Synthesizer;
import javax.swing.JDialog;

import sound.vst.VSTSystem;

/**
 * Static holder for shared application state and synthesizer lifecycle.
 */
public final class MidiSupport {
    
    public static int defaultLevel = 50;
    
    public static Envelope mainWindow;
    public static byte mode;
    
    public static EffectCallback actionHandler;
    public static Envelope auxWindow;
    public static ValueDisplayPanel valueDisplay;
    public static java.util.Vector openDialogs;
    public static java.util.Vector auxList;
    public static java.util.Vector extraList;
    
    public static Synthesizer synthesizer;
    
    public static LoadListener loadListener;

    /**
     * Files a session load found missing and the files the user chose in their place, in step;
     * every clip of one load shares them.
     */
    public static java.util.Vector loadContext = new java.util.Vector(0);
    public static java.util.Vector loadSettings = new java.util.Vector(0);

    /**
     * The multitrack view (set by EffectCallback) and the refresh of its tracks, (false, null)
     * refreshing all of them.
     */
    public static EffectCallback mainView;
    public static LaneSelector session;
    public static AppContext appContext;
    
    /**
     * On failure the synthesizer field may stay set but unopened, so callers should check isOpen
     * rather than null alone.
     */
    public static void openSynthesizer() {
        try {
            synthesizer = MidiSystem.getSynthesizer();
            synthesizer.open();
        } catch (MidiUnavailableException e) {
            Logger.report(new PackedString(new long[]{-4099527954516621688L, -4129214257242384459L, -2459873585050014803L, 1561628028278714871L, 2704434728222564155L, 3537728416767873762L, 7115987722726318471L}).toString() + e);
            Dialogs.showMessage(
                    StringDecoder.decode(new PackedString(new long[]{214520430543085750L, -5940318947528628860L, -6054502906338373663L, -3610853547442195868L, 450879607121173380L, -7995289176289744815L}).toString()),
                    StringDecoder.decode(new PackedString(new long[]{260571706730546004L, 8448458803830922688L}).toString()),
                    0);
        }
    }
    
    /**
     * The same vector is shared with EffectDialog and DialogRegistry, so dialogs registered in
     * either show up in disposeAll.
     */
    public static void initLists() {
        openDialogs = new java.util.Vector(0);
        auxList = new java.util.Vector(0);
        extraList = new java.util.Vector(0);
        EffectDialog.openDialogs = openDialogs;
        DialogRegistry.openDialogs = openDialogs;
    }
    
    /**
     * Closing runs on its own thread so a slow close does not block the caller; the caller then
     * waits up to 250 ms and does not wait further.
     */
    public static boolean scheduleSynthClose() {
        Thread t = new Thread(
                new SynthCloser());
        t.setName(new PackedString(new long[]{-2875608058875822936L, 5662309286225149765L, 8892988936936831550L, -7005468333194955106L}).toString());
        t.start();
        // give the closing thread a short head start
        try {
            TimeUnit.MILLISECONDS.sleep(250);
        } catch (InterruptedException e) {}
        return true;
    }
    
    public static void disposeAll() {
        // Iterates from the end so removals from the shared list during dispose do not skip
        // entries.
        for (int i = openDialogs.size() - 1;
             i >= 0; i--) {
            ((JDialog) openDialogs.get(i)).dispose();
        }
        // The VST layer is shut down only after every dialog is disposed.
        VSTSystem.shutdown();
    }
}
