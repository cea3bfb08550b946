// Stand-in for the web view engine's WebView (a renderer, not rebuilt here): a FrameLayout that draws
// no page. It keeps the URL and its history and tells its WebViewClient of page start, history and
// finish, posted as a real load would be; it keeps its clients and download listener and hands them
// back, as Android's WebView does, so that a test can play the page's part.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class WebView extends FrameLayout {
    private final WebSettings settings = new WebSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> history = new ArrayList<String>();
    private int current = -1;
    private WebViewClient webViewClient = new WebViewClient();
    private WebChromeClient webChromeClient = new WebChromeClient();
    private DownloadListener downloadListener;

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here; the real method enables remote debugging of web contents.
     */
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setWebChromeClient(WebChromeClient client) {
        webChromeClient = client;
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public void setDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    /**
     * Does nothing here, as no interface can be added; the real method removes the named
     * JavaScript object.
     */
    public void removeJavascriptInterface(String name) {
    }

    public void loadUrl(String url) {
        history.subList(current + 1, history.size()).clear();
        history.add(url);
        current = history.size() - 1;
        navigate(url);
    }

    public String getOriginalUrl() {
        return current < 0 ? null : history.get(current);
    }

    public boolean canGoBack() {
        return current > 0;
    }

    public void goBack() {
        if (canGoBack()) {
            current--;
            navigate(history.get(current));
        }
    }

    /** Keeps only the current page. */
    public void clearHistory() {
        if (current >= 0) {
            history.subList(current + 1, history.size()).clear();
            history.subList(0, current).clear();
            current = 0;
        }
    }

    private void navigate(final String url) {
        handler.post(new Runnable() {
            public void run() {
                webViewClient.onPageStarted(WebView.this, url, null);
                webViewClient.doUpdateVisitedHistory(WebView.this, url, false);
                webViewClient.onPageFinished(WebView.this, url);
            }
        });
    }
}
