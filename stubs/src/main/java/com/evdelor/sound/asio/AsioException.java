// Stand-in for the outside ASIO host library (native Windows driver, not available here): its driver error.
package com.evdelor.sound.asio;

/**
 * Thrown when a driver can't be loaded or used.
 */
public class AsioException extends RuntimeException {

	public AsioException(String message) {
		super(message);
	}
}
