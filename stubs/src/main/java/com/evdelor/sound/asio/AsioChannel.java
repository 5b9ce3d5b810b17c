// Stand-in for the outside ASIO host library (native Windows driver, not available here): one input or output channel.
package com.evdelor.sound.asio;

/**
 * One channel of a driver. While the driver runs, read and write move one buffer of samples
 * (-1..1) between the caller and the channel's buffer. A channel is identified by its direction and
 * index, so sets of channels keep one order from run to run (outputs and inputs each by index).
 */
public final class AsioChannel {

	private final boolean input;
	private final int index;
	boolean active;
	float[] buffer = new float[0];

	AsioChannel(boolean input, int index) {
		this.input = input;
		this.index = index;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof AsioChannel && ((AsioChannel) o).input == input && ((AsioChannel) o).index == index;
	}

	@Override
	public int hashCode() {
		return 2 * index + (input ? 1 : 0);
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
