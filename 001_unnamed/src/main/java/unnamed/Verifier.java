package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A DLS sound bank (RIFF form DLS): checks that the file holds the collection header, the
 * instrument list and the wave pool. With no path (or one that can't be opened) it is not valid.
 */
public final class Verifier implements AutoCloseable {
	private final String path;
	private SeekableFile file;
	private int instruments = -1;

	public Verifier(String path, String mode, boolean write) {
		this.path = path;
		if (path != null && new File(path).isFile()) {
			try {
				file = new SeekableFile(path, mode, write);
			} catch (FileNotFoundException e) {
				Logger.log("Verifier: " + e);
			}
		}
	}

	public String getPath() {
		return path;
	}

	/** The file is a RIFF file of form DLS. */
	public boolean isValid() {
		return file != null && file.getChunkId().equals("RIFF") && file.getFormType().equals("DLS ");
	}

	/** Reads the instrument count; false unless the collection header, lins and wvpl are there. */
	public boolean parse() {
		if (!isValid())
			return false;
		boolean lins = false, wvpl = false;
		try {
			file.seek(12L);
			while (file.readChunk((String)null)) {
				if (file.getChunkId().equals("colh"))
					instruments = file.readInt();
				else if (file.getChunkId().equals("LIST") && file.getFormType().equals("lins"))
					lins = true;
				else if (file.getChunkId().equals("LIST") && file.getFormType().equals("wvpl"))
					wvpl = true;
				file.nextChunk();
			}
		} catch (IOException e) {
			Logger.log("Verifier: " + e);
			return false;
		}
		return instruments >= 0 && lins && wvpl;
	}

	/** After a successful parse, the path to render with; otherwise null. */
	public String getError() {
		return instruments >= 0 ? path : null;
	}

	public int getInstrumentCount() {
		return instruments;
	}

	@Override
	public void close() {
		if (file != null)
			file.close();
	}
}
