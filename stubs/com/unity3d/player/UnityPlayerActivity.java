// Stand-in for Unity's player activity (com.unity3d.player.UnityPlayerActivity): a plain activity,
// with no engine and no game view.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
