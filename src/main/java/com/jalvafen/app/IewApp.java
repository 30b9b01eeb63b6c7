package com.jalvafen.app;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * The application: the server settings of the remote pages, and the device's location updates
 * that one screen at a time listens to.
 */
public class IewApp extends Application {
	
	// Settings of the server that serves the info page; joined as protocol + host + port
	public String layoutProtocol = "http://";
	public String layoutHost = "localhost";
	public String layoutPort = ":8080";
	
	// Fields
	private LocationManager fLocationManager = null;
	private LocationListener fListener = null;
	private Location fCurrentBestLocation = null;
	
	/**
	 * Takes each fix the device delivers as the best one and hands it on to the listening screen.
	 */
	private final LocationListener fDeviceListener = new LocationListener() {
		
		@Override
		public void onLocationChanged(Location location) {
			fCurrentBestLocation = location;
			if (fListener != null) {
				fListener.onLocationChanged(location);
			}
		}
	};

	/**
	 * Request updates from every enabled provider for the listener, and hand it the best fix so far
	 * (null before the first one).
	 */
	public void startLocationManager (LocationListener listener) {
		// A new listener replaces the one before; the old one gets no more fixes, and its later
		// stop call does nothing.
		fListener = listener;
		
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		for (String provider : locationManager.getProviders(true)) {
			// Zero time and distance ask for every fix. All providers share one device listener,
			// so a single removeUpdates stops them all.
			locationManager.requestLocationUpdates(provider, 0, 0, fDeviceListener);
			// Set only inside the loop, so with no provider enabled it stays null.
			fLocationManager = locationManager;
		}
		
		// Called even before the first fix, so the listener must accept null.
		listener.onLocationChanged(fCurrentBestLocation);
	}

	/**
	 * Stop the updates that the listener started; a second call, or one from a listener that no
	 * longer listens, does nothing.
	 */
	public void stopLocationManager (LocationListener listener) {
		if (listener != fListener) {
			return;
		}
		if (fLocationManager != null) {
			fLocationManager.removeUpdates(fDeviceListener);
			fLocationManager = null;
		}
		fListener = null;
	}

	/**
	 * The location manager while updates run, else null.
	 */
	public LocationManager getLocationManager() {
		return fLocationManager;
	}

	public Location getCurrentBestLocation() {
		return fCurrentBestLocation;
	}
}
