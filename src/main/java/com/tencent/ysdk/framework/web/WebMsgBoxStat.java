/*
 * Builds the parameter map for web message-box statistics and sends timing and exposure events
 * through StatReporter. Every report takes its type, scene, push id and the URL itself from the
 * page URL via buildParams. An explicit display mode replaces the type derived from the URL. The
 * "If" variants and the pre-load report send nothing when the box is shown as a floating menu.
 */
package com.tencent.ysdk.framework.web;

import android.text.TextUtils;

import com.tencent.ysdk.module.stat.StatReporter;

import java.util.HashMap;
import java.util.Map;

public class WebMsgBoxStat {
    /**
     * Returns a null, empty or already tagged URL unchanged. Otherwise the separator depends on
     * whether a query already exists: "a.html" with id 7 gives "a.html?pushId=7", and "a.html?x=1"
     * gives "a.html?x=1&pushId=7".
     */
    public static String appendPushId(String url, String pushId) {
        if (TextUtils.isEmpty(url)) {
            return url;
        } else if (url.contains("pushId=")) {
            return url;
        } else {
            String separator = url.contains("?") ? "&" : "?";
            url = url + separator + "pushId=" + pushId;

            return url;
        }
    }

    /**
     * A non-empty URL containing "alpha=0" maps to "1" and any other non-empty URL maps to "3".
     * This is the same marker WebViewController uses to load a page full size on a transparent
     * background. An empty URL maps to "".
     */
    private static String resolveType(String url) {
        String type = "";
        if (TextUtils.isEmpty(url)) {
            return type;
        } else {
            if (url.contains("alpha=0")) {
                type = "1";
            } else {
                type = "3";
            }

            return type;
        }
    }

    /**
     * Returns the text after the first occurrence of paramName, up to the next "&" or the end of
     * the URL. For "p?scene=2&pushId=9", "scene=" gives "2" and "pushId=" gives "9". Callers must
     * check that the name is present first.
     */
    private static String extractParam(String url, String paramName) {
        int start = url.indexOf(paramName);
        int startLen = paramName.length();
        int end = 0;
        String tmp = url.substring(start + startLen);
        if (tmp.contains("&")) {
            end = tmp.indexOf("&");
            tmp = tmp.substring(0, end);
        }
        return tmp;
    }

    private static String getPushId(String url) {
        String id = "";
        if (!TextUtils.isEmpty(url) && url.contains("pushId=")) {
            id = extractParam(url, "pushId=");
        }
        return id;
    }

    private static String getScene(String url) {
        String scene = "";
        if (!TextUtils.isEmpty(url) && url.contains("scene=")) {
            scene = extractParam(url, "scene=");
        }
        return scene;
    }

    /**
     * A null displayMode means the type is derived from the URL with resolveType. The map is
     * always returned with type, scene, id and url keys, which are empty when the URL lacks them.
     */
    private static Map buildParams(String url, String displayMode) {
        if (displayMode == null) {
            displayMode = resolveType(url);
        }
        String scene = getScene(url);
        String id = getPushId(url);
        Map map = new HashMap();
        map.put("type", displayMode);
        map.put("scene", scene);
        map.put("id", id);
        map.put("url", url);
        return map;
    }

    /**
     * Adds the duration to the caller's map in place before sending it, so the map passed in is
     * changed.
     */
    private static void sendEvent(String event, long duration, Map map) {
        map.put("duration", String.valueOf(duration));
        StatReporter.reportEvent(event, 0, "", map, System.currentTimeMillis(), true);
    }

    /**
     * Sends nothing for an empty URL. reportPreLoadDuration skips this check and filters only on
     * floating mode.
     */
    public static void reportLoadDuration(long duration, String url, String displayMode) {
        if (!TextUtils.isEmpty(url)) {
            sendEvent("ysdkMsgBoxLoadDuration", duration, buildParams(url, displayMode));
        }
    }

    public static void reportPreLoadDuration(
            long duration, String url, String displayMode, boolean isFloat) {
        if (!isFloat) {
            sendEvent("ysdkMsgBoxPreLoadDuration", duration, buildParams(url, displayMode));
        }
    }

    /**
     * Always derives the type from the URL, because no display mode is passed. Floating-menu boxes
     * are skipped.
     */
    public static void reportDurationIf(long duration, String url, boolean isFloat) {
        if (!isFloat) {
            Map map = buildParams(url, null);
            sendEvent("ysdkMsgBoxDuration", duration, map);
        }
    }

    /**
     * Sends no duration and checks neither the URL nor floating mode. reportExposureIf adds the
     * floating check.
     */
    public static void reportExposure(String url, int closeType, String displayMode) {
        // close types above 4 are reported as 4
        int type = closeType > 4 ? 4 : closeType;
        Map map = buildParams(url, displayMode);
        map.put("closeType", String.valueOf(type));
        StatReporter.reportEvent(
                "ysdkMsgBoxExposure",
                0,
                "",
                map,
                System.currentTimeMillis(),
                true);
    }

    public static void reportLoadDurationIf(long duration, String url, boolean isFloat) {
        if (!isFloat) {
            reportLoadDuration(duration, url, null);
        }
    }

    public static void reportExposureIf(String url, boolean isFloat, int closeType) {
        if (!isFloat) {
            reportExposure(url, closeType, null);
        }
    }
}
