/*
 * Drives the WebView of a BrowserView. It configures settings and the JS bridge, writes login and
 * app cookies before each load, and handles navigation, errors, downloads, console messages and
 * file choosers. The constructor attaches itself to the view, which calls init() back, so settings
 * and bridge are ready when construction returns. loadUrl shows the view, syncs cookies, loads the
 * page and arms a one-time history clear. BrowserViewClient then times each load and hands the
 * result to the view for statistics.
 */
package com.tencent.ysdk.framework.web.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.ysdk.framework.FrameworkContext;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.verification.VerificationDebug;
import com.tencent.ysdk.framework.web.jsbridge.BaseJsBridgeProxy;
import com.tencent.ysdk.framework.web.jsbridge.YYBJsBridgeProxy;
import com.tencent.ysdk.framework.web.launcher.UrlLauncher;
import com.tencent.ysdk.libware.log.YsdkLogger;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.launchgift.LaunchGiftInfo;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Set;

final class WebViewController implements BrowserContract.WebController {
    /**
     * Pending file-chooser callbacks, one for the older chooser path and one for the newer.
     * openFileSelector sets them, and at most one of each is held at a time.
     */
    protected ValueCallback uploadCallback;
    protected ValueCallback filePathCallback;
    private final BrowserContract.BrowserView view;
    private Context context;
    private Browser.OnCloseListener closeListener;
    private YYBJsBridgeProxy jsBridge;
    /**
     * Set by loadUrl and consumed by the next history update, which then clears the WebView
     * history.
     */
    private boolean clearHistoryPending;
    private int webId;

    public WebViewController(@NonNull BrowserContract.BrowserView view, int webId) {
        this.view = view;
        this.context = view.getContext();
        this.webId = webId;
        view.attachController(this);
    }

    /**
     * With a domain, path and domain attributes are added: ("pf", "2", "d") gives "pf=2; path=/;
     * domain=d". With a null domain the result is only "pf=2".
     */
    private static String buildCookie(String key, String value, String domain) {
        String result = key + "=" + value;
        if (domain != null) {
            result = result + "; path=/";
            result = result + "; domain=" + domain;
        }
        return result;
    }

    /**
     * Skips empty URLs and URLs without a host. For hosts ending in the suffix checked below, it
     * writes each non-empty extras pair as a cookie scoped to that domain. It also writes guid,
     * uid, platform, login type, openid, access token, package name and app id, then syncs. Other
     * hosts get no cookies.
     */
    private void syncCookies(Context context, String url, HashMap extras) {
        if (!StringUtil.isEmpty(url)) {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(this.view.getWebView(), true);

            Uri uri = Uri.parse(url);
            if (uri.getHost() == null) {
                return;
            }

            String host = uri.getHost().toLowerCase();
            if (host.endsWith(".qq.com")) {
                String packageName = context.getPackageName();
                UserLoginRet loginRecord = UserApi.getInstance().getLoginRecord();
                String iconLoginType;
                String iconAppId;
                // Only platform 2 selects the WX login type and app id. Every other value,
                // including 1, selects MOBILEQ.
                if (1 != loginRecord.platform && 2 == loginRecord.platform) {
                    iconLoginType = "WX";
                    iconAppId = FrameworkContext.getInstance().getWxAppId();
                } else {
                    iconLoginType = "MOBILEQ";
                    iconAppId = FrameworkContext.getInstance().getQqAppId();
                }

                if (extras != null) {
                    // Pairs with an empty key or an empty value are skipped.
                    for (String key : (Set<String>) extras.keySet()) {
                        String value = (String)extras.get(key);
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            cookieManager.setCookie(url, buildCookie(key, value, ".qq.com"));
                        }
                    }
                }

                // These fixed cookies are written after the extras, so an extras entry with the
                // same name is replaced.
                cookieManager.setCookie(
                        url,
                        buildCookie("yyb_guid", String.valueOf(LaunchGiftInfo.getYybGuid()), ".qq.com"));
                cookieManager.setCookie(
                        url,
                        buildCookie("game_uid", String.valueOf(LaunchGiftInfo.getGameUid()), ".qq.com"));
                cookieManager.setCookie(
                        url,
                        buildCookie("pf", String.valueOf(loginRecord.platform), ".qq.com"));
                cookieManager.setCookie(url, buildCookie("logintype", iconLoginType, ".qq.com"));
                cookieManager.setCookie(url, buildCookie("openid", loginRecord.open_id, ".qq.com"));
                cookieManager.setCookie(
                        url, buildCookie("access_token", loginRecord.getAccessToken(), ".qq.com"));
                cookieManager.setCookie(url, buildCookie("pkg_name", packageName, ".qq.com"));
                cookieManager.setCookie(url, buildCookie("appid", iconAppId, ".qq.com"));
                CookieSyncManager.getInstance().sync();
            } else {
                YsdkLogger.info("host is not qq.com");
            }
        }
    }

    private void markClearHistory() {
        this.clearHistoryPending = true;
    }

    /**
     * Called back by the view from setController during construction. It sets up settings before
     * the bridge.
     */
    public void init() {
        this.configureSettings();
        this.setupBridge();
    }

    public void setCloseListener(Browser.OnCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * A URL containing "alpha=0" switches the view to full size and a transparent background
     * before it is shown. extras are written as cookies, and extraHeads become the view's extras
     * for statistics. Cookies are written before loadUrl, so they are in place for the first
     * request.
     */
    public void loadUrl(String urlString, HashMap extras, HashMap extraHeads) {
        boolean isFloat = !TextUtils.isEmpty(urlString) && urlString.contains("alpha=0");
        if (isFloat) {
            view.setSize(-1.0F, -1.0F);
        }

        this.view.show();
        this.syncCookies(this.view.getWebView().getContext(), urlString, extras);
        if (FrameworkContext.getInstance().isDebug()) {
            YsdkLogger.info(Browser.TAG, urlString);
        }

        this.view.setExtras(extraHeads);
        this.view.getWebView().setBackgroundColor(isFloat ? Color.TRANSPARENT : Color.WHITE);
        this.view.getWebView().loadUrl(urlString);
        // After this load, history is cleared once. The back key then cannot return to a page from
        // an earlier load, and closes the box instead.
        this.markClearHistory();
    }

    /**
     * All steps run inside one try block. An exception in an earlier step skips the later ones,
     * including the close listener, and is only printed.
     */
    public void close() {
        try {
            BrowserRegistry.unregister(webId);
            this.jsBridge.onWebViewClose();
            if (this.closeListener != null) {
                this.closeListener.onClose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public YYBJsBridgeProxy getJsBridge() {
        return jsBridge;
    }

    /**
     * Installs the page client and the download handler, and sets content debugging from a config
     * switch. It also appends the SDK identity to the user agent.
     */
    public void configureSettings() {
        WebSettings settings = view.getWebView().getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        this.view
                .getWebView()
                .getSettings()
                .setDatabasePath(
                        view	.getWebView()
                                .getContext()
                                .getApplicationContext()
                                .getDir("database", Context.MODE_PRIVATE)
                                .getPath());
        this.view.getWebView().getSettings().setDomStorageEnabled(true);
        this.view.getWebView().getSettings().setGeolocationEnabled(true);
        this.view.getWebView().getSettings().setAppCacheMaxSize(8388608L);
        this.view
                .getWebView()
                .getSettings()
                .setAppCachePath(
                        this.view
                                .getWebView()
                                .getContext()
                                .getApplicationContext()
                                .getCacheDir()
                                .getAbsolutePath());
        this.view.getWebView().getSettings().setAppCacheEnabled(true);
        this.view.getWebView().setWebViewClient(new WebViewController.BrowserViewClient());
        this.view.getWebView().setDownloadListener(new WebViewController.DownloadHandler());
        String debugFlag = "YSDK_ICON_WEBVIEW_DEBUG";
        // Above KITKAT, remote debugging follows the "YSDK_ICON_WEBVIEW_DEBUG" switch, which
        // defaults to off. Turning it on is also reported to VerificationDebug.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if (Config.isSwitchEnabled(debugFlag, false)) {
                this.view.getWebView().setWebContentsDebuggingEnabled(true);
                VerificationDebug.onWebViewDebugEnabled();
            } else {
                this.view.getWebView().setWebContentsDebuggingEnabled(false);
            }
        }

        this.view.getWebView().getSettings().setCacheMode(-1);
        this.view.getWebView().getSettings().setAppCacheEnabled(true);
        this.view.getWebView().getSettings().setAllowFileAccess(true);

        String userAgent =
                view.getWebView().getSettings().getUserAgentString();
        String userAgentSuffix =
                "YSDKVersion/"
                        + FrameworkContext.getInstance().getSdkVersion()
                        + "/GameIcon/"
                        + IconApi.getInstance().getIconVersion()
                        + "/JVersion/1.1.0";
        // The suffix is appended with no separator, so "UA" becomes
        // "UAYSDKVersion/<sdk>/GameIcon/<icon>/JVersion/1.1.0". An empty agent becomes the suffix
        // alone.
        if (!StringUtil.isEmpty(userAgent)) {
            userAgent = userAgent + userAgentSuffix;
        } else {
            userAgent = userAgentSuffix;
        }
        view.getWebView().getSettings()
                .setUserAgentString(userAgent);
    }

    /**
     * Creates the bridge with the WebView and the web id, and gives the chrome client the same
     * bridge so console messages can reach it. On HONEYCOMB and later, three interface names are
     * removed from the page's JavaScript scope.
     */
    public void setupBridge() {
        this.jsBridge = new YYBJsBridgeProxy(this.view.getWebView(), this.context, this.webId);
        this.view.getWebView().setWebChromeClient(new WebViewController.BrowserChromeClient(this.jsBridge, this.context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.view.getWebView().removeJavascriptInterface("searchBoxJavaBridge_");
            this.view.getWebView().removeJavascriptInterface("accessibility");
            this.view.getWebView().removeJavascriptInterface("accessibilityTraversal");
        }
    }

    /**
     * Both resume and pause need the bridge that init() created.
     */
    public void resume() {
        this.jsBridge.onResume();
    }

    public void pause() {
        this.jsBridge.onPause();
    }

    /**
     * Hands every download URL to an ACTION_VIEW intent with NEW_TASK, so another app handles it.
     * If no app can, the error is only printed.
     */
    private class DownloadHandler implements DownloadListener {
        private DownloadHandler() {
        }

        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                WebViewController.this.view.getWebView().getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private class BrowserViewClient extends WebViewClient {
        /**
         * -1 when no load is being timed.
         */
        long pageStartTime = -1L;

        private BrowserViewClient() {
        }

        /**
         * On the first history update after loadUrl, clears history once, leaving the new page as
         * the only entry.
         */
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (WebViewController.this.clearHistoryPending) {
                WebViewController.this.clearHistoryPending = false;
                WebViewController.this.view.getWebView().clearHistory();
            }
        }

        /**
         * Reports only when a start time was recorded, then resets it, so a repeated finish for
         * the same load is not reported twice.
         */
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (this.pageStartTime > -1L) {
                WebViewController.this.view.onLoadFinished(SystemClock.elapsedRealtime() - this.pageStartTime);
                this.pageStartTime = -1L;
            }
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            this.pageStartTime = SystemClock.elapsedRealtime();
        }

        /**
         * Shows the error page and passes the failing URL to the error view before default
         * handling.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            WebViewController.this.view.setErrorShown(true);
            WebViewController.this.view.onUrlLoading(view, failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WebViewController.this.view.onUrlLoading(view, url);
            if (StringUtil.isEmpty(url)) {
                return false;
            } else {
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    if (url.startsWith("jsb://")) {
                        if (WebViewController.this.jsBridge != null) {
                            WebViewController.this.jsBridge.invoke(url);
                        }

                        return true;
                    } else if (!url.equals("about:blank;") && !url.equals("about:blank")) {
                        UrlLauncher.open(WebViewController.this.context, url);
                        return true;
                    } else {
                        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
                    }
                } else {
                    return false;
                }
            }
        }
    }

     /**
      * Chrome client that routes file chooser requests, confirms alerts at once and lets console
      * messages call the bridge.
      */
     final class BrowserChromeClient extends WebChromeClient {
        public BaseJsBridgeProxy jsBridge = null;
        public Context context;

        public BrowserChromeClient(BaseJsBridgeProxy bridge, Context context) {
            this.jsBridge = bridge;
            this.context = context;
        }

        /**
         * Any still-pending callback is first answered with null, so an earlier page request is
         * not left waiting. The new callbacks are then stored on the controller. A chooser for any
         * openable file type is started through the framework activity.
         */
        protected void openFileSelector(ValueCallback uploadMsg, ValueCallback filePathCallback, boolean needattach) {
            try {
                YsdkLogger.info(Browser.TAG, "Open File for Select");
                if (WebViewController.this.uploadCallback != null) {
                    WebViewController.this.uploadCallback.onReceiveValue(null);
                }

                WebViewController.this.uploadCallback = uploadMsg;
                if (WebViewController.this.filePathCallback != null) {
                    WebViewController.this.filePathCallback.onReceiveValue(null);
                }

                WebViewController.this.filePathCallback = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                intent.setType("*/*");
                FrameworkContext.getInstance().getActivity().startActivityForResult(Intent.createChooser(intent, ""), 51426);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Same scheme rules as shouldOverrideUrlLoading, except that other schemes return false
         * and are not launched.
         */
        public boolean handleUrl(String urlString) {
            if (StringUtil.isEmpty(urlString)) {
                return false;
            } else if (!urlString.startsWith("http") && !urlString.startsWith("https")) {
                if (urlString.startsWith("jsb://")) {
                    if (this.jsBridge != null) {
                        this.jsBridge.invoke(urlString);
                    }

                    return true;
                } else if (!urlString.equals("about:blank;") && !urlString.equals("about:blank")) {
                    return false;
                } else {
                    return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
                }
            } else {
                return false;
            }
        }

        public boolean onConsoleMessage(ConsoleMessage cm) {
            if (cm == null) {
                return false;
            } else {
                this.handleUrl(cm.message());
                return super.onConsoleMessage(cm);
            }
        }

        /**
         * Confirms every alert immediately and returns true, so no dialog is shown.
         */
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }

        /**
         * This older chooser entry point fills only the upload callback. onShowFileChooser fills
         * only the path callback and returns true to claim the request.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
            this.openFileSelector(uploadMsg, null, false);
        }

        public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            this.openFileSelector(null, filePathCallback, false);
            return true;
        }

        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }
}
