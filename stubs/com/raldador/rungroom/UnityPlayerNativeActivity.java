package com.raldador.rungroom;

import android.app.Activity;

/** Stand-in for the Unity engine's native activity: a plain Activity. */
public class UnityPlayerNativeActivity extends Activity {
}
