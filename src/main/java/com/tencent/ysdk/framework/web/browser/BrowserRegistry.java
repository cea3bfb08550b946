/*
 * A static counter gives each new Browser the next webId, starting at 1, and a static
 * LinkedHashMap keeps the registered browsers, so onResume and onPause reach them in creation
 * order.
 */
package com.tencent.ysdk.framework.web.browser;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates the SDK's browsers, each under a webId of its own, and keeps the open ones until they close.
 */
public final class BrowserRegistry {
    private static final Map<Integer, Browser> browsers = new LinkedHashMap<Integer, Browser>();
    private static int lastWebId = 0;

    private BrowserRegistry() {
    }

    public static Browser create(Context context, float widthRatio, float heightRatio) {
        int webId = ++lastWebId;
        Browser browser = new Browser(context, widthRatio, heightRatio, webId);
        browsers.put(webId, browser);
        return browser;
    }

    /**
     * A browser keeps receiving resume and pause until its webId is removed here; a webId that
     * isn't registered changes nothing.
     */
    public static void unregister(int webId) {
        browsers.remove(webId);
    }

    public static void onResume() {
        for (Browser browser : browsers.values()) {
            browser.onResume();
        }
    }

    public static void onPause() {
        for (Browser browser : browsers.values()) {
            browser.onPause();
        }
    }
}
