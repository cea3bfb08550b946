// Part of the stand-in for the game SDK's API (its sign-in and billing services are not here).
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
    public String msg = "";
}
