/*
 * Opens a web page inside the app for billing payment. onCreate reads the target address from the
 * launching intent's "billingPayUrl" extra, sets up the WebView in init, and loads the page in
 * setView. The three steps must run in that order, because setView uses both the Url field and the
 * myBrowser field that the first two steps fill.
 */
package com.telvinex.fantacygirl;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BillingPay extends Activity {
	
	private WebSettings websettings;
	private Bundle bundle;
	private String Url;
	
	private WebView myBrowser; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout is looked up by name at run time rather than through R, so "_billing_pay"
		// must exist in the host package's resources.
		int contentID = getResources().getIdentifier("_billing_pay", "layout", getPackageName());
        setContentView(contentID);
        
        getBundle();
        
        init();
        
        setView();
	}
	
	private void getBundle(){
		bundle = this.getIntent().getExtras();
		// The value is cast straight to String, so the extra must be a String.
		Url = (String)bundle.get("billingPayUrl");
	}
	
	private void init(){
		int webContentID = getResources().getIdentifier("content", "id", getPackageName());
		myBrowser = (WebView) findViewById(webContentID);
    	websettings = myBrowser.getSettings();
    	websettings.setSupportZoom(true);
    	websettings.setBuiltInZoomControls(true);
    	websettings.setJavaScriptEnabled(true);
    	// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
    	// an outside browser.
    	myBrowser.setWebViewClient(new WebViewClient()); 
	}
	
	private void setView(){
		myBrowser.loadUrl(Url);
	}
}
