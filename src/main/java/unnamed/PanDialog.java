package unnamed;

import javax.swing.JFrame;

/**
 * Sets the pan of a channel, -1 to 1 in hundredths, on every target while the slider moves.
 */
public final class PanDialog extends ChannelValueDialog
{
    private PanControl[] targets;

    public PanDialog(PanControl[] targets, JFrame owner)
    {
        super(owner, 100, 100.0F);
        // The array is kept; apply calls setPan on each target in order.
        this.targets = targets;
    }

    @Override
    final void apply(float value)
    {
        for (int i = 0; i < targets.length; i++)
            targets[i].setPan(value, true);
    }
}
