package unnamed;

/**
 * A part of a sound-font sample: its header and where its data starts.
 */
final class TrackSegment
{
    /**
     * Both fields default to null and 0 until they are assigned.
     */
    PresetHeader2 header;
    long offset;
}
