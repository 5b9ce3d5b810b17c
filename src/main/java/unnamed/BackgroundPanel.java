/*
 * Panel that repaints its full bounds in its own background colour, holding the gain control panel
 * that created it.
 */
package unnamed;

import java.awt.Graphics;

import javax.swing.JPanel;

public final class BackgroundPanel extends JPanel{
    private GainControlPanel owner;

    private BackgroundPanel(GainControlPanel owner){
        super();
        this.owner = owner;
    }

    public final void paintComponent(Graphics g){
        super.paintComponent(g);
        g.setColor(this.getBackground());
        g.fillRect(0, 0, this.getBounds().width, this.getBounds().height);
    }

    /**
     * The byte argument is ignored and only exposes the private constructor to the package.
     */
    BackgroundPanel(GainControlPanel owner, byte unused){
        this(owner);
    }
}
