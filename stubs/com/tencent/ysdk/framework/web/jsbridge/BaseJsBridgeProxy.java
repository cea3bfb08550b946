// Part of the stand-in for the game SDK's other parts that its browser calls (the rest of the SDK is not here):
// the page's JS bridge keeps the jsb:// calls that it is asked to invoke.
package com.tencent.ysdk.framework.web.jsbridge;

import java.util.ArrayList;
import java.util.List;

public class BaseJsBridgeProxy {
    public final List<String> invoked = new ArrayList<String>();

    public void invoke(String url) {
        invoked.add(url);
    }
}
