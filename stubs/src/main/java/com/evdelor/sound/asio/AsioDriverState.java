// Stand-in for the outside ASIO host library (native Windows driver, not available here): driver states.
package com.evdelor.sound.asio;

/**
 * The states a driver passes through: loaded, buffers prepared, running, unloaded.
 */
public enum AsioDriverState {
	LOADED, PREPARED, RUNNING, UNLOADED
}
