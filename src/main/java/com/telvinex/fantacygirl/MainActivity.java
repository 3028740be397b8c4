/*
 * Starts the purchase flow for one user, product and extra value. Defaults are kept in fields, and
 * launch extras override them when present. The first button sends these values to the server in a
 * background task. When a first line comes back, its JSON is turned into a payment address, which
 * is opened in OnlineBuyPoint. The second button passes the same three values on to SecondPage so
 * the user can pick an amount. The background task and the UI thread share the jsonString and
 * onlineBuy fields: doInBackground writes them and onPostExecute reads them afterwards.
 */
package com.telvinex.fantacygirl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	/**
	 * The trailing "?" lets the query parameters be appended directly.
	 */
	private final String url = "http://billing.example/billing/gf_api/phone/mUrl.aspx?";
	private final String TAG="SDK1";
    RelativeLayout Content;
    ProgressDialog mProgressDialog;
    
    private Handler handler;
    private Button bt1;
    private Button bt2;
    private String userid = "test";
    private String product = "dm";
    private String facextra = "1_oookk";
    private String product_ad = "test";
    /**
     * Holds the first response line from the last request; onPostExecute parses it.
     */
    private String jsonString;
    
    
    /**
     * Success flag set by doInBackground and returned as the task result.
     */
    private Boolean onlineBuy;
    /**
     * Returns the values in fixed order: userid, product, facextra.
     */
    public String[] getUserInfo(){
    	String[] info = {userid,product,facextra};
    	return info;
    }
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		handler = new Handler();
        int layoutID =getResources().getIdentifier("_billing_main", "layout", getPackageName());
        setContentView(layoutID);
        
        int contentID = getResources().getIdentifier("content", "id", getPackageName());
        Content = (RelativeLayout)findViewById(contentID);

        int bt1ID = getResources().getIdentifier("bt1", "id", getPackageName());
        int bt2ID = getResources().getIdentifier("bt2", "id", getPackageName());
        bt1 = (Button)findViewById(bt1ID);
        bt2 = (Button)findViewById(bt2ID);
        bt1.setOnClickListener(bt1Listener);
        bt2.setOnClickListener(bt2Listener);
        
        
        // Only non-null extras replace the field defaults, so a caller can leave any value out.
        Intent intent = this.getIntent();
        if(intent.getStringExtra("userid")!=null )
        {
        	userid = intent.getStringExtra("userid");
        }
        
        if(intent.getStringExtra("product")!=null )
        {
        	product = intent.getStringExtra("product");
        }
        
        if(intent.getStringExtra("facextra")!=null )
        {
        	facextra = intent.getStringExtra("facextra");
        }
        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm); 
    }

	private View.OnClickListener bt1Listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			onlineBuyPoint mOnlineBuyPoint = new onlineBuyPoint();
			// With the defaults this gives
			// "...mUrl.aspx?userid=test&product=dm&faceextra=1_oookk"; the server key is
			// "faceextra" even though the field is facextra.
			String urlData = url+
					"userid="+userid+
					"&product="+product+
					"&faceextra="+facextra;
			mOnlineBuyPoint.execute(new String[] { urlData });
		}
	};
	
	/**
	 * No request is made here; SecondPage and its adapter take the three values further.
	 */
	private View.OnClickListener bt2Listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent it = new Intent(MainActivity.this,SecondPage.class);
			
			it.putExtra("userid", userid);
			it.putExtra("product", product);
			it.putExtra("facextra", facextra);
			
			MainActivity.this.startActivity(it);
		}
	};
	

	/**
	 * onPreExecute runs on the UI thread and shows a progress dialog that cannot be cancelled.
	 * doInBackground does the network call off the UI thread. onPostExecute is back on the UI
	 * thread, where it either opens the payment page or shows an error.
	 */
	class onlineBuyPoint extends AsyncTask<String, String, Boolean >{

		@Override
		protected void onPreExecute() {

			mProgressDialog = ProgressDialog.show(MainActivity.this, ""
					, "請稍後....", true);
			
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			
			// Reset on every run so that a failed request never reports an earlier success.
			onlineBuy=false;
			
			String urlString = params[0];
			
			HttpURLConnection conn = null;

			try {
				URL url = new URL(urlString);
				
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(1000*15);//15 seconds
				conn.setReadTimeout(1000*10);	// 10 seconds read time out 
				conn.setRequestMethod("GET"); // GET
				conn.connect();

				// success
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						conn.getInputStream(), "UTF-8"));
		
				// Only the first line is read; the whole JSON reply is expected on that single
				// line.
				jsonString = reader.readLine();
				// An empty body gives null here, which leaves onlineBuy false and leads to the
				// error dialog.
				if (jsonString != null )
				{
					Log.d(TAG,"jsonString received");
					onlineBuy=true;
					reader.close();
				}
				
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				Log.d(TAG, "socket timeout error");
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(TAG, "jsonString error");
			} finally {
				// The connection is released whether the request succeeded, timed out or threw.
				if (conn != null)
					conn.disconnect();
			}
			
			return onlineBuy;
		}

		@SuppressLint("ParserError")
		@Override
		protected void onPostExecute(Boolean result) {
			
			super.onPostExecute(result);
			
			if( result==true )
			{
				String onlineUrl="";
				String authCode="";
				String tradeType="";
				String hash="";
				String facMemId="";
				String facId="";

				JSONObject jsObject;
				// If any key is missing, the JSONException is only printed. The parts not yet read
				// stay "", and the address below is still built from them.
				try {
					jsObject = new JSONObject(jsonString);
					Log.d(TAG, "jsObject parsed");
					if(jsObject !=null){
						
						authCode = jsObject.getString("authCode"); 
						tradeType = jsObject.getString("tradeType"); 
						hash = jsObject.getString("hash"); 
						facMemId = jsObject.getString("facMemId"); 
						facId = jsObject.getString("facId"); 
						onlineUrl = jsObject.getString("url");
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		        
		        String onlinePointUrl = onlineUrl+
		        							"?authCode="+authCode+
		        							"&tradeType="+tradeType+
		        							"&hash="+hash+
		        							"&facMemId="+facMemId+
		        							"&facId="+facId;
		        
				Intent it = new Intent(MainActivity.this,OnlineBuyPoint.class);
				// OnlineBuyPoint reads this same "onlinePointUrl" key and loads it in its WebView.
				it.putExtra("onlinePointUrl", onlinePointUrl);
			    
				MainActivity.this.startActivity(it);
			
				mProgressDialog.dismiss();
			}
			else{

				// The progress dialog is closed before the error dialog appears, so the two never
				// show together.
				mProgressDialog.dismiss();
				
				AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
				dialog.setTitle("連線錯誤");
				dialog.setMessage("請檢查連線狀態或稍候再試!");
				// The button label comes from the "ok_label" string resource; the empty listener
				// means the button only closes the dialog.
				int okLabelID = MainActivity.this.getResources().getIdentifier("ok_label", "string", MainActivity.this.getPackageName());
				dialog.setPositiveButton( okLabelID, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				dialog.show();
			}
		}
	}
}
