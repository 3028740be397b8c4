/*
 * Reports to Unity whether an "su" process can be started: a successful exec sends "1", and an
 * IOException sends "0".
 */
package plugin.checkroot;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class AndroidPlugin_CheckRoot {
	static final boolean DEBUG = false;
	static final int ENUM_STATUS_FALSE = 0;
	static final int ENUM_STATUS_TRUE = 1;
	
	// Root 권한 체크
	public static void IsCheckRoot(final Activity activity, final String objName, final String funcName)
	{
		activity.runOnUiThread( 
				new Runnable() {
					public void run() 
					{
						int nResult = ENUM_STATUS_FALSE;
						try {
							// The process is destroyed right away; only whether exec threw
							// matters, not the process's output or exit code.
							Process process = Runtime.getRuntime().exec("su");
							process.destroy();
							nResult = ENUM_STATUS_TRUE;
						} catch (IOException e) {
						}													
						
						String strResult = String.valueOf(nResult);
						UnityPlayer.UnitySendMessage(objName, funcName, strResult);	
					}
				}
				); 
	}
}
