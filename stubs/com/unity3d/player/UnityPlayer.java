// Stand-in for Unity's player (the engine is not here): it holds the game's current activity, and
// prints and keeps each message that the plug-in sends to the game's scripts.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;
    /** Each message as "object.method: text", in the order sent. */
    public static final List<String> messages = new ArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String text) {
        String message = gameObject + "." + method + ": " + text;
        messages.add(message);
        System.out.println(message);
    }
}
