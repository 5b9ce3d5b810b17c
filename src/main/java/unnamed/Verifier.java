package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;

/**
 * A DLS sound bank (RIFF form DLS): its instruments (bank, program, regions by key and velocity
 * with their sample, tuning and loop, and articulation connections) and its wave pool. With no
 * path (or one that can't be opened) it is not valid.
 */
public final class Verifier implements AutoCloseable {
	/** One region: the key and velocity range it plays, its wave and the settings over it. */
	static final class Region {
		/**
		 * Key and velocity bounds are the rgnh values as read; wave is an index into the wave
		 * pool.
		 */
		int keyLow, keyHigh, velocityLow, velocityHigh, wave;
		Channel sample;
		Bank articulation;
	}

	/**
	 * bank keeps two 7-bit bytes of the insh bank field and drums its top bit. A field of
	 * 0x80000102 gives bank 0x0102 and drums true.
	 */
	static final class Instrument {
		int bank, program;
		boolean drums;
		Bank articulation;
		final Vector regions = new Vector(0);
	}

	/** One wave of the pool: where its data lies, its format and its own tuning and loop. */
	static final class Wave {
		long dataOffset, dataLength;
		AudioFormat format;
		Channel sample;
	}

	private final String path;
	private SeekableFile file;
	RandomAccessFile data;
	final Vector instruments = new Vector(0);
	Wave[] waves = new Wave[0];
	private boolean parsed;

	/**
	 * Open failures are logged, not thrown. When the SeekableFile can't be opened, file stays null
	 * and isValid is false.
	 */
	public Verifier(String path, String mode, boolean write) {
		this.path = path;
		if (path != null && new File(path).isFile()) {
			try {
				file = new SeekableFile(path, mode, write);
				data = new RandomAccessFile(path, "r");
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

	/** The chunks from start to end: id, form type (lists), data offset and size of each. */
	private Vector children(long start, long end) throws IOException {
		// Each entry is {chunk id, form type, data offset, data size}. Listing stops when fewer
		// than the 8 header bytes remain or a chunk can't be read.
		Vector list = new Vector(0);
		long pos = start;
		while (pos + 8 <= end) {
			file.seek(pos);
			if (!file.readChunk((String)null))
				break;
			list.add(new Object[] {file.getChunkId(), file.getFormType(), file.chunkStart(), file.chunkSize()});
			// An odd-sized chunk is followed by a pad byte: data at 100 of size 13 puts the next
			// chunk at 114.
			pos = file.chunkStart() + file.chunkSize() + (file.chunkSize() & 1L);
		}
		return list;
	}

	/**
	 * Lists are known by their form type, other chunks by their chunk id.
	 */
	private static String id(Object[] chunk) {
		return "LIST".equals(chunk[0]) ? (String)chunk[1] : (String)chunk[0];
	}

	private static long start(Object[] chunk) {
		// A list's children begin after its 4-byte form type.
		return (Long)chunk[2] + ("LIST".equals(chunk[0]) ? 4 : 0);
	}

	private static long end(Object[] chunk) {
		return (Long)chunk[2] + (Long)chunk[3];
	}

	/** Reads the connection blocks of an art1/art2 chunk into a bank of slots. */
	private Bank articulation(Object[] list) throws IOException {
		Vector slots = new Vector(0);
		Bank bank = new Bank();
		for (Object o : children(start(list), end(list))) {
			Object[] art = (Object[])o;
			if (!id(art).equals("art1") && !id(art).equals("art2"))
				continue;
			file.seek(start(art));
			// The stated header size places the connection blocks, so a longer header is skipped.
			// Blocks of every art1 and art2 chunk in the list go into one bank.
			long size = file.readLong();
			long count = file.readLong();
			file.seek(start(art) + size);
			for (long i = 0; i < count; i++) {
				Slot slot = new Slot(bank);
				slot.index = file.readWord();
				slot.count = file.readWord();
				slot.flags = file.readWord();
				slot.state = file.readWord();
				slot.position = file.readInt();
				slots.add(slot);
			}
		}
		bank.slots = (Slot[])slots.toArray(new Slot[0]);
		return bank;
	}

	/** Reads a wsmp chunk: unity note, fine tune, attenuation and the first loop. */
	private Channel sample(Object[] wsmp) throws IOException {
		Channel channel = new Channel();
		file.seek(start(wsmp));
		long size = file.readLong();
		channel.width = file.readWord();
		// Fine tune is scaled by 65536, so -5 becomes -327680.
		channel.height = file.readShort() * 65536;
		channel.sampleRate = file.readInt();
		file.readLong();
		long loops = file.readLong();
		// Only the first loop is read, and with no loop cursor stays null. readPos takes the loop
		// start and writePos the loop length.
		if (loops > 0) {
			file.seek(start(wsmp) + size);
			file.readLong();
			file.readLong();
			channel.cursor = new Cursor2(channel);
			channel.cursor.readPos = file.readLong();
			channel.cursor.writePos = file.readLong();
		}
		return channel;
	}

	private Instrument instrument(Object[] ins) throws IOException {
		Instrument instrument = new Instrument();
		for (Object o : children(start(ins), end(ins))) {
			Object[] c = (Object[])o;
			if (id(c).equals("insh")) {
				file.seek(start(c));
				// The region count is skipped; regions are counted from the lrgn list instead.
				file.readLong();
				long bank = file.readLong();
				instrument.bank = (int)(bank & 0x7F7F);
				instrument.drums = (bank & 0x80000000L) != 0;
				instrument.program = (int)(file.readLong() & 0x7F);
			} else if (id(c).equals("lart") || id(c).equals("lar2"))
				instrument.articulation = articulation(c);
			else if (id(c).equals("lrgn"))
				for (Object r : children(start(c), end(c))) {
					Object[] rgn = (Object[])r;
					if (!id(rgn).equals("rgn ") && !id(rgn).equals("rgn2"))
						continue;
					Region region = new Region();
					for (Object p : children(start(rgn), end(rgn))) {
						Object[] part = (Object[])p;
						file.seek(start(part));
						if (id(part).equals("rgnh")) {
							region.keyLow = file.readWord();
							region.keyHigh = file.readWord();
							region.velocityLow = file.readWord();
							region.velocityHigh = file.readWord();
						} else if (id(part).equals("wlnk")) {
							file.readLong();
							file.readLong();
							region.wave = (int)file.readLong();
						} else if (id(part).equals("wsmp"))
							region.sample = sample(part);
						else if (id(part).equals("lart") || id(part).equals("lar2"))
							region.articulation = articulation(part);
					}
					// A velocityHigh of 0, as when rgnh is absent, widens the region to 127.
					if (region.velocityHigh == 0)
						region.velocityHigh = 127;
					instrument.regions.add(region);
				}
		}
		return instrument;
	}

	private Wave wave(Object[] list) throws IOException {
		Wave wave = new Wave();
		for (Object o : children(start(list), end(list))) {
			Object[] c = (Object[])o;
			file.seek(start(c));
			if (id(c).equals("fmt ")) {
				int tag = file.readWord();
				int channels = file.readWord();
				float rate = file.readLong();
				file.readLong();
				int align = file.readWord();
				int bits = file.readWord();
				// 8-bit data is unsigned and wider data signed, little-endian, with the frame rate
				// equal to the sample rate.
				wave.format = new AudioFormat(bits == 8 ? AudioFormat.Encoding.PCM_UNSIGNED
					: AudioFormat.Encoding.PCM_SIGNED, rate, bits, channels, align, rate, false);
				// A format tag other than 1 (PCM) leaves format null.
				if (tag != 1)
					wave.format = null;
			} else if (id(c).equals("data")) {
				wave.dataOffset = start(c);
				wave.dataLength = (Long)c[3];
			} else if (id(c).equals("wsmp"))
				wave.sample = sample(c);
		}
		return wave;
	}

	/** Reads the instruments and the wave pool; false unless the file holds both. */
	public boolean parse() {
		if (!isValid())
			return false;
		instruments.clear();
		try {
			long[] cues = null;
			Object[] pool = null;
			// Top-level chunks begin at 12, after the RIFF header and its form type.
			for (Object o : children(12L, file.length())) {
				Object[] c = (Object[])o;
				if (id(c).equals("ptbl")) {
					file.seek(start(c));
					long size = file.readLong();
					int count = (int)file.readLong();
					// The cue offsets follow the table header at its stated size.
					file.seek(start(c) + size);
					cues = new long[count];
					for (int i = 0; i < count; i++)
						cues[i] = file.readLong();
				} else if (id(c).equals("lins")) {
					for (Object i : children(start(c), end(c)))
						if (id((Object[])i).equals("ins "))
							instruments.add(instrument((Object[])i));
				} else if (id(c).equals("wvpl"))
					pool = c;
			}
			// An empty pool passes this check; its first lookup below throws and parse returns
			// false through the catch.
			if (pool == null || instruments.isEmpty())
				return false;
			Vector found = children(start(pool), end(pool));
			// With a ptbl, the cue count sets the pool size and each cue is an offset from the
			// start of the pool's children. Without one, waves are taken in list order.
			waves = new Wave[cues != null ? cues.length : found.size()];
			for (int i = 0; i < waves.length; i++) {
				Object[] list = (Object[])found.get(Math.min(i, found.size() - 1));
				if (cues != null)
					list = (Object[])children(start(pool) + cues[i], end(pool)).get(0);
				waves[i] = wave(list);
			}
		} catch (IOException | RuntimeException e) {
			Logger.log("Verifier: " + e);
			return false;
		}
		parsed = true;
		return true;
	}

	/** After a successful parse, the path to render with; otherwise null. */
	public String getError() {
		return parsed ? path : null;
	}

	@Override
	public void close() {
		// Either handle may be null when opening failed. An IOException is logged, not thrown.
		try {
			if (file != null)
				file.close();
			if (data != null)
				data.close();
		} catch (IOException e) {
			Logger.log("Verifier: " + e);
		}
	}
}
