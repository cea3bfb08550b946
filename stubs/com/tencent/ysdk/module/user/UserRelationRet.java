// Part of the stand-in for the game SDK's API (its sign-in and billing services are not here).
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
    public int flag;
    public String msg = "";
    public int platform;
    public Vector<PersonInfo> persons = new Vector<PersonInfo>();
}
