package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * SoundClip is a waveform panel whose sound is rendered from a source file.
 */
public class SoundClip extends WaveformPanel {
	public File sourceFile, convertedFile;
	private float sampleRate;
	private int sampleSize;
	public String description;
	private transient ProgressSink context;
	public static transient Vector missingFiles = new Vector(0);
	
	/**
	 * Constructor. Initializes each SoundClip;
	 * @param context the progress sink passed to the audio engine
	 * @param sampleRate the sample rate to use
	 * @param sampleSize sample size in bits
	 * @param mode passed to the superclass
	 * @param currentProgress passed to the superclass
	 */
	public SoundClip(ProgressSink context, float sampleRate, int sampleSize, SecondaryDefaults mode, LoadListener currentProgress) {
		super(mode, currentProgress);
		this.context = context;
		this.sampleRate = sampleRate;
		this.sampleSize = sampleSize;
		description = "";
	}
	
	/**
	 * getOutputFile gets the source file of the clip.
	 * @return the source file.
	 */
	@Override
	public final File getOutputFile() {
		return sourceFile;
	}
	
	/**
	 * setOutputFile sets the source file of the clip.
	 * @param f the source file to use.
	 */
	@Override
	public final void setOutputFile(File f) {
		sourceFile = f;
	}
	
	/**
	 * writeFile reloads the clip from its source file; the arguments are not used.
	 * @param f not used.
	 * @param params not used.
	 */
	@Override
	public final boolean writeFile(File f, Object params[]) {
		// The arguments are not used; this reloads the clip from sourceFile through isReady.
		return this.isReady();
	}
	
	/**
	 * compare compares to files.
	 * @param source is the first file to compare with.
	 * @param dest is the second file to compare with and that which is replaced if the
	 * first and second are the same.
	 * @return 0 for equality of file, 1 for differences.
	 */
	@Override
	public final int compareFiles(File source, File dest) {
		// dest replaces source on equality
		if (!sourceFile.getPath().equals(source.getPath()))
			return 1;
		// A match only happens when the path strings are exactly equal. The clip then moves to
		// dest and takes its name as the title.
		sourceFile = dest;
		setTitle(sourceFile.getName());
		return 0;
	}
	
	/**
	 * isReady loads the clip's audio from the source file, rendering and converting it when needed.
	 * @return true on success.
	 */
	@Override
	public final boolean isReady() {
		// The current track and view are kept so the new load can take over the old track's
		// settings. They are closed, and the old audio file deleted, only after the new file has
		// loaded.
		AudioClip audioTmp = audioTrack;
		WaveformData viewTmp = waveformData;
		
		// A registry entry for this file that is neither dirty nor applied and already has a
		// rendered file is reused instead of rendered again.
		if (SampleRegistry.containsFile(sourceFile)) {
			int index = SampleRegistry.indexOfFile(sourceFile);
			
			if (!SampleRegistry.getEntry(index).dirty && !SampleRegistry.getEntry(index).applied && SampleRegistry.indexOfFile(sourceFile) >= 0 &&
			SampleRegistry.getEntry(SampleRegistry.indexOfFile(sourceFile)).original != null) {
				convertedFile = SampleRegistry.getEntry(SampleRegistry.indexOfFile(sourceFile)).original;
				
				if (audioTrack != null) {					
					// When the track already plays the cached file, nothing is reloaded and the
					// result is false.
					if (!audioTrack.getPath().equals(convertedFile.getPath())) {						
						if (!super.writeFile(convertedFile, new Object[] { new Float(-1f), new Integer(-1)} )) {
							Logger.log(new PackedString(new long[] { -1788442848056135590L, 6413386580565752716L, -5549913768709551770L, 1789765648442537121L, -8695948521329464389L, 1627301977636835056L, -8219692662358489028L }).toString());
							return false;
						}
						
						audioTrack.restore(audioTmp);
					} 
					else return false;
				} 
				else if (!super.writeFile(convertedFile, new Object[] { new Float(-1f), new Integer(-1)} )) {
					Logger.log(new PackedString(new long[] { -3345934562077756046L, -6805732903626349981L, -8092899589505672870L, 5544260210651530971L, 6339875743359878280L, -8980353873144379763L, 739766631658111961L }).toString());
					return false;
				}
				
				return true;
			}
			
			// When the entry cannot be reused, the render continues from the entry's source file
			// rather than the file this clip was opened with.
			sourceFile = SampleRegistry.getEntry(index).source;
		}
		
		// DoubleCodec.value is a global format version that the reads below overwrite and
		// branch on. The caller's value is saved here so the failure paths and the normal path
		// can put it back before returning.
		double hackVer = DoubleCodec.value; // Saved so the global version can be restored
		
		// Convert and place the needed output files.
		try (FileInputStream fIn = new FileInputStream(sourceFile); ObjectStringReader in = new ObjectStringReader(fIn);) {

			if (!DoubleCodec.readValue(in)) {
				Logger.log(new PackedString(new long[] { -5765971608089313365L, 5269857452255609152L, -3220070813775963376L, -6589742488470381268L, -2096000693283784673L, 5936042427438883394L, 8022230014694726934L, 2119222753513771258L }).toString());
				DoubleCodec.value = hackVer;
				return false;
			}
			
			if (DoubleCodec.value >= 4.0)
				description = in.readString();
				
			ClipHeader head = new ClipHeader();
			
			if (DoubleCodec.value > 5.04) {
				if (!head.readFrom(in)) {
					DoubleCodec.value = hackVer;
					return false;
				}
			}
			
			// The engine is built with 20 inputs. The two 20-pass loops below read one record per
			// input and must stay in step with it.
			AudioEngine sw = new AudioEngine(20, context, false);
			sw.initBuffers(AppSettings.zoomLevel, AppSettings.bufferSize, AppSettings.maxBufferSize);
			
			if (!sw.readFrom(in)) {
				Logger.log(new PackedString(new long[] { 3535429525817292739L, -6442684050402948729L, 5352894439517844558L, -800836291432419353L, -5123888086307307262L, -1290434448332330771L, 4353941831799265136L, -4207150645985601861L }).toString());
				DoubleCodec.value = hackVer;
				return false;
			}
			
			// Header values (discarded)
			in.readInt(); in.readInt(); in.readInt(); in.readInt();
			// Extra data
			for (int x = 0; x < 20; x++) {
				// Text data
				in.readString();
				// Float data
				in.readFloat(); in.readFloat();in.readFloat(); in.readFloat();
				// Boolean data
				in.readBoolean(); in.readBoolean(); in.readBoolean();
			}
			
			// Begin reconstructing each clip...
			for (int x = 0; x < 20; x++) {
				// Read the level data
				int len = in.readInt();
				
				// A negative level count means the stream is corrupt, so the load stops rather
				// than looping.
				if (len < 0) {
					DoubleCodec.value = hackVer;
					return false;
				}
				
				for (int z = 0; z < len; z++)
					in.readFloat();
					
				// Information about clip
				ClipInfo cDat = new ClipInfo();
				
				if (!cDat.readFrom(in)) {
					Logger.log(new PackedString(new long[] { -5209884217128580504L, 8604681642762550216L, -5929866018903225051L, -3442973957476597397L, -37981099091494708L, 3490224722631292300L, -7425832981691300625L, 1015756969368093285L }).toString());
					DoubleCodec.value = hackVer;
					return false;
				}
				
				// Discarded string
				in.readString();
				// Source file
				boolean status;
				
				// With format versions above 5.1 the source record also carries audio source data,
				// which is read here so the stream stays aligned.
				if (status = in.readBoolean()) {
					String path = PathSerializer.readPath(in);
					
					if (DoubleCodec.value > 5.1) {
						FileNode sourceData = new FileNode(new File(path));
						sourceData.readFrom(in);
					}
				}
				
				// Clips on this level
				int cLen = in.readInt();
				AudioClip as = null;
				
				for (int y = 0; y < cLen; y++) {
					double pitch = in.readDouble();
					
					if (DoubleCodec.value >= 3.0) {
						// Discarded
						in.readDouble();
					}
					
					// Clip flags (discarded)
					in.readBoolean();
					in.readBoolean();
					in.readBoolean();
					in.readBoolean();
					
					boolean getFile = true;
					
					boolean stat;
					as = null;
					
					if (stat = in.readBoolean()) {
						String path = PathSerializer.readPath(in);
						
						// With format versions above 5.1 each clip record has two ints and a
						// double of sample data after its path.
						if (DoubleCodec.value > 5.1) {
							// Discarded sample data
							in.readInt();
							in.readInt();
							in.readDouble();
						}
						
						// Fall back to the shared base path
						if (!(new File(path)).exists()) {
							path = SharedText.text + path;
							
							if (!(new File(path)).exists()) {
								// Report each missing file only once
								for (int a = 0; a < missingFiles.size(); a++) {
									if (((File)missingFiles.get(a)).getPath().equals(new File(path).getPath())) {
										getFile = false;
										break;
									}
								}
								
								if (getFile) {
									missingFiles.add(new File(path));
									Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[] { 5291734135701037562L, -2243780110301519545L, 735152874938635483L, -218916862100154436L }).toString()) + " " + path, StringDecoder.decode(new PackedString(new long[] { 68823622389639895L, 8320477007519069837L }).toString()), JOptionPane.INFORMATION_MESSAGE);
								}
								
								// A clip whose file is missing is always skipped, including the
								// first time it is reported.
								getFile = false;
							}
						}
						
						if (getFile) {
							AudioClip source = new AudioClip(path, new PackedString(new long[] { 6049083257284686828L, 3267101752932351751L }).toString(), false);
							
							if (((AudioClip)source).failed) {
								Logger.log(new PackedString(new long[] { -6215221386272112066L, -3951997371790123892L, 583631509446015133L, 8262122482687309093L, -6071973572757907115L, 7740206684476386165L, -7345413437566343644L, -6268844112049060051L, -7755067483494916353L }).toString());
								source.close();
								DoubleCodec.value = hackVer;
								return false;
							}
							
							// Convert to 44.1 kHz 16-bit audio
							if (source.getFormat().getSampleRate() != 44100f || source.getFormat().getSampleSizeInBits() != 16) {
								String tmpName = UniqueFileNamer.uniqueName(source.getPath(), true);
								AudioClip dest = new AudioClip(tmpName, new PackedString(new long[] { -7000325207693117800L, -96312896624787916L }).toString(), true);
								dest.copyFrom((AudioClip)source, 0.0, source.getEnd());
								
								// Close and reopen
								dest.close(); source.close();
								source = new AudioClip(tmpName, new PackedString(new long[] { -5831860527048665925L, -4796426064932994999L }).toString(), false);
							}
							
							as = (AudioClip)source;
						}
					}
					
					// Set up the audio clip
					if (as != null) {
						as.getChannels();

						as.setPitch(pitch);
					}
					
					if (as != null)
						sw.setInput(as, x);
				}
				
				// Each level record ends with one more boolean, which is not used.
				in.readBoolean();
			}
			
			// Read the effect settings
			EffectMenuHost pFx = new EffectMenuHost((byte)0, null, null);
			
			if (!pFx.readFrom(in)) {
				Logger.log(new PackedString(new long[] { -758587064031704232L, -7402892944328995605L, -6546572551418192694L, -2053642917180187977L, 6090702673278697901L, -4503199385938944423L, 7503985093257021394L, 2831087975681595507L }).toString());
				DoubleCodec.value = hackVer;
				return false;
			}
			
			// Clip data...
			ClipInfo cDat = new ClipInfo();
			
			if (!cDat.readFrom(in)) {
				Logger.log(new PackedString(new long[] { 4383703920013053822L, -343524240098677271L, -6999375445693895826L, 887528871933420814L, -8088784805451847537L, 6467624921053610687L, 5063208602675051451L, -9115625292836019870L, 4569392570761674398L }).toString());
				DoubleCodec.value = hackVer;
				return false;
			}
			
			// Restore the global version
			DoubleCodec.value = hackVer;
			
			// Build the output file name
			String file = sourceFile.getParent();
			File parFile = SampleRegistry.current.getFile();
			
			if (parFile != null)
				file = parFile.getParent();
				
			if (!file.endsWith(System.getProperty(new PackedString(new long[] { 6334994769441132904L, -7600397595292659966L, -7680441304015281026L }).toString(), File.separator)))
				file += File.separator;
				
			file += sourceFile.getName();
			
			// A known suffix is removed from the name before the output suffix is added. The
			// lengths 4 and 8 are the lengths of those suffix strings.
			if (file.endsWith(new PackedString(new long[] { 6854765881984531840L, 7171885274710541603L }).toString()))
				file = file.substring(0,file.length() - 4);
				
			if (file.endsWith(new PackedString(new long[] { -105563251645389346L, 7006194758440967797L }).toString()))
				file = file.substring(0,file.length() - 8);
				
			file += new PackedString(new long[] { -3068591125448741382L, -2048307948067621167L }).toString();
			
			// Render the mix to the output file
			if (head.mode == 0)
				sw.exportMix(file, true, true, true, cDat.getSampleCount()*(cDat.getSampleDuration()/1e6), true, null, false, null);
			else if (head.mode == 1)
				sw.exportMix(file, true, true, true, cDat.getSampleCount()*(cDat.getSampleDuration()/1e6), false, null, false, null);
			else
				sw.exportMix(file, true, true, false, cDat.getSampleCount()*(cDat.getSampleDuration()/1e6), false, null, false, null);
			
			// Target format
			AudioFormat.Encoding fmt = AudioFormat.Encoding.PCM_SIGNED;
			// Frames are stereo, so the frame size is twice the bytes per sample. 8-bit gives 2,
			// 16-bit gives 4, 24-bit gives 6, and 32-bit gives 8. Any other sample size keeps 2
			// bytes with signed PCM.
			int frameSize = 2;
			
			if (sampleSize == 8) {
				fmt = AudioFormat.Encoding.PCM_UNSIGNED;
			} else if (sampleSize == 16) {
				fmt = AudioFormat.Encoding.PCM_SIGNED;
				frameSize = 4;
			} else if (sampleSize == 24) {
				fmt = AudioFormat.Encoding.PCM_SIGNED;
				frameSize = 6;
			} else if (sampleSize == 32) {
				fmt = AudioFormat.Encoding.PCM_FLOAT;
				frameSize = 8;
			}
			
			// The frame rate equals the sample rate, and the data is little-endian, as the last
			// argument is false.
			AudioFormat af = new AudioFormat(fmt, sampleRate, sampleSize, 2, (int)frameSize, (float)(sampleRate), false);
			
			// Check output file
			if (sw.outputFile == null) {
				Logger.log(new PackedString(new long[] { 5776304618220010650L, 90993613024231154L, 8865056812297723311L, 56335032612940878L, -3318566842708063444L, -20767157675748508L, -4373279195927974602L }).toString());
				return false;
			}
			
			convertedFile = new File(sw.outputFile.getPath());
			
			// A conversion is needed only when the target format is not 44100 Hz 16-bit. Otherwise
			// the rendered file is loaded as it is.
			if (af.getSampleRate() != 44100f || af.getSampleSizeInBits() != 16) {
				String ext = null;
				String fName = convertedFile.getPath();

				int dPos;
				
				// The extension is taken only when the dot is neither the first character nor the
				// last character.
				if ((dPos = fName.lastIndexOf('.')) > 0 && dPos < fName.length() - 1)
					ext = fName.substring(dPos + 1).toLowerCase();
				
				if (ext == null) {
					fName += new PackedString(new long[] { 7461429946836810319L, -9212505443757136312L }).toString();
				} else {
					if (!ext.equals(new PackedString(new long[] { 6056128815838492909L, -6268905878681533235L }).toString()))
						fName = fName.substring(0,dPos) + new PackedString(new long[] { 7461429946836810319L, -9212505443757136312L }).toString();
				}
				
				File good = new File(fName);
				
				// An existing file is never overwritten; a unique name is used instead.
				if (good.exists())
					good = new File(UniqueFileNamer.uniqueName(fName, true));
				
				if (!AudioConverter.convert(convertedFile, good, af)) {
					Logger.log(new PackedString(new long[] { 958190856286561198L, -6104010610080019620L, -3193725206142294436L, 844501956120636473L, 153402138585479194L, -5977347966253146565L, -3925210826485671644L, -8896535325709182787L, 2394365878472401453L }).toString());
					return false;
				}
				
				convertedFile = good;
			}
			
			// Load the converted file
			if (!super.writeFile(convertedFile, new Object[] { af.getSampleRate(), af.getSampleSizeInBits() } )) {
				Logger.log(new PackedString(new long[] { -941775241752515112L, 6528400675085296280L, -2830601745874419605L, 2002536688764038530L, 7375927911146524864L, -1942401080361515718L, -4037255415076758609L }).toString());
				return false;
			}
			
			// Restore the source
			if (audioTmp != null)
				audioTrack.restore(audioTmp);
			
			// The length in seconds is bytes / (channels × bytes per sample × rate). For example,
			// 1,764,000 bytes of stereo 16-bit audio at 44100 Hz gives 1764000 / (2 × 2 × 44100) =
			// 10 s.
			double eLen = ((double)audioTrack.getDataLength())/(audioTrack.getFormat().getChannels()*(audioTrack.getFormat().getSampleSizeInBits()/8f)*audioTrack.getFormat().getSampleRate());
			// The start time and the position are clamped so they never lie past the end of the
			// new audio.
			setStartTime(Math.min(getEndTime(), eLen));
			setPosition(Math.min(getScale(), eLen));
			
			// Record the converted file in the registry
			if (SampleRegistry.containsFile(sourceFile)) {
				int pos = SampleRegistry.indexOfFile(sourceFile);
				
				if (pos >= 0 && pos < SampleRegistry.entries.size()) {
					if (SampleRegistry.getEntry(pos).original != null) {
						// A replaced rendered file that differs from the new one is handed back to
						// the registry before the entry points at the new file.
						if (!SampleRegistry.getEntry(pos).original.getPath().equals(convertedFile.getPath()))
							SampleRegistry.addFile(SampleRegistry.getEntry(pos).original);
					}
					
					SampleRegistry.getEntry(pos).original = convertedFile;
				}
			}
			
			if (audioTmp != null)
				audioTmp.close();
			
			if (viewTmp != null)
				viewTmp.close();
			
			// Delete the previous audio file
			if (audioTmp != null) {
				File origFile = new File(audioTmp.getPath());
				
				if (origFile.exists())
					FileCleaner.deleteFile(origFile, false);
			}
			
			return true;
		} 
		catch (IOException | ClassNotFoundException | IllegalArgumentException ioe) {
			Logger.log(new PackedString(new long[] { -6991826696216099871L, 5662243713839472114L, -6271853951587894494L, 1486251844267443793L, -1831407737630711575L }).toString() + ioe);
			DoubleCodec.value = hackVer;
			return false;
		}
	}
	
	/**
	 * paintComponent paints the SoundClip in a manner which is consist with
	 * how the sound represented by the waveform is displayed.
	 * @param g the graphics primitive on which the paintComponent is being used.
	 */
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		// Paint the control in a manner consistent with its sound
		if (highlighted) {
			// A track counts as muted when any of muted, soloed or reversed is set. A selected
			// track that is not muted is always drawn with the active color.
			if (audioTrack.selected && !audioTrack.muted) {
				if (audioTrack.smooth) {
					g.setColor(ColorScheme.highlightedSmoothColor);
				} else {
					g.setColor(ColorScheme.highlightedColor);
				}
			} else if (audioTrack.muted || audioTrack.soloed || audioTrack.reversed) {
				g.setColor(ColorScheme.highlightedMutedColor);
			} else {
				if (audioTrack.smooth) {
					g.setColor(ColorScheme.highlightedSmoothColor);
				} else {
					g.setColor(ColorScheme.highlightedColor);
				}
			}
		} else {
			if (audioTrack.selected && !audioTrack.muted) {
				if (audioTrack.smooth) {
					g.setColor(ColorScheme.normalSmoothColor);
				} else {
					g.setColor(ColorScheme.normalColor);
				}
			} else if (audioTrack.muted || audioTrack.soloed || audioTrack.reversed) {
				g.setColor(ColorScheme.normalMutedColor);
			} else {
				if (audioTrack.smooth) {
					g.setColor(ColorScheme.normalSmoothColor);
				} else {
					g.setColor(ColorScheme.normalColor);
				}
			}
		}
		
		Rectangle r = getBounds();
		
		// Two concentric circles are drawn, inset by a fifth and then by three tenths of the
		// height. They scale with the panel height only.
		g.drawArc(r.height/5, r.height/5, r.height - 2*r.height/5, r.height -
		2*r.height/5, 0, 360);
		g.drawArc(r.height/5 + r.height/10, r.height/5 + r.height/10, r.height -
		2*r.height/5 - r.height/5, r.height - 2*r.height/5 - r.height/5, 0, 360);
	}
	
	/**
	 * Writes the clip settings, storing the source path relative to dest.
	 * @param out the data output to write to.
	 * @param dest the file whose path the stored path is made relative to.
	 * @param cur the optional file whose path is stored instead of the source file.
	 * @return true if the write succeeded.
	 */
	@Override
	public final boolean convertFiles(WriteInterface out, File dest, File cur) {
		// Choose which path to store
		String absPath = sourceFile == null ? null : PathSerializer.relativize(sourceFile.getPath(), dest.getPath());
		
		if (cur != null)
			absPath = PathSerializer.relativize(cur.getPath(), dest.getPath());
		
		try {
			// The title
			out.writeString(label.getText());
			
			// Is it highlighted?
			out.writeBoolean(highlighted);
			
			// Original source file
			if (sourceFile == null) {
				out.writeBoolean(false);
			} else {
				out.writeBoolean(true);
				out.writeString(absPath);
			}
			
			// Audio track
			if (audioTrack == null) {
				out.writeBoolean(false);
			} else {
				out.writeBoolean(true);
				
				// Placement, as WaveformPanel writes it: where the file starts, its duration, the
				// clip's start and length
				out.writeDouble(audioTrack.offset);
				out.writeDouble(audioTrack.duration);
				out.writeDouble(audioTrack.start);
				out.writeDouble(audioTrack.length);
				out.writeBoolean(audioTrack.muted);
				out.writeBoolean(audioTrack.soloed);
				out.writeBoolean(audioTrack.reversed);
				out.writeBoolean(audioTrack.smooth);
				out.writeBoolean(audioTrack.selected);
				out.writeBoolean(audioTrack.looping);
			}
			
			// Success
			return true;
		} 
		catch (IOException ioe) {
			Logger.log(new PackedString(new long[] { -9007814161663569459L, 9171186318571574725L, -6034874332277494746L, -6117897763576971905L, 5015341405572431506L }).toString() + ioe);
		}
		
		return false;
	}
	
	/**
	 * load loads a SoundClip from the file given.
	 * @param in the input to load the file from.
	 * @param cur the optional current file name to be loaded.
	 * @param config the configuration information for the load. 
	 */
	@Override
	public final int load(ReadInterface in, File cur, Object config[]) {
		// Get the config data
		sampleRate = ((Float)(config[0])).floatValue();
		sampleSize = ((Integer)(config[1])).intValue();
		// missingFiles and requestFile are parallel lists. The answer for missingFiles[i] is
		// requestFile[i], where null means the user declined.
		Vector missingFiles = (Vector)config[2];
		Vector requestFile = (Vector)config[3];
		
		boolean status;
		
		// Read parameters of the load
		try {
			label.setText(in.readString());
			highlighted = in.readBoolean();
		} 
		catch (IOException ioe ) {
			Logger.log(new PackedString(new long[] { -1525243678235710720L, -579221845052258379L, -1864067313909642072L, -1140339699667763289L, -3530354933878793437L }).toString() + ioe);
			return -1;
		}
		 catch (ClassNotFoundException cnfe) {
			Logger.log(new PackedString(new long[] { -1525243678235710720L, -579221845052258379L, -1864067313909642072L, -1140339699667763289L, -3530354933878793437L }).toString() + cnfe);
			return -1;
		}
		
		// Set source file
		try {
			if (status = in.readBoolean()) {
				File toUse = null;
				
				if (cur != null) {
					String curParent = cur.getParent();
					
					if (!curParent.endsWith(File.separator))
						curParent += File.separator;
					
					String savedPath = in.readString();
					
					// A path without a drive is resolved against the parent
					if (savedPath.indexOf(':') < 0)
						savedPath = curParent + savedPath;
					
					toUse = new File(savedPath);
				} else {
					toUse = new File(in.readString());
				}

				sourceFile = toUse;
				
				if (!sourceFile.exists()) {
					boolean request = true;
					File retFile = null;
					
					MidiSupport.session.apply(false, null);
					
					// Check the files to find the replacement.
					for (int x = 0; x < missingFiles.size(); x++) {
						// The files are the same...
						if (sourceFile.getPath().equals(((File)missingFiles.get(x)).getPath())) {
							retFile = (File)requestFile.get(x);
							request = false;
							break;
						}
					}
					
					// Reuse the earlier answer for this file
					if (!request) {
						if (retFile != null)
							toUse = new File(retFile.getPath());
						else
							toUse = null;
					} else {
						// Add to the missing file list.
						missingFiles.add(sourceFile);
						
						// Prompt user to fetch the file.
						String msg = label.getText();
						
						msg += new PackedString(new long[] { 7137085672108540638L, -5366115472174473285L }).toString();
						msg += StringDecoder.decode(new PackedString(new long[] { 9016418981983773320L, 1431038724666841840L, 7045303488388353249L, -7233422982521790108L, -808862126219623128L, -5371867709486165170L, 2466199648060744282L, -7425251024449353817L }).toString());
						
						Object options[] = 
							{ StringDecoder.decode(new PackedString(new long[] { 8310965859885818443L, -8404847449259785950L }).toString()),
							StringDecoder.decode(new PackedString(new long[] { -4421096584242612728L, 2228209355475223426L }).toString()) };
						
						int result = Dialogs.showOptionDialog(msg, StringDecoder.decode(new PackedString(new long[] { -1729049329400926980L, -5397362171930035253L }).toString()),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE, null, options, options[1]);
						
						// Yes
						if (result == 0) {
							JFileChooser source = new JFileChooser(new File(AppSettings.dataDir));
							source.addChoosableFileFilter(new AudioFileFilter());
							
							result = source.showOpenDialog(MidiSupport.mainWindow);
							
							// Open?
							if (result == JFileChooser.APPROVE_OPTION) {
								toUse = new File(source.getSelectedFile().getPath());
								setTitle(source.getSelectedFile().getName());
								requestFile.add(new File(toUse.getPath()));
							} else {
								requestFile.add(null);
								toUse = null;
							}
							
							// No, don't continue
						} else {
							requestFile.add(null);
							toUse = null;
						}
					}
				}
				
				// Do we continue?
				if (toUse != null && toUse.getPath() != null) {
					// Set up the file...
					sourceFile = toUse;
					
					if (!isReady())
						return -1;
				}
			}
		} catch (IOException ioe) {
			Logger.log(new PackedString(new long[] { -1525243678235710720L, -579221845052258379L, -1864067313909642072L, -1140339699667763289L, -3530354933878793437L }).toString() + ioe);
			return -1;
		}
		 catch (ClassNotFoundException cnfe) {
			Logger.log(new PackedString(new long[] { -1525243678235710720L, -579221845052258379L, -1864067313909642072L, -1140339699667763289L, -3530354933878793437L }).toString() + cnfe);
			return -1;
		}
		
		// Load track
		try {
			if (status = in.readBoolean()) {
				if (audioTrack != null) {
					// Placement: where the file starts, its duration, the clip's start and length
					audioTrack.setOffset(in.readDouble());
					audioTrack.setDuration(in.readDouble());
					audioTrack.setStart(in.readDouble(), false);
					audioTrack.length = in.readDouble();
					// Clip parameters
					audioTrack.muted = in.readBoolean();
					audioTrack.soloed = in.readBoolean();
					audioTrack.reversed = in.readBoolean();
					audioTrack.smooth = in.readBoolean();
					audioTrack.selected = in.readBoolean();
					
					// Newer versions store the looping flag
					if (DoubleCodec.value > 4.05)
						audioTrack.looping = in.readBoolean();
				} else {
					// Speed of file
					in.readDouble();
					// Time information
					in.readDouble();
					in.readDouble();
					// Clip parameters
					in.readDouble();
					in.readBoolean();
					in.readBoolean();
					in.readBoolean();
					in.readBoolean();
					in.readBoolean();
					
					// Newer versions store the looping flag
					if (DoubleCodec.value > 4.05)
						in.readBoolean();
				}
			}
		} 
		catch (IOException ioe) {
			Logger.log(new PackedString(new long[] { -1525243678235710720L, -579221845052258379L, -1864067313909642072L, -1140339699667763289L, -3530354933878793437L }).toString() + ioe);
			return -1;
		}
		 catch (Exception cnfe) {
			Logger.log(new PackedString(new long[] { -1525243678235710720L, -579221845052258379L, -1864067313909642072L, -1140339699667763289L, -3530354933878793437L }).toString() + cnfe);
			return -1;
		}
		
		// Update colors...
		if (audioTrack != null)
			updateColors();
		
		return 0;
	}
	
	/**
	 * Saves the current document to a new source file and reloads the clip from it,
	 * keeping its speed, length and pitch.
	 * @param path the path of the new source file.
	 * @param type the title of the clip.
	 */
	@Override
	public final boolean matches(String path, String type) {
		// Speed, length and pitch are captured before the reload, because isReady replaces the
		// track they live on.
		double spd = getSpeed(), len = getLength(), pit = getScale();
		
		// Release the old source
		SampleRegistry.current.removeFile(sourceFile);
		
		sourceFile = new File(path);
		
		// Write the result
		try (ObjectStringWriter out = new ObjectStringWriter(new FileOutputStream(sourceFile))) {			
			// Write the data to the file
			if (!MidiSupport.appContext.writeState(out)) {
				Logger.log(new PackedString(new long[] { 3309500775871469176L, -8866580670897641003L, -4067046267234861223L, -5664628972622551748L, -1616229533642468368L, -447949202468421260L, -4566356567537390157L }).toString());
				return false;
			}
			
			out.flush();
		} 
		catch (IOException ioe) {
			Logger.log(new PackedString(new long[] { 969201550549667525L, -3635501304053287137L, -3078278708304752879L, -1397039047578580182L, 247549294771853804L, -4754612697501308384L }).toString() + ioe);
			return false;
		}
		
		// Reload from the new file
		if (!isReady())
			return false;
		
		// Restore the sound clip settings
		setTitle(type);
		setSpeed(spd);
		setLength(len, false);
		audioTrack.length = pit;
		reset();
		
		// The clip is always reported as matched once the settings are restored, and TaskRunner is
		// left paused.
		TaskRunner.paused = true;
		return true;
	}
}
