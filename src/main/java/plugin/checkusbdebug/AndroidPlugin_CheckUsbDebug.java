/*
 * Reads two secure settings on the UI thread, one per method: ADB_ENABLED and ALLOW_MOCK_LOCATION.
 * Each reports to Unity "1" when its setting is nonzero and "0" otherwise.
 */
package plugin.checkusbdebug;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

public class AndroidPlugin_CheckUsbDebug {
	static final boolean DEBUG = false;	
	static final int ENUM_STATUS_FALSE = 0;
	static final int ENUM_STATUS_TRUE = 1;
	
	// USB 디버깅 체크
	public static void IsCheckUsbDebug(final Activity activity, final String objName, final String funcName)
	{
		activity.runOnUiThread( 
				new Runnable() {
					public void run() 
					{
						// Any exception from the lookup is swallowed, leaving this at 0, so Unity
						// still receives "0".
						int nResult = ENUM_STATUS_FALSE;
						if (Build.VERSION.SDK_INT < 17) {
							try {
								// The default 0 applies when the setting is absent, so a missing
								// entry counts as disabled.
								if (Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) != 0) {																											
									nResult = ENUM_STATUS_TRUE;
								}
							}
							catch (Exception e) {
							}
						} else {
							try {
								if (Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) != 0) {							
									nResult = ENUM_STATUS_TRUE;
								}
							}
							catch (Exception e) {
							}
						}
						
						String strResult = String.valueOf(nResult);
						UnityPlayer.UnitySendMessage(objName, funcName, strResult);	
					}
				}
				); 	
	}

	// 모조 GPS 확인
	public static void IsCheckMockLocation(final Activity activity, final String objName, final String funcName)
	{
		activity.runOnUiThread( 
				new Runnable() {
					public void run() 
					{
						int nResult = ENUM_STATUS_FALSE;
						try {
							// Any nonzero value counts as allowed. A thrown exception or an absent
							// setting leaves the result at 0 and reports "0".
							if (Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0) {									
								nResult = ENUM_STATUS_TRUE;
							}
						} catch (Exception e) {
						}
						
						String strResult = String.valueOf(nResult);
						UnityPlayer.UnitySendMessage(objName, funcName, strResult);										
					}
				}
				); 	
	}
}
