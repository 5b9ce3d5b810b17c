/*
 * Wraps one natively hosted plugin instance behind EffectInterface, forwarding each operation to
 * native methods keyed by an instanceId drawn from VSTSystem's counter. The lifecycle and
 * streaming methods first check VSTSystem.loaded. After each native call they read getError and
 * compare it with VSTSystem.errorCode, showing a dialog and returning a failure value on a match.
 * apply and stopPlay use the float buffer that only startPlay allocates, so startPlay must run
 * before them. Parameter state is saved and restored through writeObject and readObject as a count
 * followed by id and value pairs.
 */
package sound.vst;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.File;
import java.io.IOException;

import unnamed.EffectPollTask;
import unnamed.SafeTimer;
import unnamed.Logger;
import unnamed.PackedString;
import unnamed.Dialogs;
import unnamed.StringDecoder;

public class VSTEffect implements EffectInterface {
	/**
	 * Copy of the file passed in; only its path is handed to the native load.
	 */
	public File file;
	
	public String pluginName;
	/**
	 * Key passed to every native instance call to select this instance; taken from VSTSystem's
	 * increasing counter.
	 */
	public int instanceId;
	/**
	 * Fixed at 32 by the constructor and read only when preparePlay is called.
	 */
	private int bitDepth;
	public float sampleRate;
	public int blockSize;

	/**
	 * Set only when openEditor succeeds, so it stays null if the editor was never opened;
	 * closePlugin cancels it when present.
	 */
	private SafeTimer timer;
	
	// Interleaved stereo block handed to the native process call
	private transient float[] buffer;
	/**
	 * Defaults of 44100 Hz and 256-sample blocks stay in effect until the setters run; each
	 * construction uses up a new id even if the plugin is never loaded.
	 */
	public VSTEffect(File f, String _id) {
		file = new File(f.getPath());
		instanceId = VSTSystem.allocateId();
		pluginName = _id;
		bitDepth = 32;
		sampleRate = 44100;
		blockSize = 256;
		buffer = null;
		
	}
	/**
	 * Only stored; the new rate reaches the plugin at the next startPlay and also sets the tail
	 * caps in stopPlay.
	 */
	public final void setSampleRate(final float _sampleRate) {
		sampleRate = _sampleRate;
	}
	/**
	 * Only stored; startPlay passes it to preparePlay and sizes buffer to twice this value, e.g.
	 * 512 floats for 256.
	 */
	public final void setBlockSize(final int _blockSize) {
		blockSize = _blockSize;
	}
	private native int getError();
	private native void load(String file, String pluginName, int instance);
	/**
	 * Returns false without touching native code when the library is missing, and false after a
	 * dialog when the native load leaves the error code set; load receives path, name and
	 * instanceId together so later calls can reach the instance by id alone.
	 */
	public final boolean loadPlugin() {
		if (!VSTSystem.loaded) {
		
			Dialogs
				.showMessage(StringDecoder.decode(new PackedString(new long[]{
					4887542629753171215L,
					-3552352361612086771L,
					-6450328913551913244L,
					-8550248820102802411L
				   
				}).toString()), 
		    	StringDecoder.decode(new PackedString(new long[]{
		    		-7173121969350660942L,
		    		5464438610340442279L
		    	}).toString()), 0);
			return false;
		}
		VSTEffect.this.load(this.file.getPath(), this.pluginName, this.instanceId);
		// The native call returns no status, so its outcome is read through getError right after
		// it.
		int error = this.getError();
		if (error == VSTSystem.errorCode) {
			Dialogs
				.showMessage(StringDecoder.decode(new PackedString(new long[]{
						4488830264505799779L,
						999923690160231387L,
						-562554052767252227L,
						-7892597966350531214L
					}).toString()), 
			    	StringDecoder.decode(new PackedString(new long[]{
			    		-7173121969350660942L,
			    		5464438610340442279L
			    	}).toString()), 0);
			return false;
		}
		return true;
	}
	private native boolean checkMessage(int id);
	private native int show(int id, String title);
	/**
	 * Returns -1 when the library is missing or the error code is set, and 1 when show itself
	 * returns 1, in which case no timer starts and the error is not read. It returns 0 on success,
	 * after which a timer runs EffectPollTask for this effect every 50 ms, starting at once.
	 */
	public final int openEditor(final String title) {
		if (!VSTSystem.loaded) {
			Dialogs
				.showMessage(StringDecoder.decode(new PackedString(new long[]{
					4887542629753171215L,
					-3552352361612086771L,
					-6450328913551913244L,
					-8550248820102802411L
				   
				}).toString()), 
		    	StringDecoder.decode(new PackedString(new long[]{
		    		-7173121969350660942L,
		    		5464438610340442279L
		    	}).toString()), 0);
			return -1;
		}
		int result = this.show(this.instanceId, title);
		if (result == 1) {
			return 1;
		}
		int error = this.getError();
		if (error == VSTSystem.errorCode) {
			Dialogs
				.showMessage(StringDecoder.decode(new PackedString(new long[]{
						4488830264505799779L,
						999923690160231387L,
						-562554052767252227L,
						-7892597966350531214L
					}).toString()), 
			    	StringDecoder.decode(new PackedString(new long[]{
			    		-7173121969350660942L,
			    		5464438610340442279L
			    	}).toString()), 0);
			return -1;
		}
		timer = new SafeTimer();
		timer.scheduleAtFixedRate(new EffectPollTask(VSTEffect.this), 0, 50);
		// Registering with VSTSystem keeps a process-wide handle to the timer alongside this
		// object's field.
		VSTSystem.addTimer(timer);
		
		return 0;
	}
	private native void close(int id);
	/**
	 * Cancels the poll timer, if the editor was opened, before closing, so the task stops before
	 * the instance goes away.
	 * After a successful close, it drains up to 100 pending messages.
	 */
	public final boolean closePlugin() {
		if (!VSTSystem.loaded) {
			Dialogs
				.showMessage(StringDecoder.decode(new PackedString(new long[]{
					4887542629753171215L,
					-3552352361612086771L,
					-6450328913551913244L,
					-8550248820102802411L
				   
				}).toString()), 
		    	StringDecoder.decode(new PackedString(new long[]{
		    		-7173121969350660942L,
		    		5464438610340442279L
		    	}).toString()), 0);
			return false;
		}
		if (timer != null) {
			timer.cancel();
		}
		VSTEffect.this.close(this.instanceId);
		int error = this.getError();
		if (error == VSTSystem.errorCode) {
			Dialogs
				.showMessage(StringDecoder.decode(new PackedString(new long[]{
						4488830264505799779L,
						999923690160231387L,
						-562554052767252227L,
						-7892597966350531214L
					}).toString()), 
			    	StringDecoder.decode(new PackedString(new long[]{
			    		-7173121969350660942L,
			    		5464438610340442279L
			    	}).toString()), 0);
			return false;
		}
		// Each true from checkMessage prints the loop index; the first false ends the loop, so at
		// most 100 checks are made.
		for (int i = 0; i < 100; i++) {
			if (this.checkMessage(this.instanceId)) {
				System.out.println(i);
			} else {
				break;
			}
		}
		
		return true;
	}
	public boolean allowsSideChaining() {
		return false;
	}
	private native void preparePlay(int channels, int bitDepth, int samples, float sampleRate, int id);
	private native void startPlay(int id);
	/**
	 * Always declares two channels to preparePlay and uses bitDepth, blockSize and sampleRate as
	 * they stand now; a failure in preparePlay skips the native start.
	 */
	public boolean startPlay() {
		if (!VSTSystem.loaded) {
			Dialogs
				.showMessage(StringDecoder.decode(new PackedString(new long[]{
					4887542629753171215L,
					-3552352361612086771L,
					-6450328913551913244L,
					-8550248820102802411L
				   
				}).toString()), 
		    	StringDecoder.decode(new PackedString(new long[]{
		    		-7173121969350660942L,
		    		5464438610340442279L
		    	}).toString()), 0);
			return false;
		}
		this.preparePlay(2, this.bitDepth, this.blockSize, this.sampleRate, this.instanceId);
		int error = this.getError();
		if (error == VSTSystem.errorCode) {
			Dialogs
				.showMessage(StringDecoder.decode(new PackedString(new long[]{
						4488830264505799779L,
						999923690160231387L,
						-562554052767252227L,
						-7892597966350531214L
					}).toString()), 
			    	StringDecoder.decode(new PackedString(new long[]{
			    		-7173121969350660942L,
			    		5464438610340442279L
			    	}).toString()), 0);
			return false;
		}
		this.startPlay(this.instanceId);
		error = this.getError();
		if (error == VSTSystem.errorCode) {
			Dialogs
				.showMessage(StringDecoder.decode(new PackedString(new long[]{
						4488830264505799779L,
						999923690160231387L,
						-562554052767252227L,
						-7892597966350531214L
					}).toString()), 
			    	StringDecoder.decode(new PackedString(new long[]{
			    		-7173121969350660942L,
			    		5464438610340442279L
			    	}).toString()), 0);
			return false;
		}
		// Allocation comes last, so buffer holds blockSize*2 interleaved floats whenever this
		// returns true; a blockSize changed since the previous call replaces the array, e.g. 256
		// to 512 gives 1024 floats.
		if (buffer == null) {
			buffer = new float[this.blockSize * 2];
		}
		if (buffer.length != this.blockSize * 2) {
			buffer = new float[this.blockSize * 2];
		}
		return true;
	}
	private native void stopPlay(int blockSize, int id);
	private native boolean isInfiniteTailSamples(int id);
	private native int getTailSamples(int id);
	/**
	 * Flushes the plugin's tail by processing zeroed blocks before the native stop, reusing
	 * buffer, so startPlay must have run first. An error or null result inside the tail loops only
	 * ends the loop, and the native stop still runs afterwards.
	 */
	public void stopPlay() {
		if (!VSTSystem.loaded) {
			Dialogs
				.showMessage(StringDecoder.decode(new PackedString(new long[]{
					4887542629753171215L,
					-3552352361612086771L,
					-6450328913551913244L,
					-8550248820102802411L
				   
				}).toString()), 
		    	StringDecoder.decode(new PackedString(new long[]{
		    		-7173121969350660942L,
		    		5464438610340442279L
		    	}).toString()), 0);
			return;
		}
		boolean isInfinite = this.isInfiniteTailSamples(this.instanceId);
		if (isInfinite) {
			// Feed silence until the output goes quiet, at most about 15 seconds
			int processedSamples = 0;
			while (true) {
				// Zeroed again on every pass because buffer now holds the previous block's output.
				for (int i = 0; i < this.buffer.length; i++) {
					buffer[i] = 0;
				}
				
				// buffer.length / 2 is the number of stereo sample pairs, e.g. 256 for a 512-float
				// block; the returned array replaces buffer.
				buffer = this.process(buffer, buffer.length / 2, instanceId);
				int error = this.getError();
				if (error == VSTSystem.errorCode) {
					Dialogs
						.showMessage(StringDecoder.decode(new PackedString(new long[]{
								4488830264505799779L,
								999923690160231387L,
								-562554052767252227L,
								-7892597966350531214L
							}).toString()), 
					    	StringDecoder.decode(new PackedString(new long[]{
					    		-7173121969350660942L,
					    		5464438610340442279L
					    	}).toString()), 0);
					break;
				}
				if (buffer == null) {
					break;
				}
				boolean isSilent = true;
				// The scan stops at the first sample above zero; a block whose samples are all
				// zero or below counts as silent.
				for (int i = 0; i < this.buffer.length && isSilent == true; i++) {
					if (buffer[i] > 0) {
						isSilent = false;
					}
				}
				
				if (isSilent == true) {
					break;
				}
				// Counts the floats of both channels, so with blockSize 256 each pass adds 512; at
				// 44100 Hz the cap 15*44100 = 661500 is first exceeded after 1292 passes (661504).
				processedSamples += buffer.length;
				if (processedSamples > 15 * this.sampleRate) {
					break;
				}
			}
		} else {
			// Feed silence for the reported tail, at most about 2 seconds
			int processedSamples = 0;
			// A tail of zero or less skips the loop entirely and goes straight to the native stop.
			int tailSamples = this.getTailSamples(this.instanceId);
			
			while (processedSamples < tailSamples) {
				for (int i = 0; i < buffer.length; i++) {
					buffer[i] = 0;
				}
				buffer = this.process(buffer, buffer.length / 2, instanceId);
				int error = this.getError();
				if (error == VSTSystem.errorCode) {
					Dialogs
						.showMessage(StringDecoder.decode(new PackedString(new long[]{
								4488830264505799779L,
								999923690160231387L,
								-562554052767252227L,
								-7892597966350531214L
							}).toString()), 
					    	StringDecoder.decode(new PackedString(new long[]{
					    		-7173121969350660942L,
					    		5464438610340442279L
					    	}).toString()), 0);
					break;
				}
				if (buffer == null) {
					break;
				}
				// Same float counting: at 44100 Hz the cap 88200 is exceeded after 173 passes of
				// 512 (88576), even when tailSamples is larger.
				processedSamples += buffer.length;
				if (processedSamples > this.sampleRate * 2) {
					break;
				}
			}
		}
		
		// Receives the current blockSize, which differs from the one used at startPlay if
		// setBlockSize ran in between.
		this.stopPlay(this.blockSize, this.instanceId);
		int error = this.getError();
		if (error == VSTSystem.errorCode) {
			Dialogs
				.showMessage(StringDecoder.decode(new PackedString(new long[]{
						4488830264505799779L,
						999923690160231387L,
						-562554052767252227L,
						-7892597966350531214L
					}).toString()), 
			    	StringDecoder.decode(new PackedString(new long[]{
			    		-7173121969350660942L,
			    		5464438610340442279L
			    	}).toString()), 0);
			return;
		}
	}
	public boolean hasData() {
		return false;
	}
	
	private native void setParameterValue(long id, double value, int instanceId);
	/**
	 * Does nothing and shows no dialog when the library is missing; the native error code is not
	 * read afterwards.
	 */
	public final void setParameter(final long id, final double value) {
		if (!VSTSystem.loaded) {
			return;
		}
		setParameterValue(id, value, this.instanceId);
	}
	/**
	 * Reads the layout writeObject writes: an int count, then a long id and a double value per
	 * parameter, applying each as it is read. A count of zero or less applies nothing and returns
	 * true. An error on one parameter returns false with the earlier ones already applied. An
	 * IOException is logged and yields false.
	 */
	public boolean readObject(ReadInterface r) {
		if (!VSTSystem.loaded) {
			Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{
				4887542629753171215L,
				-3552352361612086771L,
				-6450328913551913244L,
				-8550248820102802411L
			   
			}).toString()), 
	    	StringDecoder.decode(new PackedString(new long[]{
	    		-7173121969350660942L,
	    		5464438610340442279L
	    	}).toString()), 0);
			return false;
		}
		try {
			int numParameters = r.readInt();
			for (int i = 0; i < numParameters; i++) {
				long id = r.readLong();
				double value = r.readDouble();
				setParameterValue(id, value, this.instanceId);
				int error = this.getError();
				if (error == VSTSystem.errorCode) {
					Dialogs
						.showMessage(StringDecoder.decode(new PackedString(new long[]{
								4488830264505799779L,
								999923690160231387L,
								-562554052767252227L,
								-7892597966350531214L
							}).toString()), 
					    	StringDecoder.decode(new PackedString(new long[]{
					    		-7173121969350660942L,
					    		5464438610340442279L
					    	}).toString()), 0);
					return false;
				}
			}
			return true;
		} catch (IOException e) {
			Logger.log(
				new PackedString(new long[]{
					-5255715142162580193L,
					6602592086863912133L,
					7188439389218705892L,
					-1024296777715022348L,
					-6337656007285522813L
				
				}).toString()+e);
		}
		return false;
	}
	public native int getNumParameters(int id);
	public native long getParameterID(int parameter, int id);
	private native double getParameterValue(long id, int instanceId);
	/**
	 * Returns 0 without a dialog when the library is missing; otherwise it returns the native
	 * value for id on this instance, without reading the error code.
	 */
	public final double getParameter(final long id) {
		if (!VSTSystem.loaded) {
			return 0;
		}
		return (getParameterValue(id, this.instanceId));
	}
	/**
	 * Writes the count first and then, for each index i from 0, the id from getParameterID
	 * followed by its value. A native error mid-loop returns false and leaves in w whatever was
	 * written so far, which can end with an id that has no value.
	 */
	public boolean writeObject(WriteInterface w) {
		
		try {
			if (!VSTSystem.loaded) {
				Dialogs.showMessage(StringDecoder.decode(new PackedString(new long[]{
					4887542629753171215L,
					-3552352361612086771L,
					-6450328913551913244L,
					-8550248820102802411L
				   
				}).toString()), 
		    	StringDecoder.decode(new PackedString(new long[]{
		    		-7173121969350660942L,
		    		5464438610340442279L
		    	}).toString()), 0);
				return false;
			}
			int numParameters = this.getNumParameters(this.instanceId);
			int n = this.getError();
			if (n == VSTSystem.errorCode) {
				Dialogs
					.showMessage(StringDecoder.decode(new PackedString(new long[]{
							4488830264505799779L,
							999923690160231387L,
							-562554052767252227L,
							-7892597966350531214L
						}).toString()), 
				    	StringDecoder.decode(new PackedString(new long[]{
				    		-7173121969350660942L,
				    		5464438610340442279L
				    	}).toString()), 0);
				return false;
			}
			w.writeInt(numParameters);
			for (int i = 0; i < numParameters; i++) {
				
				long paramID = this.getParameterID(i, this.instanceId);
				int error = this.getError();
				if (error == VSTSystem.errorCode) {
					Dialogs
						.showMessage(StringDecoder.decode(new PackedString(new long[]{
								4488830264505799779L,
								999923690160231387L,
								-562554052767252227L,
								-7892597966350531214L
							}).toString()), 
					    	StringDecoder.decode(new PackedString(new long[]{
					    		-7173121969350660942L,
					    		5464438610340442279L
					    	}).toString()), 0);
					return false;
				}
				w.writeLong(paramID);
				double param = getParameterValue(paramID, this.instanceId);
				error = this.getError();
				if (error == VSTSystem.errorCode) {
					Dialogs
						.showMessage(StringDecoder.decode(new PackedString(new long[]{
								4488830264505799779L,
								999923690160231387L,
								-562554052767252227L,
								-7892597966350531214L
							}).toString()), 
					    	StringDecoder.decode(new PackedString(new long[]{
					    		-7173121969350660942L,
					    		5464438610340442279L
					    	}).toString()), 0);
					return false;
				}
				w.writeDouble(param);
			}
			
			return true;
		} catch (IOException e) {
			Logger.log(new PackedString(new long[]{
				-4509350120422864456L,
				-7873942324751258025L,
				1793830706120149838L,
				-5009657787830997960L,
				-3293250866562625816L
			
			}).toString()+e);
			
		}
		return false;
	}
	public void setLanguage(String language) {
		
	}
	private native float[] process(float[] buffer, int samplePairs, int id);
	/**
	 * Converts the host's interleaved int samples to floats, runs them through the plugin in one
	 * call, and writes results back only to the selected channels. Requires startPlay to have
	 * sized this.buffer, which the conversion loop indexes with the host buffer's length.
	 */
	public boolean apply(int[] buffer, int[] sideChain, int numChannels,
			int channel, float fullScale, double x0, double dx, double sampleRate) {
		
		if (!VSTSystem.loaded) {
			Dialogs
				.showMessage(StringDecoder.decode(new PackedString(new long[]{
					4887542629753171215L,
					-3552352361612086771L,
					-6450328913551913244L,
					-8550248820102802411L
				   
				}).toString()), 
		    	StringDecoder.decode(new PackedString(new long[]{
		    		-7173121969350660942L,
		    		5464438610340442279L
		    	}).toString()), 0);
			return false;
		}
		
		// Scale 32-bit integer samples to floats in [-1, 1]
		for (int i = 0; i < buffer.length; i++) {
			// Dividing by Integer.MAX_VALUE maps full scale to about 1.0, e.g. 1073741824 becomes
			// about 0.5.
			this.buffer[i] = buffer[i] / 2147483647.0f;
		}
		// The pair count comes from this.buffer's length, so the whole block set by blockSize is
		// processed.
		this.buffer = process(this.buffer, this.buffer.length/2, this.instanceId);
		int error = this.getError();
		if (error == VSTSystem.errorCode) {
			Dialogs
				.showMessage(StringDecoder.decode(new PackedString(new long[]{
						4488830264505799779L,
						999923690160231387L,
						-562554052767252227L,
						-7892597966350531214L
					}).toString()), 
			    	StringDecoder.decode(new PackedString(new long[]{
			    		-7173121969350660942L,
			    		5464438610340442279L
			    	}).toString()), 0);
			return false;
		}
		if (this.buffer == null) {
			return false;
		}
		// Write back only the selected channel(s): 0 = both, 1 = left, 2 = right
		for (int i = 0; i < buffer.length; i++) {
			// With fewer than two channels every index is written; otherwise even indices are
			// written for channel 0 or 1 and odd ones for 0 or 2, e.g. channel 2 writes index 3
			// and leaves index 2 as it was.
			if (numChannels < 2 || 
					(i % 2 == 0 && (channel == 0 || channel == 1) || 
							(i % 2 == 1 && (channel == 0 || channel == 2)))) {
				// Java's float-to-int cast clamps, so outputs at or above 1.0 become
				// Integer.MAX_VALUE instead of wrapping.
				buffer[i] = (int) (this.buffer[i] * 2147483647.0f);
			}
		}
		
		return true;
	}
	
	private native void unload(int id);
	/**
	 * Releases the native instance by id, with the same library and error-code checks as
	 * loadPlugin, returning false on either.
	 */
	public final boolean unloadPlugin() {
		if (!VSTSystem.loaded) {
			Dialogs
				.showMessage(StringDecoder.decode(new PackedString(new long[]{
					4887542629753171215L,
					-3552352361612086771L,
					-6450328913551913244L,
					-8550248820102802411L
				   
				}).toString()), 
		    	StringDecoder.decode(new PackedString(new long[]{
		    		-7173121969350660942L,
		    		5464438610340442279L
		    	}).toString()), 0);
			return false;
		}
		VSTEffect.this.unload(this.instanceId);
		int error = this.getError();
		if (error == VSTSystem.errorCode) {
			Dialogs
				.showMessage(StringDecoder.decode(new PackedString(new long[]{
						4488830264505799779L,
						999923690160231387L,
						-562554052767252227L,
						-7892597966350531214L
					}).toString()), 
			    	StringDecoder.decode(new PackedString(new long[]{
			    		-7173121969350660942L,
			    		5464438610340442279L
			    	}).toString()), 0);
			return false;
		}
		return true;
	}
	private native boolean canParameterAutomate(long index, int id);
	private native boolean isParameterBypass(long index, int id);
	public native boolean isParameterReadOnly(long index, int id);
	private native boolean isParameterWrapAround(long index, int id);
	private native boolean isParameterList(long index, int id);
	public native boolean isParameterHidden(long index, int id);
	private native boolean isParameterProgramChange(long index, int id);
	public native String getParameterTitle(long index, int id);
	public native String getParameterShortTitle(long index, int id);
	private native double getParameterDefaultNormalizedValue(long index, int id);
	private native int getParameterStepCount(long index, int id);
	/**
	 * Returns 0 without a dialog when the library is missing; otherwise it returns the native step
	 * count for this instance.
	 */
	public final int getParameterStepCount2(long index) {
		if (!VSTSystem.loaded) {
			return 0;
		}
		return (getParameterStepCount(index, this.instanceId));
	}
	private native double getParameterNormalizedToPlainValue(long index, int id, 
			double normalized);
	/**
	 * Maps a normalized value to the plugin's plain value; returns 0 with no dialog when the
	 * library is missing.
	 */
	public final double normalizedToPlain(long index, double normalized) {
		if (!VSTSystem.loaded) {
			return 0;
		}
		return (getParameterNormalizedToPlainValue(index, this.instanceId, normalized));
	}
	
	private native double getParameterPlainToNormalizedValue(long index, int id, double plain);
	/**
	 * Converts the plugin's plain value for the given parameter to a normalized value. Returns 0
	 * when the native library is missing.
	 */
	public final double plainToNormalized(long index, double plain) {
		if (!VSTSystem.loaded) {
			return 0;
		}
		return (getParameterPlainToNormalizedValue(index, this.instanceId, plain));
	}
	/**
	 * These static accessors expose private state to callers outside the instance; hasMessage
	 * checks the instance number passed in, not e's own instanceId.
	 */
	public static int getInstanceId(VSTEffect e) {
		return e.instanceId;
	}
	public static boolean hasMessage(VSTEffect e, int instance) {
		return e.checkMessage(instance);
	}
	public static SafeTimer getTimer(VSTEffect e) {
		return e.timer;
	}
}
