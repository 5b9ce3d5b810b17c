/*
 * A layered pane for an ArrangementPanel. It uses PageLayout and the panel's mouse listener, and
 * every repaint also syncs the session's scroll from the view.
 */
package unnamed;

import javax.swing.JLayeredPane;

public final class EditorPane extends JLayeredPane
{
    private ArrangementPanel session;
    
    public EditorPane(final ArrangementPanel session) {
        this.session = session;
        this.setLayout(new PageLayout(session));
        this.addMouseListener(session);
    }
    
    @Override
    public final void repaint() {
        super.repaint();
        // The scroll sync only happens once the inner session exists.
        if (this.session.session != null) {
            this.session.session.updateScrollFromView();
        }
    }
}
