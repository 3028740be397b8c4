/*
 * Lists a fixed set of purchase amounts. The user, product and extra values from the intent are
 * passed to SecondPageAdapter, which builds one button per amount. Pressing a button makes the
 * adapter request the available payment services.
 */
package com.telvinex.fantacygirl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class SecondPage extends Activity {

	private RelativeLayout secondContent;
	private SecondPageAdapter sA;
	private ListView lv;
	private ArrayList<String> data = new ArrayList<String>();
	private String userid;
	private String product;
	private String facextra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		int layoutID = this.getResources().getIdentifier(
				"_second_page", "layout", this.getPackageName());
		this.setContentView(layoutID);
		
		Intent intent = this.getIntent();
	    // getStringExtra gives null for a missing extra, and that null is passed on unchanged.
	    userid = intent.getStringExtra("userid");
	    product = intent.getStringExtra("product");
		facextra = intent.getStringExtra("facextra");
		
		init();
		
		setView();
	}
	
	private void init(){
		
		int contentID = this.getResources().getIdentifier(
				"billing_secondPage", "id", this.getPackageName());
		int lvID = this.getResources().getIdentifier(
				"billing_listView", "id", this.getPackageName());
		secondContent = (RelativeLayout)findViewById(contentID);
		lv = (ListView)findViewById(lvID);
		// A null divider removes the separator lines between rows.
		lv.setDivider(null);
		
		// Clearing first means a second call to init does not double the list.
		data.clear();
		int dollarID=this.getResources().getIdentifier("dollar", "string", this.getPackageName());
		// Each label is the number followed by the "dollar" string. The adapter removes that
		// suffix to get the price back, so "150" plus the suffix becomes "150".
		data.add("50"+getString(dollarID));//遊戲幣50
		data.add("150"+getString(dollarID));//遊戲幣150
		data.add("300"+getString(dollarID));
		data.add("350"+getString(dollarID));
		data.add("400"+getString(dollarID));
		data.add("450"+getString(dollarID));
		data.add("500"+getString(dollarID));
		data.add("1000"+getString(dollarID));
		data.add("1150"+getString(dollarID));
		data.add("2000"+getString(dollarID));
		
		// The order matters: the adapter uses index 1 as the game parameter and forwards all three
		// by position.
		String[] info={userid , product , facextra};
		
		sA = new SecondPageAdapter(this, data ,info);//init adapter
	}
	
	private void setView(){
		lv.setAdapter(sA);
	}
	
}
