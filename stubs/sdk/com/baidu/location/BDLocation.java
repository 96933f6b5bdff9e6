/* Stand-in for the location SDK, which is not served: see README.md. */
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

/** One fix: Android's Location and the city found for it (null when none was found). */
public class BDLocation {

	public static final int TYPE_GPS = 1;
	public static final int TYPE_NETWORK = 2;

	private Location location;
	private String city;

	public BDLocation(Location location, String city) {
		this.location = location;
		this.city = city;
	}

	public int getLocType() {
		return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TYPE_GPS : TYPE_NETWORK;
	}

	public String getCity() {
		return city;
	}

	public double getLongitude() {
		// This returns Android's raw longitude; the SDK converts fixes to the coordinate type set
		// by setCoorType, which this stub ignores.
		return location.getLongitude();
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getAltitude() {
		return location.getAltitude();
	}

	public float getSpeed() {
		return location.getSpeed();
	}

	/** The heading, in degrees. */
	public float getDirection() {
		return location.getBearing();
	}

	/** The accuracy, in metres. */
	public float getRadius() {
		return location.getAccuracy();
	}
}
