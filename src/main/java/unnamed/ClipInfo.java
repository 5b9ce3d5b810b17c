package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * Tempo and meter of a document: beats per minute, beats per bar and number of bars. A cell (and a
 * marker, a sample) is one bar: its length in microseconds and the number of bars.
 */
public final class ClipInfo implements Persistable {

  public double tempo;
  public int beatsPerBar;
  public int bars;
  /** Note value of a beat (the lower number of a time signature). */
  public int denominator = 4;

  public ClipInfo() {
    tempo = 120.0D;
    beatsPerBar = 4;
    bars = 8;
  }

  /** Length of one bar in microseconds. */
  public final double getIntervalMicros() {
    return 60000000.0D / tempo * beatsPerBar;
  }

  public final int getMarkerCount() {
    return bars;
  }

  public final double getCellLength() {
    return getIntervalMicros();
  }

  public final int getCellCount() {
    return bars;
  }

  public final double getSampleDuration() {
    return getIntervalMicros();
  }

  public final int getSampleCount() {
    return bars;
  }

  /** The derived values are computed on demand; kept for the callers that refresh the model. */
  public final void update() {
  }

  public final boolean matches(ClipInfo other) {
    return tempo == other.tempo && beatsPerBar == other.beatsPerBar && bars == other.bars
        && denominator == other.denominator;
  }

  public final void set(ClipInfo other) {
    tempo = other.tempo;
    beatsPerBar = other.beatsPerBar;
    bars = other.bars;
    denominator = other.denominator;
  }

  public final void copyFrom(ClipInfo other) {
    set(other);
  }

  @Override
  public final boolean writeTo(WriteInterface out) {
    try {
      out.writeDouble(tempo);
      out.writeInt(beatsPerBar);
      out.writeInt(bars);
      out.writeInt(denominator);
      return true;
    } catch (IOException e) {
      Logger.log(e.toString());
      return false;
    }
  }

  @Override
  public final boolean readFrom(ReadInterface in) {
    try {
      tempo = in.readDouble();
      beatsPerBar = in.readInt();
      bars = in.readInt();
      denominator = in.readInt();
      return true;
    } catch (IOException e) {
      Logger.log(e.toString());
      return false;
    }
  }

  @Override
  public final boolean release() {
    return true;
  }
}
