/*
 * A persisted record of a single track index. On load it toggles that track strip's second flag
 * and pushes the new state to the editor's solo setting, the toolbar's second tool toggle and the
 * selection. It then re-applies the MIDI session.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

final class IndexSelectionState implements Persistable {

    private int index;
    private EffectCallback model;

    public IndexSelectionState(EffectCallback handler, int index) {
        model = handler;
        this.index = index;
    }

    @Override
    public final boolean release() {
        return true;
    }

    @Override
    public final boolean writeTo(WriteInterface wi) {
        try {
            // Only the index is stored, not the toggled state. Each load therefore flips the flag
            // relative to whatever it currently is.
            wi.writeInt(index);
        } catch (IOException e) {
            Logger.report(new PackedString(new long[] {
                    6756608545962058852L, -4190784622519666405L, 5294013209824990379L, -4293477039969826089L, 2020772119492063847L, -6851036010342630580L, 8654764055412370095L
            }).toString() + e);
            return false;
        }
        return true;
    }

    @Override
    public final boolean readFrom(ReadInterface ri) {
        try {
            index = ri.readInt();
        } catch (IOException e) {
            Logger.report(new PackedString(new long[] {
                    2166148321097411422L, -2127344246836574823L, 3316363124512239634L, -8705363560139505249L, -3525589783754469839L, 8025803999794104285L, -4381566546108489655L
            }).toString() + e);
            // If the read fails, the strip is left untouched and false is returned.
            return false;
        }
        SettingsPanel panel = model.trackPanel.getStrip(index);
        // The flag is read back after toggling, so the editor and the menu both receive the new
        // value, not the old one.
        panel.toggleSecond();
        SettingsPanel current = model.trackPanel.getStrip(index);
        boolean d = current.secondEnabled;
        model.editor.setTrackSoloed(index, d);
        MainMenuBar2 menu = model.toolbar;
        SettingsPanel selected = model.trackPanel.getStrip(index);
        d = selected.secondEnabled;
        menu.toolTwoToggle.setState(d);
        model.select(index);
        MidiSupport.session.apply(false, null);
        return true;
    }

}
