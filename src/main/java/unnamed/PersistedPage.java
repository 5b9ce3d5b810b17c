/*
 * Saves and restores one clip placed on an arrangement track. writeTo writes the clip's index,
 * file path and view settings in a fixed order that readFrom reads back field for field, so both
 * methods must change together. readFrom then rebuilds a clip editor from the file according to
 * its type and attaches it to the track and project. It registers the clip with SampleRegistry and
 * starts a thread running EdtRunner. release drops the file and listener references.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Component;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;

public final class PersistedPage implements Persistable
{

	/**
	 * Track index: selects the entry of owner.tracks and the project channel that the restored
	 * clip joins.
	 */
	public int index;

	public File file;

	public double offsetX;

	public double offsetY;

	public double scale;

	public double angle;

	public boolean locked;

	public boolean hidden;

	public boolean selected;

	public boolean enabled;

	public boolean flipped;

	public boolean highlighted;

	public float ratio;

	public int quality;

	public int viewWidth;

	public int viewHeight;

	/**
	 * Both listener arrays must be set before readFrom, which iterates them and attaches each
	 * listener to the rebuilt clip; writeTo does not store them.
	 */
	public MouseListener[] mouseListeners;

	public MouseMotionListener[] mouseMotionListeners;

	private ArrangementPanel owner;

	public PersistedPage(ArrangementPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean writeTo(WriteInterface out)
	{
		try
		{
			out.writeInt(this.index);
			// Only the path is stored; readFrom rebuilds the File from it.
			out.writeString(this.file.getPath());
			out.writeDouble(this.offsetX);
			out.writeDouble(this.offsetY);
			out.writeDouble(this.scale);
			out.writeDouble(this.angle);
			out.writeBoolean(this.locked);
			out.writeBoolean(this.hidden);
			out.writeBoolean(this.selected);
			out.writeBoolean(this.enabled);
			out.writeBoolean(this.flipped);
			out.writeBoolean(this.highlighted);
			out.writeFloat(this.ratio);
			out.writeInt(this.quality);
			out.writeInt(this.viewWidth);
			out.writeInt(this.viewHeight);

			return true;
		} catch (IOException e)
		{
			Logger.log(new PackedString(new long[] { -1335188582519487317L, -6096705476071108486L, 1245500563228897072L,
					6059461908089766627L, 2957897984451283596L, -4685601928296455620L, 4118601508011912524L, -777378355797635307L })
							.toString()
							+ e);
			return false;
		}
	}

	@Override
	public final boolean readFrom(ReadInterface in)
	{
		try
		{
			this.index = in.readInt();
			this.file = new File(in.readString());
			this.offsetX = in.readDouble();
			this.offsetY = in.readDouble();
			this.scale = in.readDouble();
			this.angle = in.readDouble();
			this.locked = in.readBoolean();
			this.hidden = in.readBoolean();
			this.selected = in.readBoolean();
			this.enabled = in.readBoolean();
			this.flipped = in.readBoolean();
			this.highlighted = in.readBoolean();
			this.ratio = in.readFloat();
			this.quality = in.readInt();
			this.viewWidth = in.readInt();
			this.viewHeight = in.readInt();

			// A missing source file is reported through a dialog and aborts the restore before any
			// clip is built.
			if (!this.file.exists())
			{
				Dialogs.showMessage(StringDecoder
						.getText(new PackedString(new long[] { -2038143649881936653L, -757386048095132168L,
								-459539490783599994L, -4658677858428806042L }).toString()),
						StringDecoder.getText(
								new PackedString(new long[] { 5203338110036011118L, -5402381835478874008L }).toString()),
						0);

				return false;
			}

			WaveFileFilter audioFilter = new WaveFileFilter();
			AudioFileFilter2 docRenderer = new AudioFileFilter2();
			MidiFileFilter midiFilter = new MidiFileFilter();
			TempMidiFileFilter midiClip = new TempMidiFileFilter();
			AudioFileFilter audioClip = new AudioFileFilter();
			BookFileFilter bookRenderer = new BookFileFilter();
			// This local shadows the file field: file is the rebuilt editor, this.file is the
			// stored source path.
			WaveEditor file = null;
			File source = null;

			// The filters are tried in order and the first match picks the editor. Waveform files
			// load the source directly; MIDI and other audio clips record it as sourceFile and
			// load their output or converted file instead. Unmatched files return false.
			if (audioFilter.accept(this.file) || docRenderer.accept(this.file))
			{
				file = new WaveformPanel(Settings.paramOne, new LoadListener());
				source = this.file;
			}
			else if (midiFilter.accept(this.file) || midiClip.accept(this.file))
			{
				file = new MidiClip(this.ratio, this.quality, Settings.paramOne, new LoadListener());
				((MidiClip) file).sourceFile = this.file;
				source = ((MidiClip) file).outputFile;
			}
			else if (audioClip.accept(this.file) || bookRenderer.accept(this.file))
			{
				file = new SoundClip(this.owner.viewSettings, this.ratio, this.quality, Settings.paramOne,
						new LoadListener());
				((SoundClip) file).sourceFile = this.file;
				source = ((SoundClip) file).convertedFile;
			}
			else
			{
				return false;
			}

			// The stored ratio and quality are passed to writeFile along with the chosen file;
			// failure shows a dialog naming that file and aborts.
			if (!file.writeFile(source, new Object[] { Float.valueOf(this.ratio), Integer.valueOf(this.quality) }))
			{
				Dialogs.showMessage(StringDecoder
						.getText(new PackedString(
								new long[] { 1372380998227081699L, 613514203392545200L, 547796495791464767L,
										3857992168486555013L })
										.toString())
						+ " "
						+ source.getName(),
						StringDecoder
								.getText(new PackedString(new long[] { 5203338110036011118L, -5402381835478874008L })
										.toString()),
						0);

				return false;
			}

			this.owner.project.setInput((AudioRenderer) file.getPreset(), this.index);

			for (int index = 0; index < this.mouseListeners.length; index++)
			{
				((Component) file).addMouseListener(this.mouseListeners[index]);
			}

			for (int index = 0; index < this.mouseMotionListeners.length; index++)
			{
				((Component) file).addMouseMotionListener(this.mouseMotionListeners[index]);
			}

			// The stored view values map as viewWidth and viewHeight to setRange, offsetX to
			// setSpeed, offsetY to setStartTime, scale to setLength and angle to setPosition.
			file.setRange(this.viewWidth, this.viewHeight);
			file.setSpeed(this.offsetX);
			file.setStartTime(this.offsetY);
			file.setLength(this.scale, false);
			file.setPosition(this.angle);

			this.owner.tracks[this.index].addClip(file);
			// Once the clip is on the track, the channel's end time is set to its duration.
			this.owner.project.getChannel(this.index)
					.setTimeEnd2(this.owner.project.getChannel(this.index).getDuration());

			int pos;

			// When the editor's output path differs from the source, the registry entry points
			// back at the source and is marked dirty, and the clip is titled with the source file
			// name; otherwise the entry is added with its last flag true.
			if (!this.file.getPath().equals(file.getOutputFile().getPath()))
			{
				SampleRegistry.current.addEntry(new File(file.getOutputFile().getPath()),
						new File(file.getPreset().getPath()), null, 0.0F, 0.0F, null, null,
						false, false, false, false, false);

				if ((pos = SampleRegistry.indexOfFile(file.getOutputFile())) >= 0
						&& !this.file.getPath().equals(file.getOutputFile().getPath()))
				{
					SampleRegistry.getEntry(pos).target = this.file;
					SampleRegistry.getEntry(pos).dirty = true;
					
					file.setTitle(this.file.getName());
				}
			}
			else
			{
				SampleRegistry.current.addEntry(new File(file.getOutputFile().getPath()),
						new File(file.getPreset().getPath()), null, 0.0F, 0.0F, null, null,
						false, false, false, false, true);
			}

			SampleRegistry.setDisplayName(this.file, file);

			int[] pos2 = new int[] { this.index };
			// Applies the session for this track, then lays the track out at once rather than
			// waiting for Swing's next layout pass.
			MidiSupport.session.apply(false, pos2);
			this.owner.tracks[this.index].getLayout().layoutContainer(this.owner.tracks[this.index]);
			file.reset();

			// TaskRunner is paused before the EdtRunner thread starts.
			TaskRunner.paused = true;

			Thread runnerThread = new Thread(new EdtRunner(this.owner));
			runnerThread.setName(new PackedString(new long[] { -2180643781903491197L, 3568074000014629972L,
					3147587774153451599L }).toString());

			runnerThread.start();

			return true;
		} catch (IOException | ClassNotFoundException e)
		{
			// Read or class-loading failures are logged and reported as false.
			Logger.log(new PackedString(new long[] { 8572167912887037483L, 944021383139808981L, -6388867124411072716L,
					7974885217870116304L, -65424298573041610L, -8984359846032357832L, 1201419269191928686L,
					-3828924154166735801L }).toString() + e);

			return false;
		}
	}

	@Override
	public final boolean release()
	{
		this.file = null;
		this.mouseListeners = null;
		this.mouseMotionListeners = null;

		return true;
	}
}
