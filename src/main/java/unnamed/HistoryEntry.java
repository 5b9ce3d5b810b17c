package unnamed;

/**
 * One undo history entry: the objects whose state was written, where in which buffer, the menu
 * caption, the menu channel, the type and the result that undo returns.
 */
public final class HistoryEntry {

  public Object[] args;
  public long start;
  public long end;
  public byte buffer;
  public String text;
  public byte channel;
  public int type;
  public int[] result;

  public HistoryEntry(Object[] args, long start, byte buffer, String text, byte channel, int type, int[] result) {
    this.args = args;
    this.start = start;
    // A new entry covers an empty range; end starts equal to start.
    this.end = start;
    this.buffer = buffer;
    this.text = text;
    this.channel = channel;
    this.type = type;
    this.result = result;
  }

  /**
   * Lets go of the state the arguments hold for this entry.
   */
  public final void release() {
    // args must not be null; entries that are not Persistable are skipped, and their release
    // results are ignored.
    for (int i = 0; i < args.length; i++) {
      if (args[i] instanceof Persistable) {
        ((Persistable) args[i]).release();
      }
    }
  }
}
