package unnamed;

import com.evdelor.oreffect.ReadInterface;

/**
 * Undo of moving a loop row down: the row, now at second, goes up again.
 */
final class MoveDownEdit extends IntPair
{
    private KeyHandler owner;

    MoveDownEdit(KeyHandler owner, int index)
    {
        super(0, index);
        this.owner = owner;
    }

    @Override
    public final boolean readFrom(ReadInterface in)
    {
        if (!super.readFrom(in))
            return false;

        // second is the value super.readFrom just read, not necessarily the constructor's index.
        owner.moveRow(second, true);
        return true;
    }
}
