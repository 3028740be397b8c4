/*
 * Turns each map in the list into a row with one button labelled by its factoryName. Each button's
 * tag holds that row's storeProductServiceId and price joined by a hyphen. The shared listener
 * splits the tag, builds a billing URL from it, the constructor's three strings and the fixed
 * item, then starts BillingPay with the URL as the "billingPayUrl" extra.
 */
package com.telvinex.fantacygirl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;

public class ThirdPageAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	
	private LayoutInflater myInflater;

	private String userid;
	private String product;
	private String facextra;
	
	/**
	 * info needs at least three entries, in the order userid, product, facextra; a shorter array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public ThirdPageAdapter(Context context, ArrayList<HashMap<String, String>> dataList, String[] info) {
		this.context = context;
		this.dataList = dataList;
		this.userid=info[0];
		this.product=info[1];
		this.facextra=info[2];
		myInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class ViewHolder {
		Button bt;
	}
	

	
	private final String TAG="SDK1";
	private String url="http://billing.example/billing/gf_api/phone/billingUrl.aspx?";
	private String item="diamond600";
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is no recycled view; otherwise the holder stored in
		// its tag gives the button without another findViewById.
		if (convertView == null) {
			int _third_page_item = context.getResources().getIdentifier("_third_page_item", "layout",context.getPackageName());
			convertView = myInflater.inflate(_third_page_item, null);
			holder = new ViewHolder();
			
			int bt_item = context.getResources().getIdentifier("bt_item", "id",context.getPackageName());
			holder.bt = (Button) convertView.findViewById(bt_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		String price = dataList.get(position).get("price");
		Log.d(TAG,"price:"+price);
		String factoryName = dataList.get(position).get("factoryName");
		Log.d(TAG,"factoryName:"+factoryName);
		String storeProductServiceId = dataList.get(position).get("storeProductServiceId");
		Log.d(TAG,"storeProductServiceId:"+storeProductServiceId);
		
		
		// Text and tag are set again on every call, because a recycled button still holds the
		// previous row's values.
		holder.bt.setText(factoryName);
		// tag carries "serviceId-price" for the click handler
		holder.bt.setTag(storeProductServiceId+"-"+price);
		
		holder.bt.setOnClickListener(btListener);
		
		return convertView;
	}
	
	/**
	 * One listener serves every button and reads only the clicked view's tag, so it needs no
	 * position.
	 */
	View.OnClickListener btListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String tag=(String) v.getTag();
			Log.d(TAG,"tag:"+tag);
			
			// Example: tag "A12-150" gives serviceid "A12" and price "150", so the URL ends in
			// "serviceid=A12&price=150&userid=…&item=diamond600&product=…&facextra=…".
			String[] tagData = tag.split("-");
			String serviceid=tagData[0];
			String price=tagData[1];
			
			String billingPayUrl=url + "serviceid="+serviceid+"&price="+price+"&userid="+userid+"&item="+item+"&product="+product+"&facextra="+facextra;
			
			Intent it= new Intent(context,BillingPay.class);
			it.putExtra("billingPayUrl", billingPayUrl);
			context.startActivity(it);
		}
	};
}
