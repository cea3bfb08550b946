package com.tencent.ysdk.framework.web.browser;

import com.tencent.ysdk.framework.web.WebMsgBoxStat;

/**
 * Closes a browser window: reports its exposure and page duration, takes it off the screen and tells
 * its controller.
 */
final class CloseTask implements Runnable {
    private final BrowserLayout layout;
    private final int closeType;

    CloseTask(BrowserLayout layout, int closeType) {
        this.layout = layout;
        this.closeType = closeType;
    }

    /**
     * Statistics are reported first, while the layout still holds the current URL and timing. The
     * controller is told only after the view is removed.
     */
    public void run() {
        // reportExposureIf skips FLOAT_MENU windows, as WebMsgBoxStatTest checks.
        WebMsgBoxStat.reportExposureIf(
                this.layout.getCurrentUrl(), Browser.DisplayMode.FLOAT_MENU == this.layout.displayMode, this.closeType);
        this.layout.reportPageDuration();
        // WindowManager.removeView throws for a view that is not attached. A window already taken
        // off still reports and still closes its controller.
        if (this.layout.getParent() != null) {
            this.layout.windowManager.removeView(this.layout);
        }

        this.layout.controller.close();
    }
}
