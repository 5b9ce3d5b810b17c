package unnamed;

/**
 * The audio format choices offered to the plug-ins, copied at start from AudioFormatOptions.
 */
public final class FormatChoices
{
    /**
     * Static and mutable, so every reader shares the same arrays; each is null until assigned.
     */
    public static int[] sampleRates;
    public static String[] channelModes;
    public static int[] bitDepths;
    public static String[] encodingNames;
}
