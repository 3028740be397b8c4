/*
 * Reports to Unity whether a package with the given name is installed, by asking the
 * PackageManager for its application info on the UI thread. It sends "1" if the package is found
 * and "0" otherwise.
 */
package plugin.existapp;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

public class AndroidPlugin_ExistApp {
	static final boolean DEBUG = false;	
	static final int ENUM_STATUS_FALSE = 0;
	static final int ENUM_STATUS_TRUE = 1;	
	
	// Check exist install apps
	// not launchable option
	public static void IsExistApp(final Activity activity, final String strAppPackage, final String objName, final String funcName)
	{
		activity.runOnUiThread( 
				new Runnable() {
					public void run() 
					{
						int nResult = ENUM_STATUS_FALSE;
						try {
							final PackageManager pm = activity.getPackageManager();							
							// The returned info is never used; the call only serves to throw
							// NameNotFoundException when the package is absent, which skips the
							// assignment below.
							pm.getApplicationInfo(strAppPackage, PackageManager.GET_META_DATA);							
							nResult = ENUM_STATUS_TRUE;
							
						} catch (PackageManager.NameNotFoundException e) {
						}													
						
						String strResult = String.valueOf(nResult);
						UnityPlayer.UnitySendMessage(objName, funcName, strResult);	
					}
				}
				); 
	}	
}
