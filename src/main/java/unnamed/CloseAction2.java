/*
 * Swing action that disposes its EffectDialog; the dialog binds it to a keystroke on the apply
 * button.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseAction2 extends AbstractAction {
    private EffectDialog owner;

    CloseAction2(final EffectDialog di) {
        super();
        this.owner = di;
    }

    public final void actionPerformed(final ActionEvent e) {
        this.owner.dispose();
    }
}
