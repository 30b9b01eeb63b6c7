/*
 * Holds the fields of one place and moves them through a Parcel so the place can travel between
 * screens. The coordinates are boxed Doubles written with writeValue, so an unknown (null)
 * coordinate survives the round trip and haveCoordinates can still report it.
 */
package com.jalvafen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place shown on the Location Detail screen. Parcelable so that it travels as an intent extra.
 */
public class Location implements Parcelable {
	
	public String title;
	public String address;
	public String city;
	public String state;
	public String postalCode;
	public String telephone1;
	public String telephone2;
	public String fax;
	/** null when unknown */
	public Double latitude;
	/** null when unknown */
	public Double longitude;

	public Location() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, eight strings and then two
	 * values, so the two methods must change together.
	 */
	private Location(Parcel in) {
		title = in.readString();
		address = in.readString();
		city = in.readString();
		state = in.readString();
		postalCode = in.readString();
		telephone1 = in.readString();
		telephone2 = in.readString();
		fax = in.readString();
		// readValue hands back the null that writeValue stored for an unknown coordinate, so the
		// cast keeps it null and never forces a zero.
		latitude = (Double) in.readValue(null);
		longitude = (Double) in.readValue(null);
	}

	/**
	 * True when both latitude and longitude are known.
	 */
	public boolean haveCoordinates() {
		return latitude != null && longitude != null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(title);
		out.writeString(address);
		out.writeString(city);
		out.writeString(state);
		out.writeString(postalCode);
		out.writeString(telephone1);
		out.writeString(telephone2);
		out.writeString(fax);
		out.writeValue(latitude);
		out.writeValue(longitude);
	}

	public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
		
		@Override
		public Location createFromParcel(Parcel in) {
			return new Location(in);
		}

		@Override
		public Location[] newArray(int size) {
			return new Location[size];
		}
	};
}
