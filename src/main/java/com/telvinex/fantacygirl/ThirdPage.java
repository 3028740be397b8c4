/*
 * Shows a list of payment options sent in the launching Intent. onCreate reads the userid, product
 * and facextra extras, then init finds the views by resource name, takes "dataList" from the
 * extras and builds a ThirdPageAdapter with those strings. setView then attaches that adapter, so
 * init must run first.
 */
package com.telvinex.fantacygirl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class ThirdPage extends Activity {
	
	private RelativeLayout thirdContent;
	private Bundle bundle;
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	
	private ListView lv;
	private ThirdPageAdapter adapter;
	
	private String userid;
	private String product;
	private String facextra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layouts and view ids are looked up by name at runtime, so resources with exactly these
		// names must exist in the app package.
		int layoutID = getResources().getIdentifier("_third_page", "layout",getPackageName());
		setContentView(layoutID);

		Intent it= this.getIntent();
		userid=it.getStringExtra("userid");
		product=it.getStringExtra("product");
		facextra=it.getStringExtra("facextra");
		
		init();
		setView();
	}

	private void init() {
		int billing_thirdPage = getResources().getIdentifier("billing_thirdPage", "id",getPackageName());
		int billing_listView = getResources().getIdentifier("billing_listView", "id",getPackageName());
		thirdContent=(RelativeLayout) findViewById(billing_thirdPage);
		lv=(ListView) findViewById(billing_listView);
		lv.setDivider(null);
		
		// With no extras the adapter stays null, and setView attaches nothing, so the list stays
		// empty.
		if ( this.getIntent().getExtras() != null ) {
			bundle = this.getIntent().getExtras();
			dataList.clear();//清空自己建立的arraylist
			dataList = (ArrayList<HashMap<String, String>>) bundle.get("dataList");
			Log.d("TTT","tdataList:"+dataList);

			// The order here matters: the adapter reads these back by index 0, 1 and 2.
			String[] info = {userid,product,facextra};
			adapter = new ThirdPageAdapter(this, dataList,info);
		}
	}
	
	private void setView() {
		lv.setAdapter(adapter);
	}
}
