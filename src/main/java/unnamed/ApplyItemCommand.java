package unnamed;

import com.evdelor.oreffect.ReadInterface;

/**
 * Undo of moving an effect down: on read, moves the effect at index second back up.
 */
final class ApplyItemCommand extends IntPair {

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
        owner.swapWithPrevious(second);
        return true;
    }

}
