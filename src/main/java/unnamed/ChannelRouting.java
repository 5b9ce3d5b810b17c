package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;
import java.util.Vector;

/**
 * The routes of a routing (bus) track, also used for a group of tracks: an ordered list of target
 * track indexes, each with a direct flag, and the effect chain the routed tracks are summed into.
 */
public final class ChannelRouting implements Persistable
{
	/**
	 * One route: the target track index and whether the track is sent directly.
	 */
	private static final class Route
	{
		int target;
		boolean direct;

		Route(int target, boolean direct)
		{
			this.target = target;
			this.direct = direct;
		}
	}

	// The sub mix the routed tracks are summed into
	public EffectChain chain = new EffectChain();
	// False while the routing is switched off
	public boolean enabled;
	// The routes, in order
	public final Vector routes = new Vector(0);

	public final int getCount()
	{
		return routes.size();
	}

	public final int getTarget(int index)
	{
		return ((Route)routes.get(index)).target;
	}

	public final boolean isDirect(int index)
	{
		return ((Route)routes.get(index)).direct;
	}

	/**
	 * Inserts a route at the given position of the list; a position past the end appends it.
	 */
	public final void addRoute(int target, boolean direct, int index)
	{
		// A negative position inserts at the front. With two routes, -3 becomes 0 and 9 becomes 2,
		// which appends.
		routes.insertElementAt(new Route(target, direct), Math.max(0, Math.min(index, routes.size())));
	}

	public final void removeRoute(int index)
	{
		routes.remove(index);
	}

	/**
	 * Track index moved back to index - 1 (and that track forward): the routes follow.
	 */
	public final void trackMovedUp(int index)
	{
		for (int i = 0; i < routes.size(); i++)
		{
			// The else matters here. Without it, a route just moved from index to index - 1 would
			// match the second test and be moved back.
			if (getTarget(i) == index)
				decrementTarget(i);
			else if (getTarget(i) == index - 1)
				incrementTarget(i);
		}
	}

	/**
	 * Track index moved forward to index + 1 (and that track back): the routes follow.
	 */
	public final void trackMovedDown(int index)
	{
		for (int i = 0; i < routes.size(); i++)
		{
			// As in trackMovedUp, the else keeps a route just moved from index to index + 1 from
			// being moved back by the second test.
			if (getTarget(i) == index)
				incrementTarget(i);
			else if (getTarget(i) == index + 1)
				decrementTarget(i);
		}
	}

	public final void incrementTarget(int index)
	{
		((Route)routes.get(index)).target++;
	}

	public final void decrementTarget(int index)
	{
		((Route)routes.get(index)).target--;
	}

	/**
	 * The sub mix of this routing.
	 */
	public final EffectChain getRouting()
	{
		return chain;
	}

	/**
	 * Copies the routes and the flag; the chain's settings are copied into this routing's chain.
	 */
	public final void copyFrom(ChannelRouting other)
	{
		// Copying from itself would clear the shared list before reading it, and every route would
		// be lost.
		if (other == this)
		{
			return;
		}
		enabled = other.enabled;
		routes.removeAllElements();
		for (int i = 0; i < other.routes.size(); i++)
		{
			routes.add(new Route(other.getTarget(i), other.isDirect(i)));
		}
		// The chain object stays the same and only its settings are taken, so references returned
		// by getRouting stay valid.
		chain.copyFrom(other.chain);
	}

	@Override
	public final boolean writeTo(WriteInterface out)
	{
		try
		{
			out.writeBoolean(enabled);
			// The stored layout is enabled, the route count, a target and a direct flag for each
			// route, then the chain. readFrom reads in the same order.
			out.writeInt(routes.size());
			for (int i = 0; i < routes.size(); i++)
			{
				out.writeInt(getTarget(i));
				out.writeBoolean(isDirect(i));
			}
		}
		catch (IOException e)
		{
			Logger.log("ChannelRouting: " + e);
			return false;
		}
		// This is reached only if the routes were written. An IOException above skips the chain.
		return chain.writeTo(out);
	}

	@Override
	public final boolean readFrom(ReadInterface in)
	{
		try
		{
			enabled = in.readBoolean();
			// A count of zero or less leaves no routes. An IOException partway through leaves
			// enabled and the routes read so far in place.
			int count = in.readInt();
			routes.removeAllElements();
			for (int i = 0; i < count; i++)
			{
				int target = in.readInt();
				// The target is read before its direct flag, matching writeTo.
				routes.add(new Route(target, in.readBoolean()));
			}
		}
		catch (IOException e)
		{
			Logger.log("ChannelRouting: " + e);
			return false;
		}
		return chain.readFrom(in);
	}

	@Override
	public final boolean release()
	{
		return chain.release();
	}
}
