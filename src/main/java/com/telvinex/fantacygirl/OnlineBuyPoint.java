/*
 * Shows the payment page that MainActivity built from the server reply. onCreate reads the
 * "onlinePointUrl" extra, sets up a WebView with zoom and JavaScript, and then loads the address.
 * The order matters, because loading needs both the URL and the WebView to be set first.
 */
package com.telvinex.fantacygirl;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class OnlineBuyPoint extends Activity {

	private WebSettings websettings;
	private Bundle bundle;
	private String Url;

	private WebView myBrowser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int contentViewID = getResources().getIdentifier(
				"_online_buy_point", "layout", getPackageName());
		setContentView(contentViewID);

		getBundle();

		init();

		setView();
	}

	private void getBundle() {
		bundle = this.getIntent().getExtras();
		// MainActivity.onlinePointUrl is the only place shown that sets this key.
		Url = (String) bundle.get("onlinePointUrl");
	}

	private void init() {
		int contentID = getResources().getIdentifier("content",
				"id", getPackageName());
		myBrowser = (WebView) findViewById(contentID);
		
		websettings = myBrowser.getSettings();
		websettings.setSupportZoom(true);
		websettings.setBuiltInZoomControls(true);
		websettings.setJavaScriptEnabled(true);
		// Keeps navigation inside this WebView rather than opening an outside browser.
		myBrowser.setWebViewClient(new WebViewClient());
	}

	private void setView() {
		myBrowser.loadUrl(Url);
	}

}
