/*
 * Shows one location's name, address, contact lines and coordinates from the Location passed in
 * the launching Intent, and offers driving directions and a favorites toggle. onCreate reads the
 * Intent extras, wires both buttons and calls updateUiForLocation, which lays out the labels and
 * then refreshes the favorites text and coordinate labels. While resumed, the activity registers
 * itself with the application's location manager as listener; onLocationChanged enables the
 * directions button and shows the fix, and onPause and onStop stop the manager. The directions
 * handler reads the application's current best location, not the fix delivered to this listener.
 */
package com.jalvafen.catscale;

import android.content.Intent;
import android.graphics.Rect;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.jalvafen.app.IewApp;
import com.jalvafen.model.Location;
import com.jalvafen.util.IEWUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Controller for the Location Detail screen.
 */
public class CATLocationDetailScreen extends SherlockActivity implements LocationListener {
	
	private static final boolean kUseKmlTakeMe = false;
	
	// Fields
	private Location fLocation = null;
	/**
	 * Read from the "showFavoritesButton" extra and defaults to true when absent; false hides the
	 * favorites button with GONE, so it takes no space.
	 */
	private boolean fShowFavoritesButton = true;
	private Button fTakeMeButton = null;
	private Button fFavoritesButton = null;
	private TextView fGpsStatusView = null;
	
	/**
	 * Created in onCreate before the favorites click handler or updateFavoritesButton can run,
	 * since both call it.
	 */
	private LocationFavorites fLocationFavorites = null;

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme (R.style.Theme_Sherlock_Light_DarkActionBar);
		setContentView(R.layout.location_detail);
		
		fLocationFavorites = new LocationFavorites (this);
		
		// May be null when the Intent has no "location" extra; the directions handler,
		// updateUiForLocation and updateCoordViews each handle that case.
		fLocation = getIntent().getParcelableExtra("location");
		fGpsStatusView = (TextView) findViewById(R.id.label_gps_status);
		fGpsStatusView.setText("");
		
		fShowFavoritesButton = getIntent().getBooleanExtra("showFavoritesButton", true);
		
		fTakeMeButton = (Button) findViewById(R.id.btn_takeme);
		fTakeMeButton.setVisibility(View.VISIBLE);
		// Stays disabled until onLocationChanged receives a non-null fix.
		fTakeMeButton.setEnabled(false);
		fTakeMeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				String urlString = "";

				// The checks run in order, so the first missing piece decides the message: no
				// location, then no coordinates, then no known current position.
				if (fLocation == null) {

					IEWUtil.alertbox(CATLocationDetailScreen.this, "", "No Location specified");

				} else if (!fLocation.haveCoordinates()) {

					IEWUtil.alertbox(CATLocationDetailScreen.this, "", "Location does not specify latitude and longitude");

				} else if (getIewApp().getCurrentBestLocation() == null) {

					IEWUtil.alertbox(CATLocationDetailScreen.this, "", "Current location not known, unable to launch directions");

				} else {

					android.location.Location startLoc = getIewApp().getCurrentBestLocation();
					
					// Launch google maps with a query to get driving directions
					StringBuilder buf = new StringBuilder();
					buf.append ("http://maps.google.com/maps?saddr=");
					buf.append (startLoc.getLatitude()).append (",").append (startLoc.getLongitude());
					buf.append ("&daddr=");
					buf.append (Uri.encode(fLocation.title)).append ("@");
					buf.append (fLocation.latitude).append (",").append (fLocation.longitude);
					urlString = buf.toString();
					
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
					startActivity(i);
				}
			}
		});
		
		fFavoritesButton = (Button) findViewById(R.id.btn_addfavorites);
		fFavoritesButton.setVisibility(fShowFavoritesButton ? View.VISIBLE : View.GONE);

		fFavoritesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Toggles membership, then refreshes the button label so it names the action now
				// available.
				boolean isFavorite = fLocationFavorites.locationIsInFavorites(fLocation);
				if (isFavorite) {
					fLocationFavorites.removeFromFavorites(fLocation);
				} else {
					fLocationFavorites.addToFavorites(fLocation);
				}
				updateFavoritesButton();
			}
		});
		
		// Must run after both buttons are looked up, because it ends by setting the favorites
		// button text.
		updateUiForLocation();
	}
	
	public IewApp getIewApp() {
		return (IewApp) getApplicationContext();
	}

	@Override
	public void onLocationChanged(android.location.Location location) {

		if (location != null) {
			
			fTakeMeButton.setEnabled(true);

			String latitudeText = android.location.Location.convert(location.getLatitude(), android.location.Location.FORMAT_DEGREES);
			String longitudeText = android.location.Location.convert(location.getLongitude(), android.location.Location.FORMAT_DEGREES);
			fGpsStatusView.setText("Current location: " + latitudeText + " " + longitudeText);

		} else {

			fTakeMeButton.setEnabled(false);

			// A null fix while the manager exists is shown as a search in progress; with no
			// manager no fix can arrive.
			if (getIewApp().getLocationManager() != null) {
				fGpsStatusView.setText("Searching...");
			} else {
				fGpsStatusView.setText("Current location unknown");
			}

		}
	}

	@Override
	public void onProviderDisabled(String provider) {

		Log.d("locatorapp", "Location provider disabled: " + provider);
	}

	@Override
	public void onProviderEnabled(String provider) {

		Log.d("locatorapp", "Location provider enabled: " + provider);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.d("locatorapp", "provider onStatusChanged: " + provider + " status: " + status);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();

		// The manager is stopped in both onPause and onStop and restarted in onResume, so updates
		// reach this listener only while the screen is in the foreground.
		getIewApp().stopLocationManager(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		getIewApp().stopLocationManager(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		getIewApp().startLocationManager(this);
	}
	
	private void updateUiForLocation() {

		// Get dimensions of the wrapper view to ensure the address/contact is centered horizontally
		LinearLayout layoutAddress = (LinearLayout) findViewById(R.id.detail_wrapper);
		// Read from the declared layout params, so the centering below assumes the wrapper has a
		// fixed pixel width; MATCH_PARENT and WRAP_CONTENT are negative constants.
		int addressMaxWidth = layoutAddress.getLayoutParams().width;
		
		// Set the location name label
		TextView titleLabel = (TextView) findViewById(R.id.label_location_title);
		titleLabel.setText(fLocation == null ? "** No Location **" : fLocation.title);

		// Configure address/contact labels
		TextView addressLabel = (TextView) findViewById(R.id.label_location_address);
		TextView contactLabel = (TextView) findViewById(R.id.label_location_contact);

		StringBuffer addressText = new StringBuffer();

		if (fLocation != null) {
			
			// The newline separates the street line from the city, state and postal code line
			// appended below.
			addressText.append(fLocation.address).append("\n");

			Rect bounds = new Rect();

			addressLabel.getPaint().getTextBounds(addressText.toString(), 0, addressText.length(), bounds);
			int wAddress = bounds.width();

			StringBuilder cityStateZip = new StringBuilder();
			cityStateZip.append(fLocation.city).append(", ").append(fLocation.state).append(" ").append(fLocation.postalCode);
			addressLabel.getPaint().getTextBounds(cityStateZip.toString(), 0, cityStateZip.length(), bounds);
			int wCityStateZip = bounds.width();
			addressText.append(cityStateZip.toString());

			// Center labels
			int labelWidth = Math.max(wCityStateZip, wAddress);
			// Example: a wrapper 400 wide and a widest line of 200 give a left margin of 100,
			// centering the block.
			int leftMargin = (int)((addressMaxWidth / 2.0) - (labelWidth / 2.0));

			// The label is sized to the widest measured line plus 10 pixels, so its left-aligned
			// text block sits centered under the margin.
			LinearLayout.LayoutParams addressParams = new LinearLayout.LayoutParams(labelWidth + 10, ViewGroup.LayoutParams.WRAP_CONTENT);
			addressParams.setMargins(leftMargin, 0, 0, 0);
			addressLabel.setLayoutParams(addressParams);
			addressLabel.setText(addressText);

			// The buffer is reused for the contact text; clearing it keeps the address out of the
			// contact label.
			addressText.setLength(0);

			// have contact info?
			boolean haveContact = false;
			if ((!IEWUtil.isEmpty(fLocation.telephone1)) || (!IEWUtil.isEmpty(fLocation.telephone2)) || (!IEWUtil.isEmpty(fLocation.fax))) {
				haveContact = true;
			}
			
			if (haveContact == true) {

				ArrayList<String> contactElements = new ArrayList<String>();

				if (!IEWUtil.isEmpty(fLocation.telephone1)) {
					contactElements.add("Phone:  " + fLocation.telephone1);
				}
				if (!IEWUtil.isEmpty(fLocation.telephone2)) {
					contactElements.add("Phone:  " + fLocation.telephone2);
				}
				if (!IEWUtil.isEmpty(fLocation.fax)) {
					contactElements.add("Fax:  " + fLocation.fax);
				}

				// Lines are joined by newlines with no trailing one; a phone and a fax give two
				// lines.
				for (int i = 0; i < contactElements.size(); i++) {

					addressText.append (contactElements.get(i));
					if (i < contactElements.size() - 1) {
						addressText.append("\n");
					}

				}
			}

			LinearLayout.LayoutParams contactParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			contactParams.setMargins(leftMargin, 0, 0, 0);
			// With no phone or fax the contact label gets empty text but still takes the shared
			// left margin so both labels line up.
			contactLabel.setText(addressText);
			contactLabel.setLayoutParams(contactParams);
		}
		
		// Both refreshes run even when fLocation is null.
		updateFavoritesButton();
		
		updateCoordViews();
	}
	
	/**
	 * Update button text according to favorite status
	 */
	private void updateFavoritesButton() {
		boolean isFavorite = fLocationFavorites.locationIsInFavorites(fLocation);
		fFavoritesButton.setText(isFavorite ? "REMOVE FROM FAVORITES" : "ADD TO FAVORITES");
	}

	/**
	 * Format and set whole / fraction label text for coordinates
	 */
	private void updateCoordViews() {
		// Each coordinate gets a map of its value, three labels and a hidden flag, so one loop
		// formats latitude and longitude alike; Hashtable key order is unspecified, which is
		// harmless since each entry touches only its own labels.
		Hashtable<String, Hashtable<String, Object>> coordViews = new Hashtable<String, Hashtable<String,Object>>();
		Hashtable<String, Object> data = new Hashtable<String, Object>();
		
		// With no location at all, the labels hide as they do for one without coordinates.
		boolean noCoordinates = fLocation == null || !fLocation.haveCoordinates();
		data.put("value", noCoordinates ? 0.0 : fLocation.latitude);
		data.put("labelHeader", findViewById(R.id.label_latitude_header));
		data.put("labelWhole", findViewById(R.id.label_latitude_whole));
		data.put("labelFraction", findViewById(R.id.label_latitude_fraction));
		data.put("isNull", noCoordinates);
		coordViews.put("latitude", data);
		
		data = new Hashtable<String, Object>();
		data.put("value", noCoordinates ? 0.0 : fLocation.longitude);
		data.put("labelHeader", findViewById(R.id.label_longitude_header));
		data.put("labelWhole", findViewById(R.id.label_longitude_whole));
		data.put("labelFraction", findViewById(R.id.label_longitude_fraction));
		data.put("isNull", noCoordinates);
		coordViews.put("longitude", data);
		
		Enumeration<String> enumKey = coordViews.keys();
		while(enumKey.hasMoreElements()) {

			String key = enumKey.nextElement();
			data = coordViews.get(key);
			
			Boolean isNull = (Boolean) data.get("isNull");
			if (isNull) {
				// Don't show anything if coordinates are null
				((TextView) data.get("labelHeader")).setVisibility(View.GONE);
				((TextView) data.get("labelWhole")).setVisibility(View.GONE);
				((TextView) data.get("labelFraction")).setVisibility(View.GONE);
				continue;
			}

			Double value = (Double) data.get("value");
			TextView wholeLabel = (TextView) data.get("labelWhole");
			TextView fractionLabel = (TextView) data.get("labelFraction");

			// Splits the Double's plain decimal string at the point. Example: 41.5872 shows "41." and
			// "5872"; 1.0E-4 shows "0." and "00010".
			String[] parts = BigDecimal.valueOf(value).toPlainString().split("\\.");
			// Negative values keep their sign in the whole part: -87.6 shows "-87." and "6".
			wholeLabel.setText(parts[0] + ".");
			if (parts.length == 2) {
				fractionLabel.setText(parts[1]);
			} else {
				// Reached when the plain string has no point, as for 1.0E10, whose BigDecimal has
				// negative scale and prints as a plain integer; five zeros then fill the fraction
				// label.
				fractionLabel.setText("00000");
			}
		}
	}
}
