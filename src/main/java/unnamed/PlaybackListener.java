/*
 * Callbacks for a Player starting, stopping, pausing and resuming, each given the player that sent
 * it.
 */
package unnamed;

public interface PlaybackListener
{

    public void onStart(Player sender);

    public void onStop(Player sender);

    public void onPause(Player sender);

    public void onResume(Player sender);
}
