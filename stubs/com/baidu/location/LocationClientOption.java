// Stand-in for the Baidu location SDK's LocationClientOption.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;
	boolean needAddress;

	/** The stand-in device has one source of position; there is nothing to switch. */
	public void setOpenGps(boolean openGps) {
	}

	/** The stand-in device reports its position as a run gives it, whatever the type named. */
	public void setCoorType(String coorType) {
	}

	/** Milliseconds between fixes; 0 gives one fix per start. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
