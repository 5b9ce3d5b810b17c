package unnamed;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

import javax.sound.sampled.AudioFormat;

/**
 * Random access to a RIFF file: little-endian reads and writes, and a walk over its chunks. The
 * current chunk is the one whose header was read last: its id, its form type (for RIFF and LIST
 * chunks), where its data starts and its size.
 */
public class SeekableFile implements AutoCloseable
{
	protected RandomAccessFile file;
	protected final String path;
	/** True when the file was opened for writing; the mode string is not read. */
	protected final boolean writable;
	/**
	 * Not assigned in this class, so getFormat returns null unless a subclass sets it.
	 */
	protected AudioFormat format;

	/**
	 * Empty when no chunk header could be read, whether at the end of the file or after an I/O
	 * error.
	 */
	private String chunkId = "";
	private String formType = "";
	/**
	 * File offset just past the 8-byte id and size. For RIFF and LIST chunks, the 4-byte form type
	 * is the start of the data and is counted in the size.
	 */
	private long chunkDataOffset = 0L;
	private long chunkSize = 0L;

	/**
	 * Opens path for reading, or for reading and writing when write is set, and reads the header
	 * of the first chunk when there is one.
	 */
	public SeekableFile(String path, String mode, boolean write) throws FileNotFoundException
	{
		this.path = path;
		this.writable = write;
		// "rw" creates the file when it is missing. "r" throws FileNotFoundException instead.
		this.file = new RandomAccessFile(path, write ? "rw" : "r");
		// A file opened for writing may be empty, so no header is read. A read-only file starts
		// with its first chunk, normally the outer RIFF, as the current chunk.
		if (!write)
		{
			try
			{
				readChunk((String)null);
			}
			catch (IOException e)
			{
				// A failed read still yields an open file, with an empty chunk id.
				chunkId = "";
			}
		}
	}

	public final String getPath()
	{
		return path;
	}

	public AudioFormat getFormat()
	{
		return format;
	}

	// ---- chunk walk ----

	/**
	 * Reads the chunk header at the file pointer and makes it the current chunk; the pointer is
	 * left after the header (after the form type for RIFF and LIST chunks). At the end of the file
	 * the id becomes empty and false is returned; false also when id is given and differs.
	 */
	public final boolean readChunk(String id) throws IOException
	{
		long pos = file.getFilePointer();
		// Fewer than 8 bytes left cannot hold an id and a size. For example, pointer 4 in a
		// 10-byte file gives 12 > 10.
		if (pos + 8L > file.length())
		{
			chunkId = "";
			formType = "";
			chunkDataOffset = pos;
			chunkSize = 0L;
			return false;
		}
		chunkId = readString(4);
		chunkSize = readSize();
		chunkDataOffset = pos + 8L;
		formType = "";
		// A RIFF or LIST chunk with a size below 4 has no room for a form type, so none is read.
		if ((chunkId.equals("RIFF") || chunkId.equals("LIST")) && chunkSize >= 4L)
			formType = readString(4);
		return id == null || id.equals(chunkId);
	}

	/**
	 * With no id, reads the next chunk header as readChunk does; with an id, tells whether the
	 * current chunk has it.
	 */
	public final boolean readChunkHeader(String id)
	{
		try
		{
			if (id == null)
				return readChunk((String)null);
			// With an id, nothing is read. Only the current chunk's id is compared.
			return id.equals(chunkId);
		}
		catch (IOException e)
		{
			chunkId = "";
			return false;
		}
	}

	/** Moves the file pointer past the current chunk, padded to an even length. */
	public final void nextChunk() throws IOException
	{
		// Chunks are padded to an even length. For example, data at 12 with size 5 gives 12 + 5 +
		// 1 = 18.
		file.seek(chunkDataOffset + chunkSize + (chunkSize & 1L));
	}

	public final void skipChunk()
	{
		try
		{
			nextChunk();
		}
		catch (IOException e)
		{
			chunkId = "";
		}
	}

	/**
	 * Walks the chunks inside the outer RIFF chunk from its start and stops at the first one with
	 * the given id, the file pointer at its data. Returns false when there is none.
	 */
	public boolean seekChunk(String id) throws IOException
	{
		// 12 skips the outer RIFF header: 4 bytes of id, 4 of size and 4 of form type.
		file.seek(12L);
		while (readChunk((String)null))
		{
			if (chunkId.equals(id))
			{
				// readChunk has already moved past a LIST form type, so the pointer goes back to
				// the start of the data.
				file.seek(chunkDataOffset);
				return true;
			}
			nextChunk();
		}
		// No chunk matched, so the last readChunk hit the end and left the id empty.
		return false;
	}

	/** Goes back to the first chunk inside the outer RIFF chunk and reads its header. */
	public void rewind() throws IOException
	{
		file.seek(12L);
		readChunk((String)null);
	}

	public final String getChunkId()
	{
		return chunkId;
	}

	public final String getFormType()
	{
		return formType;
	}

	public final long getChunkDataOffset()
	{
		return chunkDataOffset;
	}

	public final long getChunkSize()
	{
		return chunkSize;
	}

	public final long chunkStart()
	{
		return chunkDataOffset;
	}

	public final long chunkSize()
	{
		return chunkSize;
	}

	/** The end of the current chunk. */
	public double getLength()
	{
		return chunkDataOffset + chunkSize;
	}

	/**
	 * Returns the text of the tag with the given id in the file's LIST/INFO chunk, without its
	 * trailing zeros; "" (or null when orEmpty is false) when there is none. The file pointer is
	 * kept.
	 */
	public final String get(String id, boolean orEmpty)
	{
		String value = null;
		try
		{
			// The pointer and all chunk fields are saved, so a chunk walk in progress is not
			// disturbed.
			long keep = file.getFilePointer();
			String keepId = chunkId, keepForm = formType;
			long keepOffset = chunkDataOffset, keepSize = chunkSize;
			file.seek(12L);
			while (value == null && readChunk((String)null))
			{
				if (chunkId.equals("LIST") && formType.equals("INFO"))
				{
					long end = chunkDataOffset + chunkSize;
					// Each tag inside the LIST needs 8 header bytes before the LIST ends.
					while (value == null && file.getFilePointer() + 8L <= end)
					{
						String tag = readString(4);
						long size = readSize();
						if (tag.equals(id))
						{
							// The read is capped at the end of the LIST, so a tag size that is too
							// large cannot read past it.
							value = readString((int)Math.min(size, end - file.getFilePointer()));
							// Tag text is zero-terminated and may be padded. Everything from the
							// first zero onward is dropped.
							int zero = value.indexOf(0);
							if (zero >= 0)
								value = value.substring(0, zero);
						}
						else
							file.seek(file.getFilePointer() + size + (size & 1L));
					}
				}
				// The tag loop does not change the LIST's offset or size fields, so the walk
				// continues after the LIST.
				nextChunk();
			}
			file.seek(keep);
			chunkId = keepId;
			formType = keepForm;
			chunkDataOffset = keepOffset;
			chunkSize = keepSize;
		}
		catch (IOException e)
		{
			Logger.log("SeekableFile.get: " + e);
		}
		return value == null && orEmpty ? "" : value;
	}

	// ---- little-endian reads ----

	private int next() throws IOException
	{
		int b = file.read();
		if (b < 0)
			throw new EOFException(path);
		return b;
	}

	/** Signed 16 bits. */
	public final int readShort() throws IOException
	{
		// Operands are evaluated left to right, so the first byte read is the low one. The short
		// cast sign-extends, so FF FF gives -1.
		return (short)(next() | next() << 8);
	}

	/** Unsigned 16 bits. */
	public final int readWord() throws IOException
	{
		return next() | next() << 8;
	}

	/** Signed 32 bits. */
	public final int readInt() throws IOException
	{
		// The bytes 01 00 00 80 give 0x80000001, which is a negative int.
		return next() | next() << 8 | next() << 16 | next() << 24;
	}

	/** Unsigned 32 bits. */
	public final long readLong() throws IOException
	{
		// The mask drops the sign extension, so 0x80000001 becomes 2147483649.
		return readInt() & 0xFFFFFFFFL;
	}

	public final long readDword() throws IOException
	{
		return readLong();
	}

	/** A chunk size: unsigned 32 bits. */
	public final long readSize() throws IOException
	{
		return readLong();
	}

	public final byte readByte() throws IOException
	{
		return (byte)next();
	}

	public final int readUnsignedByte() throws IOException
	{
		return next();
	}

	/** count bytes as ISO-8859-1 characters. */
	public final String readString(int count) throws IOException
	{
		// count must not be negative. readFully throws EOFException when fewer bytes are left.
		byte[] b = new byte[count];
		file.readFully(b);
		return new String(b, StandardCharsets.ISO_8859_1);
	}

	// ---- little-endian writes ----

	public final void writeUInt16(int value) throws IOException
	{
		// write(int) keeps only the low 8 bits, so shifting is enough and no mask is needed.
		file.write(value);
		file.write(value >>> 8);
	}

	public final void writeUInt32(long value) throws IOException
	{
		file.write((int)value);
		file.write((int)(value >>> 8));
		file.write((int)(value >>> 16));
		file.write((int)(value >>> 24));
	}

	/** Four characters of a chunk id. */
	public final void writeId(String id) throws IOException
	{
		// Pads with spaces and cuts to four characters, so "ab" is written as "ab  " and "ABCDE"
		// as "ABCD".
		file.write((id + "    ").substring(0, 4).getBytes(StandardCharsets.ISO_8859_1));
	}

	// ---- plain access ----

	public int read(byte[] b, int off, int len) throws IOException
	{
		// Returns -1 at the end of the file, as RandomAccessFile does.
		return file.read(b, off, len);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		file.write(b, off, len);
	}

	public void write(int b) throws IOException
	{
		file.write(b);
	}

	public void seek(long pos) throws IOException
	{
		file.seek(pos);
	}

	public final long getFilePointer() throws IOException
	{
		return file.getFilePointer();
	}

	public final int skipBytes(int n) throws IOException
	{
		return file.skipBytes(n);
	}

	public final long length() throws IOException
	{
		return file.length();
	}

	@Override
	public void close() throws IOException
	{
		file.close();
	}
}
