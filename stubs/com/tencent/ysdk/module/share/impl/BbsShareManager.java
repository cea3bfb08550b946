// Part of the stand-in for the game SDK's other parts that its browser calls (the rest of the SDK is not here):
// the share manager that the browser hands to its JS bridge.
package com.tencent.ysdk.module.share.impl;

public class BbsShareManager {
}
