// Part of the stand-in for the game SDK's other parts that its browser calls (the rest of the SDK is not here):
// null or empty text.
package com.tencent.ysdk.libware.util;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
