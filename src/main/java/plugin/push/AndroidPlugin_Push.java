/*
 * Obtains a GCM registration ID for the given project number and sends it to the named method of a
 * Unity object.
 */
package plugin.push;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class AndroidPlugin_Push {
	static final boolean DEBUG = false;
	static final int ENUM_STATUS_FALSE = 0;
	static final int ENUM_STATUS_TRUE = 1;
	
	// GCM Registrar ID 
	public static void GetGcmRegistrarID(final Activity activity, final String objName, final String funcName, final String projectNumber)
	{
		activity.runOnUiThread(
			new Runnable() {
				public void run() 
				{					
					// register does blocking work, so it runs on an AsyncTask background thread;
					// the UI thread only starts the task.
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {			
							String regId = "";							
							try {
				                GoogleCloudMessaging tempGcm = GoogleCloudMessaging.getInstance(activity);
				                regId = tempGcm.register(projectNumber);
				            } catch (IOException e) {
				            }								            
				            // Sent even when register threw an IOException, in which case Unity
				            // receives the empty string.
				            UnityPlayer.UnitySendMessage(objName, funcName, regId);	
				            return null;
						}						
			         }.execute(null, null, null);
				}
			}
		);
	}
}
