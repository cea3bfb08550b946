// Part of the stand-in for the game SDK's API (its sign-in and billing services are not here).
package com.tencent.ysdk.module.user;

public class PersonInfo {
    public String nickName = "";
    public String openId = "";
    public String userId = "";
    public String gender = "";
    public String pictureSmall = "";
    public String pictureMiddle = "";
    public String pictureLarge = "";
    public String province = "";
    public String city = "";
    public String country = "";
}
