/* Stand-in for the location SDK, which is not served: see README.md. */
package com.baidu.location;

/** Receives the fixes of a LocationClient. */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
