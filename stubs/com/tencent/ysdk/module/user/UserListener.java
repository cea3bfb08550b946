// Part of the stand-in for the game SDK's API (its sign-in and billing services are not here).
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet relationRet);
}
