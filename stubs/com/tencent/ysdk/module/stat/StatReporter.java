// Part of the stand-in for the game SDK's other parts that its browser calls (the rest of the SDK is not here):
// it prints and keeps each statistics event instead of sending it.
package com.tencent.ysdk.module.stat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StatReporter {
    public static final List<Event> events = new ArrayList<Event>();

    public static class Event {
        public final String name;
        public final Map<String, String> params;

        Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }
    }

    public static void reportEvent(String name, int code, String message, Map params, long time, boolean realTime) {
        events.add(new Event(name, params));
        System.out.println("StatReporter: " + name + " " + params);
    }
}
