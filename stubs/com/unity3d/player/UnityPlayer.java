// Stand-in for Unity's engine (com.unity3d.player.UnityPlayer), which no registry serves.
// UnitySendMessage only logs what the game object would receive, under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String objName, String funcName, String message) {
		Log.i("Unity", objName + "." + funcName + "(" + message + ")");
	}
}
