/*
 * Holds one mixer track's state (level, pan, mute/solo/arm/force flags, effect chain, gain and pan
 * automations, optional channel routing, bus) and turns its AudioRenderer channels into a mixed,
 * effect-processed stereo int buffer. mix sums every channel into a destination buffer, then runs
 * a snapshot of the effect list that refreshEffectArray copies under effectsLock. bounce calls mix
 * repeatedly over the track's duration and writes each block to an AudioClip as 8, 16, 24 or
 * 32-bit samples. When automated is set, mix plays that bounced clip instead of the channels.
 * writeTo and readFrom persist the state, with readFrom branching on DoubleCodec.value to accept
 * older stream layouts.
 */
package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.AutomationPoint;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;
import com.evdelor.oreffectpack.Gain;
import com.evdelor.oreffectpack.Gain2;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import javax.sound.sampled.AudioFormat;
import javax.swing.SwingUtilities;

import sound.vst.VSTEffect;

/**
 * Besides mixing, the track is its own automation owner (two automations: gain and pan), takes
 * level and pan changes, and saves and loads itself through the Persistable read/write interfaces.
 */
public final class EffectTrack implements AutomationOwnerInterface, PanControl, LevelListener, Persistable
{
	//persisted, versioned data
	//-----------------------------------
	public float gain = 0.0f;
	/**
	 * Track pan, clamped by setPan to the range -1 to 1.
	 */
	public float pan = 0.0f;
	public boolean muted;
	public boolean forceRender;
	public boolean soloed;
	public boolean armed;
	//-----------------------------------
	private float gainOffset; //playback level
	/**
	 * Passed to every channel's renderSamples call in mix as the pan argument; starts at 1.0 and
	 * is persisted next to gainOffset.
	 */
	private float panOffset; //playback pan
	/**
	 * Automation index 0; its time span is kept in step with the track by setTimeEnd2.
	 */
	private Automation gainAutomation;
	/**
	 * Automation index 1; readFrom's older layouts treat a Y of 0.0 as its resting value.
	 */
	private Automation panAutomation;
	//-----------------------------------
	public int bus;
	/**
	 * Effect chain in processing order; mix reads it only through the activeEffects snapshot.
	 */
	public Vector<EffectSetting> effects = new Vector<EffectSetting>(0);
	public DeviceInfo mainParams = new DeviceInfo();
	/**
	 * Optional; writeTo marks its presence with a boolean before its data.
	 */
	public DeviceInfo sidechainParams = null;
	/**
	 * When non-null, getDuration takes its span from the engine's sample positions at the route
	 * targets, and setTimeEnd2 uses the caller's end time.
	 */
	public ChannelRouting tempoMap = null;
	//-----------------------------------
	
	public transient java.util.Vector channels = new java.util.Vector(0); 
	/**
	 * Returned by getRenderOutput; reset clears it.
	 */
	public transient AudioClip renderOutput = null;
	/**
	 * Set together with bounceWriter by setBounceTarget.
	 */
	transient File bounceFile = null;
	transient AudioClip bounceWriter;
	//-----------------------------------
	transient Vector pendingEvents;
	transient int playbackPosition;
	// Index of the input line this track records from while recording
	transient int inputIndex;
	private transient int frameCounter;
	//-----------------------------------
	public static transient ByteBuffer2 vstKey;
	public static transient ByteBuffer2 gainKey;
	public static transient IntBuffer scratchA;
	public static transient IntBuffer scratchB;
	/**
	 * Guards the copy of effects into activeEffects, so a writer holding this lock cannot
	 * interleave with that copy.
	 */
	public transient java.util.concurrent.locks.ReentrantLock effectsLock = new java.util.concurrent.locks.ReentrantLock();
	/**
	 * Snapshot of effects used by mix; null means either no effects or not yet built.
	 */
	private transient EffectSetting[] activeEffects;
	//-----------------------------------
	public transient boolean automated; //whether to play the bounced output instead
	/**
	 * Clip that bounce writes into and that mix plays back when automated is set; release closes
	 * it and deletes its file.
	 */
	public transient AudioClip bounceOutput;
	/**
	 * True while bounce runs; it forces mix to render even a muted track and sends a mute request
	 * to every channel.
	 */
	public transient boolean bouncing;
	/**
	 * Set by release so the bounce loop leaves at its next pass.
	 */
	public transient boolean cancelled;
	/**
	 * Serializes mix so only one render runs at a time.
	 */
	private transient ReentrantLock renderLock;
	/**
	 * Source of sample positions for getDuration when tempoMap is set.
	 */
	private transient SampleProvider timeline;
	//-----------------------------------

	public EffectTrack(boolean routing, AudioEngine engine)
	{
		//initialize data
		bus = -1;
		muted = false;
		forceRender = false;
		soloed = false;
		armed = false;
		tempoMap = null;
		// A routed track starts with an enabled ChannelRouting; otherwise tempoMap stays null and
		// durations come from the channels.
		if (routing)
		{
			tempoMap = new ChannelRouting();
			tempoMap.enabled = true;
		}
		// Both offsets start at 1.0, the unity value also used when mix plays bounceOutput.
		gainOffset = 1.0f;
		panOffset = 1.0f;
		pendingEvents = new Vector(0);
		playbackPosition = 0;
		frameCounter = 0;
		activeEffects = null; //force build on first run
		automated = false;
		bounceOutput = null;
		bouncing = false;
		cancelled = false;
		renderLock = new ReentrantLock();
		timeline = engine;

		//create/initialize automations
		gainAutomation = new Automation();
		// Gain automation spans -60 to 20 dB at one decimal, and its first and last points start
		// at Y 0.5, the value readFrom also treats as the gain automation's resting level.
		gainAutomation.setTitle(StringDecoder.translate(new PackedString(new long[]{-6258695950139831251L,
			-8097909911364423419L}).toString()));
		gainAutomation.setMinimum(-60f);
		gainAutomation.setMaximum(20f);
		gainAutomation.setDisplayLabel("dB");
		gainAutomation.setDisplayDecimals(1);
		gainAutomation.get(0).setY(0.5f);
		gainAutomation.get(gainAutomation.size() - 1).setY(0.5f);
		// Pan automation spans -100 to 100 percent with no decimals; its points are left as
		// Automation creates them.
		panAutomation = new Automation();
		panAutomation.setTitle(StringDecoder.translate(new PackedString(new long[]{-921168119104120221L,
			363136400095080961L}).toString()));
		panAutomation.setMinimum(-100f);
		panAutomation.setMaximum(100f);
		panAutomation.setDisplayLabel("%");
		panAutomation.setDisplayDecimals(0);
	}

	/**
	 * Returns the track to its empty state: no channels, no effects, zero gain and pan, cleared
	 * flags, unity offsets and no tempo map. Automations, bus and the side-chain params are not
	 * touched.
	 */
	public final void reset()
	{
		channels.setSize(0);
		renderOutput = null;
		bounceFile = null;
		gain = 0.0f;
		pan = 0.0f;
		effects.setSize(0);
		muted = false;
		forceRender = false;
		soloed = false;
		armed = false;
		tempoMap = null;
		gainOffset = 1.0f;
		panOffset = 1.0f;
		pendingEvents = new Vector(0);
		playbackPosition = 0;
		frameCounter = 0; 
		// Leaving activeEffects null makes the next refreshEffectArray rebuild the snapshot.
		activeEffects = null; //force build on first run
		automated = false;
		bounceOutput = null;
		bouncing = false;
		cancelled = false;
	}

	/**
	 * Returns the channel at index, or logs and returns null when index is outside 0 to size - 1,
	 * for example any index on an empty track.
	 */
	public final AudioRenderer getChannel(int index)
	{
		if (index < 0 || index > channels.size() - 1)
		{
			Logger.error(new PackedString(new long[]{6160278241767935153L, -6271912991909136300L,
				-585387483355615936L, 5700965456182961592L, 5797153484907338946L, 149354339371232705L,
				5015290547705458433L}).toString());
			return null;
		}
		return (AudioRenderer)channels.get(index);
	}

	/**
	 * Clamps the requested level into -40 to 40 after logging out-of-range values; for example 55
	 * is logged and stored as 40.
	 */
	@Override
	public final void setLevel(float value, boolean updateManager)
	{
		if (value < -40f || value > 40f)
		{
			Logger.error(new PackedString(new long[]{5590899072192003948L, 964857902484413645L,
				-6140355127957277798L, 8439760805461423435L, 7438420154018572504L, 267022230095580513L,
				4480713554405473176L}).toString());
		}
		gain = Math.max(Math.min(value, 40f), -40f);
	}

	/**
	 * Clamps the requested pan into -1 to 1, logging out-of-range input; for example -1.5 is
	 * stored as -1.
	 */
	@Override
	public final void setPan(float value, boolean updateManager)
	{
		if (value < -1.0f || value > 1.0f)
		{
			Logger.error(new PackedString(new long[]{7184425251408975299L, 5212680879295557067L,
				8869119618898801922L, -4862772395209595175L, 4612392953203428833L, 4422021870528971119L,
				6794431706021651576L}).toString());
		}
		pan = Math.max(Math.min(value, 1.0f), -1.0f);
	}

	/**
	 * Matches the two indices getAutomation answers for.
	 */
	@Override
	public final int getNumAutomations()
	{
		return 2;
	}

	/**
	 * Index 0 is gain and 1 is pan; any other index yields null.
	 */
	@Override
	public final Automation getAutomation(int index)
	{
		switch (index)
		{
			case 0:
				return gainAutomation;
			case 1:
				return panAutomation;
		}
		return null;
	}

	/**
	 * Replaces the gain (0) or pan (1) automation; other indices leave both unchanged.
	 */
	public final void setAutomation(int index, Automation automation)
	{
		switch (index)
		{
			case 0:
				gainAutomation = automation;
				break;
			case 1:
				panAutomation = automation;
		}
	}

	public final Vector getEffects()
	{
		return effects;
	}

	public final void addEffect(EffectSetting item)
	{
		effects.add(item);
	}

	public final DeviceInfo getMainParams()
	{
		return mainParams;
	}

	public final DeviceInfo getSidechainParams()
	{
		return sidechainParams;
	}

	public final AudioClip getRenderOutput()
	{
		return renderOutput;
	}

	public final ChannelRouting getTempoMap()
	{
		return tempoMap;
	}

	public final void setInputIndex(int index)
	{
		inputIndex = index;
	}

	public final void addPendingEvent(PendingEvent point)
	{
		pendingEvents.add(point);
	}

	public final void setPlaybackPosition(int position)
	{
		playbackPosition = position;
	}

	/**
	 * Writes the track in a fixed order that readFrom mirrors in its newest layout
	 * (DoubleCodec.value at least 9.0). It returns false as soon as a nested writer fails or an
	 * IOException is logged.
	 */
	@Override
	public final boolean writeTo(WriteInterface out)
	{
		//initialize
		PointPairVector temp1 = new PointPairVector(0d);
		// temp1 and temp2 are fresh, empty PointPairVectors written before the automations so the
		// layout carries the two point lists that readFrom reads into its own temp1 and temp2.
		PointPairVector temp2 = new PointPairVector(0d);
		try
		{
			//write device state
			out.writeFloat(gain);
			out.writeFloat(pan);
			out.writeBoolean(muted);
			out.writeBoolean(forceRender);
			out.writeBoolean(soloed);
			out.writeBoolean(armed);
			// A double of 0.0 fills the slot that readFrom reads and ignores.
			out.writeDouble(0.0);
			//write main/sidechain params
			if (!mainParams.writeTo(out)) return false;
			// A boolean flag tells readFrom whether side-chain params follow.
			if (sidechainParams != null)
			{
				out.writeBoolean(true);
				if (!sidechainParams.writeTo(out)) return false;
			}
			else out.writeBoolean(false);
			//write effects
			out.writeInt(effects.size());
			// Each effect is written as its lowercased canonical class name, a VST flag (1 with
			// file path and plugin name, or 0), then its own settings data.
			for (int i = 0; i < effects.size(); i++)
			{
				out.writeString(((EffectSetting)effects.get(i)).getEffect()
					.getClass().getCanonicalName().toLowerCase());
				//write VSTEffect data
				if (((EffectSetting)effects.get(i)).getEffect() instanceof VSTEffect)
				{
					out.writeInt(1);
					out.writeString(((VSTEffect)((EffectSetting)effects.get(i)).getEffect()).file.getCanonicalPath());
					out.writeString(((VSTEffect)((EffectSetting)effects.get(i)).getEffect()).pluginName);
				}
				else out.writeInt(0);
				//write device state
				((EffectSetting)effects.get(i)).writeTo(out);
			}
			//write gain/pan automation
			if (!temp1.writeTo(out)) return false;
			// The two placeholder point lists precede the two Automation.save calls, in that
			// order.
			if (!temp2.writeTo(out)) return false;
			if (!gainAutomation.save(out)) return false;
			if (!panAutomation.save(out)) return false;
			//write playback offsets
			out.writeFloat(gainOffset);
			out.writeFloat(panOffset);
			//write automated flag
			out.writeBoolean(automated);
			//write tempo map
			out.writeBoolean(tempoMap != null);
			if (tempoMap != null) tempoMap.writeTo(out);
			//write bus assignment
			out.writeInt(bus);
		}
		catch (IOException exc)
		{
			Logger.error(new PackedString(new long[]{9005611628971824842L, -4767993373986680132L,
				8889184652188064102L, 4635875704964504851L, -5312295918900196964L}).toString() + exc);
			return false;
		}
		return true;
	}

	/**
	 * Rebuilds the track from a stream written by writeTo or an older layout; each optional field
	 * is read only when DoubleCodec.value passes its threshold. Any failure in a nested reader or
	 * any of the listed exceptions logs and returns false, leaving fields read so far in place.
	 */
	@Override
	public final boolean readFrom(ReadInterface in)
	{
		//initialize
		PointPairVector temp1 = new PointPairVector(0d);
		PointPairVector temp2 = new PointPairVector(0d);
		try
		{
			//read device state
			gain = in.readFloat();
			pan = in.readFloat();
			muted = in.readBoolean();
			forceRender = in.readBoolean();
			soloed = in.readBoolean();
			armed = in.readBoolean();
			// Matches the zero double written by writeTo.
			in.readDouble(); //ignored
			//read main/sidechain params
			if (!mainParams.readFrom(in)) return false;
			sidechainParams = null;
			// Side-chain params exist in the stream only above 7.05, and then only when the flag
			// is true; otherwise sidechainParams stays null.
			if (DoubleCodec.value > 7.05 && in.readBoolean())
				if (!(sidechainParams = new DeviceInfo()).readFrom(in)) return false;
			//read effects
			effects.removeAllElements();
			// The effect list is rebuilt from scratch, one entry per stored count.
			int count = in.readInt();
			for (int i = 0; i < count; i++)
			{
				EffectSetting item;
				String packageName = in.readString();
				//check for VST data
				int flag = 0;
				// Streams at 6.09 or below have no VST flag, so every effect there is treated as
				// native.
				if (DoubleCodec.value > 6.09) flag = in.readInt();
				if (flag > 0)
				{
					//restore VST effect
					String path = in.readString();
					String pluginName = in.readString();
					VSTEffect vstItem = new VSTEffect(new File(path), pluginName);
					//initialize VST effect on the event dispatch thread
					Runnable starter = new EffectStarter(this, vstItem);
					// The VST effect is started on the Swing event thread, directly when already
					// on it, otherwise through invokeAndWait, which blocks until the starter
					// finishes and can throw InterruptedException or InvocationTargetException.
					if (SwingUtilities.isEventDispatchThread()) starter.run();
					else SwingUtilities.invokeAndWait(starter); //wait for completion
					//create a menu entry for the VST effect
					String[] meta = ProfileMenu.knownNames;
					// The menu entry takes the plugin name and the last of ProfileMenu.knownNames.
					ProfileMenu menuItem = new ProfileMenu(null, null, null, pluginName, meta[meta.length - 1], null, null, null);
					item = new EffectSetting(vstItem, menuItem);
					//read data and prepare to add to list
					item.readFrom(in);
					effects.add(item);
				}
				else
				{
					//restore native effect
					boolean found = false;
					// Native effects are found by comparing the stored name with each SharedData
					// item's lowercased declaring-class name; the search stops at the first match.
					for (int m = 0; m < SharedData.items.size() && !found; m++)
						if (packageName.equals(((ProfileMenu)SharedData.items.get(m)).mainConstructor
							.getDeclaringClass().getCanonicalName().toLowerCase()))
						{
							ProfileMenu menuItem = (ProfileMenu)SharedData.items.get(m);
							// The effect is built by loading the class through the item's own
							// loader and calling its public no-argument constructor; reflection
							// failures fall through to the catch block.
							EffectInterface source = (EffectInterface)menuItem.loader.loadClass(
								menuItem.mainConstructor.getName()).getConstructor().newInstance();
							// Each new effect gets the language at StringDecoder.languageIndex.
							source.setLanguage((String)StringDecoder.languages.elementAt(StringDecoder.languageIndex));
							item = new EffectSetting(source, menuItem);
							//read data and add/convert to list
							item.readFrom(in);
							// When the stored name equals this particular packed name, the loaded
							// effect is swapped for the item that follows it in SharedData.items,
							// with the gain copied from the Gain to the Gain2 instance.
							if (packageName.equals(new PackedString(new long[]{8194192963839788257L,
								-1322849013162923538L, 6690567465333713716L, -2805545747719976619L,
								7986574885696989295L, 6183382464713756218L}).toString()))
							{
								//replace with the next listed effect, carrying over the gain
								EffectSetting source2 = item;
								// This relies on a next item existing at m + 1 and on it producing
								// a Gain2.
								ProfileMenu nextMenuItem = (ProfileMenu)SharedData.items.get(m + 1);
								EffectInterface nextEffect = (EffectInterface)nextMenuItem.loader.loadClass(
									nextMenuItem.mainConstructor.getName()).getConstructor().newInstance();
								nextEffect.setLanguage((String)StringDecoder.languages.elementAt(StringDecoder.languageIndex));
								item = new EffectSetting(nextEffect, nextMenuItem);
								((Gain2)item.getEffect()).setGain(((Gain)source2.getEffect()).getGain(), false);
								effects.add(item);
							}
							else effects.add(item);
							// Ending the search here keeps one stored entry from producing two
							// effects.
							found = true; //ends the search
						}
				}
			}
			//read gain/pan automation
			if (DoubleCodec.value < 7.03)
			{
				//read old gain/pan automation
				AutomationCurveList list = new AutomationCurveList();
				// Layouts before 7.03 store curves as segments. Each segment contributes its start
				// point, and the last segment adds its end point, so segments (0,0)-(1,0.2) and
				// (1,0.2)-(2,0) become points (0,0), (1,0.2) and (2,0).
				if (!list.read(in)) return false;
				gainAutomation.removeAllElements();
				for (int i = 0; i < list.size(); i++) //add start points
				{
					AutomationPoint point = new AutomationPoint((float)((CurveSegment)list.get(i)).startX,
						(float)((CurveSegment)list.get(i)).startY);
					gainAutomation.add(point);
				}
				//add last point
				AutomationPoint point = new AutomationPoint((float)((CurveSegment)list.get(list.size() - 1)).endX,
					(float)((CurveSegment)list.get(list.size() - 1)).endY);
				gainAutomation.add(point);
				// Old gain curves used a baseline of 0, so every Y is raised by 0.5; the points
				// above become 0.5, 0.7 and 0.5.
				for (int i = 0; i < gainAutomation.size(); i++) //translate to new baseline
					gainAutomation.get(i).setY(gainAutomation.get(i).getY() + 0.5f);
				//read pan automation
				list.removeAllElements();
				if (!list.read(in)) return false;
				panAutomation.removeAllElements();
				for (int i = 0; i < list.size(); i++) //add start points
				{
					AutomationPoint point2 = new AutomationPoint((float)((CurveSegment)list.get(i)).startX,
						(float)((CurveSegment)list.get(i)).startY);
					panAutomation.add(point2);
				}
				//add last point
				AutomationPoint point2 = new AutomationPoint((float)((CurveSegment)list.get(list.size() - 1)).endX,
					(float)((CurveSegment)list.get(list.size() - 1)).endY);
				panAutomation.add(point2);
				//sync active state of automations with curves
				if (gainAutomation.size() <= 2)
				{
					// With at most two points the gain automation is marked active only if some
					// point leaves 0.5; three or more points always activate it.
					for (int i = 0; i < gainAutomation.size(); i++)
						if (gainAutomation.get(i).getY() != 0.5f)
						{
							gainAutomation.setIsActive(true);
							break;
						}
				}
				else gainAutomation.setIsActive(true);
				// Pan uses 0.0 as its resting value for the same test.
				if (panAutomation.size() <= 2)
				{
					for (int i = 0; i < panAutomation.size(); i++)
						if (panAutomation.get(i).getY() != 0.0f)
						{
							panAutomation.setIsActive(true);
							break;
						}
				}
				else panAutomation.setIsActive(true);
			}
			else if (DoubleCodec.value < 9.0)
			{
				//read point based gain/pan automation
				if (!temp1.readFrom(in)) return false;
				// Layouts from 7.03 up to before 9.0 store plain point lists, copied as float
				// points into the automations, followed by the same activity test.
				if (!temp2.readFrom(in)) return false;
				gainAutomation.removeAllElements();
				for (int i = 0; i < temp1.size(); i++)
					gainAutomation.add(new AutomationPoint((float)((Point2D)temp1.get(i)).getX(),
						(float)((Point2D)temp1.get(i)).getY()));
				panAutomation.removeAllElements();
				for (int i = 0; i < temp2.size(); i++)
					panAutomation.add(new AutomationPoint((float)((Point2D)temp2.get(i)).getX(),
						(float)((Point2D)temp2.get(i)).getY())); 
				//sync automations with active state of curves
				if (gainAutomation.size() <= 2)
				{
					// For example, gain points at Y 0.5 and 0.5 leave the automation inactive,
					// while 0.5 and 0.6 activate it.
					for (int i = 0; i < gainAutomation.size(); i++)
						if (gainAutomation.get(i).getY() != 0.5f)
						{
							gainAutomation.setIsActive(true);
							break;
						}
				}
				else gainAutomation.setIsActive(true);
				if (panAutomation.size() <= 2)
				{
					for (int i = 0; i < panAutomation.size(); i++)
						if (panAutomation.get(i).getY() != 0.0f)
						{
							panAutomation.setIsActive(true);
							break;
						}
				}
				else panAutomation.setIsActive(true);
			}
			else
			{
				//read new gain/pan automation (current version)
				if (!temp1.readFrom(in)) return false;
				// Current layouts carry the point lists only to keep position; the automations are
				// then read whole with Automation.read.
				if (!temp2.readFrom(in)) return false;
				if (!gainAutomation.read(in)) return false;
				if (!panAutomation.read(in)) return false;
			}
			//read playback offsets
			gainOffset = in.readFloat();
			// The offsets are read unconditionally, in every layout.
			panOffset = in.readFloat();
			//read automated flag
			if (DoubleCodec.value > 6.01) automated = in.readBoolean();
			//read tempo map
			if (DoubleCodec.value >= 7.12 && in.readBoolean())
			{
				// Tempo maps exist from 7.12 on, and only when their flag is true; otherwise
				// tempoMap keeps its current value.
				tempoMap = new ChannelRouting();
				tempoMap.readFrom(in);
			}
			//read bus assignment
			if (DoubleCodec.value >= 9.0) bus = in.readInt();
		}
		catch (IOException | ClassNotFoundException | IllegalArgumentException
			| IllegalAccessException | InvocationTargetException | InstantiationException
			| NoSuchMethodException | InterruptedException exc)
		{
			Logger.error(new PackedString(new long[]{-382498716733855991L, -4534841480920092355L,
				-6727677900385655148L, 1080206136887193838L, -4833708419547062541L}).toString() + exc);
			return false;
		}
		return true;
	}

	/**
	 * Copies the track's soloed, forceRender, muted and armed flags onto the new channel through
	 * its setters before appending it.
	 */
	public final void addChannel(AudioRenderer item)
	{
		item.setLooping(soloed);
		item.setReversed(forceRender);
		item.setMuted(muted);
		item.setEnabled(armed);
		channels.add(item);
	}

	/**
	 * Stores the bounce target file and clip as a pair.
	 */
	public final void setBounceTarget(File file, AudioClip clip)
	{
		bounceFile = file;
		bounceWriter = clip;
	}

	/**
	 * Renders the span start to end of every channel into dst, then runs the effect snapshot over
	 * it. It returns false when a channel or effect reports failure and true otherwise, including
	 * when nothing is rendered. bufferA is per-channel scratch and bufferB supplies the initial
	 * contents of dst and dstSC.
	 */
	public final boolean mix(IntBuffer dst, IntBuffer dstSC, IntBuffer[] dstSCArray, AudioFormat format,
		double start, double end, boolean clip0dB, IntBuffer bufferA, IntBuffer bufferB, boolean mute)
	{
		// Every return path, including the early ones, releases this lock in the finally block.
		renderLock.lock(); //one render at a time
		try
		{
			//reset render targets
			System.arraycopy(bufferB.values, 0, dst.values, 0, dst.length);
			// bufferB must hold at least dst.length values, and dstSC must be at least as long as
			// dst.
			System.arraycopy(bufferB.values, 0, dstSC.values, 0, dst.length);
			//render only if audible, forced or bouncing
			if ((!muted && (!soloed || mute)) || forceRender || bouncing)
			{
				//render content
				if (!automated || bouncing)
				{
					// A null channel entry is skipped.
					for (int i = 0; i < channels.size(); i++)
					{
						bufferA.active = false;
						AudioRenderer item = (AudioRenderer)channels.get(i);
						if (item != null)
						{
							bufferA.active = false;
							int result = -1;
							// A negative result aborts the whole mix; a positive one means the
							// channel produced samples worth summing. The last argument asks the
							// channel to mute when the caller requested it or a bounce is running.
							if ((result = item.renderSamples(bufferA.values, start, end,
								gainOffset, panOffset, mute || bouncing)) < 0) return false;
							if (result > 0) bufferA.active = true;
							if (bufferA.active == true)
							{
								dst.active = true;
								int[] src = bufferA.values;
								int[] target = dst.values;
								// dst is interleaved stereo, while the source may be mono or
								// stereo. b = channels * a / 2 maps each dst pair to its source
								// sample: at a = 4, a mono source reads index 2 and a stereo one
								// index 4.
								int channels = item.getFormat().getChannels();
								//(NOTE: summing is completed without normalizing)
								for (int a = 0, b = 0; a < dst.length; a += 2)
								{
									b = (channels * a) / 2;
									int s = src[b];
									// The sum is taken in long arithmetic before the clamp, so the
									// clamp to Integer.MIN_VALUE and MAX_VALUE catches an
									// overflowing sum and keeps the written value inside the int
									// range.
									target[a] = (int)Math.min(Math.max(((long)target[a] + s),
										Integer.MIN_VALUE), Integer.MAX_VALUE);
									// A mono source feeds the same sample to both left and right.
									s = (channels == 2)? src[a + 1]: s;
									target[a + 1] = (int)Math.min(Math.max(((long)target[a + 1] + s),
										Integer.MIN_VALUE), Integer.MAX_VALUE);
								}
							}
						}
					}
				}
				else
				{
					//play the bounced output
					int result = 0;
					// With no bounced clip, dst keeps the bufferB contents and the call still
					// succeeds.
					if (bounceOutput != null) result = bounceOutput.renderSamples(dst.values, start, end,
						1.0f, 1.0f, false);
					if (result < 0) return false;
					if (result > 0) dst.active = true;
					return true;
				}
				//effects are skipped from offset 30 on when clipping
				if (clip0dB && !(dst.startTime < 30.0)) return true;
				//render effects
				refreshEffectArray();
				if (activeEffects != null) for (int i = 0; i < activeEffects.length; i++)
				{
					// Each snapshot entry is applied in list order, gated on its isEnabled result
					// and on dst being active or the effect reporting data of its own through
					// hasData.
					EffectSetting setting = activeEffects[i];
					if (!setting.isEnabled() && (dst.active || setting.getEffect().hasData()))
					{
						// Without a side-chain array the effect reads from and writes to dst in
						// place.
						if (dstSCArray == null)
						{
							if (!setting.getEffect().apply(dst.values, dst.values, format.getChannels(), setting.getMode(),
								format.getSampleRate(), dst.startTime, setting.getMinValue(), setting.getMaxValue()))
								return false; //abort on error
						}
						else
						{
							//determine whether SC is needed
							int scIndex = 0;
							// Effects that allow side-chaining read from the side-chain buffer at
							// their order index; all others get index 0, so dstSCArray[0] must
							// exist and be long enough.
							if (setting.getEffect().allowsSideChaining())
								scIndex = setting.getOrder();
							if (!setting.getEffect().apply(dst.values, dstSCArray[scIndex].values, format.getChannels(),
								setting.getMode(), format.getSampleRate(), dst.startTime, setting.getMinValue(), setting.getMaxValue()))
								return false; //abort on error
						}
					}
				}
			}
			return true;
		}
		finally
		{
			renderLock.unlock(); //wake all renderers
		}
	}

	/**
	 * Without a tempo map, returns the largest getStart over the non-null channels; with one,
	 * returns the largest engine sample position among the route targets. An empty track yields
	 * 0.0.
	 */
	public final double getDuration()
	{
		double result = 0.0;
		if (tempoMap == null)
		{
			for (int i = 0; i < channels.size(); i++) 
				if (channels.get(i) != null) result = Math.max(result, ((AudioRenderer)channels.get(i)).getStart());
		}
		else
		{
			// Each route target is used as an index into the engine's positions array, so targets
			// must stay within its bounds.
			double[] positions = timeline.getSamples();
			for (int i = 0; i < tempoMap.routes.size(); i++)
				result = Math.max(result, positions[tempoMap.getTarget(i)]);
		}
		return result;
	}

	/**
	 * Propagates one end time to the gain and pan automations and to every non-null automation of
	 * each effect that owns automations.
	 */
	public final void setTimeEnd2(double end2)
	{
		double end = getDuration();
		// A routed track takes the caller's end2; an unrouted one uses its own duration.
		if (tempoMap != null) end = end2;
		gainAutomation.setTimeEnd(end);
		panAutomation.setTimeEnd(end);
		for (int i = 0; i < effects.size(); i++)
		{
			if (((EffectSetting)effects.get(i)).getEffect() instanceof AutomationOwnerInterface)
			{
				for (int p = 0; p < ((AutomationOwnerInterface)((EffectSetting)effects.get(i))
					.getEffect()).getNumAutomations(); p++)
					if (((AutomationOwnerInterface)((EffectSetting)effects.get(i))
						.getEffect()).getAutomation(p) != null)
						((AutomationOwnerInterface)((EffectSetting)effects.get(i))
							.getEffect()).getAutomation(p).setTimeEnd(end);
			}
		}
	}

	/**
	 * Prepares the track for playback at the given rate and block size: clears pending events,
	 * finishes each channel, configures and starts each effect, then rebuilds the effect snapshot.
	 */
	public final boolean applyParams(float sampleRate, int samplesPerBlock)
	{
		//reset state
		pendingEvents.setSize(0);
		// Every channel entry must be non-null here, since finish is called on each without a
		// check.
		for (int i = 0; i < channels.size(); i++)
			((AudioRenderer)channels.get(i)).finish();
		// The rate and block size are stored on VST effects before play so they start with the
		// current format.
		for (int i = 0; i < effects.size(); i++)
		{
			//cache latest format on VST
			if (((EffectSetting)effects.get(i)).getEffect() instanceof VSTEffect)
			{
				((VSTEffect)((EffectSetting)effects.get(i)).getEffect()).sampleRate = sampleRate;
				((VSTEffect)((EffectSetting)effects.get(i)).getEffect()).blockSize = samplesPerBlock;
			}
			// The first effect whose play fails ends the call with false; later effects are not
			// started and the snapshot is not refreshed.
			if (!((EffectSetting)effects.get(i)).play()) return false;
		}
		//cache enabled effects
		refreshEffectArray();
		return true;
	}

	/**
	 * Removes by position, logging and ignoring any index outside 0 to size - 1.
	 */
	public final void removeChannel(int index)
	{
		if (index < 0 || index > channels.size() - 1)
		{
			Logger.error(new PackedString(new long[]{-4089700456292416277L, -25714117221751963L,
				1883225957479688423L, -4545345940184782845L, 4875887854399508492L, 2639727493312914510L,
				1287320758379780777L}).toString());
			return;
		}
		channels.remove(index);
	}

	/**
	 * Removes the first entry equal to item; nothing happens when it is absent.
	 */
	public final void removeChannelRef(AudioRenderer item)
	{
		channels.remove(item);
	}

	/**
	 * Stops any running bounce, then closes and deletes the bounce clip's file. It returns false
	 * only when closing the clip fails, which leaves bounceOutput set.
	 */
	@Override
	public final boolean release()
	{
		//cancel bounce if active
		if (bouncing)
		{
			// bounce checks cancelled at the start of each pass and leaves its loop when it is
			// set.
			cancelled = true;
			// The StateWatcher thread is started and joined, so release waits until it finishes;
			// an interrupt is logged and the release continues.
			Thread watcher = new Thread(new StateWatcher(this));
			watcher.setName(new PackedString(new long[]{1083153268839979106L, -1843133015293029796L,
				-5576575065641743591L}).toString());
			watcher.start();
			try
			{
				watcher.join();
			}
			catch (InterruptedException exc)
			{
				Logger.error(new PackedString(new long[]{-7277424356840384245L, 1143379546111605576L,
					6382344202241463725L, 1170856199065776256L, -4350429088110170537L}).toString() + exc);
			}
		}
		if (bounceOutput != null)
		{
			//close bounce file/stream
			try
			{
				// Closing must happen before the file is deleted.
				bounceOutput.close();
			}
			catch (IOException exc)
			{
				Logger.error(new PackedString(new long[]{-7277424356840384245L, 1143379546111605576L,
					6382344202241463725L, 1170856199065776256L, -4350429088110170537L}).toString() + exc);
				return false;
			}
			// The path is read before bounceOutput is cleared, because it is needed for the
			// delete.
			File target = new File(bounceOutput.getPath());
			// Clearing the field means mix will no longer find a clip to play when automated is
			// set.
			bounceOutput = null;
			//delete bounce file
			if (target.exists())
				if (!FileCleaner.deleteFile(target, false)) Logger.error(new PackedString(new long[]{
					-4671443340215323614L, -7047454001136961716L, -9189851443603787702L, 991388514669028679L,
					-4308984822476405361L, 5725426924371172321L, -1546260625789828141L, -6617280690891829413L,
					7172095840200335181L}).toString());
		}		
		return true;
	}

	/**
	 * Copies effects into activeEffects under effectsLock, reusing the array when the length is
	 * unchanged; an empty effect list sets the snapshot to null. Errors during the copy are
	 * logged.
	 */
	private void refreshEffectArray()
	{
		effectsLock.lock(); //wait for latest data
		try
		{
			if (effects.size() <= 0) activeEffects = null;
			else
			{
				if (activeEffects == null) activeEffects = new EffectSetting[effects.size()];
				if (activeEffects.length != effects.size()) activeEffects = new EffectSetting[effects.size()];
				for (int i = 0; i < activeEffects.length; i++) activeEffects[i] = (EffectSetting)effects.get(i);
			}
		}
		catch (Exception exc)
		{
			Logger.error(new PackedString(new long[]{-7289616008995142469L, 9133128417833739966L,
				8749413918949173843L, 9186915484165014203L, 9208052630867193863L,
				-1550583908791777946L}).toString() + exc);
		}
		finally
		{
			effectsLock.unlock(); //wake waiters
		}
	}

	public final boolean isAutomated()
	{
		return automated;
	}

	public final boolean isBouncing()
	{
		return bouncing;
	}

	/**
	 * Renders the whole track block by block through mix and writes each block to bounceOutput at
	 * the format's sample size, then flushes, writes the header and stops the effects. bouncing is
	 * cleared on every exit path; an exception after opening is logged and the method still
	 * returns true.
	 */
	public final boolean bounce(AudioFormat format, String path, ListenerHolder listener,
		double taskSize, IntBuffer dst, IntBuffer dstSC, boolean constrain)
	{
		//open or reuse the bounce output
		bouncing = true;
		try
		{
			// A missing clip is created at path with start 0; an existing one is repositioned with
			// seek and reused.
			if (bounceOutput == null)
			{
				try
				{
					bounceOutput = new AudioClip(path, new PackedString(new long[]{3671144840691561721L,
						6347121845496291456L}).toString(), true, format);
					bounceOutput.setStart(0.0);
				}
				catch (IOException exc)
				{
					Logger.error(new PackedString(new long[]{-8108813285663518644L, 943896846510853942L,
						-4191905841509111326L, 4630235042154675780L, 8240290881164645149L,
						3027254459365093455L}).toString() + exc);
					bouncing = false;
					return false;
				}
			}
			else try
			{
				// An existing output is written again from the start of its data.
				bounceOutput.seek(bounceOutput.getPosition());
			}
			catch (IOException exc)
			{
				Logger.error(new PackedString(new long[]{-8108813285663518644L, 943896846510853942L,
					-4191905841509111326L, 4630235042154675780L, 8240290881164645149L,
					3027254459365093455L}).toString() + exc);
				bouncing = false;
				return false;
			}
			// The bounce covers 0 to getDuration, so an unrouted track with no channels writes
			// nothing.
			double end = getDuration();
			bounceOutput.setEnd(end);
			bounceOutput.setFrame(0l);
			//run bounce
			IntBuffer src = new IntBuffer();
			// Both work buffers take dstSC's length. Duration in seconds is values / (rate *
			// channels), for example 2048 / (44100 * 2) = 0.0232.
			src.allocate(dstSC.length);
			src.startTime = 0.0;
			src.duration = src.length / ((double)format.getSampleRate() * format.getChannels());
			IntBuffer sc = new IntBuffer();
			sc.allocate(dstSC.length);
			sc.startTime = 0.0;
			sc.duration = sc.length / ((double)format.getSampleRate() * format.getChannels());
			dst.startTime = 0.0;
			// One byte array is reused for every block and is sized for src.length samples at the
			// target width, for example 2048 values at 16 bits give 4096 bytes.
			byte[] bytes = new byte[(1 * src.length * format.getSampleSizeInBits()) / 8];
			// play's result is ignored here, unlike in applyParams.
			for (int i = 0; i < effects.size(); i++) ((EffectSetting)effects.get(i)).play(); //open streams
			double progress = 0.0;
			// Each pass renders one block of src.length values and advances by duration seconds,
			// e.g. 2048 values at 44100 Hz stereo is about 0.0232 s.
			while (src.startTime < end)
			{
				//render sample data from channels/effects
				if (cancelled) break;
				// mix renders into src and sc with no side-chain array, using dst as channel
				// scratch and dstSC as the initial buffer contents; the mute flag passed to mix is
				// true.
				if (!mix(src, sc, null, format, src.startTime,
					src.duration, false, dst, dstSC, true))
				{
					Logger.error(new PackedString(new long[]{1517545063228301296L, -1795216531422954974L,
						-9149688344513102121L, 477412576240206948L, 2916303124265354080L, -8389133716663130509L,
						-7672012923960961197L}).toString());
					bouncing = false;
					return false;
				}
				//write sample data to file
				int valueCount = src.capacity;
				// Each int sample spans the full 32-bit range, so dividing by 2147483648 maps it
				// to -1 up to just under 1. Every loop below steps over left/right pairs.
				int[] values = src.values;
				if (format.getSampleSizeInBits() == 8)
				{
					for (int i = 0; i < valueCount; i += 2)
					{
						// 8-bit output is unsigned: a value of 2^30 gives 0.5 * 127 = 63.5,
						// truncated to 63, plus 128 = 191.
						bytes[i] = (byte)((int)(values[i] / 2147483648.0f * 127.0f) + 128);
						bytes[i + 1] = (byte)((int)(values[i + 1] / 2147483648.0f * 127.0f) + 128);
					}
				}
				else if (format.getSampleSizeInBits() == 16)
				{
					float temp;
					for (int i = 0; i < valueCount; i += 2)
					{
						// 16-bit output is little-endian, two bytes per sample and four per pair
						// starting at i << 1. For example 0.5 * 32767 truncates to 16383 (0x3FFF),
						// giving bytes 0xFF then 0x3F.
						temp = 32767.0f * (values[i] / 2147483648.0f);
						bytes[i << 1] = (byte)temp; //lo
						bytes[(i << 1) + 1] = (byte)((int)temp >>> 8); //hi
						temp = 32767.0f * (values[i + 1] / 2147483648.0f);
						bytes[(i << 1) + 2] = (byte)temp; //lo
						bytes[(i << 1) + 3] = (byte)((int)temp >>> 8); //hi
					}
				}
				else if (format.getSampleSizeInBits() == 24)
				{
					//3 bytes per sample
					float temp;
					for (int i = 0; i < valueCount; i += 2)
					{
						// 24-bit output is three little-endian bytes per sample, so each pair
						// occupies six bytes starting at i * 3.
						temp = 8388607.0f * (values[i] / 2147483648.0f);
						bytes[i * 3] = (byte)temp; //lo
						bytes[(i * 3) + 1] = (byte)((int)temp >>> 8); //mid
						bytes[(i * 3) + 2] = (byte)((int)temp >>> 16); //hi
						temp = 8388607.0f * (values[i + 1] / 2147483648.0f);
						bytes[(i * 3) + 3] = (byte)temp; //lo
						bytes[(i * 3) + 4] = (byte)((int)temp >>> 8); //mid
						bytes[(i * 3) + 5] = (byte)((int)temp >>> 16); //hi
					}
				}
				else if (format.getSampleSizeInBits() == 32)
				{
					int temp;
					float sample = 0.0f;
					for (int i = 0; i < valueCount; i += 2)
					{
						// 32-bit output stores the IEEE float bits of the -1 to 1 sample,
						// little-endian, so each pair occupies eight bytes starting at i << 2.
						sample = values[i] / 2147483648.0f;
						temp = Float.floatToIntBits(sample);
						bytes[i << 2] = (byte)temp; //lo
						bytes[(i << 2) + 1] = (byte)(temp >>> 8); //low-mid
						bytes[(i << 2) + 2] = (byte)(temp >>> 16); //mid-hi
						bytes[(i << 2) + 3] = (byte)(temp >>> 24); //hi
						sample = values[i + 1] / 2147483648.0f;
						temp = Float.floatToIntBits(sample);
						bytes[(i << 2) + 4] = (byte)temp; //lo
						bytes[(i << 2) + 5] = (byte)(temp >>> 8); //low-mid
						bytes[(i << 2) + 6] = (byte)(temp >>> 16); //mid-hi
						bytes[(i << 2) + 7] = (byte)(temp >>> 24); //hi
					}
				}
				// The whole byte array is written on every pass, even for the last block past the
				// duration.
				if (!bounceOutput.write(bytes, bytes.length))
				{
					Logger.error(new PackedString(new long[]{-7823675504510778746L, -5534536152770980086L,
						1534522013652983015L, 8319680232304133453L, -2562337390138456944L, 9016152026856619540L,
						5010538678421142832L, 6609162486671972013L}).toString());
					bouncing = false;
					return false;
				}
				//update progress
				progress = progress + src.duration;
				// Only whole seconds are reported: with a progress of 1.02 the listener index
				// grows by 1 and 0.02 carries over. Progress is reported only when constrain is
				// set and a listener exists.
				if (constrain) if (listener.listener != null && progress > 1.0)
				{
					listener.listener.setRange(0, (int)taskSize);
					listener.listener.setIndex(listener.listener.getValue() + (int)progress);
					progress = progress - (int)progress;
				}
				//step to next set of samples (note that lengths are synced)
				src.startTime = src.startTime + src.duration;
				// All three buffers advance together so their start times stay aligned with the
				// samples mix reads.
				sc.startTime = src.startTime;
				dst.startTime = src.startTime;
			}
			//flush last data
			if (!bounceOutput.flush())
			{
				Logger.error(new PackedString(new long[]{-3994965567202115306L, -7242146724509087060L,
					6923879552927001318L, -5577626267903625325L, 383326654559875717L, -117568607558337849L,
					-5956036809872692925L, 8279769676132407065L}).toString());
				bouncing = false;
				return false;
			}
			//write file header
			if (!bounceOutput.writeHeader())
			{
				Logger.error(new PackedString(new long[]{-1448028847720473136L, -3331662587205646637L,
					-6867221164291498898L, 3354691494517650362L, 4061145780645078073L, -2680499950032967428L,
					-416758980838398327L}).toString());
				bouncing = false;
				return false;
			}
			// A clip that recorded an error code during writing fails the bounce even after the
			// header succeeded.
			if (bounceOutput.getErrorCode() != 0)
			{
				Logger.error(new PackedString(new long[]{-369537486847984439L, -2815572229367148380L,
					-7790488872342382122L, -2626846712881551479L, -4934743761949896341L, 6784654166695657114L,
					-1520096660120036348L}).toString());
				bouncing = false;
				return false;
			}
			// Effects started before the loop are stopped only on this successful path.
			for (int i = 0; i < effects.size(); i++)
			{
				((EffectSetting)effects.get(i)).stop();
			}
		}
		catch (Exception exc)
		{
			Logger.error(new PackedString(new long[]{-8297597036409582358L, 5685728069850366001L,
				-425564865469791077L, -8833285229428603179L, -5605919242951145440L,
				-5683406349899517303L}).toString() + exc);
		}
		// A cancelled bounce also reaches here, after flushing and writing the header for the
		// blocks written so far.
		bouncing = false;
		return true;
	}
}
