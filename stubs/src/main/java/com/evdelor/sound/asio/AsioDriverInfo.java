// Stand-in for the outside ASIO host library (native Windows driver, not available here): a driver's identity.
package com.evdelor.sound.asio;

/**
 * Name and versions of a loaded driver.
 */
public final class AsioDriverInfo {

	private final String driverName;
	private final int driverVersion;
	private final int asioVersion;

	AsioDriverInfo(String driverName, int driverVersion, int asioVersion) {
		this.driverName = driverName;
		this.driverVersion = driverVersion;
		this.asioVersion = asioVersion;
	}

	public String getDriverName() {
		return driverName;
	}

	public int getDriverVersion() {
		return driverVersion;
	}

	public int getAsioVersion() {
		return asioVersion;
	}
}
