/*
 * Renders one slice of the engine's channels: startIndex, startIndex + 4, and so on. A first pass
 * makes sure each channel in the slice has four IntBuffers of the playhead's length, with offsets
 * zeroed when (re)allocated. A second pass stamps the playhead timing on them, mixes the channel,
 * and applies gain and pan with automation to the interleaved left/right samples. It also records
 * per-channel left and right peaks and, every 0.1 s of audio, posts them as a PendingEvent and
 * resets them. call returns FALSE as soon as a mix fails, otherwise TRUE.
 */
package unnamed;

import com.evdelor.oreffect.Automation;

import java.util.concurrent.Callable;

/*

Task that processes a slice of the channels: starting at the given index, it handles every fourth channel,
so several tasks with neighboring start indices can be run in parallel in a thread pool.

*/

final class EffectRenderTask implements Callable {
	
	/**
	 * Channel to start from; 0 gives channels 0, 4, 8 and so on.
	 */
	private int startIndex;
	
	private AudioEngine owner;
	
	/**
	 * PendingEvents are queued only while this is true.
	 */
	boolean reportEvents;
	
	public EffectRenderTask (AudioEngine owner, int startIndex) {
		
		this.owner = owner;
		this.startIndex = startIndex;
		
	}

	@Override
	public final Object call() {
		
		int i, j, k, a;
		double totalOffset;
		float v;
		float start;
		EffectTrack w;
		boolean t;
		
		// Every per-channel buffer is sized to the playhead length.
		k = owner.playhead.length;
		
		for (i = startIndex; i < owner.channels.length; i += 4) {
			
			if (owner.channelPlayheads[i] == null) {
				owner.channelPlayheads[i] = new IntBuffer();
				owner.channelPlayheads[i].allocate(k);
			}
			
			if (owner.channelPlayheads[i].length != k) {
				owner.channelPlayheads[i].allocate(k);
			}
			
			if (owner.channelEnds[i] == null) {
				owner.channelEnds[i] = new IntBuffer();
				owner.channelEnds[i].allocate(k);
			}
			
			if (owner.channelEnds[i].length != k) {
				owner.channelEnds[i].allocate(k);
			}
			
			if (owner.channelStarts[i] == null) {
				owner.channelStarts[i] = new IntBuffer();
				owner.channelStarts[i].allocate(k);
			}
			
			if (owner.channelStarts[i].length != k) {
				owner.channelStarts[i].allocate(k);
			}
			
			// Offsets are explicitly set to zero for all k entries whenever the buffer is created
			// or resized.
			if (owner.channelOffsets[i] == null) {
				owner.channelOffsets[i] = new IntBuffer();
				owner.channelOffsets[i].allocate(k);
				
				for (j = 0; j < k; ++j) {
					owner.channelOffsets[i].values[j] = 0;
				}
			}
			
			if (owner.channelOffsets[i].length != k) {
				owner.channelOffsets[i].allocate(k);
				
				for (j = 0; j < k; ++j) {
					owner.channelOffsets[i].values[j] = 0;
				}
			}
		}
		
		for (i = startIndex; i < owner.channels.length; i += 4) {
			
			owner.channelPlayheads[i].startTime = owner.playhead.startTime;
			owner.channelPlayheads[i].duration = owner.playhead.duration;
			
			owner.channelEnds[i].startTime = owner.playhead.startTime;
			owner.channelEnds[i].duration = owner.playhead.duration;
			
			owner.channelStarts[i].startTime = owner.playhead.startTime;
			owner.channelStarts[i].duration = owner.playhead.duration;
			
			// active is cleared before mixing. A channel with no sub-channels skips mix and so
			// takes the silent branch below.
			owner.channelPlayheads[i].active = false;
			w = owner.channels[i];
			
			// check whether any channel's tempo map refers to this channel
			t = false;
			
			// Checks every channel's tempo map routes for one targeting channel i, stopping at the
			// first hit; the result is passed to mix as its last argument.
			for (j = 0; j < owner.channels.length && !t; ++j) {
				if (owner.channels[j].tempoMap != null) {
					for (k = 0; k < owner.channels[j].tempoMap.routes.size() && !t; ++k) {
						if (owner.channels[j].tempoMap.getTarget(k) == i) {
							t = true;
						}
					}
				}
			}
			
			if (w.channels.size() > 0) {
				if (!w.mix(owner.channelPlayheads[i], owner.channelEnds[i], owner.channelPlayheads, owner.format, owner.playhead.startTime, owner.playhead.duration, owner.limited, owner.channelStarts[i], owner.channelOffsets[i], t)) {
					// Returning here leaves the rest of this slice unprocessed.
					return Boolean.FALSE;
				}
			}
			
			// k was reused by the route search above, so it is reloaded before the sample loop.
			k = owner.playhead.length;
			
			start = owner.format.getSampleRate();
			
			j = owner.format.getChannels();
			
			// apply gain and pan with their automation, tracking the peak levels
			if (owner.channelPlayheads[i].active) {
				
				int[] values = owner.channelPlayheads[i].values;
				// Gain is converted from dB to a linear factor, so 6 dB gives about 1.995. Left is
				// scaled by (1 - pan) and right by (1 + pan), so pan 0.5 gives 0.5 and 1.5.
				// panShift is the automation value divided by 100, and it and db keep their last
				// value whenever their automation is inactive.
				float gain = (float) Math.pow(10.0, w.gain / 20.0f);
				float pan = w.pan;
				float panShift = 0.0f;
				float db = 1.0f;
				
				Automation gainAutomation = w.getAutomation(0);
				Automation panAutomation = w.getAutomation(1);
				
				for (a = 0; a < k; ++a) {
					
					// Samples are interleaved, so the sample index is divided by channels times
					// sample rate; at 44100 Hz stereo, index 88200 is one second past startTime.
					totalOffset = owner.channelPlayheads[i].startTime + (double) a / (j * start);
					
					if (panAutomation.getIsActive()) {
						panShift = panAutomation.getValueAt(totalOffset) / 100.0f;
					}
					
					if (gainAutomation.getIsActive()) {
						db = (float) Math.pow(10.0, gainAutomation.getValueAt(totalOffset) / 20.0f);
					}
					
					// Each iteration handles one left/right pair: a++ on the store moves to the
					// right sample, and the loop's ++a moves to the next pair.
					v = values[a] * gain * (1.0f - pan) * db * (1.0f - panShift);
					
					// channelVolumes holds the left peak and channelPans the right peak, both as a
					// fraction of Integer.MAX_VALUE.
					if (owner.channelVolumes[i] < Math.abs(v) / (float) Integer.MAX_VALUE) {
						owner.channelVolumes[i] = Math.abs(v) / (float) Integer.MAX_VALUE;
					}
					
					// Results are clamped to the int range before being stored back.
					values[a++] = (int) Math.min(Math.max(v, (float) Integer.MIN_VALUE), (float) Integer.MAX_VALUE);
					
					v = values[a] * gain * (1.0f + pan) * db * (1.0f + panShift);
					
					if (owner.channelPans[i] < Math.abs(v) / (float) Integer.MAX_VALUE) {
						owner.channelPans[i] = Math.abs(v) / (float) Integer.MAX_VALUE;
					}
					
					values[a] = (int) Math.min(Math.max(v, (float) Integer.MIN_VALUE), (float) Integer.MAX_VALUE);
					
					// With channelDelays at 1.0 and totalOffset at 1.15, the 0.1 s window has
					// closed. The peaks are posted if events are enabled and the time is more than
					// 0.2 s before positionSeconds, then reset, and the window restarts at 1.15.
					if (owner.channelDelays[i] < totalOffset - 0.1) {
						
						if (totalOffset < owner.positionSeconds - 0.2 && reportEvents) {
							w.addPendingEvent(new PendingEvent(owner.channelVolumes[i], owner.channelPans[i], totalOffset));
						}
						
						owner.channelVolumes[i] = 0.0f;
						owner.channelPans[i] = 0.0f;
						owner.channelDelays[i] = totalOffset;
					}
				}
			}
			else {
				for (a = 0; a < k; ++a) {
					// A silent channel has no samples to scale. Odd indices still advance the same
					// 0.1 s windows, posting zero levels so meters fall back.
					if (a % 2 != 0) {
						
						totalOffset = owner.channelPlayheads[i].startTime + (double) a / (j * start);
						
						if (owner.channelDelays[i] < totalOffset - 0.1) {
							if (totalOffset < owner.positionSeconds - 0.2 && reportEvents) {
								w.addPendingEvent(new PendingEvent(0.0f, 0.0f, totalOffset));
							}
							
							owner.channelVolumes[i] = 0.0f;
							owner.channelPans[i] = 0.0f;
							owner.channelDelays[i] = totalOffset;
						}
					}
				}
			}
		}
		
		return Boolean.TRUE;
	}
}
