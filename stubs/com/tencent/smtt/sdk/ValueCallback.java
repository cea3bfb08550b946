// Part of the stand-in for the web view engine (a renderer, not rebuilt here): it loads no pages.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
