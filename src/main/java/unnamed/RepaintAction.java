/*
 * Repaints the layers of the session owned by an EdtRunner.
 */
package unnamed;

final class RepaintAction implements Runnable
{
    private EdtRunner owner;
    
    RepaintAction(final EdtRunner owner) {
        this.owner = owner;
    }
    
    public final void run() {
        this.owner.session.layers.repaint();
    }
}
