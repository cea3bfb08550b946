/*
 * Public handle for one in-app browser window. It pairs a BrowserLayout, which owns the window and
 * the WebView, with a WebViewController, which configures and drives it. The layout must be built
 * first, because the controller's constructor attaches itself to that layout, and that attachment
 * creates the JS bridge. Every other call is forwarded to one of the two.
 */
package com.tencent.ysdk.framework.web.browser;

import android.content.Context;

import com.tencent.ysdk.module.share.impl.BbsShareManager;

import java.util.HashMap;

public class Browser {
    public static String TAG = "YSDK_Browser";
    private BrowserLayout view;
    private WebViewController controller;

    Browser(Context context, float widthRatio, float heightRatio,int webId) {
        this.view = new BrowserLayout(context, widthRatio, heightRatio);
        this.controller = new WebViewController(this.view,webId);
    }

    /**
     * Closes with type 4. The layout uses type 1 for the close button, 2 for a tap outside the
     * content and 3 for the back key.
     */
    public void hide() {
        if (this.view != null) {
            this.view.closeWithType(4);
        }

    }

    public void setSize(float widthRatio, float heightRatio) {
        if (this.view != null) {
            this.view.setSize(widthRatio, heightRatio);
        }

    }

    public void setVisibility(int visibility) {
        this.view.setVisibility(visibility);
    }

    /**
     * FLOAT_MENU gives a narrow full-height window with no close button. It also suppresses most
     * duration and exposure statistics.
     */
    public void setDisplayMode(DisplayMode displayMode) {
        if (this.view != null) {
            this.view.setDisplayMode(displayMode);
        }

    }

    public void setCloseListener(OnCloseListener listener) {
        this.controller.setCloseListener(listener);
    }

    public void setShareManager(BbsShareManager manager) {
        // Relies on the bridge created during controller construction, so it works as soon as this
        // object exists.
        this.controller.getJsBridge().regShareManagerBBS(manager);
    }

    public void load(String url) {
        this.loadWithExtras(url, null);
    }

    public void loadWithExtras(String url, HashMap extras) {
        this.loadWithParams(url, extras, null);
    }

    /**
     * extras become cookies for the page. args become the layout's extras, and a "pushId" entry
     * there is appended to the URLs sent to statistics.
     */
    public void loadWithParams(String url, HashMap extras, HashMap args) {
        this.controller.loadUrl(url, extras, args);
    }

    public void setErrorState(boolean error) {
        this.view.setErrorShown(error);
    }

    void onResume() {
        this.controller.resume();
    }

    void onPause() {
        this.controller.pause();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public enum DisplayMode {
        NORMAL,
        FLOAT_MENU
    }
}
