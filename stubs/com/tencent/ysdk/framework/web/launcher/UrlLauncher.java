// Part of the stand-in for the game SDK's other parts that its browser calls (the rest of the SDK is not here):
// it opens a url that the browser does not load with a VIEW intent.
package com.tencent.ysdk.framework.web.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UrlLauncher {
    public static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
