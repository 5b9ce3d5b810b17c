package unnamed;

import javax.swing.JFrame;

/**
 * Sets the level of a channel, -40 to 40 dB in tenths, on every target while the slider moves.
 */
public final class GainDialog extends ChannelValueDialog
{
    private LevelListener[] targets;

    public GainDialog(LevelListener[] targets, JFrame owner)
    {
        // The two numbers fix the slider's scale; GainDialog only supplies the value that apply
        // receives.
        super(owner, 400, 10.0F);
        this.targets = targets;
    }

    /**
     * Every target gets the same value with the true flag, in array order; an empty array does
     * nothing.
     */
    @Override
    final void apply(float value)
    {
        for (int i = 0; i < targets.length; i++)
            targets[i].setLevel(value, true);
    }
}
