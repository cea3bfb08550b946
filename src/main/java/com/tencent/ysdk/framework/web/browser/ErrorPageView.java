package com.tencent.ysdk.framework.web.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;

/**
 * The error page shown over a page that failed to load; a tap on it hides it and loads that page again.
 */
public class ErrorPageView extends TextView implements View.OnClickListener {
    private WebView webView;
    private String url;

    public ErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnClickListener(this);
    }

    /**
     * Until this is called, a tap on the error page does nothing.
     */
    public void update(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    public void onClick(View v) {
        // With no page recorded, there is nothing to reload.
        if (this.webView == null) {
            return;
        }

        // Visibility is swapped back before reloading, so the reload shows in the web view and not
        // behind the error page.
        this.setVisibility(View.GONE);
        this.webView.setVisibility(View.VISIBLE);
        this.webView.loadUrl(this.url);
    }
}
