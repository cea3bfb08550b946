// Part of the stand-in for the game SDK's other parts that its browser calls (the rest of the SDK is not here):
// the activity that YSDKApi.onCreate hands it; app ids and the SDK version are placeholders.
package com.tencent.ysdk.framework;

import android.app.Activity;

public class FrameworkContext {
    private static final FrameworkContext instance = new FrameworkContext();
    private Activity activity;

    public static FrameworkContext getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getQqAppId() {
        return "YOUR_QQ_APP_ID";
    }

    public String getWxAppId() {
        return "YOUR_WX_APP_ID";
    }

    public String getSdkVersion() {
        return "YOUR_SDK_VERSION";
    }

    public boolean isDebug() {
        return false;
    }
}
