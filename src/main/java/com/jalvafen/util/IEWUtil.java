package com.jalvafen.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Small helpers shared by the screens.
 */
public class IEWUtil {
	
	/**
	 * Show an alert dialog with the given title and message, and an OK button that closes it.
	 */
	public static void alertbox(Context context, String title, String message) {
		new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}

	/**
	 * True for a null or zero-length string.
	 */
	public static boolean isEmpty(String string) {
		// A string of only spaces counts as not empty.
		return string == null || string.length() == 0;
	}
}
