package com.jalvafen.catscale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Label that shows the copyright notice with the current year.
 */
public class CATCopyrightLabel extends TextView {
	
	private static final String kCopyrightFormat = "Copyright \u00A9 %1$tY Acme Weighing Works";
	
	private String copyrightNotice() {
		
		// Want the current year in the default time zone
		Calendar calendar = new GregorianCalendar();
		// %1$tY pulls the four-digit year from the Calendar argument, so the notice follows the
		// device clock and time zone each time the label is built.
		return String.format(kCopyrightFormat, calendar);
	}

	public CATCopyrightLabel(Context context) {
		super(context);
		// Every constructor sets the text, so inflating from layout XML also gets the notice, not
		// only construction in code.
		setText (copyrightNotice());
	}

	public CATCopyrightLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText (copyrightNotice());
	}

	public CATCopyrightLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setText (copyrightNotice());
	}

}
