/*
 * Saves and restores a clip's position and track move. Only position, startIndex and endIndex are
 * written; page is not, so page must be set before readFrom. readFrom applies the position, moves
 * page from track endIndex back to startIndex when they differ, and revalidates every track.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

public final class PositionRecord implements Persistable
{

	public WaveEditor page;

	public double position;

	public int startIndex;

	public int endIndex;

	private ArrangementPanel owner;

	public PositionRecord(ArrangementPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean writeTo(WriteInterface out)
	{
		try
		{
			out.writeDouble(this.position);
			out.writeInt(this.startIndex);
			out.writeInt(this.endIndex);
		} catch (IOException e)
		{
			Logger.log(new PackedString(new long[] { -6987775259523629845L, -995696110524236719L, 3913973940397313356L,
					915821944844998927L, -3950999129418607865L, -1061896672307603981L, -9196631246109248282L,
					2045358285627561826L }).toString() + e);

			return false;
		}

		return true;
	}

	@Override
	public final boolean readFrom(ReadInterface in)
	{
		try
		{
			this.position = in.readDouble();
			this.startIndex = in.readInt();
			this.endIndex = in.readInt();
		} catch (IOException e)
		{
			Logger.log(new PackedString(new long[] { 1047445382532291204L, -7789266153463234675L, 7564656774329178102L,
					7937269881634614997L, -2166146821186354257L, -4746865194639717809L, -5857391993790229821L,
					-257724735431988000L }).toString() + e);

			return false;
		}

		// Reached only after all three values were read; a read failure returns false before page
		// is touched.
		this.page.setSpeed(this.position);

		if (this.startIndex != this.endIndex)
		{
			// The clip takes the armed, forceRender, muted and soloed state of its new track's
			// project, and its preset moves from the old project's channels to the new one.
			this.owner.tracks[this.startIndex].addClip(this.page);
			this.owner.tracks[this.endIndex].removeClip(this.page);

			this.page.setLocked(this.owner.tracks[this.startIndex].project.armed);

			this.page.setSmooth(this.owner.tracks[this.startIndex].project.forceRender);
			this.page.setMuted(this.owner.tracks[this.startIndex].project.muted);
			this.page.setSoloed(this.owner.tracks[this.startIndex].project.soloed);

			this.owner.tracks[this.startIndex].project
					.addChannel(this.page.getPreset());
			this.owner.tracks[this.endIndex].project
					.removeChannelRef(this.page.getPreset());
		}

		// Every track is revalidated and repainted, including those not involved in a move.
		for (int index = 0; index < this.owner.tracks.length; index++)
		{
			this.owner.tracks[index].revalidate();
			this.owner.tracks[index].repaint();
		}

		return true;
	}

	@Override
	public final boolean release()
	{
		this.page = null;

		return true;
	}
}
