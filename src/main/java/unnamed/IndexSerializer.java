/*
 * A persisted record holding one index. Saving writes only the int, and loading hands the index to
 * EffectCallback.applyIndex.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

final class IndexSerializer implements Persistable {

    private int index;
    private EffectCallback model;

    public IndexSerializer(EffectCallback handler, int index) {
        model = handler;
        this.index = index;
    }

    /**
     * Nothing is held besides the int, so release has nothing to free and always succeeds.
     */
    @Override
    public final boolean release() {
        return true;
    }

    @Override
    public final boolean writeTo(WriteInterface wi) {
        try {
            wi.writeInt(index);
        } catch (IOException e) {
            Logger.report(new PackedString(new long[] {
                    -4299122112290050814L, -5575675927080992614L, -8671326240104928334L, 7897096057191927011L, -1565102637210579488L, -1286961898434187091L, -7625107255757826841L, 3486773215572213677L
            }).toString() + e);
            return false;
        }
        return true;
    }

    @Override
    public final boolean readFrom(ReadInterface ri) {
        try {
            // Reading must mirror writeTo: exactly one int, at the same stream position.
            index = ri.readInt();
        } catch (IOException e) {
            Logger.report(new PackedString(new long[] {
                    -8376834489401511280L, -984573831254436146L, -6136775931458257291L, 3191430714098402752L, 8131101356694999254L, 3602979139804340644L, 1089468311297570735L, 5102948255688032290L
            }).toString() + e);
            // On a failed read the error is logged and applyIndex is skipped, so the model keeps
            // its current state.
            return false;
        }
        model.applyIndex(index);
        return true;
    }

}
