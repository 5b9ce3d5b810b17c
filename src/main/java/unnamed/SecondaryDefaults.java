/*
 * Holds one public double that starts at 30.0 and can be changed freely.
 */
package unnamed;

public final class SecondaryDefaults
{

    public SecondaryDefaults()
    {
        value = 30.0;
    }
    public double value;
}
