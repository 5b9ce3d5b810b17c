/*
 * Timer task that, when inputs are disabled and looping is on, keeps loop playback positions in
 * step. It sends the sequencer back to startSeconds once it passes positionSeconds. It also
 * advances latencyOffset each time the output position passes a loop length: one latencyHistory
 * entry per step when punch is enabled, cycling through 16 entries, and otherwise the fixed span
 * from startSeconds to positionSeconds.
 */
package unnamed;

import java.util.TimerTask;

public final class PositionUpdateTask extends TimerTask {

	private AudioEngine project;
	
	public PositionUpdateTask (AudioEngine project) {
		this.project = project;
	}

	@Override
	public final void run() {
		
		long k;

		// update the playback position

		if (!project.inputsEnabled && project.looping) {

			// restart the sequencer at the start position once it has run past positionSeconds

			if (project.useSequencer && project.sequencer != null) {
				
				if (((double) project.sequencer.getMicrosecondPosition() / 1000000.0) > project.positionSeconds) {
					
					project.sequencer.setMicrosecondPosition((long) (project.startSeconds * 1000000.0));
				}
			}

			k = project.output.getMicrosecondPosition();
			
			if (project.punchEnabled) {
				
				// With startSeconds 1.0 and history entry 3.0, output time past latencyOffset
				// exceeding 2.0 s adds 3,000,000 µs and moves to the next entry.
				if (((double) (k - project.latencyOffset) / 1000000.0) > project.latencyHistory[project.latencyCursor] - project.startSeconds) {
					
					project.latencyOffset += project.latencyHistory[project.latencyCursor] * 1000000.0;
					project.latencyCursor++;
					
					if (project.latencyCursor >= 16) {
						AudioEngine.setLatencyCursor(project, 0);
					}
				}

				if (project.armed) {
					
				}
			}
			else {
				// With startSeconds 1 and positionSeconds 5, latencyOffset grows by 4,000,000 µs
				// each time the output runs 4 s past it.
				if (((double) (k - project.latencyOffset) / 1000000.0) > project.positionSeconds - project.startSeconds) {
					
					project.latencyOffset += (project.positionSeconds - project.startSeconds) * 1000000.0;
				}
			}
		}
	}
}
