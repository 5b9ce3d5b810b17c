/*
 * Runs on its own thread for as long as project.playing stays true, feeding the engine's input
 * lines to their buffers or through checkSideChains, and sleeping 100 ms whenever the engine is
 * halted or has nothing to read. When playing ends, it drains whatever each input line still holds
 * through the side chains, stops and closes the lines, and calls finishPlayback. Last, it ends
 * recording on every channel's render output and detaches it. An abort along the way returns early
 * and skips the cleanup that follows.
 */
package unnamed;

import com.evdelor.sound.asio.AsioException;

public final class AudioLoopRunnable implements Runnable {

	private AudioEngine project;
	
	public AudioLoopRunnable (AudioEngine project) {
		this.project = project;
	}
	
	@Override
	public final void run() {
		
		while (project.playing) {
			
			// Both waiting branches sleep and re-check instead of reading, so the loop ends only
			// when project.playing is seen false.
			if (project.halted) {
				
				try {
					Thread.sleep(100);
				}
				catch (InterruptedException e) {
					Logger.report(new PackedString(new long[] {-657635069760900084L,-4816890152875172563L,5185984676162841401L,-6391181024807361906L,8897952475913896509L,8650343834036445034L}).toString() + e);
					project.abort();
					return;
				}
				
				continue;
			}
			
			if (project.restartRequested || project.seeking || !project.inputsEnabled || project.inputLines == null || project.inputLines.length <= 0) {
				
				try {
					Thread.sleep(100);
				}
				catch (InterruptedException e) {
					Logger.report(new PackedString(new long[] {-657635069760900084L,-4816890152875172563L,5185984676162841401L,-6391181024807361906L,8897952475913896509L,8650343834036445034L}).toString() + e);
					project.abort();
					return;
				}
				
				continue;
			}
			
			try {
				
				int i;

				for (i = 0; i < project.inputLines.length; ++i) {
					
					// A line whose silent flag is set, or that has no buffer, is read into the
					// shared scratch buffer and passed to the side chains. Otherwise the read
					// fills the line's own buffer and sets the flag, so the next pass takes the
					// scratch branch while the flag stays set.
					if (project.inputSilent[i] || project.inputBuffers[i] == null) {
						
						project.sampleCounter = project.inputLines[i].read(project.scratchBuffer.data, 0, project.scratchBuffer.length);
						
						// A read of zero or fewer samples gives the side chains nothing to
						// process, so that line is skipped for this pass.
						if (project.sampleCounter <= 0) {
							continue;
						}
						
						if (!project.checkSideChains(i)) {
							project.abort();
							AudioEngine.finishPlayback(project, false);
							return;
						}
						
						continue;
					}
					
					project.sampleCounter = project.inputLines[i].read(project.inputBuffers[i], 0, project.inputBuffers[i].length);
					
					project.inputSilent[i] = true;
				}
			}
			catch (Exception e) {
				// Any read failure aborts and returns, so the drain, close and finishPlayback
				// steps below never run.
				Logger.report(new PackedString(new long[] {3598439998363529298L,-7928602892705923335L,-5619923928199463212L,3718201743258311179L,-1869110970502462422L,3479394141907189248L}).toString() + e);
				project.abort();
				return;
			}
		}

		if (project.inputLines != null) {
			
			int i, k;
			
			try {
				for (i = 0; i < project.inputLines.length; ++i) {
					// Only the first ASIO input line is stopped, and only when the output is not
					// ASIO, because the break ends the search after one.
					if (!(project.output instanceof AsioDataLine) && project.inputLines[i] instanceof AsioDataLine) {
						project.inputLines[i].stop();
						break;
					}
				}
			}
			catch (AsioException e) {
				Logger.report(new PackedString(new long[] {3598439998363529298L,-7928602892705923335L,-5619923928199463212L,3718201743258311179L,-1869110970502462422L,3479394141907189248L}).toString() + e);
			}
			
			for (i = 0; i < project.inputLines.length; ++i) {
				
				if (!(project.inputLines[i] instanceof AsioDataLine)) {
					project.inputLines[i].stop();
				}
				
				// Leftover data is drained in scratch-sized chunks and then in one partial read.
				// With 5000 bytes available and a 2048-byte scratch buffer, two full reads leave
				// 904, which the read below takes.
				k = project.inputLines[i].available();
				
				while (k >= project.scratchBuffer.length) {
					
					project.sampleCounter = project.inputLines[i].read(project.scratchBuffer.data, 0, project.scratchBuffer.length);
					k -= project.sampleCounter;
					
					// A zero-length read would leave k unchanged and loop forever, so it ends the
					// drain for this line.
					if (project.sampleCounter == 0) {
						break;
					}
					
					if (!project.checkSideChains(i)) {
						project.abort();
						return;
					}
				}
				
				if (k > 0) {
					
					project.sampleCounter = project.inputLines[i].read(project.scratchBuffer.data, 0, Math.min(k, project.scratchBuffer.length));
					
					if (!project.checkSideChains(i)) {
						project.abort();
						return;
					}
				}
				
				// ASIO lines are neither drained nor closed here; the ASIO input is closed only
				// after finishPlayback, by the block below.
				if (!(project.inputLines[i] instanceof AsioDataLine)) {
					project.inputLines[i].drain();
					project.inputLines[i].close();
				}
			}
			
			AudioEngine.finishPlayback(project, false);
		}

		if (project.inputLines != null) {
			try {
				for (int i = 0; i < project.inputLines.length; ++i) {
					if (!(project.output instanceof AsioDataLine) && project.inputLines[i] instanceof AsioDataLine) {
						project.inputLines[i].close();
						break;
					}
				}
			}
			catch (AsioException e) {
				Logger.report(new PackedString(new long[] {3598439998363529298L,-7928602892705923335L,-5619923928199463212L,3718201743258311179L,-1869110970502462422L,3479394141907189248L}).toString() + e);
			}
		}
		
		// This runs even when there are no input lines. It finalizes each channel's render clip,
		// empties its sample buffers and clears the channel's reference to it.
		for (int i = 0; i < project.channels.length; ++i) {
			
			EffectTrack w = project.channels[i];
			
			if (w.renderOutput == null) {
				continue;
			}
			
			AudioClip h = w.renderOutput;
			h.finishRecording();
			
			h.samplesLeft.setSize(0);
			h.samplesRight.setSize(0);
			h.source = null;
			w.renderOutput = null;
		}
	}
}
