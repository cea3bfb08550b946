/*
 * Connects a Unity game to the YSDKApi login and payment SDK and to the GDTAction event-reporting
 * SDK. Public static entry points cover login, logout, payment, action logging and permission
 * checks; they queue SDK calls on the UI thread. Results arrive later through userListener and a
 * PayListener created for each recharge, and are forwarded to the Unity object SdkManager with
 * UnitySendMessage. Activity lifecycle callbacks are relayed to YSDKApi. Static fields carry state
 * between these paths: the Unity method that receives login results, the platform code of the last
 * successful login, and whether the current payment has already succeeded.
 */
package com.calnelin.tencent_sdk;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.qq.gdt.action.GDTAction;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends UnityPlayerActivity so the Unity player runs inside it. Every override below calls super
 * first and then adds its SDK hook.
 */
public class MainActivity extends UnityPlayerActivity {

    /**
     * Holds the activity recorded by the onCreate that took the initialisation path. It is static,
     * so a later onCreate can compare the current activity against it to tell a repeated launch
     * from a first one.
     */
    private static Activity m_activity;

    /**
     * Name of the SdkManager method that receives login results. doSdkLoginQQ and doSdkLoginWX
     * overwrite it, so every later login result, and the logout sent from OnWakeupNotify, goes to
     * the most recently supplied name. An empty string as the message means failure.
     */
    private static String loginCallback = "LoginCallback";
    /**
     * Platform code sent as "platform" in the JSON payloads: "0" after a login with ret.platform 1
     * and "1" after ret.platform 2. It stays empty until the first successful login in this
     * process, and doSdkPay reads this field rather than its own login record.
     */
    private static String _platform  = "";
    /**
     * Runtime permissions that checkPremission requests when they are not yet granted.
     */
    private static String[] PERMISSIONS_All_NEED = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set to false when a recharge starts and to true on payState 0. A cancel notification that
     * arrives later for the same purchase (payState 1 or flag 4001) is then not reported to Unity
     * as a failure after a success was already sent.
     */
    private static boolean isPaySucc;
    /**
     * Parallel arrays of GDTAction credentials; onCreate passes only index 0 of each to
     * GDTAction.init.
     */
    private static String[] USER_ACTION_SET_ID = new String[]{"YOUR_USER_ACTION_SET_ID_1", "YOUR_USER_ACTION_SET_ID_2", "YOUR_USER_ACTION_SET_ID_3", "YOUR_USER_ACTION_SET_ID_4",""};
    private static String[] APP_SECRET_KEY = new String[]{"YOUR_APP_SECRET_KEY_1", "YOUR_APP_SECRET_KEY_2", "YOUR_APP_SECRET_KEY_3", "YOUR_APP_SECRET_KEY_4",""};

    /**
     * Reports a bare action name to GDTAction and echoes it to the Unity log.
     */
    public static void LogAction(String action){
        logMsg("广点通-sdk : logaction .." + action);
        GDTAction.logAction(action);
    }

    /**
     * keyValue must be a JSON object string such as {"value":6}. If it does not parse, the
     * JSONException is caught, only a stack trace is printed, and nothing reaches GDTAction or the
     * Unity log.
     */
    public static void LogAction(String action, String keyValue){
        try {
            JSONObject jsonObject = new JSONObject(keyValue);
            logMsg("广点通-sdk : logaction .." + action + "  keyValue .." + keyValue);
            GDTAction.logAction(action, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every log line in this class goes through here to SdkManager.LogDetail, so the output
     * depends on that Unity object and method being present.
     */
    public static void logMsg(String msg) {
        UnityPlayer.UnitySendMessage("SdkManager", "LogDetail",msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //已有同一个activity时只转发intent并关闭
        if (m_activity != null && m_activity.equals(UnityPlayer.currentActivity)) {
            // The recorded activity is still current. Its launch intent is passed to YSDKApi
            // before the activity is finished, so the data it carries still reaches the SDK.
            logMsg("应用宝:重复打开mainActivity");
            YSDKApi.handleIntent(UnityPlayer.currentActivity.getIntent());
            UnityPlayer.currentActivity.finish();

        } else {
            // First launch: record the activity, start YSDKApi and let it process the launch
            // intent. Then register both listeners, and finally initialise GDTAction with the
            // first credential pair.
            m_activity = UnityPlayer.currentActivity;
            YSDKApi.onCreate(UnityPlayer.currentActivity);
            logMsg("应用宝:初始化成功");
            YSDKApi.handleIntent(UnityPlayer.currentActivity.getIntent());
            YSDKApi.setUserListener(userListener);
            YSDKApi.setBuglyListener(buglyListener);
            GDTAction.init(this, USER_ACTION_SET_ID[0], APP_SECRET_KEY[0]);
        }
    }

    /**
     * Collects the entries of PERMISSIONS_All_NEED not yet granted to UnityPlayer.currentActivity
     * and requests them in one call under request code 100, which onRequestPermissionsResult
     * matches. Below API level M, where permissions are granted at install, it does nothing.
     */
    public static void checkPremission(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            for(int i = 0 ; i < PERMISSIONS_All_NEED.length ; i++){
                String permission = PERMISSIONS_All_NEED[i];
                if(ActivityCompat.checkSelfPermission(UnityPlayer.currentActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(permission);
                    logMsg("需要申请的权限: " + permission);
                }
            }

            // toArray fills the presized array. When every permission is already granted the list
            // is empty and no request is made.
            String[] p = new String[permissions.size()];
            p = permissions.toArray(p);
            if(permissions.size() > 0) {
                ActivityCompat.requestPermissions(UnityPlayer.currentActivity,p, 100);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: // 100 为申请权限的唯一标识码
                // Only the first result is checked, and it belongs to the first permission in the
                // request. For example, if nothing was granted before, that is READ_PHONE_STATE.
                // The outcome is only logged and nothing is retried.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    logMsg("应用宝获取读取sd卡权限");
                }
                break;
        }
    }

    /**
     * Receives YSDKApi user events after onCreate registers it. Each handler logs through logMsg,
     * and login outcomes are sent to the Unity method named by loginCallback.
     */
    UserListener userListener = new UserListener() {

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            String strMsg = "应用宝:OnWakeupNotify:" + ret.msg;
            logMsg(strMsg);
            if (ret.flag == 3301) {
                logMsg("应用宝:没有有效的票据,请重新登录");
            } else if (ret.flag == 3303) {
                logMsg("应用宝:异账号登录时,弹出选择登录的账号:暂时不做处理");
            } else if (ret.flag == 3302) {
                logMsg("应用宝:正在登录,结果在loginnotify中");
            } else {
                logMsg("应用宝:其他情况,重新登录");
            }

            // Flags 3302 and 3303 are left for OnLoginNotify or ignored. Any other flag, including
            // 3301, logs out of YSDKApi and sends an empty string to loginCallback.
            if (ret.flag != 3302 && ret.flag != 3303) {
                YSDKApi.logout();
                UnityPlayer.UnitySendMessage("SdkManager", loginCallback, "");
            }
        }

        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            String strMsg = "应用宝:OnLoginNotify" + ret;
            logMsg(strMsg);
            // Flag 0 is success. The other listed cases only log a reason. After the switch, every
            // non-zero flag, including those that fall to default, logs out and sends an empty
            // string to loginCallback.
            switch (ret.flag) {
                case 0: {
                    String accessToken = "";
                    // On success, ret.platform 1 uses the pay token as openkey and sets _platform
                    // to "0"; ret.platform 2 uses the access token and sets "1". Any other
                    // platform leaves accessToken empty and skips both messages below, so this
                    // login sends nothing to Unity.
                    if (ret.platform == 1) {
                        strMsg = "应用宝:登录成功;platform:QQ";
                        logMsg(strMsg);
                        accessToken = ret.getPayToken();
                        _platform = "0";
                    } else if (ret.platform == 2) {
                        strMsg = "应用宝:登录成功;platform:WX";
                        logMsg(strMsg);
                        accessToken = ret.getAccessToken();
                        _platform = "1";
                    }

                    if (ret.platform == 1 || ret.platform == 2) {

                        // 上传登录信息
                            strMsg = "应用宝:上传购买参数";
                            logMsg(strMsg);
                            try {
                                // Sent to SendPayParams ahead of the login message. doSdkPay later
                                // builds the same five fields from YSDKApi's stored login record.
                                JSONObject jsonUploadParams = new JSONObject();
                                jsonUploadParams.put("platform", _platform);
                                jsonUploadParams.put("openid", ret.open_id);
                                jsonUploadParams.put("openkey", accessToken);
                                jsonUploadParams.put("pf", YSDKApi.getPf());
                                jsonUploadParams.put("pfkey", YSDKApi.getPfKey());

                                strMsg = "应用宝上传购买参数信息:" + jsonUploadParams.toString();
                                logMsg(strMsg);

                                UnityPlayer.UnitySendMessage("SdkManager", "SendPayParams", jsonUploadParams.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                                logMsg("应用宝:回传数据异常:" + e.toString());
                            }

                        strMsg = "应用宝:登录成功";
                        logMsg(strMsg);
                            try {
                                // The login payload has three fields. Its openkey is always
                                // ret.getAccessToken(), so for platform 1 it is not the pay token
                                // that was sent to SendPayParams above.
                                JSONObject jsonParams = new JSONObject();
                                jsonParams.put("platform", _platform);
                                jsonParams.put("openid", ret.open_id);
                                jsonParams.put("openkey", ret.getAccessToken());

                                strMsg = "应用宝:" + jsonParams.toString();
                                logMsg(strMsg);

                                UnityPlayer.UnitySendMessage("SdkManager", loginCallback, jsonParams.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                                logMsg("应用宝:回传数据异常:" + e.toString());
                            }
                    }
                }
                break;
                case 1004: {
                    strMsg = "手机未安装手Q，请安装后重试";
                    logMsg(strMsg);
                }
                break;
                case 1005: {
                    strMsg = "手机手Q版本太低，请升级后重试";
                    logMsg(strMsg);
                }
                break;
                case 1001: {
                    strMsg = "用户取消授权，请重试";
                    logMsg(strMsg);
                }
                break;
                case 1002: {
                    strMsg = "QQ登录失败，请重试";
                    logMsg(strMsg);
                }
                break;
                case 1003: {
                    strMsg = "QQ登录异常，请重试";
                    logMsg(strMsg);
                }
                break;
                case 2000: {
                    strMsg = "手机未安装微信，请安装后重试";
                    logMsg(strMsg);
                }
                break;
                case 2001: {
                    strMsg = "手机微信版本太低，请升级后重试";
                    logMsg(strMsg);
                }
                break;
                case 2002: {
                    strMsg = "用户取消授权，请重试";
                    logMsg(strMsg);
                }
                break;
                case 2003: {
                    strMsg = "用户拒绝了授权，请重试";
                    logMsg(strMsg);
                }
                break;
                case 2004: {
                    strMsg = "微信登录失败，请重试";
                    logMsg(strMsg);
                }
                break;
                case 3100: {
                    strMsg = "您尚未登录或者之前的登录已过期，请重试";
                    logMsg(strMsg);
                }
                break;
                case 3101: {
                    strMsg = "您的账号没有进行实名认证，请实名认证后重试";
                    logMsg(strMsg);
                }
                break;
                default: {
                    break;
                }
            }
            // A failure flag always ends the YSDKApi session before the empty result is sent, so
            // Unity is told of the failure only after logout has been requested.
            if (ret.flag != 0) {
                strMsg = "应用宝:登录失败";
                logMsg(strMsg);
                YSDKApi.logout();
                UnityPlayer.UnitySendMessage("SdkManager", loginCallback, "");
            }

        }

        // Only logs the relation result: flag, msg, platform and, when persons is non-empty, the
        // fields of the first PersonInfo. Nothing else is sent to Unity.
        @Override
        public void OnRelationNotify(UserRelationRet relationRet) {
            String strMsg = "";
            String responseStr = "";
            strMsg = "flag:" + relationRet.flag + "\n";
            strMsg += "msg:" + relationRet.msg + "\n";
            strMsg += "platform:" + relationRet.platform + "\n";
            if (null != relationRet.persons && relationRet.persons.size() > 0) {
                PersonInfo info = relationRet.persons.firstElement();
                responseStr += "nick_name: " + info.nickName + "\n";
                responseStr += "open_id: " + info.openId + "\n";
                responseStr += "userId: " + info.userId + "\n";
                responseStr += "gender: " + info.gender + "\n";
                responseStr += "picture_small: " + info.pictureSmall + "\n";
                responseStr += "picture_middle: " + info.pictureMiddle + "\n";
                responseStr += "picture_large: " + info.pictureLarge + "\n";
                responseStr += "provice: " + info.province + "\n";
                responseStr += "city: " + info.city + "\n";
                responseStr += "country: " + info.country + "\n";

                strMsg += "UserInfoResponse json: \n" + responseStr;
            } else {
                strMsg += "relationRet.persons is bad";
            }
            logMsg("应用宝.OnRelationNotify:" + strMsg);
        }
    };

    /**
     * Both crash hooks return null for the extra data and the extra message, and only log that
     * they were called.
     */
    BuglyListener buglyListener = new BuglyListener() {
        @Override
        public byte[] OnCrashExtDataNotify() {
            logMsg("应用宝:buglyListener.OnCrashExtDataNotify");
            return null;
        }

        @Override
        public String OnCrashExtMessageNotify() {
            logMsg("应用宝:buglyListener.OnCrashExtMessageNotify");
            return null;
        }
    };

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        // Every activity result is logged by result code and relayed unfiltered to YSDKApi,
        // whatever its request code.
        super.onActivityResult(request, response, data);
        logMsg("应用宝:onActivityResult:" + response);
        YSDKApi.onActivityResult(request, response, data);
    }

    /**
     * 登录或拉起QQ/微信返回时，调用handleIntent处理回调
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YSDKApi.handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // START_APP is reported on every onResume, so it fires each time the activity returns to
        // the foreground, not only at launch.
        YSDKApi.onResume(UnityPlayer.currentActivity);
        GDTAction.logAction("START_APP");
        logMsg("应用宝:onResume----GDTAction.logAction(ActionType.START_APP) call");
    }

    @Override
    protected void onPause() {
        // The lifecycle relays that follow share one pattern: super first, then the matching
        // YSDKApi call with UnityPlayer.currentActivity, then a log line.
        super.onPause();
        YSDKApi.onPause(UnityPlayer.currentActivity);
        logMsg("应用宝:onPause");

    }

    @Override
    protected void onStop() {
        super.onStop();
        YSDKApi.onStop(UnityPlayer.currentActivity);
        logMsg("应用宝:onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YSDKApi.onDestroy(UnityPlayer.currentActivity);
        logMsg("应用宝:onDestroy");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YSDKApi.onRestart(UnityPlayer.currentActivity);
        logMsg("应用宝:onRestart");
    }

    /**
     * Passes the given id to GDTAction.setUserUniqueId and logs it.
     */
    public static void SetUniqueId(String id){
        GDTAction.setUserUniqueId(id);
        logMsg("GDT setUserUniqueId :" + id);
    }

    /**
     * Stores cb as the login result method before queuing YSDKApi.login on the UI thread. The
     * result arrives later in OnLoginNotify, so overlapping login calls all report to the last cb
     * stored.
     */
    public static void doSdkLoginQQ(String cb) {
        loginCallback = cb;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                logMsg("应用宝:QQ登录");
                YSDKApi.login(ePlatform.QQ);
            }
        };
        UnityPlayer.currentActivity.runOnUiThread(r);
    }

    /**
     * Same flow as doSdkLoginQQ, but with ePlatform.WX.
     */
    public static void doSdkLoginWX(String cb) {
        loginCallback = cb;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                logMsg("应用宝:微信登录");
                YSDKApi.login(ePlatform.WX);
            }
        };
        UnityPlayer.currentActivity.runOnUiThread(r);
    }

    /**
     * Only logs out of YSDKApi. Unlike the logouts in userListener, this path sends no message to
     * Unity.
     */
    public static void doSdkLogout() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                logMsg("应用宝:开始登出");
                YSDKApi.logout();
            }
        };
        UnityPlayer.currentActivity.runOnUiThread(r);
    }

        /**
         * The whole body runs on the UI thread. It resends payment credentials from YSDKApi's
         * login record, parses the order, encodes the icon, and then starts YSDKApi.recharge,
         * whose listener reports the outcome to SdkManager.
         */
        public static void doSdkPay(String params) {

        Runnable r = new Runnable() {
            @Override
            public void run() {
                String strMsg;
                logMsg("应用宝:拉起支付界面");
                UserLoginRet loginRet = new UserLoginRet();
                // getLoginRecord fills loginRet and returns its platform, compared here as 1 or 2
                // as in OnLoginNotify. For any other value no SendPayParams is sent, but the
                // recharge still goes ahead.
                int whichPlatform = YSDKApi.getLoginRecord(loginRet);
                String accessToken = "";
                if (whichPlatform == 1){
                    accessToken = loginRet.getPayToken();
                } else if(whichPlatform == 2) {
                    accessToken = loginRet.getAccessToken();
                }

                if (whichPlatform == 1 || whichPlatform == 2) {
                            try {
                                JSONObject jsonUploadParams = new JSONObject();
                                jsonUploadParams.put("platform", _platform);
                                jsonUploadParams.put("openid", loginRet.open_id);
                                jsonUploadParams.put("openkey", accessToken);
                                jsonUploadParams.put("pf", YSDKApi.getPf());
                                jsonUploadParams.put("pfkey", YSDKApi.getPfKey());

                                strMsg = "应用宝上传购买参数信息:" + jsonUploadParams.toString();
                                logMsg(strMsg);

                                UnityPlayer.UnitySendMessage("SdkManager", "SendPayParams", jsonUploadParams.toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                                logMsg("应用宝:回传数据异常:" + e.toString());
                            }
                        }
                // Reset before each recharge so that a success from an earlier purchase cannot
                // suppress this purchase's cancel report.
                isPaySucc = false;
                // These defaults remain when params is not valid JSON or lacks a key. getString
                // throws on the first missing key, so later keys keep their defaults. For example,
                // {"zoneid":"2"} gives zoneId "2", price "1" and extraInfo "".
                String zoneId = "1";
                String price = "1";
                String extraInfo = "";
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    zoneId = jsonObject.getString("zoneid");
                    price = jsonObject.getString("price");
                    extraInfo = jsonObject.getString("extraInfo");
                } catch (JSONException e) {
                    e.printStackTrace();

                    logMsg("应用宝:json异常" + e.toString());
                }

                // extraInfo doubles as the bill number passed to recharge.
                String billno = extraInfo;
                // Builds the payment icon from the yuanbao drawable, encoded as PNG. The quality
                // argument of 100 has no effect for PNG.
                Bitmap bitmap = BitmapFactory.decodeResource(UnityPlayer.currentActivity.getResources(), R.drawable.yuanbao);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] iconData = baos.toByteArray();

                YSDKApi.recharge(zoneId, price, false, iconData, billno, new PayListener() {
                    @Override
                    public void OnPayNotify(PayRet payRet) {
                        String strMsg;
                        // With ret 0, payState gives the outcome. 0 sends PaySuccess. 1 sends
                        // PayFailed with empty text unless a success was already sent. 2 sends
                        // PayFailed with details. -1 sends PayUnknown. Any other payState sends
                        // nothing.
                        if (payRet.ret == 0) {
                            switch (payRet.payState) {
                                case 0: {
                                    isPaySucc = true;
                                    strMsg = "应用宝:支付成功:"  + payRet.toString();
                                    logMsg(strMsg);

                                    UnityPlayer.UnitySendMessage("SdkManager", "PaySuccess", "");
                                }
                                break;
                                case 1:
                                    //支付取消
                                    if(!isPaySucc) {
                                        strMsg = "应用宝:支付取消:"  + payRet.toString();
                                        logMsg(strMsg);

                                        UnityPlayer.UnitySendMessage("SdkManager", "PayFailed", "");
                                    }
                                    break;
                                case 2:
                                    //支付异常
                                    strMsg = "应用宝:支付异常:"  + payRet.toString();
                                    logMsg(strMsg);

                                    UnityPlayer.UnitySendMessage("SdkManager", "PayFailed", "购买失败," + payRet.toString());
                                    break;
                                case -1:
                                    strMsg = "应用宝:支付结果未知,建议查询余额:"  + payRet.toString();
                                    logMsg(strMsg);

                                    UnityPlayer.UnitySendMessage("SdkManager", "PayUnknown", "购买结果未知,等待服务器查询余额");
                                    break;
                                default:
                                    break;
                            }
                        } else if (payRet.flag == 4002) {
                            // A non-zero ret is classified by flag. 4002 is a parameter error.
                            // 4001 is a cancel, again suppressed after a success. 3100 sends
                            // LogOutBySDK instead of a pay result. Anything else sends PayFailed
                            // with details.
                            strMsg = "应用宝:支付失败,参数错误:"  + payRet.toString();
                            logMsg(strMsg);
                            UnityPlayer.UnitySendMessage("SdkManager", "PayFailed", "购买失败,参数错误");

                        } else if (payRet.flag == 4001) {
                            if(!isPaySucc) {
                                strMsg = "应用宝:支付取消:"  + payRet.toString();
                                logMsg(strMsg);

                                UnityPlayer.UnitySendMessage("SdkManager", "PayFailed", "");
                            }
                        } else if (payRet.flag == 3100) {
                            strMsg = "应用宝:登录态过期,请重新登录:"  + payRet.toString();
                            logMsg(strMsg);

                            UnityPlayer.UnitySendMessage("SdkManager", "LogOutBySDK", "");
                        } else {
                            strMsg = "应用宝:支付异常:"  + payRet.toString();
                            logMsg(strMsg);

                            UnityPlayer.UnitySendMessage("SdkManager", "PayFailed", "购买失败," + payRet.toString());
                        }
                    }
                });
            }
        };
        // Posting to the UI thread returns at once; the payment outcome reaches Unity only through
        // the listener above.
        UnityPlayer.currentActivity.runOnUiThread(r);
    }

    /**
     * Unlike the static entry points, this is an instance method and needs a MainActivity
     * reference. It puts msg on the clipboard as plain text labelled "Label", replacing the
     * current clip.
     */
    public void CopyText(String msg){
        ClipboardManager manager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", msg);
        manager.setPrimaryClip(clipData);
    }
}
