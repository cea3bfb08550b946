// Part of the stand-in for the game SDK's API (its sign-in and billing services are not here).
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag;
    public int platform;
    public String open_id = "";
    public String access_token = "";
    public String pay_token = "";
    public String pf = "";
    public String pf_key = "";

    public String getAccessToken() {
        return access_token;
    }

    public String getPayToken() {
        return pay_token;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", platform=" + platform + ", open_id=" + open_id + "}";
    }
}
