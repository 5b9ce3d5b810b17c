/*
 * Button that draws three bands separated by two horizontal lines, with one sine wave in each band
 * at a different phase. Antialiasing is switched on only for this paint and then restored. The
 * separators use the color set by ToolBar.setColor, and the waves use the accent or disabled
 * color.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;

final class TripleWaveIcon extends JButton
   {
   private ToolBar owner;

   private TripleWaveIcon(ToolBar owner)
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
     // Each band is a third of the height left after a 2-pixel margin top and bottom. For a
     // 32-pixel-high button, barHeight is about 9.33, so the separators sit at y = 11 and y = 20.
     double barHeight = (bounds.height - 4.0) / 3.0;
     g.drawLine((int)(bounds.width / 5.0), (int)(barHeight + 2.0), (int)((bounds.width * 4.0) / 5.0), (int)(barHeight + 2.0));
     g.drawLine((int)(bounds.width / 5.0), (int)(barHeight * 2.0 + 2.0), (int)((bounds.width * 4.0) / 5.0), (int)(barHeight * 2.0 + 2.0));
     if (!this.isEnabled())
       g.setColor(Theme.disabledTextColor);
     else
       g.setColor(ToolBar.accentColor);
     // For a height of 32 this is (21.33 − 10.67)/2 − 2 ≈ 3.33, so the tallest stroke in each band
     // is about 3 pixels.
     double amplitude = ((bounds.height * 2.0 / 3.0) - (bounds.height / 3.0)) / 2.0 - 2.0;
     // Center of the top band; the middle and bottom centers add one and two barHeights, for
     // example about 6.67, 16 and 25.33 at a height of 32.
     double center = barHeight / 2.0 + 2.0;
     double width = (bounds.width * 4.0 / 5.0) - (bounds.width / 5.0);
     double offset = (width * 3.0) / 2.0;

     // three sine waves, one per band, each with its own phase
     for (int index = (int)(bounds.width / 5.0); index < (int)((bounds.width * 4.0) / 5.0); index++)
       {
       // The top wave is shifted by offset, the middle one is unshifted and the bottom one is
       // shifted by half of offset. All three have one and a half periods across the span.
       double scale = amplitude * Math.sin(((2.0 * Math.PI * (index - offset)) * 3.0) / (2.0 * width));

       g.drawLine(index, (int)(center + (scale / 2.0)), index, (int)(center - (scale / 2.0)));
       }
     center = barHeight / 2.0 + 2.0 + barHeight;
     for (int index = (int)(bounds.width / 5.0); index < (int)((bounds.width * 4.0) / 5.0); index++)
       {
       double scale = amplitude * Math.sin(((2.0 * Math.PI * index) * 3.0) / (2.0 * width));

       g.drawLine(index, (int)(center + (scale / 2.0)), index, (int)(center - (scale / 2.0)));
       }
     center = barHeight / 2.0 + 2.0 + barHeight * 2.0;
     for (int index = (int)(bounds.width / 5.0); index < (int)((bounds.width * 4.0) / 5.0); index++)
       {
       double scale = amplitude * Math.sin(((2.0 * Math.PI * (index - (offset / 2.0))) * 3.0) / (2.0 * width));

       g.drawLine(index, (int)(center + (scale / 2.0)), index, (int)(center - (scale / 2.0)));
       }
     // Restores the caller's antialiasing hint.
     g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntiAlias);
     }

   TripleWaveIcon(ToolBar owner, byte unused)
     {
     this(owner);
     }
   }
