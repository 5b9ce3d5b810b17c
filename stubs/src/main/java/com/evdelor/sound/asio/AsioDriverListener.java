// Stand-in for the outside ASIO host library (native Windows driver, not available here): driver callbacks.
package com.evdelor.sound.asio;

import java.util.Set;

/**
 * Receives the driver's callbacks; bufferSwitch is called once per buffer while the driver runs.
 */
public interface AsioDriverListener {

	void sampleRateDidChange(double sampleRate);

	void resetRequest();

	void resyncRequest();

	void bufferSizeChanged(int bufferSize);

	void latenciesChanged(int inputLatency, int outputLatency);

	void bufferSwitch(long sampleTime, long samplePosition, Set activeChannels);
}
