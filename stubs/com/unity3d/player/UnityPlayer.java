package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's player, which is not rebuilt: UnitySendMessage logs
 * "object.method(message)" under tag "Unity" instead of calling into the game.
 */
public class UnityPlayer {
	public static void UnitySendMessage(String object, String method, String message) {
		Log.i("Unity", object + "." + method + "(" + message + ")");
	}
}
