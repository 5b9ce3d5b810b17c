/*
 * Holds an audio source's start, end and total positions, its channel, audio format and label, all
 * filled in through setters; only start, format and label can be read back, the label through
 * getName.
 */
package unnamed;

import javax.sound.sampled.AudioFormat;

public class AudioSource
{

    public AudioSource()
    {
    }

    protected long start = 0L;
    protected long end = 0L;
    protected long total = 0L;
    protected Channel channel = null;
    protected AudioFormat format = null;
    /**
     * getName returns this empty string until setLabel is called, and setLabel stores whatever it
     * is given, null included.
     */
    protected String label = "";

    public final long getStart2() {return start; }
    public final void setStart(long start) { this.start = start; }
    public final void setEnd(long end) { this.end = end; }
    public final void setTotal(long total) { this.total = total; }
    public final void setChannel(Channel channel) { this.channel = channel; }

    public AudioFormat getFormat()
    {
        return format;
    }

    public final void setFormat(AudioFormat format) { this.format = format; }

    public String getName()
    {
        return label;
    }
    public void setLabel(String name)
    {
        label = name;
    }

}
