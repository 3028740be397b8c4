/*
 * Serves as the Unity player activity and gives two ways to open MainActivity with user values.
 * Only non-null arguments are added as extras, so MainActivity keeps its own defaults for the
 * rest.
 */
package com.telvinex.fantacygirl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class StartBilling extends UnityPlayerActivity {

    /**
     * Set in onCreate; the instance startBilling needs onCreate to have run first, or the Intent
     * gets a null context.
     */
    Context mContext = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    public void startBilling(String userid, String product, String facextra) {
    	
		Intent intent = new Intent(mContext, MainActivity.class);
		if( userid != null ){
	    	intent.putExtra("userid", userid);
		}
	    if( product != null ){
	    	intent.putExtra("product", product);
		}
	    if( facextra != null ){
	    	intent.putExtra("facextra", facextra);
		}
		startActivity(intent);
    }

    /**
     * The static form takes any Activity as the launcher and does not depend on mContext.
     */
    public static void startBilling(Activity root , String userid, String product, String facextra) {
		Intent intent = new Intent(root, MainActivity.class);

		if( userid != null ){
	    	intent.putExtra("userid", userid);
		}
	    if( product != null ){
	    	intent.putExtra("product", product);
		}
	    if( facextra != null ){
	    	intent.putExtra("facextra", facextra);
		}

	    root.startActivity(intent);


     }
}
