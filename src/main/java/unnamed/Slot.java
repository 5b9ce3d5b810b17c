package unnamed;

public final class Slot
{

    /**
     * Creates a new slot which belongs to the specified bank.
     *
     * @param bank The bank which holds this slot.
     */
    public Slot(Bank bank)
    {
        this.bank = bank;
        index = 0;
        count = state = 0;
        flags = 0;
        position = 0L;
    }

    /**
     * The bank to which this slot belongs.
     */
    private Bank bank;

    int index;

    int state;

    int count;

    int flags;

    long position;

}
