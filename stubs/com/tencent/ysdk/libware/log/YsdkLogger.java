// Part of the stand-in for the game SDK's other parts that its browser calls (the rest of the SDK is not here):
// its logger writes to android.util.Log.
package com.tencent.ysdk.libware.log;

import android.util.Log;

public class YsdkLogger {
    private static final String TAG = "YSDK";

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
