/*
 * Fills its area with equal-width vertical bands, one per entry in the owner's spectrumColors,
 * using the parent's background for null entries and painting nothing beyond the default when the
 * array is null or empty.
 */
package unnamed;

import java.awt.Graphics;

import javax.swing.JPanel;

public final class SpectrumPanel extends JPanel
  {
  private SettingsPanel owner;

  SpectrumPanel(SettingsPanel ownerValue)
    {
    super();
    this.owner = ownerValue;
    }

  @Override
  public final void paintComponent(Graphics g)
    {
    super.paintComponent(g);
    if (owner.spectrumColors == null)
      {
      return;
      }
    if (owner.spectrumColors.length <= 0)
      {
      return;
      }
    float widthSlice;

    float widthTotal = (float)this.getWidth();
    widthSlice = widthTotal / (float)owner.spectrumColors.length;
    float heightSlice = (float)this.getHeight();
    for (int loop = 0; loop < this.owner.spectrumColors.length; loop++)
      {
      if (owner.spectrumColors[loop] == null)
        {
        g.setColor(this.getParent().getBackground());
        }
      else
        {
        g.setColor(owner.spectrumColors[loop]);
        }
      // Band positions and widths are truncated to whole pixels; 4 colors across 12 pixels give
      // bands 3 wide at x 0, 3, 6 and 9.
      g.fillRect((int)((float)loop * widthSlice), 0, (int)widthSlice, (int)heightSlice);
      }
    }

  }
