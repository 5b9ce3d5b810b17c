// Stand-in for the outside ASIO host library (native Windows driver, not available here): one input or output channel.
package com.evdelor.sound.asio;

/**
 * One channel of a driver. While the driver runs, read and write move one buffer of samples
 * (-1..1) between the caller and the channel's buffer.
 */
public final class AsioChannel {

	private final boolean input;
	boolean active;
	float[] buffer = new float[0];

	AsioChannel(boolean input) {
		this.input = input;
	}

	public boolean isInput() {
		return input;
	}

	public boolean isActive() {
		return active;
	}

	/** Copies the channel's captured buffer into the given array. */
	public void read(float[] samples) {
		System.arraycopy(buffer, 0, samples, 0, Math.min(buffer.length, samples.length));
	}

	/** Copies the given samples into the channel's buffer for playing. */
	public void write(float[] samples) {
		int n = Math.min(buffer.length, samples.length);
		System.arraycopy(samples, 0, buffer, 0, n);
		java.util.Arrays.fill(buffer, n, buffer.length, 0f);
	}
}
