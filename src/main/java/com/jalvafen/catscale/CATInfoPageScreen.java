package com.jalvafen.catscale;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockActivity;
import com.jalvafen.app.IewApp;

public class CATInfoPageScreen extends SherlockActivity {
	
	// Implement Activity methods
	/**
	 * Create the view from the layout file `info_page.xml`. This screen does not
	 * have any "real" code associated with it. All of the content is pulled from the
	 * REMOTE server via a WebView object
	 */
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme (R.style.Theme_Sherlock_Light_DarkActionBar);
		setContentView(R.layout.info_page);
		
		IewApp app = (IewApp) getApplicationContext();
		String layoutProtocol = app.layoutProtocol;
		String layoutHost = app.layoutHost;
		String layoutPort = app.layoutPort;

		WebView dataView = (WebView)findViewById(R.id.webview_info);
		// A transparent background lets the page show over the activity's own background while the
		// remote content loads.
		dataView.setBackgroundColor(Color.TRANSPARENT);
		// The URL is plain concatenation: layoutPort must already include its leading colon (or be
		// empty) and layoutProtocol its "://", since no separators are added here.
		dataView.loadUrl(layoutProtocol + layoutHost + layoutPort + "/user_content/f9d6cb03a31a4b358fa4c9364299b260/7c0ed04354674f08830362aae0b198e4/android_about/index.html");
	}}
