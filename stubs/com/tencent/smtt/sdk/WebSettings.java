// Part of the stand-in for the web view engine (a renderer, not rebuilt here): it loads no pages.
// Of the settings it keeps only the user agent.
package com.tencent.smtt.sdk;

import android.os.Build;

public class WebSettings {
    /**
     * Short default; the engine's real one also carries WebKit and browser versions.
     */
    private String userAgent = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + ") ";

    public String getUserAgentString() {
        return userAgent;
    }

    public void setUserAgentString(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setJavaScriptEnabled(boolean enabled) {
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean enabled) {
    }

    public void setAllowFileAccess(boolean allow) {
    }

    public void setDatabaseEnabled(boolean enabled) {
    }

    public void setDatabasePath(String path) {
    }

    public void setUseWideViewPort(boolean use) {
    }

    public void setLoadWithOverviewMode(boolean overview) {
    }

    public void setDomStorageEnabled(boolean enabled) {
    }

    public void setGeolocationEnabled(boolean enabled) {
    }

    public void setAppCacheEnabled(boolean enabled) {
    }

    public void setAppCacheMaxSize(long size) {
    }

    public void setAppCachePath(String path) {
    }

    public void setCacheMode(int mode) {
    }
}
