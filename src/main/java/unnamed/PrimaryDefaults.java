/*
 * Holds one public double that starts at 14.0 and can be changed freely.
 */
package unnamed;

public final class PrimaryDefaults
{

    public PrimaryDefaults()
    {
        value = 14.0;
    }
    public double value;
}
