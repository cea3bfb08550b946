/*
 * A RelativeLayout holding the WebView, close button and error page, shown as its own panel window
 * through WindowManager. setSize turns percentages of the visible width and of the height below
 * the status bar into pixels, and show() applies them to the window and the web container. The
 * layout also tracks timing: onLoadFinished reports the load time and starts the clock that
 * reportPageDuration reads. A close from the button, a tap outside the content or the back key
 * goes through closeWithType, each with its own type code.
 */
package com.tencent.ysdk.framework.web.browser;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.framework.FrameworkContext;
import com.tencent.ysdk.framework.web.WebMsgBoxStat;
import com.tencent.ysdk.libware.display.DisplayUtil;
import com.tencent.ysdk.libware.display.res.ResourceUtil;
import com.tencent.ysdk.libware.log.YsdkLogger;

import java.util.HashMap;

final  class BrowserLayout extends RelativeLayout implements View.OnClickListener, BrowserContract.BrowserView {
    private Context context;
    private RelativeLayout webContainer;
    private Button closeButton;
    private ErrorPageView errorPage;
    public WebView webView;
    WindowManager windowManager;
    private int screenWidth;
    /**
     * Zero when the host window is fullscreen.
     */
    private int statusBarHeight;
    /**
     * Display height minus the status bar height; height percentages are taken of this value.
     */
    private int contentHeight;
    private int width;
    private int height;
    /**
     * True after setSize was asked for the full area. In normal mode this hides the close button.
     */
    private boolean fillScreen;
    Browser.DisplayMode displayMode;
    private HashMap extras;
    /**
     * Elapsed-realtime stamp of the last finished load, or -1 when no page-duration report is
     * pending.
     */
    private long startTime = -1L;
    BrowserContract.WebController controller;

    public BrowserLayout(Context context, float widthPercent, float heightPercent) {
        super(context);
        this.fillScreen = false;
        this.context = context;
        this.initViews();
        this.setSize(widthPercent, heightPercent);
    }

    /**
     * Reports the time from the last onLoadFinished to now, then resets to -1, so each finished
     * load is reported at most once. Calls made before any load finishes do nothing.
     */
    final void reportPageDuration() {
        if (this.startTime == -1L) {
            return;
        }

        WebMsgBoxStat.reportDurationIf(
                SystemClock.elapsedRealtime() - this.startTime, this.getCurrentUrl(), Browser.DisplayMode.FLOAT_MENU == this.displayMode);
        this.startTime = -1L;
    }

    /**
     * Reads the platform status bar dimension. If the context is not an Activity, the cast throws
     * and the error is logged, but the dimension already read is still returned. A failure before
     * that point returns 0.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId;
        try {
            Resources resources = this.getContext().getResources();
            resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
            int flg = ((Activity)this.context).getWindow().getAttributes().flags;
            if ((flg & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                // a fullscreen window shows no status bar
                statusBarHeight = 0;
            }
            YsdkLogger.debug("Browser", "status_bar_height:" + statusBarHeight);
        } catch (Exception e) {
            YsdkLogger.error("Browser", e.toString());
        }
        return statusBarHeight;
    }

    private int getVisibleWidth() {
        return this.context instanceof Activity ? DisplayUtil.getActivityWidth((Activity)this.context) : DisplayUtil.getScreenWidth(this.context);
    }

    private int getDisplayHeight() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Obtained lazily from the framework's current activity, not from this view's context, and
     * then cached.
     */
    private WindowManager getWindowManager() {
        if (this.windowManager == null) {
            this.windowManager = (WindowManager)FrameworkContext.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
        }

        return this.windowManager;
    }

    /**
     * Returns the WebView's original URL, tagged with the "pushId" extra when one is set, so that
     * statistics can attribute the page. Returns "" when there is no WebView.
     */
    final String getCurrentUrl() {
        if (this.webView == null) {
            return "";
        } else {
            String url = this.webView.getOriginalUrl();
            if (this.extras != null) {
                String pushId = (String)this.extras.get("pushId");
                if (!TextUtils.isEmpty(pushId)) {
                    url = WebMsgBoxStat.appendPushId(url, pushId);
                }
            }

            return url;
        }
    }

    public WebView getWebView() {
        return this.webView;
    }

    /**
     * Width and height are percentages. A 0 in either picks orientation defaults: 90 by 70 in
     * portrait, 70 by 85 in landscape. A -1 in either fills the whole content area. Example: width
     * 1080, display height 2000 and status bar 60 give contentHeight 1940, so 90 by 70 becomes 972
     * by 1358. The metrics are re-read on every call.
     */
    public void setSize(float width, float height) {
        this.screenWidth = this.getVisibleWidth();
        this.statusBarHeight = this.getStatusBarHeight();
        this.contentHeight = this.getDisplayHeight() - this.statusBarHeight;
        if (width == 0.0F || height == 0.0F) {
            if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = 90.0F;
                height = 70.0F;
            } else {
                width = 70.0F;
                height = 85.0F;
            }
        }

        if (width != -1.0F && height != -1.0F) {
            this.width = (int)(this.screenWidth * width / 100.0F);
            this.height = (int)(this.contentHeight * height / 100.0F);
            this.fillScreen = false;
        } else {
            this.width = this.screenWidth;
            this.height = this.contentHeight;
            this.fillScreen = true;
        }

    }

    /**
     * Does nothing without a WebView. Otherwise the close is posted to the WebView's queue, so it
     * runs later on the UI thread and not inside the caller's event handling.
     */
    public void closeWithType(int closeType) {
        if (this.webView == null) {
            return;
        }

        this.webView.post(new CloseTask(this, closeType));
    }

    /**
     * Starts the page-duration clock. It also reports how long the load took unless the box is a
     * floating menu.
     */
    public void onLoadFinished(long loadDuration) {
        this.startTime = SystemClock.elapsedRealtime();
        WebMsgBoxStat.reportLoadDurationIf(loadDuration, this.getCurrentUrl(), Browser.DisplayMode.FLOAT_MENU == this.displayMode);
    }

    public void onUrlLoading(WebView webView, String url) {
        this.errorPage.update(webView, url);
    }

    public void setController(BrowserContract.WebController controller) {
        this.controller = controller;
        controller.init();
    }

    public void setDisplayMode(Browser.DisplayMode mode) {
        this.displayMode = mode;
    }

    public void attachController(Object controller) {
        this.setController((BrowserContract.WebController)controller);
    }

    public void setExtras(HashMap extras) {
        this.extras = extras;
    }

    /**
     * An error hides the WebView but keeps its space (INVISIBLE) and reveals the error page.
     * Clearing the error removes the error page from layout (GONE).
     */
    public void setErrorShown(boolean error) {
        if (this.webView != null) {
            this.webView.setVisibility(error ? View.INVISIBLE : View.VISIBLE);
        }

        if (this.errorPage != null) {
            this.errorPage.setVisibility(error ? View.VISIBLE : View.GONE);
        }

    }

    public void show() {
        this.windowManager = this.getWindowManager();
        // A panel window type, attached to the application's window.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        // A floating menu is a window of the computed width and full height. NOT_TOUCH_MODAL lets
        // touches outside it pass to the windows behind, and the close button is hidden.
        if (Browser.DisplayMode.FLOAT_MENU == this.displayMode) {
            params.width = this.width;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            this.closeButton.setVisibility(View.GONE);
        } else {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            // A box filling the whole area hides its close button.
            this.closeButton.setVisibility(this.fillScreen ? View.GONE : View.VISIBLE);
        }

        params.format = PixelFormat.TRANSLUCENT;
        // The first show adds the window; later shows only update its parameters, because adding a
        // view that already has a parent would throw.
        if (this.getParent() == null) {
            this.windowManager.addView(this, params);
        } else {
            this.windowManager.updateViewLayout(this, params);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.webContainer.getLayoutParams();
        lp.width = this.width;
        lp.height = this.height;
        // A container as tall as the content area is pushed below the status bar. A shorter one is
        // centered vertically.
        if (this.height == this.contentHeight) {
            lp.topMargin = this.statusBarHeight;
        } else {
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        this.webContainer.setLayoutParams(lp);
        this.setVisibility(View.VISIBLE);
        // Focus is requested so that dispatchKeyEvent receives the back key.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
    }

    /**
     * Resolves the layout and view ids by name through ResourceUtil. The layout itself also gets
     * the click listener, so a tap outside the web container can close the box.
     */
    public void initViews() {
        LayoutInflater.from(this.context).inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_icon_sample"), this);
        this.webContainer = (RelativeLayout)this.findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_h5_container"));
        this.errorPage = (ErrorPageView)this.findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_errorpage"));
        this.closeButton = (Button)this.findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_h5_xx"));
        this.closeButton.setOnClickListener(this);
        this.setOnClickListener(this);
        this.webContainer.setOnClickListener(this);
        this.webView = (WebView)this.findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_webView"));
    }

    /**
     * Back key down goes back in WebView history while possible, and otherwise closes with type 3.
     * The event is consumed either way. It reaches default handling only when there is no WebView
     * or an exception occurs.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                if (this.webView != null) {
                    if (this.webView.canGoBack()) {
                        this.webView.goBack();
                    } else {
                        this.closeWithType(3);
                    }

                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * The close button gives type 1 after dimming it. On API 10 and lower the tap is ignored,
     * since setAlpha is not available there. Taps on the web container are ignored so that touches
     * on content never close the box. Any other click, on the layout outside the container, gives
     * type 2.
     */
    public void onClick(View v) {
        int closeType;
        if (v == this.closeButton) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                return;
            }

            this.closeButton.setAlpha(0.6F);
            closeType = 1;
        } else {
            if (v == this.webContainer) {
                return;
            }

            closeType = 2;
        }

        this.closeWithType(closeType);
    }
}
