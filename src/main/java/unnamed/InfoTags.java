package unnamed;

import java.util.HashMap;

/**
 * The tags of a WAVE file's LIST/INFO chunk (the code also calls it MetadataMap), by tag id.
 */
public class InfoTags
{
	/** Tag id and the name shown for it. */
	public static String[][] keys = {
		{"INAM", "Title"}, {"IART", "Artist"}, {"IPRD", "Album"}, {"ICMT", "Comment"},
		{"ICRD", "Date"}, {"IGNR", "Genre"}, {"ICOP", "Copyright"}, {"IENG", "Engineer"},
		{"ISFT", "Software"}};

	/**
	 * Keyed by tag id; get gives null for an id that was never stored.
	 */
	private final HashMap values = new HashMap();

	public final String get(String id)
	{
		return (String)values.get(id);
	}

	public final void set(String id, String value)
	{
		values.put(id, value);
	}

	/**
	 * put and set both store the value, replacing any earlier one for the same id.
	 */
	public final void put(String id, String value)
	{
		values.put(id, value);
	}
}
