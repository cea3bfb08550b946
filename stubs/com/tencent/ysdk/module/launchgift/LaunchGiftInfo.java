// Part of the stand-in for the game SDK's other parts that its browser calls (the rest of the SDK is not here):
// no launch gift here, so its ids are 0.
package com.tencent.ysdk.module.launchgift;

public class LaunchGiftInfo {
    public static long getYybGuid() {
        return 0L;
    }

    public static long getGameUid() {
        return 0L;
    }
}
