package unnamed;

import com.evdelor.oreffect.ReadInterface;

/**
 * Undo of moving a loop row up: the row, now at second - 2, goes down again.
 */
final class MoveUpEdit extends IntPair
{
    private KeyHandler owner;

    MoveUpEdit(KeyHandler owner, int index)
    {
        super(0, index);
        this.owner = owner;
    }

    @Override
    public final boolean readFrom(ReadInterface in)
    {
        if (!super.readFrom(in))
            return false;

        // Example: second 5 moves row 3 down.
        owner.moveRow(second - 2, false);
        return true;
    }
}
