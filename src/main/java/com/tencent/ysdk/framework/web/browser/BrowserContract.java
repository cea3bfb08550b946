/*
 * Declares the two sides of a browser window: the view side owns the WebView, sizing, visibility,
 * extras and the error page, and is told of finished loads and URL changes, while the controller
 * side is only initialised and closed.
 */
package com.tencent.ysdk.framework.web.browser;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

/**
 * What the browser's window (BrowserLayout) and its web controller (WebViewController) ask of each other.
 */
interface BrowserContract {

    interface BrowserView {
        Context getContext();

        void attachController(Object controller);

        WebView getWebView();

        void setSize(float width, float height);

        void show();

        void setExtras(HashMap extras);

        void setErrorShown(boolean error);

        void onLoadFinished(long loadDuration);

        void onUrlLoading(WebView webView, String url);
    }

    interface WebController {
        void init();

        void close();
    }
}
