// Part of the stand-in for the game SDK's other parts that its browser calls (the rest of the SDK is not here):
// no remote switches, so each switch has its default.
package com.tencent.ysdk.framework.config;

public class Config {
    public static boolean isSwitchEnabled(String name, boolean defaultValue) {
        return defaultValue;
    }
}
