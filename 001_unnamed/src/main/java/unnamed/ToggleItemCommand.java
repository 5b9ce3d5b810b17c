package unnamed;

import com.evdelor.oreffect.ReadInterface;

/**
 * On read, toggles the item at index second through the owner.
 */
final class ToggleItemCommand extends UndoableAction {

    private CommandHandler owner;

    public ToggleItemCommand(CommandHandler handler, int i) {
        super(0, i);
        owner = handler;
    }

    @Override
    public final boolean readFrom(ReadInterface ri) {
        if (!super.readFrom(ri)) {
            return false;
        }
        owner.toggle(second);
        return true;
    }

}
