// Part of the stand-in for the web view engine (a renderer, not rebuilt here): it loads no pages.
// Its cookies are Android's.
package com.tencent.smtt.sdk;

public class CookieManager {
    private static final CookieManager instance = new CookieManager();

    public static CookieManager getInstance() {
        return instance;
    }

    public void setAcceptCookie(boolean accept) {
        android.webkit.CookieManager.getInstance().setAcceptCookie(accept);
    }

    /** This engine's web view draws no page, so no third party ever sets a cookie on it. */
    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
    }

    public void setCookie(String url, String value) {
        android.webkit.CookieManager.getInstance().setCookie(url, value);
    }
}
