/* Stand-in for the location SDK, which is not served: see README.md. */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks Android's LocationManager for fixes and hands each to the registered listeners, with
 * its city found through Android's Geocoder.
 */
public class LocationClient {

	private LocationManager manager;
	private Geocoder geocoder;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private Delivery updates = new Delivery();

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(context);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		manager.requestLocationUpdates(provider(), option.scanSpan, 0, updates,
				Looper.getMainLooper());
	}

	public void stop() {
		manager.removeUpdates(updates);
	}

	/**
	 * Asks for one more fix, which reaches the listeners later. Returns 0, the request made.
	 */
	public int requestLocation() {
		// This stub always returns 0, even if start was never called or no listener is registered;
		// the SDK's requestLocation returns other codes for those cases.
		manager.requestSingleUpdate(provider(), new Delivery(), Looper.getMainLooper());
		return 0;
	}

	private String provider() {
		return option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
	}

	private class Delivery implements LocationListener {
		@Override
		public void onLocationChanged(Location location) {
			String city = null;
			try {
				List<Address> addresses = geocoder.getFromLocation(
						location.getLatitude(), location.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					city = addresses.get(0).getLocality();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			BDLocation fix = new BDLocation(location, city);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(fix);
			}
		}
	}
}
