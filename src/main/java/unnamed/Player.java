package unnamed;

/**
 * What a PlaybackListener is told about: the player whose playback state changed.
 */
public interface Player
{
}
