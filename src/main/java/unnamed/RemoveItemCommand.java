/*
 * A record that, once the base read succeeds, disposes MIDI resources. It then removes the effect
 * at index second from channel 0's effect list while holding that channel's lock, and refreshes
 * the automation items with the same index.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

final class RemoveItemCommand extends IntPair {

    private CommandHandler owner;

    public RemoveItemCommand(CommandHandler handler, int i) {
        super(0, i);
        owner = handler;
    }

    @Override
    public final boolean readFrom(ReadInterface ri) {
        if (!super.readFrom(ri)) {
            return false;
        }
        MidiSupport.disposeAll();
        AudioEngine engine = owner.session;
        EffectTrack track = engine.getChannel(0);
        ReentrantLock lock = track.effectsLock;
        // Unlocking happens in finally, so a failed removal cannot leave the effects lock held.
        lock.lock();
        try {
            AudioEngine current = owner.session;
            track = current.getChannel(0);
            Vector effects = track.effects;
            // second is an int, so this call is Vector.remove(int) and removes by position. An
            // out-of-range index throws, the exception is caught and logged, and the view is still
            // refreshed.
            effects.remove(second);
        } catch (Exception exception) {
            Logger.report(new PackedString(new long[] {
                    -555240245809481038L, -710470771392832787L, -7951908477645976819L, 6805307309834319209L, 4388456405327457646L, 8348627195771540034L, -1990227572722872857L, 4562918420401476985L
            }).toString() + exception);
        } finally {
            AudioEngine current = owner.session;
            track = current.getChannel(0);
            ReentrantLock heldLock = track.effectsLock;
            heldLock.unlock();
        }
        SettingsPanel2 panel = owner.views;
        GainControlPanel controller = panel.controller;
        AudioEngine current = owner.session;
        track = current.getChannel(0);
        Vector effects = track.effects;
        controller.setAutomationItems(effects, second);
        return true;
    }

}
