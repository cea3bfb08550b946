// Part of the stand-in for the game SDK's API (its sign-in and billing services are not here).
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.api.YSDKApi;

public class UserApi {
    private static final UserApi instance = new UserApi();

    public static UserApi getInstance() {
        return instance;
    }

    public UserLoginRet getLoginRecord() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        return ret;
    }
}
