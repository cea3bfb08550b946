// Part of the stand-in for the web view engine (a renderer, not rebuilt here): it loads no pages.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {
    public boolean onConsoleMessage(ConsoleMessage message) {
        return false;
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, FileChooserParams params) {
        return false;
    }

    public abstract static class FileChooserParams {
    }
}
