// Stand-in for the game SDK's API (its sign-in and billing services are not here). login signs in a
// local user and tells the user listener; recharge keeps the request and answers unpaid (the user did
// not pay): another answer comes only from a test's own call on the kept listener. The listeners are
// kept so that a test can play the SDK's part; resume and pause reach the SDK's open browsers.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.FrameworkContext;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.web.browser.BrowserRegistry;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {
    public static UserListener userListener;
    public static BuglyListener buglyListener;
    /** The last recharge asked for, or null. */
    public static Recharge lastRecharge;
    private static UserLoginRet user;

    public static class Recharge {
        public final String zoneId;
        public final String amount;
        public final byte[] icon;
        public final String billNo;
        public final PayListener listener;

        Recharge(String zoneId, String amount, byte[] icon, String billNo, PayListener listener) {
            this.zoneId = zoneId;
            this.amount = amount;
            this.icon = icon;
            this.billNo = billNo;
            this.listener = listener;
        }
    }

    public static void onCreate(Activity activity) {
        FrameworkContext.getInstance().setActivity(activity);
    }

    public static void handleIntent(Intent intent) {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    /**
     * Answers at once, before login returns; the SDK's real sign-in goes through the platform's
     * app and answers later.
     */
    public static void login(ePlatform platform) {
        user = new UserLoginRet();
        user.flag = 0;
        user.platform = platform == ePlatform.QQ ? 1 : 2;
        user.open_id = newId();
        user.access_token = newId();
        user.pay_token = newId();
        user.pf = "local_" + platform.name().toLowerCase();
        user.pf_key = newId();
        UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        if (userListener != null) {
            userListener.OnLoginNotify(ret);
        }
    }

    public static void logout() {
        user = null;
    }

    /** Fills ret with the signed-in user and returns its platform: 0 when nobody is signed in. */
    public static int getLoginRecord(UserLoginRet ret) {
        if (user == null) {
            return 0;
        }
        ret.flag = user.flag;
        ret.platform = user.platform;
        ret.open_id = user.open_id;
        ret.access_token = user.access_token;
        ret.pay_token = user.pay_token;
        ret.pf = user.pf;
        ret.pf_key = user.pf_key;
        return ret.platform;
    }

    public static String getPf() {
        return user == null ? "" : user.pf;
    }

    public static String getPfKey() {
        return user == null ? "" : user.pf_key;
    }

    /**
     * isCanChange is not kept; in the SDK it sets whether the user may edit the amount.
     */
    public static void recharge(String zoneId, String amount, boolean isCanChange, byte[] icon, String billNo,
                                PayListener listener) {
        lastRecharge = new Recharge(zoneId, amount, icon, billNo, listener);
        PayRet unpaid = new PayRet();
        unpaid.ret = 0;
        unpaid.payState = 1;
        listener.OnPayNotify(unpaid);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onResume(Activity activity) {
        BrowserRegistry.onResume();
    }

    public static void onPause(Activity activity) {
        BrowserRegistry.onPause();
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
