/*
 * Wraps a javax.sound.midi Sequence, either read from a file or built as a blank default, and
 * offers queries and edits over its events. The constructor sets the sequence first, then
 * getChannels derives the duration in seconds and computeSecondsPerTick caches the tick-to-second
 * factor that getTextEvents uses. The add methods append to track 0, while lookups and removals
 * scan every track. Two position/duration windows are kept, and setPitch moves them together.
 * Static helpers convert between 14-bit MIDI values, decibels and a normalized pitch bend.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.sound.sampled.AudioFormat;

public class MidiSong implements AudioRenderer
{
  /**
   * getMarkerText finds the text events that begin with this prefix and returns the text after it.
   */
  public static final String markerPrefix = new PackedString(new long[]{5038606513761880823L,3490510917222752984L,-6685144348978972754L}).toString();
  public static int defaultResolution = 80;  //ticks per quarter note
  /** Velocity of the next note drawn; an edited note's velocity becomes the new default. */
  public static int defaultVelocity = 100;
  //computed when a song is loaded:
  public double position;
  /**
   * position, duration and endPosition form one window and the fields ending in 2 form a second;
   * setPitch and getChannels keep each end position equal to its position plus duration.
   */
  private double duration;
  private double endPosition;
  public double position2;
  public double duration2;
  private double endPosition2;
  private boolean enabled;
  private boolean active;
  private boolean paused;
  private boolean looping;
  private boolean recording;
  private File file; //the file we opened to get the sequence
  //not persisted:
  private transient Sequence sequence; //the sequence we opened from the file
  private transient Vector notes;
  private transient Vector markers;
  private transient SecondaryDefaults settings;
  /**
   * Computed in the constructor and refreshed only by recomputeSecondsPerTick, so a tempo edit
   * needs that call before getTextEvents times are read.
   */
  private transient double secondsPerTick;
  private transient Chunk[] chunks;
  public MidiSong(File inFile, SecondaryDefaults inSettings, boolean createBlank) throws IOException,
												  InvalidMidiDataException
  {
    file = inFile;
    // A null file or createBlank builds the default sequence instead of reading from disk; the
    // file field is still stored, so getName returns its path even for a blank song.
    if(file == null || createBlank == true)
    {
      sequence = createDefaultSequence();
    }
    else
    {
      sequence = MidiSystem.getSequence(file);
    }
    position = 0;
    endPosition = 0;
    duration = endPosition - position;
    position2 = 0;
    endPosition2 = 0;
    duration2 = endPosition2 - position2;
    enabled = false;
    active = false;
    paused = false;
    looping = false;
    recording = false;
    notes = new Vector(0);
    markers = new Vector(0);
    settings = inSettings;
    chunks = null;
    // Must run after sequence is set, since it reads the sequence length to fill both durations
    // and end positions.
    getChannels();
    secondsPerTick = computeSecondsPerTick(sequence);
  }
  /**
   * For PPQ, seconds per tick is the tempo in microseconds per quarter note divided by
   * resolution*1e6; with no tempo event the MIDI default of 500000 applies, so at resolution 80
   * one tick is 0.5/80 = 0.00625 s. For SMPTE, a tick is 1/(frames per second * ticks per frame),
   * with drop-frame treated as 30. A null sequence gives 1.
   */
  public static double computeSecondsPerTick(Sequence seq)
  {
    if(seq == null)
    {
      return 1;
    }
    float divType = seq.getDivisionType();
    int resolution = seq.getResolution();  //pulses per quarter note
    if(divType == Sequence.PPQ)
    {
      int mspqn = 500000;  //microseconds per quarter note
      boolean foundTempo = false;
      if(seq.getTracks().length > 0)
      {
	// Only the first track is searched, and only its first tempo (0x51) event counts; later tempo
	// changes do not affect the result.
	Track temporalTrack = seq.getTracks()[0];
	for(int i = 0; i < temporalTrack.size() && foundTempo == false; i++)
	{
	  MidiEvent event = temporalTrack.get(i);
	  int eStatus = event.getMessage().getStatus();
	  if(eStatus == MetaMessage.META)
	  {
	    //found one.
	    MetaMessage meta = (MetaMessage)(event.getMessage());
	    int type = meta.getType();
	    if(type == 0x51)
	    {
	      foundTempo = true;
	      byte bytes[] = meta.getData();
	      // The tempo payload is a 24-bit big-endian value, so bytes 0, 1 and 2 are shifted by 16,
	      // 8 and 0 bits.
	      mspqn = ((bytes[2]&0xff)) + ((bytes[1]&0xff)<<8) + ((bytes[0]&0xff)<<16);
	    }
	  }
	}
      }
      return (double)mspqn / (double)(resolution*1000000.0);
    }
    else if(divType == Sequence.SMPTE_24)
    {
      return(1.0 / (double)(resolution * 24.0));
    }
    else if(divType == Sequence.SMPTE_25)
    {
      return(1.0 / (double)(resolution * 25.0));
    }
    else if(divType == Sequence.SMPTE_30)
    {
      return(1.0 / (double)(resolution * 30.0));
    }
    else if(divType == Sequence.SMPTE_30DROP)
    {
      return(1.0 / (double)(resolution * 30.0));
    }
    return (double)seq.getMicrosecondLength()/seq.getTickLength();
  }
  public final Sequence createDefaultSequence()
  {
  	try {
	  // Assigns the field directly because addContinuousController writes into
	  // sequence.getTracks()[0], so the field must hold the new sequence before those calls.
	  sequence = new Sequence(Sequence.PPQ, 80);
	  sequence.createTrack();
	  Track tempoTrack = sequence.getTracks()[0];
	  //meta 51 (set tempo)
	  MetaMessage tempo = new MetaMessage();
	  byte[] tmb = {(byte)0xb, (byte)0x71, (byte)0xb0};
	  tempo.setMessage(0x51, tmb, (int)tmb.length);
	  tempoTrack.add(new MidiEvent(tempo,(long)0));
	  //meta 58 (time signature)
	  MetaMessage timeSig = new MetaMessage();
	  byte[] tsb = {(byte)0x4, (byte)0x4, (byte)0x2, (byte)0x18, (byte)0x8};
	  timeSig.setMessage(0x58, tsb, (int)tsb.length);
	  tempoTrack.add(new MidiEvent(timeSig,(long)0));
	  // Gives each of the 16 channels the controller pairs 7/39 and 10/42 at tick 0, split into
	  // coarse and fine parts by addContinuousController; 0x2000 is the midpoint of the 14-bit
	  // range.
	  for(int channel=0;channel<16;channel++)
	  {
	    addContinuousController(0xB0+channel,7,39,0x2800,0);
	    addContinuousController(0xB0+channel,10,42,0x2000,0);
	  }
	  return sequence;
  	} catch(InvalidMidiDataException e) {
  	  Logger.log(new PackedString(new long[]{5620374299466579890L,4359502665556442420L,2536923509501150394L,-129182313343122950L,-8156294760531460676L,6644464819898007776L}).toString() + e);
  	}
  	// Reached only when building a message fails, after logging; the caller then gets null.
  	return null;
  }
  @Override
  public final String getName()
  {
    if(file == null)
    {
      return null;
    }
    return file.getPath();
  }
  @Override
  public final double getVolume()
  {
    return position;
  }
  public final File getFile()
  {
    return file;
  }
  @Override
  public final void setPitch(double inVal)
  {
    // Moves the first window to start at inVal with its duration kept, and shifts the second
    // window by the same offset: moving position from 2 to 5 moves position2 from 3 to 6.
    double oldDiff = inVal - position;
    position = inVal;
    endPosition = position+duration;
    position2 += oldDiff;
    endPosition2 = position2+duration2;
  }
  @Override
  public final double getStart()
  {
    return Math.min(endPosition,endPosition2);
  }
  @Override
  public final double getEnd()
  {
    return duration;
  }
  @Override
  public final double getDuration()
  {
    return position2;
  }
  @Override
  public final double getPosition()
  {
    return duration2;
  }
  @Override
  public final void setVolume(double inVal)
  {
    duration2 = inVal;
    endPosition2 = position2+duration2;
  }
  public final void setFile(File inFile)
  {
    file = inFile;
  }
  public final Sequence getSequence()
  {
    return sequence;
  }
  public final double getSecondsPerTick()
  {
    return secondsPerTick;
  }
  public final void recomputeSecondsPerTick()
  {
    secondsPerTick = computeSecondsPerTick(sequence);
  }
  @Override
  public void close()
  {
  }
  ///////////////////
  ///INTERFACES//////
  ///FROM AUDIO//////
  //RENDERER/////////
  ///////////////////
  @Override
  public final int getChannels()
  {
    //duration in seconds
    duration = (double)sequence.getMicrosecondLength() / 1000000.0;
    // Converts the sequence's microsecond length to seconds, so 4,000,000 gives 4.0. It then
    // resets the second window's duration to match and recomputes both end positions. The return
    // value is always 0.
    endPosition = position+duration;
    duration2 = duration;
    endPosition2 = position2+duration2;
    return 0;
  }
  @Override
  public final AudioFormat getFormat()
  {
    return null;
  }
  @Override
  public final int getSampleRate()
  {
    return 0;
  }
  @Override
  public final int getBitDepth()
  {
    return 0;
  }
  @Override
  public final void setEnabled(boolean inVal)
  {
    active = inVal;
  }
  @Override
  public final void setMuted(boolean inVal)
  {
    paused = inVal;
  }
  @Override
  public final void setLooping(boolean inVal)
  {
    recording = inVal;
  }
  @Override
  public final void setReversed(boolean inVal)
  {
    looping = inVal;
  }
  @Override
  public final int renderSamples(int[] buffer,
			   double inPos,
			   double inDur2,
			   float dB,
			   float midiDB,
			   boolean toClockmaster)
  {
    return 0;
  }
  @Override
  public final void finish()
  {
  }
  /**
   * Collects marker meta events (type 0x06 in message byte 1) from every track in track order. The
   * text is taken from byte 3 on, past the status, type and a one-byte length. The time is the
   * tick multiplied by the cached secondsPerTick. A null sequence yields an empty vector.
   */
  public final Vector getTextEvents()
  {
    Vector messages = new Vector(0);
    if(sequence == null)
    {
      return messages;
    }
    for(int t = 0; t < sequence.getTracks().length; t++)
    {
      Track track = sequence.getTracks()[t];
      for(int i = 0; i < track.size(); i++)
      {
        MidiEvent event = track.get(i);
        int status = -1;
        if((status = event.getMessage().getStatus()) == MetaMessage.META)
        {
          byte[] data = event.getMessage().getMessage();
          if(data[1] == 0x6)
          {
            byte[] oBytes = new byte[data.length-3];
            for(int j = 0; j < oBytes.length; j++)
            {
              oBytes[j] = data[j+3];
            }
            TextEvent e = new TextEvent(this);
            if(t < 0)
            {
              e.channel = 0;
              Logger.log(new PackedString(new long[]{-7004839567520694545L,-1519036575413973247L,4709584373154454725L,8167855708965634096L,-2133522164589089716L,2236843067210770721L,2452415308241244089L}).toString());
            }
            else
            {
              // channel holds the index of the track the event came from.
              e.channel = t;
            }
            e.time = ((double)event.getTick()) * secondsPerTick;
            e.text = new String(oBytes);
            messages.add(e);
          }
        }
      }
    }
    return messages;
  }
  /**
   * Removes every event with the given status byte and first data byte across all tracks. Each
   * track is walked from its end, so a removal does not shift events still to be visited.
   */
  public final void removeEventsWithStatusAndData(int status, int d1)
  {
    for(int t = 0; t < sequence.getTracks().length; t++)
    {
      Track track = sequence.getTracks()[t];
      for(int i = track.size()-1; i >= 0; i--)
      {
        MidiEvent event = track.get(i);
        MidiMessage message = event.getMessage();
        if(message.getStatus() == status)
        {
          byte[] data = message.getMessage();
          if(data[1] == d1)
          {
            //we have to remove it
            track.remove(event);
          }
        }
      }
    }
  }
  /**
   * Same backward walk as above, matching on the status byte alone.
   */
  public final void removeEventsWithStatus(int status)
  {
    for(int t = 0; t < sequence.getTracks().length; t++)
    {
      Track track = sequence.getTracks()[t];
      for(int i = track.size()-1; i >= 0; i--)
      {
        MidiEvent event = track.get(i);
        MidiMessage message = event.getMessage();
        if(message.getStatus() == status)
        {
          //we have to remove it
          track.remove(event);
        }
      }
    }
  }
  public final int getControllerValue(int destStatus, int c1, int c2)
  {
    //we return the 14-bit number represented
    //by the given coarse/fine cc messages,
    //or a default value if none are found.
    int dcv = 0x2000;
    // Bank select defaults to 0, except on status 0xB9 (control change on the tenth channel),
    // where it defaults to 0x80, that is coarse 1 and fine 0.
    if(c1 == 0 && c2 == 0x20)
    {
      //bank select (controllers 0 and 32)
      dcv = 0x0;
      if(destStatus == 0xB9)
      {
        dcv = 0x80;
      }
    }
    for(int t = 0; t < sequence.getTracks().length; t++)
    {
      Track track = sequence.getTracks()[t];
      // Tracks are scanned in order, but each from its end, so the earliest matching event in the
      // last track that has one is applied last and wins. Coarse 0x50 with fine 0x10 gives (0x50
      // << 7) + 0x10 = 0x2810.
      for(int i = track.size()-1; i >= 0; i--)
      {
        MidiEvent event = track.get(i);
        MidiMessage message = event.getMessage();
        if(message.getStatus() == destStatus)
        {
          byte[] data = message.getMessage();
          if(data[1] == c1)
          {
            //likely coarse data
            dcv = (dcv & 0x7f) +
            ((data[2]&0x7f) << 7);
          }
          else if(data[1] == c2)
          {
            //likely fine data
            dcv = (dcv & 0x3f80)+
            (data[2]&0x7f);
          }
        }
      }
    }
    return dcv;
  }
  /**
   * Returns the first data byte of the matching event reached last, in the same scan order as
   * getControllerValue, or 0 when nothing matches.
   */
  public final int getDataByte(int status)
  {
    byte foundData = 0;
    for(int t = 0; t < sequence.getTracks().length; t++)
    {
      Track track = sequence.getTracks()[t];
      for(int i = track.size()-1; i >= 0; i--)
      {
        MidiEvent event = track.get(i);
        MidiMessage message = event.getMessage();
        if(message.getStatus() == status)
        {
          byte[] byteData = message.getMessage();
          foundData = byteData[1];
        }
      }
    }
    return foundData;
  }
  public final void addContinuousController(int destStatus,
				      int c1,
				      int c2,
				      int value,
				      long start)
  {
    ShortMessage controller;
    try
    {
      controller = new ShortMessage();
      // Values above 0x3f80 are clamped, so a clamped value's fine part is 0. 0x2800 splits into
      // coarse 0x50 and fine 0x00, and both events go on track 0 at tick 0.
      if(value > 0x3f80)
      {
        value = 0x3f80;
      }
      controller.setMessage(destStatus, c1, (value & 0x3f80) >> 7);
      MidiEvent controllerEvent = new MidiEvent(controller,(long)0);
      sequence.getTracks()[0].add(controllerEvent);
      controller = new ShortMessage();
      controller.setMessage(destStatus, c2, value & 0x7f);
      controllerEvent = new MidiEvent(controller,(long)0);
      sequence.getTracks()[0].add(controllerEvent);
    }
    catch(InvalidMidiDataException e)
    {
      Logger.log(new PackedString(new long[]{-4262625901869900393L,-4380121139359665139L,-3019930869587787937L,3623817462016973654L,5534298591243881471L,-7942647694241405546L}).toString() + e);
    }
  }
  /**
   * Adds one three-byte short message to track 0 at tick start; a failure is only logged.
   */
  public final void addShortMessage(int destStatus,
			     int c1,
		             int c2,
			     long start)
  {
    try
    {
      ShortMessage shortMessage = new ShortMessage();
      shortMessage.setMessage(destStatus, c1, c2);
      MidiEvent shortMessageEvent = new MidiEvent(shortMessage,(long)start);
      sequence.getTracks()[0].add(shortMessageEvent);
    }
    catch(InvalidMidiDataException e)
    {
      Logger.log(new PackedString(new long[]{-4262625901869900393L,-4380121139359665139L,-3019930869587787937L,3623817462016973654L,5534298591243881471L,-7942647694241405546L}).toString() + e);
    }
  }
  ///////////////////
  ///STATIC UTIL////
  ///FUNCTIONS//////
  ///////////////////
  public static String getMarkerText(Sequence seq)
  {
    //we return the text following the marker
    //prefix in the first text event of the
    //sequence that starts with it,
    //or NULL if there is none.
    Track[] tracks = seq.getTracks();
    // Tracks are searched in order and events in time order, so the earliest prefixed text event
    // (meta type 1) in the lowest-numbered track is the one returned.
    for(int i = 0; i < tracks.length; i++)
    {
      for(int j = 0; j < tracks[i].size(); j++)
      {
	MidiEvent event = null;
	int status = -1;
	if((status = (event = tracks[i].get(j)).getMessage().getStatus()) == MetaMessage.META &&
	   event.getMessage().getMessage().length > 0 && //there are definite data bytes
	   event.getMessage().getMessage()[1] == 0x1 &&  //the type byte is 1 (a text event)
	   event.getMessage().getMessage().length > 3)   //there's at least one text byte
        {
	  //copy its text bytes
	  byte[] datBytes = new byte[event.getMessage().getMessage().length-3];
	  for(int k = 0; k < event.getMessage().getMessage().length - 3;k++)
          {
	    datBytes[k] = event.getMessage().getMessage()[k+3];
	  }
	  String tempStr;
	  if((tempStr = new String(datBytes)).startsWith(markerPrefix))
          {
	    return tempStr.substring(markerPrefix.length(),tempStr.length());
	  }
	}
      }
    }
    return null;
  }
  /**
   * Truncates toward zero to a whole multiple of granularity: time 1.7 with granularity 0.5 is 3
   * steps, giving 1.5, and -1.7 gives -1.5.
   */
  public static double quantize(double time, double granularity)
  {
    long cBeat = (long)((time)/granularity);
    return (double)(cBeat * granularity);
  }
  public static float midiToDecibels(int midiVol)
  {
    if(midiVol == 0)
    {
      //well, prevent a division by zero down there somewhere.
      return(-200.0f);
    }
    else
    {
      // The expression reduces to -40*log10(16384/midiVol): 16384 gives 0 dB and 8192 gives about
      // -12.04 dB.
      return (float)(-40.0*Math.log10(16384.0f/(16384.0f-(16384.0f-midiVol))));
    }
  }
  /**
   * Inverse of midiToDecibels: 16384 / 10^(-dB/40), so -12.04 dB gives about 8192. Anything below
   * -200 dB gives 0, and so does -200 itself after truncation.
   */
  public static int dbToMidi(float inDecibels)
  {
    if(inDecibels < -200.0f)
    {
      return 0;
    }
    return (int)((double)16384.0/
    	(Math.pow(10,
        (-inDecibels*12.0f)/480.0f)));
  }
  /**
   * The mapping runs downward: wheel value 0 gives +1, 8192 gives 0 and 16384 gives -1.
   */
  public static float pitchBendToNormalized(int pitchWheelVal)
  {
    //returns from -1 to +1
    float normalized = 1.0f -(((float)pitchWheelVal)/16384.0f);
    return (normalized*2.0f)-1.0f;
  }
  /**
   * Inverse of pitchBendToNormalized: +1 gives 0, 0 gives 8192 and -1 gives 16384.
   */
  public static int normalizedToPitchBend(float inVal)
  {
    //from -1 to +1
    float plusMinusOne = (inVal+1.0f)/2.0f;
    return (int)(16384f * (1.0f-plusMinusOne));
  }
}
