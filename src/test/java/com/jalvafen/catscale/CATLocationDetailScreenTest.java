/*
 * Robolectric tests for the location detail screen; each one starts the screen with a Location
 * extra through start and reads its views. The tests on fixes drive location updates through the
 * shadow LocationManager: deliverFix simulates a GPS fix and then idles the main looper, and the
 * lifecycle test checks that stopping the screen ends the updates. The last test checks that a
 * Location keeps its fields and its null coordinates through a Parcel.
 */
package com.jalvafen.catscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvafen.app.IewApp;
import com.jalvafen.model.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CATLocationDetailScreenTest {

	private static Location plant() {
		Location location = new Location();
		location.title = "Mill & Yard";
		location.address = "12 Mill Rd";
		location.city = "Springfield";
		location.state = "IL";
		location.postalCode = "62701";
		location.telephone1 = "555-0100";
		location.telephone2 = "555-0101";
		location.latitude = 41.5872;
		location.longitude = -87.6123;
		return location;
	}

	/**
	 * A null location leaves the intent without a "location" extra, which is how the tests reach
	 * the screen's no-location case.
	 */
	private static ActivityController<CATLocationDetailScreen> start(Location location, Intent intent) {
		if (location != null) {
			intent.putExtra("location", location);
		}
		intent.setClass(RuntimeEnvironment.getApplication(), CATLocationDetailScreen.class);
		return Robolectric.buildActivity(CATLocationDetailScreen.class, intent).setup();
	}

	private static CATLocationDetailScreen screen(Location location) {
		return start(location, new Intent()).get();
	}

	private static String text(CATLocationDetailScreen screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Runs whatever the main looper has queued, so the simulated fix has reached the screen before
	 * the caller asserts on it.
	 */
	private static void deliverFix(double latitude, double longitude) {
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		shadowOf(locationManager()).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String alertAfterTakeMe(CATLocationDetailScreen screen) {
		screen.findViewById(R.id.btn_takeme).performClick();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void showsTheLocationDetail() {
		CATLocationDetailScreen screen = screen(plant());

		assertEquals("Mill & Yard", text(screen, R.id.label_location_title));
		assertEquals("12 Mill Rd\nSpringfield, IL 62701", text(screen, R.id.label_location_address));
		assertEquals("Phone:  555-0100\nPhone:  555-0101", text(screen, R.id.label_location_contact));
		// 41.5872 splits at the decimal point into "41." and "5872"; for -87.6123 the sign stays
		// with the whole part, giving "-87." and "6123".
		assertEquals("41.", text(screen, R.id.label_latitude_whole));
		assertEquals("5872", text(screen, R.id.label_latitude_fraction));
		assertEquals("-87.", text(screen, R.id.label_longitude_whole));
		assertEquals("6123", text(screen, R.id.label_longitude_fraction));

		// the widest address line is centred in the wrapper's declared width
		int wrapperWidth = screen.findViewById(R.id.detail_wrapper).getLayoutParams().width;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) screen.findViewById(R.id.label_location_address).getLayoutParams();
		assertTrue(wrapperWidth > 0);
		// Centering gives wrapperWidth = 2 * leftMargin + width - 10; for example a wrapper of 300
		// and a width of 200 need a left margin of 55, and the delta of 1 allows for rounding when
		// the space is halved.
		assertEquals(wrapperWidth, 2 * params.leftMargin + params.width - 10, 1);
	}

	@Test
	public void hidesCoordinatesThatAreNotKnown() {
		Location location = plant();
		// Only longitude is removed, yet the latitude labels are expected to hide as well, since
		// haveCoordinates needs both values.
		location.longitude = null;
		CATLocationDetailScreen screen = screen(location);

		for (int id : new int[] {R.id.label_latitude_header, R.id.label_latitude_whole, R.id.label_longitude_fraction}) {
			assertEquals(View.GONE, screen.findViewById(id).getVisibility());
		}
		assertEquals("Location does not specify latitude and longitude", alertAfterTakeMe(screen));
	}

	@Test
	public void favoritesButtonTogglesAndIsKeptAcrossScreens() {
		Button button = (Button) screen(plant()).findViewById(R.id.btn_addfavorites);
		assertEquals("ADD TO FAVORITES", button.getText().toString());

		// Each call to screen(plant()) builds a fresh activity from a separate but equal Location,
		// so the button text seen by the next screen shows that the favorite state is kept outside
		// the screen.
		button.performClick();
		assertEquals("REMOVE FROM FAVORITES", button.getText().toString());
		Button next = (Button) screen(plant()).findViewById(R.id.btn_addfavorites);
		assertEquals("REMOVE FROM FAVORITES", next.getText().toString());

		next.performClick();
		assertEquals("ADD TO FAVORITES", ((Button) screen(plant()).findViewById(R.id.btn_addfavorites)).getText().toString());
	}

	@Test
	public void favoritesButtonCanBeHidden() {
		CATLocationDetailScreen screen = start(plant(), new Intent().putExtra("showFavoritesButton", false)).get();

		assertEquals(View.GONE, screen.findViewById(R.id.btn_addfavorites).getVisibility());
	}

	@Test
	public void statusFollowsTheDeviceFixes() {
		ActivityController<CATLocationDetailScreen> controller = start(plant(), new Intent());
		CATLocationDetailScreen screen = controller.get();
		// Before any fix arrives, with providers enabled, the status reads searching and the
		// take-me button stays disabled.
		assertEquals("Searching...", text(screen, R.id.label_gps_status));
		assertFalse(screen.findViewById(R.id.btn_takeme).isEnabled());

		deliverFix(41.5, -87.25);
		assertEquals("Current location: 41.5 -87.25", text(screen, R.id.label_gps_status));
		assertTrue(screen.findViewById(R.id.btn_takeme).isEnabled());

		// Pausing and stopping must remove the screen's updates: the app drops its manager and the
		// shadow manager has no listeners left.
		controller.pause().stop();
		IewApp app = screen.getIewApp();
		assertNull(app.getLocationManager());
		assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
		// A null fix is also what startLocationManager hands over before the first fix exists, so
		// the screen must show an unknown location rather than fail.
		screen.onLocationChanged((android.location.Location) null);
		assertEquals("Current location unknown", text(screen, R.id.label_gps_status));
	}

	@Test
	public void statusIsUnknownWithNoProviderEnabled() {
		// With location turned off no provider is enabled, so no updates are requested and the
		// status never reaches searching.
		shadowOf(locationManager()).setLocationEnabled(false);

		assertEquals("Current location unknown", text(screen(plant()), R.id.label_gps_status));
	}

	@Test
	public void takeMeLaunchesDirectionsFromTheCurrentFix() {
		CATLocationDetailScreen screen = screen(plant());
		deliverFix(41.5, -87.25);

		screen.findViewById(R.id.btn_takeme).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// saddr is the current fix and daddr is the encoded title, then @, then the place's
		// coordinates; in "Mill & Yard" each space becomes %20 and the ampersand %26.
		assertEquals("http://maps.google.com/maps?saddr=41.5,-87.25&daddr=Mill%20%26%20Yard@41.5872,-87.6123",
				intent.getData().toString());
	}

	@Test
	public void takeMeExplainsWhyItCannotLaunch() {
		// The first case has a place but no fix yet; the second has no location extra at all and
		// falls back to the placeholder title with hidden coordinates.
		assertEquals("Current location not known, unable to launch directions", alertAfterTakeMe(screen(plant())));

		CATLocationDetailScreen screen = screen(null);
		assertEquals("** No Location **", text(screen, R.id.label_location_title));
		assertEquals(View.GONE, screen.findViewById(R.id.label_latitude_whole).getVisibility());
		assertEquals("No Location specified", alertAfterTakeMe(screen));
	}

	@Test
	public void locationKeepsUnknownCoordinatesThroughAParcel() {
		Location location = plant();
		location.latitude = null;
		Parcel parcel = Parcel.obtain();
		location.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);

		// The parcel was rewound to position 0 first, so the read starts with the title just as
		// the write did.
		Location copy = Location.CREATOR.createFromParcel(parcel);
		assertNull(copy.latitude);
		// A delta of 0 holds because the Double is written and read back exactly.
		assertEquals(-87.6123, copy.longitude, 0);
		assertEquals("555-0101", copy.telephone2);
		assertFalse(copy.haveCoordinates());
	}
}
