// Part of the stand-in for the web view engine (a renderer, not rebuilt here): it loads no pages.
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
