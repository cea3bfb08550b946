// Part of the stand-in for the game SDK's other parts that its browser calls (the rest of the SDK is not here):
// the browser's JS bridge keeps what it is handed and the calls it gets; the latest one made is kept
// so that a test can reach it.
package com.tencent.ysdk.framework.web.jsbridge;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.module.share.impl.BbsShareManager;

import java.util.ArrayList;
import java.util.List;

public class YYBJsBridgeProxy extends BaseJsBridgeProxy {
    public static YYBJsBridgeProxy latest;
    public final WebView webView;
    public final Context context;
    public final int webId;
    public BbsShareManager shareManager;
    /** "onResume", "onPause" and "onWebViewClose", in the order called. */
    public final List<String> calls = new ArrayList<String>();

    public YYBJsBridgeProxy(WebView webView, Context context, int webId) {
        this.webView = webView;
        this.context = context;
        this.webId = webId;
        latest = this;
    }

    public void regShareManagerBBS(BbsShareManager manager) {
        shareManager = manager;
    }

    public void onResume() {
        calls.add("onResume");
    }

    public void onPause() {
        calls.add("onPause");
    }

    public void onWebViewClose() {
        calls.add("onWebViewClose");
    }
}
