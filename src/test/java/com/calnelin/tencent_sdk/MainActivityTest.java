/*
 * Drives MainActivity under Robolectric and checks what it hands to the SDK, the ad tracker and
 * Unity by reading back the recorded UnityPlayer messages, GDTAction actions and YSDKApi state.
 * launch() resets those records before every test. Calls whose answers come through queued
 * main-thread work need idle() before their results are read. sent() splits messages by their
 * SdkManager method, so most assertions look at one channel; where order across channels matters,
 * a test compares indexes in the full message list.
 */
package com.calnelin.tencent_sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.qq.gdt.action.GDTAction;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.FrameworkContext;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * doSdkPay maps zoneid, price and extraInfo to the recharge's zoneId, amount and billNo.
     */
    private static final String PAY = "{\"zoneid\":\"2\",\"price\":\"6\",\"extraInfo\":\"bill-1\"}";
    private ActivityController<MainActivity> player;
    private MainActivity activity;

    /**
     * The records are static, so without clearing them and logging out, messages and a signed-in
     * user would carry over from the previous test.
     */
    @Before
    public void launch() {
        UnityPlayer.messages.clear();
        GDTAction.actions.clear();
        YSDKApi.logout();
        player = Robolectric.buildActivity(MainActivity.class).setup();
        activity = player.get();
    }

    /**
     * Runs the tasks queued on the main looper, such as login and pay answers, so their messages
     * exist before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts sent to SdkManager's method, in order. */
    private static List<String> sent(String method) {
        // Example: for method LogDetail, the message "SdkManager.LogDetail: x" yields "x", and
        // messages to other methods are skipped.
        List<String> texts = new ArrayList<String>();
        for (String message : UnityPlayer.messages) {
            if (message.startsWith("SdkManager." + method + ": ")) {
                texts.add(message.substring(("SdkManager." + method + ": ").length()));
            }
        }
        return texts;
    }

    /**
     * Returns the SDK's login record once the queued login work has run, so tests can compare the
     * tokens sent to Unity with the recorded ones.
     */
    private static UserLoginRet signIn(boolean qq, String callback) {
        if (qq) {
            MainActivity.doSdkLoginQQ(callback);
        } else {
            MainActivity.doSdkLoginWX(callback);
        }
        idle();
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        return record;
    }

    private static PayRet payRet(int ret, int payState, int flag) {
        PayRet answer = new PayRet();
        answer.ret = ret;
        answer.payState = payState;
        answer.flag = flag;
        return answer;
    }

    @Test
    public void launchSetsUpTheSdkAndAdTracking() {
        assertTrue(sent("LogDetail").contains("应用宝:初始化成功"));
        assertSame(activity, FrameworkContext.getInstance().getActivity());
        assertTrue(YSDKApi.userListener != null && YSDKApi.buglyListener != null);
        assertEquals(Arrays.asList("init YOUR_USER_ACTION_SET_ID_1", "START_APP"), GDTAction.actions);
    }

    @Test
    public void lifecycleIsHandedToTheSdk() {
        player.pause().stop().restart().resume();
        activity.onActivityResult(1, -1, null);
        player.pause().stop().destroy();
        // subList(2, 10) skips the two LogDetail lines written during launch and takes the eight
        // this test causes, in the order the lifecycle calls ran.
        assertEquals(Arrays.asList("应用宝:onPause", "应用宝:onStop", "应用宝:onRestart",
                "应用宝:onResume----GDTAction.logAction(ActionType.START_APP) call", "应用宝:onActivityResult:-1",
                "应用宝:onPause", "应用宝:onStop", "应用宝:onDestroy"), sent("LogDetail").subList(2, 10));
        // Only the resume adds a START_APP action, so the list grows from two entries to three.
        assertEquals(Arrays.asList("init YOUR_USER_ACTION_SET_ID_1", "START_APP", "START_APP"), GDTAction.actions);
    }

    @Test
    public void adActionsReachTrackingAndBadJsonSendsNothing() {
        // Launch's own init and START_APP actions are cleared, so only this test's calls are
        // compared.
        GDTAction.actions.clear();
        MainActivity.LogAction("REGISTER");
        MainActivity.LogAction("PURCHASE", "{\"value\": 6}");
        // Text that isn't JSON adds no PURCHASE entry, and the valid JSON comes back re-serialised
        // without the space, as JSONObject prints it.
        MainActivity.LogAction("PURCHASE", "not json");
        MainActivity.SetUniqueId("u-1");
        assertEquals(Arrays.asList("REGISTER", "PURCHASE {\"value\":6}", "uniqueId u-1"), GDTAction.actions);
    }

    @Test
    public void permissionsAreAskedOnlyWhenMissing() {
        // With READ_PHONE_STATE already granted, the request holds just the two storage
        // permissions, under request code 100.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity.checkPremission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        activity.onRequestPermissionsResult(100, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(sent("LogDetail").contains("应用宝获取读取sd卡权限"));

        // Once every permission is granted, a second check requests nothing, so the last request
        // is still the same object.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        MainActivity.checkPremission();
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void loginSendsPayParamsThenTheLoginJson() throws Exception {
        UserLoginRet qq = signIn(true, "qqCallback");
        // After the QQ sign-in, the pay parameters carry platform 0 and the pay token as openkey,
        // while the login JSON below carries the access token as openkey.
        JSONObject payParams = new JSONObject(sent("SendPayParams").get(0));
        assertEquals("0", payParams.getString("platform"));
        assertEquals(qq.open_id, payParams.getString("openid"));
        assertEquals(qq.getPayToken(), payParams.getString("openkey"));
        assertEquals(YSDKApi.getPf(), payParams.getString("pf"));
        assertEquals(YSDKApi.getPfKey(), payParams.getString("pfkey"));
        JSONObject login = new JSONObject(sent("qqCallback").get(0));
        assertEquals(qq.getAccessToken(), login.getString("openkey"));
        // SendPayParams must come before the login callback in the full message list.
        assertTrue(UnityPlayer.messages.indexOf("SdkManager.SendPayParams: " + payParams)
                < UnityPlayer.messages.indexOf("SdkManager.qqCallback: " + login));

        UserLoginRet wx = signIn(false, "wxCallback");
        // After the WX sign-in, the pay parameters' openkey is the access token instead, and the
        // login JSON reports platform 1.
        assertEquals(wx.getAccessToken(), new JSONObject(sent("SendPayParams").get(1)).getString("openkey"));
        login = new JSONObject(sent("wxCallback").get(0));
        assertEquals("1", login.getString("platform"));
        assertEquals(wx.open_id, login.getString("openid"));
    }

    @Test
    public void everyLoginFailureLogsOutAndSendsEmpty() {
        // Each round signs in first so the logout can be seen, then clears messages so only this
        // failure's output is counted.
        for (int flag : new int[]{1001, 1002, 1003, 1004, 1005, 2000, 2001, 2002, 2003, 2004, 3100, 3101, 9999}) {
            signIn(true, "cb");
            UnityPlayer.messages.clear();
            UserLoginRet ret = new UserLoginRet();
            ret.flag = flag;
            YSDKApi.userListener.OnLoginNotify(ret);
            assertEquals(Arrays.asList(""), sent("cb"));
            // The twelve listed failure flags each write three LogDetail lines and 9999 writes
            // two; in every case the last line is the login-failure text, and the logout empties
            // pf.
            assertEquals("" + flag, flag == 9999 ? 2 : 3, sent("LogDetail").size());
            assertEquals("应用宝:登录失败", sent("LogDetail").get(sent("LogDetail").size() - 1));
            assertEquals("", YSDKApi.getPf());
        }
    }

    @Test
    public void wakeupLogsOutUnlessLoginIsUnderWay() {
        for (int flag : new int[]{3301, 3302, 3303, 1}) {
            signIn(true, "cb");
            UnityPlayer.messages.clear();
            WakeupRet ret = new WakeupRet();
            ret.flag = flag;
            YSDKApi.userListener.OnWakeupNotify(ret);
            // Flags 3302 and 3303 leave the user signed in and send nothing; 3301 and 1 log out,
            // so the callback gets one empty text and pf becomes empty.
            boolean underWay = flag == 3302 || flag == 3303;
            assertEquals("" + flag, underWay ? Arrays.asList() : Arrays.asList(""), sent("cb"));
            assertEquals("" + flag, underWay, !YSDKApi.getPf().isEmpty());
        }
    }

    @Test
    public void relationAndCrashCallbacksAreLogged() {
        UserRelationRet relation = new UserRelationRet();
        YSDKApi.userListener.OnRelationNotify(relation);
        PersonInfo person = new PersonInfo();
        person.nickName = "Nick";
        relation.persons.add(person);
        YSDKApi.userListener.OnRelationNotify(relation);
        List<String> log = sent("LogDetail");
        // An empty persons list logs the bad-persons line; after a person is added, the next entry
        // lists its nick_name.
        assertTrue(log.get(log.size() - 2).endsWith("relationRet.persons is bad"));
        assertTrue(log.get(log.size() - 1).contains("nick_name: Nick\n"));

        // Both crash callbacks return null, and the message callback also leaves a log line.
        assertEquals(null, YSDKApi.buglyListener.OnCrashExtDataNotify());
        assertEquals(null, YSDKApi.buglyListener.OnCrashExtMessageNotify());
        assertTrue(sent("LogDetail").contains("应用宝:buglyListener.OnCrashExtMessageNotify"));
    }

    @Test
    public void logoutForgetsTheUser() {
        signIn(true, "cb");
        MainActivity.doSdkLogout();
        idle();
        // After the logout and its queued work, getLoginRecord returns 0.
        assertEquals(0, YSDKApi.getLoginRecord(new UserLoginRet()));
    }

    @Test
    public void payHandsIconAndBillToRechargeWhichAnswersUnpaid() {
        UserLoginRet qq = signIn(true, "cb");
        UnityPlayer.messages.clear();
        MainActivity.doSdkPay(PAY);
        idle();
        YSDKApi.Recharge recharge = YSDKApi.lastRecharge;
        assertEquals(Arrays.asList("2", "6", "bill-1"), Arrays.asList(recharge.zoneId, recharge.amount, recharge.billNo));
        // The icon handed to the recharge must begin with the PNG file signature bytes.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(recharge.icon, 4));
        assertTrue(sent("SendPayParams").get(0).contains(qq.getPayToken()));
        // When no answer is injected, the recharge leads to a single PayFailed with empty text.
        assertEquals(Arrays.asList(""), sent("PayFailed"));

        MainActivity.doSdkPay("{\"zoneid\":\"3\",\"price\":\"1\"}");
        idle();
        recharge = YSDKApi.lastRecharge;
        // Without extraInfo, the bill number is the empty string, not null.
        assertEquals(Arrays.asList("3", "1", ""), Arrays.asList(recharge.zoneId, recharge.amount, recharge.billNo));
    }

    @Test
    public void payAnswersReachUnity() {
        MainActivity.doSdkPay(PAY);
        idle();
        PayListener listener = YSDKApi.lastRecharge.listener;
        UnityPlayer.messages.clear();
        // Eight answers yield six messages to Unity: (0,1,0) and (1,0,4001) send none here,
        // (0,2,0) and (1,0,5000) fail with the PayRet's own text, 4002 fails as a parameter error,
        // and 3100 sends LogOutBySDK.
        listener.OnPayNotify(payRet(0, 0, 0));
        listener.OnPayNotify(payRet(0, 1, 0));
        listener.OnPayNotify(payRet(1, 0, 4001));
        listener.OnPayNotify(payRet(0, 2, 0));
        listener.OnPayNotify(payRet(0, -1, 0));
        listener.OnPayNotify(payRet(1, 0, 4002));
        listener.OnPayNotify(payRet(1, 0, 3100));
        listener.OnPayNotify(payRet(1, 0, 5000));
        // LogDetail lines are dropped so that only the other messages are compared, in order.
        List<String> toUnity = new ArrayList<String>();
        for (String message : UnityPlayer.messages) {
            if (!message.startsWith("SdkManager.LogDetail")) {
                toUnity.add(message);
            }
        }
        assertEquals(Arrays.asList("SdkManager.PaySuccess: ",
                "SdkManager.PayFailed: 购买失败," + payRet(0, 2, 0),
                "SdkManager.PayUnknown: 购买结果未知,等待服务器查询余额",
                "SdkManager.PayFailed: 购买失败,参数错误",
                "SdkManager.LogOutBySDK: ",
                "SdkManager.PayFailed: 购买失败," + payRet(1, 0, 5000)), toUnity);

        // On the listener of a new pay, 4001 alone sends an empty PayFailed, unlike inside the
        // sequence above.
        MainActivity.doSdkPay(PAY);
        idle();
        UnityPlayer.messages.clear();
        YSDKApi.lastRecharge.listener.OnPayNotify(payRet(1, 0, 4001));
        assertEquals(Arrays.asList(""), sent("PayFailed"));
    }

    @Test
    public void copyTextFillsTheClipboard() {
        activity.CopyText("hello");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
