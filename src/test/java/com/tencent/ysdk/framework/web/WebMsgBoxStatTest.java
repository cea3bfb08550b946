/*
 * Checks the parameters WebMsgBoxStat puts on its StatReporter events, how it adds a pushId to a
 * URL, and which calls report nothing.
 */
package com.tencent.ysdk.framework.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.module.stat.StatReporter;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebMsgBoxStatTest {

    @Before
    public void clear() {
        StatReporter.events.clear();
    }

    /**
     * Fails unless the newest recorded event has this name, then returns that event's parameters.
     */
    private static Map<String, String> lastEvent(String name) {
        StatReporter.Event event = StatReporter.events.get(StatReporter.events.size() - 1);
        assertEquals(name, event.name);
        return event.params;
    }

    @Test
    public void exposureReportsTheUrlsFieldsAndCapsTheCloseType() {
        String url = "https://game.qq.com/box?scene=icon&pushId=p-7&x=1";
        // The URL's scene and pushId become the scene and id parameters, and closeType 7 is
        // reported as 4 while 2 passes through, so the value is capped at 4.
        WebMsgBoxStat.reportExposure(url, 7, null);
        Map<String, String> params = lastEvent("ysdkMsgBoxExposure");
        assertEquals("3", params.get("type"));
        assertEquals("icon", params.get("scene"));
        assertEquals("p-7", params.get("id"));
        assertEquals(url, params.get("url"));
        assertEquals("4", params.get("closeType"));

        WebMsgBoxStat.reportExposure("https://game.qq.com/box?alpha=0", 2, null);
        params = lastEvent("ysdkMsgBoxExposure");
        assertEquals("1", params.get("type"));
        // The concatenation gives "" only if both are empty strings; a null would print as "null",
        // so absent fields are sent as empty.
        assertEquals("", params.get("scene") + params.get("id"));
        assertEquals("2", params.get("closeType"));

        WebMsgBoxStat.reportPreLoadDuration(30, url, "2", false);
        params = lastEvent("ysdkMsgBoxPreLoadDuration");
        assertEquals("2", params.get("type"));
        assertEquals("30", params.get("duration"));
    }

    @Test
    public void pushIdIsAppendedOnlyWhenMissing() {
        // A null URL stays null, a pushId joins with ? or & depending on whether a query already
        // exists, and a URL that already has a pushId comes back unchanged.
        assertNull(WebMsgBoxStat.appendPushId(null, "p"));
        assertEquals("https://a.qq.com/x?pushId=p", WebMsgBoxStat.appendPushId("https://a.qq.com/x", "p"));
        assertEquals("https://a.qq.com/x?a=1&pushId=p", WebMsgBoxStat.appendPushId("https://a.qq.com/x?a=1", "p"));
        assertEquals("https://a.qq.com/x?pushId=q", WebMsgBoxStat.appendPushId("https://a.qq.com/x?pushId=q", "p"));
    }

    @Test
    public void floatPagesAndEmptyUrlsReportNothing() {
        String url = "https://game.qq.com/box";
        // A true float flag suppresses every report, and so does an empty URL, while the same
        // duration call with false does send.
        WebMsgBoxStat.reportExposureIf(url, true, 1);
        WebMsgBoxStat.reportDurationIf(10, url, true);
        WebMsgBoxStat.reportLoadDurationIf(10, url, true);
        WebMsgBoxStat.reportPreLoadDuration(10, url, null, true);
        WebMsgBoxStat.reportLoadDuration(10, "", null);
        assertTrue(StatReporter.events.isEmpty());

        WebMsgBoxStat.reportDurationIf(10, url, false);
        assertEquals("10", lastEvent("ysdkMsgBoxDuration").get("duration"));
    }
}
