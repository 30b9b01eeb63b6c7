package com.jalvafen.catscale;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvafen.model.Location;

/**
 * The user's favorite locations, kept in shared preferences so that every screen and every run of
 * the app sees the same set. A location is known by its own fields.
 */
public class LocationFavorites {
	
	private static final String kPreferencesName = "favorites";
	
	private SharedPreferences fPreferences = null;

	public LocationFavorites (Context context) {
		fPreferences = context.getSharedPreferences(kPreferencesName, Context.MODE_PRIVATE);
	}

	/**
	 * Fields are joined with "|", and null ones appear as "null", e.g. "Mill & Yard|12 Mill
	 * Rd|Springfield|IL|62701|41.5872|-87.6123". Telephones and fax are left out, so locations
	 * that differ only there share one entry.
	 */
	private String keyFor (Location location) {
		return location.title + "|" + location.address + "|" + location.city + "|" + location.state + "|"
			+ location.postalCode + "|" + location.latitude + "|" + location.longitude;
	}

	/**
	 * True when the location is a favorite; no location never is.
	 */
	public boolean locationIsInFavorites (Location location) {
		return location != null && fPreferences.getBoolean(keyFor(location), false);
	}

	public void addToFavorites (Location location) {
		if (location != null) {
			// commit() writes before returning, so a screen opened next reads the change.
			fPreferences.edit().putBoolean(keyFor(location), true).commit();
		}
	}

	public void removeFromFavorites (Location location) {
		fPreferences.edit().remove(keyFor(location)).commit();
	}
}
