package com.calnelin.tencent_sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: plays Unity's player. It launches MainActivity (create, start, resume), then takes Unity's
 * calls from standard input, one a line: a method name, then its string arguments separated by spaces,
 * the last one taking the rest of the line. UnityPlayer prints each message that reaches Unity.
 * Not named like a test, so the test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        ActivityController<MainActivity> player = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // Blank lines are skipped. Draining the looper after each call prints its results
            // before the next line is read.
            if (!line.trim().isEmpty()) {
                call(player.get(), line.trim());
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        player.pause().stop().destroy();
    }

    /** Calls the method of that name with the most parameters that the line's words can fill. */
    private static void call(MainActivity activity, String line) throws Exception {
        String name = line.split(" ", 2)[0];
        // Counts the words after the name. Runs of spaces count as one separator.
        int words = line.split(" +").length - 1;
        Method chosen = null;
        // Overloads are chosen by count only. The one with the most parameters not above the word
        // count wins, and every argument is passed as a String.
        for (Method method : MainActivity.class.getMethods()) {
            int count = method.getParameterCount();
            if (method.getName().equals(name) && count <= words
                    && (chosen == null || count > chosen.getParameterCount())) {
                chosen = method;
            }
        }
        if (chosen == null) {
            System.out.println("no method " + name + " with " + words + " arguments");
            return;
        }
        // The last argument takes the rest of the line. For example, "doSdkPay {"a": 1}" has two
        // words but one parameter, so the argument is {"a": 1}.
        String[] parts = line.split(" +", chosen.getParameterCount() + 1);
        Object[] args = new Object[chosen.getParameterCount()];
        System.arraycopy(parts, 1, args, 0, args.length);
        // Static methods are invoked without a receiver, and the rest on the launched activity.
        chosen.invoke(Modifier.isStatic(chosen.getModifiers()) ? null : activity, args);
    }
}
