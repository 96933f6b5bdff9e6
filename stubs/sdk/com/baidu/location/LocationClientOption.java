/* Stand-in for the location SDK, which is not served: see README.md. */
package com.baidu.location;

/** How a LocationClient asks for fixes. */
public class LocationClientOption {

	boolean openGps;
	/** Milliseconds between fixes. */
	int scanSpan;
	/**
	 * Never read in this stub, whereas the SDK converts its fixes to this coordinate type.
	 */
	String coorType;
	String addrType;
	String prodName;
	String serviceName;
	int priority;
	int poiNumber;
	boolean cacheDisabled;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setPoiNumber(int poiNumber) {
		this.poiNumber = poiNumber;
	}

	public void disableCache(boolean cacheDisabled) {
		this.cacheDisabled = cacheDisabled;
	}
}
