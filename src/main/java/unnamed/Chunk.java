/*
 * Declares an empty final type; MidiSong keeps an array of it, initially null.
 */
package unnamed;

public final class Chunk
{
}
