// Part of the stand-in for the web view engine (a renderer, not rebuilt here): it loads no pages.
// The page's dialog result keeps whether it was confirmed.
package com.tencent.smtt.export.external.interfaces;

public class JsResult {
    public boolean confirmed;

    public void confirm() {
        confirmed = true;
    }
}
