// Part of the stand-in for the web view engine (a renderer, not rebuilt here): it loads no pages.
package com.tencent.smtt.export.external.interfaces;

public class ConsoleMessage {
    private final String message;

    public ConsoleMessage(String message) {
        this.message = message;
    }

    public String message() {
        return message;
    }
}
