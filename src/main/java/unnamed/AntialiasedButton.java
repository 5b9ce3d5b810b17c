/*
 * A JButton that, after its normal painting, draws a play icon over itself with antialiasing on.
 * The icon's colour is chosen by whether the button is enabled, and both colour and shape come
 * from static helpers in AudioPlayerPanel.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;

final class AntialiasedButton extends JButton {
    private AudioPlayerPanel owner;
    
    private AntialiasedButton(AudioPlayerPanel owner) {
        super();
        
        this.owner = owner;
    }

    // Package-level entry point; the byte argument is not used.
    AntialiasedButton(AudioPlayerPanel owner, byte ignored) {
        this(owner);
    }
    
    public final void paintComponent(final Graphics g) {
        super.paintComponent(g);
        
        Graphics2D g2d = (Graphics2D) g;
        // The current antialiasing hint is saved and put back at the end, so the Graphics object
        // leaves this method in the state it arrived in.
        Object oldAliasing = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Rectangle bounds = getBounds();
        AudioPlayerPanel.setIconColor(g, isEnabled());
        AudioPlayerPanel.drawPlayIcon(g, bounds);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAliasing);
    }
}
