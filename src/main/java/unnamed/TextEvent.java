/*
 * Holds one text meta event's time in seconds, its text, track index and source song.
 */
package unnamed;

public final class TextEvent
{
  public double time;
  public String text;
  public int channel;
  private MidiSong owner;
  public TextEvent(MidiSong inSong)
  {
    owner = inSong;
    time = 0;
    text = "";
    channel = 0;
  }
}
