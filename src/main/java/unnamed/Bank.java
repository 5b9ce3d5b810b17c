/*
 * Holds an array of slots and hands one out by position. A null array counts as empty for size,
 * and a failed lookup is logged and answered with null rather than an exception.
 */
package unnamed;

public final class Bank
{

    private int count = 1;
    Slot[] slots = null;

    public final int size() {
        if (slots == null) return 0;
        return slots.length;
    }

    /**
     * Callers must check for null: a missing array and a position outside 0 to length minus 1 both
     * log a message and return null, so in a three-slot bank position 3 gives null while position
     * 2 gives the last slot.
     */
    public final Slot slotAt(int position) {

        if (slots == null) {
            Logger.log(new PackedString(new long[]{1629378734559267328L, -7874295017162776737L, -3684876622586385677L, -6894144882028770914L, 8086196111901165427L, -8299948578928496474L, -8266643652301705913L, 6920578162566404647L, 1834482762990864959L, -2835480795765292991L}).toString());
            return null;
        }
        if (position <0 || position >= slots.length) {
            Logger.log(new PackedString(new long[]{-1444021700479822499L, -2963033372601861022L, 167933095166933972L, -8488607166043459712L, -7139576243472219357L, 5782605028730473668L, -7221393540682148176L, 8575047624264126331L}).toString());
            return null;
        }
        return slots[position];
    }

}
