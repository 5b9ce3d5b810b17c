package unnamed;

import com.evdelor.oreffect.ReadInterface;

/**
 * Undo of moving an effect up: on read, moves the effect at index second back down.
 */
final class ToggleItemCommand extends IntPair {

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
        owner.swapWithNext(second);
        return true;
    }

}
