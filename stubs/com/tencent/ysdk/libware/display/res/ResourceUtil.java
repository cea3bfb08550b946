// Part of the stand-in for the game SDK's other parts that its browser calls (the rest of the SDK is not here):
// resource ids by name, in the package of FrameworkContext's activity.
package com.tencent.ysdk.libware.display.res;

import android.app.Activity;

import com.tencent.ysdk.framework.FrameworkContext;

public class ResourceUtil {
    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    private static int getIdentifier(String name, String type) {
        Activity activity = FrameworkContext.getInstance().getActivity();
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }
}
