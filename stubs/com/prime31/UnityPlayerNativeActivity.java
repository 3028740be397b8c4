// Stand-in for prime31's Unity activity (com.prime31.UnityPlayerNativeActivity), which the push
// notification opens: a plain Unity player activity.
package com.prime31;

import com.unity3d.player.UnityPlayerActivity;

public class UnityPlayerNativeActivity extends UnityPlayerActivity {
}
