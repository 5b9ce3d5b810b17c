/*
 * A snapshot record that adds one text value to the base StateSnapshot data. Writing appends the
 * text after the base data. Reading first adds a track at selectedIndex, then reads the base data
 * and the text, and finally renames that track's strip.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

public final class TextSettingState extends StateSnapshot {

    private String text;
    private EffectCallback model;
    /**
     * flag is set only by the constructor and is never written, so a read uses the value this
     * object was built with.
     */
    private boolean flag;

    public TextSettingState(EffectCallback handler, boolean flag, String text) {
        super(handler);
        model = handler;
        this.text = text;
        this.flag = flag;
    }

    @Override
    public final boolean release() {
        return super.release();
    }

    @Override
    public final boolean writeTo(WriteInterface wi) {
        if (!super.writeTo(wi)) {
            return false;
        }
        try {
            wi.writeString(text);
        } catch (IOException e) {
            Logger.report(new PackedString(new long[] {
                    -4213990161951888737L, 3123506836881590472L, 7612176803545437442L, 1238555037850098943L, 6180956793841978264L, -4791260126901142129L, -3247727150126085410L, 7674510435569606151L
            }).toString() + e);
            return false;
        }
        return true;
    }

    @Override
    public final boolean readFrom(ReadInterface ri) {
        // The track is added before super.readFrom runs, so it uses selectedIndex as it stands
        // before the read. It is added even if the read then fails.
        model.addTrack(selectedIndex, flag, false);
        if (!super.readFrom(ri)) {
            return false;
        }
        try {
            text = ri.readString();
        } catch (IOException | ClassNotFoundException e) {
            Logger.report(new PackedString(new long[] {
                    -1228087002117722866L, 5471285060963438060L, -5744870019731293212L, 2161413188208085115L, -6880112122158671152L, 2895339888396860954L, -1608989983662474088L, 6936340308685273344L
            }).toString() + e);
            return false;
        }
        SettingsPanel panel = model.trackPanel.getStrip(selectedIndex);
        panel.setPanelName(text);
        return true;
    }

}
