package unnamed;

import java.io.File;

/**
 * Opens a file that a view has written (the MIDI editor's mixdown) in the wave editor.
 */
final class OpenFileTask implements Runnable {
	private final File file;

	OpenFileTask(File file) {
		this.file = file;
	}

	@Override
	public void run() {
		// Switches the main window to mode 1 before opening, so the file is loaded into the wave
		// editor.
		MidiSupport.mainWindow.setMode(1);
		MidiSupport.mainWindow.altTimeline.openFile(file);
	}
}
