// Part of the stand-in for the game SDK's other parts that its browser calls (the rest of the SDK is not here):
// it logs that web view debugging is on.
package com.tencent.ysdk.framework.verification;

import com.tencent.ysdk.libware.log.YsdkLogger;

public class VerificationDebug {
    public static void onWebViewDebugEnabled() {
        YsdkLogger.info("web view debugging enabled");
    }
}
