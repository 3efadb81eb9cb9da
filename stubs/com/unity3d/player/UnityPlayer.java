// Stand-in for Unity's UnityPlayer: the game engine is not here, so each message sent to the
// game is printed and logged (tag "Unity") for a run or a test to read.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + " " + message;
        System.out.println("Unity <- " + line);
        Log.i("Unity", line);
    }
}
