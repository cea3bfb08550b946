/*
 * Exercises a Browser created through BrowserRegistry on a launched MainActivity. It reaches into
 * the window's view tree by resource ids, and into the latest YYBJsBridgeProxy, to see what the
 * controller forwards. open() gives each test a fresh browser. closes counts OnCloseListener
 * calls, and StatReporter events record the reports in order. Tests run idle() after loads and
 * closes so that queued main-thread work has finished.
 */
package com.tencent.ysdk.framework.web.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.calnelin.tencent_sdk.MainActivity;
import com.calnelin.tencent_sdk.R;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.web.jsbridge.YYBJsBridgeProxy;
import com.tencent.ysdk.module.share.impl.BbsShareManager;
import com.tencent.ysdk.module.stat.StatReporter;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * Appending "&alpha=0" to this URL gives the transparent, full-width variant checked below.
     */
    private static final String URL = "https://game.qq.com/box?scene=icon";
    private ActivityController<MainActivity> app;
    private Browser browser;
    private YYBJsBridgeProxy bridge;
    private WebView webView;
    private BrowserLayout layout;
    private int closes;

    @Before
    public void open() {
        StatReporter.events.clear();
        app = Robolectric.buildActivity(MainActivity.class).setup();
        openBrowser(0, 0);
    }

    private void openBrowser(float widthRatio, float heightRatio) {
        browser = BrowserRegistry.create(app.get(), widthRatio, heightRatio);
        browser.setCloseListener(new Browser.OnCloseListener() {
            public void onClose() {
                closes++;
            }
        });
        // This is read right after create, while the newest proxy is still the one made for this
        // browser.
        bridge = YYBJsBridgeProxy.latest;
        webView = bridge.webView;
        // The WebView sits three parents below the BrowserLayout that the window manager holds.
        layout = (BrowserLayout) webView.getParent().getParent().getParent();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> events() {
        List<String> names = new ArrayList<String>();
        for (StatReporter.Event event : StatReporter.events) {
            names.add(event.name);
        }
        return names;
    }

    private int containerWidth() {
        return layout.findViewById(R.id.com_tencent_ysdk_icon_h5_container).getLayoutParams().width;
    }

    private int screenWidth() {
        return app.get().getResources().getDisplayMetrics().widthPixels;
    }

    private View closeButton() {
        return layout.findViewById(R.id.com_tencent_ysdk_icon_h5_xx);
    }

    @Test
    public void openLoadsThePageInAWindowWithLoginCookies() {
        MainActivity.doSdkLoginQQ("cb");
        idle();
        UserLoginRet user = new UserLoginRet();
        YSDKApi.getLoginRecord(user);
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("channel", "box");
        browser.loadWithExtras(URL, extras);
        idle();
        assertNotNull(layout.getParent());
        assertEquals(URL, webView.getOriginalUrl());
        // With ratios 0 and 0 in portrait, the container takes 90% of the screen width in integer
        // pixels; for example, 1080 gives 972.
        assertEquals(screenWidth() * 90 / 100, containerWidth());
        assertEquals(View.VISIBLE, closeButton().getVisibility());
        String cookies = android.webkit.CookieManager.getInstance().getCookie(URL);
        // The QQ sign-in puts logintype, openid and access_token cookies on the page's host, and
        // each extra becomes a cookie too.
        assertTrue(cookies, cookies.contains("logintype=MOBILEQ") && cookies.contains("openid=" + user.open_id)
                && cookies.contains("access_token=" + user.getAccessToken()) && cookies.contains("channel=box"));
        assertTrue(webView.getSettings().getUserAgentString()
                .endsWith(") YSDKVersion/YOUR_SDK_VERSION/GameIcon/YOUR_ICON_VERSION/JVersion/1.1.0"));
        // The page load reports its load duration before anything else.
        assertEquals("ysdkMsgBoxLoadDuration", events().get(0));

        // alpha=0 gives a transparent background, the full screen width and no close button.
        browser.load(URL + "&alpha=0");
        idle();
        assertEquals(0, ((ColorDrawable) webView.getBackground()).getColor());
        assertEquals(screenWidth(), containerWidth());
        assertEquals(View.GONE, closeButton().getVisibility());

        browser.loadWithParams("https://example.com/page", null, null);
        // A page on another host is loaded without any of those cookies.
        assertNull(android.webkit.CookieManager.getInstance().getCookie("https://example.com/page"));
    }

    @Test
    public void everyCloseTypeReportsRemovesAndTellsListeners() {
        // Close types 1 to 4 come from the close button, a tap on the layout, a back key with no
        // history and hide(), and each is reported under its own closeType.
        for (int closeType = 1; closeType <= 4; closeType++) {
            StatReporter.events.clear();
            closes = 0;
            openBrowser(0, 0);
            browser.load(URL);
            idle();
            if (closeType == 1) {
                closeButton().performClick();
            } else if (closeType == 2) {
                layout.performClick();
            } else if (closeType == 3) {
                layout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else {
                browser.hide();
            }
            idle();
            // Index 0 is the load duration, so the exposure and then the page duration follow it.
            assertEquals("ysdkMsgBoxExposure", events().get(1));
            assertEquals("" + closeType, StatReporter.events.get(1).params.get("closeType"));
            assertEquals("ysdkMsgBoxDuration", events().get(2));
            assertNull(layout.getParent());
            assertEquals(1, closes);
            // A closed browser has left the registry, so this resume doesn't reach its bridge,
            // which has seen only onWebViewClose.
            BrowserRegistry.onResume();
            assertEquals("[onWebViewClose]", bridge.calls.toString());
        }
    }

    @Test
    public void backKeyWithHistoryGoesBack() {
        browser.load(URL);
        idle();
        webView.loadUrl("https://game.qq.com/next");
        idle();
        // With history, the back key returns to the first page instead of closing the window.
        layout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(URL, webView.getOriginalUrl());
        assertNotNull(layout.getParent());
        assertEquals(0, closes);
    }

    @Test
    public void defaultSizeFollowsTheOrientation() {
        // In landscape the default width is 70% instead of 90%; no idle is needed because the size
        // is already set when load returns.
        RuntimeEnvironment.setQualifiers("land");
        openBrowser(0, 0);
        browser.load(URL);
        assertEquals(screenWidth() * 70 / 100, containerWidth());
    }

    @Test
    public void displayModeVisibilityAndErrorState() {
        browser.setSize(50, 50);
        browser.setDisplayMode(Browser.DisplayMode.FLOAT_MENU);
        browser.load(URL);
        idle();
        // setSize(50, 50) gives half the screen width, and the window's own layout params take the
        // same width.
        assertEquals(screenWidth() / 2, containerWidth());
        assertEquals(containerWidth(), ((WindowManager.LayoutParams) layout.getLayoutParams()).width);
        // FLOAT_MENU hides the close button.
        assertEquals(View.GONE, closeButton().getVisibility());

        browser.setVisibility(View.INVISIBLE);
        assertEquals(View.INVISIBLE, layout.getVisibility());

        View errorPage = layout.findViewById(R.id.com_tencent_ysdk_icon_errorpage);
        // The error state swaps visibility: the WebView becomes INVISIBLE rather than GONE, and is
        // VISIBLE again once the state is cleared.
        browser.setErrorState(true);
        assertEquals(View.VISIBLE, errorPage.getVisibility());
        assertEquals(View.INVISIBLE, webView.getVisibility());
        browser.setErrorState(false);
        assertEquals(View.GONE, errorPage.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());

        browser.hide();
        idle();
        // A FLOAT_MENU browser sends no statistics at all, neither on load nor on close, yet its
        // listener still runs once.
        assertTrue(StatReporter.events.isEmpty());
        assertEquals(1, closes);
    }

    @Test
    public void linksGoByTheirScheme() {
        browser.load(URL);
        idle();
        WebViewClient client = webView.getWebViewClient();
        // jsb links go to the bridge and are consumed.
        assertTrue(client.shouldOverrideUrlLoading(webView, "jsb://share?x=1"));
        assertEquals("[jsb://share?x=1]", bridge.invoked.toString());
        // A weixin link starts an ACTION_VIEW activity with that link and is consumed, while https
        // and about: links are left to the WebView and start nothing.
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://dl/business"));
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, launched.getAction());
        assertEquals("weixin://dl/business", launched.getDataString());
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://game.qq.com/next"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "about:blank"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // checkActivities(true) makes starting an unresolvable intent throw, yet the call still
        // returns true.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://dl/business"));
    }

    @Test
    public void pageEventsGoWhereTheControllerSendsThem() {
        browser.load(URL);
        idle();
        String failing = "https://game.qq.com/fail";
        // A load error shows the error page; tapping it hides the page, shows the WebView and
        // reloads the failing URL.
        webView.getWebViewClient().onReceivedError(webView, -2, "net error", failing);
        View errorPage = layout.findViewById(R.id.com_tencent_ysdk_icon_errorpage);
        assertEquals(View.VISIBLE, errorPage.getVisibility());
        errorPage.performClick();
        idle();
        assertEquals(View.GONE, errorPage.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(failing, webView.getOriginalUrl());

        // A download start opens the download URL in an activity rather than downloading inside
        // the page.
        webView.getDownloadListener().onDownloadStart("https://game.qq.com/a.apk", "", "", "", 1L);
        assertEquals("https://game.qq.com/a.apk",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // The file chooser wraps an ACTION_GET_CONTENT intent in a chooser started for a result
        // from the activity.
        assertTrue(webView.getWebChromeClient().onShowFileChooser(webView, null, null));
        Intent chooser = shadowOf(app.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        JsResult alert = new JsResult();
        // Alerts are confirmed at once and reported as handled, so the page never waits on a
        // dialog.
        assertTrue(webView.getWebChromeClient().onJsAlert(webView, URL, "hi", alert));
        assertTrue(alert.confirmed);

        // A console message that is a jsb link reaches the bridge just as a clicked jsb link does.
        webView.getWebChromeClient().onConsoleMessage(new ConsoleMessage("jsb://log"));
        assertEquals("[jsb://log]", bridge.invoked.toString());

        // With unresolvable intents throwing, a blob download must still return without an
        // exception; the test asserts nothing beyond that.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        webView.getDownloadListener().onDownloadStart("blob:https://game.qq.com/a", "", "", "", 1L);
    }

    @Test
    public void activityLifecycleAndShareManagerReachTheBridge() {
        // Activity pause and resume reach the bridge in that order.
        app.pause().resume();
        assertEquals("[onPause, onResume]", bridge.calls.toString());
        BbsShareManager manager = new BbsShareManager();
        // The bridge receives the same share manager instance.
        browser.setShareManager(manager);
        assertSame(manager, bridge.shareManager);
    }
}
