package com.tencent.ysdk.framework.web.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calnelin.tencent_sdk.MainActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: on the launched app, after a QQ sign-in, it does what the SDK would with its browser.
 * The stand-ins print the statistics events as they arrive. Not named like a test, so the test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.doSdkLoginQQ("LoginCallback");
        idle();

        // Ratios of 0 fall back to the default size for the orientation: 90% of the width upright,
        // 70% in landscape.
        Browser browser = BrowserRegistry.create(activity, 0, 0);
        browser.setCloseListener(new Browser.OnCloseListener() {
            public void onClose() {
                System.out.println("close listener: onClose");
            }
        });
        String url = "https://game.qq.com/box?scene=icon";
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("pushId", "push-1");
        // pushId travels in extras. The cookies printed next show what the load set for this URL
        // after the sign-in.
        browser.loadWithParams(url, null, extras);
        idle();
        System.out.println("cookies on " + url + ": " + android.webkit.CookieManager.getInstance().getCookie(url));

        // alpha=0 reloads the same window full width, transparent and without a close button.
        browser.loadWithParams(url + "&alpha=0", null, extras);
        idle();
        // hide() closes the window, so the close listener prints.
        browser.hide();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
