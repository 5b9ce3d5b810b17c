package unnamed;

/**
 * The wave editor's zoom, in pixels per second: primary for the wave and its automation lane,
 * secondary for the lane's popup view.
 */
public final class ZoomLevels
{
	public static SecondaryDefaults primary = Settings.paramTwo;
	/**
	 * Starts as the very object primary holds, not a copy.
	 */
	public static SecondaryDefaults secondary = primary;
}
