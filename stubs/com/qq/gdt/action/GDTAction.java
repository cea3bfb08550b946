// Stand-in for the ad-tracking SDK's GDTAction (its service is not here): it prints and keeps each
// action instead of sending it.
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {
    public static final List<String> actions = new ArrayList<String>();

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        record("init " + userActionSetId);
    }

    public static void logAction(String action) {
        record(action);
    }

    public static void logAction(String action, JSONObject params) {
        record(action + " " + params);
    }

    public static void setUserUniqueId(String id) {
        record("uniqueId " + id);
    }

    private static void record(String action) {
        actions.add(action);
        System.out.println("GDTAction: " + action);
    }
}
