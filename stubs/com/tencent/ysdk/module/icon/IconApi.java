// Part of the stand-in for the game SDK's other parts that its browser calls (the rest of the SDK is not here):
// the game icon's version is a placeholder.
package com.tencent.ysdk.module.icon;

public class IconApi {
    private static final IconApi instance = new IconApi();

    public static IconApi getInstance() {
        return instance;
    }

    public String getIconVersion() {
        return "YOUR_ICON_VERSION";
    }
}
