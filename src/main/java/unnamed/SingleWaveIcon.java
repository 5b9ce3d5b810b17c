/*
 * Button that draws a sine wave of short vertical lines across the middle three fifths of its
 * width. Antialiasing is switched on only for this paint and restored afterwards. The wave uses
 * the accent color when enabled and the theme's disabled color otherwise. The private constructor
 * is reached through the package-private one, whose byte argument is ignored.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;

final class SingleWaveIcon extends JButton
   {
   private ToolBar owner;

   private SingleWaveIcon(ToolBar owner)
     {
     this.owner = owner;
     }

   @Override
   public final void paintComponent(Graphics g)
     {
     super.paintComponent(g);
     Graphics2D g2d = (Graphics2D)g;
     Object oldAntiAlias = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

     g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
     Rectangle bounds = getBounds();
     ToolBar.setColor(g, this.isEnabled());
     double barHeight = bounds.height - 4.0;
     if (!this.isEnabled())
       g.setColor(Theme.disabledTextColor);
     else
       g.setColor(ToolBar.accentColor);
     // For a 32-pixel-high button, barHeight is 28, amplitude is 14 and center is 16.
     double amplitude = (barHeight / 2.0);
     double center = (barHeight / 2.0) + 2.0;
     // Span of the wave from width/5 to 4*width/5; for a 32-pixel-wide button the columns run from
     // 6 to 24 and the span is 19.2.
     double width = (bounds.width * 4.0 / 5.0) - (bounds.width / 5.0);
     double offset = (width * 3.0) / 2.0;

     // one sine wave across the middle of the button
     for (int index = (int)(bounds.width / 5.0); index < (int)((bounds.width * 4.0) / 5.0); index++)
       {
       // The argument reduces to 3π(index−offset)/width, so the wave covers one and a half periods
       // across the span.
       double scale = amplitude * Math.sin(((2.0 * Math.PI * (index - offset)) * 3.0) / (2.0 * width));

       // Each column is a line of length scale centered on center, so the tallest stroke equals
       // amplitude, half of barHeight.
       g.drawLine(index, (int)(center + (scale / 2.0)), index, (int)(center - (scale / 2.0)));
       }
     // Restores the caller's antialiasing hint so other painting on the same Graphics is
     // unaffected.
     g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntiAlias);
     }

   SingleWaveIcon(ToolBar owner, byte unused)
     {
     this(owner);
     }
   }
