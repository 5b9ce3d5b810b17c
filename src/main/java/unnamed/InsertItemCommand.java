/*
 * A record that, once the base read succeeds, inserts its effect at its slot in channel 0's effect
 * list while holding that channel's lock. It then refreshes the automation item list with the same
 * slot.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;

import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

final class InsertItemCommand extends EffectRecord {

    private CommandHandler owner;

    public InsertItemCommand(CommandHandler handler, int i, EffectSetting setting) {
        super(0, i, setting);
        owner = handler;
    }

    @Override
    public final boolean readFrom(ReadInterface ri) {
        if (!super.readFrom(ri)) {
            return false;
        }
        AudioEngine engine = owner.session;
        EffectTrack track = engine.getChannel(0);
        ReentrantLock lock = track.effectsLock;
        // The lock is held only for the insert. It is released in finally, so a failing insert
        // cannot leave it locked.
        lock.lock();
        try {
            AudioEngine current = owner.session;
            track = current.getChannel(0);
            Vector effects = track.effects;
            EffectSetting setting = effect;
            int position = slot;
            // A slot beyond the current list size makes insertElementAt throw. That exception is
            // caught and logged, and the method still refreshes the view and returns true.
            effects.insertElementAt(setting, position);
        } catch (Exception exception) {
            Logger.report(new PackedString(new long[] {
                    -1659868515634524902L, -3517811199387209768L, -2628287813798670159L, -4005099174175443719L, 5138214173301042409L, 965534122243485125L, 2052952650957702771L, 209178052545373960L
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
        controller.setAutomationItems(effects, slot);
        return true;
    }

}
