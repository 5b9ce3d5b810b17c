package unnamed;

import com.evdelor.oreffect.ReadInterface;

/**
 * On read, re-applies the item at index second through the owner.
 */
final class ApplyItemCommand extends UndoableAction {

    private CommandHandler owner;

    public ApplyItemCommand(CommandHandler handler, int i) {
        super(0, i);
        owner = handler;
    }

    @Override
    public final boolean readFrom(ReadInterface ri) {
        if (!super.readFrom(ri)) {
            return false;
        }
        owner.apply(second);
        return true;
    }

}
