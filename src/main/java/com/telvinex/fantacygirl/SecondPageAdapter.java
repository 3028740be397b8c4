/*
 * Fills a list with one button per amount label. Each button's tag stores the bare number, so a
 * click can send the game and price to the service list endpoint in a background task. The reply's
 * "Table" rows, without ATM entries, are collected into dataList. That list is then handed to
 * ThirdPage together with the user values. The task shares jsonString, BillCp, dataList and
 * mProgressDialog with the adapter, so one task's results are read from these fields after the
 * background step.
 */
package com.telvinex.fantacygirl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondPageAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> data = new ArrayList<String>();
	/**
	 * Rebuilt from the server reply on every successful click and sent to ThirdPage.
	 */
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	private LayoutInflater myInflater;
	/**
	 * Expected order: userid, product, facextra.
	 */
	private String[] info;
	private String jsonString;
	private Boolean BillCp;
	
	private ProgressDialog mProgressDialog;
	
	private final String TAG = "SDK1";
	private final String url = "http://billing.example/billing/gf_api/phone/GetServiceListSv.aspx?";
	
	
	public SecondPageAdapter(Context ct, ArrayList<String> items ,String[] _info) {
		context = ct;
		data = items;
		info = _info;
		myInflater = LayoutInflater.from(ct);
		dataList.clear();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A new row is inflated only when no recycled view is given. Its button is cached in a
		// ViewHolder stored as the view's tag, so reused rows skip findViewById.
		if (convertView == null) {
			int layoutID = context.getResources().getIdentifier(
					"_second_page_item", "layout", context.getPackageName());
			convertView = myInflater.inflate(layoutID, null);

			viewHolder = new ViewHolder();
			int btID = context.getResources().getIdentifier("bt_item", "id", context.getPackageName());
			viewHolder.bt = (Button) convertView.findViewById(btID);
			

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String price = data.get(position);
		
		Log.d(TAG, "price:" +price );
		
		viewHolder.bt.setText(price);
		int dollarID=context.getResources().getIdentifier("dollar", "string", context.getPackageName());
		// Removes the currency suffix to get the number alone, for example "300" plus the suffix
		// becomes "300".
		String tag = price.replace(context.getString(dollarID), "");
		viewHolder.bt.setTag( tag );
		// One listener serves every row; it tells rows apart only by the clicked view's tag.
		viewHolder.bt.setOnClickListener(btListener);

		return convertView;
	}
	private View.OnClickListener btListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String tag = (String)v.getTag();
			// The product value is sent as the "game" parameter.
			String game=info[1];
			Log.d(TAG,"tag:"+tag);
			// For example, product "dm" and tag "300" give
			// "...GetServiceListSv.aspx?game=dm&price=300".
			String urlData = url+
						"game="+game+
						"&price="+tag;
			Log.d(TAG,"urlData:"+urlData);
			BillingCp mBillingCp = new BillingCp();
			mBillingCp.execute(new String[] { urlData });
		}
	};
	
	class ViewHolder {
		Button bt;
	}
	
	class BillingCp extends AsyncTask<String, String, Boolean >{

		@Override
		protected void onPreExecute() {
			// The context must be an Activity for the dialog to show; SecondPage passes itself.
			mProgressDialog = ProgressDialog.show(context, ""
					, "請稍後....", true);
			Log.d(TAG,"HELLO");
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			
			// Reset on each run so an earlier success does not carry over.
			BillCp=false;
			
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
		        
				// The whole JSON reply must arrive on the first line.
				jsonString = reader.readLine();
				if (jsonString != null )
				{
					Log.d(TAG,"jsonString"+jsonString);
					BillCp=true;
					reader.close();
				}
				
			
				
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				Log.d(TAG, "socket timeout error");
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(TAG, "jsonString error");
			} finally {
				if (conn != null)
					conn.disconnect();
			}
			
			return BillCp;
		}
		@SuppressLint("ParserError")
		@Override
		protected void onPostExecute(Boolean result) {
			
			super.onPostExecute(result);
			
			if(result==true)
			{

				JSONObject jsObject;
				try {
					jsObject = new JSONObject(jsonString);
					Log.d(TAG, "jsObject:"+jsObject);
					
					if(jsObject !=null){
						// Each row must have Price, FactoryName and StoreProductServiceId. A
						// missing key throws, which stops the loop, but ThirdPage still opens with
						// the rows collected so far.
						JSONArray table = jsObject.getJSONArray("Table");

						// Cleared so rows from an earlier click are not mixed into this one.
						dataList.clear();
						for(int i=0,b=table.length();i<b;i++){
							HashMap<String, String> data = new HashMap<String, String>();
							JSONObject jo = (JSONObject)table.get(i);
							
							String price = jo.getString("Price");
							Log.d(TAG, "price:"+price);
							String factoryName = jo.getString("FactoryName");
							Log.d(TAG, "factoryName:"+factoryName);
							String storeProductServiceId = jo.getString("StoreProductServiceId");
							Log.d(TAG, "storeProductServiceId:"+storeProductServiceId);
							
							// Any service whose name contains "ATM" is skipped. For example, three
							// rows with one ATM row leave two entries.
							if(!factoryName.contains("ATM")){
								data.put("price", price);
								data.put("factoryName", factoryName);
								data.put("storeProductServiceId", storeProductServiceId);
								
								dataList.add(data);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d(TAG, "dataList:"+dataList);
				
				 
				Intent it = new Intent(context,ThirdPage.class);
				// An ArrayList of HashMaps is Serializable, so it can travel as a single extra.
				it.putExtra("dataList", dataList);
				it.putExtra("userid",info[0]);
				it.putExtra("product",info[1]);
				it.putExtra("facextra",info[2]);
				context.startActivity(it);

				mProgressDialog.dismiss();
			}
			else{

				// The progress dialog closes before the error dialog is shown.
				mProgressDialog.dismiss();
				
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setTitle("連線錯誤");
				dialog.setMessage("請檢查連線狀態或稍候再試!");
				int okLabelID = context.getResources().getIdentifier("ok_label", "string", context.getPackageName());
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
