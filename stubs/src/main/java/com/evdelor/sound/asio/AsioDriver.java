// Stand-in for the outside ASIO host library (native Windows driver, not available here): one driver that plays and records through Java Sound's default lines.
package com.evdelor.sound.asio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

/**
 * A loaded driver with two input and two output channels. Once its buffers are created and it is
 * started, a thread moves one buffer per period, as a sound card's clock would: it captures the
 * inputs (from Java Sound's default recording line, which sets the pace, or silence), calls
 * bufferSwitch on the listeners, and plays the first two output channels on Java Sound's default
 * playback line; without a recording line it keeps the pace by the system clock.
 * An exception thrown by a listener's bufferSwitch ends that thread, and the thread's uncaught
 * exception handler shows it; no further buffers are switched.
 */
public class AsioDriver {

	/** True when drivers can be loaded. */
	public static final boolean ASIO_AVAIABLE = true;

	private static final String DRIVER_NAME = "ASIO stand-in (Java Sound)";
	private static final int BUFFER_SIZE = 512;

	private final AsioChannel[] inputs = { new AsioChannel(true, 0), new AsioChannel(true, 1) };
	private final AsioChannel[] outputs = { new AsioChannel(false, 0), new AsioChannel(false, 1) };
	private final List<AsioDriverListener> listeners = new ArrayList<>();
	private volatile AsioDriverState state = AsioDriverState.LOADED;
	private double sampleRate = 44100;
	private Set activeChannels = Collections.EMPTY_SET;
	private Thread thread;

	/**
	 * Loads the named driver.
	 * @throws AsioException when no driver has that name
	 */
	public AsioDriver(String driverName) {
		if (!DRIVER_NAME.equals(driverName)) {
			throw new AsioException("no ASIO driver: " + driverName);
		}
	}

	/** The names of the installed drivers. */
	public static List getDriverNames() {
		return Collections.singletonList(DRIVER_NAME);
	}

	/** Loads the named driver. */
	public static AsioDriver getDriver(String driverName) {
		return new AsioDriver(driverName);
	}

	public AsioDriverState getCurrentState() {
		return state;
	}

	public int getNumChannelsInput() {
		return inputs.length;
	}

	public int getNumChannelsOutput() {
		return outputs.length;
	}

	public AsioChannel getChannelInput(int index) {
		return inputs[index];
	}

	public AsioChannel getChannelOutput(int index) {
		return outputs[index];
	}

	public int getBufferPreferredSize() {
		return BUFFER_SIZE;
	}

	public double getSampleRate() {
		return sampleRate;
	}

	public void setSampleRate(double sampleRate) {
		if (state == AsioDriverState.RUNNING) {
			throw new AsioException("the driver is running");
		}
		this.sampleRate = sampleRate;
	}

	public void addAsioDriverListener(AsioDriverListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	/** Activates the given channels and gives each one buffer of the preferred size. */
	public void createBuffers(Set channels) {
		if (state == AsioDriverState.RUNNING || state == AsioDriverState.UNLOADED) {
			throw new AsioException("buffers can't be created in state " + state);
		}
		for (AsioChannel c : inputs) {
			c.active = channels.contains(c);
			c.buffer = new float[BUFFER_SIZE];
		}
		for (AsioChannel c : outputs) {
			c.active = channels.contains(c);
			c.buffer = new float[BUFFER_SIZE];
		}
		activeChannels = Collections.unmodifiableSet(channels);
		state = AsioDriverState.PREPARED;
	}

	/** Starts the buffer switches. */
	public synchronized void start() {
		if (state != AsioDriverState.PREPARED) {
			throw new AsioException("the driver can't start in state " + state);
		}
		state = AsioDriverState.RUNNING;
		thread = new Thread(this::run, "ASIO stand-in driver");
		thread.setDaemon(true);
		thread.start();
	}

	/** Stops the buffer switches and waits for the last one to end. */
	public void stop() {
		Thread t;
		synchronized (this) {
			if (state != AsioDriverState.RUNNING) {
				return;
			}
			state = AsioDriverState.PREPARED;
			t = thread;
			thread = null;
		}
		if (t != null && t != Thread.currentThread()) {
			try {
				t.join(2000);
			}
			catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Stops the driver and releases it; it can't be used afterwards. */
	public void shutdownAndUnloadDriver() {
		stop();
		state = AsioDriverState.UNLOADED;
		synchronized (listeners) {
			listeners.clear();
		}
	}

	private boolean anyActive(AsioChannel[] channels) {
		for (AsioChannel c : channels) {
			if (c.active) {
				return true;
			}
		}
		return false;
	}

	private void run() {
		AudioFormat format = new AudioFormat((float) sampleRate, 16, 2, true, false);
		byte[] bytes = new byte[BUFFER_SIZE * 4];
		SourceDataLine out = null;
		TargetDataLine in = null;
		try {
			if (anyActive(outputs)) {
				try {
					out = AudioSystem.getSourceDataLine(format);
					out.open(format, bytes.length * 4);
					out.start();
				}
				catch (LineUnavailableException | IllegalArgumentException e) {
					out = null;
				}
			}
			if (anyActive(inputs)) {
				try {
					in = AudioSystem.getTargetDataLine(format);
					in.open(format, bytes.length * 4);
					in.start();
				}
				catch (LineUnavailableException | IllegalArgumentException e) {
					in = null;
				}
			}
			long period = (long) (BUFFER_SIZE * 1e9 / sampleRate);
			long next = System.nanoTime();
			long position = 0;
			while (state == AsioDriverState.RUNNING) {
				if (in != null && in.read(bytes, 0, bytes.length) == bytes.length) {
					for (int i = 0; i < BUFFER_SIZE; i++) {
						inputs[0].buffer[i] = (short) ((bytes[4 * i] & 0xff) | (bytes[4 * i + 1] << 8)) / 32768f;
						inputs[1].buffer[i] = (short) ((bytes[4 * i + 2] & 0xff) | (bytes[4 * i + 3] << 8)) / 32768f;
					}
				}
				else {
					java.util.Arrays.fill(inputs[0].buffer, 0f);
					java.util.Arrays.fill(inputs[1].buffer, 0f);
				}
				AsioDriverListener[] ls;
				synchronized (listeners) {
					ls = listeners.toArray(new AsioDriverListener[0]);
				}
				for (AsioDriverListener l : ls) {
					l.bufferSwitch(System.nanoTime() / 1000, position, activeChannels);
				}
				position += BUFFER_SIZE;
				if (out != null) {
					for (int i = 0; i < BUFFER_SIZE; i++) {
						for (int ch = 0; ch < 2; ch++) {
							float v = outputs[ch].active ? outputs[ch].buffer[i] : 0f;
							int s = (int) (Math.max(-1f, Math.min(1f, v)) * 32767);
							bytes[4 * i + 2 * ch] = (byte) s;
							bytes[4 * i + 2 * ch + 1] = (byte) (s >> 8);
						}
					}
					out.write(bytes, 0, bytes.length);
				}
				if (in == null) {
					next += period;
					long wait = next - System.nanoTime();
					if (wait > 0) {
						Thread.sleep(wait / 1000000, (int) (wait % 1000000));
					}
				}
			}
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		finally {
			if (out != null) {
				out.drain();
				out.close();
			}
			if (in != null) {
				in.close();
			}
		}
	}
}
