// Part of the stand-in for the web view engine (a renderer, not rebuilt here): it loads no pages.
// Its cookies are Android's.
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {
    private static final CookieSyncManager instance = new CookieSyncManager();

    public static CookieSyncManager createInstance(Context context) {
        android.webkit.CookieSyncManager.createInstance(context);
        return instance;
    }

    public static CookieSyncManager getInstance() {
        return instance;
    }

    public void sync() {
        android.webkit.CookieSyncManager.getInstance().sync();
    }
}
