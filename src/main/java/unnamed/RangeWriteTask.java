/*
 * Writes a copy of the clip's audio with the span from startSeconds to endSeconds cut out. After
 * checking and opening the source, it writes a placeholder header and copies the bytes before the
 * cut. It then reads past the cut, copies the rest, rewrites the header with the real byte count
 * and commits. Progress goes to the dialog in thousands of bytes. A cancel or failure disposes the
 * dialog and stops, so only a full pass reaches runWithProgress.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;

public final class RangeWriteTask
				extends ExportTaskBase
				implements Runnable
{
	public double startSeconds;
	public double endSeconds;
	private AutomationEditor app4;

	public RangeWriteTask(AutomationEditor app)
	{
		super(app);
		this.startSeconds = 0.0D;
		this.endSeconds = 0.0D;
		this.app4 = app;
	}

	@Override
	public final void run()
	{
		this.resolveOutputPath();

		// Both an invalid source and one that fails to open show the same message with the source
		// file name, and return before any output is created.
		if (!this.app4.clip.getAudioData().isValid())
		{
			File inputFile = new File(this.app4.clip.getAudioData().getPath());
			Dialogs.showMessage(
							StringDecoder.lookup(new PackedString(
											new long[] {
															4689631463239719960L,
															-4236516280754956268L,
															161597494265648380L,
															5066822187727441843L
											}).toString())
											+ " " + inputFile.getName(),
							StringDecoder.lookup(new PackedString(
											new long[] {
															1318039847897078261L,
															-8149230953638883424L
											}).toString()),
							0);
			this.dialog.dispose();
			return;
		}

		if (!this.app4.clip.getAudioData().open(new PackedString(
						new long[] {
										6859199071766104376L,
										3567297235884944136L
						}).toString()))
		{
			File inputFile = new File(this.app4.clip.getAudioData().getPath());
			Dialogs.showMessage(
							StringDecoder.lookup(new PackedString(
											new long[] {
															4689631463239719960L,
															-4236516280754956268L,
															161597494265648380L,
															5066822187727441843L
											}).toString())
											+ " " + inputFile.getName(),
							StringDecoder.lookup(new PackedString(
											new long[] {
															1318039847897078261L,
															-8149230953638883424L
											}).toString()),
							0);
			this.dialog.dispose();
			return;
		}

		AudioFormat format = this.app4.clip.getAudioData().getFormat();
		// Bytes per frame: 2 channels of 16 bits give 4.
		int frameSize = format.getChannels() * format.getSampleSizeInBits() / 8;

		try (AudioClip writer = new AudioClip(this.outputPath, new PackedString(
						new long[] {
										-7047240108668526697L,
										-4744712315744409708L
						}).toString(), true, format);)
		{

			long totalRead = 0L;
			long totalWritten = 0L;
			byte[] buffer = new byte[AppSettings.bufferSize];

			// A header with length 0 holds its place until totalWritten is known after the copy.
			writer.writeHeader(0L);

			// Seconds become byte offsets: at 44100 Hz with 4-byte frames, 1.5 s gives 264600.
			long startByte = (long) (this.startSeconds * format.getSampleRate() * frameSize);
			long endByte = (long) (this.endSeconds * format.getSampleRate() * frameSize);

			// Both offsets are rounded up to a frame boundary so the cut never splits a frame:
			// 264601 becomes 264604.
			while (startByte % frameSize != 0L)
			{
				startByte++;
			}

			while (endByte % frameSize != 0L)
			{
				endByte++;
			}

			// The range and every progress value are in thousands of bytes, which keeps them
			// within int for data lengths up to about 2 TB.
			this.dialog.setRange(0, (int) (this.app4.clip.getAudioData().getDataLength() / 1000L));

			// First segment: from beginning to startByte (copied)
			int remaining = (int) Math.min(buffer.length, startByte);
			// Each pass moves at most one buffer, and remaining is recomputed from totalRead so
			// the last pass stops at startByte. With a 4096-byte buffer and startByte 10000, the
			// passes move 4096, 4096 and 1808 bytes.
			while (remaining > 0)
			{
				this.app4.clip.getAudioData().read(buffer, 0, remaining);
				totalRead += remaining;
				writer.write(buffer, 0, remaining);
				totalWritten += remaining;
				remaining = (int) Math.min(buffer.length, startByte - totalRead);
				this.dialog.setProgress((int) (totalRead / 1000L));

				// A cancel leaves the loop early, and the file is then not committed.
				if (this.dialog.cancelled)
				{
					break;
				}
			}

			// Second segment: from startByte to endByte (dropped)
			remaining = (int) Math.min(buffer.length, endByte - totalRead);
			// The cut bytes are read only to move past them and nothing is written. If endByte is
			// not past totalRead, remaining is 0 or less and the loop is skipped.
			while (remaining > 0)
			{
				this.app4.clip.getAudioData().read(buffer, 0, remaining);
				totalRead += remaining;
				remaining = (int) Math.min(buffer.length, endByte - totalRead);
				this.dialog.setProgress((int) (totalRead / 1000L));

				if (this.dialog.cancelled)
				{
					break;
				}
			}

			// Third segment: from endByte to end (copied)
			remaining = (int) Math.min(buffer.length,
							this.app4.clip.getAudioData().getDataLength() - totalRead);
			// The tail is copied up to getDataLength, so 1,000,000 data bytes with a cut from
			// 264604 to 441000 give 823,604 bytes written.
			while (remaining > 0)
			{
				this.app4.clip.getAudioData().read(buffer, 0, remaining);
				totalRead += remaining;
				writer.write(buffer, 0, remaining);
				totalWritten += remaining;
				remaining = (int) Math.min(buffer.length,
								this.app4.clip.getAudioData().getDataLength() - totalRead);
				this.dialog.setProgress((int) (totalRead / 1000L));

				if (this.dialog.cancelled)
				{
					break;
				}
			}

			// After a cancel, each later loop still makes one pass before it sees the flag; this
			// check then stops without committing the writer.
			if (this.dialog.cancelled)
			{
				this.dialog.dispose();
				return;
			}

			// The header is rewritten with the number of bytes actually written, replacing the 0
			// written at the start.
			writer.writeHeader(totalWritten);

			// A failed commit shows the writer's file name and stops before runWithProgress.
			if (!writer.commit())
			{
				File writeErrorFile = new File(writer.getPath());
				Dialogs.showMessage(
								StringDecoder.lookup(new PackedString(
												new long[] {
																-6451378433343769076L,
																8784852015670247800L,
																-6449667158678562758L,
																6384441388869877665L
												}).toString())
												+ " " + writeErrorFile.getName(),
								StringDecoder.lookup(new PackedString(
												new long[] {
																1318039847897078261L,
																-8149230953638883424L
												}).toString()),
								0);
				this.dialog.dispose();
				writer.close();
				return;
			}

			int rangeId = this.app4.computeRangeId(0);

			this.app4.dragStart = rangeId;
		}
		catch (IOException e)
		{
			// An IOException raised while creating, writing or closing the writer is logged, and
			// the message shows the source name followed by the output name.
			Logger.log(new PackedString(
							new long[] {
											8740506213696148387L,
											4688191890650169217L,
											-3671179643120924446L,
											4542335139618771489L,
											-5791861068833118843L,
											3468092734139882123L,
											4276409243299175321L,
											-6460860847842853812L
							}).toString() + e);

			File inputFile = new File(this.outputPath);
			File outputFile = new File(this.app4.clip.getAudioData().getPath());
			Dialogs.showMessage(
							StringDecoder.lookup(new PackedString(
											new long[] {
															4689631463239719960L,
															-4236516280754956268L,
															161597494265648380L,
															5066822187727441843L
											}).toString())
											+ " " + outputFile.getName() + " " + inputFile.getName(),
							StringDecoder.lookup(new PackedString(
											new long[] {
															1318039847897078261L,
															-8149230953638883424L
											}).toString()),
							0);

			this.dialog.dispose();
			return;
		}

		// Reached only after a committed write, since every failure and cancel returns earlier.
		this.runWithProgress(StringDecoder.lookup(new PackedString(
						new long[] {
										-7207061325791033360L,
										-5689238870875342754L,
										4122305127107722594L
						}).toString()));
	}
}
